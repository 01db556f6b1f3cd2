/*
 * Shows the diary-writing guide page in a WebView, with a progress bar until loading ends, then
 * offers two buttons. Accepting opens ContributeEditorActivity and closes this screen; declining
 * just closes it. The page address comes from CommConstants.draftGuidesUrl in initData. initView
 * loads it, so it depends on initData running first.
 */
package com.ixrotra.attendantfdog.module.square.activity;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;

import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.app.BaseCustomTouchActionbarActivity;
import com.ixrotra.attendantfdog.comm.CommConstants;

/**
 * 点击写日记按钮跳转的界面
 */
public class DraftWebActivity extends BaseCustomTouchActionbarActivity implements View.OnClickListener{
    private String url;
    private WebView webView;
    private ProgressBar progressBar;


    private Button yesButton,noButton;

    public static final String URL_KEY = "url";



    @Override
    protected void initData() {
        super.initData();
        url = CommConstants.draftGuidesUrl;
    }



    @Override
    protected void initView() {
        super.initView();
        showBackButton(true);
        progressBar = (ProgressBar) findViewById(R.id.webviewProgressBar);
        webView = (WebView) findViewById(R.id.webView);
        //设置Web视图
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The bar is only ever hidden, never shown again, so later page loads in the view
                // show no progress.
                progressBar.setVisibility(View.GONE);
            }
        });

        noButton = (Button) findViewById(R.id.sayNo);
        yesButton = (Button) findViewById(R.id.sayYes);

        yesButton.setOnClickListener(this);
        noButton.setOnClickListener(this);
        webView.loadUrl(url);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_draft_web;
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()){
            case R.id.sayYes:

                Intent intent = new Intent(this, ContributeEditorActivity.class);
                startActivity(intent);

                // Finishing after starting the editor means that leaving the editor returns to the
                // screen before this guide, not to the guide.
                finish();

                break;
            case R.id.sayNo:
                finish();
                break;
        }

    }
}
