/*
 * Collects feedback text, up to imageLimit pictures and a phone number, then submits them. Tapping
 * the picture opens PhotoWallActivity, which comes back through onNewIntent with the chosen paths
 * in the paths extra; the first path is shown and kept in picPaths. Submit needs text or a
 * picture. SubmitFeedbackTask then shows a waiting dialog, uploads the picture in the background
 * under a time-based key, and posts the text, the uploaded keys and the phone number to the
 * feedback address with feedbackHandler.
 */
package com.ixrotra.attendantfdog.module.homepage.view;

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
import com.ixrotra.attendantfdog.api.FileUploader;
import com.ixrotra.attendantfdog.api.HttpClient;
import com.ixrotra.attendantfdog.api.RequestBuilder;
import com.ixrotra.attendantfdog.ui.BaseFragmentActivity;
import com.ixrotra.attendantfdog.ui.activity.PhotoWallActivity;
import com.ixrotra.attendantfdog.utils.ImageLoader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 *
 * 提交意见反馈
 */
public class DebunkActivity extends BaseFragmentActivity implements View.OnClickListener  {

    public final static int MAX_TEXT_LENGTH = 140;
    /**
     * Read when opening the picker and when blocking further picks; it is static, so a change
     * affects every instance.
     */
    public static int imageLimit = 1;

    private EditText contentEdit;
    private ImageView closeBtn;
    private ImageView picImage;
    private ImageView deleteBtn;
    private EditText phoneEdit;
    private View scrollView;

    /**
     * Keys of images uploaded in the current submission.
     */
    private List<String> uploadedKeys = new ArrayList<String>();
    /**
     * Local paths picked so far; only the first is displayed and submitted.
     */
    private List<String> picPaths = new ArrayList<String>();


    private ImageLoader imageLoader;

    private CtmJsonHttpRespHandler feedbackHandler;

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_debunk;

    }

    @Override
    protected void initData() {
        super.initData();
        imageLoader = new ImageLoader(ScreenUtils.getScreenW(), ScreenUtils.getScreenH());

        feedbackHandler = new DebunkCallbackHandler(this, this);

    }

    @Override
    @TargetApi(14)
    protected void initView() {
        super.initView();
        contentEdit = (EditText) findViewById(R.id.debunkContent);

        picImage = (ImageView) findViewById(R.id.debunkPic);
        picImage.setOnClickListener(this);

        deleteBtn = (ImageView) findViewById(R.id.deleteBtn);
        deleteBtn.setOnClickListener(this);

        ((Button) findViewById(R.id.submitBtn)).setOnClickListener(this);
        scrollView = findViewById(R.id.debunkScroll);
        scrollView.setOnClickListener(this);

        closeBtn = (ImageView) findViewById(R.id.closeBtn);
        closeBtn.setOnClickListener(this);

        phoneEdit = (EditText) findViewById(R.id.phoneNumberEdit);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        ArrayList<String> tmp = intent.getStringArrayListExtra("paths");
        if (tmp != null) {
            // Paths are appended, not replaced; only the delete button clears them.
            picPaths.addAll(tmp);
        }
        // The tag holds the displayed path; an empty first path leaves the view and the delete
        // button unchanged.
        if (picPaths.size() > 0 && !StringUtils.isEmptyString(picPaths.get(0))) {
            picImage.setTag(picPaths.get(0));
            imageLoader.loadImage(1, picPaths.get(0), picImage);
            deleteBtn.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.closeBtn:
                finish();
                break;
            case R.id.debunkContent:
                inputMethodManager.showSoftInput(contentEdit, 0);
                break;
            case R.id.debunkPic:
                // With imageLimit 1, tapping again after one pick shows the limit toast instead of
                // opening the picker.
                if (picPaths != null && picPaths.size() >= imageLimit) {
                    Toast.makeText(this, getString(R.string.image_limit_msg, imageLimit), Toast.LENGTH_LONG).show();
                    break;
                }
                Intent intent = new Intent(this, PhotoWallActivity.class);
                // The picker gets the limit, the number already chosen and the action name to
                // return with.
                intent.putExtra("mode", imageLimit);
                intent.putExtra("picNo", picPaths.size());
                intent.putExtra("callBackAction",
                        getResources().getString(R.string.action_debunk));
                startActivity(intent);
                overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                break;
            case R.id.deleteBtn:
                // Restores the placeholder image; after this, a submit needs text.
                picPaths.clear();
                picImage.setImageResource(R.drawable.debunk_add_pic);
                deleteBtn.setVisibility(View.GONE);
                break;
            case R.id.submitBtn:
                // Blocks only when both are missing; text alone or a picture alone is enough.
                if (picPaths.size() <= 0 &&
                        StringUtils.isEmptyString(contentEdit.getText().toString())) {
                    WickToastUtil.customToast(this, R.string.text_pic_at_least);
                    break;
                }
                String[] args = new String[2];
                args[0] = contentEdit.getText().toString();
                // An empty string marks no picture, and uploadFeedback then skips the upload.
                args[1] = picPaths.size() > 0 ? picPaths.get(0) : "";
                new SubmitFeedbackTask().execute(args);
                break;
            case R.id.debunkScroll:
                inputMethodManager.showSoftInput(contentEdit, 0);
                break;
        }
    }

    private class SubmitFeedbackTask extends AsyncTask<String[], Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shown on the UI thread before the upload starts; only a failed result closes it in
            // this class.
            WaitingDialogUtil.createAndShowWaitingDialog(DebunkActivity.this, R.string.wait_please);
        }

        @Override
        protected String doInBackground(String[]... params) {

            return uploadFeedback(params);
        }

        @Override
        protected void onPostExecute(String result) {
            onSubmitResult(result);
        }


        protected String uploadFeedback(String[]... params) {
            String clm[] = params[0];
            // Cleared first so keys from an earlier attempt are not sent again.
            uploadedKeys.clear();
            if (!StringUtils.isEmptyString(clm[1])) {
                try {
                    String key = buildImageName();
                    // A false return or an IOException both end the task with the string false,
                    // and no feedback post is made.
                    boolean flag = FileUploader.uploadFile(clm[1], key);
                    if (!flag) {
                        return "false";
                    }
                    uploadedKeys.add(key);
                } catch (IOException e) {
                    e.printStackTrace();
                    return "false";
                }
            }
            // Reached with no picture or after a successful upload; the reply goes to
            // feedbackHandler, so this path always returns result.
            HttpClient.post("http://www.service.example/api/feedback.htm",
                    RequestBuilder.buildFeedbackParams(clm[0], uploadedKeys, phoneEdit.getText().toString()),
                    feedbackHandler);
            return "result";
        }

        protected void onSubmitResult(String result) {
            super.onPostExecute(result);
            // Only the literal string false counts as failure; on result the waiting dialog is
            // left open here.
            if ("false".equals(result)) {
                WaitingDialogUtil.closeWaitingDialog();
                Toast.makeText(DebunkActivity.this, "提交失败，请重试", Toast.LENGTH_LONG).show();
            }
        }

        private String buildImageName() {
            // Key built from the current time in milliseconds: 12345 gives /feedback/12345.jpg.
            return String.format("/feedback/%d.jpg", System.currentTimeMillis());
        }
    }
}
