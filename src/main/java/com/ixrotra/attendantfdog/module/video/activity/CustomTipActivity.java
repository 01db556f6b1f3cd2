/*
 * Collects a custom tip amount and hands it back to the activity that started this screen as a
 * result. A text watcher caps the typed value at 1000 by reverting any edit that would go over it.
 * The confirm button then rejects empty input, zero, and amounts above the logged-in user's grade
 * value. Otherwise it returns the number under EXTRA_COINS with RESULT_OK and closes.
 */
package com.ixrotra.attendantfdog.module.video.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dortaza.wick.tools.StringUtils;
import com.dortaza.wick.ui.tools.WickToastUtil;
import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.app.BaseCustomTouchActionbarActivity;
import com.ixrotra.attendantfdog.session.Session;

public class CustomTipActivity extends BaseCustomTouchActionbarActivity {

    @BindView(R.id.input_edit)
    EditText inputEt;

    @BindView(R.id.sureBtn)
    Button sureBtn;
    public static final String EXTRA_COINS = "coins";
    /**
     * Text as it was just before the latest edit, captured in beforeTextChanged so that
     * afterTextChanged can restore it.
     */
    private String lastText;

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    protected void initView() {
        super.initView();
        showBackButton(true);
        // Binding has to happen before the listeners below are attached, since they read the bound
        // inputEt and sureBtn fields.
        ButterKnife.bind(this, rootView);
        sureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The checks run in order: empty input shows a prompt toast, zero shows a toast,
                // an amount above the user's grade shows the not-enough-coins message, and
                // anything else is returned. Example: with grade 50, typing 80 is rejected, while
                // typing 30 returns 30.
                if(!StringUtils.isEmptyString(inputEt.getText().toString())) {
                    if (Integer.parseInt(inputEt.getText().toString()) == 0) {
                        WickToastUtil.customToast(CustomTipActivity.this,"至少给点吧");
                    } else if (Session.getInstance().getLoginModel().getUser().getGrade() < Integer.parseInt(inputEt.getText().toString())) {
                        WickToastUtil.customToast(CustomTipActivity.this, R.string.no_enough_coin_for_tip);
                    } else {
                        // The intent only carries the amount back; setResult passes it to the
                        // activity that started this one for a result, and finish closes this
                        // screen.
                        Intent intent = new Intent(CustomTipActivity.this, TipActivity.class);
                        intent.putExtra(EXTRA_COINS, Integer.parseInt(inputEt.getText().toString()));
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                    }
                }else{
                    WickToastUtil.customToast(CustomTipActivity.this,"请输入打赏金额");
                }
            }
        });
        inputEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                lastText = charSequence.toString();
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if(editable.length() != 0) {
                    // Example: with "100" in the field, typing "5" gives "1005", which exceeds
                    // 1000, so the field reverts to "100". The revert fires this watcher again,
                    // but the restored text was already within the limit, so it stops there.
                    if (Integer.parseInt(editable.toString()) > 1000) {
                        // Restore the previous text and put the cursor at its end
                        inputEt.setText(lastText);
                        // Without this the cursor would go back to the start after setText.
                        inputEt.setSelection(inputEt.getText().length());
                    }
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_custom_tips;
    }
}
