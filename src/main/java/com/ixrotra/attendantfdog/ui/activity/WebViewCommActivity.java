package com.ixrotra.attendantfdog.ui.activity;

/**
 * 通用网页(活动、引导文章): 加载intent中"url"的地址
 */
public class WebViewCommActivity extends WebViewActivity {
}
