/*
 * Adds a new body measurement record or edits an existing one, chosen by the is_add extra, and
 * posts it to the server. Three text fields feed heightText, lengthText and weightText through
 * watchers, with blank fields falling back to the placeholder text; the date comes from a picker
 * limited to the last 29 years. The send menu item checks the date and the decimal points, then
 * posts to the save or edit URL, and the shared response handler returns RESULT_OK and finishes on
 * success.
 */
package com.ixrotra.attendantfdog.module.homepage.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.dortaza.wick.tools.DateFormatUtil;
import com.dortaza.wick.tools.StringUtils;
import com.dortaza.wick.ui.tools.WaitingDialogUtil;
import com.dortaza.wick.ui.tools.WickToastUtil;
import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.app.BaseCustomTouchActionbarActivity;
import com.ixrotra.attendantfdog.comm.CommConstants;
import com.ixrotra.attendantfdog.comm.CommParamsCreateUtil;
import com.ixrotra.attendantfdog.comm.HttpUtil;
import com.ixrotra.attendantfdog.entity.MBaseResponse;
import com.ixrotra.attendantfdog.ui.activity.TabMainActivity;
import com.ixrotra.attendantfdog.utils.MyDateUtils;
import com.ixrotra.attendantfdog.utils.tools.CtmJsonHttpRespHandler;
import com.fourmob.datetimepicker.date.DatePickerDialog;
import com.google.gson.Gson;

import cz.msebera.android.httpclient.Header;

import java.util.Calendar;

import org.json.JSONObject;

/**
 * 用于新增和编辑一条身高记录
 *
 */
