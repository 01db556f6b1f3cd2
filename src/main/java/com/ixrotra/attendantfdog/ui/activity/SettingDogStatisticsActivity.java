/*
 * Lists, for the current dog, each care category with how many times it was done and its latest
 * finish date. initView sets up the list and adapter, shows a waiting dialog and sends a GET with
 * the dog id from the session. The handler built in initData parses the reply, refills statistics
 * and refreshes the adapter, which reads that same list. An empty list shows the noContent view.
 */
package com.ixrotra.attendantfdog.ui.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dortaza.wick.ui.tools.WaitingDialogUtil;
import com.dortaza.wick.ui.tools.WickToastUtil;
import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.app.BaseCustomTouchActionbarActivity;
import com.ixrotra.attendantfdog.comm.CommConstants;
import com.ixrotra.attendantfdog.comm.CommParamsCreateUtil;
import com.ixrotra.attendantfdog.comm.HttpUtil;
import com.ixrotra.attendantfdog.entity.MStaticsticsResp;
import com.ixrotra.attendantfdog.entity.MStatistics_XzModel;
import com.ixrotra.attendantfdog.session.Session;
import com.ixrotra.attendantfdog.utils.tools.CtmJsonHttpRespHandler;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 狗狗统计: 当前狗狗每一类护理(洗澡、美容、驱虫、体检…)做过几次, 最近一次是哪天
 */
public class SettingDogStatisticsActivity extends BaseCustomTouchActionbarActivity {

    /**
     * Shared by the handler and the adapter; it is cleared and refilled in place, never replaced,
     * so the adapter always reads the current rows.
     */
    private List<MStatistics_XzModel> statistics = new ArrayList<MStatistics_XzModel>();
    private StatisticsAdapter adapter;
    /**
     * Has to exist before initView sends the request with it; its onSuccess uses adapter, which
     * initView creates before sending.
     */
    private CtmJsonHttpRespHandler statisticsHandler;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_dog_statistics;
    }

    @Override
    protected void initData() {
        super.initData();
        statisticsHandler = new CtmJsonHttpRespHandler(this) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                WaitingDialogUtil.closeWaitingDialog();
                MStaticsticsResp resp = gson.fromJson(response.toString(), MStaticsticsResp.class);
                if ("000".equals(resp.getReturnCode())) {
                    // Clearing first means a successful reply with a null list empties the screen
                    // rather than keeping old rows.
                    statistics.clear();
                    if (resp.getStatisticsList() != null) {
                        statistics.addAll(resp.getStatisticsList());
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    // A code other than "000" keeps the previous rows and shows the server's
                    // message.
                    WickToastUtil.customToast(SettingDogStatisticsActivity.this, resp.getReturnAppSugMsg());
                }
            }

            // The two onFailure overloads cover a failure with a plain-text body and one with a
            // JSON error body; both close the dialog and show the same network error.
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                WaitingDialogUtil.closeWaitingDialog();
                WickToastUtil.customToast(SettingDogStatisticsActivity.this, R.string.network_error);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                WaitingDialogUtil.closeWaitingDialog();
                WickToastUtil.customToast(SettingDogStatisticsActivity.this, R.string.network_error);
            }
        };
    }

    @Override
    protected void initView() {
        super.initView();
        showBackButton(true);
        setActionbarTitle("狗狗统计");
        adapter = new StatisticsAdapter();
        ListView listView = (ListView) findViewById(R.id.statisticsList);
        // setEmptyView shows noContent whenever getCount returns zero, including before the reply
        // arrives.
        listView.setEmptyView(findViewById(R.id.noContent));
        listView.setAdapter(adapter);

        WaitingDialogUtil.createAndShowWaitingDialog(this, R.string.loading);
        // The request uses Session's current dog id, so the screen shows whichever dog is current
        // when it opens.
        HttpUtil.get(CommConstants.statisticsUrl,
                CommParamsCreateUtil.dogMemberParams(Session.getInstance().getCurDogId()), statisticsHandler);
    }

    private class StatisticsAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return statistics.size();
        }

        @Override
        public Object getItem(int position) {
            return statistics.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = layoutInflater.inflate(R.layout.row_dog_statistics, parent, false);
            }
            // Text views are looked up on every call; the count gets a "次" suffix, e.g. 4 shows
            // "4次".
            MStatistics_XzModel item = statistics.get(position);
            ((TextView) convertView.findViewById(R.id.statisticsTitle)).setText(item.getNoticeTitle());
            ((TextView) convertView.findViewById(R.id.statisticsCount)).setText(item.getCount() + "次");
            ((TextView) convertView.findViewById(R.id.statisticsDate)).setText(item.getFinishDate());
            return convertView;
        }
    }
}
