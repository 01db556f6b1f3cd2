package com.ixrotra.attendantfdog.module.alert.myownadopt;

import android.support.v4.view.ViewPager;

import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.app.BaseCustomTouchActionbarActivity;
import com.ixrotra.attendantfdog.module.alert.fragmentAdapter.AdoptFragmentAdapter;

public class MyOwnAdoptActivity extends BaseCustomTouchActionbarActivity {

    public static final String EXTRA_TYPE_MYOWNADOPT = "TYPE_MYOWNADOPT";

    private ViewPager viewPager;

    /**
     * Used only when initData is not reached. Without the extra, the type becomes 5, not
     * this 1.
     */
    private int adoptType = 1;
    @Override
    protected void initData() {
        super.initData();

        adoptType = getIntent().getIntExtra(EXTRA_TYPE_MYOWNADOPT, 5);
    }

    @Override
    protected void initView() {
        super.initView();

        viewPager = (ViewPager) findViewById(R.id.viewPager);

        // initView must run after initData, so that the adapter gets the type read from the
        // intent.
        AdoptFragmentAdapter adapter = new AdoptFragmentAdapter(getSupportFragmentManager(), adoptType) ;
        viewPager.setAdapter(adapter);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_myownadopt;
    }
}
