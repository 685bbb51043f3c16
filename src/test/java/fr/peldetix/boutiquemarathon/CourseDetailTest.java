/*
 * Robolectric tests for the race detail screen and the screens it leads to. Races are opened by
 * idCourse. The tests read the detail texts and the colour of each type tag, and open the map
 * centred on the race with its marker. They also toggle the race in and out of the favourites
 * list, wait for a simulated GPS fix so the nearby list fills, and share by e-mail, including the
 * toast shown when no e-mail app can take the intent.
 */
package fr.peldetix.boutiquemarathon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.maps.MapView;
import com.google.android.maps.OverlayItem;

import fr.peldetix.boutiquemarathon.utils.MyItemizedOverlay;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class CourseDetailTest {

    /**
     * Opens the detail screen for a race id; the tests use ids 2, 3 and 5.
     */
    static Activity detail(int idCourse) {
        return Screens.open(CalendrierDetailCourseActivity.class, new Intent().putExtra("idCourse", idCourse));
    }

    @Test
    public void detailShowsTheRaceAndATagPerType() {
        Activity race = detail(3);
        // Screens.texts reads the visible TextViews under the title's parent, in tree order. The
        // phone field holds two numbers on separate lines.
        assertEquals(Arrays.asList("Marathon des Quais Imaginaires", "Lyon (69)", "17/10/2027", "04 00 00 03 69\n06 00 00 03 69",
                "course3@example.org", "http://course3.example.org", "Marathon (42 km)", "Relais"),
                Screens.texts((ViewGroup) race.findViewById(R.id.tvCourseTitre).getParent()));
        LinearLayout tags = (LinearLayout) race.findViewById(R.id.llCourseType);
        // There is one colour per type tag, in the order the types are listed. Each tag is a group
        // whose first child is the coloured TextView.
        int[] colours = { Color.parseColor("#e95a4b"), Color.parseColor("#5caee0") };
        for (int i = 0; i < 2; i++) {
            assertEquals(colours[i], ((TextView) ((ViewGroup) tags.getChildAt(i)).getChildAt(0)).getCurrentTextColor());
        }
    }

    @Test
    public void mapCentredOnTheRaceWithItsMarker() {
        Activity race = detail(5);
        race.findViewById(R.id.ivShowCourseOnMap).performClick();
        // The map button starts an activity, and the intent it started is used to open the map
        // screen itself.
        Intent started = shadowOf(race).getNextStartedActivity();
        Activity map = Screens.open(CourseMapActivity.class, started);
        MapView view = (MapView) ((ViewGroup) map.findViewById(android.R.id.content)).getChildAt(0);
        // The centre is in microdegrees, and a difference of 1 is allowed on each axis.
        assertEquals(45188500, view.getMapCenter().getLatitudeE6(), 1);
        assertEquals(5724500, view.getMapCenter().getLongitudeE6(), 1);
        assertEquals(15, view.getZoomLevel());
        // The race marker is item 0 of the first overlay, and it sits exactly on the map centre.
        OverlayItem marker = ((MyItemizedOverlay) view.getOverlays().get(0)).getItem(0);
        assertEquals("Trail des Crêtes Bleutées", marker.getTitle());
        assertEquals("Grenoble", marker.getSnippet());
        assertEquals(view.getMapCenter(), marker.getPoint());
    }

    @Test
    public void favouriteToggledBothWays() {
        Activity race = detail(5);
        Screens.tap(race, "Partager");
        // "Favoris" is one of the actions in the popup that "Partager" opens, and it adds or
        // removes the race from the favourites.
        Screens.tapAction(race, "Favoris");
        assertEquals("La course \"Trail des Crêtes Bleutées\" a été ajoutée aux favoris", ShadowToast.getTextOfLatestToast());
        List<String> favoris = Screens.rows(CalendrierTest.list(Screens.open(CalendrierFavorisActivity.class)));
        // contains is used rather than equality because other favourites are already in the list.
        assertTrue(favoris.toString(), favoris.contains("Trail des Crêtes Bleutées | Grenoble\n13/06/2027"));

        Screens.tap(race, "Partager");
        Screens.tapAction(race, "Favoris");
        assertEquals("La course \"Trail des Crêtes Bleutées\" a été retirée des favoris", ShadowToast.getTextOfLatestToast());
        // After removal the list shows a row with only "S", then the one favourite left.
        assertEquals(Arrays.asList("S", "Semi des Trois Ponts Verts | Villeurbanne\n11/04/2027"),
                Screens.rows(CalendrierTest.list(Screens.open(CalendrierFavorisActivity.class))));
    }

    @Test
    public void racesWithinHundredKmOnceALocationComes() {
        // Permission and an enabled GPS provider are needed before the screen can ask for location
        // updates.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Date date = CalendrierTest.soon();
        String day = new SimpleDateFormat("dd/MM/yyyy", Locale.FRANCE).format(date);
        // The coordinates are passed longitude first, then latitude. This race matches the fix
        // below exactly, hence "0.0 km".
        int quais = CalendrierTest.race(date, "Allure des Quais", 69, 2, 4.8357, 45.764);
        CalendrierTest.race(date, "Appel de la Capitale", 75, 2, 2.3522, 48.8566);
        CalendrierTest.race(date, "Aube Viennoise", 38, 3, 4.8741, 45.5255);
        Activity around = Screens.open(CalendrierListGeolocActivity.class);
        // Until a location arrives, the list has no adapter at all.
        assertEquals(null, CalendrierTest.list(around).getAdapter());

        Location lyon = new Location(LocationManager.GPS_PROVIDER);
        lyon.setLatitude(45.764);
        lyon.setLongitude(4.8357);
        lyon.setTime(System.currentTimeMillis());
        shadowOf(manager).simulateLocation(lyon);
        // The looper is idled so the screen's location listener runs and fills the list.
        ShadowLooper.idleMainLooper();
        List<String> rows = Screens.rows(CalendrierTest.list(around));
        // the race in Paris, over 100 km away, is left out from between the two
        assertEquals(Arrays.asList("A", "Allure des Quais | Lyon\n0.0 km - " + day), rows.subList(0, 2));
        // The computed distance has a varying number of decimals, so only its shape is checked:
        // two digits before the point, then some after.
        assertTrue(rows.get(2), rows.get(2).matches("Aube Viennoise \\| Lyon\n2\\d\\.\\d+ km - " + day));
        // Row 0 is the "A" row, so the first race is row 1. Tapping it starts the detail screen
        // with that race's id.
        assertEquals(quais, Screens.tapRow(around, CalendrierTest.list(around), 1).getIntExtra("idCourse", 0));
    }

    @Test
    public void shareByEmail() {
        Activity race = detail(2);
        Screens.tap(race, "Partager");
        Intent mail = Screens.tapAction(race, "E-mail");
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("Partage de la course Semi des Trois Ponts Verts", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Je participe à la course Semi des Trois Ponts Verts le 11/04/2027 à Villeurbanne (69). \n"
                + "Téléphone : 04 00 00 02 69\n06 00 00 02 69\nE-mail : course2@example.org\nSite : http://course2.example.org\n",
                mail.getStringExtra(Intent.EXTRA_TEXT));

        // With checkActivities on, starting an activity that nothing resolves throws. The screen
        // must catch this and show the toast instead.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Screens.tap(race, "Partager");
        Screens.tapAction(race, "E-mail");
        assertEquals("Aucune application d'e-mail installée", ShadowToast.getTextOfLatestToast());
    }
}
