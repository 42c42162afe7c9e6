/*
 * Keeps camera scene-mode rows in a local SQLite table and reads them back per user. Each method
 * opens the database through the helper into the shared db field and closes it before returning.
 * Writes run in a transaction that is marked successful only after every row succeeds. Exceptions
 * are printed and swallowed, so a failed batch is rolled back without the caller being told.
 * Inserted row ids are written into each bean's _sId, the key that delete and update later use.
 */
package vstc.TOSG.db.scene;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;

import vstc.TOSG.bean.SceneModeBean;

public class SqlIteOperate {
	private DBHelper dbHelp;
	private SQLiteDatabase db;
	
	public SqlIteOperate(Context mContext) {
		dbHelp = new DBHelper(mContext);
	}
	
	public void insertSceneMode(ArrayList<SceneModeBean> listSceneModes) {
		db = dbHelp.getReadableDatabase();
		db.beginTransaction();
		
		try {
			SQLiteStatement sqlStatement = db.compileStatement(DBConfig.INSERT_SCENE_SQL);
			for (SceneModeBean smBean : listSceneModes) {
				sqlStatement.bindString(1, smBean.did);
				sqlStatement.bindString(2, "" + smBean.status);
				sqlStatement.bindString(3, "" + smBean.mode);
				sqlStatement.bindString(4, smBean.cameraName);
				sqlStatement.bindString(5, smBean.user);
				
				// Returns the new row id, or -1 on failure; it is narrowed to int and kept as the
				// bean's key.
				long _id = sqlStatement.executeInsert();
				smBean._sId = (int)_id;
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null) {
				db.endTransaction();
				db.close();
			}
		}
	}
	
	public void deleteSceneMode(ArrayList<SceneModeBean> listSceneModes) {
		db = dbHelp.getReadableDatabase();
		db.beginTransaction();
		
		try {
			SQLiteStatement sqlStatement = db.compileStatement(DBConfig.DELETE_SCENE_SQL);
			for (SceneModeBean smBean : listSceneModes) {
				// Rows are matched only by _sId, bound as text.
				sqlStatement.bindString(1, "" + smBean._sId);
				sqlStatement.executeUpdateDelete();
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null) {
				db.endTransaction();
				db.close();
			}
		}
	}
	
	public boolean updateSceneMode(SceneModeBean smBean) {
		long result;
		db = dbHelp.getReadableDatabase();
		db.beginTransaction();
		
		try {
			ContentValues cValues = new ContentValues();
			cValues.put(DBConfig.SCENE_STATUS, smBean.status);
			
			// Only the status column changes. True means at least one row matched, and the finally
			// block still runs after the return.
			result = db.update(DBConfig.SCENE_TABLE, cValues,
					DBConfig.SCENE_KEY_ID + "=" + smBean._sId, null);
			db.setTransactionSuccessful();
			
			if (result > 0) {
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
			db.close();
		}

		return false;
	}
	
	public ArrayList<SceneModeBean> selectSceneMode(String userId, HashMap<String, SceneModeBean> mapChecks) {
		ArrayList<SceneModeBean> listSceneModes = new ArrayList<SceneModeBean>();
		
		// A null or empty user id returns an empty list without opening the database.
		if (TextUtils.isEmpty(userId)) return listSceneModes;
		db = dbHelp.getReadableDatabase();
		Cursor cursor = db.rawQuery(DBConfig.SELECT_SCENE_SQL, new String[] {userId});
		try {
			while (cursor.moveToNext()) {
				SceneModeBean smBean = new SceneModeBean();
				int _sId = cursor.getInt(cursor.getColumnIndex(DBConfig.SCENE_KEY_ID));
				
				String sDID = cursor.getString(cursor.getColumnIndex(DBConfig.SCENE_DID));
				int sStatus = cursor.getInt(cursor.getColumnIndex(DBConfig.SCENE_STATUS));
				int sMode = cursor.getInt(cursor.getColumnIndex(DBConfig.SCENE_MODE));
				String sCameraName = cursor.getString(cursor.getColumnIndex(DBConfig.SCENE_CAMERA_NAME));
				String sUserId = cursor.getString(cursor.getColumnIndex(DBConfig.SCENE_USERID));
				
				smBean._sId = _sId;
				smBean.did = sDID;
				smBean.status = sStatus;
				smBean.mode = sMode;
				smBean.cameraName = sCameraName;
				smBean.user = sUserId;
				
				listSceneModes.add(smBean);
				// Filled as a side effect under did_mode, e.g. did "A1" with mode 2 gives "A1_2".
				// A duplicate key replaces the earlier bean here while the list keeps both.
				mapChecks.put(sDID + "_" + sMode, smBean);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			cursor.close();
			db.close();
		}
		
		return listSceneModes;
	}
}
