/*
 * Shows one smart plug's switch and its list of timed tasks, and drives both over one of three
 * paths chosen in onCreate. With a nonzero mac and type 0x90, switching and tasks go through the
 * SocketDevice found in SmartDeviceManager, with async callbacks. With a nonzero mac and any other
 * type, it binds SmartHomeService, queues PlugControlPacket and PacketTaskFun packets on its
 * AutoBinder, polls the switch from a Timer and reads stored schedules from TimeDao. With mac 0 it
 * takes a UID and sends JSON commands through NativeCaller instead. Replies arrive on other
 * threads and reach the views through handler messages 0 (refresh the switch) and 1 (give up after
 * repeated missing replies).
 */
package vstc.TOSG.smart;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Vibrator;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.smartlife.dao.TimeDao;
import com.example.smartlife.util.Json;
import com.dralenex.listview.SwipeMenu;
import com.dralenex.listview.SwipeMenuCreator;
import com.dralenex.listview.SwipeMenuItem;
import com.dralenex.listview.SwipeMenuListView;
import com.mirobex.smartdevice.Device.SmartDevice;
import com.mirobex.smartdevice.Device.SocketDevice;
import com.mirobex.smartdevice.DeviceTimeTask;
import com.mirobex.smartdevice.SmartDeviceManager;
import com.mirobex.smartdevice.Status.SwitchStatus;

import elle.home.database.OneDev;
import elle.home.hal.sdk.SmartHomeService;
import elle.home.protocol.OnRecvListener;
import elle.home.protocol.PacketCheck;
import elle.home.protocol.PacketTaskFun;
import elle.home.protocol.PlugControlPacket;
import elle.home.protocol.TaskFun;
import elle.home.publicfun.DataExchange;
import elle.home.utils.ViewHolder;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import vstc.TOSG.BaseActivity;
import vstc.TOSG.bean.PulgTimeBean;
import vstc.TOSG.client.R;
import vstc.TOSG.utilss.LogTools;

import vstc2.nativecaller.NativeCaller;

/**
 * plugStatus is the one value that both the switch image and the direction of the next toggle come
 * from. It is written by the handler, by the packet listener and by the UID-mode tap handler.
 */
public class PlugSettingActivity extends BaseActivity {
    public String TAG = "PlugActivity";    //调试时使用的标头名称
    public InetAddress conip;
    public int conport;
    public int connectStatus;
    private RelativeLayout leftbtn;
    private RelativeLayout timing;

    private ImageView plugBtn;
    boolean isFresh;//是否需要刷新插座状态
    boolean plugStatus;//true是开，false是关
    Drawable plugOndraw;
    Drawable plugOnPressdraw;
    Drawable plugOffdraw;
    boolean isSetOpen;
    boolean isSetClose;
    boolean setOpenOrClose;//true为打开，false为关闭
    Timer timer;
    /**
     * Device type byte from the intent; wherever it is tested, 0x90 selects the SocketDevice path.
     */
    private byte type;
    private String UID;
    /**
     * Counts null replies to the polling check. Any real reply resets it; once it has reached 10,
     * each further null posts message 1.
     */
    private int reCount = 0;
    /**
     * Upper-case hex form of mac, used as the key to look up the SocketDevice in
     * SmartDeviceManager.
     */
    private String did;

    private long mac;
    private View view;
    private TextView titletext;
    private Context mContext;
    private String devname;
    private ImageView setting_iv;
    private Vibrator vibrator;    //震动
    private int vibarator_time = 50;    //震动时长
    private OneDev dev = new OneDev();
    /**
     * Task slots decoded from the device's check-list reply, holding only the filled slots; each
     * TaskFun keeps its slot number so a delete can target it.
     */
    private List<TaskFun> lists = new ArrayList<TaskFun>(5);
    /**
     * First empty slot index found in the last check-list reply, or -1 when every slot was filled.
     */
    private int mEmptyIndex = -1;
    /**
     * Row last tapped in the task list, recorded after the timing screen has been started.
     */
    private int mItemClickIndex = -1;

