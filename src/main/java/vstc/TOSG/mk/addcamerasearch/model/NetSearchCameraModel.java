/*
 * Finds cameras on the LAN through BridgeService and LANCamera and turns newly reported ones into
 * a list of ids for the callback. Each accepted camera is stored in cameraList, and a pool of 10
 * threads fetches its snapshot before adding its id to cameraListView. A Timer ticks every 15 s:
 * from the first tick on, results are pushed to the callback, and at the fourth tick the search
 * stops. Binding either broadcasts the camera's details directly or first checks the password over
 * HTTP at the address stored for that camera. startSearch registers this object for results, and
 * relase shuts the pool down, so it belongs last.
 */
package vstc.TOSG.mk.addcamerasearch.model;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import vstc.TOSG.content.ContentCommon;
import vstc.TOSG.data.LANCamera;
import vstc.TOSG.data.LocalCameraData;
import vstc.TOSG.service.BridgeService;
import vstc.TOSG.utils.StringUtils;
import vstc.TOSG.utilss.LogTools;

public class NetSearchCameraModel implements INetSearchCameraModel,BridgeService.SearchResultface {
	String TAG=this.getClass().getName();
	private INetSearchCameraModelCallBack mModelCallBack;

	protected Timer timer = new Timer();
	/**
	 * Size of LANCamera.localCameraIp already processed; a result callback only does work when the
	 * shared list has grown past it.
	 */
	private int oldCameListSize = 0;
	/**
	 * Cameras accepted so far. It prevents adding the same camera twice and supplies the address
	 * and port that bindCamera uses.
	 */
	private List<Map<String, Object>> cameraList = new ArrayList<Map<String, Object>>();
	/**
	 * Copy-on-write because pool threads append to it while the same list object is handed to the
	 * UI callback.
	 */
	private List<String> cameraListView = new CopyOnWriteArrayList<String>();
	protected int timeMark = 0;
	private ExecutorService executorSnapt;
	/**
	 * When non-empty, only the camera with this id is accepted, and the search stops once it
	 * appears.
	 */
	private String jsonUid="";
	/**
	 * False until the first timer tick, so snapshot threads don't refresh the UI before
	 * sencondLater publishes the batch.
	 */
	protected boolean enableShowUI = false;
	protected Context mContext;
	
	public NetSearchCameraModel(Context mContext){
		this.mContext=mContext;
		executorSnapt = Executors.newFixedThreadPool(10);
	}
	@Override
	public void CallBackSearchResult(String strMac, String strName, String strDeviceID) {
		LogTools.d(TAG, "LANCameraSize"+LANCamera.localCameraIp.size());
		// Each time the list grows, the whole list is rescanned. For example, if it grows from 2
		// to 3 entries, all 3 are checked, and contains() keeps the first 2 from being queued
		// again.
		if (LANCamera.localCameraIp.size() > oldCameListSize) {
			if(mModelCallBack!=null){
				oldCameListSize = LANCamera.localCameraIp.size();
				for (Map<String, Object> m : LANCamera.localCameraIp) {
					// Entries whose id fails LocalCameraData.CheckCameraInfo are skipped.
					if (LocalCameraData.CheckCameraInfo((String) m.get("cameraid"))) {
						if (!StringUtils.isEmpty(jsonUid)) {
							String did = (String) m.get("cameraid");
							if (jsonUid.equals(did)) {
								if (!cameraList.contains(m)) {
									cameraList.add(m);
									executorSnapt.execute(new AddCameraRun(m));
									stopSearch();
								}
							}
						} else {
							if (!cameraList.contains(m)) {
								cameraList.add(m);
								executorSnapt.execute(new AddCameraRun(m));
							}
						}
					}
				}
			}
		}
	}
	@Override
	public void setINetSearchCameraModelCallBack(INetSearchCameraModelCallBack mINetSearchCameraModelCallBack) {
		mModelCallBack=mINetSearchCameraModelCallBack;
	}
	@Override
	public void startSearch() {
		BridgeService.setsearchResultInterface(this);
		LANCamera.startSearchLANCamera();
		// A cancelled Timer can't be rescheduled, so a fresh one is made. timeMark and
		// enableShowUI are reset so a repeated search gets a full new cycle.
		if(timer!=null){
			timer.cancel();
		}
		timer= new Timer();
		enableShowUI = false;
		timeMark = 0;
		// The first tick comes at 15 s, then one every 15 s, so the fourth tick, which ends the
		// search, lands at 60 s.
		timer.schedule(new MKTimerTask(), 15000, 15000);
	}

