/*
 * Searches races by typed text and offers a wheel dialog to pick a date into the same search
 * field. Each change of the field clears the adapter and, from three characters on, runs its
 * query. Picking a date writes a dd/MM/yyyy string into the field, which goes through the same
 * watcher and therefore starts a search. The dialog is created once and refilled each time it
 * opens. This activity is the click listener for both the calendar icon and the dialog's validate
 * button.
 */
package fr.peldetix.boutiquemarathon;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import fr.peldetix.boutiquemarathon.utils.DateArrayAdapter;
import fr.peldetix.boutiquemarathon.utils.DateNumericAdapter;
import fr.peldetix.boutiquemarathon.utils.ItemAdapterExtended;
import fr.peldetix.boutiquemarathon.utils.SubTextItemExtended;

import greendroid.app.GDListActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;

public class CalendrierListSearchActivity extends GDListActivity implements View.OnClickListener{
	private TextWatcher filterTextWatcher;
	private EditText edt;
	private ItemAdapterExtended adapter;
    private Dialog selectDateDialogWheel;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);    
        
        adapter = new ItemAdapterExtended(this);
        setListAdapter(adapter);

        edt = (EditText)findViewById(R.id.etSearchCourse);
        edt.addTextChangedListener(filterTextWatcher = new TextWatcher() {
            public void onTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
                
            	// Because the adapter is cleared first, shortening the text to two characters or
            	// fewer leaves the list empty.
            	adapter.clear();
            	// Only texts of three or more characters reach runQuery.
            	if(s.length() > 2){
            		Log.i("onTextChangedSearch :","changement...");
	                adapter.runQuery(s);
	                adapter.setNotifyOnChange(true);
            	}
            }

            public void afterTextChanged(Editable arg0) {
            }

            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }
        });
        
        // Created once and reused, with its content set again by launchDatePickerWheelDialog each
        // time it opens.
        selectDateDialogWheel = new Dialog ( this );
        ImageView ivCalendarSearchDate = (ImageView)findViewById(R.id.ivCalendarSearchDate);
        ivCalendarSearchDate.setOnClickListener(this);
    }
        
    
    @Override
    public int createLayout(){
		
		return R.layout.list_view_filter;
    }
    
    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
      super.onListItemClick(l, v, position, id);
      SubTextItemExtended item = (SubTextItemExtended) l.getItemAtPosition(position);

      Intent calendrierDetailCourse = new Intent(this, CalendrierDetailCourseActivity.class);
      calendrierDetailCourse.putExtra("idCourse", item.getIdObject());
      startActivity(calendrierDetailCourse);
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
    
        // The watcher is removed through the reference stored when it was added.
        edt.removeTextChangedListener(filterTextWatcher);        
    }

    @Override
    public void onClick ( View v ) {
        // Both clickable views route here, so any new view given this listener needs its own case.
        switch ( v.getId() ) {

        case R.id.btnValidDatePickerWheel :
            validateDatePickerWheelDialog(selectDateDialogWheel);
            break;
        
        case R.id.ivCalendarSearchDate :
            launchDatePickerWheelDialog(selectDateDialogWheel,0,0,0);
            break;
        }
    }
    
    	 
    /**
     * Fills the dialog's day, month and year wheels and shows it. A value of 0 for any argument
     * means today's value, so January (month 0) or the first day index cannot be requested
     * explicitly. month is a zero-based index, as in Calendar.MONTH.
     */
    private void launchDatePickerWheelDialog(Dialog datePickerWheelDialog,int day, int month, int year) {
        datePickerWheelDialog.setContentView ( R.layout.date_picker_wheel );
        datePickerWheelDialog.setTitle ( "Date de l'entrainement" );
        
        // gestion de la roue de date
        final Calendar calendar = Calendar.getInstance();		

        final WheelView jour = (WheelView) datePickerWheelDialog.findViewById (R.id.dateWheelDay );

        final WheelView mois = (WheelView) datePickerWheelDialog.findViewById ( R.id.dateWheelMonth );

        final WheelView annee = (WheelView) datePickerWheelDialog.findViewById ( R.id.dateWheelYear );

        // The month and year wheels share this listener so that the day wheel's range follows
        // them. The day wheel itself has no listener.
        OnWheelChangedListener listener = new OnWheelChangedListener () {
            @Override
            public void onChanged ( WheelView wheel , int oldValue , int newValue ) {
                updateDays ( jour , mois , annee );
            }
        };

        // month		
        int curMonth;
        if(month == 0)
        	curMonth = calendar.get ( Calendar.MONTH );
        else
        	curMonth = month;
        String months[] = getResources ().getStringArray ( R.array.moisArray );
        mois.setViewAdapter ( new DateArrayAdapter ( this , months , curMonth ) );
        mois.setCurrentItem ( curMonth );
        mois.addChangingListener ( listener );

        // year
        int curYear;
        if(year == 0)
        	curYear = calendar.get ( Calendar.YEAR );
        else
        	curYear = year;
        // Years run from 2011 to ten years past curYear, so a year's index is its value minus
        // 2011. For example, the year two after 2011 sits at index 2.
        annee.setViewAdapter (new DateNumericAdapter (this, 2011 , curYear+10 , curYear - 2011) );
        annee.setCurrentItem ( curYear - 2011 );
        annee.addChangingListener ( listener );
        
        // day
        updateDays ( jour , mois , annee );
        // Today's day is turned into a zero-based index, while a nonzero day argument is used as
        // the index as it is.
        jour.setCurrentItem ( day == 0 ? calendar.get ( Calendar.DAY_OF_MONTH ) - 1 : day);
        
        
        // bouton de validation 
        Button validate = (Button) datePickerWheelDialog.findViewById ( R.id.btnValidDatePickerWheel );
        validate.setOnClickListener (this);        	
   
        // display it !
        datePickerWheelDialog.show();
    }
	
    /**
     * Sizes the day wheel to the chosen month and year and pulls the current day back into range.
     */
    void updateDays ( WheelView day , WheelView month ,WheelView year ) {
        Calendar calendar = Calendar.getInstance ();
        int today = calendar.get ( Calendar.DAY_OF_MONTH );
        // From the 1st, so that today's day (e.g. the 30th) does not roll February into March
        calendar.set ( Calendar.DAY_OF_MONTH , 1 );
        // la roue des années commence en 2011
        calendar.set ( Calendar.YEAR , 2011 + year.getCurrentItem () );
        // The wheel index matches Calendar.MONTH, and both are zero-based.
        calendar.set (Calendar.MONTH , month.getCurrentItem () );

        int maxDays = calendar.getActualMaximum ( Calendar.DAY_OF_MONTH );
        day.setViewAdapter ( new DateNumericAdapter ( this , 1 , maxDays , today - 1 ) );
        // Clamps the day to the month's length. For example, on the 31st (index 30), switching to
        // a 30-day month gives min(30, 31) = 30, which is index 29.
        int curDay = Math.min( maxDays , day.getCurrentItem () + 1 );
        day.setCurrentItem ( curDay - 1 , true );
    }
    
    /**
     * Builds a Date from the three wheels and writes it into the search field.
     */
    private void validateDatePickerWheelDialog(Dialog datePickerWheelDialog) {
        final WheelView jour = (WheelView) datePickerWheelDialog.findViewById (R.id.dateWheelDay );
        
        final WheelView mois = (WheelView) datePickerWheelDialog.findViewById ( R.id.dateWheelMonth );

        final WheelView annee = (WheelView) datePickerWheelDialog.findViewById ( R.id.dateWheelYear );
        EditText myInput = (EditText)findViewById(R.id.etSearchCourse);
        // The year comes from the text shown on the year wheel. java.util.Date counts years from
        // 1900 and months from 0, hence the -1900 and the raw month index, while the zero-based
        // day index needs +1.
        Date dateEntrainement = new Date(Integer.parseInt((String) ((DateNumericAdapter) annee.getViewAdapter()).getItemText(annee.getCurrentItem())) - 1900
				, mois.getCurrentItem() , jour.getCurrentItem() + 1);
		SimpleDateFormat lineDateFormat = new SimpleDateFormat(
				"dd/MM/yyyy", Locale.FRANCE);
        // Setting the text fires the watcher, and the 10-character result starts a search.
        myInput.setText(lineDateFormat.format(dateEntrainement));
        datePickerWheelDialog.dismiss ();
    }

}
