package com.caldafen.lemauricien;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import com.caldafen.lemauricien.activities.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Paths;

import site.NewsSite;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private NewsSite site;

    @Before
    public void startSite() throws Exception {
        site = NewsSite.start(Paths.get("stubs/site/articles.tsv"));
    }

    @After
    public void stopSite() {
        site.stop();
    }

    @Test
    public void startShowsDrawerAndHighlightsThenACategory() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView drawer = activity.findViewById(R.id.drawer_list);
        System.out.println("drawer " + drawer.getAdapter().getCount() + " children " + drawer.getChildCount());
        for (int i = 0; i < drawer.getChildCount(); i++) System.out.println(((android.widget.TextView) drawer.getChildAt(i)).getText());
        final View content = activity.findViewById(R.id.content_frame);
        Screens.waitFor(() -> {
            RecyclerView l = findList(content);
            return l != null && l.getChildCount() > 0;
        });
        System.out.println(Screens.rows(findList(content)));
        drawer.performItemClick(drawer.getChildAt(2), 2, 2);
        Screens.waitFor(() -> false);
        System.out.println(Screens.rows(findList(content)));
    }

    static RecyclerView findList(View v) {
        if (v instanceof RecyclerView && v.isShown()) return (RecyclerView) v;
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                RecyclerView r = findList(g.getChildAt(i));
                if (r != null) return r;
            }
        }
        return null;
    }
}
