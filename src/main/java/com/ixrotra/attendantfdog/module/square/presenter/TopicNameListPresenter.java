/*
 * Fetches topic names matching a keyword over HTTP, page by page, and keeps them in one list that
 * the view reads through getTopics once onTopicNameLoaded fires. reloadTopics sends the cursor
 * value "original", which makes the success handler clear the list before appending.
 * loadMoreTopics sends the stored cursor and appends to the list. Each request gets its own
 * handler, stored in pendingHandler. When a page arrives and no entry reads "#keyword#", a
 * new-topic entry is put at the front.
 */
package com.ixrotra.attendantfdog.module.square.presenter;

import android.content.Context;

import com.dortaza.wick.tools.StringUtils;
import com.ixrotra.attendantfdog.comm.CommConstants;
import com.ixrotra.attendantfdog.comm.CommParamsCreateUtil;
import com.ixrotra.attendantfdog.comm.HttpUtil;
import com.ixrotra.attendantfdog.module.square.bean.MTopicName;
import com.ixrotra.attendantfdog.module.square.bean.MTopicNameResp;
import com.ixrotra.attendantfdog.module.square.interf.ITopicName;
import com.ixrotra.attendantfdog.utils.tools.CtmJsonHttpRespHandler;
import com.google.gson.Gson;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Keeps a paged list of topic names for one keyword. minId is the paging cursor, and the success
 * handler updates it after every good response to the newest request.
 */
public class TopicNameListPresenter {
	private CtmJsonHttpRespHandler pendingHandler;
	private CtmJsonHttpRespHandler topicHandler;
	private ITopicName view;
	private Context context;
	private List<MTopicName> topics = new ArrayList<>();
	private Gson gson = new Gson();
	private String minId;
	private String keyword;

	public TopicNameListPresenter(ITopicName view, Context context) {
		this.view = view;
		this.context = context;

		topicHandler = newTopicHandler();
	}

	private CtmJsonHttpRespHandler newTopicHandler() {
		return new CtmJsonHttpRespHandler(this.context) {
			@Override
			public void onSuccess(int i, Header[] headers, JSONObject jsonObject) {
				super.onSuccess(i, headers, jsonObject);
				// Only the reply to the newest request is applied.
				if (this != pendingHandler) {
					return;
				}

				MTopicNameResp resp = gson.fromJson(jsonObject.toString(), MTopicNameResp.class);
				// Only return code "000" changes anything; any other code leaves the list and the
				// cursor as they were.
				if (resp.getReturnCode().equals("000")) {

					// minId still holds the cursor that was sent, because it is overwritten only
					// at the end of this block, so "original" here means this is a reload reply.
					if (!StringUtils.isEmptyString(minId) && minId.equals("original")) {
						topics.clear();
					}

					topics.addAll(resp.getTopicList());

					// The check runs over every page loaded so far. A placeholder added earlier
					// matches the key itself, so later pages do not add a second one. With keyword
					// "dog" and no "#dog#" entry, an isNew entry "#dog#" goes to index 0.
					if (isKeywordMissing()) {
						MTopicName newTopic = new MTopicName();
						newTopic.setIsNew(true);
						newTopic.setContent("#" + keyword + "#");

						topics.add(0, newTopic);
					}

					view.onTopicNameLoaded();
					// The cursor is advanced after the view has been notified, so it is ready for
					// the next loadMoreTopics.
					minId = resp.getMinId();
				}
			}
		};
	}

	public List<MTopicName> getTopics() {
		return topics;
	}

	public void setTopics(List<MTopicName> topics) {
		this.topics = topics;
	}

	/**
	 * Returns false when the keyword is empty, and true only when it is non-empty and no topic's
	 * content equals "#" + keyword + "#" exactly.
	 */
	public boolean isKeywordMissing() {
		if (!StringUtils.isEmptyString(keyword)) {
			String key = "#" + keyword + "#";
			for (int i = 0; i < topics.size(); i++) {
				if (key.equals(topics.get(i).getContent())) {
					return false;
				}
			}

			return true;
		}

		return false;
	}

	public void loadMoreTopics(String keyword) {
		this.keyword = keyword;

		// With no cursor, nothing is sent, but the keyword is still stored. This happens before
		// any reload, or after a reply that gave an empty min id.
		if (!StringUtils.isEmptyString(minId)) {
			pendingHandler = newTopicHandler();
			HttpUtil.post(CommConstants.queryTopicUrl, CommParamsCreateUtil.contentSearchParams(minId, this.keyword), pendingHandler);
		}
	}

	public void reloadTopics(String keyword) {
		this.keyword = keyword;
		// Resetting the cursor to "original" makes the server start from the first page and makes
		// the reply replace the list.
		minId = "original";
		pendingHandler = newTopicHandler();
		HttpUtil.post(CommConstants.queryTopicUrl, CommParamsCreateUtil.contentSearchParams(minId, this.keyword), pendingHandler);
	}
}
