/*
 * Birthday step of the dog-info flow, also used in modify mode. The date button opens a picker
 * limited to the last MAX_AGE_YEARS years. onDateSet range-checks the pick, and only an in-range
 * date fills birthDateNative, birthdayTimestamp and the button text. The next-step item needs a
 * chosen date and opens a confirm popup. That popup's buttons come back through onClick, and
 * confirm hands the timestamp in seconds to the controller. confirmBtn and cancelBtn both dismiss
 * popupWindow, so they are only reachable after the popup has been built and shown.
 */
package com.ixrotra.attendantfdog.module.doginfo.fragment;

import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dortaza.wick.tools.DateFormatUtil;
import com.dortaza.wick.tools.StringUtils;
import com.dortaza.wick.ui.tools.WickToastUtil;
import com.dortaza.wick.ui.view.MyPopupWindow;
import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.module.doginfo.BaseDogInfoFragment;
import com.ixrotra.attendantfdog.module.doginfo.Interf.IDogInfoController;
import com.fourmob.datetimepicker.date.DatePickerDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/*
    狗狗生日填写
 */
public class DogBirthDayFragment extends BaseDogInfoFragment implements View.OnClickListener, DatePickerDialog.OnDateSetListener {

    /**
     * Oldest allowed age in years. It sets both the picker's earliest year and the exact lower
     * bound checked in onDateSet.
     */
    private static final int MAX_AGE_YEARS = 29; //最大年龄

    private Button birthDateBtn;

    private Calendar calendar;
    /**
     * Stays null until onDateSet accepts a date, and hasBirthDate keys off it, so it gates both
     * menu actions.
     */
    private String birthDateNative = null;
    /**
     * Birthday in Unix seconds at local midnight; zero until a valid date has been picked.
     */
    private long birthdayTimestamp;

    /**
     * Built anew on each next-step tap that has a date; confirm and cancel dismiss whichever
     * instance was last shown.
     */
    private MyPopupWindow popupWindow;


