/*
 * Robolectric tests for the dashboard. Two grids of three cells each start a given activity, and
 * each started screen must open without error. The home button of another screen must lead back to
 * the dashboard with the clear-top flag set.
 */
package fr.peldetix.boutiquemarathon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DashboardTest {

    @Test
    public void eachCellOpensItsScreen() {
        BoutiqueMarathonActivity dashboard = Screens.open(BoutiqueMarathonActivity.class);
        List<String> shown = Screens.texts(dashboard.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.containsAll(java.util.Arrays.asList("Carnet du coureur", "Carnet",
                "Ajouter un entraînement", "Chaussures", "Sensations", "Entraînements", "Récapitulatif")));

        // One row per grid, in the same order as the grid's adapter positions.
        Class<?>[][] targets = {
                { CarnetListActivity.class, CarnetDetailActivity.class, ChaussureListActivity.class },
                { SensationGraphActivity.class, EntrainementActivity.class, RecapitulatifGraphActivity.class } };
        GridView[] grids = { (GridView) dashboard.findViewById(R.id.GridCourses),
                (GridView) dashboard.findViewById(R.id.GridResultats) };
        for (int g = 0; g < 2; g++) {
            assertEquals(3, grids[g].getAdapter().getCount());
            for (int i = 0; i < 3; i++) {
                // The click is made with the cell's own view, as the grid would report it.
                grids[g].performItemClick(grids[g].getAdapter().getView(i, null, grids[g]), i, 0);
                Intent started = shadowOf(dashboard).getNextStartedActivity();
                assertEquals(targets[g][i].getName(), started.getComponent().getClassName());
                // each screen opens
                Screens.open(targets[g][i].asSubclass(Activity.class), started);
            }
        }
    }

    @Test
    public void homeButtonLeadsBackToTheDashboard() {
        ChaussureListActivity shoes = Screens.open(ChaussureListActivity.class);
        Intent home = Screens.tap(shoes, "Accueil");
        assertEquals(BoutiqueMarathonActivity.class.getName(), home.getComponent().getClassName());
        // FLAG_ACTIVITY_CLEAR_TOP must be among the flags, which is checked with a bit mask.
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }
}
