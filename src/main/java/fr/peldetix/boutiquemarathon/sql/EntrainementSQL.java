/*
 * Stores and reads training sessions in table_entrainement of the boutiqueMarathon.db SQLite
 * database, and computes monthly and yearly statistics over them. A caller builds an instance and
 * calls open() to get the writable database held in db. It then inserts, updates, deletes or
 * queries, and finally calls close(); every other method uses db, so none works before open().
 * Each session's date and time is kept in TempsParcouru as the text of a java.sql.Timestamp, and
 * all period filters and groupings run SQLite strftime over that text. Methods returning a Cursor
 * hand it over still open, while those returning a single value or an Entrainement close their own
 * cursor.
 */
package fr.peldetix.boutiquemarathon.sql;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import fr.peldetix.boutiquemarathon.object.Entrainement;

import java.sql.Timestamp;

public class EntrainementSQL {

	/**
	 * TypeChaussureSQL passes the same file name and version to the same helper class, so both
	 * classes work on one database file.
	 */
	private static final String NOM_BDD = "boutiqueMarathon.db";

	public static final String TABLE_ENTRAINEMENT = "table_entrainement";

	/**
	 * Positions read by getEntrainement; they hold only if the table declares its columns in this
	 * order, because its query passes an empty column array, which Android turns into a select of
	 * every column.
	 */
	public static final int NUM_ENT_COL_ID = 0;
	public static final int NUM_ENT_COL_TYPE = 1;
	public static final int NUM_ENT_COL_TEMPS_PARCOURU = 2;
	public static final int NUM_ENT_COL_KM_PARCOURU = 3;
	public static final int NUM_ENT_COL_FREQ_CARDIAQUE = 4;
	public static final int NUM_ENT_COL_TEMPS = 5;
	public static final int NUM_ENT_COL_TEMPERATURE = 6;
	public static final int NUM_ENT_COL_SENSATION = 7;
	public static final int NUM_ENT_COL_CHAUSSURE = 8;
	public static final int NUM_ENT_COL_VENT = 9;
	public static final int NUM_ENT_COL_DENIVELE = 10;
	public static final int NUM_ENT_COL_COMMENTAIRE = 11;

	public static final String ENT_COL_ID = "Id";

	public static final String ENT_COL_TYPE = "Type";
	public static final String ENT_COL_TEMPS_PARCOURU = "TempsParcouru";
	public static final String ENT_COL_KM_PARCOURU = "KmParcouru";
	public static final String ENT_COL_FREQ_CARDIAQUE = "FreqCardiaque";
	public static final String ENT_COL_TEMPS = "Temps";
	public static final String ENT_COL_TEMPERATURE = "Temperature";
	public static final String ENT_COL_SENSATION = "sensation";
	public static final String ENT_COL_CHAUSSURE = "chaussure";
	public static final String ENT_COL_VENT = "vent";
	public static final String ENT_COL_DENIVELE = "denivele";
	public static final String ENT_COL_COMMENTAIRE = "commentaire";

	/**
	 * Null until open() runs; close() closes it but keeps the reference.
	 */
	private SQLiteDatabase db;

	private BoutiqueMarathonSQLite mydbSQLite;
	private final Context context;

	public EntrainementSQL(Context _context) {
		this.context = _context;
		mydbSQLite = new BoutiqueMarathonSQLite(this.context, NOM_BDD, null, 2);
	}

	public void open() {
		db = mydbSQLite.getWritableDatabase();
	}

	public void close() {
		db.close();
	}

	public SQLiteDatabase getBDD() {
		return db;
	}

