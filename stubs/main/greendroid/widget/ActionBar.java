// Stand-in for GreenDroid's ActionBar (GreenDroid UI library, no registry serves it): only its kinds.
package greendroid.widget;

public class ActionBar {

    /**
     * Normal bars have a home button; the dashboard's has none.
     */
    public enum Type {
        Normal, Dashboard
    }
}
