/*
 * Two buttons report whether the dog is sterilised through the callback under
 * ModifyStatus.DOG_IS_STERILIZE, sending "Y" or "N". updateButtons swaps both buttons' icons and
 * labels between female and male versions based on a gender code. It uses the buttons assigned in
 * initView, so it must run only after initView.
 */
package com.ixrotra.attendantfdog.doginfo.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.doginfo.BaseDogInfoFragment;
import com.ixrotra.attendantfdog.doginfo.modify.ModifyState.ModifyStatus;

public class DogIsSterilizeFragment extends BaseDogInfoFragment implements View.OnClickListener {


    private Button notSterilizeButton;
    private Button sterilizeButton;

    @Override
    protected void onInitData() {
        super.onInitData();
        setHasOptionsMenu(true);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setContentLayout(R.layout.fragment_dog_is_sterilize);
        setBackButton(true,
                new DogIsSterilizeBackListener(this));

        setTitleText("是否绝育");

        sterilizeButton = (Button) findView(R.id.dogInfoSterilize);
        sterilizeButton.setOnClickListener(this);
        notSterilizeButton = (Button) findView(R.id.dogInfoSterilizeNot);
        notSterilizeButton.setOnClickListener(this);
    }

    /**
     * Each tap builds a new bundle with returnCode true; taps from any other view id send nothing.
     */
    public void onClick(View v) {
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.dogInfoSterilize:
                bundle.putBoolean("returnCode", true);
                bundle.putString("dogIsSterilize", "Y");
                callback.onResult(bundle, ModifyStatus.DOG_IS_STERILIZE);
                break;
            case R.id.dogInfoSterilizeNot:
                bundle.putBoolean("returnCode", true);
                bundle.putString("dogIsSterilize", "N");
                callback.onResult(bundle, ModifyStatus.DOG_IS_STERILIZE);
                break;
        }
    }

    /**
     * Only "W", the code that DogGenderFragment sends for its female button, selects the female
     * resources. Any other value, including null, selects the male ones, since "W".equals(null) is
     * false.
     */
    public void updateButtons(String gender) {
        if ("W".equals(gender)) {
            sterilizeButton.setCompoundDrawablesWithIntrinsicBounds(null, activity.getResources().getDrawable(R.drawable.dog_info_female_seri_selector), null, null);
            sterilizeButton.setText(R.string.female_ster);

            notSterilizeButton.setCompoundDrawablesWithIntrinsicBounds(null, activity.getResources().getDrawable(R.drawable.dog_info_female_not_seri_selector), null, null);
            notSterilizeButton.setText(R.string.female_not_ster);
        } else {
            sterilizeButton.setCompoundDrawablesWithIntrinsicBounds(null, activity.getResources().getDrawable(R.drawable.dog_info_male_seri_selector), null, null);
            sterilizeButton.setText(R.string.male_ster);

            notSterilizeButton.setCompoundDrawablesWithIntrinsicBounds(null, activity.getResources().getDrawable(R.drawable.dog_info_male_not_seri_selector), null, null);
            notSterilizeButton.setText(R.string.male_not_ster);
        }
    }
}