	/**
	 * Id is not written, and the result is the row id returned by insert cast from long to int,
	 * which is -1 when the insert fails.
	 */
	public int insertEntrainement(Entrainement entrainement) {
		ContentValues values = new ContentValues();
		values.put(ENT_COL_TYPE, entrainement.getType());
		// Stores the Timestamp's text form, which getEntrainement parses back with
		// Timestamp.valueOf and the statistics queries read with strftime.
		values.put(ENT_COL_TEMPS_PARCOURU, entrainement.getTempsParcouru()
				.toString());
		values.put(ENT_COL_KM_PARCOURU, entrainement.getKmParcouru());
		values.put(ENT_COL_FREQ_CARDIAQUE, entrainement.getFreqCardiaque());
		values.put(ENT_COL_TEMPS, entrainement.getTemps());
		values.put(ENT_COL_TEMPERATURE, entrainement.getTemperature());
		values.put(ENT_COL_SENSATION, entrainement.getSensation());
		values.put(ENT_COL_CHAUSSURE, entrainement.getChaussure());
		values.put(ENT_COL_VENT, entrainement.getVent());
		values.put(ENT_COL_DENIVELE, entrainement.getDenivele());
		values.put(ENT_COL_COMMENTAIRE, entrainement.getCommentaire());
		return (int) db.insert(TABLE_ENTRAINEMENT, null, values);
	}

	/**
	 * Sorting the text descending gives newest first, because the Timestamp text starts with a
	 * four-digit year and pads every field to a fixed width.
	 */
	public Cursor getAllEntrainement() {
		return db.query(TABLE_ENTRAINEMENT, new String[] {}, null, null, null,
				null, ENT_COL_TEMPS_PARCOURU + " DESC ");
	}

	/**
	 * The count of deleted rows returned by delete is dropped, so an id with no row is ignored
	 * silently.
	 */
	public void deleteEntrainement(int idEntrainement) {
		db.delete(TABLE_ENTRAINEMENT, ENT_COL_ID + " = " + idEntrainement, null);
	}

	/**
	 * Rewrites every column but Id in the row whose Id equals entrainement.getId(). It returns the
	 * number of rows changed, which is 0 when no row has that id.
	 */
	public int updateEntrainement(Entrainement entrainement) {

		ContentValues values = new ContentValues();
		values.put(ENT_COL_DENIVELE, entrainement.getDenivele());
		values.put(ENT_COL_FREQ_CARDIAQUE, entrainement.getFreqCardiaque());
		values.put(ENT_COL_KM_PARCOURU, entrainement.getKmParcouru());
		values.put(ENT_COL_SENSATION, entrainement.getSensation());
		values.put(ENT_COL_TEMPERATURE, entrainement.getTemperature());
		values.put(ENT_COL_TEMPS, entrainement.getTemps());
		values.put(ENT_COL_TEMPS_PARCOURU, entrainement.getTempsParcouru()
				.toString());
		values.put(ENT_COL_TYPE, entrainement.getType());
		values.put(ENT_COL_VENT, entrainement.getVent());
		values.put(ENT_COL_CHAUSSURE, entrainement.getChaussure());
		values.put(ENT_COL_COMMENTAIRE, entrainement.getCommentaire());

		return db.update(TABLE_ENTRAINEMENT, values, ENT_COL_ID + " = "
				+ entrainement.getId(), null);

	}

