// Stand-in for GreenDroid's SubtitleItem (GreenDroid UI library, no registry serves it): a text
// with a subtitle below.
package greendroid.widget.item;

import android.content.Context;
import android.view.ViewGroup;

import greendroid.widget.itemview.ItemView;
import greendroid.widget.itemview.SubtextItemView;

public class SubtitleItem extends TextItem {

    public String subtitle;

    public SubtitleItem(String text, String subtitle) {
        super(text);
        this.subtitle = subtitle;
    }

    @Override
    public ItemView newView(Context context, ViewGroup parent) {
        return new SubtextItemView(context, null);
    }
}
