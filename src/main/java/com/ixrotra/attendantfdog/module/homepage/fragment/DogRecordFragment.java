/*
 * Lists the dog's records in a RecyclerView on a home page tab and reports vertical scrolling to
 * the IHomePageFragment given to the constructor. DogRecordPresenter receives this fragment and
 * loads the records. The adapter starts empty and gets the records only when the IBaseRefresh
 * callback refresh runs, which also switches between the list and the empty image. Scroll steps
 * larger than 30 pixels are forwarded with the offset last set through setScrollOffset. A (0, 0)
 * reset is sent only when item 0 is completely visible but the list is longer than the screen.
 */
package com.ixrotra.attendantfdog.module.homepage.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.module.homepage.adapter.DogRecordAdapter;
import com.ixrotra.attendantfdog.module.homepage.presenter.DogRecordPresenter;
import com.ixrotra.attendantfdog.ui.BaseToolBarFragment;
import com.ixrotra.attendantfdog.ui.interf.IBaseRefresh;

@SuppressLint("ValidFragment")
public class DogRecordFragment extends BaseToolBarFragment implements
		IBaseRefresh {
	private DogRecordPresenter presenter;
	private DogRecordAdapter recordAdapter;
	private LinearLayoutManager layoutManager;
	private RecyclerView recyclerView;
	private ImageView noContentImage;
	/**
	 * Null when the no-argument constructor is used, in which case nothing is reported.
	 */
	private IHomePageFragment homePageFragment;
	private float scrollOffset = 0;

	public DogRecordFragment(IHomePageFragment homePageFragment) {
		this.homePageFragment = homePageFragment;
	}

	public DogRecordFragment() {

	}

	public void setScrollOffset(float offset) {
		// Positive offsets are clamped to 0: 8 stores 0 and -25 stores -25.
		if (offset > 0) {
			scrollOffset = 0;
		} else {
			scrollOffset = offset;
		}
	}

	public float getScrollFraction() {
		// When position 0 has no view, returns 0 for an empty list and 1 for a list
		// scrolled far enough that item 0 is no longer laid out.
		if (layoutManager.findViewByPosition(0) == null) {
			return recordAdapter.getItemCount() > 0 ? 1 : 0;
		} else {
			// Item 0 is laid out here, so the first visible position has a view; 1 means either
			// that row is partly above the top or a later row is first.
			if (layoutManager.findViewByPosition(
					layoutManager.findFirstVisibleItemPosition()).getTop() != 0
					|| layoutManager.findFirstVisibleItemPosition() != 0) {
				return 1;
			} else {
				return 0;
			}
		}
	}

	@Override
	protected void initFragmentManagers() {
		super.initFragmentManagers();
		presenter = new DogRecordPresenter(this, getActivityContext());
		// The adapter gets no list here; rows appear only after refresh passes in the presenter's
		// records.
		recordAdapter = new DogRecordAdapter(getActivity());
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);
		setContentLayout(R.layout.fragment_dog_record);
		noContentImage = findContentView(R.id.noContentIv);
		recyclerView = findContentView(R.id.recycler_view);
		layoutManager = new LinearLayoutManager(getActivityContext());
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.setAdapter(recordAdapter);

		// setOnScrollListener replaces any earlier listener instead of adding one.
		recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				if (dy > 30 && recordAdapter.getItemCount() > 0
						&& homePageFragment != null) {
					homePageFragment.onScrollOffset(dy, scrollOffset);
				}
			}

			@Override
			public void onScrollStateChanged(RecyclerView recyclerView,
					int newState) {
				// With no view for item 0, the list is either empty or scrolled well past its top,
				// and nothing is reported.
				if (layoutManager.findViewByPosition(0) == null) {
					return;
				} else {
					if (layoutManager.findViewByPosition(
							layoutManager.findFirstVisibleItemPosition())
							.getScrollY() == 0
							&& layoutManager
									.findFirstCompletelyVisibleItemPosition() == 0) {
						// Example: with 10 records and rows 0 to 5 completely visible, 5 differs
						// from 9, so the reset is sent; with 3 records all visible, 2 equals 2 and
						// nothing is sent.
						if (layoutManager
								.findLastCompletelyVisibleItemPosition() != recordAdapter
								.getItemCount() - 1 && homePageFragment != null) {
							homePageFragment.onScrollOffset(0, 0);
						}
					}
				}
			}
		});

		// The first load starts once the view is built; reload repeats it.
		presenter.loadRecords();
	}

	public void reload() {
		presenter.loadRecords();
	}

	@Override
	public void refresh() {
		// Shows the empty-state image only when the presenter holds no records.
		if (presenter.getRecords().size() > 0) {
			noContentImage.setVisibility(View.GONE);
		} else {
			noContentImage.setVisibility(View.VISIBLE);
		}
		recordAdapter.setRecords(presenter.getRecords());
		recordAdapter.notifyDataSetChanged();
	}

}
