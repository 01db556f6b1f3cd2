/*
 * Shows the details of one alert and lets the user act on it. Launch extras read in
 * initFragmentManagers decide how the completion action and the animation button behave. initData
 * looks up the views, and bindDetail must come after it: it fills those views from an
 * MGetAlertDetailResp and keeps that response for the menu handler. The completion action opens
 * MyOwnAdoptActivity for a result, and any result for REQUEST_CODE finishes the host activity. The
 * animation button opens AnimationActivity with a mode taken from the serialized
 * MBaseAlertExecuteDetail when one was passed, or else from a plain intent extra.
 */
package com.ixrotra.attendantfdog.module.homepage.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dortaza.wick.tools.Utility;
import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.entity.MBaseAlertExecuteDetail;
import com.ixrotra.attendantfdog.module.alert.myownadopt.MyOwnAdoptActivity;
import com.ixrotra.attendantfdog.module.homepage.activity.AnimationActivity;
import com.ixrotra.attendantfdog.module.homepage.bean.MGetAlertDetailResp;
import com.ixrotra.attendantfdog.ui.BaseToolBarFragment;
import com.ixrotra.attendantfdog.utils.AlertDateUtil;

public class AlertDetailFragment extends BaseToolBarFragment implements View.OnClickListener {
    /**
     * Both MyOwnAdoptActivity launches use this request code, and onActivityResult matches on it
     * alone.
     */
    private static final int REQUEST_CODE = 11;
    private TextView settingTimeView;
    private TextView cycleView;
    private TextView memoView;
    private TextView countDownView;
    private ImageView backgroundView;
    private Button animationButton;
    private ViewStub stubView;
    private View placeholderView;

    private TextView titleView2;
    private AlertDateUtil dateUtil;
    private TextView immunityStatusView;
    private TextView toolsPrepareView;

    /**
     * Stays null until bindDetail runs; while it is null the completion menu action does nothing
     * and falls through to super.
     */
    private MGetAlertDetailResp detailResp;
    private String isNative;
    private String isKnowledge;
    private String isOfficial;
    private String hasAnimation;
    private MBaseAlertExecuteDetail executeDetail;

