/*
 * Shows a swipeable, zoomable gallery of remote images and closes on a single tap.
 * initSystemServices turns each name in the "pics" extra into a full URL through imageUrl640Format
 * and reads the start index; initViews hands those URLs to the pager. dispatchTouchEvent sees
 * every touch before the pager does, to spot a tap.
 */
package com.ixrotra.attendantfdog.ui.activity;

import android.content.Intent;
import android.view.MotionEvent;

import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.comm.CommConstants;
import com.ixrotra.attendantfdog.ui.BaseActionbarActivity;

import java.util.ArrayList;
import java.util.List;

import ru.truba.touchgallery.GalleryWidget.GalleryViewPager;
import ru.truba.touchgallery.GalleryWidget.UrlPagerAdapter;

/**
 * 大图浏览: intent的"pics"为图片路径列表, "curr_image"为先显示的第几张, 轻点退出
 */
public class ShowBigImagesUtilActivity extends BaseActionbarActivity {

    private List<String> imageUrls = new ArrayList<String>();
    private int currentImage;
    private float touchDownX;
    private float touchDownY;
    /**
     * Set once a second finger goes down, so a pinch zoom is never taken for a tap even if the
     * fingers barely move.
     */
    private boolean multiTouch;

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // E.g. down at (100, 200) and up at (103, 198) moves 3 and 2 pixels, both under 5, so
            // the screen closes.
            touchDownX = event.getX();
            touchDownY = event.getY();
            multiTouch = false;
        } else if (event.getActionMasked() == MotionEvent.ACTION_POINTER_DOWN) {
            multiTouch = true;
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            // 没有滑动、没有双指缩放即为轻点
            if (!multiTouch && Math.abs(event.getX() - touchDownX) < 5
                    && Math.abs(event.getY() - touchDownY) < 5) {
                finish();
            }
        }
        // Events always continue to the pager, so swiping and zooming still work; a tap both
        // finishes and passes through.
        return super.dispatchTouchEvent(event);
    }

    @Override
    protected void initSystemServices() {
        super.initSystemServices();
        Intent intent = getIntent();
        ArrayList<String> pics = intent.getStringArrayListExtra("pics");
        // A missing extra leaves the list empty and the pager with no pages.
        if (pics != null) {
            for (String pic : pics) {
                imageUrls.add(String.format(CommConstants.imageUrl640Format, pic));
            }
        }
        currentImage = intent.getIntExtra("curr_image", 0);
    }

    @Override
    protected void initViews() {
        super.initViews();
        GalleryViewPager viewPager = (GalleryViewPager) findViewById(R.id.viewer);
        // Up to three pages on each side of the current one stay loaded, keeping neighbours ready
        // while swiping.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(new UrlPagerAdapter(this, imageUrls));
        viewPager.setCurrentItem(currentImage);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_gallery_url;
    }
}
