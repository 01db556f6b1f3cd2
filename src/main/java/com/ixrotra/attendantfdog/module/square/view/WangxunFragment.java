package com.ixrotra.attendantfdog.module.square.view;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.dortaza.wick.tools.StringUtils;
import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.comm.CommConstants;
import com.ixrotra.attendantfdog.comm.CommParamsCreateUtil;
import com.ixrotra.attendantfdog.comm.HttpUtil;
import com.ixrotra.attendantfdog.module.recommand.bean.MNewsModel;
import com.ixrotra.attendantfdog.module.square.adapter.WangxunListAdapter;
import com.ixrotra.attendantfdog.module.square.bean.MWangxunList;
import com.ixrotra.attendantfdog.module.square.bean.MWangxunResp;
import com.ixrotra.attendantfdog.ui.BaseToolBarFragment;
import com.ixrotra.attendantfdog.utils.tools.CtmJsonHttpRespHandler;
import com.ixrotra.attendantfdog.widget.recyclerview.EndlessRecyclerOnScrollListener;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 汪讯: 按分类(推荐/社会/知识/趣味/互助)显示资讯, 下拉刷新, 上拉加载更多
 */
public class WangxunFragment extends BaseToolBarFragment {

    /**
     * 分类, 与MWangxunResp的各组一一对应
     */
    private static final String[] TYPES = {"recommand", "society", "knowledge", "funny", "help"};
    private static final String[] TYPE_NAMES = {"推荐", "社会", "知识", "趣味", "互助"};

    private SwipeRefreshLayout swipeRefreshLayout;
    private ProgressBar progressBar;
    private WangxunListAdapter adapter;

    private List<List<MNewsModel>> wangxunLists = new ArrayList<List<MNewsModel>>();
    /**
     * 各分类加载更多用的nextStr, 刷新用的maxId
     */
    private String[] nextStrs = new String[TYPES.length];
    private String[] maxIds = new String[TYPES.length];
    private int currentType;

    private CtmJsonHttpRespHandler loadHandler;
    private CtmJsonHttpRespHandler refreshHandler;

    @Override
    protected void initFragmentManagers() {
        super.initFragmentManagers();
        for (int i = 0; i < TYPES.length; i++) {
            wangxunLists.add(new ArrayList<MNewsModel>());
        }
        adapter = new WangxunListAdapter(getActivityContext(), wangxunLists.get(currentType));

        loadHandler = new CtmJsonHttpRespHandler(getActivityContext()) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                onWangxunLoaded(response, false);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                progressBar.setVisibility(View.GONE);
                swipeRefreshLayout.setRefreshing(false);
            }
        };
        refreshHandler = new CtmJsonHttpRespHandler(getActivityContext()) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                onWangxunLoaded(response, true);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                progressBar.setVisibility(View.GONE);
                swipeRefreshLayout.setRefreshing(false);
            }
        };
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        setContentLayout(R.layout.fragment_wangxun);

        swipeRefreshLayout = (SwipeRefreshLayout) findContentView(R.id.swipe_refresh_layout);
        progressBar = (ProgressBar) findContentView(R.id.progressBar);
        RecyclerView recyclerView = (RecyclerView) findContentView(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivityContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new EndlessRecyclerOnScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int currentPage) {
                loadMore();
            }
        });

        RadioGroup typeGroup = (RadioGroup) findContentView(R.id.wangxunTypes);
        for (int i = 0; i < TYPES.length; i++) {
            RadioButton typeButton = (RadioButton) layoutInflater.inflate(R.layout.item_wangxun_type, typeGroup, false);
            // 按钮id即分类下标
            typeButton.setId(i + 1);
            typeButton.setText(TYPE_NAMES[i]);
            typeGroup.addView(typeButton);
        }
        typeGroup.check(currentType + 1);
        typeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                currentType = checkedId - 1;
                adapter.setWangxunList(wangxunLists.get(currentType));
                adapter.notifyDataSetChanged();
                if (wangxunLists.get(currentType).size() == 0) {
                    progressBar.setVisibility(View.VISIBLE);
                    loadWangxun("original");
                }
            }
        });

        swipeRefreshLayout.setColorSchemeResources(R.color.orange, R.color.common_green, R.color.blue);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                HttpUtil.get(CommConstants.refreshWangXunUrl,
                        CommParamsCreateUtil.maxIdContentParams(maxIds[currentType], TYPES[currentType]), refreshHandler);
            }
        });

        loadWangxun("original");
    }

    private void loadWangxun(String nextStr) {
        HttpUtil.get(CommConstants.loadWangXunUrl,
                CommParamsCreateUtil.contentPageParams(nextStr, TYPES[currentType]), loadHandler);
    }

    private void loadMore() {
        // nextStr为空时没有更多
        if (!StringUtils.isEmptyString(nextStrs[currentType])) {
            loadWangxun(nextStrs[currentType]);
        }
    }

    /**
     * 把返回的各组汪讯并入对应分类: 加载的接在后面, 刷新的放在前面, clear为true时先清空
     */
    private void onWangxunLoaded(JSONObject response, boolean refresh) {
        progressBar.setVisibility(View.GONE);
        swipeRefreshLayout.setRefreshing(false);
        MWangxunResp resp = gson.fromJson(response.toString(), MWangxunResp.class);
        if (!"000".equals(resp.getReturnCode())) {
            return;
        }
        MWangxunList[] groups = {resp.getRecommand(), resp.getSociety(), resp.getKnowledge(), resp.getFunny(), resp.getHelp()};
        for (int i = 0; i < groups.length; i++) {
            MWangxunList group = groups[i];
            if (group == null || group.getList() == null) {
                continue;
            }
            List<MNewsModel> wangxunList = wangxunLists.get(i);
            if (group.isClear()) {
                wangxunList.clear();
            }
            if (refresh) {
                wangxunList.addAll(0, group.getList());
            } else {
                wangxunList.addAll(group.getList());
                nextStrs[i] = group.getNextStr();
            }
            if (!StringUtils.isEmptyString(group.getMaxId())) {
                maxIds[i] = group.getMaxId();
            }
        }
        adapter.notifyDataSetChanged();
    }
}
