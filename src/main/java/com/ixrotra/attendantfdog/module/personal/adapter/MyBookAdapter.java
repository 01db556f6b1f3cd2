/*
 * Lists the member's booked live shows, each row showing a cover image through ImageLoaderHelper,
 * a title and a time text. Removal is left to the IDeleteItem passed in: the row's delete button
 * and a long press on the row both call deleteAt with the row's current position, and the adapter
 * itself never changes its list.
 */
package com.ixrotra.attendantfdog.module.personal.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.module.lvbroadcasting.bean.MLiveDetailModel;
import com.ixrotra.attendantfdog.module.personal.interf.IDeleteItem;
import com.ixrotra.attendantfdog.utils.ImageLoaderHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的预约列表: 封面、标题、直播时间. 删除模式下显示删除键, 长按也可取消预约
 */
public class MyBookAdapter extends RecyclerView.Adapter<MyBookAdapter.ViewHolder> {
    private Context context;
    private IDeleteItem deleteItem;
    private List<MLiveDetailModel> items = new ArrayList<>();
    private boolean deleteMode;
    private ImageLoaderHelper imageLoader = ImageLoaderHelper.getInstance();

    public MyBookAdapter(Context context, IDeleteItem deleteItem) {
        this.context = context;
        this.deleteItem = deleteItem;
    }

    /**
     * Returns the list the adapter shows, not a copy, so changes made through it appear after the
     * next notify.
     */
    public List<MLiveDetailModel> getItems() {
        return items;
    }

    public void setItems(List<MLiveDetailModel> items) {
        this.items = items;
    }

    /**
     * Only stores the flag; rows read it when next bound, so the caller must notify the adapter to
     * show or hide the delete buttons.
     */
    public void setDeleteMode(boolean deleteMode) {
        this.deleteMode = deleteMode;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.row_my_book_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        MLiveDetailModel model = items.get(position);
        imageLoader.displayImageWithDefaults(model.getThumbnail(), holder.thumbnail);
        holder.title.setText(model.getTitle());
        holder.time.setText(model.getTimeDesc());
        holder.deleteBtn.setVisibility(deleteMode ? View.VISIBLE : View.GONE);
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        ImageView thumbnail;
        TextView title;
        TextView time;
        ImageView deleteBtn;

        public ViewHolder(View view) {
            super(view);
            thumbnail = (ImageView) view.findViewById(R.id.thumbnail);
            title = (TextView) view.findViewById(R.id.title);
            time = (TextView) view.findViewById(R.id.time);
            deleteBtn = (ImageView) view.findViewById(R.id.trushBtn);
            deleteBtn.setOnClickListener(this);
            // The long press is wired whether or not delete mode is on.
            view.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getLayoutPosition reads the position at tap time, so the index follows the holder
            // when it is reused for another item.
            deleteItem.deleteAt(getLayoutPosition());
        }

        @Override
        public boolean onLongClick(View v) {
            deleteItem.deleteAt(getLayoutPosition());
            // Returning true consumes the long press, so the row gets no click after it.
            return true;
        }
    }
}
