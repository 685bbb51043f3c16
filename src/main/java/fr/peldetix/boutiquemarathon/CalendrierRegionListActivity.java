/*
 * Lists all regions under one fixed heading, and tapping a region opens
 * CalendrierListDepartementActivity for it. Regions are read once from the cursor, which is closed
 * together with its helper before the items reach the adapter.
 */
package fr.peldetix.boutiquemarathon;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import fr.peldetix.boutiquemarathon.sql.RegionSQL;
import fr.peldetix.boutiquemarathon.utils.SeparatorItemExtended;
import fr.peldetix.boutiquemarathon.utils.TextItemExtended;

import greendroid.app.GDListActivity;
import greendroid.widget.ItemAdapter;
import greendroid.widget.item.Item;

import java.util.ArrayList;
import java.util.List;

public class CalendrierRegionListActivity extends GDListActivity {
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);    
        
        // récupérer les infos
        RegionSQL regionSQL = new RegionSQL(this);
        regionSQL.open();
        Cursor cRegion = regionSQL.getAllRegion();

        List<Item> items = new ArrayList<Item>();
        // The heading takes position 0, so region rows start at position 1.
        items.add(new SeparatorItemExtended("Calendrier des courses"));

        if (cRegion.moveToFirst()) {
            do {
            	// Column 0 is the item's id and column 1 its label.
            	items.add(new TextItemExtended(cRegion.getInt(0), cRegion.getString(1)));

            } while (cRegion.moveToNext());
        }

        cRegion.close();
        regionSQL.close();
        	
        final ItemAdapter adapter = new ItemAdapter(this, items);
        setListAdapter(adapter);
        
        ListView list = (ListView)findViewById(android.R.id.list);
        this.registerForContextMenu(list);
    }
        
    
    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
      super.onListItemClick(l, v, position, id);
      TextItemExtended item = (TextItemExtended) l.getItemAtPosition(position);

      Intent calendrierListDepartement = new Intent(this, CalendrierListDepartementActivity.class);
      // CalendrierListDepartementActivity reads this under the same key with -1 as default, so
      // both sides must keep the key spelled "idRegion".
      calendrierListDepartement.putExtra("idRegion", item.getIdObject());
      startActivity(calendrierListDepartement);
    }
    

}
