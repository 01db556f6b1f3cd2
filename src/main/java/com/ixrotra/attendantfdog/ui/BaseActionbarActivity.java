/*
 * Base screen for the app's activities. onCreate locks portrait, sets up shared services, inflates
 * the subclass's layout from getLayoutResId, then runs the initViews and setup hooks in that
 * order. Touch dispatch first hands each event to every registered TouchInterceptor, then hides
 * the soft keyboard when a press lands outside the focused EditText. Toolbar helpers attach a
 * layout toolbar to the support action bar and show the title in a custom view. The fragment
 * helpers share fragmentManager, and back handling finishes the activity when one back-stack entry
 * remains.
 */
package com.ixrotra.attendantfdog.ui;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.dortaza.wick.tools.ScreenUtils;
import com.dortaza.wick.tools.StringUtils;
import com.dortaza.wick.ui.tools.WaitingDialogUtil;
import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.module.socialnetwork.manager.HXSDKHelper;
import com.ixrotra.attendantfdog.module.square.view.NewsCommentFragment;
import com.ixrotra.attendantfdog.module.square.view.WebViewFragment;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * Actionbar基类
 * 
 */
public abstract class BaseActionbarActivity extends AppCompatActivity {

    /**全局服务*/
    public Gson gson = new Gson();
    /**
     * This and the service fields below stay null until initSystemServices runs at the start of
     * onCreate.
     */
    public InputMethodManager inputMethodManager;
    public LayoutInflater layoutInflater;
    public Resources resources;
    /**内容View*/
    public View contentView;
    protected MenuInflater menuInflater;


    protected FragmentManager fragmentManager;

    /**
     * Kept in insertion order, and dispatchTouchEvent visits the interceptors in that order.
     */
    private List<TouchInterceptor> touchInterceptors = new ArrayList<TouchInterceptor>(10);

