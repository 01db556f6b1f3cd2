package com.ixrotra.attendantfdog.module.homepage.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.dortaza.wick.tools.DateFormatUtil;
import com.dortaza.wick.tools.StringUtils;
import com.dortaza.wick.ui.tools.WaitingDialogUtil;
import com.dortaza.wick.ui.tools.WickToastUtil;
import com.fourmob.datetimepicker.date.DatePickerDialog;
import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.app.BaseCustomTouchActionbarActivity;
import com.ixrotra.attendantfdog.comm.CommConstants;
import com.ixrotra.attendantfdog.comm.CommParamsCreateUtil;
import com.ixrotra.attendantfdog.comm.HttpUtil;
import com.ixrotra.attendantfdog.comm.UpYunConstants;
import com.ixrotra.attendantfdog.entity.MBaseResponse;
import com.ixrotra.attendantfdog.module.homepage.adapter.MemorialPicAdapter;
import com.ixrotra.attendantfdog.module.square.bean.MMemorial;
import com.ixrotra.attendantfdog.ui.activity.PhotoWallActivity;
import com.ixrotra.attendantfdog.utils.tools.CtmJsonHttpRespHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONObject;

/**
 * 新增或编辑纪念日: 名称、日期、内容和照片, 本地照片先传到又拍云
 */
public class MemorialEditorActivity extends BaseCustomTouchActionbarActivity implements View.OnClickListener,
        DatePickerDialog.OnDateSetListener, MemorialPicAdapter.IPicModify {

    public static final String isAddKey = "is_add";
    public static final String idKey = "id";
    public static final String titleKey = "title";
    public static final String dateKey = "date";
    public static final String systemIdKey = "systemId";
    /**编辑时带上的整条纪念日(json)*/
    public static final String memorialKey = "memorial";
    private static final int maxPics = 9;

    private boolean isAdd;
    private int memorialId;
    private int systemId;
    private String memorialDate;
    private String content;
    private List<String> picPaths = new ArrayList<String>();

    private EditText titleInput;
    private EditText contentInput;
    private Button dateButton;
    private MemorialPicAdapter picAdapter;
    private CtmJsonHttpRespHandler responseHandler;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_memorial_editor;
    }

    @Override
    protected void initData() {
        super.initData();
        Intent intent = getIntent();
        isAdd = intent.getBooleanExtra(isAddKey, true);
        memorialId = intent.getIntExtra(idKey, 0);
        systemId = intent.getIntExtra(systemIdKey, 0);
        memorialDate = intent.getStringExtra(dateKey);
        String memorialJson = intent.getStringExtra(memorialKey);
        if (memorialJson != null) {
            MMemorial memorial = gson.fromJson(memorialJson, MMemorial.class);
            content = memorial.getContent();
            if (memorial.getPicList() != null) {
                picPaths.addAll(memorial.getPicList());
            }
        }

        responseHandler = new CtmJsonHttpRespHandler(this) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                WaitingDialogUtil.closeWaitingDialog();
                MBaseResponse baseResponse = gson.fromJson(response.toString(), MBaseResponse.class);
                if ("000".equals(baseResponse.getReturnCode())) {
                    WickToastUtil.customToast(MemorialEditorActivity.this, "保存成功");
                    setResult(RESULT_OK);
                    finish();
                } else {
                    WickToastUtil.customToast(MemorialEditorActivity.this, baseResponse.getReturnAppSugMsg());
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
        titleInput = (EditText) findViewById(R.id.titleInput);
        contentInput = (EditText) findViewById(R.id.contentInput);
        dateButton = (Button) findViewById(R.id.dateSelect);
        dateButton.setOnClickListener(this);
        titleInput.setText(getIntent().getStringExtra(titleKey));
        contentInput.setText(content);
        if (!StringUtils.isEmptyString(memorialDate)) {
            dateButton.setText(memorialDate);
        }

        RecyclerView picList = (RecyclerView) findViewById(R.id.picList);
        picList.setLayoutManager(new GridLayoutManager(this, 4));
        picAdapter = new MemorialPicAdapter(maxPics, this, picPaths);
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
            if (StringUtils.isEmptyString(titleInput.getText().toString())) {
                WickToastUtil.customToast(this, "请填写纪念日名称");
                return true;
            }
            if (StringUtils.isEmptyString(memorialDate)) {
                WickToastUtil.customToast(this, R.string.need_date);
                return true;
            }
            WaitingDialogUtil.createAndShowWaitingDialog(this, R.string.wait_please);
            new SaveTask().execute();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.dateSelect) {
            Calendar current = Calendar.getInstance();
            DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(this, current.get(Calendar.YEAR),
                    current.get(Calendar.MONTH), current.get(Calendar.DAY_OF_MONTH), true);
            datePickerDialog.setYearRange(current.get(Calendar.YEAR) - 29, current.get(Calendar.YEAR) + 10);
            datePickerDialog.setCloseOnSingleTapDay(false);
            datePickerDialog.show(fragmentManager, "");
        }
    }

    @Override
    public void onDateSet(DatePickerDialog datePickerDialog, int year, int month, int day) {
        memorialDate = DateFormatUtil.native4Communication(year, month, day);
        dateButton.setText(DateFormatUtil.native4Show(year, month, day));
    }

    @Override
    public void onUnKnowClick() {
    }

    @Override
    public void onPicRemoved() {
    }

    @Override
    public void onAddItem(View view) {
        Intent intent = new Intent(this, PhotoWallActivity.class);
        intent.putExtra("mode", maxPics - picPaths.size());
        intent.putExtra("picNo", picPaths.size());
        intent.putExtra("callBackAction", getString(R.string.action_memorial_editor));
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
        }
    }

    /**
     * 上传本地照片后保存, 已在服务器上的照片(/memorial开头)不再上传
     */
    private class SaveTask extends AsyncTask<Void, Void, List<String>> {

        @Override
        protected List<String> doInBackground(Void... params) {
            List<String> remotePaths = new ArrayList<String>();
            for (int i = 0; i < picPaths.size(); i++) {
                String path = picPaths.get(i);
                if (path.startsWith("/memorial")) {
                    remotePaths.add(path);
                    continue;
                }
                String remotePath = String.format("/memorial/%d%d.png", System.currentTimeMillis(), i);
                try {
                    if (!UpYunConstants.uploadFile(path, remotePath)) {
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
                WickToastUtil.customToast(MemorialEditorActivity.this, "照片上传失败");
                return;
            }
            String title = titleInput.getText().toString();
            String memorialContent = contentInput.getText().toString();
            if (isAdd) {
                RequestParams params = CommParamsCreateUtil.memorialCreateParams(title, memorialDate, systemId, remotePaths, memorialContent);
                HttpUtil.post(CommConstants.saveMemorialUrl, params, responseHandler);
            } else {
                RequestParams params = CommParamsCreateUtil.memorialUpdateParams(title, memorialDate, memorialId, remotePaths, memorialContent);
                HttpUtil.post(CommConstants.editMemorialUrl, params, responseHandler);
            }
        }
    }
}
