/*
 * Builds and shows one camera view per item in the list area it is given. The stored "listtype"
 * preference chooses the kind: large camera layouts when the value is "big" or unset, small ones
 * otherwise. setListSmartBeans stores the uid, fragment, items, position and zones, then calls
 * initBeans. initBeans creates the layouts, and setType puts their views into the root
 * LinearLayout. bindSDCardParams and the two getters later reach those same layouts by index. The
 * settings callback is held in a static field, so it is shared by every instance.
 */
package vstc.TOSG.controller;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import vstc.TOSG.bean.RebootBean;
import vstc.TOSG.bean.SmartZoneBean;
import vstc.TOSG.fragment.MenuIndexFragment;
import vstc.TOSG.widgets.BigCamearLayout;
import vstc.TOSG.widgets.SmallCamearLayout;

public class LayoutControl {
    private Context mContext;
    private LinearLayout am_root_linear;
    private int pos;
    /**
     * Number of views to build. It is fixed in the constructor and used as the loop bound, so
     * listItems must hold at least this many entries.
     */
    private int count;
    private String cPlayUid;
    public static HashMap<Integer,RebootBean> mapTimers=new HashMap<Integer,RebootBean>();
    public ArrayList<Map<String, Object>> listItems = new ArrayList<Map<String, Object>>();
    public ArrayList<BigCamearLayout> listBigs = new ArrayList<BigCamearLayout>();
    public ArrayList<SmallCamearLayout> listSmalls = new ArrayList<SmallCamearLayout>();
    /**
     * Reference to this instance, passed into every child layout so they can call back into this
     * controller.
     */
    private LayoutControl layoutControl;
    private MenuIndexFragment menuIndexFragment;
    private List<SmartZoneBean> zoneList;
    /**
     * Static, so the most recent setOtherOpCallBack call on any instance replaces the callback for
     * all of them.
     */
    private static OnOtherOpCallBack iOpCallBack;//点击设置按钮时接口回调

    public LayoutControl(Context mContext, LinearLayout am_root_linear,int count) {
        this.mContext=mContext;
        this.am_root_linear=am_root_linear;
        this.count=count;
        layoutControl=this;
    }
    /**
     * A null mapItem leaves every field as it was and builds nothing. Otherwise the old items are
     * replaced and the views are rebuilt straight away.
     */
    public void setListSmartBeans(String cPlayUid,MenuIndexFragment menuIndexFragment,ArrayList<Map<String, Object>> mapItem,int pos,List<SmartZoneBean> zoneList) {
        if(mapItem!=null){ 
            this.cPlayUid=cPlayUid;
            this.pos=pos;
            this.zoneList=zoneList;
            this.menuIndexFragment=menuIndexFragment;
            this.listItems=mapItem;
            initBeans();
        }

    }

    /**
     * Both lists are cleared first, so calling this again rebuilds from scratch. With an empty
     * item list it only empties the root view. Otherwise it reads items 0 to count-1, so count=4
     * with three items throws IndexOutOfBoundsException at i=3.
     */
    public void initBeans(){
        listBigs.clear();
        listSmalls.clear();
        if(listItems.size()==0){
            am_root_linear.removeAllViews();
        }else{
            for(int i=0;i<count;i++){
                Map<String, Object> mapItem=listItems.get(i);
                // The preference is read again on every pass, so all items take whichever type is
                // stored when the loop runs.
                if(getListType().equals("big")){
                    BigCamearLayout bcLayout= new BigCamearLayout(cPlayUid,menuIndexFragment,mContext,mapItem,pos,i,zoneList,layoutControl);
                    listBigs.add(bcLayout);
                }else{
                    SmallCamearLayout scLayout= new SmallCamearLayout(mContext,menuIndexFragment,mapItem,zoneList,i,layoutControl);
                    listSmalls.add(scLayout);
                }
            }
            setType();
        }
    }

    /**
     * Removes the old views before adding the new ones, so repeated calls never leave duplicates.
     * It must run after initBeans has filled the list for the current type, or get(i) goes out of
     * range.
     */
    private void setType(){
        am_root_linear.removeAllViews();
        if(getListType().equals("big")){
            for(int i=0;i<count;i++){
                am_root_linear.addView(listBigs.get(i).getView());
            }
        }else{
            for(int i=0;i<count;i++){
                am_root_linear.addView(listSmalls.get(i).getView());
            }
        }
    }

    /**
     * Preference file "listtype", key "type". The default "big" means a fresh install shows large
     * layouts.
     */
    private String getListType(){
        SharedPreferences settingpreference = mContext.getSharedPreferences("listtype",0);
        String  type=settingpreference.getString("type", "big");
        return  type;
    }

    /**
     * Returns null instead of throwing when pos is outside listBigs, for example when the small
     * list type is active and listBigs is empty.
     */
    public BigCamearLayout getCameraLayout(int pos){
        BigCamearLayout layout=null;
        try {
            layout=listBigs.get(pos);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return layout;
    }

    public SmallCamearLayout getSCameraLayout(int pos){
    	SmallCamearLayout layout=null;
        try {
        	layout=listSmalls.get(pos);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return layout;
    }

    /**
     * Refreshes only the list that matches the current type. An exception from one layout is
     * printed, and the loop goes on to the next layout.
     */
    public void bindSDCardParams(){
        if(getListType().equals("big")){
            for(int i=0,n=listBigs.size();i<n;i++){
                try {
                    listBigs.get(i).getSystemParams();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }else{
            for(int i=0,n=listSmalls.size();i<n;i++){
                try {
                	listSmalls.get(i).getSystemParams();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static OnOtherOpCallBack getOnOtherOpCallBack() {
        return iOpCallBack;
    }

    public void setOtherOpCallBack(OnOtherOpCallBack tCallBack) {
        iOpCallBack = tCallBack;
    }
    /**
     * 接口回调
     * */
    public  interface OnOtherOpCallBack{
        //点击设置按钮时回调
        void onClickSetting(int pos, String uid, Intent cIntent);
    }



}
