/*
 * Lets the user set a deadline date for each of six fixed reminder entries and passes the chosen
 * dates on through the fragment callback. onInitData fills alertList in a fixed order, and
 * AlertAdapter renders one row per entry with a toggle. Touching an off toggle opens a date picker
 * whose result onDateSet checks against today and the dog's birth date before storing it as an
 * eight-digit year-month-day string, while touching an on toggle clears that entry's deadline. The
 * options menu item switches between the next_step and jump titles depending on whether any
 * deadline is set, and selecting it sends all set dates to callback.onModify keyed by list
 * position.
 */
package com.ixrotra.attendantfdog.doginfo.fragment;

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
import com.ixrotra.attendantfdog.doginfo.BaseDogInfoFragment;
import com.ixrotra.attendantfdog.doginfo.entity.MDogInfo;
import com.ixrotra.attendantfdog.doginfo.listener.DogInfoListener;
import com.ixrotra.attendantfdog.entity.MAlertExecute;
import com.ixrotra.attendantfdog.entity.MBaseAlertExecuteDetail;
import com.ixrotra.attendantfdog.entity.MTemplateAlert;
import com.fourmob.datetimepicker.date.DatePickerDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RecommendFragment extends BaseDogInfoFragment implements DatePickerDialog.OnDateSetListener {

    private ListView listView;
    /**
     * Row whose date picker is open; written in onTouch before the picker is shown and read in
     * onDateSet to know which entry receives the picked date.
     */
    private int position;
    /**
     * Entries in the order built by onInitData; buildDateMap maps each index to a fixed key, so
     * reordering or inserting entries changes which key a date is sent under.
     */
    private ArrayList<MAlertExecute> alertList = new ArrayList<MAlertExecute>();
    private AlertAdapter adapter;
    /**
     * Cached by onPrepareOptionsMenu and null before the menu is first prepared.
     */
    private MenuItem  jumpMenuItem;
    /**
     * Taken from the callback in onInitData; its birth date is the lower bound for picked dates.
     */
    private MDogInfo dogInfo;
    
    
    public ArrayList<MAlertExecute> getAlertList() {
        return alertList;
    }

    /**
     * Replaces the list reference; the adapter reads this field on each call, so the new list
     * shows after the next notifyDataSetChanged.
     */
    public void setAlertList(ArrayList<MAlertExecute> alertList) {
        this.alertList = alertList;
    }

    @Override
    protected void onInitData() {
        super.onInitData();
        this.setHasOptionsMenu(true);
        // Order matters: indices 0 to 5 become batheDate through examDate in buildDateMap.
        alertList.add(new MAlertExecute(resources.getString(R.string.alert_both),
                "remindsearchxzqj@2x.png"));
        alertList.add(new MAlertExecute(resources.getString(R.string.alert_beauty),
                "remindsearchmrhl@2x.png"));
        alertList.add(new MAlertExecute(resources.getString(R.string.alert_inject),
                "remindsearchmy@2x.png"));
        alertList.add(new MAlertExecute(resources.getString(R.string.alert_in_repellent),
                "remindsearchtnqc@2x.png"));
        alertList.add(new MAlertExecute(resources.getString(R.string.alert_out_repellent),
                "remindsearchtwqc@2x.png"));
        alertList.add(new MAlertExecute(resources.getString(R.string.alert_daily),
                "remindsearchtj@2x.png"));
        // initView attaches this adapter, so it relies on onInitData having created it first.
        adapter=new AlertAdapter();
        dogInfo=callback.getDogInfo();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setLayout(R.layout.fragment_recommend_alert);
        listView = (ListView) findView(R.id.recommendListView);
        listView.setAdapter(adapter);
    }

    @Override 
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.jump:
                // The jump item hands off whatever deadlines are set, including none, with
                // returnCode true and the date map under "recommend"; super is still called
                // afterwards.
                Bundle args = new Bundle();
                args.putBoolean("returnCode", true);
                args.putSerializable("recommend",buildDateMap(alertList));
                callback.onModify(args, DogInfoListener.ModifyState.RECOMMEND);
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Collects set deadlines into a map keyed by list index: index 0 becomes batheDate, 1 trimDate
     * and so on up to 5 examDate. Entries with an empty deadline and indices past 5 are left out,
     * so with only entry 2 set the map holds just immuneDate. The map is wrapped in
     * SerializableMap so it can go into a Bundle as a Serializable.
     */
    private Serializable buildDateMap(List<MAlertExecute> alertList){
        SerializableMap map=new SerializableMap();
        Map<String,String> dateMap=new HashMap<String,String>();
        for(int i=0;i<alertList.size();i++){
            String deadline=alertList.get(i).getDeadline();
            if(!StringUtils.isEmptyString(deadline)){
                switch (i) {
                case 0:
                    dateMap.put("batheDate", deadline);
                    break;
                case 1:
                    dateMap.put("trimDate", deadline);
                    break;
                case 2:
                    dateMap.put("immuneDate", deadline);
                    break;
                case 3:
                    dateMap.put("dewormDate", deadline);
                    break;
                case 4:
                    dateMap.put("ectoDate", deadline);
                    break;
                case 5:
                    dateMap.put("examDate", deadline);
                    break;
                default:
                    break;
                }
            }
        }
        map.setMap(dateMap);
        return map;
    }
    
    /**
     * Stops at the first non-empty deadline; an empty list gives false.
     */
    private boolean hasAnyDeadline(){
        boolean f=false;
        for(MAlertExecute alert:alertList){
            if(!StringUtils.isEmptyString(alert.getDeadline())){
                f=true;
                break;
            }
        }
        return f;
    }
    
    /**
     * Does nothing until onPrepareOptionsMenu has cached the item; shows next_step when at least
     * one deadline is set, otherwise jump.
     */
    private void updateJumpMenuTitle(){
        if(jumpMenuItem!=null){
            if(hasAnyDeadline()){
                jumpMenuItem.setTitle(R.string.next_step);
            }else{
                jumpMenuItem.setTitle(R.string.jump);
            }
        }
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Clearing first leaves only this fragment's jump menu, and preparing the menu again does
        // not add duplicate items.
        menu.clear();
        activity.getMenuInflater().inflate(R.menu.menu_dog_info_jump, menu);
        jumpMenuItem=menu.findItem(R.id.jump);
        updateJumpMenuTitle();
    }

    /**
     * Adapter over alertList that also listens for touches on each row's toggle; a toggle never
     * flips itself but is redrawn from its entry's deadline on each bind.
     */
    private class AlertAdapter extends BaseAdapter implements View.OnTouchListener{

        @Override
        public Object getItem(int position) {
            return getAlertDetail(position);
        }

        @Override
        public int getCount() {
            return alertList.size();
        }

        /**
         * Returns the entry as its base detail type; an index outside alertList throws.
         */
        public MBaseAlertExecuteDetail getAlertDetail(int position) {
            return alertList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            AlertViewHolder holder=null;
            // Rows are recycled: a new row is inflated once with its views cached in an
            // AlertViewHolder set as the tag, and reused rows take the holder back from the tag.
            if(convertView==null){
                holder=new AlertViewHolder();
                convertView=layoutInflater.inflate(R.layout.layout_recommend_item, null);
                holder.icon=(ImageView)convertView.findViewById(R.id.alertIcon);
                holder.title=(TextView)convertView.findViewById(R.id.alertTitle);
                holder.status=(TextView)convertView.findViewById(R.id.alertStatus);
                holder.toggle=(ToggleButton)convertView.findViewById(R.id.alertTb);
                // The adapter itself is the touch listener for every toggle.
                holder.toggle.setOnTouchListener(this);
                convertView.setTag(holder);
            }else{
                holder=(AlertViewHolder)convertView.getTag();
            }
            MAlertExecute alert=alertList.get(position);
            // The icon is looked up by a name built from the entry's template picture, with
            // question_mark passed as the default drawable id.
            holder.icon.setImageResource(LoadResUtil.loadByName(
                    activity,
                    "alert_icon_"+MTemplateAlert.formatPicName(alert.getTemplatePic()),
                    "drawable", activity.getPackageName(), R.drawable.question_mark));
            holder.title.setText(alert.getNoticeTitle());
            // An empty deadline shows has_closed; a set one goes through formatDisplayDate, so an
            // eight-digit YYYYMMDD value shows as YYYY-MM-DD.
            holder.status.setText(StringUtils.isEmptyString(alert.getDeadline())?resources.getString(R.string.has_closed)
                    :formatDisplayDate(alert.getDeadline()));
            // The row position is stored on the toggle on every bind because recycled rows change
            // position; onTouch reads it back.
            holder.toggle.setTag(position);
            // Toggle state follows the deadline: empty means off, set means on.
            if(StringUtils.isEmptyString(alert.getDeadline()))
                holder.toggle.toggleOff();
            else
                holder.toggle.toggleOn();
            return convertView;
        }

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            boolean result=false;
            switch(event.getAction()){
            case MotionEvent.ACTION_DOWN:
                if(view instanceof ToggleButton){
                    ToggleButton tb=(ToggleButton)view;
                    int position=(Integer)view.getTag();
                    if(!tb.isToggleOn()){
                        RecommendFragment.this.position=position;
                        showDatePicker("",position);
                        result=true;
                    }else{
                        alertList.get(position).setDeadline(null);
                        adapter.notifyDataSetChanged();
                        //no date, no toggle
                        updateJumpMenuTitle();
                        result=true;
                    }
                }
            }
            return result;
        }
        
    }
    
    /**
     * Opens a date picker on today's date with the year range limited to the 20 years up to the
     * current year; tag is the fragment tag it is shown under, and the picked date arrives in
     * onDateSet.
     */
    public void showDatePicker(String tag, int position) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(System.currentTimeMillis());
        DatePickerDialog datePickerDialog = DatePickerDialog
                .newInstance(this, cal.get(Calendar.YEAR),
                        cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH),
                        true);
        datePickerDialog.a(true);
        datePickerDialog.setYearRange(cal.get(Calendar.YEAR)-20, cal.get(Calendar.YEAR));
        datePickerDialog.b(false);
        datePickerDialog.show(fragmentManager, tag);
    }
    
    /**
     * Builds an eight-digit string from the year, the zero-padded one-based month and the
     * zero-padded day: month index 0 and day 7 give the year followed by 0107.
     */
    private String formatDate(int year, int month, int day){
        return year+(month+1>9?(""+(month+1)):("0"+(month+1)))+(day>9?(""+day):("0"+day));
    }

    @Override
	public void onDateSet(DatePickerDialog dialog, int year, int month, int dayOtMonth) {
        // The picked date keeps the current time of day, since only year, month and day are set.
        Calendar c=Calendar.getInstance();
        c.set(year, month, dayOtMonth);
        Calendar now = Calendar.getInstance();
        now.setTimeInMillis(System.currentTimeMillis());
        // The upper bound is the last second of today, so any time today is accepted and only
        // later days are rejected.
        now.set(now.get(Calendar.YEAR),
                now.get(Calendar.MONTH),
                now.get(Calendar.DAY_OF_MONTH),
                23, 59, 59);
        long nowTime = now.getTimeInMillis();
        // The birth date must be a non-null string of at least eight digits in year-month-day
        // order, as parseDateToMillis reads fixed positions.
        long birthTime=parseDateToMillis(dogInfo.getBirthDate());
        // Future dates show time_error and dates before birth show time_behind; in both cases
        // nothing is stored and the toggle stays off.
        if(c.getTimeInMillis()>nowTime){
            WickToastUtil.customToast(activity, R.string.time_error);
        }else if(c.getTimeInMillis()<birthTime){
            WickToastUtil.customToast(activity, R.string.time_behind);
        }else{
            alertList.get(position).setDeadline(formatDate(year, month, dayOtMonth));
            adapter.notifyDataSetChanged();
            // The title is set directly because a deadline now exists; this expects the menu to
            // have been prepared already.
            jumpMenuItem.setTitle(R.string.next_step);
        }
    }
    
    /**
     * Inserts dashes at positions 4 and 7, where the second insert counts the first dash, so eight
     * digits become YYYY-MM-DD.
     */
    private String formatDisplayDate(String org){
        StringBuffer sb = new StringBuffer(org);
        sb.insert(4, '-');
        sb.insert(7, '-');
        return sb.toString();
    }

    /**
     * Reads fixed positions of a YYYYMMDD string, turns the month into Calendar's zero-based
     * index, and returns that day at 00:00:01 local time; non-digit characters make
     * Integer.valueOf throw NumberFormatException and a string shorter than eight characters makes
     * substring throw.
     */
    private long parseDateToMillis(String date){
        int year=Integer.valueOf(date.substring(0,4));
        int month=Integer.valueOf(date.substring(4,6))-1;
        int day=Integer.valueOf(date.substring(6,8));
        Calendar calendar=Calendar.getInstance();
        calendar.set(year, month, day, 0, 0, 1);
        return calendar.getTimeInMillis();
    }
    
    /**
     * Holder for recommend item
     */
    class AlertViewHolder {
        ImageView icon;
        TextView title;
        TextView status;
        ToggleButton toggle;
    }

}
