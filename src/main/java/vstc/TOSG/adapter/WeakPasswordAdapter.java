/*
 * Shows cameras from a WeakPassWordBean list as rows with a square snapshot, name, device id, a
 * status label and an edit button. Only status "2" hides the label and leaves the button enabled
 * with its normal background; any other status shows the label and disables the button. A null
 * status is written back into the bean as "2" during getView, so displaying the list changes it.
 * Snapshots load by device id from the images folder through ImageLoader.
 */
package vstc.TOSG.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import vstc.TOSG.bean.WeakPassWordBean;
import vstc.TOSG.client.R;
import vstc.TOSG.content.ContentCommon;
import vstc.TOSG.utilss.AsyncImageLoader;

public class WeakPasswordAdapter extends BaseAdapter {
    /**
     * The constructor replaces this empty list with the caller's list, keeping the reference
     * rather than a copy.
     */
    private ArrayList<WeakPassWordBean> items = new ArrayList<>();
    private Context context;
    private LayoutInflater li;
    public AsyncImageLoader imageLode;
    DisplayImageOptions options;
    private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
    /**
     * Side length in pixels of the square icon, applied to every row.
     */
    private int wh;

    public WeakPasswordAdapter(Context context, ArrayList<WeakPassWordBean> items, int wh) {
        super();
        this.context = context;
        this.items = items;
        this.wh = wh;
        li = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        if (convertView == null) {
            convertView = li.inflate(R.layout.weak_pwd_items, null);// 获得视图

            viewHolder = new ViewHolder();

            viewHolder.ivIcon = (ImageView) convertView
                    .findViewById(R.id.riv_weak_icon);
            viewHolder.tvName = (TextView) convertView
                    .findViewById(R.id.tv_weak_camera_name);
            viewHolder.tvStatus = (TextView) convertView
                    .findViewById(R.id.tv_weak_status);
            viewHolder.tvDid = (TextView) convertView
                    .findViewById(R.id.tv_weak_camera_did);
            viewHolder.tv = (TextView) convertView.findViewById(R.id.btn_start_weak_edit);
            viewHolder.tvFrom = (TextView) convertView.findViewById(R.id.tv_from);
            convertView.setTag(viewHolder); // 设置tag
        } else {
            viewHolder = (ViewHolder) convertView.getTag();

        }
        ViewGroup.LayoutParams lp = viewHolder.ivIcon.getLayoutParams();
        // New RelativeLayout params replace the icon's params on each bind. This fits only when
        // the icon's parent is a RelativeLayout.
        lp = new RelativeLayout.LayoutParams(wh, wh);
        viewHolder.ivIcon.setLayoutParams(lp);
        // The snapshot path is the images folder plus the device id plus .jpg.
        String imagefilepath = ContentCommon.BASE_SDCARD_IMAGES + items.get(position).getDid() + ".jpg";
        ImageLoader.getInstance().displayImage(imagefilepath, viewHolder.ivIcon,
                options, animateFirstListener);
        viewHolder.tvName.setText(items.get(position).getName());
        viewHolder.tvDid.setText(items.get(position).getDid());
        // Defaulting a missing status to "2" before the comparison keeps equals from running on
        // null, and makes an unknown status editable.
        if (items.get(position).getStatu() == null) items.get(position).setStatu("2");
        if (!items.get(position).getStatu().equals("2")) {
            viewHolder.tvStatus.setVisibility(View.VISIBLE);
            viewHolder.tv.setBackgroundResource(R.drawable.weak_not_click);
            viewHolder.tv.setEnabled(false);
        } else {
            viewHolder.tvStatus.setVisibility(View.GONE);
            viewHolder.tv.setBackgroundResource(R.drawable.weak_btn);
            viewHolder.tv.setEnabled(true);
        }

        return convertView;
    }


    /**
     * Fades a loaded bitmap in over 500 ms only the first time its URI completes. The URIs stay in
     * a static synchronized list for the life of the process, shared by every instance.
     */
    private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

        static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            if (loadedImage != null) {
                ImageView imageView = (ImageView) view;
                boolean firstDisplay = !displayedImages.contains(imageUri);
                if (firstDisplay) {
                    FadeInBitmapDisplayer.animate(imageView, 500);
                    displayedImages.add(imageUri);
                }
            }
        }
    }

    class ViewHolder {
        public TextView tvName;
        public TextView tvStatus;
        public TextView tv;
        public TextView tvDid;
        public ImageView ivIcon;
        public TextView tvFrom;
    }
}
