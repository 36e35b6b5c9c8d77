/*
 * Callback contract: implementers load and play the item at a position in an AllList list,
 * optionally marking it favourite, and receive an index.
 */
package com.plugin.apps.andhrapradeshtemples;

import com.plugin.apps.andhrapradeshtemples.classes.AllList;

import java.util.ArrayList;

public interface TrackInQueueFragmentComunicator {

    public void LoadTrackAndPlay(int position, ArrayList<AllList> listHolder, Boolean isAddToFav);

    public void getTrackIndex(int iIndex);

}
