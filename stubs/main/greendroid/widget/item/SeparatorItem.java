// Stand-in for GreenDroid's SeparatorItem (GreenDroid UI library, no registry serves it): a header
// row that can't be tapped.
package greendroid.widget.item;

import android.content.Context;
import android.view.ViewGroup;

import greendroid.widget.itemview.ItemView;
import greendroid.widget.itemview.SeparatorItemView;

public class SeparatorItem extends TextItem {

    public SeparatorItem() {
        enabled = false;
    }

    public SeparatorItem(String text) {
        super(text);
        enabled = false;
    }

    @Override
    public ItemView newView(Context context, ViewGroup parent) {
        return new SeparatorItemView(context, null);
    }
}
