/*
 * Shows a table of training statistics for three consecutive months, read through EntrainementSQL,
 * and lets the user swipe sideways to move that window three months forward or back. onCreate
 * attaches this activity as touch listener on both the frame and the scroll view, then loads the
 * window starting at the current month. loadData records the window start in currentMonth and
 * currentYear, queries each statistic for the three months and writes them into the layout's
 * TextViews. onTouch follows a horizontal drag through initialize and startingXTranslation and
 * scrolls the frame while the finger moves. On release, a long enough drag calls loadData with the
 * shifted start, and the frame slides back to its resting position.
 */
package fr.peldetix.boutiquemarathon;

import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import fr.peldetix.boutiquemarathon.sql.EntrainementSQL;

import greendroid.app.GDActivity;

import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.Locale;

public class EntrainementActivity extends GDActivity implements View.OnTouchListener {
	private FrameLayout mTableauEntrainement;
	private ScrollView svTableauEntrainement;
	/**
	 * Drag state flag. It is 0 until the first ACTION_MOVE of a gesture records the start X, then
	 * 1 until ACTION_UP resets it to 0.
	 */
	int initialize = 0;
	/**
	 * X where the drag began, in the coordinates of whichever of the two views received the event.
	 */
	float startingXTranslation = 0;
	float tabRightPosition = 0;
	/**
	 * Zero-based month (0 = January) of the first column, used directly as an index into
	 * DateFormatSymbols. The SQL getters take one-based months, so every query adds 1 or more. It
	 * is -1 only until the first loadData.
	 */
	int currentMonth = -1;
	int currentYear = -1;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setActionBarContentView(R.layout.entrainement_stats);
	
		mTableauEntrainement = (FrameLayout) findViewById(R.id.frameLayout1);
		mTableauEntrainement.setOnTouchListener(this);

		svTableauEntrainement = (ScrollView) findViewById(R.id.svTableauEntrainement);
		svTableauEntrainement.setOnTouchListener(this);
		
