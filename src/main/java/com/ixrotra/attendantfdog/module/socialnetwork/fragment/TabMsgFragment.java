package com.ixrotra.attendantfdog.module.socialnetwork.fragment;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dortaza.wick.tools.StringUtils;
import com.dortaza.wick.ui.tools.WickToastUtil;
import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.module.square.view.NewsModuleFragment;
import com.ixrotra.attendantfdog.session.Session;
import com.ixrotra.attendantfdog.ui.BaseToolBarFragment;
import com.ixrotra.attendantfdog.ui.activity.TabMainActivity;
import com.ixrotra.attendantfdog.ui.view.NoScrollViewPager;
import com.shizhefei.view.indicator.FixedIndicatorView;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.slidebar.ColorBar;

import java.util.ArrayList;
import java.util.List;

/**
 * A two-tab message screen: tab 0 holds the chat history and tab 1 the diary news. currentTab
 * decides which menu is inflated and which child receives menu clicks.
 */
public class TabMsgFragment extends BaseToolBarFragment {

    protected NoScrollViewPager viewPager;
    /**
     * tabTitles, tabTextColors and tabBackgrounds are all indexed by page position, and getCount
     * uses tabTitles.length. The three arrays must keep the same length.
     */
    private String[] tabTitles = new String[] { "聊聊", "日志"};
    /**
     * Tab 0 starts in the theme colour, which marks it as the selected tab.
     */
    int[] tabTextColors = { R.color.common_theme, R.color.tab_unselect };
    private List<TextView> tabTextViews = new ArrayList<TextView>();
    private ImageView unreadPointView;

    private TabMainActivity mainActivity;

    FixedIndicatorView tabIndicator;
    private ChatAllHistoryFragment allHistoryFragment;
    private NewsModuleFragment newsFragment;

    private int currentTab;

    protected int[] tabBackgrounds = new int[] { R.drawable.tab_bg_01, R.drawable.tab_bg_02};

    @Override
    protected void initFragmentManagers() {
        super.initFragmentManagers();
        // Without this call, onCreateOptionsMenu and onOptionsItemSelected are never called for
        // this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public void onAttach(Activity activity) {

        super.onAttach(activity);
        mainActivity = (TabMainActivity)activity;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        // The menu depends on the tab. The page-change listener calls supportInvalidateOptionsMenu
        // so that it is rebuilt after each switch.
        switch (currentTab) {
            case 0:
                inflater.inflate(R.menu.fragment_chat_all_history_menu, menu);
                break;
            case 1:
                mainActivity.getMenuInflater().inflate(R.menu.menu_new_diary, menu);
                break;
        }
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (currentTab == 0) {
            if (allHistoryFragment!= null)
               allHistoryFragment.onOptionsItemSelected(item);
        } else if (currentTab == 1) {
            // A diary action is forwarded only when a current dog id is set. Otherwise a toast
            // says a dog must be added first.
            if (newsFragment != null && !StringUtils.isEmptyString(Session.getInstance().getCurDogId())){
                newsFragment.onOptionsItemSelected(item);
            }
            else{
                WickToastUtil.customToast(getActivity(), "需要添加狗狗才能发日志哦!");
            }
        }

        // The result always comes from super, even after an item has been forwarded to a child
        // fragment.
        return super.onOptionsItemSelected(item);
    }

    public void onSwipeStateChanged(boolean state) {

    }

