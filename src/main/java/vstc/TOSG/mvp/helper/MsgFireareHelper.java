/*
 * Keeps the message filter choices: the known alarm kinds (dz) and camera uids, each with an
 * isCheck flag stored through MyDBUtils. Per-user flags are kept in shared preferences under keys
 * prefixed with the saved user id. One lazily built instance holds MyDBUtils and the Context from
 * the first getHelper call in static fields, and every later method uses them. The save methods
 * add entries on background threads. The getAll methods join the stored values into
 * comma-separated strings.
 */
package vstc.TOSG.mvp.helper;

import android.content.Context;

import java.util.List;

import vstc.TOSG.bean.db.MsgFieareDz;
import vstc.TOSG.bean.db.MsgFieareUid;
import vstc.TOSG.bean.results.MsgCenterDeatilsBean;
import vstc.TOSG.utils.MySharedPreferenceUtil;
import vstc.TOSG.utilss.LogTools;
import vstc.TOSG.widgets.recordsliderview.utils.MyDBUtils;

public class MsgFireareHelper {
    public static MsgFireareHelper helper=null;
    private static MyDBUtils myDBUtils;
    public static Context mContext;
    /**
     * Double-checked locking creates the instance once. The Context passed on later calls is
     * ignored, and mContext stays the first one.
     */
    public static MsgFireareHelper getHelper(Context context) {
        if(helper==null) {
            synchronized (MsgFireareHelper.class) {
                if (helper == null) {
                    helper = new MsgFireareHelper();
                    myDBUtils = MyDBUtils.getDbUtils(context);
                    mContext = context;
                }
            }
        }
        return helper;
    }


    /**
     * Runs on a new thread and returns at once. A dz value is saved, with the current time and
     * isCheck true, only when no record with that dz is found.
     */
    public void saveDZ(List<MsgCenterDeatilsBean> list) {
        new Thread(){
            @Override
            public void run() {
                super.run();
                for(int i=0;i<list.size();i++) {
                    if (myDBUtils.findSingleBean(MsgFieareDz.class, "dz", list.get(i).getDz()) == null) {
                        myDBUtils.save(new MsgFieareDz(System.currentTimeMillis(), list.get(i).getDz(), true));
                    }
                }
            }
        }.start();
    }

    /**
     * Same pattern as saveDZ, but for plain uid strings stored as MsgFieareUid records.
     */
    public void saveSS(List<String> list) {
        new Thread(){
            @Override
            public void run() {
                super.run();
                for(int i=0;i<list.size();i++) {
                    if (myDBUtils.findSingleBean(MsgFieareUid.class, "uid", list.get(i)) == null) {
                        myDBUtils.save(new MsgFieareUid(System.currentTimeMillis(), list.get(i), true));
                    }
                }
            }
        }.start();
    }

    /**
     * Unlike the other preference keys here, "allUid" and "allDz" are not prefixed with the user
     * id. They default to "0".
     */
    public String getUidState() {
        return MySharedPreferenceUtil.getString(mContext,"allUid","0");
    }

    public String getDzState() {
        return MySharedPreferenceUtil.getString(mContext,"allDz","0");
    }

    public void updateDzState(String allDz) {
        MySharedPreferenceUtil.putString(mContext,"allDz",allDz);
    }

    public void updateUidState(String allUid) {
        MySharedPreferenceUtil.putString(mContext,"allUid",allUid);
    }

    /**
     * Joins the uids whose isCheck is false. For example, uids a, b and c give "a,b,c". A null or
     * empty result gives "".
     */
    public  String getAllUid() {
        StringBuilder allUid= new StringBuilder();
        allUid.append("");
        List<MsgFieareUid> list = myDBUtils.findList(MsgFieareUid.class,"isCheck",false);
        if(list!=null) {
            for(int i=0;i<list.size();i++) {
                allUid.append(list.get(i).getUid());
                if(i!=list.size()-1) {
                    allUid.append(",");
                }
            }
        }
        LogTools.print("getAllUid="+allUid.toString());
        return allUid.toString();
    }

