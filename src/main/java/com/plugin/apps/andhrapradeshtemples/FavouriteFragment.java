package com.plugin.apps.andhrapradeshtemples;

import com.plugin.apps.andhrapradeshtemples.db.RssDAO;

/**
 * The FAVOURITES tab: the ALL tab's list for the items saved through RssDAO.
 */
public class FavouriteFragment extends AllListFragment {

    @Override
    void load() {
        show(new RssDAO(getActivity()).getFavourites());
    }

    /**
     * The pager keeps this page beside the one shown, so items saved there meanwhile are read
     * again when it is shown.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && getView() != null) {
            load();
        }
    }
}
