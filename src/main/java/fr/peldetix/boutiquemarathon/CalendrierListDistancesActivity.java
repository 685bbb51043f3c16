/*
 * Shows every race type under one fixed heading, and tapping a type opens
 * CalendrierListDistanceDetailActivity for it. Types are read once from the cursor, which is
 * closed together with its helper before the list is given to the adapter.
 */
package fr.peldetix.boutiquemarathon;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import fr.peldetix.boutiquemarathon.sql.TypeCourseSQL;
import fr.peldetix.boutiquemarathon.utils.SeparatorItemExtended;
import fr.peldetix.boutiquemarathon.utils.TextItemExtended;

import greendroid.app.GDListActivity;
import greendroid.widget.ItemAdapter;
import greendroid.widget.item.Item;

import java.util.ArrayList;
import java.util.List;

public class CalendrierListDistancesActivity extends GDListActivity {
	
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);    
        getListView().setFastScrollEnabled(true);
        
        // récupérer les infos
        TypeCourseSQL typeCourseSQL = new TypeCourseSQL(this);
        typeCourseSQL.open();
        Cursor cTypeCourses = typeCourseSQL.getAllTypeCourse();

        List<Item> items = new ArrayList<Item>();
        // The heading sits at position 0, so type rows start at position 1.
        items.add(new SeparatorItemExtended("Calendrier des courses"));

        if (cTypeCourses.moveToFirst()) {
            do {
            	// Column 0 becomes the item's id and column 1 its label.
            	items.add(new TextItemExtended(cTypeCourses.getInt(0), cTypeCourses.getString(1)));

            } while (cTypeCourses.moveToNext());
        }

        cTypeCourses.close();
        typeCourseSQL.close();
        	
        final ItemAdapter adapter = new ItemAdapter(this, items);
        setListAdapter(adapter);
        
        ListView list = (ListView)findViewById(android.R.id.list);
        this.registerForContextMenu(list);
    }
        
    
    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
      super.onListItemClick(l, v, position, id);
      TextItemExtended item = (TextItemExtended) l.getItemAtPosition(position);

      Intent calendrierListDistanceDetail = new Intent(this, CalendrierListDistanceDetailActivity.class);
      // CalendrierListDistanceDetailActivity reads this back under the same key with -1 as
      // default, so both sides must keep the key spelled "idTypeCourse".
      calendrierListDistanceDetail.putExtra("idTypeCourse", item.getIdObject());
      startActivity(calendrierListDistanceDetail);
    }
    

}
