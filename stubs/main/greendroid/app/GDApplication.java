// Stand-in for GreenDroid's GDApplication (GreenDroid UI library, no registry serves it).
package greendroid.app;

import android.app.Application;

/**
 * Application that names the activity the action bar's home button opens.
 */
public class GDApplication extends Application {

    public Class<?> getHomeActivityClass() {
        return null;
    }
}
