/*
 * Feedback form that takes text, an optional phone number and at most one picture, and submits
 * them. Picture paths come in through onNewIntent and are kept in picPaths, and the first path is
 * previewed. On submit, UpLoadTask shows a waiting dialog and uploads the picture in the
 * background. It then posts the text, the uploaded path list and the phone number to the feedback
 * URL. The response handler opens DebunkSuccessActivity and finishes when the return code is
 * "000", and otherwise shows the server's message.
 */
package com.ixrotra.attendantfdog.module.homepage.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.dortaza.wick.tools.ScreenUtils;
import com.dortaza.wick.tools.StringUtils;
import com.dortaza.wick.ui.tools.WaitingDialogUtil;
import com.dortaza.wick.ui.tools.WickToastUtil;
import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.comm.CommConstants;
import com.ixrotra.attendantfdog.comm.CommParamsCreateUtil;
import com.ixrotra.attendantfdog.comm.HttpUtil;
import com.ixrotra.attendantfdog.comm.UpYunConstants;
import com.ixrotra.attendantfdog.entity.MBaseResponse;
import com.ixrotra.attendantfdog.ui.BaseFragmentActivity;
import com.ixrotra.attendantfdog.ui.activity.PhotoWallActivity;
import com.ixrotra.attendantfdog.utils.SDCardImageLoader;
import com.ixrotra.attendantfdog.utils.tools.CtmJsonHttpRespHandler;

