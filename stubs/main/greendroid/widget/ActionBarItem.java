// Stand-in for GreenDroid's ActionBarItem (GreenDroid UI library, no registry serves it): a button
// of the action bar, shown with a word.
package greendroid.widget;

import android.content.Context;
import android.view.View;
import android.widget.Button;

public class ActionBarItem {

    public enum Type {
        Share("Partager"), Add("Ajouter"), SortBySize("Période");

        final String word;

        Type(String word) {
            this.word = word;
        }
    }

    private final Button mView;
    private final int mId;

    public ActionBarItem(Context context, Type type, int id) {
        mView = new Button(context);
        mView.setText(type.word);
        mId = id;
    }

    public View getItemView() {
        return mView;
    }

    public int getItemId() {
        return mId;
    }
}
