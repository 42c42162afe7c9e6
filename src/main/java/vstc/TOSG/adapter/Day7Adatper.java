/*
 * Binds a list of CloudDate items to small day cells that show the day of the month and a short
 * month label. The selected day gets a blue background with white text, other days a gray
 * background with black text. Days whose isHasData() is false get a black background, whatever
 * their selection state.
 */
package vstc.TOSG.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import vstc.TOSG.bean.CloudDate;
import vstc.TOSG.client.R;
import vstc.TOSG.mvp.helper.CTimeHelper;

public class Day7Adatper extends BaseAdapter {
    private Context context;
    /**
     * Held by reference, not copied, so the caller changes selection or data flags on these
     * objects and then refreshes the adapter.
     */
    private List<CloudDate> mCloudDate;

    public Day7Adatper(Context context, List<CloudDate> date) {
        this.context = context;
        this.mCloudDate = date;
    }

    @Override
    public int getCount() {
        return mCloudDate.size();
    }

    @Override
    public Object getItem(int position) {
        return mCloudDate.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

            // Always inflate a fresh view instead of reusing the recycled one
            if (true) {
                holder = new ViewHolder();
                convertView = View.inflate(context, R.layout.layout_day7, null);
                holder.tv_day = (TextView) convertView.findViewById(R.id.tv_day);
                holder.tv_month = (TextView) convertView.findViewById(R.id.tv_month);
                holder.ll_bg = (LinearLayout) convertView.findViewById(R.id.ll_bg);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            CloudDate date = mCloudDate.get(position);
        // The view is inflated with a null parent and so has no layout params; this gives it list
        // params that size it to its content.
        convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.WRAP_CONTENT, AbsListView.LayoutParams.WRAP_CONTENT));
        // Takes the third "-"-separated field of getDate(), so the date must have at least two
        // dashes (year-month-day shape), or this throws ArrayIndexOutOfBoundsException.
        holder.tv_day.setText(CTimeHelper.removeFirstZero("" + date.getDate().split("-")[2]));
            // Commas and spaces are stripped from the month label so it fits the compact cell.
            holder.tv_month.setText(CTimeHelper.getSingleMonth7(date.getDate()).replace(",", "").replace(" ", ""));
            if (date.isChecked()) {
                //当前选中的
                holder.ll_bg.setBackgroundResource(R.drawable.bg_item_day_blue);
                holder.tv_day.setTextColor(context.getResources().getColor(R.color.colorWhite));
                holder.tv_month.setTextColor(context.getResources().getColor(R.color.colorWhite));
            } else {
                holder.ll_bg.setBackgroundResource(R.drawable.bg_item_day_gray);
                holder.tv_day.setTextColor(context.getResources().getColor(R.color.black));
                holder.tv_month.setTextColor(context.getResources().getColor(R.color.black));
            }
            // Runs after the selection branch, so a day with no data always gets the black
            // background, while the text colours chosen above still apply.
            if (!date.isHasData()) {
                holder.ll_bg.setBackgroundResource(R.drawable.bg_item_day_black);
            }

        return convertView;
    }

    public static class ViewHolder {
        private TextView tv_day,tv_month;
        private LinearLayout ll_bg;

    }


}
