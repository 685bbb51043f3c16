/*
 * Tests the training statistics screen and two chart screens under Robolectric, using sessions
 * written to storage first through save. The statistics screen shows three consecutive months side
 * by side. The tests drive it with synthetic horizontal touch events sent straight to the
 * activity's onTouch, then read its cells as text. The chart screens load a local HTML page into a
 * WebView. pageFinished plays the end of that load so the activity answers with a
 * javascript:drawGraph URL, and validate picks a period in the "Période" dialog's wheels, so each
 * expected URL encodes figures computed from the saved sessions.
 */
package fr.peldetix.boutiquemarathon;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.webkit.WebView;
import android.widget.TextView;

import fr.peldetix.boutiquemarathon.object.Entrainement;

import kankan.wheel.widget.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.sql.Timestamp;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class StatsTest {

    /**
     * The session's length rides in the time-of-day part of the timestamp, so save(2025, 1, 5,
     * "01:00:00", ...) stores 2025-01-05 01:00:00 for a one-hour session; %02d pads month and day
     * to the form Timestamp.valueOf parses.
     */
    static void save(int year, int month, int day, String duration, String type, float km, int denivele, int sensation) {
        Entrainement e = new Entrainement();
        e.setTempsParcouru(Timestamp.valueOf(String.format("%d-%02d-%02d %s", year, month, day, duration)));
        e.setType(type);
        e.setKmParcouru(km);
        e.setDenivele(denivele);
        e.setSensation(sensation);
        CarnetTest.insert(e);
    }

    static String cell(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** A finger moving from fromX to toX in this many moves, then lifted. */
    static void swipe(Activity activity, float fromX, float toX, int moves) {
        // All events share one down and event time, and y stays at 50 while only x moves.
        long now = SystemClock.uptimeMillis();
        // The loop sends moves + 2 events: a move at fromX, one per step, then an ACTION_UP whose
        // x Math.min clamps to toX.
        for (int i = 0; i <= moves + 1; i++) {
            // With moves = 1 from 300 to 100 this gives MOVE 300, MOVE 100, UP 100; with moves =
            // 14 from 300 to 76, x steps by 16. moves is the divisor, so it must be at least 1.
            float x = fromX + (toX - fromX) * Math.min(i, moves) / moves;
            MotionEvent event = MotionEvent.obtain(now, now, i > moves ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE, x, 50, 0);
            ((EntrainementActivity) activity).onTouch(activity.findViewById(R.id.frameLayout1), event);
        }
    }

    /**
     * A quick swipe: one step to the end point, then the lift.
     */
    static void swipe(Activity activity, float fromX, float toX) {
        swipe(activity, fromX, toX, 1);
    }

    @Test
    public void statsOfThreeMonthsAndSwipes() {
        Calendar now = Calendar.getInstance();
        // Calendar.MONTH counts from 0, so month runs 1 to 12 as save expects.
        int month = now.get(Calendar.MONTH) + 1;
        int year = now.get(Calendar.YEAR);
        // The current month gets 10 + 12.5 = 22.5 km, 0:50:00 + 1:00:30 = 1 h 50 min 30 s, 100 +
        // 50 = 150 m of climb, and one VMA and one Seuil session.
        save(year, month, 2, "00:50:00", "VMA", 10, 100, 3);
        save(year, month, 9, "01:00:30", "Seuil", 12.5f, 50, 3);
        // The clone leaves now untouched, and add rolls December into January of the next year.
        Calendar next = (Calendar) now.clone();
        next.add(Calendar.MONTH, 1);
        // The next month's single 25 km long run fills the middle column, while the third column
        // stays at 0.
        save(next.get(Calendar.YEAR), next.get(Calendar.MONTH) + 1, 5, "02:10:00", "Sortie longue", 25, 300, 3);

        Activity stats = Screens.open(EntrainementActivity.class);
        assertEquals("Entraînements - " + year, stats.getTitle().toString());
        String[] months = new java.text.DateFormatSymbols(java.util.Locale.FRENCH).getMonths();
        // DateFormatSymbols gives French month names in lower case, so name capitalises them to
        // match the cell.
        assertEquals(name(months[month - 1]), cell(stats, R.id.tvTabEntrainementStartMonth));
        assertEquals("2", cell(stats, R.id.tvTabEntrainement_EntrainementStart));
        assertEquals("22.5 Km", cell(stats, R.id.tvTabEntrainement_DistanceStart));
        // Duration reads hours'minutes''seconds, so 1 h 50 min 30 s shows as 1'50''30.
        assertEquals("1'50''30", cell(stats, R.id.tvTabEntrainement_DureeStart));
        assertEquals("150 m", cell(stats, R.id.tvTabEntrainement_DeniveleStart));
        assertEquals("1", cell(stats, R.id.tvTabEntrainement_VMAStart));
        assertEquals("1", cell(stats, R.id.tvTabEntrainement_SeuilStart));
        assertEquals("0", cell(stats, R.id.tvTabEntrainement_SortieStart));
        assertEquals("1", cell(stats, R.id.tvTabEntrainement_SortieMid));
        assertEquals("25.0 Km", cell(stats, R.id.tvTabEntrainement_DistanceMid));
        assertEquals("0", cell(stats, R.id.tvTabEntrainement_EntrainementEnd));

        // finger to the left: three months later
        swipe(stats, 300, 100);
        // A 200 px move to the left moves the first column three months ahead, and the title
        // follows that month's year.
        Calendar later = (Calendar) now.clone();
        later.add(Calendar.MONTH, 3);
        assertEquals("Entraînements - " + later.get(Calendar.YEAR), stats.getTitle().toString());
        assertEquals(name(months[later.get(Calendar.MONTH)]), cell(stats, R.id.tvTabEntrainementStartMonth));
        assertEquals("0", cell(stats, R.id.tvTabEntrainement_EntrainementStart));

        // a short move changes nothing; four swipes each way cross a year end
        swipe(stats, 300, 280);
        // The title still names the year three months ahead, so the 20 px move changed nothing.
        assertEquals("Entraînements - " + later.get(Calendar.YEAR), stats.getTitle().toString());
        // After the first swipe, three more make four swipes of three months each. That is twelve
        // months on: the same month, in year + 1.
        for (int i = 0; i < 3; i++) {
            swipe(stats, 300, 100);
        }
        assertEquals("Entraînements - " + (year + 1), stats.getTitle().toString());
        assertEquals(cell(stats, R.id.tvTabEntrainementStartMonth), name(months[month - 1]));
        // Four swipes to the right undo the four to the left, returning to the current month and
        // its two sessions.
        for (int i = 0; i < 4; i++) {
            swipe(stats, 100, 300);
        }
        assertEquals("Entraînements - " + year, stats.getTitle().toString());
        assertEquals("2", cell(stats, R.id.tvTabEntrainement_EntrainementStart));
    }

    @Test
    public void dragInSmallStepsChangesTheMonths() {
        Calendar now = Calendar.getInstance();
        Calendar later = (Calendar) now.clone();
        later.add(Calendar.MONTH, 3);
        String[] months = new java.text.DateFormatSymbols(java.util.Locale.FRENCH).getMonths();
        Activity stats = Screens.open(EntrainementActivity.class);
        // Fourteen 16 px steps add up to 224 px. Each step is shorter than the 20 px move that
        // changed nothing, yet the months shift, so the screen is expected to act on the whole
        // drag.
        swipe(stats, 300, 76, 14);
        assertEquals(name(months[later.get(Calendar.MONTH)]), cell(stats, R.id.tvTabEntrainementStartMonth));
        swipe(stats, 76, 300, 14);
        assertEquals(name(months[now.get(Calendar.MONTH)]), cell(stats, R.id.tvTabEntrainementStartMonth));
    }

    static String name(String month) {
        // Only the first character is upper-cased, so "janvier" becomes "Janvier".
        return month.substring(0, 1).toUpperCase() + month.substring(1);
    }

    static String pageFinished(Activity graph) {
        WebView page = (WebView) graph.findViewById(R.id.webview);
        // The shadow WebView loads nothing, so the client's onPageFinished is called by hand with
        // the last requested URL. The URL read afterwards is the one the activity loaded in
        // answer.
        shadowOf(page).getWebViewClient().onPageFinished(page, shadowOf(page).getLastLoadedUrl());
        return shadowOf(page).getLastLoadedUrl();
    }

    static String validate(Activity graph, int button, int[] wheels, int[] items) {
        Screens.tap(graph, "Période");
        Dialog dialog = ShadowDialog.getLatestDialog();
        // wheels[i] gets items[i], so items needs at least as many entries as wheels.
        for (int i = 0; i < wheels.length; i++) {
            ((WheelView) dialog.findViewById(wheels[i])).setCurrentItem(items[i]);
        }
        dialog.findViewById(button).performClick();
        return shadowOf((WebView) graph.findViewById(R.id.webview)).getLastLoadedUrl();
    }

    @Test
    public void sensationsOfTheMonthAveragedPerDay() {
        Calendar now = Calendar.getInstance();
        int month = now.get(Calendar.MONTH) + 1;
        int year = now.get(Calendar.YEAR);
        // On day 3, sensations 3 and 4 average to 3.5; day 10 has one session rated 5, giving 5.0.
        // Each pair is a day and its mean.
        save(year, month, 3, "00:40:00", "VMA", 8, 0, 3);
        save(year, month, 3, "00:20:00", "Footing", 4, 0, 4);
        save(year, month, 10, "01:00:00", "Seuil", 12, 0, 5);

        Activity graph = Screens.open(SensationGraphActivity.class);
        assertEquals("file:///android_asset/sensations.html",
                shadowOf((WebView) graph.findViewById(R.id.webview)).getLastLoadedUrl());
        assertEquals("javascript:drawGraph([[3,3.5],[10,5.0]])", pageFinished(graph));

        // month is 1-based and the wheel 0-based, so month % 12 is the next month's index, with
        // December wrapping to 0. The year wheel starts at 2011, so year - 2011 selects the
        // current year.
        int otherMonth = month % 12;
        assertEquals("javascript:drawGraph([null])", validate(graph, R.id.btnValidYearMonthPickerWheel,
                new int[] { R.id.dateWheelMonth, R.id.dateWheelYear }, new int[] { otherMonth, year - 2011 }));
        assertEquals("Aucun entraînement ce mois-ci", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void recapOfAYearByKmSessionsAndHours() {
        // The 2024 session shares March, but with the year wheel set to 2025 it is left out.
        save(2025, 1, 5, "01:00:00", "Footing", 10, 0, 3);
        save(2025, 1, 20, "00:30:00", "VMA", 5, 0, 3);
        save(2025, 3, 8, "01:45:00", "Sortie longue", 21.1f, 0, 3);
        save(2024, 3, 8, "01:00:00", "Footing", 9, 0, 3);

        Activity graph = Screens.open(RecapitulatifGraphActivity.class);
        assertEquals("javascript:drawGraph([null],0)", pageFinished(graph));
        // The typeSeance index (0 km, 1 sessions, 2 hours) comes back as drawGraph's second
        // argument. Each pair is a month and its value.
        int[] wheels = { R.id.typeSeance, R.id.yearSeance };
        // January has 10 + 5 = 15.0 km; March has 21.1 km.
        assertEquals("javascript:drawGraph([[1,15.0],[3,21.1]],0)",
                validate(graph, R.id.btnTypeRecapitulatif, wheels, new int[] { 0, 2025 - 2011 }));
        assertEquals("javascript:drawGraph([[1,2],[3,1]],1)",
                validate(graph, R.id.btnTypeRecapitulatif, wheels, new int[] { 1, 2025 - 2011 }));
        // January has 1 h + 0.5 h = 1.5 h; March's 1 h 45 min is 1.75 h, shown as 1.8.
        assertEquals("javascript:drawGraph([[1,1.5],[3,1.8]],2)",
                validate(graph, R.id.btnTypeRecapitulatif, wheels, new int[] { 2, 2025 - 2011 }));
    }
}
