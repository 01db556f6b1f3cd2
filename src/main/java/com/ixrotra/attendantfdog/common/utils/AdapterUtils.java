/*
 * Finds the RecyclerView item view that holds a given nested view.
 */
package com.ixrotra.attendantfdog.common.utils;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewParent;

public class AdapterUtils {

    /**
     * Climbs one parent per call and returns null if the chain reaches a parent that is not a View
     * without meeting a RecyclerView.
     */
    public static View findRecyclerChild(View view) {
        ViewParent parent = view.getParent();
        if (parent instanceof RecyclerView) {
            return view;
        } else if (parent instanceof View) {
            return findRecyclerChild(((View)parent));
        }

        return null;
    }
}
