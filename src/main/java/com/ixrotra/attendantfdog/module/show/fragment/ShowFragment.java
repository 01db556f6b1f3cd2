/*
 * Hosts a two-tab pager with a colored indicator: tab 0 is a ChoiceShowFragment and tab 1 a
 * VideoListFragment for the current member. Tab titles, colors and backgrounds are parallel arrays
 * indexed by tab position, and the page-change listener recolors tab text through tabTextViews. It
 * also drives a slide-in panel over a fading background whose live and camera areas start a
 * streaming activity or the recorder, and a successful recording result is forwarded to
 * VideoEditorActivity. showAnimArea and hideAnimArea move the panel between the same two positions
 * in opposite directions.
 */
package com.ixrotra.attendantfdog.module.show.fragment;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dortaza.wick.tools.ScreenUtils;
import com.dortaza.wick.ui.view.MyPopupWindow;
import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.comm.QupaiServiceAndQiniuManager;
import com.ixrotra.attendantfdog.module.lvbroadcasting.camerastream.SWCodecCameraStreamActivity;
import com.ixrotra.attendantfdog.module.show.activity.VideoEditorActivity;
import com.ixrotra.attendantfdog.module.video.fragment.VideoListFragment;
import com.ixrotra.attendantfdog.session.Session;
import com.ixrotra.attendantfdog.ui.BaseToolBarFragment;
import com.ixrotra.attendantfdog.ui.view.NoScrollViewPager;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.shizhefei.view.indicator.FixedIndicatorView;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.slidebar.ColorBar;

import java.util.ArrayList;
import java.util.List;

public class ShowFragment extends BaseToolBarFragment implements View.OnClickListener {
    /**
     * Two entries, which fixes the page count in getCount; tabColors and tabBackgrounds need at
     * least as many.
     */
    private String[] tabTitles = new String[] { "精选", "好友" };
    /**
     * Initial text colors: tab 0 in the theme color as selected, tab 1 unselected.
     */
    int[] tabColors = new int[] { R.color.common_theme, R.color.tab_unselect };
    protected int[] tabBackgrounds = new int[]{ R.drawable.tab_bg_01, R.drawable.tab_bg_02 };
    /**
     * Request code passed to the recorder page and matched in onActivityResult.
     */
    public static final int RECORD_REQUEST_CODE = 1240;
    private QupaiServiceAndQiniuManager qupaiManager = QupaiServiceAndQiniuManager.getInstance();
    /**
     * Filled in getViewForTab; the page-change listener reads it by tab index, so index i must
     * hold tab i's text view.
     */
    private List<TextView> tabTextViews = new ArrayList<>();
    private FixedIndicatorView indicatorView;
    private ChoiceShowFragment choiceFragment;
    private VideoListFragment videoListFragment;
    protected NoScrollViewPager viewPager;
    private MyPopupWindow popupWindow;
    private View animAreaView;
    private ImageView animBgView;
    private View liveAreaView, cameraAreaView;
    private int pendingTabIndex;

