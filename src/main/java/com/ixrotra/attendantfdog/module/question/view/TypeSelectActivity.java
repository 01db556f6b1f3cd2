/*
 * Shows four category buttons that spring up into place, and a tap on one opens AskActivity with a
 * one-letter type code and the incoming search text. At creation a request for the member's dog
 * details is posted, and its handler stores the dog and physical-condition data in two fields. A
 * tap adds those details as extras only if the response has already arrived. Either choice, or
 * cancel, closes this screen.
 */
package com.ixrotra.attendantfdog.module.question.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import com.dortaza.wick.tools.ScreenUtils;
import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.comm.CommConstants;
import com.ixrotra.attendantfdog.comm.CommParamsCreateUtil;
import com.ixrotra.attendantfdog.comm.HttpUtil;
import com.ixrotra.attendantfdog.module.homepage.activity.AnimationActivity;
import com.ixrotra.attendantfdog.module.question.activity.AskActivity;
import com.ixrotra.attendantfdog.module.question.bean.MDogAskInfo;
import com.ixrotra.attendantfdog.module.question.bean.MDogCondition;
import com.ixrotra.attendantfdog.module.question.bean.MPhysicalCondition;
import com.ixrotra.attendantfdog.utils.tools.CtmJsonHttpRespHandler;
import com.google.gson.Gson;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

public class TypeSelectActivity extends AnimationActivity implements View.OnClickListener {


