/*
 * Keeps the current account's stored scene entries in step with a list of cameras and groups them
 * by mode for display. For each camera it builds three SceneModeBean entries, one each for modes
 * 0, 1 and 2, and compares them with the rows that SqlIteOperate returns. It inserts entries that
 * have no stored row, deletes stored rows whose camera has gone, and gives matched entries their
 * stored id and a status checked against the stored one. getSceneModes returns the lists that
 * initSceneMode fills, so they are empty until it has run.
 */
package vstc.TOSG.db.scene;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;

import vstc.TOSG.bean.SceneModeBean;
import vstc.TOSG.bean.SmartZoneBean;
import vstc.TOSG.utils.MySharedPreferenceUtil;

public class SceneModeUtils {
	private Context mContext;
	
	/**
	 * Lists for modes 0, 1 and 2. Each initSceneMode call clears and refills them, and
	 * getSceneModes hands them out by reference.
	 */
	private ArrayList<SceneModeBean> listAtHomes;
	private ArrayList<SceneModeBean> listAwayHomes;
	private ArrayList<SceneModeBean> listSleeps;
	private SqlIteOperate sqlOperate;
	
	public SceneModeUtils(Context mContext) {
		listAtHomes = new ArrayList<SceneModeBean>();
		listAwayHomes = new ArrayList<SceneModeBean>();
		listSleeps = new ArrayList<SceneModeBean>();
		
		this.mContext = mContext;
		getSqliteOperate();
	}
	
	private void clearLists() {
		listAtHomes.clear();
		listAwayHomes.clear();
		listSleeps.clear();
	}
	
