/*
 * Loads the current member's dog condition over HTTP and passes it to an IAsk view.
 * loadDogCondition starts a GET unless one is already running, and the shared handler parses the
 * reply in one of two ways, depending on whether the session has a current dog id. The loading
 * flag is state shared between the request method and the handler callbacks; the success callback
 * clears it and onFinish clears it again.
 */
package com.ixrotra.attendantfdog.module.question.presenter;

import android.content.Context;

import com.dortaza.wick.tools.StringUtils;
import com.ixrotra.attendantfdog.comm.CommConstants;
import com.ixrotra.attendantfdog.comm.CommParamsCreateUtil;
import com.ixrotra.attendantfdog.comm.HttpUtil;
import com.ixrotra.attendantfdog.module.question.bean.MDogCondition;
import com.ixrotra.attendantfdog.module.question.interf.IAsk;
import com.ixrotra.attendantfdog.session.Session;
import com.ixrotra.attendantfdog.utils.tools.CtmJsonHttpRespHandler;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

public class AskPresenter {

	private CtmJsonHttpRespHandler handler;

	private Context context;

	private IAsk view;

	/**
	 * Blocks overlapping requests; it stays true from the start of a GET until the handler's
	 * success or finish callback.
	 */
	private boolean loading = false;

	public AskPresenter(Context context, IAsk view) {
		this.context = context;
		this.view = view;
		initHandler();
	}

	private void initHandler() {
		this.handler = new CtmJsonHttpRespHandler(context) {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				MDogCondition dogInfo = null;
				Gson gson = new Gson();
				// Without a current dog only the credit and return code are read
				if (StringUtils.isEmptyString(Session.getInstance()
						.getCurDogId())) {
					dogInfo = new MDogCondition();
					try {
						// If credit is missing, the JSONException also skips reading returnCode,
						// so the object keeps whatever return code it was built with.
						dogInfo.setCredit(response.getInt("credit"));
						dogInfo.setReturnCode(response.getString("returnCode"));
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					dogInfo = gson.fromJson(response.toString(),
							MDogCondition.class);
				}
				// Any code other than 000 leaves the view untouched and shows no message.
				if ("000".equals(dogInfo.getReturnCode())) {
					view.showDogCondition(dogInfo);
				} 
				loading = false;
			}

			@Override
			public void onFinish() {
				super.onFinish();
				loading = false;
			}
		};
	}

	public void loadDogCondition() {
		if (loading) {
			return;
		}
		loading = true;
		HttpUtil.get(CommConstants.dogPhysicalConditionUrl,
				CommParamsCreateUtil.memberListParams(), (AsyncHttpResponseHandler) handler);
	}
}
