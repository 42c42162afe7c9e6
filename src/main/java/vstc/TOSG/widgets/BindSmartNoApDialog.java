/*
 * Shows a full-screen dialog with a paged gallery of found devices, one card per device, each with
 * an editable name, a bind button and an exit icon. Callers pass the device list to showDialog,
 * which attaches the inner adapter and builds one indicator dot per device; updateDialog swaps the
 * list and rebuilds the dots. The adapter and the dialog share the data list, the type string and
 * a map of edited names keyed by position. Bind and exit taps are passed to the callback set
 * through setBindSmartCallback, with true for bind and false for exit.
 */
package vstc.TOSG.widgets;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import elle.home.database.OneDev;

import java.util.ArrayList;
import java.util.HashMap;

import vstc.TOSG.able.BindSmartNoApCallBack;
import vstc.TOSG.client.R;
import vstc.TOSG.utilss.DelEditText;
import vstc.TOSG.utilss.LogTools;

public class BindSmartNoApDialog extends Dialog implements View.OnClickListener, AdapterView.OnItemSelectedListener {
    private static final String TAG = "BindSmartDialog";
    private Context mContext;
    private BindSmartNoApAdapter bindSmartAdapter;
    /**
     * Replaced, not copied, by showDialog and updateDialog; the adapter reads this field on every
     * call, so a swap is seen on the next refresh.
     */
    private ArrayList<OneDev> data = new ArrayList<OneDev>();
    /**
     * Holds names the user typed, keyed by gallery position, so a card that is rebuilt shows the
     * edit instead of the default name; no shown code clears it.
     */
    private HashMap<Integer, String> hashMap = new HashMap<Integer, String>();
    private BindSmartNoApCallBack bindSmartCallBack;
    private LinearLayout idbs_index_container;
    private MyGallery dbs_gallery;
    /**
     * Compared against "D1", "D2" and "DB1" in getView; when it matches, the card image is chosen
     * from it rather than from the device's own type.
     */
    private String type;

