/*
 * Shows a message center with five entries, each with an unread badge, and opens a list screen for
 * the entry tapped. refreshUnreadBadges draws four badges from flags held in the Session singleton
 * and the friend badge from a count stored in the application's user map. The badges are redrawn
 * when the view is built, each time the activity restarts, and whenever a broadcast with either
 * refresh action arrives. Tapping an entry starts its screen and, for four of the entries, clears
 * the matching Session flag, so that badge is gone when onRestart redraws on return.
 */
package com.ixrotra.attendantfdog.module.homepage.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.ImageView;

import com.ixrotra.attendantfdog.AttendantFDogApp;
import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.app.BaseActionbarActivity;
import com.ixrotra.attendantfdog.module.socialnetwork.activity.NewFriendsMsgActivity;
import com.ixrotra.attendantfdog.module.socialnetwork.domain.User;
import com.ixrotra.attendantfdog.session.Session;

/**
 * 新消息中心
 *
 */
public class NewMessageActivity extends BaseActionbarActivity implements View.OnClickListener {

    public static final String toastCmdAction = "fdog.easymob.cmd.toast";
    public static final String msgTypeKey = "msgType";
    private static final String msgTag = "msg";
    private static final String newCommentTag = "newcomment";
    private View praiseItem;
    private View commentItem;
    private View friendItem;
    private View wangxunItem;
    private View fdogItem;
    private ImageView unreadPraise;
    private ImageView unreadComment;
    private ImageView unreadFriend;
    private ImageView unreadWangxun;
    private ImageView unreadSystem;
    private IntentFilter freshFilter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_new_message;
    }

    @Override
    protected void initData() {
        super.initData();

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        //返回本页时刷新未读消息
        refreshUnreadBadges();
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registerReceiver call in initView; the receiver stays registered for the
        // activity's whole life, so it is removed here before the activity goes away.
        unregisterReceiver(refreshReceiver);
        super.onDestroy();
    }

    @Override
    protected void initView() {
        super.initView();
        showBackButton(true);

        // Either action reaches refreshReceiver, so a broadcast sent while this screen is open
        // updates the badges in place.
        freshFilter = new IntentFilter("FDOG_APPhomepage_fresh_tag");
        freshFilter.addAction("mgs_fresh");
        registerReceiver(refreshReceiver, freshFilter);

        praiseItem = findViewById(R.id.msgPraise);
        praiseItem.setOnClickListener(this);
        commentItem = findViewById(R.id.msgComment);
        commentItem.setOnClickListener(this);
        friendItem = findViewById(R.id.msgFriend);
        friendItem.setOnClickListener(this);
        wangxunItem = findViewById(R.id.msgWangxun);
        wangxunItem.setOnClickListener(this);
        fdogItem = findViewById(R.id.msgFdog);
        fdogItem.setOnClickListener(this);


        unreadPraise = (ImageView) findViewById(R.id.unread_praise);
        unreadComment = (ImageView) findViewById(R.id.unread_comment);
        unreadFriend = (ImageView) findViewById(R.id.unread_friend);
        unreadWangxun = (ImageView) findViewById(R.id.unread_wangxun);
        unreadSystem = (ImageView) findViewById(R.id.unread_system);
        // Run once here so the badges are right on first display; the badge views must be looked
        // up before this call.
        refreshUnreadBadges();
    }


    /**
     * Each badge is set to VISIBLE or GONE, never left as it was, so one call brings all five in
     * line with the current state.
     */
    public void refreshUnreadBadges(){
        Session session = Session.getInstance();
        if(session.isMsgPraise()){
            unreadPraise.setVisibility(View.VISIBLE);
        } else {
            unreadPraise.setVisibility(View.GONE);
        }
        if(session.isMsgComment()){
            unreadComment.setVisibility(View.VISIBLE);
        }else {
            unreadComment.setVisibility(View.GONE);
        }
        if(session.isMsgWangxun()){
            unreadWangxun.setVisibility(View.VISIBLE);
        }else {
            unreadWangxun.setVisibility(View.GONE);
        }
        if(session.isMsgFdog()){
            unreadSystem.setVisibility(View.VISIBLE);
        }else {
            unreadSystem.setVisibility(View.GONE);
        }
        // The friend badge has no Session flag; it shows when the count is above zero, e.g. a
        // count of 3 shows it and 0 hides it.
        if(getUnreadFriendCount() > 0){
            unreadFriend.setVisibility(View.VISIBLE);
        }else {
            unreadFriend.setVisibility(View.GONE);
        }
    }

    /**
     * Reads the count from the User entry stored under the key item_new_friends in the
     * application's user map, and returns 0 when no such entry exists.
     */
    public int getUnreadFriendCount(){
        if(AttendantFDogApp.getInstance().getUsers().get("item_new_friends") != null) {
            User newFriends = AttendantFDogApp.getInstance().getUsers().get("item_new_friends");
            return newFriends.getCount();
        } else {
            return 0;
        }
    }


    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.msgPraise:
                intent = new Intent(NewMessageActivity.this, CommentMsgListActivity.class);
                // All four list entries open CommentMsgListActivity and differ only in the mode
                // code and title extras passed with it.
                intent.putExtra("mode", "R");
                intent.putExtra("title", "点赞消息");
                startActivity(intent);
                // Cleared after starting the list, so the onRestart refresh hides this badge on
                // return.
                Session.getInstance().setMsgPraise(false);
                break;
            case R.id.msgComment:
                intent = new Intent(NewMessageActivity.this, CommentMsgListActivity.class);
                intent.putExtra("mode", "C");
                intent.putExtra("title", "评论");
                startActivity(intent);
                Session.getInstance().setMsgComment(false);
                break;
            case R.id.msgFriend:
                //跳转到好友请求
                intent = new Intent(NewMessageActivity.this, NewFriendsMsgActivity.class);
                startActivity(intent);
                break;
            case R.id.msgWangxun:
                intent = new Intent(NewMessageActivity.this, CommentMsgListActivity.class);
                intent.putExtra("mode", "B");
                intent.putExtra("title", "狗管家日报");
                startActivity(intent);
                Session.getInstance().setMsgWangxun(false);
                break;
            case R.id.msgFdog:
                //跳转到系统消息
                intent = new Intent(NewMessageActivity.this, CommentMsgListActivity.class);
                intent.putExtra("mode", "S");
                intent.putExtra("title", "系统消息");
                startActivity(intent);
                Session.getInstance().setMsgFdog(false);
                break;
        }
    }

    /**
     * Created with the field initializers, before initView runs, so it is non-null when registered
     * there.
     */
    private BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            refreshUnreadBadges();
        }
    };


}
