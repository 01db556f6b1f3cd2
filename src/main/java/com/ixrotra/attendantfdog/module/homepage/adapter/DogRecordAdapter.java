/*
 * Lists a dog's growth records in a RecyclerView, one row per MRecord showing its date, the dog's
 * age, height, length, weight and analysis text. Tapping a row opens RecordEditorActivity with
 * that record's values and id, started for result on the hosting activity with request code 3, so
 * the result arrives in that activity rather than here. The list starts empty and is replaced
 * wholesale through setRecords; the adapter never refreshes itself.
 */
package com.ixrotra.attendantfdog.module.homepage.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.module.homepage.activity.RecordEditorActivity;
import com.ixrotra.attendantfdog.module.homepage.bean.MRecord;
import com.ixrotra.attendantfdog.session.Session;
import com.ixrotra.attendantfdog.utils.MyDateUtils;

import java.util.ArrayList;
import java.util.List;

public class DogRecordAdapter extends RecyclerView.Adapter<DogRecordAdapter.ViewHolder> {
    private Activity activity;
    private List<MRecord> records;

    public DogRecordAdapter(Activity activity) {
        this.activity = activity;
        records = new ArrayList<>();
    }

    public List<MRecord> getRecords() {
        return records;
    }

    /**
     * Swaps the list reference without notifying; the caller must call notifyDataSetChanged
     * afterwards.
     */
    public void setRecords(List<MRecord> records) {
        this.records = records;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(activity)
                .inflate( R.layout.row_dog_record, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        MRecord record = records.get(position);
        holder.dateText.setText(MyDateUtils.formatChineseDate(record.getTime()));
        // The session's display name is prefixed directly to the age description, with no
        // separator added.
        holder.ageText.setText(Session.getInstance().getDisplayName() + record.getDogAgeDesc());

        holder.heightText.setText(record.getHeight());
        holder.lengthText.setText(record.getLength());
        holder.weightText.setText(record.getWeight());

        holder.analysisText.setText(record.getAnalysis());
    }

    @Override
    public int getItemCount() {
        return records.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        TextView dateText;
        TextView ageText;
        TextView heightText;
        TextView lengthText;
        TextView weightText;
        TextView analysisText;

        public ViewHolder(View itemView) {
            super(itemView);
            dateText = (TextView) itemView.findViewById(R.id.dateText);
            ageText = (TextView) itemView.findViewById(R.id.ageText);
            heightText = (TextView) itemView.findViewById(R.id.heightText);
            lengthText = (TextView) itemView.findViewById(R.id.lengthText);
            weightText = (TextView) itemView.findViewById(R.id.weightText);
            analysisText = (TextView) itemView.findViewById(R.id.analysisText);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is read at click time, so it follows the row's current place in
                    // the list.
                    MRecord record = records.get(getPosition());
                    Intent intent = new Intent(activity, RecordEditorActivity.class);
                    intent.putExtra("is_add", false);
                    intent.putExtra("height", record.getHeight());
                    intent.putExtra("length", record.getLength());
                    intent.putExtra("weight", record.getWeight());
                    intent.putExtra("record_day", record.getTime());
                    intent.putExtra("id", record.getId());
                    // Request code 3 lets the activity's onActivityResult tell this editor's
                    // result apart from others.
                    activity.startActivityForResult(intent, 3);
                }
            });
        }
    }
}
