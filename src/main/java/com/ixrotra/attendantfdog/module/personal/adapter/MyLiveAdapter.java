/*
 * Binds a list of short-video models to rows that show a thumbnail, date, title and two counts.
 * Tapping a row opens VideoDetailActivity with that row's video id. setSelectMode shows a per-row
 * checkbox whose state is read from and written back to each model's select flag, so callers can
 * read getVideoList afterwards to find the chosen items. Neither setter refreshes the rows, so the
 * caller must notify the adapter after setVideoList or setSelectMode for the change to show.
 */
package com.ixrotra.attendantfdog.module.personal.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.module.video.activity.VideoDetailActivity;
import com.ixrotra.attendantfdog.module.video.bean.MShortVideoModel;
import com.ixrotra.attendantfdog.utils.ImageLoaderHelper;
import com.ixrotra.attendantfdog.utils.StringSetColorUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class MyLiveAdapter extends RecyclerView.Adapter<MyLiveAdapter.ViewHolder> {
    private Context context;
    /**
     * Starts empty so getItemCount is 0 until setVideoList swaps in the caller's list, which is
     * then used as given rather than copied.
     */
    private List<MShortVideoModel> videoList = new ArrayList<MShortVideoModel>();
    private boolean selectMode;
    ImageLoaderHelper imageLoader = ImageLoaderHelper.getInstance();


    public MyLiveAdapter(Context context) {
        this.context = context;
    }

    public boolean getSelectMode() {
        return selectMode;
    }

    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
    }

    public List<MShortVideoModel> getVideoList() {
        return videoList;
    }

    public void setVideoList(List<MShortVideoModel> videoList) {
        this.videoList = videoList;
    }

    @Override
    public int getItemCount() {
        return videoList.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        fillViewHolder(holder, position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return buildViewHolder(parent, viewType);
    }

    public ViewHolder buildViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.row_my_live_item, parent, false);
        return new ViewHolder(view);
    }

    public void fillViewHolder(ViewHolder viewHolder, int position) {
        MShortVideoModel model = videoList.get(position);
        imageLoader.displayImageWithDefaults(model.getThumbnail(), viewHolder.thumbnail);
        viewHolder.time.setText(model.getDate());
        viewHolder.audienceNum.setText(formatWatchersCount(model.getWatchersCount()));
        viewHolder.praiseStar.setText(formatStarCount(model.getStarCount()));
        viewHolder.title.setText(model.getContent());

        viewHolder.checkBox.setTag(position);
        // Holders are recycled, so visibility must be set on every bind or a reused row would keep
        // the previous mode.
        viewHolder.checkBox.setVisibility(selectMode ? View.VISIBLE : View.GONE);
        // Restores the model's flag on a reused row. If this changes the box's state, the holder's
        // listener writes the value back to the model at the holder's layout position.
        viewHolder.checkBox.setChecked(model.isSelect());
    }

    /**
     * Builds a red number sized 18dp followed by a three-character suffix. Counts above 9999 are
     * shown in units of ten thousand to one decimal place, rounded half-up: 12345 becomes 1.2345,
     * rounds to 1.2 and shows "1.2万"; 99999 rounds to 10.0 and shows "10.0万"; 9999 stays "9999".
     */
    public Spannable formatWatchersCount(int count) {
        String countStr = null;
        if (count > 9999) {
            countStr = String.valueOf(new BigDecimal(String.valueOf(count)).divide(new BigDecimal("10000"), 1, BigDecimal.ROUND_HALF_UP).doubleValue()) + "万";
        } else {
            countStr = String.valueOf(count);
        }
        Spannable spannable = StringSetColorUtil.highlightText(countStr + "人看过", countStr, ContextCompat.getColor(context, R.color.common_red));
        // The suffix is three characters long, so length minus 3 limits the size span to the
        // number and any 万 unit; the true argument makes 18 a dp size.
        spannable.setSpan(new AbsoluteSizeSpan(18, true), 0, spannable.length() - 3, 18);
        return spannable;
    }

    /**
     * Uses the same rounding and styling as formatWatchersCount with a different three-character
     * suffix; 25000 becomes "2.5万".
     */
    public Spannable formatStarCount(int count) {
        String countStr = null;
        if (count > 9999) {
            countStr = String.valueOf(new BigDecimal(String.valueOf(count)).divide(new BigDecimal("10000"), 1, BigDecimal.ROUND_HALF_UP).doubleValue()) + "万";
        } else {
            countStr = String.valueOf(count);
        }


        Spannable spannable = StringSetColorUtil.highlightText(countStr + "个爱心", countStr, ContextCompat.getColor(context, R.color.common_red));

        spannable.setSpan(new AbsoluteSizeSpan(18, true), 0, spannable.length() - 3, 18);

        return spannable;
    }

    class ViewHolder extends RecyclerView.ViewHolder implements CompoundButton.OnCheckedChangeListener {
        CheckBox checkBox;
        ImageView thumbnail;
        TextView praiseStar;
        TextView title;
        TextView time;
        TextView audienceNum;

        public ViewHolder(View view) {
            super(view);
            checkBox = (CheckBox) view.findViewById(R.id.checkBoxBtn);
            checkBox.setOnCheckedChangeListener(this);
            praiseStar = (TextView) view.findViewById(R.id.praiseStar);
            thumbnail = (ImageView) view.findViewById(R.id.thumbnail);
            title = (TextView) view.findViewById(R.id.title);
            time = (TextView) view.findViewById(R.id.time);
            audienceNum = (TextView) view.findViewById(R.id.audienceNum);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, VideoDetailActivity.class);
                    // The position is read at click time, so the id matches whatever model the
                    // recycled holder currently shows.
                    intent.putExtra("videoId", videoList.get(getLayoutPosition()).getId());
                    context.startActivity(intent);
                }
            });
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Runs both on user taps and when fillViewHolder's setChecked changes the box, keeping
            // the model's select flag in step with the checkbox.
            MShortVideoModel model = videoList.get(getLayoutPosition());
            model.setSelect(isChecked);
        }
    }
}
