/*
 * Sterilisation step of the dog-info flow. Two buttons send returnCode true and dogIsSterilize Y
 * or N to the controller under STEP.DOG_IS_STERILIZE. Back asks the controller for the previous
 * step. updateGenderImages swaps both buttons' icons and texts between female and male variants.
 * It uses the button fields and activity, so it must be called after initData has run.
 */
package com.ixrotra.attendantfdog.module.doginfo.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.module.doginfo.BaseDogInfoFragment;
import com.ixrotra.attendantfdog.module.doginfo.Interf.IDogInfoController;

/*
    是否阉割
*/
public class DogIsSterilizeFragment extends BaseDogInfoFragment implements View.OnClickListener {

    private Button sterilizeBtn;
    private Button notSterilizeBtn;

    @Override
    protected void initFragmentManagers() {
        super.initFragmentManagers();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        setContentLayout(R.layout.fragment_dog_is_sterilize);
        initToolbar(true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                controller.goBack();
            }
        });
        setToolbarTitle("是否绝育");
        sterilizeBtn = (Button)findContentView(R.id.dogInfoSterilize);
        sterilizeBtn.setOnClickListener(this);
        notSterilizeBtn = (Button)findContentView(R.id.dogInfoSterilizeNot);
        notSterilizeBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // A click from any other view id still builds the bundle but calls the controller with
        // nothing.
        Bundle rtnData = new Bundle();
        switch (v.getId()){
            case R.id.dogInfoSterilize:
                rtnData.putBoolean("returnCode", true);
                rtnData.putString("dogIsSterilize", "Y");
                controller.bindStep(rtnData, IDogInfoController.STEP.DOG_IS_STERILIZE);
                break;
            case R.id.dogInfoSterilizeNot:
                rtnData.putBoolean("returnCode", true);
                rtnData.putString("dogIsSterilize", "N");
                controller.bindStep(rtnData, IDogInfoController.STEP.DOG_IS_STERILIZE);
                break;
        }
    }

    /**
     * Only the exact string W selects the female artwork; null, M or any other value falls to the
     * male branch.
     */
    public void updateGenderImages(String gender) {
        if ("W".equals(gender)) {
            // Each drawable goes in the top slot, the second argument, sized to its intrinsic
            // bounds, so the icon sits above its label.
            sterilizeBtn.setCompoundDrawablesWithIntrinsicBounds(null, activity.getResources().getDrawable(R.drawable.dog_info_female_seri_selector), null, null);
            sterilizeBtn.setText(R.string.female_ster);
            notSterilizeBtn.setCompoundDrawablesWithIntrinsicBounds(null, activity.getResources().getDrawable(R.drawable.dog_info_female_not_seri_selector), null, null);
            notSterilizeBtn.setText(R.string.female_not_ster);
        } else {
            sterilizeBtn.setCompoundDrawablesWithIntrinsicBounds(null, activity.getResources().getDrawable(R.drawable.dog_info_male_seri_selector), null, null);
            sterilizeBtn.setText(R.string.male_ster);
            notSterilizeBtn.setCompoundDrawablesWithIntrinsicBounds(null, activity.getResources().getDrawable(R.drawable.dog_info_male_not_seri_selector), null, null);
            notSterilizeBtn.setText(R.string.male_not_ster);
        }
    }

}
