/*
 * Starts property animations that slide, shrink or grow a view, and plays frame-by-frame drawables
 * on an ImageView. Each animator method builds an AnimatorSet, starts it at once and returns it,
 * so the caller can still cancel it or add listeners. Offsets come from the view's LayoutParams,
 * not from its measured size. The frame helper can also post a Runnable once the sum of all frame
 * durations has passed.
 */
package com.ixrotra.attendantfdog.utils;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

public class MyAnimationUtils {
    /**
     * Moves the view left by its LayoutParams width, so a width of 300 slides translationX from 0
     * to -300. At the end the view is set GONE and no longer takes layout space. It is made
     * visible first, so a hidden view can still be seen leaving.
     */
    public static AnimatorSet slideOutAndHide(final View view, final int duration, final int delay, final int width)
    {
        view.setVisibility(View.VISIBLE);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(
                ObjectAnimator.ofFloat(view, "translationX", 0, -view.getLayoutParams().width)
        );
        set.setDuration(duration).setStartDelay(delay);
        set.start();
        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                view.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        return set;
    }

    /**
     * Grows the view from scale 0 to 1 while shifting it down by half its LayoutParams height and
     * left by half its width. With 200x100 params it ends at translationX -100 and translationY
     * 50, and the halving is integer division, so odd sizes drop the remainder.
     */
    public static AnimatorSet zoomIn(View view, int duration, int delay, int viewHeight)
    {
        view.setVisibility(View.VISIBLE);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(ObjectAnimator.ofFloat(view, "scaleX", 0f, 1f),
                ObjectAnimator.ofFloat(view, "scaleY", 0f, 1f),
                ObjectAnimator.ofFloat(view, "translationY", 0f, view.getLayoutParams().height / 2),
                ObjectAnimator.ofFloat(view, "translationX", 0f, -view.getLayoutParams().width / 2));
        set.setDuration(duration).setStartDelay(delay);
        set.start();
        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        return set;
    }

    /**
     * Plays zoomIn in reverse: the scale goes from 1 to 0 while the translation returns from
     * zoomIn's end point to 0. The view ends INVISIBLE rather than GONE, so its layout space stays
     * reserved.
     */
    public static AnimatorSet zoomOut(final View view, int duration, int delay, int viewHeight)
    {
        AnimatorSet set = new AnimatorSet();
        set.playTogether(ObjectAnimator.ofFloat(view, "scaleX", 1f, 0f),
                ObjectAnimator.ofFloat(view, "scaleY", 1f, 0f),
                ObjectAnimator.ofFloat(view, "translationY", view.getLayoutParams().height / 2, 0f),
                ObjectAnimator.ofFloat(view, "translationX", -view.getLayoutParams().width / 2, 0f));
        set.setDuration(duration).setStartDelay(delay);
        set.start();
        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                view.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        return set;
    }

    public static AnimationDrawable playFrameAnimation(ImageView imegeView, int animationResources, boolean oneShot){
        return playFrameAnimationWithCallback(imegeView, animationResources, oneShot, null);
    }



    /**
     * The resource must be an animation-list, or the cast of the background throws
     * ClassCastException. The Runnable is posted after one pass of all frames, so frames of 100,
     * 100 and 200 ms give 400 ms, even when oneShot is false and the animation keeps looping. new
     * Handler() binds to the calling thread's Looper, so call this on a thread that has one.
     */
    public static AnimationDrawable playFrameAnimationWithCallback(ImageView imegeView, int animationResources, boolean oneShot, Runnable runnable){
        imegeView.setBackgroundResource(animationResources);
        AnimationDrawable animationDrawable = (AnimationDrawable) imegeView.getBackground();
        animationDrawable.setOneShot(oneShot);
        animationDrawable.start();
        if(runnable != null){
            int frame = 0;
            for(int  i = 0; i < animationDrawable.getNumberOfFrames(); i ++) {
                frame += animationDrawable.getDuration(i);
            }
            Handler handler = new Handler();
            handler.postDelayed(runnable, frame);
        }
        return animationDrawable;
    }
}
