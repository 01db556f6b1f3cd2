/*
 * Shows the dialog_debunk_succcess layout through the base activity and adds no behaviour of its
 * own.
 */
package com.ixrotra.attendantfdog.homepage;

import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.ui.BaseFragmentActivity;

public class DebunkSuccessActivity extends BaseFragmentActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_debunk_succcess;
    }

}
