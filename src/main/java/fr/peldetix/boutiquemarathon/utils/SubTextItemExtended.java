/*
 * A GreenDroid subtext list item that also carries an integer id and draws itself from the app's
 * bm_subtext_item_view layout.
 */
package fr.peldetix.boutiquemarathon.utils;

import android.content.Context;
import android.view.ViewGroup;

import fr.peldetix.boutiquemarathon.R;

import greendroid.widget.item.SubtextItem;
import greendroid.widget.itemview.ItemView;

public class SubTextItemExtended extends SubtextItem {

	int idLineObject;
	
	/**
	 * Fields are assigned directly after the no-argument super constructor, and every item is
	 * marked enabled.
	 */
	public SubTextItemExtended(int idLineObject, String text, String subtext) {

		super();
        this.text = text;
        this.subtext = subtext;
        this.enabled = true;
        this.idLineObject = idLineObject;
	}
	
	@Override
	public ItemView newView(Context context, ViewGroup parent) {
		return createCellFromXml(context, R.layout.bm_subtext_item_view, parent);
	}
	
	/**
	 * Returns the id given at construction, unchanged.
	 */
	public int getIdObject(){
		return idLineObject;
	}
	
	public String getTextObject(){
		return text;
	}
}
