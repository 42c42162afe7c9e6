/*
 * Keeps a process-wide, in-memory registry of cameras as string-keyed maps in static lists, with
 * side lists for push settings, server-side cameras, newly added IDs and online IDs. AddCamera and
 * newAddCamera append a row to listItemsTemp and rebuild listItems as its reverse, so both lists
 * hold the same map objects and the newest camera comes first. Most lookups and updates scan
 * listItems for the first row whose "cameraid" matches and edit it in place, so the change shows
 * through both lists. Link queries read "camera_type_link" values "1" and "2" and report
 * SmartZoneBean results or arming changes through two listeners held in static fields. Only three
 * update methods are synchronized; the rest read and write the shared lists without locking.
 */
package vstc.TOSG.data;

import android.graphics.drawable.Drawable;

import com.tencent.mm.sdk.platformtools.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import vstc.TOSG.bean.CameraParamsBean;
import vstc.TOSG.bean.SmartZoneBean;
import vstc.TOSG.utils.StringUtils;
import vstc.TOSG.utilss.LogTools;

import vstc2.nativecaller.NativeCaller;

/**
 *
 * 说明：这个类用来处理摄像机的数据
 *
 */
public class LocalCameraData
{
    /**
     * Listener told by UpdataSensorStatus when a camera's arming flag is written; while null, the
     * update still happens but no one is notified.
     */
    static LinkCameraStatusChangeInterfece linkCamerastatusInterface;
    /**
     * Receives the SmartZoneBean objects built by getLinkCamera and getCurrentLinkCamera; when
     * null, those methods only build and log the beans.
     */
    static LinkCameraDataInterface linkInterface;
    
    public static String TAG = "LocalCameraData";
    /** 临时存储列表数据 */
    public static ArrayList<Map<String, Object>> listItemsTemp = new ArrayList<Map<String,Object>>();
    /** 存储摄像机数据 */
    public static ArrayList<Map<String, Object>> listItems = new ArrayList<Map<String,Object>>();
    public static HashMap<String, Integer> DB1DOOR = new HashMap<String, Integer>();
    
    /**
     * Rows built by AddServiceCamera, kept apart from listItems and read only by isServiceCamera
     * and getServiceCameraStatus.
     */
    public static ArrayList<Map<String, Object>> serviceData = new ArrayList<Map<String,Object>>();	
    public static Map<String,String> ThirdLoginMap = new HashMap<String,String>();
    
    /**
     * Raw HashSet of names, so adding the same name twice keeps one entry.
     */
    public static Set<String> newAddCamera=new HashSet();
    /**
     * Raw list kept free of duplicates by addOnlineCamera's scan rather than by the collection
     * type.
     */
    public static ArrayList OnlineCamera=new ArrayList();
    /** 存储摄像机push的数据 */
    public static ArrayList<Map<String, Object>> pushMessage = new ArrayList<Map<String,Object>>();
    /**
     * Appends with no check for an existing entry, so one ID can appear more than once; the
     * getters then read the first entry while updateCameraPushStatus rewrites all of them.
     */
    public static void AddCameraPushInfo(String did,String push){
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("cameraid", did);
        map.put("camera_push", push);
        pushMessage.add(map);
    }
    
    /**
     * Case-sensitive exact match on the stored ID; the scan stops at the first hit.
     */
    public static boolean checkCameraInPush(String did){
        boolean isExist=false;
        for(int i=0;i<pushMessage.size();i++){
            String strdid = (String) pushMessage.get(i).get("cameraid");
            if(strdid.equals(did)){
                isExist=true;
                break;
            }
        }
        return isExist;
    }
    /**
     * Answers "0" when the ID has no push entry, so callers cannot tell a missing camera from one
     * stored as "0".
     */
    public static String getCameraPushStatus(String did){
        String push="0";
        for(int i=0;i<pushMessage.size();i++){
            String strdid = (String) pushMessage.get(i).get("cameraid");
            if(strdid.equals(did)){
                push=(String) pushMessage.get(i).get("camera_push");
                break;
            }
        }
        return push;
    }
    /**
     * Unlike most lookups here there is no break, so every entry with the ID is rewritten; an
     * unknown ID changes nothing and no entry is created, so AddCameraPushInfo must run first.
     */
    public static void updateCameraPushStatus(String did,String strPush){
        for(int i=0;i<pushMessage.size();i++){
            String strdid = (String) pushMessage.get(i).get("cameraid");
            if(strdid.equals(did)){
                pushMessage.get(i).put("camera_push", strPush);
            }
        }
    }
    
