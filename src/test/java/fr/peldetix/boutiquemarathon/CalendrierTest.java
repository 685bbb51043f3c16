/*
 * Robolectric tests of the race calendar screens: the six entries of the home list, the week list
 * that starts on this week's Monday, and the lists of races by week, region, distance, search and
 * favourites. Tests write races straight into the course tables with race(), open a screen through
 * Screens, read its rows as text, and follow a row by tapping it and opening the activity its
 * intent names. Race rows read "name | town" and then the date as dd/MM/yyyy on a second line, and
 * one-letter rows are initial headers. The favourites test expects the database to start with one
 * stored favourite.
 */
package fr.peldetix.boutiquemarathon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class CalendrierTest {

    /**
     * Every list screen tested here shows its rows in the view with Android's standard list id.
     */
    static ListView list(Activity activity) {
        return (ListView) activity.findViewById(android.R.id.list);
    }

    /** Opens the screen the row at position starts, as the user's tap does. */
    static Activity follow(Activity activity, int position) {
        Intent started = Screens.tapRow(activity, list(activity), position);
        // The tapped intent goes on to Screens.open, and the tests then read its extras, such as
        // idCourse, through getIntent().
        return Screens.open(classOf(started), started);
    }

    static Class<? extends Activity> classOf(Intent intent) {
        try {
            // The intent names its target only by class name, so the class is loaded by name; an
            // intent without a component would make getComponent() return null here.
            return Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void homeRowsOpenTheSixLists() {
        CalendrierActivity home = Screens.open(CalendrierActivity.class);
        // The two arrays are matched by index, so row i must open lists[i] and both must keep the
        // same order.
        String[] rows = { "Par date", "Par région", "Par distance", "Recherche", "Autour de moi", "Mes favoris" };
        Class<?>[] lists = { CalendrierListDateSemaineActivity.class, CalendrierRegionListActivity.class,
                CalendrierListDistancesActivity.class, CalendrierListSearchActivity.class,
                CalendrierListGeolocActivity.class, CalendrierFavorisActivity.class };
        for (int i = 0; i < rows.length; i++) {
            // Only the target class of the intent started by the tap is checked; the screen itself
            // is not opened.
            assertEquals(lists[i].getName(), Screens.tap(home, rows[i]).getComponent().getClassName());
        }
    }

    @Test
    public void weeksStartOnMondayOfThisWeek() {
        Calendar monday = new GregorianCalendar();
        // DAY_OF_WEEK runs from Sunday as 1 to Saturday as 7, so (day + 5) % 7 counts the days
        // since Monday: Monday 2 gives 0, Wednesday 4 gives 2 and Sunday 1 gives 6.
        monday.add(Calendar.DATE, -((monday.get(Calendar.DAY_OF_WEEK) + 5) % 7));
        Calendar sunday = (Calendar) monday.clone();
        sunday.add(Calendar.DATE, 6);
        SimpleDateFormat day = new SimpleDateFormat("dd/MM/yyyy", Locale.FRANCE);

        CalendrierListDateSemaineActivity weeks = Screens.open(CalendrierListDateSemaineActivity.class);
        List<String> rows = Screens.rows(list(weeks));
        // French month names come out in lower case, so the first letter is upper-cased to match
        // the header, for example "novembre 2026" becomes "Novembre 2026".
        String month = new SimpleDateFormat("MMMM yyyy", Locale.FRANCE).format(monday.getTime());
        assertEquals(month.substring(0, 1).toUpperCase() + month.substring(1), rows.get(0));
        // Row 0 is the month header and row 1 is the current week, written "Du Monday au Sunday".
        assertEquals("Du " + day.format(monday.getTime()) + " au " + day.format(sunday.getTime()), rows.get(1));
    }

    /** Stores a race of this type at this time, department and place, and returns its id. */
    static int race(Date date, String name, int departement, int type, double longitude, double latitude) {
        CourseSQL sql = new CourseSQL(RuntimeEnvironment.getApplication());
        sql.open();
        ContentValues values = new ContentValues();
        // ZDATE holds seconds shifted by the fixed offset 978303600; the millisecond time is
        // divided by 1000 first.
        values.put(CourseSQL.COL_COURSE_ZDATE, date.getTime() / 1000 - 978303600L);
        values.put(CourseSQL.COL_COURSE_ZNOMCOURSE, name);
        // Every race is placed in Lyon, which is why rows end in "| Lyon" even for races in other
        // departments.
        values.put(CourseSQL.COL_COURSE_ZVILLE, "Lyon");
        values.put(CourseSQL.COL_COURSE_ZFKDEPT, departement);
        values.put(CourseSQL.COL_COURSE_ZLONGITUDE, longitude);
        values.put(CourseSQL.COL_COURSE_ZLATITUDE, latitude);
        // insert returns the new row id as a long; it is cast to int to serve both as the idCourse
        // the screens pass on and as the key in the link table.
        int id = (int) sql.getBDD().insert(CourseSQL.TABLE_COURSE, null, values);
        ContentValues hasType = new ContentValues();
        // This link row ties the new race to its type, so that lists filtered by type, such as the
        // distance list, can find the race.
        hasType.put("Z_2HASCOURSE", id);
        hasType.put("Z_7HASTYPECOURSE", type);
        sql.getBDD().insert(CourseSQL.TABLE_COURSE_TYPECOURSE, null, hasType);
        sql.close();
        return id;
    }

    /** A race's date a few days from now, so that the lists of races to come show it. */
    static Date soon() {
        // Three days is 3 × 86,400,000 ms ahead of now.
        return new Date(System.currentTimeMillis() + 3 * 86400000L);
    }

    @Test
    public void weekRowListsItsRacesFromMondayMorningToSundayNight() throws Exception {
        CalendrierListDateSemaineActivity weeks = Screens.open(CalendrierListDateSemaineActivity.class);
        // The week row reads "Du dd/MM/yyyy au dd/MM/yyyy": characters 3 to 12 hold Monday's date,
        // and the text from index 17 is Sunday's, after the 4 characters of " au ".
        String week = Screens.rows(list(weeks)).get(1);
        SimpleDateFormat minute = new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.FRANCE);
        // One race at 00:30 on Monday and one at 23:30 on Sunday test both edges of the week.
        int early = race(minute.parse(week.substring(3, 13) + " 00:30"), "Foulées de l'Aube", 69, 2, 4.8357, 45.764);
        race(minute.parse(week.substring(17) + " 23:30"), "Nocturne du Dimanche", 69, 2, 4.8357, 45.764);

        Activity races = follow(weeks, 1);
        List<String> rows = Screens.rows(list(races));
        assertTrue(rows.toString(), rows.contains("Foulées de l'Aube | Lyon\n" + week.substring(3, 13)));
        assertTrue(rows.toString(), rows.contains("Nocturne du Dimanche | Lyon\n" + week.substring(17)));
        // Row 0 of the race list is taken by something other than the Monday race, so row 1 must
        // be that race; this checks both the time order and the id passed on as idCourse.
        assertEquals(early, follow(races, 1).getIntent().getIntExtra("idCourse", 0));
    }

    @Test
    public void regionListsItsRacesByDepartment() {
        Date date = soon();
        String day = new SimpleDateFormat("dd/MM/yyyy", Locale.FRANCE).format(date);
        // Departments 35 and 29 belong to Bretagne and 69 does not, so only the first two races
        // should appear under that region.
        race(date, "Foulées des Remparts Neufs", 35, 2, -1.68, 48.11);
        race(date, "Trail des Embruns", 29, 5, -4.49, 48.39);
        race(date, "Semi des Traboules", 69, 3, 4.84, 45.76);
        CalendrierRegionListActivity regions = Screens.open(CalendrierRegionListActivity.class);
        // Row 0 is a title and the regions follow it, so following row 2 opens Bretagne.
        assertEquals(Arrays.asList("Calendrier des courses", "Île-de-France", "Bretagne", "Auvergne-Rhône-Alpes"),
                Screens.rows(list(regions)));
        List<String> rows = Screens.rows(list(follow(regions, 2)));
        int embruns = rows.indexOf("Trail des Embruns | Lyon\n" + day);
        int ille = rows.indexOf("Ille-et-Vilaine");
        // Inside the region, each department is a header above its own races: Finistère comes
        // first at row 0, then its race, then the Ille-et-Vilaine header, then its race.
        assertTrue(rows.toString(), rows.indexOf("Finistère") == 0 && 0 < embruns && embruns < ille
                && ille < rows.indexOf("Foulées des Remparts Neufs | Lyon\n" + day));
        assertFalse(rows.toString(), rows.contains("Semi des Traboules | Lyon\n" + day));
    }

    @Test
    public void distanceListsItsRacesByFirstLetter() {
        Date date = soon();
        String day = new SimpleDateFormat("dd/MM/yyyy", Locale.FRANCE).format(date);
        // Both names start with U, but only the type-5 race should appear under the U header of
        // the list opened from row 5, "Trail".
        race(date, "Ultra des Embruns", 29, 5, -4.49, 48.39);
        race(date, "Urbaine des Dix Bornes", 69, 2, 4.84, 45.76);
        CalendrierListDistancesActivity types = Screens.open(CalendrierListDistancesActivity.class);
        assertEquals("Trail", Screens.rows(list(types)).get(5));
        List<String> rows = Screens.rows(list(follow(types, 5)));
        // Everything from the "U" header to the end must be exactly that header and the Ultra
        // race, so the type-2 race is left out and U is the last group.
        assertEquals(Arrays.asList("U", "Ultra des Embruns | Lyon\n" + day), rows.subList(rows.indexOf("U"), rows.size()));
    }

    @Test
    public void searchByNameFromThreeCharactersAndByDate() {
        Calendar date = Calendar.getInstance();
        date.setTime(soon());
        String day = new SimpleDateFormat("dd/MM/yyyy", Locale.FRANCE).format(date.getTime());
        int horizons = race(date.getTime(), "Marathon des Horizons", 69, 4, 4.84, 45.76);
        CalendrierListSearchActivity search = Screens.open(CalendrierListSearchActivity.class);
        EditText field = (EditText) search.findViewById(R.id.etSearchCourse);
        field.setText("Horizons");
        // A name of three or more characters searches: "Horizons" finds the race under its M
        // header.
        assertEquals(Arrays.asList("M", "Marathon des Horizons | Lyon\n" + day), Screens.rows(list(search)));
        field.setText("Ho");
        // Two characters, "Ho", are not enough, and the list is emptied.
        assertEquals(0, list(search).getAdapter().getCount());

        // the calendar icon's date wheel writes the date, which lists that day's races
        search.findViewById(R.id.ivCalendarSearchDate).performClick();
        // The latest dialog is the date wheel that the calendar icon has just opened.
        Dialog wheel = ShadowDialog.getLatestDialog();
        ((WheelView) wheel.findViewById(R.id.dateWheelYear)).setCurrentItem(2027 - 2011);
        ((WheelView) wheel.findViewById(R.id.dateWheelMonth)).setCurrentItem(1);
        // February 2027 has 28 days, also when today is the 29th, 30th or 31st
        assertEquals(28, ((WheelView) wheel.findViewById(R.id.dateWheelDay)).getViewAdapter().getItemsCount());
        ((WheelView) wheel.findViewById(R.id.dateWheelYear)).setCurrentItem(date.get(Calendar.YEAR) - 2011);
        ((WheelView) wheel.findViewById(R.id.dateWheelMonth)).setCurrentItem(date.get(Calendar.MONTH));
        ((WheelView) wheel.findViewById(R.id.dateWheelDay)).setCurrentItem(date.get(Calendar.DATE) - 1);
        // The year wheel's index is the year minus 2011 and the day wheel's index is the day minus
        // 1; validating writes the chosen date into the search field as dd/MM/yyyy.
        wheel.findViewById(R.id.btnValidDatePickerWheel).performClick();
        assertEquals(day, field.getText().toString());
        List<String> rows = Screens.rows(list(search));
        for (String row : rows) {
            // After a date search, every row is either a one-letter header or a race on that day.
            assertTrue(row, row.length() == 1 || row.endsWith("\n" + day));
        }
        int position = rows.indexOf("Marathon des Horizons | Lyon\n" + day);
        assertEquals(horizons, follow(search, position).getIntent().getIntExtra("idCourse", 0));
    }

    @Test
    public void favouriteRemovedFromTheList() {
        final CalendrierFavorisActivity favoris = Screens.open(CalendrierFavorisActivity.class);
        // The stored favourite shows as its S header at row 0 and its race at row 1.
        assertEquals(Arrays.asList("S", "Semi des Trois Ponts Verts | Villeurbanne\n11/04/2027"), Screens.rows(list(favoris)));
        // The menu info gives position 1 and id 1, the race row, which is the same information a
        // long press on that row would give.
        favoris.onContextItemSelected(new RoboMenuItem(0) {
            @Override
            public ContextMenu.ContextMenuInfo getMenuInfo() {
                return new AdapterView.AdapterContextMenuInfo(null, 1, 1);
            }
        });
        // Running queued main-looper tasks first lets any work the removal posted finish before
        // the list and the toast are checked.
        ShadowLooper.idleMainLooper();
        assertEquals(0, list(favoris).getAdapter().getCount());
        assertTrue(ShadowToast.getTextOfLatestToast().contains("Semi des Trois Ponts Verts"));
        // A newly opened favourites screen is also empty, so the removal reached the database and
        // not only the adapter.
        assertEquals(0, Screens.rows(list(Screens.open(CalendrierFavorisActivity.class))).size());
    }
}
