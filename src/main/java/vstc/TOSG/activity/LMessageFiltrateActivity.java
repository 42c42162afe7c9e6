/*
 * Lets the user filter the message center by alarm type (dz) and by camera (uid), using messages
 * read from two public static lists that must be filled before the screen opens. initValues
 * removes duplicates from each list, keeps only the alarm types isfitDz accepts, hands both lists
 * to adapters and stores them through MsgFireareHelper. The two select-all checkboxes push their
 * state into the adapters and the helper. Leaving goes through finishCheck, which returns the
 * chosen strings only when both a type and a camera are chosen, and otherwise shows a dialog and
 * stays open.
 */
package vstc.TOSG.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import vstc.TOSG.GlobalActivity;
import vstc.TOSG.adapter.MessageCameraAdapter;
import vstc.TOSG.adapter.MessageDzAdapter;
import vstc.TOSG.bean.results.MsgCenterDeatilsBean;
import vstc.TOSG.client.R;
import vstc.TOSG.mvp.helper.MsgFireareHelper;
import vstc.TOSG.utils.StringUtils;
import vstc.TOSG.utilss.LogTools;
import vstc.TOSG.widgets.MyListView;
import vstc.TOSG.widgets.common.SwitchOperateDialog;
import vstc.TOSG.widgets.recordsliderview.utils.MyDBUtils;

