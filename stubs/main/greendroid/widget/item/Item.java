// Stand-in for GreenDroid's Item (GreenDroid UI library, no registry serves it): one row of an
// ItemAdapter.
package greendroid.widget.item;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import greendroid.widget.itemview.ItemView;

public abstract class Item {

    public boolean enabled = true;

    public abstract ItemView newView(Context context, ViewGroup parent);

    /**
     * Inflates a layout whose root is an ItemView.
     */
    public static ItemView createCellFromXml(Context context, int layoutID, ViewGroup parent) {
        ItemView view = (ItemView) LayoutInflater.from(context).inflate(layoutID, parent, false);
        view.prepareItemView();
        return view;
    }
}
