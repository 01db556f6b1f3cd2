/*
 * Builds the square home screen: a pull-to-zoom two-column grid of menu entries under a header
 * that holds an auto-advancing ViewPager carousel, dot indicators and shortcut buttons.
 * initFragmentManagers creates the NewSquarePresenter and the carousel adapter. initData then
 * inflates and wires the views and asks the presenter to load. The presenter answers through
 * INewSquare: onDataLoaded fills the carousel, the indicators and the menu, and onLoadFailed shows
 * the failure image. ImageHandler drives the carousel with delayed messages, which the page
 * listener pauses on drag and restarts when scrolling settles, and onDestroyView clears all of
 * them.
 */
package com.ixrotra.attendantfdog.module.square.fragment;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dortaza.wick.tools.ScreenUtils;
import com.ecloud.pulltozoomview.demo.PullToZoomRecyclerViewEx;
import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.module.question.activity.FindAnswerActivity;
import com.ixrotra.attendantfdog.module.square.activity.DairyListActivity;
import com.ixrotra.attendantfdog.module.square.activity.DogTestActivity;
import com.ixrotra.attendantfdog.module.square.activity.LectureListActivity;
import com.ixrotra.attendantfdog.module.square.activity.PublicStoryListActivity;
import com.ixrotra.attendantfdog.module.square.activity.QuestionListActivity;
import com.ixrotra.attendantfdog.module.square.activity.WangxunActivity;
import com.ixrotra.attendantfdog.module.square.activity.WebViewSquareActivity;
import com.ixrotra.attendantfdog.module.square.adapter.NewSquareAdapter;
import com.ixrotra.attendantfdog.module.square.adapter.SquareMenuAdapter;
import com.ixrotra.attendantfdog.module.square.bean.MSquareMenuItem;
import com.ixrotra.attendantfdog.module.square.interf.INewSquare;
import com.ixrotra.attendantfdog.module.square.presenter.NewSquarePresenter;
import com.ixrotra.attendantfdog.ui.BaseToolBarFragment;
import com.ixrotra.attendantfdog.ui.activity.AlertTypeChooseActivity;
import com.ixrotra.attendantfdog.widget.recyclerview.common.DividerGridItemDecoration;

/**
 * 广场主界面
 */

public class NewSquareFragment extends BaseToolBarFragment implements View.OnClickListener, INewSquare {

    /**
     * Filled by NewSquareFragment_ViewBinding when ButterKnife.bind runs in initData; it is null
     * before that call.
     */
    @BindView(R.id.recyclerView)
    PullToZoomRecyclerViewEx mRecyclerView;

    /**
     * Created at field initialisation so it exists before initData posts the first delayed scroll;
     * its queue is emptied in onDestroyView.
     */
    private ImageHandler handler2 = new ImageHandler();
    private NewSquarePresenter presenter;
    private NewSquareAdapter adapter;
    /**
     * One dot per carousel page, rebuilt in onDataLoaded; it is null until the first successful
     * load.
     */
    private ImageView[] indicators;
    private ViewPager viewPager;
    private LinearLayout viewGroup;
    private ImageView searchBtn;
    private View dairyView, questionView, coinsView;
    private TextView titleView3;
    private View searchView;
    private ProgressBar progressBar;
    private SquareMenuAdapter menuAdapter;
    private ImageView loadFailImage;

