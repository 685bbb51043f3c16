/*
 * Shows a fixed three-entry list of extra tools and opens the chosen entry's activity, passing the
 * entry's id as the "idListAutres" extra. The list is rebuilt in both onCreate and onResume. The
 * bottom menu handlers forward to shared helpers in Constants.
 */
package fr.peldetix.boutiquemarathon;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import fr.peldetix.boutiquemarathon.utils.Constants;
import fr.peldetix.boutiquemarathon.utils.TextItemExtended;

import greendroid.app.GDListActivity;
import greendroid.widget.ItemAdapter;
import greendroid.widget.item.Item;

import java.util.ArrayList;
import java.util.List;

public class AutresActivity extends GDListActivity {

	private ItemAdapter adapter = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		loadListView();
	}

	public int createLayout() { return R.layout.autres_list; }
	
	@Override
	protected void onResume() {
		super.onResume();
		loadListView();
	}

	/**
	 * Builds the items with ids 1 to 3 from string resources. onListItemClick switches on these
	 * ids, so an id changed here must change there too. Android calls onResume right after
	 * onCreate, so a first start builds the list twice, and each call registers the list for
	 * context menus again.
	 */
	private void loadListView() {
		List<Item> items = new ArrayList<Item>();
		items.add(new TextItemExtended(1, getResources().getString(R.string.autresBonPlan)));
		items.add(new TextItemExtended(2, getResources().getString(R.string.autresNews)));
		items.add(new TextItemExtended(3, getResources().getString(R.string.autresVitesse)));

		adapter = new ItemAdapter(this, items);
		setListAdapter(adapter);
		
		ListView list = (ListView) findViewById(android.R.id.list);
		registerForContextMenu(list);
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		// The cast holds because every item placed by loadListView is a TextItemExtended. Any
		// other id falls to the default case and opens nothing.
		TextItemExtended item = (TextItemExtended) l.getItemAtPosition(position);
		switch (item.getIdObject()) {
		case 1:
			Intent bonPlan = new Intent(this, BonPlanActivity.class);
			bonPlan.putExtra("idListAutres", item.getIdObject());
			startActivity(bonPlan);
			break;
		case 2:
			Intent newsletter = new Intent(this, NewsletterActivity.class);
			newsletter.putExtra("idListAutres", item.getIdObject());
			startActivity(newsletter);
			break;
		case 3:
			Intent calculateurVitesse = new Intent(this, CalculateurVitesseActivity.class);
			calculateurVitesse.putExtra("idListAutres", item.getIdObject());
			startActivity(calculateurVitesse);
			break;
		default:
			break;
		}
	}
	
	public void onClickBoutiqueMenu(View view) {
		Constants.onClickBoutiqueMenu(view, this);
	}
	
	public void onClickCarnetMenu(View view) {
		Constants.onClickCarnetMenu(view, this);
	}
	
	public void onClickCalendrierMenu(View view) {
		Constants.onClickCalendrierMenu(view, this);
	}
	
	/**
	 * Empty, so choosing this screen's own menu entry stays here.
	 */
	public void onClickAutresMenu(View view) {
	}
}
