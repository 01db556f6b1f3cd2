/*
 * Lets the member choose one of four job types, shown as buttons with labels, and submit the
 * choice from the action bar. initData reads the session user's sex, which decides the character
 * image and animation set. initView shows that image and, through showJobType, highlights the job
 * already stored in the session. Each button tap goes through changeJobType, which moves the
 * highlight, plays a cloud animation and the matching character animation, and records the new
 * code in jobType. The submit menu item sends jobType to the server; on a '000' return code it
 * saves the code in Session and returns it as the 'work' extra.
 */
package com.ixrotra.attendantfdog.module.personal.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dortaza.wick.tools.StringUtils;
import com.dortaza.wick.ui.tools.WaitingDialogUtil;
import com.dortaza.wick.ui.tools.WickToastUtil;
import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.app.BaseCustomTouchActionbarActivity;
import com.ixrotra.attendantfdog.comm.RetrofitAndOKHttpManager;
import com.ixrotra.attendantfdog.common.bean.MMemberInfoBody;
import com.ixrotra.attendantfdog.common.bean.MMemberResponse;
import com.ixrotra.attendantfdog.session.Session;
import com.ixrotra.attendantfdog.utils.MyAnimationUtils;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

/**
 * @类说明 ： 修改用户职业Activity
 */
public class MemberWorkActivity extends BaseCustomTouchActionbarActivity implements View.OnClickListener {
    @BindView(R.id.image_0)
    Button btn_0;
    @BindView(R.id.image_1)
    Button btn_1;
    @BindView(R.id.image_2)
    Button btn_2;
    @BindView(R.id.image_3)
    Button btn_3;
    @BindView(R.id.text_0)
    TextView work_0;
    @BindView(R.id.text_1)
    TextView work_1;
    @BindView(R.id.text_2)
    TextView work_2;
    @BindView(R.id.text_3)
    TextView work_3;
    @BindView(R.id.cloud)
    ImageView cloudIv;
    @BindView(R.id.boy_1)
    ImageView boyIv_1;
    @BindView(R.id.girl_1)
    ImageView girlIv_1;

    /**
     * Holds either boyIv_1 or girlIv_1, chosen in initView; showJobType plays its animations on
     * this view.
     */
    private ImageView sexImage;
    /**
     * True when the session user's sex is 'M'; any other value selects the girl images and
     * animations.
     */
    private boolean isBoy = true;

    /**
     * Current job code. It stays empty until a job is shown or tapped, and submit refuses an empty
     * value; showJobType can store any non-empty code, while taps store N, O, F or B.
     */
    private String jobType = "";

    private RetrofitAndOKHttpManager httpManager = RetrofitAndOKHttpManager.getInstance();
    private Call<MMemberResponse> submitCall;

    @Override
    protected void initData() {
        super.initData();
        // initView reads isBoy to pick the image and animation set, so it must be set before that.
        // equals is called on the stored sex, so the sex must not be null.
        isBoy = Session.getInstance().getLoginModel().getUser().getSex().equals("M");
    }

    @Override
    protected void initView() {
        super.initView();
        showBackButton(true);
        ButterKnife.bind(this, rootView);

        // Only the chosen character image is made visible; the other keeps the visibility it has
        // in the layout.
        if (isBoy) {
            boyIv_1.setVisibility(View.VISIBLE);
            sexImage = boyIv_1;
        } else {
            girlIv_1.setVisibility(View.VISIBLE);
            sexImage = girlIv_1;
        }
        // This local shadows the jobType field; showJobType copies it into the field only when it
        // is non-empty.
        String jobType = Session.getInstance().getLoginModel().getUser().getJobType();
        showJobType(jobType);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_member_work;
    }

