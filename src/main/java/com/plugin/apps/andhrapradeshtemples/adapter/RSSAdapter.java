package com.plugin.apps.andhrapradeshtemples.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.plugin.apps.andhrapradeshtemples.classes.RSSItem;

import java.util.ArrayList;

/**
 * Shows each article as a row of its title and its date. Works on the given list itself, so
 * items added to it show after notifyDataSetChanged.
 */
public class RSSAdapter extends ArrayAdapter<RSSItem> {

    public RSSAdapter(Activity activity, ArrayList<RSSItem> items) {
        super(activity, android.R.layout.simple_list_item_2, android.R.id.text1, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = super.getView(position, convertView, parent);
        RSSItem item = getItem(position);
        ((TextView) row.findViewById(android.R.id.text1)).setText(item.getTitle());
        ((TextView) row.findViewById(android.R.id.text2)).setText(item.getPubdate());
        return row;
    }
}