    @Override
    protected void initFragmentManagers() {
        super.initFragmentManagers();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        setContentLayout(R.layout.fragment_dog_birthday);
        initToolbar(true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In modify mode back finishes the activity rather than asking the controller for
                // the previous step.
                if(isModify){
                    activity.finish();
                }else {
                    controller.goBack();
                }
            }
        });
        setToolbarTitle("狗狗生日");
        birthDateBtn = (Button)findContentView(R.id.birthDateSelect);
        birthDateBtn.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.birthDateSelect:
                showDatePicker("");
                break;
            case R.id.confirmBtn:
                popupWindow.dismiss();
                Bundle rtnData = new Bundle();
                rtnData.putBoolean("returnCode", true);
                // Seconds, not milliseconds, as produced in onDateSet.
                rtnData.putLong("dogBirthday", birthdayTimestamp);
                controller.bindStep(rtnData, IDogInfoController.STEP.DOG_BIRTHDAY);

                break;
            case R.id.cancelBtn:
                popupWindow.dismiss();
                break;
        }
    }

    @Override
    public void onUnKnowClick() {

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // The create flow shows a next-step item, and modify mode shows a save item in its place.
        if(!isModify){
            inflater.inflate(R.menu.menu_dog_info_next_step, menu);
        }else {
            inflater.inflate(R.menu.menu_modify_save, menu);
        }
    }

    /**
     * True once onDateSet has accepted a date; emptiness is judged by StringUtils.isEmptyString.
     */
    private boolean hasBirthDate() {
        boolean returnCode = !StringUtils.isEmptyString(birthDateNative);
        return returnCode;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case R.id.nextStep:
                if (!hasBirthDate()) {
                    WickToastUtil.customToast(getActivity(), "请选择狗狗生日哦");
                } else {
                    View popupView = layoutInflater.inflate(R.layout.layout_immunize_confirm_completed_2, null);
                    TextView hitTV = (TextView)popupView.findViewById(R.id.birthday_warning);
                    hitTV.setText(getResources().getString(R.string.birthady_waring));
                    // The fragment is passed as listener, which is how the popup's confirmBtn and
                    // cancelBtn clicks reach onClick above.
                    popupWindow = new MyPopupWindow(activity, this, popupView, 2, "考虑考虑", "确认无误");
                    popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);
                    popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                    popupWindow.showAtLocation(popupView, Gravity.BOTTOM, 0, 0);
                }
                break;
            case R.id.saveAction:
                if(!hasBirthDate()){
                    WickToastUtil.customToast(getActivity(), "请选择狗狗生日哦");
                }


                break;
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Opens on the last accepted date, or on today the first time. theme is passed to show as the
     * dialog's fragment tag.
     */
    public void showDatePicker(String theme) {
        if(calendar==null){
            calendar = Calendar.getInstance();
            calendar.setTimeInMillis(System.currentTimeMillis());
        }
        DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(this,
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH),
                true);
        datePickerDialog.setVibrate(true);

        Calendar maxCalendar = Calendar.getInstance();
        maxCalendar.setTimeInMillis(System.currentTimeMillis());
        // If the current year is Y, years Y-29 through Y are selectable; the day-level bound is
        // enforced in onDateSet.
        datePickerDialog.setYearRange(maxCalendar.get(Calendar.YEAR)-MAX_AGE_YEARS, maxCalendar.get(Calendar.YEAR));
        // Keeps the dialog open after a day tap, so a pick is only delivered once the user
        // confirms it.
        datePickerDialog.setCloseOnSingleTapDay(false);

        datePickerDialog.show(fragmentManager, theme);
    }


    @Override
    public void onDateSet(DatePickerDialog dialog, int year, int monthOfYear, int dayOfMonth) {
        Calendar newSetCalendar = Calendar.getInstance();
        // set(year, month, day) keeps the time of day from getInstance, so the picked date carries
        // the current clock time into the comparisons below.
        newSetCalendar.set(year, monthOfYear, dayOfMonth);

        Calendar maxCalendar = Calendar.getInstance();
        maxCalendar.setTimeInMillis(System.currentTimeMillis());
        // Upper bound is the end of today, so any day up to and including today passes.
        maxCalendar.set(maxCalendar.get(Calendar.YEAR), maxCalendar.get(Calendar.MONTH), maxCalendar.get(Calendar.DAY_OF_MONTH), 23, 59, 59);

        Calendar minCalendar = Calendar.getInstance();
        minCalendar.setTimeInMillis(System.currentTimeMillis());
        // Lower bound is midnight exactly MAX_AGE_YEARS years before today's date. Because the
        // picked date carries today's clock time, that boundary day passes and the day before it
        // is rejected.
        minCalendar.set(maxCalendar.get(Calendar.YEAR)-MAX_AGE_YEARS, maxCalendar.get(Calendar.MONTH), maxCalendar.get(Calendar.DAY_OF_MONTH), 0, 0, 0);

        /**
         * 日期是否超出范围
         * */
        if (newSetCalendar.getTimeInMillis() > maxCalendar.getTimeInMillis()) {
            // Only the local copy is reset; calendar and the stored fields keep their last valid
            // values, so a future date stores nothing.
            newSetCalendar.setTimeInMillis(System.currentTimeMillis());
            WickToastUtil.customToast(getActivity(), getResources().getString(R.string.out_of_time), 200);
        } else if(newSetCalendar.getTimeInMillis() < minCalendar.getTimeInMillis()){
            // A date older than the bound also stores nothing; only the toast text differs.
            WickToastUtil.customToast(getActivity(), getResources().getString(R.string.out_of_guinness), 200);
        } else {
            // Remembered so that the next picker opens on this date.
            calendar = newSetCalendar;

            birthDateBtn.setSelected(true);
            birthDateNative = DateFormatUtil.native4Communication(year, monthOfYear, dayOfMonth);
            // monthOfYear is zero-based, hence +1. Index 2, day 5 of year Y gives "3/5/Y
            // 00:00:00".
            String timeStamp = String.format("%d/%d/%d 00:00:00", monthOfYear+1, dayOfMonth, year);
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
            try {
                // Parsed in the device's default time zone and divided by 1000 to get seconds. If
                // parsing fails, the previous timestamp stays.
                birthdayTimestamp = simpleDateFormat.parse(timeStamp).getTime()/1000;
            } catch (ParseException e) {
                e.printStackTrace();
            }
            birthDateBtn.setText(DateFormatUtil.native4Show(year, monthOfYear, dayOfMonth));
            hasBirthDate();
        }
    }

}
