/*
 * Lists the races of one region grouped under department headings, each row showing a race name, a
 * text column and its date, and a tap opens that race's details. The region id comes from the
 * "idRegion" extra. The cursor is read once in onCreate into a list of items. The cursor and
 * database helper are then closed before the list is handed to the adapter.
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

public class CalendrierListDepartementActivity extends GDListActivity {
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);    
        
        getListView().setFastScrollEnabled(true);
        // When the extra is absent, the default of -1 is passed to the query unchanged.
        int region = getIntent().getIntExtra("idRegion", -1);

        // récupérer les infos
        CourseSQL courseSQL = new CourseSQL(this);
        courseSQL.open();
        Cursor cCourses = courseSQL.getCoursesDepartement(region);

        List<Item> items = new ArrayList<Item>();
        String currentDepartement = null, departement = null;

        // prepare date
		SimpleDateFormat lineDateFormat = new SimpleDateFormat(
				"dd/MM/yyyy", Locale.FRANCE);
		Timestamp mTs;
		
        if (cCourses.moveToFirst()) {
            do {
            	// date stockée en secondes depuis le 01/01/2001 (heure de Paris)
            	mTs = new Timestamp((cCourses.getLong(2)+978303600)*1000);
            	
            	// departement
            	departement = cCourses.getString(4);
            	// A heading is added only when the department differs from the previous row. Each
            	// department therefore gets one heading only if the cursor returns its rows
            	// together, and a department that reappears after another one gets a second
            	// heading.
            	if(currentDepartement == null || !currentDepartement.equals(departement)){
            		items.add(new SeparatorItemExtended(departement));
            		currentDepartement = departement;
            	}
            	// Column 0 is kept as the item's id, which onListItemClick reads back. Column 3
            	// and the formatted date share the subtitle, split by a line break.
            	items.add(new SubTextItemExtended(cCourses.getInt(0), cCourses.getString(1), 
            			cCourses.getString(3) + "\n" + lineDateFormat.format(mTs)));

            } while (cCourses.moveToNext());
        }

        // The items already hold the String values read from the cursor, so closing here leaves
        // the list built above intact.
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
      // The id stored from column 0 is sent as the "idCourse" extra.
      calendrierDetailCourse.putExtra("idCourse", item.getIdObject());
      startActivity(calendrierDetailCourse);
    }
    

}
