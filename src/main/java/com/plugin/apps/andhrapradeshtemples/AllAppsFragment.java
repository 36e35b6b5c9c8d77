package com.plugin.apps.andhrapradeshtemples;

/**
 * The OTHER APPS tab: the ALL tab's list for the apps' url.
 */
public class AllAppsFragment extends AllListFragment {

    public AllAppsFragment() {
        url = WebAggConstants.ALL_APPS_URL;
    }
}
