/*
 * Posting screen for a group topic: the user types text, optionally attaches a picture from the
 * camera or from PhotoWallActivity, and sends. Menu entries are split into pages of up to 8 and
 * shown through an IndicatorViewPager. Selected file paths are listed as deletable thumbnails in a
 * horizontal list. Both camera results (TakePictureTask) and picker results (onNewIntent) flow
 * into onPathsReceived in the same intent shape. Sending runs UpLoadTask, which uploads the first
 * selected file and then posts the topic with the shared MyCtmJsonHttpRespHandler. On return code
 * "000", that handler adds the topic to GroupShowFragment and resets the input area.
 */
package com.ixrotra.attendantfdog.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import com.dortaza.wick.tools.ScreenUtils;
import com.dortaza.wick.tools.StringUtils;
import com.dortaza.wick.ui.tools.WaitingDialogUtil;
import com.dortaza.wick.ui.tools.WickToastUtil;
import com.dortaza.wick.ui.view.ListViewItemButton;
import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.comm.CommConstants;
import com.ixrotra.attendantfdog.comm.CommParamsCreateUtil;
import com.ixrotra.attendantfdog.comm.HttpUtil;
import com.ixrotra.attendantfdog.comm.UpYunConstants;
import com.ixrotra.attendantfdog.entity.MAlertTopics;
import com.ixrotra.attendantfdog.entity.MMenuOperateItem;
import com.ixrotra.attendantfdog.entity.MSendTopicResp;
import com.ixrotra.attendantfdog.interf.IGroupShowCallback;
import com.ixrotra.attendantfdog.session.Session;
import com.ixrotra.attendantfdog.ui.BaseFragmentActivity;
import com.ixrotra.attendantfdog.ui.fragment.GroupShowFragment;
import com.ixrotra.attendantfdog.utils.ImageUtil;
import com.ixrotra.attendantfdog.utils.SDCardImageLoader;
import com.ixrotra.attendantfdog.utils.UpYun;
import com.ixrotra.attendantfdog.utils.tools.CtmJsonHttpRespHandler;
import com.loopj.android.http.RequestParams;
import com.shizhefei.view.indicator.Indicator;
import com.shizhefei.view.indicator.IndicatorViewPager;

import cz.msebera.android.httpclient.Header;

