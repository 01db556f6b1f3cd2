/*
 * Searches for users by keyword and shows the results in a pull-to-refresh list backed by a
 * ContactAdapter. The options menu's search view gets a QueryTextListener, and the list gets a
 * RefreshListener that fires on pulls from its bottom end. SearchTask and performSearch both send
 * the query request, and every response goes to the one shared queryHandler. The fields query and
 * searchType hold the current search; a new keyword clears the adapter before the request, so
 * results for different keywords never mix. Tapping a row invites an unregistered contact by SMS
 * or opens a non-friend's profile.
 */
package com.ixrotra.attendantfdog.socialnetwork.activity;

import android.app.SearchManager;
import android.content.Intent;
import android.support.v7.widget.SearchView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;

import com.dortaza.wick.conner.tools.CtmJsonHttpRespHandler;
import com.dortaza.wick.pulltorefreshlibrary.PullToRefreshBase;
import com.dortaza.wick.pulltorefreshlibrary.PullToRefreshListView;
import com.dortaza.wick.tools.StringUtils;
import com.dortaza.wick.ui.tools.WickToastUtil;
import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.session.UserSession;
import com.ixrotra.attendantfdog.net.ApiClient;
import com.ixrotra.attendantfdog.net.ParamsBuilder;
import com.ixrotra.attendantfdog.net.ShareHelper;
import com.ixrotra.attendantfdog.setting.activity.PersonalActivity;
import com.ixrotra.attendantfdog.socialnetwork.adapter.ContactAdapter;
import com.ixrotra.attendantfdog.socialnetwork.entity.MPhoneContact;
import com.ixrotra.attendantfdog.ui.BaseActionbarActivity;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.List;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;

public class SearchUserActivity extends BaseActionbarActivity implements AdapterView.OnItemClickListener {


    /**
     * Type sent with every query unless changed; performSearch resets to it whenever the keyword
     * changes.
     */
    private static final String DEFAULT_SEARCH_TYPE = "original";

    private SearchView searchView;

    String searchType = DEFAULT_SEARCH_TYPE;

    String query = "";

    PullToRefreshListView userList;

    ContactAdapter contactAdapter;

    private ScheduledExecutorService executor = new ScheduledThreadPoolExecutor(10);

    /**
     * A single handler instance receives the responses of every query request, whether it comes
     * from SearchTask or performSearch.
     */
    private CtmJsonHttpRespHandler queryHandler = new ServerResponseHandler(this, this);

    // Friends are grouped under "contact", everyone else under "prepare to add"
    private void applyContactHeaders(List<MPhoneContact> mPhoneContacts) {
        for (MPhoneContact mPhoneContact : mPhoneContacts) {
            mPhoneContact.setHeader(mPhoneContact.isFriend() ?
                    getString(R.string.contact) : getString(R.string.prepare_add));
        }
    }


    @Override
    protected int getLayoutResId() {
        return R.layout.activity_search_user;
    }


    @Override
    protected void initSystemServices() {
        super.initSystemServices();
        // initViews passes this adapter to the list, so it must already exist when initViews runs.
        contactAdapter = new ContactAdapter(this);
    }


    @Override
    protected void initViews() {
        super.initViews();
        initToolbar();

        userList = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
        // Only pulling at the bottom of the list fires the RefreshListener; a pull at the top does
        // nothing.
        userList.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        userList.setOnRefreshListener(new RefreshListener(this));
        userList.setOnItemClickListener(this);
        userList.setAdapter(contactAdapter);
    }

    /**
     * Runs one search for keyword, using the activity's searchType and query fields. Unlike
     * performSearch, it leaves searchType unchanged when the keyword differs.
     */
    class SearchTask implements Runnable {

        String keyword;

        public SearchTask(String keyword) {
            this.keyword = keyword;
        }

