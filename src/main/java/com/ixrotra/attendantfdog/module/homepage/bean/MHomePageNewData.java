/*
 * Flattens a home page response into one ordered list of rows for a list adapter. Each non-empty
 * section of MHomePageResp is added as an MTitle header row followed by that section's items. The
 * notice section always gets a header, followed by its notices or, if there are none, a single
 * MNoIncident placeholder. The constructor builds the whole list once; getCount and getItem then
 * read it by position, and clear empties it. Header texts take the Session display name at
 * construction time, so a later name change does not reach rows already built.
 */
package com.ixrotra.attendantfdog.module.homepage.bean;

import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.common.data.AbstractDataProvider;
import com.ixrotra.attendantfdog.session.Session;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页数据源
 **/
public class MHomePageNewData extends AbstractDataProvider {


    /**
     * Header type codes passed as the first MTitle argument; sections are still appended in the
     * fixed order periods, notices, columns, lectures, goods, news, Q&A whatever these numbers
     * are.
     */
    public static final int PERIOD = 0;
    public static final int INCIDENT = 1;
    public static final int TOPIC = 2;
    public static final int LECTURE = 3;
    public static final int GOODS = 4;
    public static final int WANGXUN_HEAD = 5;
    public static final int WANGXUN = 6;
    public static final int QUESTION = 7;
    /**
     * 标题栏
     */
    public static final int TITLE = 8;
    public static final int NO_INCIDENT = 9;


    /**
     * Rows in display order, mixing MTitle headers, the MNoIncident placeholder and response
     * items, all handled as Data.
     */
    private List<Data> datas;
    private int indexOfIncident;
    private int OCCUPY = 0;

    /**
     * Leaves the row list empty, so getCount returns 0.
     */
    public MHomePageNewData() {
        datas = new ArrayList<>();
    }

    /**
     * The response itself must be non-null, but any of its list getters may return null, which is
     * handled like an empty list. Example: with only two notices, the rows are the notice header
     * and those two notices, a count of 3. With every list empty, the count is 2: the notice
     * header and the MNoIncident row.
     */
    public MHomePageNewData(MHomePageResp response) {
        datas = new ArrayList<>();
        if (response.getPeriodList() != null && response.getPeriodList().size() != 0) {
            //时期
            datas.add(new MTitle(PERIOD, R.drawable.home_period_ic, Session.getInstance().getDisplayName() + "经历的时期", ""));
            datas.addAll(response.getPeriodList());
        }

        //提示事件
        datas.add(new MTitle(INCIDENT, R.drawable.home_notice_ic, Session.getInstance().getDisplayName() + "的专属提醒", "管理"));

        // The else branch adds a placeholder, so the notice header is never directly followed by
        // another section's header or by the end of the list.
        if (response.getNoticeList() != null && response.getNoticeList().size() != 0) {
            datas.addAll(response.getNoticeList());
        } else {
            //没有事件
            datas.add(new MNoIncident());
        }

        //专题知识
        if (response.getColumnList() != null && response.getColumnList().size() != 0) {
            datas.add(new MTitle(GOODS, R.drawable.home_topic_ic, "今天" + Session.getInstance().getDisplayName() + "需要学习的专题知识", "更多"));
            datas.addAll(response.getColumnList());
        }
        //大讲堂
        if (response.getAuditoriumList() != null && response.getAuditoriumList().size() != 0) {
            datas.add(new MTitle(TOPIC, R.drawable.home_lecture_ic, "今天给" + Session.getInstance().getDisplayName() + "推荐的大讲堂", "更多"));
            datas.addAll(response.getAuditoriumList());
        }
        //宠物用品
        if (response.getGoodsList() != null && response.getGoodsList().size() != 0) {
            datas.add(new MTitle(LECTURE, R.drawable.home_goods_ic, "今天给" + Session.getInstance().getDisplayName() + "推荐的用品", "更多"));
            datas.addAll(response.getGoodsList());
        }

        //汪讯
        if (response.getNewsList() != null && response.getNewsList().size() != 0) {
            datas.add(new MTitle(WANGXUN_HEAD, R.drawable.home_wangxun_ic, "今天给" + Session.getInstance().getDisplayName() + "推荐的汪讯", "更多"));
            datas.addAll(response.getNewsList());
        }

        //问答
        if (response.getQaList() != null && response.getQaList().size() != 0) {
            datas.add(new MTitle(6, R.drawable.home_question_ic, "今天给" + Session.getInstance().getDisplayName() + "推荐的问答", "更多"));
            datas.addAll(response.getQaList());
        }
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Data getItem(int index) {
        return datas.get(index);
    }

    @Override
    public void moveItem(int fromPosition, int toPosition) {

    }

    @Override
    public void removeItem(int position) {

    }

    @Override
    public int undoLastRemoval() {
        return 0;
    }

    /**
     * Removes every row, including headers and the placeholder; nothing rebuilds them, so getCount
     * returns 0 afterwards.
     */
    public void clear() {
        datas.clear();
    }

}
