// Stand-in for the kankan wheel picker (no registry serves it): a wheel adapter of texts.
package kankan.wheel.widget.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public abstract class AbstractWheelTextAdapter implements WheelViewAdapter {

    protected final Context context;
    private int textSize = 24;

    protected AbstractWheelTextAdapter(Context context) {
        this.context = context;
    }

    public abstract CharSequence getItemText(int index);

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public View getItem(int index, View convertView, ViewGroup parent) {
        TextView view = new TextView(context);
        view.setText(getItemText(index));
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.BLACK);
        view.setTextSize(textSize);
        configureTextView(view);
        return view;
    }

    /**
     * Hook to style each item's view.
     */
    protected void configureTextView(TextView view) {
    }
}