    public String dev_did, dev_name, rf_type, dev_type, dev_ver;
    /**
     * Runs on the main thread; listener and callback threads post here instead of touching views
     * themselves.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 0:
                    // For type 0x90 the state is read back from the SocketDevice, but only while
                    // it reports online; otherwise the last plugStatus stands.
                    if (type == (byte) 0x90){
                        SocketDevice device = (SocketDevice) SmartDeviceManager.getInstance().getSmartDevice(did);
                        if(device != null && device.getConnectStatus() == SmartDevice.OnlineStatus.device_online){
                            if(device.getSwitchStatus().isSwitchOn()){
                                plugStatus = true;
                            }else{
                                plugStatus = false;
                            }
                        }
                    }
                    if (plugStatus) {
                        // The drawable is compared by reference, so only a real change redraws,
                        // and for packet devices a change also refetches the task list. Example:
                        // plugStatus starts true while the image starts as the closed drawable, so
                        // the first message 0 switches to the open image and requests the list.
                        if (plugBtn.getDrawable() != plugOndraw) {
                            plugBtn.setImageDrawable(plugOndraw);
                            if (type != (byte) 0x90)
                                getCheckList();
                        }
                    } else {
                        if (plugBtn.getDrawable() != plugOffdraw) {
                            plugBtn.setImageDrawable(plugOffdraw);
                            if (type != (byte) 0x90)
                                getCheckList();
                        }
                    }
                    break;
                case 1:
                    // Posted after repeated missing poll replies; for SocketDevice plugs it is
                    // ignored.
                    if (type != (byte) 0x90) {
                        Toast.makeText(PlugSettingActivity.this, R.string.login_time_timeout, Toast.LENGTH_SHORT).show();
                        finish();
                    }
                    break;
                default:
                    break;
            }
        }

        ;
    };
    private ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {

        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // autoBinder stays null until this runs, and the polling task skips sending while it
            // is null.
            autoBinder = (SmartHomeService.AutoBinder) service;
            // Puts dev on the service's UDP check line, then makes the first task-list request.
            autoBinder.getUdpCheckLine().addOneDev(dev);//将该设备添加入自动连接列表中
            getCheckList();
        }
    };
    private SmartHomeService.AutoBinder autoBinder;
    /**
     * Shared by the polling plugCheck and by the plugOn and plugOff packets. A reply whose first
     * data byte is 0 means off, anything else on. Null callbacks are counted: with reCount at 0,
     * the first ten nulls only count up, and the eleventh in a row (reCount already 10) posts
     * message 1. Each null after that posts it too, until a real reply resets the count.
     */
    OnRecvListener recvListener = new OnRecvListener() {
        @Override
        public void OnRecvData(PacketCheck packetcheck) {
            Log.d(TAG, "收到插座发出信息的回掉");
            System.out.println(packetcheck == null);
            if (packetcheck != null) {
                if (packetcheck.xdata[0] == 0) {//如果是关状态
                    plugStatus = false;
                } else {
                    plugStatus = true;
                }
                System.out.println("" + plugStatus + ":" + isSetOpen + ":" + isSetClose);
                reCount = 0;
                android.os.Message msg = new android.os.Message();
                msg.what = 0;

                handler.sendMessage(msg);
            } else {
                System.out.println(reCount);
                if (reCount >= 10) {
                    android.os.Message msg = new android.os.Message();
                    msg.what = 1;
                    handler.sendMessage(msg);
                }
                reCount++;
            }
        }
    };
    /**
     * BIND_AUTO_CREATE starts the service if needed; the binder arrives later, in
     * onServiceConnected.
     */
    private void userBindService() {
        Intent bindIntent = new Intent(this, SmartHomeService.class);
        Boolean.valueOf(bindService(bindIntent, connection, Context.BIND_AUTO_CREATE));
    }

