/*
 * Opens the local SQLite database that stores saved account rows, and creates the accounts table
 * when the database file is first made.
 */
package com.taldatec.sea.login.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBOpenHelper extends SQLiteOpenHelper {
	private static final String DATABASE_NAME = "lksea_user.db";
	private static final int DATABASE_VERSION = 1;
	
	public DBOpenHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}
	
	//在第一次使用的时候执行建表
	@Override
	public void onCreate(SQLiteDatabase db) {
		// IF NOT EXISTS keeps the statement harmless if the table is already present; the declared
		// type long gives lastLoginTime numeric affinity in SQLite.
		String sql = "CREATE TABLE IF NOT EXISTS accounts(_id INTEGER PRIMARY KEY AUTOINCREMENT, account TEXT NOT NULL, password TEXT, type INTEGER, bindEmail INTEGER," +
			"lastLoginTime long)";
		db.execSQL(sql);
	}
	
	@Override
	public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
		
	}
}
