/*
 * View contract that SearchPresenter drives. It calls hideLoading on a failure or a non-"000" more
 * page, showResult for a first page, and showMoreResult for later pages.
 */
package com.ixrotra.attendantfdog.module.question.view;

import com.ixrotra.attendantfdog.module.question.bean.MArticle;
import com.ixrotra.attendantfdog.module.question.bean.MSpecialTopic;

import java.util.List;

public interface ISearchView {
    void showError();

    void hideLoading();

    void showResult();

    void showLoading();

    void showEmptyView();

    void setPage(int page);

    List<MSpecialTopic> getTopics();

    List<MArticle> getArticles2();

    void showMoreResult();
}
