/*
 * Shows a selectable grid of image paths, starting with up to 100 of the most recent images from
 * MediaStore. PhotoAlbumActivity can send it back with code 100 to switch to one folder's images,
 * or with code 200 to return to recent images. imagePaths is the one list shared with
 * PhotoWallAdapter: loadImages clears and refills it in place before notifying the adapter, and
 * getSelectedPaths maps the adapter's selected positions onto it. initViews sets the adapter
 * created in initSystemServices, so that hook must run first. Confirm sends the chosen paths to
 * the activity named by callBackAction, while the album button and the back key open
 * PhotoAlbumActivity.
 */
package com.ixrotra.attendantfdog.ui.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.util.SparseBooleanArray;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.dortaza.wick.tools.Utility;
import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.ui.BaseActionbarActivity;
import com.ixrotra.attendantfdog.ui.adapter.PhotoWallAdapter;

import java.io.File;
import java.util.ArrayList;

/**
 * 图库选择<br>
 * <ul>
 * 使用说明: <br>
 * <li>将返回AC的action经由intent传入：
 * 1. intent.putExtra("mode", n) - 模式，可以选择的图片数量
 * 2. intent.putExtra("picNo") - 第几个相簿选择
 * ，默认0.
 * 3. intent.putExtra("callBackAction", action) - 返回AC的action
 * </ul>
 */
@SuppressLint("NewApi")
public class PhotoWallActivity extends BaseActionbarActivity {
    /**
     * onActivityResult 所用的请求码
     */
    public static final int REQUEST_PICK = 0;
    /**
     * 所显示的图片, 不一定是最新的图片
     */
    private ArrayList<String> imagePaths;
    // 界面控件
    private GridView photoGrid;
    /**
     * 标题
     */
    private TextView titleView;

    /**
     * 决定某次选择中可以选择的图片数量
     */
    private int mode;

    /**
     * Created once in initSystemServices. It owns the selection state that getSelectedPaths and
     * restoreSelection read and write.
     */
    private PhotoWallAdapter adapter;

    /**
     * 返回的 AC 的 action
     */
    private String callBackAction;

    /**
     * 处于第几个相簿选择
     */
    private int picNo;

    /**
     * 当前的图库状态, true 表示显示最新, false 表示某一个文件夹。
     */
    private boolean atLatest = true;
    /**
     * 用于记录当前文件夹的绝对路径
     */
    private String currentFolder = null;
    /**
     * 标志最新图库的图片计数是否未传递到相册
     */
    private boolean latestCountPending = true;

    /**
     * 选择为 发送 图片
     */
    private Button confirmBtn;

    @Override
    protected int getLayoutResId() {
        return R.layout.photo_wall;
    }

    @Override
    protected void onActivityResult(
            int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A REQUEST_PICK result carries a selectionMap and picNo that replace the adapter's
        // selection. When isSend is true, the confirm click runs at once, so those paths go
        // straight to the callback.
        if (requestCode == REQUEST_PICK && resultCode == RESULT_OK) {
            adapter.restoreSelection((android.util.SparseBooleanArray) data
                    .getParcelableExtra("selectionMap"), data.getIntExtra("picNo", 0));
            if (data.getBooleanExtra("isSend", false))
                confirmBtn.performClick();
        }
    }

