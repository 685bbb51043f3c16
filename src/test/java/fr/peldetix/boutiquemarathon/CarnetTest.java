/*
 * Robolectric tests of the training log: the monthly list and its add button, the detail form and
 * its wheel dialogs for date, duration, distance and elevation, saving and editing, refusal of an
 * unreadable value, deletion, average speed, the shoe wear warning and sharing by e-mail.
 * Trainings are written straight through EntrainementSQL with saveTraining and read back with
 * stored. wheels() drives a wheel dialog as a user would, and reopen() reads where its wheels
 * start.
 */
package fr.peldetix.boutiquemarathon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.ContextMenu;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import fr.peldetix.boutiquemarathon.object.Chaussure;
import fr.peldetix.boutiquemarathon.object.Entrainement;
import fr.peldetix.boutiquemarathon.sql.ChaussureSQL;
import fr.peldetix.boutiquemarathon.sql.EntrainementSQL;

import kankan.wheel.widget.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.sql.Timestamp;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class CarnetTest {

    /**
     * A single Timestamp carries both the training's day and, in its time of day, the duration;
     * Timestamp.valueOf throws IllegalArgumentException unless the text is "yyyy-mm-dd hh:mm:ss".
     * The fields the tests do not vary get fixed values, and the new id is returned.
     */
    static int saveTraining(String date, String type, float km, int shoe) {
        Entrainement e = new Entrainement();
        e.setTempsParcouru(Timestamp.valueOf(date));
        e.setType(type);
        e.setKmParcouru(km);
        e.setChaussure(shoe);
        e.setSensation(3);
        e.setTemps("Nuageux");
        e.setVent("Faible");
        return insert(e);
    }

    /**
     * Each helper opens and closes its own connection, so none stays open between steps of a test.
     */
    static int insert(Entrainement e) {
        EntrainementSQL sql = new EntrainementSQL(RuntimeEnvironment.getApplication());
        sql.open();
        int id = sql.insertEntrainement(e);
        sql.close();
        return id;
    }

    /**
     * Reads the row again on each call, so values the form has just saved can be seen.
     */
    static Entrainement stored(int id) {
        EntrainementSQL sql = new EntrainementSQL(RuntimeEnvironment.getApplication());
        sql.open();
        Entrainement e = sql.getEntrainement(id);
        sql.close();
        return e;
    }

    /** Taps a form button, turns the wheels of the dialog it opens and validates. */
    static Dialog wheels(Activity form, int button, int validate, int[] wheels, int[] items) {
        form.findViewById(button).performClick();
        // The wheels turn in the given order, which matters for dates: the day wheel's length
        // follows the year and month chosen before it.
        Dialog dialog = ShadowDialog.getLatestDialog();
        for (int i = 0; i < wheels.length; i++) {
            ((WheelView) dialog.findViewById(wheels[i])).setCurrentItem(items[i]);
        }
        // Validating writes the wheel values back to the form's button; the dialog is returned so
        // that a caller can still inspect its wheels.
        dialog.findViewById(validate).performClick();
        return dialog;
    }

    /**
     * Opens the dialog, reads the starting position of each wheel and dismisses it without
     * validating, so the form is left unchanged.
     */
    static int[] reopen(Activity form, int button, int... wheels) {
        form.findViewById(button).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        int[] items = new int[wheels.length];
        for (int i = 0; i < wheels.length; i++) {
            items[i] = ((WheelView) dialog.findViewById(wheels[i])).getCurrentItem();
        }
        dialog.dismiss();
        return items;
    }

    /**
     * The form's pickers are buttons whose label shows the chosen value.
     */
    static String text(Activity activity, int id) {
        return ((Button) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void listGroupsTrainingsByMonthNewestFirst() {
        saveTraining("2026-11-05 01:00:00", "VMA", 8, 0);
        int seuil = saveTraining("2026-12-02 00:45:00", "Seuil", 10, 0);
        saveTraining("2026-12-10 00:30:00", "Footing", 6, 0);
        CarnetListActivity carnet = Screens.open(CarnetListActivity.class);
        ListView list = CalendrierTest.list(carnet);
        // Months come newest first, each header followed by its trainings, newest first, as
        // "dd/MM/yyyy | type".
        assertEquals(Arrays.asList("Décembre 2026", "10/12/2026 | Footing", "02/12/2026 | Seuil", "Novembre 2026",
                "05/11/2026 | VMA"), Screens.rows(list));
        // Tapping a month header starts nothing, so tapRow returns null.
        assertNull(Screens.tapRow(carnet, list, 0));
        Intent open = Screens.tapRow(carnet, list, 2);
        assertEquals(CarnetDetailActivity.class.getName(), open.getComponent().getClassName());
        // Row 2 is the 2 December training, and its id is passed on as idEntrainement.
        assertEquals(seuil, open.getIntExtra("idEntrainement", 0));
        assertEquals(CarnetDetailActivity.class.getName(), Screens.tap(carnet, "Ajouter").getComponent().getClassName());
    }

    @Test
    public void newTrainingSavedFromTheForm() {
        CarnetDetailActivity form = Screens.open(CarnetDetailActivity.class);
        // The wheel indexes 15, 10 and 14 give year 2011 + 15 = 2026, month 10 = November (January
        // is 0) and day 14 + 1 = 15, so the date is Sunday 15/11/2026.
        Dialog date = wheels(form, R.id.btDateEntrainement, R.id.btnValidDatePickerWheel,
                new int[] { R.id.dateWheelYear, R.id.dateWheelMonth, R.id.dateWheelDay }, new int[] { 2026 - 2011, 10, 14 });
        // November has 30 days, also when today is the 31st
        assertEquals(30, ((WheelView) date.findViewById(R.id.dateWheelDay)).getViewAdapter().getItemsCount());
        // One hour, 5 minutes and 30 seconds become the time of day of the stored timestamp.
        wheels(form, R.id.btTempsParcouru, R.id.btnValidTimePickerWheel,
                new int[] { R.id.tpsParcouruHour, R.id.tpsParcouruMins, R.id.tpsParcouruSeconds }, new int[] { 1, 5, 30 });
        // The metre wheel moves in steps of 100 m: index 5 with 12 km shows "12Km500".
        wheels(form, R.id.btKmParcouru, R.id.btnValidKmPickerWheel,
                new int[] { R.id.kmParcouru, R.id.metreParcouru }, new int[] { 12, 5 });
        // The elevation wheel moves in steps of 50 m: index 3 shows "150m", and index 5 gives 250
        // m later.
        wheels(form, R.id.btDenivele, R.id.btnValidSimplePickerWheel, new int[] { R.id.simpleWheelContent }, new int[] { 3 });
        ((Spinner) form.findViewById(R.id.spiTypeSeance)).setSelection(3);
        ((EditText) form.findViewById(R.id.etFreqCardiaque)).setText("152");
        ((EditText) form.findViewById(R.id.etEntrainementCommentaire)).setText("Belle sortie");
        assertEquals("dim. 15/11/2026", text(form, R.id.btDateEntrainement));
        assertEquals("12Km500", text(form, R.id.btKmParcouru));
        assertEquals("150m", text(form, R.id.btDenivele));

        form.findViewById(R.id.ibSaveEntrainement).performClick();
        assertEquals("Entraînement enregistré", ShadowToast.getTextOfLatestToast());
        // Saving shows a confirmation toast and finishes the form.
        assertTrue(form.isFinishing());
        // Spinner position 3 is saved as the session type "Sortie longue".
        assertEquals(Arrays.asList("Novembre 2026", "15/11/2026 | Sortie longue"),
                Screens.rows(CalendrierTest.list(Screens.open(CarnetListActivity.class))));
        // The first training written to this test's empty database gets id 1.
        Entrainement saved = stored(1);
        // The date wheels set the day and the time wheels set the time of day of the same
        // timestamp.
        assertEquals(Timestamp.valueOf("2026-11-15 01:05:30"), saved.getTempsParcouru());
        assertEquals(12.5f, saved.getKmParcouru(), 0.001f);
        assertEquals(150, saved.getDenivele());
        // The heart rate typed as text is stored as the float 152.
        assertEquals(152f, saved.getFreqCardiaque(), 0f);
        assertEquals("Belle sortie", saved.getCommentaire());
    }

    @Test
    public void openedTrainingEditedAndDialogsShowItsValues() {
        int id = saveTraining("2026-10-07 00:50:20", "Seuil", 10.3f, 0);
        Entrainement e = stored(id);
        // saveTraining leaves the elevation unset, so it is written here through an update before
        // the form opens.
        e.setDenivele(250);
        EntrainementSQL sql = new EntrainementSQL(RuntimeEnvironment.getApplication());
        sql.open();
        sql.updateEntrainement(e);
        sql.close();

        // Opening the form with idEntrainement loads that training into it.
        CarnetDetailActivity form = Screens.open(CarnetDetailActivity.class, new Intent().putExtra("idEntrainement", id));
        assertEquals("0'50''20", text(form, R.id.btTempsParcouru));
        assertEquals("10Km300", text(form, R.id.btKmParcouru));
        assertEquals("250m", text(form, R.id.btDenivele));
        assertEquals("Seuil", ((Spinner) form.findViewById(R.id.spiTypeSeance)).getSelectedItem());
        // Each wheel must start at the stored value: 0 h 50 min 20 s; 10.3 km as 10 and index 3;
        // 250 m as index 5; 7 October 2026 as year 15, month 9 and day 6.
        assertTrue(Arrays.equals(new int[] { 0, 50, 20 },
                reopen(form, R.id.btTempsParcouru, R.id.tpsParcouruHour, R.id.tpsParcouruMins, R.id.tpsParcouruSeconds)));
        assertTrue(Arrays.equals(new int[] { 10, 3 }, reopen(form, R.id.btKmParcouru, R.id.kmParcouru, R.id.metreParcouru)));
        assertTrue(Arrays.equals(new int[] { 5 }, reopen(form, R.id.btDenivele, R.id.simpleWheelContent)));
        assertTrue(Arrays.equals(new int[] { 2026 - 2011, 9, 6 },
                reopen(form, R.id.btDateEntrainement, R.id.dateWheelYear, R.id.dateWheelMonth, R.id.dateWheelDay)));

        // Changing only the distance to 11 km must leave the stored date and duration as they
        // were.
        wheels(form, R.id.btKmParcouru, R.id.btnValidKmPickerWheel, new int[] { R.id.kmParcouru, R.id.metreParcouru }, new int[] { 11, 0 });
        form.findViewById(R.id.ibSaveEntrainement).performClick();
        assertEquals(11f, stored(id).getKmParcouru(), 0.001f);
        assertEquals(Timestamp.valueOf("2026-10-07 00:50:20"), stored(id).getTempsParcouru());
    }

    @Test
    public void firstOfJanuaryReopensOnItsDate() {
        // On 1 January every date index except the year is 0, the edge case for the month and day
        // wheels.
        int id = saveTraining("2025-01-01 00:40:00", "VMA", 8, 0);
        CarnetDetailActivity form = Screens.open(CarnetDetailActivity.class, new Intent().putExtra("idEntrainement", id));
        assertTrue(Arrays.equals(new int[] { 2025 - 2011, 0, 0 },
                reopen(form, R.id.btDateEntrainement, R.id.dateWheelYear, R.id.dateWheelMonth, R.id.dateWheelDay)));
        // Validating without turning any wheel must keep the date, a Wednesday, and the time of
        // day.
        wheels(form, R.id.btDateEntrainement, R.id.btnValidDatePickerWheel, new int[0], new int[0]);
        assertEquals("mer. 01/01/2025", text(form, R.id.btDateEntrainement));
        form.findViewById(R.id.ibSaveEntrainement).performClick();
        assertEquals(Timestamp.valueOf("2025-01-01 00:40:00"), stored(id).getTempsParcouru());
    }

    @Test
    public void unreadableValueKeepsTheForm() {
        CarnetDetailActivity form = Screens.open(CarnetDetailActivity.class);
        ((EditText) form.findViewById(R.id.etTemperature)).setText("12,5");
        // "12,5" uses a comma and cannot be read as a number, so saving fails with an error toast,
        // the form stays open and nothing is stored.
        form.findViewById(R.id.ibSaveEntrainement).performClick();
        assertEquals("Erreur lors de l'enregistrement", ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());
        assertEquals(0, CalendrierTest.list(Screens.open(CarnetListActivity.class)).getAdapter().getCount());

        // The close button finishes the form without saving.
        form.findViewById(R.id.ibCloseEntrainement).performClick();
        assertTrue(form.isFinishing());
    }

    @Test
    public void deleteFromTheLongPressMenu() {
        saveTraining("2026-09-01 01:00:00", "VMA", 9, 0);
        CarnetListActivity carnet = Screens.open(CarnetListActivity.class);
        // Position 1 is the training just below its month header.
        carnet.onContextItemSelected(new RoboMenuItem(0) {
            @Override
            public ContextMenu.ContextMenuInfo getMenuInfo() {
                return new AdapterView.AdapterContextMenuInfo(null, 1, 1);
            }
        });
        assertEquals("Entraînement supprimé", ShadowToast.getTextOfLatestToast());
        // Deleting the month's only training empties the whole list, header included.
        assertEquals(0, CalendrierTest.list(carnet).getAdapter().getCount());
    }

    @Test
    public void averageSpeedFollowsDistanceAndDuration() {
        CarnetDetailActivity form = Screens.open(CarnetDetailActivity.class);
        wheels(form, R.id.btTempsParcouru, R.id.btnValidTimePickerWheel,
                new int[] { R.id.tpsParcouruHour, R.id.tpsParcouruMins, R.id.tpsParcouruSeconds }, new int[] { 1, 0, 0 });
        // With a duration but no distance yet, the speed shows "0".
        assertEquals("0", ((EditText) form.findViewById(R.id.etVitMoy)).getText().toString());
        wheels(form, R.id.btKmParcouru, R.id.btnValidKmPickerWheel, new int[] { R.id.kmParcouru, R.id.metreParcouru }, new int[] { 10, 5 });
        // 10.5 km in 1 hour gives 10.5 km/h; the same distance in 30 minutes gives 21.0 km/h
        // below.
        assertEquals("10.5 km/h", ((EditText) form.findViewById(R.id.etVitMoy)).getText().toString());
        wheels(form, R.id.btTempsParcouru, R.id.btnValidTimePickerWheel,
                new int[] { R.id.tpsParcouruHour, R.id.tpsParcouruMins, R.id.tpsParcouruSeconds }, new int[] { 0, 30, 0 });
        assertEquals("21.0 km/h", ((EditText) form.findViewById(R.id.etVitMoy)).getText().toString());
    }

    @Test
    public void wearWarningWhenDistanceTakesTheShoePastNinetyPercent() {
        ChaussureSQL shoes = new ChaussureSQL(RuntimeEnvironment.getApplication());
        shoes.open();
        // Both shoes are of type "Rapide", and only the first one has kilometres run before the
        // form opens.
        int rapide = ChaussureTest.typeId(shoes.getBDD(), "Rapide");
        int shoe = shoes.insertChaussure(new Chaussure(0, "Légères", rapide));
        shoes.insertChaussure(new Chaussure(0, "Lourdes", rapide));
        shoes.close();
        // The first shoe already has 700 km.
        saveTraining("2026-08-01 10:00:00", "Sortie longue", 700, shoe);

        CarnetDetailActivity form = Screens.open(CarnetDetailActivity.class);
        // Queued main-looper tasks run first, so the shoe spinner is filled and selected before it
        // is read.
        ShadowLooper.idleMainLooper();
        assertEquals("Légères", ((Chaussure) ((Spinner) form.findViewById(R.id.spiChaussures)).getSelectedItem()).getNom());
        assertFalse(ChaussureTest.recycledRowChecked((Spinner) form.findViewById(R.id.spiChaussures)));
        // Earlier toasts are cleared, so only toasts raised by the distance wheels count.
        ShadowToast.reset();
        // 700 + 19 = 719 km gives no warning, while 700 + 20 = 720 km does, so ninety percent of
        // the Rapide threshold lies between the two.
        wheels(form, R.id.btKmParcouru, R.id.btnValidKmPickerWheel, new int[] { R.id.kmParcouru, R.id.metreParcouru }, new int[] { 19, 0 });
        assertNull(ShadowToast.getLatestToast());
        wheels(form, R.id.btKmParcouru, R.id.btnValidKmPickerWheel, new int[] { R.id.kmParcouru, R.id.metreParcouru }, new int[] { 20, 0 });
        assertEquals("Attention : vos chaussures sont bientôt usées !", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareByEmail() {
        CarnetDetailActivity form = Screens.open(CarnetDetailActivity.class);
        // 8 km with metre index 2 gives "8Km200" in the shared text.
        wheels(form, R.id.btKmParcouru, R.id.btnValidKmPickerWheel, new int[] { R.id.kmParcouru, R.id.metreParcouru }, new int[] { 8, 2 });
        Screens.tap(form, "Partager");
        Intent mail = Screens.tapAction(form, "E-mail");
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        String text = mail.getStringExtra(Intent.EXTRA_TEXT);
        // The mail text holds the distance and the default session type "Footing", and contains no
        // "[" character.
        assertTrue(text, text.contains("Distance : 8Km200\n") && text.contains("Séance : Footing\n") && !text.contains("["));

        // With checkActivities(true), startActivity fails when no activity resolves the intent, so
        // the second share takes the no-e-mail-app path and shows its toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Screens.tap(form, "Partager");
        Screens.tapAction(form, "E-mail");
        assertEquals("Aucune application d'e-mail installée", ShadowToast.getTextOfLatestToast());
    }
}
