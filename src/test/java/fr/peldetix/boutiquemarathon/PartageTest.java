/*
 * Robolectric tests for sharing to Twitter and Facebook. Twitter calls go to a TwitterStubServer
 * started before each test. The test plays the browser: it follows the sign-in page to its
 * redirect and hands the callback to the screen. The stored token in "twitterPrefs" lets a later
 * tweet skip sign-in. Facebook.POSTS is a static list, so counts are read first and checked as
 * offsets. waitFor polls while idling the main looper, because the screens post to Twitter on
 * their own threads.
 */
package fr.peldetix.boutiquemarathon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.webkit.WebView;

import com.facebook.android.Facebook;

import fr.peldetix.boutiquemarathon.twitter.TwitterInterface;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Callable;

import twitterstub.TwitterStubServer;

@RunWith(RobolectricTestRunner.class)
public class PartageTest {

    private TwitterStubServer twitter;

    @Before
    public void startTwitter() throws Exception {
        // A stub server is started before each test, and its statuses() lists the tweets it has
        // received.
        twitter = TwitterStubServer.start();
    }

    /** Waits for the screen's own threads, running what they hand to the main thread. */
    static void waitFor(Callable<Boolean> done) throws Exception {
        // Up to 200 passes of 25 ms, about five seconds in all. Each pass runs what background
        // threads have posted to the main thread.
        for (int i = 0; i < 200 && !done.call(); i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
        // The condition is checked once more after the loop, so a timeout fails with "timed out".
        assertTrue("timed out", done.call());
    }

    /**
     * Opens the race, taps "Partager" then "Twitter", and returns the intent for TwitterInterface.
     */
    static Intent tweetFromRace(int idCourse) {
        Activity race = CourseDetailTest.detail(idCourse);
        Screens.tap(race, "Partager");
        return Screens.tapAction(race, "Twitter");
    }

    @Test
    public void firstTweetSignsInThenStoredTokenTweetsAtOnce() throws Exception {
        Intent share = tweetFromRace(2);
        assertEquals("Je cours Semi des Trois Ponts Verts le 11/04/2027 à Villeurbanne (69)", share.getStringExtra("twitterMsg"));
        // A controller is kept so the callback can later be delivered to this same instance
        // through newIntent.
        ActivityController<TwitterInterface> controller = Robolectric.buildActivity(TwitterInterface.class, share).setup();
        final WebView page = (WebView) controller.get().findViewById(R.id.webview);
        // The sign-in URL is loaded once the background request has come back.
        waitFor(() -> shadowOf(page).getLastLoadedUrl() != null);

        // the browser: the user signs in on the page shown, which sends the app its callback
        HttpURLConnection login = (HttpURLConnection) new URL(shadowOf(page).getLastLoadedUrl()).openConnection();
        // Redirects are not followed, so the 302 and its Location header can be read.
        login.setInstanceFollowRedirects(false);
        assertEquals(302, login.getResponseCode());
        Uri callback = Uri.parse(login.getHeaderField("Location"));
        assertTrue(callback.toString(), callback.toString().startsWith("T4JOAuthBM://TwitterLogin?oauth_token="));
        int before = twitter.statuses().size();
        // The callback is handed over as the browser would hand it, as a VIEW intent.
        controller.newIntent(new Intent(Intent.ACTION_VIEW, callback));
        waitFor(() -> controller.get().isFinishing());
        assertEquals("Je cours Semi des Trois Ponts Verts le 11/04/2027 à Villeurbanne (69)",
                twitter.statuses().get(before));

        // a training, with the token stored
        CarnetDetailActivity form = Screens.open(CarnetDetailActivity.class);
        Screens.tap(form, "Partager");
        Intent training = Screens.tapAction(form, "Twitter");
        // The token stored by the first sign-in lets this tweet go out at once, with no page to
        // sign in on.
        final TwitterInterface second = Screens.open(TwitterInterface.class, training);
        waitFor(() -> second.isFinishing());
        ShadowLooper.idleMainLooper();
        // The progress dialog must be closed once the screen finishes.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        String tweet = twitter.statuses().get(before + 1);
        // An empty training form gives zero distance and zero duration in the tweet.
        assertTrue(tweet, tweet.startsWith("Mon entraînement du ") && tweet.contains("Distance : 0Km0\nDurée : 0'0''0\n"));
    }

    @Test
    public void deniedSignInClosesWithoutTweeting() throws Exception {
        // The token is cleared so the screen has to go through sign-in.
        RuntimeEnvironment.getApplication().getSharedPreferences("twitterPrefs", Context.MODE_PRIVATE).edit().clear().commit();
        ActivityController<TwitterInterface> controller = Robolectric.buildActivity(TwitterInterface.class, tweetFromRace(4)).setup();
        final WebView page = (WebView) controller.get().findViewById(R.id.webview);
        waitFor(() -> shadowOf(page).getLastLoadedUrl() != null);
        int before = twitter.statuses().size();
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("T4JOAuthBM://TwitterLogin?denied=abc")));
        // A denied callback closes the screen at once, with no wait.
        assertTrue(controller.get().isFinishing());
        assertEquals(before, twitter.statuses().size());
    }

    @Test
    public void unreachableTwitterClosesTheScreen() throws Exception {
        RuntimeEnvironment.getApplication().getSharedPreferences("twitterPrefs", Context.MODE_PRIVATE).edit().clear().commit();
        // The stub is put back up in finally, even if the test fails.
        twitter.setDown(true);
        try {
            final TwitterInterface screen = Screens.open(TwitterInterface.class, tweetFromRace(4));
            waitFor(() -> screen.isFinishing());
            ShadowLooper.idleMainLooper();
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        } finally {
            twitter.setDown(false);
        }
    }

    @Test
    public void facebookPostsFromBothDetailScreens() throws Exception {
        // POSTS keeps what earlier tests posted, so new posts are read from index before onward.
        final int before = Facebook.POSTS.size();
        Activity race = CourseDetailTest.detail(2);
        Screens.tap(race, "Partager");
        Screens.tapAction(race, "Facebook");
        waitFor(() -> "Facebook mis à jour !".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(Facebook.POSTS.get(before).startsWith("me/feed: Je participe à la course Semi des Trois Ponts Verts le 11/04/2027"));

        // The toast is reset so the second wait sees the second toast, not the first one.
        ShadowToast.reset();
        CarnetDetailActivity form = Screens.open(CarnetDetailActivity.class);
        Screens.tap(form, "Partager");
        Screens.tapAction(form, "Facebook");
        waitFor(() -> "Facebook mis à jour !".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(before + 2, Facebook.POSTS.size());
        assertTrue(Facebook.POSTS.get(before + 1).startsWith("me/feed: Mon entraînement du "));
    }

    @Test
    public void offlineSharingOnlyTellsTheUser() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the screen counts as offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        int posts = Facebook.POSTS.size();
        Activity[] screens = { CourseDetailTest.detail(2), Screens.open(CarnetDetailActivity.class) };
        for (Activity screen : screens) {
            for (String action : new String[] { "Twitter", "Facebook" }) {
                ShadowToast.reset();
                Screens.tap(screen, "Partager");
                // Each action only shows a toast and starts nothing.
                assertNull(Screens.tapAction(screen, action));
                assertEquals("Pas de connexion internet", ShadowToast.getTextOfLatestToast());
            }
        }
        assertEquals(posts, Facebook.POSTS.size());
        // The race screen stays open after the refusals.
        assertFalse(screens[0].isFinishing());
    }
}
