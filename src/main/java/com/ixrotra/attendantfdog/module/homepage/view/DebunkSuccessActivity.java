/*
 * Shows a fixed success layout; its only code supplies that layout id to the base activity.
 */
package com.ixrotra.attendantfdog.module.homepage.view;

import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.ui.BaseFragmentActivity;

public class DebunkSuccessActivity extends BaseFragmentActivity{
    @Override
    protected int getLayoutId() {
        return R.layout.dialog_debunk_succcess;
    }
}