    @Override public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override public void onDetach() {
        super.onDetach();
    }

    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code and data are not checked, so returning from MyOwnAdoptActivity by any
        // path, back included, closes this screen too.
        if (requestCode == REQUEST_CODE) {
            getActivity().finish();
        }
    }

    @Override public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {

            getActivity().finish();
        } else if (id == R.id.action_completed && detailResp != null) {

            // Only an unfinished alert ("N") leads to MyOwnAdoptActivity; any other value, null
            // included, just finishes the activity.
            if ("N".equals(detailResp.getIsFinished())) {
                // With isNative "Y" the screen opens in type 2 and gets the alert's title, start
                // date, cycle, memo, participate id and notice subtype. Otherwise it opens in type
                // 4 with only the participate id.
                if ("Y".equals(isNative)) {
                    Intent toMyOwnAdopt =
                        new Intent(getActivityContext(), MyOwnAdoptActivity.class);
                    toMyOwnAdopt.putExtra("TYPE_MYOWNADOPT", 2);
                    toMyOwnAdopt.putExtra("CHANGETYPE", "Y");
                    toMyOwnAdopt.putExtra("CHANGEDATATITLE", detailResp.getTitle());
                    toMyOwnAdopt.putExtra("CHANGEDATA", detailResp.getStartDate());
                    toMyOwnAdopt.putExtra("CHANGEDATAVAULE", detailResp.getCycleFreq());
                    toMyOwnAdopt.putExtra("CHANGEDATAMENO", detailResp.getMemo());
                    toMyOwnAdopt.putExtra("PARTICIPATEDID", detailResp.getParticipateId());
                    toMyOwnAdopt.putExtra("NOTICESUBTYPE", detailResp.getNoticeSubType());
                    startActivityForResult(toMyOwnAdopt, REQUEST_CODE);
                } else {
                    Intent toMyOwnAdopt2 =
                        new Intent(getActivityContext(), MyOwnAdoptActivity.class);
                    toMyOwnAdopt2.putExtra("TYPE_MYOWNADOPT", 4);
                    toMyOwnAdopt2.putExtra("PARTICIPATEDID", detailResp.getParticipateId());
                    startActivityForResult(toMyOwnAdopt2, REQUEST_CODE);
                }
            } else {

                getActivity().finish();
            }

        }
        // The base result is returned for every item, including the ones handled above.
        return super.onOptionsItemSelected(item);
    }

    @Override protected void initFragmentManagers() {
        super.initFragmentManagers();
        // Enables onOptionsItemSelected callbacks for this fragment's menu items.
        setHasOptionsMenu(true);

        dateUtil = AlertDateUtil.getInstance(activity);
        // These extras come from the host activity's intent and may be null; a null value never
        // equals "Y" in the checks that use them.
        isNative = getActivity().getIntent().getStringExtra("isNative");
        isKnowledge = getActivity().getIntent().getStringExtra("isKonwlege");
        isOfficial = getActivity().getIntent().getStringExtra("isOffical");
        hasAnimation = getActivity().getIntent().getStringExtra("hasAnimation");
        Bundle extras =
            getActivity().getIntent().getBundleExtra("data_from_mainpage");
        // The string literal is never null, so only whether the bundle is present decides the
        // outcome. The & evaluates both sides.
        if ((extras == null ? false : true) & ("data_from_mainpage"
            != null ? true : false)) {

            // Reads the detail stored in that bundle under the same key. It stays null when the
            // bundle is absent, and onClick then uses its fallback.
            executeDetail = (MBaseAlertExecuteDetail) extras.getSerializable(
                "data_from_mainpage");
        }
    }

    /**
     * Returns null unless the launching intent carried the data_from_mainpage bundle.
     */
    public MBaseAlertExecuteDetail getExecuteDetail() {
        return executeDetail;
    }

    @Override protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        setContentLayout(R.layout.fragment_header);
        initToolbar(true);

        titleView2 = (TextView) findContentView(R.id.detailTitle);
        settingTimeView = (TextView) findContentView(R.id.detailSettingTime);
        cycleView = (TextView) findContentView(R.id.detailCycle);
        memoView = (TextView) findContentView(R.id.detailMemo);

        backgroundView = (ImageView) findContentView(android.R.id.background);
        animationButton = (Button) findContentView(R.id.animationBtn);
        toolsPrepareView = (TextView) findContentView(R.id.toolsPrepare);
        immunityStatusView = (TextView) findContentView(R.id.immunitystatus);
        animationButton.setOnClickListener(this);
    }

    /**
     * Uses views found in initData, so it must not run before initData. The response is stored
     * first so the options menu can act on it, and then the menu is asked to rebuild.
     */
    public void bindDetail(MGetAlertDetailResp detailResp) {
        this.detailResp = detailResp;
        getActivity().invalidateOptionsMenu();
        setToolbarTitle(getString(R.string.alert_detail));
        // getPeriodBgColor reads the field assigned just above, so this line must come after that
        // assignment.
        backgroundView.setBackgroundColor(getResources().getColor(getPeriodBgColor()));

        titleView2.setText(detailResp.getTitle());
        settingTimeView.setText(String.format(getResources().getString(R.string.setting_time),
            Utility.getMyTimeByFormate(detailResp.getStartDate())));
        cycleView.setText(String.format(getResources().getString(R.string.cycle),
            dateUtil.getCycleFreqText(String.valueOf(detailResp.getCycleFreq()))));

        // A missing goods or immunity description hides its row entirely. A missing memo instead
        // still shows the memo line, with a fallback value.
        if (detailResp.getGoods() == null) {
            toolsPrepareView.setVisibility(View.GONE);
        } else {
            toolsPrepareView.setText(
                String.format(getResources().getString(R.string.tools), detailResp.getGoods()));
        }

        if (detailResp.getImmuneDesc() == null) {
            immunityStatusView.setVisibility(View.GONE);
        } else {
            immunityStatusView.setText(String.format(getResources().getString(R.string.commuity),
                detailResp.getImmuneDesc()));
        }

        if (detailResp.getMemo() != null) {
            memoView.setText(
                String.format(getResources().getString(R.string.memo), detailResp.getMemo()));
        } else {
            memoView.setText(String.format(getResources().getString(R.string.memo), "无"));
        }

        countDownView = (TextView) findContentView(R.id.countDownTv);
        // Enlarges the day count; the last character is set in bold
        AbsoluteSizeSpan bigFontSpan = new AbsoluteSizeSpan(80, true);
        Spannable countDownContent;
        if ("N".equals(detailResp.getIsFinished())) {
            // Overdue alerts show the absolute value, so remainDays -3 formats as "3". The big
            // span starts at offset 4, which leaves the first four characters at normal size, and
            // stops before the last character.
            if (detailResp.getRemainDays() < 0) {
                countDownContent = new SpannableString(String.format(
                    getResources().getString(R.string.has_expired),
                    String.valueOf(Math.abs(detailResp.getRemainDays()))));
                countDownContent.setSpan(bigFontSpan, 4, countDownContent.length() - 1,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                countDownContent.setSpan(new StyleSpan(Typeface.BOLD),
                    countDownContent.length() - 1, countDownContent.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else if (detailResp.getRemainDays() == 0) {
                // Due today: the whole string is enlarged and no part is bold.
                countDownContent = new SpannableString(getResources().getString(R.string.today));
                countDownContent.setSpan(bigFontSpan, 0, countDownContent.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                // Future alerts format remainDays directly, and here the enlarged range starts at
                // offset 7 rather than 4.
                countDownContent = new SpannableString(String.format(
                    getResources().getString(R.string.count_down_content),
                    detailResp.getRemainDays()));
                countDownContent.setSpan(bigFontSpan, 7, countDownContent.length() - 1,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                countDownContent.setSpan(new StyleSpan(Typeface.BOLD),
                    countDownContent.length() - 1, countDownContent.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        } else {
            // Any isFinished value other than "N", null included, shows the completed text with
            // all of it enlarged.
            countDownContent =
                new SpannableString(getResources().getString(R.string.has_completed));
            countDownContent.setSpan(bigFontSpan, 0, countDownContent.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // Needs the launch extra hasAnimation "Y" and an alert that is finished or delayed. For
        // example, finished "N" with delayed "Y" still shows the button.
        if ("Y".equals(hasAnimation) && ("Y".equals(detailResp.getIsFinished()) || "Y".equals(
            detailResp.getIsDelayed()))) {
            // Index 0 of getCompoundDrawables is the left drawable, and its frame animation starts
            // as soon as the button is shown.
            animationButton.setVisibility(View.VISIBLE);
            ((AnimationDrawable) animationButton.getCompoundDrawables()[0]).start();
        } else {
            animationButton.setVisibility(View.GONE);
        }
        // The text is set only after the branches above have built countDownContent.
        countDownView.setText(countDownContent);
    }

    /**
     * Executed wins over delayed: executed "Y" gives period_bg_6 whatever the delay, delayed alone
     * gives period_bg_4, and neither gives period_bg_7.
     */
    private int getPeriodBgColor(){
        if ("Y".equals(detailResp.getIsExecuted())) {
            return R.color.period_bg_6;
        } else {
            if ("Y".equals(detailResp.getIsDelayed())) {
                return R.color.period_bg_4;
            } else {
                return R.color.period_bg_7;
            }
        }
    }

    @Override public void onClick(View v) {
        if (v.getId() == R.id.animationBtn) {
            Intent intent = new Intent(activity, AnimationActivity.class);
            // Prefers the notice point of the serialized detail. Without that detail it falls back
            // to the "noticepoint" string extra, which may be null.
            if (executeDetail == null) {
                intent.putExtra("mode", getActivity().getIntent().getStringExtra("noticepoint"));
            } else {
                intent.putExtra("mode", executeDetail.getNoticePoint());
            }
            startActivity(intent);
            // Called right after startActivity so the new screen enters with the slide animations.
            activity.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
        }
    }
}