	@Override
	public void stopSearch() {
		BridgeService.setsearchResultInterface(null);
		LANCamera.stopSearchLanCamera();
		timer.cancel();
	}
	@Override
	public void relase() {
		executorSnapt.shutdownNow();
	}
	@Override
	public void bindCamera(String uid, String pwd) {
		// This literal password skips the HTTP check, and the camera is broadcast as bound at
		// once.
		if(pwd.equals("888888")) {
			bindCameraSuce(uid, "888888");
		}else{
			String ip="";
			int port=0;
			// The loop doesn't break, so if an id occurs more than once, the last matching entry's
			// address is used.
			for(int i=0; i<cameraList.size(); i++) {
				if(((String)cameraList.get(i).get("cameraid")).equals(uid)) {
					ip=(String)cameraList.get(i).get("camera_addr");
					port=(Integer) cameraList.get(i).get("camera_port");
				}
			}
			// An empty ip means the uid is not in cameraList; that case is reported with the same
			// wrong-password code.
			if(!ip.equals("")) {
				executorSnapt.execute(new checkLine(uid,ip,port,pwd));
			}else{
				bindCameraFial(uid,BINDFAIL_PWS_WRONG);
			}
		}
	}
	/**
	 * Runs on the timer thread and hands over the live list, not a snapshot of it.
	 */
	protected void sencondLater(){
		enableShowUI = true;
		if (cameraListView.size() > 0) {
			mModelCallBack.refreshCameList(cameraListView);
		}
	}
	/**
	 * Reads until end of stream, closes both streams, then decodes the bytes with the given
	 * charset.
	 */
	private String readData(InputStream inSream, String charsetName) throws Exception {
		ByteArrayOutputStream outStream = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len = -1;
		while ((len = inSream.read(buffer)) != -1) {
			outStream.write(buffer, 0, len);
		}
		byte[] data = outStream.toByteArray();
		outStream.close();
		inSream.close();
		return new String(data, charsetName);
	}
	/**
	 * setPackage keeps the broadcast inside this app; user is fixed to admin and camera_option to
	 * 1.
	 */
	private void bindCameraSuce(String uid,String pwd){
		Intent intent = new Intent();
		intent.setAction("object.ipcam.client.camerainforeceiver");
		intent.putExtra("camera_option", 1);
		intent.putExtra("camera_name", "\u7f51\u7edc\u6444\u50cf\u673a");
		intent.putExtra("cameraid", uid);
		intent.putExtra("camera_user", "admin");
		intent.putExtra("camera_pwd", pwd);
		intent.setPackage(mContext.getPackageName());
		mContext.sendBroadcast(intent);
		if(mModelCallBack!=null){
			mModelCallBack.bindSuc(uid);
		}
	}
	private void bindCameraFial(String uid,int reason){
		if(mModelCallBack!=null){
			mModelCallBack.bindFail(reason);
		}
	}
	class checkLine implements Runnable {
		private String did, ip, pwd;
		private int port;
		public checkLine(String m_did, String m_ip, int m_port, String m_pwd) {
			did = m_did;
			ip = m_ip;
			port = m_port;
			pwd = m_pwd;
		}
		public void run() {
			String path = "http://" + ip + ":" + port + "/get_camera_params.cgi/?user=admin&pwd=" + pwd;
			URL url;
			try {
				url = new URL(path);
				HttpURLConnection conn = (HttpURLConnection) url.openConnection();
				// Read and connect timeouts are both 2 s. A non-200 status, any exception, or a
				// body containing "Auth Failed" all count as a wrong password; any other 200 reply
				// binds.
				conn.setReadTimeout(2000);
				conn.setDoInput(true);
				conn.setRequestMethod("GET");
				conn.setRequestProperty("Accept-Charset", "utf-8");
				conn.setConnectTimeout(2000);
				if (conn.getResponseCode() == 200) {
					InputStream inSream = conn.getInputStream();
					String info = readData(inSream, "ascii");
					if (info.contains("Auth Failed")) {
						bindCameraFial(did, BINDFAIL_PWS_WRONG);
					} else {
						bindCameraSuce(did, pwd);
					}
				} else {
					bindCameraFial(did, BINDFAIL_PWS_WRONG);
				}
			} catch (Exception e) {
				bindCameraFial(did, BINDFAIL_PWS_WRONG);
			}
		}
	}
	class AddCameraRun implements Runnable {
		Map<String, Object> map;
		public AddCameraRun(Map<String, Object> map) {
			this.map = map;
		}
		public void run() {
			String uid = (String) map.get("cameraid");
			String ip = (String) map.get("camera_addr");
			int port = (Integer) map.get("camera_port");
			String pwd = "888888";
			String imagefilepath = ContentCommon.BASE_SDCARD_TEMP + uid + ".jpg";
			File f = new File(imagefilepath.replace("file://", ""));
			if (f.exists()) {
				f.delete();
			}
			try {
				String urlPath = "http://" + ip + ":" + port + "/snapshot.cgi?user=admin&pwd=" + pwd;
				URL url = new URL(urlPath);
				HttpURLConnection conn = (HttpURLConnection) url.openConnection();
				// Only the connect timeout is set here; the read uses the connection's default.
				conn.setConnectTimeout(3000);
				if (conn.getResponseCode() == 200) {
					LogTools.LogWe("pic 200");
					InputStream inSream = conn.getInputStream();
					File div = new File(Environment.getExternalStorageDirectory(), "eye4/temp");
					if (!div.exists()) {
						div.mkdirs();
					}
					File file = new File(div, uid + ".jpg");
					FileOutputStream outStream = new FileOutputStream(file);
					byte[] buffer = new byte[1024];
					int len = -1;
					while ((len = inSream.read(buffer)) != -1) {
						outStream.write(buffer, 0, len);
					}
					outStream.close();
					inSream.close();
				}
			} catch (Exception e) {
				LogTools.d(TAG, e.toString());
			} finally {
				// The id is added in finally, so an accepted camera is listed even when its
				// snapshot fetch fails. Before the first tick nothing is pushed here; sencondLater
				// publishes it instead.
				cameraListView.add(uid);
				if (mModelCallBack!= null && enableShowUI) {
					mModelCallBack.refreshCameList(cameraListView);
				}
			}
		}
	}
	/**
	 * Periodic search task: from the first tick on, found cameras are shown;
	 * on the fourth tick the search stops and a timeout is reported if nothing was found.
	 */
	class MKTimerTask extends TimerTask {
		public void run() {
			timeMark++;
			// Always true after the increment, so every tick publishes the current list.
			if (timeMark >= 1) {
				sencondLater();
			}
			if (timeMark >= 4) {
				// stopSearch cancels this same timer, so no fifth tick runs. A timeout is reported
				// only when no camera passed the filters.
				stopSearch();
				if(cameraList.size()<=0){
					mModelCallBack.outTimeSearch();
				}
			}
		}
	}
	
}
