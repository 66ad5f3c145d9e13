/*
 * Runs the launcher under Robolectric against the local news site, which serves a per-test copy of
 * the articles file so each test can append articles safely. Tests pick sections through the
 * drawer with choose. They then use Screens.waitFor to let Volley's answers reach the main looper
 * until the shown list has the expected number of rows. Rows are compared as their non-empty texts
 * joined by " | ". The site is stopped after every test, and a test may also stop it early to make
 * a fetch fail.
 */
package com.caldafen.lemauricien;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;

import com.caldafen.lemauricien.activities.BrowserActivity;
import com.caldafen.lemauricien.activities.MainActivity;
import com.caldafen.lemauricien.adapters.HilitesAdapter;
import com.caldafen.lemauricien.models.HilitesModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import site.NewsSite;

/**
 * The tall h1280dp screen lets every expected row be laid out at once. Screens.rows and the row
 * counts only see attached children, so a shorter screen could show fewer rows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1280dp")
public class MainActivityTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private Path data;
    private NewsSite site;
    private MainActivity activity;

    @Before
    public void start() throws Exception {
        // The copy lives in the temporary folder, so articles appended by addArticle never reach
        // the shared file.
        data = Files.copy(Paths.get("stubs/site/articles.tsv"), folder.getRoot().toPath().resolve("articles.tsv"),
                StandardCopyOption.REPLACE_EXISTING);
        // start points the JVM's HTTP proxy at the site, so it must run before the activity is
        // built and makes its first fetch.
        site = NewsSite.start(data);
        // setup() takes the activity through create, start and resume, so the drawer and the
        // pager's first fetch already exist when the tests start.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void stopSite() {
        site.stop();
    }

    @Test
    public void startShowsTheDrawerAndTheFirstHighlightsPageThenACategory() throws Exception {
        ListView drawer = activity.findViewById(R.id.drawer_list);
        // There are nine rows: the highlights entry plus the eight category entries.
        assertEquals(9, drawer.getAdapter().getCount());
        assertEquals("À la une | Toutes", Screens.texts(drawer.getChildAt(0)) + " | " + Screens.texts(drawer.getChildAt(1)));
        // The first highlights page waits for three rows, which is NewsSite.PER_PAGE.
        assertEquals(Arrays.asList("Budget 2015 : les grandes mesures | 05 Jan", "Reprise de la session parlementaire | 05 Jan",
                "Championnat de football : la reprise | 04 Jan"), Screens.rows(shownList(3)));

        // Drawer entry 2 shows category index 1. In category rows, the publication badge text
        // comes before the title and date.
        assertEquals(Arrays.asList("M | Budget 2015 : les grandes mesures | 05 Jan", "W | Tourisme : hausse des arrivées | 02 Jan"),
                Screens.rows(choose(2, 2)));
    }

    @Test
    public void categoryListShowsEachPublicationBadgeAndNoneWithoutOne() throws Exception {
        // Entry 1 shows the list for category index 0, which has seven rows here.
        RecyclerView list = choose(1, 7);
        // Because Screens.texts skips empty texts, a row with no badge text starts with its title.
        // That is why the sixth entry is a title, not a badge.
        assertEquals(Arrays.asList("M", "/", "S", "W", "T", "Sommet régional de l'océan Indien", "W"),
                firstTexts(Screens.rows(list)));
        ImageView badge = list.getChildAt(0).findViewById(R.id.newsIconImage);
        assertEquals(activity.getColor(R.color.mRed), ((ColorDrawable) badge.getDrawable()).getColor());
    }

    @Test
    public void pullToRefreshAndMenuRefreshFetchTheFeedAgain() throws Exception {
        // Entry 3 starts with a single row, so the articles added below show as the second and
        // third rows.
        RecyclerView list = choose(3, 1);
        SwipeRefreshLayout swipe = activity.findViewById(R.id.swipe_container);
        addArticle("/actualites/politique/vote", "Vote du budget");
        // The listener is read from SwipeRefreshLayout's private mListener field so the test can
        // trigger the same refresh a swipe would. This depends on that support-library field name.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        // NewsSite rereads the file on every request, so the refetch finds the appended article.
        // The list keeps file order, which puts the new article second.
        Screens.waitFor(() -> list.getChildCount() == 2);
        assertEquals("/ | Vote du budget | 06 Jan", Screens.rows(list).get(1));
        assertFalse(swipe.isRefreshing());

        addArticle("/actualites/politique/motion", "Motion de blame");
        shadowOf(activity).clickMenuItem(R.id.menu_item_refresh);
        Screens.waitFor(() -> list.getChildCount() == 3);
        assertEquals("/ | Motion de blame | 06 Jan", Screens.rows(list).get(2));
        assertFalse(swipe.isRefreshing());
    }

    @Test
    public void failedFetchStopsTheSpinnerAndShowsTheToast() throws Exception {
        choose(3, 1);
        // Once the site stops, nothing answers at the proxy port, so the refresh below fails.
        site.stop();
        shadowOf(activity).clickMenuItem(R.id.menu_item_refresh);
        SwipeRefreshLayout swipe = activity.findViewById(R.id.swipe_container);
        // The spinner is checked right after the click, before the looper has delivered the error.
        // This shows that refreshing starts on the click and ends on the failure.
        assertTrue(swipe.isRefreshing());
        Screens.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        // (?s) lets . match line breaks, so any error text may follow "Erreur" before the fixed
        // last line.
        assertTrue(ShadowToast.getTextOfLatestToast().matches("(?s)Erreur.+\nVeuillez rafraichir la page"));
        assertFalse(swipe.isRefreshing());
    }

    @Test
    public void highlightsShowTheThumbnailOrTheDefaultOne() throws Exception {
        // Of the three highlight rows, the first has a thumbnail URL and the third has none, which
        // is why the third shows the default drawable.
        RecyclerView list = shownList(3);
        ImageView withImage = list.getChildAt(0).findViewById(R.id.imageView);
        Screens.waitFor(() -> withImage.getDrawable() != null);
        ImageView withNone = list.getChildAt(2).findViewById(R.id.imageView);
        assertEquals(R.drawable.default_thumbnail, shadowOf(withNone.getDrawable()).getCreatedFromResId());
        assertNotEquals(R.drawable.default_thumbnail, shadowOf(withImage.getDrawable()).getCreatedFromResId());

        // A row rebound while its thumbnail still loads keeps the thumbnail of its new item.
        HilitesModel loading = new HilitesModel();
        // The URL is on the site's host, so with the proxy set the image request goes to NewsSite.
        loading.setImg("http://www.lemauricien.com/sites/default/files/tourisme.png");
        RecyclerView.Adapter adapter = new HilitesAdapter(activity);
        ((HilitesAdapter) adapter).setHiliteList(new ArrayList<>(Arrays.asList(loading, new HilitesModel())));
        RecyclerView.ViewHolder rebound = adapter.createViewHolder(list, 0), other = adapter.createViewHolder(list, 0);
        adapter.bindViewHolder(rebound, 0);
        // other is bound to the same item and URL that rebound had. Waiting for its bitmap shows
        // that the load for item 0 has finished before rebound is checked.
        adapter.bindViewHolder(other, 0);
        adapter.bindViewHolder(rebound, 1);
        ImageView loaded = other.itemView.findViewById(R.id.imageView);
        Screens.waitFor(() -> ((BitmapDrawable) loaded.getDrawable()).getBitmap() != null);
        ImageView reboundImage = rebound.itemView.findViewById(R.id.imageView);
        assertEquals(R.drawable.default_thumbnail, shadowOf(reboundImage.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void tappingARowOfEitherListOpensTheArticle() throws Exception {
        // A highlights row opens the article with no subtitle, which is why the expected cat is
        // null.
        shownList(3).getChildAt(1).performClick();
        assertArticle(shadowOf(activity).getNextStartedActivity(), "Reprise de la session parlementaire", null);

        // Entry 6 shows one row, and the category the row came from becomes the subtitle, "Scope".
        choose(6, 1).getChildAt(0).performClick();
        assertArticle(shadowOf(activity).getNextStartedActivity(), "Championnat de football : la reprise", "Scope");
    }

    private void assertArticle(Intent intent, String title, String cat) {
        // BrowserActivity is built from the intent the click started, just as the framework would
        // launch it.
        BrowserActivity browser = Robolectric.buildActivity(BrowserActivity.class, intent).setup().get();
        String link = intent.getStringExtra("link");
        // The link itself is the failure message, so a wrong host or path shows up in the report.
        assertTrue(link, link.startsWith("http://www.lemauricien.com/actualites/"));
        // setContentView(webView) makes the WebView the only child of the content frame.
        WebView page = (WebView) ((ViewGroup) browser.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(link, shadowOf(page).getLastLoadedUrl());
        assertEquals(title, browser.getTitle());
        assertEquals(cat, browser.getActionBar().getSubtitle());
    }

    private void addArticle(String path, String title) throws Exception {
        // The line's columns are path, title, RSS date, categories and an empty image column. The
        // trailing tab creates that fifth field, and NewsSite keeps it because it splits with a
        // limit of -1.
        Files.write(data, (path + "\t" + title + "\tTue, 06 Jan 2015 08:00:00 +0400\tpolitique,LeMauricien.com\t\n").getBytes("UTF-8"),
                StandardOpenOption.APPEND);
    }

    /** Chooses a drawer entry and waits until the list it shows has that many rows. */
    private RecyclerView choose(int entry, int rows) throws Exception {
        ListView drawer = activity.findViewById(R.id.drawer_list);
        // Passing the row view and its position mimics a tap, which runs showSection and closes
        // the drawer.
        drawer.performItemClick(drawer.getChildAt(entry), entry, entry);
        return shownList(rows);
    }

    private RecyclerView shownList(int rows) throws Exception {
        // Both a shown list and the exact row count are required. waitFor gives up after ten
        // seconds without failing, so a miss surfaces in the caller's assertions.
        Screens.waitFor(() -> Screens.shownList(activity) != null && Screens.shownList(activity).getChildCount() == rows);
        return Screens.shownList(activity);
    }

    private static List<String> firstTexts(List<String> rows) {
        // The pipe is escaped because split takes a regular expression. For example, "M | Budget
        // 2015 : les grandes mesures | 05 Jan" becomes "M". The list from Screens.rows is an
        // ArrayList, so replaceAll changes it in place.
        rows.replaceAll(row -> row.split(" \\| ")[0]);
        return rows;
    }
}
