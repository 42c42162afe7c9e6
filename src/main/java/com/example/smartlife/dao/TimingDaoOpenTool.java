/*
 * Defines the SQLite helper for the file time.db at schema version 1, with a single table named
 * time whose column names are exposed as constants for TimeDao. onCreate runs only when the
 * database file is first created.
 */
package com.example.smartlife.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class TimingDaoOpenTool extends SQLiteOpenHelper {

	/**
	 * These names must match the column names in the create statement in onCreate, since TimeDao
	 * builds ContentValues and reads cursor columns through them.
	 */
	public static final String TABLE_NAME = "time";
	public static final String STARTHOUR = "starthour";
	public static final String STARTMIN = "startmin";
	public static final String ENDHOUR = "endhour";
	public static final String ENDMIN = "endmin";
	public static final String DAY = "day";
	public static final String MAC = "mac";
	public final static String _ID = "_id";

	public TimingDaoOpenTool(Context context) {
		super(context, "time.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// All time and day fields are declared as text columns, which is why TimeDao reads them
		// back with getString.
		db.execSQL("create table time (_id integer primary key autoincrement,starthour  varchar(20) ,startmin  varchar(20),endhour  varchar(20),endmin  Ivarchar(20),day varchar(20),mac varchar(40))");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

}
