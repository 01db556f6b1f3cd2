package com.ixrotra.attendantfdog.module.homepage.activity;

import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import com.dortaza.wick.tools.StringUtils;
import com.dortaza.wick.ui.view.MyPopupWindow;
import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.comm.CommConstants;
import com.ixrotra.attendantfdog.comm.UMShareUtil;
import com.ixrotra.attendantfdog.entity.ShareInfo;
import com.ixrotra.attendantfdog.module.homepage.bean.MGroupInfo;
import com.ixrotra.attendantfdog.module.homepage.iview.IIncidentDetailActivity;
import com.ixrotra.attendantfdog.module.homepage.presenter.IncidentDetailPresenter;
import com.ixrotra.attendantfdog.module.socialnetwork.activity.ChatActivity;
import com.ixrotra.attendantfdog.ui.view.TtPopWindow;
import com.ixrotra.attendantfdog.widget.webview.BaseXWalkViewActivity;

/**
 * 事件详情: 网页显示提醒详情, 可完成提醒、进入提醒的群聊、分享
 */
public class IncidentDetailActivity extends BaseXWalkViewActivity implements IIncidentDetailActivity {

    private IncidentDetailPresenter presenter;
    private String title;
    private long alertId;
    /**提醒才可完成*/
    private boolean isAlert;
    private boolean hasShare;

    @Override
    protected void initData() {
        super.initData();
        Intent intent = getIntent();
        title = intent.getStringExtra("title");
        alertId = intent.getLongExtra("alertId", 0);
        isAlert = intent.getBooleanExtra("isAlert", false);
        hasShare = intent.getBooleanExtra("hasShare", false);
        pageUrl = CommConstants.noticeInfoH5Url + "?alertId=" + alertId;
        presenter = new IncidentDetailPresenter(this, this, this);
    }

    @Override
    protected void initView() {
        super.initView();
        showBackButton(true);
        setActionbarTitle(title);
        initWebView();
        webView.loadUrl(pageUrl);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_incident_detail, menu);
        menu.findItem(R.id.action_complete).setVisible(isAlert);
        menu.findItem(R.id.action_share).setVisible(hasShare);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_complete:
                presenter.confirmNotice(alertId);
                return true;
            case R.id.action_group:
                presenter.loadGroupId(alertId);
                return true;
            case R.id.action_share:
                UMShareUtil.getInstance().showShareBoard(this, new ShareInfo(title, title, pageUrl, null, null), null);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void showGroupInfo(MGroupInfo groupInfo) {
        Intent intent = new Intent(this, ChatActivity.class);
        intent.putExtra("chatType", 2);
        intent.putExtra("groupId", groupInfo.getGroupId());
        startActivity(intent);
    }

    @Override
    public void onConfirmed() {
        Toast.makeText(this, R.string.prompt_completed, Toast.LENGTH_SHORT).show();
        setResult(RESULT_OK);
        // 服务器返回话题时, 打开编辑页写完成记录
        if (!StringUtils.isEmptyString(presenter.getTopic())) {
            Intent intent = new Intent(this, RemindEditorActivity.class);
            intent.putExtra("content", presenter.getTopic());
            startActivity(intent);
        }
        finish();
    }

    @Override
    public void showConflict() {
        TtPopWindow popWindow = new TtPopWindow();
        popWindow.setOnMyPopClickListener(new TtPopWindow.OnMyPopClickListener() {
            @Override
            public void onConfirmClick(MyPopupWindow window) {
                window.dismiss();
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onCancelClick(MyPopupWindow window) {
                window.dismiss();
                presenter.optimize();
            }
        });
        popWindow.show(this, rootView, getString(R.string.special_detail));
        popWindow.setButtonTexts(getString(R.string.adopt_special_confirm), getString(R.string.adopt_special_cancle));
    }
}
