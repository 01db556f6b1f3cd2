/*
 * Shows a member's profile page: a header with the dog's name and avatar above a pull-to-refresh
 * list, with growth and diary adapters built over the same dataSource. The viewer and owner ids
 * come from the arguments and default to the logged-in member. When they match, the page is the
 * user's own and gets the settings menu; otherwise isFriend picks the add or delete contact menu.
 * refresh resets both paging stamps, clears the adapters and requests the homepage and diary list,
 * and the handler objects from initHandlers receive the responses. Adding and deleting contacts
 * run on background threads behind a progress dialog.
 */
package com.ixrotra.attendantfdog.setting.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dortaza.wick.conner.tools.CtmJsonHttpRespHandler;
import com.dortaza.wick.pulltorefreshlibrary.PullToRefreshListView;
import com.dortaza.wick.tools.StringUtils;
import com.dortaza.wick.ui.tools.WickToastUtil;
import com.easemob.chat.EMContactManager;
import com.easemob.util.HanziToPinyin;
import com.ixrotra.attendantfdog.AttendantFDogApp;
import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.doginfo.DogInfoActivity;
import com.ixrotra.attendantfdog.net.ApiClient;
import com.ixrotra.attendantfdog.net.ParamsBuilder;
import com.ixrotra.attendantfdog.session.UserSession;
import com.ixrotra.attendantfdog.setting.entity.MPersonInfo;
import com.ixrotra.attendantfdog.setting.fragment.view.HeaderView;
import com.ixrotra.attendantfdog.socialnetwork.activity.AlertDialog;
import com.ixrotra.attendantfdog.socialnetwork.activity.ChatActivity;
import com.ixrotra.attendantfdog.socialnetwork.activity.ReasonActivity;
import com.ixrotra.attendantfdog.socialnetwork.db.ChatDataHelper;
import com.ixrotra.attendantfdog.socialnetwork.db.ContactSaver;
import com.ixrotra.attendantfdog.socialnetwork.domain.User;
import com.ixrotra.attendantfdog.ui.BaseToolBarFragment;
import com.ixrotra.attendantfdog.ui.adapter.DogGrowAdapter;
import com.ixrotra.attendantfdog.ui.adapter.NewsListAdapter;
import com.ixrotra.attendantfdog.ui.activity.SettingActivity;

public class SettingMyOwnDogTestFragment extends BaseToolBarFragment implements View.OnClickListener {

    HeaderView headerView;

    LinearLayout secondHeadView;

    private IntentFilter refreshFilter;

    private TextView growthTab;

    private TextView diaryTab;

    private View growthLine;

    private View diaryLine;

    /**
     * Member viewing the page, sent with the homepage and diary requests.
     */
    private String visiterMemberId;

    /**
     * Member whose page is shown; comparing it with the session member decides the own-page
     * behaviour throughout this class.
     */
    String ownerMemberId;

    private String nickName;

    private String avatar;

    /**
     * onCreateOptionsMenu reads this to choose between the add and delete contact menus.
     */
    boolean isFriend;

    @Override
    public void onCreate(Bundle arguments) {
        super.onCreate(arguments);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only REQUEST_ADD_CONTACT is handled. A RESULT_OK from ReasonActivity carries the typed
        // text in the "reason" extra and starts addContact, while any other result does nothing.
        switch (requestCode) {
            case
                    REQUEST_ADD_CONTACT:
                if (resultCode == Activity.RESULT_OK) {
                    String reason = data.getStringExtra("reason");
                    addContact(reason);
                }
                break;
        }
    }

    /**
     * Request code for ReasonActivity; the DogInfoActivity launch in onClick uses 1, so the two
     * results never share a code.
     */
    private static final int REQUEST_ADD_CONTACT = 0;

    View sendMsgButton;

    /**
     * True when no nickname argument arrived, so the header was not filled in ahead of the
     * homepage response.
     */
    private boolean nickNameEmpty;

    private Resources resources;

    public static final String VISITER_MEMBER_ID_EXTRA = "visiterMemberId";

    public static final String OWNER_MEMBER_ID_EXTRA = "ownerMemberId";

    public static final String NICK_NAME_EXTRA = "nickName";

    public static final String AVATAR_EXTRA = "avatar";

