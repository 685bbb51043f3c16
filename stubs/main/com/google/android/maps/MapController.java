// Stand-in for Google Maps v1's MapController (a map renderer no registry serves).
package com.google.android.maps;

public class MapController {

    GeoPoint center = new GeoPoint(0, 0);
    int zoom = 1;

    public int setZoom(int zoomLevel) {
        zoom = zoomLevel;
        return zoom;
    }

    public void animateTo(GeoPoint point) {
        center = point;
    }

    public void setCenter(GeoPoint point) {
        center = point;
    }
}
