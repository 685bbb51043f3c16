/*
 * Lists race types (Z_PK and ZNOM from ZTYPECOURSE, ordered by Z_PK) from the database that
 * CourseSQLite prepares in the constructor. open() has to run before getAllTypeCourse, which
 * returns its cursor unclosed.
 */
package fr.peldetix.boutiquemarathon.sql;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.io.IOException;

public class TypeCourseSQL {
	public static final String TABLE_TYPECOURSE = "ZTYPECOURSE";

	private SQLiteDatabase db;

	private CourseSQLite courseSQLite;

	public TypeCourseSQL(Context context) {
		courseSQLite = new CourseSQLite(context);
		try {
			courseSQLite.createDataBase();
		} catch (IOException ioe) {
			// A failed createDataBase surfaces as an unchecked Error instead of the checked
			// IOException.
			throw new Error("Unable to create database");
		}

	}

	public void open() {
		db = courseSQLite.getWritableDatabase();
	}

	public void close() {
		db.close();
	}

	public SQLiteDatabase getBDD() {
		return db;
	}

	public Cursor getAllTypeCourse() {

		String sql = "SELECT " + "Z_PK, " 
				 + "ZNOM"
				+ " FROM " + TABLE_TYPECOURSE + " ORDER BY Z_PK ASC";
		Log.i("getTypeCourse : ", sql);
		Cursor cTypeCourse = db.rawQuery(sql, null);
		return cTypeCourse;
	}

	public void onDestroy() {

	}
}
