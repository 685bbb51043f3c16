/*
 * Declares BoutiqueMarathonActivity as the home activity of the GreenDroid application.
 */
package fr.peldetix.boutiquemarathon;

import greendroid.app.GDApplication;

public class GDMenuApp extends GDApplication {
    @Override
    public Class<?> getHomeActivityClass() {
        return BoutiqueMarathonActivity.class;
    }
}
