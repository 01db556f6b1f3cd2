/*
 * Handles the search box on the news fragment: submitting a query hides the keyboard, clears focus
 * and opens the search result screen with the query under the extra "SEARCH_RESULT". Text changes
 * are left to the SearchView.
 */
package com.ixrotra.attendantfdog.news.fragment;

import android.content.Intent;
import android.support.v7.widget.SearchView;

import com.dortaza.wick.tools.Utility;
import com.ixrotra.attendantfdog.module.square.view.NewSearchResultActivity;

/**
 * 汪讯搜索: 提交关键字后打开搜索结果界面
 */
public class SearchQueryListener implements SearchView.OnQueryTextListener {

    private NewsFragment fragment;
    private SearchView searchView;

    public SearchQueryListener(NewsFragment fragment, SearchView searchView) {
        this.fragment = fragment;
        this.searchView = searchView;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Only null is skipped, so an empty query still opens the result screen.
        if (null != query) {
            Intent startIntent = new Intent(fragment.getActivity(), NewSearchResultActivity.class);
            startIntent.putExtra("SEARCH_RESULT", query);
            Utility.collapseSoftInputMethod(fragment.getActivity(), searchView);
            // Hiding the keyboard and dropping focus come first, so the field is not still focused
            // when the result screen starts.
            searchView.clearFocus();
            fragment.startActivityForResult(startIntent, 1);
        }
        // Returning false lets the SearchView also run its default submit handling.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        return false;
    }
}