    protected Toolbar toolbar;
    private TextView titleView;
    private boolean hasToolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Forces portrait before any layout is inflated, so subclasses can assume a single
        // orientation.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // Must run before the inflate on the next line, because that line uses the layoutInflater
        // set here.
        initSystemServices();
        contentView = layoutInflater.inflate(getLayoutResId(), null);
        setContentView(contentView);
        // initViews runs after setContentView so subclasses can look views up with findViewById;
        // setup then runs once those views exist.
        initViews();
        setup();
    }


    /**
     * 获取内容View
     */
    public View getContentView() {
        return contentView;
    }

    /**
     * 判断touch点是否在view外
     *
     * @param view
     * @param ev
     * @return
     */
    public boolean isOutsideView(View view, MotionEvent ev) {
        // A null view returns false, meaning "not outside".
        boolean isOutSide = false;
        if (view != null) {
            int[] location = { 0, 0 };
            view.getLocationInWindow(location);
            int left = location[0];
            int top = location[1];
            int bottom = top + view.getHeight();
            int right = left + view.getWidth();
            // The bounds are exclusive. For a view at window position (100, 200) sized 50x40, a
            // touch at (120, 210) is inside and returns false, while (150, 210) lies on the right
            // edge and counts as outside.
            if (ev.getX() > left && ev.getX() < right && ev.getY() > top && ev.getY() < bottom) {
                isOutSide = false;
            } else {
                isOutSide = true;
            }
        }
        return isOutSide;
    }

    /**
     * 初始化系统服务
     */
    protected void initSystemServices() {
        // Cached once per activity so subclasses can use these fields instead of asking again.
        layoutInflater = this.getLayoutInflater();
        menuInflater = this.getMenuInflater();
        resources = this.getResources();
        fragmentManager = this.getSupportFragmentManager();
        inputMethodManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        // 初始化ScreenUtils
        ScreenUtils.initScreen(this);

        // 统计应用启动
        PushAgent.getInstance(this).onAppStart();
    }

    /**
     * 初始化Views
     */
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    protected void initViews() {
    }

    /**
     * 视图初始化之后调用
     */
    protected void setup() {
    }

    /**
     * 初始化Toolbar
     */
    protected void initToolbar() {
        setupToolbar(true);
    }

    protected void setupToolbar(boolean hasBackNavigation) {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // A layout without R.id.toolbar leaves hasToolbar false, and setToolbarTitle then does
        // nothing.
        hasToolbar = (toolbar != null);
        if (hasToolbar) {
            titleView = (TextView) findViewById(R.id.text_view_toolbar_title);
            // Passing null shows the activity's own title through the empty-string branch of
            // setToolbarTitle.
            setToolbarTitle(null);

            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(hasBackNavigation);
            getSupportActionBar().setHomeButtonEnabled(true);
            // The built-in title is turned off so that only the custom titleView shows text.
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
            toolbar.setNavigationOnClickListener(new NavigationClickListener(this));
        }
    }

    public void setToolbarTitle(String title) {
        if (hasToolbar) {
            // An empty or missing title falls back to getTitle(), so callers can reset the title
            // by passing null.
            if (StringUtils.isEmptyString(title)) {
                titleView.setText(getTitle());
            } else {
                titleView.setText(title);
            }
        }
    }


    /**
     * 设置Actionbar
     *
     * @param tempToolbar
     */
    public void setupActionBar(Toolbar tempToolbar, boolean hasBackNavigation) {
        // Unlike setupToolbar, this does not set hasToolbar or titleView, so setToolbarTitle is
        // unaffected by it.
        setSupportActionBar(tempToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(hasBackNavigation);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
    }

    /**
     * 关闭等待框，gc回收资源
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes any waiting dialog still open when the activity is destroyed.
        WaitingDialogUtil.closeWaitingDialog();
        System.gc();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every interceptor sees every event before normal dispatch, and the value each one
        // returns is not consulted here.
        for (TouchInterceptor touchInterceptor : touchInterceptors) {
            touchInterceptor.intercept(ev);
        }

        boolean ret = false;
        // Only ACTION_DOWN goes through the keyboard check and super.dispatchTouchEvent. Other
        // actions go straight to the window and fall back to onTouchEvent when the window does not
        // consume them.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            // isOutsideEditText returns false unless the focused view is an EditText, so the
            // keyboard is only hidden when an EditText has focus and the press is outside it.
            boolean isOutSide = isOutsideEditText(v, ev);
            if (isOutSide) {// 判断用户点击的是否是输入框以外的区域
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    // Subclass hook that runs right after the keyboard is asked to hide.
                    onKeyboardHidden();
                }
            }
            ret = super.dispatchTouchEvent(ev);
        } else {
            Window win = getWindow();
            if (win.superDispatchTouchEvent(ev)) {
                ret = true;
            } else {
                ret = onTouchEvent(ev);
            }
        }
        return ret;
    }

    protected void onKeyboardHidden() {
    }

    /**
     * 点击是否在EditText区域外
     *
     * @param v
     * @param event
     * @return
     */
    public boolean isOutsideEditText(View v, MotionEvent event) {
        boolean isOutSide = false;
        // Same exclusive-bounds test as isOutsideView, but it only applies when the view is an
        // EditText; any other view, or null, returns false.
        if (v != null && (v instanceof EditText)) {
            int[] l = { 0, 0 };
            v.getLocationInWindow(l);
            int left = l[0];
            int top = l[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            if (event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom) {
                isOutSide = false;
            } else {
                isOutSide = true;
            }
        }
        return isOutSide;
    }

    /**
     * 判断用户是否点击了View之外的区域
     *
     * @param view
     * @param event
     * @return
     */
    public boolean isOutsideViewBounds(View view, MotionEvent event) {
        boolean isOutSide = false;
        if (view != null) {
            int[] l = { 0, 0 };
            view.getLocationInWindow(l);
            int left = l[0];
            int top = l[1];
            int bottom = top + view.getHeight();
            int right = left + view.getWidth();
            if (event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom) {
                isOutSide = false;
            } else {
                isOutSide = true;
            }
        }
        return isOutSide;
    }

    /**
     * 判断用户是否点击了矩形之外的区域，包括状态栏
     *
     * @param rect
     * @param event
     * @return
     */
    public boolean isOutsideRect(Rect rect, MotionEvent event) {
        boolean isOutSide = false;
        // Uses raw screen coordinates rather than window coordinates, so the rect must be in
        // screen space as well; edges count as outside.
        if (event.getRawX() > rect.left && event.getRawX() < rect.right && event.getRawY() > rect.top && event.getRawY() < rect.bottom) {
            isOutSide = false;
        } else {
            isOutSide = true;
        }
        return isOutSide;
    }

    /**
     * 触摸事件拦截器，会抢着接受触摸事件
     *
     * @param touchInterceptor
     */
    public void addTouchInterceptor(TouchInterceptor touchInterceptor) {
        touchInterceptors.add(touchInterceptor);
    }

    /**
     * 触摸事件移除拦截器
     *
     * @param touchInterceptor
     */
    public void removeTouchInterceptor(TouchInterceptor touchInterceptor) {
        touchInterceptors.remove(touchInterceptor);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 返回键点击时回退栈只剩一项，直接finish
        if (keyCode == KeyEvent.KEYCODE_BACK && fragmentManager.getBackStackEntryCount() == 1) {
            // With exactly one back-stack entry, back closes the activity instead of popping to an
            // empty container, and the event is reported as handled.
            finish();
        } else {
            return super.onKeyDown(keyCode, event);
        }
        return true;
    }


    protected abstract int getLayoutResId();

    /** 为Activity Resume生命周期调用函数 */
    @Override
    protected void onResume() {
        super.onResume();
        // 重置为默认配置
        HXSDKHelper.getInstance().getNotifier().reset();
        // Paired with MobclickAgent.onPause in onPause so the analytics session tracks this
        // activity's visible time.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * 触摸事件拦截，使用时，可以主要要移除已经添加的拦截器，不然容易造成内存泄露问题
     */
    public interface TouchInterceptor {
        /**
         * 触摸事件拦截
         *
         * @param ev
         *            触摸事件
         */
        boolean intercept(MotionEvent ev);
    }


    public void finishWithAnimation(int inAnimation, int outAnimation) {
        // overridePendingTransition is called right after finish so the given animations apply to
        // this closing transition.
        finish();
        overridePendingTransition(inAnimation, outAnimation);
    }

    public void finishWithExitAnimation() {
        finish();
        // Zero means no enter animation for the screen underneath; only the exit slide plays.
        overridePendingTransition(0, R.anim.out_to_right);
    }

    /**
     * 为任意的activity 加入WebViewFragment
     */
    public Fragment addWebViewFragment(String tag, int frameLayout, Activity activity) {
        Fragment webViewFragment = null;
        // A WebViewFragment is only created for the tag "webViewFragTag". The transaction adds it
        // and records a back-stack entry under the same tag, which a later popBackStack reverses.
        if ("webViewFragTag".equals(tag)) {
            webViewFragment = new WebViewFragment();
        }

        FragmentTransaction tran = fragmentManager.beginTransaction();
        tran.add(frameLayout, webViewFragment, tag);
        tran.addToBackStack(tag);
        tran.commit();
        return webViewFragment;
    }

    /**
     * 隐藏hideTag的fragment, 以动画加入showTag的fragment
     */
    public Fragment showFragmentWithAnimation(String hideTag, String showTag, int frameLayout) {
        Fragment showFragment = null;
        // The new fragment is only created for the tag "newsCommentFragTag".
        if ("newsCommentFragTag".equals(showTag)) {
            showFragment = new NewsCommentFragment();
        }

        FragmentTransaction tran = fragmentManager.beginTransaction();
        // The four animations are enter, exit, pop-enter and pop-exit, so going back slides the
        // pages in the opposite direction.
        tran.setCustomAnimations(R.anim.in_from_right, R.anim.out_to_left, R.anim.in_from_left, R.anim.out_to_right);
        // Hidden, not removed, so the page keeps its state when the back stack returns to it.
        tran.hide(fragmentManager.findFragmentByTag(hideTag));
        tran.add(frameLayout, showFragment, showTag);
        tran.addToBackStack(showTag);
        tran.commit();
        return showFragment;
    }

    /*
     * 返回上一个fragment，没有则finish
     */
    protected void popBackStackOrFinish(Activity act) {
        // A count above one keeps the first entry, matching onKeyDown, which finishes when only
        // that entry is left.
        if (fragmentManager.getBackStackEntryCount() > 1) {
            fragmentManager.popBackStack();
        } else {
            finish();
        }
    }


}
