package com.ixrotra.attendantfdog.module.personal.view;

import com.ixrotra.attendantfdog.ui.activity.WebViewActivity;

/**
 * 服务使用协议、隐私政策: 加载intent中"url"的网页
 */
public class HelpActivity extends WebViewActivity {
}
