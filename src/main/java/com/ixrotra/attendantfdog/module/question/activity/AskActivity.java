/*
 * Lets the member write a question, attach up to nine pictures, offer credits and submit it with
 * the dog's details. initData fixes the category and builds the submit handler. initView fills in
 * any query and dog details from the intent, then asks the presenter for the dog's condition,
 * which returns through showDogCondition with the available credit and the dog data that is sent.
 * Chosen pictures come back through onNewIntent. submit checks the text and the credit and shows a
 * waiting dialog. With pictures it uploads them and posts the question from onSuccess2, otherwise
 * it posts at once; the handler callbacks or onFailure2 close the dialog.
 */
package com.ixrotra.attendantfdog.module.question.activity;

import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dortaza.wick.tools.StringUtils;
import com.dortaza.wick.ui.tools.WaitingDialogUtil;
import com.dortaza.wick.ui.tools.WickToastUtil;
import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.app.BaseCustomTouchActionbarActivity;
import com.ixrotra.attendantfdog.comm.CommConstants;
import com.ixrotra.attendantfdog.comm.CommParamsCreateUtil;
import com.ixrotra.attendantfdog.comm.HttpUtil;
import com.ixrotra.attendantfdog.module.question.bean.MAskQuestionResp;
import com.ixrotra.attendantfdog.module.question.bean.MDogAskInfo;
import com.ixrotra.attendantfdog.module.question.bean.MDogCondition;
import com.ixrotra.attendantfdog.module.question.bean.MPhysicalCondition;
import com.ixrotra.attendantfdog.module.question.interf.IAsk;
import com.ixrotra.attendantfdog.module.question.presenter.AskPresenter;
import com.ixrotra.attendantfdog.ui.activity.PhotoWallActivity;
import com.ixrotra.attendantfdog.utils.MultiPartUpYun;
import com.ixrotra.attendantfdog.utils.tools.CtmJsonHttpRespHandler;
import com.nostra13.universalimageloader.core.ImageLoader;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 提问: 问题、图片、类别("type": N营养 D疾病 T训练 O其他)、狗狗资料和身体状况、悬赏积分
 */
