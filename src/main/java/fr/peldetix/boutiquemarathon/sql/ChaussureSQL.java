/*
 * Reads and writes shoes in table_chaussure. Each instance builds its own helper for the same
 * database file at version 2. Call open() before any query, since db stays null until then, and
 * call close() afterwards. Queries return a Chaussure, a row count or id, a km total, or a Cursor
 * the caller must close.
 */
package fr.peldetix.boutiquemarathon.sql;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import fr.peldetix.boutiquemarathon.object.Chaussure;

public class ChaussureSQL {

	private static final String NOM_BDD = "boutiqueMarathon.db";
	private static final String TABLE_CHAUSSURE = "table_chaussure";
	private static final String CH_COL_ID = "Id";
	private static final String CH_COL_NOM = "nom";
	private static final String CH_COL_IDTYPE = "keType";
	
	/**
	 * Cursor indexes that assume the table's column order Id, nom, keType, as created in
	 * BoutiqueMarathonSQLite. The empty column arrays below select every column in that order.
	 */
	public static final int NUM_CH_COL_ID = 0;
	public static final int NUM_CH_COL_NOM = 1;
	public static final int NUM_CH_COL_TYPE = 2;
	
	private final Context context;
	private SQLiteDatabase db;

	private BoutiqueMarathonSQLite mydbSQLite;

	public ChaussureSQL(Context _context)
	{
		context = _context;
		mydbSQLite = new BoutiqueMarathonSQLite(context, NOM_BDD, null, 2);
	}
	
	public void open() 
	{
		// on ouvre la base en écriture
		db = mydbSQLite.getWritableDatabase();
	}

	public void close() 
	{
		db.close();
	}

	public SQLiteDatabase getBDD() 
	{
		return db;
	}
	
	/**
	 * The first query is only logged and closed; the caller gets a second, fresh cursor sorted by
	 * nom descending.
	 */
	public Cursor getAllChaussures() 
	{
		Cursor cLog = db.query(TABLE_CHAUSSURE, new String[] {},null , null, null, null, CH_COL_NOM + " DESC ");
		Log.i("all chaussures", cLog.toString());
		cLog.close();
		return db.query(TABLE_CHAUSSURE, new String[] {},null , null, null, null, CH_COL_NOM + " DESC ");
	}

	public Cursor getAllChaussuresList() 
	{		
		// LEFT JOIN keeps shoes whose keType matches no type, with a null third column.
		String sql = "SELECT table_chaussure.Id, table_chaussure.nom, table_type_chaussure.nom FROM table_chaussure LEFT JOIN table_type_chaussure ON (table_type_chaussure.Id = table_chaussure.keType) ";
		return db.rawQuery( sql, null);
	}

	/**
	 * Returns null when no row has this id; otherwise fills a new Chaussure from the first row.
	 */
	public Chaussure getChaussure(int idChaussure) {
		Cursor myCursorChaussure;
		Chaussure oChaussure = null;
		
		// Récupération de la chaussure concernée
		myCursorChaussure = db.query(TABLE_CHAUSSURE, new String[] {}, CH_COL_ID + " = " + idChaussure, null, null, null, null);

		if (myCursorChaussure.getCount() != 0) 
		{
			myCursorChaussure.moveToFirst();
			oChaussure = new Chaussure();
			oChaussure.setId(myCursorChaussure.getInt(NUM_CH_COL_ID));
			oChaussure.setNom(myCursorChaussure.getString(NUM_CH_COL_NOM));
			oChaussure.setType(myCursorChaussure.getInt(NUM_CH_COL_TYPE));
		}
		myCursorChaussure.close();

		return oChaussure;
	}
	
	public Float getKmParcouruChaussure(int idChaussure) {
		Cursor myCursor;
		Float f = null;
		// total() over a LEFT JOIN yields one row with 0.0 for a shoe without trainings, and also
		// for an unknown id.
		String sql = "SELECT total(table_entrainement.KmParcouru ) FROM table_chaussure LEFT JOIN table_entrainement ON (table_entrainement.chaussure = table_chaussure.Id) WHERE table_chaussure.Id = "+idChaussure;
		Log.i("Sql Km Chaussure : ",sql);
		
		// Somme des km parcourus avec la chaussure concernée
		myCursor = db.rawQuery( sql, null);

		if (myCursor.getCount() != 0) {
			myCursor.moveToFirst();
			f = myCursor.getFloat(0);
			myCursor.close();
		}
		
		return f;
	}
	
	/**
	 * Returns the number of rows changed, 0 when no shoe has this id.
	 */
	public int updateChaussure(Chaussure chaussure) {

		
		String whereClause;
		ContentValues values = new ContentValues();
		int result = 0;

			values.put(CH_COL_IDTYPE, chaussure.getType());
			values.put(CH_COL_NOM, chaussure.getNom());
			whereClause =CH_COL_ID + " = " + chaussure.getId();
			result = db.update(TABLE_CHAUSSURE, values, whereClause, null);
		
		return result;
	}
	
	public int insertChaussure(Chaussure chaussure) {

		ContentValues values = new ContentValues();
		values.put(CH_COL_IDTYPE, chaussure.getType());
		values.put(CH_COL_NOM, chaussure.getNom());
		// SQLiteDatabase.insert gives the new row id, or -1 on failure, narrowed here to int.
		return (int) db.insert(TABLE_CHAUSSURE, null, values);
	}
}