	/**
	 * Creates SqlIteOperate lazily and keeps it. If the constructor throws, the field stays null
	 * and the next call tries again, which is why initSceneMode checks it for null.
	 */
	private SqlIteOperate getSqliteOperate() {
		if (sqlOperate == null) {
			try {
				sqlOperate = new SqlIteOperate(mContext);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		
		return sqlOperate;
	}
	
	private void quickGroup(ArrayList<SceneModeBean> listSceneModeBean) {
		SceneModeBean smBean = null;
		
		for (int i = 0, c = listSceneModeBean.size(); i < c; i++) {
			smBean = listSceneModeBean.get(i);
			// A mode other than 0, 1 or 2 is not added to any list.
			switch (smBean.mode) {
			case 0:
				listAtHomes.add(smBean);
				break;
				
			case 1:
				listAwayHomes.add(smBean);
				break;
				
			case 2:
				listSleeps.add(smBean);
				break;
			}
		}
	}
	
	private SceneModeBean quickNewSceneModeBean(SmartZoneBean szBean, String userId, int status, int mode) {
		SceneModeBean smBean = new SceneModeBean();
		smBean.setDid(szBean.getId());
		smBean.setStatus(status);
		smBean.setMode(mode);
		smBean.setUser(userId);
		smBean.setCameraName(szBean.getName());
		
		return smBean;
	}
	
	private ArrayList<SceneModeBean> handlerCameraMsg(String userId, ArrayList<SmartZoneBean> listSmartZones) {
		ArrayList<SceneModeBean> listSceneModeBean = new ArrayList<SceneModeBean>();
		
		if (listSmartZones != null) {
			// one entry per mode: at home (off), away (on), sleep (on)
			for (int i = 0, c = listSmartZones.size(); i < c; i++) {
				// Example: two cameras give six entries, ordered camera one in modes 0, 1, 2, then
				// camera two in modes 0, 1, 2.
				listSceneModeBean.add(quickNewSceneModeBean(listSmartZones.get(i), userId, 0, 0));
				listSceneModeBean.add(quickNewSceneModeBean(listSmartZones.get(i), userId, 1, 1));
				listSceneModeBean.add(quickNewSceneModeBean(listSmartZones.get(i), userId, 1, 2));
			}
		}
		
		return listSceneModeBean;
	}

	public void initSceneMode(Context mContext, ArrayList<SmartZoneBean> listSmartZones) {
		this.mContext = mContext;
		getSqliteOperate();
		clearLists();
		// The lists are already cleared, so a null camera list or a missing SqlIteOperate leaves
		// all three modes empty.
		if (listSmartZones == null || sqlOperate == null) return;
		
		String userId = MySharedPreferenceUtil.getString(mContext, "accountname", "");
		
		ArrayList<SceneModeBean> listCHMsgs = handlerCameraMsg(userId, listSmartZones);
		HashMap<String, SceneModeBean> mapChecks = new HashMap<String, SceneModeBean>();
		// Also fills mapChecks; the lookups below expect its keys in the form did_mode, for
		// example did "A1" in mode 2 gives "A1_2".
		ArrayList<SceneModeBean> listSceneModes = sqlOperate.selectSceneMode(userId, mapChecks);
		
		SceneModeBean smBean = null, updateBean = null;
		String key;
		int count = listSceneModes.size();
		
		// With nothing stored for this user, every generated entry is inserted as new.
		if (count == 0) {
			insertSceneModeBean(listCHMsgs);
		} else {
			ArrayList<SceneModeBean> listNews = new ArrayList<SceneModeBean>();
			ArrayList<SceneModeBean> listOlds = new ArrayList<SceneModeBean>();
			
			for (int i = 0, c = listCHMsgs.size(); i < c; i++) {
				smBean = listCHMsgs.get(i);
				key = smBean.did + "_" + smBean.mode;
				// A match removes its key, so afterwards the map holds only stored rows that no
				// current camera matched.
				if ((updateBean = mapChecks.get(key)) != null) {
					// Copying the stored id lets later updates address the existing row.
					smBean._sId = updateBean._sId;
					if (!smBean.isStatus(updateBean.status))
						smBean.toggleStatus();
					mapChecks.remove(key);
				} else listNews.add(smBean);
			}
			
			if (listNews.size() != 0) insertSceneModeBean(listNews);
			
			// entries left in the map no longer have a matching camera
			for (SceneModeBean itemBean : mapChecks.values())
				listOlds.add(itemBean);
			
			if (listOlds.size() != 0) deleteSceneModeBean(listOlds);
		}
		
		// Grouping uses the generated entries, which now carry stored ids and adjusted statuses,
		// not the raw stored rows.
		quickGroup(listCHMsgs);
	}
	
	/**
	 * Any failure, including a null SqlIteOperate, is silently ignored.
	 */
	public void insertSceneModeBean(ArrayList<SceneModeBean> listSceneModes) {
		try {
			getSqliteOperate().insertSceneMode(listSceneModes);
		} catch (Exception e) {}
	}
	
	/**
	 * Any failure, including a null SqlIteOperate, is silently ignored.
	 */
	public void deleteSceneModeBean(ArrayList<SceneModeBean> listSceneModes) {
		try {
			getSqliteOperate().deleteSceneMode(listSceneModes);
		} catch (Exception e) {}
	}
	
	public boolean updateSceneModeBean(SceneModeBean smBean) {
		return updateSceneModeBean(smBean, true);
	}
	
	/**
	 * When isToggle is true, the in-memory status is flipped before the write and stays flipped
	 * even if the write throws or returns false.
	 */
	public boolean updateSceneModeBean(SceneModeBean smBean, boolean isToggle) {
		boolean updateSceneMode;
		try {
			if (isToggle) smBean.toggleStatus();
			updateSceneMode = getSqliteOperate().updateSceneMode(smBean);
		} catch (Exception e) {
			e.printStackTrace();
			updateSceneMode = false;
		}
		
		return updateSceneMode;
	}
	
	/**
	 * Returns the live list for the mode, or null for any value other than 0, 1 or 2.
	 */
	public ArrayList<SceneModeBean> getSceneModes(int sMode) {
		ArrayList<SceneModeBean> listSceneModes = null;
		
		switch (sMode) {
		case 0:
			listSceneModes = listAtHomes;
			break;
			
		case 1:
			listSceneModes = listAwayHomes;
			break;
			
		case 2:
			listSceneModes = listSleeps;
			break;
		}
		
		return listSceneModes;
	}
}
