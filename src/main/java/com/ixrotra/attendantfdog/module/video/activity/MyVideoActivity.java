/*
 * Hosts a single VideoListFragment in the contentFl container and forwards options-menu creation
 * and item clicks to it. initData builds the fragment's arguments from the launching intent's type
 * and topicId extras plus the session's member id. It must run before initView, which adds the
 * fragment in a transaction.
 */
package com.ixrotra.attendantfdog.module.video.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.Menu;
import android.view.MenuItem;

import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.app.BaseCustomTouchActionbarActivity;
import com.ixrotra.attendantfdog.module.video.fragment.VideoListFragment;
import com.ixrotra.attendantfdog.session.Session;

public class MyVideoActivity extends BaseCustomTouchActionbarActivity {

    private VideoListFragment videoListFragment;
    public static final String EXTRA_TYPE = "type";

    @Override
    protected void initData() {
        super.initData();
        Bundle bundle=new Bundle();
        // An extra missing from the launching intent is passed on to the fragment as null.
        bundle.putString(EXTRA_TYPE,getIntent().getStringExtra(EXTRA_TYPE));
        bundle.putString("topicId",getIntent().getStringExtra("topicId"));
        bundle.putString("memberId", Session.getInstance().getMemberId2());
        videoListFragment=new VideoListFragment();
        videoListFragment.setArguments(bundle);
    }

    @Override
    protected void initView() {
        super.initView();
        showBackButton(true);
        FragmentTransaction ft=fragmentManager.beginTransaction();
        ft.add(R.id.contentFl,videoListFragment);
        ft.commit();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_video;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The fragment gets the menu callback directly, because it is called here rather than
        // through the fragment manager.
        if(videoListFragment != null){
            //把创建菜单这个事件交给fragment去处理
            videoListFragment.onCreateOptionsMenu(menu, getMenuInflater());
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(videoListFragment != null){
            //菜单的单击事件交给fragment去处理
            videoListFragment.onOptionsItemSelected(item);
        }
        // The fragment's return value is ignored, so the result always comes from the superclass.
        return super.onOptionsItemSelected(item);
    }
}
