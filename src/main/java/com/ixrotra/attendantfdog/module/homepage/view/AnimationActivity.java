/*
 * Plays a three-stage frame animation for one of six care modes and asks the user to drag an image
 * from a start point to a target point. initData turns the mode extra into animMode and sizes the
 * touch box. initView then loads the first animation, places the draggable image through
 * setupMoveImage and starts a looping hint animation between the two points. A touch that begins
 * near points[0] drags the image; releasing it near points[1] frees the first animation's frames,
 * snaps the image onto the target and posts DelayedRunnable. loadSecondAnim and loadThirdAnim each
 * drop the previous stage's drawable and total the new stage's frame time.
 */
package com.ixrotra.attendantfdog.module.homepage.view;

import android.annotation.TargetApi;
import android.graphics.Point;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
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

    public static final String MODE_KEY = "mode";
    public static final String IS_PUSH_KEY = "isPush";
    public static final String DATA_KEY = "data";

    private ImageView backgroundImage;
    MoveImageView moveImage;
    private ImageView closeBtn;
    ImageView animImage;

    private AnimationDrawable firstAnim;
    AnimationDrawable secondAnim;
    AnimationDrawable thirdAnim;

    private AnimationDrawable moveAnim;
    ImageView handImage;
    TranslateAnimation handAnimation;

    /**
     * Total time of the second and third stages in milliseconds, summed by the two load methods.
     */
    long secondDuration;
    long thirdDuration;

    /**
     * Pixel size of the draggable image, set by calculatePoints for the current mode.
     */
    private int frameWidth;
    private int frameHeight;
    /**
     * Side of the square touch box centred on each point; the box edges themselves do not count as
     * inside.
     */
    private int hitSize;

    /**
     * Defaults to 3, so a missing or unrecognised mode extra plays the third set.
     */
    private int animMode = 3;
    /**
     * Index 0 is where a drag must start and where the image rests; index 1 is the drop target.
     * calculatePoints fills both.
     */
    private Point[] points = new Point[2];

    boolean isDone = false;


    /**
     * Push flag from the intent; pushData is read only when this is true.
     */
    boolean isPush;
    String pushData;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_animation;
    }

    @Override
    protected void initData() {
        super.initData();
        ScreenUtils.getScreenW();
        int sh = ScreenUtils.getScreenH();
        // Worked: a screen 1920 pixels high gives 1920 * 163 / 1136 = 275, so the box reaches 137
        // pixels to either side of a point.
        hitSize = sh * 163 / 1136;
        isPush = getIntent().getBooleanExtra(IS_PUSH_KEY, false);
        if (isPush) {
            pushData = getIntent().getStringExtra(DATA_KEY);
        }
        parseMode();
    }

    private void parseMode() {
        // Each known code maps to a value from 1 to 6; any other value, null included, leaves
        // animMode unchanged.
        String mode = getIntent().getStringExtra(MODE_KEY);
        if ("MR".equals(mode)) {
            animMode = 1;
        } else if ("XZ".equals(mode)) {
            animMode = 2;
        } else if ("TJ".equals(mode)) {
            animMode = 3;
        } else if ("TNQC".equals(mode)) {
            animMode = 4;
        } else if ("TWQC".equals(mode)) {
            animMode = 5;
        } else if ("MY".equals(mode)) {
            animMode = 6;
        }
    }

    /**
     * Mode 3 also loads moveAnim, the animated drawable it uses as its draggable image;
     * setupMoveImage relies on it being loaded first.
     */
    private void loadFirstAnim() {
        if (animMode == 1) {    //美容
            firstAnim = (AnimationDrawable) getResources().getDrawableForDensity(R.drawable.anim_meirong_1, ScreenUtils.getDensityDpi());
        } else if (animMode == 2) {  //清洁
            firstAnim = (AnimationDrawable) getResources().getDrawableForDensity(R.drawable.anim_qingjie_1, ScreenUtils.getDensityDpi());
        } else if (animMode == 3) {    //体检
            firstAnim = (AnimationDrawable) getResources().getDrawableForDensity(R.drawable.anim_tijian_1, ScreenUtils.getDensityDpi());

            moveAnim = (AnimationDrawable) getResources().getDrawable(R.drawable.tijian_move);
        } else if (animMode == 4) { //体内驱虫
            firstAnim = (AnimationDrawable) getResources().getDrawableForDensity(R.drawable.anim_tineiquchong_1, ScreenUtils.getDensityDpi());
        } else if (animMode == 5) {   //体外驱虫
            firstAnim = (AnimationDrawable) getResources().getDrawableForDensity(R.drawable.anim_tiwaiquchong_1, ScreenUtils.getDensityDpi());
        } else if (animMode == 6) {    //疫苗
            firstAnim = (AnimationDrawable) getResources().getDrawableForDensity(R.drawable.anim_yimiao_1, ScreenUtils.getDensityDpi());
        }

    }

    final void loadSecondAnim() {
        secondDuration = 0;
        // Drops the first stage's reference so it can be reclaimed; recycleFrames reads firstAnim,
        // so it has to run before this.
        firstAnim = null;
        if (animMode == 1) {    //美容
            secondAnim = (AnimationDrawable) getResources().getDrawableForDensity(R.drawable.anim_meirong_2, ScreenUtils.getDensityDpi());
        } else if (animMode == 2) {  //清洁
            secondAnim = (AnimationDrawable) getResources().getDrawableForDensity(R.drawable.anim_qingjie_2, ScreenUtils.getDensityDpi());
        } else if (animMode == 3) {    //体检
            secondAnim = (AnimationDrawable) getResources().getDrawableForDensity(R.drawable.anim_tijian_2, ScreenUtils.getDensityDpi());
        } else if (animMode == 4) { //体内驱虫
            secondAnim = (AnimationDrawable) getResources().getDrawableForDensity(R.drawable.anim_tineiquchong_2, ScreenUtils.getDensityDpi());
        } else if (animMode == 5) {   //体外驱虫
            secondAnim = (AnimationDrawable) getResources().getDrawableForDensity(R.drawable.anim_tiwaiquchong_2, ScreenUtils.getDensityDpi());
        } else if (animMode == 6) {    //疫苗
            secondAnim = (AnimationDrawable) getResources().getDrawableForDensity(R.drawable.anim_yimiao_2, ScreenUtils.getDensityDpi());
        }
        // Sums frames from index 1 and leaves out frame 0: three frames of 100 ms each give 200.
        for (int i = 1; i < secondAnim.getNumberOfFrames(); ++i) {
            secondDuration += secondAnim.getDuration(i);
        }

    }

    final void loadThirdAnim() {
        thirdDuration = 0;
        // Same pattern as the second stage, but the drawables are loaded without a density
        // override.
        secondAnim = null;
        if (animMode == 1) {    //美容
            thirdAnim = (AnimationDrawable) getResources().getDrawable(R.drawable.anim_meirong_3);
        } else if (animMode == 2) {  //清洁
            thirdAnim = (AnimationDrawable) getResources().getDrawable(R.drawable.anim_qingjie_3);
        } else if (animMode == 3) {    //体检
            thirdAnim = (AnimationDrawable) getResources().getDrawable(R.drawable.anim_tijian_3);
        } else if (animMode == 4) { //体内驱虫
            thirdAnim = (AnimationDrawable) getResources().getDrawable(R.drawable.anim_tineiquchong_3);
        } else if (animMode == 5) {   //体外驱虫
            thirdAnim = (AnimationDrawable) getResources().getDrawable(R.drawable.anim_tiwaiquchong_3);
        } else if (animMode == 6) {    //疫苗
            thirdAnim = (AnimationDrawable) getResources().getDrawable(R.drawable.anim_yimiao_3);
        }
        for (int i = 1; i < thirdAnim.getNumberOfFrames(); ++i) {
            thirdDuration += thirdAnim.getDuration(i);
        }

    }

    @Override
    @TargetApi(14)
    protected void initView() {
        super.initView();

        closeBtn = (ImageView) findViewById(R.id.closeBtn);
        closeBtn.setOnClickListener(this);
        backgroundImage = (ImageView) findViewById(R.id.backgroud);
        moveImage = (MoveImageView) findViewById(R.id.moveImageView);
        animImage = (ImageView) findViewById(R.id.animIv);

        // Order matters: the first animation (and moveAnim in mode 3) must exist before
        // setupMoveImage, and setupMoveImage fills points before the hint animation reads them.
        loadFirstAnim();
        setupMoveImage();

        animImage.setImageDrawable(firstAnim);
        firstAnim.start();

        handImage = (ImageView) findViewById(R.id.handMoveIv);
        // Shifts the hint image by the two points' coordinates, used as start and end offsets,
        // over 2 seconds, restarting up to 100 more times.
        handAnimation = new TranslateAnimation(
                points[0].x, points[1].x, points[0].y, points[1].y);
        handAnimation.setDuration(2000);
        handAnimation.setRepeatCount(100);
        handAnimation.setRepeatMode(Animation.RESTART);
        handImage.setAnimation(handAnimation);
        handAnimation.start();


    }

    private void setupMoveImage() {
        // Also sets frameWidth and frameHeight, which the margins below depend on.
        calculatePoints(animMode);
        FrameLayout.LayoutParams flp =
                (FrameLayout.LayoutParams) moveImage.getLayoutParams();
        if (animMode == 1) {    //美容
            backgroundImage.setBackgroundResource(R.drawable.meirong_bg);
            moveImage.setImageResource(R.drawable.meirong_move);
        } else if (animMode == 2) {  //清洁
            backgroundImage.setBackgroundResource(R.drawable.qingjie_bg);
            moveImage.setImageResource(R.drawable.qingjie_move);
        } else if (animMode == 3) {    //体检
            backgroundImage.setBackgroundResource(R.drawable.tijian_bg);
            moveImage.setImageDrawable(moveAnim);
        } else if (animMode == 4) { //体内驱虫
            backgroundImage.setBackgroundResource(R.drawable.tineiquchong_bg);
            moveImage.setImageResource(R.drawable.tineiquchong_move);
        } else if (animMode == 5) {   //体外驱虫
            backgroundImage.setBackgroundResource(R.drawable.tiwaiquchong_bg);
            moveImage.setImageResource(R.drawable.tiwaiquchong_move);
        } else if (animMode == 6) {    //疫苗
            backgroundImage.setBackgroundResource(R.drawable.yimiao_bg);
            moveImage.setImageResource(R.drawable.yimiao_move);
        }

        // Left and top margins centre the image on points[0]; with the mode 1 numbers traced in
        // calculatePoints, left = 802 - 104 = 698 and top = 409 - 92 = 317.
        flp.setMargins(points[0].x - (frameWidth / 2), points[0].y - (frameHeight / 2), 0, 0);
        flp.width = frameWidth;
        flp.height = frameHeight;
        moveImage.setLayoutParams(flp);
        // Only mode 3 has an animated moving image, so only it is started.
        if (animMode == 3) {
            moveAnim.start();
        }
    }

    private Point[] calculatePoints(int animMode) {

        int SW = ScreenUtils.getScreenW();
        int SH = ScreenUtils.getScreenH();
        // bgW and bgH rescale the screen height and width by the 640:1136 ratio; every x position
        // is a fraction of bgW plus half the gap between the screen width and bgW.
        int bgW = SH * 640 / 1136;
        int bgH = SW * 1136 / 640;

        Point point0 = new Point();
        Point point1 = new Point();



        // Worked, mode 1 on a 1080x1920 screen: bgW = 1081, the offset (1080 - 1081) / 2 truncates
        // to 0, frameWidth = 209 and frameHeight = 185, so point0 = (802, 409) and point1 = (467,
        // 757).
        switch (animMode) {
            case 1:
                // Mode 1 sizes its image by screen width; the other modes size theirs by screen
                // height.
                frameWidth = SW * 124 / 640;
                frameHeight = SW * 110 / 640;
                point0.x = (int) (0.74195F * bgW) + (SW - bgW) / 2;
                point0.y = (int) (0.21329F * SH);
                point1.x = (int) (0.43242F * bgW) + (SW - bgW) / 2;
                point1.y = (int) (0.39459F * SH);
                break;
            case 2:
                frameWidth = SH * 47 / 1136;
                frameHeight = SH * 100 / 1136;
                point0.x = (int) (0.18633F * bgW) + (SW - bgW) / 2;
                point0.y = (int) (0.42535F * SH);
                point1.x = (int) (0.5332F * bgW) + (SW - bgW) / 2;
                point1.y = (int) (0.32764F * SH);
                break;
            case 3:
                frameWidth = SH * 150 / 1136;
                frameHeight = SH * 210 / 1136;
                point0.x = ((int) (0.18883F * bgW)) + (SW - bgW) / 2;
                point0.y = (int) (0.52857F * SH);
                point1.x = (int) (0.62617F * bgW) + (SW - bgW) / 2;
                point1.y = (int) (0.34133F * SH);
                break;
            case 4:
                frameWidth = SH * 101 / 1136;
                frameHeight = SH * 100 / 1136;
                point0.x = (int) (0.7407F * bgW) + (SW - bgW) / 2;
                point0.y = (int) (0.17271F * SH);
                point1.x = (int) (0.34007F * bgW) + (SW - bgW) / 2;
                point1.y = (int) (0.35709F * SH);
                break;
            case 5:
                frameWidth = SH * 42 / 1136;
                frameHeight = SH * 102 / 1136;
                point0.x = ((int) (0.71476 * bgW)) + (SW - bgW) / 2;
                point0.y = (int) (0.16012F * SH);
                point1.x = (int) (0.56F * bgW) + (SW - bgW) / 2;
                point1.y = (int) (0.39F * SH);
                break;
            case 6:
                frameWidth = SH * 70 / 1136;
                frameHeight = SH * 94 / 1136;
                point0.x = (int) (0.67945F * bgW) + (SW - bgW) / 2;
                point0.y = (int) (0.19569F * SH);
                point1.x = (int) (0.56242F * bgW) + (SW - bgW) / 2;
                point1.y = (int) (0.4474F * SH);
                break;
        }
        // Results go into the shared points array, which touch handling and the hint animation
        // read.
        points[0] = point0;
        points[1] = point1;
        return points;
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    private boolean touchingHand = false;

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // A release only counts if the press began inside the start box; the flag is cleared on
        // every release.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (touchingHand) {
                onHandReleased(event);
            }
            touchingHand = false;
        } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
            int x = (int) event.getX();
            int y = (int) event.getY();
            // Worked: with point0 at (802, 409) and hitSize 275, a press counts when x is 666 to
            // 938 and y is 273 to 545.
            if ((points[0].x - (hitSize / 2) < x && x < points[0].x + (hitSize / 2)) &&
                    (points[0].y - (hitSize / 2) < y && y < points[0].y + (hitSize / 2))) {
                touchingHand = true;

            }
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            if (touchingHand) {
                moveImage.followTouch(event);
            }
        }
        // Reports every event as handled, whatever its action.
        return true;
    }


    private void onHandReleased(MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        if ((points[1].x - (hitSize / 2) < x && x < points[1].x + (hitSize / 2)) &&
                (points[1].y - (hitSize / 2) < y && y < points[1].y + (hitSize / 2))) {
            // Once isDone is set, a drop on the target does nothing more and the image stays where
            // the drag left it.
            if (!isDone) {
                recycleFrames();
                FrameLayout.LayoutParams flp =
                        (FrameLayout.LayoutParams) moveImage.getLayoutParams();
                flp.setMargins(points[1].x - (frameWidth / 2),
                        points[1].y - (frameHeight / 2), 0, 0);
                moveImage.setLayoutParams(flp);

                // Posted on the image view's queue 1 ms later, after the snap to the target has
                // been requested.
                moveImage.postDelayed(new DelayedRunnable(this), 1);
            }
        } else {
            // A drop anywhere else snaps the image back, centred on the start point.
            FrameLayout.LayoutParams flp =
                    (FrameLayout.LayoutParams) moveImage.getLayoutParams();
            flp.setMargins(points[0].x - (frameWidth / 2),
                    points[0].y - (frameHeight / 2), 0, 0);
            moveImage.setLayoutParams(flp);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.closeBtn:
                finish();
                // Called after finish to replace the default exit transition.
                overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
                break;
        }
    }

    private void recycleFrames() {
        // Stops the first stage, detaches the callback of every frame and of the drawable itself
        // so nothing keeps redrawing them, then requests a garbage collection.
        firstAnim.stop();

        for(int i=0;i<firstAnim.getNumberOfFrames();i++){
            Drawable d=firstAnim.getFrame(i);
            d.setCallback(null);
        }
        firstAnim.setCallback(null);
        System.gc();
    }
}
