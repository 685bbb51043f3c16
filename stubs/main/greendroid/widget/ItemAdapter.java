// Stand-in for GreenDroid's ItemAdapter (GreenDroid UI library, no registry serves it): a list
// adapter whose rows are Items, each drawn by the ItemView it makes.
package greendroid.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import greendroid.widget.item.Item;
import greendroid.widget.itemview.ItemView;

import java.util.ArrayList;
import java.util.List;

public class ItemAdapter extends BaseAdapter {

    private final Context mContext;
    private final List<Item> mItems;
    private boolean mNotifyOnChange = true;

    public ItemAdapter(Context context) {
        this(context, new ArrayList<Item>());
    }

    public ItemAdapter(Context context, List<Item> items) {
        mContext = context;
        mItems = items;
    }

    public void add(Item item) {
        mItems.add(item);
        if (mNotifyOnChange) {
            notifyDataSetChanged();
        }
    }

    public void clear() {
        mItems.clear();
        if (mNotifyOnChange) {
            notifyDataSetChanged();
        }
    }

    public void setNotifyOnChange(boolean notifyOnChange) {
        mNotifyOnChange = notifyOnChange;
    }

    public int getCount() {
        return mItems.size();
    }

    public Object getItem(int position) {
        return mItems.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    /**
     * A row can be tapped only if its item is enabled, so separators can't.
     */
    @Override
    public boolean isEnabled(int position) {
        return mItems.get(position).enabled;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        Item item = mItems.get(position);
        ItemView view = item.newView(mContext, parent);
        view.setObject(item);
        return (View) view;
    }
}
