package vstc.TOSG.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import vstc.TOSG.bean.PlayBackBean;
import vstc.TOSG.data.RecoderDownInfo;
import vstc.TOSG.db.RecoderDownDBManager;
import vstc.TOSG.dialog.CustomProgressDialog;
import vstc.TOSG.mk.cameraplay.model.MediaPlayerModel;
import vstc.TOSG.service.BridgeService;
import vstc.TOSG.utilss.LogTools;
import vstc.TOSG.widgets.SurfaceViewLayout;

public class ITFPlayActivity extends Activity implements View.OnClickListener, CustomProgressDialog.OnTimeOutListener,
        BridgeService.PlayBackTFInterface, SurfaceViewLayout.MediaPlayViewCallBack, MediaPlayerModel.MediaPlayCallBack {
	private RecoderDownDBManager dbManager;
	private List<PlayBackBean> lists;
	private String strDid;

	private Handler mFileHandler;
	private void cleanExternalCache(Context context) {
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			deleteFilesByDirectory(context.getExternalCacheDir());
		}
	}

	private void cleanInternalCache(Context context) {
		deleteFilesByDirectory(context.getCacheDir());
	}

	private void deleteFilesByDirectory(File directory) {
		if (directory != null && directory.exists() && directory.isDirectory()) {
			for (File item : directory.listFiles()) {
				item.delete();
			}
		}
	}

	private class MyFileThread extends Thread{
		@Override
		public void run() {
			Looper.prepare();
			mFileHandler = new Handler(){
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					switch (msg.what) {
						case 1: {

							int msgRet = tfRecorderFileCheckUpdataDB();
							break;
						}
						case 2: {
							int msgRet = tfRecorderListCheckUpdataDB();
							break;
						}
						case 3: {

							Bundle msgUpdata = msg.getData();
							String name = msgUpdata.getString("name");
							LogTools.e("goplayer", "MyFileThread---name="+name);
							//根据日期及uid 实时更新DCIM下的列表ok状态
							updateCurentRecoderDBFile(name);
							break;
						}
						case 4:
						{
							int ret = firstUpdataDB();
							break;
						}
						case 5:
						{

							Bundle msgCacle = msg.getData();
							String nameCacle = msgCacle.getString("name");
							int cacleret = cacleUpdataFile(nameCacle);
							break;
						}
						case 6: {
							StartAudio();
							break;

						}
						case 7:
						{
							Bundle msgError = msg.getData();
							String uidError = msgError.getString("uid");
							String timeError = msgError.getString("time");
							int itfError = tfRecorderFileCheckError(uidError,timeError);
							break;
						}
						default:
							break;
					}
				}
			};
			Looper.loop();
		}
	}

	private String checkDBFileStautsForName(String name){
		//判断index列表看 是否uid中是否存在这个文件 存在但列表中的文件为ok状态 就返回ok
		if (dbManager != null) {
			dbManager.open();
		}
		List<RecoderDownInfo> recoders = new ArrayList<RecoderDownInfo>();
		recoders = dbManager.searchDataForUid(strDid);
		if (!recoders.isEmpty()) {
			for (RecoderDownInfo remoteRecoderDownInfo : recoders) {
			}
		}
		List<RecoderDownInfo> recoderL = new ArrayList<RecoderDownInfo>();
		recoderL = dbManager.searchDataForUidAndName(strDid,name);
		if (!recoderL.isEmpty()) {
			for (RecoderDownInfo remoteRecoderDownInfo : recoderL) {
				if(remoteRecoderDownInfo.status.equals("ok")){
					dbManager.close();
					return "ok";
				}
			}

		}
		dbManager.close();
		return "no";

		}
		//扫描DCIM目录中的mp4文件并写入数据库
		private int firstUpdataDB(){
			try {
				final File fDir = new File(Environment.getExternalStorageDirectory(),
						"DCIM/DemoRecorder");
				LogTools.saveLog("tf_play", "sqlite---firstUpdataDB---dbManager="+dbManager);
				if (dbManager != null) {
					dbManager.open();
					if(!fDir.exists())
					{
						LogTools.saveLog("tf_play", "sqlite---firstUpdataDB---dbManager.clearData");
						dbManager.clearData();
						dbManager.close();
					}
					else {
						final File files[] = fDir.listFiles();

						if (files == null) {
							LogTools.saveLog("tf_play", "sqlite---firstUpdataDB---dbManager.clearData");
							dbManager.clearData();
							dbManager.close();
						} else {

							ArrayList<RecoderDownInfo> strListAdd = new ArrayList<RecoderDownInfo>();
							for (int i = 0; i < files.length; i++) {
								final File mFile = files[i];
								if (mFile.isDirectory()) {

								} else {
									String fileName = mFile.getName();
									if (fileName.endsWith(".mp4")) {
										try {
											String timeSub = fileName.substring(
													fileName.indexOf("_") + 1,
													fileName.indexOf("."));
											String uidSub = fileName.substring(
													0,
													fileName.indexOf("_"));
											if (timeSub != null && uidSub != null) {
												RecoderDownInfo info = new RecoderDownInfo();
												info.uid = uidSub;
												info.name = timeSub;
												info.format = "mp3";
												info.status = "ok";
												strListAdd.add(info);
											}

										} catch (Exception e) {
											e.printStackTrace();
										}
									}

								}

							}
							LogTools.saveLog("tf_play", "sqlite---firstUpdataDB---dbManager.addRow");
							dbManager.addRow(strListAdd);
							List<RecoderDownInfo> recoders = new ArrayList<RecoderDownInfo>();
							LogTools.saveLog("tf_play", "sqlite---firstUpdataDB---dbManager.searchDataForUid");
							recoders = dbManager.searchDataForUid(strDid);
							if (!recoders.isEmpty()) {
								for (RecoderDownInfo remoteRecoderDownInfo : recoders) {
								}

							}

							dbManager.close();
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return 0;
	}
	//删除DCIM中当前uid和name对应的录像文件
	private int cacleUpdataFile(String name){
		final File fDir = new File(Environment.getExternalStorageDirectory(),
				"DCIM/DemoRecorder");
		LogTools.saveLog("tf_play","sqlite---cacleUpdataFile---dbManager="+dbManager);
		if (dbManager != null) {
			dbManager.open();
			if(!fDir.exists())
			{
				LogTools.saveLog("tf_play", "sqlite---cacleUpdataFile---dbManager.clearData");
				dbManager.clearData();
				dbManager.close();
				return -1;
			}
			else {
				final File files[] = fDir.listFiles();

				if (files == null) {
					LogTools.saveLog("tf_play", "sqlite---cacleUpdataFile---dbManager.clearData");
					dbManager.clearData();
					dbManager.close();
					return -1;
				} else {

					for (int i = 0; i < files.length; i++) {
						final File mFile = files[i];
						if (mFile.isDirectory()) {

						} else {
							String fileName = mFile.getName();
							if (fileName.endsWith(".mp4")) {
								try {
									String timeSub = fileName.substring(
											fileName.indexOf("_") + 1,
											fileName.indexOf("."));
									String uidSub = fileName.substring(
											0,
											fileName.indexOf("_"));

									if (uidSub.equals(strDid)&&(timeSub.equals(name))) {
										mFile.delete();
									}

								} catch (Exception e) {
									e.printStackTrace();
								}
							}


						}
					}
					dbManager.close();
					return 0;

				}
			}
		}
		return -1;
	}
	//根据DCIM中的录像文件更新数据库
	private int tfRecorderFileCheckUpdataDB(){

		//数据库和DCIM中都存在的记录更新状态为ok,其他记录删除,数据库中没有的文件也删除
		LogTools.saveLog("tf_play","sqlite---tfRecorderFileCheckUpdataDB---dbManager="+dbManager);
		if (dbManager != null) {
			dbManager.open();
			final File fDir = new File(Environment.getExternalStorageDirectory(),
					"DCIM/DemoRecorder");
			if(!fDir.exists())
			{
				LogTools.saveLog("tf_play", "sqlite---tfRecorderFileCheckUpdataDB---dbManager.clearData");
				dbManager.clearData();
				dbManager.close();
				return -1;
			}
			final File files[] = fDir.listFiles();
			if(files == null ){
				LogTools.saveLog("tf_play", "sqlite---tfRecorderFileCheckUpdataDB---dbManager.clearData");
				dbManager.clearData();
				dbManager.close();
				return -1;
			}
			//如果strNameGroupList为空，则删除数据库中该uid的记录
			List<String> strNameGroupList = new ArrayList<String>();
			for (int i = 0; i < files.length; i++) {
				final File mFile = files[i];
				if (mFile.isDirectory()) {

				} else {
					String fileName = mFile.getName();
					if (fileName.endsWith(".mp4")) {
						LogTools.saveLog("tf_play","ITFPlayActivity---tfRecorderFileCheckUpdataDB---fileName="+fileName);
						try {
							boolean status = fileName.contains("_");
							if (status) {


								String uidSub = fileName.substring(
										0,
										fileName.indexOf("_"));

								if(uidSub.equals(strDid))
								{
									strNameGroupList.add(fileName);
								}
							}
						} catch (Exception e) {
							LogTools.saveLog("tf_play","ITFPlayActivity---tfRecorderFileCheckUpdataDB---e="+e);
							e.printStackTrace();
						}
					}
				}
			}

			if(strNameGroupList.isEmpty())
			{

				LogTools.saveLog("tf_play", "sqlite---tfRecorderFileCheckUpdataDB---dbManager.delDataForUid");
				dbManager.delDataForUid(strDid);
				dbManager.close();
				return -1;
			}
			boolean isSearch = false;
			List<RecoderDownInfo> listsConfig = new ArrayList<RecoderDownInfo>();
			List<RecoderDownInfo> lists = new ArrayList<RecoderDownInfo>();
			LogTools.saveLog("tf_play", "sqlite---tfRecorderFileCheckUpdataDB---dbManager.searchDataForUid");
			listsConfig = dbManager.searchDataForUid(strDid);
			if(listsConfig.isEmpty())
			{
				for (int i = 0; i < files.length; i++) {
					final File mFile = files[i];
					if (mFile.isDirectory()) {

					} else {
						String fileName = mFile.getName();
						if (fileName.endsWith(".mp4")) {
							try {
								String timeSub = fileName.substring(
										fileName.indexOf("_") + 1,
										fileName.indexOf("."));
								String uidSub = fileName.substring(
										0,
										fileName.indexOf("_"));
								if (uidSub.equals(strDid)) {
									mFile.delete();
								}

							} catch (Exception e) {
								e.printStackTrace();
							}
						}


					}
				}
				dbManager.close();
				return -1;
			}
			else{
				for(RecoderDownInfo info:listsConfig)
				{
					for(String temp:strNameGroupList)
					{
						try {
							String timeSub = temp.substring(
									temp.indexOf("_") + 1,
									temp.indexOf("."));
							if(!info.name.equals(timeSub))
							{
								continue;
							}
							RecoderDownInfo mRecoderDownInfo = new RecoderDownInfo();
							mRecoderDownInfo.uid= strDid;
							mRecoderDownInfo.name = info.name;
							mRecoderDownInfo.format = "mp3";
							mRecoderDownInfo.status = "ok";
							dbManager.updateDataForUidAndName(strDid,info.name,mRecoderDownInfo);
							isSearch = true;
							break;
						} catch (Exception e) {
							e.printStackTrace();
						}

					}
					if(!isSearch)
					{
						dbManager.deleteDataForUidAndName(strDid,info.name);
					}
					isSearch = false;
				}

				for(String temp:strNameGroupList)
				{
					try {
						String timeSub = temp.substring(
								temp.indexOf("_") + 1,
								temp.indexOf("."));
						for(RecoderDownInfo info:listsConfig)
						{
							if(info.name.equals(timeSub))
							{
								isSearch = true;
								break;
							}
						}
						if (!isSearch) {
							clearFileForDcim(strDid,timeSub);
						}
						isSearch = false;
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
				List<RecoderDownInfo> listsConfigNew = new ArrayList<RecoderDownInfo>();
				listsConfigNew = dbManager.searchDataForUid(strDid);
				for(RecoderDownInfo info:listsConfigNew)
				{

				}
			}
			dbManager.close();
			return 0;
		}
		return -1;
	}

	private void tfRecorderCheck(String uid,String namePath){
		boolean isDelete=true;
		if (dbManager != null) {
			dbManager.open();
		}
		else{
			return;
		}
		try {
			final File fDir = new File(Environment.getExternalStorageDirectory(),
					"DCIM/DemoRecorder");
			if(!fDir.exists())
			{
				isDelete = true;
			}
			final File files[] = fDir.listFiles();
			if(files == null ){
				isDelete = true;
			}
			for (int i = 0; i < files.length; i++) {
				final File mFile = files[i];
				if (mFile.isDirectory()) {

				} else {
					String fileName = mFile.getName();

					if (fileName.endsWith(".mp4")) {
						try {
							String timeSub = fileName.substring(
									fileName.indexOf("_") + 1,
									fileName.indexOf("."));
							String uidSub = fileName.substring(
									0,
									fileName.indexOf("_"));
							if (uidSub.equals(uid)&& timeSub.equals(namePath)) {
								isDelete = false;
								break;

							}

						} catch (Exception e) {
							e.printStackTrace();
						}
					}

				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			isDelete = true;
		}
		//删除数据库列表里的uid,nameKey更新列表状态
		if (isDelete) {
			List<RecoderDownInfo> recoderDownInfo = new ArrayList<RecoderDownInfo>();
			recoderDownInfo = dbManager.searchDataForUidAndName(uid, namePath);
			if (!recoderDownInfo.isEmpty()) {
				dbManager.deleteDataForUidAndName(uid, namePath);
			}
		}
		dbManager.close();
	}
	//根据info列表更新数据库
	private int tfRecorderListCheckUpdataDB(){
		if (dbManager != null) {
			dbManager.open();
		}
		else{
			return -1;
		}
		boolean isSearch = false;
		List<RecoderDownInfo> listsConfig = new ArrayList<RecoderDownInfo>();
		List<RecoderDownInfo> lists = new ArrayList<RecoderDownInfo>();
		listsConfig = dbManager.searchDataForUid(strDid);

		if(listsConfig.isEmpty())
		{
			dbManager.close();
			return -1;
		}
		else{
			for(RecoderDownInfo info:listsConfig)
			{
				for(PlayBackBean temp:this.lists)
				{
					String curInfo = temp.getPath();
					String curTime = curInfo.substring(0, 14);
					if(!info.name.equals(curTime))
					{
						continue;
					}
					RecoderDownInfo mRecoderDownInfo = new RecoderDownInfo();
					mRecoderDownInfo.uid= strDid;
					mRecoderDownInfo.name = info.name;
					mRecoderDownInfo.format = "mp3";
					mRecoderDownInfo.status = "ok";
					dbManager.updateDataForUidAndName(strDid,info.name,mRecoderDownInfo);
					isSearch = true;
					break;
				}
				if(!isSearch)
				{
					dbManager.deleteDataForUidAndName(strDid,info.name);
					clearFileForDcim(strDid,info.name);
				}
				isSearch = false;
			}
			List<RecoderDownInfo> listsConfigNew = new ArrayList<RecoderDownInfo>();
			listsConfigNew = dbManager.searchDataForUid(strDid);
			for(RecoderDownInfo info:listsConfigNew)
			{

			}
		}
		dbManager.close();
		return 0;
	}
	//如果图像或者命令 错误时，删除DCIM文件中的MP4文件
	private int tfRecorderFileCheckError(String uid ,String time){
		if (dbManager != null) {
			dbManager.open();
			final File fDir = new File(Environment.getExternalStorageDirectory(),
					"DCIM/DemoRecorder");
			if(!fDir.exists())
			{
				dbManager.clearData();
				dbManager.close();
				return -1;
			}
			final File files[] = fDir.listFiles();
			if(files == null ){
				dbManager.clearData();
				dbManager.close();
				return -1;
			}
			List<RecoderDownInfo> recoders = new ArrayList<RecoderDownInfo>();
			recoders = dbManager.searchDataForUidAndName(uid,time);
			if (!recoders.isEmpty()) {
				for (RecoderDownInfo uidInfo : recoders) {
					dbManager.deleteDataForUidAndName(uid,time);
				}
			}
			for (int i = 0; i < files.length; i++) {
				final File mFile = files[i];
				if (mFile.isDirectory()) {

				} else {
					String fileName = mFile.getName();
					if (fileName.endsWith(".mp4")) {
						try {
							String timeSub = fileName.substring(
									fileName.indexOf("_") + 1,
									fileName.indexOf("."));
							String uidSub = fileName.substring(
									0,
									fileName.indexOf("_"));

							if (uidSub.equals(uid) && timeSub.equals(time)) {
								mFile.delete();
							}

						} catch (Exception e) {
							e.printStackTrace();
						}
					}

				}

			}
			dbManager.close();
			return 0;
		}
		return -1;
	}

	//删除DCIM中对应uid和时间的录像文件
	private int clearFileForDcim(String uid ,String nameTime){
		try {
			final File fDir = new File(Environment.getExternalStorageDirectory(),
					"DCIM/DemoRecorder");
			if(fDir.exists()) {
				final File files[] = fDir.listFiles();
				if (files != null) {

					for (int i = 0; i < files.length; i++) {
						final File mFile = files[i];
						if (mFile.isDirectory()) {

						} else {
							String fileName = mFile.getName();
							if (fileName.endsWith(".mp4")) {
								try {
									String timeSub = fileName.substring(
											fileName.indexOf("_") + 1,
											fileName.indexOf("."));
									String uidSub = fileName.substring(
											0,
											fileName.indexOf("_"));

									if (uidSub.equals(uid) && timeSub.equals(nameTime)) {
										mFile.delete();
									}

								} catch (Exception e) {
									e.printStackTrace();
								}
							}

						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	private void updateCurentRecoderDBFile(String curTime)
	{
		if (dbManager != null) {
			dbManager.open();
		}
		List<RecoderDownInfo> lists = new ArrayList<RecoderDownInfo>();
		lists = dbManager.searchDataForUidAndName(strDid,curTime);
		if(lists.isEmpty())
		{
			RecoderDownInfo info = new RecoderDownInfo();
			info.uid = strDid;
			info.status = "ok";
			info.name = curTime;
			info.format = "mp3";
			dbManager.add(info);
		}else
		{
			for (RecoderDownInfo remoteRecoderDownInfo : lists) {
				if(remoteRecoderDownInfo.name.equals(curTime))
				{
					RecoderDownInfo info = new RecoderDownInfo();
					info.uid = strDid;
					info.status = "ok";
					info.name = curTime;
					info.format = "mp3";
					dbManager.updateDataForUidAndName(strDid,remoteRecoderDownInfo.name,info);
				}
			}
		}
		dbManager.close();
	}
}
