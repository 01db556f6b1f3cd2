/*
 * Shows one modal waiting dialog at a time, held in a static field that all callers share. Each
 * show first closes any existing dialog, so a new AlertDialog is built every time. Closing
 * dismisses the dialog and clears the field. Back, Home and Search keys are consumed and outside
 * touches don't cancel, so the user cannot dismiss it that way.
 */
package com.dortaza.wick.ui.tools;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dortaza.wick.R;

/**
 * 等待对话框
 *
 */
@SuppressLint("InflateParams")
public class WaitingDialogUtil {

    private static Dialog dialog;

    /**
     * 显示等待对话框
     *
     * @param context
     * @param message
     */
    public static void createAndShowWaitingDialog(final Activity context, String message) {
        // Does nothing for a null or finishing activity.
        if (context == null || context.isFinishing()) return;

        closeWaitingDialog();

        DialogInterface.OnKeyListener onKeyListener = new DialogInterface.OnKeyListener() {
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if ((keyCode == KeyEvent.KEYCODE_HOME) || (keyCode == KeyEvent.KEYCODE_SEARCH) || (keyCode == KeyEvent.KEYCODE_BACK)) {
                    return true;
                } else {
                    return false;
                }
            }
        };
        LayoutInflater mInflater = context.getLayoutInflater();
        // Always true here, because closeWaitingDialog has just set the field to null; the
        // transparent background lets the inflated layout supply the visible shape.
        if (dialog == null) {
            dialog = new AlertDialog.Builder(context).create();
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        }
        dialog.setOnKeyListener(onKeyListener);
        dialog.setCanceledOnTouchOutside(false);
        View view = mInflater.inflate(R.layout.layout_waiting_dialog, null);
        // show() runs before setContentView, so the custom layout replaces the AlertDialog content
        // once the dialog has been created.
        dialog.show();
        TextView txtVi = (TextView) view.findViewById(R.id.contentTv);
        txtVi.setText(message);
        dialog.setContentView(view);
    }

    /**
     * The resource is resolved before any check, so context must be non-null here, unlike in the
     * String overload.
     */
    public static void createAndShowWaitingDialog(final Activity context, int messageId) {
        createAndShowWaitingDialog(context, context.getResources().getString(messageId));
    }

    public static void closeWaitingDialog() {
        // A dialog that exists is dropped, showing or not, so the next call builds a new one.
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            dialog = null;
        }
    }
}
