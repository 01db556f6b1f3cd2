/*
 * Shows the flattened home recommendation list in a RecyclerView, choosing the layout and the
 * binding for each item from the integer its getViewType returns. createItemViewHolder inflates
 * the layout for that type, and MyViewHolder looks up only the views that layout contains.
 * bindItemView then casts the item to the model class for the same type and fills those views. The
 * type numbers in the three switches must agree: a mismatch leaves a view field null or casts to
 * the wrong class. Holders are recycled, so each branch resets the visibility of every image it
 * may hide.
 */
package com.ixrotra.attendantfdog.module.recommand.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.module.personal.bean.MShortVideoDataModel;
import com.ixrotra.attendantfdog.module.recommand.bean.BRecommendData;
import com.ixrotra.attendantfdog.module.recommand.bean.MActivityModel;
import com.ixrotra.attendantfdog.module.recommand.bean.MArrangeTitle;
import com.ixrotra.attendantfdog.module.recommand.bean.MColumnModel;
import com.ixrotra.attendantfdog.module.recommand.bean.MFoodModel;
import com.ixrotra.attendantfdog.module.recommand.bean.MNewsModel;
import com.ixrotra.attendantfdog.module.recommand.bean.MNoticeModel;
import com.ixrotra.attendantfdog.module.recommand.bean.MPeriodModel;
import com.ixrotra.attendantfdog.module.recommand.bean.MWeatherModel;
import com.ixrotra.attendantfdog.session.Session;
import com.ixrotra.attendantfdog.utils.StringSetColorUtil;
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractSwipeableItemViewHolder;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class HomeRecommendAdapter extends RecyclerView.Adapter{

    /**
     * The constructor replaces this with the caller's own list, so changes the caller makes to
     * that list show up after a notify call.
     */
    private List<BRecommendData> items = new ArrayList<>();
    private Context context;

    public HomeRecommendAdapter(Context context, List<BRecommendData> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent,viewType);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // The cast holds because every holder comes from createItemViewHolder.
        bindItemView((MyViewHolder) holder,position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it moves with an item when items are inserted or removed
        // before it.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // This number picks both the layout in createItemViewHolder and the branch in
        // bindItemView.
        return items.get(position).getViewType();
    }

    public MyViewHolder createItemViewHolder(ViewGroup parent, int viewType){
        MyViewHolder viewHolder = null;
        View view = null;
        LayoutInflater inflater = LayoutInflater.from(context);
        switch (viewType) {
            case 1:
                view = inflater.inflate(R.layout.list_title_item, parent, false);
                break;
            case 3:
                view = inflater.inflate(R.layout.list_arrange_title, parent, false);
                break;
            case 4:
                view = inflater.inflate(R.layout.list_notice_item, parent, false);
                break;
            case 0:
                view = inflater.inflate(R.layout.list_weather, parent, false);
                break;
            case 2:
                view = inflater.inflate(R.layout.list_period_item, parent, false);
                break;
            case 9:
                view = inflater.inflate(R.layout.list_column_item, parent, false);
                break;
            case 5:
                view = inflater.inflate(R.layout.list_video_item, parent, false);
                break;
            case 7:
                view = inflater.inflate(R.layout.list_food_item, parent, false);
                break;
            case 6:
                view = inflater.inflate(R.layout.list_news_item, parent, false);
                break;
            case 8:
                view = inflater.inflate(R.layout.list_activity_item, parent, false);
                break;
            // Type 10 and any unknown type share the hint layout. MyViewHolder looks up no views
            // for them and bindItemView has no branch for them, so the layout stays exactly as
            // inflated.
            case 10:
                view = inflater.inflate(R.layout.list_hint_item, parent, false);
                break;
            default:
                view = inflater.inflate(R.layout.list_hint_item, parent, false);
                break;
        }
        viewHolder = new MyViewHolder(view, viewType);
        return viewHolder;
    }

    @SuppressLint("SetTextI18n")
    public void bindItemView(MyViewHolder holder, int position){
        ImageLoader imageLoader = ImageLoader.getInstance();
        Session session = Session.getInstance();
        switch (getItemViewType(position)) {
            case 1:
                // Only the title is set; the tag view found for this type keeps what the layout
                // gives it.
                holder.titleView.setText(session.getDisplayName()+"所处的时期");
                break;
            case 3:
                MArrangeTitle titleModel = (MArrangeTitle) items.get(position);
                // Shows "date(week)" as the title, with the tag view showing getOld.
                holder.titleView.setText(titleModel.getDate()+"("+titleModel.getWeek()+")");
                holder.tagView.setText(titleModel.getOld());
                break;
            case 4:
                MNoticeModel noticeModel = (MNoticeModel) items.get(position);
                holder.titleView.setText(noticeModel.getNoticeName());
                // %d needs getFinishedTimes to return an integral type, otherwise format throws.
                holder.descView.setText(String.format("已完成%d次",noticeModel.getFinishedTimes()));
                break;
            case 0:
                MWeatherModel weatherModel = (MWeatherModel) items.get(position);
                holder.titleView.setText(weatherModel.getDate()+"天气");
                holder.tagView.setText(weatherModel.getCity());
                imageLoader.displayImage(weatherModel.getWeatherIcon(), holder.picView);
                // The text is "low-high℃". The range passed below runs from 0 to the length of
                // "low-high", so the degree sign is left out of it. Example: low 12 and high 20
                // give "12-20℃" and the range 0 to 5.
                String temperature = String.valueOf(weatherModel.getTempLow())+"-"+String.valueOf(weatherModel.getTempHigh())+"℃";
                holder.temperatureView.setText(StringSetColorUtil.setAbsoluteSize(temperature,30,0,(String.valueOf(weatherModel.getTempLow())+"-"+String.valueOf(weatherModel.getTempHigh())).length()));
                holder.skyView.setText(weatherModel.getWeather());
                holder.descView.setText(weatherModel.getSuggest());
                holder.tipView.setText(weatherModel.getTips());
                break;
            case 2:
                MPeriodModel periodModel = (MPeriodModel) items.get(position);
                // The branch depends on startDays and on the remaining days, totalDays minus
                // startDays. Zero or less picks period_begin. A positive value with nothing
                // remaining picks period_last. Any other positive value picks period_away with the
                // remaining count. Example: total 10 and start 3 gives period_away with 7, while
                // total 10 and start 10 gives period_last. Every item reaches one branch, so the
                // title is always set.
                if(periodModel.getStartDays()<=0){
                    SpannableStringBuilder ssb = StringSetColorUtil.highlightText(String.format(context.getResources().getString(R.string.period_begin), periodModel.getNoticeTitle()),periodModel.getNoticeTitle(),context.getResources().getColor(R.color.common_blue));
                    holder.titleView.setText(ssb);
                }else if(0<periodModel.getStartDays()&&(periodModel.getTotalDays()-periodModel.getStartDays())==0){
                    SpannableStringBuilder ssb = StringSetColorUtil.highlightText(String.format(context.getResources().getString(R.string.period_last), periodModel.getNoticeTitle()),periodModel.getNoticeTitle(),context.getResources().getColor(R.color.common_blue));
                    holder.titleView.setText(ssb);
                }else if(0<periodModel.getStartDays()){
                    Spannable ssb = StringSetColorUtil.highlightText(String.format(context.getResources().getString(R.string.period_away), periodModel.getNoticeTitle(),periodModel.getTotalDays()-periodModel.getStartDays()),periodModel.getNoticeTitle(),context.getResources().getColor(R.color.common_blue));
                    // Colors the day count, taken as the digits just before the last character:
                    // the range ends at length-1 and starts that many digits earlier. Example: 7
                    // days remaining in a 20-character text colors index 18 only. This matches
                    // only when the formatted period_away text ends with exactly one character
                    // after the number.
                    ssb.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.common_theme)),(ssb.length()-1)-String.valueOf(periodModel.getTotalDays()-periodModel.getStartDays()).length(),(ssb.length()-1),Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    holder.titleView.setText(ssb);
                }
                break;
            case 9:
                MColumnModel columnModel = (MColumnModel) items.get(position);
                holder.titleView.setText(columnModel.getNoticeName());
                break;
            case 5:
                MShortVideoDataModel homeVideoModel = (MShortVideoDataModel) items.get(position);
                holder.titleView.setText(homeVideoModel.getTitle());
                // Fixed text; the video model supplies only the title.
                holder.descView.setText("为视频内容，请在Wifi下使用");
                break;
            case 7:
                MFoodModel foodModel = (MFoodModel) items.get(position);
                holder.titleView.setText(foodModel.getTitle());
                holder.descView.setText(foodModel.getDesc());
                // Up to three pictures are shown in order, and any beyond the third are ignored.
                // Unused slots are INVISIBLE so the row keeps its size. Every branch sets all
                // three slots, because a recycled holder may still carry an earlier item's state.
                if(foodModel.getPicList().size()==0){
                    holder.pic2View.setVisibility(View.INVISIBLE);
                    holder.pic3View.setVisibility(View.INVISIBLE);
                    holder.picView.setVisibility(View.INVISIBLE);
                }else if(foodModel.getPicList().size()==1){
                    holder.picView.setVisibility(View.VISIBLE);
                    imageLoader.displayImage(foodModel.getPicList().get(0), holder.picView);
                    holder.pic2View.setVisibility(View.INVISIBLE);
                    holder.pic3View.setVisibility(View.INVISIBLE);
                }else if(foodModel.getPicList().size()==2){
                    holder.picView.setVisibility(View.VISIBLE);
                    imageLoader.displayImage(foodModel.getPicList().get(0), holder.picView);
                    holder.pic2View.setVisibility(View.VISIBLE);
                    imageLoader.displayImage(foodModel.getPicList().get(1), holder.pic2View);
                    holder.pic3View.setVisibility(View.INVISIBLE);
                }else{
                    holder.picView.setVisibility(View.VISIBLE);
                    imageLoader.displayImage(foodModel.getPicList().get(0), holder.picView);
                    holder.pic2View.setVisibility(View.VISIBLE);
                    imageLoader.displayImage(foodModel.getPicList().get(1), holder.pic2View);
                    holder.pic3View.setVisibility(View.VISIBLE);
                    imageLoader.displayImage(foodModel.getPicList().get(2), holder.pic3View);
                }
                break;
            case 6:
                MNewsModel newsModel = (MNewsModel) items.get(position);
                holder.titleView.setText(newsModel.getTitle());
                // With no picture the image is GONE and the row collapses. The else branch sets it
                // VISIBLE again for recycled holders.
                if(newsModel.getPicList().size()==0){
                    holder.picView.setVisibility(View.GONE);
                }else{
                    imageLoader.displayImage(newsModel.getPicList().get(0), holder.picView);
                    holder.picView.setVisibility(View.VISIBLE);
                }
                break;
            case 8:
                MActivityModel activityModel = (MActivityModel) items.get(position);
                holder.titleView.setText(activityModel.getSubject());
                holder.descView.setText(activityModel.getAbstr());
                // Follows the same rule as the news row, using the first poster.
                if(activityModel.getPosterList().size()!=0){
                    imageLoader.displayImage(activityModel.getPosterList().get(0), holder.picView);
                    holder.picView.setVisibility(View.VISIBLE);
                }else{
                    holder.picView.setVisibility(View.GONE);
                }

                break;
        }
    }

    /**
     * The constructor fills only the fields for the type it is given, and all others stay null.
     * bindItemView may therefore touch only the views found for that item's type.
     */
    public class MyViewHolder extends AbstractSwipeableItemViewHolder implements View.OnClickListener{

        TextView descView;
        TextView skyView;
        TextView temperatureView;
        TextView tipView;
        TextView titleView;
        TextView tagView;
        ImageView picView;
        ImageView pic2View;
        ImageView pic3View;
        ImageView enrollButton;
        ImageView doneButton;
        ImageView iconView;

        public MyViewHolder(View root,int type) {
            super(root);
            switch (type) {
                case 1:
                    titleView = (TextView) root.findViewById(R.id.title);
                    tagView = (TextView) root.findViewById(R.id.tag);
                    break;
                case 3:
                    titleView = (TextView) root.findViewById(R.id.title);
                    tagView = (TextView) root.findViewById(R.id.tag);
                    break;
                case 4:
                    doneButton = (ImageView) root.findViewById(R.id.doneBtn);
                    iconView = (ImageView) root.findViewById(R.id.icon);
                    titleView = (TextView) root.findViewById(R.id.title);
                    descView = (TextView) root.findViewById(R.id.desc);
                    break;
                case 0:
                    descView = (TextView) root.findViewById(R.id.desc);
                    picView = (ImageView) root.findViewById(R.id.pic);
                    skyView = (TextView) root.findViewById(R.id.sky);
                    temperatureView = (TextView) root.findViewById(R.id.temperature);
                    tipView = (TextView) root.findViewById(R.id.tip);
                    titleView = (TextView) root.findViewById(R.id.title);
                    tagView = (TextView) root.findViewById(R.id.tag);
                    break;
                case 2:
                    // The period layout's only text uses the id period. It is stored in titleView,
                    // and bindItemView sets the period text through that field.
                    titleView = (TextView) root.findViewById(R.id.period);
                    break;
                case 9:
                    titleView = (TextView) root.findViewById(R.id.title);
                    iconView = (ImageView) root.findViewById(R.id.icon);
                    doneButton = (ImageView) root.findViewById(R.id.doneBtn);
                    break;
                case 5:
                    titleView = (TextView) root.findViewById(R.id.title);
                    descView = (TextView) root.findViewById(R.id.desc);
                    iconView = (ImageView) root.findViewById(R.id.icon);
                    doneButton = (ImageView) root.findViewById(R.id.doneBtn);
                    break;
                case 7:
                    titleView = (TextView) root.findViewById(R.id.title);
                    descView = (TextView) root.findViewById(R.id.desc);
                    iconView = (ImageView) root.findViewById(R.id.icon);
                    picView = (ImageView) root.findViewById(R.id.pic_1);
                    pic2View = (ImageView) root.findViewById(R.id.pic_2);
                    pic3View = (ImageView) root.findViewById(R.id.pic_3);
                    doneButton = (ImageView) root.findViewById(R.id.doneBtn);
                    break;
                case 6:
                    iconView = (ImageView) root.findViewById(R.id.icon);
                    titleView = (TextView) root.findViewById(R.id.title);
                    picView = (ImageView) root.findViewById(R.id.pic);
                    break;
                case 8:
                    titleView = (TextView) root.findViewById(R.id.title);
                    descView = (TextView) root.findViewById(R.id.desc);
                    iconView = (ImageView) root.findViewById(R.id.icon);
                    picView = (ImageView) root.findViewById(R.id.pic);
                    enrollButton = (ImageView) root.findViewById(R.id.enrollBtn);
                    break;
            }
        }

        @Override
        public View getSwipeableContainerView() {
            return null;
        }


        @Override
        public void onClick(View v) {

        }
    }
}
