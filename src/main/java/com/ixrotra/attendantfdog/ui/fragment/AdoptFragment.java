/*
 * Shows recommended alert templates fetched from the server as a pull-to-refresh list whose first
 * row holds a search box and an auto-scrolling banner pager. loadRecommendNotices posts a request,
 * and recommendHandler replaces the shared templates list that both bannerAdapter and
 * AdoptListAdapter read. The banner shows every template, while list rows start at template index
 * 3 behind the head row. Tapping a banner page or a row opens the group page when the template is
 * joined and the add page otherwise, passing a signed position that onActivityResult uses to mark
 * the entry as joined. JoinedGroupAdapter lists joined notices and posts quit requests, and
 * AutoScrollHandler pages the banner every three seconds.
 */
package com.ixrotra.attendantfdog.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.CardView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixrotra.attendantfdog.comm.CommConstants;
import com.ixrotra.attendantfdog.utils.tools.CtmJsonHttpRespHandler;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.dortaza.wick.tools.LoadResUtil;
import com.dortaza.wick.tools.StringUtils;
import com.dortaza.wick.ui.tools.WaitingDialogUtil;
import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.comm.CommParamsCreateUtil;
import com.ixrotra.attendantfdog.comm.HttpUtil;
import com.ixrotra.attendantfdog.module.alert.entity.MAlertTemplate;
import com.ixrotra.attendantfdog.module.alert.myownadopt.MyOwnAdoptActivity;
import com.ixrotra.attendantfdog.entity.MParticipateNotice;
import com.ixrotra.attendantfdog.entity.MTemplateAlert;
import com.ixrotra.attendantfdog.prefs.GuideStore;
import com.ixrotra.attendantfdog.session.Session;
import com.ixrotra.attendantfdog.ui.BaseToolBarFragment;
import com.ixrotra.attendantfdog.ui.activity.AddAlertActivity;
import com.ixrotra.attendantfdog.ui.activity.AlertTypeChooseActivity;
import com.ixrotra.attendantfdog.ui.activity.GrounpShowActivity;
import com.joooonho.SelectableRoundedImageView;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import cz.msebera.android.httpclient.Header;
import org.json.JSONObject;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class AdoptFragment extends BaseToolBarFragment {
	/**
	 * Request codes for startActivityForResult; onActivityResult changes state only for
	 * REQUEST_JOIN with result code 100 and REQUEST_CHOOSE_TYPE with result code 101.
	 */
	private static final int REQUEST_CREATE_ADOPT = 0;
	private static final int REQUEST_SEARCH = 1;
	private static final int REQUEST_JOIN = 99;
	private static final int REQUEST_CHOOSE_TYPE = 2;
	/**
	 * Single list shared by bannerAdapter and AdoptListAdapter; it is replaced wholesale on each
	 * successful recommend response, so both adapters must be notified after any change.
	 */
	List<MAlertTemplate> templates;
	AdoptListAdapter listAdapter;
	PullToRefreshListView listView;
	InputMethodManager inputMethodManager;
	View headView;

	JoinedGroupAdapter joinedAdapter;
	List<MParticipateNotice> joinedNotices;
	/**
	 * Row index of the joined notice whose quit request is in flight; set in
	 * JoinedGroupAdapter.onClick and read by quitHandler when the response arrives.
	 */
	int pendingPosition;
	private CtmJsonHttpRespHandler quitHandler;
	private CtmJsonHttpRespHandler deleteHandler;
	private CtmJsonHttpRespHandler noticeHandler;
	private CtmJsonHttpRespHandler recommendHandler;
	ImageLoader imageLoader;

	/**
	 * Builds the adapters and the shared response handlers. The handlers' callbacks read listView,
	 * which initData assigns, so no request may complete before initData has run.
	 */
	@Override
	protected void initFragmentManagers() {
		super.initFragmentManagers();
		setHasOptionsMenu(true);
		getActivity().invalidateOptionsMenu();
		inputMethodManager = (InputMethodManager) getActivity().getSystemService(
				Context.INPUT_METHOD_SERVICE);
		LayoutInflater.from(activity);
		imageLoader = ImageLoader.getInstance();
		templates = new ArrayList<MAlertTemplate>();
		listAdapter = new AdoptListAdapter();

		joinedNotices = new ArrayList<MParticipateNotice>();
		joinedAdapter = new JoinedGroupAdapter();

		// Handles the recommend-list response. On success it clears templates and refills them
		// from the response, shows the first-use guide only when entries exist and the fragment is
		// visible, then refreshes banner and list. On failure it only ends the refresh indicator
		// and leaves the old templates in place.
		recommendHandler = new CtmJsonHttpRespHandler(activity) {
			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable,
								  JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				listView.onRefreshComplete();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				templates.clear();
				List<MAlertTemplate> loadedTemplates = MAlertTemplate.formatTemplates(response);
				templates.addAll(loadedTemplates);
				if (templates.size() > 0 && isVisible()) {
					showGuideIfNeeded();
				}
				bannerAdapter.notifyDataSetChanged();
				listAdapter.notifyDataSetChanged();
				listView.onRefreshComplete();
			}
		};
		// Replaces joinedNotices with the entries of the response's "list" array and redraws the
		// joined list.
		noticeHandler = new CtmJsonHttpRespHandler(activity) {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				joinedNotices.clear();
				List<MParticipateNotice> loadedNotices = MParticipateNotice.fromBatchJson(response
						.optJSONArray("list"));
				joinedNotices.addAll(loadedNotices);
				joinedAdapter.notifyDataSetChanged();
			}
		};
		// Handles a quit request started from the joined list; both outcomes close the waiting
		// dialog that onClick opened before posting.
		quitHandler = new CtmJsonHttpRespHandler(activity) {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				Toast.makeText(activity, "退出成功", Toast.LENGTH_SHORT).show();
				// The bounds check skips the removal when joinedNotices has shrunk below the
				// stored index since the request was sent, so a stale index cannot throw.
				if (pendingPosition < joinedNotices.size()) {
					joinedNotices.remove(pendingPosition);
					joinedAdapter.notifyDataSetChanged();
				}
				WaitingDialogUtil.closeWaitingDialog();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable,
								  JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				Toast.makeText(activity, "退出失败", Toast.LENGTH_SHORT).show();
				WaitingDialogUtil.closeWaitingDialog();
			}
		};
	}

	/**
	 * Inflates the content layout, binds the list to listAdapter and installs the click and
	 * refresh listeners; the toolbar is hidden, so this view supplies the search box itself.
	 */
	@Override
	protected void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);
		setContentLayout(R.layout.fragment_adopfragment);
		setToolbarVisible(false);
		listView = (PullToRefreshListView) findContentView(R.id.listView);
		// Pull is allowed only from the end of the list; the refresh listener below ends the
		// indicator without requesting data.
		listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		listView.setAdapter(listAdapter);
		// Hides the soft keyboard when the touched view's id is the list id.
		contentView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// 隐藏输入法
				switch (v.getId()) {
					case R.id.listView:
						inputMethodManager.hideSoftInputFromWindow(
								AdoptFragment.this.getActivity().getCurrentFocus().getWindowToken(),
								InputMethodManager.HIDE_NOT_ALWAYS);
						break;

					default:
						break;
				}
				// Returning false leaves the touch unconsumed, so scrolling and clicks still reach
				// the views.
				return false;
			}
		});

		setItemClickListener();
		setRefreshListener();

		if (StringUtils.isEmptyString(Session.getInstance().getMemberId2())) {
		}
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	/**
	 * 加入后，将对应条目标记为'已加入'
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Position encoding set by the click handlers: a positive value is a list row, read
		// through getItemTemplate (row 2 maps to templates[4]); zero or a negative value is a
		// banner index negated, so -2 maps to templates[2]. A missing extra reads as 0 and falls
		// into the banner branch.
		if (requestCode == REQUEST_JOIN & resultCode == 100) {
			int position = data.getIntExtra("NOWITEM_POSITION", 0);
			String participateId = data.getStringExtra("PARTICIPATEID");
			if (position > 0) {
				listAdapter.getItemTemplate(position).setIsJoined("Y");
				listAdapter.getItemTemplate(position).setParticipateId(participateId);
				listAdapter.refresh();
			} else {
				listAdapter.getTemplate(-1 * position).setIsJoined("Y");
				listAdapter.getTemplate(-1 * position).setParticipateId(participateId);
				bannerAdapter.notifyDataSetChanged();
			}
		} else if (resultCode == 101 & requestCode == REQUEST_CHOOSE_TYPE) {
			// After a new type is chosen, the search keyword is dropped and the list is emptied
			// before reloading, so onResume's empty check also sees a fresh state.
			searchKeyword = null;
			templates.clear();
			loadRecommendNotices();
		}
	}

	/**
	 * setting listView's item Clicked Listener
	 */
	private void setItemClickListener() {
		// Opens the group page for joined templates and the add page otherwise. Both are started
		// with REQUEST_JOIN so onActivityResult can mark the entry joined.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				int temlId;
				String participateId;
				int currentPosition = position;
				String captialPic;
				MAlertTemplate clickedAlert = null;
				// getViewTypeCount always returns 2, so only the position decides. Position 0 is
				// the head row, and any other row is shifted down by one before the template
				// lookup.
				if (listAdapter.getViewTypeCount() == 2 && position != 0) {
					currentPosition = position - 1;
				}

				// For a row, getItem adds 2 to currentPosition, so clicking position 2 gives
				// currentPosition 1 and templates[3]. The head row always resolves to
				// templates[0].
				if (listAdapter.getItemViewType(position) == 1) {
					clickedAlert = (MAlertTemplate) listAdapter.getItem(currentPosition);
					temlId = Integer.parseInt(clickedAlert.getId());
					captialPic = clickedAlert.getAndRecommandPic();
				} else {// 点击HeadView
					clickedAlert = listAdapter.getTemplate(0);
					temlId = Integer.parseInt(clickedAlert.getId());
					captialPic = clickedAlert.getAndRecommandPic();
				}
				participateId = clickedAlert.getParticipateId();

				// 1. 判断已否加入
				// 1.1如果加入了
				if (clickedAlert.getIsJoined().equals("Y")) {
					Intent intent = new Intent(activity, GrounpShowActivity.class);
					// -1 marks a head-row click; onActivityResult then updates templates[1], which
					// it reaches through getTemplate(1).
					if (listAdapter.getItemViewType(position) == 1) {
						intent.putExtra("NOWITEM_POSITION", currentPosition);
					} else {
						intent.putExtra("NOWITEM_POSITION", -1);
					}
					intent.putExtra("template", temlId);
					intent.putExtra("PARTICIPATEID", participateId);
					intent.putExtra("captialPic", captialPic);
					startActivityForResult(intent, REQUEST_JOIN);
				}// 1.2 没有加入
				else {
					Intent intent = new Intent(activity, AddAlertActivity.class);
					if (listAdapter.getItemViewType(position) == 1) {
						intent.putExtra("NOWITEM_POSITION", currentPosition);
					} else {
						intent.putExtra("NOWITEM_POSITION", -1);
					}
					intent.putExtra("template", temlId);
					intent.putExtra("captialPic", captialPic);
					startActivityForResult(intent, REQUEST_JOIN);
				}
			}
		});
	}

	/**
	 * Deletes a notice that has already been joined.
	 */
	private void deleteNotice(final MAlertTemplate alert) {
		// A new handler is built per call so its callback captures the alert to remove; on success
		// the alert is removed from templates and the list is redrawn.
		deleteHandler = new CtmJsonHttpRespHandler(getActivity()) {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				templates.remove(alert);
				listAdapter.notifyDataSetChanged();
				Toast.makeText(activity, getString(R.string.delete_has_been_submit), Toast.LENGTH_SHORT).show();
			}
		};
		String url = CommConstants.deleteNoticeV3Url;
		// The request identifies the notice by the current dog id and the alert's participate id.
		RequestParams params = CommParamsCreateUtil.participateOnlyParams(Session.getInstance().getCurDogId(), alert.getParticipateId());
		HttpUtil.post(url, params, deleteHandler);
	}

	private void setRefreshListener() {
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// Refreshing loads nothing; the indicator is simply closed 100 ms after the pull.
				refreshView.postDelayed(new Runnable() {
					@Override
					public void run() {
						// 结束刷新
						listView.onRefreshComplete();
					}
				}, 100);
			}

		});
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		// The create and choose-type menu items exist only while a member id is present;
		// loadRecommendNotices invalidates the menu so this check runs again.
		if (!StringUtils.isEmptyString(Session.getInstance().getMemberId2())) {
			inflater.inflate(R.menu.list_view, menu);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// handle item selection
		if (item.getItemId() == R.id.action_create) {
			// Type 1 opens MyOwnAdoptActivity for creating an entry; the search listener uses type
			// 3 for the same activity.
			Intent intent = new Intent(activity, MyOwnAdoptActivity.class);
			intent.putExtra("TYPE_MYOWNADOPT", 1);
			startActivityForResult(intent, REQUEST_CREATE_ADOPT);
		}else if (item.getItemId() == R.id.action_choosetype) {
			startActivityForResult(new Intent(activity, AlertTypeChooseActivity.class), REQUEST_CHOOSE_TYPE);
		}
		else
			return super.onOptionsItemSelected(item);
		return true;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Fetches only when a member id is set and nothing is loaded yet, so coming back to a
		// filled list does not refetch.
		if (!StringUtils.isEmptyString(Session.getInstance().getMemberId2()) && templates.size() == 0) {
			loadRecommendNotices();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}


	/**
	 * Adapter over joinedNotices. One click listener serves both buttons of every row and tells
	 * them apart by view id, with the row index read from the view tag.
	 */
	class JoinedGroupAdapter extends BaseAdapter implements View.OnClickListener {

		private JoinedGroupAdapter() {
		}

		@Override
		public Object getItem(int position) {
			return getNotice(position);
		}

		@Override
		public int getCount() {
			return joinedNotices.size();
		}

		public MParticipateNotice getNotice(int position) {
			return joinedNotices.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			JoinedGroupHolder holder;
			// Listeners are attached only when a row is inflated. Recycled rows keep them, and the
			// tags below are updated on every bind so clicks read the current index.
			if (convertView == null) {
				holder = new JoinedGroupHolder();
				convertView = layoutInflater.inflate(R.layout.layout_join_group_item, null);
				holder.groupButton = (Button) convertView.findViewById(R.id.btn0);
				holder.groupButton.setOnClickListener(this);

				holder.deleteButton = (ImageView) convertView.findViewById(R.id.deleteIcon);
				holder.deleteButton.setOnClickListener(this);
				convertView.setTag(holder);
			} else {
				holder = (JoinedGroupHolder) convertView.getTag();
			}

			MParticipateNotice template = joinedNotices.get(position);

			holder.groupButton.setTag(position);
			// The icon resource is looked up by the name "alert_icon_" plus the formatted picture
			// name; when no drawable has that name, question_mark is used.
			holder.groupButton.setCompoundDrawablesWithIntrinsicBounds(null, getResources()
					.getDrawable(
							LoadResUtil.loadByName(activity,
									"alert_icon_" + MTemplateAlert.formatPicName(template.getPic()),
									"drawable", activity.getPackageName(), R.drawable.question_mark)), null,
							null);
			holder.groupButton.setText(template.getNoticeName());

			holder.deleteButton.setTag(position);
			return convertView;
		}

		@Override
		public void onClick(View v) {
			// The tag holds the index set in getView, so the notice is read from joinedNotices as
			// it stands when the click happens.
			int position = (Integer) v.getTag();
			MParticipateNotice notice = joinedNotices.get(position);
			switch (v.getId()) {
				case R.id.btn0:
					Intent intent = new Intent(activity, GrounpShowActivity.class);
					intent.putExtra("template", notice.getTemplateId());
					intent.putExtra("canGoBack", true);
					startActivity(intent);
					break;

				case R.id.deleteIcon:
					// The index is saved before posting because quitHandler has no other way to
					// know which row to remove when the response arrives.
					pendingPosition = position;
					RequestParams params = CommParamsCreateUtil.templateParams(notice.getTemplateId());
					WaitingDialogUtil.createAndShowWaitingDialog(activity, R.string.wait_please);
					HttpUtil.post(CommConstants.quitNoticeGroupUrl, params, quitHandler);
					break;

				default:
					break;
			}
		}

		class JoinedGroupHolder {
			Button groupButton;
			ImageView deleteButton;
		}
	}

	/**
	 * Adapter for the main list. Row 0 is the head view with the search box and banner; rows 1 and
	 * up show templates from index 3 onward through getItemTemplate.
	 */
	class AdoptListAdapter extends BaseAdapter {

		private AdoptListAdapter() {
		}

		@Override
		public int getItemViewType(int position) {
			// Type 0 is the head row and type 1 a template row; getView inflates a different
			// layout for each.
			return position == 0 ? 0 : 1;
		}

		@Override
		public int getViewTypeCount() {
			return 2;
		}

		@Override
		public int getCount() {
			// Rows are the head plus templates from index 3. With 0 templates there are no rows;
			// with 1 to 3 only the head; with 6 templates there are 4 rows, where rows 1 to 3 show
			// templates[3] to templates[5].
			return templates.size() == 0 ? 0 : (templates.size() < 4 ? 1 : (templates.size() - 2));
		}

		public int getHeadCount() {
			// Returns min(size, 3); for example 2 templates give 2, and 5 templates give 3.
			return templates.size() > 2 ? 3 : (templates.size() > 1 ? 2 : (templates.size() > 0 ? 1
					: 0));
		}

		public MAlertTemplate getItemTemplate(int position) {
			// Adds 2 to the index, so list row 1 maps to templates[3].
			return templates.get(position + 2);
		}

		public MAlertTemplate getTemplate(int position) {
			return templates.get(position);
		}

		@Override
		public Object getItem(int position) {
			return getItemTemplate(position);
		}

		public void refresh() {
			notifyDataSetChanged();
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ListItemHolder holder;
			MAlertTemplate template;
			int typeFlag = getItemViewType(position);
			if (convertView == null) {
				holder = new ListItemHolder();
				if (typeFlag == 0) {
					convertView = layoutInflater.inflate(R.layout.layout_adopt_head_viewpager, null);
					// The search box is also kept in a fragment field, and its editor action goes
					// to the shared searchActionListener.
					searchEditText = holder.searchBox = (EditText) convertView.findViewById(R.id.searchEditText);
					holder.searchBox.setOnEditorActionListener(searchActionListener);
					holder.searchBox.addTextChangedListener(new TextWatcher() {
						@Override
						public void beforeTextChanged(CharSequence s, int start, int count, int after) {
						}

						@Override
						public void onTextChanged(CharSequence s, int start, int before, int count) {
						}

						@Override
						public void afterTextChanged(Editable s) {
							// Every edit copies the text into the listener used for the search
							// action; clearing the box reloads the unfiltered recommendations.
							searchActionListener.searchText = s.toString();
							if (StringUtils.isEmptyString(s.toString())) {
								reloadRecommendNotices();
							}
						}
					});

					headViewPager = (ViewPager) convertView.findViewById(R.id.adopt_head_viewPager);
					holder.headPager = headViewPager;
					headViewPager.setAdapter(bannerAdapter);
					// Keeps the scroll handler's page in step with the pager: a selected page is
					// reported with MSG_SET_PAGE, dragging cancels the queued auto-scroll, and
					// returning to idle schedules the next one in SCROLL_DELAY_MS.
					headViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
						@Override
						public void onPageSelected(int position) {
							autoScrollHandler.sendMessage(autoScrollHandler.obtainMessage(
									AutoScrollHandler.MSG_SET_PAGE, position, 0));
						}

						@Override
						public void onPageScrolled(int position, float positionOffset,
												   int positionOffsetPixels) {
						}

						@Override
						public void onPageScrollStateChanged(int state) {
							switch (state) {
								case ViewPager.SCROLL_STATE_DRAGGING:
									autoScrollHandler.removeMessages(AutoScrollHandler.MSG_SCROLL);
									break;
								case ViewPager.SCROLL_STATE_IDLE:
									autoScrollHandler
											.sendEmptyMessageDelayed(AutoScrollHandler.MSG_SCROLL,
													AutoScrollHandler.SCROLL_DELAY_MS);
									break;
							}
						}
					});
					// Starts the auto-scroll chain when the head row is first inflated; binding a
					// recycled head row does not schedule a new one here.
					autoScrollHandler.sendEmptyMessageDelayed(AutoScrollHandler.MSG_SCROLL,
							AutoScrollHandler.SCROLL_DELAY_MS);
				} else {
					convertView = layoutInflater.inflate(R.layout.layout_add_alert_item, null);
					holder.picView = (SelectableRoundedImageView) convertView.findViewById(R.id.addAlerItemIv);
					holder.joinedSignView = (TextView) convertView.findViewById(R.id.adoptJoinedSign);
					holder.mainDespView = (TextView) convertView.findViewById(R.id.mainDespTv);
					holder.subDespView = (TextView) convertView.findViewById(R.id.subDespTv);
					holder.joinCountView = (TextView) convertView.findViewById(R.id.joinCountTv);
					holder.cycleView = (TextView) convertView.findViewById(R.id.cycleInDays);
				}
				convertView.setTag(holder);
			} else {
				holder = (ListItemHolder) convertView.getTag();
			}
			switch (typeFlag) {
				case 0:
					// Each bind of the head row records it in headView and checks the first-use
					// guide, which shows at most once because the guide is marked as shown.
					headView = convertView;
					showGuideIfNeeded();
					break;
				case 1:
					template = getItemTemplate(position);
					// 绑定信息
					holder.mainDespView.setText(template.getNoticeName());
					holder.subDespView.setText(template.getDesc());
					String picUrlSnapshot = String.format(CommConstants.imageUrl640Format,
							template.getAndRecommandPic());

					// The image view's tag holds the URL of the last completed load. A load starts
					// only when the tag is missing or differs, and the tag is cleared first so a
					// half-finished earlier URL is not taken as done.
					if (holder.picView.getTag() == null
							|| !holder.picView.getTag().toString().equals(picUrlSnapshot)) {
						holder.picView.setTag(null);
						imageLoader
								.displayImage(picUrlSnapshot, holder.picView, imageLoadingListener);
					}

					if (template.getIsJoined().equals("Y")) {
						holder.joinedSignView.setVisibility(View.VISIBLE);
					} else {
						holder.joinedSignView.setVisibility(View.GONE);
					}
					holder.joinCountView.setText(String.format(getString(R.string.join_count),
							template.getFollowNum()));
					// A cycle of 0 shows the no-period text; any other value is formatted into the
					// cycle-in-days string.
					holder.cycleView.setText(template.getCycleInDays() == 0 ? getString(R.string.no_period)
							: String.format(getString(R.string.cycle_in_days),
							template.getCycleInDays()));
					break;
				default:
					break;
			}

			return convertView;
		}

		/**
		 * Shared load listener; only the completion callback acts, storing the loaded URI as the
		 * view tag so the next bind with the same URL skips reloading. A failed load leaves the
		 * tag empty, so the next bind retries.
		 */
		public ImageLoadingListener imageLoadingListener = new ImageLoadingListener() {
			@Override
			public void onLoadingStarted(String imageUri, View view) {
			}

			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

			}

			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				if (view.getTag() == null || !view.getTag().toString().equals(imageUri)) {
					view.setTag(imageUri);
				}
			}

			@Override
			public void onLoadingCancelled(String imageUri, View view) {
			}
		};

		class ListItemHolder {
			SelectableRoundedImageView picView;
			TextView joinedSignView;
			TextView mainDespView;
			TextView subDespView;
			TextView joinCountView;
			TextView cycleView;
			ViewPager headPager;
			EditText searchBox;
		}
	}

	/**
	 * Drives the banner auto-scroll. It holds the fragment weakly so that queued delayed messages
	 * do not keep it reachable; once the fragment is collected, every message is ignored.
	 */
	static class AutoScrollHandler extends Handler {
		protected static final int MSG_SCROLL = 0x01;
		protected static final int MSG_PAGE_CHANGED = 0x02;
		protected static final int MSG_RESUME = 0X03;
		protected static final int MSG_SET_PAGE = 0X04;
		protected static final long SCROLL_DELAY_MS = 3000;
		private int currentPage = 0;

		private WeakReference<Fragment> fragmentRef;

		protected AutoScrollHandler(WeakReference<Fragment> ref) {
			this.fragmentRef = ref;
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			AdoptFragment fragment = (AdoptFragment) fragmentRef.get();
			if (fragment == null) {
				return;
			}

			// 先移除已排队的滚动消息，避免重复滚动
			if (fragment.autoScrollHandler.hasMessages(MSG_SCROLL)) {
				fragment.autoScrollHandler.removeMessages(MSG_SCROLL);
			}
			// The removal above runs for every message type, so MSG_SET_PAGE and MSG_PAGE_CHANGED
			// also cancel a queued scroll; a new one is scheduled when the pager reports idle or
			// by MSG_RESUME.
			switch (msg.what) {
				case MSG_SCROLL:
					int pageCount = fragment.bannerAdapter.getCount();
					// Advances one page and wraps; with 4 pages, page 3 becomes 0. With no pages
					// it stays at 0.
					currentPage = pageCount > 0 ? (currentPage + 1) % pageCount : 0;
					fragment.headViewPager.setCurrentItem(currentPage);
					fragment.autoScrollHandler.sendEmptyMessageDelayed(AutoScrollHandler.MSG_SCROLL,
							AutoScrollHandler.SCROLL_DELAY_MS);
					break;
				case MSG_PAGE_CHANGED:
					break;
				case MSG_RESUME:
					fragment.autoScrollHandler.sendEmptyMessageDelayed(MSG_SCROLL,
							AutoScrollHandler.SCROLL_DELAY_MS);
					break;
				case MSG_SET_PAGE:
					// arg1 carries the page the user landed on, so the next auto-scroll continues
					// from there.
					currentPage = msg.arg1;
					break;
			}
		}
	}

	String searchKeyword = null;
	private ViewPager headViewPager;
	boolean forceRefresh = false;
	/**
	 * Field initializers run at construction, so this handler, searchActionListener and
	 * bannerAdapter exist before any lifecycle callback uses them.
	 */
	AutoScrollHandler autoScrollHandler = new AutoScrollHandler(new WeakReference<Fragment>(this));

	/**
	 * Posts the recommend query with the current keyword, which may be null, and the current dog
	 * id; results arrive in recommendHandler.
	 */
	public void loadRecommendNotices() {
		String url = CommConstants.recommendNoticeUrl;
		RequestParams params = CommParamsCreateUtil.dogQueryParams(searchKeyword, Session.getInstance().getCurDogId());
		HttpUtil.post(url, params, recommendHandler);
		// Invalidating the menu makes onCreateOptionsMenu check the member id again.
		activity.supportInvalidateOptionsMenu();
	}

	/**
	 * Same request as loadRecommendNotices, but the keyword is cleared first, so the query is sent
	 * without a search keyword, and forceRefresh is set.
	 */
	public void reloadRecommendNotices() {
		searchKeyword = null;
		String url = CommConstants.recommendNoticeUrl;
		RequestParams params = CommParamsCreateUtil.dogQueryParams(searchKeyword, Session.getInstance().getCurDogId());
		forceRefresh = true;
		HttpUtil.post(url, params, recommendHandler);
		activity.supportInvalidateOptionsMenu();
	}

	/**
	 * Shows the one-time usage toast for the recommend list.
	 */
	private void showGuideIfNeeded() {
		if (GuideStore.getInstance(activity).shouldShowGuide("recommendListGuide")) {
			// The guide is marked as shown before the toast is queued, so repeated binds or
			// responses cannot show it twice.
			GuideStore.getInstance(activity).markGuideShown("recommendListGuide");
			new Thread(new Runnable() {
				@Override
				public void run() {
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(activity, "点击会显示社团的详细信息，如果喜欢，点击“加入社团”自动加入.",
									Toast.LENGTH_LONG).show();
						}
					});
				}
			}).start();
		}
	}

	/**
	 * Handles the keyboard search action by opening MyOwnAdoptActivity in search mode (type 3)
	 * with the text most recently copied from the search box.
	 */
	class SearchActionListener implements TextView.OnEditorActionListener {
		String searchText;

		public SearchActionListener() {
		}

		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			boolean handled = false;
			// Only the search action is consumed; returning false for other actions keeps the
			// editor's default handling.
			if (actionId == EditorInfo.IME_ACTION_SEARCH) {
				Intent intent = new Intent(activity, MyOwnAdoptActivity.class);
				intent.putExtra("TYPE_MYOWNADOPT", 3);
				intent.putExtra("searchContent", searchText);
				startActivityForResult(intent, REQUEST_SEARCH);
				handled = true;
			}
			return handled;
		}
	}
    SearchActionListener searchActionListener = new SearchActionListener();
	EditText searchEditText;
	/**
	 * Banner pager over all templates; its pages open the same detail or add activities as the
	 * list rows, passing the negated page index.
	 */
	private PagerAdapter bannerAdapter = new PagerAdapter() {
		// Page views cached by position; destroyItem only detaches them, so a position that comes
		// back reuses its view.
		private List<View> viewContainter = new ArrayList<View>();
		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public int getCount() {
			return templates.size();
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes notifyDataSetChanged rebuild every page, so a reloaded list
			// never leaves stale pages showing.
			return POSITION_NONE;
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			View view = null;
			// A cached view keeps the click listener made for the same position, so only its title
			// needs updating; the listener reads templates[position] at click time.
			if (viewContainter.size() > position) {
				view = viewContainter.get(position);
				((TextView) view.findViewById(R.id.input_text)).setText(templates.get(position).getNoticeName());
			}else {
				view = layoutInflater.inflate(R.layout.layout_viewpage_item, null);
				CardView template_container = (CardView) view.findViewById(R.id.template_container);
				viewContainter.add(view);
				TextView input_text = (TextView) view.findViewById(R.id.input_text);
				input_text.setText(templates.get(position).getNoticeName());

				template_container.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						int temlId;
						String participateId;
						String captialPic;
						MAlertTemplate clickedAlert = templates.get(position);
						temlId = Integer.parseInt(clickedAlert.getId());
						captialPic = clickedAlert.getAndRecommandPic();
						participateId = clickedAlert.getParticipateId();

						// 1. 判断已否加入
						// 1.1如果加入了
						if (clickedAlert.getIsJoined().equals("Y")) {
							Intent intent = new Intent(activity, GrounpShowActivity.class);
							// The negated index tells onActivityResult the click came from the
							// banner; page 3 sends -3, which maps back to templates[3].
							intent.putExtra("NOWITEM_POSITION", -position);
							intent.putExtra("template", temlId);
							intent.putExtra("PARTICIPATEID", participateId);
							intent.putExtra("captialPic", captialPic);
							startActivityForResult(intent, REQUEST_JOIN);
						}// 1.2 没有加入
						else {
							Intent intent = new Intent(activity, AddAlertActivity.class);
							intent.putExtra("NOWITEM_POSITION", -position);
							intent.putExtra("template", temlId);
							intent.putExtra("captialPic", captialPic);
							startActivityForResult(intent, REQUEST_JOIN);
						}
					}
				});
			}
			container.addView(view);

			return view;
		}
	};
}
