/*
 * Shows a web form for one template inside the base web view and lets the page and the activity
 * call each other. initData reads the template id and builds the page URL and response handler,
 * then initView registers a JavaScript bridge under the name jsObject and loads that URL. The
 * confirm menu item, or the page calling onSubmit on the bridge, runs the page's commitInfo
 * function. applyNotice posts the template id, the two flags and a form JSON string to the
 * apply-notice address, and replies go to requestHandler.
 */
package com.ixrotra.attendantfdog.module.homepage.activity;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.ixrotra.attendantfdog.comm.CommConstants;
import com.ixrotra.attendantfdog.comm.CommParamsCreateUtil;
import com.ixrotra.attendantfdog.comm.HttpUtil;
import com.ixrotra.attendantfdog.utils.tools.CtmJsonHttpRespHandler;
import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.session.Session;
import com.ixrotra.attendantfdog.utils.MyJsInterface;
import com.ixrotra.attendantfdog.widget.webview.BaseXWalkViewActivity;

import org.json.JSONObject;

/**
 *
 * 填数据
 */
public class FillInfoActivity extends BaseXWalkViewActivity {

    public static final String TEMPLATE_ID_KEY = "templateId";
    public static final String TITLE_KEY = "title";
    public static final String ALERT_TEMPLATE_KEY = "alertTemplate";
    public static final String DOG_ID_KEY = "DOGID";
    public static final String TEMPLATE_ID_CAPS_KEY = "TEMPLATEID";
    public static final String PARTICIPATE_ID_KEY = "PARTICIPATEID";
    public static final String IS_JOINED_KEY = "is_joined";

    /**
     * Template id from the intent; it is 0 when the extra is absent, and that 0 still goes into
     * the page URL and into applyNotice.
     */
    private long templateId;
    private String pageUrl;
    private CtmJsonHttpRespHandler requestHandler;
    private String dogId;
    private MyJsInterface jsBridge;

    /**
     * Flags sent with every applyNotice post; nothing in this class changes them from N.
     */
    String isSigned = "N";
    String isAgreed = "N";

    com.google.gson.Gson gson = new com.google.gson.Gson();

    String pendingMessage = null;
    JSONObject formJson = null;

    int itemPosition = 0;

    /**加入成功时的结果码*/
    protected int joinedResultCode = RESULT_OK;

    @Override
    protected void initData() {
        super.initData();
        templateId = getIntent().getLongExtra(TEMPLATE_ID_KEY, 0);
        // For template 42 the URL ends in ?memberId=<session member id>&templateId=42, so the page
        // knows which member and which template to render.
        pageUrl = CommConstants.loadFillPageUrl + "?memberId=" +
                Session.getInstance().getMemberId2() + "&templateId=" + templateId;
        Intent intent = getIntent();
        dogId = intent.getStringExtra(DOG_ID_KEY);
        // Defaults to 0 when the caller passes no position.
        itemPosition = intent.getIntExtra("NOWITEM_POSITION",0);

        // One handler shared by every applyNotice reply.
        requestHandler = new FillInfoCallbackHandler(this, this);

    }


    @Override
    protected void initView() {
        super.initView();
        showBackButton(true);
        setActionbarTitle(getIntent().getStringExtra(TITLE_KEY));

        initWebView();
        jsBridge = new FillInfoJsBridge(this, webView);
        jsBridge.setOnJsonBackListener(new JsonBackListener(this));
        jsBridge.setOnDateLongBackListener(new DateLongBackListener(this));

        // Registered before loadUrl so the bridge is already bound when the page first loads;
        // scripts in the page reach it as jsObject.
        webView.addJavascriptInterface(jsBridge, "jsObject");
        webView.loadUrl(pageUrl);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_fill_info, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            case R.id.action_confirm:
                submitForm();
                break;
        }

        // Both handled cases still fall through to the base class, which decides the returned
        // value.
        return super.onOptionsItemSelected(item);
    }

    private void submitForm() {
        // Runs the page's own commitInfo function rather than collecting the form fields natively.
        webView.loadUrl("javascript:commitInfo()");
    }

    /**
     * The form JSON string is passed as given into the request parameters, next to the template id
     * and the two flags.
     */
    final void applyNotice(String formJson) {
        HttpUtil.post(CommConstants.applyNoticeUrl,
                CommParamsCreateUtil.templateSignParams(String.valueOf(templateId), isSigned, isAgreed, formJson),
                requestHandler);
    }

    private class FillInfoJsBridge extends MyJsInterface {
        public FillInfoJsBridge(FragmentActivity activity, WebView webView) {
            super(activity, webView);
        }

        @JavascriptInterface
        public void onSubmit() {
            // The page calls in on the bridge's thread; the web view takes calls on the UI thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    submitForm();
                }
            });
        }

    }
}
