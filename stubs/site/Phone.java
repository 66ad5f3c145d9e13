package site;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;

import com.caldafen.lemauricien.R;
import com.caldafen.lemauricien.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Paths;

/**
 * The phone's part of the start, not a test: starts the news site stand-in, launches the app's
 * launcher activity under Robolectric, lets the first section load and prints what the screen
 * shows. The README runs it by name.
 */
@RunWith(RobolectricTestRunner.class)
public class Phone {

    @Test
    public void launch() throws Exception {
        NewsSite site = NewsSite.start(Paths.get("stubs/site/articles.tsv"));
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName())
                .asSubclass(Activity.class), launch).setup().get();
        Screens.waitFor(() -> Screens.shownList(activity) != null && Screens.shownList(activity).getChildCount() > 0);
        ListView drawer = activity.findViewById(R.id.drawer_list);
        for (int i = 0; i < drawer.getChildCount(); i++) {
            System.out.println("[drawer] " + Screens.texts(drawer.getChildAt(i)));
        }
        RecyclerView list = Screens.shownList(activity);
        for (String row : Screens.rows(list)) {
            System.out.println("[row] " + row);
        }
        site.stop();
    }
}