	/**
	 * Returns null when no row has the id; otherwise it fills a new Entrainement from the first
	 * matching row by the NUM_ENT_COL_* positions.
	 */
	public Entrainement getEntrainement(int idEntrainement) {

		Entrainement myEntrainement = null;
		Cursor myCursorEntrainement = db.query(TABLE_ENTRAINEMENT,
				new String[] {}, ENT_COL_ID + " = " + idEntrainement, null,
				null, null, null);
		if (myCursorEntrainement.getCount() != 0) {
			myCursorEntrainement.moveToFirst();
			myEntrainement = new Entrainement();

			myEntrainement.setId(myCursorEntrainement
					.getInt(NUM_ENT_COL_ID));

			// Timestamp.valueOf throws IllegalArgumentException on a null or malformed string; the
			// catch then sets a fixed timestamp, so the time is never left unset.
			try {
				Timestamp ts = Timestamp.valueOf(myCursorEntrainement
						.getString(NUM_ENT_COL_TEMPS_PARCOURU));
				myEntrainement.setTempsParcouru(ts);
			} catch (Exception e) {
				myEntrainement.setTempsParcouru(Timestamp
						.valueOf("0000-01-01 00:00:00.0"));
			}

			myEntrainement.setFreqCardiaque(myCursorEntrainement
					.getFloat(NUM_ENT_COL_FREQ_CARDIAQUE));
			myEntrainement.setDenivele(myCursorEntrainement
					.getInt(NUM_ENT_COL_DENIVELE));
			myEntrainement.setSensation(myCursorEntrainement
					.getInt(NUM_ENT_COL_SENSATION));
			myEntrainement.setTemperature(myCursorEntrainement
					.getFloat(NUM_ENT_COL_TEMPERATURE));
			myEntrainement.setTemps(myCursorEntrainement
					.getString(NUM_ENT_COL_TEMPS));
			myEntrainement.setType(myCursorEntrainement
					.getString(NUM_ENT_COL_TYPE));
			myEntrainement.setVent(myCursorEntrainement
					.getString(NUM_ENT_COL_VENT));
			myEntrainement.setKmParcouru(myCursorEntrainement
					.getFloat(NUM_ENT_COL_KM_PARCOURU));
			myEntrainement.setChaussure(myCursorEntrainement
					.getInt(NUM_ENT_COL_CHAUSSURE));
			myEntrainement.setCommentaire(myCursorEntrainement
					.getString(NUM_ENT_COL_COMMENTAIRE));

		}
		// Reached on both the found and the not-found path, so the cursor is closed either way.
		myCursorEntrainement.close();

		return myEntrainement;
	}

	/**
	 * Returns one row per day of the month with that day's TempsParcouru and noteOfTheDay, the sum
	 * of sensation divided by the number of distinct sessions. total() yields a float, so
	 * sensations 3 and 4 on one day give 3.5 rather than 3.
	 */
	public Cursor getSensationByMonthYear(int month, int year) {
		String monthString;

		// Pads to two digits as the date text does, so month 3 becomes "03" and the bounds read
		// '<year>-03-01' to '<year>-03-31'.
		if (month < 10) {
			monthString = "0" + month;
		} else {
			monthString = String.valueOf(month);
		}

		// The bounds call strftime with a format holding no % field, which returns the format text
		// itself for a valid time. Each row's 'YYYY-MM-DD' day is therefore compared as text
		// between the month's 1st and 31st, and grouping on '%d-%m' merges sessions of the same
		// day.
		String sql = "SELECT "
				+ ENT_COL_TEMPS_PARCOURU
				+ ", total("
				+ ENT_COL_SENSATION
				+ ") / count( distinct "
				+ ENT_COL_ID
				+ ") AS noteOfTheDay FROM "
				+ TABLE_ENTRAINEMENT
				+ " WHERE strftime('%Y-%m-%d', "
				+ ENT_COL_TEMPS_PARCOURU + ") BETWEEN strftime(" + "'" + year
				+ "-" + monthString + "-01', " + ENT_COL_TEMPS_PARCOURU
				+ ")  AND " + "strftime('" + year + "-" + monthString
				+ "-31', " + ENT_COL_TEMPS_PARCOURU + ") GROUP BY strftime('%d-%m', "
				+ ENT_COL_TEMPS_PARCOURU+ ")";
		Log.i("string query ", sql);

		return db.rawQuery(sql, null);
	}
	
	/**
	 * One row per month of the year, with kilometres summed by total() and rounded to one decimal.
	 * The bare TempsParcouru comes from one row of the month's group, so it tells which month the
	 * row is, and months without sessions give no row.
	 */
	public Cursor getRecapitulatifByYearKm(int year){
		
		String sql = "SELECT "
				+ ENT_COL_TEMPS_PARCOURU
				+ ", round(total( "
				+ ENT_COL_KM_PARCOURU
				+ "),1) AS total FROM "
				+ TABLE_ENTRAINEMENT
				+ " WHERE strftime('%Y', "
				+ ENT_COL_TEMPS_PARCOURU + ") = '" + year
				+ "' "
				+ " GROUP BY strftime('%m', "
				+ ENT_COL_TEMPS_PARCOURU+ ")";
		Log.i("string query ", sql);

		return db.rawQuery(sql, null);
	}
	
