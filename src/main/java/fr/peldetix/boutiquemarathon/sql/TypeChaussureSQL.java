/*
 * Reads shoe types, each an id, a name and a seuil, from table_type_chaussure in the same
 * boutiqueMarathon.db file that EntrainementSQL uses. open() must run before either query, since
 * both use the db field it sets. getAllTypeChaussures returns an open cursor sorted by name, while
 * getTypeChaussure closes its own cursor.
 */
package fr.peldetix.boutiquemarathon.sql;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import fr.peldetix.boutiquemarathon.object.TypeChaussure;

public class TypeChaussureSQL {
	private static final String NOM_BDD = "boutiqueMarathon.db";

	public static final String TABLE_TYPE_CHAUSSURE 	= "table_type_chaussure";

	/**
	 * Cursor positions that must follow the table's column order, since the queries pass an empty
	 * column array and so select every column.
	 */
	public static final int NUM_TYCH_COL_ID 		= 0;
	public static final int NUM_TYCH_COL_NOM 		= 1;
	public static final int NUM_TYCH_COL_SEUIL 		= 2;
	
	public static final String TYCH_COL_ID = "Id";
	
	public static final String TYCH_COL_NOM = "nom";

	public static final String TYCH_COL_SEUIL = "seuil";

	private SQLiteDatabase db;

	private BoutiqueMarathonSQLite mydbSQLite;
	private final Context context;
	
	public TypeChaussureSQL(Context _context) {
		this.context =_context;
		mydbSQLite = new BoutiqueMarathonSQLite(this.context, NOM_BDD, null, 2);
	}
	
	public void open(){
		db = mydbSQLite.getWritableDatabase();
	}
	
	public void close(){
		db.close();
	}
	
	public SQLiteDatabase getBDD(){
		return db;
	}
    
	public Cursor getAllTypeChaussures() {
		return db.query(TABLE_TYPE_CHAUSSURE, new String[] {}, null, null, null, null, TYCH_COL_NOM +" ASC ");
	}
	
	
	/**
	 * Returns null when no row has that id; otherwise it builds a TypeChaussure from the first
	 * matching row.
	 */
	public TypeChaussure getTypeChaussure(int idTypeChaussure) {

		TypeChaussure myTypeChaussure = null;
		Cursor myCursorTypeChaussure = db.query(
				TABLE_TYPE_CHAUSSURE, new String[] {}, TYCH_COL_ID + " = "
						+ idTypeChaussure, null, null, null, null);
		if (myCursorTypeChaussure.getCount() != 0) {
			myCursorTypeChaussure.moveToFirst();
			myTypeChaussure = new TypeChaussure(
					myCursorTypeChaussure.getInt(NUM_TYCH_COL_ID),
					myCursorTypeChaussure.getString(NUM_TYCH_COL_NOM),
					myCursorTypeChaussure.getInt(NUM_TYCH_COL_SEUIL));
		}
		myCursorTypeChaussure.close();
		return myTypeChaussure;
	}

}
