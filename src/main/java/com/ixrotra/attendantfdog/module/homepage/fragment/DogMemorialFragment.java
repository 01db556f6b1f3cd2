/*
 * Lists memorial entries in a RecyclerView on a home page tab and reports vertical scrolling to
 * the IHomePageFragment given to the constructor. DogMemorialPresenter receives this fragment and
 * loads the entries. The IBaseRefresh callback refresh re-reads the presenter's list, switches
 * between the list and the empty image, and redraws the adapter. The scroll listener forwards
 * scroll steps larger than 30 pixels, together with the offset last set through setScrollOffset,
 * and sends (0, 0) when the scroll state changes while the first row sits flush at the top.
 */
package com.ixrotra.attendantfdog.module.homepage.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.module.homepage.presenter.DogMemorialPresenter;
import com.ixrotra.attendantfdog.module.square.adapter.DogMemorialAdapter;
import com.ixrotra.attendantfdog.ui.BaseToolBarFragment;
import com.ixrotra.attendantfdog.ui.interf.IBaseRefresh;

@SuppressLint("ValidFragment")
public class DogMemorialFragment extends BaseToolBarFragment implements
		IBaseRefresh {
	private DogMemorialPresenter presenter;
	private DogMemorialAdapter memorialAdapter;
	private LinearLayoutManager layoutManager;
	private RecyclerView recyclerView;
	private ImageView noContentImage;
	/**
	 * Null when the no-argument constructor is used, for example when the system recreates the
	 * fragment; scroll changes are then not reported.
	 */
	private IHomePageFragment homePageFragment;
	/**
	 * Always zero or negative; see setScrollOffset.
	 */
	private float scrollOffset = 0;

	public DogMemorialFragment(IHomePageFragment homePageFragment) {
		this.homePageFragment = homePageFragment;
	}

	public DogMemorialFragment() {

	}

	public void setScrollOffset(float offset) {
		// Positive offsets are clamped to 0, so 12.5 stores 0, while -40 is stored as -40.
		if (offset > 0) {
			scrollOffset = 0;
		} else {
			scrollOffset = offset;
		}
	}

	/**
	 * Returns 1 once the list has left its top, otherwise 0, also when no row is laid out, as for
	 * an empty list.
	 */
	public float getScrollFraction() {
		// On an empty list the first visible position is RecyclerView.NO_POSITION, for which no
		// view is found.
		View firstView = layoutManager.findViewByPosition(
				layoutManager.findFirstVisibleItemPosition());
		if (firstView != null && firstView.getTop() != 0
				|| layoutManager.findFirstVisibleItemPosition() > 0) {
			return 1;
		} else {
			return 0;
		}

	}

	@Override
	protected void initFragmentManagers() {
		super.initFragmentManagers();
		presenter = new DogMemorialPresenter(this, getActivityContext());
		// The adapter starts on the presenter's list object; refresh hands the list over again
		// after each load.
		memorialAdapter = new DogMemorialAdapter(getActivity(), presenter.getMemorialList());
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);
		setContentLayout(R.layout.activity_dog_memorial);
		noContentImage = findContentView(R.id.noContentIv);
		recyclerView = findContentView(R.id.recycler_view);
		layoutManager = new LinearLayoutManager(getActivityContext());
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.setAdapter(memorialAdapter);

		recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				// Only scroll steps above 30 pixels on a non-empty list are reported, which
				// filters out small jitters and scrolls that go back up.
				if (dy > 30 && memorialAdapter.getItemCount() > 0
						&& homePageFragment != null) {
					homePageFragment.onScrollOffset(dy, scrollOffset);
				}
			}

			@Override
			public void onScrollStateChanged(RecyclerView recyclerView,
					int newState) {

				View firstView = layoutManager.findViewByPosition(
						layoutManager.findFirstVisibleItemPosition());
				// This fires on every state change, including the start of a drag, whenever row 0
				// is flush with the top.
				if (firstView != null && firstView.getTop() == 0
						&& layoutManager.findFirstVisibleItemPosition() == 0
						&& homePageFragment != null) {
					homePageFragment.onScrollOffset(0, 0);
				}

			}
		});

		// The first load starts once the view is built; reload repeats it on request.
		presenter.loadMemorials();
	}

	public void reload() {
		presenter.loadMemorials();
	}

	@Override
	public void refresh() {
		// Shows the empty-state image only when the presenter holds no entries.
		if (presenter.getMemorialList().size() > 0) {
			noContentImage.setVisibility(View.GONE);
		} else {
			noContentImage.setVisibility(View.VISIBLE);
		}
		memorialAdapter.setMemorials(presenter.getMemorialList());
		memorialAdapter.notifyDataSetChanged();
	}
}