    /**
     * Stops the native session for each camera in listItems before emptying the lists; pushMessage
     * and DB1DOOR are left as they are.
     */
    public static void clearAllData(){
        int size = listItems.size();
        for (int i = 0; i < size; i++)
        {
            String did = (String) listItems.get(i).get("cameraid");
            // Times each StopPPPP call so the log shows how long the native stop blocked.
            long time1=System.currentTimeMillis();
            NativeCaller.StopPPPP(did);
            long time2=System.currentTimeMillis();
            LogTools.logW("time:"+(time2-time1));
        }
        listItems.clear();
        listItemsTemp.clear();
        serviceData.clear();
        ThirdLoginMap.clear();
        newAddCamera.clear();
        OnlineCamera.clear();
    }
    public static void newAddCamera(String name){
        newAddCamera.add(name);
		LogTools.LogWe("新增摄像 add:"+newAddCamera.toString());
    }
    public static void removeNewAddCamera(String name){
        newAddCamera.remove(name);
		LogTools.LogWe("新增摄像 romeve:"+newAddCamera.toString());
    }
    
    /**
     * The linear scan makes the list behave like a set: a name already present returns early and
     * is not added again.
     */
    public static void addOnlineCamera(String name){
        for(int i=0;i<OnlineCamera.size();i++){
            if(OnlineCamera.get(i).equals(name)){
                return;
            }
        }
        OnlineCamera.add(name);
    }
    public static void removeOnlineCamera(String name){
        // Resolves to ArrayList.remove(Object), which removes only the first equal element;
        // addOnlineCamera keeps at most one copy, so that is enough.
        OnlineCamera.remove(name);
    }
    /**
     * The size check is only a shortcut; an empty list gives false either way.
     */
    public static boolean queryOnlineCamera(String name){
        boolean isExist=false;
        if(OnlineCamera.size()!=0){
            for (int i = 0; i < OnlineCamera.size(); i++)
            {
                if(OnlineCamera.get(i).equals(name)){
                    isExist=true;
                    break;
                }
            }
        }
        return isExist;
    }
    /**
     * Walks the set and returns true on the first equal name; an empty set or an unknown name
     * gives false.
     */
    public static boolean queryIsNewCamera(String name){
        boolean exist=false;
        if(newAddCamera.size()!=0){
            Iterator it =newAddCamera.iterator();
            while (it.hasNext()){
                String chekname=(String) it.next();
                if(chekname.equals(name)){
                    exist=true;
                    return exist;
                }

            }
        }
        return exist;

    }
    /**
     * pppp_status is stored boxed as an Integer, which getServiceCameraStatus unboxes later.
     */
    public static void AddServiceCamera(String name,String did,String user,String pwd,int status,String push){
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("camera_name", name);
        map.put("cameraid", did);
        map.put("camera_user", user);
        map.put("camera_pwd", pwd);
        map.put("pppp_status", status);
        map.put("camera_push", push);
        serviceData.add(map);
    }


