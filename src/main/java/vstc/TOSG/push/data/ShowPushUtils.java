/*
 * Decides whether an incoming push message should be shown, and records each accepted message in a
 * local database so repeats can be filtered out. showPushMsg reads an "event" field from the
 * message's JSON, and the message goes to one of two stores. An "expire" event goes to the notify
 * store and is accepted. Any other event is checked against stored "time" values through a
 * PushDbHelper that is created on first use and shared by the singleton. The static check and
 * insert methods do a similar time lookup and write, but through the content provider table
 * instead of the helper.
 */
package vstc.TOSG.push.data;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import vstc.TOSG.widgets.recordsliderview.utils.JSONUtils;

public class ShowPushUtils {

	private static final String PROVIDER_NAME = "vstc.TOSG.push.PushContenProvider";

	public static ShowPushUtils ins;
	/**
	 * Channel codes; showPushMsg does not branch on these but on pushFlag values 0 to 4.
	 */
	public static int GE_TUI = 0x1001;
	public static int MQTT = 0x1002;
	public static int GOOGLE = 0x1003;
	/**
	 * Built from the Context of the first showPushMsg call and then kept for the life of the
	 * singleton.
	 */
	private PushDbHelper helper;

	/**
	 * Creates the shared instance lazily, checking again inside the class lock before constructing
	 * it.
	 */
	public static ShowPushUtils getIns() {
		if (ins == null) {
			synchronized (ShowPushUtils.class) {
				if (ins == null) {
					ins = new ShowPushUtils();
				}
			}
		}
		return ins;
	}

	/**
	 * Returns true when the message was stored and should be shown. Any pushFlag outside 0 to 4
	 * returns false without touching the database. An exception inside a branch is printed, and
	 * the result stays as it was, so it is false if the exception came before an insert.
	 */
	public boolean showPushMsg(Context context, int pushFlag, int alarm_type,
			String subString, String content) {
		boolean resultShow = false;
		try {
			// For flags 4 and 0, a time value already in the database always counts as a duplicate
			// and gives false.
			if (pushFlag == 4 ) {
				checkDbHelper(context);
				
				try {
					String event = JSONUtils.getString(subString, "event");
					if ("expire".equals(event)) {
						helper.insetNotify(event, subString, pushFlag,
								alarm_type, content);
						resultShow = true;
					} else {
						String time = JSONUtils.getString(subString, "time");
						if (!helper.isExit(time)) {
							helper.inset(time, subString, pushFlag, alarm_type,
									content);
							resultShow = true;
						} else {
							resultShow = false;
						}
					}

				} catch (Exception e) {
					e.printStackTrace();
				}

			}
			else if (pushFlag == 3 ) {
				
				checkDbHelper(context);
				
				try {
					String event = JSONUtils.getString(subString, "event");
					if ("expire".equals(event)) {
						helper.insetNotify(event, subString, pushFlag,
								alarm_type, content);
						resultShow = true;
					} else {
						String time = JSONUtils.getString(subString, "time");
						if (!helper.isExit(time)) {
							helper.inset(time, subString, pushFlag, alarm_type,
									content);
							resultShow = true;
						} else {
							// Flags 3, 1 and 2 let alarm_type 2 through even for a repeated time.
							// For example, flag 1 with a stored time gives true and a second row
							// for type 2, but false for type 1.
							if(alarm_type==2){
								helper.inset(time, subString, pushFlag, alarm_type,
										content);
							resultShow = true;}else{
							resultShow = false;}
						}
					}

				} catch (Exception e) {
					e.printStackTrace();
				}

			}
			else if (pushFlag == 0) {
				checkDbHelper(context);
				
				try {
					String event = JSONUtils.getString(subString, "event");
					if ("expire".equals(event)) {
						helper.insetNotify(event, subString, pushFlag,
								alarm_type, content);
						resultShow = true;
					} else {
						String time = JSONUtils.getString(subString, "time");
						if (!helper.isExit(time)) {
							helper.inset(time, subString, pushFlag, alarm_type,
									content);
							resultShow = true;
						} else {
							resultShow = false;
						}
					}

				} catch (Exception e) {
					e.printStackTrace();
				}

			} else if (pushFlag == 1) {
				checkDbHelper(context);
				
				try {
					String event = JSONUtils.getString(subString, "event");
					if ("expire".equals(event)) {
						helper.insetNotify(event, subString, pushFlag,
								alarm_type, content);
						resultShow = true;
					} else {
						String time = JSONUtils.getString(subString, "time");
						if (!helper.isExit(time)) {
							helper.inset(time, subString, pushFlag, alarm_type,
									content);
							resultShow = true;
						} else {
							if(alarm_type==2){
								helper.inset(time, subString, pushFlag, alarm_type,
										content);
							resultShow = true;}else{
							resultShow = false;}
						}
					}

				} catch (Exception e) {
					e.printStackTrace();
				}

			} else if (pushFlag == 2) {
				checkDbHelper(context);
				
				try {
					String event = JSONUtils.getString(subString, "event");
					if ("expire".equals(event)) {
						helper.insetNotify(event, subString, pushFlag,
								alarm_type, content);
						resultShow = true;
					} else {
						String time = JSONUtils.getString(subString, "time");
						if (!helper.isExit(time)) {
							helper.inset(time, subString, pushFlag, alarm_type,
									content);
							resultShow = true;
						} else {
							if(alarm_type==2){
								helper.inset(time, subString, pushFlag, alarm_type,
										content);
							resultShow = true;}else{
							resultShow = false;}
						}
					}

				} catch (Exception e) {
					e.printStackTrace();
				}

			}

			return resultShow;
		} catch (NullPointerException e) {
			return false;
		}
	}

	/**
	 * Only the first non-null assignment counts, so later calls with other contexts reuse the
	 * first helper.
	 */
	private void checkDbHelper(Context context) {
		if (helper == null) {
			helper = new PushDbHelper(context);
		}

	}

	/*********************
	 * content provider
	 ****************************/

	public static boolean check(Context context, String time) {
		ContentResolver resolver = context.getContentResolver();

		boolean isExit;

		// Fixed row path "/MSGTABLE/1". The time is passed only as a selection argument, with a
		// null selection string.
		String URL = "content://" + PROVIDER_NAME + "/MSGTABLE/" + 1;
		Uri CONTENT_URI = Uri.parse(URL);

		String[] filters = { time };

		Cursor mCursor = resolver.query(CONTENT_URI, null, null, filters, null);

		isExit = false;
		// A null cursor is treated the same as no match, so the method returns false.
		if (mCursor != null) {

			if (mCursor.getCount() > 0) {
				isExit = true;
			}
			mCursor.close();
		}

		return isExit;
	}

	public static void insert(Context context, String time, String content) {
		ContentResolver resolver = context.getContentResolver();

		// Same URI that check queries, so rows written here carry the "time" value check looks up.
		String URL = "content://" + PROVIDER_NAME + "/MSGTABLE/" + 1;
		Uri CONTENT_URI = Uri.parse(URL);

		ContentValues cvs = new ContentValues();
		cvs.put("time", time);
		cvs.put("content", content);

		resolver.insert(CONTENT_URI, cvs);
	}

}
