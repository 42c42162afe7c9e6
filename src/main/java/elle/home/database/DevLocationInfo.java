/*
 * Returns the stored devices as OneDev objects, one per distinct mac, ismac32 and mac32
 * combination in _id order, each filled from the database by getFromDatabase.
 */
package elle.home.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/** Reads the ELLE devices saved on the phone. */
public class DevLocationInfo {
	private final DataBaseHelper helper;

	public DevLocationInfo(Context context) {
		helper = new DataBaseHelper(context);
	}

	public List<OneDev> getAllDev(Context context) {
		List<OneDev> rows = new ArrayList<OneDev>();
		SQLiteDatabase db = helper.getReadableDatabase();
		try {
			Cursor c = db.rawQuery("SELECT DISTINCT mac, ismac32, mac32 FROM devices ORDER BY _id", null);
			while (c.moveToNext()) {
				OneDev dev = new OneDev();
				dev.mac = c.getLong(0);
				dev.ismac32 = c.getInt(1) != 0;
				dev.mac32 = c.getString(2);
				rows.add(dev);
			}
			c.close();
		} finally {
			db.close();
		}
		// The keys are gathered and the database is closed first; the filling loop then opens one
		// connection per device through getFromDatabase.
		List<OneDev> devs = new ArrayList<OneDev>();
		for (OneDev dev : rows) {
			devs.add(dev.getFromDatabase(dev.mac, context));
		}
		return devs;
	}
}
