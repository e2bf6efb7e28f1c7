/*
 * Wraps the person table created by DatabaseHelper. The constructor opens one writable
 * SQLiteDatabase that the object keeps for its whole life, and every other method inserts,
 * updates, deletes or reads through it until closeDB closes it. query turns the cursor from
 * queryTheCursor into UserBean objects and closes that cursor itself.
 */
package com.belbedex.taiyang.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.belbedex.taiyang.model.UserBean;

import java.util.ArrayList;
import java.util.List;

public class DBManager {
	private DatabaseHelper helper;
	private SQLiteDatabase db;

	public DBManager(Context context) {
		helper = new DatabaseHelper(context);
		db = helper.getWritableDatabase();
	}

	/**
	 * add persons
	 * 
	 * @param persons
	 */
	public void add(List<UserBean> persons) {
		// All inserts share one transaction; setTransactionSuccessful is reached only if the whole
		// loop finishes, so an exception makes endTransaction roll back the entire batch. The null
		// first value lets SQLite assign the AUTOINCREMENT _id.
		db.beginTransaction();
		try {
			for (UserBean person : persons) {
				db.execSQL(
						"INSERT INTO person VALUES(null, ?,?,?)",
						new Object[] { person.headImage, person.area,
								person.name });
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * update the rows matching the person's headImage, area and name
	 * 
	 * @param person
	 */
	public void updateAge(UserBean person) {
		ContentValues cv = new ContentValues();
		db.update("person", cv, "headImage = ?", new String[] { person.headImage });
		db.update("person", cv, "area = ?", new String[] { person.area });
		db.update("person", cv, "name = ?", new String[] { person.name });
	}

	/**
	 * delete old person
	 * 
	 * @param person
	 */
	public void deleteOldPerson(UserBean person) {
		// These are three separate deletes, so a row is removed if any one of headImage, area or
		// name equals the person's value, not only rows that match all three.
		db.delete("person", "headImage = ?", new String[] { person.headImage });
		db.delete("person", "area = ?", new String[] { person.area });
		db.delete("person", "name = ?", new String[] { person.name });
	}

	/**
	 * query all persons, return list
	 * 
	 * @return List<UserBean>
	 */
	public List<UserBean> query() {
		ArrayList<UserBean> persons = new ArrayList<UserBean>();
		Cursor c = queryTheCursor();
		while (c.moveToNext()) {
			UserBean person = new UserBean();
			person.headImage = c.getString(c.getColumnIndex("headImage"));
			person.area = c.getString(c.getColumnIndex("area"));
			person.name = c.getString(c.getColumnIndex("name"));
			persons.add(person);
		}
		c.close();
		return persons;
	}

	/**
	 * query all persons, return cursor
	 * 
	 * @return Cursor
	 */
	public Cursor queryTheCursor() {
		// The caller owns the returned cursor and must close it, as query does.
		Cursor c = db.rawQuery("SELECT * FROM person", null);
		return c;
	}

	/**
	 * close database
	 */
	public void closeDB() {
		db.close();
	}
}
