// Stands in for the pullzoomview sample's ILoadMore (the demo classes are in no served artifact).
package com.ecloud.pulltozoomview.demo.recyclerview;

/**
 * Asked for the next page when a PullToZoomRecyclerViewEx is scrolled to its end.
 */
public interface ILoadMore {

    /** page counts the requests since the list's listener was last reset, from 1. */
    void loadMore(int page);
}
