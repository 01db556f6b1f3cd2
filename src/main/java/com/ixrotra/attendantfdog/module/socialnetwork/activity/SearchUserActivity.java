/*
 * Lets the user look up other users by keyword from a search box in the action bar, showing
 * matches in a list that loads further pages when pulled up from the bottom. Each text change
 * calls search, which keeps the current keyword and a paging cursor in the activity's fields and
 * posts both to the user query endpoint. Replies go through a per-request wrapper that drops
 * replies for an outdated keyword; the shared handler appends matches to the adapter and stores
 * the next cursor. Tapping a row either opens that user's personal page or, for someone not
 * registered, opens an SMS invitation.
 */
package com.ixrotra.attendantfdog.module.socialnetwork.activity;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SearchView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.dortaza.wick.tools.StringUtils;
import com.dortaza.wick.ui.tools.WickToastUtil;
import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.app.BaseCustomTouchActionbarActivity;
import com.ixrotra.attendantfdog.comm.CommConstants;
import com.ixrotra.attendantfdog.comm.CommParamsCreateUtil;
import com.ixrotra.attendantfdog.comm.HttpUtil;
import com.ixrotra.attendantfdog.comm.UMShareUtil;
import com.ixrotra.attendantfdog.module.personal.view.PersonalActivity;
import com.ixrotra.attendantfdog.module.socialnetwork.adapter.SearchUserAdapter;
import com.ixrotra.attendantfdog.module.socialnetwork.entity.MPhoneContact;
import com.ixrotra.attendantfdog.module.socialnetwork.entity.MSearchUserResp;
import com.ixrotra.attendantfdog.session.Session;
import com.ixrotra.attendantfdog.utils.tools.CtmJsonHttpRespHandler;
import com.umeng.socialize.bean.SHARE_MEDIA;

import cz.msebera.android.httpclient.Header;

import java.util.List;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;

import org.json.JSONObject;

/**
 * 搜索用户
 * 1.搜索
 * 2.直接搜索
 * 3.点击返回
 */
public class SearchUserActivity extends BaseCustomTouchActionbarActivity implements AdapterView.OnItemClickListener {

    private SearchView searchView;
    private static final String INITIAL_CURSOR = "original";
    /**
     * Paging state shared by search and the response handler: reset to INITIAL_CURSOR whenever the
     * keyword changes, then replaced by each successful reply's next string; an empty value means
     * no further pages.
     */
    private String nextCursor = INITIAL_CURSOR;// 游标,第一次请求传"original",请求回应成功后随着消息更新更新
    /**
     * Keyword of the current result list; search compares incoming text with it to decide between
     * loading the next page and starting over.
     */
    private String keyword = "";
    private ImageView noResultImage;
    private SearchUserAdapter adapter;
    private PullToRefreshListView resultList;

    private ScheduledExecutorService scheduler = new ScheduledThreadPoolExecutor(10);