public class LMessageFiltrateActivity extends GlobalActivity implements
        OnClickListener {

    private RelativeLayout filtrate_back;
    private CheckBox btn_choose_camera, btn_choose_type;
    private MyListView lv_choose_camera, lv_filtrate_type;

    private MessageCameraAdapter messageCameraAdapter;
    private MessageDzAdapter messageDzAdapter;
    /**
     * Static and public, so the lists outlive this activity; this screen reads them but never
     * clears or changes them.
     */
    public static List<MsgCenterDeatilsBean> mMessageCameraEntity_list = new ArrayList<MsgCenterDeatilsBean>();
    public static List<MsgCenterDeatilsBean> mMsgCenterDeatilsBean = new ArrayList<MsgCenterDeatilsBean>();

    private boolean contrast = false;
    private int cameranum;// 摄像头个数
    private int dznum;// 报警类型个数

    /**
     * Snapshots of the helper's strings from when the screen opens; finishCheck compares the new
     * choice against them to decide whether the filter changed.
     */
    private String dzString = "", uidString = "";
    /**
     * Deduplicated copies set in initValues; getCheck and getCameraC index saved flag strings by
     * position in these lists, so those methods need initValues to have run.
     */
    List<MsgCenterDeatilsBean> uniqueUidMessages;
    List<MsgCenterDeatilsBean> uniqueDzMessages;

    private MyDBUtils dbUtils;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_filtrate);
        this.initViews();
        this.initValues();
        this.initListener();
    }

    private void initViews() {
        filtrate_back = (RelativeLayout) this.findViewById(R.id.filtrate_back);
        lv_choose_camera = (MyListView) this.findViewById(R.id.lv_choose_camera);
        lv_filtrate_type = (MyListView) this.findViewById(R.id.lv_filtrate_type);
        btn_choose_type = (CheckBox) this.findViewById(R.id.btn_choose_type);
        btn_choose_camera = (CheckBox) this.findViewById(R.id.btn_choose_camera);

        LogTools.print("mMessageCameraEntity_list.size=" + mMessageCameraEntity_list.size());
        LogTools.print("mMsgCenterDeatilsBean.size=" + mMsgCenterDeatilsBean.size());
    }

    private void initValues() {
        SharedPreferences mPerdz = this.getSharedPreferences("userdata", Context.MODE_PRIVATE);
        SharedPreferences.Editor mEditor = mPerdz.edit();
        dbUtils = MyDBUtils.getDbUtils(this);

        // Read before saveDZ and saveSS below, so these hold the state from before this screen
        // stored anything.
        dzString = MsgFireareHelper.getHelper(this).getAllDz();
        uidString = MsgFireareHelper.getHelper(this).getAllUid();

        // Keeps one message per alarm type in ascending dz order; for example, dz values "3",
        // "online", "3" give the two entries "3" and "online".
        uniqueDzMessages = removedz(mMsgCenterDeatilsBean);

        List<MsgCenterDeatilsBean> dzList = new ArrayList<MsgCenterDeatilsBean>();

        for (int i = 0; i < uniqueDzMessages.size(); i++) {
            LogTools.print("fit dz:" + uniqueDzMessages.get(i).getDz());
            MsgCenterDeatilsBean msgdz = uniqueDzMessages.get(i);
            // Only numeric types and the names listed in isfitDz reach the type list; the others
            // are dropped from the screen.
            if (isfitDz(msgdz.getDz())) {
                dzList.add(msgdz);
                LogTools.print("Sdz:" + msgdz.getDz());
            }
        }
        // The adapter calls chooseAction to keep the select-all box in step with its rows, passing
        // true when all rows are ticked.
        messageDzAdapter = new MessageDzAdapter(this, dzList) {
            @Override
            public void chooseAction(boolean all) {
                btn_choose_type.setChecked(all);
            }
        };
        lv_filtrate_type.setAdapter(messageDzAdapter);
        // Both branches refresh the list; only a non-empty list is stored through saveDZ.
        if (dzList.size() == 0) {
            dataChanged();
        } else {
            MsgFireareHelper.getHelper(this).saveDZ(dzList);
            dataChanged();
        }

        // One entry per camera uid, sorted by uid; unlike the types, no camera is filtered out.
        uniqueUidMessages = removeuid(mMessageCameraEntity_list);

        messageCameraAdapter = new MessageCameraAdapter(this,uniqueUidMessages) {

            @Override
            public void chooseAction(boolean all) {
                btn_choose_camera.setChecked(all);
            }
        };

        lv_choose_camera.setAdapter(messageCameraAdapter);

        List<String> uidList = new ArrayList<String>();
        for (int j = 0; j < uniqueUidMessages.size(); j++) {
            MsgCenterDeatilsBean msguid = uniqueUidMessages.get(j);
            uidList.add(msguid.getUid());
            LogTools.print("Uid:" + msguid.getUid());
        }
        // With cameras present, the uid list is stored and the select-all camera box starts
        // ticked; with none, the list is only refreshed.
        if (uidList.size() == 0) {
            cameraChanged();
        } else {
            MsgFireareHelper.getHelper(this).saveSS(uidList);
            btn_choose_camera.setChecked(true);
        }
    }

    private void initListener() {
        filtrate_back.setOnClickListener(this);

        btn_choose_type.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // By the time onClick runs the box has already toggled, so isChecked is the new
                // state, and both the rows and the helper's all-chosen flag follow it.
                if (btn_choose_type.isChecked()) {
                    messageDzAdapter.AllChoose();
                } else {
                    messageDzAdapter.AllNotChoose();
                }
                MsgFireareHelper.getHelper(LMessageFiltrateActivity.this).setAllDzChosen(btn_choose_type.isChecked());
            }
        });

        btn_choose_camera.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (btn_choose_camera.isChecked()) {
                    messageCameraAdapter.AllChoose();
                } else {
                    messageCameraAdapter.AllNotChoose();
                }
                MsgFireareHelper.getHelper(LMessageFiltrateActivity.this).setAllCameraChosen(btn_choose_camera.isChecked());
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.filtrate_back:
                finishCheck();
                break;
        }
    }

    private void finishCheck() {
        // Checks run in a fixed order: both strings empty shows dialog 6, only the types empty
        // shows 4, and only the cameras empty shows 5. The empty listeners mean the dialog only
        // informs, and the screen stays open.
        String newDzString = MsgFireareHelper.getHelper(this).getAllDzChoose();
        String newUidString = MsgFireareHelper.getHelper(this).getAllUidChoose();


        if (newUidString.equals("") && newDzString.equals("")) {
            new SwitchOperateDialog(this).showDialog(6, new OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        } else {

            if (newDzString.equals("")) {
                new SwitchOperateDialog(this).showDialog(4, new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
            } else {
                if (newUidString.equals("")) {
                    new SwitchOperateDialog(this).showDialog(5, new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    });
                } else {

                    // The change flag is only ever set to true here; when both strings match their
                    // snapshots it is left as it was.
                    if (!dzString.equals(newDzString) || !uidString.equals(newUidString)) {
                        MsgFireareHelper.getHelper(this).setChange(true);
                    }

                    Intent intent = new Intent();
                    intent.putExtra("AllDz", newDzString);
                    intent.putExtra("AllUid", newUidString);
                    // Hands both chosen strings back under the extras "AllDz" and "AllUid" with
                    // result code 13107 to the activity that started this one.
                    this.setResult(13107, intent);
                    this.finish();
                }
            }
        }

    }

    private void dataChanged() {
        messageDzAdapter.notifyDataSetChanged();
    }

    private void cameraChanged() {
        messageCameraAdapter.notifyDataSetChanged();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean rtn = true;
        // Back never reaches the default handling, so the screen can only close through the
        // success path of finishCheck; returning true consumes the key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishCheck();
        } else {
            rtn = super.onKeyDown(keyCode, event);
        }
        return rtn;
    }

    /**
     * 去掉list中重复的数据
     *
     * @param list
     * @return
     */
    private List<MsgCenterDeatilsBean> removeuid(List<MsgCenterDeatilsBean> list) {
        // The comparator makes messages with equal uid count as duplicates; TreeSet.add ignores an
        // equal element, so the first message per uid is kept. A null uid throws
        // NullPointerException from compareTo.
        Set<MsgCenterDeatilsBean> treeSet = new TreeSet<MsgCenterDeatilsBean>(new Comparator<MsgCenterDeatilsBean>() {
            @Override
            public int compare(MsgCenterDeatilsBean o1, MsgCenterDeatilsBean o2) {
                return o1.getUid().compareTo(o2.getUid());
            }
        });
        treeSet.addAll(list);
        return new ArrayList<MsgCenterDeatilsBean>(treeSet);
    }

    /**
     * 去掉重复的dz
     *
     * @param templist
     * @return
     */
    private List<MsgCenterDeatilsBean> removedz(List<MsgCenterDeatilsBean> templist) {
        // Same scheme keyed on dz: the first message per alarm type is kept and the result is
        // sorted by dz.
        Set<MsgCenterDeatilsBean> treeSet = new TreeSet<MsgCenterDeatilsBean>(new Comparator<MsgCenterDeatilsBean>() {
            @Override
            public int compare(MsgCenterDeatilsBean o1, MsgCenterDeatilsBean o2) {
                return o1.getDz().compareTo(o2.getDz());
            }
        });
        treeSet.addAll(templist);
        return new ArrayList<MsgCenterDeatilsBean>(treeSet);
    }


    /**
     * 存储dz选择的类型
     *
     * @param ID
     * @param data
     * @param choose    选择好了的报警类型
     * @param allDz     包含所有的报警类型
     * @param numdz     选中的报警类型个数
     * @param cutoff
     */
    public void saveCheck(String ID, String data, String choose, String allDz, int numdz, boolean cutoff) {
        // Writes into the shared "userdata" file: data under the caller-given key ID, plus the
        // fixed keys; commit writes at once and blocks the calling thread.
        SharedPreferences mPerferences = this.getSharedPreferences("userdata", Context.MODE_PRIVATE);
        SharedPreferences.Editor mEditor = mPerferences.edit();
        mEditor.putString(ID, data);
        mEditor.putString("ischoose", choose);
        mEditor.putString("allDz", allDz);
        mEditor.putInt("numdz", numdz);
        mEditor.putBoolean("cutoff", cutoff);
        mEditor.commit();
    }

    public void getCheck() {
        SharedPreferences mPerferences = this.getSharedPreferences("userdata", Context.MODE_PRIVATE);
        // "savedz" is read as a string of flags, one character per entry of uniqueDzMessages in
        // list order.
        String counter = mPerferences.getString("savedz", "");

        // A '1' at position i ticks row i in the adapter's static map; for example, "101" with
        // three types ticks rows 0 and 2. Rows past the end of the string, or with any other
        // character, are left as they were, since nothing is cleared.
        for (int i = 0; i < uniqueDzMessages.size(); i++) {
            if (counter.length() > i) {
                if (counter.charAt(i) == '1') {
                    MessageDzAdapter.getIsSelected().put(i, true);
                }
            }
        }
    }

    /**
     * 保存摄像头选中的状态
     *
     * @param chooseid     选择好了的uid
     * @param isamend      用于操作的uid
     * @param allUid       包含所有的uid
     * @param cUdz         选中的uid个数
     */
    public void setCameraChoose(String chooseid, String isamend, String allUid, int cUdz) {
        // Uses the same "userdata" file as saveCheck; "chooseid" is the flag string that
        // getCameraC reads back.
        SharedPreferences mPerferences = this.getSharedPreferences("userdata", Context.MODE_PRIVATE);
        SharedPreferences.Editor mEditor = mPerferences.edit();
        mEditor.putString("chooseid", chooseid);
        mEditor.putString("isamend", isamend);
        mEditor.putString("allUid", allUid);
        mEditor.putInt("cUdz", cUdz);

        mEditor.commit();
    }

    public void getCameraC() {
        SharedPreferences mPerferences = this.getSharedPreferences("userdata", Context.MODE_PRIVATE);
        String count = mPerferences.getString("chooseid", "");
        // Camera version of getCheck: a '1' at position i of "chooseid" ticks camera row i, and a
        // short string leaves later rows untouched.
        for (int i = 0; i < uniqueUidMessages.size(); i++) {
            if (i < count.length()) {
                if (count.charAt(i) == '1') {
                    MessageCameraAdapter.getIsCselected().put(i, true);
                }
            }
        }
    }

    /**
     * 存储拥有的报警类型
     *
     * @param backdz
     */
    public void backChoose(String backdz) {
        // Writes to its own preferences file, separate from "userdata".
        SharedPreferences mPer = this.getSharedPreferences("meaagsebacksave", Context.MODE_PRIVATE);
        SharedPreferences.Editor mEditor = mPer.edit();
        mEditor.putString("backdz", backdz);
        mEditor.commit();
    }

    /**
     * 存储摄像头的个数
     *
     * @param backcam
     */
    public void backCameraScreen(String backcam) {
        // Shares the file of backChoose but uses its own key, so neither value overwrites the
        // other.
        SharedPreferences mPerferen = this.getSharedPreferences("meaagsebacksave", Context.MODE_PRIVATE);
        SharedPreferences.Editor mEditor = mPerferen.edit();
        mEditor.putString("backcam", backcam);
        mEditor.commit();
    }

    private boolean isfitDz(String dz) {
        // Accepts any dz that StringUtils.isInteger accepts, or one of the exact, case-sensitive
        // names listed; for example, "lowpower" is rejected while "lowPower" passes.
        return StringUtils.isInteger(dz) || dz.equals("doorbell") ||
                dz.equals("online") || dz.equals("offline") ||
                dz.equals("handmove") || dz.equals("lowPower") ||
                dz.equals("dismantle") || dz.equals("a") ||
                dz.equals("b") || dz.equals("c") ||
                dz.equals("d") || dz.equals("e");
    }

}