    /**
     * Lookups in initViews must run before initListener, which attaches to the gallery found
     * there; an outside touch does not close the dialog.
     */
    public BindSmartNoApDialog(Context context) {
        super(context, R.style.Theme_Light_FullScreenDialogAct);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.dialog_bind_smart);
        this.mContext = context;
        setCanceledOnTouchOutside(false);
        initViews();
        initValues();
        initListener();
    }

    /**
     * Same setup as the one-argument constructor, but also stores the type string that getView
     * checks before the device type.
     */
    public BindSmartNoApDialog(Context context, String type) {
        super(context, R.style.Theme_Light_FullScreenDialogAct);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.dialog_bind_smart);
        this.type = type;
        this.mContext = context;
        setCanceledOnTouchOutside(false);
        initViews();
        initValues();
        initListener();
    }

    private void initViews() {
        dbs_gallery = (MyGallery) findViewById(R.id.dbs_gallery);
        idbs_index_container = (LinearLayout) findViewById(R.id.idbs_index_container);
    }

    private void initValues() {
    }

    private void initListener() {
        dbs_gallery.setOnItemSelectedListener(this);
    }

    /**
     * Cancels only when the dialog is on screen, so it can be called more than once.
     */
    public void cancelDialog() {
        if (isShowing()) {
            cancel();
        }
    }

    /**
     * Creates the adapter here, so this must run before updateDialog, which only refreshes it. The
     * dots are rebuilt from scratch, with dot 0 marked selected to match the first gallery page.
     */
    public void showDialog(ArrayList<OneDev> d) {
        show();
        data = d;
        LogTools.saveLog("DEVICE_ADD", TAG + "---showDialog---data.size=" + data.size());
        bindSmartAdapter = new BindSmartNoApAdapter(mContext);
        dbs_gallery.setVerticalFadingEdgeEnabled(false);
        dbs_gallery.setHorizontalFadingEdgeEnabled(false);
        dbs_gallery.setAdapter(bindSmartAdapter);
        idbs_index_container.removeAllViews();
        for (int index = 0; index < d.size(); index++) {
            ImageView item = new ImageView(mContext);
            item.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            item.setPadding(8, 8, 8, 8);
            item.setImageResource(R.drawable.shelf_circle_selector);
            item.setSelected(index == 0);
            idbs_index_container.addView(item);
        }
    }

    /**
     * Only the list is forwarded; the int argument is not read.
     */
    public void showDialog(ArrayList<OneDev> d, int type) {
        showDialog(d);
    }

    /**
     * The type is assigned after the adapter is attached; getView reads the field each time it
     * builds a card.
     */
    public void showDialog(ArrayList<OneDev> d, String type) {
        showDialog(d);
        this.type = type;
    }

    /**
     * Notifies the existing adapter, so it needs an earlier showDialog call. The dots are cleared
     * and rebuilt with the first one selected, whatever page the gallery is on.
     */
    public void updateDialog(ArrayList<OneDev> d) {
        data = d;
        LogTools.saveLog("DEVICE_ADD", TAG + "---updateDialog---data.size=" + data.size());
        bindSmartAdapter.notifyDataSetChanged();
        idbs_index_container.removeAllViews();
        for (int index = 0; index < d.size(); index++) {
            ImageView item = new ImageView(mContext);
            item.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            item.setPadding(8, 8, 8, 8);
            item.setImageResource(R.drawable.shelf_circle_selector);
            item.setSelected(index == 0);
            idbs_index_container.addView(item);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }

    /**
     * Keeps the dots in step with the gallery. With three devices and position 2 selected, dots 0
     * and 1 are cleared and dot 2 is set. A position beyond the dot count leaves every dot
     * cleared.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        int count = idbs_index_container.getChildCount();
        for (int i = 0; i < count; i++) {
            View item = idbs_index_container.getChildAt(i);
            item.setSelected(i == position);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    /**
     * Caches the per-card views found once when a card is inflated; the image, password and
     * divider views are still looked up on each bind.
     */
    private class ViewHolder {
        TextView ibs_device_ssid;
        DelEditText ibs_name;
        Button ibs_bind_btn;
        ImageView ibs_exit;
    }

    /**
     * Serves the shared data list to the gallery, using the position as the item id.
     */
    class BindSmartNoApAdapter extends BaseAdapter {
        private LayoutInflater inflater;

        public BindSmartNoApAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public OneDev getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_bind_smart, null);
                holder = new ViewHolder();
                holder.ibs_device_ssid = (TextView) convertView.findViewById(R.id.ibs_device_ssid);
                holder.ibs_name = (DelEditText) convertView.findViewById(R.id.ibs_name);
                holder.ibs_bind_btn = (Button) convertView.findViewById(R.id.ibs_bind_btn);
                holder.ibs_exit = (ImageView) convertView.findViewById(R.id.ibs_exit);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Final so the click listeners created below can use it.
            final OneDev oneDev = data.get(position);
            // Stays empty when the device type matches none of the five cases, or when all
            // fourteen candidate names are taken.
            String name = "";
            // Pick the first default name (type label + 1..14) not already used
            for (int i = 1; i < 15; i++) {
                // Each branch asks OneDev.checkSameName whether label plus i is already used and
                // keeps the first free one. If label1 and label2 are taken, the loop stops at i =
                // 3 and the name is label3. The heading text is set only when a free name is
                // found.
                if (oneDev.type == 67) {
                    boolean same = new OneDev().checkSameName(mContext, mContext.getString(R.string.sensor_Doorbell) + i);
                    if (!same) {
                        name = mContext.getString(R.string.sensor_Doorbell) + i;
                        holder.ibs_device_ssid.setText(mContext.getResources()
                                .getString(R.string.search_takepic_bind, mContext.getResources()
                                        .getString(R.string.sensor_Doorbell)));
                        break;
                    }
                } else if (oneDev.type == 32) {
                    boolean same = new OneDev().checkSameName(mContext, mContext.getString(R.string.zigbee_light) + i);
                    if (!same) {
                        name = mContext.getString(R.string.zigbee_light) + i;
                        holder.ibs_device_ssid.setText(mContext.getResources()
                                .getString(R.string.search_takepic_bind, mContext.getResources()
                                        .getString(R.string.zigbee_light)));
                        break;
                    }
                } else if (oneDev.type == 16) {
                    boolean same = new OneDev().checkSameName(mContext, mContext.getString(R.string.smartlife_sit) + i);
                    if (!same) {
                        name = mContext.getString(R.string.smartlife_sit) + i;
                        holder.ibs_device_ssid.setText(mContext.getResources()
                                .getString(R.string.search_takepic_bind, mContext.getResources()
                                        .getString(R.string.smartlife_sit)));
                        break;
                    }
                } else if (oneDev.type == -96) {
                    boolean same = new OneDev().checkSameName(mContext, mContext.getString(R.string.zigbee_light) + i);
                    if (!same) {
                        name = mContext.getString(R.string.zigbee_light) + i;
                        holder.ibs_device_ssid.setText(mContext.getResources()
                                .getString(R.string.search_takepic_bind, mContext.getResources()
                                        .getString(R.string.zigbee_light)));
                        break;
                    }
                } else if (oneDev.type == -112) {
                    boolean same = new OneDev().checkSameName(mContext, mContext.getString(R.string.smartlife_sit) + i);
                    if (!same) {
                        name = mContext.getString(R.string.smartlife_sit) + i;
                        holder.ibs_device_ssid.setText(mContext.getResources()
                                .getString(R.string.search_takepic_bind, mContext.getResources()
                                        .getString(R.string.smartlife_sit)));
                        break;
                    }
                }
            }
            holder.ibs_name.setText(name);

            // The type string is tested before the device type, so a "D1" dialog shows the D1
            // image for every device, whatever its type.
            if ("D1".equals(type)) {
                ((ImageView) convertView.findViewById(R.id.ibs_iv)).setImageResource(R.drawable.bind_picdoor_type1);
            } else if ("D2".equals(type)) {
                ((ImageView) convertView.findViewById(R.id.ibs_iv)).setImageResource(R.drawable.bind_picdoor_type2);
            } else if ("DB1".equals(type)) {
                ((ImageView) convertView.findViewById(R.id.ibs_iv)).setImageResource(R.drawable.bind_videodoor_icon);
                ((TextView) convertView.findViewById(R.id.ibs_pwd)).setText("888888");

            } else if (oneDev.type == 32) {
                ((ImageView) convertView.findViewById(R.id.ibs_iv)).setImageResource(R.drawable.add_new_light);
            } else if (oneDev.type == 16) {
                ((ImageView) convertView.findViewById(R.id.ibs_iv)).setImageResource(R.drawable.add_new_plug);
            } else if (oneDev.type == -112) {
                ((ImageView) convertView.findViewById(R.id.ibs_iv)).setImageResource(R.drawable.add_new_plug);
            } else if (oneDev.type == -96) {
                ((ImageView) convertView.findViewById(R.id.ibs_iv)).setImageResource(R.drawable.add_new_light);
            } else {
                ((ImageView) convertView.findViewById(R.id.ibs_iv)).setImageResource(R.drawable.camera_search_bind_icon);
                // Cards that fall through every case hide the password row, name label and
                // dividers, and stretch the name field to the full width.
                convertView.findViewById(R.id.ibs_pwd_linear).setVisibility(View.INVISIBLE);
                convertView.findViewById(R.id.ibs_name_tv).setVisibility(View.GONE);
                convertView.findViewById(R.id.divi_line1).setVisibility(View.INVISIBLE);
                convertView.findViewById(R.id.divi_line2).setVisibility(View.INVISIBLE);
                // The cast assumes the name field's parent in item_bind_smart is a LinearLayout.
                LinearLayout.LayoutParams ps = (LinearLayout.LayoutParams) holder.ibs_name.getLayoutParams();
                ps.width = ViewGroup.LayoutParams.MATCH_PARENT;
                holder.ibs_name.setLayoutParams(ps);
                // Overwrites the default name computed above; a saved edit for this position can
                // still replace it below.
                holder.ibs_name.setText(mContext.getString(R.string.dmcamera));
                holder.ibs_name.setGravity(Gravity.CENTER);
                holder.ibs_name.setGravity(Gravity.CENTER);
            }
            holder.ibs_name.setSelection(holder.ibs_name.getText().length());//名称光标位置
            // A new watcher is added each time getView runs; it records every edit under this
            // card's position.
            holder.ibs_name.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Later getView calls for the same position restore the name from this map.
                    hashMap.put(position, s.toString());
                }
            });
            // Runs after the watcher is attached, so setText here also writes the same text back
            // into the map.
            if (hashMap.get(position) != null) {
                holder.ibs_name.setText(hashMap.get(position));
            }
            // Sets devname while the card is built, so the device carries a name even if bind is
            // never tapped.
            oneDev.devname = holder.ibs_name.getText().toString();
            holder.ibs_bind_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    // Reads the field again at tap time to pick up edits made after the card was
                    // built.
                    oneDev.devname = holder.ibs_name.getText().toString();
                    // The callback may be unset; without it, the tap does nothing.
                    if (bindSmartCallBack != null) {
                        bindSmartCallBack.bindSmart(oneDev, true);
                    }
                }
            });
            // The exit tap reports the same device with false; the dialog stays open unless the
            // callback closes it.
            holder.ibs_exit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    if (bindSmartCallBack != null) {
                        bindSmartCallBack.bindSmart(oneDev, false);
                    }
                }
            });
            return convertView;
        }
    }

    /**
     * Can be set before or after showDialog, because listeners read the field at tap time.
     */
    public void setBindSmartCallback(BindSmartNoApCallBack bindSmartCallBack) {
        this.bindSmartCallBack = bindSmartCallBack;
    }
}
