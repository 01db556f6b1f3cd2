/*
 * Offers a female and a male button, and each tap reports the choice at once through the callback
 * under ModifyStatus.DOG_GENDER, with no menu step. The female button sends "W" and the male
 * button sends "M"; DogIsSterilizeFragment.updateButtons reads "W" to choose its female artwork.
 */
package com.ixrotra.attendantfdog.doginfo.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.doginfo.BaseDogInfoFragment;
import com.ixrotra.attendantfdog.doginfo.modify.ModifyState.ModifyStatus;

public class DogGenderFragment extends BaseDogInfoFragment implements View.OnClickListener {


    private Button femaleButton;
    private Button maleButton;

    @Override
    protected void onInitData() {
        super.onInitData();
        // Asks for options-menu callbacks, though this class inflates no menu items of its own.
        setHasOptionsMenu(true);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setContentLayout(R.layout.fragment_dog_gender);
        setBackButton(true,
                new DogGenderBackListener(this));

        setTitleText("狗狗性别");

        femaleButton = (Button) findView(R.id.dogInfoGenderFemale);
        femaleButton.setOnClickListener(this);
        maleButton = (Button) findView(R.id.dogInfoGendermale);
        maleButton.setOnClickListener(this);
    }

    /**
     * A fresh bundle is built on every tap; clicks from any other view id send nothing.
     */
    public void onClick(View v) {
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.dogInfoGenderFemale:
                bundle.putBoolean("returnCode", true);
                bundle.putString("dogGender", "W");
                callback.onResult(bundle, ModifyStatus.DOG_GENDER);
                break;
            case R.id.dogInfoGendermale:
                bundle.putBoolean("returnCode", true);
                bundle.putString("dogGender", "M");
                callback.onResult(bundle, ModifyStatus.DOG_GENDER);
                break;
        }
    }
}
