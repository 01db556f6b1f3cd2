/*
 * Shows an adoption alert template as a web page and lets a logged-in member join it.
 * initFragmentManagers reads the dog id, the template and the list position from the intent and
 * builds the result handler. initData builds the views, enables JavaScript, registers JsBridge as
 * "jsObject" and loads the signed page address. Joining, whether from the menu or from the page
 * through submitFromJs, runs commitInfo3, which asks the page for its form data; applyNotice then
 * posts that data, and a successful response shows its message and finishes the host with
 * RESULT_FIRST_USER.
 */
package com.ixrotra.attendantfdog.alert.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;

import com.ixrotra.attendantfdog.comm.CommConstants;
import com.ixrotra.attendantfdog.utils.tools.CtmJsonHttpRespHandler;
import com.dortaza.wick.tools.MD5;
import com.dortaza.wick.tools.NetworkUtil;
import com.dortaza.wick.tools.StringUtils;
import com.dortaza.wick.tools.Utility;
import com.dortaza.wick.ui.view.CustomWebView;
import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.comm.CommParamsCreateUtil;
import com.ixrotra.attendantfdog.comm.HttpUtil;
import com.ixrotra.attendantfdog.module.alert.AdoptDetailsActivity;
import com.ixrotra.attendantfdog.module.alert.entity.MAlertTemplate;
import com.ixrotra.attendantfdog.session.Session;
import com.ixrotra.attendantfdog.ui.BaseToolBarFragment;
import com.ixrotra.attendantfdog.ui.view.ConflictDialog;
import com.ixrotra.attendantfdog.utils.MyJsInterface;
import com.google.gson.Gson;

import cz.msebera.android.httpclient.Header;
import org.json.JSONObject;

public class AdoptWebFragment extends BaseToolBarFragment {
    ProgressBar progressBar;
    View noNetworkView;

    private View retryArea;
    private Button retryButton;

    //领养提醒
    public static final String KEY_ALERT_TEMPLATE = "alertTemplate";
    public static final String KEY_DOG_ID = "DOGID";
    public static final String KEY_TEMPLATE_ID = "TEMPLATEID";
    public static final String KEY_PARTICIPATE_ID = "PARTICIPATEID";
    public static final String KEY_IS_JOINED = "is_joined";

    MyJsInterface jsInterface;
    /**
     * Both flags stay "N" here and are sent with every join request through templateSignParams.
     */
    String joinedFlag = "N";
    String ownerFlag  = "N";

    Gson gson = new Gson();

    private CtmJsonHttpRespHandler resultHandler;

    private String dogId;
    String participateId = null;

    JSONObject responseJson = null;

    //领养提醒
    private MAlertTemplate alertTemplate;
    /**
     * Read from the "NOWITEM_POSITION" extra, with 0 when the extra is absent.
     */
    int itemPosition = 0;

    // View
    private CustomWebView webView;

