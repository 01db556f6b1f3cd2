package com.ixrotra.attendantfdog.module.homepage.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import com.dortaza.wick.tools.StringUtils;
import com.dortaza.wick.ui.tools.WaitingDialogUtil;
import com.dortaza.wick.ui.tools.WickToastUtil;
import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.app.BaseCustomTouchActionbarActivity;
import com.ixrotra.attendantfdog.comm.CommConstants;
import com.ixrotra.attendantfdog.comm.CommParamsCreateUtil;
import com.ixrotra.attendantfdog.comm.HttpUtil;
import com.ixrotra.attendantfdog.comm.UpYunConstants;
import com.ixrotra.attendantfdog.entity.MBaseResponse;
import com.ixrotra.attendantfdog.module.homepage.adapter.RemindEditorAdapter;
import com.ixrotra.attendantfdog.module.square.bean.MDiary;
import com.ixrotra.attendantfdog.ui.activity.PhotoWallActivity;
import com.ixrotra.attendantfdog.utils.tools.CtmJsonHttpRespHandler;

import cz.msebera.android.httpclient.Header;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 完成提醒后写一篇日记: 服务器返回的话题作为开头, 可配照片
 */
public class RemindEditorActivity extends BaseCustomTouchActionbarActivity implements View.OnClickListener,
        RemindEditorAdapter.IPicModify {

    public static final String contentKey = "content";
    private static final int maxPics = 9;

    private EditText contentInput;
    private View addPicButton;
    private List<String> picPaths = new ArrayList<String>();
    private RemindEditorAdapter picAdapter;
    private CtmJsonHttpRespHandler responseHandler;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_remind_editor;
    }

    @Override
    protected void initData() {
        super.initData();
        responseHandler = new CtmJsonHttpRespHandler(this) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                WaitingDialogUtil.closeWaitingDialog();
                MBaseResponse baseResponse = gson.fromJson(response.toString(), MBaseResponse.class);
                if ("000".equals(baseResponse.getReturnCode())) {
                    WickToastUtil.customToast(RemindEditorActivity.this, R.string.public_success);
                    finish();
                } else {
                    WickToastUtil.customToast(RemindEditorActivity.this, baseResponse.getReturnAppSugMsg());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                WaitingDialogUtil.closeWaitingDialog();
            }
        };
    }

    @Override
    protected void initView() {
        super.initView();
        showBackButton(true);
        contentInput = (EditText) findViewById(R.id.contentInput);
        contentInput.setText(getIntent().getStringExtra(contentKey));
        contentInput.setSelection(contentInput.getText().length());
        addPicButton = findViewById(R.id.addPicBtn);
        addPicButton.setOnClickListener(this);

        RecyclerView picList = (RecyclerView) findViewById(R.id.picList);
        picList.setLayoutManager(new GridLayoutManager(this, 4));
        picAdapter = new RemindEditorAdapter(maxPics, this, picPaths);
        picList.setAdapter(picAdapter);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_send_now, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_send_now) {
            if (StringUtils.isEmptyString(contentInput.getText().toString()) && picPaths.size() == 0) {
                WickToastUtil.customToast(this, R.string.can_not_empty);
                return true;
            }
            WaitingDialogUtil.createAndShowWaitingDialog(this, R.string.wait_please);
            new PublishTask().execute();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.addPicBtn) {
            onAddItem(v);
        }
    }

    @Override
    public void onPicsChanged() {
        addPicButton.setVisibility(picPaths.size() < maxPics ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onAddItem(View v) {
        Intent intent = new Intent(this, PhotoWallActivity.class);
        intent.putExtra("mode", maxPics - picPaths.size());
        intent.putExtra("picNo", picPaths.size());
        intent.putExtra("callBackAction", getString(R.string.action_remind_editor));
        startActivity(intent);
    }

    /**
     * PhotoWallActivity选好照片后用callBackAction回到这里
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent.getIntExtra("code", -1) == 100) {
            picPaths.addAll(intent.getStringArrayListExtra("paths"));
            picAdapter.notifyDataSetChanged();
            onPicsChanged();
        }
    }

    /**
     * 上传照片后发布日记
     */
    private class PublishTask extends AsyncTask<Void, Void, List<String>> {

        @Override
        protected List<String> doInBackground(Void... params) {
            List<String> remotePaths = new ArrayList<String>();
            for (int i = 0; i < picPaths.size(); i++) {
                String remotePath = String.format("/diary/%d%d.png", System.currentTimeMillis(), i);
                try {
                    if (!UpYunConstants.uploadFile(picPaths.get(i), remotePath)) {
                        return null;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    return null;
                }
                remotePaths.add(remotePath);
            }
            return remotePaths;
        }

        @Override
        protected void onPostExecute(List<String> remotePaths) {
            if (remotePaths == null) {
                WaitingDialogUtil.closeWaitingDialog();
                WickToastUtil.customToast(RemindEditorActivity.this, "照片上传失败");
                return;
            }
            MDiary diary = new MDiary();
            diary.setContent(contentInput.getText().toString());
            diary.setPics(gson.toJson(remotePaths));
            HttpUtil.post(CommConstants.writeDiaryUrl, CommParamsCreateUtil.diaryParams(diary), responseHandler);
        }
    }
}
