/*
 * Shares a ShareInfo's title, text and link through the Umeng share library, either to a given
 * platform or through a list dialog of four platforms. Choosing a dialog item first tells the
 * optional listener which platform was picked, then shares to it without a share callback.
 */
package com.ixrotra.attendantfdog.comm;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.ixrotra.attendantfdog.entity.ShareInfo;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * 友盟分享工具类
 */
public class UMShareUtil {
    private static UMShareUtil instance;

    /**
     * boardPlatforms and boardNames must keep the same order and length, because the dialog's item
     * index picks the platform. Name 0 shares to platform 0.
     */
    private static final SHARE_MEDIA[] boardPlatforms = {SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE};
    private static final String[] boardNames = {"微信", "朋友圈", "QQ", "QQ空间"};

    /**
     * 分享面板选中平台的回调
     */
    public interface UMShareBoardlistener {
        void onPlatformSelected(SHARE_MEDIA platform);
    }

    public static UMShareUtil getInstance() {
        if (instance == null) {
            instance = new UMShareUtil();
        }
        return instance;
    }

    private UMShareUtil() {
    }

    public void shareToPlatform(Activity activity, ShareInfo shareInfo, SHARE_MEDIA platform) {
        shareToPlatform(activity, shareInfo, platform, null);
    }

    /**
     * 分享到指定平台
     */
    public void shareToPlatform(Activity activity, ShareInfo shareInfo, SHARE_MEDIA platform, UMShareListener listener) {
        new ShareAction(activity)
                .setPlatform(platform)
                .withTitle(shareInfo.getTitle())
                .withText(shareInfo.getContent())
                .withTargetUrl(shareInfo.getLinkUrl())
                .setCallback(listener)
                .share();
    }

    /**
     * 显示分享面板, 选中平台后分享
     */
    public void showShareBoard(final Activity activity, final ShareInfo shareInfo, final UMShareBoardlistener listener) {
        new AlertDialog.Builder(activity)
                .setItems(boardNames, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            listener.onPlatformSelected(boardPlatforms[which]);
                        }
                        // The listener only hears the choice. The share itself uses the overload
                        // without a callback, so its result is not reported.
                        shareToPlatform(activity, shareInfo, boardPlatforms[which]);
                    }
                })
                .show();
    }
}
