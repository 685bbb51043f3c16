// Stand-in for GreenDroid's SeparatorItemView (GreenDroid UI library, no registry serves it): a
// header row on a dark band.
package greendroid.widget.itemview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

public class SeparatorItemView extends TextItemView {

    public SeparatorItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.DKGRAY);
        setTextColor(Color.WHITE);
    }
}
