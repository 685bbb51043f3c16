/*
 * Robolectric tests for the shoe screens. A shoe is saved through the detail form, then shown in
 * the list, reopened and edited. The form's kilometre and wear fields are checked against saved
 * trainings and the chosen type. The static helpers pick a type in the spinner by name, fill and
 * save the form, and check how drop-down rows are recycled.
 */
package fr.peldetix.boutiquemarathon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import fr.peldetix.boutiquemarathon.object.TypeChaussure;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ChaussureTest {

    /**
     * Returns the Id of the type row with this exact name. The name must exist: the result of
     * moveToFirst is not checked before reading column 0.
     */
    static int typeId(SQLiteDatabase db, String nom) {
        Cursor c = db.rawQuery("SELECT Id FROM table_type_chaussure WHERE nom = ?", new String[] { nom });
        c.moveToFirst();
        int id = c.getInt(0);
        c.close();
        return id;
    }

    /**
     * Selects the first spinner entry whose TypeChaussure name equals nom. If no entry matches, it
     * fails with an AssertionError that carries the name.
     */
    static void choose(Spinner types, String nom) {
        for (int i = 0; i < types.getCount(); i++) {
            if (((TypeChaussure) types.getItemAtPosition(i)).getNom().equals(nom)) {
                types.setSelection(i);
                // The spinner reports a selection through a posted message, so the looper is idled
                // here. That way the screen's selection listener has run before the caller reads
                // any field.
                ShadowLooper.idleMainLooper();
                return;
            }
        }
        throw new AssertionError(nom);
    }

    /** Whether another item's drop-down row, drawn into the selected item's recycled row, shows as checked. */
    static boolean recycledRowChecked(Spinner spinner) {
        // The row for the selected position is drawn fresh, with no convertView, and must show as
        // checked.
        int selected = spinner.getSelectedItemPosition();
        View row = spinner.getAdapter().getDropDownView(selected, null, spinner);
        assertTrue(((CheckedTextView) row.findViewById(android.R.id.text1)).isChecked());
        // The same row is then passed back as convertView for another position: 1 when position 0
        // is selected, 0 otherwise. A checked state left over from the first draw would show here.
        row = spinner.getAdapter().getDropDownView(selected == 0 ? 1 : 0, row, spinner);
        return ((CheckedTextView) row.findViewById(android.R.id.text1)).isChecked();
    }

    /**
     * Opens the detail form with the given intent, types the name, picks the type and taps save.
     * An empty intent gives a new shoe, and an intent from a list row gives an edit. The form is
     * returned so callers can check it is finishing.
     */
    static ChaussureDetailActivity saveShoe(Intent intent, String nom, String type) {
        ChaussureDetailActivity form = Screens.open(ChaussureDetailActivity.class, intent);
        ((EditText) form.findViewById(R.id.etNomChaussure)).setText(nom);
        choose((Spinner) form.findViewById(R.id.spiTypeChaussure), type);
        form.findViewById(R.id.ibSaveChaussure).performClick();
        return form;
    }

    @Test
    public void addedShoeListedWithItsTypeThenEdited() {
        ChaussureListActivity shoes = Screens.open(ChaussureListActivity.class);
        // Tapping "Ajouter" returns the intent the list started, and the new shoe is saved through
        // it.
        Intent add = Screens.tap(shoes, "Ajouter");
        ChaussureDetailActivity form = saveShoe(add, "Nuage", "Trail");
        assertEquals("Chaussure enregistrée", ShadowToast.getTextOfLatestToast());
        assertTrue(form.isFinishing());
        // A new list instance is opened so the rows are read after the save.
        ListView list = CalendrierTest.list(Screens.open(ChaussureListActivity.class));
        assertEquals(Arrays.asList("Nuage | Type de chaussure : Trail"), Screens.rows(list));

        // Tapping row 0 returns the intent that opens that shoe. Saving through it again replaces
        // the shoe: the list still has exactly one row.
        Intent open = Screens.tapRow(shoes, list, 0);
        ChaussureDetailActivity edit = Screens.open(ChaussureDetailActivity.class, open);
        assertEquals("Nuage", ((EditText) edit.findViewById(R.id.etNomChaussure)).getText().toString());
        assertEquals("Trail", ((TypeChaussure) ((Spinner) edit.findViewById(R.id.spiTypeChaussure)).getSelectedItem()).getNom());
        saveShoe(open, "Nuage 2", "Compétition");
        assertEquals(Arrays.asList("Nuage 2 | Type de chaussure : Compétition"),
                Screens.rows(CalendrierTest.list(Screens.open(ChaussureListActivity.class))));
    }

    @Test
    public void kilometresAndWearTextFollowTheTrainingsAndTheType() {
        // The two shoes are opened later by idChaussure 1 and 2, in the order they are saved here.
        saveShoe(new Intent(), "Rouge", "Compétition");
        saveShoe(new Intent(), "Bleue", "Amorti");
        CarnetTest.saveTraining("2026-05-01 01:00:00", "VMA", 300, 1);
        CarnetTest.saveTraining("2026-05-03 01:00:00", "VMA", 59.5f, 1);
        CarnetTest.saveTraining("2026-05-04 01:00:00", "VMA", 500, 2);

        ChaussureDetailActivity form = Screens.open(ChaussureDetailActivity.class, new Intent().putExtra("idChaussure", 1));
        EditText km = (EditText) form.findViewById(R.id.etKmParcouruChaussure);
        EditText usure = (EditText) form.findViewById(R.id.etUsureText);
        // Only the first two trainings count for shoe 1: 300 + 59.5 gives "359.5Km". The 500 km
        // training, passed 2 where the others pass 1, is left out.
        assertEquals("359.5Km", km.getText().toString());
        // At 359.5 km a Compétition shoe shows no wear text.
        assertEquals("", usure.getText().toString());

        // One more 0.5 km brings shoe 1 to 360.0 km and the warning appears. So for Compétition
        // the limit lies above 359.5 and at or below 360.0.
        CarnetTest.saveTraining("2026-05-05 01:00:00", "VMA", 0.5f, 1);
        form = Screens.open(ChaussureDetailActivity.class, new Intent().putExtra("idChaussure", 1));
        assertEquals("360.0Km", ((EditText) form.findViewById(R.id.etKmParcouruChaussure)).getText().toString());
        assertEquals("Attention : vos chaussures sont bientôt usées !",
                ((EditText) form.findViewById(R.id.etUsureText)).getText().toString());

        // Shoe 2 is an Amorti shoe with 500 km and shows no warning.
        form = Screens.open(ChaussureDetailActivity.class, new Intent().putExtra("idChaussure", 2));
        usure = (EditText) form.findViewById(R.id.etUsureText);
        assertEquals("", usure.getText().toString());
        // Picking Compétition in the spinner, without saving, is enough to bring the warning, so
        // the wear limit follows the selected type.
        choose((Spinner) form.findViewById(R.id.spiTypeChaussure), "Compétition");
        assertEquals("Attention : vos chaussures sont bientôt usées !", usure.getText().toString());
        // The recycled drop-down row must not keep the checked state of the selected row.
        assertFalse(recycledRowChecked((Spinner) form.findViewById(R.id.spiTypeChaussure)));
    }
}
