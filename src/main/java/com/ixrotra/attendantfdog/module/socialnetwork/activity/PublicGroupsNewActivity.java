/*
 * Shows a pull-to-refresh list of public chat groups that the server returns a page at a time, one
 * cursor per page. initData creates the shared groups list and its adapter, and initView attaches
 * that adapter to the list, so initData has to run first. loadGroups posts the current nextCursor,
 * and responseHandler merges the reply into groups, stores the next cursor and refreshes the
 * adapter. Pulling at the bottom of the list loads the next page, onRestart reloads from the first
 * page, and tapping a row opens GroupSimpleDetailActivity.
 */
package com.ixrotra.attendantfdog.module.socialnetwork.activity;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dortaza.wick.tools.StringUtils;
import com.dortaza.wick.ui.tools.WickToastUtil;
import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.app.BaseCustomTouchActionbarActivity;
import com.ixrotra.attendantfdog.comm.CommConstants;
import com.ixrotra.attendantfdog.comm.CommParamsCreateUtil;
import com.ixrotra.attendantfdog.comm.HttpUtil;
import com.ixrotra.attendantfdog.module.socialnetwork.entity.MLoadPubGroupResp;
import com.ixrotra.attendantfdog.module.socialnetwork.entity.MPubGroup;
import com.ixrotra.attendantfdog.utils.ImageLoaderHelper;
import com.ixrotra.attendantfdog.utils.tools.CtmJsonHttpRespHandler;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.extras.SoundPullEventListener;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class PublicGroupsNewActivity extends BaseCustomTouchActionbarActivity implements AdapterView.OnItemClickListener {
    private PullToRefreshListView listView;

    /**
     * Backing list shared with the adapter; the response handler changes it in place and then
     * calls notifyDataSetChanged.
     */
    private List<MPubGroup> groups;
    private GroupsAdapter adapter;
    private ProgressBar progressBar;
    private int pageNumber;

    /**
     * Marks a request for the first page; while nextCursor equals it, a successful reply replaces
     * the list instead of extending it.
     */
    public static final String ORIGINAL_CURSOR = "original";

    /**
     * Cursor sent with the next request; an empty value means there are no more pages.
     */
    private String nextCursor = ORIGINAL_CURSOR;

    @Override
    protected void onRestart() {
        super.onRestart();
        // Resetting the cursor makes the following reply clear the list and rebuild it from the
        // first page.
        nextCursor = ORIGINAL_CURSOR;
        loadGroups();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            case android.R.id.home:
                finish();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void initData() {
        super.initData();

        groups = new ArrayList<MPubGroup>();
        adapter = new GroupsAdapter(this, 1, groups);

    }

    @Override
    protected void initView() {
        super.initView();

        showBackButton(true);

        listView = (PullToRefreshListView) findViewById(R.id.pullToRefreshListView);
        listView.setAdapter(adapter);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);

        // Only pulling past the last row triggers onRefresh, so a pull works as a "load more"
        // request.
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        listView.setOnItemClickListener(this);

        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Loads only when the list has rows and a cursor remains; otherwise it shows a
                // toast and ends the refresh so the pull indicator doesn't stay open.
                if (listView.getRefreshableView().getCount() != 0 && !StringUtils.isEmptyString(nextCursor)) {
                    loadGroups();
                }else{
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            WickToastUtil.customToast(PublicGroupsNewActivity.this, R.string.no_content);
                            listView.onRefreshComplete();
                        }
                    });
                }
            }
        });

        listView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
            }
        });

        SoundPullEventListener<ListView> soundListener = new SoundPullEventListener<ListView>(this);
        listView.setOnPullEventListener(soundListener);
        loadGroups();

        // Replaces the listener set above; the list's header shifts positions by one
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list's first position is taken by the header, so tapping the first group
                // arrives as position 1 and reads adapter index 0.
                MPubGroup mPubGroup = adapter.getItem(position - 1);
                Intent intent = new Intent(PublicGroupsNewActivity.this, GroupSimpleDetailActivity.class);
                intent.putExtra("group_name", mPubGroup.getGroupName());
                intent.putExtra("group_id", mPubGroup.getGroupId());
                startActivity(intent);
            }
        });
    }

    public void search(View view){
        // Starts another instance of this same activity.
        startActivity(new Intent(this, PublicGroupsNewActivity.class));
    }

    /**
     * No request is sent and no spinner is shown; the reply is handled asynchronously by
     * responseHandler.
     */
    private void loadGroups(){
        if (StringUtils.isEmptyString(nextCursor)) {
            WickToastUtil.customToast(this, R.string.no_content);
        } else {
            HttpUtil.post(CommConstants.chatGroupsUrl, CommParamsCreateUtil.nextPageOnlyParams(nextCursor), responseHandler);
        }
    }

    public void back(View view) {
        finish();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Passes the adapter item at the unshifted position under the "groupinfo" extra.
        startActivity(new Intent(this, GroupSimpleDetailActivity.class).putExtra("groupinfo", adapter.getItem(position)));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_public_groups_new;
    }

    /**
     * Supplies its own row layout in getView, so the resource value 1 given to the superclass
     * isn't used for rows.
     */
    private class GroupsAdapter extends ArrayAdapter<MPubGroup> {

        private LayoutInflater inflater;

        public GroupsAdapter(Context context, int resource, List<MPubGroup> objects) {
            super(context, resource, objects);
            inflater = LayoutInflater.from(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A new row is inflated once and its child views are cached in a ViewHolder tag;
            // recycled rows reuse that holder and skip findViewById.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.row_group, null);

                holder.avatarView = (ImageView) convertView.findViewById(R.id.avatar);
                holder.nameView = (TextView) convertView.findViewById(R.id.name);
                holder.addedIcon = (ImageView) convertView.findViewById(R.id.addedIv);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // The avatar URL is built by formatting the group id into chatGroupImageFormat.
            String url = String.format(CommConstants.chatGroupImageFormat, getItem(position).getGroupId());
            ImageLoaderHelper.getInstance().displayImageWithDefaults(url, holder.avatarView);
            holder.nameView.setText(getItem(position).getGroupName());

            // Both branches set visibility because a recycled row still shows the previous group's
            // icon state.
            if (getItem(position).isMember()) {
                holder.addedIcon.setVisibility(View.VISIBLE);
            } else {
                holder.addedIcon.setVisibility(View.GONE);
            }
            return convertView;
        }


    }

    class ViewHolder {
        ImageView avatarView;
        TextView nameView;
        ImageView addedIcon;
    }

    /**
     * Both failure overloads only end the refresh and hide the progress bar, leaving groups and
     * nextCursor unchanged, so the next pull retries the same page.
     */
    private CtmJsonHttpRespHandler responseHandler = new CtmJsonHttpRespHandler(this) {
        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            super.onFailure(statusCode, headers, responseString, throwable);
            listView.onRefreshComplete();
            progressBar.setVisibility(View.GONE);
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
            super.onFailure(statusCode, headers, throwable, errorResponse);
            listView.onRefreshComplete();
            progressBar.setVisibility(View.GONE);
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
            super.onSuccess(statusCode, headers, response);
            listView.onRefreshComplete();

            MLoadPubGroupResp resp = gson.fromJson(response.toString(), MLoadPubGroupResp.class);
            // Any return code other than "000" returns early, leaving the list, the cursor and the
            // progress bar as they were.
            if (!"000".equals(resp.getReturnCode())) {
                return;
            }

            // Example: on the first load the cursor is "original", so any old rows are dropped;
            // later pages carry a server cursor and are added to the existing rows.
            if (ORIGINAL_CURSOR.equals(nextCursor)) {
                groups.clear();
            }
            if (resp.getHotGroups() != null && resp.getHotGroups().size() > 0) {
                // Hot groups go to the front and new groups to the end: with rows [A, B], hot [H]
                // and new [N] on a later page, the list becomes [H, A, B, N].
                groups.addAll(0, resp.getHotGroups());
            }
            if (resp.getNewGroups() != null && resp.getNewGroups().size() > 0) {
                groups.addAll(resp.getNewGroups());
            }

            // If the server returns an empty cursor, loadGroups and onRefresh stop requesting
            // further pages.
            nextCursor = resp.getNextStr();
            adapter.notifyDataSetChanged();
            progressBar.setVisibility(View.GONE);
        }
    };

}
