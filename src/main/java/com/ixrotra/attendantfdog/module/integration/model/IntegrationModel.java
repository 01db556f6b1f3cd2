/*
 * Static helpers that send the integration-related HTTP requests through HttpUtil and open
 * AnimationIntegralActivity to show points earned. The fetch methods pass caller-built params and
 * a response handler to a fixed endpoint, and results reach the caller only through that handler.
 * operateGradeAndAnimate reports an operation and starts the animation when the JSON reply holds a
 * positive "score". showScoreAnimation does the same with a score the caller already has, and
 * showTypeAnimation starts it with the type alone.
 */
package com.ixrotra.attendantfdog.module.integration.model;

import android.content.Context;
import android.content.Intent;

import com.ixrotra.attendantfdog.comm.CommConstants;
import com.ixrotra.attendantfdog.comm.CommParamsCreateUtil;
import com.ixrotra.attendantfdog.comm.HttpUtil;
import com.ixrotra.attendantfdog.module.integration.activity.AnimationIntegralActivity;
import com.ixrotra.attendantfdog.utils.tools.CtmJsonHttpRespHandler;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

public class IntegrationModel {

    public static void fetchEarnMoreGrade(RequestParams params, CtmJsonHttpRespHandler handler){
        HttpUtil.get(CommConstants.earnMoreGradeUrl,params,(AsyncHttpResponseHandler) handler);
    }
    public static void fetchHomepageHelp(RequestParams params,CtmJsonHttpRespHandler handler){
        HttpUtil.post(CommConstants.helpHomePageUrl,params,handler);
    }

    /**
     * 获取自动登录链接
     */
    public static void fetchAutoLogin(RequestParams params, CtmJsonHttpRespHandler handler) {
        HttpUtil.get(CommConstants.getAutoLoginUrl, params, (AsyncHttpResponseHandler) handler);
    }

    /**
     * 上报积分操作，得分大于0时播放积分动画
     */
    public static void operateGradeAndAnimate(final Context context, final String integralType) {
        CtmJsonHttpRespHandler handler = new CtmJsonHttpRespHandler(context){
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    // getInt throws JSONException when "score" is missing or not numeric; the
                    // trace is printed and no activity starts. A score of 0 or below also starts
                    // nothing.
                    if(response.getInt("score")>0){
                        // The intent is built with the application context but started with the
                        // caller's context.
                        Intent i = new Intent(context.getApplicationContext(), AnimationIntegralActivity.class);
                        i.putExtra("integral_type",integralType);
                        i.putExtra("score",response.getInt("score"));
                        context.startActivity(i);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        // The request params come from operateCodeParams(); integralType is used only as an extra
        // for the animation.
        HttpUtil.post(CommConstants.operateGradeUrl, CommParamsCreateUtil.operateCodeParams(),handler);
    }

    public static void showScoreAnimation(Context context, String integralType, int integral) {
        // A zero or negative score shows no animation, the same rule operateGradeAndAnimate
        // applies to the server's score.
        if (integral > 0) {
            Intent i = new Intent(context.getApplicationContext(), AnimationIntegralActivity.class);
            i.putExtra("integral_type", integralType);
            i.putExtra("score", integral);
            context.startActivity(i);
        }
    }

    public static void showTypeAnimation(Context context, String integralType) {
        // No "score" extra is set, so the activity receives only the type.
        Intent i = new Intent(context.getApplicationContext(), AnimationIntegralActivity.class);
        i.putExtra("integral_type", integralType);
        context.startActivity(i);
    }

}
