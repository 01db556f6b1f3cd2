/*
 * Uploads several local files one after another through UpYun's form API. Each step builds a
 * signed policy for the file at the current index and posts it. On success it recurses with the
 * next index, so requests never overlap and the chain stops at the first failure. The callback
 * gets either onSuccess2 with the last upload's response or onFailure2 once with an error text.
 */
package com.ixrotra.attendantfdog.utils;

import android.util.Base64;

import com.dortaza.wick.tools.MD5;
import com.ixrotra.attendantfdog.comm.HttpUtil;
import com.ixrotra.attendantfdog.comm.UpYunConstants;
import com.ixrotra.attendantfdog.session.Session;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import cz.msebera.android.httpclient.Header;

/**
 * 又拍云表单(multipart)上传多张图片, 逐张上传, 全部成功后回调 onSuccess2.
 */
public class MultiPartUpYun {

    public interface MultiPartUpYunCallBack {
        void onSuccess2(String response);

        void onFailure2(String message);
    }

    private final MultiPartUpYunCallBack callBack;

    public MultiPartUpYun(MultiPartUpYunCallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * 本地图片对应的远程路径: /dir/memberId_文件名
     */
    public static List<String> toRemotePaths(String dir, List<String> localPaths) {
        List<String> remotePaths = new ArrayList<String>();
        for (String localPath : localPaths) {
            // The remote name joins dir, the member id and the local file name; for example, "img"
            // and "/sd/a.jpg" give "/img/<memberId>_a.jpg". Two local files with the same name map
            // to the same remote path.
            remotePaths.add(String.format("/%s/%s_%s", dir, Session.getInstance().getMemberId2(), new File(localPath).getName()));
        }
        return remotePaths;
    }

    /**
     * 上传 localPaths 到 toRemotePaths(dir, localPaths), notifyUrl 不为空时又拍云上传后通知该地址
     */
    public void upload(List<String> localPaths, String dir, String notifyUrl) {
        // Remote paths are computed once up front, so every step indexes the same list as
        // localPaths.
        uploadNext(localPaths, toRemotePaths(dir, localPaths), notifyUrl, 0, null);
    }

    private void uploadNext(final List<String> localPaths, final List<String> remotePaths, final String notifyUrl,
                            final int index, String lastResponse) {
        // At the end of the list it reports the previous upload's response, or null when
        // localPaths was empty.
        if (index >= localPaths.size()) {
            callBack.onSuccess2(lastResponse);
            return;
        }
        RequestParams params = new RequestParams();
        try {
            JSONObject policyJson = new JSONObject();
            policyJson.put("bucket", UpYunConstants.BUCKET_NAME);
            policyJson.put("save-key", remotePaths.get(index));
            // The policy expires 600 seconds after it is built, in Unix seconds.
            policyJson.put("expiration", System.currentTimeMillis() / 1000 + 600);
            // A null notifyUrl leaves the key out entirely; an empty string is still sent.
            if (notifyUrl != null) {
                policyJson.put("notify-url", notifyUrl);
            }
            // NO_WRAP keeps the Base64 policy on one line, because this exact string is both sent
            // and signed.
            String policy = Base64.encodeToString(policyJson.toString().getBytes("UTF-8"), Base64.NO_WRAP);
            params.put("policy", policy);
            // The signature is the MD5 of the policy and the form secret joined by "&".
            params.put("signature", MD5.encrypt(policy + "&" + UpYunConstants.FORM_API_SECRET));
            // A missing file makes this put throw FileNotFoundException, which is caught below.
            params.put("file", new File(localPaths.get(index)));
        } catch (IOException | JSONException e) {
            // 文件不存在等错误直接回调失败
            callBack.onFailure2(e.getMessage());
            // Nothing is posted, and the remaining files are not tried.
            return;
        }
        HttpUtil.post(UpYunConstants.UPYUN_URL + "/" + UpYunConstants.BUCKET_NAME, params, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                // Each success passes its own response forward, so only the final one reaches
                // onSuccess2.
                uploadNext(localPaths, remotePaths, notifyUrl, index + 1, responseString);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // Prefers the server's response body; without one it uses the throwable's string,
                // which is "null" when that is missing too.
                callBack.onFailure2(responseString != null ? responseString : String.valueOf(throwable));
            }
        });
    }
}
