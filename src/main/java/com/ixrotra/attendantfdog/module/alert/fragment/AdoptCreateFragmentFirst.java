/*
 * Searches reminder templates by name for the current dog and lets the user join, leave or create
 * one. Each new search clears templateList and resets the paging cursor, then 100 ms later
 * loadSearchResult posts the query. The shared queryHandler appends the returned page and calls
 * refreshResultView, which promotes the first template into the result row only when its name
 * equals the searched text. Tapping an unjoined template opens the details screen for request 101,
 * and its reply marks that item joined. Tapping a joined one asks for confirmation and then posts
 * a leave request through deleteJoin.
 */
package com.ixrotra.attendantfdog.module.alert.fragment;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.SearchView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dortaza.wick.tools.LoadResUtil;
import com.dortaza.wick.tools.StringUtils;
import com.dortaza.wick.ui.tools.WickToastUtil;
import com.dortaza.wick.ui.view.MyImageButton;
import com.dortaza.wick.ui.view.MyPopupWindow;
import com.ixrotra.attendantfdog.AttendantFDogApp;
import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.comm.CommConstants;
import com.ixrotra.attendantfdog.comm.CommParamsCreateUtil;
import com.ixrotra.attendantfdog.comm.HttpUtil;
import com.ixrotra.attendantfdog.entity.MBaseResponse;
import com.ixrotra.attendantfdog.entity.MTemplateAlert;
import com.ixrotra.attendantfdog.module.alert.AdoptDetailsActivity;
import com.ixrotra.attendantfdog.module.alert.adapter.AlertAdapter;
import com.ixrotra.attendantfdog.module.alert.entity.MAlertTemplate;
import com.ixrotra.attendantfdog.module.alert.entity.MCustomTemplateNoticeResp;
import com.ixrotra.attendantfdog.module.alert.myownadopt.MyOwnAdoptActivity;
import com.ixrotra.attendantfdog.session.Session;
import com.ixrotra.attendantfdog.ui.BaseToolBarFragment;
import com.ixrotra.attendantfdog.ui.view.TtPopWindow;
import com.ixrotra.attendantfdog.utils.tools.CtmJsonHttpRespHandler;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;

import org.json.JSONObject;