	/**
	 * Same monthly grouping as getRecapitulatifByYearKm, but total counts the sessions.
	 */
	public Cursor getRecapitulatifByYearSeance(int year){
		
		String sql = "SELECT "
				+ ENT_COL_TEMPS_PARCOURU
				+ ", count( "
				+ ENT_COL_ID
				+ ") AS total FROM "
				+ TABLE_ENTRAINEMENT
				+ " WHERE strftime('%Y', "
				+ ENT_COL_TEMPS_PARCOURU + ") = '" + year
				+ "' "
				+ " GROUP BY strftime('%m', "
				+ ENT_COL_TEMPS_PARCOURU + ")";
		Log.i("string query ", sql);

		return db.rawQuery(sql, null);
	}
	
	/**
	 * Per month, total sums the time of day in TempsParcouru as seconds, hours*3600 + minutes*60 +
	 * seconds, so 01:02:05 gives 3600 + 120 + 5 = 3725. The date part plays no role in the
	 * duration.
	 */
	public Cursor getRecapitulatifByYearDureeSeance(int year){
		
		String sql = "SELECT "
				+ ENT_COL_TEMPS_PARCOURU
				+ ", sum( strftime('%H', "
				+ ENT_COL_TEMPS_PARCOURU
				+ ")*"
				+ "60*" 
				+ "60 + "
				+ "strftime('%S', "
				+ ENT_COL_TEMPS_PARCOURU
				+ ") + "
				+ "strftime('%M', "
				+ ENT_COL_TEMPS_PARCOURU
				+ ") * 60) AS total FROM "
				+ TABLE_ENTRAINEMENT
				+ " WHERE strftime('%Y', "
				+ ENT_COL_TEMPS_PARCOURU + ") = '" + year
				+ "' "
				+ " GROUP BY strftime('%m', "
				+ ENT_COL_TEMPS_PARCOURU + ")";
		Log.i("string query ", sql);

		return db.rawQuery(sql, null);
	}

	/**
	 * Month and year match as text against strftime output. An aggregate without GROUP BY always
	 * yields exactly one row, so moveToFirst always lands on a row and a month without sessions
	 * counts 0.
	 */
	public int getNbEntrainementForMonth(int month, int year){
		String monthString;
		if (month < 10)
			monthString = "0" + month;
		else
			monthString = String.valueOf(month);
			
		
		String sql = "SELECT COUNT(" + ENT_COL_ID + ") as NbEntrainement FROM " 
				+ TABLE_ENTRAINEMENT + " WHERE strftime('%m', " + ENT_COL_TEMPS_PARCOURU + ") = " 
				+ "'" + monthString + "'"
				+ " and strftime('%Y', " + ENT_COL_TEMPS_PARCOURU + ") = '" + year + "'";
		Log.i("string query ", sql);
						
		Cursor mCursor = db.rawQuery(sql, null);
		mCursor.moveToFirst();
		int mNbEntrainement = mCursor.getInt(0);
		mCursor.close();
		
		return mNbEntrainement;
	}
	
	/**
	 * Same single-row monthly filter as getNbEntrainementForMonth, summing kilometres rounded to
	 * two decimals.
	 */
	public float getKmParcouruForMonth(int month, int year){
		String monthString;
		if (month < 10)
			monthString = "0" + month;
		else
			monthString = String.valueOf(month);
		
		String sql = "SELECT Round(SUM( " + ENT_COL_KM_PARCOURU + "),2) as KmParcouru FROM "
				+ TABLE_ENTRAINEMENT + " WHERE strftime('%m', " + ENT_COL_TEMPS_PARCOURU + ") = " 
				+ "'" + monthString + "'"
				+ " and strftime('%Y', " + ENT_COL_TEMPS_PARCOURU + ") = '" + year + "'";
		Log.i("string query ", sql);
		
		Cursor mCursor = db.rawQuery(sql, null);
		mCursor.moveToFirst();
		float mKmParcouru = mCursor.getFloat(0);
		mCursor.close();
		
		return mKmParcouru;
	}
	
