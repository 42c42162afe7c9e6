/*
 * Opens the SQLite file smart_devices.db at version 1 and creates the devices table the first time
 * the file is opened. OneDev reads and writes the columns by name, and AllDevInfo, DevLocationInfo
 * and OneDev each create their own helper instance.
 */
package elle.home.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/** 智能单品数据库：表 devices，每行一个已添加的设备（见 OneDev） */
public class DataBaseHelper extends SQLiteOpenHelper {
	private static final String DB_NAME = "smart_devices.db";
	private static final int DB_VERSION = 1;

	public DataBaseHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// mac holds the 64-bit numeric id and mac32 the text id. ismac32 stores 0 or 1 to say
		// which one identifies the device.
		db.execSQL("CREATE TABLE devices (_id INTEGER PRIMARY KEY AUTOINCREMENT, devname TEXT, mac INTEGER, "
				+ "mac32 TEXT, ismac32 INTEGER, type INTEGER, ver INTEGER, locatename TEXT, shownum INTEGER, "
				+ "remoteip TEXT, remoteport INTEGER, username TEXT, password TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
