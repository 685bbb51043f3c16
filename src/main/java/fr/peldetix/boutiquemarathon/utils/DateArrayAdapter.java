/*
 * A text wheel adapter that colours one row, the one whose index equals the index given at
 * construction. getItem stores the index of the row being built before handing over to the parent,
 * so that configureTextView, run while that row's view is built, can compare it with currentValue.
 */
package fr.peldetix.boutiquemarathon.utils;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import kankan.wheel.widget.adapters.ArrayWheelAdapter;

/**
 * Roue de textes qui met en valeur l'élément courant.
 */
public class DateArrayAdapter extends ArrayWheelAdapter<String> {

	int currentItem;
	/**
	 * Row index to highlight; it is compared with indexes, not with the texts.
	 */
	int currentValue;

	public DateArrayAdapter(Context context, String[] items, int current) {
		super(context, items);
		this.currentValue = current;
	}

	@Override
	protected void configureTextView(TextView view) {
		super.configureTextView(view);
		if (currentItem == currentValue) {
			view.setTextColor(Color.rgb(0x1f, 0x3a, 0x5c));
		}
	}

	@Override
	public View getItem(int index, View cachedView, ViewGroup parent) {
		currentItem = index;
		return super.getItem(index, cachedView, parent);
	}
}
