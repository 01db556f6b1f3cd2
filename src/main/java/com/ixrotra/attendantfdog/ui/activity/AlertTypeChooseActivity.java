/*
 * Shows a paged list of topics from the category endpoint, filtered by two horizontal selector
 * rows (status and category) and fronted by an action-bar search box that opens
 * TopicSearchActivity. initView wires the selectors, "all" buttons and pull-up list, then calls
 * loadData for the first page. Any selection change resets nextCursor and calls loadData, whose
 * firstPageHandler replaces topicList. Pulling up calls loadMoreData, whose nextPageHandler
 * appends to topicList using the cursor the previous page returned. All three adapters read the
 * shared fields statusIndex, menuIndex and topicList, and initView relies on the adapters and
 * handlers that initData creates.
 */
package com.ixrotra.attendantfdog.ui.activity;

import android.annotation.TargetApi;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.SearchView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.dortaza.wick.ui.tools.WaitingDialogUtil;
import com.dortaza.wick.ui.tools.WickToastUtil;
import com.dortaza.wick.ui.view.MyPopupWindow;
import com.dortaza.wick.ui.view.listview.JazzyHListView;
import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.app.BaseCustomTouchActionbarActivity;
import com.ixrotra.attendantfdog.comm.CommConstants;
import com.ixrotra.attendantfdog.comm.CommParamsCreateUtil;
import com.ixrotra.attendantfdog.comm.HttpUtil;
import com.ixrotra.attendantfdog.entity.MBaseResponse;
import com.ixrotra.attendantfdog.entity.MTemplateAlert;
import com.ixrotra.attendantfdog.module.alert.entity.MAlertTemplate;
import com.ixrotra.attendantfdog.module.question.bean.MSSearchResp;
import com.ixrotra.attendantfdog.module.question.bean.MSpecialTopic;
import com.ixrotra.attendantfdog.module.question.view.SpecialTopicDetailImpActivity;
import com.ixrotra.attendantfdog.module.socialnetwork.activity.TopicSearchActivity;
import com.ixrotra.attendantfdog.session.Session;
import com.ixrotra.attendantfdog.utils.tools.CtmJsonHttpRespHandler;
import com.joooonho.SelectableRoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.shizhefei.view.indicator.Indicator;
import com.twotoasters.jazzylistview.effects.HelixEffect;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class AlertTypeChooseActivity extends BaseCustomTouchActionbarActivity implements View.OnClickListener{

    private MenuItem searchMenuItem;
    private SearchView searchView;
    /**
     * Last query submitted in the search box. It starts as null and is re-applied to the
     * SearchView each time the options menu is built.
     */
    private String searchContent;
    private PullToRefreshListView resultListView;
    /**
     * Handles a first-page response for the current filters and replaces the list contents;
     * nextPageHandler appends instead.
     */
    private CtmJsonHttpRespHandler firstPageHandler;
    private CtmJsonHttpRespHandler nextPageHandler;
    private ResultAdapter resultAdapter;
    private MyPopupWindow popupWindow;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Backing data for ResultAdapter. Only the two page handlers modify it.
     */
    private List<MSpecialTopic> topicList = new ArrayList<>();
    /**
     * Paging cursor sent with each request. Null asks for the first page. It is replaced from the
     * response only when that page actually returned items.
     */
    private String nextCursor = null;
    /**
     * Parallel to statusNames by index, and menuCodes is parallel to menuNames. The adapters count
     * rows from the name arrays while requests index the code arrays, so each pair must stay the
     * same length. Example: statusIndex 2 sends "NEW" and highlights "新出炉".
     */
    private String [] statusCodes = {"ALL","HOT","NEW","RANK"};
    private String [] menuCodes = {"ALL","YGBB","MRHL","YYMF","XWJZ","JBJK","YLSH","TSHL","YGXL"};
    private Boolean refreshing = false;
    /**
     * Defaults to 0, the "ALL" status, so the first load is unfiltered.
     */
    private int statusIndex;
    private int menuIndex = 0;
    private StatusAdapter statusAdapter;
    private MenuAdapter menuAdapter;
    private JazzyHListView statusListView;
    private JazzyHListView menuListView;
    private TextView allStatusView;
    private TextView allMenuView;
    private String[] statusNames = {"全部","最新热门","新出炉","好评榜"};
    private String[] menuNames = {"全部","养狗必备","美容护理","营养秘方","行为纠正","疾病健康","娱乐生活","特殊护理","养狗训练"};
    public static final int RESULT_CODE_DONE = 100;
    /**
     * Set as the result when the home/up button closes the screen.
     */
    public static final int RESULT_CODE_BACK = 101;

    public static final String EXTRA_NOWITEM_POSITION = "NOWITEM_POSITION";
    private ProgressBar progressBar;

    /**
     * 监听Menu创建事件，从中获得SearchView对象,获取底层的搜索服务代器的SearchableInfo
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_search_result, menu);

        searchMenuItem = menu.findItem(R.id.search_view);
        // getActionView returns null when the menu item has no action view, hence the null check
        // that follows.
        searchView = (SearchView) MenuItemCompat.getActionView(searchMenuItem);
        if(searchView != null){
            SearchManager searchManager = (SearchManager) getApplicationContext().getSystemService(Context.SEARCH_SERVICE);
            // Binds the search box to the searchable configuration declared for this activity's
            // component.
            searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String content) {

                    // Stores the query so a rebuilt menu can show it again. The waiting dialog is
                    // opened and closed around startActivity, so it only covers the launch call
                    // itself.
                    searchContent = content;
                    WaitingDialogUtil.createAndShowWaitingDialog(AlertTypeChooseActivity.this, R.string.wait_please);
                    Intent intent = new Intent(getApplicationContext(), TopicSearchActivity.class);
                    intent.putExtra("searchContent", content);
                    startActivity(intent);
                    WaitingDialogUtil.closeWaitingDialog();
                    searchView.clearFocus();
                    // Returning false lets SearchView also run its default submit handling after
                    // this listener.
                    return false;
                }

                @Override
                public boolean onQueryTextChange(String s) {
                    return false;
                }
            });
            // 展开
            MenuItemCompat.expandActionView(searchMenuItem);
            // Collapsing the search view closes the whole screen, so the user's collapse gesture
            // acts as a back action.
            MenuItemCompat.setOnActionExpandListener(searchMenuItem,new MenuItemCompat.OnActionExpandListener() {
                // 参数MenuItem是被折叠的item，这里没有使用
                @Override
                public boolean onMenuItemActionCollapse(MenuItem item) {
                    AlertTypeChooseActivity.this.finish();
                    return true;
                }
                // 展开
                @Override
                public boolean onMenuItemActionExpand(MenuItem item) {
                    return false;
                }
            });
            // Passing true asks the view to submit the stored query, which goes through
            // onQueryTextSubmit above.
            searchView.setQuery(searchContent,true);
            searchView.clearFocus();
        }

        return true;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    protected void initData() {
        super.initData();
        statusAdapter = new StatusAdapter();
        menuAdapter = new MenuAdapter();
        resultAdapter = new ResultAdapter();

        firstPageHandler = new CtmJsonHttpRespHandler(this){
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                MSSearchResp searchResp = gson.fromJson(response.toString(), MSSearchResp.class);
                // The list is cleared before the return code is checked, so an error response also
                // leaves the list empty.
                topicList.clear();
                if ("000".equals(searchResp.getReturnCode())) {
                    // An empty page shows a "no more" toast and leaves nextCursor as it was, which
                    // is null after any filter change.
                    if (searchResp.getColumnList().size()>0){
                        topicList.addAll(searchResp.getColumnList());
                        nextCursor = searchResp.getNextStr();
                    }else {
                        WickToastUtil.customToast(AlertTypeChooseActivity.this, getString(R.string.noMoreMessage));
                    }
                    // Notifies even when no items arrived, so the cleared list is redrawn. The
                    // progress bar is hidden only on a successful code.
                    resultAdapter.notifyDataSetChanged();
                    progressBar.setVisibility(View.GONE);
                } else {
                    WickToastUtil.customToast(AlertTypeChooseActivity.this, R.string.login_failure);
                }
                // Always ends the pull indicator, whatever the return code.
                resultListView.onRefreshComplete();
            }
        };

        nextPageHandler = new CtmJsonHttpRespHandler(this){
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                MSSearchResp searchResp = gson.fromJson(response.toString(), MSSearchResp.class);
                // Unlike the first-page handler, existing items are kept. The adapter is notified
                // only when new items were appended.
                if ("000".equals(searchResp.getReturnCode())) {
                    if (searchResp.getColumnList().size()>0){
                        topicList.addAll(searchResp.getColumnList());
                        // On an empty page the cursor stays unchanged, so the next pull-up repeats
                        // the same request.
                        nextCursor = searchResp.getNextStr();
                        resultAdapter.notifyDataSetChanged();
                    }else {
                        WickToastUtil.customToast(AlertTypeChooseActivity.this, getString(R.string.noMoreMessage));
                    }
                } else {
                    WickToastUtil.customToast(AlertTypeChooseActivity.this, R.string.login_failure);
                }
                resultListView.onRefreshComplete();
            }
        };
    }

    @Override
    public void onResume() {
        super.onResume();
    }
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    protected void initView() {
        super.initView();
        showBackButton(true);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        statusListView = (JazzyHListView)findViewById(R.id.statusListview);
        menuListView = (JazzyHListView)findViewById(R.id.menuListview);
        resultListView = (PullToRefreshListView)findViewById(R.id.resultListView);
        allMenuView = (TextView) findViewById(R.id.allMenu);
        allStatusView = (TextView) findViewById(R.id.allStatus);

        menuListView.setTransitionEffect(new HelixEffect());
        statusListView.setTransitionEffect(new HelixEffect());
        statusListView.setAdapter(statusAdapter);
        menuListView.setAdapter(menuAdapter);

        resultListView.setAdapter(resultAdapter);
        // Only pull-up is enabled, so onPullDownToRefresh below is never triggered. Fresh first
        // pages come from the selector taps instead.
        resultListView.setMode(PullToRefreshBase.Mode.PULL_UP_TO_REFRESH);

        allMenuView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping "all" while it is already selected does nothing, avoiding a redundant
                // reload.
                if (getMenuIndex() != 0){
                    setMenuIndex(0);
                    menuAdapter.notifyDataSetChanged();
                    // Resetting the cursor makes loadData fetch the first page for the new filter
                    // instead of continuing the old one.
                    nextCursor = null;
                    refreshing = true;
                    loadData();
                }
            }
        });

        allStatusView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getStatusIndex() != 0){
                    setStatusIndex(0);
                    statusAdapter.notifyDataSetChanged();
                    nextCursor = null;
                    refreshing = true;
                    loadData();
                }
            }
        });

        statusListView.setOnItemClickListener(new it.sephiroth.android.library.widget.AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(it.sephiroth.android.library.widget.AdapterView<?> adapterView, View view, int i, long l) {
                // The clicked position indexes statusNames and statusCodes directly, so the row
                // order must match those arrays.
                setStatusIndex(i);
                statusAdapter.notifyDataSetChanged();
                nextCursor = null;
                refreshing = true;
                loadData();
            }
        });

        menuListView.setOnItemClickListener(new it.sephiroth.android.library.widget.AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(it.sephiroth.android.library.widget.AdapterView<?> adapterView, View view, int i, long l) {
                setMenuIndex(i);
                menuAdapter.notifyDataSetChanged();
                nextCursor = null;
                refreshing = true;
                loadData();
            }
        });

        resultListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Continues from the cursor stored by the last successful page.
                loadMoreData();
            }
        });
        // Initial request with both indices at 0 and a null cursor, i.e. the first unfiltered
        // page.
        loadData();

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_alert_typechoose;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Binds each entry of topicList to a row showing title, description, icon and joined tags.
     * Tapping a row opens its detail page.
     */
    private class ResultAdapter extends BaseAdapter{

        @Override
        public Object getItem(int i) {
            return getTemplate(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        public MTemplateAlert getTemplate(int i) {
            return null;
        }


        @Override
        public int getCount() {
            return topicList.size();
        }

        class ViewHolder{
            SelectableRoundedImageView iconView;
            TextView mainDespView;
            TextView subDespView;
            ViewPager pager;
            TextView extraTextView;
            Indicator indicator;
            TextView tagView;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            ViewHolder holder;
            if (convertView == null){
                holder = new ViewHolder();
                // Inflated without a parent, so layout parameters of the item's root come from the
                // list rather than from the XML.
                convertView = layoutInflater.inflate(R.layout.layout_add_alert_item, null);
                holder.iconView = (SelectableRoundedImageView) convertView.findViewById(R.id.addAlerItemIv);
                holder.mainDespView = (TextView) convertView.findViewById(R.id.mainDespTv);
                holder.subDespView = (TextView) convertView.findViewById(R.id.subDespTv);
                holder.tagView = (TextView) convertView.findViewById(R.id.tag_textview);
                convertView.setTag(holder);
            }else {
                holder = (ViewHolder)convertView.getTag();
            }

            MSpecialTopic topic = topicList.get(position);
            holder.mainDespView.setText(topic.getNoticeName());
            holder.subDespView.setText(topic.getRecommandDesc());

            // Builds the image address by formatting the template constant with the topic's
            // picture value.
            String iconUrl = String.format(CommConstants.noticeTemplateImage640Format,
                    topic.getRecommandAndPic());
            // The image is requested unless the view's tag already equals this URL.
            if (holder.iconView.getTag() == null
                    || !holder.iconView.getTag().toString().equals(iconUrl)){
                imageLoader.displayImage(iconUrl,
                        holder.iconView);
            }
            // Joins tags with "/" and no trailing separator. For example ["a","b","c"] gives
            // "a/b/c", and an empty list gives "".
            String tagString = "";
            for (int i = 0;i<topic.getTagList().size();i++){

                tagString+=topic.getTagList().get(i);
                if (i!=topic.getTagList().size()-1){
                    tagString+="/";
                }
            }
            holder.tagView.setText(tagString);

            // A new listener is set on every bind because recycled rows move between positions.
            // The final position is captured for the click.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MSpecialTopic topic = topicList.get(position);
                    // Inserts a query string into columnUrl. For example member id 7 and topic id
                    // 42 produce "?memberId=7&id=42".
                    String loadUrl = String.format(CommConstants.columnUrl,
                            "?memberId=" + Session.getInstance().getMemberId2() + "&id=" + topic.getId());
                    Intent intent = new Intent(AlertTypeChooseActivity.this,SpecialTopicDetailImpActivity.class);
                    // Starts the detail screen in a new task.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("loadUrl",loadUrl);
                    intent.putExtra("title",topic.getNoticeName());
                    intent.putExtra("id",topic.getId());
                    startActivity(intent);
                }
            });
            return convertView;

        }
    }

    /**
     * Posts a delete for the template's participation record under the current dog. On return code
     * "000" it marks the template as not joined ("N") and redraws the list. Otherwise it shows a
     * failure toast.
     */
    private void leaveTemplate(final MAlertTemplate template){
        deleteHandler = new CtmJsonHttpRespHandler(this){
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                MBaseResponse nsResp = gson.fromJson(response.toString(), MBaseResponse.class);
                if (nsResp.getReturnCode().equals("000")){
                    template.setIsJoined("N");
                    resultAdapter.notifyDataSetChanged();
                } else {
                    WickToastUtil.customToast(AlertTypeChooseActivity.this, R.string.login_failure);
                }
            }
        };
        HttpUtil.post(CommConstants.deleteNoticeV3Url,
                CommParamsCreateUtil.participateParams(Session.getInstance().getCurDogId(),template.getParticipateId()), deleteHandler);
    }


    /**
     * Replaced on every leaveTemplate call, so only the most recently created handler is
     * referenced here.
     */
    private CtmJsonHttpRespHandler deleteHandler;

    /**
     * Requests a page for the current dog, cursor, status code and category code. The response
     * replaces topicList, so callers reset nextCursor first to get page one.
     */
    private void loadData() {
        HttpUtil.post(CommConstants.categoryUrl,
                CommParamsCreateUtil.queryArrayParams(Session.getInstance().getCurDogId(),nextCursor,
                        statusCodes[statusIndex],menuCodes[menuIndex]), firstPageHandler);
    }

    /**
     * Same request parameters as loadData, but the response is appended to topicList through
     * nextPageHandler.
     */
    private void loadMoreData() {
        HttpUtil.post(CommConstants.categoryUrl,
                CommParamsCreateUtil.queryArrayParams(Session.getInstance().getCurDogId(),nextCursor,statusCodes[statusIndex],
                        menuCodes[menuIndex]), nextPageHandler);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home/up sets RESULT_CODE_BACK before finishing, and the item is still passed on to the
        // base class.
        if(item.getItemId() == android.R.id.home) {
            setResult(RESULT_CODE_BACK);
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Returns the display names of the current selections as [status, category]. For example, both
     * indices at 0 give ["全部","全部"].
     */
    private String [] getSelectedLabels(){
        return new String[]{
                statusNames[statusIndex],menuNames[menuIndex]
        };
    }

    private class TextHolder{
        TextView textView;
    }

    /**
     * Only stores the index. Callers follow it with notifyDataSetChanged and a reload to update
     * the UI.
     */
    private void setStatusIndex(int index) {
        statusIndex = index;

    }
    private void setMenuIndex(int index) {
        menuIndex = index;

    }
    private int  getStatusIndex() {
        return statusIndex;
    }
    private int getMenuIndex() {
        return menuIndex;

    }
    /**
     * Builds one text cell per status name. The selected cell uses the theme colour and the others
     * use black.
     */
    private class StatusAdapter extends BaseAdapter{
        @Override
        public int getCount() {
            return statusNames.length;
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        class ViewHolder{
            TextView textView;
        }

        @Override
        public View getView(final int i, View convertView, ViewGroup viewGroup) {
            ViewHolder holder;

            if (convertView == null){
                holder = new ViewHolder();
                convertView = layoutInflater
                        .inflate(R.layout.layout_typetextview, null);
                holder.textView = ((TextView) convertView.findViewById(R.id.textview));
                convertView.setTag(holder);
            }else {
                holder = (ViewHolder)convertView.getTag();
            }

            holder.textView.setText(statusNames[i]);

            // Recomputed on every bind, so after statusIndex changes only notifyDataSetChanged is
            // needed to move the highlight.
            if (i==statusIndex){
                holder.textView.setTextColor(getResources().getColor(R.color.common_theme));
            }else {
                holder.textView.setTextColor(getResources().getColor(R.color.title_black));
            }

            // 第一项由单独的“全部”按钮代替
            if (i==0){
                holder.textView.setVisibility(View.GONE);
            }else {
                holder.textView.setVisibility(View.VISIBLE);
            }

            // The separate "all" button is recoloured each time a status cell is bound. It is
            // themed exactly when statusIndex is 0.
            if (statusIndex == 0){
                allStatusView.setTextColor(getResources().getColor(R.color.common_theme));
            }else {
                allStatusView.setTextColor(getResources().getColor(R.color.title_black));
            }
            return convertView;
        }
    }
    /**
     * Same cell logic as StatusAdapter, applied to the category names and to menuIndex.
     */
    private class MenuAdapter extends BaseAdapter{
        @Override
        public int getCount() {
            return menuNames.length;
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        class ViewHolder{
            TextView textView;
        }

        @Override
        public View getView(final int i, View convertView, ViewGroup viewGroup) {
            ViewHolder holder;

            if (convertView == null){
                holder = new ViewHolder();
                convertView = layoutInflater
                        .inflate(R.layout.layout_typetextview, null);
                holder.textView = ((TextView) convertView.findViewById(R.id.textview));
                convertView.setTag(holder);
            }else {
                holder = (ViewHolder)convertView.getTag();
            }

            holder.textView.setText(menuNames[i]);

            // The highlight follows menuIndex, which the click handlers change just before calling
            // notifyDataSetChanged.
            if (i==menuIndex){
                holder.textView.setTextColor(getResources().getColor(R.color.common_theme));
            }else {
                holder.textView.setTextColor(getResources().getColor(R.color.title_black));
            }

            // 第一项由单独的“全部”按钮代替
            if (i==0){
                holder.textView.setVisibility(View.GONE);
            }else {
                holder.textView.setVisibility(View.VISIBLE);
            }

            // Keeps the separate category "all" button themed only while menuIndex is 0. It is
            // refreshed whenever any category cell is bound.
            if (menuIndex == 0){
                allMenuView.setTextColor(getResources().getColor(R.color.common_theme));
            }else {
                allMenuView.setTextColor(getResources().getColor(R.color.title_black));
            }
            return convertView;
        }
    }

}
