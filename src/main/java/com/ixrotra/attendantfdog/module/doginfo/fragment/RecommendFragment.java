/*
 * Offers six care reminders, each with a toggle; switching one on opens a date picker whose
 * accepted date becomes that reminder's deadline. The list rows, the menu title and the submitted
 * map are all derived from alerts: the title reads next step when any deadline is set and jump
 * otherwise, and selecting it sends a map of fixed keys to yyyyMMdd deadlines under
 * STEP.RECOMMEND. A chosen date must fall no later than today and no earlier than a birth date
 * parsed from the controller's dog info, whose age string is read as yyyyMMdd. currentPosition
 * carries the tapped row from the touch handler to onDateSet.
 */
package com.ixrotra.attendantfdog.module.doginfo.fragment;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dortaza.wick.tools.LoadResUtil;
import com.dortaza.wick.tools.SerializableMap;
import com.dortaza.wick.tools.StringUtils;
import com.dortaza.wick.ui.tools.WickToastUtil;
import com.dortaza.wick.ui.view.toggle.ToggleButton;
import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.entity.MAlertExecute;
import com.ixrotra.attendantfdog.entity.MBaseAlertExecuteDetail;
import com.ixrotra.attendantfdog.entity.MTemplateAlert;
import com.ixrotra.attendantfdog.module.doginfo.BaseDogInfoFragment;
import com.ixrotra.attendantfdog.module.doginfo.Interf.IDogInfoController;
import com.ixrotra.attendantfdog.module.doginfo.entity.MDogInfo;
import com.fourmob.datetimepicker.date.DatePickerDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RecommendFragment extends BaseDogInfoFragment implements DatePickerDialog.OnDateSetListener{


    private ListView listView;

    private MyAdapter adapter;

    private MenuItem nextMenuItem;

    /**
     * Taken from the controller in initFragmentManagers; its age string is parsed as the earliest
     * allowed date in onDateSet.
     */
    private MDogInfo dogInfo;

    /**
     * Row whose toggle opened the date picker; onDateSet writes to this row, so it is set before
     * showDatePicker is called.
     */
    private int currentPosition;

    /**
     * Row order matters: buildDateMap picks its key from the row index, so the six entries added
     * in initFragmentManagers must keep their order.
     */
    private ArrayList<MAlertExecute> alerts = new ArrayList<MAlertExecute>();

    public ArrayList<MAlertExecute> getAlerts() {
        return alerts;
    }

    /**
     * The adapter reads this field on every call, so a replacement list shows up on the next
     * redraw.
     */
    public void setAlerts(ArrayList<MAlertExecute> alerts) {
        this.alerts = alerts;
    }

    @Override
    protected void initFragmentManagers() {
        super.initFragmentManagers();
        // Needed for onPrepareOptionsMenu to be called for this fragment.
        setHasOptionsMenu(true);

        // The position of each entry here fixes the key buildDateMap writes for it, from batheDate
        // at index 0 to examDate at index 5.
        alerts.add(new MAlertExecute(resources.getString(R.string.alert_both), "remindsearchxzqj@2x.png"));
        alerts.add(new MAlertExecute(resources.getString(R.string.alert_beauty), "remindsearchmrhl@2x.png"));
        alerts.add(new MAlertExecute(resources.getString(R.string.alert_inject), "remindsearchmy@2x.png"));
        alerts.add(new MAlertExecute(resources.getString(R.string.alert_in_repellent), "remindsearchtnqc@2x.png"));
        alerts.add(new MAlertExecute(resources.getString(R.string.alert_out_repellent), "remindsearchtwqc@2x.png"));
        alerts.add(new MAlertExecute(resources.getString(R.string.alert_daily), "remindsearchtj@2x.png"));

        adapter = new MyAdapter();
        dogInfo = controller.getDogInfo();
    }

    @Override
    protected void initData(Bundle closure) {
        super.initData(closure);
        setContentLayout(R.layout.fragment_recommend_alert);
        listView = (ListView) findContentView(R.id.recommendListView);
        listView.setAdapter(adapter);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()){
            case R.id.jump:{
                Bundle bundle = new Bundle();
                bundle.putBoolean("returnCode",true);
                // Sent whatever the menu title says; with every toggle off the map is empty.
                bundle.putSerializable("recommend", buildDateMap(alerts));
                controller.bindStep(bundle, IDogInfoController.STEP.RECOMMEND);
            }
            break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Only rows with a non-empty deadline are written, keyed by row index: e.g. the third row with
     * deadline D is stored as immuneDate to D, and indexes beyond 5 are skipped.
     */
    private Serializable buildDateMap(List<MAlertExecute> baseAlertExecutes){
        SerializableMap serializableMap = new SerializableMap();
        Map<String,String> result = new HashMap<String, String>();
        for (int i=0; i<baseAlertExecutes.size(); i++){
            MAlertExecute alertExecute = baseAlertExecutes.get(i);
            String deadline = alertExecute.getDeadline();
            if (StringUtils.isEmptyString(deadline)){
                continue;
            }
            switch (i){
                case 0 : result.put("batheDate", deadline);break;
                case 1 : result.put("trimDate", deadline);break;
                case 2 : result.put("immuneDate", deadline);break;
                case 3 : result.put("dewormDate", deadline);break;
                case 4 : result.put("ectoDate", deadline);break;
                case 5 : result.put("examDate", deadline);break;
            }
        }
        serializableMap.setMap(result);
        return serializableMap;
    }

    /**
     * True as soon as one row has a non-empty deadline; an empty list gives false.
     */
    private boolean hasAnyDeadline(){
        for (MAlertExecute execute : alerts){
            if (!StringUtils.isEmptyString(execute.getDeadline())){
                return true;
            }
        }
        return false;
    }

    private void updateMenuTitle(){
        // Null until the menu has been prepared, in which case the title is left alone.
        if (nextMenuItem != null){
            if (hasAnyDeadline()){
                nextMenuItem.setTitle(R.string.next_step);
            }else{
                nextMenuItem.setTitle(R.string.jump);
            }
        }
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Cleared first so each prepare leaves one jump item, whose title then follows the current
        // deadlines.
        menu.clear();
        activity.getMenuInflater().inflate(R.menu.menu_dog_info_jump,menu);
        nextMenuItem = menu.findItem(R.id.jump);
        updateMenuTitle();
    }

    @Override
    public void onUnKnowClick() {
    }

    /**
     * Adapter plus touch handler: each toggle reports its row through the position tag set in
     * getView.
     */
    private class MyAdapter extends BaseAdapter implements View.OnTouchListener{
        @Override
        public int getCount() {
            return alerts.size();
        }

        @Override
        public Object getItem(int position) {
            return getAlert(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public MBaseAlertExecuteDetail getAlert(int position){
            return alerts.get(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View contentView;
            ViewHolder holder;
            if (convertView == null){
                holder = new ViewHolder();
                contentView = layoutInflater.inflate(R.layout.layout_recommend_item,null);
                holder.icon = (ImageView)contentView.findViewById(R.id.alertIcon);
                holder.titleText = (TextView)contentView.findViewById(R.id.alertTitle);
                holder.statusText = (TextView)contentView.findViewById(R.id.alertStatus);
                holder.toggle = (ToggleButton) contentView.findViewById(R.id.alertTb);
                holder.toggle.setOnTouchListener(this);
                contentView.setTag(holder);
            }else{
                contentView = convertView;
                holder = (ViewHolder)contentView.getTag();
            }
            MAlertExecute alert = alerts.get(position);
            // The icon is looked up by a name built from alert_icon_ and the formatted template
            // picture name, with question_mark passed as the fallback argument.
            String name = "alert_icon_" + MTemplateAlert.formatPicName(alert.getTemplatePic());
            int resIcon = LoadResUtil.loadByName(activity, name, "drawable",
                    activity.getPackageName(), R.drawable.question_mark);
            holder.icon.setImageResource(resIcon);
            holder.titleText.setText(alert.getNoticeTitle());
            // An empty deadline shows the closed label; otherwise the stored yyyyMMdd string is
            // shown with dashes.
            holder.statusText.setText(StringUtils.isEmptyString(alert.getDeadline()) ?
                    resources.getString(R.string.has_closed) : formatDashedDate(alert.getDeadline()));
            // The toggle is redrawn from the deadline on each bind, so the toggle always shows
            // what alerts holds.
            holder.toggle.setTag(position);
            if (StringUtils.isEmptyString(alert.getDeadline())){
                holder.toggle.toggleOff();
            }else{
                holder.toggle.toggleOn();
            }
            return contentView;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Acts on ACTION_DOWN: an off toggle opens the date picker and stays off until a date
            // is accepted, while an on toggle has its deadline cleared at once.
            if (event.getAction() == MotionEvent.ACTION_DOWN){
                if (v instanceof ToggleButton){
                    ToggleButton toggleButton = (ToggleButton)v;
                    int position = (Integer)v.getTag();
                    if (!toggleButton.isToggleOn()){
                        currentPosition = position;
                        showDatePicker("", position);
                        return true;
                    }else{
                        MAlertExecute alertExecute = alerts.get(position);
                        // Clearing the deadline turns the toggle off on the next bind and can
                        // switch the menu title back to jump.
                        alertExecute.setDeadline(null);
                        adapter.notifyDataSetChanged();
                        updateMenuTitle();
                    }
                    return true;
                }
            }
            return false;
        }

    }

    class ViewHolder{
        ImageView icon;
        TextView titleText;
        TextView statusText;
        ToggleButton toggle;
    }

    /**
     * Opens on today's date with a year range from twenty years back up to the current year; name
     * becomes the dialog's fragment tag.
     */
    public void showDatePicker(String name, int index){
        //设置默认时间
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        //创建日期选择Dialog
        DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(this,
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DATE),
                true);
        datePickerDialog.setVibrate(true);
        //设置年份区间
        datePickerDialog.setYearRange(calendar.get(Calendar.YEAR) - 20, calendar.get(Calendar.YEAR));
        datePickerDialog.setCloseOnSingleTapDay(false);
        //显示日期选择Dialog
        datePickerDialog.show(fragmentManager, name);
    }

    /**
     * Builds yyyyMMdd from a zero-based month, padding month and day to two digits: month 8 and
     * day 7 give the year followed by 0907.
     */
    private String formatDate(int year, int month ,int day){
        month += 1;
        StringBuilder builder = new StringBuilder();
        builder.append((month > 9 ? "" : "0")+month).append((day > 9 ? "" : "0")+day);
        return "" + year + builder.toString();
    }


    @Override
    public void onDateSet(DatePickerDialog datePickerDialog, int year, int month, int day) {
        Calendar selectCalendar = Calendar.getInstance();
        selectCalendar.set(year, month, day);
        Calendar nowCalender = Calendar.getInstance();
        nowCalender.setTimeInMillis(System.currentTimeMillis());
        // Today at 23:59:59 is the upper bound, so any time on the current day passes while the
        // next day is rejected.
        nowCalender.set(nowCalender.get(Calendar.YEAR), nowCalender.get(Calendar.MONTH), nowCalender.get(Calendar.DATE),
                23, 59, 59);
        // Parsed on every pick, so the dog's age string must hold at least eight digits in
        // yyyyMMdd form.
        long birthTimeInMillis = birthTimeMillis(dogInfo.getDogAge());
        // The birth bound sits at 00:00:01 while the picked date keeps the current time of day, so
        // choosing the birth day itself passes.
        if (selectCalendar.getTimeInMillis() > nowCalender.getTimeInMillis()){
            WickToastUtil.customToast(activity, R.string.time_error);
        }else if (selectCalendar.getTimeInMillis() < birthTimeInMillis){
            WickToastUtil.customToast(activity, R.string.time_behind);
        }else{
            // Writes to the row that opened the picker; the title becomes next step because at
            // least one deadline now exists.
            alerts.get(currentPosition).setDeadline(formatDate(year, month, day));
            adapter.notifyDataSetChanged();
            nextMenuItem.setTitle(R.string.next_step);
        }
    }

    /**
     * Inserts dashes after the year and the month, so an eight-digit yyyyMMdd string becomes
     * yyyy-MM-dd; a string shorter than six characters throws.
     */
    private String formatDashedDate(String source){
        StringBuffer buffer = new StringBuffer(source);
        buffer.insert(4,'-');
        buffer.insert(7,'-');
        return buffer.toString();
    }

    /**
     * Reads yyyyMMdd and turns the month into Calendar's zero-based form before building the time.
     */
    private long birthTimeMillis(String source){
        int year = Integer.valueOf(source.substring(0, 4));
        int month = Integer.valueOf(source.substring(4, 6)) - 1;
        int day = Integer.valueOf(source.substring(6, 8));
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month, day, 0, 0, 1);
        return calendar.getTimeInMillis();
    }
}
