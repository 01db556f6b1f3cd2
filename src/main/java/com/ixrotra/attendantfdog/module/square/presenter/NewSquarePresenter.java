/*
 * Fetches the square home page and turns it into the lists the square screen shows. loadHome sends
 * a GET with member sign parameters. On success the handler builds recommendList and a matching
 * typeList from the reply's type codes and its raw recommandList array, copies the menu list, then
 * calls onDataLoaded. A failure in this onFailure overload calls onLoadFailed. The fragment reads
 * the results through the getters and the public menuList field.
 */
package com.ixrotra.attendantfdog.module.square.presenter;

import android.content.Context;

import com.ixrotra.attendantfdog.comm.CommConstants;
import com.ixrotra.attendantfdog.comm.CommParamsCreateUtil;
import com.ixrotra.attendantfdog.comm.HttpUtil;
import com.ixrotra.attendantfdog.module.homepage.bean.MColumn;
import com.ixrotra.attendantfdog.module.homepage.bean.MInterlocution;
import com.ixrotra.attendantfdog.module.homepage.bean.MLecture;
import com.ixrotra.attendantfdog.module.square.bean.MDogTest;
import com.ixrotra.attendantfdog.module.square.bean.MSquareMenuItem;
import com.ixrotra.attendantfdog.module.square.bean.MSquareResp;
import com.ixrotra.attendantfdog.module.recommand.bean.MNewsModel;
import com.ixrotra.attendantfdog.module.square.interf.INewSquare;
import com.ixrotra.attendantfdog.utils.tools.CtmJsonHttpRespHandler;
import com.google.gson.Gson;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class NewSquarePresenter {
    private Context context;
    private INewSquare view;
    /**
     * Cleared and refilled in place on each load, so the reference returned by getRecommendList
     * keeps reflecting the latest data.
     */
    private List<Object> recommendList;
    private List<String> typeList;
    private CtmJsonHttpRespHandler handler;

    /**
     * Public and read directly by the fragment; each load replaces its contents, not the list
     * object itself.
     */
    public List<MSquareMenuItem> menuList = new ArrayList<>();

    public List<Object> getRecommendList() {
        return recommendList;
    }

    public void setRecommendList(List<Object> recommendList) {
        this.recommendList = recommendList;
    }

    public List<String> getTypeList() {
        return typeList;
    }

    public void setTypeList(List<String> typeList) {
        this.typeList = typeList;
    }

    /**
     * Leaves context, view, handler and recommendList null; loadHome relies on the handler that
     * the other constructor sets up.
     */
    public NewSquarePresenter() {
    }

    public NewSquarePresenter(final Context context, INewSquare view) {
        this.context = context;
        this.view = view;
        recommendList = new ArrayList<>();

        // Only this String-body onFailure overload is overridden; replies with a code other than
        // "000" reach neither view callback.
        handler = new CtmJsonHttpRespHandler(context) {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                NewSquarePresenter.this.view.onLoadFailed();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Gson gson = new Gson();
                MSquareResp resp = gson.fromJson(response.toString(), MSquareResp.class);
                if ("000".equals(resp.getReturnCode())) {

                    //动态的list:recommandList
                    typeList = new ArrayList<>();
                    recommendList.clear();
                    // Type code i pairs with element i of recommandList; types ["A","X","Q"] yield
                    // recommendList [lecture, interlocution] and typeList ["A","Q"], with the
                    // unknown "X" skipped.
                    for (int i = 0; i < resp.getTypeList().size(); i++) {
                        try {
                            switch (resp.getTypeList().get(i)) {
                                case "A":
                                    // Each case re-reads the raw recommandList array and
                                    // deserialises element i into the class its type code names,
                                    // so the chosen class depends only on the code.
                                    MLecture lecture = gson.fromJson(response.getJSONArray("recommandList").get(i).toString(), MLecture.class);
                                    recommendList.add(lecture);
                                    break;
                                case "Q":
                                    MInterlocution interlocution = gson.fromJson(response.getJSONArray("recommandList").get(i).toString(), MInterlocution.class);
                                    recommendList.add(interlocution);
                                    break;
                                case "C":
                                    MColumn column = gson.fromJson(response.getJSONArray("recommandList").get(i).toString(), MColumn.class);
                                    recommendList.add(column);
                                    break;
                                case "N":
                                    MNewsModel wangxun = gson.fromJson(response.getJSONArray("recommandList").get(i).toString(), MNewsModel.class);
                                    recommendList.add(wangxun);
                                    break;
                                case "T":
                                    MDogTest dogTest = gson.fromJson(response.getJSONArray("recommandList").get(i).toString(), MDogTest.class);
                                    recommendList.add(dogTest);
                                    break;
                            }
                            // Only the types of added items are kept, so the two lists still pair by index.
                            if (recommendList.size() > typeList.size()) {
                                typeList.add(resp.getTypeList().get(i));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                    // The menu list is replaced wholesale from the reply before the view is told
                    // to redraw.
                    menuList.clear();
                    menuList.addAll(resp.getMenuList());

                    NewSquarePresenter.this.view.onDataLoaded();
                }
            }
        };
    }

    public void loadHome() {
        HttpUtil.get(CommConstants.plazaHomeUrl, CommParamsCreateUtil.memberSignParams(), handler);
    }
}