    /**
     * Intent key for the search text, which is copied into AskActivity's "query" extra.
     */
    public static final String EXTRA_SEARCH = "search";
    private String query;
    /**
     * Starts as "O", the same code the last button sets, and is overwritten by each category tap.
     */
    private String type = "O";


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The request is posted before the layout is built so it runs during the entrance
        // animation. dogInfoHandler is a field initialiser, so it already exists when onCreate
        // runs.
        HttpUtil.post(CommConstants.dogPhysicalConditionUrl, CommParamsCreateUtil.memberListParams(), dogInfoHandler);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_type_select);


        query = getIntent().getStringExtra(EXTRA_SEARCH);
        View rootView = findViewById(R.id.selectview);
        View nutrition = findViewById(R.id.nutrition);
        View disease = findViewById(R.id.disease);
        View train = findViewById(R.id.train);
        View other = findViewById(R.id.other);
        ImageButton cancelBtn = (ImageButton) findViewById(R.id.cancelIBtn);

        cancelBtn.setOnClickListener(this);
        nutrition.setOnClickListener(this);
        disease.setOnClickListener(this);
        train.setOnClickListener(this);
        other.setOnClickListener(this);

        AnimatorSet animatorSet = new AnimatorSet();
        AnimatorSet animatorSet2 = new AnimatorSet();
        AnimatorSet animatorSet3 = new AnimatorSet();
        AnimatorSet animatorSet4 = new AnimatorSet();
        int toMax = 0;
        int toMin = 0;
        // Offsets are in pixels and use integer division. Example: on a 1920-pixel-tall screen,
        // toMax is -960 - 120 = -1080 and toMin is -960 + 480 - 100 = -580, so the top pair rises
        // further than the bottom pair.
        toMax = -ScreenUtils.getScreenH() / 2 - 120;
        toMin = -ScreenUtils.getScreenH() / 2 + ScreenUtils.getScreenH() / 4 - 100;

        // Example: on a 1080-pixel-wide screen the buttons move 216 pixels sideways, left for
        // nutrition and train and right for disease and other.
        int toRight = ScreenUtils.getScreenW() / 5;
        int toLeft1 = -ScreenUtils.getScreenW() / 5;
        // The X keyframes overshoot 40 pixels toward the centre before settling. The Y keyframes
        // rise past the target by 100, bounce back 60, then by 16, and end at toMax.
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(nutrition, "translationX", 0, toLeft1 + 40, toLeft1),
                ObjectAnimator.ofFloat(nutrition, "translationY", 0, toMax + 300, toMax + 150, toMax, toMax - 100, toMax + 60, toMax - 16, toMax)
        );
        // Each set lasts 1000 ms. Start delays of 40, 140, 240 and 340 ms bring the buttons in one
        // after another, 100 ms apart.
        animatorSet.setDuration(1000).setStartDelay(40);
        animatorSet.start();

        animatorSet2.playTogether(
                ObjectAnimator.ofFloat(disease, "translationX", 0, toRight - 40, toRight),
                ObjectAnimator.ofFloat(disease, "translationY", 0, toMax + 300, toMax + 150, toMax, toMax - 100, toMax + 60, toMax - 16, toMax)
        );
        animatorSet2.setDuration(1000).setStartDelay(140);
        animatorSet2.start();

        // The lower pair uses toMin with smaller lead-in offsets of 200 and 100 instead of 300 and
        // 150.
        animatorSet3.playTogether(
                ObjectAnimator.ofFloat(train, "translationX", 0, toLeft1 + 40, toLeft1),
                ObjectAnimator.ofFloat(train, "translationY", 0, toMin + 200, toMin + 100, toMin, toMin - 100, toMin + 60, toMin - 16, toMin)
        );
        animatorSet3.setDuration(1000).setStartDelay(240);
        animatorSet3.start();
        animatorSet4.playTogether(
                ObjectAnimator.ofFloat(other, "translationX", 0, toRight - 40, toRight),
                ObjectAnimator.ofFloat(other, "translationY", 0, toMin + 200, toMin + 100, toMin, toMin - 100, toMin + 60, toMin - 16, toMin)
        );
        animatorSet4.setDuration(1000).setStartDelay(340);
        animatorSet4.start();
    }


    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.cancelIBtn) {
            // Cancel closes the screen without opening the ask screen.
            finish();
        } else {
            // A click on a view id not listed here keeps the current type, "O" if none was chosen
            // before.
            switch (v.getId()) {
                case R.id.nutrition:
                    type = "N";
                    break;
                case R.id.disease:
                    type = "D";
                    break;
                case R.id.train:
                    type = "T";
                    break;
                case R.id.other:
                    type = "O";
                    break;
            }


            Intent intent = new Intent(TypeSelectActivity.this, AskActivity.class);
            intent.putExtra("query", query);
            intent.putExtra("type", type);


            // Both fields stay null until the dog request succeeds with return code "000". A tap
            // before that sends only the query and type.
            if (dogInfo != null) {
                intent.putExtra("dogId", dogInfo.getId());
                intent.putExtra("dogSex", dogInfo.getSex());
                intent.putExtra("dogHairColor", dogInfo.getHairColor());
                intent.putExtra("dogBirth", dogInfo.getBirth());
                intent.putExtra("dogBreed", dogInfo.getBreedDesc());
                intent.putExtra("dogSterilized", dogInfo.getIsSterilized());
                intent.putExtra("dogName", dogInfo.getName());
                intent.putExtra("dogAge", dogInfo.getAgeDesc());
            }

            if (physicalCondition != null) {
                intent.putExtra("immuneinfo", physicalCondition.getImmuneInfo());
                intent.putExtra("deworminfo", physicalCondition.getDewormInfo());
                intent.putExtra("ectoparasiteinfo", physicalCondition.getEctoparasiteInfo());
            }
            startActivity(intent);

            // This screen closes after AskActivity starts, so back from the ask screen skips the
            // category picker.
            finish();
        }


    }


    private MDogAskInfo dogInfo;
    private MPhysicalCondition physicalCondition;
    /**
     * Parses the whole response with Gson and keeps the dog info and physical condition only when
     * the return code is "000". Any other code leaves the previous values in place.
     */
    private CtmJsonHttpRespHandler dogInfoHandler = new CtmJsonHttpRespHandler(this) {
        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
            super.onSuccess(statusCode, headers, response);
            Gson gson = new Gson();
            MDogCondition dogCondition = gson.fromJson(response.toString(), MDogCondition.class);
            if (dogCondition.getReturnCode().equals("000")) {
                dogInfo = dogCondition.getDogInfo();
                physicalCondition = dogCondition.getPhysicalCondition();
            }
        }

    };


}
