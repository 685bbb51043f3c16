// Stand-in for GreenDroid's SubtextItemView and SubtitleItemView (GreenDroid UI library, no
// registry serves it): a text over a smaller grey one.
package greendroid.widget.itemview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import greendroid.widget.item.Item;
import greendroid.widget.item.SubtextItem;
import greendroid.widget.item.SubtitleItem;
import greendroid.widget.item.TextItem;

public class SubtextItemView extends LinearLayout implements ItemView {

    private final TextView mText;
    private final TextView mSubtext;

    public SubtextItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setPadding(16, 8, 16, 8);
        mText = new TextView(context);
        mSubtext = new TextView(context);
        mSubtext.setTextColor(Color.GRAY);
        addView(mText);
        addView(mSubtext);
    }

    /**
     * Empty because the constructor already builds both texts, whereas GreenDroid's
     * SubtextItemView finds them in its inflated layout at this point.
     */
    public void prepareItemView() {
    }

    public void setObject(Item item) {
        mText.setText(((TextItem) item).text);
        mSubtext.setText(item instanceof SubtitleItem ? ((SubtitleItem) item).subtitle : ((SubtextItem) item).subtext);
    }
}
