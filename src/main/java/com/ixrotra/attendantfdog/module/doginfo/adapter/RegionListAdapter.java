/*
 * Backs the region list shared by the province, city and district screens. It holds a list of
 * Region objects and shows each one's name in a common_region_cell row. Lookups past the end of
 * the list yield no item, and the row is then returned without its text being set.
 */
package com.ixrotra.attendantfdog.module.doginfo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.module.doginfo.entity.Region;

import java.util.ArrayList;
import java.util.List;

public class RegionListAdapter extends BaseAdapter {
    /**
     * Starts as an empty list, so the count is 0 before any regions are set.
     */
    private List<Region> regions = new ArrayList<Region>();
    private Context context;

    public RegionListAdapter(Context context) {
        this.context = context;
    }

    /**
     * The passed list itself is stored, so later changes by the caller show up here. For null, the
     * current list is emptied in place instead, which also empties a list stored from an earlier
     * call. The adapter does not notify its observers here.
     */
    public void setRegions(List<Region> regions) {
        if (regions != null) {
            this.regions = regions;
        } else {
            this.regions.clear();
        }
    }

    @Override
    public int getCount() {
        return regions == null ? 0 : regions.size();
    }

    @Override
    public Object getItem(int i) {
        if (null == regions) {
            return null;
        }
        // Out-of-range positions give null; with 3 regions, position 5 returns null.
        if (regions.size() > i) {
            return regions.get(i);
        }
        return null;
    }

    @Override
    public long getItemId(int i) {
        // The row position doubles as the id, so ids are stable only while the list is unchanged.
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (null == convertView) {
            // Inflates only when there is no recycled view, and with a null parent.
            convertView = LayoutInflater.from(context).inflate(R.layout.common_region_cell, null);
        }
        Object object = getItem(position);
        // When getItem returns null, a recycled row keeps the name it showed before.
        if (object != null) {
            Region region = (Region) object;
            TextView nameTxt = (TextView) convertView.findViewById(R.id.name);
            nameTxt.setText(region.getName());
        }
        return convertView;
    }
}
