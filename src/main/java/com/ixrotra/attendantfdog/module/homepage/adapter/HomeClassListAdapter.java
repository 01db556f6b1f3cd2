/*
 * Shows home-screen category tiles, each an icon plus a title, and handles taps on every tile with
 * the adapter itself as the click listener. onBindViewHolder stores the position in the item
 * view's tag and onClick reads it back; position 0 opens AlertTypeChooseActivity and other
 * positions do nothing. The tile count comes from iconResIds alone, and titles are looked up by
 * the same index.
 */
package com.ixrotra.attendantfdog.module.homepage.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.ui.activity.AlertTypeChooseActivity;

public class HomeClassListAdapter extends RecyclerView.Adapter<HomeClassListAdapter.ViewHolder>
        implements View.OnClickListener{
    private Context context;
    private LayoutInflater inflater;
    /**
     * Indexed by the same position as iconResIds, so iconResIds must not hold more than these five
     * entries or binding would throw.
     */
    private  String[] itemTitles ={"知识专题", "求助问答", "大讲堂",  "狗狗纪念日", "生长记录"};
    /**
     * Its length alone sets getItemCount.
     */
    private int[] iconResIds = new int[]{} ;

    public HomeClassListAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = inflater
                .inflate(R.layout.layout_class_item, parent, false);
        ViewHolder holder = new ViewHolder(itemView);
        // One listener instance serves every tile; the position tag set in onBindViewHolder tells
        // them apart.
        holder.itemView.setOnClickListener(this);
        holder.icon = (ImageView) itemView.findViewById(R.id.periodImage);
        holder.nameText = (TextView) itemView.findViewById(R.id.periodName);
        holder.itemRoot = itemView;
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Rewritten on every bind, so a recycled view reports its new position.
        holder.itemView.setTag(position);
        holder.icon.setBackgroundResource(iconResIds[position]);
        holder.nameText.setText(itemTitles[position]);
    }

    @Override
    public int getItemCount() {
        return iconResIds.length;
    }

    @Override
    public void onClick(View view) {
        // Unboxes the Integer stored as the tag.
        int position = (int) view.getTag();
        switch (position) {
            case 0:
                Intent intent = new Intent(context, AlertTypeChooseActivity.class);
                context.startActivity(intent);
                break;
            default:
                break;
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        ImageView icon;
        TextView nameText;
        View itemRoot;
        public ViewHolder(View itemView) {
            super(itemView);


        }
    }
}