    @Override
    @SuppressLint("ClickableViewAccessibility")
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        setContentLayout(R.layout.fragment_adopt_webview);
        initToolbar(true);
        noNetworkView = findContentView(R.id.noNetworkView);
        retryArea = findContentView(R.id.reTryArea);
        retryButton = (Button) findContentView(R.id.reTryBtn);
        // Retry calls loadPage again, which re-checks the network before loading.
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadPage();
            }
        });

        progressBar = (ProgressBar) findContentView(R.id.webviewProgressBar);
        webView = (CustomWebView) findContentView(R.id.webView);
        // JavaScript must be on, because the page calls into jsObject and commitInfo3 calls the
        // page's commitInfo function.
        webView.getSettings().setJavaScriptEnabled(true);
        jsInterface = new JsBridge(activity, webView);
        webView.setOnCustomScroolChangeListener(new CustomWebView.ScrollInterface() {

            public void onSChanged(int l, int t, int oldl, int oldt) {
            }
        });


        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets this WebView load every link itself instead of handing it
                // to another app.
                return false;
            }

            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }
        });
        // The page script reaches JsBridge under the name "jsObject".
        webView.addJavascriptInterface(jsInterface, "jsObject");
        // loadPage reads dogId and alertTemplate, so initFragmentManagers must already have set
        // them.
        loadPage();
    }

    @Override
    protected void initFragmentManagers() {
        super.initFragmentManagers();
        this.setHasOptionsMenu(true);

        Intent intent = activity.getIntent();
        dogId = intent.getStringExtra(KEY_DOG_ID);
        itemPosition = intent.getIntExtra("NOWITEM_POSITION", 0);
        // The template arrives as a JSON string and is parsed with Gson.
        alertTemplate = new Gson().fromJson(intent.getStringExtra(KEY_ALERT_TEMPLATE), MAlertTemplate.class);

        resultHandler = new CtmJsonHttpRespHandler(activity) {
            @Override
            protected void handleSuccessJsonObject(JSONObject response) {

                responseJson = response;
                String message = response.optString("message");
                Utility.showToast(activity, message);
                activity.setResult(Activity.RESULT_FIRST_USER);
                activity.finish();
            }

            @Override
            protected void handleFailure(int statusCode, Header[] headers, String errorResponse, JSONObject e) {
                // Only the HTTP status code is shown to the user.
                Utility.showToast(activity, "错误" + statusCode);
            }
        };
    }

    final void loadPage() {
        // A result of "unknown" from checkNet counts as offline; in that case the no-network view
        // is shown and nothing is loaded.
        boolean connected = !NetworkUtil.checkNet(activity).equals("unknown");
        noNetworkView.setVisibility(connected ? View.GONE : View.VISIBLE);
        if (connected) {
            // The sign is the MD5 of "dogId", the dog id, "templateId", the template id and the
            // salt in braces; for example, dog 7, template 3 and salt s give
            // MD5("dogId7templateId3{s}").
            String params = "?dogId=" + dogId + "&templateId=" + alertTemplate.getId() + "&sign=" + MD5.encrypt("dogId" + dogId + "templateId" + alertTemplate.getId() + "{" + Session.getInstance().getLoginModel().getSalt() + "}");
            // The query string is substituted into the page address format held in CommConstants.
            String url = String.format(CommConstants.enterApplyNoticeUrl, params);
            webView.loadUrl(url);
        }
    }

    private void commitInfo3() {
        // The listener has to be in place before the page is called, because the page's reply
        // arrives through it; the date listener does nothing.
        jsInterface.setOnJsonBackListener(new MyJsInterface.onJsonBackListener() {
            @Override
            public void onJsonResult(String jsonText) {
                applyNotice(jsonText);
            }
        });

        jsInterface.setOnDateLongBackListener(new MyJsInterface.onDateLongBackListener() {
            @Override
            public void onDateResult(String date) {
            }
        });
        // The page answers through the listeners above
        webView.loadUrl("javascript:commitInfo()");
    }

    private void applyNotice(String formData) {
        // Posts the template id, both flags and the page's form JSON; resultHandler handles the
        // reply.
        HttpUtil.post(CommConstants.applyNoticeOldUrl, CommParamsCreateUtil.templateSignParams(alertTemplate.getId(), joinedFlag, ownerFlag, formData), resultHandler);
    }

    // Bind activity and fragment.
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be an AdoptDetailsActivity, or this cast throws ClassCastException.
        this.activity = (AdoptDetailsActivity) activity;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        // The join menu appears only when the session has a non-empty second member id.
        if (!StringUtils.isEmptyString(Session.getInstance().getMemberId2())) {
            inflater.inflate(R.menu.menu_adoptwebview, menu);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.webView_adopt:
                commitInfo3();
                break;
            case R.id.webView_adopt_cancel:
                // Leaving is confirmed in a dialog, and the activity finishes only when its quit
                // button is pressed.
                final ConflictDialog conflictDialog = new ConflictDialog();
                conflictDialog.show(getActivityContext(), contentView, "您确定要退出" + alertTemplate.getNoticeName() + "这个提醒吗?");
                conflictDialog.setOnQuitClickListener(new ConflictDialog.OnQuitClickListener() {
                    @Override
                    public void onClick() {
                        getActivity().finish();
                    }
                });

                break;
            case android.R.id.home:
                getActivity().finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    // JS interface that the page calls to submit the form
    private class JsBridge extends MyJsInterface {

        public JsBridge(FragmentActivity fa, WebView webView) {
            super(fa, webView);
        }

        /**
         * JavascriptInterface methods run off the UI thread, so commitInfo3, which calls into the
         * WebView, is posted to the UI thread.
         */
        @JavascriptInterface
        public void submitFromJs() {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    commitInfo3();
                }
            });
        }

    }
}
