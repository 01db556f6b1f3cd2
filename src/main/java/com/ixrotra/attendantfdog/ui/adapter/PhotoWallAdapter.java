/*
 * Backs a grid for picking local photos. getView loads each photo through an SDCardImageLoader and
 * rebinds the check box and click listeners to the cell's current position. toggleSelection
 * updates selectionMap and selectedCount together, while openGallery starts GalleryFileActivity
 * for a result with the paths, the position and the wrapped selection. maxSelection and
 * selectedCount come in from outside through the setters or resetSelection.
 */
package com.ixrotra.attendantfdog.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.dortaza.wick.tools.ScreenUtils;
import com.dortaza.wick.ui.tools.WickToastUtil;
import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.tools.SparseBooleanArrayParcelable;
import com.ixrotra.attendantfdog.ui.activity.GalleryFileActivity;
import com.ixrotra.attendantfdog.ui.activity.PhotoWallActivity;
import com.ixrotra.attendantfdog.utils.SDCardImageLoader;

import java.util.ArrayList;

/**
 * 照片墙: 每格一张图和一个选择框. 选择框按位置记在selectionMap中, 已选数量(含其他相簿中选的)
 * 不超过maxSelection; 点图片打开大图, 大图页返回后由restoreSelection带回选择
 */
public class PhotoWallAdapter extends BaseAdapter {

    private Activity activity;
    private ArrayList<String> imagePaths;
    private SDCardImageLoader imageLoader;
    /**
     * Keyed by grid position, not by path; positions not present read as false.
     */
    private SparseBooleanArray selectionMap = new SparseBooleanArray();
    /**
     * Starts at 0, so until a limit is set no photo can be selected.
     */
    private int maxSelection;
    /**
     * Counts selections across albums, so it can be larger than the number of true entries in
     * selectionMap.
     */
    private int selectedCount;

    public PhotoWallAdapter(Activity activity, ArrayList<String> imagePaths) {
        this.activity = activity;
        this.imagePaths = imagePaths;
        imageLoader = new SDCardImageLoader(ScreenUtils.getScreenW(), ScreenUtils.getScreenH());
    }

    public void setMaxSelection(int maxSelection) {
        this.maxSelection = maxSelection;
    }

    public void setSelectedCount(int selectedCount) {
        this.selectedCount = selectedCount;
    }

    /**
     * 清空选择, 重设上限和已选数量
     */
    public void resetSelection(int maxSelection, int selectedCount) {
        // Clears without notifyDataSetChanged, so the caller refreshes the grid.
        selectionMap.clear();
        this.maxSelection = maxSelection;
        this.selectedCount = selectedCount;
    }

    /**
     * 换成大图页返回的选择和已选数量
     */
    public void restoreSelection(SparseBooleanArray selectionMap, int selectedCount) {
        // The map object itself is replaced, so a reference obtained earlier from getSelectionMap
        // no longer follows the selection.
        this.selectionMap = selectionMap;
        this.selectedCount = selectedCount;
        notifyDataSetChanged();
    }

    public SparseBooleanArray getSelectionMap() {
        return selectionMap;
    }

    @Override
    public int getCount() {
        // A null path list gives zero cells; getItem has no such guard.
        return imagePaths == null ? 0 : imagePaths.size();
    }

    @Override
    public Object getItem(int position) {
        return imagePaths.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.photo_wall_item, parent, false);
        }
        ImageView photoView = (ImageView) convertView.findViewById(R.id.photo_wall_item_photo);
        final CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.photo_wall_item_cb);

        String path = imagePaths.get(position);
        // SDCardImageLoader only sets the bitmap while the tag still holds this path.
        photoView.setTag(path);
        imageLoader.displayImage(3, path, photoView);

        // A recycled cell takes the state of its new position, so a checked box never carries over
        // to another photo.
        checkBox.setChecked(selectionMap.get(position));
        // Listeners are reset on every bind because the view may have served another position
        // before.
        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleSelection(position, checkBox);
            }
        });
        photoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openGallery(position);
            }
        });
        return convertView;
    }

    /**
     * By the time onClick runs the CheckBox has already flipped itself, so only the refused case
     * has to set it back.
     */
    private void toggleSelection(int position, CheckBox checkBox) {
        if (selectionMap.get(position)) {
            selectionMap.put(position, false);
            selectedCount--;
        } else if (selectedCount < maxSelection) {
            selectionMap.put(position, true);
            selectedCount++;
        } else {
            // E.g. with maxSelection 9 and selectedCount 9, tapping an unchecked box unchecks it
            // again and toasts "最多只能选择9张图片".
            checkBox.setChecked(false);
            WickToastUtil.customToast(activity, "最多只能选择" + maxSelection + "张图片");
        }
    }

    private void openGallery(int position) {
        Intent intent = new Intent(activity, GalleryFileActivity.class);
        intent.putStringArrayListExtra(GalleryFileActivity.PHOTO_PATHS_EXTRA, imagePaths);
        intent.putExtra(GalleryFileActivity.CURRENT_ITEM_EXTRA, position);
        intent.putExtra(GalleryFileActivity.SELECTION_MAP_EXTRA, new SparseBooleanArrayParcelable(selectionMap));
        // The limit travels as MODE_EXTRA and the current count as PIC_NO_EXTRA.
        intent.putExtra(GalleryFileActivity.MODE_EXTRA, maxSelection);
        intent.putExtra(GalleryFileActivity.PIC_NO_EXTRA, selectedCount);
        // The result arrives in the activity's onActivityResult under REQUEST_PICK, not in this
        // adapter.
        activity.startActivityForResult(intent, PhotoWallActivity.REQUEST_PICK);
    }
}
