/*
 * Reads the scene commands kept in the SQLite file scene.db, with one row per device command, and
 * returns them as OneSceneData objects. The nested OpenHelper creates the scene table the first
 * time the file is opened. getAll opens a readable database, converts every row in turn, and
 * closes both the cursor and the database before it returns.
 */
package com.example.smartlife.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import elle.home.database.OneSceneData;
import elle.home.publicfun.DataExchange;

import java.util.ArrayList;
import java.util.List;

/** The smart-home scenes: each row is one device command (mac, device name, function, data) of a scene. */
public class SceneDao {
	private final OpenHelper helper;

	private static class OpenHelper extends SQLiteOpenHelper {
		OpenHelper(Context context) {
			super(context, "scene.db", null, 1);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL("CREATE TABLE scene (_id INTEGER PRIMARY KEY AUTOINCREMENT, scenename TEXT, mac INTEGER, "
					+ "devname TEXT, funid INTEGER, command TEXT)");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}

	public SceneDao(Context context) {
		helper = new OpenHelper(context);
	}

	public List<OneSceneData> getAll(Context context) {
		List<OneSceneData> list = new ArrayList<OneSceneData>();
		SQLiteDatabase db = helper.getReadableDatabase();
		// This column order fixes the indexes 0 to 3 read below. scenename is not selected, so the
		// returned objects carry no scene name.
		Cursor c = db.rawQuery("SELECT mac, devname, funid, command FROM scene", null);
		try {
			while (c.moveToNext()) {
				OneSceneData one = new OneSceneData();
				one.mac = c.getLong(0);
				one.devname = c.getString(1);
				one.funid = c.getInt(2);
				// A NULL command stays null and is never passed to the converter; any other text
				// becomes bytes through DataExchange.dbStringToBytesNoSpace.
				one.commandData = c.isNull(3) ? null : DataExchange.dbStringToBytesNoSpace(c.getString(3));
				list.add(one);
			}
		} finally {
			// Closing in finally releases the cursor and the connection even when a row conversion
			// throws; in that case no list is returned.
			c.close();
			db.close();
		}
		return list;
	}
}
