/*
 * Searches news by the keyword passed in the launching intent and shows results in a
 * pull-to-refresh list with the keyword highlighted. One response handler serves every request.
 * loadMode, set before each request, tells it whether to replace the list (initial load,
 * pull-down) or append to it (pull-up). minId is the paging cursor sent with each request and
 * taken from each successful reply. Tapping a row opens a news detail screen through an implicit
 * intent action.
 */
package com.ixrotra.attendantfdog.module.square.view;

import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.dortaza.wick.tools.Utility;
import com.dortaza.wick.ui.tools.WaitingDialogUtil;
import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.app.BaseCustomTouchActionbarActivity;
import com.ixrotra.attendantfdog.comm.CommConstants;
import com.ixrotra.attendantfdog.comm.CommParamsCreateUtil;
import com.ixrotra.attendantfdog.comm.HttpUtil;
import com.ixrotra.attendantfdog.entity.MLoadNewsResp;
import com.ixrotra.attendantfdog.entity.MNews;
import com.ixrotra.attendantfdog.module.square.adapter.NewsAdapter;
import com.ixrotra.attendantfdog.utils.tools.CtmJsonHttpRespHandler;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

public class NewSearchResultActivity extends BaseCustomTouchActionbarActivity{
	/**
	 * Intent extra key that carries the search keyword.
	 */
	public static final String EXTRA_SEARCH_RESULT = "SEARCH_RESULT";
	/**
	 * loadMode starts at 0, so the first request in initView is handled as MODE_INITIAL.
	 */
	private static final int MODE_INITIAL = 0;
	private static final int MODE_LOAD_MORE = 1;
	private static final int MODE_REFRESH = 2;

	private PullToRefreshListView listView;
	private ImageView noResultView;
	private NewsAdapter adapter;
	private String keyword;

	private CtmJsonHttpRespHandler responseHandler;

	/**
	 * null asks the server for results from the start; a pull-down resets it to null.
	 */
	private String minId = null;
	private int loadMode;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_new_search_result;
	}

	@Override
	protected void initData() {
		super.initData();

		keyword = getIntent().getStringExtra(EXTRA_SEARCH_RESULT);
		adapter = new NewsAdapter(this, layoutInflater);
		adapter.setHighlightEnabled(true);
		adapter.setKeyword(keyword);
		layoutInflater = getLayoutInflater();
		responseHandler = new CtmJsonHttpRespHandler(this) {
			@Override
			public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
				super.onFailure(i, headers, s, throwable);
				// On failure, only the refresh indicator is stopped; the list and the cursor are
				// unchanged.
				listView.onRefreshComplete();
			}

			@Override
			public void onSuccess(int i, Header[] headers, JSONObject jsonObject) {
				super.onSuccess(i, headers, jsonObject);
				MLoadNewsResp resp = gson.fromJson(jsonObject.toString(), MLoadNewsResp.class);
				resp.getDataList();
				switch (loadMode) {
					case MODE_LOAD_MORE:
						// A reply with no min id is treated as the end: its items are not appended
						// and the cursor is kept.
						if(resp.getMinId()!=null) {
							// The insert index equals the current size, so the new page goes after
							// the last row.
							adapter.insertNewsList(adapter.getNewsList().size(), resp.getDataList());
							minId = resp.getMinId();
						}
						break;

					// Only the first search shows the empty-result toast and image; a pull-down
					// refresh leaves noResultView as it was.
					case MODE_INITIAL:
						adapter.setNewsList(resp.getDataList());
						if(resp.getDataList().size() == 0){
							Utility.showToast(NewSearchResultActivity.this, R.string.adopt_search_noresult);
							noResultView.setVisibility(View.VISIBLE);
						}else{
							noResultView.setVisibility(View.GONE);
						}
						minId = resp.getMinId();
						break;

					case MODE_REFRESH:
						adapter.setNewsList(resp.getDataList());
						minId = resp.getMinId();
						break;
				}
				// Every mode redraws and ends the pull indicator.
				adapter.notifyDataSetChanged();
				listView.onRefreshComplete();
			}
		};
	}

	@Override
	protected void initView() {
		super.initView();
		showBackButton(true);

		listView = (PullToRefreshListView)findViewById(R.id.listView);
		listView.setAdapter(adapter);
		// BOTH turns on pull-down refresh and pull-up load-more.
		listView.setMode(PullToRefreshBase.Mode.BOTH);

		setupScrollListener();
		noResultView = (ImageView)findViewById(R.id.noResult);

		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> listViewPullToRefreshBase) {
				loadMode = MODE_REFRESH;
				// Clearing the cursor makes the refresh fetch the first page again.
				minId = null;
				requestSearch();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> listViewPullToRefreshBase) {
				// Pull-up reuses the cursor from the last reply.
				loadMode = MODE_LOAD_MORE;
				requestSearch();
			}
		});

		// The initial search, with loadMode at MODE_INITIAL and minId null.
		requestSearch();

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				// position is offset by one for the pull-to-refresh header
				MNews news = adapter.getNewsList().get(i - 1);
				// The detail screen is found by this action string and gets the news id and
				// content type as extras.
				Intent intent = new Intent("com.ixrotra.attendantfdog.NEWS_DETAIL");
				intent.putExtra("newsId", news.getNewsId());
				intent.putExtra("contentType", news.getContentType());
				startActivity(intent);
			}
		});
	}


	private void requestSearch() {
		// A waiting dialog is shown before every request.
		WaitingDialogUtil.createAndShowWaitingDialog(this, R.string.wait_please);
		HttpUtil.post(CommConstants.queryNewsByTitleUrl, CommParamsCreateUtil.queryMinParams(keyword, minId), responseHandler);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_new_search_result, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The toolbar home button closes the search results, then the event still goes to the
		// superclass.
		if(item.getItemId() == android.R.id.home) {
			finish();
		}
		return super.onOptionsItemSelected(item);
	}

	private void setupScrollListener() {
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView absListView, int i) {

			}

			@Override
			public void onScroll(AbsListView absListView, int i, int i1, int i2) {

			}
		});
	}

	/**
	 * Estimates the list's scroll offset from the first visible child, assuming every row is that
	 * child's height. It adds the list's own height once the first row has scrolled past. Example:
	 * position 2, child height 100, top -30, list height 800 gives 30 + 200 + 800 = 1030. It
	 * returns 0 when the list has no children.
	 */
	public int getListScrollY() {
		View c = listView.getRefreshableView().getChildAt(0);
		if (c == null) {
			return 0;
		}

		int firstVisiblePosition = listView.getRefreshableView().getFirstVisiblePosition();
		int top = c.getTop();

		int headerHeight = 0;
		if (firstVisiblePosition >= 1) {
			headerHeight = listView.getHeight();
		}

		return -top + firstVisiblePosition * c.getHeight() + headerHeight;
	}
}
