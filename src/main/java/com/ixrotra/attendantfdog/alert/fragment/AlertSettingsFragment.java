/*
 * Edits the alert held in AlertFlowActivtiy.currentAlert. initData calls loadSettings, which
 * copies the alert's notice time, cycle and public flag into fields; initView then builds the
 * date, time, cycle, public, memo and icon controls and shows a layout variant chosen by the
 * alert's page style, and it reads those fields, so initData has to run first. Picker callbacks
 * (onClick, setDate, setTime, onDataSet, onDateSet and the icon adapter) write the user's choices
 * back into the fields, and each one then calls updateSubmitState to enable or disable the
 * next-step menu item. Choosing that item copies the fields into currentAlert and passes a Bundle
 * holding status, tag and joinMode to flowCallback.switchLayout.
 */
package com.ixrotra.attendantfdog.alert.fragment;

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
import android.view.ViewGroup.LayoutParams;
import android.view.ViewStub;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dortaza.custompicker.CustomPicker;
import com.dortaza.wick.conner.tools.CtmJsonHttpRespHandler;
import com.dortaza.wick.tools.LoadResUtil;
import com.dortaza.wick.tools.StringUtils;
import com.dortaza.wick.ui.view.MyImageButton;
import com.dortaza.wick.ui.view.toggle.ToggleButton;
import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.entity.MAlertIcon;
import com.ixrotra.attendantfdog.entity.MTemplateAlert;
import com.ixrotra.attendantfdog.listener.DateTimeSelectListener;
import com.ixrotra.attendantfdog.net.ApiClient;
import com.ixrotra.attendantfdog.net.ParamsBuilder;
import com.ixrotra.attendantfdog.tools.TimeFormatter;
import com.ixrotra.attendantfdog.ui.SwitchLayoutFragment;
import com.ixrotra.attendantfdog.ui.activity.AlertFlowActivtiy;
import com.fourmob.datetimepicker.date.DatePickerDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 设置页面
 *
 */
