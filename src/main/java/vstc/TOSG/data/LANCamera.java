/*
 * Static store for LAN search results. It keeps a set of camera ids and a set of per-camera
 * address maps, filled through add and addIp. startSearchLANCamera empties both sets and then
 * starts the native search. stopSearchLanCamera clears the flag, so a later start can run again.
 */
package vstc.TOSG.data;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import vstc.TOSG.utilss.LogTools;

import vstc2.nativecaller.NativeCaller;

public class LANCamera {  

	public static Set<String> localCameraset = new HashSet<String>();  //局域网内搜索到的摄像机ID集合
	public static Set<Map<String, Object>> localCameraIp = new HashSet<Map<String, Object>>();
	public static boolean isSearching =false;
	

	
	public static void add(String did)
	{  
		localCameraset.add(did);
	}  
	
	/**
	 * Synchronized with itself only. Because maps compare by content, a second report with the
	 * same id, address, port and version adds nothing. camera_type and camera_new are always
	 * stored as 0.
	 */
	public synchronized static void addIp(String did,String ip,int port,String ver)
	{
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("cameraid", did);
		map.put("camera_addr", ip);
		map.put("camera_port", port);
		map.put("camera_type", 0);
		map.put("camera_new", 0);
		map.put("camera_version", ver);
		if(!localCameraIp.contains(map))
			localCameraIp.add(map);
	}
	
	
	public static void remove(String did)
	{  
		localCameraset.remove(did);  
	} 	  

	public static void clean()
	{  
		localCameraset.clear();
		LogTools.logW("clean Lancamera:"+localCameraset.toString());
	}

	public static void cleanIp()
	{
		localCameraIp.clear();
	}
	
	public static void startSearchLANCamera() {
		// The flag stops a second start from wiping results while a search is already running.
		if(isSearching==false)
		{
			isSearching = true;
			clean();
			cleanIp();
			NativeCaller.StartSearch();
		}
	}
	
	public static void stopSearchLanCamera(){
		isSearching = false;
		NativeCaller.StopSearch();
	}
	
	
	
}
