// Stand-in for GreenDroid's GDActivity (GreenDroid UI library, no registry serves it): an activity
// whose content sits under an action bar built in code.
package greendroid.app;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import greendroid.widget.ActionBar;
import greendroid.widget.ActionBarItem;

import java.util.ArrayList;
import java.util.List;

public class GDActivity extends Activity {

    private final ActionBar.Type mType;
    private LinearLayout mBar;
    private TextView mTitle;
    private FrameLayout mContent;
    private final List<ActionBarItem> mItems = new ArrayList<ActionBarItem>();

    public GDActivity() {
        this(ActionBar.Type.Normal);
    }

    public GDActivity(ActionBar.Type type) {
        mType = type;
    }

    private void ensureLayout() {
        if (mContent != null) {
            return;
        }
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        mBar = new LinearLayout(this);
        mBar.setBackgroundColor(Color.rgb(0x1f, 0x3a, 0x5c));
        if (mType == ActionBar.Type.Normal) {
            // Home is a plain button labelled with a word, where GreenDroid's action bar shows a
            // home icon.
            Button home = new Button(this);
            home.setText("Accueil");
            home.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    Class<?> home = ((GDApplication) getApplication()).getHomeActivityClass();
                    if (home != null) {
                        startActivity(new Intent(GDActivity.this, home).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                    }
                }
            });
            mBar.addView(home);
        }
        mTitle = new TextView(this);
        mTitle.setTextColor(Color.WHITE);
        mTitle.setText(getTitle());
        mBar.addView(mTitle, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        root.addView(mBar);
        mContent = new FrameLayout(this);
        root.addView(mContent, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
    }

    public void setActionBarContentView(int resID) {
        ensureLayout();
        mContent.removeAllViews();
        getLayoutInflater().inflate(resID, mContent, true);
    }

    public void setActionBarContentView(View view) {
        ensureLayout();
        mContent.removeAllViews();
        mContent.addView(view);
    }

    public ActionBarItem addActionBarItem(ActionBarItem.Type type) {
        ensureLayout();
        final int position = mItems.size();
        final ActionBarItem item = new ActionBarItem(this, type, position);
        mItems.add(item);
        item.getItemView().setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onHandleActionBarItemClick(item, position);
            }
        });
        mBar.addView(item.getItemView());
        return item;
    }

    public boolean onHandleActionBarItemClick(ActionBarItem item, int position) {
        return false;
    }

    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        if (mTitle != null) {
            mTitle.setText(title);
        }
    }
}
