/*
 * Lists the races of one race type, taken from the "idTypeCourse" extra, grouped under headings
 * made of the first letter of each race name, with the date on each row. Tapping a race opens its
 * details. Rows are read once from the cursor in onCreate. The cursor and helper are then closed
 * before the items reach the adapter.
 */
package fr.peldetix.boutiquemarathon;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import fr.peldetix.boutiquemarathon.sql.CourseSQL;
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

public class CalendrierListDistanceDetailActivity extends GDListActivity {
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);    
        getListView().setFastScrollEnabled(true);
        // CalendrierListDistancesActivity sets this from the tapped type's id, and -1 is used when
        // the extra is missing.
        int typeCourse = getIntent().getIntExtra("idTypeCourse", -1);

        // récupérer les infos
        CourseSQL courseSQL = new CourseSQL(this);
        courseSQL.open();
        Cursor cCourses = courseSQL.getCoursesParDistance(typeCourse);

        List<Item> items = new ArrayList<Item>();
        String currentLetter = null, letter = null;

        // prepare date
		SimpleDateFormat lineDateFormat = new SimpleDateFormat(
				"dd/MM/yyyy", Locale.FRANCE);
		Timestamp mTs;
		
        if (cCourses.moveToFirst()) {
            do {
            	// date stockée en secondes depuis le 01/01/2001 (heure de Paris)
            	mTs = new Timestamp((cCourses.getLong(2)+978303600)*1000);
            	
            	// premiere Lettre
            	letter = String.valueOf(cCourses.getString(1).charAt(0));
            	// Letters are compared case-sensitively and only against the previous row. So "a"
            	// and "A" make separate headings, and the cursor must be ordered by name for each
            	// letter to appear only once.
            	if(currentLetter == null || !currentLetter.equals(letter)){
            		items.add(new SeparatorItemExtended(letter));
            		currentLetter = letter;
            	}
            	
            	// Column 0 becomes the id that onListItemClick forwards, and column 3 and the date
            	// form the two-line subtitle.
            	items.add(new SubTextItemExtended(cCourses.getInt(0), cCourses.getString(1), 
            			cCourses.getString(3) + "\n" + lineDateFormat.format(mTs)));

            } while (cCourses.moveToNext());
        }

        cCourses.close();
        courseSQL.close();
        	
        final ItemAdapter adapter = new ItemAdapter(this, items);
        setListAdapter(adapter);
        
        ListView list = (ListView)findViewById(android.R.id.list);
        this.registerForContextMenu(list);
    }
    
    /**
     * This only defers to the superclass, so the list is not rebuilt when the user returns to this
     * screen.
     */
    @Override 
    protected void onResume() {
    	super.onResume();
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
