package com.ixrotra.attendantfdog.module.homepage.activity;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.app.BaseCustomTouchActionbarActivity;
import com.ixrotra.attendantfdog.module.doginfo.fragment.CollectionFragment;
import com.ixrotra.attendantfdog.session.Session;
import com.shizhefei.view.indicator.FixedIndicatorView;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.slidebar.ColorBar;

import java.util.ArrayList;
import java.util.List;

/**
 * Two tabs, messages and notices, each a CollectionFragment in a ViewPager. Each tab has its own
 * edit/close menu, and the tab headers carry unread dots.
 */
public class FdogMessageActivity extends BaseCustomTouchActionbarActivity {
    /**
     * tabTitles, tabBackgrounds and tabColors are indexed by tab position and must keep the same
     * length; getCount uses tabTitles.length.
     */
    String[] tabTitles = { "消息","通知"};
    int[] tabBackgrounds = new int[]{R.drawable.tab_bg_01, R.drawable.tab_bg_02};
    int[] tabColors = new int[]{R.color.common_theme, R.color.tab_unselect};

    private ViewPager viewPager;

    private CollectionFragment pageOneFragment;
    private CollectionFragment pageTwoFragment;

    private boolean editingMessages, editingNotices;
    private int currentPage;
    private List<TextView> tabTextViews = new ArrayList<>();
    private FixedIndicatorView indicatorView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_fdog_message;
    }


    private ImageView messageAlertView, noticeAlertView;

    @Override
    protected void initData() {
        super.initData();
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    protected void initView() {
        super.initView();

        showBackButton(true);

        viewPager = (ViewPager) findViewById(R.id.pager);
        // A limit of 3 exceeds the two pages, so both fragments stay attached while the user
        // switches tabs.
        viewPager.setOffscreenPageLimit(3);

        indicatorView = (FixedIndicatorView) findViewById(R.id.viewPagerIndicator);
        indicatorView.setScrollBar(new ColorBar(getApplicationContext(), getResources().getColor(R.color.alpha), 36));
        final IndicatorViewPager indicatorViewPager = new IndicatorViewPager(indicatorView, viewPager);
        indicatorViewPager.setOnIndicatorPageChangeListener(new IndicatorViewPager.OnIndicatorPageChangeListener() {
            @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onIndicatorPageChange(int preItem, int currentItem) {
                // currentPage decides which menu onCreateOptionsMenu inflates and which flag
                // onOptionsItemSelected toggles, so it is set before the menu is invalidated.
                currentPage = currentItem;
                //change background
                indicatorView.setBackground(getResources().getDrawable(tabBackgrounds[currentItem]));
                //change text color
                tabTextViews.get(currentItem).setTextColor(getResources().getColor(R.color.common_theme));
                // preItem is -1 on the first change. Mapping it to 1 keeps the index valid, e.g.
                // first showing tab 0 greys out tab 1.
                if (preItem == -1) preItem = 1;
                tabTextViews.get(preItem).setTextColor(getResources().getColor(R.color.tab_unselect));

                supportInvalidateOptionsMenu();

                if (messageAlertView != null) {
                    if (currentItem == 1) {
                        messageAlertView.setImageDrawable(getResources().getDrawable(R.drawable.unread_point_white));
                    } else {
                        messageAlertView.setImageDrawable(getResources().getDrawable(R.drawable.unread_point_red));
                    }
                }
                // Opening a tab marks its kind as read and refreshes that tab's dot.
                if (currentItem == 0) {
                    Session.getInstance().setUnreadComment(false);
                    updateMessageAlert();
                }
                if (currentItem == 1) {
                    Session.getInstance().setUnreadNotic(false);
                    updateNoticeAlert();
                }
            }
        });
        indicatorViewPager.setAdapter( new IndicatorViewPager.IndicatorFragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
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
                textView.setTextColor(getResources().getColor(tabColors[position]));
                // add(position, ...) inserts rather than replaces, so the indexes hold only if
                // each tab view is created once, in the order 0 then 1.
                tabTextViews.add(position, textView);
                if (position == 0) {
                    messageAlertView = (ImageView) convertView.findViewById(R.id.unread_msg_alert);
                }
                if (position == 0) {
                    noticeAlertView = (ImageView) convertView.findViewById(R.id.unread_msg_alert);
                }
                return convertView;
            }

            @Override
            public Fragment getFragmentForPage(int position) {
                switch (position) {
                    case 0:
                        // A new fragment is made on each call and kept for the menu code.
                        // pageOneFragment and pageTwoFragment stay null until the adapter asks for
                        // that page.
                        pageOneFragment = new CollectionFragment();
                        Bundle messageBundle = new Bundle();
                        // Mode 1 goes to the messages page and mode 2 to the notices page.
                        messageBundle.putInt("mode", 1);
                        pageOneFragment.setArguments(messageBundle);
                        return pageOneFragment;
                    case 1:
                        pageTwoFragment = new CollectionFragment();
                        Bundle noticeBundle = new Bundle();
                        noticeBundle.putInt("mode", 2);
                        pageTwoFragment.setArguments(noticeBundle);
                        return pageTwoFragment;
                }
                return null;
            }
        });

        // The activity opens on the messages tab, so the unread-message flag is cleared at once.
        Session.getInstance().setUnreadComment(false);
        updateMessageAlert();
    }

    /**
     * Shows a red dot on tab 0 and a white one otherwise, and hides the dot when nothing is
     * unread. messageAlertView must already be set by getViewForTab.
     */
    public void updateMessageAlert() {
        if (Session.getInstance().isUnreadComment()) {
            if (currentPage == 0) {
                messageAlertView.setImageDrawable(getResources().getDrawable(R.drawable.unread_point_red));
            } else {
                messageAlertView.setImageDrawable(getResources().getDrawable(R.drawable.unread_point_white));
            }
            messageAlertView.setVisibility(View.VISIBLE);
        } else {
            messageAlertView.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the notice dot when notices are unread: red when tab 0 is current, white otherwise.
     */
    public void updateNoticeAlert() {
        if (Session.getInstance().isUnreadNotic()) {
            if (currentPage == 0) {
                noticeAlertView.setImageDrawable(getResources().getDrawable(R.drawable.unread_point_red));
            } else {
                noticeAlertView.setImageDrawable(getResources().getDrawable(R.drawable.unread_point_white));
            }
            noticeAlertView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // For each tab, close is shown while editing and edit otherwise. Edit is hidden once that
        // tab's fragment exists and its list is empty.
        switch (currentPage) {
            case 0:
                if (editingMessages) {
                    getMenuInflater().inflate(R.menu.menu_close, menu);
                } else {
                    getMenuInflater().inflate(R.menu.menu_edit, menu);
                    MenuItem editMenu = menu.findItem(R.id.editAction);
                    if (pageOneFragment != null && pageOneFragment.getComments().size() == 0)
                        editMenu.setVisible(false);
                }
                break;
            case 1:
                if (editingNotices) {
                    getMenuInflater().inflate(R.menu.menu_close, menu);
                } else {
                    getMenuInflater().inflate(R.menu.menu_edit, menu);
                    MenuItem editMenu = menu.findItem(R.id.editAction);
                    if (pageTwoFragment != null && pageTwoFragment.getSysMsgs().size() == 0)
                        editMenu.setVisible(false);
                }
                break;
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any item toggles the current tab's editing flag before forwarding it, so edit and close
        // alternate.
        if (currentPage == 0) {
            editingMessages = !editingMessages;
            supportInvalidateOptionsMenu();
            if (pageOneFragment != null) pageOneFragment.onOptionsItemSelected(item);
        } else {
            editingNotices = !editingNotices;
            supportInvalidateOptionsMenu();
            if (pageTwoFragment != null) pageTwoFragment.onOptionsItemSelected(item);
        }
        return super.onOptionsItemSelected(item);
    }
}
