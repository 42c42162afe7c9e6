/*
 * Builds list rows for binding cameras found on the card sonic screen. Each row shows a camera id
 * taken from a list of maps, a snapshot from a temp folder when one exists, and a bind button.
 * When no snapshot file exists, the row shows a password field, and the bind button stays disabled
 * until the entered text has at least six characters. A bind tap posts a Message with the row
 * position and the password through a Handler to CardSonicActivity.setBack. The exit icon finishes
 * the hosting Activity, so the context passed in must be an Activity.
 */
package vstc.TOSG.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.File;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import vstc.TOSG.able.MyTextWatcher;
import vstc.TOSG.client.R;
import vstc.TOSG.content.ContentCommon;
import vstc.TOSG.smart.CardSonicActivity;
import vstc.TOSG.utils.ToastUtils;

public class SonicAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	/**
	 * Each map must hold the camera id as a String under the key "cameraid". The adapter keeps the
	 * caller's list reference and reads it on every getView.
	 */
	private List<Map<String, Object>> list;
	private CardSonicActivity mCardSonicActivity;
	private DisplayImageOptions options;
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();

	public SonicAdapter(Context context,
			CardSonicActivity cardSonicActivity,
			List<Map<String, Object>> list) {
		this.context = context;
		this.list = list;
		inflater = LayoutInflater.from(context);
		this.mCardSonicActivity = cardSonicActivity;
		// Shows card_def as the placeholder, for empty URIs and on failure. Caches in memory and
		// on disk, and decodes with RGB_565, which uses two bytes per pixel instead of the four of
		// ARGB_8888.
		this.options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.card_def)
				.showImageForEmptyUri(R.drawable.card_def)
				.showImageOnFail(R.drawable.card_def).cacheInMemory()
				.resetViewBeforeLoading().cacheOnDisc()
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	/**
	 * Bound to the thread that builds the adapter, so setBack runs there. In each message, what
	 * holds the row position and obj holds the password, which is empty when no password field was
	 * shown.
	 */
	private Handler updateHandler = new Handler() {

		public void handleMessage(Message msg) {
			mCardSonicActivity.setBack(msg);
		}
	};

	public int getCount() {
		return list.size();
	}

	/**
	 * Returns the position itself rather than the row map.
	 */
	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_bind_camera, null);
			holder = new ViewHolder();
			holder.ibc_title_tv = (TextView) convertView
					.findViewById(R.id.ibc_title_tv);
			holder.ibc_exit = (ImageView) convertView
					.findViewById(R.id.ibc_exit);
			holder.ibc_snapshot_iv = (ImageView) convertView
					.findViewById(R.id.ibc_snapshot_iv);
			holder.ibc_uid_tv = (TextView) convertView
					.findViewById(R.id.uid_tip_tv);
			holder.ibc_bind_btn = (Button) convertView
					.findViewById(R.id.ibc_bind_btn);
			holder.ibc_camera_pwd = (EditText) convertView
					.findViewById(R.id.ibc_camera_pwd);
			holder.ibc_camera_name = (EditText) convertView
					.findViewById(R.id.ibc_camera_name);
			holder.ibc_pwd_linear = (LinearLayout) convertView
					.findViewById(R.id.ibc_pwd_linear);
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Resets the button to enabled and blue first because a recycled view may still carry
		// another row's gray, disabled state. The snapshot check below can then override this.
		holder.ibc_bind_btn.setEnabled(true);
		holder.ibc_bind_btn.setBackground(context.getResources().getDrawable(R.drawable.z_bg_btn_blue));
		final String tempuids = (String) list.get(position).get("cameraid");
		holder.ibc_uid_tv.setText(String.format(
				context.getString(R.string.search_takepic_bind), tempuids));

		final ViewHolder holder1 = holder;
		// Disables the button and turns it gray while the typed text is under six characters. For
		// example, five characters disable it and six enable it.
		holder.ibc_camera_pwd.addTextChangedListener(new MyTextWatcher() {

			@Override
			public void afterTextChanged(Editable s) {
				if (s.toString().length() < 6) {
					holder1.ibc_bind_btn.setEnabled(false);
					holder1.ibc_bind_btn.setBackground(context.getResources().getDrawable(R.drawable.z_bg_btn_gray));
				}else {
					holder1.ibc_bind_btn.setEnabled(true);
					holder1.ibc_bind_btn.setBackground(context.getResources().getDrawable(R.drawable.z_bg_btn_blue));
				}

			}
		});

		// 退出
		holder.ibc_exit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The cast requires the context to be an Activity; any other Context throws
				// ClassCastException here.
				Activity act = (Activity) context;
				act.finish();
			}
		});
		try {
			String imagefilepath = ContentCommon.BASE_SDCARD_TEMP + (String) list.get(position).get("cameraid") + ".jpg";

			File f = new File(imagefilepath.replace("file://", ""));
			// A missing snapshot means a password is needed: the field is shown and binding stays
			// disabled until the watcher sees six characters.
			if (!f.exists()) {
				holder.ibc_pwd_linear.setVisibility(View.VISIBLE);
				holder.ibc_bind_btn.setEnabled(false);
				holder.ibc_bind_btn.setBackground(context.getResources().getDrawable(R.drawable.z_bg_btn_gray));
			} else {
				holder.ibc_pwd_linear.setVisibility(View.GONE);
				holder.ibc_bind_btn.setEnabled(true);
				holder.ibc_bind_btn.setBackground(context.getResources().getDrawable(R.drawable.z_bg_btn_blue));
				ImageLoader.getInstance().displayImage(imagefilepath,
						holder.ibc_snapshot_iv, options, animateFirstListener);
			}
		} catch (Exception e) {
		}

		holder.ibc_bind_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				String pwd = "";
				// isShown is true only while the password row is visible, so rows with a snapshot
				// send an empty password.
				if (holder1.ibc_pwd_linear.isShown()) {
					pwd = holder1.ibc_camera_pwd.getText().toString().trim();
					// Checks length again because trim can shorten text the watcher accepted. For
					// example, six characters ending in a space become five and are rejected with
					// a toast.
					if (pwd == null || pwd.length() < 6) {
						// 密码不能小于6位
						ToastUtils.showToast(context, context.getString(R.string.shortpwd), 1);
						return;
					}
				}
				Message msg = new Message();
				msg.what = position;
				msg.obj = pwd;
				updateHandler.sendMessage(msg);
			}
		});

		return convertView;
	}

	private class ViewHolder {
		TextView ibc_title_tv, ibc_uid_tv;
		ImageView ibc_exit, ibc_snapshot_iv;
		Button ibc_bind_btn;
		EditText ibc_camera_pwd, ibc_camera_name;
		LinearLayout ibc_pwd_linear;
	}

	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

	/**
	 * Fades a loaded bitmap in over 500 ms only the first time its URI completes. The static
	 * synchronized list keeps those URIs for the life of the process, is shared by every instance,
	 * and grows by one per new URI.
	 */
	private static class AnimateFirstDisplayListener extends
			SimpleImageLoadingListener {

		private static final List<String> displayedImages = Collections
				.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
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
}
