/*
 * Loads every stored device when the object is constructed. It reads the mac column of the devices
 * table in _id order and closes the database. It then builds one OneDev per mac through
 * OneDev.getFromDatabase, which opens the database again for each one.
 */
package elle.home.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/** All the smart devices stored on this phone (table devices), read when it is created. */
public class AllDevInfo {
	public List<OneDev> devs = new ArrayList<OneDev>();

	public AllDevInfo(Context context) {
		// The macs are collected first so that the connection is closed before each
		// getFromDatabase call. A mac stored twice yields two objects, both filled from the first
		// matching row.
		List<Long> macs = new ArrayList<Long>();
		SQLiteDatabase db = new DataBaseHelper(context).getWritableDatabase();
		try {
			Cursor cursor = db.query("devices", new String[] { "mac" }, null, null, null, null, "_id");
			while (cursor.moveToNext()) {
				macs.add(cursor.getLong(0));
			}
			cursor.close();
		} finally {
			db.close();
		}
		for (long mac : macs) {
			devs.add(new OneDev().getFromDatabase(mac, context));
		}
	}
}
