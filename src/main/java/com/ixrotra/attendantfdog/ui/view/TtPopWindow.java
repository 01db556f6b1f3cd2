/*
 * Inflates a message layout into a MyPopupWindow centred on the parent's window. It routes clicks
 * to the listener by view id, treating confirmBtn as confirm and any other view as cancel.
 * setButtonTexts and isShowing read the fields that show fills in, so setButtonTexts needs show to
 * have run first.
 */
package com.ixrotra.attendantfdog.ui.view;

import android.content.Context;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dortaza.wick.ui.view.MyPopupWindow;
import com.ixrotra.attendantfdog.R;

/**
 * 带确认、取消两个按钮的提示弹窗, 提示文字可含html(如&lt;font color&gt;)
 */
public class TtPopWindow implements View.OnClickListener {

    public interface OnMyPopClickListener {
        void onConfirmClick(MyPopupWindow popupWindow);

        void onCancelClick(MyPopupWindow popupWindow);
    }

    /**
     * Replaced on each show call, so isShowing and clicks always refer to the most recent window.
     */
    private MyPopupWindow popupWindow;
    private View contentView;
    private OnMyPopClickListener listener;

    public void setOnMyPopClickListener(OnMyPopClickListener listener) {
        this.listener = listener;
    }

    /**
     * 在parent所在窗口中间显示message
     */
    public void show(Context context, View parent, String message) {
        contentView = LayoutInflater.from(context).inflate(R.layout.layout_tt_pop_window, null);
        ((TextView) contentView.findViewById(R.id.messageTv)).setText(Html.fromHtml(message));
        popupWindow = new MyPopupWindow(context, this, contentView, 2);
        popupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
    }

    /**
     * contentView is null until show runs, so calling this earlier throws a NullPointerException.
     */
    public void setButtonTexts(String confirmText, String cancelText) {
        ((TextView) contentView.findViewById(R.id.confirmBtn)).setText(confirmText);
        ((TextView) contentView.findViewById(R.id.cancelBtn)).setText(cancelText);
    }

    public boolean isShowing() {
        // Returns false before the first show as well as after dismissal.
        return popupWindow != null && popupWindow.isShowing();
    }

    @Override
    public void onClick(View v) {
        // With no listener set, any click just closes the window.
        if (listener == null) {
            popupWindow.dismiss();
        } else if (v.getId() == R.id.confirmBtn) {
            listener.onConfirmClick(popupWindow);
        } else {
            // Any view other than confirmBtn is handled as cancel.
            listener.onCancelClick(popupWindow);
        }
    }
}
