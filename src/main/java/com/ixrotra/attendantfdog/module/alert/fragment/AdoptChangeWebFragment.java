/*
 * Hosts a web page where the user fills in or edits an adopted reminder, and posts the page's data
 * to the server. initData builds the views, wires the JavaScript bridge and loads the page if a
 * network is present. initFragmentManagers reads the participate id and builds the single response
 * handler. The adopt menu item runs commitInfo2, which registers bridge listeners and asks the
 * page for its JSON, optionally followed by a date, and submitModify posts the result. The handler
 * either finishes the activity with a result or shows a popup for a time conflict or a taboo
 * warning; confirming it sets that flag to "Y" and resubmits the stored parameters.
 */
package com.ixrotra.attendantfdog.module.alert.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;

import com.dortaza.wick.tools.NetworkUtil;
import com.dortaza.wick.tools.StringUtils;
import com.dortaza.wick.tools.Utility;
import com.dortaza.wick.ui.view.CustomWebView;
import com.dortaza.wick.ui.view.MyPopupWindow;
import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.comm.CommConstants;
import com.ixrotra.attendantfdog.comm.CommParamsCreateUtil;
import com.ixrotra.attendantfdog.comm.HttpUtil;
import com.ixrotra.attendantfdog.entity.MAdoptWebViewResp;
import com.ixrotra.attendantfdog.entity.MAdoptWebViewResultResp;
import com.ixrotra.attendantfdog.session.Session;
import com.ixrotra.attendantfdog.ui.BaseToolBarFragment;
import com.ixrotra.attendantfdog.ui.activity.AlertTypeChooseActivity;
import com.ixrotra.attendantfdog.ui.view.TtPopWindow;
import com.ixrotra.attendantfdog.utils.MyJsInterface;
import com.ixrotra.attendantfdog.utils.tools.CtmJsonHttpRespHandler;
import com.google.gson.Gson;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/*
 * 采纳内容的填写和修改界面（网页）
 */
public class AdoptChangeWebFragment extends BaseToolBarFragment {
    public static final String DOG_ID_KEY = "DOGID";
    public static final String ALERT_ID_KEY = "alertId";
    public static final String PARTICIPATE_ID_KEY = "PARTICIPATEID";
    /**
     * Starts as "N" and only ever changes to "Y", when the taboo popup is confirmed. It then stays
     * "Y" for later submits from this fragment.
     */
    private String taboosConfirmed = "N";
    /**
     * Same rule as taboosConfirmed, but set by confirming the time-conflict popup.
     */
    private String conflictConfirmed = "N";

    private View noNetworkView;
    private View reTryArea;
    private Button reTryBtn;
    private CustomWebView webView;
    private ProgressBar progressBar;
    private MyJsInterface jsInterface;
	private CtmJsonHttpRespHandler responseHandler;

    /**
     * Used both in the page URL and in the signed submit parameters.
     */
    private String participateId = null;

