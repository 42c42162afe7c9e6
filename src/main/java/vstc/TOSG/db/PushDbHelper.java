/*
 * Stores push messages in the SQLite file "push.db" as rows of a time string and raw JSON content,
 * and turns each inserted message into a notification. inset writes the row, closes the database
 * handle, then posts to the main thread, where the event, alert and time fields are read from the
 * JSON and passed to MessageReceiver. check and isExit look rows up by the time value, so callers
 * can test for a stored message before inserting.
 */
package vstc.TOSG.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import vstc.TOSG.receiver.MessageReceiver;
import vstc.TOSG.utilss.LogTools;
import vstc.TOSG.widgets.recordsliderview.utils.JSONUtils;

public class PushDbHelper extends SQLiteOpenHelper {
	private final String TABLE_NAME = "MSGTABLE";  
    private final String MSG_ID = "_id";  
    private final String MSG_ORDER = "time";  
    private final String MSG_CONTENT = "content"; 
    private Context context;
    private final int DATABASE_VERSION = 1;  
    public JSONObject jsonObject;
    /**
     * Columns returned by check and isExit; _id is only used for ordering.
     */
    private String[] selection = new String[] {MSG_ORDER,MSG_CONTENT };  
    public PushDbHelper(Context context) {  
        super(context, "push.db", null, 1);  
        this.context = context;
    }  
  
    @Override  
    public void onCreate(SQLiteDatabase db) {  
        String DATABASE_CREATE = "create table " + TABLE_NAME + " (" + MSG_ID  
                + " integer primary key autoincrement, " + MSG_ORDER  
                + " text not null, " + MSG_CONTENT + " text not null);";  
        db.execSQL(DATABASE_CREATE);  
    }  
  
    @Override  
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {  
        db.execSQL("DROP TABLE IF EXISTS titles");  
        onCreate(db);  
    }
    /**
     * Returns matching rows newest first, by highest _id; the caller owns the cursor and must
     * close it.
     */
    public Cursor check(String str){
    	SQLiteDatabase db = this.getReadableDatabase();
    	Cursor cursor = db.query(TABLE_NAME, selection, MSG_ORDER+" =?", new String[]{str}, null, null, MSG_ID+" DESC");
    	return cursor;
    }
    /**
     * True when at least one row has the given time value; the cursor is closed here before
     * returning.
     */
    public boolean isExit(String str){
    	boolean temp;
    	SQLiteDatabase db = this.getReadableDatabase();
    	Cursor cursor = db.query(TABLE_NAME, selection, MSG_ORDER+" =?", new String[]{str}, null, null, MSG_ID+" DESC");
    	
    	if(cursor!=null&&cursor.getCount()>0){
    		temp=true;
    	}else {
    		temp=false;
		}
    	if (cursor != null) {
    		cursor.close();
    	}
		LogTools.print("数据是否存在:"+temp);
    	return temp;
    }
    /**
     * Returns the row id from insert, which is -1 when the insert fails; the notification is still
     * posted either way.
     */
    public long inset(String order,String content)  
    {  
    	LogTools.e("PUSH", "inset---order="+order);
    	LogTools.e("PUSH", "inset---content="+content);
        SQLiteDatabase db = this.getReadableDatabase();  
        ContentValues newValues = new ContentValues();  
  
        newValues.put(MSG_ORDER, order);// 设置值  
        newValues.put(MSG_CONTENT, content);// 设置值  
  
        // Insert it into the database.  
        long row = db.insert(TABLE_NAME, null, newValues);  
        db.close();  
        showPush(content);
        return row;  
    }  
  
    
    private void showPush(final String content) {  
          // Posting to the main looper lets inset be called from any thread while the notification
          // is built on the UI thread.
          new Handler(Looper.getMainLooper()).post(new Runnable() {  
              @Override  
              public void run() {  
			
            	  final String[] arr = getMsgArr(content);
					if (arr == null) {
						return;
					}
					
					MessageReceiver.getXGPushNotification(context, content,arr[0],arr[1],arr[2]);

            	  } 
              });  
    }

	/**
	 * Returns {event, alert, time} only when all three fields are read as non-null; otherwise it
	 * returns null and showPush skips the notification.
	 */
	private String[] getMsgArr(final String content) {
		final String event = JSONUtils.getString(content,"event");
		final String alert = JSONUtils.getString(content,"alert");
		final String time = JSONUtils.getString(content,"time");
		String[] temp = null;
		if(event!=null&&alert!=null&&time!=null){
			LogTools.e("PUSH", "getMsgArr---event="+event);
			LogTools.e("PUSH", "getMsgArr---alert="+alert);
			LogTools.e("PUSH", "getMsgArr---time="+time);
			temp = new String[]{
				event,alert,time	
			};
		}
		return temp;
	}
	/**
	 * Deletes every stored message while keeping the table.
	 */
	public void clearData(){
		SQLiteDatabase db = getReadableDatabase();
		String sql = "delete from "+TABLE_NAME;
		db.execSQL(sql);
	}
	/**
	 * Gives callers direct access to the helper's database for their own queries.
	 */
	public SQLiteDatabase getDb() {
		SQLiteDatabase db = getReadableDatabase();
		return db;
	}

}
