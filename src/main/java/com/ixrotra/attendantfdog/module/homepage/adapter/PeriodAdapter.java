/*
 * Shows a list of MPeriod items in a RecyclerView. Each holder inflates one row layout and looks
 * up its views once; each bind then fills in the notice title and a background chosen by position.
 * The adapter keeps a reference to the caller's list, so changes the caller makes appear only
 * after the usual notify calls. It also registers itself as the click listener for every row. The
 * bound MPeriod is stored in the row view's tag, so a click handler can find its data.
 */
package com.ixrotra.attendantfdog.module.homepage.adapter;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.module.homepage.bean.MPeriod;

import java.util.List;

public class PeriodAdapter extends RecyclerView.Adapter<PeriodAdapter.ViewHolder> implements View.OnClickListener {

    private Context context;
    private LayoutInflater inflater;
    private List<MPeriod> periods;

    public PeriodAdapter(Context context, List<MPeriod> periods) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        this.periods = periods;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false gives the row its layout params but leaves
        // adding the view to RecyclerView.
        View view = inflater.inflate(R.layout.layout_period_listview_item, parent, false);
        ViewHolder holder = new ViewHolder(view);
        // The listener is set once per holder, not on every bind, so a recycled row keeps the same
        // listener.
        holder.itemView.setOnClickListener(this);
        holder.periodImage = (ImageView) view.findViewById(R.id.periodImage);
        holder.periodName = (TextView) view.findViewById(R.id.periodName);
        holder.rootView = view;
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        MPeriod period = periods.get(position);
        // The tag is rewritten on every bind, so after recycling it always holds the item the row
        // currently shows.
        holder.itemView.setTag(period);
        holder.periodName.setText(period.getNoticeTitle());
        int apiVersion = android.os.Build.VERSION.SDK_INT;
        // background cycles through four selectors
        switch (position % 4){
            case 0: {
                holder.rootView.setBackgroundResource(R.drawable.selector_period_first);
                break;
            }
            case 1: {
                holder.rootView.setBackgroundResource(R.drawable.selector_period_second);
                break;
            }
            case 2: {
                holder.rootView.setBackgroundResource(R.drawable.selector_period_third);
                break;
            }
            case 3: {
                holder.rootView.setBackgroundResource(R.drawable.selector_period_fourth);
                break;
            }
        }
    }

    @Override
    public int getItemCount() {
        return periods.size();
    }

    @Override
    public void onClick(View v) {

    }

    class ViewHolder extends RecyclerView.ViewHolder{

        ImageView periodImage;
        TextView periodName;
        View rootView;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
