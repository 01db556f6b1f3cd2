/*
 * Declares a screen that only supplies its adoption-detail layout and leaves service setup to the
 * base activity.
 */
package com.ixrotra.attendantfdog.alert;

import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.ui.BaseActionbarActivity;

public class AdoptDetailsActivity extends BaseActionbarActivity {

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_adoptdetail;
    }

    @Override
    protected void initSystemServices() {
        super.initSystemServices();
    }
}