    /**
     * Must run before initData, which uses both objects; the adapter is handed the presenter's
     * recommendList object, the same one onDataLoaded later passes back through setItems.
     */
    @Override
    protected void initFragmentManagers() {
        super.initFragmentManagers();
        presenter = new NewSquarePresenter(getActivityContext(),this);
        adapter = new NewSquareAdapter(getActivityContext(), presenter.getRecommendList());
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        setContentLayout(R.layout.fragment_new_square);
        // Binding after setContentLayout lets ButterKnife find recyclerView inside contentView,
        // and mRecyclerView is used further down.
        ButterKnife.bind(this,contentView);

        //标题
        searchView = findContentView(R.id.searchView);
        searchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity,FindAnswerActivity.class);
                startActivity(intent);
            }
        });

        // header holds the carousel, indicator row, progress bar, failure image and the three
        // shortcut buttons; headerTitle is the zoom view with a second search button, and it
        // starts hidden.
        View header = View.inflate(getContext(), R.layout.layout_square_header, null);
        View headerTitle = View.inflate(getContext(),R.layout.layout_square_search_zoom,null);
        headerTitle.setVisibility(View.GONE);
        searchBtn = (ImageView) headerTitle.findViewById(R.id.searchBtn);
        searchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity,FindAnswerActivity.class);
                startActivity(intent);
            }
        });
        // The menu grid starts empty; onDataLoaded appends presenter.menuList to
        // menuAdapter.menuItems.
        menuAdapter = new SquareMenuAdapter(this,getActivityContext());

        // Two columns with vertical scrolling for the menu grid under the header.
        StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        viewGroup = (LinearLayout) header.findViewById(R.id.viewGroup);
        loadFailImage = (ImageView) header.findViewById(R.id.loadFail);
        progressBar = (ProgressBar) header.findViewById(R.id.progressBar);
        //按钮
        dairyView = header.findViewById(R.id.dairy);
        questionView = header.findViewById(R.id.question);
        coinsView = header.findViewById(R.id.coins);
        dairyView.setOnClickListener(this);
        questionView.setOnClickListener(this);
        coinsView.setOnClickListener(this);

        mRecyclerView.setAdapterAndLayoutManager(menuAdapter, manager);
        mRecyclerView.setHeaderView(header);
        mRecyclerView.setZoomView(headerTitle);
        mRecyclerView.setDp(ScreenUtils.getScreenDensity());
        mRecyclerView.addItemDecoration(new DividerGridItemDecoration(getActivity().getApplicationContext()));
        mRecyclerView.setHasFixedSize(true);

        viewPager = (ViewPager) header.findViewById(R.id.head_viewPager);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @TargetApi(21)
            @Override
            public void onPageSelected(int position) {
                // The listener can fire after the fragment is detached, when there are no
                // resources to load drawables from.
                if(getActivity()==null||getActivity().getResources()==null){
                    return;
                }
                //切换图片时通知Handler改变指示器位置
                handler2.sendMessage(Message.obtain(handler2,
                        ImageHandler.MSG_PAGE_SELECTED, position, 0));
                // Leaves indicators[position] with indicator_ic_1 and every other dot with
                // indicator_ic_2; for 3 pages and position 1, dots 0 and 2 get ic_2 and dot 1 gets
                // ic_1.
                for (int i = 0;i<indicators.length;i++) {
                    indicators[position].setImageDrawable(getActivity().getResources()
                            .getDrawable(R.drawable.indicator_ic_1));
                    if (position !=i){
                        indicators[i].setImageDrawable(getActivity().getResources()
                                .getDrawable(R.drawable.indicator_ic_2));
                    }
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Dragging posts MSG_PAUSE, which acts only by making handleMessage drop the
                // queued MSG_SCROLL; returning to idle schedules the next step 3000 ms later,
                // after a manual swipe and after an automatic setCurrentItem alike.
                switch (state) {
                    case ViewPager.SCROLL_STATE_DRAGGING:
                        handler2.sendEmptyMessage(ImageHandler.MSG_PAUSE);
                        break;
                    case ViewPager.SCROLL_STATE_IDLE:
                        // 开始轮播
                        handler2.sendEmptyMessageDelayed(ImageHandler.MSG_SCROLL,
                                ImageHandler.SCROLL_DELAY);
                        break;
                    default:
                        break;
                }
            }
        });

        // 开始轮播
        handler2.sendEmptyMessageDelayed(ImageHandler.MSG_SCROLL,
                ImageHandler.SCROLL_DELAY);
        // If this load has not finished when the first scroll fires, the handler sees an empty
        // adapter and drops the message without rescheduling. onDataLoaded then restarts the
        // carousel.
        presenter.loadHome();
    }

    @Override
    public void onMenuItemClick(int position){
        // position indexes presenter.menuList, whose entries onDataLoaded appends to the grid in
        // the same order.
        MSquareMenuItem item = presenter.menuList.get(position);
        // The sub type code picks the native screen; "D" opens nothing.
        switch (item.getSubType()){
            case "C":
                //宝典
                startActivity(new Intent(getActivityContext(), AlertTypeChooseActivity.class));
                break;
            case "Q":
                //问答
                startActivity(new Intent(getActivityContext(), QuestionListActivity.class));
                break;
            case "N":
                //网讯
                startActivity(new Intent(getActivityContext(), WangxunActivity.class));
                break;
            case "A":
                //讲座
                startActivity(new Intent(getActivityContext(), LectureListActivity.class));
                break;
            case "T":
                //测试
                startActivity(new Intent(getActivityContext(), DogTestActivity.class));
                break;
            case "D":
                //日记
                break;
            case "M":
                //故事
                startActivity(new Intent(getActivityContext(), PublicStoryListActivity.class));
                break;
            // Unlisted sub types are web entries: the item's url, title and icon travel as the
            // "url", "title" and "image_url" extras.
            default:
                Intent intent = new Intent(getActivityContext(), WebViewSquareActivity.class);
                intent.putExtra("url",item.getUrl());
                intent.putExtra("title",item.getTitle());
                intent.putExtra("image_url",item.getIcon());
                startActivity(intent);
                break;
        }
    }

    /**
     * Returns early when detached, because the drawables below come from the activity's resources;
     * the presenter's lists are already updated by then, but the views are not.
     */
    @TargetApi(21)
    @Override
    public void onDataLoaded() {
        if(getActivity()==null||getActivity().getResources()==null){
            return;
        }
        progressBar.setVisibility(View.GONE);
        loadFailImage.setVisibility(View.GONE);
        // typeList is a new object on every successful load, so it has to be passed to the adapter
        // again each time.
        adapter.setItems(presenter.getRecommendList());
        adapter.setTypes(presenter.getTypeList());
        adapter.notifyDataSetChanged();

        // One dot per recommended item; with 4 items the row gets 4 views, and the first shows
        // indicator_ic_1 to match page 0.
        indicators = new ImageView[presenter.getRecommendList().size()];

        // 循环加入指示器
        for (int i = 0; i < presenter.getRecommendList().size(); i++) {
            ImageView imageView = new ImageView(getActivityContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // 20 by 20 with 10 on the left and right; LayoutParams sizes are raw pixels, so the
            // dots look smaller on denser screens.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(20, 20);
            params.setMargins(10, 0, 10, 0);
            imageView.setLayoutParams(params);
            indicators[i] = imageView;
            if (i == 0) {
                indicators[i].setImageDrawable(getActivity().getResources()
                        .getDrawable(R.drawable.indicator_ic_1));
            } else {
                indicators[i].setImageDrawable(getActivity().getResources()
                        .getDrawable(R.drawable.indicator_ic_2));
            }

            viewGroup.addView(indicators[i]);
        }

        // Appended rather than replaced, so menuItems grows on every onDataLoaded call.
        menuAdapter.menuItems.addAll(presenter.menuList);
        menuAdapter.notifyDataSetChanged();
        // 开始轮播
        handler2.sendEmptyMessage(ImageHandler.MSG_RESUME);
    }

    @Override
    public void onDestroyView() {
        // Drops every queued carousel message so none runs against viewPager after the views are
        // gone; the inner handler holds a reference to this fragment.
        handler2.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    @Override
    public void onLoadFailed(){
        // Only the failure image changes; the progress bar keeps its current visibility.
        loadFailImage.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        // R.id.coins is matched but starts nothing.
        switch (v.getId()){
            case R.id.dairy:
                //狗狗心事
                startActivity(new Intent(getContext(), DairyListActivity.class));
                break;
            case R.id.question:
                //专家问诊
                startActivity(new Intent(getActivityContext(), QuestionListActivity.class));
                break;
            case R.id.coins:
                //星币赚取
                break;
        }
    }

    //VP轮播
    private class ImageHandler extends Handler {

        /**
         * 请求更新显示的View。
         */
        protected static final int MSG_SCROLL = 1;
        /**
         * 请求暂停轮播。
         */
        protected static final int MSG_PAUSE = 2;
        /**
         * 请求恢复轮播。
         */
        protected static final int MSG_RESUME = 3;
        /**
         * 记录最新的页号，当用户手动滑动时需要记录新页号，否则会使下一页的页号出错。
         */
        protected static final int MSG_PAGE_SELECTED = 4;

        /**
         * 轮播间隔时间
         */
        protected static final long SCROLL_DELAY = 3000;

        /**
         * 当前页的页号
         */
        private int currentIndex = 0;

        /**
         * An empty or missing adapter makes every message a no-op, including MSG_RESUME, so
         * nothing is rescheduled until another message arrives after pages exist.
         */
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // 检查消息队列并移除未发送的消息，这主要是避免在复杂环境下消息出现重复等问题。
            if (adapter == null || adapter.getCount() == 0) {
                return;
            }
            // Every message, even MSG_PAGE_SELECTED, first cancels queued scrolls; MSG_PAUSE has
            // no case of its own and pauses only through this removal.
            if (hasMessages(MSG_SCROLL)) {
                removeMessages(MSG_SCROLL);
            }

            switch (msg.what) {
                case MSG_SCROLL:
                    // Example: 3 pages and currentIndex 2 give 3 % 3 = 0, wrapping back to the
                    // first page.
                    currentIndex++;
                    // 使用Mod运算使页号自动变化
                    currentIndex = currentIndex % (adapter.getCount());
                    // When the page changes, setCurrentItem calls onPageSelected, which queues
                    // MSG_PAGE_SELECTED; handling that message removes the MSG_SCROLL queued
                    // below, so the carousel continues from the idle-state callback.
                    viewPager.setCurrentItem(currentIndex);
                    // 继续发送循环信息，达到循环滚动的目的
                    sendEmptyMessageDelayed(MSG_SCROLL, SCROLL_DELAY);
                    break;
                case MSG_RESUME:
                    sendEmptyMessageDelayed(MSG_SCROLL, SCROLL_DELAY);
                    break;
                case MSG_PAGE_SELECTED:
                    // Keeps currentIndex on the page shown after a manual swipe, so the next
                    // automatic step advances from there.
                    currentIndex = msg.arg1;
                    break;
                default:
                    break;
            }
        }
    }
}
