/*
 * Two buttons report whether the user has a dog, as the boolean haveDog together with returnCode
 * true, through the callback under ModifyStatus.HAVE_DOG. The menu overrides only delegate to the
 * superclass.
 */
package com.ixrotra.attendantfdog.doginfo.fragment;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.doginfo.BaseDogInfoFragment;
import com.ixrotra.attendantfdog.doginfo.modify.ModifyState.ModifyStatus;

/**
 * 主人是否有狗
 */
public class HasDogFragment extends BaseDogInfoFragment implements View.OnClickListener {

    private Button haveDogButton;
    private Button noDogButton;

    @Override
    protected void onInitData() {
        super.onInitData();
        // Requests menu callbacks, although no menu items are inflated in this class.
        setHasOptionsMenu(true);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setContentLayout(R.layout.fragment_has_dog);
        setBackButton(true,
                new HasDogBackListener(this));

        setTitleText("是否有狗");

        haveDogButton = (Button) findView(R.id.dogInfoHaveDog);
        haveDogButton.setOnClickListener(this);
        noDogButton = (Button) findView(R.id.dogInfoNoDog);
        noDogButton.setOnClickListener(this);
    }

    /**
     * A new bundle is built per tap; clicks from other view ids report nothing.
     */
    public void onClick(View v) {
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.dogInfoHaveDog:
                bundle.putBoolean("returnCode", true);
                bundle.putBoolean("haveDog", true);
                callback.onResult(bundle, ModifyStatus.HAVE_DOG);
                break;
            case R.id.dogInfoNoDog:
                bundle.putBoolean("returnCode", true);
                bundle.putBoolean("haveDog", false);
                callback.onResult(bundle, ModifyStatus.HAVE_DOG);
                break;
        }
    }


    /**
     * No items are added or changed here; preparation is left to the superclass.
     */
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }
}
