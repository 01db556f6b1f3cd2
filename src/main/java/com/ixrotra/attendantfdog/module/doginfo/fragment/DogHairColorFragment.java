/*
 * Hair-colour step of the dog-info flow, also used as a colour editor in modify mode. A SeekBar
 * position indexes both colorKeys, the value that is sent, and colorNames, the display text, and
 * each progress change updates selectedIndex and the preview. In the create flow the next-step
 * item passes the key to the controller. In modify mode the save item posts the key with the
 * current dog id and a salt-based sign. On a "000" reply it stores the display name in the
 * Session, returns that name as EXTRA_COLOR and finishes the activity. The two lists share
 * indexes, so they must keep the same order and length.
 */
package com.ixrotra.attendantfdog.module.doginfo.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dortaza.wick.ui.tools.WaitingDialogUtil;
import com.dortaza.wick.ui.tools.WickToastUtil;
import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.comm.CommConstants;
import com.ixrotra.attendantfdog.comm.CommParamsCreateUtil;
import com.ixrotra.attendantfdog.comm.HttpUtil;
import com.ixrotra.attendantfdog.entity.MBaseResponse;
import com.ixrotra.attendantfdog.module.doginfo.BaseDogInfoFragment;
import com.ixrotra.attendantfdog.module.doginfo.Interf.IDogInfoController;
import com.ixrotra.attendantfdog.module.doginfo.entity.MDogInfo;
import com.ixrotra.attendantfdog.session.Session;
import com.ixrotra.attendantfdog.utils.tools.CtmJsonHttpRespHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

/*
   狗狗毛色
*/
public class DogHairColorFragment extends BaseDogInfoFragment implements SeekBar.OnSeekBarChangeListener {

    private static final String TAG = "DogHairColorFragment";
    /**
     * Intent extra holding the display name, not the key: read as input in modify mode and written
     * into the result.
     */
    public static final String EXTRA_COLOR = "color";

    private TextView colorNameTv;
    private TextView colorMemoTv;

    private ImageView colorIv;

    private SeekBar colorSeekBar;

    /**
     * Wire values sent to the controller and the server; index i matches colorNames[i] and SeekBar
     * position i.
     */
    private String[] colorKeys = {"white", "champagne", "redbrown", "grey", "chocolate", "black", "iron", "bw", "mix", "other"};
    private List<String> colorNames = Arrays.asList("白色", "香槟色", "红褐色", "灰色", "巧克力色", "黑色", "铁包金", "黑白", "花色", "其他");
    /**
     * Stays 0, the first key, if the bar is never moved.
     */
    private int selectedIndex = 0;

    @Override
    protected void initFragmentManagers() {
        super.initFragmentManagers();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        setContentLayout(R.layout.fragment_dog_hair_color);
        initToolbar(true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isModify){
                    activity.finish();
                }else {
                    controller.goBack();
                }
            }
        });
        setToolbarTitle("狗狗毛色");
        // ModifyHairColorActivity shows the save item and hands its taps to this fragment
        setHasOptionsMenu(!isModify);
        colorIv = (ImageView)findContentView(R.id.dogColorIv);
        colorNameTv = (TextView)findContentView(R.id.dogColorTv);
        colorMemoTv = (TextView)findContentView(R.id.dogColorMemoTv);

        colorSeekBar = (SeekBar)findContentView(R.id.seekbar);
        colorSeekBar.setOnSeekBarChangeListener(this);

        if(isModify){
            // The incoming name is mapped back to an index through colorNames. setProgress calls
            // onProgressChanged when the value changes, and that call updates selectedIndex and
            // the preview.
            colorSeekBar.setProgress(colorNames.indexOf(getActivity().getIntent().getStringExtra(EXTRA_COLOR)));
        }
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        if(!isModify){
            inflater.inflate(R.menu.menu_dog_info_next_step, menu);
        }else {
            inflater.inflate(R.menu.menu_modify_save, menu);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case R.id.nextStep:
                Bundle rtnData = new Bundle();
                rtnData.putBoolean("returnCode", true);
                // Sends the key, not the display name; position 2 sends "redbrown".
                rtnData.putString("dogColor", colorKeys[selectedIndex]);
                controller.bindStep(rtnData, IDogInfoController.STEP.DOG_COLOR);

                break;

            case R.id.saveAction:
                    MDogInfo mDogInfo = new MDogInfo();
                    mDogInfo.setHairColor(colorKeys[selectedIndex]);
                    // The login salt wrapped in braces is handed to the param builder as the sign.
                    String sign = "{" + Session.getInstance().getLoginModel().getSalt() + "}";
                    RequestParams commParams = CommParamsCreateUtil.dogInfoSignParams(Session.getInstance().getCurDogId(), mDogInfo, sign);
                    WaitingDialogUtil.createAndShowWaitingDialog(getActivity(), R.string.wait_please);
                    // The reply arrives asynchronously in saveHandler, which reads selectedIndex
                    // as it stands at that moment.
                    HttpUtil.post(CommConstants.setDogInfoUrl, commParams, saveHandler);

                break;
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        Log.d(TAG, "seekid:"+seekBar.getId()+", progess"+progress);
        // Every position is stored, including ones past 8 that get no preview.
        selectedIndex = progress;
        int position = seekBar.getProgress();
        // only the first nine colours have a preview image and description
        if (position >= 0 && position <= 8) {
            // Resource name built from the position, so position 3 gives drawable/selectcolor3,
            // looked up by name at run time.
            String strName = "drawable/" + "selectcolor" + position;
            int id = getResources().getIdentifier(strName, null, activity.getPackageName());
            colorIv.setImageDrawable(getResources().getDrawable(id));
            // Both string arrays are indexed by the same position as the image.
            colorNameTv.setText(getResources().getStringArray(R.array.dog_color_name)[position]);
            colorMemoTv.setText(getResources().getStringArray(R.array.dog_color_memo)[position]);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {


    }


    private CtmJsonHttpRespHandler saveHandler = new CtmJsonHttpRespHandler(getActivity()){
        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
            super.onSuccess(statusCode, headers, response);
            MBaseResponse baseResponse = gson.fromJson(response.toString(), MBaseResponse.class);
            // Only a "000" return code is taken as success. The Session and the activity result
            // both receive the display name, not the key.
            if("000".equals(baseResponse.getReturnCode())){
                Session.getInstance().setCurDogHairColor(colorNames.get(selectedIndex));
                WickToastUtil.customToast(DogHairColorFragment.this.getActivity(), R.string.modify_success);
                Intent intent = new Intent();
                intent.putExtra(EXTRA_COLOR, colorNames.get(selectedIndex));
                DogHairColorFragment.this.getActivity().setResult(Activity.RESULT_OK, intent);
                DogHairColorFragment.this.getActivity().finish();
            }
        }
    };

}
