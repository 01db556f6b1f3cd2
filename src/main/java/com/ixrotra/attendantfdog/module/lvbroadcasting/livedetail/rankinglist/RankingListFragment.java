/*
 * Shows a vertical ranking list. onCreateView inflates the fragment layout, binds mRecyclerView
 * through ButterKnife, then configures it with a LinearLayoutManager, an inset horizontal divider
 * and a RankingListAdapter.
 */
package com.ixrotra.attendantfdog.module.lvbroadcasting.livedetail.rankinglist;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixrotra.attendantfdog.R;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

public class RankingListFragment extends Fragment {

    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;

    private RankingListAdapter adapter;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_ranking_list, container, false);
        // Binding must precede setupRecyclerView, which dereferences mRecyclerView.
        ButterKnife.bind(this, v);
        setupRecyclerView();
        return v;
    }

    private void setupRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());

        mRecyclerView.setLayoutManager(layoutManager);
        // The divider color and thickness come from resources, with a left inset of
        // divider_left_margin_30 and a right inset of divider_right_margin_0.
        HorizontalDividerItemDecoration divider = new HorizontalDividerItemDecoration.Builder(getContext())
                .color(ContextCompat.getColor(getContext(), R.color.divider))
                .sizeResId(R.dimen.divider)
                .marginResId(R.dimen.divider_left_margin_30, R.dimen.divider_right_margin_0)
                .build();
        mRecyclerView.addItemDecoration(divider);
        // set to true if child size won't change
        mRecyclerView.setHasFixedSize(true);

        // The adapter reports ten rows with the same placeholder name and value, and shows the
        // ranking icon only at positions 0, 1 and 2.
        adapter = new RankingListAdapter();
        mRecyclerView.setAdapter(adapter);
    }

}
