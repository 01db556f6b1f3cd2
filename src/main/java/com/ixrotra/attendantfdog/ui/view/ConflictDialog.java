/*
 * Puts a simpler quit-style listener on top of one TtPopWindow. The show method passes the message
 * and the anchor view straight through. The listener has to be set for a confirm tap to reach the
 * caller, because TtPopWindow only dismisses on any click when it has no listener.
 */
package com.ixrotra.attendantfdog.ui.view;

import android.content.Context;
import android.view.View;

import com.dortaza.wick.ui.view.MyPopupWindow;

/**
 * 退出确认弹窗: 确认时关闭弹窗并通知OnQuitClickListener, 取消时只关闭弹窗
 */
public class ConflictDialog {

    public interface OnQuitClickListener {
        void onClick();
    }

    /**
     * There is one popup helper per dialog, and each show inflates a new window inside it, so a
     * listener set once still applies on later shows.
     */
    private TtPopWindow popWindow = new TtPopWindow();

    public void show(Context context, View parent, String message) {
        popWindow.show(context, parent, message);
    }

    public void setOnQuitClickListener(final OnQuitClickListener listener) {
        popWindow.setOnMyPopClickListener(new TtPopWindow.OnMyPopClickListener() {
            @Override
            public void onConfirmClick(MyPopupWindow popupWindow) {
                // Dismissing first means the popup is already closed even if the listener throws.
                popupWindow.dismiss();
                listener.onClick();
            }

            @Override
            public void onCancelClick(MyPopupWindow popupWindow) {
                popupWindow.dismiss();
            }
        });
    }
}
