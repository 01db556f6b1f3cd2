/*
 * Manages the user's saved collections with cursor paging and batch removal. loadFirstPage sets
 * the cursor to "original" so that the load handler clears the list before appending. Each
 * successful load stores the server's next cursor for loadNextPage. delete posts the given items
 * for cancellation, and on a "000" reply the handler drops every item flagged as selected from the
 * presenter's own list. Both handlers end by asking the view to refresh.
 */
package com.ixrotra.attendantfdog.module.personal.presenter;

import android.content.Context;

import com.dortaza.wick.tools.StringUtils;
import com.ixrotra.attendantfdog.comm.CommConstants;
import com.ixrotra.attendantfdog.comm.CommParamsCreateUtil;
import com.ixrotra.attendantfdog.comm.HttpUtil;
import com.ixrotra.attendantfdog.entity.MBaseResponse;
import com.ixrotra.attendantfdog.module.doginfo.entity.MCollection;
import com.ixrotra.attendantfdog.module.doginfo.entity.MLoadCollectionsResp;
import com.ixrotra.attendantfdog.module.personal.interf.IMyStore;
import com.ixrotra.attendantfdog.utils.tools.CtmJsonHttpRespHandler;
import com.google.gson.Gson;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MyStorePresenter {

    /**
     * Mutated by both handlers, which read this field when a reply arrives, so setCollections
     * changes the list they edit.
     */
    private List<MCollection> collections = new ArrayList<>();

    /**
     * Null before the first load; an empty value after a response means there are no further
     * pages.
     */
    private String nextCursor;

    private CtmJsonHttpRespHandler loadHandler;
    private CtmJsonHttpRespHandler deleteHandler;

    private Context context;

    private IMyStore view;

    public List<MCollection> getCollections() {
        return collections;
    }

    public void setCollections(List<MCollection> collections) {
        this.collections = collections;
    }

    public MyStorePresenter(IMyStore view, Context context) {
        this.view = view;
        this.context = context;
        loadHandler = new CtmJsonHttpRespHandler(this.context) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                MLoadCollectionsResp resp = new Gson().fromJson(response.toString(), MLoadCollectionsResp.class);
                if (resp.getReturnCode().equals("000")) {
                    if ("original".equals(nextCursor)) {
                        collections.clear();
                    }
                    collections.addAll(resp.getDataList());
                    nextCursor = resp.getNextStr();
                    view.refresh();
                }
            }
        };

        deleteHandler = new CtmJsonHttpRespHandler(this.context) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                if ("000".equals(new Gson().fromJson(response.toString(), MBaseResponse.class).getReturnCode())) {
                    // Walks the list in place and steps the index back after each removal, so the
                    // element shifted into that slot is still checked; e.g. [A*, B*, C] removes A
                    // at 0, then B at 0, and keeps C.
                    for (int i = 0; i < collections.size(); i++) {
                        MCollection collection = collections.get(i);
                        if(collection.isSelect()){
                            collections.remove(i);
                            i--;
                        }
                    }
                    view.refresh();
                }
            }
        };
    }

    /**
     * 加载第一页我的收藏
     */
    public void loadFirstPage() {
        nextCursor = "original";
        HttpUtil.get(CommConstants.collectionListUrl, CommParamsCreateUtil.pagedNextParams(nextCursor), loadHandler);
    }

    /**
     * 加载下一页收藏
     */
    public void loadNextPage() {
        // Without a cursor there is no next page, so the call returns with no request and no view
        // update.
        if (StringUtils.isEmptyString(nextCursor)) {
            return;
        }
        HttpUtil.get(CommConstants.collectionListUrl, CommParamsCreateUtil.pagedNextParams(nextCursor), loadHandler);
    }

    /**
     * The argument only builds the request ids; what is removed locally is decided by the isSelect
     * flags on the presenter's own items, not by this list.
     */
    public void delete(List<MCollection> collections) {
        HttpUtil.post(CommConstants.batchCancelCollectUrl, CommParamsCreateUtil.collectionIdsParams(collections), deleteHandler);
    }
}
