/*
 * Shows a full-screen dialog where the user pages through discovered cameras in a gallery and
 * binds one of them. Each camera is a map read by the keys "cameraid", "camera_addr",
 * "camera_port" and "camera_version". The inner adapter builds one page per map, and a row of dot
 * indicators follows the selected page. Selecting a page copies that camera's id, address and port
 * into fields, and the bind and exit buttons pass those fields to the registered callback with a
 * password and a mode code (1 bind, 2 exit). showDialog must run before refreshDialog, and touches
 * or Enter hide the soft keyboard.
 */
package vstc.TOSG.activity.wirelessConfiguration;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import vstc.TOSG.able.BindCameraCallBack;
import vstc.TOSG.able.MyTextWatcher;
import vstc.TOSG.client.R;
import vstc.TOSG.content.ContentCommon;
import vstc.TOSG.utils.ToastUtils;
import vstc.TOSG.utilss.SystemVer;
import vstc.TOSG.widgets.MyGallery;

public class BindCameraDialog extends Dialog implements AdapterView.OnItemSelectedListener {
    private static final String TAG = "BindCameraDialog";
    private Context mContext;
    private MyGallery dbc_gallery;
    private LinearLayout dbc_index_container;
    /**
     * The dialog and its adapter share this list. showDialog keeps the caller's list object and
     * later appends to it with addAll, so new cameras also show up in the caller's list.
     */
    private List<Map<String, Object>> cameraLists;
    private BindCameraAdapter bindcameraAdapter;
    private BindCameraCallBack bindCameraCallBack;
    /**
     * Only onItemSelected sets these. The button handlers read them rather than the map at their
     * own page position.
     */
    private String strDID, strIp;
    private int strPort, mCameraType;

    public BindCameraDialog(Context context) {
        super(context, R.style.Theme_Light_FullScreenDialogAct);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        mContext = context;
        intDialog();
    }

    public BindCameraDialog(Context context, int camera_type) {
        super(context, R.style.Theme_Light_FullScreenDialogAct);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        mContext = context;
        mCameraType = camera_type;
        intDialog();
    }

    /**
     * The order matters: the content view must be set before initViews can find the gallery, and
     * the gallery must exist before initListener attaches to it.
     */
    private void intDialog() {
        setContentView(R.layout.dialog_bind_camera);
        Window window = this.getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.alpha = 1.0f;
        this.setCanceledOnTouchOutside(false);
        initViews();
        initValues();
        initListener();
    }

    private void initViews() {
        dbc_gallery = (MyGallery) findViewById(R.id.dbc_gallery);
        dbc_index_container = (LinearLayout) findViewById(R.id.dbc_index_container);
    }

    private void initValues() {
    }

    private void initListener() {
        dbc_gallery.setOnItemSelectedListener(this);
    }

    public void cancelDialog() {
        if (this.isShowing()) {
            this.cancel();
        }
    }

    /**
     * The first call shows the dialog and builds the adapter. Calls made while the dialog is
     * showing only append maps that are not already present, compared by Map.equals. Example:
     * showing [A,B] and called with [B,C] appends C, giving [A,B,C] and three dots. If nothing is
     * new, nothing is redrawn.
     */
    public synchronized void showDialog(List<Map<String, Object>> mLists) {
        if (!this.isShowing()) {
            this.show();
            cameraLists = mLists;
            bindcameraAdapter = new BindCameraAdapter(mContext);
            dbc_gallery.setVerticalFadingEdgeEnabled(false);
            dbc_gallery.setHorizontalFadingEdgeEnabled(false);
            dbc_gallery.setAdapter(bindcameraAdapter);
            pointSetting();
        } else {
            List<Map<String, Object>> tempLists = new ArrayList<Map<String, Object>>();
            for (int i = 0; i < mLists.size(); i++) {
                if (!cameraLists.contains(mLists.get(i))) {
                    tempLists.add(mLists.get(i));
                }
            }
            if (tempLists.size() > 0) {
                cameraLists.addAll(tempLists);
                bindcameraAdapter.notifyDataSetChanged();
                pointSetting();
            }
        }
    }

