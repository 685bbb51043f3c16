// Stand-in for GreenDroid's GDListActivity (GreenDroid UI library, no registry serves it): a
// GDActivity around a list with the id android.R.id.list.
package greendroid.app;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

public class GDListActivity extends GDActivity {

    private ListView mList;

    /**
     * The layout holding the list; 0 gives a plain list built in code.
     */
    public int createLayout() {
        return 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (createLayout() == 0) {
            ListView list = new ListView(this);
            list.setId(android.R.id.list);
            setActionBarContentView(list);
        } else {
            setActionBarContentView(createLayout());
        }
        mList = (ListView) findViewById(android.R.id.list);
        mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                if (mList.getAdapter().isEnabled(position)) {
                    onListItemClick(mList, v, position, id);
                }
            }
        });
    }

    public ListView getListView() {
        return mList;
    }

    public void setListAdapter(ListAdapter adapter) {
        mList.setAdapter(adapter);
    }

    protected void onListItemClick(ListView l, View v, int position, long id) {
    }
}
