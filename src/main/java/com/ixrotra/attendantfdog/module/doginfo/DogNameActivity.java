/*
 * Edits the dog's name. initViews fills the field from Session's display name and places the
 * cursor at the end. The submit menu item sends a non-empty name with the member id and current
 * dog id under a waiting dialog, and DogNameResponseHandler receives the reply. The home item and
 * the back key both go through back(), which always reports RESULT_OK before finishing with a
 * slide.
 */
package com.ixrotra.attendantfdog.module.doginfo;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

import com.ixrotra.attendantfdog.comm.CommConstants;
import com.ixrotra.attendantfdog.comm.CommParamsCreateUtil;
import com.ixrotra.attendantfdog.comm.HttpUtil;
import com.ixrotra.attendantfdog.utils.tools.CtmJsonHttpRespHandler;
import com.dortaza.wick.tools.StringUtils;
import com.dortaza.wick.ui.tools.WaitingDialogUtil;
import com.dortaza.wick.ui.tools.WickToastUtil;
import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.session.Session;
import com.ixrotra.attendantfdog.ui.BaseActionbarActivity;
import com.loopj.android.http.RequestParams;

public class DogNameActivity extends BaseActionbarActivity {

    EditText nameEdit;
    private CtmJsonHttpRespHandler responseHandler;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_settings_dog_name;
    }

    @Override
    protected void initSystemServices() {
        super.initSystemServices();
        // Built once here and reused by every submit.
        responseHandler = new DogNameResponseHandler(this, this);
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    @Override
    protected void initViews() {
        super.initViews();
        initToolbar();
        nameEdit = (EditText) findViewById(R.id.breedTv);
        nameEdit.setText(Session.getInstance().getDisplayName());
        // Puts the cursor after the prefilled text so that typing appends to it.
        nameEdit.setSelection(nameEdit.length());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // Clears any items the base class added, so only menu_submit is shown.
        menu.clear();
        getMenuInflater().inflate(R.menu.menu_submit, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                back();
                break;
            case R.id.submitText:
                String text = nameEdit.getText().toString();
                // An empty field only shows the input_dogName toast; no request or dialog is
                // started.
                if (StringUtils.isEmptyString(text)) {
                    WickToastUtil.customToast(this, R.string.input_dogName);
                } else {
                    RequestParams params = CommParamsCreateUtil.dogNameParams(Session.getInstance().getMemberId2(),
                            Session.getInstance().getCurDogId(), text);
                    WaitingDialogUtil.createAndShowWaitingDialog(this, R.string.wait_please);
                    HttpUtil.post(CommConstants.setDogInfoV3Url, params, responseHandler);
                }
                break;
        }
        // Home and submit both fall through to the base handling after their own work.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // back() already finishes the activity; super is not called for this key, and false is
            // returned.
            back();
            result = false;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    /**
     * Always reports RESULT_OK, even without a submit, so the caller's REQUEST_NICK_NAME branch
     * re-reads the dog info on every return.
     */
    final void back() {
        // An empty intent, because DogInfoActivity reads an extra from the result data.
        this.setResult(Activity.RESULT_OK, new Intent());
        this.finish();
        this.overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }
}