    public static boolean isServiceCamera(String did){
        boolean result=false;

        int size = serviceData.size();
        for (int i = 0; i < size; i++)
        {
            String strDID = (String) serviceData.get(i).get("cameraid");
            if(strDID.equals(did)){
                result=true;
                break;
            }
        }
        return result;
    }
    /**
     * Sets camera_source to "0" on the first matching row, which makes getCameraSource return
     * false for it afterwards.
     */
    public static void changeCameraSource(String did){

        LogTools.LogWe("切换为Eye4摄像机:"+did);
        int size = listItems.size();
        for (int i = 0; i < size; i++)
        {
            Map<String, Object> mapItem = listItems.get(i);
            String strDID = (String) mapItem.get("cameraid");
            if (strDID.equals(did))
            {
                mapItem.put("camera_source", "0");
                break;
            }
        }
    }
    /**
     * Counts rows whose link type is "1" and stops at the second one. It returns 0 for none, 2 for
     * exactly one and 1 for two or more; for link types "1","0","1" the count reaches 2 at the
     * third row, so the result is 1.
     */
    public static int getCameraSensorType(){
        int count=0;
        int type=0;
        int size = listItems.size();

        for (int j = 0; j < size; j++) {
            String linktype =(String) listItems.get(j).get("camera_type_link");
            if(linktype.equals("1")){
                count++;
                if(count>1)
                {

                    type=1;
                    break;
                }
            }
        }
        // Maps the count to the result; when the loop broke early, count is 2 and type keeps the 1
        // set inside the loop.
        if(count==0)
            type=0;
        else if(count==1)
            type=2;
        return type;

    }
    /**
     * Same mapping as getCameraSensorType, but rows with link type "2" count too; for "2","0" the
     * count is 1, so the result is 2.
     */
    public static int getCameraSensorTypes(){
        int count=0;
        int type=0;
        int size = listItems.size();
        for (int j = 0; j < size; j++) {
            String linktype =(String) listItems.get(j).get("camera_type_link");
            if(linktype.equals("1")||linktype.equals("2")){
                count++;
                if(count>1)
                {

                    type=1;
                    break;
                }
            }
        }
        if(count==0)
            type=0;
        else if(count==1)
            type=2;
        return type;

    }
    /**
     * Returns the live row of the first camera with link type "1", not a copy, so edits to it
     * change the registry; the result is null when there is none.
     */
    public static Map<String,Object> getLinkCameraInfo(){
        Map<String,Object> map=null;
        int size = listItems.size();
        for (int i = 0; i < size; i++)
        {
            Map<String, Object> mapItem = listItems.get(i);
             String linktype =(String) listItems.get(i).get("camera_type_link");
             if(linktype.equals("1")){
            	 map=mapItem;
            	 break;
             }
        	
        }
        return map;
    }
    /**
     * True when the matching row has link type "1" or "2"; the scan keeps going past rows with the
     * same ID but another type.
     */
    public static boolean getCameraIsLink(String did){
        boolean result=false;
        int size = listItems.size();
        for (int i = 0; i < size; i++)
        {
            Map<String, Object> mapItem = listItems.get(i);
            
            String linktype =(String) mapItem.get("camera_type_link");
            String strDID = (String) mapItem.get("cameraid");
            if(linktype.equals("1")&&strDID.equals(did)){
            	result=true;
            	return result;
            }else if(linktype.equals("2")&&strDID.equals(did)) {
                result = true;
                return result;
            }
            
            
        }
        return result;
    }
    /**
     * Narrower than getCameraIsLink: only link type "1" counts.
     */
    public static boolean getCameraIsLinks(String did){
        boolean result=false;
        int size = listItems.size();
        for (int i = 0; i < size; i++)
        {
            Map<String, Object> mapItem = listItems.get(i);

            String linktype =(String) mapItem.get("camera_type_link");
            String strDID = (String) mapItem.get("cameraid");
            if(linktype.equals("1")&&strDID.equals(did)){
                result=true;
                return result;
            }


        }
        return result;
    }
    /**
     * The list is new, but its elements are the registry's own maps, so changing one changes
     * listItems.
     */
    public static ArrayList<Map<String, Object>> getAllLinkCamera(){
        ArrayList<Map<String, Object>> list=new ArrayList<Map<String,Object>>();
        int size = listItems.size();
        for (int i = 0; i < size; i++)
        {
            Map<String, Object> mapItem = listItems.get(i);
             String linktype =(String) mapItem.get("camera_type_link");
             
             if(linktype.equals("1")){
            	 list.add(mapItem);
             }
            
        }
        return list;
    }
    /**
     * pppp_status is unboxed for every row before the ID test, so each row needs an Integer there.
     * There is no break, so each row with the ID sends one bean, and an empty or null s sends
     * nothing.
     */
    public static void getCurrentLinkCamera(String s){
        int size = listItems.size();
        for (int i = 0; i < size; i++) {
            Map<String, Object> mapItem = listItems.get(i);
            int status = (Integer) mapItem.get("pppp_status");

            String s_uid = (String) mapItem.get("cameraid");
            if (!StringUtils.isEmpty(s) &&s.equals(s_uid)){
                SmartZoneBean bean = new SmartZoneBean();
                bean.setId(s_uid);
                bean.setName((String) mapItem.get("camera_name"));
                bean.setSource(0);
                // The arming flag comes from camera_sensor_isaraming, which AddCamera and
                // newAddCamera start at 1 and UpdataSensorStatus changes later.
                bean.setisFlagstatus((Integer)mapItem.get("camera_sensor_isaraming"));
                bean.setEnFlag(0);
                bean.setStatus(status);

                if (linkInterface != null) {
                    LogTools.d("lock","getLinkCamera--LinkCamera : " + bean.toString());
                    linkInterface.LinkCamera(bean);
                }
            }
        }
    }
    /**
     * Sends one bean per camera with link type "1" or "2", calling the listener synchronously in
     * list order (newest first); without a listener the beans are only logged.
     */
    public static void getLinkCamera(){
        int size = listItems.size();
        for (int i = 0; i < size; i++)
        {
            Map<String, Object> mapItem = listItems.get(i);
             String linktype =(String) mapItem.get("camera_type_link");
             int status = (Integer) mapItem.get("pppp_status");
             if(linktype.equals("1")||linktype.equals("2")){
            	 SmartZoneBean bean =new SmartZoneBean();
            	 bean.setId((String) mapItem.get("cameraid")); 
            	 bean.setName((String) mapItem.get("camera_name"));
            	 bean.setSource(0);
            	 bean.setisFlagstatus((Integer)mapItem.get("camera_sensor_isaraming"));
            	 bean.setEnFlag(0);
            	 bean.setStatus(status);
                 LogTools.LogWe("LocalData bean:"+bean.toString());
                 if (linkInterface != null) {
                     LogTools.d("lock","getLinkCamera--LinkCamera : " + bean.toString());
                     linkInterface.LinkCamera(bean);
                 }
            	
             }
        }
    }
    
