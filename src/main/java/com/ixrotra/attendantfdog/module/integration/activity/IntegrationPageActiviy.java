/*
 * Shows the member's total score and task lists and links to the prize exchange screen.
 * IntegrationPresenter receives this activity as its IIntegrationView. initView sets up the list
 * and asks the presenter to load grades. onDataUpdated then reads the presenter's total and four
 * model lists into the adapter. Loading repeats in onRestart, so returning to this screen
 * refreshes the data.
 */
package com.ixrotra.attendantfdog.module.integration.activity;

import android.content.Intent;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.app.BaseCustomTouchActionbarActivity;
import com.ixrotra.attendantfdog.module.integration.adapter.IntegrationAdapter;
import com.ixrotra.attendantfdog.module.integration.interf.IIntegrationView;
import com.ixrotra.attendantfdog.module.integration.presenter.IntegrationPresenter;
import com.ixrotra.attendantfdog.widget.recyclerview.common.SimpleDividerItemDecoration;

/**积分奖励兑换界面*/
public class IntegrationPageActiviy extends BaseCustomTouchActionbarActivity implements IIntegrationView{

    private IntegrationPresenter presenter;
    private RecyclerView taskList;
    private TextView totalScoreTv;
    private IntegrationAdapter adapter;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_integration_page;
    }

    @Override
    protected void initData() {
        super.initData();
        presenter = new IntegrationPresenter(getApplicationContext(), this);
        adapter = new IntegrationAdapter(this);
    }

    @Override
    protected void initView() {
        super.initView();
        showBackButton(true);
        LinearLayoutManager lm = new LinearLayoutManager(this);
        lm.setOrientation(LinearLayoutManager.VERTICAL);
        totalScoreTv = (TextView) findViewById(R.id.total_score);
        taskList = (RecyclerView) findViewById(R.id.task_list);
        taskList.setLayoutManager(lm);
        taskList.addItemDecoration(new SimpleDividerItemDecoration(this,R.drawable.divider_transparent) {
            @Override
            public void getItemOffsets(Rect outRect, View view,RecyclerView parent, RecyclerView.State state) {
                // Every item except the first (layout position 0) gets a 2-pixel top gap; super is
                // not called, so these offsets replace the parent decoration's own.
                int adapterPosition = parent.getChildLayoutPosition(view);
                if (adapterPosition >= 1) {
                    outRect.top = 2;
                }
            }
        });

        taskList.setAdapter(adapter);
        // Starts the first load; onDataUpdated applies the results.
        presenter.loadGrades();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reloads each time the stopped activity comes back to the foreground, for example on
        // return from WelfareActivity.
        if (presenter != null) {
            presenter.loadGrades();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_exchange_prize, menu);
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.exchangePrize) {
            // Only the exchangePrize item starts WelfareActivity; the method returns true for
            // every item.
            startActivity(new Intent(getApplicationContext(), WelfareActivity.class));

        }
        return true;
    }


    @Override
    public void onDataUpdated() {
        Spannable span = new SpannableString(String.format(getResources().getString(R.string.reward_coins_with_num), presenter.getTodayScore()));
        // Colours everything but the first five and last five characters; with a 14-character
        // string, setSpan gets 5 and 9, colouring indices 5 to 8. A formatted string shorter than
        // ten characters would put the end before the start and setSpan would throw.
        span.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.common_red)), 5, span.length() - 5, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        totalScoreTv.setText(String.valueOf(presenter.getTotalScore()));
        adapter.setDiaryTasks(presenter.getGradeModels());
        adapter.setTaskModes(presenter.getOtherGradeModels());
        adapter.setRewardModes(presenter.getDisposableGradeModels());
        adapter.setHeadModes(presenter.getRewardModels());
        // A full refresh redraws every row after all four lists are replaced.
        adapter.notifyDataSetChanged();
    }
}
