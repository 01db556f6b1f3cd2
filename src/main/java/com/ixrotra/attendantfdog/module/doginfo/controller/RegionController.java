/*
 * Drives a region picker list by reading a bundled address JSON asset, picking the slice of the
 * region tree that matches the parent and child codes given at construction, and handing a tapped
 * region to the caller's Action. The constructor wires the adapter and click listener to the
 * activity's list view. loadAddresses then parses the asset and posts the chosen list to the UI
 * thread. Taps come back through onItemClick. The three levels are top regions with no parent
 * code, children of one parent, and grandchildren under a parent and child pair.
 */
package com.ixrotra.attendantfdog.module.doginfo.controller;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ixrotra.attendantfdog.AttendantFDogApp;
import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.module.doginfo.adapter.RegionListAdapter;
import com.ixrotra.attendantfdog.module.doginfo.entity.Region;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class RegionController implements AdapterView.OnItemClickListener {

    /**
     * Callback through which the picker reports the row the user tapped.
     */
    public interface Action {
        void onRegionSelected(Region region);
    }
    private Activity activity;
    private ListView listView;
    private RegionListAdapter adapter;
    private String parentCode;
    private String childCode;
    private Action action;

    /**
     * The activity's layout must already contain R.id.listView, since findViewById runs here. The
     * controller registers itself as the list's click listener, so taps arrive before any data is
     * loaded but find an empty adapter.
     */
    public RegionController(Activity activity, String parentCode, String childCode, Action action) {
        this.activity = activity;
        this.parentCode = parentCode;
        this.childCode = childCode;
        this.action = action;
        listView = (ListView) activity.findViewById(R.id.listView);
        adapter = new RegionListAdapter(activity);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    public void detach() {
        activity = null;
    }

    public void loadAddresses() {
        // The whole asset is read as one string and parsed synchronously on the calling thread.
        String json = AttendantFDogApp.getInstance().readAssetFile("address.json");
        populateRegions(json);
    }

    // Shows the top level without a parent code, else the children of the matching parent
    // (or, with a child code too, the children of the matching child under that parent).
    private void populateRegions(String json) {
        Gson gson = new Gson();
        // The asset must be a top-level JSON array of regions; the anonymous TypeToken keeps the
        // List<Region> element type that erasure would otherwise lose.
        List<Region> regions = gson.fromJson(json, new TypeToken<List<Region>>() {}.getType());
        final List<Region> data = new ArrayList<Region>();
        if (parentCode == null) {
            data.addAll(regions);
        } else if (childCode == null) {
            for (Region region : regions) {
                if (parentCode.equals(region.getCode())) {
                    data.addAll(region.getChildren());
                    // Only the first region with a matching code is used; later duplicates are
                    // ignored, and with no match the list ends up empty.
                    break;
                }
            }
        } else {
            // Two-step descent. For example, parent "A" and child "B" first collect A's children,
            // then show the children of the one among them coded "B".
            List<Region> chidren = new ArrayList<Region>();
            for (Region region : regions) {
                if (parentCode.equals(region.getCode())) {
                    chidren.addAll(region.getChildren());
                    break;
                }
            }

            for (Region region : chidren) {
                if (childCode.equals(region.getCode())) {
                    data.addAll(region.getChildren());
                    break;
                }
            }
        }

        // Adapter updates are posted to the UI thread, so this method can run off the main thread
        // while the list is still changed where Android requires.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adapter.setRegions(data);
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item is taken from the AdapterView's own adapter at the tapped position, and null
        // items are skipped so no callback fires.
        Object item = parent.getAdapter().getItem(position);
        if (item != null) {
            this.action.onRegionSelected((Region)item);
        }
    }
}
