// Stand-in for GreenDroid's QuickActionBar (GreenDroid UI library, no registry serves it): the
// actions in one row.
package greendroid.widget;

import android.content.Context;

public class QuickActionBar extends QuickActionWidget {

    public QuickActionBar(Context context) {
        super(context);
    }
}
