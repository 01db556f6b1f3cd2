/*
 * Shows an alert's edit page in a WebView and submits the edited form to the server. initViews
 * wires the retry button and the scroll and page clients, exposes MyJsInterface to the page as
 * "jsObject", then calls loadPage, which builds the page address from the session's dog id and the
 * participateId read in initData. The adopt menu item calls commitInfo2, which registers the JSON
 * and date listeners before asking the page to run commitInfo(). modifyNotice posts the form JSON
 * with both flags, and responseHandler receives the reply.
 */
package com.ixrotra.attendantfdog.alert.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.Button;
import android.widget.ProgressBar;

import com.dortaza.wick.conner.tools.CtmJsonHttpRespHandler;
import com.dortaza.wick.tools.MyJsInterface;
import com.dortaza.wick.tools.NetworkUtil;
import com.dortaza.wick.tools.StringUtils;
import com.dortaza.wick.ui.view.CustomWebView;
import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.api.ApiClient;
import com.ixrotra.attendantfdog.api.ParamsBuilder;
import com.ixrotra.attendantfdog.session.UserSession;
import com.ixrotra.attendantfdog.ui.BaseToolBarFragment;
import com.ixrotra.attendantfdog.ui.view.ConflictDialog;
import com.google.gson.Gson;

import org.json.JSONObject;

/**
 * 提醒详情编辑
 * 
 */
public class AdoptChangeWebFragment extends BaseToolBarFragment {
	View noNetworkView;
	private CustomWebView webView;
	private View retryArea;
	private Button retryButton;
	ProgressBar progressBar;
	MyJsInterface jsInterface;
	private CtmJsonHttpRespHandler responseHandler;
	public static final String ALERT_ID_EXTRA = "alertId";
	public static final String DOG_ID_EXTRA = "DOGID";
	public static final String PARTICIPATE_ID_EXTRA = "PARTICIPATEID";

	ConflictDialog dialog;
 
	private String  alertId ;
	private String participateId;
	/**
	 * Both flags start as "N" and go into every modifyNotice request as they stand.
	 */
	String cycleFlag = "N";
	String remindFlag = "N";
	Gson gson = new Gson();
	String url = null;
	JSONObject jsonResult = null;

	int loadCount = 0;

	
	@Override
	@SuppressLint("ClickableViewAccessibility")
	protected void initViews(Bundle savedInstanceState) {
		super.initViews(savedInstanceState);
		setContentLayout(R.layout.fragment_adopt_change);
		initToolbar();

		noNetworkView = findView(R.id.noNetworkView);
		retryArea = findView(R.id.reTryArea);
		retryButton = (Button) findView(R.id.reTryBtn);
		retryButton.setOnClickListener(new RetryClickListener(this));

		progressBar = (ProgressBar) findView(R.id.webviewProgressBar);
		webView = (CustomWebView) findView(R.id.webView);
		WebSettings webSettings = webView.getSettings();
		// JavaScript must be on both for the page itself and for the javascript: call in
		// commitInfo2 to run.
		webSettings.setJavaScriptEnabled(true);
		jsInterface = new MyJsInterface(activity, (CustomWebView) webView);
		webView.setOnCustomScroolChangeListener(new ScrollChangeListener(this));
	
		webView.setWebViewClient(new PageWebViewClient(this));
		// The page reaches the native side under the name "jsObject", so renaming it changes what
		// the page must call.
		webView.addJavascriptInterface(jsInterface, "jsObject");

		loadPage();
		
	
	}
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void initData() {
		super.initData();
		setHasOptionsMenu(true);

		// loadPage puts this value into the page address; it is read under this exact key, which
		// is not PARTICIPATE_ID_EXTRA.
		participateId = activity.getIntent().getStringExtra("PARTICIPATEDID");
		responseHandler = new JsonResponseHandler(this, activity);
	}
	
	final void loadPage() {
		// The "unknown" result is treated as offline and any other result as online; offline shows
		// noNetworkView and skips loading.
		String netState = NetworkUtil.checkNet(activity);
		final boolean networkAvailable = !netState.equals("unknown");
		noNetworkView.setVisibility(networkAvailable ? View.GONE : View.VISIBLE);
		
		if (networkAvailable) {
					// For example, dogId 7 and participateId 42 give "?dogId=7&participateId=42",
					// appended after the page path.
					String params = "?dogId="+ UserSession.getInstance().getDogId().toString()+"&participateId="+participateId;
					String url = String.format("http://www.petapp.example" + "%s%s", "/api/getSystemNoticeModifyPage.htm", params);

			
			webView.loadUrl(url);
		}
	}
	
	private void commitInfo2() {
		// The page submits its form through the JS interface, which reports back to these listeners.
		jsInterface.setOnJsonBackListener(new JsonBackListener(this));
		// Both listeners are set before the script runs, so the callbacks that commitInfo()
		// triggers find them in place.
		jsInterface.setOnDateLongBackListener(new DateBackListener(this));
		webView.loadUrl("javascript:commitInfo()");
	}
	
	private void modifyNotice(String jsonString) {
		// 修改提醒。
		ApiClient.post("http://www.petapp.example/api/modifyNotice.htm",
				ParamsBuilder.buildModifyNoticeParams(UserSession.getInstance().getDogId(), participateId, cycleFlag, remindFlag, jsonString), responseHandler);
	}

	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}
	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		menu.clear();
		// The submit item is inflated only when the session has a dog id; menu.clear() first keeps
		// repeated prepares from stacking duplicate items.
		if (!StringUtils.isEmptyString(UserSession.getInstance().getDogId())) {
			this.activity.getMenuInflater().inflate(R.menu.menu_adoptchangewebview, menu);
		}
		super.onPrepareOptionsMenu(menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			getActivity().finish();
			break;
		case R.id.webView_adopt:
			{
				commitInfo2();
			}
			
			break;
		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}
	
}
