/*
 * Lists training log entries grouped under month headers and lets the user open, add or delete
 * them. loadListView reads every entry through EntrainementSQL, emits a separator whenever the
 * month changes, then a date line per entry, and installs a new adapter. It runs on create and
 * again on each resume, so returning from CarnetDetailActivity shows fresh data. Clicks and the
 * add action open CarnetDetailActivity, passing an entry id only for a clicked row, and the
 * context menu's first action deletes an entry and reloads the list.
 */
package fr.peldetix.boutiquemarathon;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView.AdapterContextMenuInfo;
import android.widget.ListView;
import android.widget.Toast;

import fr.peldetix.boutiquemarathon.sql.EntrainementSQL;
import fr.peldetix.boutiquemarathon.utils.SeparatorItemExtended;
import fr.peldetix.boutiquemarathon.utils.SubTextItemExtended;

import greendroid.app.GDListActivity;
import greendroid.widget.ActionBarItem;
import greendroid.widget.ItemAdapter;
import greendroid.widget.item.Item;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CarnetListActivity extends GDListActivity {
	/**
	 * Kept as a field because the context menu callbacks look up the pressed row in it; it is
	 * replaced on every reload.
	 */
	private ItemAdapter adapter = null;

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


	/**
	 * Copies all rows into items, then closes the cursor and the connection before binding, so the
	 * adapter holds no database resource.
	 */
	private void loadListView() {
		EntrainementSQL entrainementSQL = new EntrainementSQL(this);
		entrainementSQL.open();
		Cursor cEntrainements = entrainementSQL.getAllEntrainement();

		List<Item> items = new ArrayList<Item>();
		// Month of the last header emitted; null before the first row, so the first entry always
		// gets a header.
		Timestamp currentDate = null;
		SimpleDateFormat separatorDateFormat = new SimpleDateFormat("MMMM yyyy", Locale.FRANCE);
		SimpleDateFormat lineDateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.FRANCE);

		if (cEntrainements.moveToFirst()) {
			do {
				// The date column must be in the format Timestamp.valueOf accepts ("yyyy-mm-dd
				// hh:mm:ss[.f]"); any other text throws IllegalArgumentException.
				Timestamp myTs = Timestamp.valueOf(cEntrainements.getString(EntrainementSQL.NUM_ENT_COL_TEMPS_PARCOURU));
				// Months are compared as formatted "MMMM yyyy" text, so a header appears whenever
				// consecutive rows differ in month or year; rows arriving out of date order would
				// repeat a month's header.
				if (currentDate == null || !separatorDateFormat.format(myTs).equals(separatorDateFormat.format(currentDate))) {
					// French month names come out lowercase, so the first letter is upper-cased:
					// "janvier" becomes "Janvier", with the year unchanged.
					items.add(new SeparatorItemExtended(separatorDateFormat.format(myTs).substring(0, 1).toUpperCase()+separatorDateFormat.format(myTs).substring(1).toLowerCase()));
					currentDate = myTs;
				}
				// The entry id is used by click and delete; the session type shows under the
				// date.
				items.add(new SubTextItemExtended(cEntrainements.getInt(EntrainementSQL.NUM_ENT_COL_ID), lineDateFormat.format(myTs), cEntrainements.getString(EntrainementSQL.NUM_ENT_COL_TYPE)));
			} while (cEntrainements.moveToNext());
		}
		cEntrainements.close();
		entrainementSQL.close();
		adapter = new ItemAdapter(this, items);
		setListAdapter(adapter);

		ListView list = (ListView) findViewById(android.R.id.list);

		registerForContextMenu(list);
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		SubTextItemExtended item = (SubTextItemExtended)l.getItemAtPosition(position);
		Intent carnetDetail= new Intent(this, CarnetDetailActivity.class);
		carnetDetail.putExtra("idEntrainement",item.getIdObject());
		startActivity(carnetDetail);
	}

	@Override
	public boolean onHandleActionBarItemClick(ActionBarItem item, int position) {

		switch (item.getItemId()) {
		// "Add" action bar item
		case 0:
			Intent detailCarnetActivity = new Intent(this, CarnetDetailActivity.class);
			startActivity(detailCarnetActivity);
			return true;

		default:
			return super.onHandleActionBarItemClick(item, position);
		}
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenuInfo menuInfo) {
		if (v.getId() == android.R.id.list) {

			AdapterContextMenuInfo info = (AdapterContextMenuInfo)menuInfo;
			SubTextItemExtended tie = (SubTextItemExtended) adapter.getItem(info.position);
			menu.setHeaderTitle(getString(R.string.popupChoixListEntrainement) + " " + tie.getTextObject());

			String[] menuItems = getResources().getStringArray(R.array.menuListEntrainement);

			for (int i=0; i<menuItems.length; i++) {
				// Each menu item's id equals its index in menuListEntrainement, which is what
				// onContextItemSelected tests.
				menu.add(Menu.NONE, i, i, menuItems[i]);
			}
		}
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		AdapterContextMenuInfo info = (AdapterContextMenuInfo) item.getMenuInfo();
		SubTextItemExtended tie = (SubTextItemExtended) adapter.getItem(info.position);

		int menuItemIndex = item.getItemId();

		// Id 0, the first entry of the menu array, deletes the entry; any other choice only closes
		// the menu. The reload removes the row, and its month header too if it was the month's
		// last entry.
		if (menuItemIndex == 0) {
			EntrainementSQL entrainementSQL = new EntrainementSQL(this);
			entrainementSQL.open();
			entrainementSQL.deleteEntrainement(tie.getIdObject());
			entrainementSQL.close();
			loadListView();
			Toast.makeText(this,getText(R.string.successSupprEntrainement),Toast.LENGTH_LONG).show();
		}

		return true;
	}
}
