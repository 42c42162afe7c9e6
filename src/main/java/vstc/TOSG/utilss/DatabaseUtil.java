package vstc.TOSG.utilss;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Local store of the user's cameras and what hangs on them (NVS sensors, RZI infrared and zigbee
 * sub-devices, firmware upgrades found). One database file per login user (setDbName).
 * open() before use, close() after.
 */
public class DatabaseUtil {
	private static final int DATABASE_VERSION = 1;
	private static final String DEFAULT_DBNAME = "camera.db";

	private static final String TABLE_CAMERA = "camera";
	private static final String TABLE_SENSOR = "nvs_sensor";
	private static final String TABLE_RZI = "rzi_device";
	private static final String TABLE_RZI_ZIGBEE = "rzi_zigbee_device";
	private static final String TABLE_UPGRADE = "upgrade";

	/** column order is what callers read by index: 1 name, 2 did, 3 user, 4 pwd, 5 linktype, 6 status, 7 typezoom */
	private static final String CAMERA_SQL = "CREATE TABLE " + TABLE_CAMERA + " (_id INTEGER primary key autoincrement,"
			+ " name text, did text not null, user text, pwd text, linktype text default '0', status text default '0',"
			+ " typezoom integer default -1, push2 text default '', cameramac text default '');";
	/** 0 did, 1 id, 2 name, 3 type, 4..6 sensorid1..3 */
	private static final String SENSOR_SQL = "CREATE TABLE " + TABLE_SENSOR + " (did text not null, id integer,"
			+ " name text, type integer, sensorid1 integer, sensorid2 integer, sensorid3 integer);";
	private static final String RZI_SQL = "CREATE TABLE " + TABLE_RZI + " (_id INTEGER primary key autoincrement,"
			+ " did text not null, mac text, name text, type text);";
	private static final String RZI_ZIGBEE_SQL = "CREATE TABLE " + TABLE_RZI_ZIGBEE + " (_id INTEGER primary key autoincrement,"
			+ " did text not null, mark text, mac text, name text);";
	private static final String UPGRADE_SQL = "CREATE TABLE " + TABLE_UPGRADE + " (_id INTEGER primary key autoincrement,"
			+ " checkid integer, did text, localver text, serverver text, downserver text, filePath text, name text,"
			+ " user text, pwd text);";

	private final Context mCtx;
	private String dbName = DEFAULT_DBNAME;
	private int openCount;
	private DatabaseHelper mDbHelper;
	private SQLiteDatabase mDb;

	private static class DatabaseHelper extends SQLiteOpenHelper {
		DatabaseHelper(Context context, String name) {
			super(context, name, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL(CAMERA_SQL);
			db.execSQL(SENSOR_SQL);
			db.execSQL(RZI_SQL);
			db.execSQL(RZI_ZIGBEE_SQL);
			db.execSQL(UPGRADE_SQL);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}

	public DatabaseUtil(Context context) {
		mCtx = context;
	}

	/** Database file of the logged-in user; takes effect at the next open(). */
	public void setDbName(String name) {
		dbName = name;
	}

	public synchronized DatabaseUtil open() {
		if (openCount++ == 0) {
			mDbHelper = new DatabaseHelper(mCtx, dbName);
			mDb = mDbHelper.getWritableDatabase();
		}
		return this;
	}

	public synchronized void close() {
		if (openCount > 0 && --openCount == 0) {
			mDbHelper.close();
		}
	}

	public Cursor fetchAllCameras() {
		return mDb.query(TABLE_CAMERA, new String[] {"_id", "name", "did", "user", "pwd", "linktype", "status", "typezoom"},
				null, null, null, null, "_id");
	}

	public String fetchAllCamerasPush(String did) {
		return cameraColumn(did, "push2");
	}

	public String fetchAllCameraName(String did) {
		return cameraColumn(did, "name");
	}

	public String fetchAllCameraPwd(String did) {
		return cameraColumn(did, "pwd");
	}

	public Cursor getCameraMac(String did) {
		return mDb.query(TABLE_CAMERA, new String[] {"cameramac"}, "did=?", new String[] {did}, null, null, null);
	}

	public void addCamera(String name, String did, String user, String pwd) {
		ContentValues values = new ContentValues();
		values.put("name", name);
		values.put("did", did);
		values.put("user", user);
		values.put("pwd", pwd);
		mDb.insert(TABLE_CAMERA, null, values);
	}

	public void updateCamera(String did, String name, String user, String pwd) {
		ContentValues values = new ContentValues();
		values.put("name", name);
		values.put("user", user);
		values.put("pwd", pwd);
		mDb.update(TABLE_CAMERA, values, "did=?", new String[] {did});
	}

	public void deleteCamera(String did) {
		mDb.delete(TABLE_CAMERA, "did=?", new String[] {did});
	}

	public void updateCameraUser(String did, String user, String pwd) {
		ContentValues values = new ContentValues();
		values.put("user", user);
		values.put("pwd", pwd);
		mDb.update(TABLE_CAMERA, values, "did=?", new String[] {did});
	}

	public void updateCameraMac(String did, String mac) {
		ContentValues values = new ContentValues();
		values.put("cameramac", mac);
		mDb.update(TABLE_CAMERA, values, "did=?", new String[] {did});
	}

	public Cursor getAllNVSSensorFromDb() {
		return mDb.query(TABLE_SENSOR, new String[] {"did", "id", "name", "type", "sensorid1", "sensorid2", "sensorid3"},
				null, null, null, null, null);
	}

	public Cursor findRZIDev(String did) {
		return mDb.query(TABLE_RZI, new String[] {"mac", "name", "type"}, "did=?", new String[] {did}, null, null, "_id");
	}

	public Cursor findRZIZIGBEEDev(String did) {
		return mDb.query(TABLE_RZI_ZIGBEE, new String[] {"mark", "mac", "name"}, "did=?", new String[] {did}, null, null, "_id");
	}

	public void insertNeedUpgrade(ContentValues values) {
		mDb.insert(TABLE_UPGRADE, null, values);
	}

	public void delUpgrade() {
		mDb.delete(TABLE_UPGRADE, null, null);
	}

	private String cameraColumn(String did, String column) {
		Cursor cursor = mDb.query(TABLE_CAMERA, new String[] {column}, "did=?", new String[] {did}, null, null, null);
		String value = "";
		if (cursor.moveToFirst() && cursor.getString(0) != null) {
			value = cursor.getString(0);
		}
		cursor.close();
		return value;
	}
}
