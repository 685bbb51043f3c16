/*
 * Lists all shoes with their type and opens ChaussureDetailActivity to edit one or to add a new
 * one. loadListView rebuilds the adapter from ChaussureSQL on create and on every resume, so edits
 * made in the detail screen appear when the user comes back.
 */
package fr.peldetix.boutiquemarathon;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import fr.peldetix.boutiquemarathon.sql.ChaussureSQL;
import fr.peldetix.boutiquemarathon.utils.SubtitleItemExtended;

import greendroid.app.GDListActivity;
import greendroid.widget.ActionBarItem;
import greendroid.widget.ItemAdapter;
import greendroid.widget.item.Item;

import java.util.ArrayList;
import java.util.List;

public class ChaussureListActivity extends GDListActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        addActionBarItem(ActionBarItem.Type.Add);

        loadListView();
    }

	@Override
    public int createLayout() {
        return R.layout.list_view;
    }
	
	@Override
	protected void onResume() {
		super.onResume();
		loadListView();
	}
	
	
	private void loadListView(){
		ChaussureSQL  chaussureSQL = new ChaussureSQL(this);
		chaussureSQL.open();
		Cursor cChaussures = chaussureSQL.getAllChaussuresList();

		List<Item> items = new ArrayList<Item>();
		if(cChaussures.moveToFirst()) {
			do{
				// Columns are read by position: column 0 is the id later sent as "idChaussure",
				// column 1 is the title, and column 2 is the type name shown after the label.
				items.add(new SubtitleItemExtended(cChaussures.getInt(0),cChaussures.getString(1),"Type de chaussure : "+cChaussures.getString(2)));
			} while (cChaussures.moveToNext());
		}
		cChaussures.close();
		chaussureSQL.close();
		ItemAdapter adapter = new ItemAdapter(this, items);
		setListAdapter(adapter);
	}
	
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		SubtitleItemExtended item = (SubtitleItemExtended)l.getItemAtPosition(position);
		Intent chaussureDetail= new Intent(this, ChaussureDetailActivity.class);
		// The detail screen treats a positive id as an existing shoe; the add action below sends
		// no id, which gives a new one.
		chaussureDetail.putExtra("idChaussure",item.getIdObject());
		startActivity(chaussureDetail);
	}
	
	@Override
    public boolean onHandleActionBarItemClick(ActionBarItem item, int position) {

        switch (item.getItemId()) {
            // "Add" action bar item
            case 0:
            	Intent detailChaussureActivity = new Intent(this, ChaussureDetailActivity.class);
            	startActivity(detailChaussureActivity);
            	return true;

            default:
                return super.onHandleActionBarItemClick(item, position);
        }
    }
}
