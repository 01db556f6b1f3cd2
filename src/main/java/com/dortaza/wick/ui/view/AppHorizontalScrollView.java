/*
 * Horizontal scroll view that snaps to fixed-width pages and reports scroll state and page changes
 * to one listener. setDisplayWidth precomputes one offset per page, and currentPage indexes that
 * list. When the finger lifts, it picks the previous, next or same page by swipe distance and
 * smooth-scrolls there. It then starts scrollRunnable, which polls getScrollX every scrollDealy
 * ms, reporting FLING while the position moves, then IDLE and the page once two polls match.
 * setPageCount must come before setDisplayWidth.
 */
package com.dortaza.wick.ui.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

import java.util.ArrayList;

/**
 * 
 * 
 * 类    名： AppHorizontalScrollView  
 */
public class AppHorizontalScrollView extends HorizontalScrollView {
	
	private int pageCount=5;//页数
	private int downX = 0;//按下时的x
	private int currentPage=0;//当前页
	private int displayWidth;//屏幕宽度
	private ArrayList<Integer> viewList=new ArrayList<Integer>();
	private Handler	mHandler	= new Handler();
	private ScrollViewListener	scrollViewListener;//监听器
	/**
	 * Start value far from any normal scroll position; MOVE events and each poll overwrite it.
	 */
	private int currentX=-9999999;//当前X坐标
	private ScrollType scrollType=ScrollType.IDLE;
	/**
	 * Poll interval in ms used to detect when scrolling has stopped. The position moves once a
	 * frame, so a poll spans more than one frame.
	 */
	private int scrollDealy=50;//执行sroll的时间间隔
	public AppHorizontalScrollView(Context context) {
		super(context);
		init();
	}

	public AppHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);

		init();
	}

	public AppHorizontalScrollView(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	private void init() {

		this.setHorizontalScrollBarEnabled(false); 
	
	}
	
	
	/**
	 * 
	 * 初始化屏幕宽度
	 * @param displayWidth
	 */
	public void setDisplayWidth(int displayWidth){
		
		this.displayWidth=displayWidth;
		
		// Example: width 1080 and 5 pages give 0, 1080, 2160, 3240, 4320. Each call appends, so
		// the entries from the first call stay the ones read.
		for(int i=0;i<pageCount;i++){
			viewList.add(i*displayWidth);
		}

	}
	
	/**
	 * The offset list is not rebuilt, so a page beyond the list built earlier would fail in
	 * lookups.
	 */
	public void setPageCount(int pageCount){
		this.pageCount=pageCount;
	}
	
	public void setOnScrollStateChangedListener(ScrollViewListener scrollViewListener){
		this.scrollViewListener=scrollViewListener;

	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {

		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:

			// Start of the swipe, compared with the release point on UP or CANCEL.
			downX = (int) ev.getX();
			break;
		case MotionEvent.ACTION_MOVE:
			scrollType=ScrollType.TOUCH_SCROLL;
			currentX=getScrollX();
			if(scrollViewListener!=null){
				scrollViewListener.onScrollChanged(scrollType,currentX);
			}
			break;

		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:

			// Swipes over a quarter of the width change page: on a 1080 px view the limit is 270,
			// so 300 px to the right goes back one page and 200 px stays.
			if (Math.abs(ev.getX() - downX) > getWidth() / 4) {

				if (ev.getX() - downX > 0) {
					smoothScrollToPrePage();
				} else {
					smoothScrollToNextPage();

				}
			} else {
				smoothScrollToCurrent();
			}

			// Returning true keeps the superclass from seeing the release, so it starts no fling
			// of its own; the poll then tracks the smooth scroll.
			mHandler.post(scrollRunnable);
			return true;
		}

		return super.onTouchEvent(ev);
	}

	/**
	 * 滚动到内容显示最正确的视图坐标
	 * 
	 */
	private void smoothScrollToCurrent() {

		this.smoothScrollTo(viewList.get(currentPage), 0);

	}

	private void smoothScrollToNextPage() {

		// At the last page nothing scrolls, but the poll still runs and reports the unchanged
		// page.
		if (currentPage < pageCount-1) {
			currentPage++;
			smoothScrollTo(viewList.get(currentPage), 0);
		}

	}

	private void smoothScrollToPrePage() {
		if (currentPage > 0) {
			currentPage--;
			smoothScrollTo(viewList.get(currentPage), 0);
		}

	}
	
	public void nextPage(){
		
		smoothScrollToNextPage();
		
	}

	public void prePage(){
		
		smoothScrollToPrePage();
		
	}
	
	/**
	 * Out-of-range pages return false without scrolling. In-range ones start no poll, unlike a
	 * swipe, so no IDLE or onPageChanged follows.
	 */
	public boolean gotoPage(int page){
		if(page>=0&&page<pageCount){
			smoothScrollTo(viewList.get(page),0);
			currentPage=page;
			return true;
		}
		return false;
	}

	public enum ScrollType {
		IDLE,TOUCH_SCROLL, FLING
	}

	public interface ScrollViewListener {

		void onScrollChanged(ScrollType scrollType , int scrollX);

		void onPageChanged(int page);

	}

	private Runnable scrollRunnable=new Runnable() {
		
		
		@Override
		public void run() {
			  int scrollY = getScrollX();  
              // Equal positions one poll interval apart mean scrolling has stopped.
              if (scrollY == currentX) {  
                  /** 
                   * 滚动停止 
                   */  
                  Log.d("scroll", "停止滚动:"+scrollY);
                  scrollType=ScrollType.IDLE;
                  if(scrollViewListener!=null){
  					scrollViewListener.onScrollChanged(scrollType,scrollY);
  					// The page is reported 10 ms after IDLE, on the same handler.
  					mHandler.postDelayed(new Runnable() {
						
						@Override
						public void run() {
							
							scrollViewListener.onPageChanged(currentPage);
							
						}
					}, 10);
  					
  					
  				}
                  // Drops any pending copy of this runnable so polling ends.
                  mHandler.removeCallbacks(this); 
                  return;  
              } 
              Log.d("scroll", "Fling。。。。。"+scrollY);
              scrollType=ScrollType.FLING;
              if(scrollViewListener!=null){
					scrollViewListener.onScrollChanged(scrollType,scrollY);
				}
              // Kept so the next poll, scrollDealy ms later, can compare against it.
              currentX = scrollY;  
              mHandler.postDelayed(this,scrollDealy);  
			
		}
	};

}
