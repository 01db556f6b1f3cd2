/*
 * Shows the dialog_debunk_succcess layout and adds no behaviour of its own.
 */
package com.ixrotra.attendantfdog.module.homepage.activity;

import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.ui.BaseFragmentActivity;

public class DebunkSuccessActivity extends BaseFragmentActivity {

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_debunk_succcess;
    }
}
