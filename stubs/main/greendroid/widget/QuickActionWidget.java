// Stand-in for GreenDroid's QuickActionWidget (GreenDroid UI library, no registry serves it): a
// popup of actions; a tap tells the listener the action's position and closes the popup.
package greendroid.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public abstract class QuickActionWidget extends Dialog {

    public interface OnQuickActionClickListener {
        void onQuickActionClicked(QuickActionWidget widget, int position);
    }

    private final List<QuickAction> mActions = new ArrayList<QuickAction>();
    private OnQuickActionClickListener mListener;

    public QuickActionWidget(Context context) {
        super(context);
    }

    public void addQuickAction(QuickAction action) {
        mActions.add(action);
    }

    public void setOnQuickActionClickListener(OnQuickActionClickListener listener) {
        mListener = listener;
    }

    /**
     * The anchor is ignored here: the actions open as a centred dialog, unlike GreenDroid, whose
     * popup window is placed next to the anchor.
     */
    public void show(View anchor) {
        LinearLayout row = new LinearLayout(getContext());
        for (int i = 0; i < mActions.size(); i++) {
            final int position = i;
            Button button = new Button(getContext());
            button.setText(mActions.get(i).mTitle);
            button.setCompoundDrawablesWithIntrinsicBounds(null, mActions.get(i).mDrawable, null, null);
            button.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    dismiss();
                    if (mListener != null) {
                        mListener.onQuickActionClicked(QuickActionWidget.this, position);
                    }
                }
            });
            row.addView(button);
        }
        setContentView(row);
        show();
    }
}
