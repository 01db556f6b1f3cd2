// Stands in for the early advrecyclerview RecyclerViewSwipeManager (the early swipe API is not served).
package com.h6ah4i.android.widget.advrecyclerview.swipeable;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractSwipeableItemViewHolder;
import com.h6ah4i.android.widget.advrecyclerview.utils.BaseWrapperAdapter;

/**
 * Lets the items of a RecyclerView be swiped left or right. The adapter (SwipeableItemAdapter)
 * says which way an item may go, shows the background, and decides what a swipe past half the
 * item's width does.
 */
public class RecyclerViewSwipeManager {
    public static final int REACTION_CAN_NOT_SWIPE_BOTH = 0;
    public static final int REACTION_CAN_SWIPE_LEFT = 2;
    public static final int REACTION_CAN_SWIPE_RIGHT = 2 << 16;
    public static final int REACTION_CAN_SWIPE_BOTH = REACTION_CAN_SWIPE_LEFT | REACTION_CAN_SWIPE_RIGHT;

    public static final int DRAWABLE_SWIPE_NEUTRAL_BACKGROUND = 0;
    public static final int DRAWABLE_SWIPE_LEFT_BACKGROUND = 1;
    public static final int DRAWABLE_SWIPE_RIGHT_BACKGROUND = 2;

    public static final int RESULT_CANCELED = 1;
    public static final int RESULT_SWIPED_LEFT = 2;
    public static final int RESULT_SWIPED_RIGHT = 3;

    public static final int AFTER_SWIPE_REACTION_DEFAULT = 0;
    public static final int AFTER_SWIPE_REACTION_REMOVE_ITEM = 1;
    public static final int AFTER_SWIPE_REACTION_MOVE_TO_SWIPED_DIRECTION = 2;

    private SwipeableItemAdapter swipeableAdapter;
    private RecyclerView recyclerView;
    private int touchSlop;
    private AbstractSwipeableItemViewHolder swipingHolder;
    private View container;
    private int reaction;
    private float downX;
    private float downY;
    private boolean swiping;
    private int backgroundType;

