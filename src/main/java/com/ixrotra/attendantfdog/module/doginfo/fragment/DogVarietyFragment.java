/*
 * Lets the user pick a dog breed from a grid and reports that breed's code to the controller as
 * the variety step. Each grid button takes its icon and label from drawable and string resources
 * looked up by the matching name in R.array.dog_varietys. A click stores the button's label
 * resource and grid position and mirrors the choice in the header icon and text. The next-step
 * menu item then maps the stored position to varietyCodes, and until a button has been clicked it
 * only shows a toast.
 */
package com.ixrotra.attendantfdog.module.doginfo.fragment;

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
import com.ixrotra.attendantfdog.module.doginfo.BaseDogInfoFragment;
import com.ixrotra.attendantfdog.module.doginfo.Interf.IDogInfoController;

public class DogVarietyFragment extends BaseDogInfoFragment{

    private ImageView selectedIcon;

    private TextView selectedText;

    /**
     * -1 means nothing is chosen yet; hasSelection tests this value, so every pick must overwrite
     * it.
     */
    private int selectedTextRes = -1;

    /**
     * Grid position of the pick; read only when hasSelection is true, so its default 0 is never
     * sent without a click.
     */
    private int selectedIndex;

    /**
     * Its order defines the grid positions and therefore which entry of varietyCodes each button
     * maps to.
     */
    private String[] varietyNames;

    // 与 R.array.dog_varietys 按位置对应的品种编号
    private String[] varietyCodes = new String[]{
            "10",
            "3",
            "11",
            "30",
            "24",
            "1",
            "5",
            "2",
            "4",
            "26",
            "12",
            "22",
            "23",
            "38",
            "16",
            "33",
            "19",
            "18",
            "39",
            "25",
            "31",
            "21",
            "20",
            "17",
            "13",
            "35",
            "34",
            "32",
            "14",
            "27",
            "29",
            "37",
            "40",
            "41",
            "42",
            "43",
            "44",
            "45",
            "46",
            "47",
            "48",
            "49",
            "50",
            "51",
            "52",
            "53",
            "54",
            "55",
            "56",
            "57",
            "58",
            "59",
            "60",
            "61",
            "62",
            "63",
            "64",
            "65",
            "66",
            "67",
            "68",
            "69",
            "70",
            "71",
            "72",
            "73",
            "74",
            "75",
            "76",
            "28",
            "78",
            "79",
            "80",
            "0"
    };

    /**
     * Indexed by grid position; a position at or past varietyCodes.length throws
     * ArrayIndexOutOfBoundsException.
     */
    private String getVarietyCode(int index){
        return varietyCodes[index];
    }

    @Override
    protected void initFragmentManagers() {
        super.initFragmentManagers();
        // getCount, getView and getItem all read this array for the grid.
        varietyNames = getResources().getStringArray(R.array.dog_varietys);
    }

    @Override
    protected void initData(Bundle closure) {
        super.initData(closure);
        setContentLayout(R.layout.fragment_dog_variety);

        initToolbar(true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                controller.goBack();
            }
        });
        setToolbarTitle("狗狗品种");
        selectedIcon = (ImageView) findContentView(R.id.selectedIcon);
        selectedText = (TextView) findContentView(R.id.selectedText);
        GridView view = (GridView) findContentView(R.id.gridView);
        // The adapter holds no data of its own; it reads varietyNames and writes the selection
        // fields of this fragment directly.
        view.setAdapter(new MyAdapter());
    }

    private boolean hasSelection(){
        // Same as selectedTextRes != -1.
        return (selectedTextRes == -1 ? false : true);
    }

    private MenuItem nextStepItem;

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Cleared first so each prepare leaves a single next-step item instead of adding another
        // copy.
        menu.clear();
        activity.getMenuInflater().inflate(R.menu.menu_dog_info_next_step,menu);
        nextStepItem = menu.findItem(R.id.nextStep);
        hasSelection();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()){
            case R.id.nextStep:{
                if (hasSelection()){
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("returnCode",true);
                    // Sends the code string stored at the chosen position in varietyCodes, not the
                    // position itself.
                    bundle.putString("dogVariety", getVarietyCode(selectedIndex));
                    controller.bindStep(bundle, IDogInfoController.STEP.DOG_VARIETY);
                }else{
                    WickToastUtil.customToast(getActivity(), "请选择狗狗的品种哦");
                }
            }
            break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Adapter and click handler in one: each button gets this adapter as its listener and carries
     * its icon id, label id and position as tags for onClick.
     */
    private class MyAdapter extends BaseAdapter implements View.OnClickListener{

        @Override
        public int getCount() {
            return varietyNames.length;
        }

        @Override
        public Object getItem(int position) {
            return getVarietyName(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public String getVarietyName(int index){
            return varietyNames[index];
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View contentView;
            ViewHolder holder;
            // Rows are recycled; the listener is attached once on inflate, while tags, icon and
            // text are set on every bind so a reused button reports its current position.
            if (convertView == null){
                holder = new ViewHolder();
                contentView = layoutInflater.inflate(R.layout.layout_dog_variety_item,null);
                holder.button = (Button)contentView.findViewById(R.id.varietyBtn);
                holder.button.setOnClickListener(this);
                contentView.setTag(holder);
            }else{
                contentView = convertView;
                holder = (ViewHolder)convertView.getTag();
            }
            String name = varietyNames[position];
            // The drawable is resolved through LoadResUtil by the variety name, with
            // R.drawable.question_mark passed as the fallback argument.
            int resIcon = LoadResUtil.loadByName(activity, name, "drawable",
                    activity.getPackageName(), R.drawable.question_mark);
            holder.button.setTag(R.id.tag_first ,resIcon);
            holder.button.setCompoundDrawablesWithIntrinsicBounds(null,getResources().getDrawable(resIcon),null,null);
            // The label is resolved the same way from string resources, with
            // android.R.string.unknownName as the fallback argument.
            int strId = LoadResUtil.loadByName(activity, name, "string", activity.getPackageName(),
                    android.R.string.unknownName);
            holder.button.setTag(R.id.tag_second, strId);
            holder.button.setTag(R.id.tag_third , position);
            holder.button.setText(strId);
            return contentView;
        }

        @Override
        public void onClick(View view) {
            switch (view.getId()){
                case R.id.varietyBtn:{
                    // Reads back the three tags set in getView; storing the label id in
                    // selectedTextRes is what makes hasSelection true.
                    int icon = (Integer)view.getTag(R.id.tag_first);
                    int varietyTextId = (Integer)view.getTag(R.id.tag_second);
                    selectedTextRes = varietyTextId;
                    selectedIndex = (Integer)view.getTag(R.id.tag_third);
                    selectedIcon.setImageResource(icon);
                    selectedText.setText(varietyTextId);
                }
                break;
            }
        }

        class ViewHolder{
            Button button;
        }
    }
}
