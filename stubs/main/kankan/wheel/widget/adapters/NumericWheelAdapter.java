// Stand-in for the kankan wheel picker (no registry serves it): a wheel of the numbers min to max.
package kankan.wheel.widget.adapters;

import android.content.Context;

public class NumericWheelAdapter extends AbstractWheelTextAdapter {

    private final int min;
    private final int max;
    private final String format;

    public NumericWheelAdapter(Context context, int min, int max) {
        this(context, min, max, null);
    }

    public NumericWheelAdapter(Context context, int min, int max, String format) {
        super(context);
        this.min = min;
        this.max = max;
        this.format = format;
    }

    public int getItemsCount() {
        return max - min + 1;
    }

    @Override
    public CharSequence getItemText(int index) {
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        int value = min + index;
        return format != null ? String.format(format, value) : Integer.toString(value);
    }
}
