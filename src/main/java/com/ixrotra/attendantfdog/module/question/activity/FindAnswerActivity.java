/*
 * Search screen that shows up to five recent queries and a set of hot words in two grids. initData
 * creates the presenter and adapters and loads history from the "search_history" preferences.
 * initView attaches the adapters, wires the clear button and SearchView, and asks the presenter to
 * load hot words. Submitting a query opens SearchActivity and then saves the query to preferences.
 * onRestart reloads the history grid from those preferences, and refresh copies the presenter's
 * hot-word map into the hot grid.
 */
package com.ixrotra.attendantfdog.module.question.activity;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.View;
import android.widget.GridView;
import android.widget.SearchView;
import android.widget.TextView;

import com.dortaza.wick.ui.tools.WaitingDialogUtil;
import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.app.BaseActionbarActivity;
import com.ixrotra.attendantfdog.module.question.adapter.FindAnswerGridAdapter;
import com.ixrotra.attendantfdog.module.question.interf.ISaveQuery;
import com.ixrotra.attendantfdog.module.question.presenter.FindAnswerPresenter;
import com.ixrotra.attendantfdog.module.question.view.SearchActivity;
import com.ixrotra.attendantfdog.ui.interf.IBaseRefresh;

import java.util.HashMap;
import java.util.Map;

/**
 * @Description: 搜索答案页面
 */

public class FindAnswerActivity extends BaseActionbarActivity implements ISaveQuery, IBaseRefresh {
    /**
     * Read from the incoming intent (default false) and passed unchanged to SearchActivity under
     * the same key.
     */
    public static final String EXTRA_IN_CHAT = "inChat";
    private GridView historyGrid;
    private GridView hotGrid;
    private SearchView searchView;
    private FindAnswerGridAdapter historyAdapter;
    private FindAnswerGridAdapter hotAdapter;
    /**
     * History is stored under keys "0", "1" and so on in insertion order, with the oldest entry at
     * "0".
     */
    private SharedPreferences historyPrefs;
    private FindAnswerPresenter presenter;
    private TextView clearHistoryButton;//清除搜索历史按钮

    @Override
    protected void onRestart() {
        // onQuerySaved writes only to preferences, so returning to this screen is where the
        // history grid picks up new queries. Empty preferences show a placeholder under key "0".
        super.onRestart();
        Map<String, String> data = new HashMap<>();
        if (historyPrefs.getAll().size() == 0) {
            data.put("0", "暂无搜索历史");
        }else {
            // The raw cast treats every stored value as a String; all history writes in this class
            // use putString.
            data = (Map) historyPrefs.getAll();
        }
        historyAdapter.setQueries(data);
        historyAdapter.notifyDataSetChanged();
    }

    @Override
    protected void initData() {
        super.initData();
        Map<String, String> data = new HashMap<>();
        // The presenter and both adapters must exist before initView attaches them to the grids.
        presenter = new FindAnswerPresenter(FindAnswerActivity.this, this);
        historyPrefs = getSharedPreferences("search_history", MODE_PRIVATE);
        if (historyPrefs.getAll().size() == 0) {
            data.put("0", "暂无搜索历史");
        }else {
            data = (Map) historyPrefs.getAll();
        }
        historyAdapter = new FindAnswerGridAdapter(this, data, this);
        hotAdapter = new FindAnswerGridAdapter(this, presenter.getHotWordMap(), this);
    }

    @Override
    protected void initView() {
        super.initView();
        showBackButton(true);
        historyGrid = (GridView) findViewById(R.id.historyArea);
        hotGrid = (GridView) findViewById(R.id.hotArea);
        clearHistoryButton = (TextView) findViewById(R.id.clear_history);
        clearHistoryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing commits synchronously, then the adapter is given a single placeholder
                // entry, so the grid never shows as blank.
                final SharedPreferences.Editor editor = historyPrefs.edit();
                Map<String, String> data = (Map) historyPrefs.getAll();
                editor.clear();
                data.clear();
                editor.commit();
                data.put("0", "暂无搜索历史");
                historyAdapter.setQueries(data);
                historyAdapter.notifyDataSetChanged();
            }
        });

        hotGrid.setAdapter(hotAdapter);
        historyGrid.setAdapter(historyAdapter);

        searchView = (SearchView) findViewById(R.id.searchView);
        // 设置搜索文本监听
        if (searchView != null) {
            // Looks up the SearchView's inner text field by its framework id name so its text can
            // be drawn black and its hint gray.
            int searchTextViewId = searchView.getContext().getResources().getIdentifier("android:id/search_src_text", null, null);
            TextView mSearchEditText = (TextView) searchView.findViewById(searchTextViewId);
            mSearchEditText.setTextColor(Color.BLACK);
            mSearchEditText.setHintTextColor(Color.GRAY);
            SearchManager searchManager = (SearchManager) getApplicationContext().getSystemService(Context.SEARCH_SERVICE);
            searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                public boolean onQueryTextChange(String newText) {
                    return false;
                }
    
                public boolean onQueryTextSubmit(String query) {
                    // The waiting dialog is opened and closed around startActivity; it does not
                    // wait for SearchActivity to load results.
                    WaitingDialogUtil.createAndShowWaitingDialog(FindAnswerActivity.this, R.string.wait_please);
                    Intent intent = new Intent(FindAnswerActivity.this.getApplicationContext(), SearchActivity.class);
                    intent.putExtra("searchContent", query);
                    intent.putExtra(EXTRA_IN_CHAT, getIntent().getBooleanExtra(EXTRA_IN_CHAT, false));
                    startActivity(intent);
                    WaitingDialogUtil.closeWaitingDialog();
                    onQuerySaved(query);
                    // Returning false leaves the SearchView's default submit handling in place.
                    return false;
                }
            });
            searchView.requestFocus();
        }
        // Hot words are requested only after hotAdapter is attached; refresh then updates that
        // adapter.
        presenter.loadHotWords();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_find_answer;
    }


    @Override
    public void onQuerySaved(String query) {
        // Keeps at most five entries. With keys 0 to 4 holding a to e, "0" is removed, leaving
        // four entries. The loop writes b, c, d and e to keys 0 to 3, and the query goes to key 4.
        // Under five entries, the query is stored at the next index: with two entries, at key "2".
        // Repeated queries are stored again.
        Map<String, String> data = (Map) historyPrefs.getAll();
        SharedPreferences.Editor editor = historyPrefs.edit();
        if (data.size() >= 5) {
            //搜索历史条目在5条以上，去掉第一个，把其他项的value赋给索引-1的键值对，然后在最后添加当前的这条
            data.remove("0");
            editor.remove("0");
            for (int i = 0; i < data.size(); i++) {
                editor.putString(String.valueOf(i), data.get(String.valueOf(i + 1)));
            }
            editor.putString(String.valueOf(data.size()), query);
        }else {
            editor.putString(String.valueOf(data.size()), query);
        }
        editor.commit();
    }

    @Override
    public void refresh() {
        hotAdapter.setQueries(presenter.getHotWordMap());
        hotAdapter.notifyDataSetChanged();
    }


}