    @Override
    protected void initData() {
        super.initData();
        setHasOptionsMenu(true);
        // Missing ids fall back to the logged-in member, so a fragment opened without them shows
        // the user's own page.
        visiterMemberId = getArguments().getString(VISITER_MEMBER_ID_EXTRA, UserSession.getInstance().getMemberId());
        ownerMemberId = getArguments().getString(OWNER_MEMBER_ID_EXTRA, UserSession.getInstance().getMemberId());
        nickName = getArguments().getString(NICK_NAME_EXTRA);
        avatar = getArguments().getString(AVATAR_EXTRA);
        resources = hostActivity.getResources();
        // onResume registers contactReceiver with this filter.
        refreshFilter = new IntentFilter("FDOG_APPdairy_fresh_tag");
        refreshFilter.addAction("FDOG_APPdairy_fresh_tag");
        // Both adapters are built over the same dataSource reference, and the adapter attached to
        // the list decides how its rows are drawn.
        growthAdapter = new DogGrowAdapter(hostActivity, resources, dataSource);
        // The owner viewing their own page gets a diary adapter built with true as its last flag;
        // everyone else gets false.
        if (UserSession.getInstance().getMemberId().equals(ownerMemberId)) {
            dairyAdapter = new NewsListAdapter(hostActivity, dataSource, "N", true);
        } else {
            dairyAdapter = new NewsListAdapter(hostActivity, dataSource, "N", false);
        }
        // The handlers need hostActivity, so they are created here once it is available.
        initHandlers();
    }

    PullToRefreshListView pullToRefreshList;

    ListView listView;

    private RelativeLayout dairyDiv;

    private RelativeLayout growDiv;

    DogGrowAdapter growthAdapter;

    NewsListAdapter dairyAdapter;

    int headerHeight;

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setContentLayout(R.layout.fragment_owndogscroll);
        setTitleVisible(false);
        pullToRefreshList = (PullToRefreshListView) findView(R.id.listView_with_owndoghead);
        secondHeadView = (LinearLayout) findView(R.id.secondheadview);
        sendMsgButton = findView(R.id.sendMsgBtn);
        sendMsgButton.setOnClickListener(this);
        growthTab = (TextView) findView(R.id.dog_growth);
        growthLine = findView(R.id.dog_growth_line);
        diaryTab = (TextView) findView(R.id.dog_dairy);
        diaryLine = findView(R.id.dog_dairy_line);
        growDiv = (RelativeLayout) findView(R.id.growdiv);
        dairyDiv = (RelativeLayout) findView(R.id.dairydiv);
        // Pulling from the end of the list asks RefreshListener for more, and the list starts out
        // on the growth adapter.
        pullToRefreshList.setMode(com.dortaza.wick.pulltorefreshlibrary.PullToRefreshBase.Mode.PULL_FROM_END);
        pullToRefreshList.setAdapter(growthAdapter);
        // The header is built in own-page mode only when the owner is the session member.
        headerView = new HeaderView(hostActivity, UserSession.getInstance().getMemberId().equals(ownerMemberId));
        // With a nickname argument, the header shows the name and avatar at once instead of
        // waiting for the homepage response.
        if (StringUtils.isEmptyString(nickName)) {
            nickNameEmpty = true;
        } else {
            nickNameEmpty = false;
            MPersonInfo personInfo = new MPersonInfo();
            personInfo.setDogName(nickName);
            personInfo.setDogAvatar(avatar);
            headerView.bindInfo(personInfo, ownerMemberId);
        }
        growDiv.setOnClickListener(new HeaderClickListener(this));
        dairyDiv.setOnClickListener(new TabClickListener(this));
        listView = pullToRefreshList.getRefreshableView();
        // The header becomes list row 0, so list positions are one ahead of adapter rows.
        listView.addHeaderView(headerView);
        // Measuring with UNSPECIFIED specs lets the header work out its natural size before
        // layout, so headerHeight gets the movable part's height even though nothing is on screen
        // yet.
        int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        headerView.measure(spec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        headerHeight = headerView.getMoveableRela().getMeasuredHeight();
        setScrollListener();
        pullToRefreshList.setOnRefreshListener(new RefreshListener(this));
        pullToRefreshList.setOnItemClickListener(new ItemClickListener(this));
        headerView.setOnTheViewListener(new HeaderViewListener(this));
        // needsRefresh starts true, so this first call loads both lists.
        refresh();
    }

