/*
 * Feedback screen where the user types a message, may attach one picture and may enter a phone
 * number, then submits them. Tapping the picture opens PhotoWallActivity, which sends the chosen
 * paths back through onNewIntent. The paths collect in selectedPaths, and the first one is
 * previewed. Submitting runs FeedbackTask off the main thread: it copies the first picture under a
 * time-based file key, records the key in uploadedPaths, then posts the text, keys and phone with
 * responseHandler. A waiting dialog opens before the task, and this class closes it only when the
 * task reports failure; otherwise the reply goes to responseHandler.
 */
package com.ixrotra.attendantfdog.homepage;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.dortaza.wick.conner.tools.CtmJsonHttpRespHandler;
import com.dortaza.wick.tools.ScreenUtils;
import com.dortaza.wick.tools.StringUtils;
import com.dortaza.wick.ui.tools.WaitingDialogUtil;
import com.dortaza.wick.ui.tools.WickToastUtil;
import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.net.ApiClient;
import com.ixrotra.attendantfdog.net.FileUtils;
import com.ixrotra.attendantfdog.net.ParamsBuilder;
import com.ixrotra.attendantfdog.tools.ImageLoader;
import com.ixrotra.attendantfdog.ui.BaseFragmentActivity;
import com.ixrotra.attendantfdog.ui.activity.PhotoWallActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class DebunkActivity extends BaseFragmentActivity implements View.OnClickListener {

    /**
     * File keys produced by FeedbackTask. Every entry in this list is sent with the request, and
     * the list is cleared at the start of each submission.
     */
    private List<String> uploadedPaths = new ArrayList<String>();
    /**
     * Picture paths sent back by the photo picker. New deliveries are appended, the delete button
     * empties the list, and only entry 0 is previewed and submitted.
     */
    private List<String> selectedPaths = new ArrayList<String>();

    /**
     * Receives the response to the feedback post; it is built in initData with this activity
     * passed as both arguments.
     */
    private CtmJsonHttpRespHandler responseHandler;
    private EditText contentEdit;
    private ImageView picView;
    private ImageView deleteView;
    private ImageView closeView;
    private View scrollView;
    private EditText phoneEdit;
    private ImageLoader imageLoader;

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_debunk;
    }

    @Override
    protected void initData() {
        super.initData();
        // Sized to the full screen, and it must exist before onNewIntent can preview a returned
        // picture.
        imageLoader = new ImageLoader(ScreenUtils.getScreenW(), ScreenUtils.getScreenH());
        responseHandler = new DebunkResponseHandler(this, this);
    }

    @TargetApi (14)
    @Override
    protected void initViews() {
        super.initViews();
        contentEdit = (EditText) findViewById(R.id.debunkContent);
        picView = (ImageView) findViewById(R.id.debunkPic);
        picView.setOnClickListener(this);
        deleteView = (ImageView) findViewById(R.id.deleteBtn);
        deleteView.setOnClickListener(this);

        Button submitBtn = (Button) findViewById(R.id.submitBtn);
        submitBtn.setOnClickListener(this);

        scrollView = findViewById(R.id.debunkScroll);
        scrollView.setOnClickListener(this);
        closeView = (ImageView) findViewById(R.id.closeBtn);
        closeView.setOnClickListener(this);
        phoneEdit = (EditText) findViewById(R.id.phoneNumberEdit);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // getStringArrayListExtra returns null when the extra is absent, hence the guard. An
        // intent without paths still refreshes the preview from what was already selected.
        ArrayList<String> paths = intent.getStringArrayListExtra("paths");

        if (paths != null) {
            selectedPaths.addAll(paths);
        }

        // Only a non-empty first path is shown, and that path is also stored as the view's tag.
        if (selectedPaths.size() > 0
                && !StringUtils.isEmptyString(selectedPaths.get(0))) {
            picView.setTag(selectedPaths.get(0));
            imageLoader.load(1, selectedPaths.get(0), picView);
            deleteView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.closeBtn:
            finish();
            break;
        case R.id.debunkContent:
        case R.id.debunkScroll: {
            // inputMethodManager comes from the base activity; tapping the scroll area brings up
            // the keyboard for the content field.
            inputMethodManager.showSoftInput(contentEdit, 0);
        }
            break;
        case R.id.debunkPic: {
            // With picLimit at 1 and one picture already chosen, 1 >= 1, so the limit toast
            // appears instead of the picker.
            if (selectedPaths != null
                    && selectedPaths.size() >= picLimit) {
                Toast.makeText(this, getString(R.string.image_limit_msg, picLimit), Toast.LENGTH_LONG).show();
            } else {
                Intent intent = new Intent(DebunkActivity.this, PhotoWallActivity.class);
                // The picker receives the limit, the number of pictures already chosen, and the
                // action string from R.string.action_debunk.
                intent.putExtra("mode", picLimit);
                intent.putExtra("picNo", selectedPaths.size());
                intent.putExtra("callBackAction", getResources().getString(R.string.action_debunk));
                startActivity(intent);
                overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
            }
        }
            break;
        case R.id.deleteBtn:
            // Clears every selected path, not only the previewed one, and restores the placeholder
            // image.
            selectedPaths.clear();
            picView.setImageResource(R.drawable.debunk_add_pic);
            deleteView.setVisibility(View.GONE);
            break;
        case R.id.submitBtn:
            // Submission needs at least a picture or non-empty text; the phone field is not
            // checked.
            if (selectedPaths.size() <= 0 && StringUtils.isEmptyString(contentEdit.getText().toString())) {
                WickToastUtil.customToast(this, R.string.text_pic_at_least);
            } else {
                String text = contentEdit.getText().toString();
                String photo = selectedPaths.size() > 0 ? selectedPaths.get(0) : "";
                String phone = phoneEdit.getText().toString();
                // The order matters because submitFeedback reads index 0 as text, 1 as photo path
                // and 2 as phone. An empty photo string skips the copy.
                String feedbackContent[] = {text, photo, phone};
                new FeedbackTask().execute(feedbackContent);
            }
            break;

        }
    }

    /**
     * Runs the copy and the post on a background thread. It returns "false" when the picture step
     * fails, or "result" once the post has been issued.
     */
    private class FeedbackTask extends AsyncTask<String[], Void, String> {

        public FeedbackTask() {
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            WaitingDialogUtil.createAndShowWaitingDialog(DebunkActivity.this, R.string.wait_please);
        }

        @Override
        protected String doInBackground(String[]... params) {
            return submitFeedback(params);
        }

        protected String submitFeedback(String[]... params) {
            String[] content = params[0];
            boolean uploadSuccess = false;
            // content[0] is the text, content[1] is the photo path and content[2] is the phone.
            uploadedPaths.clear();
            if (!StringUtils.isEmptyString(content[1])) {
                String fileKey;
                try {
                    fileKey = generateImageName();
                    // The boolean from copyFile decides success, and an IOException is handled the
                    // same way as a false return.
                    uploadSuccess = FileUtils.copyFile(content[1], fileKey);
                    // The key is recorded only after the copy succeeds.
                    if (!uploadSuccess) {
                        return "false";
                    }
                    uploadedPaths.add(fileKey);
                } catch (IOException e) {
                    e.printStackTrace();
                    return "false";
                }
            }
            // uploadedPaths holds at most one key here, since only content[1] is copied. With no
            // picture attached, the post goes out with an empty key list.
            ApiClient.post("http://www.pet-helper.example/api/feedback.htm", ParamsBuilder.build(content[0], uploadedPaths, content[2]),
                    responseHandler);

            // Any value other than "false" makes onFeedbackResult do nothing, which leaves the
            // dialog to the response handling.
            return "result";
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            onFeedbackResult(result);
        }

        protected void onFeedbackResult(String result) {

            // On failure, the waiting dialog opened in onPreExecute is closed here and a failure
            // toast is shown.
            if ("false".equals(result)) {
                WaitingDialogUtil.closeWaitingDialog();
                Toast.makeText(DebunkActivity.this, "提交失败，请重试", Toast.LENGTH_LONG).show();
            }
        }

        private String generateImageName() {
            // The key is the current millisecond count; for example, 1234 gives
            // /feedback/1234.jpg.
            return String.format("/feedback/%d.jpg", System.currentTimeMillis());
        }
    }

    public static final int MAX_TEXT_LENGTH = 140;
    /**
     * Static, so a change applies to every instance. The picker also receives it as its mode
     * extra.
     */
    public static int picLimit = 1;

}
