/*
 * Defines the schema of the statistics store: when the base helper finds a new database it calls
 * onCreate, which creates one table holding each log entry's text and time.
 */
package com.taldatec.statistics.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.taldatec.statistics.convert.LKInAppTrack;
import com.taldatec.statistics.util.Logger;

public class DBHelper extends SDSQLiteOpenHelper {

	private static final int DATABASE_VERSION = 1;
	
	/**
	 * The same getDataBaseName() value names this table and the database file. SQLite fills in id
	 * on insert.
	 */
	public static final String CREATE_STATISTICS = "create table "+LKInAppTrack.getDataBaseName()+" (id integer primary key autoincrement, "
			+ "logdata TEXT NOT NULL, "
			+ "logtime long)"; 

	public DBHelper(Context context, String path) {
		super(context, path, LKInAppTrack.getDataBaseName(), null, DATABASE_VERSION);
		Logger.i("Chece logdata path: " + path);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(CREATE_STATISTICS);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db,
			int oldVersion, int newVersion) {

	}
}
