/*
 * Runs the search screen: a toolbar SearchView submits the query to a SearchPresenter, and three
 * pager tabs each hold a SearchResultFragment for one result kind. When results are reported back
 * through the ISearchView callbacks, showResult picks the first tab that has results, and
 * showLoading reloads every fragment from the presenter's first-page lists. Fragments pull their
 * data back through the listener methods, which all delegate to the presenter. Scrolling to the
 * end of a list calls searchKeyword, and showMoreResult then appends the presenter's "more" lists
 * to each fragment. The query field is shared by the toolbar, the fragments' adapters and the ask
 * screen.
 */
package com.ixrotra.attendantfdog.module.question.view;

import android.annotation.TargetApi;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.SearchView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dortaza.wick.ui.tools.WaitingDialogUtil;
import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.app.BaseCustomTouchActionbarActivity;
import com.ixrotra.attendantfdog.module.homepage.bean.MInterlocution;
import com.ixrotra.attendantfdog.module.question.activity.AskActivity;
import com.ixrotra.attendantfdog.module.question.bean.MArticle;
import com.ixrotra.attendantfdog.module.question.bean.MSpecialTopic;
import com.ixrotra.attendantfdog.module.question.presenter.SearchPresenter;
import com.shizhefei.view.indicator.FixedIndicatorView;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.slidebar.ColorBar;