        @Override
        public void run() {
            // With no search type, no request is sent: the user sees a no_content toast, the
            // refresh spinner stops and the list is emptied.
            if (StringUtils.isEmptyString(searchType)) {
                WickToastUtil.customToast(SearchUserActivity.this, R.string.no_content);
                userList.onRefreshComplete();
                contactAdapter.clearContacts();
            } else {
                // Example: query "ann" and keyword "anna" clear the list and make query "anna";
                // running again with "anna" keeps the list and resends the same request.
                if (!keyword.equals(query)) {
                    contactAdapter.clearContacts();
                    query = keyword;
                }
                ApiClient.sendRequest("http://service.example/api/queryuser.htm", ParamsBuilder.queryUserParams(query, searchType), queryHandler);
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_search_result, menu);
        MenuItem item = menu.findItem(R.id.search_view);
        if (item != null) {
            searchView = (SearchView) item.getActionView();
        }

        if (searchView != null) {
            SearchManager searchManager = (SearchManager) getSystemService(SEARCH_SERVICE);
            // Binds the view to this activity's searchable configuration from SearchManager.
            searchView.setSearchableInfo(searchManager
                    .getSearchableInfo(getComponentName()));
            searchView
                    .setOnQueryTextListener(new QueryTextListener(this));
            // Submitting an empty query passes it to the listener; the view is then expanded and
            // focused so typing can start at once.
            searchView.setQuery("", true);
            searchView.setFocusable(true);
            searchView.setIconified(false);
            searchView.requestFocusFromTouch();
            searchView.requestFocus();
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean consumed = false;
        // The toolbar's home button closes the screen; every other item falls through to the base
        // class.
        if (item.getItemId() == android.R.id.home) {
            finish();
            consumed = true;
        }
        if (!consumed) {
            consumed = super.onOptionsItemSelected(item);
        }
        return consumed;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    /**
     * Only an ACTION_SEARCH intent changes query, using its SearchManager.QUERY extra. A null
     * intent or any other action leaves query as it was, and no request is sent here.
     */
    private void handleSearchIntent(Intent intent) {
        if (intent != null) {
            intent.getAction();
            String action = intent.getAction();
            if (Intent.ACTION_SEARCH.equals(action)) {
                query = intent.getStringExtra(SearchManager.QUERY);
            }
        }

    }

    /**
     * The parameter shadows the field, so this.query is the stored search. An empty searchType
     * stops the refresh spinner but, unlike SearchTask, keeps the current list. A new keyword
     * clears the list, stores the keyword and resets searchType to the default.
     */
    private void performSearch(String query) {
        if (StringUtils.isEmptyString(searchType)) {
            WickToastUtil.customToast(this, R.string.no_content);
            userList.onRefreshComplete();
        } else {
            if (!query.equals(SearchUserActivity.this.query)) {
                contactAdapter.clearContacts();
                this.query = query;
                searchType = DEFAULT_SEARCH_TYPE;
            }
            ApiClient.sendRequest("http://service.example/api/queryuser.htm", ParamsBuilder.queryUserParams(this.query, searchType), queryHandler);
        }

    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Click positions run one ahead of adapter indices, so position 1 is the adapter's first
        // contact.
        MPhoneContact mPhoneContact = contactAdapter.getContact(position - 1);
        // A contact with no user account gets an SMS invitation through ShareHelper. A registered
        // non-friend opens PersonalActivity with the owner and visitor member ids. Tapping a
        // friend does nothing.
        if (StringUtils.isEmptyString(mPhoneContact.getUser())) {
            ShareHelper.getInstance().share(this, mPhoneContact.toShareInfo(getApplicationContext()), SHARE_MEDIA.SMS);
        } else {
            if (!mPhoneContact.isFriend()) {
                Intent intent = new Intent(getApplicationContext(),
                        PersonalActivity.class);
                intent.putExtra("ownerMemberId", mPhoneContact.getMemberId());
                intent.putExtra("visiterMemberId", UserSession.getInstance().getMemberId());
                startActivity(intent);
            }
        }
    }
}
