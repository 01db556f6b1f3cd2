// Stands in for the pinned-section ListView under its old package com.hb.views (served as de.halfbit.pinnedsection).
package com.hb.views;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The served de.halfbit PinnedSectionListView under the package the app imports.
 */
public class PinnedSectionListView extends de.halfbit.pinnedsection.PinnedSectionListView {

    public PinnedSectionListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** An adapter whose item view types can be pinned at the top. */
    public interface PinnedSectionListAdapter extends de.halfbit.pinnedsection.PinnedSectionListView.PinnedSectionListAdapter {
    }
}
