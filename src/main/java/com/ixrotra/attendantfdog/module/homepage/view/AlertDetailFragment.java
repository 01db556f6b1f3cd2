/*
 * Shows the contents of one alert detail response inside AdoptForAlertDetail. initArguments reads
 * display flags from the host activity's intent, and bindViews looks up the views. The host then
 * calls showDetail, which stores the response, fills the title, dates, cycle, tools, immunity and
 * memo, builds a styled count-down text and picks a background colour. The stored response drives
 * the completed menu action: it opens MyOwnAdoptActivity for unfinished alerts, and the host
 * closes when that activity returns.
 */
package com.ixrotra.attendantfdog.module.homepage.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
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
import com.ixrotra.attendantfdog.module.alert.myownadopt.MyOwnAdoptActivity;
import com.ixrotra.attendantfdog.module.homepage.bean.MGetAlertDetailResp;
import com.ixrotra.attendantfdog.ui.BaseToolBarFragment;
import com.ixrotra.attendantfdog.utils.TimeHelper;

public class AlertDetailFragment extends BaseToolBarFragment implements View.OnClickListener {
    /**
     * Request code for MyOwnAdoptActivity; any result with this code finishes the host, whatever
     * the result code.
     */
    private static final int REQUEST_ACTION = 0X0b;
    private Button animationButton;
    private String isNative;
    private String isKnowledge;
    private String isOfficial;
    private String hasAnimation;
    private TextView titleView;
    private TextView settingTimeView;
    private TextView cycleView;
    private TextView memoView;
    private ViewStub extraStub;
    private TextView countDownView;
    private TextView toolsView;
    private TextView immunityView;
    private ImageView backgroundView;
    private View contentView;
    private MGetAlertDetailResp alertResp;
    private TimeHelper timeHelper;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_ACTION:
                getActivity().finish();
                break;

