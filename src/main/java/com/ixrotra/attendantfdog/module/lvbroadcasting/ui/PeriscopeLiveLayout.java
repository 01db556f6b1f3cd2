/*
 * Animates one heart per addFavor call: the heart is added at the bottom centre, then over two
 * seconds it rises, drifts sideways by a random amount and fades out, and the end listener removes
 * it so finished hearts do not pile up as children.
 */
package com.ixrotra.attendantfdog.module.lvbroadcasting.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ixrotra.attendantfdog.R;

import java.util.Random;

/**
 * Overlay for live praises: each addFavor call sends one heart up from the bottom, drifting
 * sideways and fading out, and removes it at the end.
 */
public class PeriscopeLiveLayout extends RelativeLayout {
    private static final long FAVOR_DURATION = 2000;
    private final Random random = new Random();

    public PeriscopeLiveLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addFavor() {
        final ImageView heart = new ImageView(getContext());
        heart.setImageResource(R.drawable.icon_praised_voide);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(ALIGN_PARENT_BOTTOM);
        params.addRule(CENTER_HORIZONTAL);
        addView(heart, params);
        // Offsets come from the layout's current size: at 500 px tall and 400 px wide the heart
        // rises 400 px and drifts between -200 and +200 px, while before layout both sizes are 0
        // and it only fades in place.
        heart.animate()
                .translationY(-getHeight() * 0.8f)
                .translationX((random.nextFloat() - 0.5f) * getWidth())
                .alpha(0f)
                .setDuration(FAVOR_DURATION)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        removeView(heart);
                    }
                });
    }
}
