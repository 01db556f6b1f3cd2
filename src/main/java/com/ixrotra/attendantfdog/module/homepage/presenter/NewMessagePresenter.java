/*
 * Keeps a paged list of new messages and lets the user delete selected ones. loadFirstPage resets
 * the cursor to "original", and its handler clears the list before appending. loadNextPage appends
 * further pages while the cursor is not empty, and each page reply stores the server's next
 * cursor. deleteMessages posts the ids of the given messages, and on success the list drops every
 * item marked selected. The view is refreshed after a "000" reply, and also when Gson cannot parse
 * a first-page reply, in which case the list stays as it was.
 */
package com.ixrotra.attendantfdog.module.homepage.presenter;

import android.content.Context;

import com.dortaza.wick.tools.StringUtils;
import com.ixrotra.attendantfdog.comm.CommConstants;
import com.ixrotra.attendantfdog.comm.CommParamsCreateUtil;
import com.ixrotra.attendantfdog.comm.HttpUtil;
import com.ixrotra.attendantfdog.module.homepage.bean.MMessageListResp;
import com.ixrotra.attendantfdog.module.homepage.bean.MNewMessage;
import com.ixrotra.attendantfdog.ui.interf.IBaseRefresh;
import com.ixrotra.attendantfdog.utils.tools.CtmJsonHttpRespHandler;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * NewMessagePresenter
 */
public class NewMessagePresenter {

    private CtmJsonHttpRespHandler firstPageHandler;
    private CtmJsonHttpRespHandler nextPageHandler;
    private CtmJsonHttpRespHandler deleteHandler;
    private Context context;
    private IBaseRefresh refreshView;
    private String nextStr;
    private List<MNewMessage> messages = new ArrayList<>();

    public List<MNewMessage> getMessages() {
        return messages;
    }

    public void setMessages(List<MNewMessage> messages) {
        this.messages = messages;
    }

    public NewMessagePresenter(final IBaseRefresh refresh, Context context) {
        this.refreshView = refresh;
        this.context = context;

        firstPageHandler = new CtmJsonHttpRespHandler(this.context) {
            // Keeps the last parsed first-page reply between calls; it is read only right after a
            // successful parse.
            MMessageListResp listResp;

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Gson gson = new GsonBuilder().serializeNulls().create();
                // Any exception from parsing refreshes the view with the unchanged list and
                // returns before the return code is read.
                try {
                    listResp = gson.fromJson(response.toString(), MMessageListResp.class);
                } catch (Exception e) {
                    refresh.refresh();
                    return;
                }
                if ("000".equals(listResp.getReturnCode())) {
                    // nextStr is still "original" only if no reply has changed it since
                    // loadFirstPage, so that first reply clears the old messages before appending.
                    if ("original".equals(nextStr)) {
                        messages.clear();
                    }
                    messages.addAll(listResp.getMsgList());
                    nextStr = listResp.getNextStr();
                    refresh.refresh();
                }


            }
        };

        nextPageHandler = new CtmJsonHttpRespHandler(this.context) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                MMessageListResp jsonResp = new Gson().fromJson(response.toString(), MMessageListResp.class);
                if ("000".equals(jsonResp.getReturnCode())) {
                    // Always appends without clearing; the cursor from this reply decides what
                    // loadNextPage sends next.
                    messages.addAll(jsonResp.getMsgList());
                    nextStr = jsonResp.getNextStr();
                    refresh.refresh();
                }
            }
        };

        deleteHandler = new CtmJsonHttpRespHandler(this.context) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                MMessageListResp jsonResp = new Gson().fromJson(response.toString(), MMessageListResp.class);
                if ("000".equals(jsonResp.getReturnCode())) {
                    // Walks by index and steps back after each removal, so the item shifted into
                    // slot i is checked too. With [A selected, B selected, C], A is removed at
                    // i=0, i returns to 0, B is removed, and C stays.
                    for (int i = 0; i < messages.size(); i++) {
                        if (messages.get(i).isSelect()) {
                            messages.remove(i);
                            i--;
                        }
                    }
                    refresh.refresh();
                }
            }
        };
    }

    public void loadNextPage(String updateType) {
        // No request is made once StringUtils.isEmptyString judges the stored cursor empty.
        if (!StringUtils.isEmptyString(nextStr)) {
            HttpUtil.post(CommConstants.messagesUrl, CommParamsCreateUtil.msgTypePageParams(nextStr, updateType), nextPageHandler);
        }
    }

    public void loadFirstPage(String updateType) {
        nextStr = "original";
        HttpUtil.post(CommConstants.messagesUrl, CommParamsCreateUtil.msgTypePageParams(nextStr, updateType), firstPageHandler);
    }

    public void deleteMessages(List<MNewMessage> messages, String updateType) {
        // The request is built from this argument, which shadows the field, but on success the
        // handler removes items by their isSelect flag rather than by this argument.
        HttpUtil.post(CommConstants.batchDeleteMessagesV11Url, CommParamsCreateUtil.newMessageIdsParams(messages, updateType), deleteHandler);
    }
}
