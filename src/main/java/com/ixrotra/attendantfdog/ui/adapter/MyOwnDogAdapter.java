/*
 * Feeds a list of a dog's growth records, using two row layouts chosen by whether a record has
 * pictures. getItemViewType decides the kind, and getView inflates the matching layout, fills
 * title, result, finish date and a category icon found by resource name, and for picture rows also
 * loads the first image through ImageLoader. The owner fills the record list through the setter
 * and the add and clear methods, none of which refresh the view.
 */
package com.ixrotra.attendantfdog.ui.adapter;

import android.app.Activity;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dortaza.wick.tools.LoadResUtil;
import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.comm.CommConstants;
import com.ixrotra.attendantfdog.entity.MDogGrowHistory;
import com.ixrotra.attendantfdog.entity.MTemplateAlert;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 狗狗成长记录列表: 有图的记录多显示第一张图
 */
public class MyOwnDogAdapter extends BaseAdapter {

    private Activity activity;
    private LayoutInflater layoutInflater;
    private List<MDogGrowHistory> growHistories = new ArrayList<MDogGrowHistory>();

    public MyOwnDogAdapter(Activity activity, Resources resources, LayoutInflater layoutInflater) {
        this.activity = activity;
        this.layoutInflater = layoutInflater;
    }

    public List<MDogGrowHistory> getGrowHistories() {
        return growHistories;
    }

    /**
     * Replaces the list reference itself, so later changes the caller makes to that list show up
     * here.
     */
    public void setGrowHistories(List<MDogGrowHistory> growHistories) {
        this.growHistories = growHistories;
    }

    /**
     * Appends in place; the caller must call notifyDataSetChanged afterwards, as with
     * clearHistories.
     */
    public void addGrowHistories(List<MDogGrowHistory> histories) {
        growHistories.addAll(histories);
    }

    public void clearHistories() {
        growHistories.clear();
    }

    @Override
    public int getCount() {
        return growHistories.size();
    }

    @Override
    public Object getItem(int position) {
        return growHistories.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Two row kinds, so ListView recycles no-picture and picture rows separately and a convertView
     * always has the layout its type needs.
     */
    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        String pics = growHistories.get(position).getPics();
        // Null or empty pics counts as no picture; any other string, even one holding only commas,
        // uses the picture layout.
        return pics == null || pics.length() == 0 ? MDogGrowHistory.HISTORY_NOPIC : MDogGrowHistory.HISTORY_WITHPIC;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int viewType = getItemViewType(position);
        if (convertView == null) {
            convertView = layoutInflater.inflate(viewType == MDogGrowHistory.HISTORY_NOPIC
                    ? R.layout.layout_myowndoggrowhistroy : R.layout.layout_adopt_mydoghistorywithpic, parent, false);
        }
        MDogGrowHistory history = growHistories.get(position);
        ((TextView) convertView.findViewById(R.id.myOwnDog_GrowItem_Vaule)).setText(history.getNoticeTitle());
        ((TextView) convertView.findViewById(R.id.myOwnDog_GrowItem_Result)).setText(history.getExeNotice());
        ((TextView) convertView.findViewById(R.id.myOwnDog_GrowItem_time)).setText(history.getFinishDate());
        // A null category becomes "" and others are lowercased before formatPicName builds the
        // drawable name; a name with no matching drawable falls back to question_mark.
        String classType = history.getNoticeClassType() == null ? "" : history.getNoticeClassType().toLowerCase();
        ((ImageView) convertView.findViewById(R.id.myOwnDog_GrowItem_StatusIcon)).setImageResource(
                LoadResUtil.loadByName(activity, "alert_icon_remindsearch" + MTemplateAlert.formatPicName(classType),
                        "drawable", activity.getPackageName(), R.drawable.question_mark));
        // Runs for every picture row, so a recycled picture row always gets its new image.
        if (viewType == MDogGrowHistory.HISTORY_WITHPIC) {
            // pics holds comma-separated image names; the first one is shown.
            ImageLoader.getInstance().displayImage(String.format(CommConstants.imageApp184Format,
                    history.getPics().split(",")[0]),
                    (ImageView) convertView.findViewById(R.id.myOwnDog_GrowItem_PicResult));
        }
        return convertView;
    }
}
