/*
 * Shows alert templates recommended for a tag and lets the user join or leave each one. The tag
 * comes from the EXTRA_TAG intent extra, and initViews posts a query for it as soon as the list is
 * wired. Results and deletions go to two response handlers that initSystemServices builds around
 * this activity. The adapter reads the shared alerts list with a one-element offset: list row p
 * shows alerts element p+1, so element 0 never appears. Tapping a row's button either opens the
 * alert flow screen in mode 2 or posts a delete request. Binding the first row also records its
 * button as the guide anchor and may start a one-time guide task.
 */
package com.ixrotra.attendantfdog.alert;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixrotra.attendantfdog.comm.CommConstants;
import com.ixrotra.attendantfdog.utils.tools.CtmJsonHttpRespHandler;
import com.dortaza.wick.tools.LoadResUtil;
import com.dortaza.wick.ui.tools.WaitingDialogUtil;
import com.dortaza.wick.ui.view.MyImageButton;
import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.comm.CommParamsCreateUtil;
import com.ixrotra.attendantfdog.comm.HttpUtil;
import com.ixrotra.attendantfdog.entity.MTemplateAlert;
import com.ixrotra.attendantfdog.prefs.GuideStore;
import com.ixrotra.attendantfdog.ui.BaseFragmentActivity;
import com.ixrotra.attendantfdog.ui.activity.AlertFlowActivtiy;
import com.loopj.android.http.RequestParams;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 根据标签推荐提醒
 */
public class RecommendAlertActivity extends BaseFragmentActivity {
    /**
     * Intent extra key for the tag whose alerts are requested; read only in loadAlertsByTag.
     */
    public static final String EXTRA_TAG = "tag";

