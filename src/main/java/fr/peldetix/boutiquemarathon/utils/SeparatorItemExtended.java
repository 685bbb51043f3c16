/*
 * A list section header that keeps the text handling of SeparatorItem but inflates its row from
 * the bm_separator_item_view layout instead of the default one.
 */
package fr.peldetix.boutiquemarathon.utils;

import android.content.Context;
import android.view.ViewGroup;

import fr.peldetix.boutiquemarathon.R;

import greendroid.widget.item.SeparatorItem;
import greendroid.widget.itemview.ItemView;

/**
 * En-tête de liste, dessiné avec son propre layout.
 */
public class SeparatorItemExtended extends SeparatorItem {

	public SeparatorItemExtended(String text) {
		super(text);
	}

	@Override
	public ItemView newView(Context context, ViewGroup parent) {
		return createCellFromXml(context, R.layout.bm_separator_item_view, parent);
	}
}
