/*
 * Runs a keyword search over three result sections (articles, columns and Q&A) and pages through
 * each section separately. search clears all paging state and posts a query. One shared response
 * handler treats the next reply as a first page when searchResult is null and as a load-more page
 * otherwise. loadMore posts a query for one section with the cursor kept for that section. The
 * view learns which kind of page arrived through ISearchView and then reads the lists through the
 * getters.
 */
package com.ixrotra.attendantfdog.module.question.presenter;

import android.app.Activity;
import android.text.TextUtils;

import com.dortaza.wick.ui.tools.WaitingDialogUtil;
import com.dortaza.wick.ui.tools.WickToastUtil;
import com.ixrotra.attendantfdog.comm.CommConstants;
import com.ixrotra.attendantfdog.comm.CommParamsCreateUtil;
import com.ixrotra.attendantfdog.comm.HttpUtil;
import com.ixrotra.attendantfdog.module.homepage.bean.MInterlocution;
import com.ixrotra.attendantfdog.module.question.bean.MArticle;
import com.ixrotra.attendantfdog.module.question.bean.MSearchResp;
import com.ixrotra.attendantfdog.module.question.bean.MSpecialTopic;
import com.ixrotra.attendantfdog.module.question.view.ISearchView;
import com.ixrotra.attendantfdog.utils.tools.CtmJsonHttpRespHandler;
import com.google.gson.Gson;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SearchPresenter {
    Activity activity;
    ISearchView view;
    /**
     * First-page reply. While it is null, the next successful reply on the handler is parsed as a
     * first page. Each search resets it to null.
     */
    private MSearchResp searchResult;
    /**
     * Holds only the most recent load-more reply. Each new page replaces it, so the getMore
     * getters return just that page.
     */
    private MSearchResp moreSearchResult;
    /**
     * 文章的nextStr信息
     */
    private String articleNextStr;
    /**
     * 栏目（专辑）的nextStr信息
     */
    private String columnNextStr;
    /**
     * 问答的nextStr信息
     */
    private String qaNextStr;

    /**
     * 关键字
     */
    private String keyword;

    /**
     * Built on the first search and reused for every later search and loadMore request, so both
     * kinds of reply arrive in these same callbacks.
     */
    CtmJsonHttpRespHandler responseHandler;

    public SearchPresenter(Activity activity, ISearchView view) {
        this.view = view;
        this.activity = activity;
        init();
    }

    private void init() {
    }

    /**
     * loadMore reads the first page's sections, so call this first and wait for showResult before
     * paging.
     */
    public void search(String keyword) {
        this.keyword = keyword;
        if (responseHandler == null) {
            responseHandler = new CtmJsonHttpRespHandler(activity) {

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject object) {
                    super.onFailure(statusCode, headers, throwable, object);
                    view.hideLoading();

                    WickToastUtil.customToast(activity, "搜索失败啦！");
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject object) {
                    super.onSuccess(statusCode, headers, object);
                    WaitingDialogUtil.closeWaitingDialog();
                    if (searchResult == null) {
                        // The reply is kept here even when its return code is not "000". Later
                        // replies then take the load-more branch until the next search.
                        searchResult = new Gson().fromJson(object.toString(), MSearchResp.class);
                        if ("000".equals(searchResult.getReturnCode())) {
                            // 加载第一次的数据
                            view.showResult();
                        }
                    } else {
                        MSearchResp searchResp = new Gson().fromJson(object.toString(), MSearchResp.class);
                        // 加载更多
                        moreSearchResult = searchResp;
                        // Only a "000" page updates the cursors and is shown. Any other code just
                        // hides the loading indicator and leaves the cursors as they were.
                        if ("000".equals(moreSearchResult.getReturnCode())) {
                            // 放下nextStr
                            if (moreSearchResult.getColumn() != null) {
                                // A section missing from the reply keeps its earlier nextStr; a
                                // null one is stored as "", which ends paging.
                                columnNextStr = moreSearchResult.getColumn().getNextStr() == null ? "" : moreSearchResult.getColumn().getNextStr();
                            }
                            if (moreSearchResult.getArticle() != null) {
                                articleNextStr = moreSearchResult.getArticle().getNextStr() == null ? "" : moreSearchResult.getArticle().getNextStr();
                            }
                            if (moreSearchResult.getQa() != null) {
                                qaNextStr = moreSearchResult.getQa().getNextStr() == null ? "" : moreSearchResult.getQa().getNextStr();
                            }

                            view.showMoreResult();
                        } else {
                            view.hideLoading();
                        }

                    }
                }
            };
        }

        // Clearing these before posting makes the coming reply a first page and drops the previous
        // keyword's cursors. Because the handler is reused, skipping this would treat a new
        // keyword's results as more results of the old one.
        searchResult=null;
        articleNextStr = null;
        columnNextStr = null;
        qaNextStr = null;
        HttpUtil.post(CommConstants.queryUrl, CommParamsCreateUtil.searchQueryParams(keyword,""), responseHandler);
    }

    /**
     * Example for "A": the first page has article nextStr "p2" and articleNextStr is null, so "p2"
     * is sent. A later page whose article nextStr is null stores "", and the next call for "A"
     * posts nothing. A searchTypes value other than "A", "C" or "Q" posts nothing.
     */
    public void loadMore(String searchTypes) {
        // Uses the cursor from the latest load-more page if one is stored, else the first page's
        // cursor. A null first-page cursor or an empty stored cursor sends nothing.
        if (searchTypes.equals("A") && searchResult.getArticle().getNextStr() != null && !"".equals(articleNextStr)) {
            HttpUtil.post(CommConstants.queryUrl, CommParamsCreateUtil.queryTypeParams(keyword, searchTypes, articleNextStr == null ? searchResult.getArticle().getNextStr() : articleNextStr), responseHandler);
        }
        if (searchTypes.equals("C") && searchResult.getColumn().getNextStr() != null && !"".equals(columnNextStr)) {
            HttpUtil.post(CommConstants.queryUrl, CommParamsCreateUtil.queryTypeParams(keyword, searchTypes, columnNextStr == null ? searchResult.getColumn().getNextStr() : columnNextStr), responseHandler);
        }
        if (searchTypes.equals("Q") && searchResult.getQa().getNextStr() != null && !"".equals(qaNextStr)) {
            HttpUtil.post(CommConstants.queryUrl, CommParamsCreateUtil.queryTypeParams(keyword, searchTypes, qaNextStr == null ? searchResult.getQa().getNextStr() : qaNextStr), responseHandler);
        }
    }


    /**
     * 得到问答List列表
     */
    public List<MInterlocution> getQaList2() {
        // Returns the first page's list, or a new empty list before a first page arrives,
        // including while a new search is in flight.
        if (searchResult != null) {
            return searchResult.getQa().getQaList();
        }
        return new ArrayList<>();

    }

    /**
     * 得到专辑List列表
     */
    public List<MSpecialTopic> getColumnList2() {
        // Same rule as the Q&A getter: empty until a first page is stored.
        if (searchResult != null) {
            return searchResult.getColumn().getColumnList();
        }
        return new ArrayList<>();
    }

    /**
     * 得到文章List列表
     */
    public List<MArticle> getArticleList2() {
        if (searchResult != null) {
            // Same rule as the Q&A getter: empty until a first page is stored.
            return searchResult.getArticle().getArticleList();
        }
        return new ArrayList<>();
    }

    /**
     * 得到 更多专辑List列表
     */
    public List<MSpecialTopic> getMoreColumnList() {
        // Also checks the section, because a load-more reply can lack it; in that case an empty
        // list is returned.
        if (moreSearchResult != null && moreSearchResult.getColumn() != null) {
            return moreSearchResult.getColumn().getColumnList();
        }
        return new ArrayList<>();
    }

    /**
     * 得到 更多文章List列表
     */
    public List<MArticle> getMoreArticleList() {
        // Empty when no load-more page has arrived or the latest one has no article section.
        if (moreSearchResult != null && moreSearchResult.getArticle() != null) {
            return moreSearchResult.getArticle().getArticleList();
        }
        return new ArrayList<>();
    }

    /**
     * 得到更多问答 List列表
     */
    public List<MInterlocution> getMoreQaList() {
        // Empty when no load-more page has arrived or the latest one has no Q&A section.
        if (moreSearchResult != null && moreSearchResult.getQa() != null) {
            return moreSearchResult.getQa().getQaList();
        }
        return new ArrayList<>();
    }

}
