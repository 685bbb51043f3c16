/*
 * A GreenDroid list text item that also carries either an integer line id or a start/end Calendar
 * pair, depending on the constructor used, and draws its row from the app's own layout.
 */
package fr.peldetix.boutiquemarathon.utils;

import android.content.Context;
import android.view.ViewGroup;

import fr.peldetix.boutiquemarathon.R;

import greendroid.widget.item.TextItem;
import greendroid.widget.itemview.ItemView;

import java.util.Calendar;

public class TextItemExtended extends TextItem {
	/**
	 * Both calendars stay null unless the three-argument constructor set them.
	 */
	Calendar mCalStart = null;
	Calendar mCalEnd = null;
	/**
	 * Stays 0 when the id constructor was not used.
	 */
	int idLineObject;
	
	public TextItemExtended(int idLineObject, String text){
		super();
		this.text = text;
		this.idLineObject = idLineObject;
	}
	
	/**
	 * Simple TextItem constructor
	 */
	public TextItemExtended(String text) {
		super();
		this.text = text;
	}
	
	public TextItemExtended(Calendar calStart, Calendar calEnd, String text) {
		this.text = text;
		this.mCalStart = calStart;
		this.mCalEnd = calEnd;
	}
	
	public Calendar getmCalStart() {
		return mCalStart;
	}

	public Calendar getmCalEnd() {
		return mCalEnd;
	}
	
	@Override
    public ItemView newView(Context context, ViewGroup parent) {
        // Inflates the custom row layout rather than TextItem's default view.
        return createCellFromXml(context, R.layout.bm_text_item_view, parent);
    }

	public int getIdObject() {
		return idLineObject;
	}
	
	public String getText(){
		return super.text;
	}
}
