/*
 * Lets the user pick a Wi-Fi network from a bottom sheet and copies its name into a caller's SSID
 * field. The constructor scans once through WifiAdmin and fills ipcWifiLists, then showDialog
 * takes the caller's SSID and password fields and binds an adapter over that list. Tapping a row
 * writes the SSID into the first field, clears the second and closes the sheet, so showDialog must
 * come before any tap.
 */
package vstc.TOSG.widgets;

import android.app.Dialog;
import android.content.Context;
import android.net.wifi.ScanResult;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import elle.home.hal.WifiAdmin;

import java.util.ArrayList;
import java.util.List;

import vstc.TOSG.adapter.IpcWiFiListAdapter;
import vstc.TOSG.bean.IPCWiFiBean;
import vstc.TOSG.client.R;

public class ApWiFiSelectDialog extends Dialog implements View.OnClickListener {
    private final static String TAG = "ApWiFiSelectDialog";
    private Context mContext;
    private ListView daws_listview;
    /**
     * Filled only once, during construction, so reopening the same dialog shows the same scan
     * rather than a fresh one.
     */
    private ArrayList<IPCWiFiBean> ipcWifiLists = new ArrayList<>();
    private IpcWiFiListAdapter ipcWiFiListAdapter;
    private EditText aasw_wifi_account_et;
    private EditText aasw_wifi_account_pwd;

    public ApWiFiSelectDialog(Context context) {
        super(context, R.style.Theme_Light_FullScreenDialogAct);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.dialog_ap_wifi_select);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = -1;
        lp.alpha = 1.0F;
        window.setWindowAnimations(R.style.wifiselectAnim);
        mContext = context;
        initViews();
        initValues();
        initListener();
    }


    private void initViews() {
        daws_listview = (ListView) findViewById(R.id.daws_listview);
    }

    private void initValues() {
        initWiFiLists();
    }

    private void initWiFiLists() {
        WifiAdmin wifiAdmin = new WifiAdmin(mContext);
        List<ScanResult> tmp = wifiAdmin.getWifiList();
        int size = tmp.size();
        for (int i = 0; i < size; i++) {
            // keep 2.4GHz networks and anything that is not a camera's own AP
            if (("" + tmp.get(i).frequency).startsWith("2")
                    || !tmp.get(i).SSID.startsWith("IPC")) {
                IPCWiFiBean ipcWiFiBean = new IPCWiFiBean();
                ipcWiFiBean.setSSID(tmp.get(i).SSID);
                ipcWifiLists.add(ipcWiFiBean);
            }
        }
    }

    private void initListener() {
        daws_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                aasw_wifi_account_et.setText(ipcWifiLists.get(position).SSID);
                // Puts the cursor after the last character of the new SSID. The password is then
                // blanked so no text typed for an earlier choice stays paired with the new SSID.
                aasw_wifi_account_et.setSelection(ipcWifiLists.get(position).SSID.length());
                aasw_wifi_account_pwd.setText("");
                cancelDialog();
            }
        });
    }

    public void cancelDialog() {
        if (isShowing())
            cancel();
    }

    public void showDialog(EditText aasw_wifi_account_et, EditText aasw_wifi_account_pwd) {
        show();
        this.aasw_wifi_account_et = aasw_wifi_account_et;
        this.aasw_wifi_account_pwd = aasw_wifi_account_pwd;
        ipcWiFiListAdapter = new IpcWiFiListAdapter(mContext, ipcWifiLists);
        daws_listview.setAdapter(ipcWiFiListAdapter);

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }

    }


}
