/*
 * Shows a list of photo files full screen in a swipeable pager and lets the user mark which ones
 * to pick, up to a limit. initSystemServices reads the paths, starting page, selection flags,
 * limit and current count from the launching intent. initViews builds the pager and wires the top
 * and bottom bars. A one-finger tap that does not move toggles the bars, and the select button
 * flips the current page's flag while keeping picNo in step. Leaving through back or confirm
 * writes the flags and count into the same intent and returns it as the result; confirm also marks
 * it as a send.
 */
package com.ixrotra.attendantfdog.ui.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.Toast;

import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.ui.BaseFragmentActivity;
import com.ixrotra.attendantfdog.tools.SparseBooleanArrayParcelable;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

import ru.truba.touchgallery.GalleryWidget.BasePagerAdapter;
import ru.truba.touchgallery.GalleryWidget.FilePagerAdapter;
import ru.truba.touchgallery.GalleryWidget.GalleryViewPager;

/**
 * Activity for presenting large photos screen
 * 大图显示界面
 */
public class GalleryFileActivity extends BaseFragmentActivity implements View.OnClickListener {

    /**
     * These keys are used both to read the launch intent and to write the result into it.
     * MODE_EXTRA carries the selection limit, and IS_SEND_EXTRA is only written.
     */
    public final static String PHOTO_PATHS_EXTRA = "photoPaths";
    public final static String CURRENT_ITEM_EXTRA = "currentItem";
    public final static String SELECTION_MAP_EXTRA = "selectionMap";
    public final static String CALLBACK_ACTION_EXTRA = "callBackAction";
    public final static String MODE_EXTRA = "mode";
    public final static String PIC_NO_EXTRA = "picNo";
    public final static String IS_SEND_EXTRA = "isSend";

    /** 图片路径集合 */
    private List<String> photoPaths;
    /** 选中情况集合 */
    private SparseBooleanArrayParcelable selectionMap;
    /** 反馈意图 */
    private Intent resultIntent;
    /** 当前查看图片位置 */
    private int currentItem;
    /** 图片选择数量上限 */
    private int selectionLimit;
    /** 已选图片数 */
    private int picNo = 0;
    /** 初始图片数 */
    private int initialPicNo;

    /** 头部与底部栏 */
    private View topBar;
    private View bottomBar;
    /** 按钮 */
    private ImageButton backButton;
    private ImageButton bingoButton;
    private Button confirmButton;
    private Button countButton;
    /** 手指落下点的横坐标 */
    private float touchDownX;
    private float touchDownY;
    private boolean multiTouch;

    /** 横向滑动界面 */
    private GalleryViewPager viewPager;
    /** 加载选项 */
    private DisplayImageOptions displayOptions;
    /** 图片加载器 */
    private ImageLoader imageLoader;


    /**
     * 初始化图片加载选项及传入数据
     */
    @Override
    protected void initSystemServices() {
        super.initSystemServices();

        // 图片加载选项：默认显示图，图片路径等出错显示图，配置RGB565，硬盘缓存，考虑EXIF参数
        displayOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.big_pic_default)
                .showImageForEmptyUri(R.drawable.big_pic_default)
                .showImageOnFail(R.drawable.big_pic_default)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .build();
        imageLoader = ImageLoader.getInstance();

