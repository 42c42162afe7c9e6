/*
 * Reads the stored devices when getAllDev is called rather than at construction, using one
 * DataBaseHelper kept for the object's lifetime.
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
		List<Long> macs = new ArrayList<Long>();
		SQLiteDatabase db = helper.getReadableDatabase();
		try {
			// DISTINCT merges rows that share a mac, unlike AllDevInfo, so each mac yields exactly
			// one OneDev, filled by getFromDatabase from that mac's lowest-_id row.
			Cursor c = db.rawQuery("SELECT DISTINCT mac FROM devices ORDER BY _id", null);
			while (c.moveToNext()) {
				macs.add(c.getLong(0));
			}
			c.close();
		} finally {
			// The connection is closed before the loop because getFromDatabase opens its own
			// connection for each mac.
			db.close();
		}
		List<OneDev> devs = new ArrayList<OneDev>();
		for (long mac : macs) {
			devs.add(new OneDev().getFromDatabase(mac, context));
		}
		return devs;
	}
}
