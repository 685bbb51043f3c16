// Stand-in for Google Maps v1's MapView (a map renderer no registry serves): keeps its centre, zoom
// and overlays and draws no map.
package com.google.android.maps;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class MapView extends View {

    private final List<Overlay> mOverlays = new ArrayList<Overlay>();
    private final MapController mController = new MapController();

    public MapView(Context context, String apiKey) {
        super(context);
    }

    public MapController getController() {
        return mController;
    }

    public List<Overlay> getOverlays() {
        return mOverlays;
    }

    public GeoPoint getMapCenter() {
        return mController.center;
    }

    public int getZoomLevel() {
        return mController.zoom;
    }
}
