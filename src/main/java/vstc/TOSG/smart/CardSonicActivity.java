/*
 * Shows a dialog listing the cameras passed in the intent as "listobj" and acts on the one the
 * user picks. A pick reaches setBack, which branches on that entry's "camera_type": type 2
 * broadcasts the camera's details and moves on to ScanAddInstructionActivity, and type 8 goes
 * through sendBindPw. sendBindPw starts checkLine on the thread pool, which posts its result into
 * the static backItems through setPPPPMsgNotifyData, and two seconds later autoBindHandler calls
 * setBindUid, which reads that result back with getType. When the check succeeds, GetVersion also
 * runs, and its result returns through updateVerHandler to rewrite "camera_version" in listObj.
 * finish clears the shared lists, cached pictures and image caches.
 */
package vstc.TOSG.smart;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

import vstc.TOSG.able.BindCameraCallBack;
import vstc.TOSG.activity.AAddNetCameraActivity;
import vstc.TOSG.activity.ALanNetSearchCameraDurationActivity;
import vstc.TOSG.activity.addcamera.ScanAddInstructionActivity;
import vstc.TOSG.activity.wirelessConfiguration.BindCameraDialog;
import vstc.TOSG.client.R;
import vstc.TOSG.content.ContentCommon;
import vstc.TOSG.data.LocalCameraData;
import vstc.TOSG.dialog.CustomProgressDialog;
import vstc.TOSG.service.BridgeService;
import vstc.TOSG.utils.MySharedPreferenceUtil;
import vstc.TOSG.utilss.LogTools;
import vstc.TOSG.utilss.SystemVer;

/**
 * Implements OnItemSelectedListener so that selecting a list row retargets strDID, ip and port to
 * that row's camera.
 */
public class CardSonicActivity extends Activity implements AdapterView.OnItemSelectedListener
{

	private static final String TAG1 = "addCamera-CardSonicActivity";
	private String TAG = getClass().getName();

	/**
	 * Static flag that is true from onCreate until finish; timeHandler only shows its toast and
	 * GetVersion only queries the camera while it is set.
	 */
	public static boolean isFinish = false;

	/**
	 * Static list of maps with "cameraid" and the result "camera_type", filled by
	 * setPPPPMsgNotifyData from pool threads, read by getType and emptied in finish; onCreate
	 * replaces it with a new list each time.
	 */
	public static List<Map<String, Object>> backItems;
	/**
	 * Sent as "camera_option"; it starts at 0xffff and is set to 1 before the first broadcast, so
	 * every broadcast from this class carries 1.
	 */
	private int Type = 0xffff;

	private Context context;
	private List<Map<String, Object>> listObj;
	private int position;
	private int cameraType;
	private int caremeNum;
	private BindCameraDialog bindCameraDialog;
	private CustomProgressDialog cProgressDialog;
	private FrameLayout mFrameLayout;
	/**
	 * Five worker threads run checkLine and GetVersion so that HTTP calls stay off the main
	 * thread.
	 */
	private ExecutorService executorService = Executors.newFixedThreadPool(5);

	/**
	 * Password chosen in the dialog, stored by setBack and read by sendBindPw.
	 */
	String mkpw = "";
	/**
	 * Created on the thread that builds the activity, so updateCameraVersion runs there even
	 * though GetVersion posts to it from pool threads.
	 */
	public Handler updateVerHandler = new Handler()
	{
		public void handleMessage(android.os.Message msg)
		{
			String did = msg.getData().getString("did");
			String ver = msg.getData().getString("ver");
			updateCameraVersion(did, ver);
		};
	};