    @Override
    protected void initSystemServices() {
        super.initSystemServices();
        // Caps the initial grid at the 100 newest images.
        imagePaths = queryLatestImages(100);
        adapter = new PhotoWallAdapter(this, imagePaths);
        // If the mode extra is missing, the limit falls back to GrounpShowActivity.maxPicCount.
        // Both mode and picNo are passed to the adapter as-is.
        mode = getIntent().getIntExtra("mode", GrounpShowActivity.maxPicCount);
        picNo = getIntent().getIntExtra("picNo", 0);
        callBackAction = getIntent().getStringExtra("callBackAction");
        adapter.setMaxSelection(mode);
        adapter.setSelectedCount(picNo);
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    @Override
    protected void initViews() {
        super.initViews();
        titleView = (TextView) findViewById(R.id.topbar_title_tv);
        titleView.setText(R.string.latest_image);
        // 顶栏左右按钮
        Button leftPhotoAlbumbBtn = (Button) findViewById(R.id.topbar_left_btn);
        confirmBtn = (Button) findViewById(R.id.topbar_right_btn);
        leftPhotoAlbumbBtn.setText(R.string.photo_album);
        leftPhotoAlbumbBtn.setVisibility(View.VISIBLE);
        confirmBtn.setText(R.string.confirm);
        confirmBtn.setVisibility(View.VISIBLE);// 设置导航栏右侧按钮
        // 选择
        photoGrid = (GridView) findViewById(R.id.photo_wall_grid);
        photoGrid.setAdapter(adapter);

        // 用选择的方式返回 Activity
        confirmBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 先获取最新的选择
                ArrayList<String> photosSelected = getSelectedPaths();
                Intent intent = new Intent(callBackAction);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // Code 100 is sent whenever getSelectedPaths returns a list, even an empty one
                // built from a map with only false entries. Code 101 goes with a null paths extra.
                intent.putExtra("code", photosSelected != null ? 100 : 101);
                intent.putStringArrayListExtra("paths", photosSelected);
                // Only the tab-main callback receives the extra task value.
                if (resources.getString(R.string.action_tabmain).equals(callBackAction)) {
                    intent.putExtra("task", 3);
                }
                startActivity(intent);
                overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
            }
        });
        leftPhotoAlbumbBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                goToAlbum();
            }
        });

    }

    /**
     * 往相册 AC 跳转
     */
    private void goToAlbum() {
        Intent intent = new Intent(this, PhotoAlbumActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        intent.putExtra("callBackAction", callBackAction);
        // The latest count and first image are attached only on the first trip to the album
        // screen. When imagePaths is null or empty, latest_count is omitted, and
        // PhotoAlbumActivity's onCreate then returns before building its list.
        if (latestCountPending) {
            if (imagePaths != null && imagePaths.size() > 0) {
                intent.putExtra("latest_count", imagePaths.size());
                intent.putExtra("latest_first_img", imagePaths.get(0));
            }
            // The flag is cleared even when nothing was attached, so later trips send only
            // callBackAction.
            latestCountPending = false;
        }
        startActivity(intent);
        overridePendingTransition(R.anim.in_from_left, R.anim.out_from_right);
    }

    @Override
    public boolean onKeyDown(
            int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back opens the album screen instead of finishing this one.
            goToAlbum();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 重新设置 grid 的内容和标题
     *
     * @param code
     *            100 表示某一个文件夹, 200 表示最新图片
     * @param folderPath
     *            当 code = 100 时，这个参数值必须有效
     */
    private void loadImages(
            int code, String folderPath) {
        // Clearing in place keeps the adapter's list reference valid. resetSelection drops old
        // choices because positions will point to different paths after the reload.
        imagePaths.clear();
        adapter.resetSelection(mode, picNo);
        adapter.notifyDataSetChanged();
        if (code == 100) {
            // The title is the text after the last separator; for example, "/sdcard/DCIM/Camera"
            // becomes "Camera".
            String folderName = folderPath.substring(folderPath.lastIndexOf(File.separator) + 1);
            titleView.setText(folderName);
            ArrayList<String> folderImages = listFolderImages(folderPath);
            if (folderImages != null)
                imagePaths.addAll(folderImages);
        } else if (code == 200) {
            titleView.setText(com.ixrotra.attendantfdog.R.string.latest_image);
            imagePaths.addAll(queryLatestImages(100));
        }
        adapter.notifyDataSetChanged();
        if (imagePaths.size() > 0) {
            // After a reload the grid scrolls back to the top, but only when there is something to
            // show.
            photoGrid.smoothScrollToPosition(0);
        }
    }

    /**
     * 以倒序列出一个文件夹内的所有图片的地址列表
     *
     * @param folderPath
     *            文件夹地址
     * @return 当文件夹为空或无法读取时, 返回 null
     */
    private ArrayList<String> listFolderImages(
            String folderPath) {
        File folder = new File(folderPath);
        String[] fileNames = folder.list();
        // An unreadable path, a non-directory or an empty folder all give null, which loadImages
        // treats as no images.
        if (fileNames == null || fileNames.length == 0)
            return null;
        ArrayList<String> result = new ArrayList<>();
        // Walks the names backwards and keeps only those Utility.isImage accepts. For example, a
        // listing [a.jpg, b.txt, c.png] gives c.png then a.jpg when both image names are accepted.
        for (int i = fileNames.length - 1; i >= 0; i--) {
            if (Utility.isImage(fileNames[i]))
                result.add(folderPath + File.separator + fileNames[i]);
        }
        return result;
    }

    /**
     * 查询最新的数张图片, 结果数量 <= <code> limit </code>
     *
     * @param limit
     *            >0
     * @return 当执行失败时, 返回null
     */
    private ArrayList<String> queryLatestImages(int limit) {
        ArrayList<String> result = null;
        Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        // Same query as the album screen: jpg, jpeg and png paths sorted ascending by
        // DATE_MODIFIED.
        Cursor cursor = getContentResolver().query(mImageUri, new String[] { MediaStore.Images.Media.DATA },
                MediaStore.Images.Media.MIME_TYPE + "=? or " + MediaStore.Images.Media.MIME_TYPE + "=?" + " or "
                        + MediaStore.Images.Media.MIME_TYPE + "=?",
                new String[] { "image/jpg", "image/jpeg", "image/png" }, MediaStore.Images.Media.DATE_MODIFIED);
        if (cursor != null) {
            // Reading backwards from the last row yields newest first. The loop stops at limit
            // entries or at the first row: 250 rows with limit 100 give the 100 newest, and 30
            // rows give all 30. Because it is a do-while loop, one row is always added once the
            // cursor has rows.
            if (cursor.moveToLast()) {
                result = new ArrayList<>();
                do {
                    result.add(cursor.getString(0));
                } while (result.size() < limit && cursor.moveToPrevious());
            }
            cursor.close();
        }
        return result;
    }

    /**
     * 获取被选中了的图片
     *
     * @return 返回的ArrayList有可能为null（当选择为空时）
     */
    private ArrayList<String> getSelectedPaths() {
        android.util.SparseBooleanArray selectionMap = adapter.getSelectionMap();
        // A null return signals no selection to the confirm handler.
        if (selectionMap.size() == 0)
            return null;
        ArrayList<String> result = new ArrayList<>();
        // Selection keys are positions in imagePaths. Only positions below its size are checked,
        // and each true entry adds that path in grid order.
        for (int i = 0; i < imagePaths.size(); i++)
            if (selectionMap.get(i))
                result.add(imagePaths.get(i));
        return result;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        overridePendingTransition(R.anim.in_from_right, R.anim.out_from_left);// 对应goToAlbum中的动画
        // A missing code reads as -1 and does nothing, like any other unknown code.
        int code = intent.getIntExtra("code", -1);
        if (code == 100) {
            String newFolderPath = intent.getStringExtra("folderPath");
            // Code 100 reloads when coming from the latest view or when the folder differs from
            // currentFolder. For example, at latest, choosing /x loads /x; choosing /x again
            // changes nothing; choosing /y loads /y. While in a folder, a null folderPath leaves
            // the grid as it is.
            if (atLatest || (newFolderPath != null && !newFolderPath.equals(currentFolder))) {
                currentFolder = newFolderPath;
                loadImages(100, currentFolder);
                atLatest = false;
            }
        } else if (code == 200 && !atLatest) {
            loadImages(200, null);
            atLatest = true;
        }
    }
}
