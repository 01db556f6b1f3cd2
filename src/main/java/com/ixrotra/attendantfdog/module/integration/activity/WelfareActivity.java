/*
 * Hosts a WelfareFragment in the content frame and passes it the page URL from the launching
 * intent. A toolbar item opens IntegrationPageActiviy. Each touch release is compared with its
 * press: an upward swipe hides the fragment's button, and any other release shows it. After that
 * the event goes on to normal dispatch.
 */
package com.ixrotra.attendantfdog.module.integration.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;

import com.dortaza.wick.tools.StringUtils;
import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.app.BaseCustomTouchActionbarActivity;
import com.ixrotra.attendantfdog.module.integration.fragment.WelfareFragment;

/**
 * description 福利界面容器
 */
public class WelfareActivity extends BaseCustomTouchActionbarActivity{

    private WelfareFragment fragment;
    private float touchDownY = 0f;//用于记录点击事件起始点
    private String loadUrl = "";

    @Override protected int getLayoutId() {
        return R.layout.activity_welfare;
    }

    //购买更多的分币
    @Override public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_more_coins, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if(id == R.id.more_coins) {
            Intent intent = new Intent(this, IntegrationPageActiviy.class);
            startActivity(intent);
        }
        // Even after more_coins is handled, the base result is returned, so the superclass still
        // sees the item.
        return super.onOptionsItemSelected(item);
    }

    @Override protected void initData() {
        super.initData();
        // This is null when the extra is absent, and initView then leaves loadUrl out of the
        // bundle.
        loadUrl = getIntent().getStringExtra("loadUrl");
    }

    @Override protected void initView() {
        super.initView();

        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        Bundle bundle = new Bundle();
        // The key is set only for a non-empty URL, so the fragment receives no loadUrl at all
        // instead of an empty one.
        if(!StringUtils.isEmptyString(loadUrl))  bundle.putString("loadUrl", loadUrl);

        fragment = new WelfareFragment();
        fragment.setArguments(bundle);

        fragmentTransaction.add(R.id.contentFl, fragment);
        fragmentTransaction.commit();
    }

    @Override public boolean dispatchTouchEvent(MotionEvent event) {
        if(fragment != null){
            if(event.getAction() == MotionEvent.ACTION_DOWN){
                touchDownY = event.getY();
            }else if(event.getAction() == MotionEvent.ACTION_UP){
                // Screen y grows downward, so a smaller y on release means the finger moved up; a
                // tap without movement is not upward and shows the button.
                if(event.getY() < touchDownY){
                    fragment.setButtonVisible(false);
                }else{
                    fragment.setButtonVisible(true);
                }
            }
        }
        // Window dispatch runs first; only events that no view consumed reach the activity's
        // onTouchEvent.
        if(getWindow().superDispatchTouchEvent(event)) {
            return true;
        }
        return super.onTouchEvent(event);
    }
}
