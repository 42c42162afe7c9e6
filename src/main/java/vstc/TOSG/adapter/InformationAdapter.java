/*
 * Turns a list of message details into list rows for an Android list view. Each call to getView
 * inflates a new row and fills it from the item at that position. The first item fills the top
 * block and hides the second block, while every later item fills the second block. Tapping either
 * block opens NewsShareActivity with that row's item.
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
import vstc.TOSG.bean.results.MessageDetails;
import vstc.TOSG.client.R;
import vstc.TOSG.utils.ImageLoder;

public class InformationAdapter extends BaseAdapter {
    private Context context;
    /**
     * Held by reference, not copied, so changes the caller makes show up on the next refresh. It
     * must not be null, since getCount reads its size.
     */
    private List<MessageDetails> list;

    public InformationAdapter(Context context, List<MessageDetails> mCloudDate) {
        this.context = context;
        this.list = mCloudDate;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable if the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Always inflate a fresh view, since the first item shows a different layout block
        if (true) {
            convertView = View.inflate(context, R.layout.item_information, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
       // Declared final so the two click listeners below can capture it.
       final MessageDetails bean = list.get(position);
        // Only position 0 sets visibility here. For example, position 3 fills tvTitle2 and ivPic2
        // and leaves both blocks at their layout defaults.
        if (position == 0) {
            holder.rlHolder1.setVisibility(View.VISIBLE);
            holder.llHolder2.setVisibility(View.GONE);
            holder.tvTitle1.setText(bean.getTitle());
            ImageLoder.getLoder().dispaly(context, bean.getImage(), holder.ivPic1);
        } else {
            holder.tvTitle2.setText(bean.getTitle());
            ImageLoder.getLoder().dispaly(context, bean.getImage(), holder.ivPic2);
        }
        // Both listeners send the same item under the "news" extra, so MessageDetails must be
        // Serializable or Parcelable for putExtra to accept it.
        holder.rlHolder1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               context.startActivity(new Intent(context,NewsShareActivity.class).putExtra("news",bean));

            }
        });
        holder.llHolder2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(context,NewsShareActivity.class).putExtra("news",bean));

            }
        });

        return convertView;
    }

    static class ViewHolder {

        @BindView(R.id.iv_pic_1)
        ImageView ivPic1;
        @BindView(R.id.tv_title_1)
        TextView tvTitle1;
        @BindView(R.id.rl_holder_1)
        RelativeLayout rlHolder1;
        @BindView(R.id.iv_pic_2)
        ImageView ivPic2;
        @BindView(R.id.tv_title_2)
        TextView tvTitle2;
        @BindView(R.id.ll_holder_2)
        LinearLayout llHolder2;

        /**
         * ButterKnife fills each annotated field from the matching view id in the given row.
         */
        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
