/*
 * Reuses CreditActivity and only adds action-bar setup after the parent's view initialisation;
 * initData adds nothing to the parent's.
 */
package com.ixrotra.attendantfdog.module.integration.activity;

import android.widget.ImageView;

public class GoodsDetailActivity extends CreditActivity {

    private ImageView firstImage;
    private ImageView secondImage;
    @Override
    protected void initData() {
        super.initData();

    }

    @Override
    protected void initView() {
        super.initView();
        setupActionBar();
    }


}
