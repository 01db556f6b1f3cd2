/*
 * Tracks a page state on top of BaseToolBarFragment. updateState stores the state and shows the
 * content view only for STATE_NORMAL, so e.g. any nonzero state sets it GONE. contentView must
 * already be set by setContentLayout.
 */
package com.ixrotra.attendantfdog.ui;

import android.view.View;

/**
 * 带状态的Toolbar Fragment: 状态为STATE_NORMAL时显示内容, 其他状态隐藏内容
 */
public abstract class GlobalExceptionFragment extends BaseToolBarFragment {

    /**正常状态, 显示内容*/
    public static final int STATE_NORMAL = 0;

    protected int state = STATE_NORMAL;

    /**
     * 更新状态
     */
    protected void updateState(int state) {
        this.state = state;
        contentView.setVisibility(state == STATE_NORMAL ? View.VISIBLE : View.GONE);
    }
}
