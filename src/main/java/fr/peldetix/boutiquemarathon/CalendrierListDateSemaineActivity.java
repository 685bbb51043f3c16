package fr.peldetix.boutiquemarathon;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;

import fr.peldetix.boutiquemarathon.utils.SeparatorItemExtended;
import fr.peldetix.boutiquemarathon.utils.TextItemExtended;

import greendroid.app.GDListActivity;
import greendroid.widget.ItemAdapter;
import greendroid.widget.item.Item;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

/**
 * Lists every week from the current one to the end of the current year, grouped under month
 * headings. Tapping a week opens the day list for that span.
 */
public class CalendrierListDateSemaineActivity extends GDListActivity {
	List<Item> items;
	int currentYear;
	final long ONE_DAY_MILLISCONDS = 90000000L;
	GregorianCalendar currentDate = new GregorianCalendar(1, 1, 1);
	int semaineNumber = -1;
	
	public CalendrierListDateSemaineActivity() {		
		items = new ArrayList<Item>();
	}
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);    
        getListView().setFastScrollEnabled(true);
        
        SimpleDateFormat separatorDateFormat = new SimpleDateFormat(
				"MMMM yyyy", Locale.FRANCE);
		SimpleDateFormat lineDateFormat = new SimpleDateFormat(
				"dd/MM/yyyy", Locale.FRANCE);
		// Today at 00:00, so each week starts at the beginning of its Monday.
		GregorianCalendar today = new GregorianCalendar();
		GregorianCalendar mDate = new GregorianCalendar(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DATE));
		// getYear() is the deprecated year-minus-1900 value. It is only compared with itself, so
		// the offset does not matter.
		currentYear = mDate.getTime().getYear();
		
		//positionner le calendrier sur le premier jour de la semaine !
		if(mDate.getTime().getDay() > 0)
			mDate.add(Calendar.DATE,1 - mDate.getTime().getDay());
		else if(mDate.getTime().getDay() == 0)
			mDate.add(Calendar.DATE,-6);
		
		// Starts on the week that holds today, even when its Monday lies in the previous year, and
		// steps one week at a time until the week start passes the current year, so the last week
		// listed may end in the next year.
		while (mDate.getTime().getYear() <= currentYear) {
			// A heading is added whenever the week start falls in a new month, so a week spanning
			// two months sits under the month it starts in.
			if (currentDate == null || !separatorDateFormat.format(
					mDate.getTime()).equals(
							separatorDateFormat.format(currentDate
									.getTime()))) {
				// Capitalises the French month text, e.g. "janvier …" becomes "Janvier …".
				items.add(new SeparatorItemExtended(
						new StringBuilder(
								separatorDateFormat
										.format(
												mDate.getTime())
										.substring(0, 1)
										.toUpperCase())
								.append(
										separatorDateFormat
												.format(
														mDate.getTime())
												.substring(
														1)
												.toLowerCase())
								.toString()));
				currentDate.setTime(mDate.getTime());
			}
			// Start and end are separate calendars, so moving the end leaves the start unchanged.
			Calendar firstDayOfWeek = Calendar.getInstance();
			firstDayOfWeek.setTime(mDate.getTime());
			Calendar lastDayOfWeek = Calendar.getInstance();
			lastDayOfWeek.setTime(mDate.getTime());
			//la période finit à la dernière milliseconde du dimanche
			lastDayOfWeek.add(Calendar.DATE,7);
			lastDayOfWeek.add(Calendar.MILLISECOND,-1);
			items.add(new TextItemExtended(firstDayOfWeek, lastDayOfWeek,
					"Du " + lineDateFormat.format(firstDayOfWeek.getTime())
							+ " au "
							+ lineDateFormat.format(lastDayOfWeek.getTime())));
			Log.i("Date : ", mDate.getTime().toString());
			mDate.add(Calendar.DATE,7);
		}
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
      TextItemExtended item = (TextItemExtended) l.getItemAtPosition(position);

      Intent calendrierListDateJour = new Intent(this, CalendrierListDateJourActivity.class);
      // Both bounds are passed as epoch milliseconds.
      calendrierListDateJour.putExtra("dateStart", item.getmCalStart().getTime().getTime());
      calendrierListDateJour.putExtra("dateEnd", item.getmCalEnd().getTime().getTime());
      startActivity(calendrierListDateJour);
    }
    

}
