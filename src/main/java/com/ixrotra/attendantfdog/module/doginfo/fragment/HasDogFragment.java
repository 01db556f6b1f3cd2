/*
 * Asks whether the user has a dog: each of the two buttons sends a bundle with haveDog set to
 * match under STEP.HAVE_DOG, and the toolbar back action goes through controller.goBack.
 */
package com.ixrotra.attendantfdog.module.doginfo.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.module.doginfo.BaseDogInfoFragment;
import com.ixrotra.attendantfdog.module.doginfo.Interf.IDogInfoController;

/**
 * 是否有狗
 */
public class HasDogFragment extends BaseDogInfoFragment implements View.OnClickListener {

    private Button haveDogButton;

    private Button noDogButton;

    @Override
    protected void initFragmentManagers() {
        super.initFragmentManagers();
    }

    @Override
    protected void initData(Bundle closure) {
        super.initData(closure);
        setContentLayout(R.layout.fragment_has_dog);
        initToolbar(true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                controller.goBack();
            }
        });
        setToolbarTitle("是否有狗");
        haveDogButton = (Button) findContentView(R.id.dogInfoHaveDog);
        haveDogButton.setOnClickListener(this);
        noDogButton = (Button) findContentView(R.id.dogInfoNoDog);
        noDogButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // A new bundle per click; clicks on any other view match neither case and send nothing.
        Bundle bundle = new Bundle();
        switch (v.getId()){
            case R.id.dogInfoHaveDog:{
                bundle.putBoolean("returnCode",true);
                bundle.putBoolean("haveDog",true);
                controller.bindStep(bundle, IDogInfoController.STEP.HAVE_DOG);
            }
            break;
            // Mirrors the have-dog branch with haveDog false; both report the same step, and the
            // bundles differ only in that flag.
            case R.id.dogInfoNoDog:
                bundle.putBoolean("returnCode",true);
                bundle.putBoolean("haveDog",false);
                controller.bindStep(bundle, IDogInfoController.STEP.HAVE_DOG);
                break;
        }
    }
}
