/*
 * Shows a list of course records in a RecyclerView, with one row per MCourse in the list given to
 * the constructor. onCreateViewHolder hands off to buildViewHolder, which inflates a row layout
 * for the view type and wraps it in a ViewHolder that looks up its child views once.
 * onBindViewHolder hands off to bindView, which fills those views from the course at that
 * position. Every position reports view type 0, so each row uses the first layout and the four
 * views found for that type. The list is held by reference, so changes the caller makes later
 * appear after a notify call.
 */
package com.ixrotra.attendantfdog.module.personal.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dortaza.wick.tools.LoadResUtil;
import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.entity.MTemplateAlert;
import com.ixrotra.attendantfdog.module.personal.bean.MCourse;
import com.joooonho.SelectableRoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 我的课程list适配器
 */
public class MyCourseAdapter extends RecyclerView.Adapter<MyCourseAdapter.ViewHolder> implements View.OnClickListener {
    private Context context;
    private List<MCourse> courses;
    private LayoutInflater inflater;
    /**
     * Shared loader singleton, taken once at construction.
     */
    private ImageLoader imageLoader;

    public MyCourseAdapter(Context context, List<MCourse> bindInfos) {
        this.courses = bindInfos;
        this.context = context;
        imageLoader = ImageLoader.getInstance();
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder holder = buildViewHolder(parent, viewType);
        return holder;
    }

    @Override
    public int getItemCount() {
        // The row count comes straight from the held list, so a null list passed to the
        // constructor throws here.
        return courses.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        bindView(holder, position);
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    /**
     * Tags the row view with its course so a click handler can read it back, shades the row by
     * position, then sets the notice text, title, finish date and status icon.
     */
    public void bindView(ViewHolder holder, int position) {
        MCourse course = courses.get(position);
        holder.itemView.setTag(course);
        int viewType = getItemViewType(position);

        // Even positions (0, 2, 4…) get the grey shade and odd ones white. The colour is set on
        // every bind because a recycled row keeps the colour of the position it showed before.
        if (position % 2 == 0) {
            holder.itemView.setBackgroundColor(Color.parseColor("#f2f2f2"));
        } else {
            holder.itemView.setBackgroundColor(Color.parseColor("#ffffff"));
        }

        switch (viewType) {
            case 0:
            default:
                holder.resultText.setText(course.getExeNotice());
                holder.valueText.setText(course.getNoticeTitle());
                holder.timeText.setText(course.getFinishDate());
                // The icon drawable is looked up by name at run time: a fixed prefix followed by
                // the course's notice class type, lowercased and passed through
                // MTemplateAlert.formatPicName. LoadResUtil is given question_mark as the fallback
                // when no drawable of that name exists in this package.
                holder.statusIcon.setImageResource(LoadResUtil.loadByName(
                        context,
                        "alert_icon_remindsearch"
                                + MTemplateAlert.formatPicName(course.getNoticeClassType()
                                .toLowerCase()),
                        "drawable",
                        context.getPackageName(),
                        R.drawable.question_mark));
                break;
        }
    }

    /**
     * Inflates without attaching to parent, because RecyclerView attaches rows itself, and
     * registers this adapter as the click listener of every row it builds.
     */
    public ViewHolder buildViewHolder(ViewGroup parent, int viewType) {
        View view = null;

        switch (viewType) {
            case 0:
                view = inflater.inflate(R.layout.layout_myowndoggrowhistroy, parent, false);
                break;
            default:
                view = inflater.inflate(R.layout.layout_adopt_mydoghistorywithpic, parent, false);
                break;
        }

        view.setOnClickListener(this);
        return new ViewHolder(view, viewType);
    }

    @Override
    public void onClick(View view) {

    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView timeText;
        TextView valueText;
        TextView resultText;
        ImageView picResult;
        SelectableRoundedImageView statusIcon;

        public ViewHolder(View itemView, int viewType) {
            super(itemView);

            // Each type looks up only the views that belong to its layout. Fields for views the
            // layout lacks stay null, so bindView must only touch views its type has.
            switch (viewType) {
                case 0:
                    statusIcon = (SelectableRoundedImageView) itemView
                            .findViewById(R.id.myOwnDog_GrowItem_StatusIcon);
                    timeText = (TextView) itemView
                            .findViewById(R.id.myOwnDog_GrowItem_time);
                    valueText = (TextView) itemView
                            .findViewById(R.id.myOwnDog_GrowItem_Vaule);
                    resultText = (TextView) itemView
                            .findViewById(R.id.myOwnDog_GrowItem_Result);
                    break;
                case 1:
                    statusIcon = (SelectableRoundedImageView) itemView
                            .findViewById(R.id.myOwnDog_GrowItem_StatusIcon);
                    timeText = (TextView) itemView
                            .findViewById(R.id.myOwnDog_GrowItem_time);
                    valueText = (TextView) itemView
                            .findViewById(R.id.myOwnDog_GrowItem_Vaule);
                    resultText = (TextView) itemView
                            .findViewById(R.id.myOwnDog_GrowItem_Result);
                    picResult = (ImageView) itemView
                            .findViewById(R.id.myOwnDog_GrowItem_PicResult);
                    break;
                default:
                    break;
            }

        }
    }

}
