/*
 * Shows still images from a recorded video and returns the path of the one the user picks.
 * initData reads image and video paths from the launching intent, decodes each image file that
 * exists into bitmaps, and keeps its path at the same index in pathList. initView shows the first
 * image as a square preview and all images in a horizontal strip through ImageAdapter. Tapping the
 * strip moves selectedIndex. The done button or the send menu item returns the path at that index
 * under image_path with RESULT_OK. The adapter and first bitmap come from initData, so it must run
 * before initView.
 */
package com.ixrotra.attendantfdog.module.show.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dortaza.wick.tools.ScreenUtils;
import com.dortaza.wick.ui.tools.WickToastUtil;
import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.app.BaseCustomTouchActionbarActivity;
import com.ixrotra.attendantfdog.module.show.utils.RecordResult;

import it.sephiroth.android.library.widget.AdapterView;
import it.sephiroth.android.library.widget.HListView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class VideoImageSelectActivity extends BaseCustomTouchActionbarActivity implements View.OnClickListener {

    public static final String PATH_KEY = "path";

    @BindView(R.id.image)
    ImageView imageIv;
    @BindView(R.id.listView)
    HListView listView;
    @BindView(R.id.cancel)
    ImageView cancelIv;
    @BindView(R.id.done)
    ImageView doneIv;

    /**
     * Paths from RecordResult; entries whose file is missing are dropped in loadBitmaps.
     */
    private String[] imagePaths;
    private String videoPath;

    private ImageAdapter adapter;
    /**
     * loadBitmaps adds to bitmaps and pathList together, so index i in both refers to the same
     * image; the strip, the preview and the returned path all rely on this.
     */
    private List<Bitmap> bitmaps = new ArrayList<>();
    private List<String> pathList = new ArrayList<>();

    /**
     * Index into bitmaps and pathList of the previewed image: 0 after initView, then the position
     * of each strip tap.
     */
    private int selectedIndex;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_video_image_select;
    }

    @Override
    protected void initData() {
        super.initData();
        RecordResult result = new RecordResult(getIntent());
        imagePaths = result.getImagePaths();
        videoPath = result.getVideoPath();
        loadBitmaps();
        // The adapter reads the bitmaps list directly, so it needs loadBitmaps to have filled that
        // list first.
        adapter = new ImageAdapter(this, R.layout.row_image_select_item);
    }

    @Override
    protected void initView() {
        super.initView();
        setCustomTouchEnabled(true);
        getSupportActionBar().hide();
        // Binds the @BindView fields from rootView; they stay null until this runs, so no view
        // code may come before it.
        ButterKnife.bind(this, rootView);

        if (bitmaps.size() > 0) {
            // Width and height are both the screen width, giving a square preview; on a 1080 px
            // wide screen the image area is 1080 x 1080.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ScreenUtils.getScreenW(), ScreenUtils.getScreenW());
            imageIv.setLayoutParams(params);
            imageIv.setImageBitmap(bitmaps.get(0));
            selectedIndex = 0;
        } else {
            // With no readable image there is nothing to choose from, so a toast is shown and the
            // activity finishes.
            WickToastUtil.customToast(this, "视频出错！");
            finish();
        }
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The row position i is also the bitmaps index, because the adapter serves bitmaps
                // in list order.
                imageIv.setImageBitmap(bitmaps.get(i));
                selectedIndex = i;
            }
        });

        doneIv.setOnClickListener(this);
        cancelIv.setOnClickListener(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_send_now) {
            Intent intent = new Intent(this, VideoEditorActivity.class);
            // Only the file path goes back to the caller. The intent is a result carrier for
            // setResult, and the named class is not started here.
            intent.putExtra("image_path", pathList.get(selectedIndex));
            setResult(RESULT_OK, intent);
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_send_now, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @SuppressLint("LongLogTag")
    public void loadBitmaps() {
        // Each existing file is decoded at full size. Missing files are skipped in both lists,
        // which keeps their indices in step.
        for (String path : imagePaths) {
            File file = new File(path);
            if (file.exists()) {
                Bitmap bitmap = BitmapFactory.decodeFile(path);
                bitmaps.add(bitmap);
                pathList.add(path);
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Same result as the send menu item: the path at selectedIndex with RESULT_OK.
        if (view.getId() == R.id.done) {
            Intent intent = new Intent(this, VideoEditorActivity.class);
            intent.putExtra("image_path", pathList.get(selectedIndex));
            setResult(RESULT_OK, intent);
            finish();
        } else if (view.getId() == R.id.cancel) {
            finish();
        }
    }

    /**
     * Backed by the activity's bitmaps list rather than ArrayAdapter's own storage. getCount and
     * getItem are overridden to read that list, so the strip follows it.
     */
    private class ImageAdapter extends ArrayAdapter {
        private Context context;
        private int layoutId;

        public ImageAdapter(Context context, int layoutId) {
            super(context, layoutId);
            this.context = context;
            this.layoutId = layoutId;
        }

        @Override
        public int getCount() {
            return bitmaps.size();
        }

        @Override
        public Object getItem(int i) {
            return getBitmap(i);
        }

        public Bitmap getBitmap(int index) {
            return bitmaps.get(index);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A row is inflated only when no recycled view is offered. Recycled rows keep their
            // ImageView in the tag, which saves a findViewById on each bind.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
                holder.imageView = (ImageView) convertView.findViewById(R.id.pic);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.imageView.setImageBitmap(getBitmap(position));
            return convertView;
        }


        class ViewHolder {
            ImageView imageView;
        }
    }


}
