/*
 * Lists the races between two dates passed as millisecond extras, querying
 * CourseSQL.getCoursesOfWeek with both bounds converted to the seconds scale used in storage. Rows
 * are grouped under one separator per calendar day, and tapping a row opens
 * CalendrierDetailCourseActivity with its idCourse. The list is built once, in onCreate.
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
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class CalendrierListDateJourActivity extends GDListActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		getListView().setFastScrollEnabled(true);
		
		long dateStartExtra = getIntent().getLongExtra("dateStart", -1);
		long dateEndExtra = getIntent().getLongExtra("dateEnd", -1);
		// conversion en secondes depuis le 01/01/2001
		int dateStart = (int)((dateStartExtra/1000)-978303600L);
		int dateEnd = (int)((dateEndExtra/1000)-978303600L);
		
	    CourseSQL sqlCourse = new CourseSQL(this);
		sqlCourse.open();		
		Cursor cCourses = sqlCourse.getCoursesOfWeek(dateStart, dateEnd);
				
		List<Item> items = new ArrayList<Item>();
		Date currentDate = null;
		// Separator headings use the full French month name, while each row keeps the
		// day/month/year form.
		SimpleDateFormat separatorDateFormat = new SimpleDateFormat("dd MMMM yyyy",Locale.FRANCE);
		SimpleDateFormat lineDateFormat = new SimpleDateFormat("dd/MM/yyyy",Locale.FRANCE);
		if (cCourses.moveToFirst()) {
			do {
				Timestamp mTs = new Timestamp((cCourses.getLong(CourseSQL.NUM_COURSE_ZDATE)+978303600L)*1000L);
				// Rows are compared by their formatted day, so two races on the same day at
				// different times share one separator; only consecutive rows are compared, so the
				// cursor's order decides the grouping.
				if(currentDate == null || !separatorDateFormat.format(mTs).equals(separatorDateFormat.format(currentDate))){
					items.add(new SeparatorItemExtended(separatorDateFormat.format(mTs)));
					currentDate = mTs;
				}
				items.add(new SubTextItemExtended(cCourses.getInt(CourseSQL.NUM_COURSE_ID),cCourses.getString(CourseSQL.NUM_COURSE_ZNOMCOURSE), cCourses.getString(CourseSQL.NUM_COURSE_ZVILLE)+"\n"+lineDateFormat.format(mTs)));
				
			} while (cCourses.moveToNext());
		} 
		
		// Every row has already been copied into items, so the adapter does not depend on the
		// closed cursor.
		cCourses.close();
		sqlCourse.close();
		
		ItemAdapter adapter = new ItemAdapter(this,items);
		setListAdapter(adapter);    
		
		ListView list = (ListView) findViewById(android.R.id.list);
		registerForContextMenu(list);

	}
	
	@Override
    public int createLayout() {
    	return R.layout.list_view;
    }
	
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		
		// The row's stored id is passed as idCourse, which the detail screen loads only when it is
		// positive.
		SubTextItemExtended item = (SubTextItemExtended) l.getItemAtPosition(position);
		Intent calendrierDetailCourse = new Intent(CalendrierListDateJourActivity.this, CalendrierDetailCourseActivity.class);
		calendrierDetailCourse.putExtra("idCourse",item.getIdObject());
		startActivity(calendrierDetailCourse);
	}
	
}
