/*
 * Defines the database schema of three tables (trainings, shoes and shoe types) and seeds the
 * types. Android calls onCreate once, when the database file does not exist yet, to build the
 * tables and then the seed rows. onUpgrade does nothing, so a higher version number leaves an
 * existing schema and its data unchanged.
 */
package fr.peldetix.boutiquemarathon.sql;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class BoutiqueMarathonSQLite extends SQLiteOpenHelper{
	
	/**
	 * These table and column names are repeated as separate constants and raw SQL text in
	 * ChaussureSQL, so a rename must change both.
	 */
	private static final String TABLE_ENTRAINEMENT = "table_entrainement";

	private static final String ENT_COL_ID = "Id";
	private static final String ENT_COL_TYPE = "Type";
	private static final String ENT_COL_TEMPS_PARCOURU = "TempsParcouru";
	private static final String ENT_COL_KM_PARCOURU = "KmParcouru";
	private static final String ENT_COL_FREQ_CARDIAQUE = "FreqCardiaque";
	private static final String ENT_COL_TEMPS = "Temps";
	private static final String ENT_COL_TEMPERATURE = "Temperature";
	private static final String ENT_COL_SENSATION = "sensation";
	private static final String ENT_COL_CHAUSSURE = "chaussure";
	private static final String ENT_COL_VENT = "vent";
	private static final String ENT_COL_DENIVELE = "denivele";
	private static final String ENT_COL_COMMENTAIRE = "commentaire";
	
	private static final String TABLE_CHAUSSURE = "table_chaussure";
	
	private static final String CH_COL_ID = "Id";
	private static final String CH_COL_NOM = "nom";
	/**
	 * Holds a shoe type Id as a plain INTEGER with no foreign key constraint.
	 */
	private static final String CH_COL_IDTYPE = "keType";

	private static final String TABLE_TYPE_CHAUSSURE = "table_type_chaussure";
	
	private static final String TYCH_COL_ID = "Id";
	private static final String TYCH_COL_NOM = "nom";
	private static final String TYCH_COL_SEUIL = "seuil";
	
	private static final String CREATE_TABLE_ENTRAINEMENT = "CREATE TABLE " + TABLE_ENTRAINEMENT + " ("
	+ ENT_COL_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
	+ ENT_COL_TYPE + " VARCHAR, "
	+ ENT_COL_TEMPS_PARCOURU + " VARCHAR, "
	+ ENT_COL_KM_PARCOURU + " FLOAT, "
	+ ENT_COL_FREQ_CARDIAQUE + " FLOAT, "
	+ ENT_COL_TEMPS + " DATETIME, "
	+ ENT_COL_TEMPERATURE + " FLOAT, "
	+ ENT_COL_SENSATION + " INTEGER, "
	+ ENT_COL_CHAUSSURE + " INTEGER, "
	+ ENT_COL_VENT + " VARCHAR, "
	+ ENT_COL_DENIVELE + " INTEGER, "
	+ ENT_COL_COMMENTAIRE + " TEXT); ";
	
	private static final String CREATE_TABLE_CHAUSSURE = "CREATE TABLE " + TABLE_CHAUSSURE + " ("
	+ CH_COL_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
	+ CH_COL_NOM + " VARCHAR, "
	+ CH_COL_IDTYPE + " INTEGER); ";
	
	private static final String CREATE_TABLE_TYPE_CHAUSSURE = "CREATE TABLE " + TABLE_TYPE_CHAUSSURE + " ("
	+ TYCH_COL_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
	+ TYCH_COL_NOM + " VARCHAR, "
	+ TYCH_COL_SEUIL + " INTEGER); ";
	
	/**
	 * Adds four types with seuil 1200, 800, 400 and 1000 in one statement. Their Id values come
	 * from AUTOINCREMENT, not from these literals.
	 */
	private static final String INSERT_TYPE_CHAUSSURE = "INSERT INTO "+ TABLE_TYPE_CHAUSSURE + " ('" + TYCH_COL_NOM + "' , '"+TYCH_COL_SEUIL+"') SELECT 'Amorti', 1200 UNION SELECT 'Rapide', 800 UNION SELECT 'Compétition', 400 UNION SELECT 'Trail', 1000 ";
	
	
	
	/**
	 * Name and version are passed straight to SQLiteOpenHelper; ChaussureSQL opens it with version
	 * 2.
	 */
	public BoutiqueMarathonSQLite(Context context, String name, SQLiteDatabase.CursorFactory factory,
			int version) 
	{
		super(context, name, factory, version);
	}



	@Override
	public void onCreate(SQLiteDatabase db) 
	{
		db.execSQL(CREATE_TABLE_ENTRAINEMENT);
		db.execSQL(CREATE_TABLE_CHAUSSURE);
		db.execSQL(CREATE_TABLE_TYPE_CHAUSSURE);
		// Runs after the type table exists, since the seed rows target it.
		db.execSQL(INSERT_TYPE_CHAUSSURE);
	}



	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) 
	{
		
	}	
}