    /**
     * Clears the listener so the link scans stop delivering beans.
     */
    public static void setLinkCameraDataInterfaceToNull(){
    	linkInterface=null;
    }
    
    /**
     * Only one listener is kept; a new call replaces the previous one.
     */
    public static void setLinkCameraDataInterface(LinkCameraDataInterface ldi) {
    	linkInterface = ldi;
    }
    
    public interface LinkCameraDataInterface {
        void LinkCamera(SmartZoneBean bean);
    }
    
    /**
     * Writes the arming flag to the first row with the ID and passes the same value to the status
     * listener. It returns false, with no notification, when the ID is unknown or either ID is
     * null.
     */
    public static boolean UpdataSensorStatus(String did,int isAraming){
    	boolean result=false;
		for (int i = 0; i < listItems.size(); i++) {
			Map<String, Object> mapItem = listItems.get(i);
			String strDID = (String) mapItem.get("cameraid");
			if (strDID != null && did != null && did.equals(strDID)) {
				LogTools.LogWe("UpdataSensorStatus:"+did+",isAraming:"+isAraming);
				mapItem.put("camera_sensor_isaraming", isAraming);
				result = true;
				if(linkCamerastatusInterface!=null)
	                linkCamerastatusInterface.LinkCameraStatusChange(strDID, isAraming);
				break;
			}
		}
		return result;
    }
    /**
     * Only one status listener is kept; passing null turns notification off.
     */
    public static void setLinkCameraStatusChangeInterfece(LinkCameraStatusChangeInterfece lcs) {
    	linkCamerastatusInterface = lcs;
    }
    public interface LinkCameraStatusChangeInterfece {
        void LinkCameraStatusChange(String did,int isAraming);
    }
    /**
     * True only when the matching row's camera_source is "1", the value sourceIsFromNVS writes. An
     * unknown ID gives false, and a row whose source is null cannot be compared here.
     */
    public static boolean getCameraSource(String did){
    	boolean result = false;
    	 int size = listItems.size();
         for (int i = 0; i < size; i++)
         {
             Map<String, Object> mapItem = listItems.get(i);
             String strDID = (String) mapItem.get("cameraid");
             if (strDID != null && did != null && strDID.equals(did))
             {
                 if(((String) mapItem.get("camera_source")).equals("1"))
                	 result=true;
                 break;
             }
         }
         return result;
    }
    /**
     * Falls back to "Camera" only when no row matches; a matching row with a null name returns
     * null.
     */
    public static String getCameraName(String did){
    	String name = "Camera";
    	 int size = listItems.size();
         for (int i = 0; i < size; i++)
         {
             Map<String, Object> mapItem = listItems.get(i);
             String strDID = (String) mapItem.get("cameraid");
             if (strDID != null && did != null && strDID.equals(did))
             {
            	 name = (String)mapItem.get("camera_name");
                 break;
             }
         }
         return name;
    }
    /**
     * Exact, case-sensitive comparison, so "Door" and "door" count as different names.
     */
    public static boolean getCameraSameName(String name){
    	boolean result=false;
    	int size = listItems.size();
        for (int i = 0; i < size; i++) {
            Map<String, Object> mapItem = listItems.get(i);
            String strName = (String) mapItem.get("camera_name");
              if (strName != null && name != null && strName.equals(name)) {
                result = true;
                break;
            }
        }
        return result;
    }
    /**
     * Reads only serviceData. A stored status of 0 maps to 6 and any other status to 2, while an
     * unknown ID gives -1; for example, AddServiceCamera(..., 0, ...) followed by this call
     * returns 6.
     */
    public static int getServiceCameraStatus(String did){

        int size = serviceData.size();
        for (int i = 0; i < size; i++) {
            Map<String, Object> mapItem = serviceData.get(i);

            String strDID = (String) mapItem.get("cameraid");
          
            if (did != null && strDID != null && strDID.equals(did)) {
                int status = (Integer) mapItem.get("pppp_status");
                if(status == 0)
                    return 6;
        	    else
                    return 2;
            }
        }
        return -1;
    
    }

