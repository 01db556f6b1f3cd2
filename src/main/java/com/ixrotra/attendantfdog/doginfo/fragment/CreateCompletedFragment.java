/*
 * Final screen of the dog-info creation flow, showing a completion image and text plus a go-home
 * button. The button reports completion through the inherited callback, passing a bundle whose
 * returnCode is true and the status ModifyCallback.ModifyStatus.COMPLETED. showCompleted sets the
 * image to its selected state and puts the completed_perfect text in place.
 */
package com.ixrotra.attendantfdog.doginfo.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.doginfo.BaseDogInfoFragment;
import com.ixrotra.attendantfdog.doginfo.callback.ModifyCallback;

public class CreateCompletedFragment extends BaseDogInfoFragment implements View.OnClickListener{

    public final static int STATUS_PENDING = 0;
    public final static int STATUS_DONE = 1;

    private Button gotoHomeBtn;
    private ImageView contentIv;
    private TextView completedText;

    @Override
    protected void initData() {
        super.initData();
        // This lets the fragment contribute items to the options menu.
        setHasOptionsMenu(true);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setContentLayout(R.layout.fragment_create_dog_info_completed);
        // A CompletedCallback bound to this fragment is registered with the base class, together
        // with a true flag.
        setCompletedCallback(true, new CompletedCallback(this));
        setTitle("进入狗管家");
        gotoHomeBtn = (Button) findView(R.id.gotoHomePage);
        gotoHomeBtn.setOnClickListener(this);
        contentIv = (ImageView) findView(R.id.contentIv);
        completedText = (TextView) findView(R.id.completedText);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.gotoHomePage:
                Bundle resultBundle = new Bundle();
                resultBundle.putBoolean("returnCode",true);
                // callback comes from BaseDogInfoFragment and must already be assigned when the
                // button is pressed.
                callback.complete(resultBundle, ModifyCallback.ModifyStatus.COMPLETED);
                break;

            default:
                break;
        }
    }

    /**
     * The same selected image and completed_perfect text are shown whatever state and errorMsg are
     * passed.
     */
    public void showCompleted(int state,String errorMsg){
        contentIv.setSelected(true);
        completedText.setText(resources.getString(R.string.completed_perfect));
    }
}