    /**
     * A timeStamp of 0 is treated as nothing more to load: it shows a toast, ends the pull gesture
     * and sends no request. refresh resets the value to -1, so its first request always goes out.
     */
    public void loadHomepage() {
        if (timeStamp == 0) {
            WickToastUtil.customToast(hostActivity, R.string.no_content);
            pullToRefreshList.onRefreshComplete();
            return;
        }
        ApiClient.get("http://www.petapp.example/api/getpersonalhomepage.htm", ParamsBuilder.buildHomepageParams(visiterMemberId, ownerMemberId, timeStamp), homepageHandler);
    }

    private CtmJsonHttpRespHandler homepageHandler;

    private CtmJsonHttpRespHandler dairyHandler;

    private CtmJsonHttpRespHandler messageHandler;

    boolean refreshing = false;

    public static final String ORIGINAL_EXTRA = "original";
    /**
     * Homepage paging cursor; -1 is the first-page value that refresh sets.
     */
    long timeStamp = -1;

    /**
     * Diary paging cursor: ORIGINAL_EXTRA marks the first page, and an empty string makes
     * loadDairyList stop without a request.
     */
    String dairyStamp = ORIGINAL_EXTRA;

    final void loadDairyList() {
        if (StringUtils.isEmptyString(dairyStamp)) {
            WickToastUtil.customToast(hostActivity, R.string.no_content);
            pullToRefreshList.onRefreshComplete();
            return;
        }
        ApiClient.get("http://www.petapp.example/api/getdairylist.htm", ParamsBuilder.buildDairyParams(visiterMemberId, ownerMemberId, dairyStamp), dairyHandler);
    }

    /**
     * Asks whether the session member has new messages; messageHandler handles the reply.
     */
    private void loadNewMessages() {
        ApiClient.get("http://www.petapp.example/api/havemsgsV2.htm", ParamsBuilder.buildNewMessagesParams(UserSession.getInstance().getMemberId()), messageHandler);
    }

    @Override
    public void onResume() {
        super.onResume();
        getActivity().registerReceiver(contactReceiver, refreshFilter);
        if (UserSession.getInstance().getMemberId().equals(ownerMemberId)) {
            headerView.setFriendCount(AttendantFDogApp.getInstance().getContacts().values().size() -3);
        }

    }

    /**
     * refresh reloads only while this is true and clears it after starting the requests; it is
     * public so other code can force the next reload.
     */
    public boolean needsRefresh = true;

    private void setScrollListener() {
        listView.setOnScrollListener(new ListScrollListener(this));
    }

    private BroadcastReceiver contactReceiver = new ContactReceiver(this);

    /**
     * Passing true styles the diary tab as selected (yellow text, underline shown) and the growth
     * tab as unselected; false does the reverse.
     */
    private void updateTabs(boolean growth) {
        if (growth) {
            diaryTab.setTextColor(getResources().getColor(R.color.yellow_font));
            growthLine.setVisibility(View.GONE);
            diaryLine.setVisibility(View.VISIBLE);
            growthTab.setTextColor(getResources().getColor(R.color.title_black));
        } else {
            growthTab.setTextColor(getResources().getColor(R.color.yellow_font));
            growthLine.setVisibility(View.VISIBLE);
            diaryLine.setVisibility(View.GONE);
            diaryTab.setTextColor(getResources().getColor(R.color.title_black));

        }
    }

