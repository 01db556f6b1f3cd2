package com.ixrotra.attendantfdog.module.personal.view;

/**
 * 我的成长/日记/问题列表界面, MyPresenter加载完成后回调
 */
public interface IMy {

    /**
     * 列表数量为0时显示无内容
     */
    void showNoContent(int size);

    /**
     * 设置刷新区域背景色
     */
    void setRefreshBackground(int color);

    /**
     * 加载完成, 刷新列表
     */
    void onLoadFinished();

    /**
     * 没有更多内容
     */
    void showNoContentToast();
}
