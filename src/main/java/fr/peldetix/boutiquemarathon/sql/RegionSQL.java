/*
 * Reads regions (Z_PK and ZNOM from ZREGION) from the database managed by CourseSQLite. The
 * constructor prepares that database with createDataBase, and open() must then set db before
 * getAllRegion can query it.
 */
package fr.peldetix.boutiquemarathon.sql;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.io.IOException;

public class RegionSQL {
	public static final String TABLE_REGION = "ZREGION";

	private SQLiteDatabase db;

	private CourseSQLite courseSQLite;

	public RegionSQL(Context context) {
		courseSQLite = new CourseSQLite(context);
		try {
			courseSQLite.createDataBase();
		} catch (IOException ioe) {
			// An IOException from createDataBase becomes an unchecked Error, so a failed setup
			// aborts construction.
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
	public Cursor getAllRegion() {

		String sql = "SELECT " + "Z_PK, " 
				 + "ZNOM"
				+ " FROM " + TABLE_REGION + " ORDER BY ZPK,ZNOM ASC";
		Log.i("getCourse : ", sql);
		Cursor cRegion = db.rawQuery(sql, null);
		
		return cRegion;
	}


	
	public void onDestroy() {

	}

}
