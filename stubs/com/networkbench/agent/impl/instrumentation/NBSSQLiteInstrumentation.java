// Stand-in for the NBS monitoring agent's SQLite wrapper: passes straight to SQLiteDatabase.
package com.networkbench.agent.impl.instrumentation;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class NBSSQLiteInstrumentation {
	public static void execSQL(SQLiteDatabase db, String sql) {
		db.execSQL(sql);
	}

	public static int update(SQLiteDatabase db, String table, ContentValues values, String where, String[] args) {
		return db.update(table, values, where, args);
	}

	public static int delete(SQLiteDatabase db, String table, String where, String[] args) {
		return db.delete(table, where, args);
	}

	public static Cursor rawQuery(SQLiteDatabase db, String sql, String[] args) {
		return db.rawQuery(sql, args);
	}
}
