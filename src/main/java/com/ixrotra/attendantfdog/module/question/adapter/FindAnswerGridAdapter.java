/*
 * Fills a grid with past search queries taken from a map keyed by position strings, and shows a
 * no-history placeholder in grey. Tapping a real query starts SearchActivity with that text inside
 * a brief waiting dialog, then reports the query to the ISaveQuery listener.
 */
package com.ixrotra.attendantfdog.module.question.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dortaza.wick.ui.tools.WaitingDialogUtil;
import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.module.question.interf.ISaveQuery;
import com.ixrotra.attendantfdog.module.question.view.SearchActivity;

import java.util.Map;

/**
 * Discription:历史搜索adapter
 */
public class FindAnswerGridAdapter extends BaseAdapter {
    private Activity activity;

    private ISaveQuery queryListener;
    /**
     * Keys must run from "0" to size-1, because getCount uses the map size while getItem looks up
     * String.valueOf(position). For example, {"0":"cat","1":"dog"} gives two cells; a gap in the
     * keys yields a null cell.
     */
    private Map<String, String> queries;

    public Map<String, String> getQueries() {
        return queries;
    }

    public void setQueries(Map<String, String> queries) {
        this.queries = queries;
    }

    public FindAnswerGridAdapter(Activity activity, Map<String, String> queries, ISaveQuery queryListener) {
        this.activity = activity;
        this.queries = queries;
        this.queryListener = queryListener;
    }

    @Override
    public int getCount() {
        return queries.size();
    }

    @Override
    public Object getItem(int position) {
        // Looks up the item by the position's decimal string rather than by map order. A missing
        // key returns null.
        return queries.get(String.valueOf(position));
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        QueryHolder queryHolder;
        View view = convertView;
        final String query = (String) getItem(position);
        // The holder is created and stored as the view's tag only for a fresh view; a recycled
        // view has its holder read back from the tag.
        if (convertView == null) {
            queryHolder = new QueryHolder();
            view = LayoutInflater.from(activity).inflate(R.layout.item_history_query, parent, false);
            queryHolder.queryTextView = (TextView) view.findViewById(R.id.queryText);
            view.setTag(queryHolder);
        } else {
            queryHolder = (QueryHolder) convertView.getTag();
        }
        // The color is set in both branches because a recycled view may still carry the other
        // color.
        if ("暂无搜索历史".equals(query)) {
            queryHolder.queryTextView.setTextColor(activity.getResources().getColor(R.color.write_grey_rank_7));
        } else {
            queryHolder.queryTextView.setTextColor(activity.getResources().getColor(R.color.black));
        }
        queryHolder.queryTextView.setText((String) getItem(position));
        // The listener is replaced on every bind, so a recycled cell acts on the query it shows
        // now rather than the one it first showed.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The placeholder cell is displayed but does nothing when tapped.
                if (query.equals("暂无搜索历史"))
                    return;
                WaitingDialogUtil.createAndShowWaitingDialog(activity, R.string.wait_please);
                Intent intent = new Intent(activity, SearchActivity.class);
                intent.putExtra("searchContent", query);
                activity.startActivity(intent);
                WaitingDialogUtil.closeWaitingDialog();
                // The listener receives the query only after SearchActivity has been started and
                // the dialog closed.
                queryListener.onQuerySaved(query);
            }
        });
        return view;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    class QueryHolder {
        TextView queryTextView;
    }
}
