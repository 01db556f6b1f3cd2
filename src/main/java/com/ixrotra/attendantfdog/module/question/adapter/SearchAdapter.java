/*
 * Lists MAlert entries, one row_alert row each. Every row shows the name, the tags joined into the
 * alert_tag string and the attender count in the attended_num string. The list is kept by
 * reference, and getItemCount reads its size directly.
 */
package com.ixrotra.attendantfdog.module.question.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.module.homepage.bean.MAlert;

import java.util.List;

public class SearchAdapter extends RecyclerView.Adapter<SearchAdapter.SearchHolder> {
    Context context;
    List<MAlert> alerts;

    public SearchAdapter(Context context, List<MAlert> alerts) {
        this.context = context;
        this.alerts = alerts;
    }

    @Override
    public SearchHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.row_alert, parent, false);
        SearchHolder holder = new SearchHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(SearchHolder holder, int position) {
        holder.nameView.setText(alerts.get(position).getName());
        List<String> tags = alerts.get(position).getTags();
        // Each tag is followed by "、", so a trailing separator remains. Tags [a, b] give "a、b、",
        // and an empty tag list gives "". getTags must not return null, or the loop throws.
        String ret = "";
        for (String tag : tags) {
            ret += tag + "、";
        }
        holder.tagView.setText(context.getString(R.string.alert_tag, ret));
        holder.attendedView.setText(context.getString(R.string.attended_num, alerts.get(position)
                .getAttenderCount()));
    }

    @Override
    public int getItemCount() {
        return alerts.size();
    }

    public class SearchHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        TextView tagView;
        TextView attendedView;
        public SearchHolder(View view) {
            super(view);
            nameView = (TextView) view.findViewById(R.id.alert_name);
            tagView = (TextView) view.findViewById(R.id.alert_tag);
            attendedView = (TextView) view.findViewById(R.id.alert_attended_num);
        }
    }
}