public class RecordEditorActivity extends BaseCustomTouchActionbarActivity implements View.OnClickListener, com.fourmob.datetimepicker.date.DatePickerDialog
        .OnDateSetListener {

    public static final String isAddKey = "is_add";
    public static final String heightKey = "height";
    public static final String lengthKey = "length";
    public static final String weightKey = "weight";
    public static final String idKey = "id";
    public static final String recordDayKey = "record_day";
    /**
     * Value sent for a field the user leaves blank; the text values start at it and return to it
     * when a field is cleared.
     */
    private static final String defaultPlaceholder = "不知道";
    /**
     * Number of years back from the current year that the picker and onDateSet allow, e.g. a
     * current year Y gives Y-29 through Y.
     */
    private static final int yearRange = 29;
    private String heightText = defaultPlaceholder;
    private String lengthText = defaultPlaceholder;
    private String weightText = defaultPlaceholder;
    /**
     * Server-format date; in add mode it stays null until a valid date is picked, and sending is
     * refused until then.
     */
    private String recordDate = null;
    private int recordId;
    private float heightValue;
    private float lengthValue;
    private float weightValue;

    private EditText heightInput;
    private EditText lengthInput;
    private EditText weightInput;
    private Button dateButton;

    private Calendar selectedDate;//选择的记录日期

    private boolean isAdd = true;
    private CtmJsonHttpRespHandler responseHandler;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_record_editor;
    }

    @Override
    protected void initData() {
        super.initData();
        // Defaults to add mode when the extra is absent; only edit mode reads the existing values
        // and the record id, which defaults to 0.
        isAdd = getIntent().getBooleanExtra(isAddKey, true);
        if (!isAdd) {
            heightText = getIntent().getStringExtra(heightKey);
            lengthText = getIntent().getStringExtra(lengthKey);
            weightText = getIntent().getStringExtra(weightKey);
            recordDate = getIntent().getStringExtra(recordDayKey);
            recordId = getIntent().getIntExtra(idKey, 0);
        }

        // Shared by the save and edit requests, so both end the same way on success.
        responseHandler = new CtmJsonHttpRespHandler(this) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);

                //解析
                Gson gson = new Gson();
                MBaseResponse baseResponse = gson.fromJson(response.toString(), MBaseResponse.class);
                // Only a return code of 000 closes the screen; any other code leaves the user on
                // the form.
                if ("000".equals(baseResponse.getReturnCode())) {
                    WickToastUtil.customToast(RecordEditorActivity.this, "记录成功");

                    // The caller gets RESULT_OK with this intent as its data.
                    Intent data = new Intent(RecordEditorActivity.this, TabMainActivity.class);
                    setResult(RESULT_OK, data);
                    finish();
                }
            }
        };
    }

    @Override
    protected void initView() {
        super.initView();
        showBackButton(true);
        heightInput = (EditText) findViewById(R.id.height);
        lengthInput = (EditText) findViewById(R.id.length);

        weightInput = (EditText) findViewById(R.id.weight);
        dateButton = (Button) findViewById(R.id.dateSelect);
        dateButton.setOnClickListener(this);
        // Each watcher copies the field text on every change; text that isEmptyString counts as
        // empty resets the value to the placeholder, so a cleared field sends the placeholder, not
        // an empty string.
        heightInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!StringUtils.isEmptyString(s.toString())) {
                    heightText = s.toString();
                } else {
                    heightText = defaultPlaceholder;
                }
            }
        });
        lengthInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!StringUtils.isEmptyString(s.toString())) {
                    lengthText = s.toString();
                } else {
                    lengthText = defaultPlaceholder;
                }
            }
        });
        weightInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!StringUtils.isEmptyString(s.toString())) {
                    weightText = s.toString();
                } else {
                    weightText = defaultPlaceholder;
                }
            }
        });

        // Fields are filled after the watchers are attached, so setText runs through
        // afterTextChanged and the stored values match what is shown; a missing extra shows as
        // empty and becomes the placeholder.
        if (!isAdd) {
            heightInput.setText(heightText);
            lengthInput.setText(lengthText);
            weightInput.setText(weightText);
            // recordDate from the intent is kept unchanged for sending; only the button text is
            // reformatted for display.
            dateButton.setText(MyDateUtils.formatDashDate(recordDate));
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_send_now, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_send_now) {
            //校验日期和输入的有效性
            if (StringUtils.isEmptyString(recordDate)) {
                // Without a date nothing is sent; the toast asks for one and the item goes on to
                // the base class.
                WickToastUtil.customToast(RecordEditorActivity.this, R.string.need_date);
                return super.onOptionsItemSelected(item);
            }
            // Rejects values such as .5 or 12. in any field; the placeholder and normal numbers
            // such as 12.5 pass.
            if (heightText.startsWith(".") || weightText.startsWith(".") || lengthText.startsWith(".")
                    || heightText.endsWith(".") || weightText.endsWith(".") || lengthText.endsWith(".")) {
                WickToastUtil.customToast(RecordEditorActivity.this, "输入有误，请重新输入!");
                return super.onOptionsItemSelected(item);
            }
            // Add mode posts the three values and the date to the save URL; edit mode also sends
            // recordId, to the edit URL. A waiting dialog is shown before each post.
            if (isAdd) {
                WaitingDialogUtil.createAndShowWaitingDialog(this, R.string.wait_please);
                HttpUtil.post(CommConstants.saveGrowthRecordUrl, CommParamsCreateUtil.bodyMetricParams(heightText, lengthText, weightText, recordDate),
                        responseHandler);
            } else {
                WaitingDialogUtil.createAndShowWaitingDialog(this, R.string.wait_please);
                HttpUtil.post(CommConstants.editGrowthRecordUrl, CommParamsCreateUtil.bodyMetricIdParams(heightText, lengthText, weightText, recordDate, recordId),
                        responseHandler);
            }

        }

        // Reached after a send as well, so every path passes the item on to the base class.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dateSelect:
                // Passes an empty title, which becomes the tag the dialog is shown with.
                showDatePicker("");
                break;
        }
    }

    @Override
    public void onUnKnowClick() {
    }

    public void showDatePicker(String title) {
        // The picker opens on the last valid pick, or on today the first time.
        if (selectedDate == null) {
            Calendar current = Calendar.getInstance();
            current.setTimeInMillis(System.currentTimeMillis());
            selectedDate = current;
        }
        DatePickerDialog mDatePickerDialog = DatePickerDialog.newInstance(RecordEditorActivity.this,
                selectedDate.get(Calendar.YEAR), selectedDate.get(Calendar.MONTH), selectedDate
                        .get(Calendar.DAY_OF_MONTH), true);
        mDatePickerDialog.setVibrate(true);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        // Years from 29 before the current year through the current year can be chosen; days later
        // in the current year can still be picked and are rejected in onDateSet.
        mDatePickerDialog.setYearRange(calendar.get(Calendar.YEAR) - yearRange, calendar.get(Calendar.YEAR));
        mDatePickerDialog.setCloseOnSingleTapDay(false);

        mDatePickerDialog.show(fragmentManager, title);
    }

    @Override
    public void onDateSet(DatePickerDialog datePickerDialog, int year, int month, int day) {
        Calendar selectedDay = Calendar.getInstance();
        // Month is zero-based as in Calendar; the time of day stays at the current time taken by
        // getInstance.
        selectedDay.set(year, month, day);

        //有效的时间范围：今天往前29年内
        Calendar maxCanSelectedDay = Calendar.getInstance();
        maxCanSelectedDay.setTimeInMillis(System.currentTimeMillis());
        // Upper bound is today at 23:59:59, so any time of today passes and tomorrow fails.
        maxCanSelectedDay.set(maxCanSelectedDay.get(Calendar.YEAR), maxCanSelectedDay
                .get(Calendar.MONTH), maxCanSelectedDay.get(Calendar.DAY_OF_MONTH), 23, 59, 59);

        Calendar minCanSelectedDay = Calendar.getInstance();
        minCanSelectedDay.setTimeInMillis(System.currentTimeMillis());
        // Lower bound is the same month and day 29 years back at 00:00:00; e.g. with today being
        // day D of month M in year Y, D/M of Y-29 passes and the day before it fails.
        minCanSelectedDay.set(maxCanSelectedDay.get(Calendar.YEAR) - yearRange, maxCanSelectedDay
                .get(Calendar.MONTH), maxCanSelectedDay.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
        // A future day only shows a toast; selectedDay is reset locally, while selectedDate,
        // recordDate and the button keep their previous values.
        if (selectedDay.getTimeInMillis() > maxCanSelectedDay.getTimeInMillis()) {
            selectedDay.setTimeInMillis(System.currentTimeMillis());
            WickToastUtil.customToast(this, getResources().getString(R.string.out_of_time2), 200);
        } else if (selectedDay.getTimeInMillis() < minCanSelectedDay.getTimeInMillis()) {
            WickToastUtil.customToast(this, getResources().getString(R.string.out_of_guinness), 200);
        } else {
            // A valid day becomes the picker's next start date and yields two formatted strings:
            // one for sending, one for the button.
            selectedDate = selectedDay;
            dateButton.setSelected(true);
            recordDate = DateFormatUtil.native4Communication(year, month, day);
            dateButton.setText(DateFormatUtil.native4Show(year, month, day));
        }
    }


}