import it.neokree.materialtabs.MaterialTab;
import it.neokree.materialtabs.MaterialTabListener;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends BaseCustomTouchActionbarActivity implements ISearchView, SearchResultFragment.OnFragmentInteractionListener, MaterialTabListener {
   @Override
   protected int getLayoutId() {
      return R.layout.activity_search;
   }


   ViewPager viewPager;
   /**
    * The tab order here is the page order: index 0, 1 and 2 match the searchType passed to
    * SearchResultFragment.newInstance in getFragmentForPage, and showResult relies on the same
    * order.
    */
   String[] tabTitles = new String[]{"专题", "问答", "文章"};
   private SearchView searchView;

   /**
    * Filled by getViewForTab as the indicator builds tabs and read by tab index in
    * onIndicatorPageChange, so it assumes the views were added in position order.
    */
   public List<TextView> tabTextViews = new ArrayList<>();  // tab text

   private FixedIndicatorView indicatorView;

   private ImageView failImage;

   private boolean expanded = false;
   /**
    * Starts as the EXTRA_SEARCH_CONTENT extra and is replaced on every submit. Fragments read it
    * through getQuery, and ask forwards it.
    */
   String query;

   SearchPresenter presenter;
   /**
    * Each of these three fields stays null until the pager adapter creates that page, which is why
    * every fan-out method below checks them for null.
    */
   SearchResultFragment specialTopicFragment;
   SearchResultFragment articleFragment;
   SearchResultFragment questionFragment;


   public static final String EXTRA_SEARCH_CONTENT = "searchContent";
   public static final String EXTRA_IN_CHAT = "inChat";

   /**
    * onCreateOptionsMenu can run more than once, for example after the menu is invalidated. This
    * flag lets only the first run submit the initial query.
    */
   private boolean firstQuery = true;

   @Override
   protected void initData() {
      super.initData();
      // Any waiting dialog left open by the screen that launched this one is dismissed before the
      // presenter is built.
      WaitingDialogUtil.closeWaitingDialog();
      // The activity is passed twice, as the first two constructor arguments.
      presenter = new SearchPresenter(this, this);

      query = getIntent().getStringExtra(EXTRA_SEARCH_CONTENT);


   }


   @Override
   protected void initView() {
      super.initView();
      showBackButton(true);

      indicatorView = (FixedIndicatorView) findViewById(R.id.viewPagerIndicator);
      failImage = (ImageView) findViewById(R.id.search_fail);

      viewPager = (ViewPager) findViewById(R.id.pager);
      // A limit of 6 is more than the three pages. The pager therefore keeps every fragment alive,
      // and the fragment fields stay valid while the user swipes.
      viewPager.setOffscreenPageLimit(6);

      indicatorView.setScrollBar(new ColorBar(getApplicationContext(), getResources().getColor(R.color.common_theme), 4));

      viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
         @Override
         public void onPageSelected(int position) {
            // Keeps the indicator in step when the user swipes the pager directly, not only when a
            // tab is tapped.
            indicatorView.setCurrentItem(position);
         }
      });

      final IndicatorViewPager indicatorViewPager = new IndicatorViewPager(indicatorView, viewPager);
      indicatorViewPager.setOnIndicatorPageChangeListener(new IndicatorViewPager.OnIndicatorPageChangeListener() {
         @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
         @Override
         public void onIndicatorPageChange(int preItem, int currentItem) {

            // On the first selection there is no previous tab, so preItem is -1. Recolouring is
            // skipped because index -1 would be out of range in tabTextViews.
            if (preItem == -1) return;

            // The tab being left is greyed and the new one turned black. Example: moving from tab
            // 0 to tab 2 greys tabTextViews[0] and darkens tabTextViews[2].
            tabTextViews.get(preItem).setTextColor(getResources().getColor(R.color.write_grey_rank_7));
            tabTextViews.get(currentItem).setTextColor(getResources().getColor(R.color.black));


         }
      });


      indicatorViewPager.setAdapter(new IndicatorViewPager.IndicatorFragmentPagerAdapter(getSupportFragmentManager()) {

         @Override
         public int getCount() {
            // Three pages, one per title.
            return tabTitles.length;
         }

         @Override
         public View getViewForTab(int position, View convertView, ViewGroup container) {
            if (convertView == null) {
               convertView = layoutInflater.inflate(R.layout.indicator_top, container, false);
            }
            TextView textView = (TextView) convertView.findViewById(R.id.tab);
            textView.setText(tabTitles[position]);
            textView.setTextSize(14);

            tabTextViews.add(textView);

            // Tab 0 starts black because page 0 is selected first; onIndicatorPageChange recolours
            // tabs after that.
            if (position == 0) {
               textView.setTextColor(getResources().getColor(R.color.black));
            } else {
               textView.setTextColor(getResources().getColor(R.color.write_grey_rank_7));
            }


            return convertView;
         }

         @Override
         public Fragment getFragmentForPage(int position) {
            // Positions above 1 all fall to the article fragment. With three titles, only position
            // 2 reaches that branch.
            if (position == 0) {
               specialTopicFragment = SearchResultFragment.newInstance(position);
               return specialTopicFragment;
            } else if (position == 1) {
               questionFragment = SearchResultFragment.newInstance(position);
               return questionFragment;
            } else {
               articleFragment = SearchResultFragment.newInstance(position);
               return articleFragment;
            }


         }
      });


   }


   @Override
   public void onTabSelected(MaterialTab tab) {
      // Bridges the MaterialTab callback to the pager. The reselect and unselect callbacks below
      // need no action.
      viewPager.setCurrentItem(tab.getPosition());
   }


   @Override
   public void onTabReselected(MaterialTab tab) {

   }

   @Override
   public void onTabUnselected(MaterialTab tab) {

   }


   public void ask(View v) {

      // Opens the ask screen with the current query under the "query" key, the same key
      // TypeSelectActivity uses when it starts AskActivity.
      Intent intent = new Intent(SearchActivity.this, AskActivity.class);
      intent.putExtra("query", query);
      startActivity(intent);

   }


   @Override
   public boolean onCreateOptionsMenu(Menu menu) {
      // Inflate the menu; this adds items to the action bar if it is present.
      getMenuInflater().inflate(R.menu.menu_search_result, menu);

      MenuItem menuItem = menu.findItem(R.id.search_view);
      //在ActionBar中添加今搜索View
      searchView = (SearchView) MenuItemCompat.getActionView(menuItem);

      if (null != searchView) {
         // The searchable configuration is looked up for this activity's own component.
         SearchManager searchManager = (SearchManager) getApplicationContext().getSystemService(Context.SEARCH_SERVICE);
         //设置该SearchView显示搜索结果
         searchView.setSearchableInfo(searchManager.getSearchableInfo(this.getComponentName()));

         searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String value) {
               // The query field is updated before the search is sent, so getQuery returns the new
               // text when fragments refresh their adapters.
               query = value;

               WaitingDialogUtil.createAndShowWaitingDialog(SearchActivity.this, R.string.wait_please);
               presenter.search(value);

               // Clearing focus hides the keyboard once the search has been sent.
               searchView.clearFocus();
               return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {

               return false;
            }
         });

         // The view is expanded before the expand listener is registered, so this programmatic
         // expand does not reach onMenuItemActionExpand.
         MenuItemCompat.expandActionView(menuItem);
         MenuItemCompat.setOnActionExpandListener(menuItem, new MenuItemCompat.OnActionExpandListener() {
            @Override
            public boolean onMenuItemActionExpand(MenuItem item) {
               return false;
            }

            @Override
            public boolean onMenuItemActionCollapse(MenuItem item) {
               // Collapsing the search view closes the whole screen. Returning true lets the
               // collapse go ahead.
               SearchActivity.this.finish();
               return true;
            }
         });


         // the initial query is submitted only the first time the menu is created
         if (firstQuery) {
            // Calling setQuery with submit set to true goes through onQueryTextSubmit above. The
            // listener must therefore be set before this call, or the initial search would not
            // reach the presenter.
            searchView.setQuery(query, true);
            firstQuery = false;
         } else {
            // Later menu rebuilds only restore the text and do not search again.
            searchView.setQuery(query, false);
         }

      }
      return true;
   }

   @Override
   public boolean onOptionsItemSelected(MenuItem item) {
      // Handle action bar item clicks here.
      int id = item.getItemId();
      if (id == android.R.id.home) {
         // The toolbar back arrow enabled in initView closes the screen.
         finish();
         return true;
      }
      //noinspection SimplifiableIfStatement
      if (id == R.id.action_settings) {
         return true;
      }

      return super.onOptionsItemSelected(item);
   }

   @Override
   public void onFragmentUri(Uri uri) {

   }

   @Override
   public void setPage(int page) {

      // Both the pager and the indicator are moved, so the tab bar stays in step even before
      // onPageSelected fires.
      viewPager.setCurrentItem(page);
      indicatorView.setCurrentItem(page);

   }

   @Override
   public void showMoreResult() {


      // Each fragment that exists adds the presenter's next batch of its own kind to its list.
      if (specialTopicFragment != null) {
         specialTopicFragment.appendResults();
      }

      if (articleFragment != null) {
         articleFragment.appendResults();
      }

      if (questionFragment != null) {
         questionFragment.appendResults();
      }


   }

   @Override
   public void showLoading() {
      // Despite its name, this method reveals the tabs and pager, hides the failure image and
      // replaces each fragment's list with the presenter's first-page results.
      failImage.setVisibility(View.GONE);
      indicatorView.setVisibility(View.VISIBLE);
      viewPager.setVisibility(View.VISIBLE);

      if (specialTopicFragment != null) {
         specialTopicFragment.reloadResults();
      }

      if (articleFragment != null) {
         articleFragment.reloadResults();
      }

      if (questionFragment != null) {
         questionFragment.reloadResults();
      }


   }

   @Override
   public void onLoadEnd() {

   }

   @Override
   public void showEmptyView() {


      // Only the topic fragment is refreshed here. It adds the first-page topics to its current
      // list without clearing it.
      if (specialTopicFragment != null) {
         specialTopicFragment.refreshResults();
      }


   }

   @Override
   public List<MSpecialTopic> getSpecialTopics() {
      // The first three getters return the presenter's first-page lists, used on the initial load
      // and on reload. The three after them return the paged "more" lists.
      return presenter.getColumnList2();
   }

   @Override
   public List<MArticle> getArticles() {
      return presenter.getArticleList2();
   }

   @Override
   public List<MInterlocution> getInterlocutions() {
      return presenter.getQaList2();
   }

   @Override
   public List<MSpecialTopic> getSpecialTopicResults() {
      return presenter.getMoreColumnList();
   }

   @Override
   public List<MArticle> getArticleResults() {
      return presenter.getMoreArticleList();
   }

   @Override
   public List<MInterlocution> getInterlocutionResults() {
      return presenter.getMoreQaList();
   }

   @Override
   public void showError() {

   }

   @Override
   public void showResult() {


      // switch to the first tab that has results
      if (presenter.getColumnList2().size() != 0) {
         setPage(0);
         showLoading();
      } else if (presenter.getQaList2().size() != 0) {
         setPage(1);
         showLoading();
      } else if (presenter.getArticleList2().size() != 0) {
         setPage(2);
         showLoading();
      } else {
         hideLoading();
      }


   }

   @Override
   public void searchKeyword(String type) {

      // The type is the fragment's pageType: "C", "Q" or "A".
      if (presenter != null) {
         presenter.loadMore(type);
      }

   }

   @Override
   public String getQuery() {
      return query;
   }

   @Override
   public List<MSpecialTopic> getTopics() {

      // Asks the presenter to load more topics, then returns the "more" list as it stands when
      // loadMore returns.
      presenter.loadMore("C");

      return presenter.getMoreColumnList();
   }

   @Override
   public void hideLoading() {
      // The tab bar and pager are hidden and the failure image shown. Any pull-to-refresh spinner
      // still running in a fragment is stopped.
      indicatorView.setVisibility(View.GONE);
      viewPager.setVisibility(View.GONE);
      failImage.setVisibility(View.VISIBLE);

      if (specialTopicFragment != null) {
         specialTopicFragment.stopRefresh();
      }

      if (articleFragment != null) {
         articleFragment.stopRefresh();
      }

      if (questionFragment != null) {
         questionFragment.stopRefresh();
      }


   }

   @Override
   public List<MArticle> getArticles2() {

      // Same pattern as getTopics, for the article type "A".
      presenter.loadMore("A");

      return presenter.getMoreArticleList();
   }


}
