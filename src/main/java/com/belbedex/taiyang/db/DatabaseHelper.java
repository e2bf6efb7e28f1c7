/*
 * Opens the app's SQLite file through SQLiteOpenHelper at version 1 and, on first creation, builds
 * the person table with an autoincrement _id and three text columns.
 */
package com.belbedex.taiyang.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {
	private static final String DATABASE_NAME = "test.db";
	private static final int DATABASE_VERSION = 1;

	public DatabaseHelper(Context context) {
		// CursorFactory设置为null,使用默认值
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	// 数据库第一次被创建时onCreate会被调用
	@Override
	public void onCreate(SQLiteDatabase db) {
		String sql = "CREATE TABLE IF NOT EXISTS person("
				+ "_id INTEGER PRIMARY KEY AUTOINCREMENT, headImage VARCHAR ,area VARCHAR,name VARCHAR)";
		db.execSQL(sql);
	}

	// 如果DATABASE_VERSION值被改为2,系统发现现有数据库版本不同,即会调用onUpgrade
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// SQLiteOpenHelper calls this only when the stored database version is lower than
		// DATABASE_VERSION; it adds one column to the existing person table.
		String sql = "ALTER TABLE person ADD COLUMN other STRING";
		db.execSQL(sql);
	}
}
