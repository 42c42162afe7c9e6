/*
 * Full-screen dialog that pages through found camera UIDs in a gallery, one card each, with a row
 * of dot indicators below. showDialog either opens the dialog with a new list or, when it is
 * already open, merges in only unseen UIDs; removeItem drops one and closes the dialog once the
 * list is empty. Each card's bind button is enabled either when a cached snapshot for that UID
 * exists or when at least six password characters are typed. Bind, exit and back-key actions go
 * out through the callback set with setMKBindCameraDialogCallBack. The adapter, the dots and the
 * selection listener all read the shared cameraLists field.
 */
package vstc.TOSG.mk.addcamerasearch.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import vstc.TOSG.able.MyTextWatcher;
import vstc.TOSG.client.R;
import vstc.TOSG.content.ContentCommon;
import vstc.TOSG.utils.ToastUtils;
import vstc.TOSG.widgets.MyGallery;

public class MKBindCameraDialog extends Dialog implements AdapterView.OnItemSelectedListener {

    private Context mContext;
    private static final String TAG = "BindCameraDialog";
    private MyGallery dbc_gallery;
    private LinearLayout dbc_index_container;
    /**
     * UIDs currently shown, in display order; set by showDialog and read by the adapter and the
     * dot row, so it stays null until the first showDialog call.
     */
    private List<String> cameraLists;
    private BindCameraAdapter bindcameraAdapter;
    /**
     * Receives close and bind events; every call site checks it for null, so a dialog without a
     * callback just ignores those actions.
     */
    private MKBindCameraDialogCallBack mMKBindCameraDialogCallBack;

