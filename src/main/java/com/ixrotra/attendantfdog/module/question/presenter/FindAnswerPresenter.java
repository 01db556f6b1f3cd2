/*
 * Fetches hot search words and exposes them as a map keyed by index. loadHotWords sends a GET; on
 * a 000 reply the handler swaps in the returned list and tells the view to refresh, and from then
 * on getHotWordMap reflects the new words. Before any successful load the list is empty, so the
 * map is empty too.
 */
package com.ixrotra.attendantfdog.module.question.presenter;

import android.content.Context;

import com.ixrotra.attendantfdog.comm.CommConstants;
import com.ixrotra.attendantfdog.comm.CommParamsCreateUtil;
import com.ixrotra.attendantfdog.comm.HttpUtil;
import com.ixrotra.attendantfdog.module.question.bean.MHotWordsResp;
import com.ixrotra.attendantfdog.ui.interf.IBaseRefresh;
import com.ixrotra.attendantfdog.utils.tools.CtmJsonHttpRespHandler;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class FindAnswerPresenter {
	
	private Context context;
	
	private List<String> hotWords = new ArrayList<String>();
	
	private CtmJsonHttpRespHandler handler;
	
	private IBaseRefresh view;
	
	public FindAnswerPresenter(IBaseRefresh view,Context context) {
		this.view = view;
		this.context = context;
		handler = new CtmJsonHttpRespHandler(context) {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				Gson gson = new Gson();
				MHotWordsResp resp = gson.fromJson(response.toString(), MHotWordsResp.class);
				if ("000".equals(resp.getReturnCode())) {
					hotWords = resp.getHotWords();
					view.refresh();
				}
			}
		};
	}
	
	/**
	 * Keys are the positions as strings; for example, ["cat", "dog"] gives {"0": "cat", "1":
	 * "dog"}. A HashMap keeps no order, so readers must go by key.
	 */
	public Map<String, String> getHotWordMap() {
		Map<String, String> hotWordMap = new HashMap<String, String>();
		for (int i = 0; i < hotWords.size(); i++) {
			hotWordMap.put(String.valueOf(i), hotWords.get(i));
		}
		return hotWordMap;
	}

	public void loadHotWords(){
		HttpUtil.get(CommConstants.hotWordsUrl,
				CommParamsCreateUtil.memberBasicParams(), (AsyncHttpResponseHandler) handler);
	}
}
