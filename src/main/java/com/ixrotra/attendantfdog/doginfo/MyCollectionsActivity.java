/*
 * Shows the user's collections. initViews puts a CollectionFragment, given "mode" 0, into
 * frameLayout in one committed transaction, and the toolbar home item finishes the activity with a
 * left-to-right slide.
 */
package com.ixrotra.attendantfdog.doginfo;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.MenuItem;

import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.module.doginfo.fragment.CollectionFragment;
import com.ixrotra.attendantfdog.ui.BaseActionbarActivity;

public class MyCollectionsActivity extends BaseActionbarActivity {
    @Override
    protected int getLayoutResId() {
        return R.layout.activity_my_collection;
    }

    @Override
    protected void initSystemServices() {
        super.initSystemServices();
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    @Override
    protected void initViews() {
        super.initViews();
        initToolbar();
        // A new fragment is created on each initViews call, and its arguments are attached before
        // the add, while the fragment is not yet active.
        CollectionFragment collectionFragment = new CollectionFragment();
        FragmentManager fm = fragmentManager;
        FragmentTransaction ft = fm.beginTransaction();
        Fragment fragment = collectionFragment;
        Bundle args = new Bundle();
        args.putInt("mode", 0);
        fragment.setArguments(args);
        ft.add(R.id.frameLayout, fragment);
        // Because the add is on the back stack, popping the stack removes the fragment again while
        // the activity stays open.
        ft.addToBackStack(null);
        ft.commit();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Home finishes directly, without popping the fragment back stack first.
                this.finish();
                this.overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
                break;
            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }
}
