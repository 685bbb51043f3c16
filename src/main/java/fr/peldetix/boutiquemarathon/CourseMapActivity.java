/*
 * Shows a map centred on a race location passed through the intent, with one marker carrying the
 * race name and place. onCreate builds the MapView in code and converts the "latitude" and
 * "longitude" extras to a GeoPoint. It adds the marker overlay, zooms to level 15 and centres on
 * the point. setLocation later moves the centre and redraws.
 */
package fr.peldetix.boutiquemarathon;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapActivity;
import com.google.android.maps.MapController;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;
import com.google.android.maps.OverlayItem;

import fr.peldetix.boutiquemarathon.utils.MyItemizedOverlay;

import java.util.List;

public class CourseMapActivity extends MapActivity {
	private GeoPoint location;
	private MapView mapView;
	private MapController mc;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        mapView = new MapView(this, getResources().getString(R.string.apiKey));
        mapView.setClickable(true);
        mc = mapView.getController();
        List<Overlay> mapOverlays = mapView.getOverlays();
        Drawable drawable = getResources().getDrawable(R.drawable.jogging);
        MyItemizedOverlay itemizedoverlay = new MyItemizedOverlay(drawable,this);
        
        // Missing extras default to 0, placing the point at latitude 0, longitude 0.
        double latitude = getIntent().getDoubleExtra("latitude",0);
    	double longitude = getIntent().getDoubleExtra("longitude",0);
    	String course = getIntent().getStringExtra("course");
    	String lieu = getIntent().getStringExtra("lieu");
    	
    	Log.v("latitude", String.valueOf(latitude));
    	Log.v("longitude", String.valueOf(longitude));
    	// The int cast truncates toward zero: 45.1234567 becomes 45123456 microdegrees.
    	Log.v("int latitude", String.valueOf((int)(latitude * 1E6)));
    	Log.v("int longitude", String.valueOf((int)(longitude * 1E6)));
    	
    	
	   	// GeoPoint takes coordinates in microdegrees
	   	location = new GeoPoint((int)(latitude*1E6), (int)(longitude*1E6));
	   	
	   	OverlayItem overlayitem = new OverlayItem(location, course, lieu);

	   	itemizedoverlay.addOverlay(overlayitem);
	   	mapOverlays.add(itemizedoverlay);
        mc.setZoom(15);
        mc.animateTo(location);
        mc.setCenter(location);
        setContentView(mapView);
    }

	@Override
	protected boolean isRouteDisplayed() {
		return false;
	}

	public GeoPoint getLocation() {
		return location;
	}

	public void setLocation(GeoPoint location) {
		this.location = location;
		// Uses the controller created in onCreate, so this only works after onCreate has run.
		mc.setCenter(this.location);
		mapView.invalidate();
	}

}
