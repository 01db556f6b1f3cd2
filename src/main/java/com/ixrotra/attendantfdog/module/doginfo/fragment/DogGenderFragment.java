/*
 * Gender step of the dog-info flow. Each of the two buttons sends returnCode true plus a
 * one-letter dogGender code to the controller under STEP.DOG_GENDER. A single tap advances the
 * flow, with no confirm step. The toolbar back arrow asks the controller for the previous step.
 */
package com.ixrotra.attendantfdog.module.doginfo.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.module.doginfo.BaseDogInfoFragment;
import com.ixrotra.attendantfdog.module.doginfo.Interf.IDogInfoController;

/*
   朕的狗是
*/
public class DogGenderFragment extends BaseDogInfoFragment implements View.OnClickListener {

    private Button femaleBtn;
    private Button maleBtn;

    @Override
    protected void initFragmentManagers() {
        super.initFragmentManagers();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        setContentLayout(R.layout.fragment_dog_gender);
        initToolbar(true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                controller.goBack();
            }
        });
        setToolbarTitle("狗狗性别");

        femaleBtn = (Button)findContentView(R.id.dogInfoGenderFemale);
        femaleBtn.setOnClickListener(this);
        maleBtn = (Button)findContentView(R.id.dogInfoGendermale);
        maleBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Shared by both branches; a click from any other view builds the bundle but sends
        // nothing.
        Bundle rtnData = new Bundle();
        switch (v.getId()){
            case R.id.dogInfoGenderFemale:
                rtnData.putBoolean("returnCode", true);
                // W marks female, and DogIsSterilizeFragment.updateGenderImages tests for this
                // same W to pick its female artwork.
                rtnData.putString("dogGender", "W");
                controller.bindStep(rtnData, IDogInfoController.STEP.DOG_GENDER);

                break;
            case R.id.dogInfoGendermale:
                rtnData.putBoolean("returnCode", true);
                // M marks male; the sterilize step treats every value other than W as male.
                rtnData.putString("dogGender", "M");
                controller.bindStep(rtnData, IDogInfoController.STEP.DOG_GENDER);

                break;
        }
    }

}
