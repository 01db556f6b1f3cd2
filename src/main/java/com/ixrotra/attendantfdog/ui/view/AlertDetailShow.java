/*
 * A LinearLayout that inflates the alert detail layout and shows the given alert topic's date in
 * that layout's time text.
 */
package com.ixrotra.attendantfdog.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.entity.MAlertTopics;

public class AlertDetailShow extends LinearLayout {

    public AlertDetailShow(Context context, MAlertTopics alertTopics) {
        super(context);
        LinearLayout view;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, so the root's own layout attributes are dropped; the result
        // becomes this layout's only child below.
        view = (LinearLayout) inflater.inflate(R.layout.layout_alert_detail_show, null);

        TextView timeTv = (TextView) view.findViewById(R.id.timeTv);
        timeTv.setText(alertTopics.getTopicDate());
        addView(view);

    }

}
