/*
 * Runs a three-stage frame-animation tutorial whose artwork depends on a mode code from the
 * launching intent. The user drags an icon from a start point onto an end point, and a drop there
 * plays the second and third stages. initSystemServices reads the intent and sets mode. initViews
 * loads stage one, lays out the icon and background, and loops a hand hint between the same two
 * points. Touch handling shares the positions array, touchSize and the touching flag, and
 * handleTouchUp chains the later stages with postDelayed using summed frame durations. A push
 * launch opens the detail screen after stage three and finishes.
 */
package com.ixrotra.attendantfdog.module.homepage.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.dortaza.wick.tools.ScreenUtils;
import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.ui.BaseFragmentActivity;
import com.ixrotra.attendantfdog.ui.view.MoveImageView;

@TargetApi(15)
public class AnimationActivity extends BaseFragmentActivity implements View.OnClickListener {
    /**
     * Intent key for a mode code string; parseMode maps "MR", "XZ", "TJ", "TNQC", "TWQC" and "MY"
     * to modes 1 to 6.
     */
    public static final String EXTRA_MODE = "mode";
    /**
     * 是否由推送启动
     */
    public static final String EXTRA_IS_PUSH = "isPush";
    /**
     * 推送的数据
     */
    public static final String EXTRA_DATA = "data";

    /**
     * Icon width, and iconHeight below, are in pixels, set by calculatePositions and used to
     * centre moveImageView on a target point by subtracting half of each.
     */
    private int iconWidth;

    private int iconHeight;

    /**
     * Side length in pixels of the square hit zones around the start and end points, scaled from
     * 163 on an 1136-pixel-high design: a 1280-pixel screen gives 1280 * 163 / 1136 = 183, so each
     * zone reaches 91 pixels either side of its centre.
     */
    private int touchSize;

    /**
     * Mode 1 to 6; it stays 3 when the intent carries no mode or an unrecognised one, so every
     * mode branch below finds a match.
     */
    private int mode = 3;

    /**
     * Start point at index 0 and end point at index 1, both centre coordinates in pixels;
     * calculatePositions fills this same array, and the hit tests and the hand animation read it.
     */
    private Point[] positions = new Point[2];

    private MoveImageView moveImageView;

    private ImageView animImageView;

    private ImageView closeButton;

    private ImageView backgroundImageView;

    private AnimationDrawable firstAnimation;

    private AnimationDrawable secondAnimation;

    private AnimationDrawable thirdAnimation;

    /**
     * Frame animation shown on the draggable icon; it is loaded and started only in mode 3, while
     * the other modes give the icon a static image.
     */
    private AnimationDrawable moveAnimation;

    private ImageView handImageView;

    private TranslateAnimation handAnimation;


    /**
     * Set once the post-drop sequence has begun; a later drop onto the end zone then does nothing.
     */
    private boolean animationStarted = false;

    /**
     * True only while the current gesture began inside the start zone; it gates move forwarding
     * and the drop check.
     */
    private boolean touching = false;

    /**
     * Milliseconds to wait before the next step, summed from frame durations in
     * loadSecondAnimation and loadThirdAnimation and used as postDelayed delays.
     */
    private long secondDuration;

    private long thirdDuration;

    /**
     * 是否由推送启动
     */
    private boolean isPush;