public class AskActivity extends BaseCustomTouchActionbarActivity implements IAsk, View.OnClickListener,
        MultiPartUpYun.MultiPartUpYunCallBack {

    /**
     * Cap on attached pictures, checked before opening the photo wall and again as paths come
     * back.
     */
    private static final int IMAGE_LIMIT = 9;

    private EditText questionEdit;
    private EditText creditEdit;
    private TextView creditTv;
    private TextView dogInfoTv;
    private LinearLayout picsLayout;

    private String type;
    /**
     * Local file paths in the order added; the same order is used for the views in picsLayout and
     * for the remote paths built after upload.
     */
    private ArrayList<String> picPaths = new ArrayList<String>();
    private MDogAskInfo dogInfo;
    private MPhysicalCondition physicalCondition;
    /**
     * 可用积分, 由presenter加载
     */
    private int credit;
    /**
     * Set in submit and read later by submitQuestion, which may run only after the pictures have
     * uploaded.
     */
    private int offeredCredit;

    private AskPresenter presenter;
    private CtmJsonHttpRespHandler submitHandler;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ask;
    }

    @Override
    protected void initData() {
        super.initData();
        type = getIntent().getStringExtra("type");
        // A missing or empty type falls back to "O".
        if (StringUtils.isEmptyString(type)) {
            type = "O";
        }
        presenter = new AskPresenter(this, this);
        // Posting the question ends here: on return code "000" it toasts and closes the page, on
        // any other code it shows the server's message, and on a network failure it only closes
        // the waiting dialog.
        submitHandler = new CtmJsonHttpRespHandler(this) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                WaitingDialogUtil.closeWaitingDialog();
                MAskQuestionResp resp = gson.fromJson(response.toString(), MAskQuestionResp.class);
                if ("000".equals(resp.getReturnCode())) {
                    WickToastUtil.customToast(AskActivity.this, "提问成功");
                    finish();
                } else {
                    WickToastUtil.customToast(AskActivity.this, resp.getReturnAppSugMsg());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                WaitingDialogUtil.closeWaitingDialog();
            }
        };
    }

    @Override
    protected void initView() {
        super.initView();
        showBackButton(true);
        questionEdit = (EditText) findViewById(R.id.askContent);
        creditEdit = (EditText) findViewById(R.id.creditEdit);
        creditTv = (TextView) findViewById(R.id.creditTv);
        dogInfoTv = (TextView) findViewById(R.id.dogInfoTv);
        picsLayout = (LinearLayout) findViewById(R.id.picsLayout);
        findViewById(R.id.addPicBtn).setOnClickListener(this);

        Intent intent = getIntent();
        String query = intent.getStringExtra("query");
        if (query != null) {
            questionEdit.setText(query);
        }
        // 从类别选择过来时已带狗狗资料, 先显示出来
        if (intent.hasExtra("dogId")) {
            // These extras are shown only until showDogCondition returns dog data, which replaces
            // the text.
            showDogInfo(intent.getStringExtra("dogName"), intent.getStringExtra("dogBreed"), intent.getStringExtra("dogAge"),
                    intent.getStringExtra("immuneinfo"), intent.getStringExtra("deworminfo"), intent.getStringExtra("ectoparasiteinfo"));
        }
        // Until this answers, credit stays 0, so any positive offer is refused in submit.
        presenter.loadDogCondition();
    }

    @Override
    public void showDogCondition(MDogCondition dogCondition) {
        // These objects, not the intent extras, are what submitQuestion sends with the question.
        dogInfo = dogCondition.getDogInfo();
        physicalCondition = dogCondition.getPhysicalCondition();
        credit = dogCondition.getCredit();
        creditTv.setText(getString(R.string.ask_credit, credit));
        // With no dog data, whatever was shown from the intent extras stays in place.
        if (dogInfo != null) {
            showDogInfo(dogInfo.getName(), dogInfo.getBreedDesc(), dogInfo.getAgeDesc(),
                    physicalCondition != null ? physicalCondition.getImmuneInfo() : null,
                    physicalCondition != null ? physicalCondition.getDewormInfo() : null,
                    physicalCondition != null ? physicalCondition.getEctoparasiteInfo() : null);
        }
    }

    /**
     * Empty parts become "" but keep their two-space separators, so name "Lucky", no breed and age
     * "2岁" give "Lucky    2岁". Each non-empty health string is added on its own line.
     */
    private void showDogInfo(String name, String breed, String age, String immuneInfo, String dewormInfo, String ectoparasiteInfo) {
        StringBuilder info = new StringBuilder();
        info.append(StringUtils.isEmptyString(name) ? "" : name).append("  ")
                .append(StringUtils.isEmptyString(breed) ? "" : breed).append("  ")
                .append(StringUtils.isEmptyString(age) ? "" : age);
        if (!StringUtils.isEmptyString(immuneInfo)) {
            info.append("\n").append(immuneInfo);
        }
        if (!StringUtils.isEmptyString(dewormInfo)) {
            info.append("\n").append(dewormInfo);
        }
        if (!StringUtils.isEmptyString(ectoparasiteInfo)) {
            info.append("\n").append(ectoparasiteInfo);
        }
        dogInfoTv.setText(info.toString());
        dogInfoTv.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.addPicBtn) {
            if (picPaths.size() >= IMAGE_LIMIT) {
                WickToastUtil.customToast(this, getString(R.string.image_limit_msg, IMAGE_LIMIT));
            } else {
                Intent intent = new Intent(this, PhotoWallActivity.class);
                // The cap and the count already held are passed along, and onNewIntent still
                // enforces the cap on whatever comes back.
                intent.putExtra("mode", IMAGE_LIMIT);
                intent.putExtra("picNo", picPaths.size());
                intent.putExtra("callBackAction", resources.getString(R.string.action_ask));
                startActivity(intent);
            }
        }
    }

    /**
     * 图库选好的图片经由callBackAction回到这里
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        List<String> paths = intent.getStringArrayListExtra("paths");
        // An intent without "paths" is ignored.
        if (paths == null) {
            return;
        }
        for (String path : paths) {
            // With 7 pictures held and 4 returned, only the first 2 are added.
            if (picPaths.size() >= IMAGE_LIMIT) {
                break;
            }
            picPaths.add(path);
            // The view is inflated without attaching it to the parent, then added once its image
            // is set.
            ImageView picView = (ImageView) layoutInflater.inflate(R.layout.item_diary_pic, picsLayout, false);
            ImageLoader.getInstance().displayImage("file://" + path, picView);
            picsLayout.addView(picView);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_submit, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.submitText) {
            submit();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void submit() {
        if (StringUtils.isEmptyString(questionEdit.getText().toString())) {
            WickToastUtil.customToast(this, R.string.can_not_empty);
            return;
        }
        String creditText = creditEdit.getText().toString();
        // An empty credit field means no reward is offered.
        offeredCredit = StringUtils.isEmptyString(creditText) ? 0 : Integer.parseInt(creditText);
        // With credit 20, an offer of 30 is refused and an offer of 20 is allowed.
        if (offeredCredit > credit) {
            WickToastUtil.customToast(this, "积分不足");
            return;
        }
        // The dialog opens before either branch, so every path below must close it.
        WaitingDialogUtil.createAndShowWaitingDialog(this, R.string.wait_please);
        if (picPaths.size() > 0) {
            // 先上传图片, 成功后再提问
            new MultiPartUpYun(this).upload(picPaths, "question", null);
        } else {
            submitQuestion(picPaths);
        }
    }

    private void submitQuestion(List<String> pics) {
        HttpUtil.post(CommConstants.submitQuestionUrl,
                CommParamsCreateUtil.questionSubmitParams(questionEdit.getText().toString(), new ArrayList<String>(pics), type,
                        dogInfo, physicalCondition, "", offeredCredit), submitHandler);
    }

    @Override
    public void onSuccess2(String response) {
        // The upload response is not read; remote paths for the "question" folder are derived from
        // the local paths in the same order.
        submitQuestion(MultiPartUpYun.toRemotePaths("question", picPaths));
    }

    @Override
    public void onFailure2(String message) {
        WaitingDialogUtil.closeWaitingDialog();
        WickToastUtil.customToast(this, "图片上传失败");
    }
}