    private final RecyclerView.OnItemTouchListener touchListener = new RecyclerView.OnItemTouchListener() {
        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
            switch (e.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    startTouch(e);
                    return false;
                case MotionEvent.ACTION_MOVE:
                    return checkSwipeStart(e);
                default:
                    swipingHolder = null;
                    return false;
            }
        }

        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {
            switch (e.getActionMasked()) {
                case MotionEvent.ACTION_MOVE:
                    moveSwipe(e.getX() - downX);
                    break;
                case MotionEvent.ACTION_UP:
                    finishSwipe(e.getX() - downX);
                    break;
                case MotionEvent.ACTION_CANCEL:
                    finishSwipe(0);
                    break;
            }
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        }
    };

    /** Wraps the adapter, which must implement SwipeableItemAdapter. */
    @SuppressWarnings("unchecked")
    public RecyclerView.Adapter createWrappedAdapter(RecyclerView.Adapter adapter) {
        // Unlike the library, which throws for an adapter without stable IDs or when it already
        // holds a wrapped adapter, this stub takes any adapter, and a second call just switches
        // which adapter the touches are reported to.
        swipeableAdapter = (SwipeableItemAdapter) adapter;
        return new BaseWrapperAdapter(adapter) {
            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                if (holder instanceof AbstractSwipeableItemViewHolder) {
                    View view = ((AbstractSwipeableItemViewHolder) holder).getSwipeableContainerView();
                    if (view != null) {
                        view.animate().cancel();
                        view.setTranslationX(0);
                    }
                }
                super.onBindViewHolder(holder, position);
            }
        };
    }

    public void attachRecyclerView(RecyclerView rv) {
        recyclerView = rv;
        touchSlop = ViewConfiguration.get(rv.getContext()).getScaledTouchSlop();
        rv.addOnItemTouchListener(touchListener);
    }

    public void release() {
        if (recyclerView != null) {
            recyclerView.removeOnItemTouchListener(touchListener);
        }
        recyclerView = null;
        swipeableAdapter = null;
        swipingHolder = null;
    }

    @SuppressWarnings("unchecked")
    private void startTouch(MotionEvent e) {
        swipingHolder = null;
        swiping = false;
        View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
        if (child == null || swipeableAdapter == null) {
            return;
        }
        RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(child);
        if (!(holder instanceof AbstractSwipeableItemViewHolder)) {
            return;
        }
        View view = ((AbstractSwipeableItemViewHolder) holder).getSwipeableContainerView();
        if (view == null) {
            return;
        }
        int x = (int) e.getX() - child.getLeft() - view.getLeft();
        int y = (int) e.getY() - child.getTop() - view.getTop();
        reaction = swipeableAdapter.onGetSwipeReactionType(holder, x, y);
        swipingHolder = (AbstractSwipeableItemViewHolder) holder;
        container = view;
        downX = e.getX();
        downY = e.getY();
    }

    /**
     * Only the value 2 in a direction's two-bit field lets the item move, so the library's
     * rubber-band value 1 acts here like 0: with reaction 1, a drag to the left gives false and
     * the item stays put, with no stretch.
     */
    private boolean canSwipe(float dx) {
        return dx < 0 ? (reaction & 0x3) == REACTION_CAN_SWIPE_LEFT
                : ((reaction >> 16) & 0x3) == (REACTION_CAN_SWIPE_RIGHT >> 16);
    }

    private boolean checkSwipeStart(MotionEvent e) {
        if (swipingHolder == null) {
            return false;
        }
        float dx = e.getX() - downX;
        float dy = Math.abs(e.getY() - downY);
        if (dy > touchSlop && dy > Math.abs(dx)) {
            swipingHolder = null;
            return false;
        }
        if (Math.abs(dx) > touchSlop && Math.abs(dx) > dy && canSwipe(dx)) {
            swiping = true;
            backgroundType = -1;
            recyclerView.getParent().requestDisallowInterceptTouchEvent(true);
            return true;
        }
        return false;
    }

    @SuppressWarnings("unchecked")
    private void moveSwipe(float dx) {
        if (!swiping) {
            return;
        }
        float translation = canSwipe(dx) ? dx : 0;
        int type = translation < 0 ? DRAWABLE_SWIPE_LEFT_BACKGROUND
                : translation > 0 ? DRAWABLE_SWIPE_RIGHT_BACKGROUND : DRAWABLE_SWIPE_NEUTRAL_BACKGROUND;
        if (type != backgroundType) {
            backgroundType = type;
            swipeableAdapter.onSetSwipeBackground(swipingHolder, type);
        }
        container.setTranslationX(translation);
    }

    @SuppressWarnings("unchecked")
    private void finishSwipe(float dx) {
        if (!swiping) {
            return;
        }
        swiping = false;
        final AbstractSwipeableItemViewHolder holder = swipingHolder;
        final View view = container;
        final SwipeableItemAdapter adapter = swipeableAdapter;
        swipingHolder = null;
        int width = view.getWidth();
        final int result;
        // Only distance decides here, where the library also counts a fast fling: with a 600-pixel
        // container, a left drag of 350 passes 300 and gives RESULT_SWIPED_LEFT, while 250 gives
        // RESULT_CANCELED however fast it was.
        if (canSwipe(dx) && Math.abs(dx) > width / 2) {
            result = dx < 0 ? RESULT_SWIPED_LEFT : RESULT_SWIPED_RIGHT;
        } else {
            result = RESULT_CANCELED;
        }
        final int afterReaction = adapter.onSwipeItem(holder, result);
        float target = afterReaction == AFTER_SWIPE_REACTION_DEFAULT ? 0 : (result == RESULT_SWIPED_LEFT ? -width : width);
        view.animate().translationX(target).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                view.animate().setListener(null);
                adapter.onPerformAfterSwipeReaction(holder, result, afterReaction);
                adapter.onSetSwipeBackground(holder, DRAWABLE_SWIPE_NEUTRAL_BACKGROUND);
            }
        });
    }
}
