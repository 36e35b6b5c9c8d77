/*
 * Robolectric tests of the article path against a local feed server, whose expected rows
 * `feedColumn` reads from the feed file. The tests cover launch, scrolling that loads further
 * pages, opening an article, an unreachable server, starting offline, the message dialog and the
 * page parser. Each test first resets the proxy port, because one test redirects it to a closed
 * port.
 */
package com.plugin.apps.andhrapradeshtemples;

import static com.plugin.apps.andhrapradeshtemples.RunningApp.feedColumn;
import static com.plugin.apps.andhrapradeshtemples.RunningApp.launch;
import static com.plugin.apps.andhrapradeshtemples.RunningApp.rows;
import static com.plugin.apps.andhrapradeshtemples.RunningApp.shown;
import static com.plugin.apps.andhrapradeshtemples.RunningApp.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ArticleFeedTest {
    /**
     * Feed-file script whose rows are the articles the list should show.
     */
    private static final String ARTICLES = "getAllArticle.php";

    @Before
    public void startFeed() throws Exception {
        // Points `http.proxyPort` back at the feed server; otherwise a test run after the
        // unreachable-feed test would find every request refused.
        RunningApp.startFeed();
    }

    @Test
    public void startShowsPagesOneToThreeWithTitleAndDate() throws Exception {
        MainActivity activity = launch();
        ListView list = activity.findViewById(R.id.rsslist);
        assertTrue(activity.getSupportActionBar().isShowing());
        // The first 30 feed rows, which the test name ties to pages one to three. Pages one and
        // two come from `MainActivity`, and page three is loaded by the list.
        assertEquals(feedColumn(ARTICLES, 2).subList(0, 30), rows(list, android.R.id.text1));
        assertEquals(feedColumn(ARTICLES, 4).subList(0, 30), rows(list, android.R.id.text2)); // 7 has no date
    }

    @Test
    public void scrollingToTheEndLoadsPageFourThenStopsAtTheEmptyPageFive() throws Exception {
        MainActivity activity = launch();
        final TopListFragment fragment = (TopListFragment) shown(activity);
        ListView list = activity.findViewById(R.id.rsslist);
        // Each pass scrolls row by row until `iCounter` reaches the target page or the rows run
        // out. In the pass for page 6, page 5 is expected to have ended paging, so `iCounter`
        // stays at 5 and the scroll reaches the last row without fetching.
        for (int pageno = 4; pageno <= 6; pageno++) { // a pass after page 5 must fetch nothing
            for (int row = 0; row < list.getCount() && fragment.iCounter < pageno; row++) {
                list.setSelection(row);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            }
            // Lets the fetch the pass started finish before the next pass begins, the same
            // condition `launch` waits for.
            waitUntil(() -> !fragment.bCanProcess);
        }
        assertEquals(5, fragment.iCounter);
        assertEquals(feedColumn(ARTICLES, 2), rows(list, android.R.id.text1));
    }

    @Test
    public void tappingARowOpensItsArticleInWebNews() throws Exception {
        MainActivity activity = launch();
        ListView list = activity.findViewById(R.id.rsslist);
        // `performItemClick` needs a row view, so one is built from the adapter for row 4.
        list.performItemClick(list.getAdapter().getView(4, null, list), 4, 4);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Builds `WebNews` from the recorded intent, checking the hand-off end to end: the title
        // and the loaded URL must be row 4's title and url columns.
        WebNews news = Robolectric.buildActivity(WebNews.class, intent).setup().get();
        assertEquals(feedColumn(ARTICLES, 2).get(4), news.getTitle().toString());
        WebView page = (WebView) ((ViewGroup) news.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(feedColumn(ARTICLES, 3).get(4), shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void unreachableFeedToastsAndShowsTheErrorPageWhoseButtonOpensFavourites() throws Exception {
        // Port 0 binds a free port, and closing the socket leaves it unbound, so requests through
        // the proxy are refused and `makeWebServiceCall` returns null.
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
        }
        final MainActivity activity = launch();
        waitUntil(() -> shown(activity) instanceof ErrorFragment);
        assertEquals("Bad Internet Connection", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.errorButton).performClick();
        // Gives the fragment transaction and the pager time to settle before the tab is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(shown(activity) instanceof TabFragment);
        assertEquals(2, TabFragment.viewPager.getCurrentItem());
    }

    @Test
    public void offlineStartShowsTheErrorPageAtOnce() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, `getInternetState` is false, so `MainActivity.onCreate` commits
        // `ErrorFragment` without a request; `idle` runs that commit.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(activity) instanceof ErrorFragment);
    }

    @Test
    public void messageDialogShowsTitleMessageAndSetsTheChoice() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Choice 0 presses OK and choice 1 presses Cancel; `TopListFragment.choice` is expected to
        // equal the loop index afterwards.
        for (int choice = 0; choice < 2; choice++) {
            TopListFragment.ShowMsgDialog(activity, "T", "M");
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            assertEquals("T", ((TextView) dialog.findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText().toString());
            assertEquals("M", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
            assertEquals("OK", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
            assertEquals("Cancel", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
            dialog.getButton(choice == 0 ? AlertDialog.BUTTON_POSITIVE : AlertDialog.BUTTON_NEGATIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(choice, TopListFragment.choice);
        }
    }

    @Test
    public void onlyMalformedOrPostlessPagesParseToNullWhichEndsThePaging() {
        // Truncated text, a body without `"posts"`, and null all give null, unlike
        // `AllListFragment.parse`, which returns an empty list.
        assertNull(TopListFragment.ParseJSONNextListItem("{\"posts\":[{\"id\":\"1\""));
        assertNull(TopListFragment.ParseJSONNextListItem("{}"));
        assertNull(TopListFragment.ParseJSONNextListItem(null));
        // An empty `posts` array gives an empty list rather than null, and a post without title or
        // link still counts as an item.
        assertEquals(0, TopListFragment.ParseJSONNextListItem("{\"posts\":[]}").size());
        assertEquals(1, TopListFragment.ParseJSONNextListItem("{\"posts\":[{\"id\":\"x\"}]}").size());
    }
}