	/**
	 * Sums the month's times of day in seconds with the same formula as
	 * getRecapitulatifByYearDureeSeance, then splits the sum into hours, minutes and seconds.
	 */
	public String getDureeEntrainementForMonth(int month, int year){
		String monthString;
		if (month < 10)
			monthString = "0" + month;
		else
			monthString = String.valueOf(month);
		
		String sql = "SELECT SUM(strftime('%H', " + ENT_COL_TEMPS_PARCOURU + ") * 60 * 60"
				+ " +strftime('%M', " + ENT_COL_TEMPS_PARCOURU + ") * 60 "
				+ " + strftime('%S', " + ENT_COL_TEMPS_PARCOURU + ")) FROM " 
				+ TABLE_ENTRAINEMENT + " WHERE strftime('%m', " + ENT_COL_TEMPS_PARCOURU + ") = " 
				+ "'" + monthString + "'"
				+ " and strftime('%Y', " + ENT_COL_TEMPS_PARCOURU + ") = '" + year + "'";
		Log.i("string query ", sql);
		Cursor mCursor = db.rawQuery(sql, null);
		mCursor.moveToFirst();
		int duree = mCursor.getInt(0);
		mCursor.close();
		
		// For 3725 seconds this gives 1 hour, (3725 - 3600) / 60 = 2 minutes and 3725 - 3600 - 120
		// = 5 seconds, returned as "1'2''5" with no zero padding.
		int dureeHeure = duree/60/60;
		int dureeMinute = (duree - dureeHeure * 60 * 60) / 60 ;
		int dureeSeconde = duree - dureeHeure * 60 * 60 - dureeMinute * 60;
		return dureeHeure + "'" + dureeMinute + "''" + dureeSeconde;
	}
	
	/**
	 * Monthly sum of denivele over the same single-row filter, read as an int.
	 */
	public int getDeniveleEntrainementForMonth(int month, int year){
		String monthString;
		if (month < 10)
			monthString = "0" + month;
		else
			monthString = String.valueOf(month);
		
		String sql = "SELECT SUM( " + ENT_COL_DENIVELE + ") AS TotalDenivele "  
				+ "FROM " + TABLE_ENTRAINEMENT + " WHERE strftime('%m', " + ENT_COL_TEMPS_PARCOURU + ") = " 
				+ "'" + monthString + "'"
				+ " and strftime('%Y', " + ENT_COL_TEMPS_PARCOURU + ") = '" + year + "'";
		
		Log.i("string query ", sql);
		Cursor mCursor = db.rawQuery(sql, null);
		mCursor.moveToFirst();
		int denivele = mCursor.getInt(0);
		mCursor.close();
		
		return denivele;
	}
	
	/**
	 * Counts the month's sessions whose Type equals type.
	 */
	public int getTypeEntrainementForMonth(int month, int year, String type){
		String monthString;
		if (month < 10)
			monthString = "0" + month;
		else
			monthString = String.valueOf(month);
		
		// the type is bound as a parameter rather than concatenated into the query
		String sql = "SELECT COUNT( " + ENT_COL_ID + ") AS nbCourses "
				+ "FROM " + TABLE_ENTRAINEMENT + " WHERE strftime('%m', " + ENT_COL_TEMPS_PARCOURU 
				+ ") = '" + monthString + "' "+ "AND strftime('%Y', " 
				+ ENT_COL_TEMPS_PARCOURU + ") = '" + year + "' " + "AND " + ENT_COL_TYPE + " = ?";
		Log.i("string query ", sql);
		
		// String.valueOf turns a null type into the text "null", so a null argument matches rows
		// holding that text and never rows whose Type is NULL.
		Cursor mCursor = db.rawQuery(sql, new String[] { String.valueOf(type) });
		mCursor.moveToFirst();
		int nbCourse = mCursor.getInt(0);
		mCursor.close();
		
		return nbCourse;
	}
	
	
}
