/*
 * Shares content to Sina Weibo on behalf of a host Activity and turns the Weibo SDK's reply into
 * listener calls. onCreate reads the platform, creates and registers the Weibo API with the
 * configured app key, and starts a WeiboShare if the Weibo app is installed. If it is not
 * installed, it shows a toast and finishes. The reply arrives as a new intent: onNewIntent passes
 * it to handleWeiboResponse, which calls back onResponse. That method maps the error code to
 * success, cancel or failure and then finishes. The static content and listener must be set before
 * launch and are cleared in onDestroy.
 */
package com.lorvirex.share.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.Window;
import android.widget.Toast;

import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.lorvirex.common.base.ActivityDelegate;
import com.lorvirex.common.util.ConfigManager;
import com.lorvirex.common.util.Logger;
import com.lorvirex.common.util.StateUtils;
import com.lorvirex.share.ShareResult;
import com.lorvirex.share.domain.BMPlatform;
import com.lorvirex.share.domain.ShareContent;
import com.lorvirex.share.domain.WeiboShare;
import com.lorvirex.share.listener.ShareListener;

/**
 * 分享新浪微博，实现微博的IWeiboHandler.Response回调接口
 */
public class ShareWeiboActivity implements IWeiboHandler.Response, ActivityDelegate {
	public static ShareContent content;
	public static ShareListener listener;
	private Activity activity;
	private IWeiboShareAPI weiboApi;
	/**
	 * Kept from the launch intent so onNewIntent can decide whether the incoming intent is a Weibo
	 * reply.
	 */
	private BMPlatform platform;

	public ShareWeiboActivity(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onCreate() {
		activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
		shareViaWeibo();
	}

	@Override
	public void onResume() {

	}

	@Override
	public void onPause() {

	}

	@Override
	public void onStop() {

	}

	@Override
	public void onDestroy() {
		StateUtils.reset();
		content = null;
		listener = null;
	}

	@Override
	public void onBackPressed() {
		StateUtils.reset();
		activity.finish();
	}

	@Override
	public void onNewIntent(Intent intent) {
		// Replaces the stored intent so later getIntent calls see the reply rather than the launch
		// intent.
		activity.setIntent(intent);
		if (platform == BMPlatform.PLATFORM_SINAWEIBO) {
			// weiboApi is only assigned in shareViaWeibo, so this path depends on onCreate having
			// run first.
			weiboApi.handleWeiboResponse(intent, this);
		}
	}

	protected void shareViaWeibo() {
		Intent intent = activity.getIntent();
		platform = (BMPlatform) intent.getExtras().get("platform");

		String appKey = ConfigManager.getInstance().getWeiboAppKey();
		                                           
		weiboApi = WeiboShareSDK.createWeiboAPI(activity, appKey);
		// The app is registered with the SDK before the install check and before any share.
		weiboApi.registerApp();

		// 判断是否安装微博
		if (weiboApi.isWeiboAppInstalled()) {
			WeiboShare task = new WeiboShare(activity, content);
			task.share();
		} else {
			Toast.makeText(activity, "未安装新浪微博或微博版本过低。。。", Toast.LENGTH_SHORT).show();
			Logger.d("There is no Weibo or the version is too low");
			// This branch finishes without calling the listener, so the caller gets no callback
			// when Weibo is missing.
			activity.finish();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

	}
	// 微博分享结果的回调
	@Override
	public void onResponse(BaseResponse baseResp) {
		// Code 0 is success, 1 is cancel and 2 is failure. Any other code matches no case and goes
		// straight to finish.
		switch (baseResp.errCode) {
		case 0:
			// 分享成功的时候的回调
			if (listener != null) {
				ShareResult shareResult = new ShareResult();
				shareResult.setMessage(baseResp.errMsg);
				// onSuccess receives only Sina Weibo's display name from BMPlatform.
				listener.onSuccess(BMPlatform.getPlatformName(BMPlatform.PLATFORM_SINAWEIBO));
			}
			break;
		case 1:
			// 分享取消的时候的回调
			if (listener != null) {
				listener.onCancel();
			}
			break;
		case 2:
			// 分享失败的时候的回调
			if ("auth faild!!!!".equals(baseResp.errMsg)) {
				// 应用尚未注册到微博
				weiboApi.registerApp();
			} else {
				// Only failures whose message is not the auth text reach onFailure. The auth case
				// re-registers the app and reports nothing to the listener.
				if (listener != null) {
					ShareResult shareResult = new ShareResult();
					shareResult.setMessage(baseResp.errMsg);
					listener.onFailure(shareResult);
				}
			}
			break;
		}
		// Runs after every response, whatever the code, so the activity closes once the reply is
		// handled.
		activity.finish();
	}
}
