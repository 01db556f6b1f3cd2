/*
 * A question detail screen: it shows a question and its answers in a paged, pull-to-refresh list
 * and lets the user write an answer with up to imageLimit pictures. NewQuestionDetailPresenter
 * does the loading and posting and reports back through the IQuestionDetail callbacks (refresh,
 * onAnswerPosted, onDetailShown, onAnswerAdopted, onAnswerEvaluated). Pictures come from the
 * camera, through TakePictureTask, or from PhotoWallActivity, and every path is appended to
 * picPaths by addPickedImages. On send, any pictures are uploaded first with MultiPartUpYun, and
 * the answer is posted only from onSuccess2. Once the post succeeds, a local copy of the answer is
 * inserted at the top of the list.
 */
package com.ixrotra.attendantfdog.module.question.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.dortaza.wick.tools.ScreenUtils;
import com.dortaza.wick.tools.StringUtils;
import com.dortaza.wick.ui.tools.WaitingDialogUtil;
import com.dortaza.wick.ui.tools.WickToastUtil;
import com.dortaza.wick.ui.view.MyPopupWindow;
import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.app.BaseCustomTouchActionbarActivity;
import com.ixrotra.attendantfdog.module.question.adapter.NewQuestionDetailAdapter;
import com.ixrotra.attendantfdog.module.question.bean.MAnswer;
import com.ixrotra.attendantfdog.module.question.interf.IQuestionDetail;
import com.ixrotra.attendantfdog.module.question.presenter.NewQuestionDetailPresenter;
import com.ixrotra.attendantfdog.module.socialnetwork.activity.ChatListActivity;
import com.ixrotra.attendantfdog.session.Session;
import com.ixrotra.attendantfdog.ui.activity.PhotoWallActivity;
import com.ixrotra.attendantfdog.utils.ImageUtil;
import com.ixrotra.attendantfdog.utils.MultiPartUpYun;
import com.ixrotra.attendantfdog.utils.SDCardImageLoader;
import com.ixrotra.attendantfdog.widget.recyclerview.EndlessRecyclerOnScrollListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class NewQuestionDetailActivity extends BaseCustomTouchActionbarActivity implements View.OnClickListener, IQuestionDetail, MultiPartUpYun.MultiPartUpYunCallBack {
    /**
     * 照相回调码
     */
    public static final int REQUEST_CODE_CAMERA = 1;
    public static final String TEMP_IMAGE_NAME = "tmp.j";
    /**
     * Cap on pictures per answer. The camera and album buttons check it against picPaths.size(),
     * and it is passed to PhotoWallActivity as "mode".
     */
    public static int imageLimit = 3;
    public final static String EXTRA_QUESTION_ID = "question_id";

    public final static String EXTRA_ACCESS_ID = "access_id";
    public final static String EXTRA_OWNER_ID = "owner_id";

    public final static String EXTRA_COMMENT_AT = "comment_at";
    public final static String EXTRA_COMMENT_AT_ID = "comment_at_id";
    public final static String EXTRA_COMMENT_AT_NAME = "comment_at_name";
    private ImageView noAnswerView;
    private ProgressBar progressBar;
    private long questionId;
    private NewQuestionDetailAdapter adapter;
    private MenuItem shareMenuItem;
    /**
     * 发回答模块
     */
    private EditText commentEdit;
    private View commentArea;
    private ImageButton sendButton;
    /**
     * commentText mirrors the edit box through the TextWatcher and is the answer body sent to the
     * presenter. commentAtId is sent as the second argument of postAnswer and is cleared after
     * each successful post.
     */
    private String commentText, accessId, ownerId, commentAt = "", commentAtId, commentAtName;
    private ImageButton imageButton;
    private GridView thumbGrid;
    private MyPopupWindow popupWindow;
    /**
     * 发回答模块最多字数
     */
    private int maxCommentLength = 500;
    //照片集合
    private List<String> picPaths = new ArrayList<String>();
    /**
     * Created in initData, so it is null until then. Every load, post and adopt call goes through
     * it.
     */
    private NewQuestionDetailPresenter presenter;

    private SDCardImageLoader imageLoader;
    /**
     * 圖片適配器
     */
    private BaseAdapter thumbAdapter = new BaseAdapter() {

        @Override
        public Object getItem(int position) {
            String path = getItemPath(position);

            return path;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public String getItemPath(int position) {
            return picPaths.get(position);

        }

        @Override
        public int getCount() {
            return picPaths.size();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            ViewHolder holder;
            if (view == null) {
                holder = new ViewHolder();
                // A new row is inflated only when no recycled view is offered. Its holder is
                // cached in the view tag, and every delete button routes clicks to this activity's
                // onClick.
                view = layoutInflater.inflate(R.layout.layout_thum_image_show_item, null);
                holder.thumbImage = (ImageView) view.findViewById(R.id.thumImageItem);
                holder.deleteButton = (ImageButton) view.findViewById(R.id.deleteBtn);

                holder.deleteButton.setOnClickListener(NewQuestionDetailActivity.this);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            holder.thumbImage.setTag(picPaths.get(position));

            imageLoader.displayImage(3, picPaths.get(position), holder.thumbImage);
            // The current position is stored on the delete button so the deleteBtn case in onClick
            // can remove the matching entry. It is reset on each bind because recycled rows change
            // position.
            holder.deleteButton.setTag(Integer.valueOf(position));
            return view;
        }

    };

    private class ViewHolder {
        ImageView thumbImage;
        ImageButton deleteButton;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_share, menu);
        shareMenuItem = menu.findItem(R.id.action_share);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Sharing runs only when the menu has been created and the item is enabled, and it reads
        // presenter.getQuestion(), so a question must already be loaded.
        if (id == R.id.action_share && shareMenuItem != null && shareMenuItem.isEnabled()) {

            Intent chatIntent = new Intent(this, ChatListActivity.class);
            chatIntent.putExtra("response_question", presenter.getQuestion().getQuestion());
            chatIntent.putExtra("response_question_credit", presenter.getQuestion().getCredit());
            chatIntent.putExtra("response_question_id", presenter.getQuestion().getId());
            chatIntent.putExtra("response_question_num", presenter.getQuestion().getNum());
            // Up to three picture URLs are copied, in order. For example, a list of 5 sends
            // indices 0 to 2 as pic_1 to pic_3, a list of 2 sends pic_1 and pic_2, and an empty
            // list sends no picture extras.
            if (presenter.getQuestion().getPicList().size() >= 3) {
                chatIntent.putExtra("response_question_pic_1", presenter.getQuestion().getPicList().get(0));
                chatIntent.putExtra("response_question_pic_2", presenter.getQuestion().getPicList().get(1));
                chatIntent.putExtra("response_question_pic_3", presenter.getQuestion().getPicList().get(2));
            } else if (presenter.getQuestion().getPicList().size() == 2) {
                chatIntent.putExtra("response_question_pic_1", presenter.getQuestion().getPicList().get(0));
                chatIntent.putExtra("response_question_pic_2", presenter.getQuestion().getPicList().get(1));
            } else if (presenter.getQuestion().getPicList().size() == 1) {
                chatIntent.putExtra("response_question_pic_1", presenter.getQuestion().getPicList().get(0));
            }

            chatIntent.putExtra("sendMsg", 105);
            // With FLAG_ACTIVITY_CLEAR_TOP, an existing ChatListActivity in the task is brought
            // forward and the activities above it are closed.
            chatIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(chatIntent);
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_new_question_detail;
    }

    @Override
    protected void initData() {
        super.initData();
        presenter = new NewQuestionDetailPresenter(this, this);

        accessId = getIntent().getStringExtra(EXTRA_ACCESS_ID);
        ownerId = getIntent().getStringExtra(EXTRA_OWNER_ID);
        commentAt = getIntent().getStringExtra(EXTRA_COMMENT_AT);
        // commentAt is normalised to "" so the empty check in initView works; the mention id and
        // name are read only when a mention text is given.
        if (StringUtils.isEmptyString(commentAt)) {
            commentAt = "";
        } else {
            commentAtId = getIntent().getStringExtra(EXTRA_COMMENT_AT_ID);
            commentAtName = getIntent().getStringExtra(EXTRA_COMMENT_AT_NAME);
        }

        // Defaults to 0 when the caller gives no question id.
        questionId = getIntent().getLongExtra(EXTRA_QUESTION_ID, 0);
        // EXTRA_ACCESS_ID must be present because equals is called on it. The flag tells the
        // adapter whether the viewer is the owner.
        adapter = new NewQuestionDetailAdapter(this, accessId.equals(ownerId), this);

        imageLoader = new SDCardImageLoader(ScreenUtils.getScreenW(), ScreenUtils.getScreenH());
    }

    /**
     * Any new intent delivered to this activity goes to addPickedImages, which keeps only intents
     * with code 100. The media popup is closed so the user returns to the comment box.
     */
    @Override
    protected void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);
        addPickedImages(intent);
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    @Override
    protected void initView() {
        super.initView();
        showBackButton(true);

        commentEdit = (EditText) findViewById(R.id.commentEt);
        commentArea = findViewById(R.id.commentArea);
        sendButton = (ImageButton) findViewById(R.id.sendMsgBtn);

        sendButton.setOnClickListener(this);

        thumbGrid = (GridView) findViewById(R.id.centerArea);
        thumbGrid.setAdapter(thumbAdapter);

        imageButton = (ImageButton) findViewById(R.id.imageBtn);
        imageButton.setOnClickListener(this);

        // Enforces maxCommentLength as the user types.
        commentEdit.addTextChangedListener(new TextWatcher() {
            private int selectionStart;
            private int selectionEnd;
            private CharSequence previousText;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
                previousText = s;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                selectionStart = commentEdit.getSelectionStart();
                selectionEnd = commentEdit.getSelectionEnd();
                // When the text seen in beforeTextChanged is over the limit, a warning is shown
                // and the character before the cursor, plus any selection, is deleted. For
                // example, with 501 characters and the cursor at 501, the range 500 to 501 is
                // removed, leaving 500. The text is then set again and the cursor restored to its
                // old index.
                if (previousText.length() > maxCommentLength) {
                    String warnings = String.format(resources.getString(R.string.can_not_out_of_count), maxCommentLength);
                    WickToastUtil.customToast(NewQuestionDetailActivity.this, warnings);
                    s.delete(selectionStart - 1, selectionEnd);
                    int tempSelection = selectionStart;
                    commentEdit.setText(s);
                    commentEdit.setSelection(tempSelection);
                }
                // Runs on every change, over the limit or not, so commentText always matches the
                // box.
                commentText = s.toString();
            }
        });
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        noAnswerView = (ImageView) findViewById(R.id.noAnswer);
        RecyclerView listView = (RecyclerView) findViewById(R.id.recycler_view);
        final SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        LinearLayoutManager llm = new LinearLayoutManager(this);
        listView.setLayoutManager(llm);
        listView.setAdapter(adapter);

        // When the list nears its end, the next page of answers is requested from the presenter.
        final EndlessRecyclerOnScrollListener endless = new EndlessRecyclerOnScrollListener(llm) {
            @Override
            public void onLoadMore(int currentPage) {
                presenter.loadMoreAnswers(accessId, ownerId, questionId);
            }
        };
        listView.addOnScrollListener(endless);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The paging state is reset to page 0 before the full reload so that later scrolls
                // start paging again. The spinner is stopped at once rather than when the load
                // finishes.
                endless.resetState(0, false);
                presenter.loadQuestionDetail(accessId, ownerId, questionId);
                refreshLayout.setRefreshing(false);
            }
        });

        // Prefills the box with the mention passed in by the caller.
        if (!StringUtils.isEmptyString(commentAt)) {
            showCommentInput(false, commentAt, commentAtId, commentAtName);
        }

        presenter.loadQuestionDetail(accessId, ownerId, questionId);
    }

    /**
     * Focuses the box and replaces its text with commentAt. It stores the mention id and name that
     * the next post will use.
     */
    public void showCommentInput(boolean isFocus, String commentAt, String id, String name) {
        commentEdit.requestFocus();
        // 延迟弹出软键盘
        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                inputMethodManager.showSoftInput(commentEdit, 0);
            }
        }, 300);
        this.commentEdit.setText(commentAt);

        this.commentAtId = id;
        this.commentAtName = name;
    }

    /**
     * Presenter callback after question data loads. It hides the spinner, shows the empty image
     * when there are no answers, and lets the adapter accept answers only when the logged-in
     * member asked the question.
     */
    @Override
    public void refresh() {
        progressBar.setVisibility(View.GONE);
        if (presenter.getAnswers().size() == 0) {
            noAnswerView.setVisibility(View.VISIBLE);
        } else {
            noAnswerView.setVisibility(View.GONE);
        }
        adapter.setCanAccept(Session.getInstance().getMemberId2().equals(presenter.getQuestion().getMemberId()));
        adapter.setAnswers(presenter.getAnswers());
        adapter.setQuestion(presenter.getQuestion());
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful camera capture is handled. Processing the photo then continues off the
        // UI thread.
        if (resultCode == RESULT_OK && REQUEST_CODE_CAMERA == requestCode) {
            new TakePictureTask().execute(new Void[0]);
        }
    }

    /**
     * Raw AsyncTask. doInBackground runs processCapturedImage on a worker thread, and
     * onPostExecute hands the result to onPhotoReady on the UI thread. The waiting dialog opened
     * in onPreExecute is closed there.
     */
    class TakePictureTask extends AsyncTask {

        @Override
        protected void onPreExecute() {
            WaitingDialogUtil.createAndShowWaitingDialog(NewQuestionDetailActivity.this, R.string.wait_please);
        }

        /**
         * Reads the photo the camera wrote to the temp file and rotates it by the degree ImageUtil
         * reports. It saves the result as a new file named after the current millisecond time, at
         * quality 80, and returns that path, or null when the temp path is empty.
         */
        protected String processCapturedImage(Void... params) {
            String path = ImageUtil.getImageUri(TEMP_IMAGE_NAME).getPath();

            String pathHiRachy;
            if (!StringUtils.isEmptyString(path)) {
                // correct image rotation, then save and return the new path
                Matrix mtx = new Matrix();
                mtx.setRotate(ImageUtil.readPictureDegree(path));

                Bitmap sourceBmp = ImageUtil.decodeBitmap(path);
                Bitmap bmp = Bitmap.createBitmap(sourceBmp, 0, 0, sourceBmp.getWidth(), sourceBmp.getHeight(), mtx, true);
                // createBitmap can return the source bitmap itself. The source is recycled only
                // when it is a separate object, so the bitmap about to be saved is never freed.
                if (sourceBmp != bmp && sourceBmp.isRecycled() == false) sourceBmp.recycle();

                pathHiRachy = ImageUtil.saveBitmap(System.currentTimeMillis() + ".j", bmp, 80);
                if (bmp.isRecycled() == false) bmp.recycle();

                return pathHiRachy;
            }

            return null;

        }

        /**
         * Wraps the saved path in an intent shaped like an album result (code 100 plus "paths"),
         * so camera and album pictures share addPickedImages. The dialog closes whether or not a
         * path came back.
         */
        protected void onPhotoReady(String rootDir) {
            if (!StringUtils.isEmptyString(rootDir)) {
                ArrayList<String> p = new ArrayList<String>();
                p.add(rootDir);

                Intent i = new Intent();
                i.putExtra("code", 100);
                i.putStringArrayListExtra("paths", p);
                addPickedImages(i);
            }
            WaitingDialogUtil.closeWaitingDialog();
        }

        @Override
        protected Object doInBackground(Object[] params) {

            return processCapturedImage((Void[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {

            onPhotoReady((String) result);
        }
    }

    /**
     * An upload failure only closes the waiting dialog. The answer is not posted, and its text and
     * pictures stay in place for another try.
     */
    @Override
    public void onFailure2(String message) {
        WaitingDialogUtil.closeWaitingDialog();
    }

    /**
     * Runs after every picture has uploaded. The answer is posted with picPaths mapped to their
     * remote "question" paths instead of local files.
     */
    @Override
    public void onSuccess2(String response) {

        presenter.postAnswer(accessId, commentAtId, String.valueOf(questionId), commentText, MultiPartUpYun.toRemotePaths("question", picPaths));

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.sendMsgBtn:
                // An empty body is refused even when pictures are attached.
                if (StringUtils.isEmptyString(commentText)) {
                    WickToastUtil.customToast(NewQuestionDetailActivity.this, R.string.can_not_empty);
                } else {
                    //图片多的话先上传多了才发
                    if (picPaths.size() > 0) {

                        /* waiting dialog */
                        WaitingDialogUtil.createAndShowWaitingDialog(NewQuestionDetailActivity.this, R.string.wait_please);

                        MultiPartUpYun uploadHelper = new MultiPartUpYun(NewQuestionDetailActivity.this);
                        uploadHelper.upload(picPaths, "question", null);
                    } else {
                        presenter.postAnswer(accessId, commentAtId, String.valueOf(questionId), commentText, picPaths);
                    }
                }
                break;
            case R.id.imageBtn:

                View popView = layoutInflater.inflate(R.layout.layout_obtain_media, null);

                Button cameraButton = (Button) popView.findViewById(R.id.cameraBtn);
                Button albumButton = (Button) popView.findViewById(R.id.albumBtn);

                cameraButton.setOnClickListener(this);
                albumButton.setOnClickListener(this);

                // The popup gets this activity as its click listener, so cameraBtn, albumBtn and
                // cancelBtn all come back to this switch.
                popupWindow = new MyPopupWindow(this, this, popView, 1);
                popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);
                popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                popupWindow.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);

                break;
            case R.id.deleteBtn:

                // The index stored in getView. Removing the last picture also hides the grid.
                int currentIndex = (Integer) v.getTag();

                picPaths.remove(currentIndex);
                if (picPaths.size() == 0) {
                    thumbGrid.setVisibility(View.GONE);
                }
                thumbAdapter.notifyDataSetChanged();
                break;
            case R.id.cameraBtn:
                // For example, with imageLimit 3 and three pictures already attached, the user
                // gets a toast and no capture starts.
                if ((picPaths != null && picPaths.size() >= imageLimit)) {
                    Toast.makeText(NewQuestionDetailActivity.this, getString(R.string.image_limit_msg, imageLimit), Toast.LENGTH_LONG).show();

                } else {
                    Intent intentFromCapture = new Intent();

                    intentFromCapture.setAction(MediaStore.ACTION_IMAGE_CAPTURE);

                    // The temp file is prepared before the camera starts. Its URI is given as
                    // EXTRA_OUTPUT, and processCapturedImage later reads the same TEMP_IMAGE_NAME.
                    ImageUtil.prepareImageFile(TEMP_IMAGE_NAME);
                    Uri uri = ImageUtil.getImageUri(TEMP_IMAGE_NAME);
                    /**
                     * 保存sd卡路径
                     */
                    intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                    startActivityForResult(intentFromCapture, REQUEST_CODE_CAMERA);
                }

                break;
            case R.id.albumBtn:
                if ((picPaths != null && picPaths.size() >= imageLimit)) {
                    Toast.makeText(NewQuestionDetailActivity.this, getString(R.string.image_limit_msg, imageLimit), Toast.LENGTH_LONG).show();
                } else {
                    // The photo wall receives the limit and the current count so it can work out
                    // how many more may be picked.
                    Intent intent = new Intent(this, PhotoWallActivity.class);
                    intent.putExtra("mode", imageLimit);
                    intent.putExtra("picNo", picPaths.size());
                    intent.putExtra("callBackAction", resources.getString(R.string.action_ask_more));
                    startActivity(intent);
                }
                break;

            // popupWindow is set in the imageBtn case before its cancel button can be tapped.
            case R.id.cancelBtn:
                popupWindow.dismiss();
                break;
            default:
                break;
        }

    }

    /**
     * Builds the posted answer locally and inserts it at position 0 instead of reloading the list.
     * The content is read from commentText and the pictures from picPaths before either is
     * cleared, so this order must be kept.
     */
    @Override
    public void onAnswerPosted() {
        MAnswer enswer = new MAnswer();
        Session s = Session.getInstance();
        enswer.setAvatar(s.getCurDogAvatar());
        enswer.setContent(commentText);
        // Clearing the box fires the TextWatcher, which also sets commentText. The explicit reset
        // that follows keeps it empty either way.
        commentEdit.setText("");
        commentText = "";
        enswer.setTimeDesc("刚刚");
        enswer.setMemberId(s.getMemberId2());
        enswer.setName(s.getDisplayName());
        enswer.setPics(MultiPartUpYun.toRemotePaths("question", picPaths));
        adapter.addAnswer(enswer);
        adapter.notifyItemInserted(0);
        picPaths.clear();
        thumbAdapter.notifyDataSetChanged();

        // The mention is cleared so the next answer is not sent to the same person.
        this.commentAtId = "";
        this.commentAtName = "";
    }

    /**
     * Presenter callback that fills the box with default text and a mention id. The cursor goes to
     * the start and the keyboard is requested straight away.
     */
    @Override
    public void onDetailShown(final String defaultCommentText, final String defaultCommentAtId) {
        this.commentAtId = defaultCommentAtId;
        commentEdit.requestFocus();
        commentEdit.setText(defaultCommentText);
        commentEdit.setSelection(0);
        InputMethodManager inputManager = (InputMethodManager) commentEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(commentEdit, 0);
    }

    @Override
    public void onAnswerAdopted() {
        // After an answer is adopted, the whole detail is reloaded so the list shows the new
        // state.
        presenter.loadQuestionDetail(accessId, ownerId, questionId);
    }

    @Override
    public void onAnswerEvaluated(int score) {
        // The score from the adapter is passed through with the question id to adopt the answer.
        presenter.adoptAnswer(accessId, String.valueOf(questionId), score);
    }

    /**
     * Appends picked paths, in order, to picPaths. Intents without code 100 are ignored, so
     * unrelated new intents do not change the list. Intents with code 100 must carry a "paths"
     * list. The grid is shown when the list is non-empty, and the adapter is refreshed.
     */
    private void addPickedImages(Intent data) {
        int responseCode = data.getIntExtra("code", -1);
        if (responseCode != 100) {
            return;
        }
        ArrayList<String> paths = data.getStringArrayListExtra("paths");
        picPaths.addAll(paths);
        if (picPaths.size() == 0) {
            thumbGrid.setVisibility(View.GONE);
        } else {
            thumbGrid.setVisibility(View.VISIBLE);
        }
        thumbAdapter.notifyDataSetChanged();
    }
}
