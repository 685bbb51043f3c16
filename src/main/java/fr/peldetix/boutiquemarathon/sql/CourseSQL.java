package fr.peldetix.boutiquemarathon.sql;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import fr.peldetix.boutiquemarathon.object.Course;

import java.io.IOException;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class CourseSQL
{
	
	private CourseSQLite courseSQLite;
	private SQLiteDatabase db;
	
	/* Table Course */
	public static final String TABLE_COURSE           = "ZCOURSE";
	public static final String COL_COURSE_ID          = "Z_PK";
    public static final int    NUM_COURSE_ID          = 0; 
    public static final String COL_COURSE_ENT         = "Z_ENT";
    public static final int    NUM_COURSE_Z_ENT       = 1; 
    public static final String COL_COURSE_OPT         = "Z_OPT";
    public static final int    NUM_COURSE_Z_OPT       = 2;  
    public static final String COL_COURSE_ZTYPE         = "ZTYPE";
    public static final int    NUM_COURSE_ZTYPE         = 3;  
    public static final String COL_COURSE_ZFAVORI        = "ZFAVORI";
    public static final int    NUM_COURSE_ZFAVORI        = 4; 
    public static final String COL_COURSE_ZLONGITUDE     = "ZLONGITUDE";
    public static final int    NUM_COURSE_ZLONGITUDE     = 5;
    public static final String COL_COURSE_ZPRECISION    = "ZPRECISION";
    public static final int    NUM_COURSE_ZPRECISION     = 6;     
    public static final String COL_COURSE_ZLATITUDE     = "ZLATTITUDE";
    public static final int    NUM_COURSE_ZLATITUDE     = 7;
    public static final String COL_COURSE_ZDATE          = "ZDATE";
    public static final int    NUM_COURSE_ZDATE          = 8;
    public static final String COL_COURSE_ZDISTANCE      = "ZDISTANCE";
    public static final int    NUM_COURSE_ZDISTANCE      = 9;
    public static final String COL_COURSE_ZTEL           = "ZTEL";
    public static final int    NUM_COURSE_ZTEL           = 10;
    public static final String COL_COURSE_ZADRESSE       = "ZADRESSE";
    public static final int    NUM_COURSE_ZADRESSE       = 11;
    public static final String COL_COURSE_ZVILLE         = "ZVILLE";
    public static final int    NUM_COURSE_ZVILLE         = 12;
    public static final String COL_COURSE_ZTEL2          = "ZTEL2";
    public static final int    NUM_COURSE_ZTEL2          = 13;
    public static final String COL_COURSE_ZNOMCOURSE     = "ZNOMCOURSE";
    public static final int    NUM_COURSE_ZNOMCOURSE     = 14;
    public static final String COL_COURSE_ZCP            = "ZCP";
    public static final int    NUM_COURSE_ZCP            = 15;
    public static final String COL_COURSE_ZSITE          = "ZSITE";
    public static final int    NUM_COURSE_ZSITE          = 16;
    public static final String COL_COURSE_ZFKDEPT        = "ZFKDEPT";
    public static final int    NUM_COURSE_ZFKDEPT        = 17;
    public static final String COL_COURSE_ZINFOSCOMPL    = "ZINFOSCOMPL";
    public static final int    NUM_COURSE_ZINFOSCOMPL    = 18;
    public static final String COL_COURSE_ZMAIL          = "ZMAIL";
    public static final int    NUM_COURSE_ZMAIL          = 19;
    
    /* Table Course Type de Distance */
    public static final String TABLE_COURSE_TYPECOURSE = "Z_2HASTYPECOURSE ";
  
    
    /* Table Type de Distance */
    public static final String TABLE_TYPECOURSE = "ZTYPECOURSE";   
    
    /* Table Department */
    public static final String TABLE_DEPARTEMENT = "ZDEPT";       
    
    /* Table Region */
    public static final String TABLE_REGION = "ZREGION";   
	
	
	public CourseSQL(Context context){
		//On crée la BDD et sa table
		courseSQLite = new CourseSQLite(context);
		// A copy failure is rethrown as an Error, so construction either succeeds with the
		// database file in place or stops the caller.
		try {
            courseSQLite.createDataBase();
        } catch (IOException ioe) {
            throw new Error("Unable to create database");
        }  
	}
	
	/**
	 * open() must be called before any query, since db stays null until then.
	 */
	public void open(){
		//on ouvre la BDD en écriture
		db = courseSQLite.getWritableDatabase();
	}
	
	public void close(){
		//on ferme l'accès à la BDD
		db.close();
	}

	public SQLiteDatabase getBDD(){
		return db;
	}
	
	/**
	 * 
	 * Return all courses
	 * @return Cursor
	 */
	public Cursor getAllCourses(){
				
		// An empty projection array selects every column. Rows are ordered by date, oldest first.
		return db.query(TABLE_COURSE, new String[0], null, null, null, null, COL_COURSE_ZDATE + " ASC ");
	}
	
	/**
	 * 
	 * Return all courses from today to the futur
	 * @return Cursor
	 */
	public Cursor getAllCoursesFromTodayToFutur(){
		
		// Recherche à la date du jour
		Date mDate = new Date();	
				
		// Stored dates are whole seconds offset by 978303600 from Unix seconds, so "now" is
		// converted the same way. For example, Unix time 978303700 becomes 100. Rows dated earlier
		// than the current second are excluded.
		return db.query(TABLE_COURSE, new String[0], COL_COURSE_ZDATE + " >= " +  Math.abs(mDate.getTime() / 1000L - 978303600L), null, null, null, COL_COURSE_ZDATE + " ASC ");
	}
	
	/**
	 * 
	 * Return all courses from today to the futur with special research
	 * @return Cursor
	 */
	public Cursor getAllCoursesFromTodayToFuturWithSearch(String searchValue){
		
		// Recherche à la date du jour
		Date mDate = new Date();	
		
		
		// Recherche par calendrier
		String sqlSearch = "";
		// This stays null for the date branch, whose bounds are numbers built into the SQL text.
		String[] sqlArgs = null;
		
		// Si c'est une date
		try
		{
			// The format is lenient and parse() needs only a leading match. So "32/01/2020" rolls
			// over to 1 February, and "01/02/2020 x" still counts as a date.
			SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
			
			formatter.parse(searchValue).getTime();
			Timestamp mTsSearch      =  new Timestamp(formatter.parse(searchValue).getTime());
			
			// Timestamp takes the year minus 1900 and a zero-based month, which is exactly what
			// the getters return. The round trip therefore keeps the same calendar day.
			Timestamp mTsSearchStart = new Timestamp(mTsSearch.getYear(),mTsSearch.getMonth(),mTsSearch.getDate(),0,0,0,0);
			// 11 + 12 is 23, so the range runs from 00:00:00 to 23:59:59 of that day, both ends
			// inclusive. A date search is not limited to today onward.
			Timestamp mTsSearchEnd   = new Timestamp(mTsSearch.getYear(),mTsSearch.getMonth(),mTsSearch.getDate(),11 + 12,59,59,0);
			
			sqlSearch = COL_COURSE_ZDATE + " >= " +  Math.abs(mTsSearchStart.getTime() / 1000L - 978303600L)
					  + " AND " + COL_COURSE_ZDATE + " <= " +  Math.abs(mTsSearchEnd.getTime() / 1000L - 978303600L);
		} 
		// Sinon recherche par nom de course et à partir d'aujourd'hui
		catch(Exception ee)
		{	
			// Any parse failure lands here and switches to a name search limited to courses from
			// today on.
			Log.i("searchCourse","Recherche de courses n'est pas une date, valeur : "+searchValue);
			sqlSearch  = COL_COURSE_ZDATE + " >= " +  Math.abs(mDate.getTime() / 1000L - 978303600L)
	                   + " AND " + COL_COURSE_ZNOMCOURSE + " LIKE ?";
			// The search text is bound to the "?" rather than concatenated, so quotes in a race
			// name do not alter the statement.
			sqlArgs = new String[] { "%" + searchValue + "%" };
		}
		
		Cursor cLog = db.query(TABLE_COURSE, new String[0], sqlSearch , sqlArgs, null, null, COL_COURSE_ZDATE + " ASC ");
		Log.i("query recherche course", cLog.toString());
		cLog.close();
		Log.i("sqlSearch", sqlSearch);
		// Results are ordered by race name, not by date.
		return db.query(TABLE_COURSE, new String[0], sqlSearch , sqlArgs, null, null, COL_COURSE_ZNOMCOURSE + " ASC ");
	}
	
	/**
	 * 
	 * Return all courses of one week
	 * Used to display week's racing
	 * @param dStart start date of week
	 * @param dEnd end date of week
	 * @return Cursor
	 */
	public Cursor getCoursesOfWeek(int dStart, int dEnd){
		
		// dStart and dEnd must already be in the stored date unit, with the offset applied. Both
		// bounds are inclusive.
		return db.query(TABLE_COURSE, new String[0], COL_COURSE_ZDATE + " >= " +  dStart + " AND " + COL_COURSE_ZDATE + " <= " + dEnd, null, null, null, COL_COURSE_ZDATE + " ASC ");
	}
	
	/**
	 * 
	 * Return all favorites courses
	 * Used to display all user's racing select like as favorite
	 * @return Cursor
	 */
	public Cursor getCoursesFavorites(){
		
		// Favourites are rows whose ZFAVORI is exactly 1, with no date limit.
		return db.query(TABLE_COURSE, new String[0], COL_COURSE_ZFAVORI + " = 1" , null, null, null, COL_COURSE_ZNOMCOURSE + " ASC ");
	}
	
	/**
	 * 
	 * Return all courses of the geoloc area
	 * Used to display racing near user
	 * @return Cursor
	 */
	public Cursor getCoursesGeoloc(int distance, Double longitude, Double latitude){
		
		// Recherche à la date du jour
		Date mDate = new Date();
		
		// Approximate number of degrees of longitude and latitude for the given distance in km
		Double x = Double.valueOf(distance) / (112 * Math.abs(Math.cos(Math.toRadians(latitude))));
		// One degree of latitude is taken as 112 km. Longitude degrees shrink with cos(latitude).
		// For a 10 km distance at 60° latitude, x = 10 / 56 ≈ 0.179 and y ≈ 0.089.
		Double y = Double.valueOf(distance) / 112d;
		
		// The filter is a rectangle of ±x by ±y degrees around the point, not a circle. Near the
		// poles cos approaches 0 and x grows without bound.
		String sql = "SELECT " + TABLE_COURSE + "." + COL_COURSE_ID +
				",ZNOMCOURSE,ZDATE,ZVILLE,"+TABLE_TYPECOURSE+".ZNOM,ZLATTITUDE,ZLONGITUDE FROM " + TABLE_COURSE_TYPECOURSE +
				" LEFT JOIN " + TABLE_COURSE + " ON (Z_2HASCOURSE = " + TABLE_COURSE + "." + COL_COURSE_ID + ") " +
				"LEFT JOIN " + TABLE_TYPECOURSE + " ON (Z_7HASTYPECOURSE = "+TABLE_TYPECOURSE+"." + COL_COURSE_ID + ") " +
				"WHERE " + COL_COURSE_ZLONGITUDE + " BETWEEN " + longitude + " - " + x + " AND " + longitude + " + " + x +  
				" AND " + COL_COURSE_ZLATITUDE + " BETWEEN " + latitude + " - " + y + " AND " + latitude + " + " + y +  
				" AND " + COL_COURSE_ZDATE + " >= " + Math.abs(mDate.getTime() / 1000L - 978303600L) +  
				" ORDER BY "+TABLE_COURSE+"."+COL_COURSE_ZNOMCOURSE;
					
		Log.i("SQL Geoloc : ", sql);
		
		Cursor cCourses = db.rawQuery(sql, null);
	
		return cCourses;
	}
	
	/**
	 * 
	 * Return all courses of one type of distance
	 * @return Cursor
	 */
	public Cursor getCoursesParDistance(int typeDistance){
		
		// Recherche à la date du jour
		Date mDate = new Date();
		
		String sql = "SELECT " + TABLE_COURSE + "." + COL_COURSE_ID +
				",ZNOMCOURSE,ZDATE,ZVILLE,"+TABLE_TYPECOURSE+".ZNOM FROM " + TABLE_COURSE_TYPECOURSE +
				" LEFT JOIN " + TABLE_COURSE + " ON (Z_2HASCOURSE = " + TABLE_COURSE + "." + COL_COURSE_ID + ") " +
				"LEFT JOIN " + TABLE_TYPECOURSE + " ON (Z_7HASTYPECOURSE = "+TABLE_TYPECOURSE+"." + COL_COURSE_ID + ") " +
				"WHERE "+TABLE_TYPECOURSE+"." + COL_COURSE_ID + " = " + typeDistance + " AND " + COL_COURSE_ZDATE + " >= " + Math.abs(mDate.getTime() / 1000L - 978303600L) +
				" ORDER BY "+TABLE_COURSE+"."+COL_COURSE_ZNOMCOURSE;
		
		Cursor cCourses = db.rawQuery(sql, null);
		
		return cCourses;
	}
	
	/**
	 * The parameter is compared with the department's ZFKREGION. Results are grouped by department
	 * key.
	 */
	public Cursor getCoursesDepartement(int region){
		
		// Recherche à la date du jour
		Date mDate = new Date();
		
		String sql = "SELECT " + TABLE_COURSE + "." + COL_COURSE_ID + 
				",ZNOMCOURSE,ZDATE,ZVILLE,"+TABLE_DEPARTEMENT+".ZNOM FROM "+TABLE_COURSE +
				" LEFT JOIN " + TABLE_DEPARTEMENT + " ON ("+TABLE_DEPARTEMENT+".ZPK = " + TABLE_COURSE + "." + COL_COURSE_ZFKDEPT + ") " +
				"WHERE " + TABLE_DEPARTEMENT + ".ZFKREGION = " + region + 
				" AND " + COL_COURSE_ZDATE + " >= " + Math.abs(mDate.getTime() / 1000L - 978303600L) + 
				" ORDER BY "+TABLE_COURSE+"."+COL_COURSE_ZFKDEPT;
		
		Cursor cCourses = db.rawQuery(sql, null);
		
		return cCourses;
	}
	
	
	/**
	 * Return all informations of a one course
	 * 
	 * @param courseId
	 * @return Course
	 */
	
	public Course getCourses(int courseId){
		
		Course mCourse = null;
		
		// The LEFT JOIN yields one row per distance type of the course. A course with no type
		// still yields one row, with a null type name.
		String sql = "SELECT " + TABLE_COURSE + "." + COL_COURSE_ID + 
				",ZNOMCOURSE,ZDATE,ZVILLE,ZTEL,ZMAIL,ZSITE,"+TABLE_TYPECOURSE+".ZNOM,ZFKDEPT,ZTEL2,ZLONGITUDE,ZLATTITUDE,ZFAVORI " +
				"FROM "+TABLE_COURSE+" " +
				"LEFT JOIN "+TABLE_COURSE_TYPECOURSE+" ON (Z_2HASCOURSE = "+TABLE_COURSE+".Z_PK) " +
				"LEFT JOIN "+TABLE_TYPECOURSE+" ON (Z_7HASTYPECOURSE = "+TABLE_TYPECOURSE+".Z_PK) " +
				"WHERE "+TABLE_COURSE+"."+COL_COURSE_ID+" = " + courseId;
		
		Log.i("getCourse : ",sql);
		
		Cursor cCourse = db.rawQuery(sql, null);
		
		// When no row matches, the method returns null.
		if(cCourse.getCount() != 0)
		{
			cCourse.moveToFirst();
			
			mCourse = new Course();
					
			// Column indexes follow the SELECT list above. Index 7, the type name, is skipped here
			// and gathered by the loop below.
			mCourse.setId(cCourse.getInt(0));
			mCourse.setzNomCourse(cCourse.getString(1));
			mCourse.setzDate(cCourse.getInt(2));
			mCourse.setzVille(cCourse.getString(3));
			mCourse.setzTel(cCourse.getString(4));
			mCourse.setzMail(cCourse.getString(5));
			mCourse.setzSite(cCourse.getString(6));
			mCourse.setzDepartement(cCourse.getString(8));
			mCourse.setzTel2(cCourse.getString(9));
			mCourse.setzLongitude(cCourse.getDouble(10));
			mCourse.setzLatitude(cCourse.getDouble(11));
			mCourse.setzFavoris(cCourse.getInt(12));
			
			ArrayList<String> mTypeCourse = new ArrayList<String>();
			
		    // Scalar fields are read from the first row only. The loop walks every row to collect
		    // each type name, and a course without types adds a single null.
		    if (cCourse.moveToFirst()) {
		        do {
		        	mTypeCourse.add(cCourse.getString(7));
		        } while(cCourse.moveToNext());
	    	}
		    
		    mCourse.setzTypeCourse(mTypeCourse);
		}
		cCourse.close();
		return mCourse;
	}
	
	/**
	 * Update course favori of one course
	 * 
	 * @param course
	 * @return number of rows updated
	 */
	public int updateFavorisCourse(Course course){
		
		/* METHODE UPDATE */
		//il faut créer un objet ContentValues
		ContentValues values = new ContentValues();
		//on lui ajoute une valeur associé à une clé (qui est le nom de la colonne dans laquelle on veut mettre la valeur)
		values.put(COL_COURSE_ZFAVORI, course.getzFavoris());
		//on met à jour le groupe dans la BDD
		return		db.update(TABLE_COURSE, values, COL_COURSE_ID + " = " + course.getId(), null);
	}
	
	public void onDestroy(){
	  }
	
}