		// Date.getMonth is already zero-based and Date.getYear counts from 1900, so only the year
		// is adjusted, for example 124 becomes 2024.
		this.loadData(Calendar.getInstance().getTime().getMonth(),Calendar.getInstance().getTime().getYear() + 1900);
	  }

	/**
	 * Expects monthStart in 0..11 and rebuilds the whole table for monthStart and the two months
	 * after it. The helper opened here stays open for every query below and is closed only at the
	 * end.
	 */
	private void loadData(int monthStart, int yearStart) {
		this.currentMonth = monthStart;
		this.currentYear = yearStart;
		
		EntrainementSQL entrainementSQL = new EntrainementSQL(this);
		entrainementSQL.open();
		
		// The title shows only the start year, even when the later columns fall in the next year.
		this.setTitle(getResources().getText(R.string.titleTableauEntrainement) + " - " + this.currentYear );
        
        String startMonthName = new DateFormatSymbols(Locale.FRENCH).getMonths()[this.currentMonth];
        
        // The first column queries month currentMonth + 1, so currentMonth 0 (January) asks the
        // database for month 1.
        int nbEntrainementStart = entrainementSQL.getNbEntrainementForMonth(currentMonth + 1, this.currentYear);
        float kmParcouruStart = entrainementSQL.getKmParcouruForMonth(this.currentMonth + 1, this.currentYear);
        String dureeEntrainementStart = entrainementSQL.getDureeEntrainementForMonth(this.currentMonth + 1, this.currentYear);
        int deniveleEntrainementStart = entrainementSQL.getDeniveleEntrainementForMonth(this.currentMonth + 1, this.currentYear);
        int VMAEntrainementStart = entrainementSQL.getTypeEntrainementForMonth(this.currentMonth + 1, this.currentYear, "VMA");
        int SeuilEntrainementStart = entrainementSQL.getTypeEntrainementForMonth(this.currentMonth + 1, this.currentYear, "Seuil");
        int SortieEntrainementStart = entrainementSQL.getTypeEntrainementForMonth(this.currentMonth + 1, this.currentYear, "Sortie longue");

        String midMonthName;
        String endMonthName;
        int nbEntrainementMid;
        int nbEntrainementEnd;
        float kmParcouruMid;
        float kmParcouruEnd;
        String dureeEntrainementMid;
        String dureeEntrainementEnd;
        int deniveleEntrainementMid;
        int deniveleEntrainementEnd;
        int VMAEntrainementMid;
        int VMAEntrainementEnd;
        int SeuilEntrainementMid;
        int SeuilEntrainementEnd;
        int SortieEntrainementMid;
        int SortieEntrainementEnd;
        
        // Month wrap-around is handled case by case. A December start (11) reads January and
        // February of currentYear + 1. A November start (10) reads December of currentYear and
        // January of the next year. Any other start reads months currentMonth + 2 and + 3 of the
        // same year, for example currentMonth 4 (May) reads months 6 and 7.
        if (this.currentMonth == 11) {
        	midMonthName = new DateFormatSymbols(Locale.FRENCH).getMonths()[0];        	
        	endMonthName = new DateFormatSymbols(Locale.FRENCH).getMonths()[1];
        	
        	nbEntrainementMid = entrainementSQL.getNbEntrainementForMonth(1, this.currentYear + 1);
        	nbEntrainementEnd = entrainementSQL.getNbEntrainementForMonth(2, this.currentYear + 1);
        	kmParcouruMid = entrainementSQL.getKmParcouruForMonth(1, this.currentYear + 1);
        	kmParcouruEnd = entrainementSQL.getKmParcouruForMonth(2, this.currentYear + 1);
        	dureeEntrainementMid = entrainementSQL.getDureeEntrainementForMonth(1, this.currentYear + 1);
        	dureeEntrainementEnd = entrainementSQL.getDureeEntrainementForMonth(2, this.currentYear + 1);
        	deniveleEntrainementMid = entrainementSQL.getDeniveleEntrainementForMonth(1, this.currentYear + 1);
        	deniveleEntrainementEnd = entrainementSQL.getDeniveleEntrainementForMonth(2, this.currentYear + 1);
        	VMAEntrainementMid = entrainementSQL.getTypeEntrainementForMonth(1, this.currentYear + 1, "VMA");
        	VMAEntrainementEnd = entrainementSQL.getTypeEntrainementForMonth(2, this.currentYear + 1, "VMA");
        	SeuilEntrainementMid = entrainementSQL.getTypeEntrainementForMonth(1, this.currentYear + 1, "Seuil");
        	SeuilEntrainementEnd = entrainementSQL.getTypeEntrainementForMonth(2, this.currentYear + 1, "Seuil");
        	SortieEntrainementMid = entrainementSQL.getTypeEntrainementForMonth(1, this.currentYear + 1, "Sortie longue");
        	SortieEntrainementEnd = entrainementSQL.getTypeEntrainementForMonth(2, this.currentYear + 1, "Sortie longue");
        } else if (this.currentMonth == 10) {
        	midMonthName = new DateFormatSymbols(Locale.FRENCH).getMonths()[11];        	
        	endMonthName = new DateFormatSymbols(Locale.FRENCH).getMonths()[0];
        	
        	nbEntrainementMid = entrainementSQL.getNbEntrainementForMonth(12, this.currentYear);
        	nbEntrainementEnd = entrainementSQL.getNbEntrainementForMonth(1, this.currentYear + 1);
        	kmParcouruMid = entrainementSQL.getKmParcouruForMonth(12, this.currentYear);
        	kmParcouruEnd = entrainementSQL.getKmParcouruForMonth(1, this.currentYear + 1);
        	dureeEntrainementMid = entrainementSQL.getDureeEntrainementForMonth(12, this.currentYear);
        	dureeEntrainementEnd = entrainementSQL.getDureeEntrainementForMonth(1, this.currentYear + 1);
        	deniveleEntrainementMid = entrainementSQL.getDeniveleEntrainementForMonth(12, this.currentYear);
        	deniveleEntrainementEnd = entrainementSQL.getDeniveleEntrainementForMonth(1, this.currentYear + 1);
        	VMAEntrainementMid = entrainementSQL.getTypeEntrainementForMonth(12, this.currentYear, "VMA");
        	VMAEntrainementEnd = entrainementSQL.getTypeEntrainementForMonth(1, this.currentYear + 1, "VMA");
        	SeuilEntrainementMid = entrainementSQL.getTypeEntrainementForMonth(12, this.currentYear, "Seuil");
        	SeuilEntrainementEnd = entrainementSQL.getTypeEntrainementForMonth(1, this.currentYear + 1, "Seuil");
        	SortieEntrainementMid = entrainementSQL.getTypeEntrainementForMonth(12, this.currentYear, "Sortie longue");
        	SortieEntrainementEnd = entrainementSQL.getTypeEntrainementForMonth(1, this.currentYear + 1, "Sortie longue");
        } else {
        	// Safe from overflow only because months 10 and 11 were handled above, so currentMonth
        	// + 2 is at most 11 here.
        	midMonthName = new DateFormatSymbols(Locale.FRENCH).getMonths()[this.currentMonth + 1];        	
        	endMonthName = new DateFormatSymbols(Locale.FRENCH).getMonths()[this.currentMonth + 2];
        	
        	nbEntrainementMid = entrainementSQL.getNbEntrainementForMonth(this.currentMonth + 2, this.currentYear);
        	nbEntrainementEnd = entrainementSQL.getNbEntrainementForMonth(this.currentMonth + 3, this.currentYear);
        	kmParcouruMid = entrainementSQL.getKmParcouruForMonth(this.currentMonth + 2, this.currentYear);
        	kmParcouruEnd = entrainementSQL.getKmParcouruForMonth(this.currentMonth + 3, this.currentYear);
        	dureeEntrainementMid = entrainementSQL.getDureeEntrainementForMonth(this.currentMonth + 2, this.currentYear);
        	dureeEntrainementEnd = entrainementSQL.getDureeEntrainementForMonth(this.currentMonth + 3, this.currentYear);
        	deniveleEntrainementMid = entrainementSQL.getDeniveleEntrainementForMonth(this.currentMonth + 2, this.currentYear);
        	deniveleEntrainementEnd = entrainementSQL.getDeniveleEntrainementForMonth(this.currentMonth + 3, this.currentYear);
        	VMAEntrainementMid = entrainementSQL.getTypeEntrainementForMonth(this.currentMonth + 2, this.currentYear, "VMA");
        	VMAEntrainementEnd = entrainementSQL.getTypeEntrainementForMonth(this.currentMonth + 3, this.currentYear, "VMA");
        	SeuilEntrainementMid = entrainementSQL.getTypeEntrainementForMonth(this.currentMonth + 2, this.currentYear, "Seuil");
        	SeuilEntrainementEnd = entrainementSQL.getTypeEntrainementForMonth(this.currentMonth + 3, this.currentYear, "Seuil");
        	SortieEntrainementMid = entrainementSQL.getTypeEntrainementForMonth(this.currentMonth + 2, this.currentYear, "Sortie longue");
        	SortieEntrainementEnd = entrainementSQL.getTypeEntrainementForMonth(this.currentMonth + 3, this.currentYear, "Sortie longue");
        }
	
		((TextView) findViewById(R.id.tvTabEntrainementStartMonth)).setText(startMonthName.substring(0, 1).toUpperCase() + startMonthName.substring(1).toLowerCase());
		((TextView) findViewById(R.id.tvTabEntrainementMidMonth)).setText(midMonthName.substring(0, 1).toUpperCase() + midMonthName.substring(1).toLowerCase());
		((TextView) findViewById(R.id.tvTabEntrainementEndMonth)).setText(endMonthName.substring(0, 1).toUpperCase() + endMonthName.substring(1).toLowerCase());

		((TextView) findViewById(R.id.tvTabEntrainement_EntrainementStart)).setText(String.valueOf(nbEntrainementStart));
		((TextView) findViewById(R.id.tvTabEntrainement_EntrainementMid)).setText(String.valueOf(nbEntrainementMid));
		((TextView) findViewById(R.id.tvTabEntrainement_EntrainementEnd)).setText(String.valueOf(nbEntrainementEnd));
		
		((TextView) findViewById(R.id.tvTabEntrainement_DistanceStart)).setText(String.valueOf(kmParcouruStart) + " Km");
		((TextView) findViewById(R.id.tvTabEntrainement_DistanceMid)).setText(String.valueOf(kmParcouruMid) + " Km");
		((TextView) findViewById(R.id.tvTabEntrainement_DistanceEnd)).setText(String.valueOf(kmParcouruEnd) + " Km");
		
		((TextView) findViewById(R.id.tvTabEntrainement_DureeStart)).setText(String.valueOf(dureeEntrainementStart));
		((TextView) findViewById(R.id.tvTabEntrainement_DureeMid)).setText(String.valueOf(dureeEntrainementMid));
		((TextView) findViewById(R.id.tvTabEntrainement_DureeEnd)).setText(String.valueOf(dureeEntrainementEnd));
		
		((TextView) findViewById(R.id.tvTabEntrainement_DeniveleStart)).setText(String.valueOf(deniveleEntrainementStart) + " m");
		((TextView) findViewById(R.id.tvTabEntrainement_DeniveleMid)).setText(String.valueOf(deniveleEntrainementMid) + " m");
		((TextView) findViewById(R.id.tvTabEntrainement_DeniveleEnd)).setText(String.valueOf(deniveleEntrainementEnd) + " m");

		((TextView) findViewById(R.id.tvTabEntrainement_VMAStart)).setText(String.valueOf(VMAEntrainementStart));
		((TextView) findViewById(R.id.tvTabEntrainement_VMAMid)).setText(String.valueOf(VMAEntrainementMid));
		((TextView) findViewById(R.id.tvTabEntrainement_VMAEnd)).setText(String.valueOf(VMAEntrainementEnd));
		
		((TextView) findViewById(R.id.tvTabEntrainement_SeuilStart)).setText(String.valueOf(SeuilEntrainementStart));
		((TextView) findViewById(R.id.tvTabEntrainement_SeuilMid)).setText(String.valueOf(SeuilEntrainementMid));
		((TextView) findViewById(R.id.tvTabEntrainement_SeuilEnd)).setText(String.valueOf(SeuilEntrainementEnd));
		
		((TextView) findViewById(R.id.tvTabEntrainement_SortieStart)).setText(String.valueOf(SortieEntrainementStart));
		((TextView) findViewById(R.id.tvTabEntrainement_SortieMid)).setText(String.valueOf(SortieEntrainementMid));
		((TextView) findViewById(R.id.tvTabEntrainement_SortieEnd)).setText(String.valueOf(SortieEntrainementEnd));

		// Closed only after the last query, since every getter above runs on this open helper.
		entrainementSQL.close();
	}
	
    /** Called when a touch event is dispatched to a view. This allows listeners to
     * get a chance to respond before the target view.
     * @param v The view the touch event has been dispatched to.
     * @param me The MotionEvent object containing full information about the event.
     * @return True if the listener has consumed the event, false otherwise. */
    @Override
    public boolean onTouch(View v, MotionEvent me) {
    	// The raw action value is compared to the ACTION_MOVE and ACTION_UP constants, so only
    	// those single-pointer codes trigger the handling below.
    	final int action = me.getAction();
    	final float currentXPosition = me.getX();
    	final float currentYPosition = me.getY();
        Log.v("MotionEvent", "Action = " + action);
        Log.v("MotionEvent", "X = " + currentXPosition + "Y = " + currentYPosition);
        if (action == MotionEvent.ACTION_MOVE) {
        	// Moves within 40 px of the start leave the frame still, so small jitters or vertical
        	// scrolling do not shift the table sideways.
        	if (this.initialize == 1 && Math.abs(this.startingXTranslation - currentXPosition) > 40) {
            	// A positive offset scrolls the content left with the finger. For example, a start
            	// at 300 and a current X of 200 gives scrollTo(100, 0).
            	this.mTableauEntrainement.scrollTo((int)(this.startingXTranslation - currentXPosition), 0);
        	} else if (this.initialize == 0) {
        		this.initialize = 1;
        		// The first move, not ACTION_DOWN, sets the start point. A tap with no movement
        		// therefore never sets initialize and only triggers the reset on release.
        		this.startingXTranslation = me.getX();
        	}
        }

        if (action == MotionEvent.ACTION_UP) {
        	// Only a release more than 40 px from the start changes the months. A shorter drag
        	// just snaps back.
        	if (this.initialize == 1 && Math.abs(this.startingXTranslation - currentXPosition) > 40) {
        		// A positive difference means the finger moved left, which shows the next three
        		// months.
        		if (this.startingXTranslation - currentXPosition > 0) {
        			int month;
        			// Advances by three months. Starts 0..8 simply add 3, for example 5 (June)
        			// becomes 8 (September). Starts 9..11 wrap, for example 10 (November) becomes
        			// 3 - (12 - 10) = 1 (February) of the next year.
        			if (this.currentMonth < 9) {
        				month = this.currentMonth + 3;
        			} else {
        				month = 3 - (12 - this.currentMonth);
        			}
        			int year;
        			if (this.currentMonth >= 9) {
        				year = this.currentYear + 1;
        			} else {
        				year = this.currentYear;
        			}
        			
		        	this.loadData(month, year);
        		} else {
        			int month;
        			// Goes back three months. Starts 3..11 subtract 3, for example 4 becomes 1.
        			// Starts 0..2 wrap into the previous year, for example 1 (February) becomes 1
        			// - 3 + 12 = 10 (November).
        			if (this.currentMonth > 2) {
        				month = this.currentMonth - 3;
        			} else {
        				month = this.currentMonth - 3 + 12;
        			}
        			int year;
        			if (this.currentMonth < 3) {
        				year = this.currentYear - 1;
        			} else {
        				year = this.currentYear;
        			}        			
               	
		        	this.loadData(month,year);
        		}
        	}
        	
        	// The animation starts at the current drag offset and ends at 0, while scrollTo(0, 0)
        	// immediately resets the real position. The snap back is therefore shown as a 250 ms
        	// slide instead of a jump, and fillAfter keeps the final state at offset 0.
        	final TranslateAnimation slide = new TranslateAnimation(-this.mTableauEntrainement.getScrollX(), 0, 0, 0);
            slide.setDuration(250);
            slide.setFillAfter(true);
            this.mTableauEntrainement.startAnimation(slide); 
            this.mTableauEntrainement.scrollTo(0, 0);
            // Clears the drag state so the next gesture records a fresh start point.
            this.initialize = 0;
            this.startingXTranslation = 0;
        }        
        // Returning false leaves the event unconsumed, so each view's own touch handling still
        // runs, including the ScrollView's vertical scrolling.
        return false;
    }		
}
