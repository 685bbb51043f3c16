package fr.peldetix.boutiquemarathon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.view.ContextMenu;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import fr.peldetix.boutiquemarathon.sql.CourseSQL;

import kankan.wheel.widget.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class CalendrierTest {

    static ListView list(Activity activity) {
        return (ListView) activity.findViewById(android.R.id.list);
    }

    /** Opens the screen the row at position starts, as the user's tap does. */
    static Activity follow(Activity activity, int position) {
        Intent started = Screens.tapRow(activity, list(activity), position);
        return Screens.open(classOf(started), started);
    }

    static Class<? extends Activity> classOf(Intent intent) {
        try {
            return Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void homeRowsOpenTheSixLists() {
        CalendrierActivity home = Screens.open(CalendrierActivity.class);
        String[] rows = { "Par date", "Par région", "Par distance", "Recherche", "Autour de moi", "Mes favoris" };
        Class<?>[] lists = { CalendrierListDateSemaineActivity.class, CalendrierRegionListActivity.class,
                CalendrierListDistancesActivity.class, CalendrierListSearchActivity.class,
                CalendrierListGeolocActivity.class, CalendrierFavorisActivity.class };
        for (int i = 0; i < rows.length; i++) {
            assertEquals(lists[i].getName(), Screens.tap(home, rows[i]).getComponent().getClassName());
        }
    }

    @Test
    public void weeksStartOnMondayOfThisWeek() {
        Calendar monday = new GregorianCalendar();
        monday.add(Calendar.DATE, -((monday.get(Calendar.DAY_OF_WEEK) + 5) % 7));
        Calendar sunday = (Calendar) monday.clone();
        sunday.add(Calendar.DATE, 6);
        SimpleDateFormat day = new SimpleDateFormat("dd/MM/yyyy", Locale.FRANCE);

        CalendrierListDateSemaineActivity weeks = Screens.open(CalendrierListDateSemaineActivity.class);
        List<String> rows = Screens.rows(list(weeks));
        String month = new SimpleDateFormat("MMMM yyyy", Locale.FRANCE).format(monday.getTime());
        assertEquals(month.substring(0, 1).toUpperCase() + month.substring(1), rows.get(0));
        assertEquals("Du " + day.format(monday.getTime()) + " au " + day.format(sunday.getTime()), rows.get(1));
    }

    /** Stores a race at this time and returns its id. */
    static int race(java.util.Date date, String name) {
        CourseSQL sql = new CourseSQL(RuntimeEnvironment.getApplication());
        sql.open();
        ContentValues values = new ContentValues();
        values.put(CourseSQL.COL_COURSE_ZDATE, date.getTime() / 1000 - 978303600L);
        values.put(CourseSQL.COL_COURSE_ZNOMCOURSE, name);
        values.put(CourseSQL.COL_COURSE_ZVILLE, "Lyon");
        int id = (int) sql.getBDD().insert(CourseSQL.TABLE_COURSE, null, values);
        sql.close();
        return id;
    }

    @Test
    public void weekRowListsItsRacesFromMondayMorningToSundayNight() throws Exception {
        CalendrierListDateSemaineActivity weeks = Screens.open(CalendrierListDateSemaineActivity.class);
        String week = Screens.rows(list(weeks)).get(1);
        SimpleDateFormat minute = new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.FRANCE);
        int early = race(minute.parse(week.substring(3, 13) + " 00:30"), "Foulées de l'Aube");
        race(minute.parse(week.substring(17) + " 23:30"), "Nocturne du Dimanche");

        Activity races = follow(weeks, 1);
        List<String> rows = Screens.rows(list(races));
        assertTrue(rows.toString(), rows.contains("Foulées de l'Aube | Lyon\n" + week.substring(3, 13)));
        assertTrue(rows.toString(), rows.contains("Nocturne du Dimanche | Lyon\n" + week.substring(17)));
        assertEquals(early, follow(races, 1).getIntent().getIntExtra("idCourse", 0));
    }

    @Test
    public void regionListsItsRacesByDepartment() {
        CalendrierRegionListActivity regions = Screens.open(CalendrierRegionListActivity.class);
        assertEquals(Arrays.asList("Calendrier des courses", "Île-de-France", "Bretagne", "Auvergne-Rhône-Alpes"),
                Screens.rows(list(regions)));
        List<String> rows = Screens.rows(list(follow(regions, 2)));
        assertEquals(Arrays.asList("Finistère", "Trail de la Pointe Brumeuse | Brest\n09/07/2028", "Ille-et-Vilaine"),
                rows.subList(0, 3));
        assertEquals(5, rows.size());
    }

    @Test
    public void distanceListsItsRacesByFirstLetter() {
        CalendrierListDistancesActivity types = Screens.open(CalendrierListDistancesActivity.class);
        List<String> rows = Screens.rows(list(types));
        assertEquals("Trail", rows.get(5));
        assertEquals(Arrays.asList("T", "Trail de la Pointe Brumeuse | Brest\n09/07/2028", "Trail des Crêtes Bleutées | Grenoble\n13/06/2027"),
                Screens.rows(list(follow(types, 5))));
    }

    @Test
    public void searchByNameFromThreeCharactersAndByDate() {
        CalendrierListSearchActivity search = Screens.open(CalendrierListSearchActivity.class);
        EditText field = (EditText) search.findViewById(R.id.etSearchCourse);
        field.setText("Marathon");
        assertEquals(Arrays.asList("M", "Marathon des Boulevards Inventés | Paris\n02/04/2028",
                "Marathon des Quais Imaginaires | Lyon\n17/10/2027"), Screens.rows(list(search)));
        field.setText("Ma");
        assertEquals(0, list(search).getAdapter().getCount());

        // the calendar icon's date wheel writes the date, which lists that day's races
        search.findViewById(R.id.ivCalendarSearchDate).performClick();
        Dialog wheel = ShadowDialog.getLatestDialog();
        ((WheelView) wheel.findViewById(R.id.dateWheelYear)).setCurrentItem(2027 - 2011);
        ((WheelView) wheel.findViewById(R.id.dateWheelMonth)).setCurrentItem(9);
        ((WheelView) wheel.findViewById(R.id.dateWheelDay)).setCurrentItem(16);
        wheel.findViewById(R.id.btnValidDatePickerWheel).performClick();
        assertEquals("17/10/2027", field.getText().toString());
        assertEquals(Arrays.asList("M", "Marathon des Quais Imaginaires | Lyon\n17/10/2027"), Screens.rows(list(search)));
        assertEquals(3, follow(search, 1).getIntent().getIntExtra("idCourse", 0));
    }

    @Test
    public void favouriteRemovedFromTheList() {
        final CalendrierFavorisActivity favoris = Screens.open(CalendrierFavorisActivity.class);
        assertEquals(Arrays.asList("S", "Semi des Trois Ponts Verts | Villeurbanne\n11/04/2027"), Screens.rows(list(favoris)));
        favoris.onContextItemSelected(new RoboMenuItem(0) {
            @Override
            public ContextMenu.ContextMenuInfo getMenuInfo() {
                return new AdapterView.AdapterContextMenuInfo(null, 1, 1);
            }
        });
        ShadowLooper.idleMainLooper();
        assertEquals(0, list(favoris).getAdapter().getCount());
        assertTrue(ShadowToast.getTextOfLatestToast().contains("Semi des Trois Ponts Verts"));
        assertEquals(0, Screens.rows(list(Screens.open(CalendrierFavorisActivity.class))).size());
    }
}