    private void userUnbindService() {
        unbindService(connection);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back event finishes the screen; repeats from a held key go to the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dev_plug);
        mContext = this;
        Intent intent = getIntent();
        reCount = 0;
        // mac is read twice, into dev.mac for the database lookup and into the mac field. A value
        // of 0 means there is no device record and selects the UID mode below.
        dev.mac = intent.getLongExtra("mac", 0);
        leftbtn = (RelativeLayout) findViewById(R.id.re);
        mac = intent.getLongExtra("mac", 0);
        type = intent.getByteExtra("type", (byte) 0);
        devname = intent.getStringExtra("devname");
        // Example: mac 0x1A2B becomes did "1A2B".
        did = Long.toHexString(mac).toUpperCase();
        if (dev.mac != 0) {
            // Replaces dev with the stored record, which supplies the remoteip, remoteport, type
            // and ver used by every packet.
            dev = dev.getFromDatabase(dev.mac, this);
            userBindService();//开启服务
            connectStatus = intent.getIntExtra("connect", 0);
            conip = dev.remoteip;
            conport = dev.remoteport;

            leftbtn = (RelativeLayout) findViewById(R.id.re);
            plugBtn = (ImageView) findViewById(R.id.img_switch);
            // Starting with the closed image while plugStatus is true makes sure the first status
            // message redraws and fetches the task list.
            plugBtn.setImageDrawable(getResources().getDrawable(R.drawable.smartlife_plug_close));
            plugStatus = true;
            plugOndraw = getResources().getDrawable(R.drawable.smartlife_plug_open);
            plugOnPressdraw = getResources().getDrawable(R.drawable.smartlife_plug_open);
            plugOffdraw = getResources().getDrawable(R.drawable.smartlife_plug_close);
            isFresh = true;
            vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
            timing = (RelativeLayout) findViewById(R.id.timing);
            timing.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showTimePicker();
                }
            });

            Log.d(TAG, "plug ip:" + conip.toString() + " port:" + conport);
            Log.d(TAG, "devmac" + dev.mac + " mac:" + dev.mac + " name:" + dev.devname);
            // SocketDevice plugs need no poll reply, so a status refresh is posted straight away.
            if (type == (byte) 0x90) {
                LogTools.smart("plugStatus" + plugStatus);
                android.os.Message msg = new android.os.Message();
                msg.what = 0;

                handler.sendMessage(msg);
            }

            initViews();
        } else {
            // UID mode: no service binding, no task list and no device record; a tap only sends
            // JSON through changColorCommand.
            getIntent();
            UID = intent.getStringExtra("UID");
            dev_did = intent.getStringExtra("dev_did");
            dev_name = intent.getStringExtra("dev_name");
            rf_type = intent.getStringExtra("rf_type");
            dev_type = intent.getStringExtra("dev_type");
            dev_ver = intent.getStringExtra("dev_ver");
            plugBtn = (ImageView) findViewById(R.id.img_switch);
            plugOndraw = getResources().getDrawable(R.drawable.smartlife_plug_open);
            plugOnPressdraw = plugOndraw;
            plugOffdraw = getResources().getDrawable(R.drawable.smartlife_plug_close);
            plugBtn.setImageDrawable(plugOffdraw);
            vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        }

        // Consumes every touch: it vibrates on press and leaves the screen on release or cancel.
        leftbtn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    vibrator.vibrate(vibarator_time);
                } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    finish();
                }
                return true;
            }
        });

        plugBtn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The pressed image is the same drawable as the open one.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    vibrator.vibrate(vibarator_time);
                    plugBtn.setImageDrawable(plugOnPressdraw);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    // plugStatus holds the state before the tap, so on means switch off and off
                    // means switch on. For type 0x90, switchTrigger flips the device and a
                    // successful callback posts message 0, which reads the real state back. Packet
                    // devices get plugOff with recvListener, whose reply sets plugStatus. In UID
                    // mode the state and image change at once, without waiting for an answer.
                    if (plugStatus) {
                        plugBtn.setImageDrawable(plugOndraw);
                        if (((byte) 0x90 == type)) {
                            String did = Long.toHexString(mac).toUpperCase();
                            final SocketDevice device = (SocketDevice) SmartDeviceManager.getInstance().getSmartDevice(did);
                            if (device != null) {
                                device.switchTrigger(new SmartDevice.Callback<Void>() {
                                    @Override
                                    public void callback(boolean success, Void value) {
                                        if(success){
                                            LogTools.smart("plugStatus" + device.getSwitchStatus().toString());
                                            android.os.Message msg = new android.os.Message();
                                            msg.what = 0;
                                            handler.sendMessage(msg);
                                        }
                                    }
                                });
                            }
                        } else if (UID == null) {
                            PlugControlPacket plugpacket = new PlugControlPacket(conip, conport);
                            // InetAddress.toString puts "/" before the literal address when no
                            // host name is known, so this string test matches only the broadcast
                            // address.
                            if (!conip.toString().equals("/255.255.255.255")) {
                                Log.d(TAG, "插座场景执行为远程");
                                plugpacket.setPacketRemote(true);
                            }
                            plugpacket.plugOff(DataExchange.longToEightByte(dev.mac), recvListener);
                            plugpacket.setImportance(2);
                            autoBinder.addPacketToSend(plugpacket);
                        }else{
                            changColorCommand("close");
                            plugStatus = false;
                            plugBtn.setImageDrawable(plugOffdraw);
                        }
                    } else {
                        // Same as the branch above, but turning the plug on.
                        plugBtn.setImageDrawable(plugOffdraw);

                        if (((byte) 0x90 == type)) {
                            String did = Long.toHexString(mac).toUpperCase();
                            final SocketDevice device = (SocketDevice) SmartDeviceManager.getInstance().getSmartDevice(did);
                            if (device != null) {
                                device.switchTrigger(new SmartDevice.Callback<Void>() {
                                    @Override
                                    public void callback(boolean success, Void value) {
                                        if(success){
                                            LogTools.smart("plugStatus" + device.getSwitchStatus().toString());
                                            android.os.Message msg = new android.os.Message();
                                            msg.what = 0;
                                            handler.sendMessage(msg);
                                        }
                                    }
                                });
                            }
                        }else if (UID == null) {
                            PlugControlPacket plugpacket = new PlugControlPacket(conip, conport);
                            if (!conip.toString().equals("/255.255.255.255")) {
                                Log.d(TAG, "插座场景执行为远程");
                                plugpacket.setPacketRemote(true);
                            }
                            plugpacket.plugOn(DataExchange.longToEightByte(dev.mac), recvListener);
                            plugpacket.setImportance(2);
                            autoBinder.addPacketToSend(plugpacket);
                        }else{
                            changColorCommand("open");
                            plugStatus = true;
                            plugBtn.setImageDrawable(plugOndraw);
                        }
                    }
                }
                return true;
            }
        });


        setting_iv = (ImageView) findViewById(R.id.setting_iv);
        setting_iv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A fresh OneDev carries only mac, type, ver and name to the detail screen.
                // Request 1007 closes this screen when the detail screen returns RESULT_OK.
                Intent intent = new Intent(mContext, WifiSingleGoodsDetailActivity.class);
                OneDev dev = new OneDev();
                dev.mac = mac;
                dev.type = type;
                dev.ver = PlugSettingActivity.this.dev.ver;
                dev.devname = devname;
                intent.putExtra("dev", dev);
                startActivityForResult(intent, 1007);


            }
        });
    }

    /**
     * Request code and result code are checked separately. Request 1007 with RESULT_OK finishes
     * the screen. Any return from the timing screen (request 100) refetches the device task list.
     * A result code of 100 from any request rebuilds the list views from storage.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        boolean isResultOk = false;
        if (RESULT_OK == resultCode) {
            isResultOk = true;
        }
        switch (requestCode) {
            case 1007:
                if (isResultOk) {
                    finish();
                }
                break;
            case 100:
                getCheckList();
                break;
        }

        switch (resultCode) {
            case 100:
                initViews();
                break;
        }

    }

    /**
     * Builds a status command with the fixed cmd_code 111, module 0 and fun "status", taking the
     * dev_* fields from the intent; status is "open" or "close". It sends the JSON to UID with
     * NativeCaller.TransferMessage and returns it.
     */
    protected String changColorCommand(String status) {
        String cmd_code = "111";
        String fun = "status";
        String module_index = "0";
        String json = Json.getFacilitySetting2(cmd_code,rf_type,dev_did,dev_type,dev_ver,module_index,fun,status);
        NativeCaller.TransferMessage(UID, json, 1);
        return json;
    }

    /**
     * Called when a check-list reply does not start with a value from 101 to 124. The reply to
     * this packet asks for the list again, so the two requests alternate until the device answers
     * in range.
     */
    protected void setTimeZone() {
        PacketTaskFun mFun = getTaskFunPacket();
        // 该方法确定时区
        mFun.setTimeZone(DataExchange.longToEightByte(dev.mac), dev.type, dev.ver, new OnRecvListener() {

            @Override
            public void OnRecvData(PacketCheck packetcheck) {
                getCheckList();
            }
        });

        autoBinder.addPacketToSend(mFun);
    }

    /**
     * Every task packet shares the same target, the same rule for the remote flag and importance
     * 2, the same importance as the switch commands; polling uses 1.
     */
    private PacketTaskFun getTaskFunPacket() {
        PacketTaskFun mFun = new PacketTaskFun(conip, conport);
        if (!conip.toString().equals("/255.255.255.255")) {
            Log.d(TAG, "插座场景执行为远程");
            mFun.setPacketRemote(true);
        }
        mFun.setImportance(2);
        return mFun;
    }

    /**
     * Asynchronous: the reply is handled by taskListener on the packet thread.
     */
    private void getCheckList() {
        PacketTaskFun mFun = getTaskFunPacket();
        // 该方法是检查列表
        mFun.getCheckList(DataExchange.longToEightByte(dev.mac), dev.type, dev.ver, taskListener);
        autoBinder.addPacketToSend(mFun);
    }

    /**
     * synchronized keeps two replies from decoding into lists at the same time.
     */
    OnRecvListener taskListener = new OnRecvListener() {
        @Override
        public synchronized void OnRecvData(PacketCheck packetcheck) {
            if (null != packetcheck) {
                byte[] datas = packetcheck.xdata;
                // datas[0] 等于101 - 124
                if (datas[0] < 101 || datas[0] > 124) {
                    // When the first byte is out of range, the old list is kept and the time zone
                    // is sent first.
                    setTimeZone();
                    return;
                }
                // The list is rebuilt from scratch on each valid reply.
                lists.clear();
                mEmptyIndex = -1;
                int index = 0;
                // Slots start at byte 5 and take five bytes each: day, hour, minute, second and
                // function. The test i + 4 < xdatalen keeps only complete slots. For xdatalen 30,
                // i runs 5, 10, 15, 20 and 25, giving slots 0 to 4.
                for (int i = 5; i + 4 < packetcheck.xdatalen; i += 5) {
                    byte day = datas[i];
                    byte hour = datas[1 + i];
                    byte min = datas[2 + i];
                    byte second = datas[3 + i];
                    byte fun = datas[4 + i];

                    // A slot with day 0 or hour -1 (byte 0xFF) is empty and is only noted in
                    // mEmptyIndex. index still advances, so each TaskFun keeps its true slot
                    // number.
                    if (day != 0 && hour != -1) {// day , hour都有数值的情况
                        TaskFun taskFun = new TaskFun((byte) index, hour, min, second, fun, day);
                        lists.add(taskFun);
                    } else {
                        if (mEmptyIndex == -1) {
                            mEmptyIndex = index;
                        }
                    }
                    index++;
                }
            } else {
                // A null reply empties the decoded list.
                lists.clear();
            }
            notifyListChanged();
        }

        // Adapter calls must run on the UI thread, so the refresh is posted there. The adapter's
        // rows come from list, not from lists.
        private void notifyListChanged() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    madAdapter.notifyDataSetChanged();
                }
            });
        }

    };


    /**
     * Overwrites the one slot on the device chosen by task.num. The reply triggers a fresh check
     * list, so lists again matches the device.
     */
    public void editOneTask(TaskFun task) {
        PacketTaskFun mFun = getTaskFunPacket();
        mFun.editOneTask(DataExchange.longToEightByte(dev.mac), dev.type, dev.ver, editListener, task);
        autoBinder.addPacketToSend(mFun);
    }

    OnRecvListener editListener = new OnRecvListener() {
        @Override
        public void OnRecvData(PacketCheck packetcheck) {
            getCheckList();
        }
    };

    private SwipeMenuListView mListView;
    private mBaseAdapter madAdapter;
    private final int DELETE_SUCCESS = 199;
    private ArrayList<PulgTimeBean> list;

    /**
     * Rebuilds the task list view. Packet devices take their rows from TimeDao, keyed by the
     * decimal mac string. For type 0x90 the stored rows are dropped and replaced by the device's
     * own tasks once requestDeviceTask succeeds. Called from onCreate and whenever result code 100
     * comes back.
     */
    private void initViews() {
        mListView = (SwipeMenuListView) findViewById(R.id.dev_plug_List_view);
        madAdapter = new mBaseAdapter();

        TimeDao dao = new TimeDao(this);
        // Example: mac 6699 is looked up under the key "6699".
        list = dao.getAll("" + dev.mac);
        if (type == (byte) 0x90) {
            list.clear();
            final SocketDevice device = (SocketDevice) SmartDeviceManager.getInstance().getSmartDevice(did);
            // Without a SocketDevice this returns before the adapter, the swipe menu and the click
            // listeners are attached.
            if (device == null) return;
            device.requestDeviceTask(new SmartDevice.Callback<Void>() {
                @Override
                public void callback(boolean success, Void value) {
                    if(success){
                        List<DeviceTimeTask> timeTasks = device.getTimeTaskList();
                        for (DeviceTimeTask timeTask : timeTasks) {
                            // Each device task becomes a row holding either a start time (switch
                            // on) or an end time (switch off). The other pair is left empty, so
                            // getView hides it.
                            SwitchStatus switchStatus = (SwitchStatus) timeTask.deviceStatus;
                            String startHour = switchStatus.isSwitchOn()? timeTask.getHour() : "";
                            String startmin = switchStatus.isSwitchOn()? timeTask.getMinute() : "";
                            String endHour = !switchStatus.isSwitchOn()? timeTask.getHour() : "";
                            String s = !switchStatus.isSwitchOn()? timeTask.getMinute() : "";
                            String day = timeTask.getDay();
                            PulgTimeBean bean = new PulgTimeBean("", startHour, startmin, endHour, s,day);
                            list.add(bean);
                            madAdapter.setData(list);
                            madAdapter.notifyDataSetChanged();
                        }
                    }
                }
            });
        } else {
            madAdapter.setData(list);
        }
        mListView.setAdapter(madAdapter);

        // step 1. create a MenuCreator
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                // create "delete" item
                SwipeMenuItem deleteItem = new SwipeMenuItem(
                        getApplicationContext());
                // set item background
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9,
                        0x3F, 0x25)));
                // set item width
                deleteItem.setWidth(dp2px(90));
                // set a icon
                deleteItem.setIcon(R.drawable.ic_delete);
                // add to menu
                menu.addMenuItem(deleteItem);
            }
        };
        // set creator
        mListView.setMenuCreator(creator);

        // step 2. listener item click event
        mListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {

            @Override
            public void onMenuItemClick(final int position, SwipeMenu menu,
                                        int index) {
                // Index 0 is the only menu item, the delete button.
                switch (index) {
                    case 0:
                        // For type 0x90 the row position is passed as the device's task index, and
                        // the row is removed only after the device confirms.
                        if(type == (byte) 0x90){
                            final SocketDevice device = (SocketDevice) SmartDeviceManager.getInstance().getSmartDevice(did);
                            device.deleteDeviceTask(position,new SmartDevice.Callback<Void>() {
                                @Override
                                public void callback(boolean success, Void value) {
                                    if(success){
                                        list.remove(position);
                                        madAdapter.setData(list);
                                    }
                                }
                            });
                        }else{
                            // The position indexes both lists (decoded slots) and list (stored
                            // rows). The slot is cleared on the device by writing its num back
                            // with every other field 0, which the next check list decodes as
                            // empty. The stored row is deleted at once, without waiting for the
                            // reply.
                            if (lists.size() > position) {
                                TaskFun tmp = lists.get(position);
                                TaskFun task = new TaskFun(tmp.num, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0);
                                editOneTask(task);
                                Toast.makeText(PlugSettingActivity.this, R.string.sensor_delete_success, Toast.LENGTH_SHORT).show();
                            }

                            Log.i(TAG, list.size() + ":" + list.get(position).endHour + ":" + list.get(position).endMin);
                            Log.i(TAG, list.size() + ":" + list.get(position).startHour + ":" + list.get(position).startmin);
                            dao.delete(list.get(position));
                            list.remove(position);
                            madAdapter.setData(list);
                        }
                        break;
                }
            }
        });

        // A tap only opens the timing screen; mItemClickIndex records the row, but the intent is
        // built without it.
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                showTimePicker();
                mItemClickIndex = position;
            }
        });
    }

    /**
     * Passes the device address so the timing screen can send its own packets. Request code 100
     * makes onActivityResult refetch the task list on return.
     */
    protected void showTimePicker() {
        Intent intent = new Intent(this, PulgSettingTimingActivity.class);
        intent.putExtra("mac", dev.mac);
        intent.putExtra("type", type);
        intent.putExtra("ip", conip);
        intent.putExtra("port", conport);
        startActivityForResult(intent, 100);
    }

    /**
     * Keeps its own copy of the rows, so later changes to list show only after setData.
     */
    class mBaseAdapter extends BaseAdapter {

        private ArrayList<PulgTimeBean> beans = new ArrayList<PulgTimeBean>();

        /**
         * A null argument keeps the old rows but still notifies the list.
         */
        public void setData(ArrayList<PulgTimeBean> data) {
            if (data != null) {
                beans.clear();
                beans.addAll(data);
            }
            notifyDataSetChanged();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Row views are recycled, and ViewHolder.get looks up the child views on the reused
            // row.
            if (convertView == null) {
                convertView = LayoutInflater.from(getApplicationContext()).inflate(
                        R.layout.smartlife_dev_plug_item, null);
            }
            if (position < beans.size()) {
                PulgTimeBean bean = beans.get(position);
                TextView mTextView = (TextView) ViewHolder.get(convertView,
                        R.id.smartlife_plug_timing_starttime);
                LinearLayout openview = (LinearLayout) ViewHolder.get(convertView,
                        R.id.open_llt);
                LinearLayout cloudview = (LinearLayout) ViewHolder.get(convertView,
                        R.id.close_lltt);
                // When hour and minute are both "-1" or both empty, the start time and its row are
                // hidden; the end time below follows the same rule.
                if ((bean.startHour.equals("-1") && bean.startmin.equals("-1")) || (bean.startHour.equals("") && bean.startmin.equals(""))) {
                    mTextView.setText("");
                    mTextView.setVisibility(View.GONE);
                    openview.setVisibility(View.GONE);
                } else {
                    mTextView.setText(bean.startHour + ":" + bean.startmin);
                    mTextView.setVisibility(View.VISIBLE);
                    openview.setVisibility(View.VISIBLE);
                }

                mTextView = (TextView) ViewHolder.get(convertView,
                        R.id.smartlife_plug_timing_endtime);
                if (("-1".equals(bean.endHour) && bean.endMin.equals("-1")) || ("".equals(bean.endHour) && bean.endMin.equals(""))) {
                    mTextView.setText("");
                    mTextView.setVisibility(View.GONE);
                    cloudview.setVisibility(View.GONE);
                } else {
                    mTextView.setText(bean.endHour + ":" + bean.endMin);
                    mTextView.setVisibility(View.VISIBLE);
                    cloudview.setVisibility(View.VISIBLE);
                }
                TextView mTextView1 = (TextView) ViewHolder.get(convertView,
                        R.id.smartlife_plug_timing);
                // day is a weekday bitmask, lowest bit first, mapped to plug_one through
                // plug_seven. Example: "5" is 0x01 | 0x04, which gives the plug_one and then the
                // plug_three labels.
                int day = Integer.parseInt(bean.day);
                StringBuffer buffer = new StringBuffer();
                if ((day & 0x01) != 0) {
                    String M = getString(R.string.plug_one);
                    buffer.append(M);
                }
                if ((day & 0x02) != 0) {
                    String Tu = getString(R.string.plug_two);
                    buffer.append(Tu);
                }
                if ((day & 0x04) != 0) {
                    String W = getString(R.string.plug_three);
                    buffer.append(W);
                }
                if ((day & 0x08) != 0) {
                    String Th = getString(R.string.plug_four);
                    buffer.append(Th);
                }
                if ((day & 0x10) != 0) {
                    String F = getString(R.string.plug_five);
                    buffer.append(F);
                }
                if ((day & 0x20) != 0) {
                    String F = getString(R.string.plug_six);
                    String Sa = F;
                    buffer.append(Sa);
                }
                if ((day & 0x40) != 0) {
                    String F = getString(R.string.plug_seven);
                    String Su = F;
                    buffer.append(Su);
                }
                mTextView1.setText(buffer);
            }

            return convertView;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public PulgTimeBean getItem(int position) {
            return beans.get(position);
        }

        @Override
        public int getCount() {
            return beans.size();
        }
    }

    /**
     * Converts density-independent pixels to pixels, truncating; for example, 90 dp at density 2.0
     * gives 180 pixels for the delete button width.
     */
    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getResources().getDisplayMetrics());
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Polling runs whenever UID is null, type 0x90 included. After a two-second delay and then
        // every two seconds, a plugCheck with importance 1 is queued, and its reply goes to
        // recvListener.
        if (UID == null) {
            timer = new Timer();
            TimerTask timetask = new TimerTask() {
                @Override
                public void run() {
                    PlugControlPacket plugpacket = new PlugControlPacket(conip, conport);
                    if (!conip.toString().equals("/255.255.255.255")) {
                        Log.d(TAG, "插座场景执行为远程");
                        plugpacket.setPacketRemote(true);
                    }
                    plugpacket.plugCheck(DataExchange.longToEightByte(dev.mac), recvListener);
                    plugpacket.setImportance(1);
                    if (autoBinder != null)
                        autoBinder.addPacketToSend(plugpacket);
                }
            };
            timer.schedule(timetask, 2000, 2000);
        }
    }

    @Override
    protected void onStop() {
        // A cancelled Timer cannot be scheduled again, which is why onStart creates a new one each
        // time.
        if (timer != null)
            timer.cancel();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // The service is unbound only when UID is null; in UID mode onCreate never binds it.
        if (UID == null)
            userUnbindService();//关闭服务
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the stored rows so changes saved by the timing screen appear. This is skipped
        // for type 0x90, whose rows come from the device.
        if (UID == null && type != (byte) 0x90) {
            TimeDao dao = new TimeDao(this);
            list = dao.getAll("" + dev.mac);
            madAdapter.setData(list);
        }
    }
}
