/*
 * Shows a bottom popup with a checkbox and cancel and confirm buttons, and reports the button
 * pressed together with the checkbox state through a Select callback. One shared instance is
 * created on the first getInstance call. Each show call inflates a fresh layout, replaces the
 * stored callback and builds a new popup window.
 */
package com.ixrotra.attendantfdog.ui.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.PopupWindow;

import com.dortaza.wick.ui.view.MyPopupWindow;
import com.ixrotra.attendantfdog.R;

public class ImmunizePWHelper {

    private MyPopupWindow popupWindow;
    /**
     * Created on the first getInstance call; the window, callback and checked state are shared by
     * every caller.
     */
    private static ImmunizePWHelper instance;
    private boolean checked;

    public interface Select {
        void onResult(boolean confirm, boolean checked);
    }

    private Select selectCallback;
    private ImmunizePWHelper() {

    }

    public static ImmunizePWHelper getInstance() {
        if (instance == null) {
            instance = new ImmunizePWHelper();
        }
        return instance;
    }

    private CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean c) {
            // checked is taken from the new checkbox in show and follows it while it is shown.
            checked = c;
        }
    };

    /**
     * Replaces the stored callback, so only the latest caller receives results.
     */
    public void show(Context context, LayoutInflater inflater, Select callback) {
        selectCallback = callback;
        View bodyView = inflater.inflate(R.layout.layout_immunize_confirm_completed, null);
        CheckBox checkBox = (CheckBox) bodyView.findViewById(R.id.checkBox);
        checked = checkBox.isChecked();
        checkBox.setOnCheckedChangeListener(checkedChangeListener);
        popupWindow = new MyPopupWindow(context, clickListener, bodyView,
                2);
        popupWindow
                .setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);
        popupWindow
                .setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Placed at the bottom of the screen with no offset.
        popupWindow.showAtLocation(bodyView, Gravity.BOTTOM, 0, 0);
    }

    public void dismiss() {
        // Does nothing when no window has been built yet or it is already hidden.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // Cancel closes the window before reporting false. Confirm reports true and does
                // not call dismiss in this branch.
                case R.id.cancelBtn:
                    popupWindow.dismiss();
                    if (selectCallback != null) {
                        selectCallback.onResult(false, checked);
                    }
                    break;
                case R.id.confirmBtn:
                    if (selectCallback != null) {
                        selectCallback.onResult(true, checked);
                    }
                    break;
                default:
                    break;
            }
        }
    };
}
