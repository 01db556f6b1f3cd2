/*
 * Shows a grid with one button per dog breed, with names taken from the dog_varietys array. Each
 * button's icon and label resources are looked up by that name and stored with the grid position
 * as view tags. A click copies those tags into the selection fields and the header views. nextStep
 * reports varietyCodes[selectedIndex] under ModifyStatus.DOG_VARIETY only after some button has
 * been clicked, and otherwise shows a toast.
 */
package com.ixrotra.attendantfdog.doginfo.fragment;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dortaza.wick.tools.LoadResUtil;
import com.dortaza.wick.ui.tools.WickToastUtil;
import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.doginfo.BaseDogInfoFragment;
import com.ixrotra.attendantfdog.doginfo.modify.ModifyState.ModifyStatus;

public class DogVarietyFragment extends BaseDogInfoFragment {
    private String[] varietyNames;
    private MenuItem nextStepItem;
    private ImageView selectedIcon;
    private TextView selectedText;
    /**
     * Grid position of the last clicked button, and the index into varietyCodes; it is meaningful
     * only while hasSelection is true.
     */
    private int selectedIndex;
    /**
     * -1 means no breed has been clicked yet; a click replaces it with the label resource id.
     */
    private int selectedTextRes = -1;
    /**
     * Codes indexed by grid position, so the order must match the dog_varietys array. It holds 34
     * entries; for example, position 0 sends "10" and position 33 sends "0".
     */
    private String[] varietyCodes = {"10","3","11","30","24","1","5","2","4","26",
            "12","22","23","38","16","33","19","18","39" ,"25",
            "31","21","20","17","13","35","34","32","14","27",
            "29","37","40","0"};

    private String getVarietyCode(int index){
        return varietyCodes[index];
    }

    @Override
    protected void onInitData() {
        super.onInitData();
        varietyNames = getResources().getStringArray(R.array.dog_varietys);
        setHasOptionsMenu(true);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setContentLayout(R.layout.fragment_dog_variety);
        setBackButton(true,
                new DogVarietyBackListener(this));
        setTitleText("狗狗品种");
        selectedIcon = (ImageView) findView(R.id.selectedIcon);
        selectedText = (TextView) findView(R.id.selectedText);
        GridView gridView = (GridView) findView(R.id.gridView);
        gridView.setAdapter(new VarietyAdapter());
    }

    private boolean hasSelection() {
        return selectedTextRes != -1;
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Clearing before inflating keeps the item from being added again each time the menu is
        // prepared.
        menu.clear();
        activity.getMenuInflater().inflate(R.menu.menu_dog_info_next_step, menu);
        nextStepItem = menu.findItem(R.id.nextStep);
        hasSelection();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Bundle bundle = null;
        switch (item.getItemId()) {
            case R.id.nextStep:
                if (hasSelection()) {
                    bundle = new Bundle();
                    bundle.putBoolean("returnCode", true);
                    bundle.putString("dogVariety", getVarietyCode(selectedIndex));
                    callback.onResult(bundle, ModifyStatus.DOG_VARIETY);
                } else {
                    WickToastUtil.customToast(getActivity(), "请选择狗狗的品种哦");
                }
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    private class VarietyAdapter extends BaseAdapter implements View.OnClickListener {
        @Override
        public int getCount() {
            return varietyNames.length;
        }

        public String getVarietyName(int position) {
            return varietyNames[position];
        }

        @Override
        public Object getItem(int position) {
            return getVarietyName(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (null == convertView) {
                holder = new ViewHolder();
                // The row view is inflated without a parent and then reused through its ViewHolder
                // tag.
                convertView = layoutInflater.inflate(R.layout.layout_dog_variety_item, null);
                holder.button = (Button) convertView.findViewById(R.id.varietyBtn);
                holder.button.setOnClickListener(this);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            String dogVariety = varietyNames[position];
            // Falls back to question_mark when no drawable carries the breed's name.
            int varietyIcon = LoadResUtil.loadByName(activity, dogVariety, "drawable", activity.getPackageName(), R.drawable.question_mark);
            // Data is kept on the button's tags because recycled rows are rebound here; all three
            // tags are rewritten for the new position.
            holder.button.setTag(R.id.tag_first, varietyIcon);
            holder.button.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(varietyIcon), null, null);
            // Falls back to the platform's unknownName string when no string resource carries the
            // breed's name.
            int varietyName = LoadResUtil.loadByName(activity, dogVariety, "string", activity.getPackageName(), android.R.string.unknownName);
            holder.button.setTag(R.id.tag_second, varietyName);
            holder.button.setTag(R.id.tag_third, position);
            holder.button.setText(varietyName);
            return convertView;
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.varietyBtn:
                    // These casts rely on getView having set all three tags on this button.
                    int ic_res_id = (Integer) v.getTag(R.id.tag_first);
                    selectedTextRes = (Integer) v.getTag(R.id.tag_second);
                    selectedIndex = (Integer) v.getTag(R.id.tag_third);
                    selectedIcon.setImageResource(ic_res_id);
                    selectedText.setText(selectedTextRes);
                    break;
            }
        }

        class ViewHolder {
            Button button;
        }
    }
}
