/*
 * Creates the scene table on first open and rebuilds it when the schema version changes.
 */
package vstc.TOSG.db.scene;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/** Opens scene_mode.db, the store of the cameras' alarm state per scene mode. */
public class DBHelper extends SQLiteOpenHelper {

	public DBHelper(Context context) {
		// The name and version come from DBConfig; raising the version makes the next open call
		// onUpgrade.
		super(context, DBConfig.DATABASE_NAME, null, DBConfig.DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(DBConfig.SCENE_TABLE_SQL);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// An upgrade drops the table, deleting every stored scene row, then recreates it empty.
		db.execSQL("DROP TABLE IF EXISTS " + DBConfig.SCENE_TABLE);
		onCreate(db);
	}
}
