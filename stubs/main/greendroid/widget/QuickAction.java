// Stand-in for GreenDroid's QuickAction (GreenDroid UI library, no registry serves it): an icon and
// its title.
package greendroid.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class QuickAction {

    final Drawable mDrawable;
    final CharSequence mTitle;

    public QuickAction(Context context, int drawableId, int titleId) {
        mDrawable = context.getResources().getDrawable(drawableId);
        mTitle = context.getResources().getText(titleId);
    }
}
