package com.ixrotra.attendantfdog.module.socialnetwork;

/**
 * 列表行按钮的点击回调: 删除第 position 行
 */
public interface ClickCallback {

	void delete(int position);
}
