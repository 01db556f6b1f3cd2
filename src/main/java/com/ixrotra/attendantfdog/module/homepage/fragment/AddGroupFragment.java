/*
 * Shows five message-category rows, each with an unread badge, and opens the matching screen when
 * a row is tapped. Badge state comes from the shared Session flags and from the new-friends entry
 * in the app's user map. refreshUnreadBadges reads them during setup and again on every onResume.
 * Tapping a category starts its screen and then clears that category's Session flag, so its badge
 * is gone when the fragment resumes. The friend row is the exception: it opens a web page and
 * changes nothing, so its badge depends only on the user map.
 */
package com.ixrotra.attendantfdog.module.homepage.fragment;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.ixrotra.attendantfdog.AttendantFDogApp;
import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.comm.CommConstants;
import com.ixrotra.attendantfdog.module.homepage.activity.CommentMsgListActivity;
import com.ixrotra.attendantfdog.module.socialnetwork.domain.User;
import com.ixrotra.attendantfdog.session.Session;
import com.ixrotra.attendantfdog.ui.BaseToolBarFragment;
import com.ixrotra.attendantfdog.ui.activity.WebViewCommActivity;

public class AddGroupFragment extends BaseToolBarFragment implements View.OnClickListener {
    private View fdogView;
    private View wangxunView;
    private View praiseView;
    private View commentView;
    private View friendView;
    private ImageView praiseBadge;
    private ImageView commentBadge;
    private ImageView friendBadge;
    private ImageView wangxunBadge;
    private ImageView systemBadge;
    private IntentFilter intentFilter;
    /**
     * Re-reading on resume lets the badges pick up flags cleared by onClick, or changed while
     * another screen was in front.
     */
    @Override
    public void onResume() {
        super.onResume();
        refreshUnreadBadges();
    }

    @Override
    protected void initFragmentManagers() {
        super.initFragmentManagers();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The content layout is set before the base initialisation and before any findContentView
        // lookup below.
        setContentLayout(R.layout.fragment_add_group);
        super.initData(savedInstanceState);
        initToolbar(false);
        setToolbarTitle("加群");

        praiseView = findContentView(R.id.msgPraise);
        praiseView.setOnClickListener(this);

        commentView = findContentView(R.id.msgComment);
        commentView.setOnClickListener(this);

        friendView = findContentView(R.id.msgFriend);
        friendView.setOnClickListener(this);

        wangxunView = findContentView(R.id.msgWangxun);
        wangxunView.setOnClickListener(this);

        fdogView = findContentView(R.id.msgFdog);
        fdogView.setOnClickListener(this);

        // Each badge is paired with its row by id; the msgFdog row's badge is the unread_system
        // view.
        praiseBadge = (ImageView) findContentView(R.id.unread_praise);
        commentBadge = (ImageView) findContentView(R.id.unread_comment);
        friendBadge = (ImageView) findContentView(R.id.unread_friend);
        wangxunBadge = (ImageView) findContentView(R.id.unread_wangxun);
        systemBadge = (ImageView) findContentView(R.id.unread_system);

        // This first pass makes the badges correct on first display, before any onResume.
        refreshUnreadBadges();
    }

    /**
     * Returns the count stored under "item_new_friends" in the app's user map, or 0 when that key
     * has no entry. The map is read twice, once to test and once to fetch.
     */
    public int getNewFriendsCount() {
        return AttendantFDogApp.getInstance().getUsers()
                .get("item_new_friends") != null ? AttendantFDogApp.getInstance().getUsers()
                .get("item_new_friends").getCount() : 0;
    }

    /**
     * Each badge is VISIBLE when its source is set and GONE otherwise, so a cleared flag collapses
     * the badge instead of leaving blank space. The friend badge uses a count rather than a flag:
     * a count of 3 shows it and 0 hides it.
     */
    public void refreshUnreadBadges() {
        Session session = Session.getInstance();

        if (session.isMsgPraise()) {
            praiseBadge.setVisibility(View.VISIBLE);
        } else {
            praiseBadge.setVisibility(View.GONE);
        }

        if (session.isMsgComment()) {
            commentBadge.setVisibility(View.VISIBLE);
        } else {
            commentBadge.setVisibility(View.GONE);
        }

        if (session.isMsgWangxun()) {
            wangxunBadge.setVisibility(View.VISIBLE);
        } else {
            wangxunBadge.setVisibility(View.GONE);
        }

        if (session.isMsgFdog()) {
            systemBadge.setVisibility(View.VISIBLE);
        } else {
            systemBadge.setVisibility(View.GONE);
        }

        if (getNewFriendsCount() > 0) {
            friendBadge.setVisibility(View.VISIBLE);
        } else {
            friendBadge.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Every list row opens the same CommentMsgListActivity, told apart only by its one-letter
        // "mode" extra and its "title" extra.
        switch (v.getId()) {
            case R.id.msgComment:
                Intent commentIntent = new Intent(getActivityContext(), CommentMsgListActivity.class);
                commentIntent.putExtra("mode", "C");
                commentIntent.putExtra("title", "评论");
                startActivity(commentIntent);
                // Only the flag is cleared here after startActivity; the badge itself is hidden on
                // the next refresh.
                Session.getInstance().setMsgComment(false);
                break;

            case R.id.msgFdog:
                Intent systemIntent = new Intent(getActivityContext(), CommentMsgListActivity.class);
                systemIntent.putExtra("mode", "S");
                systemIntent.putExtra("title", "系统消息");
                startActivity(systemIntent);
                Session.getInstance().setMsgFdog(false);
                break;

            case R.id.msgFriend:
                // Opens the page at CommConstants.friendGuideNewsUrl and resets no Session flag,
                // so the friend badge stays until the user map count reaches zero.
                Intent feedIntent = new Intent(getActivityContext(), WebViewCommActivity.class);
                feedIntent.putExtra("url", CommConstants.friendGuideNewsUrl);
                startActivity(feedIntent);
                break;

            case R.id.msgPraise:
                Intent praiseIntent = new Intent(getActivityContext(), CommentMsgListActivity.class);
                praiseIntent.putExtra("mode", "R");
                praiseIntent.putExtra("title", "点赞消息");
                startActivity(praiseIntent);
                Session.getInstance().setMsgPraise(false);
                break;

            case R.id.msgWangxun:
                Intent wangxunIntent = new Intent(getActivityContext(), CommentMsgListActivity.class);
                wangxunIntent.putExtra("mode", "B");
                wangxunIntent.putExtra("title", "狗管家日报");
                startActivity(wangxunIntent);
                Session.getInstance().setMsgWangxun(false);
                break;
        }
    }
}
