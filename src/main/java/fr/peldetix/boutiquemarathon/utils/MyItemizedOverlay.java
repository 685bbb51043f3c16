/*
 * Holds map markers in a list that the Google Maps ItemizedOverlay reads back through size() and
 * createItem(i). Every marker is drawn with the default drawable, and boundCenterBottom anchors it
 * so that its bottom centre sits on the point.
 */
package fr.peldetix.boutiquemarathon.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.OverlayItem;

import java.util.ArrayList;

/**
 * Marqueurs de la carte, tous dessinés avec le même drawable.
 */
public class MyItemizedOverlay extends ItemizedOverlay<OverlayItem> {

	private ArrayList<OverlayItem> mOverlays = new ArrayList<OverlayItem>();

	public MyItemizedOverlay(Drawable defaultMarker, Context context) {
		super(boundCenterBottom(defaultMarker));
	}

	public void addOverlay(OverlayItem overlay) {
		mOverlays.add(overlay);
		// populate() must follow each add so the overlay reads size() and createItem again;
		// without it the new marker is not drawn.
		populate();
	}

	@Override
	protected OverlayItem createItem(int i) {
		return mOverlays.get(i);
	}

	@Override
	public int size() {
		return mOverlays.size();
	}
}