    /**
     * This replaces the list reference, which the adapter picks up because it reads the field on
     * every call. It needs a prior showDialog, or bindcameraAdapter is still null.
     */
    public void refreshDialog(List<Map<String, Object>> mLists) {
        this.cameraLists = mLists;
        bindcameraAdapter.notifyDataSetChanged();
        pointSetting();
    }

    /**
     * Rebuilds the dots from scratch on every call, one per camera, with the first marked
     * selected. onItemSelected moves the mark when the page changes.
     */
    private void pointSetting() {
        dbc_index_container.removeAllViews();
        // With zero or one camera, the container stays empty because there is nothing to page
        // between.
        if (cameraLists.size() > 1) {
            ImageView index = null;
            for (int i = 0; i < cameraLists.size(); i++) {
                index = new ImageView(mContext);
                index.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                index.setPadding(8, 8, 8, 8);
                index.setImageResource(R.drawable.shelf_circle_selector);
                index.setSelected(i == 0);
                dbc_index_container.addView(index);
            }
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        // The port is unboxed from Integer, so a map without "camera_port" throws
        // NullPointerException here.
        strDID = (String) cameraLists.get(position).get("cameraid");
        strIp = (String) cameraLists.get(position).get("camera_addr");
        strPort = (int) cameraLists.get(position).get("camera_port");
        // When no dots were built (a single camera), cnt is 0 and the loop does nothing.
        int cnt = dbc_index_container.getChildCount();
        for (int i = 0; i < cnt; i++) {
            dbc_index_container.getChildAt(i).setSelected(i == position);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }

    public void setBindCameraCallback(BindCameraCallBack bindCameraCallback) {
        this.bindCameraCallBack = bindCameraCallback;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        // Key code 66 is Enter. It is consumed and hides the keyboard, while every other key goes
        // to the default Dialog handling.
        if (keyCode == 66) {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            if (imm.isActive()) {
                imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
            }
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Runs before every touch is delivered, so tapping anywhere in the dialog closes the
        // keyboard and the touch still reaches its view.
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Reads the outer cameraLists field on each call instead of holding its own copy, so a swapped
     * or appended list is seen after notifyDataSetChanged.
     */
    class BindCameraAdapter extends BaseAdapter {
        private LayoutInflater inflater;

        public BindCameraAdapter(Context context) {
            inflater = LayoutInflater.from(context);

        }

        @Override
        public int getCount() {
            return cameraLists.size();
        }

        @Override
        public Map<String, Object> getItem(int position) {
            return cameraLists.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            ViewHolder holder = null;
            // A recycled page already carries its ViewHolder in the tag, so the lookups run only
            // when a page is first inflated.
            if (view == null) {
                view = inflater.inflate(R.layout.item_bind_camera, null);
                holder = new ViewHolder();
                holder.ibc_title_tv = (TextView) view.findViewById(R.id.ibc_title_tv);
                holder.ibc_exit = (ImageView) view.findViewById(R.id.ibc_exit);
                holder.ibc_snapshot_iv = (ImageView) view.findViewById(R.id.ibc_snapshot_iv);
                holder.ibc_uid_tv = (TextView) view.findViewById(R.id.uid_tip_tv);
                holder.ibc_bind_btn = (Button) view.findViewById(R.id.ibc_bind_btn);
                holder.ibc_camera_pwd = (EditText) view.findViewById(R.id.ibc_camera_pwd);
                holder.ibc_camera_name = (EditText) view.findViewById(R.id.ibc_camera_name);
                holder.ibc_pwd_linear = (LinearLayout) view.findViewById(R.id.ibc_pwd_linear);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            String version = (String) cameraLists.get(position).get("camera_version");
            String did = (String) cameraLists.get(position).get("cameraid");
            // The name text and placeholder image depend on SystemVer's doorbell check of the id
            // and version.
            if (SystemVer.isDoorBellVer(did, version)) {
                holder.ibc_camera_name.setText(R.string.net_doorname);
                holder.ibc_snapshot_iv.setImageResource(R.drawable.door_bind1);
            } else {
                holder.ibc_camera_name.setText(R.string.dmcamera);
                holder.ibc_snapshot_iv.setImageResource(R.drawable.camera_search_bind_icon1);
            }
            try {
                // Whether a snapshot file named after the camera id exists decides the page mode.
                // Without it, the password row shows and binding stays disabled until a password
                // is typed. With it, the password row is hidden, binding is enabled and the
                // snapshot replaces the placeholder. Any exception is swallowed, leaving the page
                // as set so far.
                String imagefilepath = ContentCommon.BASE_SDCARD_TEMP + (String) cameraLists.get(position).get("cameraid") + ".jpg";
                File f = new File(imagefilepath.replace("file://", ""));
                if (!f.exists()) {
                    holder.ibc_pwd_linear.setVisibility(View.VISIBLE);
                    holder.ibc_bind_btn.setEnabled(false);
                    holder.ibc_bind_btn.setBackground(mContext.getResources().getDrawable(R.drawable.z_bg_btn_gray));
                } else {
                    holder.ibc_pwd_linear.setVisibility(View.GONE);
                    holder.ibc_bind_btn.setEnabled(true);
                    holder.ibc_bind_btn.setBackground(mContext.getResources().getDrawable(R.drawable.z_bg_btn_blue));
                    ImageLoader.getInstance().displayImage(imagefilepath, holder.ibc_snapshot_iv);
                }
            } catch (Exception ex) {

            }

            /**
             * uid标签
             */
            String tempuids = (String) cameraLists.get(position).get("cameraid");
            holder.ibc_uid_tv.setText(String.format(mContext.getString(R.string.search_takepic_bind), tempuids));

            // This copy gives the anonymous listeners below a variable they can capture.
            ViewHolder holder1 = holder;
            // Closes the dialog first, then reports mode 2 with whatever text is currently in the
            // password field.
            holder.ibc_exit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (bindCameraCallBack != null) {
                        cancelDialog();
                        bindCameraCallBack.bindCamera(position, strDID, strIp, strPort, holder1.ibc_camera_pwd.getText().toString(), 2);
                    }
                }
            });
            // Requires at least six characters to enable binding. For example, "12345" leaves the
            // button gray and disabled, and "123456" turns it blue and enabled.
            holder.ibc_camera_pwd.addTextChangedListener(new MyTextWatcher() {
                @Override
                public void afterTextChanged(Editable editable) {
                    if (editable.toString().length() < 6) {
                        holder1.ibc_bind_btn.setEnabled(false);
                        holder1.ibc_bind_btn.setBackground(mContext.getResources().getDrawable(R.drawable.z_bg_btn_gray));
                    } else {
                        holder1.ibc_bind_btn.setEnabled(true);
                        holder1.ibc_bind_btn.setBackground(mContext.getResources().getDrawable(R.drawable.z_bg_btn_blue));
                    }
                }
            });
            // A hidden password row (isShown false, as on the snapshot page) sends a fixed default
            // password. A visible row sends the trimmed text, and fewer than six characters after
            // trimming shows a toast and sends nothing. So " 12345 " enables the button through
            // the watcher but is still rejected here.
            holder.ibc_bind_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (bindCameraCallBack != null) {
                        String pwd;
                        if (!holder1.ibc_camera_pwd.isShown()) {
                            pwd = "888888";
                            bindCameraCallBack.bindCamera(position, strDID, strIp, strPort, pwd, 1);
                        } else {
                            pwd = holder1.ibc_camera_pwd.getText().toString().trim();
                            if (pwd == null || pwd.length() < 6) {
                                ToastUtils.showToast(getContext(), getContext().getString(R.string.shortpwd), Toast.LENGTH_LONG);
                                return;
                            }
                            bindCameraCallBack.bindCamera(position, strDID, strIp, strPort, pwd, 1);
                        }
                    }
                }
            });
            return view;
        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
        }
    }

    /**
     * Caches the page's child views so recycled pages skip repeated findViewById calls.
     */
    private class ViewHolder {
        TextView ibc_title_tv, ibc_uid_tv;
        ImageView ibc_exit, ibc_snapshot_iv;
        Button ibc_bind_btn;
        EditText ibc_camera_pwd, ibc_camera_name;
        LinearLayout ibc_pwd_linear;
    }
}
