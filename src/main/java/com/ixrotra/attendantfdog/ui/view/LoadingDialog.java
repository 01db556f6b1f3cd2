/*
 * A full-screen translucent dialog that steps through guide images. setGuides supplies parallel
 * arrays, show resets to the first entry, and each tap on the dimmed container moves one step
 * forward; after the last image it dismisses. Each image is placed by offsetting the target view's
 * window position by minus one, zero or one times the target's width and height.
 */
package com.ixrotra.attendantfdog.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * 引导浮层: 半透明背景上依次显示提示图片, 每张贴在它指向的View旁边, 点一下看下一张, 看完关闭
 */
public class LoadingDialog extends Dialog implements View.OnClickListener {

    /**提示图片相对于目标View的位置, 按九宫格1~9: 1左上, 5正中, 9右下*/
    private Integer[] positions;
    private Integer[] drawableIds;
    private View[] targets;
    private int index;

    /**
     * A single ImageView is reused for every step; only its drawable and its X/Y change.
     */
    private ImageView guideImage;

    public LoadingDialog(Context context) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        FrameLayout container = new FrameLayout(context);
        container.setBackgroundColor(0x99000000);
        guideImage = new ImageView(context);
        container.addView(guideImage, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        container.setOnClickListener(this);
        setContentView(container);
    }

    /**
     * 三个数组按下标一一对应
     */
    public void setGuides(Integer[] positions, Integer[] drawableIds, View[] targets) {
        this.positions = positions;
        this.drawableIds = drawableIds;
        this.targets = targets;
    }

    @Override
    public void show() {
        // Resetting here makes a dialog shown again start from the first guide. setGuides must
        // already have supplied non-empty arrays, or showGuide fails on index 0.
        index = 0;
        super.show();
        showGuide();
    }

    private void showGuide() {
        guideImage.setImageResource(drawableIds[index]);
        View target = targets[index];
        // A null target leaves the image at whatever position it already had.
        if (target != null) {
            int[] location = new int[2];
            target.getLocationInWindow(location);
            // Position 1..9 becomes cell 0..8. Then cell%3-1 picks the column and cell/3-1 picks
            // the row, each -1, 0 or 1. For example, position 9 gives cell 8, which shifts the
            // image one target width right and one height down from the target's top-left.
            int cell = positions[index] - 1;
            guideImage.setX(location[0] + (cell % 3 - 1) * target.getWidth());
            guideImage.setY(location[1] + (cell / 3 - 1) * target.getHeight());
        }
    }

    @Override
    public void onClick(View v) {
        index++;
        // The step count comes from drawableIds, so positions and targets must be at least that
        // long.
        if (index < drawableIds.length) {
            showGuide();
        } else {
            dismiss();
        }
    }
}
