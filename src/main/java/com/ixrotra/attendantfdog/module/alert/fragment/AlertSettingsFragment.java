/*
 * Collects the settings for the alert held in the shared static AlertFlowActivtiy.templateAlert:
 * date, time, cycle frequency, public flag, memo and icon. Depending on the template's page style,
 * it also shows either a recommend toggle with a last-completed date, or brand and specification
 * pickers filled from a server response. Each picker callback stores its choice in a field and
 * calls updateNextStepState, which enables the next-step menu item only when the required choices
 * are present. Choosing next step writes the fields back into the template and passes a bundle
 * with status, tag and joinMode to flowControl.nextStep.
 */
package com.ixrotra.attendantfdog.module.alert.fragment;

import android.annotation.SuppressLint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dortaza.custompicker.CustomPicker;
import com.dortaza.wick.tools.LoadResUtil;
import com.dortaza.wick.tools.StringUtils;
import com.dortaza.wick.ui.view.MyImageButton;
import com.dortaza.wick.ui.view.toggle.ToggleButton;
import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.comm.CommConstants;
import com.ixrotra.attendantfdog.comm.CommParamsCreateUtil;
import com.ixrotra.attendantfdog.comm.HttpUtil;
import com.ixrotra.attendantfdog.entity.MAlertIcon;
import com.ixrotra.attendantfdog.entity.MTemplateAlert;
import com.ixrotra.attendantfdog.module.alert.entity.MObtainGLInfo;
import com.ixrotra.attendantfdog.module.alert.interf.IDateTimeCallBack;
import com.ixrotra.attendantfdog.ui.SwitchLayoutFragment;
import com.ixrotra.attendantfdog.ui.activity.AlertFlowActivtiy;
import com.ixrotra.attendantfdog.utils.AlertDateUtil;
import com.ixrotra.attendantfdog.utils.tools.CtmJsonHttpRespHandler;
import com.fourmob.datetimepicker.date.DatePickerDialog;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONObject;

/**
 * 闹钟详细设置
 */
