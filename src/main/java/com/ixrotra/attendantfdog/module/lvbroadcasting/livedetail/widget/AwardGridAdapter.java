/*
 * Shows the awards of an MAwardList as grid cells in a RecyclerView and reports which award is
 * tapped. Each cell is inflated from item_award and gets one shared click listener. Binding stores
 * the cell's adapter position in the root view's tag, and the listener reads that tag back to look
 * up the award and pass its id to the IAwardGridAdapter callback. The list is read on every call,
 * so the adapter must be notified whenever the list's size or contents change. The theme flag only
 * chooses the description text colour, and it is read when a holder is built.
 */
package com.ixrotra.attendantfdog.module.lvbroadcasting.livedetail.widget;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dortaza.wick.tools.LoadResUtil;
import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.module.lvbroadcasting.bean.MAward;
import com.ixrotra.attendantfdog.module.lvbroadcasting.bean.MAwardList;

public class AwardGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private MAwardList awardList;
    /**
     * When true, descriptions are drawn white; otherwise they use write_grey_rank_3. The value is
     * read in the ViewHolder constructor.
     */
    private boolean lightTheme;

    /**
     * May be null, in which case a tap looks up the award and then does nothing.
     */
    private IAwardGridAdapter listener;

    public AwardGridAdapter(Context context, MAwardList awardList, boolean lightTheme, IAwardGridAdapter l) {
        this.context = context;
        this.awardList = awardList;
        this.lightTheme = lightTheme;
        this.listener = l;
    }

    @Override
    public int getItemCount() {
        // The count comes straight from the wrapped list, so the list must be non-null before the
        // RecyclerView asks for it.
        return awardList.getAwardList().size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    /**
     * A single instance is shared by every cell, and it relies on bindViewHolder having already
     * stored an Integer position in the tapped view's tag.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int position = (int) v.getTag();
            MAward award = awardList.getAwardList().get(position);

            // call listener
            if (listener != null) {
                listener.onAwardSelected(award.getId());
            }
        }
    };

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever returns this adapter's own
        // ViewHolder.
        bindViewHolder((ViewHolder)holder, position);
    }

    public ViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_award, parent, false);
        v.setOnClickListener(onClickListener);

        ViewHolder viewHolder = new ViewHolder(v);
        return viewHolder;
    }

    public void bindViewHolder(ViewHolder holder, int position) {
        holder.rootView.setTag(position);

        MAward award = awardList.getAwardList().get(position);

        // Looks up a drawable whose name is the award's image name in this app's package, passing
        // default_image as the fallback id.
        int image = LoadResUtil.loadByName(context, award.getImageName(), "drawable", context.getPackageName(), R.drawable.default_image);
        holder.imageView.setImageResource(image);                       // 加载图片

        // The %d conversion requires getPrice to return an integer type; any other type throws
        // IllegalFormatConversionException when the cell is bound.
        holder.priceView.setText(String.format("%d管家币", award.getPrice()));   // 显示价格
        holder.despView.setText(award.getDescription());                // 显示描述
    }

    /**
     * A non-static inner class, so it can read the adapter's context and lightTheme when it is
     * constructed.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        View rootView;
        ImageView imageView;     // 图片视图
        TextView priceView;      // 价格
        TextView despView;       // 描述信息

        public ViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;

            imageView = (ImageView) itemView.findViewById(R.id.image_view);
            priceView = (TextView) itemView.findViewById(R.id.price_view);
            despView = (TextView) itemView.findViewById(R.id.desp_view);

            // The colour is fixed once per holder, so changing lightTheme later does not recolour
            // holders that already exist.
            if (lightTheme) {
                despView.setTextColor(ContextCompat.getColor(context, android.R.color.white));
            } else {
                despView.setTextColor(ContextCompat.getColor(context, R.color.write_grey_rank_3));
            }
        }
    }

    /**
     * Receives the id of the tapped award.
     */
    public interface IAwardGridAdapter {
        public void onAwardSelected(String id);
    }

}
