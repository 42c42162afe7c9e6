/*
 * Stores and reads appointment time slots for a device in the SQLite table defined by
 * TimingDaoOpenTool. Each method gets a database from the helper created in the constructor, runs
 * one insert, delete or full-table query, and closes the database or cursor before returning. A
 * slot is identified by the device mac plus start hour, start minute, end hour, end minute and a
 * day value.
 */
package com.example.smartlife.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

import vstc.TOSG.bean.PulgTimeBean;

public class TimeDao {
	private Context mContext;
	private TimingDaoOpenTool openTool;
	private final static String TAG = "TimeDao";

	public TimeDao(Context context) {
		openTool = new TimingDaoOpenTool(context);
	}

	/**
	 * @Description 方法的职责详述：添加预约数据
	 */
	public void insertData(PulgTimeBean timeBean) {
		SQLiteDatabase database = openTool.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(openTool.MAC, timeBean.mac);
		values.put(openTool.STARTHOUR, timeBean.startHour);
		values.put(openTool.STARTMIN, timeBean.startmin);
		values.put(openTool.ENDHOUR, timeBean.endHour);
		values.put(openTool.ENDMIN, timeBean.endMin);
		values.put(openTool.DAY, timeBean.day);
		// insert returns the new row id, or -1 on failure, and that result is not checked here;
		// nothing checks for duplicates, so storing the same slot twice gives two rows.
		database.insert(openTool.TABLE_NAME, null, values);
		database.close();
	}

	/**
	 * @Description 方法的职责详述：删除预约数据
	 */
	public void delete(PulgTimeBean PulgTimeBean) {
		SQLiteDatabase database = openTool.getWritableDatabase();
		// Every column except _id must match, so all rows equal to the bean are removed at once,
		// including duplicates stored by insertData.
		String sql = "delete from time where mac=? and starthour = ? and startmin = ? and endhour = ? and endmin = ? and day = ?";
		Object[] bindArgs = { PulgTimeBean.mac, PulgTimeBean.startHour,
				PulgTimeBean.startmin, PulgTimeBean.endHour,
				PulgTimeBean.endMin, PulgTimeBean.day };
		database.execSQL(sql, bindArgs);
		database.close();
	}

	/**
	 * @Description 方法的职责详述：根据mac地址查询预约数据
	 */
	public ArrayList<PulgTimeBean> getAll(String mac) {
		SQLiteDatabase database = openTool.getWritableDatabase();
		ArrayList<PulgTimeBean> mList = new ArrayList<PulgTimeBean>();
		// All rows are read with no selection, and the mac filter is applied in Java below, so the
		// cost grows with the whole table, not with one device's slots.
		Cursor cursor = database.query(openTool.TABLE_NAME, null, null, null,
				null, null, null);
		while (cursor.moveToNext()) {
			String tabmac = cursor.getString(cursor.getColumnIndex("mac"));
			// A null mac argument matches no row, so the result is an empty list.
			if (tabmac.equals(mac)) {
				String startHour = cursor.getString(cursor
						.getColumnIndex(openTool.STARTHOUR));
				String startMin = cursor.getString(cursor
						.getColumnIndex(openTool.STARTMIN));
				String endHour = cursor.getString(cursor
						.getColumnIndex(openTool.ENDHOUR));
				String endMin = cursor.getString(cursor
						.getColumnIndex(openTool.ENDMIN));
				String day = cursor.getString(cursor.getColumnIndex(openTool.DAY));
				// The autoincrement _id is read back as text and set on the bean afterwards,
				// because the constructor takes only the six slot fields.
				String id = cursor.getString(cursor.getColumnIndex(openTool._ID));

				PulgTimeBean bean = new PulgTimeBean(mac, startHour, startMin,
						endHour, endMin, day);
				bean.id = id;
				mList.add(bean);
			}
		}
		if (cursor != null) {
			cursor.close();
		}
		return mList;
	}
}