    @Override
    protected void initFragmentManagers() {
        super.initFragmentManagers();
        setHasOptionsMenu(true);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        setContentLayout(R.layout.fragment_show);
        initToolbar(false);

        viewPager = (NoScrollViewPager) findContentView(R.id.viewPager);
        // With two pages, an offscreen limit of 1 keeps the page not on screen alive, so switching
        // tabs does not rebuild it.
        viewPager.setOffscreenPageLimit(1);
        viewPager.setNoScroll(true);

        indicatorView = (FixedIndicatorView) findContentView(R.id.viewPagerIndicator);
        // The scroll bar is a ColorBar in the alpha color with size 36.
        indicatorView.setScrollBar(new ColorBar(getActivityContext(), getActivity()
                .getResources().getColor(R.color.alpha), 36));
        animAreaView = findContentView(R.id.animArea);
        animBgView = (ImageView) findContentView(R.id.animBg);

        liveAreaView = findContentView(R.id.liveArea);
        cameraAreaView = findContentView(R.id.cameraArea);
        // Clicks on the live area, camera area and background all go to onClick, which tells them
        // apart by id.
        liveAreaView.setOnClickListener(this);
        cameraAreaView.setOnClickListener(this);
        animBgView.setOnClickListener(this);

        IndicatorViewPager indicatorViewPager = new IndicatorViewPager(indicatorView, viewPager);
        indicatorViewPager.setOnIndicatorPageChangeListener(new IndicatorViewPager.OnIndicatorPageChangeListener() {
            @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onIndicatorPageChange(int preItem, int currentItem) {
                // The indicator's background follows the selected tab, taken from tabBackgrounds.
                indicatorView.setBackground(getActivity().getResources().getDrawable(tabBackgrounds[currentItem]));
                tabTextViews.get(currentItem).setTextColor(getActivity().getResources().getColor(R.color.common_theme));
                // preItem is -1 when nothing was selected before and is then taken as tab 1.
                // Example: (-1, 0) colors tab 0 in the theme color and tab 1 unselected.
                preItem = preItem == -1 ? 1 : preItem;
                tabTextViews.get(preItem).setTextColor(getResources().getColor(R.color.tab_unselect));
                // Rebuilds the options menu on every tab change.
                activity.supportInvalidateOptionsMenu();
            }
        });

        indicatorViewPager.setAdapter(new IndicatorViewPager.IndicatorFragmentPagerAdapter(childFragmentManager) {
            @Override
            public View getViewForTab(int position, View convertView, ViewGroup container) {
                if (convertView == null) {
                    // A recycled tab view is reused; otherwise indicator_top is inflated without
                    // attaching to the container.
                    convertView = layoutInflater.inflate(R.layout.indicator_top, container, false);
                }
                TextView textView = (TextView) convertView.findViewById(R.id.tab);
                textView.setText(tabTitles[position]);
                textView.setTextSize(14);
                textView.setTextColor(getResources().getColor(tabColors[position]));
                // add(position, ...) inserts and shifts later entries, so list order matches tab
                // positions only while tabs are built from 0 upward.
                tabTextViews.add(position, textView);
                return convertView;
            }

            @Override
            public Fragment getFragmentForPage(int position) {
                switch (position) {
                    case 0:
                        // The new page is also kept in choiceFragment.
                        choiceFragment = new ChoiceShowFragment();
                        return choiceFragment;
                    case 1:
                        // The friends tab is given type "S" and the session's member id as
                        // arguments.
                        Bundle bundle = new Bundle();
                        bundle.putString("type", "S");
                        bundle.putString("memberId", Session.getInstance().getMemberId2());
                        videoListFragment = new VideoListFragment();
                        videoListFragment.setArguments(bundle);
                        return videoListFragment;
                    // Any other position falls back to the picks page, though getCount allows only
                    // 0 and 1.
                    default:
                        choiceFragment = new ChoiceShowFragment();
                        return choiceFragment;
                }
            }

            @Override
            public int getCount() {
                return tabTitles.length;
            }
        });
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.videoAction) {
            // The toolbar video action opens the streaming activity with an empty "liveId"; the
            // event still goes on to super, whose result is returned.
            Intent intent = new Intent(getContext(), SWCodecCameraStreamActivity.class);
            intent.putExtra("liveId", "");
            startActivity(intent);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful result for RECORD_REQUEST_CODE is handled, and data must be non-null
        // then; the returned intent is retargeted at VideoEditorActivity so its extras pass along
        // unchanged.
        if (resultCode == Activity.RESULT_OK && requestCode == RECORD_REQUEST_CODE) {
            data.setClass(getActivityContext(), VideoEditorActivity.class);
            startActivity(data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void showAnimArea() {
        // Both views are made visible before animating, since hideAnimArea leaves them hidden.
        animBgView.setVisibility(View.VISIBLE);
        animAreaView.setVisibility(View.VISIBLE);
        AnimatorSet set = new AnimatorSet();
        // The panel moves left by dp2px(51) plus half of getScreenW(). Example: if those give 153
        // and 1080, it slides from 0 to -693 while the background fades in, both over 300 ms.
        ObjectAnimator translationX = ObjectAnimator.ofFloat(animAreaView, "translationX", 0.0f
                , - (ScreenUtils.dp2px(51.0f) + ScreenUtils.getScreenW() / 2));
        ObjectAnimator alpha = ObjectAnimator.ofFloat(animBgView, "alpha", 0.0f, 1.0f);
        set.playTogether(translationX, alpha);
        set.setDuration(300).start();
    }

    public void hideAnimArea(int duration) {
        AnimatorSet set = new AnimatorSet();
        // Same offset as showAnimArea, run back to 0.
        ObjectAnimator translationX = ObjectAnimator.ofFloat(animAreaView, "translationX"
                , - (ScreenUtils.dp2px(51.0f) + ScreenUtils.getScreenW() / 2), 0.0f);
        ObjectAnimator alpha = ObjectAnimator.ofFloat(animBgView, "alpha", 1.0f, 0.0f);
        set.playTogether(translationX, alpha);
        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Hiding waits for the end so both views stay visible while they animate; the
                // background becomes GONE while the panel is only INVISIBLE and keeps its layout
                // space.
                animBgView.setVisibility(View.GONE);
                animAreaView.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        set.setDuration(duration).start();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.liveArea:
                Intent intent = new Intent(getContext(), SWCodecCameraStreamActivity.class);
                // Starts the streaming activity with a fixed JSON stream description under
                // "stream_json_str".
                intent.putExtra("stream_json_str", "{\"id\":\"z1.example-hub.STREAM_ID_PLACEHOLDER\",\"createdAt\":\"2016-04-14T06:07:34.786Z\",\"updatedAt\":\"2016-04-14T06:07:34.786Z\",\"title\":\"STREAM_ID_PLACEHOLDER\",\"hub\":\"example-hub\",\"disabledTill\":0,\"disabled\":false,\"publishKey\":\"PUBLISH_KEY_PLACEHOLDER\",\"publishSecurity\":\"static\",\"hosts\":{\"publish\":{\"rtmp\":\"pili-publish.video-host.example\"},\"live\":{\"hdl\":\"pili-live-hdl.video-host.example\",\"hls\":\"pili-live-hls.video-host.example\",\"http\":\"pili-live-hls.video-host.example\",\"rtmp\":\"pili-live-rtmp.video-host.example\"},\"playback\":{\"hls\":\"pili-playback.video-host.example\",\"http\":\"pili-playback.video-host.example\"},\"play\":{\"http\":\"pili-live-hls.video-host.example\",\"rtmp\":\"pili-live-rtmp.video-host.example\"}}}");
                startActivity(intent);
                // The panel closes quickly, over 100 ms, once another screen is being started; a
                // tap on the background closes it over 300 ms.
                hideAnimArea(100);
                break;
            case R.id.cameraArea:
                // The recorder page is opened with RECORD_REQUEST_CODE, the code onActivityResult
                // checks for.
                qupaiManager.initQupaiService(getContext()).showRecordPage(getActivity(), RECORD_REQUEST_CODE, true);
                hideAnimArea(100);
                break;
            case R.id.animBg:
                hideAnimArea(300);
                break;
        }
    }
}
