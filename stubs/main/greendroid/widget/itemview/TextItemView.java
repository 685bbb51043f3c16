// Stand-in for GreenDroid's TextItemView (GreenDroid UI library, no registry serves it).
package greendroid.widget.itemview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import greendroid.widget.item.Item;
import greendroid.widget.item.TextItem;

public class TextItemView extends TextView implements ItemView {

    public TextItemView(Context context) {
        this(context, null);
    }

    public TextItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setPadding(16, 16, 16, 16);
    }

    public void prepareItemView() {
    }

    public void setObject(Item item) {
        setText(((TextItem) item).text);
    }
}