    private String noticeId = null;
    private TtPopWindow popWindow;
    /**
     * One Gson instance parses both the page's JSON and the server responses.
     */
    private Gson gson2 = new Gson();
    /**
     * Holds the page's JSON while a date is still needed. onDateResult parses it back and adds the
     * date.
     */
    private String jsonCache = null;
    /*提交给接口的参数*/
    private JSONObject paramsJson = null;
    /**
     * Sent back as NOWITEM_POSITION on adopt success. Nothing in this class changes it from 0.
     */
    private int itemPosition = 0;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void initData(Bundle mSavedInstanceState) {
        super.initData(mSavedInstanceState);
        setContentLayout(R.layout.fragment_adopt_change);
        initToolbar(true);
        noNetworkView = findContentView(R.id.noNetworkView);
        reTryArea = findContentView(R.id.reTryArea);
        reTryBtn = (Button) findContentView(R.id.reTryBtn);
        // Retry runs the full loadWebPage again, so the network check and the no-network view are
        // refreshed too.
        reTryBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadWebPage();
            }
        });

        progressBar = (ProgressBar) findContentView(R.id.webviewProgressBar);
        webView = (CustomWebView) findContentView(R.id.webView);
        // JavaScript must be on for the page's commitInfo() to run and to reach the bridge
        // registered below.
        webView.getSettings().setJavaScriptEnabled(true);
        jsInterface = new MyJsInterface(activity, webView);

        webView.setOnCustomScroolChangeListener(new CustomWebView.ScrollInterface() {
            @Override
            public void onSChanged(int l, int t, int oldl, int oldt) {

            }
        });
        // The progress bar shows while a page loads. A finished load also hides the no-network
        // view, so a successful retry clears it.
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                progressBar.setVisibility(View.GONE);
                noNetworkView.setVisibility(View.GONE);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                progressBar.setVisibility(View.VISIBLE);
            }
        });
        // Page scripts reach the bridge through the global name "jsObject".
        webView.addJavascriptInterface(jsInterface, "jsObject");

        loadWebPage();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initFragmentManagers() {
        super.initFragmentManagers();
        // Without this, onPrepareOptionsMenu and onOptionsItemSelected would not be called for
        // this fragment.
        setHasOptionsMenu(true);

        // The extra key here is "PARTICIPATEDID". If it is absent, participateId stays null, and
        // the URL gets the text "participateId=null" by string concatenation.
        participateId = activity.getIntent().getStringExtra("PARTICIPATEDID");

        // One handler serves every submit, including the resubmits made after a popup is
        // confirmed.
        responseHandler = new CtmJsonHttpRespHandler(activity) {

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);

                // Return code "000" is success and "20212" is the taboo warning. Any other code
                // matches neither branch, so nothing happens.
                MAdoptWebViewResultResp resp = gson2.fromJson(response.toString(), MAdoptWebViewResultResp.class);
                if (resp.getReturnCode().equals("000")) {
                    // A null isConflict means a plain modification: finish with RESULT_OK. "Y"
                    // means a time conflict. Any other value means the adoption went through.
                    if (resp.getIsConflict() != null) {
                        if (resp.getIsConflict().equals("Y")) {
                            // 时间冲突，确认后重新提交
                            if (null != popWindow && popWindow.isShowing()) return;
                            popWindow = new TtPopWindow();
                            popWindow.setOnMyPopClickListener(new TtPopWindow.OnMyPopClickListener() {
                                @Override
                                public void onCancelClick(MyPopupWindow window) {
                                    window.dismiss();
                                }

                                @Override
                                public void onConfirmClick(MyPopupWindow window) {
                                    // 点击确认
                                    conflictConfirmed = "Y";
                                    // Reapplies both flags to the last submitted parameters and
                                    // resubmits. A taboo confirmed earlier keeps its "Y".
                                    paramsJson = CommParamsCreateUtil.applyConflictFlags(AdoptChangeWebFragment.this.paramsJson.toString(), taboosConfirmed, conflictConfirmed);
                                    submitModify(paramsJson.toString());
                                }
                            });
                            // The popup text is the tips followed by the suggested date wrapped in
                            // red font markup.
                            popWindow.show(activity, contentView, resp.getTips() + "<font color='red'>" + resp.getSuggestDate() + "</font>");
                            popWindow.setButtonTexts(getString(R.string.adopt_specialbutton_cancle), getString(R.string.adopt_specialbutton_confirm));
                        } else {
                            Intent intent2 = new Intent(getActivity(), AlertTypeChooseActivity.class);
                            intent2.putExtra("PARTICIPATEID", resp.getParticipateId());
                            intent2.putExtra("NOWITEM_POSITION", itemPosition);
                            // Result code 100 carries the participate id the server returned and
                            // the item position back to the caller.
                            activity.setResult(100, intent2);
                            activity.finish();
                            Utility.showToast(activity, "采纳成功");
                        }
                    } else {
                        Intent intent = new Intent();
                        getActivity().setResult(Activity.RESULT_OK, intent);
                        getActivity().finish();
                        Utility.showToast(activity, getString(R.string.adopt_change_success));
                    }
                } else if (resp.getReturnCode().equals("20212")) {
                    // 忌口提示，确认后重新提交
                    TtPopWindow window = new TtPopWindow();
                    // Unlike the conflict branch, a new taboo popup is created for each such
                    // response, without checking for one already showing.
                    window.setOnMyPopClickListener(new TtPopWindow.OnMyPopClickListener() {
                        @Override
                        public void onCancelClick(MyPopupWindow window) {
                            window.dismiss();
                        }

                        @Override
                        public void onConfirmClick(MyPopupWindow window) {
                            // 点击确认
                            taboosConfirmed = "Y";
                            paramsJson = CommParamsCreateUtil.applyConflictFlags(AdoptChangeWebFragment.this.paramsJson.toString(), taboosConfirmed, conflictConfirmed);
                            submitModify(paramsJson.toString());
                        }
                    });
                    // The popup shows the taboo text from the response; confirming sets
                    // taboosConfirmed and resubmits.
                    window.show(activity, contentView, resp.getTaboosl());
                }
            }
        };
    }

    /**
     * Shows the no-network view when NetworkUtil reports "unknown"; otherwise hides it and loads
     * the modify page for the current dog and participation.
     */
    private void loadWebPage() {
        // 判断是否有网
        String networkType = NetworkUtil.checkNet(activity);

        boolean hasNet = !networkType.equals("unknown");
        noNetworkView.setVisibility(hasNet ? View.GONE : View.VISIBLE);
        if (hasNet) {
            // The query string fills the URL template. E.g. dog id "12" and participateId "p7"
            // give "?dogId=12&participateId=p7" in place of the format argument.
            String url = String.format(CommConstants.systemNoticeModifyPageUrl, "?dogId=" + Session.getInstance().getCurDogId().toString() + "&participateId=" + participateId);
            webView.loadUrl(url);
        }
    }


    /**
     * 提交修改
     */
    private void commitInfo2() {
        //网页回传的json串
        jsInterface.setOnJsonBackListener(new MyJsInterface.onJsonBackListener() {
            @Override
            public void onJsonResult(String json) {
                // The page's JSON is parsed only to read its validity and needFill flags. The raw
                // string is what gets submitted.
                MAdoptWebViewResp resp = gson2.fromJson(json, MAdoptWebViewResp.class);
                //没有返回isValid字段时视为"Y"
                if (null == resp.getIsValid()) {
                    resp.setIsValid("Y");
                }
                // "N" shows the page's error message and submits nothing.
                if (resp.getIsValid().equals("N")) {
                    Utility.showToast(activity, resp.getErrMsg());
                }
                else {
                    // "Y" caches the JSON and asks the page for a date. Submission continues in
                    // onDateResult below.
                    if (resp.getNeedFill().equals("Y")) {
                        jsonCache = json;
                        jsInterface.setTheTimeForAdopt();

                    }
                    else {
                        // Otherwise both confirmation flags are written into the page's JSON and
                        // it is submitted at once.
                        paramsJson = CommParamsCreateUtil.applyConflictFlags(json.toString(), taboosConfirmed, conflictConfirmed);
                        submitModify(paramsJson.toString());
                    }
                }
            }
        });
        //接收日期返回的参数
        jsInterface.setOnDateLongBackListener(new MyJsInterface.onDateLongBackListener() {
            @Override
            public void onDateResult(String jsonStr) {
                // Rebuilds the cached JSON, adds the returned string as nextExeDate, applies the
                // flags and submits. A parse failure is only printed, and nothing is sent.
                JSONTokener jsonParser = new JSONTokener(jsonCache);
                try {
                    paramsJson = (JSONObject) jsonParser.nextValue();
                    paramsJson.put("nextExeDate", jsonStr);
                    paramsJson = CommParamsCreateUtil.applyConflictFlags(paramsJson.toString(), taboosConfirmed, conflictConfirmed);
                    submitModify(paramsJson.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        // Both listeners are set before this call so the page's answer has somewhere to go.
        webView.loadUrl("javascript:commitInfo()");
    }

    /**
     * send json to server
     */
    private void submitModify(String json) {
        // The flags go out both inside the JSON, via applyConflictFlags, and as separate signed
        // parameters next to the dog id and participateId. The response goes to responseHandler.
        HttpUtil.post(CommConstants.modifyNoticeUrl, CommParamsCreateUtil.participateSignParams(Session.getInstance().getCurDogId(), participateId, taboosConfirmed, conflictConfirmed, json), responseHandler);
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Clearing first means the adopt item is offered only while a current dog id is set.
        menu.clear();
        if (!StringUtils.isEmptyString(Session.getInstance().getCurDogId())) {
            activity.getMenuInflater().inflate(R.menu.menu_adoptchangewebview, menu);
        }
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home finishes the activity, and the adopt item starts the submit flow. Both still pass
        // the item on to the superclass.
        switch (item.getItemId()) {
            case android.R.id.home:
                getActivity().finish();
                break;
            case R.id.webView_adopt:
                commitInfo2();
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
