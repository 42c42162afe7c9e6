/*
 * Reads, renames and deletes rows of the devices table, selected by mac and device name, through
 * one DataBaseHelper created per instance. Each write method opens a writable database and closes
 * it after its single statement.
 */
package elle.home.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class HelperBenond {
	private DataBaseHelper helper;

	public HelperBenond(Context context) {
		helper = new DataBaseHelper(context);
	}

  /**
   * Renames only rows whose mac and old name both match; if none match, nothing changes.
   */
  public void updataName(String name,String headTitle,String datatitletemp)
  {
  	// 获取可写的数据库。
  	SQLiteDatabase db = helper.getWritableDatabase();
  	db.execSQL("UPDATE devices SET devname = ? where mac = ? and devname = ?",
  			new Object[] { name, headTitle,datatitletemp });
  	db.close();
  }
  
  public String getDataName(String headTitle) {
  	String namedata = null;
  	SQLiteDatabase db = helper.getWritableDatabase();
  	Cursor cursor =db.rawQuery("select * from devices where mac=?", new String[] {headTitle });
  	// Keeps overwriting namedata, so the result is the last matching row's devname, or null if no
  	// row matches.
  	while (cursor.moveToNext()) {
  		namedata = cursor.getString(cursor.getColumnIndex("devname"));
      	  }
  	return namedata;
    	}
  
  public void delDev(String headTitle,String childTitle)
  {
  	SQLiteDatabase db = helper.getWritableDatabase();
  	// Deletes only the entry with this exact name under the mac.
  	db.execSQL("DELETE FROM devices WHERE mac = ? and devname = ?",new Object[]{headTitle,childTitle});
  	db.close();
  	
  }
  public void delInfraDev(String headTitle)
  {
  	SQLiteDatabase db = helper.getWritableDatabase();
  	// Removes every row for the mac, whatever its devname.
  	db.execSQL("DELETE FROM devices WHERE mac = ?",new Object[]{headTitle});
  	db.close();
  	
  }
}
