package com.plugin.apps.andhrapradeshtemples;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Says that the articles could not be loaded; its button opens the tab screen at the tab given
 * in the argument "POS".
 */
public class ErrorFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.error_page, container, false);
        view.findViewById(R.id.errorButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) getActivity()).showTabs(getArguments().getString("POS"));
            }
        });
        return view;
    }
}
