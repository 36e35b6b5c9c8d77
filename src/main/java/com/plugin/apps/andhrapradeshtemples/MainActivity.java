package com.plugin.apps.andhrapradeshtemples;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import com.plugin.apps.andhrapradeshtemples.classes.RSSItem;

import java.util.ArrayList;

/**
 * The launcher. Online, it loads feed pages 1 and 2 into MyApp.getRSSDb() and then shows the
 * article list, which goes on from page 3; offline, it shows the error page.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        if (savedInstanceState != null) {
            return; // recreated: the fragment manager restores the screen, the articles are loaded
        }
        if (MyApp.getInternetState()) {
            new GetFirstPages().execute(WebAggConstants.TOP_LIST_URL, WebAggConstants.TOP_LIST_URL_NEXT1);
        } else {
            Bundle args = new Bundle();
            args.putString("POS", "2");
            ErrorFragment error = new ErrorFragment();
            error.setArguments(args);
            getSupportFragmentManager().beginTransaction().replace(R.id.containerView, error).commit();
        }
    }

    /**
     * The items of menu_main, which TopListFragment inflates, open the tab screen at their tab.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_all:
                showTabs("0");
                return true;
            case R.id.menu_apps:
                showTabs("1");
                return true;
            case R.id.menu_favourites:
                showTabs("2");
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Replaces the screen with the tab screen at the tab "0", "1" or "2"; Back returns.
     */
    public void showTabs(String pos) {
        Bundle args = new Bundle();
        args.putString("POS", pos);
        TabFragment tabs = new TabFragment();
        tabs.setArguments(args);
        getSupportFragmentManager().beginTransaction().replace(R.id.containerView, tabs)
                .addToBackStack(null).commit();
    }

    private class GetFirstPages extends AsyncTask<String, Void, ArrayList<RSSItem>> {

        @Override
        protected ArrayList<RSSItem> doInBackground(String... urls) {
            ArrayList<RSSItem> items = new ArrayList<>();
            for (String url : urls) {
                ArrayList<RSSItem> page = TopListFragment.ParseJSONNextListItem(
                        new WebRequest().makeWebServiceCall(url, 1));
                if (page != null) {
                    items.addAll(page);
                }
            }
            return items;
        }

        @Override
        protected void onPostExecute(ArrayList<RSSItem> items) {
            MyApp.getRSSDb().addAll(items);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.containerView, new TopListFragment()).commit();
        }
    }
}
