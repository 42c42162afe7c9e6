/*
 * Supplies rows for a list where each row is one date group of news entries: the first entry fills
 * a large picture-and-title slot, and every later entry is inflated as a small title-and-picture
 * view appended to a container. Tapping any entry starts NewsShareActivity with that entry's
 * MessageDetails in the "news" extra. The adapter reads the list it was given directly rather than
 * a copy of it.
 */
package vstc.TOSG.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

import vstc.TOSG.activity.tools.NewsShareActivity;
import vstc.TOSG.bean.results.InfoWholeBean;
import vstc.TOSG.bean.results.MessageDetails;
import vstc.TOSG.client.R;
import vstc.TOSG.utils.ImageLoder;
import vstc.TOSG.utils.ScreenUtils;
import vstc.TOSG.widgets.recordsliderview.DeviceUtil;

public class InformationWholeAdapter extends BaseAdapter {
    private Context context;
    private List<InfoWholeBean> list;
    public InformationWholeAdapter(Context context, List<InfoWholeBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // The row count is the number of date groups, not the number of news entries.
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id follows the slot, not the item, when the list
        // changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // 每次都重新加载布局，不复用convertView
        if (0 == 0) {
            convertView = View.inflate(context,R.layout.item_whole_information,null);
            holder=new ViewHolder(convertView);
             convertView.setTag(holder);
        }else {
            holder= (ViewHolder) convertView.getTag();
        }
        final InfoWholeBean bean = list.get(position);
        holder.tvRefreshTime.setText(bean.getDate());
        // Each group's entry list must be non-empty; index 0 of an empty list throws
        // IndexOutOfBoundsException.
        holder.tvTitle1.setText(bean.getList().get(0).getTitle());
        ImageLoder.getLoder().dispaly(context,bean.getList().get(0).getImage(),holder.ivPic1);
        //设置图片1的高度为宽度的2/3
        int sw = ScreenUtils.getScreenWidth(context) - DeviceUtil.dip2px(50);
        // sw is the screen width minus 50dp in pixels; division runs before multiplication, so sw
        // = 1031 gives 343 * 2 = 686 rather than 687.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(sw, sw / 3 * 2);
        holder.ivPic1.setLayoutParams(params);

        //设置后面的item
        holder.lvWholeInfo.removeAllViews();
        // Starts at 1 because entry 0 already sits in the large slot; a group with one entry adds
        // nothing here.
        for (int i = 1; i < bean.getList().size(); i++) {
            // Declared final so this iteration's click listener captures its own entry.
            final MessageDetails mMessageDetails = bean.getList().get(i);
            View view = View.inflate(context,R.layout.item_information2,null);
            holder.lvWholeInfo.addView(view);
            TextView title = view.findViewById(R.id.tv_title_2);
            title.setText(mMessageDetails.getTitle());
            ImageView pic = view.findViewById(R.id.iv_pic_2);
            ImageLoder.getLoder().dispaly(context,mMessageDetails.getImage(),pic);
            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // putExtra with a MessageDetails compiles only because that type is
                    // Serializable or Parcelable.
                    context.startActivity(new Intent(context, NewsShareActivity.class).putExtra("news",mMessageDetails));
                }
            });
        }
        holder.rlHolder1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The entry is read when the tap happens, so whatever is first in the group at
                // that moment is opened.
                context.startActivity(new Intent(context, NewsShareActivity.class).putExtra("news",bean.getList().get(0)));
            }
        });

        return convertView;
    }

    /**
     * Fields are package-private so the generated binding class can assign them during
     * ButterKnife.bind.
     */
    static class ViewHolder {
        @BindView(R.id.tv_refresh_time)
        TextView tvRefreshTime;
        @BindView(R.id.iv_pic_1)
        ImageView ivPic1;
        @BindView(R.id.tv_title_1)
        TextView tvTitle1;
        @BindView(R.id.rl_holder_1)
        RelativeLayout rlHolder1;
        @BindView(R.id.lv_whole_info)
        LinearLayout lvWholeInfo;
        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

    }
}
