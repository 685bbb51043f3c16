/*
 * Lists races within 100 km of the device, grouped by first letter, with each row showing the
 * distance and date. The list is built only after a location arrives. onCreate and onResume each
 * start a MyLocation request. Its callback stores the location in mLocation and rebuilds the whole
 * list from the database, replacing the adapter each time.
 */
package fr.peldetix.boutiquemarathon;

import android.content.Intent;
import android.database.Cursor;
import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import fr.peldetix.boutiquemarathon.sql.CourseSQL;
import fr.peldetix.boutiquemarathon.utils.MyLocation;
import fr.peldetix.boutiquemarathon.utils.SeparatorItemExtended;
import fr.peldetix.boutiquemarathon.utils.SubTextItemExtended;

import greendroid.app.GDListActivity;
import greendroid.widget.ItemAdapter;
import greendroid.widget.item.Item;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CalendrierListGeolocActivity extends GDListActivity {
	
	Location mLocation;
	Location lastKnownLocation;
	
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);    
        
        getListView().setFastScrollEnabled(true);
        // Android calls onResume right after onCreate. On first display two requests are therefore
        // started, and the list can be built twice.
        getLocation();

    }
        
    @Override
    protected void onResume() {
    	super.onResume();
    	getLocation();
    }
    
    private void getLocation(){
		MyLocation myLocation = new MyLocation();
		myLocation.init(this, locationResult);
    }
    
    /**
     * loadLocationResult reads mLocation, so the list can only be built from this callback, after
     * mLocation has been set.
     */
    public MyLocation.LocationResult locationResult = new MyLocation.LocationResult(){
        @Override
        public void gotLocation(Location location){
        	mLocation = location;
        	loadLocationResult();
        }
    };
    
    
    private void loadLocationResult(){
    	
    	// récupérer les infos
        CourseSQL courseSQL = new CourseSQL(this);
        courseSQL.open();
        // The query receives 100 and the device's longitude, then latitude. Rows are still checked
        // against 100 km below.
        Cursor cCourses = courseSQL.getCoursesGeoloc(100, mLocation.getLongitude(), mLocation.getLatitude());

        List<Item> items = new ArrayList<Item>();
        String currentLetter = null, letter = null;

        // prepare date
		SimpleDateFormat lineDateFormat = new SimpleDateFormat(
				"dd/MM/yyyy", Locale.FRANCE);
		Timestamp mTs;
		Location courseLocation;
		Float distanceKm;
		
        if (cCourses.moveToFirst()) {
            do {
            	// date stockée en secondes depuis le 01/01/2001 (heure de Paris)
            	mTs = new Timestamp((cCourses.getLong(2)+978303600)*1000);
            	// Copying mLocation and then replacing its coordinates gives a Location at the
            	// race's position, with columns 5 and 6 used as latitude and longitude.
            	courseLocation = new Location(mLocation);
            	courseLocation.setLatitude(cCourses.getDouble(5));
            	courseLocation.setLongitude(cCourses.getDouble(6));
            	// distanceTo gives metres. Dividing by 1000 gives km, and the round trip through
            	// *100 keeps two decimals. For example, 12345.6 m becomes 12.3456, then 1234.56,
            	// which rounds to 1235, giving 12.35 km.
            	distanceKm = Math.round(mLocation.distanceTo(courseLocation)/1000f*100f)/100f;
            	// The test uses the rounded value, so a race at 100.004 km rounds to 100.0 and is
            	// kept.
            	if(distanceKm <= 100f){
                	// premiere Lettre
                	letter = String.valueOf(cCourses.getString(1).charAt(0));
                	// Headings are built only from kept rows, so a letter whose races are all too
                	// far away gets no heading.
                	if(currentLetter == null || !currentLetter.equals(letter)){
                		items.add(new SeparatorItemExtended(letter));
                		currentLetter = letter;
                	}
                	
                	items.add(new SubTextItemExtended(cCourses.getInt(0), cCourses.getString(1), 
                			cCourses.getString(3) + "\n" + distanceKm + " km - " + lineDateFormat.format(mTs)));
            	}

            } while (cCourses.moveToNext());
        }

        cCourses.close();
        courseSQL.close();
        	
        final ItemAdapter adapter = new ItemAdapter(this, items);
        setListAdapter(adapter);
        
        ListView list = (ListView)findViewById(android.R.id.list);
        this.registerForContextMenu(list);    	
    }
    
    
	@Override
    public int createLayout(){
		
		return R.layout.list_view;
    }
    
    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
      super.onListItemClick(l, v, position, id);
      SubTextItemExtended item = (SubTextItemExtended) l.getItemAtPosition(position);

      Intent calendrierDetailCourse = new Intent(this, CalendrierDetailCourseActivity.class);
      calendrierDetailCourse.putExtra("idCourse", item.getIdObject());
      startActivity(calendrierDetailCourse);
    }
    

}