	/**
	 * Handles the delayed message from sendBindPw; it binds only if the message's did still equals
	 * strDID, so a check for a camera the user has since moved away from is dropped.
	 */
	private Handler autoBindHandler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
				case 0:
					LogTools.LogWe("autoBindHandler0" + strDID + msg.obj);
					if (strDID.equals(msg.getData().getString("did")))
					{
						String did = msg.getData().getString("did");
						String pwd = msg.getData().getString("pwd");
						setBindUid(did, pwd);
					}
					break;
			}
		}
	};
	/**
	 * Fired five seconds after setBack sees type -1 or 0; the "no connect camera" toast is skipped
	 * if the activity has finished in the meantime.
	 */
	private Handler timeHandler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
				case 0:
					if (isFinish)
					{
						Toast.makeText(CardSonicActivity.this, getResources().getText(R.string.no_conntect_carema), Toast.LENGTH_LONG).show();
					}
					break;
			}
		}
	};

	private String strDID = null;
	private String pwd = "888888";
	/**
	 * Sent as "camera_user" in every add broadcast.
	 */
	private String camerauser = "admin";

	private String ip;
	private int port;

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Closes the progress dialog that the bind callback opened, so it does not outlive the
		// activity.
		if (cProgressDialog.isShowing())
		{
			cProgressDialog.cancel();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.addcaremathumb);
		isFinish = true;

		context = this;
		Intent it = new Intent();
		it.setClass(this, BridgeService.class);
		// Each map is expected to hold "cameraid", "camera_addr", "camera_port", "camera_type" and
		// "camera_version"; port and type are unboxed with (int) casts, so they must be Integers.
		listObj = (List<Map<String, Object>>) getIntent().getSerializableExtra("listobj");
		int background = getIntent().getIntExtra("background", 0);
		cameraType = getIntent().getIntExtra("camera_type", 0);
		backItems = new ArrayList<Map<String, Object>>();
		mFrameLayout = (FrameLayout) findViewById(R.id.card_fl);
		mFrameLayout.setBackgroundColor(getResources().getColor(R.color.theme_color));
		caremeNum = listObj.size();
		for (int i = 0; i < caremeNum; i++)
		{
			String versionMsg = (String) listObj.get(i).get("camera_version");
			String didMsg = (String) listObj.get(i).get("cameraid");
			if (SystemVer.isDoorBellVer(didMsg, versionMsg))
			{

			}

		}
		// Targets the first camera by default so that strDID, ip and port are set before any
		// selection; with an empty list they stay null and 0.
		if (caremeNum > 0)
		{
			strDID = (String) listObj.get(0).get("cameraid");
			port = (int) listObj.get(0).get("camera_port");
			ip = (String) listObj.get(0).get("camera_addr");
			LogTools.LogWe("tpe" + (int) listObj.get(0).get("camera_type"));
		}
		cProgressDialog = CustomProgressDialog.createDialog(this, 10000, null);

		bindCameraDialog = new BindCameraDialog(this, cameraType);
		bindCameraDialog.setBindCameraCallback(new BindCameraCallBack()
		{

			@Override
			public void bindCamera(int position, String did, String ip, int port, String cameraPwd, int clickType)
			{
				// 1: bind the selected camera, 2: go back
				if (clickType == 1)
				{
					cProgressDialog.show();
					LogTools.d(TAG, "position:"+position+",did:"+did+",ip:"+ip+",port:"+port);
					strDID = did;
					CardSonicActivity.this.ip = ip;
					CardSonicActivity.this.port = port;
					// Packs the list position in what and the password in obj, the shape that
					// setBack unpacks.
					Message msg = new Message();
					msg.what = position;
					msg.obj = cameraPwd;
					setBack(msg);
				} else if (clickType == 2)
				{
					goBack();
				}
			}
		});

		bindCameraDialog.setOnKeyListener(new DialogInterface.OnKeyListener()
		{

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
			{
				if (keyCode == KeyEvent.KEYCODE_BACK)
				{
					goBack();
				}
				// Returning false still lets the dialog run its default back handling after
				// goBack.
				return false;
			}

		});
		bindCameraDialog.showDialog(listObj);
	}

	private void goBack()
	{
		if (bindCameraDialog != null)
		{
			bindCameraDialog.cancelDialog();
		}
		Intent it = new Intent(CardSonicActivity.this, AAddNetCameraActivity.class);
		// CLEAR_TOP brings back an existing AAddNetCameraActivity in the task and drops the
		// activities above it.
		it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		it.putExtra("camera_type", cameraType);
		startActivity(it);
		overridePendingTransition(R.anim.out_to_right, R.anim.in_from_left);
		finish();
	}

	/**
	 * Every exit goes through here, both goBack and a successful add. It lowers isFinish, deletes
	 * the temp picture of each camera in backItems, empties backItems and clears the image
	 * loader's memory and disc caches.
	 */
	public void finish()
	{
		isFinish = false;
		int size = backItems.size();
		for (int i = 0; i < size; i++)
		{
			String strDID = (String) (backItems.get(i).get("cameraid"));
			// Each file deletion runs on its own thread so that file access does not delay
			// closing.
			new Thread(new deletePic(strDID)).start();
		}

		if (backItems != null)
		{
			backItems.clear();
		}
		ImageLoader.getInstance().clearMemoryCache();
		ImageLoader.getInstance().clearDiscCache();
		super.finish();
	}

	/**
	 * Called from checkLine on pool threads and synchronized on the activity. Params 0 and 1 are
	 * ignored; otherwise, for type 0, the id's entry is updated or appended. For example, an "Auth
	 * Failed" reply for camera A posts param 8, backItems gets {cameraid A, camera_type 8}, and
	 * getType("A") later returns 8.
	 */
	public synchronized void setPPPPMsgNotifyData(String did, String ip, int port, int type, int param)
	{
		LogTools.LogWe("setPPPPMsgNotifyData***" + did + "***" + strDID + "***" + type + "***" + param);
		if (param == 0 || param == 1)
		{
		} else if (type == 0)
		{
			if (updateCameraType(did, param))
			{

			} else
			{
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("camera_type", param);
				map.put("cameraid", did);
				backItems.add(map);
			}
		}
	}

	/**
	 * Acts only on passwords of six or more characters; a shorter one does nothing, so no check
	 * and no bind follow.
	 */
	private void sendBindPw()
	{
		String pw = mkpw;
		if (pw.length() >= 6)
		{
			// Keeps one pwdItems entry per id: an existing entry's password is replaced, otherwise
			// a new entry is added.
			if (updateCameraPwd(strDID, pw))
			{

			} else
			{
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("cameraid", strDID);
				map.put("camera_pwd", pw);
				pwdItems.add(map);
			}
			executorService.execute(new checkLine(strDID, ip, port, pw));
			Message msg = new Message();
			Bundle bundle = new Bundle();
			bundle.putString("did", strDID);
			bundle.putString("pwd", pw);
			msg.setData(bundle);
			msg.what = 0;
			// The two-second delay is the only wait for checkLine; if no result has been posted by
			// then, getType returns -1 and setBindUid shows the no-connection toast.
			autoBindHandler.sendMessageDelayed(msg, 2000);
		}
	}

	/**
	 * pos indexes listObj and must be within its range. A valid pick saves the camera's version,
	 * then either adds the camera at once (type 2), starts the password check (type 8), schedules
	 * a delayed toast (type -1 or 0), or shows the status toast for the other listed types.
	 */
	public synchronized void setBack(Message msg)
	{
		int pos = msg.what;
		mkpw = (String) msg.obj;
		position = pos;
		// Refuses to add more cameras once 64 are stored locally.
		if (LocalCameraData.listItems.size() >= 64)
		{
			Toast.makeText(getApplicationContext(), getString(R.string.add_camera_more64), 0).show();
		} else
		{

			int type = (int) listObj.get(pos).get("camera_type");
			String version = (String) listObj.get(pos).get("camera_version");
			String did = (String) listObj.get(pos).get("cameraid");
			MySharedPreferenceUtil.saveSystemVer(context, did, version);
			Log.e("传过来的版本", type + version);
			LogTools.e("传过来的版本" + type + version);
			if ((type == -1) || type == 0)
			{
				timeHandler.sendEmptyMessageDelayed(0, 5000);
			} else if (type == 2)
			{
				Intent in = new Intent();

				in.setAction("object.ipcam.client.camerainforeceiver");
				if (Type == 0xffff)
				{
					Type = 1;
				}
				in.putExtra("camera_option", Type);

				String name = "IPcam";
				if (SystemVer.isDoorBellVer(did, version))
				{
					MySharedPreferenceUtil.saveDoorFirst(context, true);
					// Takes the first unused name from net_doorname plus 1 to 99; for example, if
					// 1 and 2 are taken the name ends in 3, and if all 99 are taken the name stays
					// "IPcam".
					for (int a = 1; a < 100; a++)
					{
						if (!LocalCameraData.getCameraSameName(getString(R.string.net_doorname) + a))
						{
							name = getString(R.string.net_doorname) + a;
							break;
						}
					}
				} else
				{
					for (int a = 1; a < 100; a++)
					{
						if (!LocalCameraData.getCameraSameName(getString(R.string.net_carema) + a))
						{
							name = getString(R.string.net_carema) + a;
							break;
						}
					}
				}
				in.putExtra("camera_name", name);
				in.putExtra("cameraid", did);

				in.putExtra("camera_user", camerauser);

				// getCameraPwd returns "" when no password was recorded for this id, and the
				// default "888888" is sent in that case.
				String mpwd = getCameraPwd((String) listObj.get(pos).get("cameraid"));
				if (mpwd.equals(""))
				{
					in.putExtra("camera_pwd", "888888");
				} else
				{
					in.putExtra("camera_pwd", mpwd);
				}
				// setPackage limits the broadcast to receivers in this app.
				in.setPackage(getPackageName());
				sendBroadcast(in);

				Intent it = new Intent(this, ScanAddInstructionActivity.class);
				it.putExtra("startTask", 1);
				it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(it);
				overridePendingTransition(R.anim.out_to_right, R.anim.in_from_left);
				finish();
			} else if (type == 8)
			{
				sendBindPw();
			} else if (type == 3)
			{
				Toast.makeText(this, getResources().getText(R.string.pppp_status_connect_failed), Toast.LENGTH_LONG).show();
			} else if (type == 10)
			{
				Toast.makeText(this, getResources().getText(R.string.pppp_status_wrongpwd), Toast.LENGTH_LONG).show();
			} else if (type == 5)
			{
				Toast.makeText(this, getResources().getText(R.string.pppp_status_invalid_id), Toast.LENGTH_LONG).show();
			} else if (type == 7)
			{
				Toast.makeText(this, getResources().getText(R.string.pppp_status_connect_timeout), Toast.LENGTH_LONG).show();
			} else if (type == 6)
			{
				Toast.makeText(this, getResources().getText(R.string.device_not_on_line), Toast.LENGTH_LONG).show();
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			goBack();
		}
		return super.onKeyDown(keyCode, event);
	}

	Toast mbindToast = null;

	/**
	 * Runs on the main thread from autoBindHandler. getType reads what checkLine posted for this
	 * id: 2 adds the camera, 8 means the password was rejected, and -1 means nothing was posted.
	 */
	private void setBindUid(String did, String m_pwd)
	{
		// Reset so that a toast left from an earlier call is not shown again.
		mbindToast = null;
		if (LocalCameraData.listItems.size() >= 64)
		{
			Toast.makeText(getApplicationContext(), getString(R.string.add_camera_more64), 0).show();
		} else
		{

			int type = getType(did);
			// Uses the position stored by setBack; this version may already have been rewritten by
			// updateVerHandler, including "-1" or "-2".
			String version = (String) listObj.get(position).get("camera_version");
			Log.e("密码输入之后值", position + "<>" + type + "<>" + version);
			if (type == -1)
			{
				mbindToast = Toast.makeText(this, getResources().getText(R.string.no_conntect_carema), Toast.LENGTH_LONG);
			} else if (type == 2)
			{
				Intent in = new Intent();

				in.setAction("object.ipcam.client.camerainforeceiver");
				if (Type == 0xffff)
				{
					Type = 1;
				}
				in.putExtra("camera_option", Type);

				String name = "IPcam";
				MySharedPreferenceUtil.saveSystemVer(context, did, version);
				if (SystemVer.isDoorBellVer(did, version))
				{
					MySharedPreferenceUtil.saveDoorFirst(context, true);
					for (int a = 1; a < 100; a++)
					{
						if (!LocalCameraData.getCameraSameName(getString(R.string.net_doorname) + a))
						{
							name = getString(R.string.net_doorname) + a;
							break;
						}
					}
				} else
				{
					for (int a = 1; a < 100; a++)
					{
						if (!LocalCameraData.getCameraSameName(getString(R.string.net_carema) + a))
						{
							name = getString(R.string.net_carema) + a;
							break;
						}
					}
				}
				in.putExtra("camera_name", name);
				in.putExtra("cameraid", did);
				in.putExtra("camera_user", camerauser);
				in.putExtra("camera_pwd", m_pwd);
				in.setPackage(getPackageName());
				sendBroadcast(in);

				Intent it = new Intent(this, ScanAddInstructionActivity.class);
				it.putExtra("startTask", 1);
				it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(it);
				overridePendingTransition(R.anim.out_to_right, R.anim.in_from_left);
				finish();
			} else if (type == 8)
			{// pwd is wrong.
				mbindToast = Toast.makeText(this, getResources().getText(R.string.pppp_status_wrongpwd), Toast.LENGTH_LONG);

			} else if (type == 3)
			{
				mbindToast = Toast.makeText(this, getResources().getText(R.string.pppp_status_connect_failed), Toast.LENGTH_LONG);
			} else if (type == 9)
			{
				mbindToast = Toast.makeText(this, getResources().getText(R.string.pppp_status_connect_failed), Toast.LENGTH_LONG);
			} else if (type == 10)
			{
				mbindToast = Toast.makeText(this, getResources().getText(R.string.pppp_status_wrongpwd), Toast.LENGTH_LONG);
			} else if (type == 5)
			{
				mbindToast = Toast.makeText(this, getResources().getText(R.string.pppp_status_connect_timeout), Toast.LENGTH_LONG);
			} else if (type == 7)
			{
				mbindToast = Toast.makeText(this, getResources().getText(R.string.pppp_status_connect_timeout), Toast.LENGTH_LONG);
			} else if (type == 6)
			{
				mbindToast = Toast.makeText(this, getResources().getText(R.string.device_not_on_line), Toast.LENGTH_LONG);
			}
			if (mbindToast != null)
			{
				// Closes the progress dialog opened in the bind callback before showing the
				// failure toast; on success the dialog is left for onDestroy to close.
				runOnUiThread(new Runnable()
				{

					@Override
					public void run()
					{
						cProgressDialog.cancel();
						mbindToast.show();
					}
				});
			}
		}

	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
	{
		strDID = (String) listObj.get(position).get("cameraid");
		ip = (String) listObj.get(position).get("camera_addr");
		port = (int) listObj.get(position).get("camera_port");
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent)
	{
	}

	/**
	 * Per-activity list of {cameraid, camera_pwd}; getCameraPwd reads it when setBack adds a type
	 * 2 camera.
	 */
	private List<Map<String, Object>> pwdItems = new ArrayList<Map<String, Object>>();

	/**
	 * Returns true when the id was already in backItems and its type was overwritten, so the
	 * caller appends only new ids.
	 */
	private boolean updateCameraType(String did, int type)
	{
		boolean flag = false;
		int size = backItems.size();
		for (int i = 0; i < size; i++)
		{
			Map<String, Object> mapItem = backItems.get(i);
			String strDID = (String) mapItem.get("cameraid");
			if (did.equals(strDID))
			{
				mapItem.put("camera_type", type);
				flag = true;
				break;
			}
		}
		return flag;
	}

	/**
	 * Static so that other code can query a result; it returns -1 when the id has no entry.
	 */
	public static int getType(String did)
	{
		int type = -1;
		int size = backItems.size();
		for (int i = 0; i < size; i++)
		{
			Map<String, Object> mapItem = backItems.get(i);
			String strDID = (String) mapItem.get("cameraid");
			if (did.equals(strDID))
			{
				type = (Integer) mapItem.get("camera_type");
				break;
			}
		}
		return type;
	}

	private boolean updateCameraPwd(String did, String m_pwd)
	{
		boolean flag = false;
		int size = pwdItems.size();
		for (int i = 0; i < size; i++)
		{
			Map<String, Object> mapItem = pwdItems.get(i);
			String strDID = (String) mapItem.get("cameraid");
			if (did.equals(strDID))
			{
				mapItem.remove("camera_pwd");
				mapItem.put("camera_pwd", m_pwd);
				flag = true;
				break;
			}
		}
		return flag;
	}

	/**
	 * Replaces the matched entry's version in listObj; GetVersion sends "-1" for a non-200 reply
	 * and "-2" for an exception, and both are stored as the version.
	 */
	private boolean updateCameraVersion(String did, String type)
	{
		boolean flag = false;
		int size = listObj.size();
		for (int i = 0; i < size; i++)
		{
			Map<String, Object> mapItem = listObj.get(i);
			String strDID = (String) mapItem.get("cameraid");
			Log.e("vstp", did + "<>" + type + "****<>" + listObj.get(i));
			if (did.equals(strDID))
			{

				mapItem.remove("camera_version");
				Log.e("vstp", did + "<>" + type);
				mapItem.put("camera_version", type);
				Log.e("vstp", did + "<>" + type + "11111****<>" + listObj.get(i));
				flag = true;
				break;
			}
		}
		return flag;
	}

	/**
	 * Returns "" when no password was recorded for the id.
	 */
	private String getCameraPwd(String did)
	{
		String pwd = "";
		int size = pwdItems.size();
		for (int i = 0; i < size; i++)
		{
			Map<String, Object> mapItem = pwdItems.get(i);
			String strDID = (String) mapItem.get("cameraid");
			if (did.equals(strDID))
			{
				pwd = (String) mapItem.get("camera_pwd");
				break;
			}
		}
		return pwd;
	}

	/**
	 * Calls get_camera_params.cgi with user admin and the given password. A 200 reply containing
	 * "Auth Failed" posts param 8; any other 200 reply posts param 2 and queues GetVersion. Other
	 * status codes and exceptions post nothing, so getType stays -1.
	 */
	class checkLine implements Runnable
	{
		private String did;
		private String ip;
		private int port;
		private String pwd;

		public checkLine(String m_did, String m_ip, int m_port, String m_pwd)
		{
			did = m_did;
			ip = m_ip;
			port = m_port;
			pwd = m_pwd;
		}

		@Override
		public void run()
		{
			try
			{
				HttpGet httpGet = new HttpGet("http://" + ip + ":" + port + "/get_camera_params.cgi/?user=admin&pwd=" + pwd);
				HttpClient httpclient = new DefaultHttpClient();
				HttpResponse httpResponse = httpclient.execute(httpGet);
				if (httpResponse.getStatusLine().getStatusCode() == 200)
				{
					String strResult = EntityUtils.toString(httpResponse.getEntity());
					if (strResult.contains("Auth Failed"))
					{
						setPPPPMsgNotifyData(did, ip, port, 0, 8);
					} else
					{
						setPPPPMsgNotifyData(did, ip, port, 0, 2);
						executorService.execute(new GetVersion(did, ip, port, pwd));
					}
				}
			} catch (Exception e)
			{
				LogTools.LogWe("404");
			}
		}
	};

	/**
	 * Removes the camera's cached picture, BASE_SDCARD_TEMP plus did plus ".jpg", if it exists.
	 */
	class deletePic implements Runnable
	{
		private String did;

		private deletePic(String uid)
		{
			did = uid;
		}

		@Override
		public void run()
		{
			File f = new File(ContentCommon.BASE_SDCARD_TEMP + did + ".jpg");
			if (f.exists())
			{
				f.delete();
			}
		}
	}

	/**
	 * Reads sys_ver from get_status.cgi with a three-second connect timeout and sends it, or "-1"
	 * or "-2" on failure, to updateVerHandler; it does nothing once isFinish is false.
	 */
	class GetVersion implements Runnable
	{

		private String did;
		private String ip;
		private int port;
		private String pwd;

		public GetVersion(String m_did, String m_ip, int m_port, String m_pwd)
		{
			did = m_did;
			ip = m_ip;
			port = m_port;
			pwd = m_pwd;
		}

		@Override
		public void run()
		{
			if (isFinish)
			{

				try
				{
					String urlPath = "http://" + ip + ":" + port + "/get_status.cgi?user=admin&pwd=" + pwd;
					URL url = new URL(urlPath);
					HttpURLConnection conn = (HttpURLConnection) url.openConnection();
					conn.setConnectTimeout(3000);
					if (conn.getResponseCode() == 200)
					{

						HashMap<String, String> map = new HashMap<String, String>();
						String strResult = ALanNetSearchCameraDurationActivity.readData(conn.getInputStream(), "ascii");
						Log.e("字符串", did + "====" + strResult);
						// For example, the text var sys_ver="48.1";\r\n loses line breaks, "var ",
						// spaces and quotes to become sys_ver=48.1;, then splits on ';'. Each part
						// is cut at its last '=' into key and value; a part without '=' throws and
						// ends up sending "-2".
						String[] strs = strResult.replaceAll("[\n\r]", "").replace("var ", "").replace(" ", "").replace("\"", "").split(";");
						for (String string : strs)
						{
							map.put(string.substring(0, string.lastIndexOf("=")).toString(), string.substring(string.lastIndexOf("=") + 1).toString());
						}
						// If the reply has no sys_ver field, nothing is sent and the stored
						// version stays as it was.
						if (map.get("sys_ver") != null)
						{
							Message msg = new Message();
							Bundle bundle = new Bundle();
							bundle.putString("did", did);
							bundle.putString("ver", map.get("sys_ver"));
							msg.setData(bundle);
							updateVerHandler.sendMessage(msg);
						}
					} else
					{
						Message msg = new Message();
						Bundle bundle = new Bundle();
						bundle.putString("did", did);
						bundle.putString("ver", "-1");
						msg.setData(bundle);
						updateVerHandler.sendMessage(msg);
					}
				} catch (Exception e)
				{
					Message msg = new Message();
					Bundle bundle = new Bundle();
					bundle.putString("did", did);
					bundle.putString("ver", "-2");
					msg.setData(bundle);
					updateVerHandler.sendMessage(msg);
				}
			}
		}
	}
}