    @Override
    protected void onDestroy() {
        // The field is set to null so that onFailure, if it runs after this, returns before
        // showing its toast.
        if (submitCall != null) {
            submitCall.cancel();
            submitCall = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // Clearing first keeps out any items the superclass added, so the menu holds only the
        // submit entry from menu_submit.
        menu.clear();
        getMenuInflater().inflate(R.menu.menu_submit,menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The home arrow closes the screen without saving.
            case android.R.id.home:
                finish();
                break;
            case R.id.submitText:
                // With no job chosen, a prompt is shown and no request is sent.
                if (StringUtils.isEmptyString(jobType)) {
                    WickToastUtil.customToast(this, R.string.select_work_type);
                } else {
                    MMemberInfoBody memberInfoBody = new MMemberInfoBody();
                    memberInfoBody.setJobType(jobType);
                    submitCall = httpManager.httpService.updateMemberInfo(
                            Session.getInstance().getMemberId2(), memberInfoBody);
                    submitCall.enqueue(new Callback<MMemberResponse>() {
                        @Override
                        public void onResponse(Response<MMemberResponse> response, Retrofit retrofitInstance) {
                            WaitingDialogUtil.closeWaitingDialog();
                            // Same success rule as the sex screen: a non-null body and return code
                            // '000'.
                            if (response.body() != null && "000".equals(response.body().getReturnCode())) {
                                Session.getInstance().setUserJobType(jobType);
                                Intent intent = new Intent(MemberWorkActivity.this, MemberSettingActivity.class);
                                intent.putExtra("work", jobType);
                                // The result intent carries the code under 'work'. setResult comes
                                // before finish so that the result is delivered.
                                setResult(Activity.RESULT_OK, intent);
                                WickToastUtil.customToast(MemberWorkActivity.this, "提交成功");
                                finish();
                            } else {
                                WickToastUtil.customToast(MemberWorkActivity.this, "提交失败");
                            }
                        }

                        @Override
                        public void onFailure(Throwable e) {
                            WaitingDialogUtil.closeWaitingDialog();
                            // A null submitCall means onDestroy has already cancelled the request,
                            // so no toast appears for a closing screen.
                            if (submitCall == null) {
                                return;
                            }
                            WickToastUtil.customToast(MemberWorkActivity.this, "提交失败");
                        }
                    });
                }
                break;
        }

        // Every item, handled or not, is also passed to the superclass, and its return value
        // becomes this method's result.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Called from initView to show the stored job. It highlights the matching button and label and
     * plays that job's animation on sexImage; unlike changeJobType, it deselects nothing and plays
     * no cloud. An unknown non-empty code plays the default info animation and is still stored in
     * jobType. Empty input changes nothing.
     */
    public void showJobType(String jobType) {
        if (StringUtils.isEmptyString(jobType)) {
            return;
        } else {
            this.jobType = jobType;
            // Example: stored 'F' with isBoy false selects btn_2, turns work_2 black and plays
            // anim_work_girl_2.
            switch (jobType) {
                case "N":
                    btn_0.setSelected(true);
                    work_0.setTextColor(Color.BLACK);
                    int animRes1 = isBoy ? R.anim.anim_work_boy_0 : R.anim.anim_work_girl_0;
                    MyAnimationUtils.playFrameAnimation(sexImage, animRes1, false);
                    break;
                case "O":
                    btn_1.setSelected(true);
                    work_1.setTextColor(Color.BLACK);
                    int animRes2 = isBoy ? R.anim.anim_work_boy_1 : R.anim.anim_work_girl_1;
                    MyAnimationUtils.playFrameAnimation(sexImage, animRes2, false);
                    break;
                case "F":
                    btn_2.setSelected(true);
                    work_2.setTextColor(Color.BLACK);
                    int animRes3 = isBoy ? R.anim.anim_work_boy_2 : R.anim.anim_work_girl_2;
                    MyAnimationUtils.playFrameAnimation(sexImage, animRes3, false);
                    break;
                case "B":
                    btn_3.setSelected(true);
                    work_3.setTextColor(Color.BLACK);
                    int animRes4 = isBoy ? R.anim.anim_work_boy_3 : R.anim.anim_work_girl_3;
                    MyAnimationUtils.playFrameAnimation(sexImage, animRes4, false);
                    break;
                default:
                    int animRes0 = isBoy ? R.anim.anim_info_boy_1 : R.anim.anim_info_girl_1;
                    MyAnimationUtils.playFrameAnimation(sexImage, animRes0, false);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The four buttons map to fixed codes: image_0 to N, image_1 to O, image_2 to F, image_3
        // to B. Other ids are ignored.
        switch (v.getId()) {
            case R.id.image_0:
                changeJobType("N");
                break;
            case R.id.image_1:
                changeJobType("O");
                break;
            case R.id.image_2:
                changeJobType("F");
                break;
            case R.id.image_3:
                changeJobType("B");
                break;
        }
    }

    /**
     * Moves the highlight from the current job (this.jobType) to the new one and plays the
     * transition animations. The old code decides which button to reset: any value other than N, O
     * or F, including the empty starting value, resets btn_3 and work_3. Tapping the job that is
     * already selected resets those views and then selects them again.
     */
    public void changeJobType(String jobType) {
        Button unSelectedBtn;
        TextView unSelectedWorkTV;


        if (this.jobType.equals("N")) {
            unSelectedBtn = btn_0;
            unSelectedWorkTV = work_0;
        } else if (this.jobType.equals("O")) {
            unSelectedBtn = btn_1;
            unSelectedWorkTV = work_1;
        } else if (this.jobType.equals("F")) {
            unSelectedBtn = btn_2;
            unSelectedWorkTV = work_2;
        } else {
            unSelectedBtn = btn_3;
            unSelectedWorkTV = work_3;
        }

        // Deselects the old button, makes it clickable again and returns its label to the grey
        // colour.
        unSelectedBtn.setSelected(false);
        unSelectedBtn.setClickable(true);
        unSelectedWorkTV.setTextColor(getResources().getColor(R.color.write_grey_rank_7));

        int animRes;
        // Example: going from 'N' to 'O' as a boy deselects btn_0, selects btn_1 and chooses
        // anim_work_boy_1.
        if (jobType.equals("N")) {
            btn_0.setSelected(true);
            work_0.setTextColor(Color.BLACK);
            work_0.setClickable(false);
            animRes = isBoy ? R.anim.anim_work_boy_0 : R.anim.anim_work_girl_0;
        } else if (jobType.equals("O")) {
            btn_1.setSelected(true);
            work_1.setClickable(false);
            work_1.setTextColor(Color.BLACK);
            animRes = isBoy ? R.anim.anim_work_boy_1 : R.anim.anim_work_girl_1;
        } else if (jobType.equals("F")) {
            btn_2.setSelected(true);
            work_2.setClickable(false);
            work_2.setTextColor(Color.BLACK);
            animRes = isBoy ? R.anim.anim_work_boy_2 : R.anim.anim_work_girl_2;
        } else {
            btn_3.setSelected(true);
            work_3.setTextColor(Color.BLACK);
            work_3.setClickable(false);
            animRes = isBoy ? R.anim.anim_work_boy_3 : R.anim.anim_work_girl_3;
        }
        // The cloud is shown, played, and hidden again from the completion callback. runOnUiThread
        // makes the visibility change run on the main thread, whichever thread makes the callback.
        cloudIv.setVisibility(View.VISIBLE);
        MyAnimationUtils.playFrameAnimationWithCallback(cloudIv, R.anim.anim_info_cloud, true,
                new Runnable() {
                    @Override
                    public void run() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                cloudIv.setVisibility(View.INVISIBLE);
                            }
                        });
                    }
                });

        // This is the same view as sexImage, picked again from isBoy.
        ImageView imageView = isBoy ? boyIv_1 : girlIv_1;
        MyAnimationUtils.playFrameAnimation(imageView, animRes, false);
        // The field is updated last, because the reset above needs the previous code.
        this.jobType = jobType;
    }


}