import cz.msebera.android.httpclient.Header;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class DebunkActivity extends BaseFragmentActivity implements View.OnClickListener {

    private CtmJsonHttpRespHandler responseHandler;

    @Override
    @SuppressWarnings("SameReturnValue")
    protected int getLayoutResId() {
        return R.layout.dialog_debunk;
    }

    /**
     * Not used by any of the code in this file.
     */
    public static final int maxTextLength = 140;
	public static int picLimit = 1;

	private SDCardImageLoader imageLoader;

	private EditText contentEdit, phoneEdit;

	private ImageView picView, deleteView, closeView;

	private View scrollView;

	/**
	 * Remote paths of the pictures uploaded during the current submit. This is what the feedback
	 * request sends as its picture list.
	 */
	private List<String> uploadedUrls = new ArrayList<>();

	/**
	 * Local paths of the chosen pictures. The delete button empties it, and only index 0 is
	 * previewed or uploaded.
	 */
	private List<String> picPaths = new ArrayList<>();

	@Override
	protected void initSystemServices() {
        super.initSystemServices();

		imageLoader = new SDCardImageLoader(ScreenUtils.getScreenW(), ScreenUtils.getScreenH());
        responseHandler = new CtmJsonHttpRespHandler(this) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                // The JSON body is re-parsed as an MBaseResponse to read its return code and its
                // message for the user.
                MBaseResponse mBaseResponse = gson.fromJson(
                        response.toString(), MBaseResponse.class);
                if ("000".equals(mBaseResponse.getReturnCode())) {
                    startActivity(new Intent(DebunkActivity.this, DebunkSuccessActivity.class));
                    finish();
                    return;
                }
                WickToastUtil.customToast(DebunkActivity.this, mBaseResponse.getReturnAppSugMsg());
            }
        };
	}

	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	@Override
	protected void initViews() {
        super.initViews();

		contentEdit = (EditText) findViewById(R.id.debunkContent);
		picView = (ImageView) findViewById(R.id.debunkPic);
		picView.setOnClickListener(this);
		deleteView = (ImageView) findViewById(R.id.deleteBtn);
		deleteView.setOnClickListener(this);
		findViewById(R.id.submitBtn).setOnClickListener(this);
		scrollView = findViewById(R.id.debunkScroll);
		scrollView.setOnClickListener(this);

		closeView = (ImageView) findViewById(R.id.closeBtn);
		closeView.setOnClickListener(this);

        phoneEdit = (EditText) findViewById(R.id.phoneNumberEdit);
	}

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Incoming paths are appended, not substituted, so the list keeps any earlier entries.
        List<String> temp = intent.getStringArrayListExtra("paths");
        if (temp != null) {
            picPaths.addAll(temp);
        }
        // The preview is refreshed only when the first path is non-empty, and the delete button is
        // shown along with it.
        if (picPaths.size() > 0 && !StringUtils.isEmptyString(picPaths.get(0))) {
            picView.setTag(picPaths.get(0));
            imageLoader.displayImage(1, picPaths.get(0), picView);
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
				inputMethodManager.showSoftInput(contentEdit, 0);
				break;
			case R.id.debunkScroll:
				inputMethodManager.showSoftInput(contentEdit, 0);
				break;
			case R.id.debunkPic:
				// With picLimit 1, one chosen picture blocks the picker until the delete button
				// clears the list.
				if (picPaths != null && picPaths.size() >= picLimit) {
					Toast.makeText(this, getString(R.string.image_limit_msg, picLimit), Toast.LENGTH_LONG).show();
				} else {
					Intent intent = new Intent(this, PhotoWallActivity.class);
					intent.putExtra("mode", picLimit);
					// Tells the picker how many pictures are already chosen, which is 0 here since
					// the limit branch catches anything at or above 1.
					intent.putExtra("picNo", picPaths.size());
					intent.putExtra("callBackAction", getResources().getString(R.string.action_debunk));
					startActivity(intent);
					overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
				}
				break;
			case R.id.deleteBtn:
				picPaths.clear();
				picView.setImageResource(R.drawable.debunk_add_pic);
				deleteView.setVisibility(View.GONE);
				break;
			case R.id.submitBtn:
				// A submit needs at least a picture or non-blank text, so a phone number alone is
				// rejected.
				if (picPaths.size() <= 0 && StringUtils.isEmptyString(contentEdit.getText().toString())) {
					WickToastUtil.customToast(this, R.string.text_pic_at_least);
					return;
				}
				String[] content = new String[2];
				content[0] = contentEdit.getText().toString();
				// Index 1 holds the picture path or an empty string. uploadAndSubmit treats an
				// empty string as no picture.
				content[1] = picPaths.size() > 0? picPaths.get(0) : "";
                UpLoadTask upLoadTask = new UpLoadTask();
                upLoadTask.execute(content);
				break;
		}
	}

    private class UpLoadTask extends AsyncTask<String[], Void, String> {

        public UpLoadTask() {
            super();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            WaitingDialogUtil.createAndShowWaitingDialog(DebunkActivity.this, R.string.wait_please);
        }

        @Override
        protected String doInBackground(final String[]... params) {
            String result = uploadAndSubmit(params);
            return result;
        }

        /**
         * Runs on the background thread. On an upload failure or IOException it returns "false"
         * before any request is sent. Otherwise it returns "result", and the request's outcome
         * comes later through responseHandler.
         */
        protected String uploadAndSubmit(final String[]... params) {
            String[] content = params[0];
            // Clearing stops URLs from an earlier submit in this activity from being sent again.
            uploadedUrls.clear();
            if (!StringUtils.isEmptyString(content[1])) {
                try {
                    // The remote path is built before the upload so the same string can be
                    // uploaded to and then reported.
                    String newPath = newUploadPath();
                    boolean isSuccess = UpYunConstants.uploadFile(content[1], newPath);
                    if (!isSuccess) {
                        return "false";
                    }
                    uploadedUrls.add(newPath);
                } catch (IOException e) {
                    e.printStackTrace();
                    return "false";
                }
            }
            HttpUtil.post(CommConstants.feedbackUrl,
                    CommParamsCreateUtil.questionParams(
                            content[0], uploadedUrls, phoneEdit.getText().toString()), responseHandler);
            return "result";
        }

        @Override
        protected void onPostExecute(String o) {
            super.onPostExecute(o);
            // only a failed upload closes the dialog here
            if ("false".equals(o)) {
                WaitingDialogUtil.closeWaitingDialog();
                Toast.makeText(DebunkActivity.this, "提交失败，请重试", Toast.LENGTH_LONG).show();
            }
        }

        private String newUploadPath() {
            // A clock reading of 123456 ms gives "/feedback/123456.jpg". Two uploads in the same
            // millisecond would get the same path.
            return String.format("/feedback/%d.jpg", System.currentTimeMillis());
        }
    }

}
