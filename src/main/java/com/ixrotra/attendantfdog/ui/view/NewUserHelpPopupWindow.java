/*
 * Shows a set of image-button popups beside given anchor views, each placed according to one of
 * the POS_ constants. setHelpItems supplies three parallel arrays that are read by the same index
 * and must be called before showAll. showAll builds one window per positions entry and records
 * them in order. getWindow and dismissAll then work on that recorded list.
 */
package com.ixrotra.attendantfdog.ui.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.PopupWindow;

import java.util.ArrayList;
import java.util.List;

public class NewUserHelpPopupWindow {
    private Context context;
    public static final int POS_BELOW = 0;
    public static final int POS_ABOVE = 1;
    public static final int POS_LEFT = 2;
    public static final int POS_RIGHT_TOP = 3;
    public static final int POS_ABOVE_LOW = 4;
    public static final int POS_RIGHT = 5;

    /**
     * Filled by showAll in array order, so getWindow(i) returns the popup for index i; before
     * showAll it is empty.
     */
    private List<PopupWindow> windows = new ArrayList<>();
    /**
     * The three arrays are indexed together, so backgroundIds and anchorViews need at least
     * positions.length entries.
     */
    private Integer[] positions;
    private Integer[] backgroundIds;
    private View[] anchorViews;

    public NewUserHelpPopupWindow(Context ctx) {
        context = ctx;
    }

    /**
     * 配置参数设置
     * @param positions  显示位置
     * @param backgroundIds 设置背景
     * @param anchorViews 对齐控件
     */
    public void setHelpItems(Integer[] positions, Integer[] backgroundIds, View[] anchorViews) {
        this.positions = positions;
        this.backgroundIds = backgroundIds;
        this.anchorViews = anchorViews;
    }

    public PopupWindow getWindow(int pos) {
        return windows.get(pos);
    }

    public void dismissAll() {
        for (PopupWindow window : windows) {
            if (window != null) {
                window.dismiss();
            }
        }
    }

    public void showAll() {
        // Clearing drops the references from any earlier call without dismissing those windows.
        windows.clear();
        for (int i = 0; i < positions.length; i++) {
            ImageButton button = new ImageButton(context);
            button.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            button.setBackgroundResource(backgroundIds[i]);
            // Measuring with UNSPECIFIED gives the button's natural size from its background,
            // which the offsets below use before the window is laid out.
            button.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);

            PopupWindow window = new PopupWindow(button, ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // Focusable together with outside-touchable lets a tap outside each hint, or back,
            // close it.
            window.setFocusable(true);
            window.setOutsideTouchable(true);
            window.setBackgroundDrawable(new BitmapDrawable());

            int[] loc = new int[2];
            // Screen coordinates of the anchor's top-left corner. With Gravity.NO_GRAVITY,
            // showAtLocation treats the x and y below as the popup's top-left on screen.
            anchorViews[i].getLocationOnScreen(loc);

            // A position value that matches no case still creates and records the window, but it
            // is never shown.
            switch (positions[i]) {
                case POS_BELOW:
                    window.showAsDropDown(anchorViews[i]);
                    break;
                // Centered horizontally above the anchor. Example: an anchor at (100, 500) that is
                // 80 wide, with a 60 by 40 popup, gives x = 100 + 40 - 30 = 110 and y = 500 - 40 =
                // 460.
                case POS_ABOVE:
                    window.showAtLocation(anchorViews[i], Gravity.NO_GRAVITY,
                            loc[0] + anchorViews[i].getWidth() / 2 - window.getContentView().getMeasuredWidth() / 2,
                            loc[1] - window.getContentView().getMeasuredHeight());
                    break;
                // To the left of the anchor with the vertical centers aligned: x is the anchor's
                // left minus the popup width, and y is the anchor's middle minus half the popup
                // height.
                case POS_LEFT:
                    window.showAtLocation(anchorViews[i], Gravity.NO_GRAVITY,
                            loc[0] - window.getContentView().getMeasuredWidth(),
                            loc[1] - window.getContentView().getMeasuredHeight() / 2 + anchorViews[i].getHeight() / 2);
                    break;
                // The left edge is 5/6 of the way across the anchor and 30 pixels above its top.
                // The math is integer, so an anchor 60 wide gives an offset of 50.
                case POS_RIGHT_TOP:
                    window.showAtLocation(anchorViews[i], Gravity.NO_GRAVITY,
                            loc[0] + anchorViews[i].getWidth() * 5 / 6,
                            loc[1] - 30);
                    break;
                // Centered like POS_ABOVE but overlapping the anchor, since the popup rises only a
                // third of its height above the anchor's top.
                case POS_ABOVE_LOW:
                    window.showAtLocation(anchorViews[i], Gravity.NO_GRAVITY,
                            loc[0] - window.getContentView().getMeasuredWidth() / 2 + anchorViews[i].getWidth() / 2,
                            loc[1] - window.getContentView().getMeasuredHeight() / 3);
                    break;
                // The left edge is 3/5 of the way across the anchor and the top is half the
                // anchor's height above it. Example: an anchor at (0, 300) that is 100 by 40 gives
                // (60, 280).
                case POS_RIGHT:
                    window.showAtLocation(anchorViews[i], Gravity.NO_GRAVITY,
                            loc[0] + anchorViews[i].getWidth() * 3 / 5,
                            loc[1] - anchorViews[i].getHeight() / 2);
                    break;
            }
            windows.add(window);
        }
    }
}
