// Stand-in for Google Maps v1's MapActivity (a map renderer no registry serves): draws no map.
package com.google.android.maps;

import android.app.Activity;

public abstract class MapActivity extends Activity {

    protected abstract boolean isRouteDisplayed();
}
