package fr.peldetix.boutiquemarathon;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/**
 * What tests read off a screen and how they tap it.
 */
final class Screens {

    private Screens() {
    }

    static <T extends Activity> T open(Class<T> activityClass, Intent intent) {
        T activity = Robolectric.buildActivity(activityClass, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    static <T extends Activity> T open(Class<T> activityClass) {
        return open(activityClass, new Intent());
    }

    /** The texts shown under a view, in order. */
    static List<String> texts(View view) {
        List<String> texts = new ArrayList<String>();
        collect(view, texts, null);
        return texts;
    }

    /** The first view under root showing exactly this text. */
    static View withText(View root, String text) {
        List<View> found = new ArrayList<View>();
        collect(root, new ArrayList<String>(), found);
        for (View view : found) {
            if (((TextView) view).getText().toString().equals(text)) {
                return view;
            }
        }
        throw new AssertionError("no view shows \"" + text + "\" in " + texts(root));
    }

    private static void collect(View view, List<String> texts, List<View> views) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
            if (views != null) {
                views.add(view);
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts, views);
            }
        }
    }

    /** Taps the view showing this text (a tap reaches its nearest clickable parent) and returns the activity it started, if any. */
    static Intent tap(Activity activity, String text) {
        View view = withText(activity.getWindow().getDecorView(), text);
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        ShadowLooper.idleMainLooper();
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Taps the action showing this text in the popup the screen shows, and returns the activity it started, if any. */
    static Intent tapAction(Activity activity, String text) {
        withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text).performClick();
        ShadowLooper.idleMainLooper();
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The rows of a list as the user reads them: each row's texts joined by " | ". */
    static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            rows.add(String.join(" | ", texts(list.getAdapter().getView(i, null, list))));
        }
        return rows;
    }

    /** Taps row i of a list the way the list reports a tap. */
    static Intent tapRow(Activity activity, ListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        ShadowLooper.idleMainLooper();
        return shadowOf(activity).getNextStartedActivity();
    }
}
