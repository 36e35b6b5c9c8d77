/*
 * Robolectric tests of the tab screen reached through the options menu. The tests check which tab
 * opens, the tab titles, Back, opening websites and apps, saving favourites, and the selected-tab
 * field. The helpers read `TabFragment`'s static `viewPager` and `tabLayout`. `openTab` waits for
 * the shown page's list to be filled, `tabList` reaches a page's list through the pager adapter,
 * and `longPress` invokes the list's long-press listener directly.
 */
package com.plugin.apps.andhrapradeshtemples;

import static com.plugin.apps.andhrapradeshtemples.RunningApp.feedColumn;
import static com.plugin.apps.andhrapradeshtemples.RunningApp.launch;
import static com.plugin.apps.andhrapradeshtemples.RunningApp.rows;
import static com.plugin.apps.andhrapradeshtemples.RunningApp.shown;
import static com.plugin.apps.andhrapradeshtemples.RunningApp.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TabScreenTest {

    @Before
    public void startFeed() throws Exception {
        RunningApp.startFeed();
    }

    /** Opens the tab screen from the menu and waits until the list of the tab shown is filled. */
    private static ListView openTab(MainActivity activity, int menuItem) {
        // The click goes through `onOptionsItemSelected` to `showTabs`. The 200 ms idle lets the
        // transaction and pager create their pages, and the wait covers the page's background
        // fetch.
        shadowOf(activity).clickMenuItem(menuItem);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        waitUntil(() -> tabList(TabFragment.viewPager.getCurrentItem()).getAdapter() != null);
        return tabList(TabFragment.viewPager.getCurrentItem());
    }

    private static ListView tabList(int position) {
        // Asks the pager adapter for the page fragment at that position; its view exists only if
        // the pager has created that page.
        Fragment page = (Fragment) TabFragment.viewPager.getAdapter().instantiateItem(TabFragment.viewPager, position);
        return (ListView) page.getView().findViewById(android.R.id.list);
    }

    private static void longPress(ListView list, int position) {
        // The row view passed is null, which `AllListFragment`'s listener accepts because it uses
        // only the list and the position. The idle lets the toast post.
        list.getOnItemLongClickListener().onItemLongClick(list, null, position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void menuItemsOpenTheTabScreenAtTheirTabAndBackReturns() {
        MainActivity activity = launch();
        int[] items = {R.id.menu_all, R.id.menu_apps, R.id.menu_favourites};
        // Tab indexes 0, 1 and 2 match the strings `showTabs` receives for the three menu items.
        for (int tab = 0; tab < 3; tab++) {
            openTab(activity, items[tab]);
            assertEquals(tab, TabFragment.viewPager.getCurrentItem());
            List<String> titles = new ArrayList<>();
            for (int i = 0; i < TabFragment.tabLayout.getTabCount(); i++) {
                titles.add(TabFragment.tabLayout.getTabAt(i).getText().toString());
            }
            assertEquals(Arrays.asList("ALL", "OTHER APPS *", "FAVOURITES"), titles);
            assertEquals("Andhra Pradesh Temples", activity.getSupportActionBar().getTitle().toString());
            // Back pops the entry that `showTabs` put on the back stack, so the next pass opens
            // the tab screen from the article list again.
            activity.onBackPressed();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(shown(activity) instanceof TopListFragment);
        }
    }

    @Test
    public void websitesAndAppsAreListedAndOpenInWebNews() throws Exception {
        MainActivity activity = launch();
        String[] scripts = {"getAllWebsites.php", "getWebapps.php"};
        int[] items = {R.id.menu_all, R.id.menu_apps};
        for (int tab = 0; tab < 2; tab++) {
            ListView list = openTab(activity, items[tab]);
            assertEquals(feedColumn(scripts[tab], 2), rows(list, android.R.id.text1));
            // `onListItemClick` reads only the list and the position, so no row view is needed.
            list.performItemClick(null, 1, 1);
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(WebNews.class.getName(), intent.getComponent().getClassName());
            assertEquals(feedColumn(scripts[tab], 2).get(1), intent.getStringExtra("TITLE"));
            assertEquals(feedColumn(scripts[tab], 3).get(1), intent.getStringExtra("URL"));
            activity.onBackPressed();
        }
    }

    @Test
    public void longPressSavesAFavouriteOnceAndFavouritesListItAfterARestart() throws Exception {
        MainActivity activity = launch();
        // Row 2 is saved, and the second press on it is expected to hit the unique url and toast
        // the already-saved message.
        longPress(openTab(activity, R.id.menu_all), 2);
        assertEquals(WebAggConstants.MSG_ADD_FAV, ShadowToast.getTextOfLatestToast());
        longPress(tabList(0), 2);
        assertEquals(WebAggConstants.MSG_ITEM_ALREADY_FAV, ShadowToast.getTextOfLatestToast());
        // The apps page may still be fetching, so the test waits for its adapter before pressing.
        TabFragment.viewPager.setCurrentItem(1);
        waitUntil(() -> tabList(1).getAdapter() != null);
        longPress(tabList(1), 0);
        assertEquals(WebAggConstants.MSG_ADD_FAV, ShadowToast.getTextOfLatestToast());
        List<String> saved = Arrays.asList(feedColumn("getAllWebsites.php", 2).get(2), feedColumn("getWebapps.php", 2).get(0));
        // Showing the favourites page makes `FavouriteFragment` reread the database, so both saved
        // rows appear oldest first.
        TabFragment.viewPager.setCurrentItem(2);
        assertEquals(saved, rows(tabList(2), android.R.id.text1));

        // A fresh launch reads the same database file, so the favourites are expected to outlast
        // the first activity.
        assertEquals(saved, rows(openTab(launch(), R.id.menu_favourites), android.R.id.text1));
    }

    @Test
    public void swipingKeepsTheSelectedTabOnThePageShown() {
        openTab(launch(), R.id.menu_all);
        for (int page : new int[]{1, 2, 0}) {
            // `selectedtab` is expected to follow each page change, including the jump back to 0.
            TabFragment.viewPager.setCurrentItem(page);
            assertEquals(page, TabFragment.selectedtab);
        }
    }
}
