/*
 * Adapter over the fragment's periods list. Each call reads that list directly instead of keeping
 * a copy. getView inflates a row only when no recycled view is offered. It then caches the row's
 * two ImageViews in a PeriodItemHolder stored as the view's tag, and fills them again for each
 * position.
 */
package com.ixrotra.attendantfdog.homepage.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.dortaza.wick.tools.LoadResUtil;
import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.module.homepage.bean.MDogPeriod;

/**
 * 时间轴上的各个时期: 气泡背景加时期图标
 */
class PeriodAdapter extends BaseAdapter {

    private final HomePageFragment fragment;

    PeriodAdapter(HomePageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int getCount() {
        return fragment.periods.size();
    }

    @Override
    public MDogPeriod getItem(int position) {
        return fragment.periods.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they shift when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HomePageFragment.PeriodItemHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_period_item, parent, false);
            // PeriodItemHolder is an inner class of HomePageFragment, so creating it needs the
            // fragment instance.
            holder = fragment.new PeriodItemHolder();
            holder.background = (ImageView) convertView.findViewById(R.id.periodBg);
            holder.icon = (ImageView) convertView.findViewById(R.id.periodIcon);
            convertView.setTag(holder);
        } else {
            holder = (HomePageFragment.PeriodItemHolder) convertView.getTag();
        }
        MDogPeriod period = fragment.periods.get(position);
        // 只有服务器给的时期有气泡背景
        if (period.getBackgroup() != 0) {
            holder.background.setImageResource(period.getBackgroup());
        } else {
            // Clearing is needed because rows are recycled; without it, a bubble from an earlier
            // period would remain on a period that has none.
            holder.background.setImageDrawable(null);
        }
        // Resolves the icon by the resource name in period.getPic(), among this package's
        // drawables.
        holder.icon.setImageResource(LoadResUtil.loadByName(parent.getContext(), period.getPic(), "drawable",
                parent.getContext().getPackageName(), R.drawable.question_mark));
        return convertView;
    }
}
