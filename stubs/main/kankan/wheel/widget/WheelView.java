// Stand-in for the kankan wheel picker (no registry serves it): shows the current item between its
// neighbours; dragging, or tapping above or below, moves it.
package kankan.wheel.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import kankan.wheel.widget.adapters.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

public class WheelView extends LinearLayout {

    private WheelViewAdapter mAdapter;
    private int mCurrent = 0;
    private float mDownY;
    private final List<OnWheelChangedListener> mListeners = new ArrayList<OnWheelChangedListener>();

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setViewAdapter(WheelViewAdapter adapter) {
        mAdapter = adapter;
        refresh();
    }

    public WheelViewAdapter getViewAdapter() {
        return mAdapter;
    }

    public int getCurrentItem() {
        return mCurrent;
    }

    public void setCurrentItem(int index) {
        setCurrentItem(index, false);
    }

    /**
     * The animated flag is ignored in this stub, so the change is always immediate.
     */
    public void setCurrentItem(int index, boolean animated) {
        if (mAdapter == null || mAdapter.getItemsCount() == 0) {
            return;
        }
        // Out-of-range indexes are clamped to the nearest end here, so 7 on a five-item wheel
        // selects 4, unlike kankan's WheelView, which ignores them when not cyclic.
        index = Math.max(0, Math.min(index, mAdapter.getItemsCount() - 1));
        int old = mCurrent;
        mCurrent = index;
        refresh();
        if (old != index) {
            for (OnWheelChangedListener listener : new ArrayList<OnWheelChangedListener>(mListeners)) {
                listener.onChanged(this, old, index);
            }
        }
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        mListeners.add(listener);
    }

    private void refresh() {
        removeAllViews();
        if (mAdapter == null) {
            return;
        }
        // Only three rows are shown, with blank views past either end, where kankan's wheel shows
        // five by default.
        for (int i = mCurrent - 1; i <= mCurrent + 1; i++) {
            View item = i >= 0 && i < mAdapter.getItemsCount() ? mAdapter.getItem(i, null, this) : new View(getContext());
            item.setAlpha(i == mCurrent ? 1f : 0.4f);
            addView(item, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        }
    }

    /**
     * A drag moves one item per third of the wheel's height; a tap above or below the middle
     * moves one item up or down.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            mDownY = event.getY();
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            float third = Math.max(1, getHeight() / 3f);
            int steps = Math.round((mDownY - event.getY()) / third);
            if (steps == 0) {
                steps = event.getY() < third ? -1 : event.getY() > 2 * third ? 1 : 0;
            }
            setCurrentItem(mCurrent + steps);
        }
        return true;
    }
}