    /**
     * Estimates the scroll distance from the first visible child, treating every row as that
     * child's height and adding the list height once position 1 or more is first. Example:
     * position 0 with top -40 gives 40; position 2, top -10, child height 100 and list height 800
     * give 10 + 200 + 800 = 1010. An empty list gives 0.
     */
    public int getScrollOffset() {
        int scrollOffset = 0;
        View c = listView.getChildAt(0);
        if (c != null) {
            //计算滑动了几个整个item
            int firstVisiblePosition = listView.getFirstVisiblePosition();
            //计算滑出屏幕的高度
            int top = c.getTop();
            if (firstVisiblePosition >= 1) {
                scrollOffset = listView.getHeight();
            }
            //scrollOffset:表示滑动的距离
            scrollOffset = -top + firstVisiblePosition * c.getHeight() + scrollOffset;
        }
        return scrollOffset;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Opens a single chat (chatType 1) with the owner id lowercased, the same form used
            // for contacts map keys in this class.
            case R.id.sendMsgBtn:
                Intent intent = new Intent(getActivity(), ChatActivity.class);
                intent.putExtra("chatType", 1);
                intent.putExtra("userId", ownerMemberId.toLowerCase());
                startActivity(intent);
                break;

            case R.id.settingMyOwnDogSculpture:
                // Opening dog info needs a dog id in the session; without one, a toast asks the
                // user to add a dog.
                if (StringUtils.isEmptyString(UserSession.getInstance().getDogId())) {
                    WickToastUtil.customToast(hostActivity, R.string.add_dog_please);
                    break;
                }
                startActivityForResult(new Intent(hostActivity, DogInfoActivity.class), 1);
                hostActivity.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                break;

        }

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // No menu is added when the owner id is empty. updateHeader rebuilds the menu, so a
        // changed isFriend shows up there.
        if (!StringUtils.isEmptyString(ownerMemberId)) {
            if (UserSession.getInstance().getMemberId().equals(ownerMemberId)) {
                hostActivity.getMenuInflater().inflate(R.menu.menu_setting, menu);
            } else {
                if (!isFriend) {
                    hostActivity.getMenuInflater().inflate(R.menu.menu_setting_add_contact, menu);
                } else {
                    hostActivity.getMenuInflater().inflate(R.menu.menu_setting_delete_contact, menu);

                }
            }
        }
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_completed:
                startActivity(new Intent(hostActivity, SettingActivity.class));
                break;
            case R.id.addContactAction:
                startActivityForResult(new Intent(getHostContext(), ReasonActivity.class), REQUEST_ADD_CONTACT);
                break;
            case R.id.deleteContactAction:
                // The contact is deleted, the chat conversation removed and the activity closed;
                // nothing happens if the owner is not in the contacts map.
                User user = AttendantFDogApp.getInstance().getContacts().get(ownerMemberId.toLowerCase());
                if (user != null) {
                    deleteContact(user);
                    new ChatDataHelper(getActivity())
                            .deleteConversation(user.getUsername());
                    getActivity().finish();
                }
                break;
        }
        // Every item also goes to the superclass, and its return value is what this method
        // returns.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Shows a progress dialog that an outside touch cannot dismiss, then removes the contact on a
     * background thread that gets the dialog and the failure text.
     */
    public void deleteContact(User tobeDeleteUser) {
        String st1 = getResources().getString(R.string.deleting);
        final String st2 = getResources().getString(R.string.Delete_failed);
        final ProgressDialog pd = new ProgressDialog(getActivity());
        pd.setMessage(st1);
        pd.setCanceledOnTouchOutside(false);
        pd.show();

        new Thread(new ContactDeleteThread(this, tobeDeleteUser, pd, st2)).start();
    }

    /**
     * Checks run in order: adding oneself, then an existing contact (with its own message when the
     * owner is blacklisted), and only then is the request sent with the reason on a background
     * thread behind a progress dialog.
     */
    private void addContact(String reason) {
        if (AttendantFDogApp.getInstance().getCurrentUsername().equals(ownerMemberId)) {
            String str = getString(R.string.not_add_myself);
            startActivity(new Intent(hostActivity, AlertDialog.class).putExtra("msg", str));
            return;
        }

        // Contacts map keys are lowercased, so the owner id is lowercased for the lookup.
        if (AttendantFDogApp.getInstance().getContacts().containsKey(ownerMemberId.toLowerCase())) {
            //提示已在好友列表中
            if (EMContactManager.getInstance().getBlackListUsernames().contains(ownerMemberId)) {
                startActivity(new Intent(hostActivity, AlertDialog.class).putExtra("msg", "此用户已是你好友(被拉黑状态)，从黑名单列表中移出即可"));
                return;
            }
            String str = getString(R.string.This_user_is_already_your_friend);
            startActivity(new Intent(hostActivity, AlertDialog.class).putExtra("msg", str));
            return;
        }

        final ProgressDialog pd = new ProgressDialog(hostActivity);
        pd.setMessage(getResources().getString(R.string.Is_sending_a_request));
        pd.setCanceledOnTouchOutside(false);
        pd.show();
        // 邀请好友
        new Thread(new ContactAddThread(this, reason, pd)).start();
    }

    /**
     * Rebinds the header and rebuilds the options menu so the contact actions match the new state.
     */
    private void updateHeader(MPersonInfo rawPersonInfo) {
        headerView.bindInfo(rawPersonInfo, ownerMemberId);
        hostActivity.supportInvalidateOptionsMenu();
    }

    /**
     * Copies the dog name and avatar from the server onto the cached contact for the owner. Only
     * when one of them differs or is empty in the cache does it save the contact and put it back
     * in the map. A null owner id, an unknown contact or null info changes nothing.
     */
    private void syncUserInfo(MPersonInfo personInfo) {
        if (ownerMemberId != null) {
            User user = AttendantFDogApp.getInstance().getContacts().get(ownerMemberId.toLowerCase());
            if (user != null && personInfo != null) {
                boolean changed = false;
                if (StringUtils.isEmptyString(user.getNick()) || !user.getNick().equals(personInfo.getDogName())) {
                    user.setNick(personInfo.getDogName());
                    changed = true;
                    // The initial comes from the nickname, so it is recomputed whenever the
                    // nickname changes.
                    setContactSortKey(ownerMemberId.toLowerCase(), user);
                }

                if (StringUtils.isEmptyString(user.getAvatar()) || !user.getAvatar().equals(personInfo.getDogAvatar())) {
                    user.setAvatar(personInfo.getDogAvatar());
                    changed = true;
                }

                if (changed) {
                    AttendantFDogApp.getInstance().getContacts().put(ownerMemberId.toLowerCase(), user);
                    new ContactSaver(getHostContext()).saveContact(user);
                    // The contact is stored under both the lowercased owner id and the lowercased
                    // username.
                    AttendantFDogApp.getInstance().getContacts().put(user.getUsername().toLowerCase(), user);
                }
            }
        }
    }

    /**
     * Derives the index initial from the nickname, or from the username when the nickname is
     * empty. The "item_new_friends" entry gets an empty initial and a leading digit gives "#", so
     * "9lives" gives "#". Otherwise the first character is converted to pinyin, the first letter
     * is uppercased, and any result outside a to z falls back to "#".
     */
    protected void setContactSortKey(String username, User tobeSyncUser) {
        String originUserName;
        if (!TextUtils.isEmpty(tobeSyncUser.getNick())) {
            originUserName = tobeSyncUser.getNick();

        } else {
            originUserName = tobeSyncUser.getUsername();
        }

        if (username.equals("item_new_friends")) {
            tobeSyncUser.setInitial("");
        } else if (Character.isDigit(originUserName.charAt(0))) {
            tobeSyncUser.setInitial("#");
        } else {
            tobeSyncUser.setInitial(HanziToPinyin.getInstance().get(originUserName.substring(0, 1)).get(0).target.substring(0, 1).toUpperCase());

            char header = tobeSyncUser.getInitial().toLowerCase().charAt(0);
            if (header < 'a' || header > 'z') {
                tobeSyncUser.setInitial("#");
            }
        }
    }

    private void initHandlers() {
        homepageHandler = new HomepageHandler(this, hostActivity);
        dairyHandler = new DairyHandler(this, hostActivity);
        messageHandler = new MessageHandler(this, hostActivity);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().unregisterReceiver(contactReceiver);
    }

    public void setHeaderScroll(int scrollOffset) {
        // headerView is null until initView runs, so calls made earlier are ignored.
        if (headerView != null) {
            headerView.setScroll(scrollOffset);
        }
    }

    /**
     * With needsRefresh set, it resets both cursors, clears and redraws both adapters and requests
     * the first homepage and diary pages. Either way, the menu is rebuilt and the header scroll is
     * synced to the current list position.
     */
    public void refresh() {
        if (needsRefresh) {
            timeStamp = -1;
            dairyStamp = ORIGINAL_EXTRA;
            dairyAdapter.clear();
            growthAdapter.clear();
            dairyAdapter.notifyDataSetChanged();
            growthAdapter.notifyDataSetChanged();
            loadHomepage();
            loadDairyList();
            needsRefresh = false;
        }
        hostActivity.supportInvalidateOptionsMenu();
        setHeaderScroll(getScrollOffset());
    }

    /**
     * Returns the unread count of the "item_new_friends" contacts entry, or 0 when that entry is
     * absent.
     */
    public int getNewFriendsCount() {
        int count = 0;
        if (AttendantFDogApp.getInstance().getContacts().get("item_new_friends") != null) {
            count = AttendantFDogApp.getInstance().getContacts().get("item_new_friends").getUnreadCount();
        }
        return count;
    }
}
