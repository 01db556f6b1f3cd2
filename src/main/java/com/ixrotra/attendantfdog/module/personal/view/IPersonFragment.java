package com.ixrotra.attendantfdog.module.personal.view;

import com.ixrotra.attendantfdog.module.personal.bean.MPersonInfo;

/**
 * 个人页面, PersonPresenter加载个人信息后回调
 */
public interface IPersonFragment {

    /**
     * 展示个人信息
     *
     * @param isContact 是否已是好友
     */
    void showPersonInfo(MPersonInfo data, String hxid, boolean isContact);
}
