package fr.peldetix.boutiquemarathon.sql;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import fr.peldetix.boutiquemarathon.R;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The schema and data come from the raw resource marathon, copied over the helper's file. onCreate
 * and onUpgrade therefore do nothing.
 */
public class CourseSQLite extends SQLiteOpenHelper {
	 
    //The Android's default system path of your application database.
    private static String DB_PATH = "/data/data/fr.peldetix.boutiquemarathon/databases/";
 
    private static String DB_NAME = "bm_courses";
 
    private SQLiteDatabase myDataBase; 
 
    private final Context myContext;

	//Version de la base de données Course
    private static final int DATABASE_COURSE_VERSION = 3;
 
    /**
     * Constructor
     * Takes and keeps a reference of the passed context in order to access to the application assets and resources.
     * @param context
     */
    public CourseSQLite(Context context) {
 
    	// The name passed here must match DB_NAME, because checkDataBase and copyDataBase open
    	// DB_PATH + DB_NAME directly.
    	super(context, DB_NAME, null, DATABASE_COURSE_VERSION);
        this.myContext = context;
        DB_PATH = context.getDatabasePath(DB_NAME).getParent() + "/";
    }	
 
  /**
     * Creates a empty database on the system and rewrites it with your own database.
     * */
    public void createDataBase() throws IOException{
 
    	boolean dbExist = checkDataBase();
    	
    	SQLiteDatabase courseSQLiteSync = null;
    	
    	// Raising DATABASE_COURSE_VERSION forces a fresh copy. That overwrites the local file,
    	// including favourite flags stored in ZCOURSE.
    	if(!dbExist){
    		//By calling this method and empty database will be created into the default system path
               //of your application so we are going to be able to overwrite that database with our database.
        	courseSQLiteSync = this.getWritableDatabase();
 
        	try {
 
    			// getWritableDatabase above runs first so the databases directory and file exist
    			// before the copy writes to that path.
    			copyDataBase();
    			
    			courseSQLiteSync.close();
 
    		} catch (IOException e) {
        		throw new Error("Error copying database");
        	}
    	}
 
    }
 
    /**
     * Check if the database already exist to avoid re-copying the file each time you open the application.
     * @return true if it exists with the expected version, false otherwise
     */
    private boolean checkDataBase() throws IOException{
 
    	SQLiteDatabase checkDB = null;
        int versionDb = 0;
        try{
        	String myPath = DB_PATH + DB_NAME;
    		checkDB = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READONLY);
 
    	}catch(SQLiteException e){
    		//database doesn't exist yet.
    	}
 
    	if(checkDB != null){
            versionDb = checkDB.getVersion();
    		checkDB.close();
    	}
 
    	// The result is false when the file cannot be opened or its version is below
    	// DATABASE_COURSE_VERSION. Either case triggers a copy.
    	return checkDB == null || DATABASE_COURSE_VERSION > versionDb ? false : true;
    }
 
    /**
     * Copies your database from the raw resources to the just created empty database in the
     * system folder, from where it can be accessed and handled.
     * This is done by transfering bytestream.
     * */
    private void copyDataBase() throws IOException{
 
    	//Open the empty db as the output stream
    	OutputStream myOutput = new FileOutputStream(DB_PATH + DB_NAME);
 
        byte[] buffer = new byte[1024];
        int length;
        InputStream myInput = myContext.getResources().openRawResource(R.raw.marathon);
        // read returns -1 at end of stream, which ends the loop.
        while ((length = myInput.read(buffer)) > 0){
			myOutput.write(buffer, 0, length);
		}
        //Close the streams
        myInput.close();
    	myOutput.flush();
    	myOutput.close();

    }
 
    public void openDataBase() throws SQLException{
    	//Open the database
        String myPath = DB_PATH + DB_NAME;
    	myDataBase = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READONLY);
 
    }
 
	/**
	 * This also closes the read-only handle opened by openDataBase, which the parent class does
	 * not track.
	 */
	@Override
	public synchronized void close() {
 
    	    if(myDataBase != null) {
    		    myDataBase.close();
        }
 
    	    super.close();
 
	}
 
    @Override
	public void onCreate(SQLiteDatabase db) {
 
	}
 
        @Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
 }
}