	/**
	 * Adds the camera only when CheckCameraInfo finds no case-insensitive duplicate in listItems;
	 * otherwise the call does nothing. New rows start with status -1, sensor arming 1, zoom -1 and
	 * zero SD counts.
	 */
	public static void AddCamera(String name,String did,String user,String pwd,String linktype,String source) {
    	
		boolean bCanAdd = CheckCameraInfo(did);

        if (bCanAdd) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("camera_snapshot", null);
            map.put("camera_name", name);
            map.put("cameraid", did);
            map.put("camera_user", user);
            map.put("camera_pwd", pwd);
            map.put("pppp_status", -1);
            map.put("camera_type_link", linktype);
            map.put("camera_type", 0);
            map.put("camera_sensor_isaraming", 1);
            map.put("camera_type_zoom", -1);
            map.put("camera_source", source);
            map.put("camera_serverstatus", 0);
            map.put("system_firm", null);
            map.put("sd_picture", 0);
            map.put("sd_video", 0);
            listItemsTemp.add(map);
            
            // Rebuilds listItems as the reverse of listItemsTemp, so the newest camera comes
            // first. After adding A and then B, listItemsTemp is [A, B] and listItems is [B, A];
            // any row that is in listItems but not in listItemsTemp is dropped here.
            listItems.clear();
            
            for (int i = (listItemsTemp.size() - 1); i >= 0; i--)
            {
                listItems.add(listItemsTemp.get(i));
            }
        }
    }
    /**
     * Same flow as AddCamera, but the row starts with status 1, link type "0", an empty source and
     * camera_version "0". It has no camera_snapshot or system_firm key, so reading them gives null
     * just as a stored null would.
     */
    public static void newAddCamera(String name,String did,String user,String pwd) {

        boolean bCanAdd = CheckCameraInfo(did);

        if (bCanAdd) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("camera_name", name);
            map.put("cameraid", did);
            map.put("camera_user", user);
            map.put("camera_pwd", pwd);
            map.put("pppp_status", 1);
            map.put("camera_type_link", "0");
            map.put("camera_type", 0);
            map.put("camera_sensor_isaraming", 1);
            map.put("camera_type_zoom", -1);
            map.put("camera_source", "");
            map.put("camera_version", "0");
            map.put("camera_serverstatus", 0);
            map.put("sd_picture", 0);
            map.put("sd_video", 0);
            listItemsTemp.add(map);

            listItems.clear();

            for (int i = (listItemsTemp.size() - 1); i >= 0; i--)
            {
                listItems.add(listItemsTemp.get(i));
            }
        }
    }
    /**
     * Returns the live row when found, or a new empty map when not, so callers never get null but
     * must check for keys.
     */
    public static  Map<String, Object> getMap(String did){
    	Map<String, Object> map = new HashMap<String, Object>();
    	int size = listItems.size();
        for (int i = 0; i < size; i++)
        {
           Map<String, Object> item = listItems.get(i);
           String strDID = (String) item.get("cameraid");
            if (did != null && strDID != null && strDID.equals(did))
            {
                map = item;
                break;
            }
        }
		return map;
    }
    /**
     * Answers "" for an unknown ID, which cannot be told apart from a stored empty password.
     */
    public static String getCameraPwd(String did) {
        String code = "";
        if (listItems != null && listItems.size() > 0) {
            for (int i = 0; i < listItems.size(); i++) {
                String strDID = (String) listItems.get(i).get("cameraid");
                if (strDID != null && did != null && strDID.equals(did)) {
                    code = (String) listItems.get(i).get("camera_pwd");
                    break;
                }
            }
        }
        return code;
    }

    /**
     * Answers "" for an unknown ID, in the same way as getCameraPwd.
     */
    public static String getCameraUser(String did) {
        String code = "";
        if (listItems != null && listItems.size() > 0) {
            for (int i = 0; i < listItems.size(); i++) {
                String strDID = (String) listItems.get(i).get("cameraid");
                if (strDID != null && did != null && strDID.equals(did)) {
                    code = (String) listItems.get(i).get("camera_user");
                    break;
                }
            }
        }
        return code;
    }

	/**
	 * True means the ID is not in listItems yet. The comparison ignores case, unlike most lookups
	 * here, so "ABC" blocks "abc".
	 */
	public static boolean CheckCameraInfo(String did) {
        boolean bRet = true;
        if (listItems != null && listItems.size() > 0) {
            for (int i = 0; i < listItems.size(); i++) {
                String strDID = (String) listItems.get(i).get("cameraid");
              
                if (strDID != null && did != null && strDID.equalsIgnoreCase(did)) {
                    bRet = false;
                    break;
                }
            }
        }
        return bRet;
    }
    
    /**
     * Same case-insensitive duplicate test as CheckCameraInfo, with an empty list giving true.
     */
    public static boolean CheckCameraID(String cameraid) {
        boolean bRet = true;
        if (listItems != null && listItems.size() > 0) {
            for (int i = 0; i < listItems.size(); i++) {
                String strDID = (String) listItems.get(i).get("cameraid");
              
                if (strDID != null && cameraid != null && strDID.equalsIgnoreCase(cameraid)) {
                    bRet = false;
                    break;
                }
            }
        }
        return bRet;
    }
    
    /**
     * Removes the ID from both lists; listItemsTemp must be edited too, or the next AddCamera
     * would rebuild listItems from it and bring the camera back.
     */
    public static void delCamera(String did) {
        if (listItems != null && listItems.size() > 0) {
            for (int i = 0; i < listItems.size(); i++) {
                String strDID = (String) listItems.get(i).get("cameraid");
                
                if (strDID != null && did != null && did.equals(strDID)) {
                	Log.i(TAG, "del:,i:" + i + "////" + did);
                    listItems.remove(i);
                }
            }
        }

        if (listItemsTemp != null && listItemsTemp.size() > 0) {
            for (int i = 0; i < listItemsTemp.size(); i++) {
                String strDID = (String) listItemsTemp.get(i).get("cameraid");
              
                if (strDID != null && did != null && did.equals(strDID)) {
                	Log.i(TAG, "del:,i:" + i + "////" + did);
                    listItemsTemp.remove(i);
                }
            }
        }
    }
    
    /**
     * Empties only listItems; listItemsTemp still holds every added row, so the next AddCamera or
     * newAddCamera restores them all.
     */
    public static void deleteListItems() {
        if (listItems != null && listItems.size() > 0) {
            // 从后往前删除，避免删除时跳过元素
            for (int i = listItems.size() - 1; i >= 0; i--) {
                listItems.remove(i);
            }
        }
    }
        
    /**
     * Changes only the first matching row, and an unknown ID is silently ignored.
     */
    public static void updateCameraInfo(String cameraid, String camera_name, String pwd) {
        int size = listItems.size();
        for (int i = 0; i < size; i++) {
            Map<String, Object> mapItem = listItems.get(i);
            String strDID = (String) mapItem.get("cameraid");
            
            if (cameraid != null && strDID != null && cameraid.equals(strDID)) {
                mapItem.put("camera_name", camera_name);
                mapItem.put("camera_pwd", pwd);
                break;
            }
        }
    }
    
    /**
     * Statuses below -1 are dropped without effect; -1 is the initial status that AddCamera
     * writes.
     */
    public static void upDateCameraStatus(String strDidTemp, int status) {
        if (status >= -1) {
            int size = listItems.size();
            for (int i = 0; i < size; i++) {
                Map<String, Object> mapItem = listItems.get(i);

                String strDID = (String) mapItem.get("cameraid");           
                if (strDidTemp != null && strDID != null && strDID.equals(strDidTemp)) {
                    mapItem.put("pppp_status", status);
                    break;
                }
            }
        }
    }
    
    /**
     * An unknown ID gives 0, and pppp_status is unboxed, so the matching row must hold an Integer.
     */
    public static int getCameraStatus(String strDidTemp) {
        Log.i(TAG, "getCameraStatus:" + strDidTemp);
        int size = listItems.size();
        for (int i = 0; i < size; i++) {
            Map<String, Object> mapItem = listItems.get(i);

            String strDID = (String) mapItem.get("cameraid");

            
            if (strDidTemp != null && strDID != null && strDID.equals(strDidTemp)) {
                int status = (Integer) mapItem.get("pppp_status");
                return status;
            }
        }
        return 0;
    }

    /**
     * Stores the SD-card picture count on the first matching row; an unknown ID is ignored.
     */
    public static void upDateCameraPictureNumber(String strDidTemp, int number) {
        int size = listItems.size();
        for (int i = 0; i < size; i++) {
            Map<String, Object> mapItem = listItems.get(i);

            String strDID = (String) mapItem.get("cameraid");
            
            if (strDidTemp != null && strDID != null && strDID.equals(strDidTemp)) {
                mapItem.put("sd_picture", number);
                break;
            }
        }
    }
    
    /**
     * Stores the SD-card video count in the same way as the picture count.
     */
    public static void upDateCameraVideoNumber(String strDidTemp, int number) {
        int size = listItems.size();
        for (int i = 0; i < size; i++) {
            Map<String, Object> mapItem = listItems.get(i);

            String strDID = (String) mapItem.get("cameraid");

            if (strDidTemp != null && strDID != null && strDID.equals(strDidTemp)) {
                mapItem.put("sd_video", number);
                break;
            }
        }
    }
    
    /**
     * The link type is kept as a String, because the link queries compare it with "1" and "2".
     */
    public static void upDateCameraDeviceTypeLink(String strDidTemp, String link) {
        int size = listItems.size();
        for (int i = 0; i < size; i++) {
            Map<String, Object> mapItem = listItems.get(i);

            String strDID = (String) mapItem.get("cameraid");
            
            if (strDidTemp != null && strDID != null && strDID.equals(strDidTemp)) {
                mapItem.put("camera_type_link", link);
                break;
            }
        }
    }    

    /**
     * Writes system_firm, the value getCameraSystemFrim reads back.
     */
    public static void upDateCameraSystemFrim(String strDidTemp, String systemFrim) {
        int size = listItems.size();
        for (int i = 0; i < size; i++) {
            Map<String, Object> mapItem = listItems.get(i);

            String strDID = (String) mapItem.get("cameraid");
                                 
            if (strDidTemp != null && strDID != null && strDID.equals(strDidTemp)) {
            	mapItem.put("system_firm", systemFrim);
                break;
            }
        }
    }
    
    /**
     * Renames only the first matching row; getCameraSameName can be used beforehand to detect a
     * clash.
     */
    public static void upDateCameraName(String strDidTemp, String name) {
        int size = listItems.size();
        for (int i = 0; i < size; i++) {
            Map<String, Object> mapItem = listItems.get(i);

            String strDID = (String) mapItem.get("cameraid");
           
            if (strDidTemp != null && strDID != null && strDID.equals(strDidTemp)) {
                mapItem.put("camera_name", name);
                break;
            }
        }
    }  
    
    /**
     * Gives null both for an unknown ID and for a row whose system_firm has never been set.
     */
    public static String getCameraSystemFrim(String strDidTemp) {
        int size = listItems.size();
        for (int i = 0; i < size; i++) {
            Map<String, Object> mapItem = listItems.get(i);

            String strDID = (String) mapItem.get("cameraid");

            if (strDidTemp != null && strDID != null && strDID.equals(strDidTemp)) {
            	String systemFrim =(String)mapItem.get("system_firm");
                return systemFrim;
            }
        }
        return null;
    }
    
    /**
     * Stores the Drawable in the row and reports whether a row with the ID existed.
     */
    public static boolean UpdateCameraImage(String cameraid, Drawable image) {
        int size = listItems.size();
        for (int i = 0; i < size; i++) {
            Map<String, Object> mapItem = listItems.get(i);
                        
            String strDID = (String) mapItem.get("cameraid");
            
            if (cameraid != null && strDID != null && cameraid.equals(strDID)) {
                mapItem.put("camera_snapshot", image);
                return true;
            }
        }
        return false;
    }
    
    /**
     * Returns whether a snapshot is stored, not a number: false for an unknown ID or a null
     * snapshot.
     */
    public static boolean getCameraSnapshotNumber(String did) {
        boolean value = false;

        int size = listItems.size();
        for (int i = 0; i < size; i++) {
            Map<String, Object> mapItem = listItems.get(i);
          
            String strDID = (String) mapItem.get("cameraid");
                     
            if (did != null && strDID != null && did.equals(strDID)) {
                Drawable snapshot = (Drawable) mapItem.get("camera_snapshot");
                
                if (snapshot != null) {
                    value = true;
                }
                break;
            }
        }
        return value;
    }

    /**
     * Has no break, so when several rows share the ID the last one's fields end up in the bean. An
     * unknown or null ID gives a freshly constructed bean that this method never filled in.
     */
    public static CameraParamsBean getCameraParams(String did){
    	CameraParamsBean camera = new CameraParamsBean();
    	
        for (int i = 0; i < listItems.size(); i++) {
            Map<String, Object> mapItem = listItems.get(i);           
            String strDID = (String) mapItem.get("cameraid");
            
            if (did != null && strDID != null && strDID.equals(did)) {
                String name = (String)mapItem.get("camera_name");
                String user = (String)mapItem.get("camera_user");
                String pwd =  (String)mapItem.get("camera_pwd");
                int status = (Integer)mapItem.get("pppp_status");
                
                camera.setDid(did);
                camera.setName(name);
                camera.setUser(user);
                camera.setPwd(pwd);
                camera.setStatus(status);                
            }
        }
    	
        return camera;
    }
    
    /**
     * Synchronized on the class, which orders it only against the other synchronized methods, not
     * against the unsynchronized ones that touch listItems.
     */
    public synchronized static boolean UpdataCameraServiceStatus(String did, int status) {
		boolean isOK = false;
		for (int i = 0; i < listItems.size(); i++) {
			Map<String, Object> mapItem = listItems.get(i);
			String strDID = (String) mapItem.get("cameraid");
			if (did != null && strDID != null && did.equals(strDID)) {
				mapItem.put("camera_serverstatus", status);
				isOK = true;
				break;
			}
		}
		return isOK;
	}
    
    /**
     * Same fields as updateCameraInfo, but it is synchronized and reports whether a row was found.
     */
    public synchronized static boolean UpdateCameraInfoFromNet(String did, String name, String pwd) {
		boolean isOK = false;
		for (int i = 0; i < listItems.size(); i++) {
			Map<String, Object> mapItem = listItems.get(i);
			String strDID = (String) mapItem.get("cameraid");
			if (did != null && strDID != null && did.equals(strDID)) {
				mapItem.put("camera_name", name);
				mapItem.put("camera_pwd", pwd);
				isOK = true;
				break;
			}
		}
		return isOK;
	}
    
	/**
	 * Writes the link type and zoom type together under the class lock, so other synchronized
	 * callers never see one without the other.
	 */
	public synchronized static boolean UpdataCameraDeviceType(String did, String link_type,int type_zoom) {
		boolean isOK = false;
		for (int i = 0; i < listItems.size(); i++) {
			Map<String, Object> mapItem = listItems.get(i);
			String strDID = (String) mapItem.get("cameraid");
			if (did != null && strDID != null && did.equals(strDID)) {
				mapItem.put("camera_type_link", link_type);
				mapItem.put("camera_type_zoom", type_zoom);
				isOK = true;
				break;
			}
		}
        return isOK;
    }
	
	/**
	 * Marks the camera as NVS-sourced and overwrites its name and password. It returns 2 for an
	 * unknown ID, 1 when the new password equals the old one and 0 otherwise; with stored "123"
	 * and pwd "123" the result is 1.
	 */
	public static int sourceIsFromNVS(String did,String name,String pwd) {

		int isOk = 2;
		int size = listItems.size();
		for (int i = 0; i < size; i++) {
			Map<String, Object> mapItem = listItems.get(i);
			String strDID = (String) mapItem.get("cameraid");
			// Read before the puts below, so the comparison uses the old password rather than the
			// one just written.
			String strPWD = (String) mapItem.get("camera_pwd");
			if (did != null && strDID != null && did.equals(strDID)) {
				mapItem.put("camera_name", name);
			    mapItem.put("camera_pwd", pwd);
			    mapItem.put("camera_source", "1");			    
			    isOk = strPWD.equals(pwd) ? 1 : 0;
				break;
			}
		}
		return isOk;
	}
	
	/**
	 * True only when the stored type actually changed; a matching row that already holds the same
	 * type gives false.
	 */
	public static boolean UpdataCameraType(String did, int type) {

		boolean isOK = false;
		int size = listItems.size();
		for (int i = 0; i < size; i++) {
			Map<String, Object> mapItem = listItems.get(i);
			String strDID = (String) mapItem.get("cameraid");
			if (strDID == null || did == null)
				continue;
			if (did.equals(strDID)) {
				int _type = (Integer) mapItem.get("camera_type");
				if (_type != type) {
					mapItem.put("camera_type", type);
					isOK = true;
				}
				break;
			}
		}
		return isOK;
	}

	/**
	 * Can change the camera's ID itself. The map is shared with listItemsTemp, so the new ID also
	 * appears there, and newDID is not checked against the IDs already listed.
	 */
	public static boolean UpdateCamera(String did, String name, String newDID,
			String user, String pwd) {

		boolean isOK = false;
		int size = listItems.size();
		for (int i = 0; i < size; i++) {
			Map<String, Object> mapItem = listItems.get(i);
			String strDID = (String) mapItem.get("cameraid");
			if (did == null || strDID == null)
				continue;
			if (did.equals(strDID)) {
				mapItem.put("camera_name", name);
				mapItem.put("cameraid", newDID);
				mapItem.put("camera_user", user);
				mapItem.put("camera_pwd", pwd);
				isOK = true;
				break;
			}
		}
		return isOK;
	}

}