public class AdoptCreateFragmentFirst extends BaseToolBarFragment implements
		View.OnClickListener {

	private EditText searchInput;
	private RelativeLayout resultLayout;
	private ImageView resultImage;
	private TextView resultNameView;
	private TextView resultCountView;
	private PullToRefreshListView refreshListView;
	private TextView createTextView;
	private MyImageButton operateButton;
	private AlertAdapter adapter;
	private List<MAlertTemplate> templateList = new ArrayList<MAlertTemplate>();
	private CtmJsonHttpRespHandler queryHandler;
	private CtmJsonHttpRespHandler deleteHandler;
	/**
	 * Becomes true only when refreshResultView matches the first template to the shown text, and
	 * is cleared on every edit; onClick uses it to choose between opening template 0 and opening
	 * the creation screen.
	 */
	private Boolean resultFound = false;
	/**
	 * Read from the intent extra "TYPE_MYOWNADOPT"; the value 3 hides the inline search section
	 * and uses the toolbar SearchView instead.
	 */
	private int ownAdoptType = 0;
	/**
	 * Paging cursor sent with each query; it is reset to "original" when a search starts and
	 * replaced by the response's next string after each successful query.
	 */
	private String nextCursor = "original";
	private ScheduledExecutorService scheduledExecutor = new ScheduledThreadPoolExecutor(
			10);
	private String searchText;
	private SearchView searchView;

	public static final String SEARCH_CONTENT_EXTRA = "searchContent";
	/**
	 * Used as the extra key under which onClick passes the search text to the creation activity.
	 */
	public static String searchExtraKey = "";

	/**
	 * Registers the hosting activity with the app, reads the launch type and initial search text
	 * from its intent, and builds the query handler shared by every search and page load.
	 */
	@Override
	protected void initFragmentManagers() {
		super.initFragmentManagers();
		setHasOptionsMenu(true);
		AttendantFDogApp.getInstance().addActivity(getActivity());
		Intent intent = getActivity().getIntent();
		ownAdoptType = intent.getIntExtra(
				"TYPE_MYOWNADOPT", 0);
		searchText = intent.getStringExtra(SEARCH_CONTENT_EXTRA);
		queryHandler = new CtmJsonHttpRespHandler(activity) {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				// The pull indicator is ended in both success and failure so the list never stays
				// stuck in its refreshing state.
				refreshListView.onRefreshComplete();
				MCustomTemplateNoticeResp resp = gson.fromJson(
						response.toString(),
						MCustomTemplateNoticeResp.class);
				// Only the return code "000" counts as success; any other code shows the
				// login_failure toast and leaves the list as it was.
				if ("000".equals(resp.getReturnCode())) {
					nextCursor = resp.getNextStr();
					if (resp.getCustomTemplateNoticeList().size() > 0) {
						// Pages are appended rather than replacing the list, so pulling for more
						// results accumulates them.
						templateList.addAll(resp.getCustomTemplateNoticeList());
					} else {
						// An empty page is reported with the no_content toast only while the
						// returned cursor is non-empty.
						if (!StringUtils.isEmptyString(nextCursor)) {
							WickToastUtil.customToast(getActivity(),
									R.string.no_content);
						}
					}
					adapter.notifyDataSetChanged();
					refreshResultView();
				} else {
					WickToastUtil.customToast(getActivity(),
							R.string.login_failure);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					String errorResponse, Throwable throwable) {
				super.onFailure(statusCode, headers, errorResponse, throwable);
				refreshListView.onRefreshComplete();
			}

		};
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);
		
		// The layout must be set before any findContentView lookup below.
		setContentLayout(R.layout.fragment_adoptcreate);
		initToolbar(true);
		// In mode 3 the inline search row is hidden because onCreateOptionsMenu supplies a toolbar
		// SearchView.
		if (ownAdoptType == 3){
			LinearLayout layout = (LinearLayout) findContentView(R.id.search_HideDiv);
			layout.setVisibility(View.GONE);
		}

		searchInput = (EditText) findContentView(R.id.adoptInput);
		resultLayout = (RelativeLayout) findContentView(R.id.resultDiv);
		resultImage = (ImageView) findContentView(R.id.resultImg);
		resultNameView = (TextView) findContentView(R.id.resultName);
		resultCountView = (TextView) findContentView(R.id.resultPeopleNum);
		refreshListView = (PullToRefreshListView) findContentView(R.id.listView);
		// Pulling from the bottom loads the next page by calling loadSearchResult with the current
		// searchText, which sends the stored cursor.
		refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		refreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

					@Override
					public void onRefresh(
							PullToRefreshBase<ListView> refreshView) {
						loadSearchResult(searchText);
					}
				});
		createTextView = (TextView) findContentView(R.id.createText);
		operateButton = (MyImageButton) findContentView(R.id.alertOperateBtn);

		resultLayout.setOnClickListener(this);
		adapter = new AlertAdapter(getActivityContext(), 1, templateList);
		refreshListView.setAdapter(adapter);
		refreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent,
					View view, int position, long id) {
				// list positions include the pull-to-refresh header
				openTemplate(position - 1);
			}

		});
		searchInput.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start,
					int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {

			}

			@Override
			public void afterTextChanged(
					final Editable text) {
				// Each edit clears the match flag, the cursor and the list, so the delayed load
				// starts from the first page of the new text.
				resultFound = false;
				searchText = text.toString();
				nextCursor = "original";
				templateList.clear();
				handler.postDelayed(new Runnable() {
					
					@Override
					public void run() {
						loadSearchResult(text.toString());
					}
				}, 100);
			}
		});
	}

	/**
	 * For non-empty text this first shows a placeholder row: a question-mark icon, the typed text
	 * and a count of "0" followed by the join_counts string. It also shows the list and swaps the
	 * operate button for the create text, then posts the query with the dog id and cursor. For
	 * example, typing "walk" shows "walk" with 0 until a template named exactly "walk" comes back
	 * first. Empty text hides the row and empties the list.
	 */
	private void loadSearchResult(String text) {
		if (text.length() > 0) {
			resultLayout.setVisibility(View.VISIBLE);
			if (refreshListView.getVisibility() == View.GONE) {
				refreshListView.setVisibility(View.VISIBLE);
			}
			if (createTextView.getVisibility() == View.GONE) {
				createTextView.setVisibility(View.VISIBLE);
				operateButton.setVisibility(View.GONE);
			}
			resultImage.setImageResource(R.drawable.question_mark);
			resultNameView.setText(text);
			resultCountView
					.setText("0"
							+ getResources().getString(
									R.string.join_counts));
			HttpUtil.post(
					CommConstants.queryNoticeV2Url,
					CommParamsCreateUtil.nextQueryParams(Session
							.getInstance().getCurDogId(),
							nextCursor, text.toString()), queryHandler);
		} else {
			resultNameView.setText(text);
			resultLayout.setVisibility(View.GONE);
			templateList.clear();
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only result code 100 for request 101, the details screen, is handled.
		if (resultCode == 100
				& requestCode == 101) {
			// The position is the one openTemplate sent, so it indexes templateList directly; the
			// participation id is kept so a later leave request can send it.
			int position = data.getIntExtra(
					"NOWITEM_POSITION", 0);
			String participateId = data
					.getStringExtra("PARTICIPATEID");
			MAlertTemplate template = templateList.get(position);
			template.setIsJoined("Y");
			template.setParticipateId(participateId);
			adapter.notifyDataSetChanged();
			refreshResultView();
		}
	}

	/**
	 * The position is an index into templateList, not a list-view row.
	 */
	private void openTemplate(int position) {
		if (templateList.get(position) instanceof MAlertTemplate) {
			final MAlertTemplate template = templateList.get(position);
			// A joined template opens a confirmation popup whose confirm button calls deleteJoin;
			// cancel only dismisses it.
			if (template.getIsJoined().equals("Y")){
				final TtPopWindow window = new TtPopWindow();
				window.show(getActivityContext(), contentView, "您确定要退出" + template.getNoticeName() + "这个提醒吗?");
				window.setOnMyPopClickListener(new TtPopWindow.OnMyPopClickListener() {

					@Override
					public void onCancelClick(MyPopupWindow popupWindow) {
						popupWindow.dismiss();
						
					}
		
					@Override
					public void onConfirmClick(MyPopupWindow popupWindow) {
						deleteJoin(template);
						popupWindow.dismiss();
					}
				});
			} else {
				// An unjoined template opens the details screen with the dog id, the template as
				// JSON, its id and its position, for request 101.
				Intent intent = new Intent(getActivity(),
						AdoptDetailsActivity.class);
				intent.putExtra("DOGID", Session
						.getInstance().getCurDogId());
				intent.putExtra("alertTemplate",
						gson.toJson(template));
				intent.putExtra("TEMPLATEID", template.getId());
				intent.putExtra("NOWITEM_POSITION", position);
				startActivityForResult(intent,
						101);
			}
		}
	}

	private void refreshResultView() {
		// The match is the exact, case-sensitive String.equals on the first template's name
		// against the row text, so "Walk" does not match "walk" and the placeholder stays.
		if (templateList.size() > 0
				&& templateList.get(0).getNoticeName()
						.equals(resultNameView.getText().toString())) {
			resultNameView.setText(templateList.get(0)
					.getNoticeName());
			resultCountView.setText(templateList.get(0)
					.getFollowNum()
					+ getResources().getString(R.string.join_counts));
			// The icon is loaded by name from "alert_icon_remindsearch" plus the formatted
			// lowercase class type, falling back to question_mark when no such drawable exists.
			resultImage.setImageResource(LoadResUtil.loadByName(
					getActivity(),
					"alert_icon_remindsearch"
							+ MTemplateAlert
									.formatPicName(templateList
											.get(0)
											.getNoticeClassType()
											.toLowerCase()),
							"drawable", getActivity()
									.getPackageName(),
							R.drawable.question_mark));
			// The operate button shows bingo for a joined template and add otherwise.
			if (templateList.get(0).getIsJoined()
					.equals("Y")) {
				operateButton
						.setImageResource(R.drawable.bingo);
			} else {
				operateButton
						.setImageResource(R.drawable.add);
			}
			if (operateButton.getVisibility() == View.GONE) {
				createTextView.setVisibility(View.GONE);
				operateButton.setVisibility(View.VISIBLE);
			}
			// Once matched, the list is hidden so only the promoted result row remains.
			refreshListView.setVisibility(View.GONE);
			resultFound = true;
		}
	}

	/**
	 * A new handler is built on each call so its success branch updates the template that was
	 * confirmed. On "000" it marks that template "N" and redraws; any other code shows the
	 * login_failure toast.
	 */
	private void deleteJoin(final MAlertTemplate template) {
		deleteHandler = new CtmJsonHttpRespHandler(getActivity()) {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				MBaseResponse baseResponse = gson.fromJson(
						response.toString(), MBaseResponse.class);
				if (baseResponse.getReturnCode().equals("000")) {
					template.setIsJoined("N");
					adapter.notifyDataSetChanged();
					refreshResultView();
				} else {
					WickToastUtil.customToast(getActivity(),
							R.string.login_failure);
				}
			}

		};
		// The leave request sends the dog id and the participation id stored when the template was
		// joined.
		HttpUtil.post(
				CommConstants.deleteNoticeV3Url,
				CommParamsCreateUtil.participateParams(
						Session.getInstance().getCurDogId(),
						template.getParticipateId()), deleteHandler);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.resultDiv:
			// A matched row opens template 0, either to join it or to leave it.
			if (resultFound) {
				openTemplate(0);
			} else {
				// With no match and non-empty text, the creation activity opens with type 2, the
				// searched text and CHANGETYPE "N", for request 1.
				if (resultNameView.getText().length() > 0) {
					Intent intent = new Intent(activity,
							MyOwnAdoptActivity.class);
					intent.putExtra("TYPE_MYOWNADOPT", 2);
					intent.putExtra(searchExtraKey, resultNameView.getText().toString());
					intent.putExtra("CHANGETYPE", "N");
					startActivityForResult(intent, 1);
				}
			}
			break;
		}
	}

	/**
	 * Runnable that repeats loadSearchResult's steps for a fixed keyword and shares the same
	 * cursor, list and queryHandler.
	 */
	class SearchTipThread implements Runnable {
		String keyword;

		public SearchTipThread(String text) {
			keyword = text;
		}

		@Override
		public void run() {
			if (keyword.length() > 0) {
				resultLayout.setVisibility(View.VISIBLE);
				if (refreshListView.getVisibility() == View.GONE) {
					refreshListView.setVisibility(View.VISIBLE);
				}
				if (createTextView.getVisibility() == View.GONE) {
					createTextView.setVisibility(View.VISIBLE);
					operateButton.setVisibility(View.GONE);
				}
				resultImage.setImageResource(R.drawable.question_mark);
				resultNameView.setText(keyword);
				resultCountView.setText("0"
						+ getResources().getString(
								R.string.join_counts));
				HttpUtil.post(
						CommConstants.queryNoticeV2Url,
						CommParamsCreateUtil.nextQueryParams(Session
								.getInstance().getCurDogId(),
								nextCursor, keyword),
						queryHandler);
			} else {
				resultNameView.setText(keyword);
				resultLayout.setVisibility(View.GONE);
				templateList.clear();
				adapter.notifyDataSetChanged();
			}
		}

	}


	@Override
	public void onCreateOptionsMenu(Menu paramMenu, MenuInflater paramMenuInflater) {
		super.onCreateOptionsMenu(paramMenu, paramMenuInflater);
		// The toolbar search exists only in mode 3; the SearchView is bound to the hosting
		// activity's searchable configuration.
		if (ownAdoptType == 3){
			paramMenuInflater.inflate(R.menu.menu_search_result, paramMenu);
			SearchManager searchManager = (SearchManager)getActivity().getSystemService(Context.SEARCH_SERVICE);
			searchView = (SearchView)paramMenu.findItem(R.id.search_view).getActionView();
			searchView.setSearchableInfo(searchManager.getSearchableInfo(getActivity().getComponentName()));
			searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

				@Override
				public boolean onQueryTextChange(String paramString) {
					return false;
				}

				@Override
				public boolean onQueryTextSubmit(final String paramString) {
					// A non-empty submit resets the text, list and cursor and loads the text after
					// 100 ms, returning true to consume the event. An empty submit returns false
					// and loads nothing.
					if (!StringUtils.isEmptyString(paramString)){
						searchText = paramString;
						templateList.clear();
						nextCursor = "original";
						handler.postDelayed(new Runnable() {
							
							@Override
							public void run() {
								loadSearchResult(paramString);
							}
						}, 100);
						return true;
					} else {
						return false;
					}
				}
			});
			// Submitting the intent's initial search text at once opens the screen with its
			// results already requested.
			searchView.setQuery(searchText, true);
		}
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Home finishes the hosting activity, and the item is still passed to the superclass.
		if (item.getItemId() == android.R.id.home) {
			getActivity().finish();
		}
		return super.onOptionsItemSelected(item);
	}
}
