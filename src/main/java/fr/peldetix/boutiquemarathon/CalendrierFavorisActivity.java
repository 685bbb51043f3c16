/*
 * Shows the favourite races from CourseSQL.getCoursesFavorites as GreenDroid list items, and
 * loadListView rebuilds them on every resume so that a favourite changed in the detail screen
 * shows on return. Tapping a race opens CalendrierDetailCourseActivity with its idCourse. A long
 * press opens a context menu whose first entry clears the favourite flag and rebuilds the list.
 */
package fr.peldetix.boutiquemarathon;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import fr.peldetix.boutiquemarathon.object.Course;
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

/**
 * Lists favourite races, with a separator row each time the first letter of the name (ZNOMCOURSE)
 * changes.
 */
public class CalendrierFavorisActivity extends GDListActivity {
	/**
	 * Kept as a field because the context-menu handlers look up the pressed row in it;
	 * loadListView replaces it on every rebuild.
	 */
	private ItemAdapter adapter = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		getListView().setFastScrollEnabled(true);
		loadListView();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// onResume also runs right after onCreate, so on first start the list is built twice.
		loadListView();
	}
	
	public void loadListView(){
		CourseSQL sqlCourse = new CourseSQL(this);
		sqlCourse.open();		
		Cursor cCourses = sqlCourse.getCoursesFavorites();	
		List<Item> items = new ArrayList<Item>();
		String currentLetter = null;
		SimpleDateFormat lineDateFormat = new SimpleDateFormat("dd/MM/yyyy",Locale.FRANCE);
		if (cCourses.moveToFirst()) {
			do {
				// date stockée en secondes depuis le 01/01/2001
				Timestamp mTs = new Timestamp((cCourses.getLong(CourseSQL.NUM_COURSE_ZDATE)+978303600L)*1000L);
				String letter = cCourses.getString(CourseSQL.NUM_COURSE_ZNOMCOURSE).charAt(0)+"";
				// Only adjacent rows are compared, so grouping depends on the cursor's row order,
				// and a letter that reappears later gets a second separator; the match is
				// case-sensitive, so "a" and "A" get separate separators.
				if(currentLetter == null || !currentLetter.equals(letter)){
					items.add(new SeparatorItemExtended(letter));
					currentLetter = letter;
				}
				items.add(new SubTextItemExtended(cCourses.getInt(CourseSQL.NUM_COURSE_ID),cCourses.getString(CourseSQL.NUM_COURSE_ZNOMCOURSE), cCourses.getString(CourseSQL.NUM_COURSE_ZVILLE)+"\n"+lineDateFormat.format(mTs)));
				
			} while (cCourses.moveToNext());
		} 
		// The cursor and database are closed once every row has been copied into items.
		cCourses.close();
		sqlCourse.close();
		
		adapter = new ItemAdapter(this,items);
		setListAdapter(adapter);    
		
		ListView list = (ListView) findViewById(android.R.id.list);
		// Registered again on each rebuild; long presses then reach onCreateContextMenu.
		registerForContextMenu(list);
	}
	
	@Override
    public int createLayout() {
    	return R.layout.list_view;
    }
	
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		
		SubTextItemExtended item = (SubTextItemExtended) l.getItemAtPosition(position);
		Intent calendrierDetailCourse = new Intent(CalendrierFavorisActivity.this, CalendrierDetailCourseActivity.class);
		calendrierDetailCourse.putExtra("idCourse",item.getIdObject());
		startActivity(calendrierDetailCourse);
	}

	
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		
		if (v.getId() == android.R.id.list) {
			AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo)menuInfo;
			SubTextItemExtended item = (SubTextItemExtended) adapter.getItem(info.position);
			
			menu.setHeaderTitle(getString(R.string.popupChoixFavoris));
			String[] menuItems = getResources().getStringArray(R.array.menuListFavoris); 
			
			// Menu item ids equal their index in menuListFavoris, so id 0 is the entry that
			// onContextItemSelected treats as removal.
			for (int i = 0; i < menuItems.length; i++) {
				menu.add(Menu.NONE, i, i, menuItems[i]);
			}
		}
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo)item.getMenuInfo();
		SubTextItemExtended stie = (SubTextItemExtended) adapter.getItem(info.position);

		// si on choisit de supprimer la course des favoris
		int menuItemIndex = item.getItemId();
		// Only id 0 does anything, yet every selection is reported as handled by returning true.
		if(menuItemIndex == 0){
			CourseSQL sqlCourse = new CourseSQL(this);
			sqlCourse.open();		
			Course mCourse = sqlCourse.getCourses(stie.getIdObject());
			
			// The course is read again from the database, flagged 0 and saved; a save error is
			// only printed, but the list is still reloaded and the toast still shown.
			mCourse.setzFavoris(0);
			try {
				mCourse.updateCourse(this);
			} catch (Exception e) {
				e.printStackTrace();
			}
			sqlCourse.close();
						
			loadListView();
			
			// The toast uses the name shown in the list row, not the one from the reloaded course.
			Toast.makeText(this, getResources().getString(R.string.messageFavorisDelCourseDebut)+" \""+stie.getTextObject()+"\" "+getResources().getString(R.string.messageFavorisDelCourseFin), Toast.LENGTH_LONG).show();
		}
		
		return true;
	}
	
}
