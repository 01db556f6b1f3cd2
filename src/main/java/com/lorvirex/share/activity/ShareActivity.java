/*
 * Runs a QQ or Qzone share on behalf of a host Activity. In onCreate it removes the title bar,
 * reads the BMPlatform from the launch intent's "platform" extra, and hands the static content and
 * listener to QqShare. The static fields must be assigned before the activity starts, and
 * onDestroy clears them. Back press and destroy both reset StateUtils.
 */
package com.lorvirex.share.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.Window;

import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.lorvirex.common.base.ActivityDelegate;
import com.lorvirex.common.util.StateUtils;
import com.lorvirex.share.domain.BMPlatform;
import com.lorvirex.share.domain.QqShare;
import com.lorvirex.share.domain.ShareContent;
import com.lorvirex.share.domain.WeiboShare;
import com.lorvirex.share.listener.ShareListener;

/**
 * 只处理QQ和QZone的分享
 */
public class ShareActivity implements ActivityDelegate {
	private Activity activity;
	/**
	 * Static so it can be filled before the activity exists, because shareToPlatform reads it
	 * during onCreate; it is null again after onDestroy.
	 */
	public static ShareContent content;
	public static ShareListener listener;

	private IWeiboShareAPI weiboApi;
	private WeiboShare shareTask;

	public ShareActivity(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onCreate() {
		// 在代码里面设置没有标题栏
		activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The share starts straight from onCreate, after the title feature is requested.
		shareToPlatform();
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
		// Clearing both statics means a later launch shares nothing unless the caller sets them
		// again.
		content = null;
		listener = null;
	}

	@Override
	public void onBackPressed() {
		StateUtils.reset();
		activity.finish();
	}
	@Override
	public void onNewIntent(Intent intent) {}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {}

	protected void shareToPlatform() {
		Intent intent = activity.getIntent();
		// The extra is read as a BMPlatform enum. Any value other than QQ or Qzone falls through
		// the switch, so no share starts and the activity stays open.
		BMPlatform platform = (BMPlatform) intent.getExtras().get("platform");
		if (platform != null) {
			switch (platform) {
			
			case PLATFORM_QQ:
				// The QQ and Qzone cases differ only in the label string given to QqShare and in
				// which share method is called.
				QqShare qqShare = new QqShare(activity, "QQ", listener, content);
				qqShare.shareToQQ();
				break;
			case PLATFORM_QZONE:
				QqShare qZoneShare = new QqShare(activity, "Qzone", listener, content);
				qZoneShare.shareToQzone();
				break;
			}
		}
	}

}
