/*
 * Lets the user pick a dog's birth date and, once a confirmation popup is accepted, reports it
 * through the inherited callback under ModifyStatus.DOG_BIRTHDAY. Tapping the date button opens a
 * DatePickerDialog, and its result arrives in onDateSet, which stores the formatted date in
 * birthday and the chosen Calendar in calendar. The options menu then checks birthday: with a date
 * it builds warningPopup, whose two buttons route back to onClick; without one it shows a toast.
 * The confirm and cancel branches of onClick dismiss warningPopup, so they depend on the popup
 * having been built first.
 */
package com.ixrotra.attendantfdog.doginfo.fragment;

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
import com.ixrotra.attendantfdog.doginfo.BaseDogInfoFragment;
import com.ixrotra.attendantfdog.doginfo.modify.ModifyState.ModifyStatus;
import com.fourmob.datetimepicker.date.DatePickerDialog;

import java.util.Calendar;

public class DogBirthDayFragment extends BaseDogInfoFragment implements View.OnClickListener,
        DatePickerDialog.OnDateSetListener {
    /**
     * Shows the accepted date in display format and is marked selected after the first accepted
     * date.
     */
    private Button birthDateButton;
    /**
     * Date in DateFormatUtil's communication format and the value put in the result bundle; null
     * until onDateSet accepts a date.
     */
    private String birthday = null;
    /**
     * Built only when nextStep is chosen with a date; it is never created in the save flow.
     */
    private MyPopupWindow warningPopup;
    /**
     * Last accepted date, used to preselect the picker; it stays null until the picker is first
     * opened.
     */
    private Calendar calendar;

    @Override
    protected void onInitData() {
        super.onInitData();
        setHasOptionsMenu(true);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setContentLayout(R.layout.fragment_dog_birthday);
        setBackButton(true,
                new DogBirthDayBackListener(this));

        setTitleText("狗狗生日");

        birthDateButton = (Button) findView
                (R.id.birthDateSelect);
        birthDateButton.setOnClickListener(this);
    }

    /**
     * Serves both the date button and the popup's buttons, because MyPopupWindow is given this
     * fragment as its listener; confirm sends returnCode true together with birthday.
     */
    public void onClick(View v) {
        Bundle bundle = null;
        switch (v.getId()) {
            case R.id.confirmBtn:
                warningPopup.dismiss();
                bundle = new Bundle();
                bundle.putBoolean("returnCode", true);
                bundle.putString("dogBirthday", birthday);
                callback.onResult(bundle, ModifyStatus.DOG_BIRTHDAY);
                break;
            case R.id.birthDateSelect:
                showDatePicker("");
                break;
            case R.id.cancelBtn:
                warningPopup.dismiss();
                break;
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // A new entry shows a next-step item, while modify mode shows a save item instead.
        if (!isModify) {
            inflater.inflate(R.menu.menu_dog_info_next_step, menu);
        } else {
            inflater.inflate(R.menu.menu_modify_save, menu);
        }
    }

    /**
     * False while birthday is null or empty, so the popup cannot open before a date has been
     * accepted.
     */
    private boolean hasBirthday() {
        return !StringUtils.isEmptyString(birthday);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Bundle bundle = null;
        switch (item.getItemId()) {
            case R.id.nextStep:
                if (hasBirthday()) {
                    View view = layoutInflater.inflate(R.layout.layout_immunize_confirm_completed_2, null);
                    TextView tip3 = (TextView) view.findViewById(R.id.birthday_warning);
                    tip3.setText(getResources().getString(R.string.birthady_waring));
                    // Passing this fragment as the listener makes the two labelled popup buttons
                    // arrive at onClick as confirmBtn and cancelBtn.
                    warningPopup = new MyPopupWindow(activity, this, view, 2, "考虑考虑", "确认无误");
                    warningPopup.setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);
                    warningPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                    warningPopup.showAtLocation(view, Gravity.BOTTOM, 0, 0);
                } else {
                    WickToastUtil.customToast(getActivity(), "请选择狗狗生日哦");
                }
                break;
            // In the save flow only a missing date gets a response here, in the form of a toast.
            case R.id.saveAction:
                if (!hasBirthday()) {
                    WickToastUtil.customToast(getActivity(), "请选择狗狗生日哦");
                }
                break;
            default:

                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * attachedDate becomes the dialog fragment's tag; the only caller here passes an empty string.
     */
    public void showDatePicker(String attachedDate) {
        Calendar oldCalendar = null;

        // The first call seeds calendar with the current time so the picker opens on today; later
        // calls reopen on the last accepted date.
        if (calendar == null) {
            oldCalendar = Calendar.getInstance();
            oldCalendar.setTimeInMillis(System.currentTimeMillis());
            calendar = oldCalendar;
        }
        DatePickerDialog dialog = DatePickerDialog.newInstance(this, calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH),
                true);
        dialog.a(true);
        Calendar minSelect = Calendar.getInstance();
        minSelect.setTimeInMillis(System.currentTimeMillis());
        // only the last 20 years up to the current one can be picked
        dialog.setYearRange(minSelect.get(Calendar.YEAR) - 20, minSelect.get(Calendar.YEAR));
        dialog.b(false);
        dialog.show(fragmentManager, attachedDate);
    }

    @Override
    public void onDateSet(DatePickerDialog dialog, int year, int month, int day) {
        Calendar tmp = Calendar.getInstance();
        tmp.set(year, month, day);
        Calendar maxSelected = Calendar.getInstance();
        maxSelected.setTimeInMillis(System.currentTimeMillis());
        // The cap is today at 23:59:59, and Calendar.set keeps the current time of day on tmp. So
        // picking today is accepted, while picking tomorrow exceeds the cap and is rejected.
        maxSelected.set(maxSelected.get(Calendar.YEAR), maxSelected.get(Calendar.MONTH), maxSelected.get(Calendar.DAY_OF_MONTH),
                23, 59, 59);
        if (tmp.getTimeInMillis() > maxSelected.getTimeInMillis()) {
            // A rejected future date only resets the local tmp; birthday, calendar and the button
            // text stay as they were.
            tmp.setTimeInMillis(System.currentTimeMillis());
        } else {
            calendar = tmp;
            birthDateButton.setSelected(true);
            // Both strings come from the same year, month and day, so the stored value always
            // matches what the button shows.
            birthday = DateFormatUtil.native4Communication(year, month, day);
            birthDateButton.setText(DateFormatUtil.native4Show(year, month, day));
            hasBirthday();
        }
    }
}
