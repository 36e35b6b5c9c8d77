/*
 * Fetches a JSON list of websites from `url` on a background task and shows their titles in a
 * plain list. `parse` turns the `{"posts":[...]}` answer into `AllList` items, and `show` puts
 * them in an adapter. A tap opens the item in `WebNews`; a long press saves it through `RssDAO`
 * and reports the outcome in a toast. Subclasses change only the source: `AllAppsFragment` sets
 * `url` in its constructor, and `FavouriteFragment` overrides `load` to read the database instead.
 */
package com.plugin.apps.andhrapradeshtemples;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.plugin.apps.andhrapradeshtemples.classes.AllList;
import com.plugin.apps.andhrapradeshtemples.db.RssDAO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The ALL tab: the websites from url, one row each. A tap opens one in WebNews; a long press
 * saves it as a favourite.
 */
public class AllListFragment extends ListFragment {
    /**
     * Subclass constructors run before `onViewCreated`, so a value they assign here is the one
     * `GetItems` fetches.
     */
    protected String url = WebAggConstants.ALL_LIST_URL;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getListView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> list, View row, int position, long id) {
                // `addFavourite` returns false when the url is already stored (the url column is
                // unique and conflicts are ignored), so a second long press on the same row toasts
                // the already-saved message.
                boolean added = new RssDAO(getActivity()).addFavourite((AllList) list.getItemAtPosition(position));
                Toast.makeText(getActivity(), added ? WebAggConstants.MSG_ADD_FAV
                        : WebAggConstants.MSG_ITEM_ALREADY_FAV, Toast.LENGTH_SHORT).show();
                // Returning true marks the long press as handled, so the list does not also
                // deliver it as a click to `onListItemClick`.
                return true;
            }
        });
        // Loads only after the long-press listener is set; `FavouriteFragment` replaces this with
        // a synchronous database read.
        load();
    }

    @Override
    public void onListItemClick(ListView list, View row, int position, long id) {
        AllList item = (AllList) list.getItemAtPosition(position);
        Intent intent = new Intent(getActivity(), WebNews.class);
        // Any `TABID` other than `"RSS"` makes `WebNews` use the `URL` and `TITLE` extras instead
        // of looking up an article by `POS`.
        intent.putExtra("TABID", "LIST");
        intent.putExtra("URL", item.getUrl());
        intent.putExtra("TITLE", item.getTitle());
        startActivity(intent);
    }

    void load() {
        new GetItems().execute();
    }

    void show(ArrayList<AllList> items) {
        // The task can finish after the fragment has left its activity, for example after Back
        // during a fetch; the result is then dropped instead of building an adapter without a
        // context.
        if (getActivity() != null) {
            setListAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, items));
        }
    }

    /**
     * The items of a {"posts":[{"title","url"}...]} answer; none when it is missing or malformed.
     */
    static ArrayList<AllList> parse(String json) {
        ArrayList<AllList> items = new ArrayList<>();
        if (json != null) {
            try {
                // A missing `"posts"` key or malformed text throws, and items parsed before the
                // failure are kept: for `[{...},5]` the first post is added, then
                // `getJSONObject(1)` throws. `optString` yields an empty string for a missing
                // title or url.
                JSONArray posts = new JSONObject(json).getJSONArray("posts");
                for (int i = 0; i < posts.length(); i++) {
                    JSONObject post = posts.getJSONObject(i);
                    items.add(new AllList(post.optString("title"), post.optString("url")));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return items;
    }

    private class GetItems extends AsyncTask<Void, Void, ArrayList<AllList>> {

        @Override
        protected ArrayList<AllList> doInBackground(Void... params) {
            // A failed or non-200 request gives null, which `parse` turns into an empty list, so
            // the tab shows no rows and no error.
            return parse(new WebRequest().makeWebServiceCall(url, 1));
        }

        @Override
        protected void onPostExecute(ArrayList<AllList> items) {
            show(items);
        }
    }
}
