/*
 * Shows the members who praised an item as a list of avatars and names, and opens a member's
 * personal page on tap. Members come either from a JSON list in the EXTRA_DATA extra, which turns
 * paging off, or from the server by the id extra, one page at a time. nextCursor drives paging:
 * "original" asks for the first page, a server-supplied string asks for the next one, and null or
 * empty means there are no more pages. isLoading keeps scroll events from starting a second
 * request while one is still running.
 */
package com.ixrotra.attendantfdog.module.video.activity;

import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dortaza.wick.tools.StringUtils;
import com.dortaza.wick.ui.view.RefreshListView;
import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.app.BaseCustomTouchActionbarActivity;
import com.ixrotra.attendantfdog.comm.RetrofitAndOKHttpManager;
import com.ixrotra.attendantfdog.module.personal.view.PersonalActivity;
import com.ixrotra.attendantfdog.module.socialnetwork.utils.UserUtils;
import com.ixrotra.attendantfdog.module.video.bean.MPraiseListResponse;
import com.ixrotra.attendantfdog.session.Session;
import com.ixrotra.attendantfdog.ui.bean.MMemberModel;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

public class NewPraiseListActivity extends BaseCustomTouchActionbarActivity implements AdapterView.OnItemClickListener {

	public static final String EXTRA_DATA = "data";
	public static final String EXTRA_ID = "id";
	private RetrofitAndOKHttpManager httpManager = RetrofitAndOKHttpManager.getInstance();
	/**
	 * Marker for the first request; after each successful response it is replaced by the server's
	 * next-page string.
	 */
	private String nextCursor = "original";
	private ArrayAdapter<MMemberModel> praiseAdapter;
	private String praiseJson;
	private List<MMemberModel> praiseMembers;
	private String targetId;
	private boolean isLoading = false;
	private Call<MPraiseListResponse> praiseCall;

	@Override
	protected void initData() {
		super.initData();
		praiseJson = getIntent().getStringExtra(EXTRA_DATA);
		if (StringUtils.isEmptyString(praiseJson)) {
			targetId = getIntent().getStringExtra("id");
			loadPraiseList();
			praiseMembers = new ArrayList<>();
		} else {
			praiseMembers = (List<MMemberModel>) gson.fromJson(praiseJson, new TypeToken<List<MMemberModel>>() {
			}.getType());
			// Passed-in data is treated as complete, so clearing the cursor keeps loadPraiseList
			// from fetching.
			nextCursor = null;
		}
		// The resource id of 0 is never used, because getView inflates its own row layout.
		praiseAdapter = new ArrayAdapter<MMemberModel>(getApplicationContext(), 0, praiseMembers) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				ViewHolder holder = null;
				// Rows are recycled. A new row inflates the layout and keeps its views in a
				// ViewHolder tag, and a reused row reads that holder back instead of searching for
				// its views again.
				if (convertView == null) {
					holder = new ViewHolder();
					convertView = layoutInflater.inflate(R.layout.row_praise_list, null);
					holder.avatar = (ImageView) convertView.findViewById(R.id.avatar);
					holder.name = (TextView) convertView.findViewById(R.id.name);
					convertView.setTag(holder);
				} else {
					holder = (ViewHolder) convertView.getTag();
				}
				MMemberModel model = getItem(position);
				UserUtils.setUserAvatarAndName(getApplicationContext(), model.getMemberId(), model.getAvatar(), model.getNickname(), holder.avatar, holder.name);
				// Stores the row position on the avatar under tag_first.
				holder.avatar.setTag(R.id.tag_first, position);
				return convertView;
			}
		};
	}

	public void loadPraiseList() {
		// Returns early when paging has ended or a request is already running.
		if (StringUtils.isEmptyString(nextCursor) || isLoading) {
			return;
		}

		if (nextCursor.equals("original")) {
			praiseCall = httpManager.httpService.getPraiseList(targetId);
			isLoading = true;
		} else {
			praiseCall = httpManager.httpService.getMorePraiseList(targetId, nextCursor);
			isLoading = true;
		}
		praiseCall.enqueue(new Callback<MPraiseListResponse>() {
			@Override
			public void onResponse(Response<MPraiseListResponse> response, Retrofit retrofit) {
				// Only a body with return code "000" changes the list. Any other response, or a
				// failure, just clears isLoading and leaves nextCursor unchanged, so the same page
				// is requested again on the next scroll.
				if (response.body() != null && response.body().getReturnCode().equals("000")) {
					// The first page replaces whatever the adapter holds, and later pages are
					// appended.
					if (nextCursor.equals("original")) {
						praiseAdapter.clear();
						praiseAdapter.addAll(response.body().getData().getPraiseList());
					} else {
						praiseAdapter.addAll(response.body().getData().getPraiseList());
					}
					// A null or empty next string from the server ends paging.
					nextCursor = response.body().getData().getNextStr();
					praiseAdapter.notifyDataSetChanged();
				}
				isLoading = false;
			}

			@Override
			public void onFailure(Throwable t) {
				isLoading = false;
			}
		});

	}

	@Override
	protected void initView() {
		super.initView();
		showBackButton(true);
		ListView listview = (ListView) findViewById(R.id.listView);
		listview.setAdapter(praiseAdapter);
		listview.setOnScrollListener(new RefreshListView.OnXScrollListener() {
			@Override
			public void onXScrolling(View view) {

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// Loads more when the last visible row reaches the second-to-last item and the
				// list is longer than the screen. Example: with 20 items, first visible 10 and 9
				// visible, 19 >= 19, so a load starts; if all 8 items fit on screen, nothing
				// loads.
				if (firstVisibleItem + visibleItemCount >= totalItemCount - 1 && totalItemCount > visibleItemCount) {
					loadPraiseList();
				}
			}

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}
		});
		listview.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Looks up the tapped member in the adapter and opens their personal page, with the
		// logged-in member passed as the visitor.
		MMemberModel model = praiseAdapter.getItem(position);
		Intent i = new Intent(getApplicationContext(), PersonalActivity.class);
		i.putExtra("ownerMemberId", model.getMemberId());
		i.putExtra("visiterMemberId", Session.getInstance().getMemberId2());
		startActivity(i);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_praise_listview;
	}

	private class ViewHolder {
        ImageView avatar;
        TextView name;
    }

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// The home button closes the screen; the switch then falls through to default, and the
		// superclass still handles the item.
		case android.R.id.home:
			finish();
		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}

}