public class AlertSettingsFragment extends SwitchLayoutFragment implements
        View.OnClickListener, CustomPicker.OnDataSetListener,
        DateTimeSelectListener, DatePickerDialog.OnDateSetListener {

    // 时间定制
    private TextView dateText;
    private TextView timeText;
    private TextView cycleText;
    /**
     * Date and time parts of the notice; -1 means not chosen yet. The month is zero-based as in
     * Calendar, so displayed and stored forms add 1.
     */
    private int year;
    private int month;
    private int day;
    private int hour;
    private int minute;
    private TimeFormatter formatter;

    /**
     * 细节
     */
    // 发布设置
    private ToggleButton publicSwitch;

    // 备注
    private EditText memoEdit;

    /**
     * 图片
     */
    private ImageButton alertIconButton;
    // 图标popup
    private PopupWindow iconPopup;
    // 图标list
    private List<MAlertIcon> icons = new ArrayList<MAlertIcon>();
    // 图标的Adapter
    private AlertIconAdapter iconAdapter;
    // 图标的选择索引
    private int selectedIndex = 0;
    // 选中的图标
    private ImageView selectedIconView;
    /**
     * Option lists for the brand and specification pickers; onDataSet reads the chosen entry by
     * its position in these lists.
     */
    List<String> brandList;
    List<String> specificationList;
    /**
     * Chosen brand and specification; for the "MGL" page style, updateSubmitState needs both to be
     * non-empty.
     */
    private String brandName;
    private String specificationsName;

    // 选择参数
    private String remindTime = "0";
    /**
     * Cycle value from formatter.getCycleValue, copied into currentAlert when the next step is
     * chosen.
     */
    private String cycleFreq = "0";
    /**
     * "Y" or "N" from the public switch, starting from the alert's own isPublic value.
     */
    String publicFlag;
    private TextView remindText, brandText, specificationsText;
    // picker对应的值
    private static final int PICKER_REMIND = 0;
    private static final int PICKER_CYCLE = 1;
    private static final int PICKER_BRAND = 2;
    private static final int PICKER_SPECIFICATIONS = 3;

    /**
     * Null until onPrepareOptionsMenu inflates the menu, so earlier updateSubmitState calls change
     * nothing.
     */
    private MenuItem nextStepMenuItem;
    // 最近完成时间
    private ToggleButton recommendSwitch;
    private View lastTimeView;
    /**
     * Date string in the year-month-day digit form built by formatDate in onDateSet; it is
     * required while the recommend switch is on.
     */
    private String lastCompletedTime;
    private TextView lastCompletedText;
    // 推荐或者完成设置或者定兰型
    View settingDetailView, recommendView;

    private CtmJsonHttpRespHandler templateHandler;

    @Override
    protected void initData() {
        super.initData();
        setHasOptionsMenu(true);
        formatter = TimeFormatter.getInstance(activity);
        setTitle(AlertFlowActivtiy.currentAlert.getNoticeName());
        // The seventeen drawables in grid order; selectedIndex and MyImageButton indices point
        // into this list.
        icons.add(new MAlertIcon(R.drawable.alert_icon_1));
        icons.add(new MAlertIcon(R.drawable.alert_icon_2));
        icons.add(new MAlertIcon(R.drawable.alert_icon_3));
        icons.add(new MAlertIcon(R.drawable.alert_icon_4));
        icons.add(new MAlertIcon(R.drawable.alert_icon_5));
        icons.add(new MAlertIcon(R.drawable.alert_icon_6));
        icons.add(new MAlertIcon(R.drawable.alert_icon_7));
        icons.add(new MAlertIcon(R.drawable.alert_icon_8));
        icons.add(new MAlertIcon(R.drawable.alert_icon_9));
        icons.add(new MAlertIcon(R.drawable.alert_icon_10));
        icons.add(new MAlertIcon(R.drawable.alert_icon_11));
        icons.add(new MAlertIcon(R.drawable.alert_icon_12));
        icons.add(new MAlertIcon(R.drawable.alert_icon_13));
        icons.add(new MAlertIcon(R.drawable.alert_icon_14));
        icons.add(new MAlertIcon(R.drawable.alert_icon_15));
        icons.add(new MAlertIcon(R.drawable.alert_icon_16));
        icons.add(new MAlertIcon(R.drawable.alert_icon_17));
        templateHandler = new TemplateNoticeHandler(this, activity);
        // Runs after formatter is set, because loadSettings may parse the notice time with it.
        loadSettings();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setContentLayout(R.layout.fragment_alert_settings);

        settingDetailView = findView(R.id.settingDetailView);
        dateText = (TextView) findView(R.id.dateSelect);
        dateText.setOnClickListener(this);
        // year is -1 when loadSettings found no usable time; otherwise the zero-based month is
        // shown plus one, so month 0 and day 5 appear as "...-1-5".
        if (year != -1) {
            dateText.setSelected(true);
            dateText.setText(year + "-" + (month + 1) + "-" + day);
        }

        timeText = (TextView) findView(R.id.timeSelect);
        timeText.setOnClickListener(this);
        if (hour != -1) {
            timeText.setText(formatter.toTimeText(hour, minute));
            timeText.setSelected(true);
        }

        cycleText = (TextView) findView(R.id.circulateSelect);
        cycleText.setOnClickListener(this);
        // The cycle text always comes from the alert's stored frequency and is marked as selected.
        cycleText.setText(formatter.getCycleText(AlertFlowActivtiy.currentAlert.getCycleFreq()));
        cycleText.setSelected(true);

        publicSwitch = (ToggleButton) findView(R.id.isPublicSwitch);
        // The switch starts on only when isPublic is exactly "Y"; any other value, null included,
        // starts it off.
        publicSwitch.setToggle("Y".equals(AlertFlowActivtiy.currentAlert.getIsPublic()));
        publicSwitch.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(Object tag, boolean on) {
                publicFlag = on ? "Y" : "N";
            }
        });


        recommendView = findView(R.id.recommendView);
        lastTimeView = recommendView.findViewById(R.id.lastTimeView);
        lastTimeView.setOnClickListener(this);
        lastCompletedText = (TextView) recommendView.findViewById(R.id.timeLastCompleted);
        // Shows the formatted last-completed date, or the "select please" text while none is
        // chosen.
        lastCompletedText.setText(!StringUtils.isEmptyString(lastCompletedTime) ?
                formatter.toDateText(lastCompletedTime) : getResources().getString(R.string.select_please));


        //memo
        memoEdit = (EditText) findView(R.id.menoEt);
        memoEdit.setText(AlertFlowActivtiy.currentAlert.getMemo());
        memoEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The memo goes straight into currentAlert on every edit instead of waiting for
                // the next step.
                AlertFlowActivtiy.currentAlert.setMemo(editable.toString());
            }
        });

        alertIconButton = (ImageButton) findView(R.id.alertIcon);
        // The icon resource is looked up by the name "alert_icon_" plus formatPicName of the
        // alert's picture, with R.drawable.question_mark passed as the last argument.
        alertIconButton.setImageResource(LoadResUtil.loadByName(activity, "alert_icon_" +
                MTemplateAlert.formatPicName(AlertFlowActivtiy.currentAlert.getNoticePic()), "drawable",
                activity.getPackageName(), R.drawable.question_mark));
        // The icon picker opens only while the picture is "question_mark.png", and
        // updateSubmitState keeps the next step disabled in that state, so an icon has to be
        // picked first.
        if ("question_mark.png".equals(AlertFlowActivtiy.currentAlert.getNoticePic())) {
            alertIconButton.setOnClickListener(this);
        }


        // Both "SC" and "SUC" inflate the recommend switch. "SC" starts with the switch on and the
        // recommend view shown, while "SUC" starts with the detail view shown.
        if ("SC".equals(AlertFlowActivtiy.currentAlert.getCreateNoticePageStyle())
                || "SUC".equals(AlertFlowActivtiy.currentAlert.getCreateNoticePageStyle())) {
            ViewStub viewStub = (ViewStub) findView(R.id.alert_setting_viewstub);
            View inflatedView = viewStub.inflate();
            recommendSwitch = (ToggleButton) inflatedView.findViewById(R.id.recommend_sb);
            recommendSwitch.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
                @Override
                public void onToggle(Object tag, boolean on) {
                    if (on) {
                        // When on, the recommend view replaces the detail view, and
                        // updateSubmitState then requires only lastCompletedTime.
                        settingDetailView.setVisibility(View.GONE);
                        recommendView.setVisibility(View.VISIBLE);
                    } else {
                        recommendView.setVisibility(View.GONE);
                        settingDetailView.setVisibility(View.VISIBLE);
                        // 完成情况保存日期，其他的保存所值置-1
                        year = month = day = hour = minute = -1;
                        dateText.setText(getResources().getString(R.string.select_please));
                        timeText.setText(getResources().getString(R.string.select_please));
                        updateSubmitState();
                    }
                }
            });
            recommendSwitch.setSelected(false);

            if ("SC".equals(AlertFlowActivtiy.currentAlert.getCreateNoticePageStyle())) {
                recommendSwitch.toggleOn();
            } else {
                recommendView.setVisibility(View.GONE);
                settingDetailView.setVisibility(View.VISIBLE);
            }

        } else if ("MGL".equals(AlertFlowActivtiy.currentAlert.getCreateNoticePageStyle())) {


            // "MGL" inflates the brand and specification selectors; the next step also needs both
            // values chosen.
            ViewStub viewStub = (ViewStub) findView(R.id.mglContentViewstub);
            View inflatedView = viewStub.inflate();
            brandText = (TextView) inflatedView.findViewById(R.id.brandSelect);
            brandText.setOnClickListener(this);
            specificationsText = (TextView) inflatedView.findViewById(R.id.specificationsSelect);
            specificationsText.setOnClickListener(this);

        } else {
            // Any other style shows only the detail view.
            settingDetailView.setVisibility(View.VISIBLE);
            recommendView.setVisibility(View.GONE);
        }
        updateSubmitState();

        // Only the "MGL" style requests template data; the reply goes to templateHandler.
        if ("MGL".equals(AlertFlowActivtiy.currentAlert.getCreateNoticePageStyle())) {
            requestTemplate(AlertFlowActivtiy.currentAlert);
        }
    }

    /**
     * 兰型提醒
     */
    private void requestTemplate(MTemplateAlert s) {
        // Posts parameters built from the given alert to the template endpoint, with
        // templateHandler receiving the response.
        ApiClient.send("https://www.app.example/api/getTemplateNotice.htm"
                , ParamsBuilder.buildTemplateNoticeParams(s), templateHandler);
    }

    private void loadSettings() {
        // "SC" alerts, and alerts with an empty notice time, start with every date and time part
        // at -1.
        if ("SC".equals(AlertFlowActivtiy.currentAlert.getCreateNoticePageStyle())) {
            year = month = day = hour = minute = -1;
        } else if (StringUtils.isEmptyString(AlertFlowActivtiy.currentAlert.getNoticeTime())) {
            year = month = day = hour = minute = -1;
        } else {
            // parseDateTime returns year, one-based month, day, hour and minute in that order. The
            // month is shifted to zero-based, so a value of 3 becomes 2.
            int[] dt = formatter.parseDateTime(AlertFlowActivtiy.currentAlert.getNoticeTime());
            year = dt[0];
            month = dt[1] - 1;
            day = dt[2];
            hour = dt[3];
            minute = dt[4];
        }
        cycleFreq = AlertFlowActivtiy.currentAlert.getCycleFreq();
        publicFlag = AlertFlowActivtiy.currentAlert.getIsPublic();
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        // Routes clicks from the date, time, cycle, brand, specification, last-time and icon views
        // to the matching picker.
        switch (v.getId()) {
            case R.id.alertIcon:
                showIconPopup();
                break;
            case R.id.dateSelect:
                // Passes the current values, which may be -1, along with the "settingsMenuTag"
                // tag.
                flowCallback.showDatePicker("settingsMenuTag", year, month, day);
                break;
            case R.id.timeSelect:
                flowCallback.showTimePicker("settingsMenuTag", hour, minute);
                break;
            case R.id.circulateSelect:
                CustomPicker picker = CustomPicker.newInstance(this, PICKER_CYCLE, formatter.getCycleTexts(), true);
                picker.show(fragmentManager, "cycle");
                break;
            case R.id.brandSelect:
                CustomPicker picker2 = CustomPicker.newInstance(this, PICKER_BRAND, brandList, true);
                picker2.show(fragmentManager, "brand");
                break;
            case R.id.specificationsSelect:
                CustomPicker picker3 = CustomPicker.newInstance(this, PICKER_SPECIFICATIONS, specificationList, true);
                picker3.show(fragmentManager, "specifications");
                break;
            // The last-completed picker starts from the chosen notice date where a part is set,
            // and from today's value for each part that is still -1. onDateSet receives the
            // result.
            case R.id.lastTimeView:
                Calendar cl = Calendar.getInstance();
                DatePickerDialog datePicker = DatePickerDialog.newInstance(this,
                        year != -1 ? year : cl.get(Calendar.YEAR),
                        month != -1 ? month : cl.get(Calendar.MONTH),
                        day != -1 ? day : cl.get(Calendar.DATE),
                        true);
                datePicker.a(true);
                // Allows years from 1985 through 2028.
                datePicker.setYearRange(1985, 2028);
                datePicker.b(false);
                datePicker.show(fragmentManager, "date");
                break;

        }
    }

    /**
     * show iconPopup window
     */
    @SuppressLint("InflateParams")
    public void showIconPopup() {
        // A new popup and adapter are built on each call; the window fills the screen and takes
        // focus.
        View inflatedView = inflater.inflate(R.layout.layout_popup_windiow, null, false);
        iconPopup = new PopupWindow(inflatedView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
        iconPopup.setBackgroundDrawable(new BitmapDrawable());
        iconPopup.setAnimationStyle(R.style.AnimationPreview);
        iconAdapter = new AlertIconAdapter();
        selectedIconView = (ImageView) inflatedView.findViewById(R.id.selectedIcon);
        // The preview shows the icon at selectedIndex only if that icon is marked selected, and
        // the default image otherwise.
        selectedIconView.setImageResource(icons.get(selectedIndex).isSelected() ? icons.get(selectedIndex).getAlerIcon() : R.drawable.alert_icon_default);
        ImageButton cancelIBtn = (ImageButton) inflatedView.findViewById(R.id.cancelIBtn);
        ImageButton confirmIBtn = (ImageButton) inflatedView.findViewById(R.id.confirmIBtn);
        // The adapter's onClick handles the cancel and confirm buttons as well as the grid icons.
        cancelIBtn.setOnClickListener(iconAdapter);
        confirmIBtn.setOnClickListener(iconAdapter);
        GridView gridView = (GridView) inflatedView.findViewById(R.id.gridView);
        gridView.setAdapter(iconAdapter);
        // Shown at the bottom of rootView, raised by the status bar height.
        iconPopup.showAtLocation(rootView, Gravity.BOTTOM, 0, getStatusBarHeight());
    }

    /**
     * 取得系统状态拦大小
     */
    public int getStatusBarHeight() {
        // Looks up the platform's status_bar_height dimension; getIdentifier returns 0 when no
        // such resource exists, and the result then stays 0.
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height",
                "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * @see DateTimeSelectListener#setDate(int, int, int)
     */
    @Override
    public void setDate(int year, int month, int day) {
        // month arrives zero-based, so the label adds 1 while the field keeps the raw value for
        // formatDate.
        this.year = year;
        this.month = month;
        this.day = day;
        dateText.setSelected(true);
        dateText.setText(year + "-" + (month + 1) + "-" + day);
        updateSubmitState();
    }

    /**
     * @see DateTimeSelectListener#setTime(int, int)
     */
    @Override
    public void setTime(int hour, int minute) {
        this.hour = hour;
        this.minute = minute;
        timeText.setSelected(true);
        // The time label uses the formatter, while the stored value is built by formatTime.
        timeText.setText(formatter.toTimeText(hour, minute));
        updateSubmitState();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        Bundle data = new Bundle();
        if (item.getItemId() == R.id.action_next_step1) {
            data.putInt("status", 0);
            data.putString("tag", "alertSettingsTag");


            // joinMode for an alert being modified is 3 with the recommend switch on, and 2 with
            // it off or absent. For a new alert it is 0 with the switch on, and 1 otherwise; for
            // example, a new "SUC" alert with the switch off sends 1.
            if (AlertFlowActivtiy.currentAlert.isModify()) {
                if (recommendSwitch == null) {
                    data.putInt("joinMode", 2);
                } else {
                    data.putInt("joinMode", recommendSwitch.isToggleOn() ? 3 : 2);
                }
            } else {
                if (recommendSwitch == null) {
                    data.putInt("joinMode", 1);
                } else {
                    data.putInt("joinMode", recommendSwitch.isToggleOn() ? 0 : 1);
                }
            }
            // Writes the collected values into currentAlert before the layout switches, so the
            // next step sees them.
            AlertFlowActivtiy.currentAlert.setRecommendLastTime(lastCompletedTime);
            AlertFlowActivtiy.currentAlert.setNoticeTime(getNoticeTime());
            AlertFlowActivtiy.currentAlert.setIsPublic(publicFlag);
            AlertFlowActivtiy.currentAlert.setCycleFreq(cycleFreq);
            flowCallback.switchLayout(data);
        } else {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    private String getNoticeTime() {
        // Concatenates the date digits and the time digits, giving year, month, day, hour, minute
        // and "00" seconds.
        return formatDate(year, month, day) + formatTime(hour, minute);
    }

    private String formatTime(int hour, int minute) {
        // Pads hour and minute to two digits and appends "00" seconds; hour 9 and minute 5 give
        // "090500", and hour 14 and minute 30 give "143000".
        return (hour > 9 ? "" + hour : "0" + hour) + (minute > 9 ? "" + minute : "0" + minute) + "00";
    }

    private String formatDate(int year, int month, int day) {
        // Adds 1 to the zero-based month, then pads month and day to two digits after the year;
        // month 8 and day 3 give the year followed by "0903".
        return year + ((month + 1) > 9 ? "" + (month + 1) : "0" + (month + 1)) + (day > 9 ? "" + day : "0" + day);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Clears the menu before inflating, so only the single next-step item shows. For alerts
        // that are not custom, its title becomes the "completed" string.
        menu.clear();
        activity.getMenuInflater().inflate(R.menu.menu_single_next_step1, menu);
        nextStepMenuItem = menu.findItem(R.id.action_next_step1);
        if (!AlertFlowActivtiy.currentAlert.isCustom()) {
            nextStepMenuItem.setTitle(R.string.completed);
        }
        updateSubmitState();
    }

    /**
     * 更新按钮状态
     */
    public void updateSubmitState() {
        // With the recommend switch on, only lastCompletedTime counts. Otherwise the date and time
        // must both be set and the picture must not be "question_mark.png", and "MGL" also needs
        // the brand and specification.
        if (nextStepMenuItem != null) {
            if (recommendSwitch != null && recommendSwitch.isToggleOn()) {
                if (!StringUtils.isEmptyString(lastCompletedTime)) {
                    nextStepMenuItem.setEnabled(true);
                } else {
                    nextStepMenuItem.setEnabled(false);
                }
            } else {
                if (year != -1 && hour != -1
                        && !"question_mark.png".equals(AlertFlowActivtiy.currentAlert.getNoticePic())) {
                    if ("MGL".equals(AlertFlowActivtiy.currentAlert.getCreateNoticePageStyle())) {
                        if (!StringUtils.isEmptyString(brandName)
                                && !StringUtils.isEmptyString(specificationsName)) {
                            nextStepMenuItem.setEnabled(true);
                        } else {
                            nextStepMenuItem.setEnabled(false);
                        }
                    } else {
                        nextStepMenuItem.setEnabled(true);
                    }

                } else {
                    nextStepMenuItem.setEnabled(false);
                }
            }

        }
    }

    /**
     * @see com.dortaza.custompicker.CustomPicker.OnDataSetListener#onDataSet(com.dortaza.custompicker.CustomPicker,
     * int, int)
     */
    @Override
    public void onDataSet(CustomPicker picker, int requestTag, int position) {
        // position indexes the same list the picker displayed, so the stored value and the label
        // stay in step.
        switch (requestTag) {
            case PICKER_REMIND:
                remindTime = formatter.getRemindValue(position);
                remindText.setSelected(true);
                remindText.setText(formatter.getRemindTexts()[position]);

                break;
            case PICKER_CYCLE:
                cycleFreq = formatter.getCycleValue(position);
                cycleText.setSelected(true);
                cycleText.setText(formatter.getCycleTexts()[position]);
                break;
            case PICKER_BRAND:
                brandName = brandList.get(position);
                brandText.setSelected(true);
                brandText.setText(brandList.get(position));
                break;
            case PICKER_SPECIFICATIONS:
                specificationsName = specificationList.get(position);
                specificationsText.setSelected(true);
                specificationsText.setText(specificationList.get(position));
                break;
        }
        // Re-checks the next-step state after any choice, because brand and specification feed
        // into it.
        updateSubmitState();
    }

    /**
     * icon 图标的适配器
     *
     */
    private class AlertIconAdapter extends BaseAdapter implements
            View.OnClickListener {
        @Override
        public int getCount() {
            return icons.size();
        }

        @Override
        public Object getItem(int position) {
            return getIcon(position);
        }

        public MAlertIcon getIcon(int position) {
            return icons.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            IconViewHolder holder;
            // Reuses a recycled row through its tagged holder, so the views are looked up only
            // when a row is first inflated.
            if (convertView == null) {
                holder = new IconViewHolder();
                convertView = inflater.inflate(
                        R.layout.layout_alert_icon_ietm, null);
                holder.iconView = (MyImageButton) convertView
                        .findViewById(R.id.alertIcon);
                holder.selectedView = (ImageView) convertView
                        .findViewById(R.id.selectedIcon);
                convertView.setTag(holder);
            } else {
                holder = (IconViewHolder) convertView.getTag();
            }
            MAlertIcon icon = icons.get(position);
            // Stores the position on the button so onClick can find its icon entry.
            holder.iconView.setIndex(position);
            holder.iconView.setOnClickListener(this);
            holder.iconView.setImageResource(icon.getAlerIcon());
            holder.selectedView.setVisibility(icon.isSelected() ? View.VISIBLE
                    : View.GONE);
            return convertView;
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.alertIcon:
                    MyImageButton button = (MyImageButton) v;
                    MAlertIcon icon = icons.get(button.getIndex());
                    // Keeps at most one icon selected. Tapping another icon clears the previous
                    // one and toggles the new one; tapping the same icon again toggles it off. For
                    // example, with icon 2 selected, tapping 5 selects 5, and tapping 5 again
                    // leaves none selected and shows the default preview.
                    if (button.getIndex() != selectedIndex
                            && selectedIndex >= 0) {
                        icons.get(selectedIndex).setSelected(false);
                    }
                    selectedIndex = button.getIndex();
                    icon.setSelected(!icon.isSelected());
                    iconAdapter.notifyDataSetChanged();
                    selectedIconView.setImageResource(icon.isSelected() ? icon
                            .getAlerIcon() : R.drawable.alert_icon_default);
                    break;
                case R.id.cancelIBtn:
                    iconPopup.dismiss();
                    break;
                case R.id.confirmIBtn:
                    // Confirming with nothing selected just closes the popup and leaves the alert
                    // unchanged.
                    if (!icons.get(selectedIndex).isSelected()) {
                        iconPopup.dismiss();
                        break;
                    }
                    alertIconButton.setImageResource(icons.get(selectedIndex).getAlerIcon());
                    // Takes the part of the resource's entry name after "alert_icon_" (for example
                    // "7"), converts it with returnPicName and stores it as the notice picture,
                    // and then re-checks the next step.
                    String mResource = getResources().getResourceName(icons.get(selectedIndex).getAlerIcon());
                    String mResourceId = mResource.substring(mResource.indexOf("alert_icon_") +
                            "alert_icon_".length(), mResource.length());
                    String iconPicStr = MTemplateAlert.returnPicName(mResourceId);
                    AlertFlowActivtiy.currentAlert.setNoticePic(iconPicStr);
                    iconPopup.dismiss();
                    updateSubmitState();
                    break;
            }
        }

        class IconViewHolder {
            MyImageButton iconView;
            ImageView selectedView;
        }

    }


    @Override
    public void onDateSet(DatePickerDialog datePickerDialog, int year, int month,
                          int day) {
        // Stores the chosen date in formatDate's padded digit form but shows it unpadded with a
        // one-based month.
        lastCompletedTime = formatDate(year, month, day);
        lastCompletedText.setText(year + "-" + (month + 1) + "-" + day);
        updateSubmitState();
    }

}