        // 获得图片路径、当前图片位置、选定图片数据
        resultIntent = getIntent();
        // resultIntent is the launching intent itself, so the result carries the caller's extras
        // back along with the updated ones.
        photoPaths = resultIntent.getStringArrayListExtra(PHOTO_PATHS_EXTRA);
        currentItem = resultIntent.getIntExtra(CURRENT_ITEM_EXTRA, 0);
        selectionMap = resultIntent.getParcelableExtra(SELECTION_MAP_EXTRA);
        // Without a mode extra, the limit falls back to GrounpShowActivity.maxPicCount.
        selectionLimit = resultIntent.getIntExtra(MODE_EXTRA, GrounpShowActivity.maxPicCount);
        picNo = resultIntent.getIntExtra(PIC_NO_EXTRA, 0);
        initialPicNo = picNo;
    }

    /**
     * 初始化头部、底部栏及按钮，初始化第一副大图
     */
    @Override
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    protected void initViews() {
        super.initViews();

        // 获取头部和底部
        topBar = findViewById(R.id.galleryTop);
        bottomBar = findViewById(R.id.galleryBottom);
        // 获取返回键、确定键、确定数量
        backButton = (ImageButton) findViewById(R.id.actionBackBtn);
        backButton.setOnClickListener(this);
        bingoButton = (ImageButton) findViewById(R.id.actionBingoBtn);
        bingoButton.setOnClickListener(this);
        confirmButton = (Button) findViewById(R.id.picConfirmBtn);
        confirmButton.setOnClickListener(this);
        countButton = (Button) findViewById(R.id.noBtn);
        countButton.setOnClickListener(this);
        countButton.setText(String.valueOf(picNo) );

        // 初始化第一幅大图
        FilePagerAdapter adapter = new FilePagerAdapter(this, photoPaths, displayOptions, imageLoader);
        // On each page change the select button mirrors that page's flag, and currentItem follows;
        // the click handlers act on currentItem.
        adapter.setOnItemChangeListener(new BasePagerAdapter.OnItemChangeListener() {
            @Override
            public void onItemChange(int currentPosition) {
                bingoButton.setSelected(selectionMap.get(currentPosition));
                currentItem = currentPosition;
            }
        });

        // 设置适配器
        viewPager = (GalleryViewPager) findViewById(R.id.viewer);
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(adapter);
        // Opens on the page the caller asked for; a missing extra means page 0.
        viewPager.setCurrentItem(currentItem);
    }

    /**
     * 将输入流数据复制到目标文件中
     */
    public void copy(InputStream src, File dst) throws IOException {
        // FileOutputStream truncates an existing dst. The loop copies 1024-byte chunks until read
        // returns -1 at end of stream, then closes the source and the file.
        OutputStream out = new FileOutputStream(dst);
        byte[] buf = new byte[1024];
        int len;
        while ((len = src.read(buf)) > 0) {
            out.write(buf, 0, len);
        }
        src.close();
        out.close();
    }

    /**
     * 切换头部、底部栏
     */
    private void toggleBars() {
        // Each bar flips on its own between VISIBLE and GONE; any other state becomes GONE.
        topBar.setVisibility(topBar.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
        bottomBar.setVisibility(bottomBar.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
    }

    /**
     * 管理屏幕触屏事件，控制头部和底部栏切换
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // A tap is a single-finger press released within 5 px of where it went down on both axes;
        // these fields hold the down point between events.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            touchDownX = ev.getX();
            touchDownY = ev.getY();
            multiTouch = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_POINTER_DOWN) {
            // A second finger marks the gesture as multi-touch, so a pinch never counts as a tap.
            multiTouch = true;
        } else if (ev.getAction() == MotionEvent.ACTION_UP) {
            if (!multiTouch && Math.abs(ev.getX() - touchDownX) < 5
                    && Math.abs(ev.getY() - touchDownY) < 5) {
                if (topBar.getVisibility() == View.VISIBLE) {
                    // While the bars are showing, only a tap that passes both isOutsideViewBounds
                    // checks hides them. When they are hidden, any tap shows them.
                    if (isOutsideViewBounds(topBar, ev) && isOutsideViewBounds(bottomBar, ev)) {
                        toggleBars();
                    }
                } else {
                    toggleBars();
                }
            }
        }
        // Events are always passed on, so the pager still receives taps and swipes.
        return super.dispatchTouchEvent(ev);
    }

    /**
     * BACK_BUTTON点击返回界面，BINGO_BUTTON图片选中
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 返回键 向前页面返回选择状态
            case R.id.actionBackBtn:
                // Back returns the current flags and count without the send flag.
                resultIntent.putExtra(SELECTION_MAP_EXTRA, selectionMap);
                resultIntent.putExtra(PIC_NO_EXTRA, picNo);
                setResult(RESULT_OK, resultIntent);
                finish();
                break;
            // 确定键 执行发送
            case R.id.picConfirmBtn:
                // 如果无图片时，选中当前图片
                if (picNo == 0) {
                    // With nothing picked, confirm flips the current page's flag and sets the
                    // count to 1. This selects the current photo when its flag was clear, so at
                    // least one photo is sent.
                    picNo = 1;
                    selectionMap.put(currentItem, !selectionMap.get(currentItem));
                }
                // 将选择状态回传向前页面，同时告知逻辑执行发送
                resultIntent.putExtra(SELECTION_MAP_EXTRA, selectionMap);
                resultIntent.putExtra(PIC_NO_EXTRA, picNo);
                resultIntent.putExtra(IS_SEND_EXTRA, true);
                setResult(RESULT_OK, resultIntent);
                finish();
                break;
            // 选中按钮 切换当前图片的选中状态
            case R.id.actionBingoBtn:
                // 若当前图片为已选中状态就取消此状态
                if (selectionMap.get(currentItem)) {
                    // Deselecting always succeeds and lowers the count.
                    selectionMap.put(currentItem, !selectionMap.get(currentItem));
                    picNo--;
                    // 若未超出选择上限就将此图片设为已选中状态
                } else if (picNo < selectionLimit) {
                    // Selecting needs room under the limit: with a limit of 9 and picNo 9, a tenth
                    // pick only shows the toast, and nothing changes.
                    picNo++;
                    selectionMap.put(currentItem, !selectionMap.get(currentItem));
                    // 超出上限时，给出提示
                } else {
                    Toast.makeText(this, getString(R.string.image_limit_msg, selectionLimit),
                            Toast.LENGTH_LONG).show();
                }
                // 改变选中按钮状态
                v.setSelected(selectionMap.get(currentItem));
                // The select button and counter are refreshed on every branch, including the toast
                // case.
                countButton.setText(String.valueOf(picNo));
                break;
            default:
                break;
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.main;
    }

}
