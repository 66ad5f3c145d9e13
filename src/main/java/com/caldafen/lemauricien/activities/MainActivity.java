/*
 * Builds the drawer entries from the sections string array, passes the first entry's front-page
 * link to the highlights pager, and switches sections when a drawer row is clicked. The pager
 * stays in the layout the whole time. Choosing entry 0 makes it visible and removes any list
 * fragment from content_frame. Any other entry hides it and replaces that fragment. The fields and
 * both adapters are set in onCreate, and showSection relies on them being assigned there first.
 */
package com.caldafen.lemauricien.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.caldafen.lemauricien.R;
import com.caldafen.lemauricien.adapters.LMPagerAdapter;
import com.caldafen.lemauricien.fragments.NewsListFragment;
import com.caldafen.lemauricien.models.DrawerModel;

import java.util.ArrayList;

/**
 * The launcher. The drawer lists the sections: entry 0 shows the highlights pager, entries 1 to 8
 * the category lists of NewsListFragment, in the order of its categories.
 */
public class MainActivity extends FragmentActivity {

    private DrawerLayout drawerLayout;
    private ListView drawerList;
    private ViewPager pager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        drawerLayout = findViewById(R.id.drawer_layout);
        drawerList = findViewById(R.id.drawer_list);
        pager = findViewById(R.id.pager);

        String[] titles = getResources().getStringArray(R.array.sections);
        ArrayList<DrawerModel> entries = new ArrayList<>();
        for (int i = 0; i < titles.length; i++) {
            DrawerModel entry = new DrawerModel();
            entry.title = titles[i];
            // Only the first entry, the highlights, gets the gallery icon; every other entry gets
            // the agenda icon.
            entry.iconId = i == 0 ? android.R.drawable.ic_menu_gallery : android.R.drawable.ic_menu_agenda;
            entries.add(entry);
        }
        // Only entry 0 is given a link here, and it goes straight to the pager adapter. The call
        // throws if the sections array is empty.
        entries.get(0).link = getString(R.string.front_page);
        pager.setAdapter(new LMPagerAdapter(this, getSupportFragmentManager(), entries.get(0).link));

        drawerList.setAdapter(new ArrayAdapter<DrawerModel>(this, android.R.layout.simple_list_item_1, entries) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // The root of simple_list_item_1 is a TextView, so the cast holds. The text is set
                // from title because ArrayAdapter would otherwise show the entry's toString().
                TextView row = (TextView) super.getView(position, convertView, parent);
                row.setText(getItem(position).title);
                row.setCompoundDrawablesWithIntrinsicBounds(getItem(position).iconId, 0, 0, 0);
                return row;
            }
        });
        drawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                showSection(position);
                drawerLayout.closeDrawer(drawerList);
            }
        });
    }

    //    Entry 0 shows the pager, any other entry replaces the list shown over it
    private void showSection(int position) {
        FragmentManager fm = getSupportFragmentManager();
        Fragment shown = fm.findFragmentById(R.id.content_frame);
        // Any category entry hides the pager, so the category list is the only content left on
        // screen.
        pager.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
        if (position > 0) {
            // Drawer entries are shifted down by one to become category indexes. For example,
            // entry 3 calls NewsListFragment.getInstance(2).
            fm.beginTransaction().replace(R.id.content_frame, NewsListFragment.getInstance(position - 1)).commit();
        } else if (shown != null) {
            fm.beginTransaction().remove(shown).commit();
        }
    }
}
