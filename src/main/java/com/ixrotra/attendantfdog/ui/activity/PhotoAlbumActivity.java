/*
 * Shows a list of image folders to choose from. A first "latest images" entry is built from the
 * count and first path passed in the starting intent, followed by one entry per folder found
 * through MediaStore. Tapping an entry brings PhotoWallActivity forward with code 200 for the
 * latest entry, or with code 100 plus the folder path. The cancel button and the back key both
 * start the activity named by callBackAction. loadAlbums builds the folder entries by asking
 * countImages and findLatestImagePath about each distinct parent directory of the queried images.
 */
package com.ixrotra.attendantfdog.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.dortaza.wick.model.PhotoAlbumLVItem;
import com.dortaza.wick.tools.Utility;
import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.ui.adapter.PhotoAlbumLVAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;

/**
 * 本地相册<br>
 * <ul>
 * 使用说明: <br>
 * <li>将返回AC的action经由intent传入：
 * 1. intent.putExtra("latest_count") - 最新相册中的图片数量
 * 2. intent.putExtra("latest_first_img") - 最新相册中的第一张图片
 * 3. intent.putExtra("callBackAction", action) - 返回AC的action
 * </ul>
 */
@SuppressLint("NewApi")
public class PhotoAlbumActivity extends Activity {
    /**
     * 要返回的 AC 的 action
     */
    private String callBackAction;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photo_album);
        // 检测sd卡是否可用
        if (!Utility.isSDcardOK()) {
            // If the card is unavailable, onCreate stops after setContentView. The title, list and
            // buttons are then never set up, and callBackAction stays null.
            Utility.showToast(PhotoAlbumActivity.this, "SD卡不可用。");
            return;
        }

        Intent intent = getIntent();
        // Only latest_count is required. Without it, onCreate returns here and the screen stays
        // unpopulated.
        if (!intent.hasExtra("latest_count"))
            return;
        callBackAction = getIntent().getStringExtra("callBackAction");

        ((TextView) findViewById(R.id.topbar_title_tv)).setText(R.string.select_album);// 设置标题
        Button topbarRightBtn = (Button) findViewById(R.id.topbar_right_btn);
        topbarRightBtn.setText(R.string.cancel);
        topbarRightBtn.setVisibility(View.VISIBLE);// 设置右上按钮

        ListView listView = (ListView) findViewById(R.id.select_img_listView);
        // 相册目录
        final ArrayList<PhotoAlbumLVItem> albums = new ArrayList<PhotoAlbumLVItem>();
        // The localized "latest" label serves as both the path name and the display name of this
        // entry. latest_first_img may be absent, giving a null first image.
        albums.add(new PhotoAlbumLVItem(getResources().getString(R.string.latest_image), intent.getIntExtra("latest_count", -1), intent
                .getStringExtra("latest_first_img"), getResources().getString(R.string.latest_image)));
        albums.addAll(loadAlbums());// loadAlbums比较耗时
        listView.setAdapter(new PhotoAlbumLVAdapter(this, albums));
        // Position 0 is the latest entry because it is added before the loaded albums. Positions 1
        // and up therefore index straight into albums.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                Intent intent = new Intent(PhotoAlbumActivity.this, PhotoWallActivity.class);
                // REORDER_TO_FRONT brings a running PhotoWallActivity forward, where onNewIntent
                // reads code and folderPath, rather than stacking a new one.
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                if (position == 0) {
                    intent.putExtra("code", 200);
                } else {
                    intent.putExtra("code", 100);
                    intent.putExtra("folderPath", albums.get(position).getPathName());
                }
                startActivity(intent);
            }
        });
        topbarRightBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                returnToCallback();
            }
        });
    }

    private void returnToCallback() {
        // callBackAction is used as an implicit intent action. CLEAR_TOP removes activities above
        // the matching one in the task.
        Intent intent = new Intent(callBackAction);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }

    @Override
    public boolean onKeyDown(
            int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back does not finish this screen; it returns to the callback activity exactly as
            // cancel does.
            returnToCallback();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 返回文件夹中图片的数量
     */
    private int countImages(File mFolder) {
        File[] files = mFolder.listFiles();

        // listFiles gives null when the path is not a readable directory, which counts as zero
        // images.
        if (files == null)
            return 0;

        int count = 0;
        for (File f : files) {
            // Only names that Utility.isImage accepts are counted. Other files in the folder are
            // ignored.
            if (Utility.isImage(f.getName())) {
                count++;
            }
        }
        return count;
    }

    /**
     * 返回文件夹中最后一张图片的路径, 没有时返回 null
     */
    private String findLatestImagePath(File mFolder) {
        File[] files = mFolder.listFiles();

        if (files == null)
            return null;
        // Walks the array from its end and returns the first image found there, that is, the last
        // image in listFiles order.
        for (int i = files.length - 1; i >= 0; i--) {
            File f = files[i];
            if (Utility.isImage(f.getName())) {
                return f.getAbsolutePath();
            }
        }
        return null;
    }

    /**
     * 查询所有包含图片的文件夹
     */
    private ArrayList<PhotoAlbumLVItem> loadAlbums() {
        ArrayList<PhotoAlbumLVItem> result = null;
        Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        // Fetches only the DATA path column for jpg, jpeg and png images, sorted ascending by
        // DATE_MODIFIED.
        Cursor cursor = getContentResolver().query(mImageUri, new String[] { MediaStore.Images.Media.DATA },
                MediaStore.Images.Media.MIME_TYPE + "=? or " + MediaStore.Images.Media.MIME_TYPE + "=?" + " or "
                        + MediaStore.Images.Media.MIME_TYPE + "=?",
                new String[] { "image/jpg", "image/jpeg", "image/png" }, MediaStore.Images.Media.DATE_MODIFIED);
        if (cursor != null) {
            // Starting at the last row and moving backwards visits the newest images first.
            // Folders are therefore listed by their most recently modified image. For example,
            // rows /a/1.jpg (newest), /b/2.png, /a/3.jpg produce entries /a then /b.
            if (cursor.moveToLast()) {
                HashSet<String> set = new HashSet<>();
                result = new ArrayList<>();
                do {
                    String path = cursor.getString(0);
                    File mFolder = new File(path).getParentFile();
                    String dir = mFolder.getAbsolutePath();
                    // The set keeps only the first sighting of each directory, so each folder
                    // appears once.
                    if (!set.contains(dir)) {
                        // Count and preview come from listing the folder on disk, not from the
                        // cursor rows.
                        result.add(new PhotoAlbumLVItem(dir, countImages(mFolder), findLatestImagePath(mFolder),
                                mFolder.getName()));
                        set.add(dir);
                    }
                } while (cursor.moveToPrevious());
            }
            cursor.close();
        }

        // result stays null when the query returns no cursor or no rows.
        return result;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Applies this animation when the screen is brought back to the front instead of being
        // recreated.
        overridePendingTransition(R.anim.in_from_left, R.anim.out_from_right);
    };

}