    public MKBindCameraDialog(Context context) {
        super(context, R.style.Theme_Light_FullScreenDialogAct);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.dialog_add_camera_list);
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.alpha = 1.0f;
        mContext = context;
        // Taps outside do not close the dialog; the exit icon, the back key and removeItem are the
        // paths that end it here.
        setCanceledOnTouchOutside(false);
        initViews();
        initValues();
        initListener();
        this.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    // A held back key sends repeated events; acting only on the first one fires
                    // closeDialog once per press. Returning false still lets the dialog's default
                    // back handling run.
                    if (event.getRepeatCount() == 0) {
                        if (mMKBindCameraDialogCallBack != null) {
                            mMKBindCameraDialogCallBack.closeDialog();
                        }
                    }
                }
                return false;
            }
        });
    }


    private void initViews() {
        dbc_gallery = (MyGallery) findViewById(R.id.dbc_gallery);
        dbc_index_container = (LinearLayout) findViewById(R.id.index_container);
    }

    private void initValues() {
    }

    private void initListener() {
        dbc_gallery.setOnItemSelectedListener(this);
    }

    public void cancelDialog() {
        if (isShowing()) {
            cancel();
        }
    }


    /**
     * Synchronized, so concurrent callers run the open-or-merge decision one at a time.
     */
    public synchronized void showDialog(List<String> lists) {
        if (!isShowing()) {
            show();
            // Keeps the caller's list object itself, so later merges add to that same list.
            this.cameraLists = lists;
            // A fresh adapter is built on each opening, after cameraLists is set, because getCount
            // reads that field.
            bindcameraAdapter = new BindCameraAdapter(mContext);
            dbc_gallery.setVerticalFadingEdgeEnabled(false);
            dbc_gallery.setHorizontalFadingEdgeEnabled(false);
            dbc_gallery.setAdapter(bindcameraAdapter);
            pointSetting();
        } else {
            List<String> tempLists = new ArrayList<>();
            for (int i = 0; i < lists.size(); i++) {
                if (!this.cameraLists.contains(lists.get(i))) {
                    tempLists.add(lists.get(i));
                }
            }
            // Merge example: showing [A, B] and given [B, C] appends only C, giving [A, B, C] and
            // three dots; an input with nothing new changes neither the list nor the views.
            if (tempLists.size() > 0) {
                this.cameraLists.addAll(tempLists);
                pointSetting();
                bindcameraAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Removes the first matching UID and does nothing to the list if it is absent. Emptying the
     * list cancels the dialog and asks the callback to close; the dots and adapter are still
     * refreshed afterwards, leaving no dots.
     */
    public void removeItem(String uid) {
        cameraLists.remove(uid);
        if (cameraLists.size() <= 0) {
            cancelDialog();
            if (mMKBindCameraDialogCallBack != null) {
                mMKBindCameraDialogCallBack.closeDialog();
            }
        }
        pointSetting();
        bindcameraAdapter.notifyDataSetChanged();
    }


    /**
     * Rebuilds the indicator dots from scratch: one per UID, but only when there are two or more.
     * Three UIDs give three dots with the first selected; one UID gives none. The first dot is
     * marked whatever card the gallery shows, until onItemSelected runs again.
     */
    private void pointSetting() {
        dbc_index_container.removeAllViews();
        if (cameraLists.size() > 1) {
            for (int i = 0; i < cameraLists.size(); i++) {
                ImageView index = new ImageView(mContext);
                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                index.setLayoutParams(params);
                // Padding is in pixels and spaces the dots apart.
                index.setPadding(8, 8, 8, 8);
                index.setImageResource(R.drawable.shelf_circle_selector);

                if (i == 0) {
                    index.setSelected(true);
                } else {
                    index.setSelected(false);
                }
                dbc_index_container.addView(index);
            }
        }
    }

    /**
     * Adapter over cameraLists; positions map directly to list indices and double as item ids.
     */
    class BindCameraAdapter extends BaseAdapter {
        private LayoutInflater inflater;

        public BindCameraAdapter(Context context) {
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return cameraLists.size();
        }

        @Override
        public Object getItem(int position) {
            return cameraLists.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            // Only new rows are inflated and have their child views cached in a ViewHolder;
            // recycled rows take the cached holder from the tag.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_bind_camera, null);
                holder = new ViewHolder();
                holder.ibc_title_tv = (TextView) convertView.findViewById(R.id.ibc_title_tv);
                holder.ibc_exit = (ImageView) convertView.findViewById(R.id.ibc_exit);
                holder.ibc_snapshot_iv = (ImageView) convertView.findViewById(R.id.ibc_snapshot_iv);
                holder.ibc_uid_tv = (TextView) convertView.findViewById(R.id.uid_tip_tv);
                holder.ibc_bind_btn = (Button) convertView.findViewById(R.id.ibc_bind_btn);
                holder.ibc_camera_pwd = (EditText) convertView.findViewById(R.id.ibc_camera_pwd);
                holder.ibc_camera_name = (EditText) convertView.findViewById(R.id.ibc_camera_name);
                holder.ibc_pwd_linear = (LinearLayout) convertView.findViewById(R.id.ibc_pwd_linear);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            try {
                StringBuilder sb = new StringBuilder();
                sb.append(ContentCommon.BASE_SDCARD_TEMP).append(cameraLists.get(position)).append(".jpg");
                String imagefilepath = sb.toString();
                File imageFile = new File(imagefilepath.replace("file://", ""));
                // With a snapshot the password row is hidden and binding is allowed at once;
                // without one the row is shown and the button stays disabled until the password
                // watcher enables it.
                if (imageFile.exists()) {
                    holder.ibc_pwd_linear.setVisibility(View.GONE);
                    holder.ibc_bind_btn.setEnabled(true);
                    holder.ibc_bind_btn.setBackground(mContext.getResources().getDrawable(R.drawable.z_bg_btn_blue));
                    ImageLoader.getInstance().displayImage(imagefilepath, holder.ibc_snapshot_iv);
                } else {
                    holder.ibc_pwd_linear.setVisibility(View.VISIBLE);
                    holder.ibc_bind_btn.setEnabled(false);
                    holder.ibc_bind_btn.setBackground(mContext.getResources().getDrawable(R.drawable.z_bg_btn_gray));
                }
            } catch (Exception e) {
            }

            final String tempuids = cameraLists.get(position);
            holder.ibc_uid_tv.setText(String.format(mContext.getString(R.string.search_takepic_bind), tempuids));

            // Final copy of the holder for the listeners below, which run after this call returns.
            final ViewHolder boundHolder = holder;

            holder.ibc_camera_pwd.addTextChangedListener(new MyTextWatcher() {
                @Override
                public void afterTextChanged(Editable editable) {
                    // Fewer than six characters greys out and disables the button; six or more
                    // re-enables it, so the fifth typed character leaves it disabled and the sixth
                    // enables it.
                    if (editable.toString().length() < 6) {
                        boundHolder.ibc_bind_btn.setEnabled(false);
                        boundHolder.ibc_bind_btn.setBackground(mContext.getResources().getDrawable(R.drawable.z_bg_btn_gray));
                    } else {
                        boundHolder.ibc_bind_btn.setEnabled(true);
                        boundHolder.ibc_bind_btn.setBackground(mContext.getResources().getDrawable(R.drawable.z_bg_btn_blue));
                    }
                }
            });

            holder.ibc_exit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Exit both closes the dialog and tells the callback, which the hosting view
                    // turns into leaving the screen.
                    cancelDialog();
                    if (mMKBindCameraDialogCallBack != null) {
                        mMKBindCameraDialogCallBack.closeDialog();
                    }
                }
            });

            holder.ibc_bind_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //绑定摄像机
                    if (mMKBindCameraDialogCallBack != null) {
                        // isShown is false when the password row is GONE, meaning a snapshot
                        // exists; then a fixed built-in password is sent instead of user input.
                        if (!boundHolder.ibc_camera_pwd.isShown()) {
                            mMKBindCameraDialogCallBack.bindCamera(position, tempuids, "888888");
                        } else {
                            // Trimmed before the length check, so surrounding spaces do not count
                            // toward the six characters; short input shows a toast and sends
                            // nothing.
                            String pw = boundHolder.ibc_camera_pwd.getText().toString().trim();
                            if (null != pw && pw.length() >= 6) {
                                mMKBindCameraDialogCallBack.bindCamera(position, tempuids, pw);
                            } else {
                                ToastUtils.showToast(getContext(), getContext().getString(R.string.shortpwd), 1);
                            }
                        }
                    }
                }
            });
            return convertView;
        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
        }
    }

    /**
     * Holds one card's child views in the row's tag so getView avoids repeated findViewById calls.
     */
    private class ViewHolder {
        TextView ibc_title_tv, ibc_uid_tv;
        ImageView ibc_exit, ibc_snapshot_iv;
        Button ibc_bind_btn;
        EditText ibc_camera_pwd;
        LinearLayout ibc_pwd_linear;
        EditText ibc_camera_name;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Highlights only the dot matching the gallery position; with a single UID there are no
        // dots and the loop does nothing.
        for (int i = 0; i < dbc_index_container.getChildCount(); i++) {
            View child = dbc_index_container.getChildAt(i);
            child.setSelected(i == position);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }


    public void setMKBindCameraDialogCallBack(MKBindCameraDialogCallBack mKBindCameraDialogCallBack) {
        this.mMKBindCameraDialogCallBack = mKBindCameraDialogCallBack;
    }

    /**
     * Implemented by the hosting view: closeDialog follows back, exit or an emptied list, and
     * bindCamera carries the card position, UID and chosen password.
     */
    interface MKBindCameraDialogCallBack {
        void closeDialog();

        void bindCamera(int index, String uid, String password);
    }
}
