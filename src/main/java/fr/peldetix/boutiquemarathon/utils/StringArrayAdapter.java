package fr.peldetix.boutiquemarathon.utils;

import android.content.Context;

/**
 * Roue de textes qui met en valeur l'élément courant.
 */
public class StringArrayAdapter extends DateArrayAdapter {

	public StringArrayAdapter(Context context, String[] items, int current) {
		super(context, items, current);
	}
}
