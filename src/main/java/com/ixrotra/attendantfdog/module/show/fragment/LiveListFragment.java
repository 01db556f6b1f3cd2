/*
 * Inflates the live-list layout, binds its recycler view and refresh layout, and gives the
 * recycler view a two-column vertical staggered grid. The root view is returned for the fragment
 * manager to place in the container.
 */
package com.ixrotra.attendantfdog.module.show.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.widget.recyclerview.EndlessRecyclerOnScrollListener;
import com.ixrotra.attendantfdog.widget.recyclerview.ShowRecyclerView;

public class LiveListFragment extends Fragment {

    @BindView(R.id.recycler_view)
    ShowRecyclerView recyclerView;
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself; attaching here too would add it twice.
        View rootView = inflater.inflate(R.layout.fragment_live_list, container, false);
        // Binding must follow inflation, since the views are looked up under rootView.
        ButterKnife.bind(this, rootView);
        // Two spans, vertical orientation, the same grid as the other show lists.
        final StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        EndlessRecyclerOnScrollListener scrollListener = new EndlessRecyclerOnScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int currentPage) {
            }
        };

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
            }
        });
        return rootView;
    }
}
