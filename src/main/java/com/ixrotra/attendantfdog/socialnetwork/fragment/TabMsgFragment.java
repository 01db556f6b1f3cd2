package com.ixrotra.attendantfdog.socialnetwork.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.doginfo.fragment.CollectionFragment;
import com.ixrotra.attendantfdog.session.UserSession;
import com.ixrotra.attendantfdog.ui.BaseToolBarFragment;
import com.ixrotra.attendantfdog.ui.activity.TabMainActivity;
import com.shizhefei.view.indicator.FixedIndicatorView;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.slidebar.ColorBar;

/**
 * Three-tab message screen with chat, comment and notice pages. currentTab decides which menu is
 * inflated and which child fragment receives menu clicks.
 */
public class TabMsgFragment extends BaseToolBarFragment {

    String[] tabTitles = {"聊天", "评论", "通知"};
    TabMainActivity mainActivity;

    public TabMsgFragment() {
    }

    /**
     * Expected values are 0 to 2, for chat, comments and notices. Any other value inflates no menu
     * and forwards no clicks.
     */
    int currentTab;
    TextView badgeText;
    ImageView badgeImage;

    CollectionFragment commentFragment;
    CollectionFragment noticeFragment;
    ChatAllHistoryFragment chatHistoryFragment;

    /**
     * These flags are private and change only in onOptionsItemSelected, so each tab keeps its edit
     * state across tab switches.
     */
    private boolean isEditingComments;
    private boolean isEditingNotice;


    @Override
    protected void initData() {
        super.initData();
        setHasOptionsMenu(true);

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mainActivity = (TabMainActivity) activity;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // The chat tab uses the inflater passed in. The comment and notice tabs use the activity's
        // inflater and show the close menu while editing, the edit menu otherwise.
        switch (currentTab) {
            case 0:
                inflater.inflate(R.menu.fragment_chat_all_history_menu, menu);
                break;
            case 1:
                if (isEditingComments) {
                    mainActivity.getMenuInflater().inflate(R.menu.menu_close, menu);
                } else {
                    mainActivity.getMenuInflater().inflate(R.menu.menu_edit, menu);
                }
                break;
            case 2:
                if (isEditingNotice) {
                    mainActivity.getMenuInflater().inflate(R.menu.menu_close, menu);
                } else {
                    mainActivity.getMenuInflater().inflate(R.menu.menu_edit, menu);
                }
                break;
            default:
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
            if (chatHistoryFragment != null) {
                chatHistoryFragment.onOptionsItemSelected(item);
            }
        } else if (currentTab == 1) {
            // Any item on this tab flips edit mode, with no check of the item id. The flag is
            // flipped before supportInvalidateOptionsMenu, so the rebuilt menu swaps edit and
            // close correctly.
            isEditingComments = !isEditingComments;
            mainActivity.supportInvalidateOptionsMenu();
            if (commentFragment != null) {
                commentFragment.onOptionsItemSelected(item);
            }
        } else if (currentTab == 2) {
            isEditingNotice = !isEditingNotice;
            mainActivity.supportInvalidateOptionsMenu();
            if (noticeFragment != null) {
                noticeFragment.onOptionsItemSelected(item);
            }
        }


        // The child fragments' return values are ignored; the result always comes from super.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        // mainActivity is set in onAttach, so it is non-null here. This count comes from the
        // activity, whereas refreshUnread uses the UserSession count.
        setBadgeCount(mainActivity.getUnreadMsgCount());
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setContentLayout(R.layout.fragment_tab_msg);
        setToolbarVisible(false);

        ViewPager viewPager = (ViewPager) findView(R.id.viewPager);
        FixedIndicatorView tabIndicator = (FixedIndicatorView) findView(R.id.viewPagerIndicator);
        tabIndicator.setScrollBar(new ColorBar(getHostContext(), getResources().getColor(
                R.color.theme_color), 5));//设置滚动条颜色

        IndicatorViewPager indicatorViewPager = new IndicatorViewPager(tabIndicator, viewPager);
        indicatorViewPager.setOnIndicatorPageChangeListener(new TabPageChangeListener(this));
        indicatorViewPager.setAdapter(new TabMsgPagerAdapter(this, fragmentManager));
        // Swiping is off, so pages change only through the indicator. With three tabs, an
        // offscreen limit of 3 keeps every page cached.
        viewPager.setCanScroll(false);
        // 注意这里,因为FragmentIndicatorView里面都是Fragment,所以要使用setOffscreenPageLimit
        // 来缓存Fragment
        viewPager.setOffscreenPageLimit(3);
        //设置Viewpager页面缓存,提高加载速度
        viewPager.setPrepareNumber(1);


        // Runs after the adapter is set. The badge only updates if badgeText has already been
        // assigned.
        refreshUnread();
    }

    public void refreshChat() {
        if (chatHistoryFragment != null) {
            chatHistoryFragment.refreshConversations();
        }
    }

    public void setBadgeCount(int count) {

        // Calls made before badgeText is assigned do nothing. A count of zero or less hides the
        // badge with INVISIBLE, so it keeps its layout space.
        if (badgeText != null) {
            if (count > 0) {
                badgeText.setText(String.valueOf(count));
                badgeText.setVisibility(View.VISIBLE);
            } else {

                badgeText.setVisibility(View.INVISIBLE);
            }
        }
    }

    public void setBadgeVisible(boolean isVisible) {
        if (isVisible) {
            badgeImage.setVisibility(View.VISIBLE);
        } else {
            badgeImage.setVisibility(View.GONE);

        }
    }

    public void hideChatTip(int isVisible) {
        if (chatHistoryFragment != null) {
            chatHistoryFragment.errorLayout.setVisibility(View.GONE);
        }
    }

    public void setChatSubtitle(String value) {
        if (chatHistoryFragment != null) {
            chatHistoryFragment.errorMessageView.setText(value);
        }
    }

    /**
     * The badge takes the UserSession count, and the comment tab reloads only if it has been
     * created.
     */
    public void refreshUnread() {
        setBadgeCount(UserSession.getInstance().getUnreadCount());
        if (commentFragment != null) {
            commentFragment.reloadData();
        }
    }


}
