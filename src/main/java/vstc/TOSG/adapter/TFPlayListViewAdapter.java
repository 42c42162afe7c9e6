/*
 * Lists playback recordings from a camera's TF card, one row per PlayBackBean. Each row shows the
 * time of day and a type icon, both parsed from the recording's path. The path must start with a
 * 14-character timestamp laid out as yyyyMMddHHmmss and carry a mode code between its first
 * underscore and its first dot. Tapping a row opens ISDVideoPlayActivity with the clicked file,
 * the whole list, the row position, and the camera user, password and name given to the
 * constructor.
 */
package vstc.TOSG.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import vstc.TOSG.activity.ISDVideoPlayActivity;
import vstc.TOSG.bean.PlayBackBean;
import vstc.TOSG.client.R;

public class TFPlayListViewAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<PlayBackBean> mListData;
    private String cameraUser;
    private String cameraPwd;
    private String cameraName;

    public TFPlayListViewAdapter(Context mContext, ArrayList<PlayBackBean> mListData, String cameraUser, String cameraPwd, String cameraName) {
        this.mContext = mContext;
        this.mListData = mListData;
        this.cameraUser = cameraUser;
        this.cameraPwd = cameraPwd;
        this.cameraName = cameraName;
    }

    @Override
    public int getCount() {
        // Treats a null list as empty, though getItem and getView index it directly.
        return mListData == null ? 0 : mListData.size();
    }

    @Override
    public PlayBackBean getItem(int position) {
        return mListData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_tf_play, null);
            holder.icd_linear = convertView.findViewById(R.id.icd_linear);
            holder.itp_type_iv = convertView.findViewById(R.id.itp_type_iv); // 录像类型图标
            holder.itp_time_iv = convertView.findViewById(R.id.itp_time_iv); // 时间
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final PlayBackBean playBackBean = mListData.get(position);
        String path = playBackBean.getPath();
        holder.itp_time_iv.setText(getTime(path));

        // Only code 2 gets the move icon; codes 3 and 4 and the default 1 all use the play icon.
        int type = getModel(getTip(path));
        if (type == 2) {
            holder.itp_type_iv.setBackgroundResource(R.drawable.ic_calendardate_move);//move
        } else if (type == 3) {
            holder.itp_type_iv.setBackgroundResource(R.drawable.ic_calendardate_play);
        } else if (type == 4) {
            holder.itp_type_iv.setBackgroundResource(R.drawable.ic_calendardate_play);
        } else {
            holder.itp_type_iv.setBackgroundResource(R.drawable.ic_calendardate_play);
        }

        // Passes the full 14-character timestamp as videotime. A path shorter than 14 characters
        // throws StringIndexOutOfBoundsException while the row is built.
        final String mess = path.substring(0, 14);
        final int size = playBackBean.getSize();

        holder.icd_linear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Intent intent = new Intent(mContext, ISDVideoPlayActivity.class);
                intent.putExtra("did", playBackBean.getDid());
                intent.putExtra("filepath", playBackBean.getPath());
                intent.putExtra("videotime", mess);
                intent.putExtra("size", size);

                // Goes through putExtra(String, Serializable), so every PlayBackBean in the list
                // must be serializable when the intent is delivered.
                intent.putExtra("arrayList", mListData);
                intent.putExtra("position", position);
                intent.putExtra("camera_user", cameraUser);
                intent.putExtra("camera_pwd", cameraPwd);
                intent.putExtra("camera_name", cameraName);

                mContext.startActivity(intent);
            }
        });


        return convertView;
    }

    /**
     * Returns only hh:mm:ss. For example, a path whose characters 8 to 13 are 142233 yields
     * 14:22:33.
     */
    public String getTime(String time) {
        String mess = time.substring(0, 14);
        String year = mess.substring(0, 4);
        String month = mess.substring(4, 6);
        String day = mess.substring(6, 8);
        String hour = mess.substring(8, 10);
        String min = mess.substring(10, 12);
        String sec = mess.substring(12, 14);
        return hour + ":" + min + ":" + sec;
    }


    /**
     * Reads the mode string at indexes 1, 2 and 3; index 0 is skipped. A 1 then 1 gives 3, a 1
     * then 0 gives 2, and a 1 at index 3 overrides either to 4; anything else stays 1. For
     * example, 0110 gives 3, 0101 gives 4 and 010 gives 2. The string needs at least three
     * characters, and a missing fourth counts as 0.
     */
    public int getModel(String mess) {
        String a1 = mess.substring(1, 2);
        String a2 = mess.substring(2, 3);
        String a3 = "0";
        if (mess.length() > 3) {
            a3 = mess.substring(3, 4);
        }

        int c = 1;
        if (a1.equals("1") && a2.equals("1")) {
            c = 3;
        }

        if (a1.equals("1") && a2.equals("0")) {
            c = 2;//move
        }

        if (a3.equals("1")) {
            c = 4;
        }

        return c;
    }

    /**
     * Returns the text between the first underscore and the first dot, so timestamp_0110.ext
     * yields 0110. With no underscore it starts at index 0, and with no dot substring throws.
     */
    public String getTip(String xx) {
        int x1 = xx.indexOf("_") + 1;
        int x2 = xx.indexOf(".");
        String xxx = xx.substring(x1, x2);
        return xxx;
    }

    private class ViewHolder {
        LinearLayout icd_linear;
        ImageView itp_type_iv;
        TextView itp_time_iv;
    }
}
