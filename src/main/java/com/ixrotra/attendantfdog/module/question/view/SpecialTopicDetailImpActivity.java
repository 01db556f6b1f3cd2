/*
 * Shows a topic's web page and lets the member collect it, join its group chat, share it, or send
 * it back to the chat that opened it. initData reads the page url, title, topic id and hasSend.
 * initView loads the page and asks the presenter for the collect state, which returns through
 * showProgress and rebuilds the menu. Most menu actions go to the presenter; sending back starts
 * ChatActivity directly. Joining the group goes through EasyMobManager, whose callbacks show a
 * toast and, on success, open the group chat.
 */
package com.ixrotra.attendantfdog.module.question.view;

import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.easemob.exceptions.EaseMobException;
import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.module.homepage.bean.MGroupInfo;
import com.ixrotra.attendantfdog.module.question.iview.ISpecialTopicDetailActivity;
import com.ixrotra.attendantfdog.module.question.presenter.SpecialTopicDetailPresenter;
import com.ixrotra.attendantfdog.module.socialnetwork.activity.ChatActivity;
import com.ixrotra.attendantfdog.module.socialnetwork.manager.EasyMobManager;
import com.ixrotra.attendantfdog.widget.webview.BaseXWalkViewActivity;

/**
 * 专辑详情: 显示"loadUrl"的专辑网页, 可收藏、进群讨论、分享到聊天;
 * 从聊天里打开时("hasSend")可把专辑发送回聊天
 */
public class SpecialTopicDetailImpActivity extends BaseXWalkViewActivity implements ISpecialTopicDetailActivity,
        EasyMobManager.IEasyMob {

    private SpecialTopicDetailPresenter presenter;
    /**
     * Topic id, passed to the presenter as a string, except for loadGroupId, which takes it as an
     * int.
     */
    private int columnId;
    private String title;
    private boolean hasSend;
    /**
     * Drives both the collect item's title and whether "C" or "CC" is sent.
     */
    private boolean collected;

    @Override
    protected void initData() {
        super.initData();
        Intent intent = getIntent();
        pageUrl = intent.getStringExtra("loadUrl");
        title = intent.getStringExtra("title");
        // 文章链接、推送和消息把id作为字符串传入
        Object id = intent.getExtras() != null ? intent.getExtras().get("id") : null;
        // A string "12" gives 12. An empty string, a non-string value or a missing key falls back
        // to getIntExtra with default 0.
        columnId = id instanceof String && !"".equals(id) ? Integer.parseInt((String) id) : intent.getIntExtra("id", 0);
        hasSend = intent.getBooleanExtra("hasSend", false);
        presenter = new SpecialTopicDetailPresenter(this, this, this);
    }

    @Override
    protected void initView() {
        super.initView();
        setActionbarTitle(title);
        // Back first walks the web page history and leaves the page only when there is none.
        showBackButton(true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
            }
        });
        initWebView();
        webView.loadUrl(pageUrl);
        presenter.loadCollectState(String.valueOf(columnId));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_special_topic, menu);
        menu.findItem(R.id.action_collect).setTitle(collected ? R.string.cancel_collect : R.string.collect);
        // The send item appears only when the page was opened with hasSend.
        menu.findItem(R.id.action_send_now).setVisible(hasSend);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_collect:
                // C收藏, CC取消收藏
                presenter.collectTopic(String.valueOf(columnId), collected ? "CC" : "C");
                return true;
            case R.id.action_group:
                // The group info comes back in showGroupInfo.
                presenter.loadGroupId(columnId);
                return true;
            case R.id.action_share:
                presenter.loadTopic(String.valueOf(columnId));
                return true;
            case R.id.action_send_now:
                // 发送回打开本界面的聊天
                Intent intent = new Intent(this, ChatActivity.class);
                intent.putExtra("response_topic_id", columnId);
                intent.putExtra("response_topic_name", title);
                intent.putExtra("response_topic_des", getIntent().getStringExtra("des"));
                intent.putExtra("response_topic_pic", getIntent().getStringExtra("pic"));
                // CLEAR_TOP returns to a ChatActivity already in the task and closes everything
                // above it; this page then finishes.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void showGroupInfo(MGroupInfo mGroupInfo) {
        // Null group info is ignored.
        if (mGroupInfo == null) {
            return;
        }
        // This activity is registered as the listener before joining, so the join callbacks reach
        // it.
        EasyMobManager.getInstance(this).setEasyMobListener(this);
        EasyMobManager.getInstance(this).addToGroup(mGroupInfo.isMember(), mGroupInfo.getGroupId(), false);
    }

    /**
     * 显示收藏状态
     */
    @Override
    public void showProgress(boolean show) {
        // The flag received here is the collect state; invalidating the menu reruns
        // onCreateOptionsMenu with it.
        collected = show;
        supportInvalidateOptionsMenu();
    }

    @Override
    public void onJoinGroupSuccess(String groupId) {
        Toast.makeText(this, R.string.Join_the_group_chat, Toast.LENGTH_SHORT).show();
        openGroupChat(groupId);
    }

    @Override
    public void onJoinGroupFailed(EaseMobException e) {
        Toast.makeText(this, getString(R.string.Failed_to_join_the_group_chat) + e.getMessage(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onRequestSent() {
        Toast.makeText(this, R.string.send_the_request_is, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void openGroupChat(String groupId) {
        Intent intent = new Intent(this, ChatActivity.class);
        // chatType 2 together with groupId opens a group chat.
        intent.putExtra("chatType", 2);
        intent.putExtra("groupId", groupId);
        startActivity(intent);
    }
}