    /**
     * Shared reply handler; the wrapper built by handlerFor forwards replies to it only when they
     * still match the current keyword.
     */
    private CtmJsonHttpRespHandler responseHandler = new CtmJsonHttpRespHandler(this) {

        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            resultList.onRefreshComplete();
            super.onFailure(statusCode, headers, responseString, throwable);
            WickToastUtil.customToast(SearchUserActivity.this, "你们家的网被汪星人偷了，等会再试试");
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
            super.onSuccess(statusCode, headers, response);
            resultList.onRefreshComplete();
            MSearchUserResp resp = gson.fromJson(response.toString(), MSearchUserResp.class);
            // Only the return code "000" changes the list or cursor; any other code still ends the
            // refresh indicator but leaves the list and cursor as they are.
            if ("000".equals(resp.getReturnCode())) {
                setContactHeaders(resp.getRegistedMemberList());
                adapter.addContacts(resp.getRegistedMemberList());
                adapter.notifyDataSetChanged();
                // nextCursor still holds the cursor this request was sent with, because it is
                // updated only below, so the image shows just when the first page is empty.
                // Example: "ab" sent with "original" returns 0 members, so the image shows; a
                // later page of 0 members hides it.
                if (resp.getRegistedMemberList().size() == 0 && INITIAL_CURSOR.equals(nextCursor)) {
                    noResultImage.setVisibility(View.VISIBLE);
                } else {
                    noResultImage.setVisibility(View.GONE);
                }
                nextCursor = resp.getNextStr();
            }
        }
    };

    /**
     * Binds each request to the keyword it was sent for. Example: a slow reply for "a" arriving
     * after the user has typed "ab" goes to the base handler only, so it never appends stale rows
     * or moves the cursor.
     */
    private CtmJsonHttpRespHandler handlerFor(final String requestKeyword) {
        return new CtmJsonHttpRespHandler(this) {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                if (requestKeyword.equals(SearchUserActivity.this.keyword)) {
                    responseHandler.onFailure(statusCode, headers, responseString, throwable);
                } else {
                    super.onFailure(statusCode, headers, responseString, throwable);
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                if (requestKeyword.equals(SearchUserActivity.this.keyword)) {
                    responseHandler.onSuccess(statusCode, headers, response);
                } else {
                    super.onSuccess(statusCode, headers, response);
                }
            }
        };
    }

    /**
     * Sets each contact's group header before the rows reach the adapter: friends go under the
     * contact string, everyone else under the prepare-add string.
     */
    private void setContactHeaders(List<MPhoneContact> contacts) {
        for (MPhoneContact contact : contacts) {
            contact.setHeader(contact.isFriend() ? getString(R.string.contact) : getString(R.string.prepare_add));
        }
    }

    @Override
    protected void initData() {
        super.initData();
        // initView hands this adapter to the list, so it has to exist by then.
        adapter = new SearchUserAdapter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search_user;
    }

    @Override
    protected void initView() {
        super.initView();

        showBackButton(true);

        noResultImage = (ImageView) findViewById(R.id.no_resultIv);

        resultList = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
        // Pulling only from the bottom serves as "load more": the listener searches the stored
        // keyword again, so search keeps the cursor and asks for the next page.
        resultList.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        resultList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                search(keyword);
            }
        });
        resultList.setOnItemClickListener(this);
        resultList.setAdapter(adapter);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_search_result, menu);

        final MenuItem item = menu.findItem(R.id.search_view);
        if (item != null) {
            // Neither an absent item nor an absent action view is treated as an error; the block
            // below is skipped and the screen simply has no search box.
            searchView = (SearchView) MenuItemCompat.getActionView(item);
        }

        if (searchView != null) {
            SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
            searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

                @Override
                public boolean onQueryTextSubmit(String query) {
                    return false;
                }

                @Override
                public boolean onQueryTextChange(String keyword) {
                    // Clearing the text clears the list, the stored keyword and the cursor.
                    if (StringUtils.isEmptyString(keyword)) {
                        search(keyword);
                    } else {
                        search(keyword);
                    }
                    return false;
                }
            });
            // Starts the box with an empty query.
            searchView.setQuery("", true);


            // The search view opens expanded at once, and collapsing it closes the activity, so
            // leaving the search box leaves the screen.
            MenuItemCompat.expandActionView(item);
            MenuItemCompat.setOnActionExpandListener(item, new MenuItemCompat.OnActionExpandListener() {
                @Override
                public boolean onMenuItemActionCollapse(MenuItem menuItem) {
                    finish();
                    return true;
                }

                @Override
                public boolean onMenuItemActionExpand(MenuItem menuItem) {
                    return false;
                }
            });

        }


        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Drops focus and hides the soft keyboard when the user comes back to this screen.
        if (searchView != null) {
            searchView.clearFocus();
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(searchView.getWindowToken(), 0);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // 去掉edittext焦点以隐藏输入法
        searchView.clearFocus();
        // Same keyboard hiding as onRestart, but here searchView is used without a null check, so
        // the menu has to have been created first.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(searchView.getWindowToken(), 0);
    }

    private void handleSearchIntent(Intent intent) {
        if (intent == null) {
            return;
        }

        String action = intent.getAction();
        if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
            String query = intent.getStringExtra(SearchManager.QUERY);
            keyword = query;
        }
    }

    private void search(String keyword) {
        // Ends paging: when the server has returned an empty cursor and the same non-empty keyword
        // comes in again (as from pull-to-load), no request is sent; the user sees a no-content
        // toast and the refresh indicator stops.
        if (StringUtils.isEmptyString(nextCursor) && !StringUtils.isEmptyString(keyword) && keyword.equals(this.keyword)) {
            WickToastUtil.customToast(this, R.string.no_content);
            resultList.onRefreshComplete();
            return;
        }

        if (!StringUtils.isEmptyString(keyword)) {
            // 关键字变了，清空列表并重置游标
            if (!keyword.equals(this.keyword)) {
                adapter.clear();
                this.keyword = keyword;
                nextCursor = INITIAL_CURSOR;
            }
            // Always sends the stored keyword and cursor. Example: typing "ab" after "a" clears
            // the list and resets the cursor to "original" before this post, while a pull with
            // "ab" unchanged sends the cursor from the last reply.
            HttpUtil.post(CommConstants.queryUserUrl,
                    CommParamsCreateUtil.searchParams(this.keyword, nextCursor),
                    handlerFor(this.keyword));
        } else {
            // An empty keyword sends nothing and empties the list, resetting keyword and cursor so
            // the next text starts from the first page.
            adapter.clear();
            nextCursor = INITIAL_CURSOR;
            this.keyword = keyword;
            resultList.onRefreshComplete();
        }
    }

    /**
     * Runnable form of the same search: an empty cursor clears the list with a no-content toast, a
     * changed keyword clears the list, and the post goes straight to the shared handler without
     * the keyword check from handlerFor and without resetting the cursor.
     */
    class SearchTipThread implements Runnable {

        String keyword;

        public SearchTipThread(String keyword) {
            super();
            this.keyword = keyword;
        }

        @Override
        public void run() {
            if (StringUtils.isEmptyString(nextCursor)) {
                WickToastUtil.customToast(SearchUserActivity.this, R.string.no_content);
                resultList.onRefreshComplete();
                adapter.clear();
                return;
            }

            // 关键字变了，清空列表
            if (!keyword.equals(SearchUserActivity.this.keyword)) {
                adapter.clear();
                SearchUserActivity.this.keyword = keyword;
            }

            HttpUtil.post(CommConstants.queryUserUrl,
                    CommParamsCreateUtil.searchParams(SearchUserActivity.this.keyword, nextCursor),
                    responseHandler);
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 跳转到个人主页，显示个人信息
        MPhoneContact contact = adapter.getItem(position - 1);
        // 是否注册过,注册过的，进入个人中心，没有注册过的，发送短信邀请
        if (StringUtils.isEmptyString(contact.getUser())) {
            // A contact with no user value has not registered, so an invitation is shared through
            // SMS instead of opening a profile.
            UMShareUtil.getInstance().shareToPlatform(SearchUserActivity.this, contact.toShareInfo(getApplicationContext()), SHARE_MEDIA.SMS);
        } else {
            Intent intent = new Intent(getApplicationContext(), PersonalActivity.class);
            // The personal page receives both ids: whose page it is and the member who is viewing
            // it.
            intent.putExtra("ownerMemberId", contact.getMemberId());
            intent.putExtra("visiterMemberId", Session.getInstance().getMemberId2());
            startActivity(intent);
        }
    }
}
