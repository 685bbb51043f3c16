/*
 * A number wheel adapter that colours the row whose index equals the value given at construction.
 * getItem records the index before delegating, so configureTextView can compare it while the row
 * is styled.
 */
package fr.peldetix.boutiquemarathon.utils;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import kankan.wheel.widget.adapters.NumericWheelAdapter;

/**
 * Roue de nombres qui met en valeur l'élément courant.
 */
public class DateNumericAdapter extends NumericWheelAdapter {

	int currentItem;
	/**
	 * Compared with the row index, not with the number shown: with minValue 1 and current 4, the
	 * highlighted row is index 4, which shows 5.
	 */
	int currentValue;

	public DateNumericAdapter(Context context, int minValue, int maxValue, int current) {
		super(context, minValue, maxValue);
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