    /**
     * Push payload, read only when isPush is true and forwarded unchanged to the detail screen.
     */
    private String pushData;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_animation;
    }

    @Override
    protected void initSystemServices() {
        super.initSystemServices();

        ScreenUtils.getScreenW();
        int screenH = ScreenUtils.getScreenH();
        touchSize = screenH * 163 / 1136;

        // pushData stays null unless the intent marks the launch as a push.
        isPush = getIntent().getBooleanExtra(EXTRA_IS_PUSH,false);
        if (isPush){
            pushData = getIntent().getStringExtra(EXTRA_DATA);
        }

        parseMode();
    }

    /**
     * 解析得到模式
     */
    private void parseMode() {
        // A missing extra is null and matches none of the equals calls, because each literal is
        // the receiver, so mode keeps its default.
        String modeString = getIntent().getStringExtra(EXTRA_MODE);
        if ("MR".equals(modeString)) {
            mode = 1;
        } else if ("XZ".equals(modeString)) {
            mode = 2;
        } else if ("TJ".equals(modeString)) {
            mode = 3;
        } else if ("TNQC".equals(modeString)) {
            mode = 4;
        } else if ("TWQC".equals(modeString)) {
            mode = 5;
        } else if ("MY".equals(modeString)) {
            mode = 6;
        }
    }

    @TargetApi(15)
    private void loadFirstAnimation() {
        // Stages one and two are loaded with getDrawableForDensity at the density from
        // ScreenUtils; stage three uses plain getDrawable.
        if (mode == 1) {
            firstAnimation = (AnimationDrawable) getResources().getDrawableForDensity(R.drawable.anim_meirong_1, ScreenUtils.getDensityDpi());
        } else if (mode == 2) {
            firstAnimation = (AnimationDrawable) getResources().getDrawableForDensity(R.drawable.anim_qingjie_1, ScreenUtils.getDensityDpi());
        } else if (mode == 3) {
            firstAnimation = (AnimationDrawable) getResources().getDrawableForDensity(R.drawable.anim_tijian_1, ScreenUtils.getDensityDpi());
            // Mode 3 also loads the icon animation here, so this method must run before
            // setupLayout, which attaches and starts it.
            moveAnimation = (AnimationDrawable) getResources().getDrawable(R.drawable.tijian_move);
        } else if (mode == 4) {
            firstAnimation = (AnimationDrawable) getResources().getDrawableForDensity(R.drawable.anim_tineiquchong_1, ScreenUtils.getDensityDpi());
        } else if (mode == 5) {
            firstAnimation = (AnimationDrawable) getResources().getDrawableForDensity(R.drawable.anim_tiwaiquchong_1, ScreenUtils.getDensityDpi());
        } else if (mode == 6) {
            firstAnimation = (AnimationDrawable) getResources().getDrawableForDensity(R.drawable.anim_yimiao_1, ScreenUtils.getDensityDpi());
        }
    }

    private void loadSecondAnimation() {
        // The total is reset because the loop below adds to it; firstAnimation is cleared so this
        // activity no longer holds stage one after recycleFrames has run.
        secondDuration = 0;
        firstAnimation = null;

        if (mode == 1) {
            secondAnimation = (AnimationDrawable) getResources().getDrawableForDensity(R.drawable.anim_meirong_2, ScreenUtils.getDensityDpi());
        } else if (mode == 2) {
            secondAnimation = (AnimationDrawable) getResources().getDrawableForDensity(R.drawable.anim_qingjie_2, ScreenUtils.getDensityDpi());
        } else if (mode == 3) {
            secondAnimation = (AnimationDrawable) getResources().getDrawableForDensity(R.drawable.anim_tijian_2, ScreenUtils.getDensityDpi());
        } else if (mode == 4) {
            secondAnimation = (AnimationDrawable) getResources().getDrawableForDensity(R.drawable.anim_tineiquchong_2, ScreenUtils.getDensityDpi());
        } else if (mode == 5) {
            secondAnimation = (AnimationDrawable) getResources().getDrawableForDensity(R.drawable.anim_tiwaiquchong_2, ScreenUtils.getDensityDpi());
        } else if (mode == 6) {
            secondAnimation = (AnimationDrawable) getResources().getDrawableForDensity(R.drawable.anim_yimiao_2, ScreenUtils.getDensityDpi());
        }

        // The sum starts at frame 1 and skips frame 0, so the delay is the stage length minus its
        // first frame: four frames of 100 ms give 300 ms.
        for (int i = 1; i < secondAnimation.getNumberOfFrames(); i++) {
            secondDuration += secondAnimation.getDuration(i);
        }
    }

    private void loadThirdAnimation() {
        thirdDuration = 0;
        // Same pattern as stage two: secondAnimation is released here and thirdDuration again
        // leaves out frame 0.
        secondAnimation = null;

        if (mode == 1) {
            thirdAnimation = (AnimationDrawable) getResources().getDrawable(R.drawable.anim_meirong_3);
        } else if (mode == 2) {
            thirdAnimation = (AnimationDrawable) getResources().getDrawable( R.drawable.anim_qingjie_3);
        } else if (mode == 3) {
            thirdAnimation = (AnimationDrawable) getResources().getDrawable(R.drawable.anim_tijian_3);
        } else if (mode == 4) {
            thirdAnimation = (AnimationDrawable) getResources().getDrawable(R.drawable.anim_tineiquchong_3);
        } else if (mode == 5) {
            thirdAnimation = (AnimationDrawable) getResources().getDrawable(R.drawable.anim_tiwaiquchong_3);
        } else if (mode == 6) {
            thirdAnimation = (AnimationDrawable) getResources().getDrawable(R.drawable.anim_yimiao_3);
        }

        for (int i = 1; i < thirdAnimation.getNumberOfFrames(); i++) {
            thirdDuration += thirdAnimation.getDuration(i);
        }
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    @Override
    protected void initViews() {
        super.initViews();

        closeButton = (ImageView) findViewById(R.id.closeBtn);
        closeButton.setOnClickListener(this);
        backgroundImageView = (ImageView) findViewById(R.id.backgroud);
        moveImageView = (MoveImageView) findViewById(R.id.moveImageView);
        animImageView = (ImageView) findViewById(R.id.animIv);

        // loadFirstAnimation runs before setupLayout so mode 3 has moveAnimation ready, and
        // setupLayout fills positions before the hand animation below reads them.
        loadFirstAnimation();
        setupLayout();
        animImageView.setImageDrawable(firstAnimation);
        firstAnimation.start();

        handImageView = (ImageView) findViewById(R.id.handMoveIv);
        // TranslateAnimation takes offsets from the hand view's own layout position, here the
        // absolute start and end points, so the hand glides from start to end relative to where it
        // is laid out.
        handAnimation = new TranslateAnimation(positions[0].x, positions[1].x, positions[0].y, positions[1].y);
        handAnimation.setDuration(2000);
        // 2000 ms per pass with 100 repeats gives 101 passes, about 202 seconds; RESTART jumps
        // back to the start point at each pass.
        handAnimation.setRepeatCount(100);
        handAnimation.setRepeatMode(Animation.RESTART);
        handImageView.setAnimation(handAnimation);
        handAnimation.start();
    }

    private void setupLayout() {
        // This local is the same array as the positions field, since calculatePositions writes
        // into the field and returns it.
        Point[] positions = calculatePositions(mode);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) moveImageView.getLayoutParams();
        if (mode == 1) {
            backgroundImageView.setBackgroundResource(R.drawable.meirong_bg);
            moveImageView.setImageResource(R.drawable.meirong_move);
        } else if (mode == 2) {
            backgroundImageView.setBackgroundResource(R.drawable.qingjie_bg);
            moveImageView.setImageResource(R.drawable.qingjie_move);
        } else if (mode == 3) {
            backgroundImageView.setBackgroundResource(R.drawable.tijian_bg);
            moveImageView.setImageDrawable(moveAnimation);
        } else if (mode == 4) {
            backgroundImageView.setBackgroundResource(R.drawable.tineiquchong_bg);
            moveImageView.setImageResource(R.drawable.tineiquchong_move);
        } else if (mode == 5) {
            backgroundImageView.setBackgroundResource(R.drawable.tiwaiquchong_bg);
            moveImageView.setImageResource(R.drawable.tiwaiquchong_move);
        } else if (mode == 6) {
            backgroundImageView.setBackgroundResource(R.drawable.yimiao_bg);
            moveImageView.setImageResource(R.drawable.yimiao_move);
        }

        // Margins of centre minus half the icon size put the icon's centre exactly on the start
        // point.
        params.setMargins(positions[0].x - iconWidth / 2, positions[0].y - iconHeight / 2, 0, 0);
        params.width = iconWidth;
        params.height = iconHeight;
        moveImageView.setLayoutParams(params);

        if (mode == 3) {
            moveAnimation.start();
        }
    }

    private Point[] calculatePositions(int mode) {
        int screenWidth = ScreenUtils.getScreenW();
        int screenHeight = ScreenUtils.getScreenH();
        // width is the width of a 640 by 1136 design scaled to the screen height, and adding
        // (screenWidth - width) / 2 centres that design horizontally. On 720 by 1280: width = 1280
        // * 640 / 1136 = 721, offset (720 - 721) / 2 = 0, and mode 1 start.x = (int) (721 *
        // 0.74195) = 534.
        int width = screenHeight * 640 / 1136;
        int height = screenWidth * 1136 / 640;

        Point start = new Point();
        Point end = new Point();

        switch (mode) {
            case 1:
                // Mode 1 scales the icon by screen width and the other modes by screen height: a
                // 720-pixel-wide screen gives iconWidth 124 * 720 / 640 = 139.
                iconWidth = 124 * screenWidth / 640;
                iconHeight = 110 * screenWidth / 640;

                start.x = (int) (width * 0.74195f) + (screenWidth - width) / 2;
                // Y fractions apply to the full screen height, with no centring offset.
                start.y = (int) (screenHeight * 0.21329f);

                end.x = (int) (width * 0.43242f) + (screenWidth - width) / 2;
                end.y = (int) (screenHeight * 0.39459f);
                break;
            case 2:
                iconWidth = 47 * screenHeight / 1136;
                iconHeight = 100 * screenHeight / 1136;
                start.x = (int) (width * 0.18633f) + (screenWidth - width) / 2;
                start.y = (int) (screenHeight * 0.42535f);
                end.x = (int) (width * 0.5332f) + (screenWidth - width) / 2;
                end.y = (int) (screenHeight * 0.32764f);
                break;
            case 3:
                iconWidth = 150 * screenHeight / 1136;
                iconHeight = 210 * screenHeight / 1136;
                start.x = (int) (width * 0.18883f) + (screenWidth - width) / 2;
                start.y = (int) (screenHeight * 0.52857f);
                end.x = (int) (width * 0.62617f) + (screenWidth - width) / 2;
                end.y = (int) (screenHeight * 0.34133f);
                break;
            case 4:
                iconWidth = 101 * screenHeight / 1136;
                iconHeight = 100 * screenHeight / 1136;

                start.x = (int) (width * 0.7407f) + (screenWidth - width) / 2;
                start.y = (int) (screenHeight * 0.17271f);

                end.x = (int) (width * 0.34007f) + (screenWidth - width) / 2;
                end.y = (int) (screenHeight * 0.35709f);
                break;
            case 5:
                iconWidth = 42 * screenHeight/1136;
                iconHeight = 102 * screenHeight/1136;

                start.x = (int) (width * 0.71476) + (screenWidth - width) / 2;
                start.y = (int) (screenHeight * 0.16012f);

                end.x = (int) (width * 0.56f) + (screenWidth - width) / 2;
                end.y = (int) (screenHeight * 0.39f);
                break;
            case 6:
                iconWidth = 70 * screenHeight/1136;
                iconHeight = 94 * screenHeight/1136;

                start.x = (int) (width * 0.67945f) + (screenWidth - width) / 2;
                start.y = (int) (screenHeight * 0.19569f);

                end.x = (int) (width * 0.56242f) + (screenWidth - width) / 2;
                end.y = (int) (screenHeight * 0.4474f);
                break;
        }

        positions[0] = start;
        positions[1] = end;

        return positions;
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every event is consumed by returning true. Only a gesture that starts inside the start
        // zone can move the icon or reach the drop check, and touching is cleared on every up.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (touching) {
                handleTouchUp(event);
            }
            touching = false;
        } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
            int x = (int) event.getX();
            int y = (int) event.getY();

            // Strict bounds make the zone an open square of side touchSize centred on the start
            // point.
            if (positions[0].x - touchSize / 2 < x && x < positions[0].x + touchSize / 2
                    && positions[0].y - touchSize / 2 < y && y < positions[0].y + touchSize / 2) {
                touching = true;
            }
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            if (touching) {
                // Move events are handed to MoveImageView, which does the dragging itself.
                moveImageView.handleMoveEvent(event);
            }
        }

        return true;
    }

    private void handleTouchUp(MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        // Success depends only on the up position lying inside the end-point square; anywhere else
        // the icon snaps back to the start.
        if (positions[1].x - touchSize / 2 < x && x < positions[1].x + touchSize / 2
                && positions[1].y - touchSize / 2 < y && y < positions[1].y + touchSize / 2) {
            //成功
            if (!animationStarted) {
                // Stops the first stage and detaches its frames before the next stage is loaded.
                recycleFrames();

                // Centres the icon on the end point, mirroring the start placement in setupLayout.
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) moveImageView.getLayoutParams();
                params.setMargins(positions[1].x - iconWidth / 2, positions[1].y - iconHeight / 2, 0, 0);
                moveImageView.setLayoutParams(params);

                // The stage chain starts on a 1 ms post after the layout change above. Each nested
                // post waits for the previous stage's summed duration: the third stage after
                // secondDuration, the push handling after thirdDuration.
                moveImageView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadSecondAnimation();
                        animImageView.setImageDrawable(secondAnimation);
                        secondAnimation.start();

                        animImageView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                loadThirdAnimation();
                                animImageView.setImageDrawable(thirdAnimation);
                                thirdAnimation.start();

                                // After stage three, only a push launch that is still open moves on
                                // to the detail screen. Otherwise the activity stays open until closed.
                                animImageView.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (isPush && !isFinishing()){
                                            Intent intent = new Intent();
                                            intent.putExtra(EXTRA_DATA,pushData);
                                            intent.setClass(AnimationActivity.this, AdoptForAlertDetail.class);
                                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            AnimationActivity.this.startActivity(intent);
                                            AnimationActivity.this.overridePendingTransition(R.anim.in_from_right,R.anim.out_to_left);
                                            AnimationActivity.this.finish();
                                        }
                                    }
                                },thirdDuration);
                            }
                        }, secondDuration);

                        // Once stage two starts, the icon and the hand hint are hidden and the
                        // hand animation is cancelled and dropped.
                        moveImageView.setVisibility(View.GONE);
                        handImageView.setVisibility(View.GONE);
                        handAnimation.cancel();
                        handImageView.clearAnimation();
                        handAnimation = null;

                        // The flag is set only when this runnable runs, after the 1 ms post, not
                        // at the moment of the drop.
                        animationStarted = true;
                    }
                }, 1);
            }
        } else {
            // Failed drop: restoring the start-point margins returns the icon to where it began.
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) moveImageView.getLayoutParams();
            lp.setMargins(positions[0].x - iconWidth / 2, positions[0].y - iconHeight / 2, 0, 0);
            moveImageView.setLayoutParams(lp);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // The close button finishes with a left-to-right transition, the reverse of the one used
        // when moving on to the detail screen.
        if (v.getId() == R.id.closeBtn) {
            finish();
            overridePendingTransition(R.anim.in_from_left,R.anim.out_to_right);
        }
    }

    /**
     * 释放第一副动画的所有帧
     */
    private void recycleFrames() {
        // Must run while firstAnimation is still set, before loadSecondAnimation nulls it. After
        // the callbacks are cleared, neither the frames nor the drawable hold the view as their
        // callback; System.gc only requests a collection.
        firstAnimation.stop();
        for (int i = 0; i < firstAnimation.getNumberOfFrames(); i++) {
            Drawable frame = firstAnimation.getFrame(i);
            frame.setCallback(null);
        }
        firstAnimation.setCallback(null);
        System.gc();
    }
}