public class AlertSettingsFragment extends SwitchLayoutFragment implements
        View.OnClickListener,
        CustomPicker.OnDataSetListener,
        IDateTimeCallBack,
        DatePickerDialog.OnDateSetListener
{
    /**
     * Type codes passed to CustomPicker.newInstance and received back as the type argument of
     * onDataSet, where they decide which field the chosen index updates, so the four values must
     * stay distinct.
     */
    private static final int PICKER_TYPE_REMIND = 0x00;
    private static final int PICKER_TYPE_CYCLE = PICKER_TYPE_REMIND + 0x01;
    private static final int PICKER_TYPE_BRAND = PICKER_TYPE_REMIND + 0x02;
    private static final int PICKER_TYPE_SPECIFICATIONS =
            PICKER_TYPE_REMIND + 0x03;

    /**
     * remindSelectView, brandSelectView and specificationsSelectView are only touched from
     * onDataSet for their own picker type.
     */
    private TextView dateSelectView, timeSelectView, remindSelectView,
            circulateSelectView, timeLastCompletedView;
    private ToggleButton isPublicSwitch, recommendSwitch;

    /**
     * Each of these uses -1 to mean not yet chosen, and selectedMonth is zero-based: it is shown
     * and formatted as month + 1.
     */
    private int selectedYear, selectedMonth, selectedDay, selectedHour,
            selectedMinute;

    private AlertDateUtil alertDateUtil;

    private View lastTimeView, settingDetailView, recommendView;
    private CtmJsonHttpRespHandler responseHandler;
    private EditText memoEditText;
    /**
     * These string codes are copied into the template on next step; recommendLastTime is the
     * compact date string from formatDate, and null or empty means no date was picked.
     */
    private String remindCode = "0", cycleFreq = "0", isPublic, recommendLastTime;
    /**
     * The position of an icon in this list is the index stored on each grid cell and in
     * selectedIconIndex, so the order of the adds below fixes those indexes.
     */
    private List<MAlertIcon> alertIconList = new ArrayList<MAlertIcon>();
    private ImageButton alertIconButton;
    /**
     * Index of the icon last tapped in the popup; it starts at 0, so the first popup previews icon
     * 0 only if its flag is set.
     */
    private int selectedIconIndex = 0;
    private PopupWindow iconPopup;
    private ImageView selectedIconView;
    private MyAdapter iconAdapter;

    /**
     * Stays null until onPrepareOptionsMenu runs; updateNextStepState does nothing before that.
     */
    private MenuItem nextStepMenuItem;

    private TextView brandSelectView, specificationsSelectView;
    /**
     * Both lists stay null until a template response with return code "000" arrives, and the
     * selected strings stay null until a picker choice is made.
     */
    private List<String> brandList, specificationsList;
    private String selectedBrand, selectedSpecifications;

    @Override
    protected void initFragmentManagers()
    {
        super.initFragmentManagers();
        setHasOptionsMenu(true);
        // alertDateUtil must be set before initSelectedDateTime, which calls its parseNoticeTime.
        alertDateUtil = AlertDateUtil.getInstance(activity);
        
        setTitle(AlertFlowActivtiy.templateAlert.getNoticeName());

        alertIconList.add(new MAlertIcon(R.drawable.alert_icon_1));
        alertIconList.add(new MAlertIcon(R.drawable.alert_icon_2));
        alertIconList.add(new MAlertIcon(R.drawable.alert_icon_3));
        alertIconList.add(new MAlertIcon(R.drawable.alert_icon_4));
        alertIconList.add(new MAlertIcon(R.drawable.alert_icon_5));
        alertIconList.add(new MAlertIcon(R.drawable.alert_icon_6));
        alertIconList.add(new MAlertIcon(R.drawable.alert_icon_7));
        alertIconList.add(new MAlertIcon(R.drawable.alert_icon_8));
        alertIconList.add(new MAlertIcon(R.drawable.alert_icon_9));
        alertIconList.add(new MAlertIcon(R.drawable.alert_icon_10));
        alertIconList.add(new MAlertIcon(R.drawable.alert_icon_11));
        alertIconList.add(new MAlertIcon(R.drawable.alert_icon_12));
        alertIconList.add(new MAlertIcon(R.drawable.alert_icon_13));
        alertIconList.add(new MAlertIcon(R.drawable.alert_icon_14));
        alertIconList.add(new MAlertIcon(R.drawable.alert_icon_15));
        alertIconList.add(new MAlertIcon(R.drawable.alert_icon_16));
        alertIconList.add(new MAlertIcon(R.drawable.alert_icon_17));

        // The gson field used here comes from CtmJsonHttpRespHandler. Only a "000" return code
        // replaces the two lists; any other code leaves them as they were.
        responseHandler = new CtmJsonHttpRespHandler(activity)
        {
            @Override
            public void onSuccess(int statusCode, Header[] headers,
                    JSONObject response)
            {
                super.onSuccess(statusCode, headers, response);
                MObtainGLInfo obtainGLInfo = gson.fromJson(response.toString(), MObtainGLInfo.class);
                
                if("000".equals(obtainGLInfo.getReturnCode())) {
                    brandList = obtainGLInfo.getBrandList();
                    specificationsList = obtainGLInfo.getSizeList();
                }
            }
        };

        // Fills the selected date and time fields that initData reads to pre-fill the date and
        // time views.
        initSelectedDateTime();
    }

    @Override
    protected void initData(Bundle savedInstanceState)
    {
        super.initData(savedInstanceState);
        // The content layout has to be set before any findContentView lookup below.
        setContentLayout(R.layout.fragment_alert_settings);           
        
        settingDetailView = findContentView(R.id.settingDetailView);

        // 日期、时间
        dateSelectView = (TextView) findContentView(R.id.dateSelect);
        dateSelectView.setOnClickListener(this);
        // The date is shown unpadded, for example month 0 and day 5 appear as "-1-5" after the
        // year.
        if (selectedYear != -1)
        {
            dateSelectView.setSelected(true);
            dateSelectView.setText(selectedYear + "-" + (selectedMonth + 1)
                    + "-" + selectedDay);
        }
        timeSelectView = (TextView) findContentView(R.id.timeSelect);
        timeSelectView.setOnClickListener(this);
        // Only the hour is tested, because every code path sets hour and minute together.
        if (selectedHour != -1)
        {
            timeSelectView.setText(alertDateUtil.getTimeText(selectedHour,
                    selectedMinute));
            timeSelectView.setSelected(true);
        }
        
        // 循环周期
        circulateSelectView = (TextView) findContentView(R.id.circulateSelect);
        circulateSelectView.setOnClickListener(this);
        
        // The cycle label always starts from the template's frequency, which initSelectedDateTime
        // has also copied into cycleFreq.
        circulateSelectView.setText(alertDateUtil.getCycleFreqText(AlertFlowActivtiy.templateAlert.getCycleFreq()));
        circulateSelectView.setSelected(true);

        // 是否公开
        isPublicSwitch = (ToggleButton) findContentView(R.id.isPublicSwitch);
        // isPublic was copied from the template in initSelectedDateTime, so leaving the toggle
        // untouched keeps the template's value; a change sets "Y" or "N".
        isPublicSwitch.setToggle("Y".equals(AlertFlowActivtiy.templateAlert.getIsPublic()));
        isPublicSwitch.setOnToggleChanged(new ToggleButton.OnToggleChanged()
        {

            @Override
            public void onToggle(boolean on)
            {
                isPublic = on ? "Y" : "N";
            }
        });

        recommendView = findContentView(R.id.recommendView);
        lastTimeView = recommendView.findViewById(R.id.lastTimeView);
        lastTimeView.setOnClickListener(this);
        timeLastCompletedView =
                (TextView) recommendView.findViewById(R.id.timeLastCompleted);

        // Shows the picked last-completed date if there is one, otherwise the "select please"
        // string.
        timeLastCompletedView.setText(!StringUtils.isEmptyString(recommendLastTime)
                ? alertDateUtil.getDateText(recommendLastTime)
                : getResources().getString(R.string.select_please));

        memoEditText = (EditText) findContentView(R.id.menoEt);
        memoEditText.setText(AlertFlowActivtiy.templateAlert.getMemo());
        // The memo is written straight into the shared template on every edit, not on next step.
        memoEditText.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count)
            {}

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after)
            {}

            @Override
            public void afterTextChanged(Editable s)
            {
                AlertFlowActivtiy.templateAlert.setMemo(s.toString());
            }
        });

        alertIconButton = (ImageButton) findContentView(R.id.alertIcon);
        // The icon is found by name, using "alert_icon_" plus the template's formatted pic name,
        // and R.drawable.question_mark is passed as the fallback.
        alertIconButton.setImageResource(LoadResUtil.loadByName(activity, "alert_icon_"
                + MTemplateAlert.formatPicName(AlertFlowActivtiy.templateAlert.getNoticePic()), "drawable",
                activity.getPackageName(), R.drawable.question_mark));

        // The icon popup can only be opened when the template still has the placeholder pic
        // "question_mark.png"; for any other pic the icon button gets no listener.
        if("question_mark.png".equals(AlertFlowActivtiy.templateAlert.getNoticePic())){
            alertIconButton.setOnClickListener(this);
        }       

        // Style "SC" or "SUC" adds the recommend switch, and "MGL" adds the brand and
        // specification pickers. Any other style shows the detail panel only. recommendSwitch and
        // the brand views stay null outside their own branch, which onOptionsItemSelected and
        // updateNextStepState check.
        if ("SC"
                .equals(AlertFlowActivtiy.templateAlert.getCreateNoticePageStyle())
                || "SUC".equals(AlertFlowActivtiy.templateAlert.getCreateNoticePageStyle()))
        {
            View settingViewStub = ((ViewStub) findContentView(R.id.alert_setting_viewstub)).inflate();
            recommendSwitch =
                    (ToggleButton) settingViewStub.findViewById(R.id.recommend_sb);
            recommendSwitch.setOnToggleChanged(new ToggleButton.OnToggleChanged()
            {

                @Override
                public void onToggle(boolean on)
                {
                    // With the toggle on, the recommend panel replaces the detail panel; the
                    // enable rule then asks for a last-completed date instead of a date and time.
                    updateNextStepState();
                    if (on)
                    {
                        settingDetailView.setVisibility(View.GONE);
                        recommendView.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        settingDetailView.setVisibility(View.VISIBLE);
                        recommendView.setVisibility(View.GONE);
                    }
                }
            });

            recommendSwitch.setSelected(false);
            // "SC" starts with recommend on and "SUC" starts with it off.
            if("SC".equals(AlertFlowActivtiy.templateAlert.getCreateNoticePageStyle())){
                recommendSwitch.toggleOn();
            }else{
                recommendSwitch.toggleOff();
            }

        }
        else if ("MGL"
                .equals(AlertFlowActivtiy.templateAlert.getCreateNoticePageStyle()))
        {
    
            View settingViewStub = ((ViewStub) findContentView(R.id.mglContentViewstub)).inflate();
            // 品牌
            brandSelectView = (TextView) settingViewStub.findViewById(R.id.brandSelect);
            brandSelectView.setOnClickListener(this);

            // 提示规格
            specificationsSelectView = (TextView) settingViewStub.findViewById(R.id.specificationsSelect);
            specificationsSelectView.setOnClickListener(this);

        }else{
            settingDetailView.setVisibility(View.VISIBLE);
            recommendView.setVisibility(View.GONE);
        }

        // This computes the initial enabled state, which has effect only once the menu item
        // exists.
        updateNextStepState();
        
        if ("MGL"
                .equals(AlertFlowActivtiy.templateAlert.getCreateNoticePageStyle())){
            // The "MGL" request is sent after its views exist; its response fills brandList and
            // specificationsList for the pickers.
            loadTemplate(AlertFlowActivtiy.templateAlert);
        }


    }
    
    private void loadTemplate(MTemplateAlert alert){

        // Posts the template id parameters built from alert, and the response goes to the shared
        // responseHandler.
        HttpUtil.post(CommConstants.getTemplateNoticeUrl,
                CommParamsCreateUtil.templateIdParams(alert),
                responseHandler);
    }

    private void initSelectedDateTime()
    {
        // Style "SC" and an empty notice time both start with nothing chosen. Otherwise the parsed
        // array's month is one-based and is shifted, so ints {y, 3, 7, 9, 30} give selectedMonth
        // 2, day 7, hour 9 and minute 30.
        if ("SC"
                .equals(AlertFlowActivtiy.templateAlert.getCreateNoticePageStyle()))
        {
            selectedYear = -1;
            selectedMonth = -1;
            selectedDay = -1;
            selectedHour = -1;
            selectedMinute = -1;
        }
        else if (StringUtils.isEmptyString(AlertFlowActivtiy.templateAlert.getNoticeTime()))
        {
            selectedYear = -1;
            selectedMonth = -1;
            selectedDay = -1;
            selectedHour = -1;
            selectedMinute = -1;
        }
        else
        {
            int[] ints = alertDateUtil.parseNoticeTime(AlertFlowActivtiy.templateAlert.getNoticeTime());
            selectedYear = ints[0];
            selectedMonth = ints[1] - 1;
            selectedDay = ints[2];
            selectedHour = ints[3];
            selectedMinute = ints[4];
        }
        // Copying these lets the values pass through unchanged to next step when the user never
        // touches their controls.
        cycleFreq = AlertFlowActivtiy.templateAlert.getCycleFreq();
        isPublic = AlertFlowActivtiy.templateAlert.getIsPublic();
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

    @Override
    public void onClick(View v)
    {
        // Dispatch is by view id. alertIcon only fires for the placeholder icon, and brandSelect
        // and specificationsSelect only exist on "MGL" pages.
        switch (v.getId()) {        
        case R.id.alertIcon:
            showIconPopup();
            break;
        case R.id.dateSelect:
            // 日期
            flowControl.showDatePicker("settingsMenuTag", selectedYear, selectedMonth, selectedDay);
            break;
        case R.id.timeSelect:
            // 时间
            flowControl.showTimePicker("settingsMenuTag", selectedHour, selectedMinute);
            break;
        case R.id.circulateSelect:
            // The chosen index returns to onDataSet with PICKER_TYPE_CYCLE and is mapped back
            // through the same names array.
            CustomPicker.newInstance(this, PICKER_TYPE_CYCLE,
                            alertDateUtil.getCycleFreqNames(), true)
                    .show(fragmentManager, "cycle");
            break;
        case R.id.lastTimeView:
            // 上次完成时间
            Calendar calendar = Calendar.getInstance();
            // Each of year, month and day falls back to today separately when unset. The result
            // goes to onDateSet, which sets recommendLastTime, not the notice date fields.
            DatePickerDialog datePickerDialog =
                    DatePickerDialog.newInstance(this,
                            selectedYear != -1 ? selectedYear
                                    : calendar.get(Calendar.YEAR),
                            selectedMonth != -1 ? selectedMonth
                                    : calendar.get(Calendar.MONTH),
                            selectedDay != -1 ? selectedDay
                                    : calendar.get(Calendar.DAY_OF_MONTH),
                            true);
            datePickerDialog.setVibrate(true);
            datePickerDialog.setYearRange(1985, 2028);
            datePickerDialog.setCloseOnSingleTapDay(false);
            datePickerDialog.show(fragmentManager, "date");
            break;
        case R.id.brandSelect:
            // The list is passed as it stands, so its contents depend on whether the template
            // response has arrived.
            CustomPicker.newInstance(this, PICKER_TYPE_BRAND,
                            brandList, true)
                    .show(fragmentManager, "brand");
            break;
        case R.id.specificationsSelect:
            CustomPicker.newInstance(this, PICKER_TYPE_SPECIFICATIONS,
                  specificationsList, true)
                    .show(fragmentManager, "specifications");
            break;
        default:
            break;
        }
    }

    @SuppressLint("InflateParams")
    public void showIconPopup()
    {
        // Inflated without a parent, hence the lint suppression. The popup fills the screen and is
        // focusable, and a background drawable is set so that outside touches and the back key can
        // dismiss it.
        View layout = layoutInflater.inflate(
                R.layout.layout_popup_windiow, null, false);
        iconPopup =
                new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT, true);
        iconPopup.setBackgroundDrawable(new BitmapDrawable());
        iconPopup.setAnimationStyle(R.style.AnimationPreview);

        // A new adapter is made on each opening, and it also handles clicks on the grid cells and
        // the cancel and confirm buttons. The selection flags live in alertIconList, so they carry
        // over between openings.
        iconAdapter = new MyAdapter();
        selectedIconView =
                (ImageView) layout.findViewById(R.id.selectedIcon);
        // The preview shows the icon at selectedIconIndex while its flag is set, and the default
        // icon otherwise.
        selectedIconView.setImageResource(alertIconList.get(selectedIconIndex).isSelected()
                ? alertIconList.get(selectedIconIndex).getAlerIcon()
                : R.drawable.alert_icon_default);
        ImageButton cancelIBtn = (ImageButton) layout.findViewById(R.id.cancelIBtn);
        cancelIBtn.setOnClickListener(iconAdapter);

        ImageButton confirmIBtn =
                (ImageButton) layout.findViewById(R.id.confirmIBtn);
        confirmIBtn.setOnClickListener(iconAdapter);

        GridView alertIconGridView = (GridView) layout.findViewById(R.id.gridView);
        alertIconGridView.setAdapter(iconAdapter);
        // Shown at the bottom, with the status bar height as the y offset.
        iconPopup.showAtLocation(contentView, Gravity.BOTTOM, 0,
                getStatusBarHeight());
    }

    /**
     * 获取状态栏高度
     */
    public int getStatusBarHeight()
    {
        int result = 0;
        // getIdentifier returns 0 when the platform dimen is missing, and in that case the height
        // stays 0.
        int resourceId = getResources().getIdentifier("status_bar_height",
                "dimen", "android");
        if (resourceId > 0)
        {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    @Override
    public void onDateSet2(int year, int month, int day)
    {
        // month arrives zero-based and is stored that way; only the label adds 1.
        selectedYear = year;
        selectedMonth = month;
        selectedDay = day;
        dateSelectView.setSelected(true);
        dateSelectView.setText(year + "-" + (month + 1) + "-" + day);

        updateNextStepState();
    }

    @Override
    public void onTimeSet(int hour, int minute)
    {
        // Like the date callback, this stores the choice and then recomputes whether next step is
        // allowed.
        selectedHour = hour;
        selectedMinute = minute;
        timeSelectView.setSelected(true);
        timeSelectView.setText(alertDateUtil.getTimeText(hour, minute));

        updateNextStepState();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // joinMode for a modified template is 3 with recommend on and 2 otherwise; for a new one
        // it is 0 with recommend on and 1 otherwise. A page without the switch counts as off.
        Bundle bundle = new Bundle();
        switch (item.getItemId()) {
        case R.id.action_next_step1:

            bundle.putInt("status", 0);
            bundle.putString("tag", "alertSettingsTag");
            
            if(AlertFlowActivtiy.templateAlert.isModify()){
                
                if(recommendSwitch == null){
                    bundle.putInt("joinMode", 2);
                }else{
                    bundle.putInt("joinMode", recommendSwitch.isToggleOn() ? 3 : 2);
                }
                
            }else{
                if(recommendSwitch == null){
                    bundle.putInt("joinMode", 1);
                }else{
                    bundle.putInt("joinMode", recommendSwitch.isToggleOn() ? 0 : 1);
                }
            }          

            // 一系列数据put进静态变量
            AlertFlowActivtiy.templateAlert.setRecommendLastTime(recommendLastTime);
            // The template is updated before nextStep, so it holds these values when the bundle is
            // passed on.
            AlertFlowActivtiy.templateAlert.setNoticeTime(buildNoticeTime());
            AlertFlowActivtiy.templateAlert.setIsPublic(isPublic);
            AlertFlowActivtiy.templateAlert.setCycleFreq(cycleFreq);

            flowControl.nextStep(bundle);
            return true;
        default:
            break;
        }

        // Any other item goes to the superclass.
        return super.onOptionsItemSelected(item);
    }
    
    private String buildNoticeTime(){
        // Joins the date and time parts into one digit string, for example year, month 2, day 7,
        // hour 9 and minute 5 give the year followed by "0307090500".
        return formatDate(selectedYear, selectedMonth, selectedDay) + formatTime(selectedHour, selectedMinute);
    }
    
    private String formatTime(int hour, int minute){
        // Pads hour and minute to two digits and appends "00" seconds: hour 9 and minute 5 give
        // "090500".
        return (hour > 9 ? "" : "0") + hour + (minute > 9 ? "" : "0") + minute + "00";
    }
    
    private String formatDate(int year,int month, int day){
        // Turns the zero-based month into a one-based one and pads it and the day to two digits,
        // leaving the year as it is: month 0 and day 5 give the year followed by "0105".
        return year + ((month + 1) > 9 ? "" : "0") + (month + 1) + (day > 9 ? "" : "0") + day;       
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu)
    {
        super.onPrepareOptionsMenu(menu);
        // The menu is cleared and reinflated on each prepare, so this screen shows only its own
        // next-step item, and nextStepMenuItem is refreshed to the new instance.
        menu.clear();
        activity.getMenuInflater().inflate(
                R.menu.menu_single_next_step1, menu);

        nextStepMenuItem = menu.findItem(R.id.action_next_step1);
        
        // A template that is not custom shows the "completed" title instead of next step.
        if (!AlertFlowActivtiy.templateAlert.isCustom())
        {
            nextStepMenuItem.setTitle(R.string.completed);
        }
        updateNextStepState();
    }

    /**
     * Applies the enable rules. With recommend on, only a last-completed date is needed. Otherwise
     * a date, a time and a non-placeholder pic are needed, plus a brand and a specification on
     * "MGL" pages.
     */
    public void updateNextStepState()
    {
        if (nextStepMenuItem != null)
        {
            if (recommendSwitch != null
                    && recommendSwitch.isToggleOn())
            {
                // 开启推荐时需要选择上次完成时间
                if (!StringUtils.isEmptyString(recommendLastTime))
                {
                    nextStepMenuItem.setEnabled(true);
                }
                else
                {
                    nextStepMenuItem.setEnabled(false);
                }
            }
            else
            {
                // 需要选择”选择日期“和”选择时间“,不能为默认图标
                if (selectedYear != -1 && selectedHour != -1
                        && !"question_mark.png".equals(AlertFlowActivtiy.templateAlert.getNoticePic()))
                {
                    if ("MGL"
                            .equals(AlertFlowActivtiy.templateAlert.getCreateNoticePageStyle()))
                    {
                        // 当页面是MGL页面,前一个条件满足了之后，再还需要选择品牌和规格
                        if(!StringUtils.isEmptyString(selectedBrand) && !StringUtils.isEmptyString(selectedSpecifications)){
                            nextStepMenuItem.setEnabled(true);
                        }else{
                            nextStepMenuItem.setEnabled(false);
                        }
                    }else{
                        nextStepMenuItem.setEnabled(true);
                    }

                }
                else
                {
                    nextStepMenuItem.setEnabled(false);
                }
            }
        }
    }

    @Override
    public void onDataSet(CustomPicker picker, int type, int which)
    {

        // which indexes the list or array that was given to the picker of that type; each case
        // stores the value, updates its label, and then the state is recomputed.
        switch (type) {
        case PICKER_TYPE_REMIND:
            remindCode = alertDateUtil.getRemindCode(which);
            remindSelectView.setSelected(true);
            remindSelectView.setText(alertDateUtil.getRemindNames()[which]);
            break;
        case PICKER_TYPE_CYCLE:
            cycleFreq = alertDateUtil.getCycleFreq(which);
            circulateSelectView.setSelected(true);
            circulateSelectView.setText(alertDateUtil.getCycleFreqNames()[which]);
            break;
        case PICKER_TYPE_BRAND:
            selectedBrand = brandList.get(which);
            brandSelectView.setSelected(true);
            brandSelectView.setText(brandList.get(which));
            break;
        case PICKER_TYPE_SPECIFICATIONS:
            selectedSpecifications = specificationsList.get(which);
            specificationsSelectView.setSelected(true);
            specificationsSelectView.setText(specificationsList.get(which));
            break;
        default:
            break;
        }
        updateNextStepState();
    }

    /**
     * Nothing is done for this picker callback.
     */
    @Override
    public void onUnKnowClick()
    {

    }

    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear,
            int dayOfMonth)
    {
        // Stores the compact one-based form from formatDate, while the label shows the same date
        // unpadded.
        recommendLastTime =
                formatDate(year, monthOfYear, dayOfMonth);
        timeLastCompletedView.setText(year + "-" + (monthOfYear + 1) + "-"
                + dayOfMonth);
        
        updateNextStepState();
    }

    /**
     * Grid adapter over alertIconList. It also acts as the click listener for the icon cells and
     * for the popup's cancel and confirm buttons, and it reads and writes the outer
     * selectedIconIndex.
     */
    private class MyAdapter extends BaseAdapter implements View.OnClickListener
    {

        @Override
        public int getCount()
        {
            return alertIconList.size();
        }

        @Override
        public Object getItem(int position)
        {
            return getIcon(position);
        }

        @Override
        public long getItemId(int position)
        {
            return position;
        }

        public MAlertIcon getIcon(int position)
        {
            return alertIconList.get(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            ViewHolder viewHolder;
            View v;
            // A new cell view is inflated only when none is handed in for reuse; the index,
            // listener, image and mark are bound again every time, because a reused cell may show
            // another position.
            if (convertView == null)
            {
                viewHolder = new ViewHolder();
                v =
                        layoutInflater.inflate(
                                R.layout.layout_alert_icon_ietm, null);

                viewHolder.iconButton =
                        (MyImageButton) v.findViewById(R.id.alertIcon);
                viewHolder.selectedMark =
                        (ImageView) v.findViewById(R.id.selectedIcon);

                v.setTag(viewHolder);
            }
            else
            {
                v = convertView;
                viewHolder = (ViewHolder) v.getTag();
            }
            MAlertIcon icon = alertIconList.get(position);
            viewHolder.iconButton.setIndex(position);
            viewHolder.iconButton.setOnClickListener(this);
            viewHolder.iconButton.setImageResource(icon.getAlerIcon());
            // The tick mark follows the icon's selected flag.
            viewHolder.selectedMark.setVisibility(icon.isSelected()
                    ? View.VISIBLE
                    : View.GONE);

            return v;
        }

        class ViewHolder
        {
            MyImageButton iconButton;

            ImageView selectedMark;

        }

        @Override
        public void onClick(View v)
        {
            switch (v.getId()) {
            case R.id.alertIcon:
                MyImageButton iconView = (MyImageButton) v;
                MAlertIcon icon = alertIconList.get(iconView.getIndex());

                // Single selection: tapping a different icon clears the previous flag, and tapping
                // the same icon toggles it. If icon 2 is set and icon 5 is tapped, 2 is cleared
                // and 5 is set; tapping 5 again clears it and the preview shows the default icon.
                if (iconView.getIndex() != selectedIconIndex
                        && selectedIconIndex >= 0)
                {
                    alertIconList.get(selectedIconIndex).setSelected(false);
                }

                selectedIconIndex = iconView.getIndex();
                icon.setSelected(!icon.isSelected());
                // Redraws the grid marks after the flags change.
                iconAdapter.notifyDataSetChanged();
                selectedIconView.setImageResource(icon.isSelected()
                        ? icon.getAlerIcon()
                        : R.drawable.alert_icon_default);
                break;
            case R.id.cancelIBtn:
                iconPopup.dismiss();
                break;
            case R.id.confirmIBtn:
                // Confirming with no icon selected only closes the popup and leaves the template
                // pic unchanged.
                if (!alertIconList.get(selectedIconIndex).isSelected())
                {
                    iconPopup.dismiss();
                    break;
                }
                alertIconButton.setImageResource(alertIconList.get(selectedIconIndex).getAlerIcon());

                // getResourceName returns a "package:drawable/entry" string, so the substring
                // after "alert_icon_" is the icon's number, such as "7", which returnPicName then
                // turns into the template's pic name.
                String str = getResources().getResourceName(alertIconList.get(selectedIconIndex).getAlerIcon());
                str =
                        str.substring(str.indexOf("alert_icon_")
                                + "alert_icon_".length(), str.length());
                
                str = MTemplateAlert.returnPicName(str);
                AlertFlowActivtiy.templateAlert.setNoticePic(str);
                iconPopup.dismiss();
                
                // Recomputed because the placeholder check in updateNextStepState reads the notice
                // pic that was just set.
                updateNextStepState();
                break;
            default:
                break;
            }
        }
    }

}
