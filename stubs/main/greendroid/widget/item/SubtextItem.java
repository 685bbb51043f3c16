// Stand-in for GreenDroid's SubtextItem (GreenDroid UI library, no registry serves it): a text
// with a second text below.
package greendroid.widget.item;

import android.content.Context;
import android.view.ViewGroup;

import greendroid.widget.itemview.ItemView;
import greendroid.widget.itemview.SubtextItemView;

public class SubtextItem extends TextItem {

    public String subtext;

    @Override
    public ItemView newView(Context context, ViewGroup parent) {
        return new SubtextItemView(context, null);
    }
}
