/*
 * A GreenDroid subtitle list item that carries an integer id and is drawn from the app's
 * bm_subtitle_item_view layout.
 */
package fr.peldetix.boutiquemarathon.utils;

import android.content.Context;
import android.view.ViewGroup;

import fr.peldetix.boutiquemarathon.R;

import greendroid.widget.item.SubtitleItem;
import greendroid.widget.itemview.ItemView;

public class SubtitleItemExtended extends SubtitleItem {

	int idLineObject;
	
	/**
	 * Text and subtitle go to SubtitleItem's constructor; only the id is stored here, and
	 * getIdObject returns it unchanged.
	 */
	public SubtitleItemExtended(int idLineObject, String text, String subtitle) {
		super(text, subtitle);
		
		this.idLineObject = idLineObject;
	}
	
	@Override
	public ItemView newView(Context context, ViewGroup parent) {
        return createCellFromXml(context, R.layout.bm_subtitle_item_view, parent);
    }
	
	public int getIdObject(){
		return idLineObject;
	}
}
