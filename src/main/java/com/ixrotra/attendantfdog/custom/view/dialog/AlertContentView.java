/*
 * RelativeLayout that inflates view_alert_content into itself and shows a given string in its
 * alertTv text view through setAlert.
 */
package com.ixrotra.attendantfdog.custom.view.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixrotra.attendantfdog.R;

public class AlertContentView extends RelativeLayout {
    private TextView alertText;

    public AlertContentView(final Context context) {
        super(context);
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing this as root attaches the layout's views as children, so initViews can find
        // alertTv.
        layoutInflater.inflate(R.layout.view_alert_content, this);
        // Both constructors end here, so alertText is set before setAlert can be called.
        initViews();
    }

    public AlertContentView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.view_alert_content, this);
        initViews();
    }

    private void initViews() {
        alertText = (TextView) findViewById(R.id.alertTv);
    }

    public void setAlert(final String alertContent) {
        alertText.setText(alertContent);
    }
}
