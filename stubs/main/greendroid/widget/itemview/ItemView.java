// Stand-in for GreenDroid's ItemView (GreenDroid UI library, no registry serves it): the view of
// one Item.
package greendroid.widget.itemview;

import greendroid.widget.item.Item;

public interface ItemView {

    void prepareItemView();

    void setObject(Item item);
}