    private ListView alertListView;
    AlertAdapter adapter;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_recommend_alert;
    }

    /**
     * Backing data for the adapter, shared with the response handlers through this activity; its
     * first element is never shown as a row.
     */
    List<MTemplateAlert> alerts;
    private CtmJsonHttpRespHandler deleteHandler;
    private CtmJsonHttpRespHandler queryHandler;

    @Override
    protected void initSystemServices() {
        super.initSystemServices();
        // Starts empty, so getCount yields 0 until results arrive.
        alerts = new ArrayList<MTemplateAlert>();
        // Each handler is built once here and reused for every query and delete post made by this
        // activity.
        deleteHandler = new RecommendDeleteRespHandler(this, this);
        queryHandler = new RecommendQueryRespHandler(this, this);
    }

    @Override
    @TargetApi(14)
    protected void initViews() {
        super.initViews();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);

        alertListView = (ListView) findViewById(R.id.recommendAlertLv);
        adapter = new AlertAdapter();
        alertListView.setAdapter(adapter);

        // Every time views are initialised, one query request is sent.
        loadAlertsByTag();
    }

    private void loadAlertsByTag() {
        RequestParams params = CommParamsCreateUtil.tagParams(
                getIntent().getStringExtra(EXTRA_TAG));
        // The waiting dialog is shown before the post, and nothing in this method dismisses it.
        WaitingDialogUtil.createAndShowWaitingDialog(RecommendAlertActivity.this,
                R.string.wait_please);
        HttpUtil.post(CommConstants.queryByTagUrl, params, queryHandler);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                popBackStackOrFinish(this);
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Returning true consumes the back key, so the default back handling does not also run
            // after popBackStackOrFinish.
            popBackStackOrFinish(this);
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    Handler handler = new Handler();
    /**
     * Set by getView to the operate button of row 0.
     */
    View guideAnchorView;

    /**
     * The guide is marked as shown before the task starts, so later binds of row 0 find the flag
     * cleared and start no further threads.
     */
    private void showGuideIfNeeded() {
        if (GuideStore.getInstance(this).shouldShowGuide("recommendGuide")) {
            GuideStore.getInstance(this).markGuideShown("recommendGuide");
            new Thread(new RecommendGuideTask(this)).start();
        }
    }

    /**
     * Holds an index into alerts that already includes the +1 row offset.
     */
    int clickedIndex;

    class AlertAdapter extends BaseAdapter implements View.OnClickListener {

        @Override
        public Object getItem(int position) {
            return getAlert(position);
        }

        @Override
        public int getCount() {
            // Drops the first alert from the row count, and Math.max keeps the count at 0 rather
            // than -1 when the list is empty; for example, 5 alerts give 4 rows showing elements 1
            // to 4.
            return Math.max(0, alerts.size() - 1);
        }

        public MTemplateAlert getAlert(int position) {
            return alerts.get(position + 1);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            AlertViewHolder holder;

            // Inflates a row and caches its child views in a holder only when no recycled view is
            // offered; recycled rows reuse the holder stored in their tag.
            if (convertView == null) {
                holder = new AlertViewHolder();

                convertView = layoutInflater.inflate(R.layout.layout_search_result_item,
                        null);

                holder.icon = (ImageView) convertView
                        .findViewById(R.id.alertIcon);
                holder.operateButton = (MyImageButton) convertView
                        .findViewById(R.id.alertOperateBtn);
                holder.nameView = (TextView) convertView
                        .findViewById(R.id.alertNameTv);
                holder.joinCountView = (TextView) convertView
                        .findViewById(R.id.joinCountsTv);

                convertView.setTag(holder);
            } else {
                holder = (AlertViewHolder) convertView.getTag();
            }

            // Row 0 can be bound many times, so showGuideIfNeeded relies on the stored flag to run
            // the guide at most once.
            if (position == 0) {
                guideAnchorView = holder.operateButton;
                showGuideIfNeeded();
            }

            MTemplateAlert alert = alerts.get(position + 1);

            // The button stores the alerts index rather than the row position, so onClick can
            // index alerts directly without adding the offset again.
            holder.operateButton.setIndex(position + 1);
            holder.operateButton.setOnClickListener(this);// 为了删除的时候方便标识index

            // Looks up a drawable named from the alert's picture name, passing question_mark as
            // the default resource id.
            holder.icon.setImageResource(LoadResUtil.loadByName(RecommendAlertActivity.this,
                    "alert_icon_"
                            + MTemplateAlert.formatPicName(alert
                                    .getNoticePic()),
                    "drawable",
                    getPackageName(), R.drawable.question_mark));
            // Only "Y" shows the joined icon; every other value shows the add icon.
            if (alert.getIsJoined().equals("Y")) {
                holder.operateButton.setImageResource(R.drawable.bingo);
            } else {
                holder.operateButton.setImageResource(R.drawable.add);
            }
            holder.nameView.setText(alert.getNoticeName());
            holder.joinCountView.setText(alert.getFollowNum()
                    + getResources().getString(R.string.join_counts));
            return convertView;
        }

        @Override
        public void onClick(View view) {
            MyImageButton button = (MyImageButton) view;

            clickedIndex = button.getIndex();

            // The tapped button's stored index decides the action: exactly "N" opens the add flow,
            // and any other value posts a delete for the alert's id.
            if (alerts.size() > 0) {
                int index = button.getIndex();
                MTemplateAlert alert = alerts.get(index);
                if (alert.getIsJoined().equals("N")) {// 添加
                    Intent intent = new Intent(RecommendAlertActivity.this,
                            AlertFlowActivtiy.class);
                    intent.putExtra("mode", 2);
                    // Passes the alert to the flow screen as a Serializable extra, so
                    // MTemplateAlert must implement Serializable.
                    intent.putExtra("alert",
                            (Serializable) alerts.get(index));
                    RecommendAlertActivity.this.startActivity(intent);
                } else {// 删除
                    RequestParams params = CommParamsCreateUtil.idParams(
                            alert.getId());
                    WaitingDialogUtil.createAndShowWaitingDialog(RecommendAlertActivity.this,
                            R.string.wait_please);
                    HttpUtil.post(CommConstants.deleteParticipatedNoticeUrl, params,
                            deleteHandler);
                }
            }
        }

        class AlertViewHolder {
            ImageView icon;
            MyImageButton operateButton;
            TextView nameView;
            TextView joinCountView;
        }
    }
}
