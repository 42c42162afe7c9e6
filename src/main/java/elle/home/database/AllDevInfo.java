/*
 * Reads every row of the devices table, in _id order, into devs at construction, each as a fully
 * filled OneDev.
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
		List<OneDev> rows = new ArrayList<OneDev>();
		SQLiteDatabase db = new DataBaseHelper(context).getWritableDatabase();
		try {
			Cursor cursor = db.query("devices", new String[] { "mac", "ismac32", "mac32" }, null, null, null, null, "_id");
			while (cursor.moveToNext()) {
				OneDev dev = new OneDev();
				dev.mac = cursor.getLong(0);
				dev.ismac32 = cursor.getInt(1) != 0;
				dev.mac32 = cursor.getString(2);
				rows.add(dev);
			}
			cursor.close();
		} finally {
			db.close();
		}
		// Each entry is filled from the first row with its mac (mac32 when ismac32 is set), so
		// rows sharing a key give copies of that one row.
		for (OneDev dev : rows) {
			devs.add(dev.getFromDatabase(dev.mac, context));
		}
	}
}
