/*
 * Hosts a NewMessageFragment inside contentFl, passing it the launching intent's "mode" and
 * "title" extras as arguments. Menu creation and item selection are forwarded to that fragment
 * before the base activity handles them. The fragment is created in initView, so forwarding only
 * starts after that runs.
 */
package com.ixrotra.attendantfdog.module.homepage.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.Menu;
import android.view.MenuItem;

import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.app.BaseCustomTouchActionbarActivity;
import com.ixrotra.attendantfdog.module.homepage.fragment.NewMessageFragment;

public class CommentMsgListActivity extends BaseCustomTouchActionbarActivity {
    private NewMessageFragment messageFragment;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_comment_msg_list;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // messageFragment stays null until initView runs, so earlier menu calls reach only the
        // superclass.
        if (messageFragment != null) {
            // The fragment's return value is ignored, and the result always comes from the
            // superclass.
            messageFragment.onOptionsItemSelected(item);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (messageFragment != null) {
            // The fragment adds its items to the same menu first, then the superclass decides
            // whether the menu is shown.
            messageFragment.onCreateOptionsMenu(menu, getMenuInflater());
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void initData() {
        super.initData();

    }

    @Override
    protected void initView() {
        super.initView();
        messageFragment = new NewMessageFragment();
        Bundle bundle = new Bundle();
        // A missing extra is stored as a null string, so the fragment has to handle an absent mode
        // or title.
        bundle.putString("mode", getIntent().getStringExtra("mode"));
        bundle.putString("title", getIntent().getStringExtra("title"));
        messageFragment.setArguments(bundle);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(R.id.contentFl, messageFragment);
        // commit only schedules the transaction, so the fragment is attached on a later pass of
        // the main thread, not before initView returns.
        transaction.commit();
    }
}