    @Override
    public void onResume() {
        super.onResume();

        updateUnreadBadge(mainActivity.getUnreadMsgCount());
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

        setContentLayout(R.layout.fragment_tab_msg);
        super.initData(savedInstanceState);

        initToolbar(false);

        viewPager = (NoScrollViewPager) findContentView(R.id.viewPager);
        // A limit of 3 with only 2 pages keeps both child fragments alive, so the stored fragment
        // references stay in use. Swiping is off, so pages change only through the indicator or
        // showNewsTab.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setNoScroll(true);

        tabIndicator = (FixedIndicatorView) findContentView(R.id.viewPagerIndicator);
        tabIndicator.setScrollBar(new ColorBar(getActivityContext(), this.getActivity().getResources().getColor(R.color.alpha), 36));

        IndicatorViewPager indicatorViewPager = new IndicatorViewPager(tabIndicator, viewPager);
        indicatorViewPager.setOnIndicatorPageChangeListener(new IndicatorViewPager.OnIndicatorPageChangeListener() {
            @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onIndicatorPageChange(int preItem, int currentItem) {

                currentTab = currentItem;
                tabIndicator.setBackground(TabMsgFragment.this.getActivity().getResources().getDrawable(tabBackgrounds[currentItem]));

                tabTextViews.get(currentItem).setTextColor(TabMsgFragment.this.getActivity().getResources().getColor(R.color.common_theme));

                // A value of -1 means there was no previous page, and it is then treated as page
                // 1.
                if (preItem == -1) {
                    preItem = 1;

                }

                tabTextViews.get(preItem).setTextColor(TabMsgFragment.this.getResources().getColor(R.color.tab_unselect));
                mainActivity.supportInvalidateOptionsMenu();
                // The unread dot is drawn white while tab 1 is selected and red on tab 0.
                if(unreadPointView != null){
                    if (currentItem == 1)
                        unreadPointView.setImageDrawable(TabMsgFragment.this.getResources()
                                .getDrawable(R.drawable.unread_point_white));
                    else
                        unreadPointView.setImageDrawable(TabMsgFragment.this.getResources()
                                .getDrawable(R.drawable.unread_point_red));
                }

            }
        });
        indicatorViewPager.setAdapter(new IndicatorViewPager.IndicatorFragmentPagerAdapter( childFragmentManager) {

            @Override
            public View getViewForTab(int position, View convertView, ViewGroup container) {

                if (convertView == null) {
                    convertView = layoutInflater.inflate(R.layout.indicator_top, container, false);
                }
                TextView textView = (TextView) convertView.findViewById(R.id.tab);
                textView.setText(tabTitles[position]);
                textView.setTextSize(14);
                textView.setTextColor(getResources().getColor(tabTextColors[position]));
                tabTextViews.add(position, textView);

                // Only the first tab view holds the unread dot. updateUnreadBadge needs this to be
                // set before it is called.
                if(position == 0)
                    unreadPointView = (ImageView)convertView.findViewById(R.id.unread_msg_alert);

                return convertView;
            }

            @Override
            public Fragment getFragmentForPage(int position) {

                switch (position){
                    case 0:
                         // The stored references are replaced each time the adapter creates a
                         // page. The argument values are read by the child fragments.
                         allHistoryFragment = new ChatAllHistoryFragment();
                        Bundle bundle = new Bundle();
                        bundle.putInt("mode", 1);
                        allHistoryFragment.setArguments(bundle);
                        return allHistoryFragment;
                    case 1:
                        newsFragment = new NewsModuleFragment();
                        Bundle b = new Bundle();
                        b.putString("contentType", "D");
                        newsFragment.setArguments(b);
                        return newsFragment;
                    default:
                        return null;
                }
            }

            @Override
            public int getCount() {
                return tabTitles.length;
            }
        });
    }

    public void refreshChatList(){//刷新聊天列表

        if(allHistoryFragment != null)
            allHistoryFragment.refresh();

    }

    public void updateUnreadBadge(int unreadMsgCount){

        // A count of 0 or less hides the dot. A positive count shows it, switching to the white
        // image on tab 1. The red image is restored only by the page-change listener.
        if(unreadMsgCount > 0) {
            if (currentTab == 1)
                unreadPointView.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.unread_point_white));
            unreadPointView.setVisibility(View.VISIBLE);
        }
        else
            unreadPointView.setVisibility(View.GONE);

    }

    public void hideChatAlert(int type){

        if(allHistoryFragment != null) {
                allHistoryFragment.alertView.setVisibility(View.GONE);
        }
    }

    public void setHistoryTitle(String title){

        if(allHistoryFragment != null){
         allHistoryFragment.titleText.setText(title);
        }
    }

    public void refreshUnreadCount(){

        updateUnreadBadge(Session.getInstance().isUnreadComment() ? 1 : 0);
    }

    public void showNewsTab(){

        // Both the indicator and the pager are moved to page 1 so that the highlighted tab and the
        // shown page agree.
        tabIndicator.setCurrentItem(1);
        viewPager.setCurrentItem(1);
    }
}
