/*
 * Lists draft titles and, while edit mode is on, a delete button per row whose tap asks the
 * IMyContribute view to remove the draft at that row's position; the adapter removes nothing
 * itself.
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
import com.ixrotra.attendantfdog.module.personal.bean.MDraftModel;
import com.ixrotra.attendantfdog.module.personal.interf.IMyContribute;

import java.util.List;

/**
 * 我的投稿(草稿)列表, 编辑模式下每行显示删除键
 */
public class MyContributeAdapter extends RecyclerView.Adapter<MyContributeAdapter.ViewHolder> {
    private List<MDraftModel> draftList;
    private Context context;
    private IMyContribute view;
    private boolean editMode;

    public MyContributeAdapter(List<MDraftModel> draftList, Context context, IMyContribute view) {
        this.draftList = draftList;
        this.context = context;
        this.view = view;
    }

    /**
     * Replacing the list or the mode takes effect only once the caller notifies the adapter,
     * because rows read both when bound.
     */
    public void setDraftList(List<MDraftModel> draftList) {
        this.draftList = draftList;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    @Override
    public int getItemCount() {
        return draftList.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.row_my_contribute_item, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.titleView.setText(draftList.get(position).getTitle());
        // Visibility is set on every bind in both directions, since a recycled row may still show
        // the button from an earlier mode.
        holder.deleteBtn.setVisibility(editMode ? View.VISIBLE : View.GONE);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        ImageView deleteBtn;

        public ViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.titleText);
            deleteBtn = (ImageView) itemView.findViewById(R.id.trushBtn);
            // The listener is set once per holder and reads the position at tap time, so it
            // follows the holder to whatever row it is bound to.
            deleteBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    view.removeContribute(getLayoutPosition());
                }
            });
        }
    }
}