import it.sephiroth.android.library.widget.AdapterView;
import it.sephiroth.android.library.widget.HListView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class GrounpShowActivity extends BaseFragmentActivity implements View.OnClickListener, IGroupShowCallback, AdapterView.OnItemClickListener {

    /**
     * Map keys used to hand the first selected path and the comment from onClick to UpLoadTask.
     */
    private static final String KEY_LOCAL_FILE_PATHS = "localFilePaths";
    private static final String KEY_COMMEND = "commend";
    public static final String EXTRA_TEMPLATE = "template";
    /**
     * Caps how many paths may be selected before the camera and gallery entries refuse with a
     * toast. It is also passed to the picker as "mode".
     */
    public static int maxPicCount = 1;

    public static final int REQUEST_IMAGE_CAPTURE = 1;
    /*缓存临时文件*/
    public static final String TEMP_FILE_NAME = "tmp.j";
    public static final String EXTRA_CAN_GO_BACK = "canGoBack";

    /**
     * Read from the intent extra EXTRA_TEMPLATE, returned by getCode, and sent with each topic
     * post.
     */
    private int template;//群组样式

    private View sendTopicArea;

    private IndicatorViewPager menuIndicatorPager;

    /**
     * Each inner list holds at most 8 items. It is filled in initSystemServices before the pager
     * adapter reads it in initViews.
     */
    private List<List<MMenuOperateItem>> menuItemPages = new ArrayList<List<MMenuOperateItem>>();

    private BaseAdapter thumbAdapter;

    private List<String> selectedPaths = new ArrayList<String>();

    private ImageButton picButton;

    private ImageButton sendButton;

    private View menuOperateArea;

    private View thumbPopupArea;

    private GroupShowFragment groupShowFragment;

    private Resources resources2;

    private SDCardImageLoader imageLoader;

    private EditText commentEdit;

    private UpYun upYun;

    private MyCtmJsonHttpRespHandler sendTopicHandler;

    private boolean canGoBack = false;

    /**
     * Supplies one tab and one grid page per entry of menuItemPages.
     */
    private IndicatorViewPager.IndicatorPagerAdapter menuPagerAdapter = new IndicatorViewPager.IndicatorViewPagerAdapter() {

        @Override
        public int getCount() {
            return menuItemPages.size();
        }

        @Override
        public View getViewForTab(int position, View convertView, ViewGroup container) {
            if (convertView == null) {
                convertView = layoutInflater.inflate(R.layout.tab_guide, container, false);
            }

            // With a single page the tab view is hidden, because there is nothing to switch
            // between.
            if (menuItemPages.size() == 1) {
                convertView.setVisibility(View.GONE);
            }

            return convertView;
        }

        @Override
        public View getViewForPage(int position, View convertView, ViewGroup container) {
            if (convertView == null) {
                convertView = layoutInflater.inflate(R.layout.layout_menu_operate_viewpager_item, null);
                GridView gridView = (GridView) convertView.findViewById(R.id.menuOperateGv);
                // The grid adapter is bound only when the page view is first inflated.
                gridView.setAdapter(new MyAdapter(position, menuItemPages.get(position)));
            }
            return convertView;
        }
    };

    /**
     * Grid adapter for one menu page. pageIndex turns a position within the page into an index
     * across all pages.
     */
    private class MyAdapter extends BaseAdapter {

        int pageIndex;

        List<MMenuOperateItem> items;

        public MyAdapter(int pageIndex, List<MMenuOperateItem> items) {
            this.pageIndex = pageIndex;
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public MMenuOperateItem getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = layoutInflater.inflate(R.layout.btn_menu_operate, null);
                viewHolder.itemButton = (ListViewItemButton) convertView.findViewById(R.id.menuItemBtn);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            MMenuOperateItem model = items.get(position);
            viewHolder.itemButton.setCompoundDrawablesWithIntrinsicBounds(null, model.getDrawableId(), null, null);
            viewHolder.itemButton.setText(model.getText());
            // Global index = position + pageIndex * 8, so page 1, position 2 gives 10. onClick
            // dispatches on this index, where 0 is the camera and 1 is the gallery.
            viewHolder.itemButton.setIndex(position + pageIndex * 8);
            // Clicks are routed to the activity's onClick, which recognises them by the
            // menuItemBtn id.
            viewHolder.itemButton.setOnClickListener(GrounpShowActivity.this);
            return convertView;
        }

        class ViewHolder {
            ListViewItemButton itemButton;
        }
    }

    /**
     * Row holder for the thumbnail list. It is separate from MyAdapter.ViewHolder.
     */
    private class ViewHolder {
        ImageView thumbImage;
        ImageButton deleteButton;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // The panels are checked only on ACTION_DOWN, so a drag that starts inside a panel
            // does not close it.
            hidePanelsOnTouchOutside(ev);
            hideKeyboardOnTouchOutside(ev);
        }

        // This calls the window directly instead of super.dispatchTouchEvent, so Activity's
        // onUserInteraction is not invoked. Unhandled events fall back to onTouchEvent, as the
        // default dispatch does.
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    private void hidePanelsOnTouchOutside(MotionEvent ev) {
        // The menu stays open for touches on itself, on picButton (whose own click toggles it), or
        // inside the visible thumbnail strip. Passing false only ever hides the menu.
        if (isOutsideViewBounds(menuOperateArea, ev) && isOutsideViewBounds(picButton, ev) && (thumbPopupArea.getVisibility() != View.VISIBLE || isOutsideViewBounds(thumbPopupArea, ev))) {
            toggleMenuOperateArea(false);
        }
    }

    private void hideKeyboardOnTouchOutside(MotionEvent ev) {
        View v = getCurrentFocus();
        // The keyboard stays up for touches inside the visible thumbnail strip or on the send
        // button, so tapping send does not drop the keyboard first.
        if (isOutsideEditText(v, ev) && (thumbPopupArea.getVisibility() != View.VISIBLE || isOutsideViewBounds(thumbPopupArea, ev)) && isOutsideViewBounds(sendButton, ev)) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }
        }
    }

    @Override
    protected void initSystemServices() {
        super.initSystemServices();
        upYun = UpYunConstants.getUpYun();
        imageLoader = new SDCardImageLoader(ScreenUtils.getScreenW(), ScreenUtils.getScreenH());
        template = getIntent().getIntExtra(EXTRA_TEMPLATE, 0);

        resources2 = getResources();
        Drawable[] drawableIds = new Drawable[]{
                resources2.getDrawable(R.drawable.menu_camera),
                resources2.getDrawable(R.drawable.menu_pic)
        };
        String[] text = resources2.getStringArray(R.array.menu_text_array);

        // The 8. forces floating division: 2 items give ceil(0.25) = 1 page, whereas 2 / 8 in ints
        // would give 0 pages.
        int pages = (int) Math.ceil(drawableIds.length / 8.);
        for (int i = 0; i < pages; i++) {
            List<MMenuOperateItem> items = new ArrayList<MMenuOperateItem>();
            for (int j = 0; j < 8; j++) {
                int index = i * 8 + j;
                if (index >= drawableIds.length) {
                    break;
                }

                MMenuOperateItem item = new MMenuOperateItem();
                item.setDrawableId(drawableIds[index]);
                item.setText(text[index]);
                items.add(item);
            }
            menuItemPages.add(items);
        }

        // One handler instance serves every send, so it holds only one pending topic at a time.
        sendTopicHandler = new MyCtmJsonHttpRespHandler(this);
    }

    /**
     * Called after a successful post. It empties the selection, hides the thumbnail strip and
     * clears the comment.
     */
    private void resetSendArea() {
        selectedPaths.clear();
        thumbAdapter.notifyDataSetChanged();
        if (thumbPopupArea.getVisibility() == View.VISIBLE) {
            toggleThumbArea();
        }
        commentEdit.setText("");
    }

    @Override
    protected void initViews() {
        super.initViews();

        //判断是否可以回退
        canGoBack = getIntent().getBooleanExtra(EXTRA_CAN_GO_BACK, false);
        // The same flag is returned by isReady.
        if (canGoBack) {
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }


        //发布
        sendTopicArea = findViewById(R.id.sendTopicArea);

        //打开图片菜单
        picButton = (ImageButton) sendTopicArea.findViewById(R.id.picIBtn);
        picButton.setOnClickListener(this);
        //发送按钮
        sendButton = (ImageButton) sendTopicArea.findViewById(R.id.sendMsgBtn);
        sendButton.setOnClickListener(this);

        //评论
        commentEdit = (EditText) sendTopicArea.findViewById(R.id.commentEt);

        menuOperateArea = findViewById(R.id.menuOperateArea);

        ViewPager menuOperateViewPager = (ViewPager) menuOperateArea.findViewById(R.id.menu_operate_viewPager);
        Indicator menuOperateIndicator = (Indicator) menuOperateArea.findViewById(R.id.menu_operate_indicator);
        menuIndicatorPager = new IndicatorViewPager(menuOperateIndicator, menuOperateViewPager);
        menuIndicatorPager.setAdapter(menuPagerAdapter);

        thumbPopupArea = findViewById(R.id.thumImageShow);
        HListView gallery = (HListView) findViewById(R.id.thumImagePopup);
        thumbAdapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return selectedPaths.size();
            }

            @Override
            public String getItem(int position) {
                return selectedPaths.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ViewHolder viewHolder;
                if (convertView == null) {
                    viewHolder = new ViewHolder();
                    convertView = layoutInflater.inflate(R.layout.layout_thum_image_show_item, null);
                    viewHolder.thumbImage = (ImageView) convertView.findViewById(R.id.thumImageItem);
                    viewHolder.deleteButton = (ImageButton) convertView.findViewById(R.id.deleteBtn);
                    viewHolder.deleteButton.setOnClickListener(GrounpShowActivity.this);

                    convertView.setTag(viewHolder);
                } else {
                    viewHolder = (ViewHolder) convertView.getTag();
                }

                // The path is set as the view's tag before displayImage is called for that path.
                viewHolder.thumbImage.setTag(selectedPaths.get(position));
                imageLoader.displayImage(3, selectedPaths.get(position), viewHolder.thumbImage);
                viewHolder.deleteButton.setTag(position);
                return convertView;
            }
        };
        gallery.setAdapter(thumbAdapter);
        gallery.setOnItemClickListener(this);

        groupShowFragment = (GroupShowFragment) fragmentManager.findFragmentByTag(getResources().getString(R.string.tag_group_show));
    }

    @Override
    public int getCode() {
        return template;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sendMsgBtn:
                String comment = commentEdit.getText().toString();
                // A post needs either text or at least one picture. Whitespace-only text is not
                // checked here.
                if (StringUtils.isEmptyString(comment) && selectedPaths.size() <= 0) {
                    WickToastUtil.customToast(this, R.string.can_not_empty);
                    break;
                }

                Map<String, Object> params = new HashMap<String, Object>();
                // Only the first selected path is sent; null means UpLoadTask skips the upload.
                String localPath = selectedPaths.size() > 0 ? selectedPaths.get(0) : null;
                params.put(KEY_LOCAL_FILE_PATHS, localPath);
                params.put(KEY_COMMEND, comment);
                new UpLoadTask().execute(params);
                break;
            case R.id.picIBtn:
                toggleMenuOperateArea(true);
                break;
            case R.id.menuItemBtn:
                switch (((ListViewItemButton) v).getIndex()) {
                    case 0://相机
                        // With maxPicCount = 1 and one path already selected, the camera is
                        // refused with a toast.
                        if (selectedPaths != null && selectedPaths.size() >= maxPicCount) {
                            Toast.makeText(this, getString(R.string.image_limit_msg, maxPicCount), Toast.LENGTH_LONG).show();
                            break;
                        }

                        Intent intent = new Intent();
                        // 指定开启系统相机的Action
                        intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);

                        // The temp file is prepared before its Uri is passed as EXTRA_OUTPUT. The
                        // camera writes the full image there, which is why onActivityResult
                        // ignores the returned data.
                        ImageUtil.prepareImageFile(TEMP_FILE_NAME);

                        intent.putExtra(MediaStore.EXTRA_OUTPUT, ImageUtil.getImageUri(TEMP_FILE_NAME));
                        startActivityForResult(intent, REQUEST_IMAGE_CAPTURE);
                        break;
                    case 1://图库
                        if (selectedPaths != null && selectedPaths.size() >= maxPicCount) {
                            Toast.makeText(this, getString(R.string.image_limit_msg, maxPicCount), Toast.LENGTH_LONG).show();
                            break;
                        }

                        // The picker is given the limit, the current count, and the action string
                        // to call back with. Its paths are handled when they arrive through
                        // onNewIntent.
                        intent = new Intent(this, PhotoWallActivity.class);
                        intent.putExtra("mode", maxPicCount);
                        intent.putExtra("picNo", selectedPaths.size());
                        intent.putExtra("callBackAction", resources2.getString(R.string.action_group_show));
                        startActivity(intent);
                        break;
                }
                break;
            case R.id.deleteBtn://删除缩略图
                // The row position comes from the tag set in getView.
                int pos = (Integer) v.getTag();
                selectedPaths.remove(pos);
                thumbAdapter.notifyDataSetChanged();
                // The strip is hidden once the last thumbnail is removed.
                if (selectedPaths.size() == 0 && thumbPopupArea.getVisibility() == View.VISIBLE) {
                    toggleThumbArea();
                }
                break;
        }
    }

    /**
     * true toggles the menu with the matching slide animation. false only hides it, and only if it
     * is visible.
     */
    private void toggleMenuOperateArea(boolean animate) {
        if (animate) {
            menuOperateArea.startAnimation(menuOperateArea.getVisibility() == View.GONE ? AnimationUtils.loadAnimation(this, R.anim.push_bottom_in) : AnimationUtils.loadAnimation(this, R.anim.push_bottom_out));
            menuOperateArea.setVisibility(menuOperateArea.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
        } else if (menuOperateArea.getVisibility() == View.VISIBLE) {
            menuOperateArea.startAnimation(AnimationUtils.loadAnimation(this, R.anim.push_bottom_out));
            menuOperateArea.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        onPathsReceived(intent);
    }

    private void onPathsReceived(Intent intent) {
        // Only intents carrying code 100 are treated as path results. Such intents must also carry
        // a "paths" list.
        if (intent.getIntExtra("code", -1) != 100) {
            return;
        }

        ArrayList<String> paths = intent.getStringArrayListExtra("paths");
        selectedPaths.addAll(paths);
        // The thumbnail strip is shown the first time paths arrive while it is hidden.
        if (selectedPaths.size() > 0) {
            if (thumbPopupArea.getVisibility() == View.GONE) {
                toggleThumbArea();
            }
            thumbAdapter.notifyDataSetChanged();
        }
    }

    private void toggleThumbArea() {
        // Any state other than GONE, including INVISIBLE, is treated as shown and switches to
        // GONE.
        thumbPopupArea.startAnimation(thumbPopupArea.getVisibility() == View.GONE ? AnimationUtils.loadAnimation(this, R.anim.push_bottom_in) : AnimationUtils.loadAnimation(this, R.anim.push_bottom_out));
        thumbPopupArea.setVisibility(thumbPopupArea.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled captures and other request codes are ignored.
        if (REQUEST_IMAGE_CAPTURE == requestCode && resultCode == RESULT_OK) {
            //rotate and save the captured image in background
            new TakePictureTask().execute();
        }
    }

    /**
     * Reads the temp capture, rotates it by the angle from ImageUtil.readPictureDegree, and saves
     * a copy, all off the main thread behind a waiting dialog.
     */
    class TakePictureTask extends AsyncTask<Void, Void, String> {

        @Override
        protected void onPreExecute() {
            WaitingDialogUtil.createAndShowWaitingDialog(GrounpShowActivity.this, R.string.wait_please);
        }

        @Override
        protected String doInBackground(Void... params) {
            Uri fileUri = ImageUtil.getImageUri(TEMP_FILE_NAME);
            String path = fileUri.getPath();
            String rotatedPath = null;
            if (!StringUtils.isEmptyString(path)) {
                //decode the path file to bitmap
                Matrix m = new Matrix();
                int rotation = ImageUtil.readPictureDegree(path);
                m.setRotate(rotation);
                Bitmap bitmap = ImageUtil.decodeBitmap(path);

                // Bitmap.createBitmap can return the source itself when no change is needed. The
                // identity check stops the result from being recycled along with the source.
                Bitmap rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
                if (bitmap != rotatedBitmap && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }

                //save rotated bitmap to a new file

                rotatedPath = ImageUtil.saveBitmap(System.currentTimeMillis() + ".j", rotatedBitmap, 80);


                // Only the saved path is passed on, so the pixels are released here.
                if (!rotatedBitmap.isRecycled()) {
                    rotatedBitmap.recycle();
                }
            }
            return rotatedPath;//返回生成的照片
        }

        @Override
        protected void onPostExecute(String result) {
            deliverResult(result);
        }

        /**
         * Runs on the main thread. It wraps the path in the same code 100 / "paths" shape the
         * picker uses, then closes the dialog even when saving produced no path.
         */
        protected void deliverResult(String path) {
            if (!StringUtils.isEmptyString(path)) {
                ArrayList<String> list = new ArrayList<String>();
                list.add(path);
                Intent intent = new Intent();
                intent.putExtra("code", 100);
                intent.putStringArrayListExtra("paths", list);
                onPathsReceived(intent);
            }
            WaitingDialogUtil.closeWaitingDialog();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The home button finishes with the slide-out animation and still falls through to super.
        if (id == android.R.id.home) {
            finishWithAnimation();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_groupshow;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here so the exit always uses the same animation.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishWithAnimation();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void finishWithAnimation() {
        finish();
        // No enter animation; the closing screen leaves with out_from_right.
        overridePendingTransition(0, R.anim.out_from_right);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    public boolean isReady() {
        return canGoBack;
    }

    @Override
    public void showMessage(String title) {
        actionBarTitle.setText(title);
    }

    /**
     * pendingTopic is set from UpLoadTask's background thread just before the post and read in
     * onSuccess. A second send before the response replaces it.
     */
    private class MyCtmJsonHttpRespHandler extends CtmJsonHttpRespHandler {

        MAlertTopics pendingTopic;

        public MAlertTopics getPendingTopic() {
            return pendingTopic;
        }

        public void setPendingTopic(MAlertTopics pendingTopic) {
            this.pendingTopic = pendingTopic;
        }

        public MyCtmJsonHttpRespHandler(Activity act) {
            super(act);
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
            super.onSuccess(statusCode, headers, response);

            MSendTopicResp resp = gson.fromJson(response.toString(), MSendTopicResp.class);
            // "000" marks success: the server's date and id are copied into the pending topic
            // before it is added to the fragment. Any other code shows a failure toast and keeps
            // the input.
            if ("000".equals(resp.getReturnCode())) {
                WickToastUtil.customToast(GrounpShowActivity.this, R.string.public_success);
                if (pendingTopic != null) {
                    pendingTopic.setTopicDate(resp.getTopicDate());
                    pendingTopic.setTopicId(String.valueOf(resp.getTopicId()));
                    groupShowFragment.addTopic(pendingTopic);
                }
                resetSendArea();
            } else {
                WickToastUtil.customToast(GrounpShowActivity.this, R.string.login_failure);
            }
        }
    }

    private class UpLoadTask extends AsyncTask<Map<String, Object>, Void, String> {

        public UpLoadTask() {

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            WaitingDialogUtil.createAndShowWaitingDialog(GrounpShowActivity.this, R.string.wait_please);
        }

        @Override
        protected String doInBackground(Map<String, Object>... params) {
            // Only the first map is used; onClick passes exactly one.
            Map<String, Object> param = params[0];

            String localFilePaths = (String) param.get(KEY_LOCAL_FILE_PATHS);
            String commend = (String) param.get(KEY_COMMEND);
            String remotePath = null;

            // The upload happens only when a local path is given. A false result or an IOException
            // returns "false", so no topic is posted.
            if (!StringUtils.isEmptyString(localFilePaths)) {
                try {
                    remotePath = generateRemotePath(localFilePaths);
                    boolean isSuccess = UpYunConstants.uploadFile(localFilePaths, remotePath);
                    if (!isSuccess) {
                        return "false";
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    return "false";
                }
            }
            // remotePath is null for text-only posts and is passed on as such.
            RequestParams p = CommParamsCreateUtil.templateTopicParams(template, commend, remotePath);

            MAlertTopics topic = new MAlertTopics();
            topic.setContent(commend);
            topic.setPic(remotePath);
            topic.setOwnerMemberId(Session.getInstance().getMemberId2());
            topic.setOwnerName(Session.getInstance().getDisplayName());
            sendTopicHandler.setPendingTopic(topic);
            HttpUtil.post(CommConstants.publicTopicUrl, p, sendTopicHandler);
            // Any value other than "false" is treated as a completed send. The waiting dialog is
            // not closed in onUploadResult for that case.
            return "result";
        }


        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            onUploadResult(result);
        }

        protected void onUploadResult(String result) {
            // Only the failure path closes the dialog here.
            if ("false".equals(result)) {
                WaitingDialogUtil.closeWaitingDialog();
            }
        }

        private String generateRemotePath(String localFilePath) {
            // The local path is ignored. The name comes from the current time, for example
            // "/topic/1712345678901.png", and always ends in .png.
            return String.format("/topic/%d.png", System.currentTimeMillis());
        }

        /**
         * Maps each local path through generateRemotePath and returns the results as a JSON array
         * string.
         */
        private String toRemoteList(List<String> localFileList) {
            List<String> remotePathList = new ArrayList<String>();
            for (String filePath : localFileList) {
                remotePathList.add(generateRemotePath(filePath));
            }
            return gson.toJson(remotePathList);
        }
    }
}
