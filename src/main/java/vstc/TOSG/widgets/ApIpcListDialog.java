/*
 * Presents a list of camera access points in a bottom-anchored, full-width sheet and opens the
 * password-entry screen for the one tapped. showDialog must run before any tap: it stores the list
 * and the search activity, which the item click handler reads, and installs a fresh adapter over
 * that list. After starting the next screen, the click handler closes the sheet unless the search
 * activity is already finishing.
 */
package vstc.TOSG.widgets;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;

import vstc.TOSG.activity.apcamera.ApInputPwdActivity;
import vstc.TOSG.activity.apcamera.ApSearchActivity;
import vstc.TOSG.adapter.IpcListAdapter;
import vstc.TOSG.bean.IPCBean;
import vstc.TOSG.client.R;

public class ApIpcListDialog extends Dialog implements View.OnClickListener {
    private final static String TAG = "ApIpcListDialog";
    private Context mContext;
    private ListView dail_listview;
    private ApSearchActivity apSearchActivity;
    private IpcListAdapter ipcAdapter;
    private ArrayList<IPCBean> apCameraLists;


    public ApIpcListDialog(Context context) {
        super(context, R.style.Theme_Light_FullScreenDialogAct);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.dialog_ap_ipc_list);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = window.getAttributes();
        // -1 is MATCH_PARENT, so the sheet spans the window width; an alpha of 1.0 keeps it fully
        // opaque.
        lp.width = -1;
        lp.alpha = 1.0F;
        window.setWindowAnimations(R.style.wifiselectAnim);
        mContext = context;
        initViews();
        initValues();
        initListener();
    }


    private void initViews() {
        dail_listview = (ListView) findViewById(R.id.dail_listview);
    }

    private void initValues() {

    }

    private void initListener() {
        dail_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(mContext, ApInputPwdActivity.class);
                // The tapped row's position indexes straight into apCameraLists, so the list
                // handed to showDialog must be the same one the adapter draws. Its SSID travels to
                // the next screen under the IPCSSID key.
                intent.putExtra("IPCSSID", apCameraLists.get(position).SSID);
                mContext.startActivity(intent);
                if (!apSearchActivity.isFinishing()) {
                    cancelDialog();
                }
            }
        });
    }

    public void cancelDialog() {
        if (isShowing())
            cancel();
    }

    public void showDialog(ArrayList<IPCBean> arrayList, ApSearchActivity apSearchActivity) {
        // The dialog is shown first and the adapter is set after, so the rows fill in on the
        // already visible sheet; every call builds a new adapter.
        show();
        apCameraLists = arrayList;
        this.apSearchActivity = apSearchActivity;
        ipcAdapter = new IpcListAdapter(mContext, arrayList);
        dail_listview.setAdapter(ipcAdapter);

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }

    }


}
