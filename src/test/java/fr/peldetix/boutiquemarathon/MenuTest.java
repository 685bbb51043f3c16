/*
 * Robolectric tests for the bottom menu, the once-a-day ad and the "Autres" list. The menu starts
 * the other screens, and the shop tab opens a URL. The ad's last showing is kept per screen as a
 * millisecond timestamp in shared preferences, which the second open reads to hide it. The
 * "Autres" rows open web pages with their own titles and URLs.
 */
package fr.peldetix.boutiquemarathon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import fr.peldetix.boutiquemarathon.utils.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {

    @Test
    public void bottomMenuOpensEachPart() {
        CalendrierActivity calendrier = Screens.open(CalendrierActivity.class);
        // Tapping the tab of the screen already shown starts nothing.
        assertNull(Screens.tap(calendrier, "Calendrier"));
        assertEquals(BoutiqueMarathonActivity.class.getName(), Screens.tap(calendrier, "Carnet").getComponent().getClassName());
        assertEquals(AutresActivity.class.getName(), Screens.tap(calendrier, "Autres").getComponent().getClassName());
        // The shop tab does not open a screen of the app: it sends ACTION_VIEW with the shop URL.
        Intent boutique = Screens.tap(calendrier, "Boutique");
        assertEquals(Intent.ACTION_VIEW, boutique.getAction());
        assertEquals(Constants.URL_BOUTIQUE, boutique.getDataString());

        assertNull(Screens.tap(Screens.open(BoutiqueMarathonActivity.class), "Carnet"));
        assertNull(Screens.tap(Screens.open(AutresActivity.class), "Autres"));
        assertEquals(CalendrierActivity.class.getName(),
                Screens.tap(Screens.open(AutresActivity.class), "Calendrier").getComponent().getClassName());
    }

    @Test
    public void pubShownAtMostOncePerDayOnEachScreen() {
        WebView pub = (WebView) Screens.open(BoutiqueMarathonActivity.class).findViewById(R.id.wvPubCarnet);
        assertEquals(View.VISIBLE, pub.getVisibility());
        assertEquals(Constants.URL_PUB, shadowOf(pub).getLastLoadedUrl());

        // A second open on the same day hides the ad and loads nothing, because the first open
        // stored its time.
        pub = (WebView) Screens.open(BoutiqueMarathonActivity.class).findViewById(R.id.wvPubCarnet);
        assertEquals(View.GONE, pub.getVisibility());
        assertNull(shadowOf(pub).getLastLoadedUrl());

        // the calendar keeps its own timer
        WebView pubCalendrier = (WebView) Screens.open(CalendrierActivity.class).findViewById(R.id.wvPubCalendrier);
        assertEquals(View.VISIBLE, pubCalendrier.getVisibility());

        // Setting the stored time one day (86400000 ms) plus one second in the past makes the next
        // open show the ad again.
        RuntimeEnvironment.getApplication().getSharedPreferences("bmSharedPreferences", Context.MODE_PRIVATE).edit()
                .putLong("pubCarnetIsShowToday", System.currentTimeMillis() - 86400000L - 1000L).commit();
        pub = (WebView) Screens.open(BoutiqueMarathonActivity.class).findViewById(R.id.wvPubCarnet);
        assertEquals(View.VISIBLE, pub.getVisibility());
    }

    @Test
    public void autresRowsOpenTheirPages() {
        // Three parallel arrays, indexed by row position: target screen, title and loaded URL.
        Class<?>[] screens = { BonPlanActivity.class, NewsletterActivity.class, CalculateurVitesseActivity.class };
        String[] titles = { "Bons plans", "Newsletter", "Calculateur de vitesse" };
        String[] urls = { Constants.URL_BON_PLAN, Constants.URL_NEWSLETTER, Constants.URL_CALCULATEUR_VITESSE };
        AutresActivity autres = Screens.open(AutresActivity.class);
        ListView list = (ListView) autres.findViewById(android.R.id.list);
        assertEquals(java.util.Arrays.asList(titles), Screens.rows(list));
        for (int i = 0; i < 3; i++) {
            Intent started = Screens.tapRow(autres, list, i);
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
            android.app.Activity page = Screens.open(screens[i].asSubclass(android.app.Activity.class), started);
            assertEquals(titles[i], page.getTitle().toString());
            // Each page loads its URL into its WebView on opening.
            assertEquals(urls[i], shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
        }
    }
}
