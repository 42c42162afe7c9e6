/*
 * Adapts a list of maps keyed by "cameraid" and "camera_name" into rows that show a snapshot and a
 * name. getView inflates a row only when no recycled view is given, keeps the child views in a
 * ViewHolder stored in the tag, and sizes the row from itemWidth at a 640:360 ratio. The
 * two-argument constructor leaves itemWidth at 0, so setItemViewWidth must be called before rows
 * are created. The scale mode comes from the saved device model type for each camera.
 */
package vstc.TOSG.mk.cameraplay.view;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.List;
import java.util.Map;

import vstc.TOSG.client.R;
import vstc.TOSG.content.ContentCommon;
import vstc.TOSG.utils.MySharedPreferenceUtil;

public class OtherCameraAdapter extends BaseAdapter{
	
	private List<Map<String, Object>> data;
	private Context mContxt;
	private int itemWidth;
	
	public OtherCameraAdapter(Context context, List<Map<String, Object>> data) {
		mContxt = context;
		this.data = data;
	}
	
	public OtherCameraAdapter(Context mContext, List<Map<String, Object>> mData,int itemWidth) {
		mContxt = mContext;
		data = mData;
		this.itemWidth = itemWidth;
	}
	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public String getItem(int position) {
		return (String) data.get(position).get("camera_name");
	}

	/**获取对应CameraID的索引**/
	public int getItemIndex(String dId){
		for (int i = 0; i < data.size(); i++) {
			if (dId.equals(data.get(i).get("cameraid"))) {
				return i;
			}
		}
		// A missing id also returns 0, which is the same as the first entry's index.
		return 0;
	}
	
	public List<Map<String, Object>> getList(){
		return data;
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mViewHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContxt).inflate(R.layout.cameraplay_othercamera_item, null);
			mViewHolder = new ViewHolder();
			mViewHolder.imageView = (ImageView) convertView.findViewById(R.id.img);
			mViewHolder.tv = (TextView) convertView.findViewById(R.id.name);
			convertView.setTag(mViewHolder);
			// itemWidth 320 gives a height of 180; params are set only on first inflate, so a
			// later width change affects new rows only.
			AbsListView.LayoutParams ps = new AbsListView.LayoutParams(itemWidth, itemWidth*360 / 640);
			convertView.setLayoutParams(ps);
		} else {
			mViewHolder = (ViewHolder) convertView.getTag();
		}
		String cameraId = (String) data.get(position).get("cameraid");
		String type=MySharedPreferenceUtil.getDeviceInformation(mContxt, cameraId, "device_model_type");
		// Model type "2" is letterboxed on black, and every other type is stretched to fill.
		if(type.equals("2")){
			mViewHolder.imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			mViewHolder.imageView.setBackgroundColor(Color.parseColor("#ff000000"));
		}else{
			mViewHolder.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		}
		
		// Existence is checked under one base path while ImageLoader loads from another, both
		// built from the camera id plus ".jpg"; a missing file shows the gray color instead.
		String imagefilepath = ContentCommon.BASE_SDCARD_IMAGES + data.get(position).get("cameraid") + ".jpg";
		if(new File(ContentCommon.BASE_SDCARD_IMAGE_PATH+data.get(position).get("cameraid")+".jpg").exists()){
			ImageLoader.getInstance().displayImage(imagefilepath, mViewHolder.imageView);
		}else{
			mViewHolder.imageView.setImageResource(R.color.gray);
		}
		mViewHolder.tv.setText((String) data.get(position).get("camera_name"));
		return convertView;
	}
	
	/**
	 * Replaces the list reference, then refreshes the attached views.
	 */
	public void notifyDataSetChanged(List<Map<String, Object>> ds){
		data = ds;
		this.notifyDataSetChanged();
	}
	
	public void setItemViewWidth(int width){
		itemWidth = width;
	}
	private class ViewHolder {
		ImageView imageView;
		TextView tv;
	}

}
