/*
 * Pages through the help home page's topic lists. loadHelp restarts from the "original" cursor,
 * and loadMoreHelp reuses whatever nextStr the last reply returned; both POST to the same URL
 * through one shared handler. On a 000 reply the handler clears the lists if this was a restart,
 * stores the new cursor and appends both returned lists. The handler uses the fields directly, so
 * the getters must have created the lists before the first reply arrives.
 */
package com.ixrotra.attendantfdog.module.question.presenter;

import android.content.Context;
import android.widget.Toast;

import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.comm.CommConstants;
import com.ixrotra.attendantfdog.comm.CommParamsCreateUtil;
import com.ixrotra.attendantfdog.comm.HttpUtil;
import com.ixrotra.attendantfdog.module.question.bean.MLoadHelpResp;
import com.ixrotra.attendantfdog.module.question.bean.MSpecialTopic;
import com.ixrotra.attendantfdog.module.question.view.IHelpActivity;
import com.ixrotra.attendantfdog.utils.tools.CtmJsonHttpRespHandler;
import com.google.gson.Gson;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class HelpActivityPresenter {
	
	private List<MSpecialTopic> recommandNoticeList;
	
	private List<MSpecialTopic> noticeColumnList;
	
	/**
	 * Paging cursor; "original" marks a fresh load, and otherwise it holds the server's value from
	 * the last reply.
	 */
	private String nextStr;
	
	private CtmJsonHttpRespHandler handler;
	
	private IHelpActivity view;
	
	private Context context;
	
	private Gson gson;

	public HelpActivityPresenter(Context context, IHelpActivity view) {
		this.context = context;
		this.view = view;
		initHandler();
	}

	private void initHandler() {
		gson = new Gson();
		handler = new CtmJsonHttpRespHandler(context) {
			
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				MLoadHelpResp loadHelpResp = gson.fromJson(response.toString(),
						MLoadHelpResp.class);
				if ("000".equals(loadHelpResp.getReturnCode())) {
					// The lists are cleared when the reply arrives, not when the request is sent,
					// so old items stay visible until new data comes. For example, loadHelp sets
					// "original" and its reply replaces the lists, while a loadMoreHelp reply
					// appends.
					if ("original".equals(nextStr)) {
						recommandNoticeList.clear();
						noticeColumnList.clear();
					}
					// The cursor is stored before the emptiness check, so even an empty page moves
					// it forward.
					nextStr = loadHelpResp.getNextStr();
					// Only noticeColumnList's size decides; when it is empty, neither list grows
					// and a no-content toast shows instead, even if the recommended list had
					// items.
					if (loadHelpResp.getNoticeColumnList().size() > 0) {
						recommandNoticeList.addAll(loadHelpResp
								.getRecommandNoticeList());
						noticeColumnList.addAll(loadHelpResp
								 .getNoticeColumnList());
						view.refreshData();
					} else {
						Toast.makeText(context, R.string.no_content, Toast.LENGTH_SHORT).show();
					}
				}
			}
		};
	}
	
	public void loadHelp() {
		nextStr = "original";
		HttpUtil.post(CommConstants.helpHomePageUrl,
				CommParamsCreateUtil.nextStrParams(nextStr), handler);
	}
	
	public void loadMoreHelp() {
		HttpUtil.post(CommConstants.helpHomePageUrl,
				CommParamsCreateUtil.nextStrParams(nextStr), handler);
	}

	public List<MSpecialTopic> getRecommandNoticeList() {
		if (recommandNoticeList == null) {
			recommandNoticeList = new ArrayList<MSpecialTopic>();
		}
		return recommandNoticeList;
	}

	public List<MSpecialTopic> getNoticeColumnList() {
		if (noticeColumnList == null) {
			noticeColumnList = new ArrayList<MSpecialTopic>();
		}
		return noticeColumnList;
	}
}