    /**
     * Same as getAllUid, but for entries with isCheck true.
     */
    public  String getAllUidChoose() {
        StringBuilder allUid= new StringBuilder();
        allUid.append("");
        List<MsgFieareUid> list = myDBUtils.findList(MsgFieareUid.class,"isCheck",true);
        if(list!=null) {
            for(int i=0;i<list.size();i++) {
                allUid.append(list.get(i).getUid());
                if(i!=list.size()-1) {
                    allUid.append(",");
                }
            }
        }
        LogTools.print("getAllUid="+allUid.toString());
        return allUid.toString();
    }

    /**
     * Joins the dz values whose isCheck is false, in the same comma-separated form.
     */
    public  String getAllDz() {
        StringBuilder allDz= new StringBuilder();
        allDz.append("");
        List<MsgFieareDz> list = myDBUtils.findList(MsgFieareDz.class,"isCheck",false);
        if(list!=null) {
            for(int i=0;i<list.size();i++) {
                allDz.append(list.get(i).getDz());
                if(i!=list.size()-1) {
                    allDz.append(",");
                }
            }
        }
        LogTools.print("getAllDz="+allDz.toString());
        return allDz.toString();
    }

    /**
     * Same as getAllDz, but for entries with isCheck true.
     */
    public  String getAllDzChoose() {
        StringBuilder allDz= new StringBuilder();
        allDz.append("");
        List<MsgFieareDz> list = myDBUtils.findList(MsgFieareDz.class,"isCheck",true);
        if(list!=null) {
            for(int i=0;i<list.size();i++) {
                allDz.append(list.get(i).getDz());
                if(i!=list.size()-1) {
                    allDz.append(",");
                }
            }
        }
        LogTools.print("getAllDz="+allDz.toString());
        return allDz.toString();
    }

    /**
     * Stored per user under userid + "msgFireare"; getChange returns false until this has been
     * set.
     */
    public void setChange(boolean ischage) {
        MySharedPreferenceUtil.putBoolean(mContext,getUserid()+"msgFireare",ischage);
    }
    public boolean getChange() {
        return MySharedPreferenceUtil.getBoolean(mContext,getUserid()+"msgFireare",false);
    }

    private String  getUserid() {
        return MySharedPreferenceUtil.getString(mContext, "userid","");
    }

    /**
     * Returns true when the key has never been written; the logged value uses false as its default
     * instead.
     */
    public boolean isAllDzChosen() {
        LogTools.print("isAllDzChosen:"+MySharedPreferenceUtil.getBoolean(mContext,getUserid()+"isAllDzChosen",false));
        return MySharedPreferenceUtil.getBoolean(mContext,getUserid()+"isAllDzChosen",true);
    }

    public void setAllDzChosen(boolean is) {
        LogTools.print("setAllDzChosen:"+is);
        MySharedPreferenceUtil.putBoolean(mContext,getUserid()+"isAllDzChosen",is);
    }
    /**
     * Returns true when the key has never been written, just as isAllDzChosen does.
     */
    public boolean isAllCameraChosen() {
        LogTools.print("isAllCameraChosen:"+MySharedPreferenceUtil.getBoolean(mContext,getUserid()+"isAllCameraChosen",false));
        return MySharedPreferenceUtil.getBoolean(mContext,getUserid()+"isAllCameraChosen",true);
    }
    public void setAllCameraChosen(boolean is) {
        LogTools.print("setAllCameraChosen:"+is);
        MySharedPreferenceUtil.putBoolean(mContext,getUserid()+"isAllCameraChosen",is);
    }




    /**
     * Stored per user and empty by default.
     */
    public String getRedPointString() {
        LogTools.print("getRedPointString:"+MySharedPreferenceUtil.getString(mContext,getUserid()+"RedPointString", ""));
        return MySharedPreferenceUtil.getString(mContext,getUserid()+"RedPointString", "");
    }
    public void setRedPointString(String is) {
        LogTools.print("setRedPointString:"+is);
        MySharedPreferenceUtil.putString(mContext,getUserid()+"RedPointString",is);
    }

}
