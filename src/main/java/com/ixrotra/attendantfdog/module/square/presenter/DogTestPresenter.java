/*
 * Loads the list of dog tests for a view implementing IDogTest. loadTestList posts to the test
 * list URL with member state parameters. listHandler, built once in the constructor, parses the
 * reply with Gson, replaces testList and calls onTestListLoaded. The view then reads getTestList,
 * which returns the same list object each time.
 */
package com.ixrotra.attendantfdog.module.square.presenter;

import android.content.Context;
import android.widget.Toast;

import com.ixrotra.attendantfdog.comm.CommConstants;
import com.ixrotra.attendantfdog.comm.CommParamsCreateUtil;
import com.ixrotra.attendantfdog.comm.HttpUtil;
import com.ixrotra.attendantfdog.module.square.bean.MDogTest;
import com.ixrotra.attendantfdog.module.square.bean.MDogTestResp;
import com.ixrotra.attendantfdog.module.square.interf.IDogTest;
import com.ixrotra.attendantfdog.utils.tools.CtmJsonHttpRespHandler;
import com.google.gson.Gson;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class DogTestPresenter {
    private IDogTest listener;
    private Context context;
    private CtmJsonHttpRespHandler listHandler;
    private CtmJsonHttpRespHandler refreshHandler;
    private Gson gson = new Gson();
    private List<MDogTest> testList = new ArrayList<>();

    public DogTestPresenter(IDogTest listener, Context context) {
        this.listener = listener;
        this.context = context;

        listHandler = new CtmJsonHttpRespHandler(this.context) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                MDogTestResp resp = gson.fromJson(response.toString(), MDogTestResp.class);
                // Other return codes change nothing and notify no one. An empty list still clears
                // the old entries and notifies the listener after the toast, so the view shows an
                // empty list.
                if ("000".equals(resp.getReturnCode())) {
                    if (resp.getTestList().size() == 0) {
                        Toast.makeText(DogTestPresenter.this.context, "没有更多内容", Toast.LENGTH_SHORT).show();
                    }
                    testList.clear();
                    testList.addAll(resp.getTestList());
                    DogTestPresenter.this.listener.onTestListLoaded();
                }
            }
        };
    }

    /**
     * 加载测试列表
     */
    public void loadTestList() {
        HttpUtil.post(CommConstants.testListUrl, CommParamsCreateUtil.memberStateParams(), listHandler);
    }

    public List<MDogTest> getTestList() {
        return testList;
    }
}
