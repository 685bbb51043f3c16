package fr.peldetix.boutiquemarathon.utils;

import android.content.Context;
import android.database.Cursor;
import android.widget.FilterQueryProvider;

import fr.peldetix.boutiquemarathon.sql.CourseSQL;

import greendroid.widget.ItemAdapter;
import greendroid.widget.item.Item;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class ItemAdapterExtended extends ItemAdapter implements
		FilterQueryProvider {

	Context mContext;
	Cursor mCursor;

	public ItemAdapterExtended(Context context) {
		super(context);

		mContext = context;
	}

	public ItemAdapterExtended(Context context, List<Item> items) {
		super(context, items);

		mContext = context;
	}
	
	public ItemAdapterExtended(Context context, Cursor cursor) {
		super(context);
		mCursor = cursor;
		mContext = context;
	}

	@Override
	public Cursor runQuery(CharSequence constraint) {
		//Open connection on database
		CourseSQL courseSQL = new CourseSQL(mContext);

		courseSQL.open();

		//Get upcoming courses matching the search
		Cursor cCourses = courseSQL.getAllCoursesFromTodayToFuturWithSearch(String.valueOf(constraint));

		// A separator is added whenever the first letter changes from the previous row. Grouping
		// therefore depends on the query's ordering: names "Ann", "Bea", "Alb" give separators A,
		// B, A.
		String currentLetter = null;
		Timestamp mTs;
		
		//Simple date format
		SimpleDateFormat lineDateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.FRANCE);
		
		//If there is an item
		if(cCourses.moveToFirst()){
			do {
	            // The date column plus the constant is taken as seconds, and the sum is multiplied by
	            // 1000 because Timestamp expects milliseconds.
	            mTs = new Timestamp((cCourses.getLong(CourseSQL.NUM_COURSE_ZDATE)+978303600L)*1000);
	            
	            // The name must be non-null and non-empty.
	            String letter = String.valueOf(cCourses.getString(CourseSQL.NUM_COURSE_ZNOMCOURSE).charAt(0));
	            
	            if(currentLetter == null || !currentLetter.equals(letter)){
	            	this.add(new SeparatorItemExtended(letter));
	            	currentLetter = letter;	            	
	            }
	            
	            this.add(new SubTextItemExtended(cCourses.getInt(CourseSQL.NUM_COURSE_ID), cCourses.getString(CourseSQL.NUM_COURSE_ZNOMCOURSE), cCourses.getString(CourseSQL.NUM_COURSE_ZVILLE) + "\n" + lineDateFormat.format(mTs)));
			} while(cCourses.moveToNext());
		}

		cCourses.close();
		courseSQL.close();
				
		this.setNotifyOnChange(true);
		this.notifyDataSetChanged();

		// Matches are added to this adapter itself instead of being returned as a cursor, so
		// callers always get null.
		return null;
	}
}