            default:
                break;
        }
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                getActivity().finish();
                break;
            case R.id.action_completed:
                // The menu can be used before showDetail has stored a response; without one,
                // nothing happens.
                if (alertResp == null) {
                    break;
                }
                if ("N".equals(alertResp.getIsFinished()) ) {
                    // For an isNative "Y" alert, MyOwnAdoptActivity opens with type 2 and the
                    // current title, start date, cycle, memo, participation id and subtype; any
                    // other value opens type 4 with only the participation id.
                    if ("Y".equals(isNative)) {
                        Intent intent = new Intent(getHostContext(), MyOwnAdoptActivity.class);
                        intent.putExtra("TYPE_MYOWNADOPT", 2);

                        intent.putExtra("CHANGETYPE", "Y");
                        intent.putExtra("CHANGEDATATITLE",
                                alertResp.getTitle());
                        intent.putExtra("CHANGEDATA",
                                alertResp.getStartDate());
                        intent.putExtra("CHANGEDATAVAULE",
                                alertResp.getCycleFreq());
                        intent.putExtra("CHANGEDATAMENO",
                                alertResp.getMemo());
                        intent.putExtra("PARTICIPATEDID", alertResp.getParticipateId());
                        intent.putExtra("NOTICESUBTYPE", alertResp.getNoticeSubType());
                        startActivityForResult(intent, REQUEST_ACTION);
                    } else {
                        Intent intent = new Intent(getHostContext(), MyOwnAdoptActivity.class);
                        intent.putExtra("TYPE_MYOWNADOPT", 4);
                        intent.putExtra("PARTICIPATEDID",alertResp.getParticipateId());
                        startActivityForResult(intent, REQUEST_ACTION);
                    }
                } else {
                    // A finished alert simply closes the host activity.
                    getActivity().finish();
                }
                break;

            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void initArguments() {
        super.initArguments();
        setHasOptionsMenu(true);
        timeHelper = TimeHelper.getInstance(context);
        // These flags come straight from the host's intent extras. The host may have replaced its
        // own isNative from a DATA message, and this fragment does not see that value.
        isNative = getActivity().getIntent().getStringExtra(AdoptForAlertDetail.IS_NATIVE);
        isKnowledge = getActivity().getIntent().getStringExtra(AdoptForAlertDetail.IS_KNOWLEDGE);
        isOfficial = getActivity().getIntent().getStringExtra(AdoptForAlertDetail.IS_OFFICIAL);
        hasAnimation = getActivity().getIntent().getStringExtra(AdoptForAlertDetail.HAS_ANIMATION);
    }

    @Override
    protected void bindViews(Bundle savedInstanceState) {
        super.bindViews(savedInstanceState);
        setHeaderLayout(R.layout.fragment_header);
        initToolBar();
        titleView = (TextView) findView(R.id.detailTitle);
        settingTimeView = (TextView) findView(R.id.detailSettingTime);
        cycleView = (TextView) findView(R.id.detailCycle);
        memoView = (TextView) findView(R.id.detailMemo);
        backgroundView = (ImageView) findView(android.R.id.background);
        animationButton = (Button) findView(R.id.animationBtn);
        toolsView = (TextView) findView(R.id.toolsPrepare);
        immunityView = (TextView) findView(R.id.immunitystatus);
        animationButton.setOnClickListener(this);
    }

    /**
     * Needs bindViews to have run, since it writes straight to the bound views. The stored
     * response is what onOptionsItemSelected and getBackgroundColorRes read afterwards.
     */
    public void showDetail(MGetAlertDetailResp response) {

        alertResp = response;
        // Rebuilds the menu now that the completed action has a response to act on.
        getActivity().invalidateOptionsMenu();
        setToolBarTitle(getString(R.string.alert_detail));
        backgroundView.setBackgroundColor(getResources().getColor(getBackgroundColorRes()));
        titleView.setText(response.getTitle());
        settingTimeView.setText(String.format(getResources().getString(R.string.setting_time), Utility.getMyTimeByFormate( response.getStartDate())));
        cycleView.setText(String.format(getResources().getString(R.string.cycle),
                timeHelper.formatCycle(String.valueOf(response.getCycleFreq()))));
        // A null goods value or immune description hides its line instead of formatting an empty
        // value.
        if(response.getGoods()==null){
            toolsView.setVisibility(View.GONE);
        }else {
            toolsView.setText(String.format(getResources().getString(R.string.tools), response.getGoods()));
        }
        if(response.getImmuneDesc()==null){
            immunityView.setVisibility(View.GONE);
        }else{
            immunityView.setText(String.format(getResources().getString(R.string.commuity), response.getImmuneDesc()));
        }
        // A null memo shows the placeholder text instead.
        if(response.getMemo()!=null){
            memoView.setText(String.format(getResources().getString(R.string.memo), response.getMemo()));
        }else{
            memoView.setText(String.format(getResources().getString(R.string.memo),"无"));
        }

        // Looked up on each call rather than in bindViews.
        countDownView = (TextView) findView(R.id.countDownTv);
        Spannable spannable;
        // Size 80 in dip, since the second argument is true; only one branch below runs, so this
        // single span is applied once.
        AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(80, true);

        if ("N".equals(response.getIsFinished())) {

            // An overdue alert shows the absolute value, so remainDays -3 formats the number 3.
            // The large size covers index 4 up to but not including the last character, and the
            // last character is bolded instead. Both indexes are fixed offsets into the formatted
            // resource text, so they depend on the length of its prefix.
            if (response.getRemainDays() < 0) {
                spannable = new SpannableString(String.format(
                        getResources().getString(R.string.has_expired),
                        String.valueOf(Math.abs(response.getRemainDays()))));
                spannable.setSpan(absoluteSizeSpan, 4, spannable.length() - 1,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannable.setSpan(new StyleSpan(Typeface.BOLD),
                        spannable.length() - 1, spannable.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else if (response.getRemainDays() == 0) {

                // Zero remaining days shows the today text entirely in the large size.
                spannable = new SpannableString(getResources().getString(R.string.today));
                spannable.setSpan(absoluteSizeSpan, 0,
                        spannable.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            } else {
                // Days still to go are formatted as an int. The large size starts at index 7 and
                // the last character is bold, following the same fixed-offset pattern as the
                // overdue case.
                spannable = new SpannableString(String.format(
                        getResources().getString(R.string.count_down_content),
                        response.getRemainDays()));
                spannable.setSpan(absoluteSizeSpan, 7, spannable.length() - 1,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannable.setSpan(new StyleSpan(Typeface.BOLD),
                        spannable.length() - 1, spannable.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            }
        } else {
            // Any isFinished other than "N", null included, shows the completed text in the large
            // size.
            spannable = new SpannableString(getResources().getString(R.string.has_completed));
            spannable.setSpan(absoluteSizeSpan, 0,
                    spannable.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // The animation button is shown only when the intent's hasAnimation is "Y" and the alert
        // is finished or delayed. Its left compound drawable is cast to AnimationDrawable and
        // started, so it must be one.
        if("Y".equals(hasAnimation)&&("Y".equals(response.getIsFinished())||"Y".equals(response.getIsDelayed()))){
            animationButton.setVisibility(View.VISIBLE);
            ((AnimationDrawable)animationButton.getCompoundDrawables()[0]).start();
        }else{
            animationButton.setVisibility(View.GONE);
        }
        countDownView.setText(spannable);
    }

    /**
     * Executed takes precedence over delayed, and an alert that is neither gets period_bg_7. This
     * reads the stored alertResp, so showDetail has to set it first.
     */
    private int getBackgroundColorRes() {
        int colorRes;

        if ("Y".equals(alertResp.getIsExecuted())) {
            colorRes = R.color.period_bg_6;
        } else if ("Y".equals(alertResp.getIsDelayed())) {
            colorRes = R.color.period_bg_4;
        } else {
            colorRes = R.color.period_bg_7;
        }

        return colorRes;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }


}
