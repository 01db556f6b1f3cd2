/*
 * Holds one recommended column item as mutable fields with matching setters and getters.
 * getViewType always returns COLUMN. The item combines a text part, a set of picture strings,
 * counters, string-typed flags, three boolean answer flags and a tag list. The setters store
 * values exactly as given, and lists are kept by reference.
 */
package com.ixrotra.attendantfdog.module.recommand.bean;

import java.util.List;

/**
 * 功能描述：推荐column，即狗问
 */
public class MColumnModel extends BRecommendData {
    /**
     * This constant is what sets the item apart in a mixed BRecommendData list; the separate type
     * field below plays no part in it.
     */
    @Override public int getViewType() {
        return COLUMN;
    }

    /**
     * This is a primitive, so an item that was never set reads id 0, not null.
     */
    private int id;
    private String noticeName;
    private String recommandDesc;
    private String problem; //问题
    /**
     * This flag is kept as a String, unlike the boolean answer flags below, so callers compare its
     * text rather than test it as a boolean.
     */
    private String isHot; //是否热门
    /**
     * This is also a String, so the same text comparison applies here.
     */
    private String isCollected; //是否收藏
    /**
     * This reads 0 until set, so an unset count looks the same as zero replies.
     */
    private int answerNum; //回复数量
    private String recommandPic; //图标/缩略图
    private String recommandAndPic;
    private String backgroundPic; //背景大图

    /**
     * This is a free string stored as given, and it is separate from the view type constant.
     */
    private String type;

    /**
     * These primitive booleans default to false, so an unset flag reads the same as a false value.
     */
    private boolean talentAnswered; //是否有专家回答
    private boolean friendAnswered; //是否有朋友回答
    private boolean docAnswered; //是否有医生回答

    /**
     * The list is stored and returned by the same reference, and it is null until setTagList is
     * called.
     */
    private List<String> tagList; //标签列表

    public void setId(int id) {
        this.id = id;
    }

    public void setNoticeName(String noticeName) {
        this.noticeName = noticeName;
    }

    public void setRecommandDesc(String recommandDesc) {
        this.recommandDesc = recommandDesc;
    }

    public void setProblem(String problem) {
        this.problem = problem;
    }

    public void setIsHot(String isHot) {
        this.isHot = isHot;
    }

    public void setIsCollected(String isCollected) {
        this.isCollected = isCollected;
    }

    public void setAnswerNum(int answerNum) {
        this.answerNum = answerNum;
    }

    public void setRecommandPic(String recommandPic) {
        this.recommandPic = recommandPic;
    }

    public void setRecommandAndPic(String recommandAndPic) {
        this.recommandAndPic = recommandAndPic;
    }

    public void setBackgroundPic(String backgroundPic) {
        this.backgroundPic = backgroundPic;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setTalentAnswered(boolean talentAnswered) {
        this.talentAnswered = talentAnswered;
    }

    public void setFriendAnswered(boolean friendAnswered) {
        this.friendAnswered = friendAnswered;
    }

    public void setDocAnswered(boolean docAnswered) {
        this.docAnswered = docAnswered;
    }

    public void setTagList(List<String> tagList) {
        this.tagList = tagList;
    }

    public int getId() {
        return id;
    }

    public String getNoticeName() {
        return noticeName;
    }

    public String getRecommandDesc() {
        return recommandDesc;
    }

    public String getProblem() {
        return problem;
    }

    public String getIsHot() {
        return isHot;
    }

    public String getIsCollected() {
        return isCollected;
    }

    public int getAnswerNum() {
        return answerNum;
    }

    public String getRecommandPic() {
        return recommandPic;
    }

    public String getRecommandAndPic() {
        return recommandAndPic;
    }

    public String getBackgroundPic() {
        return backgroundPic;
    }

    public String getType() {
        return type;
    }

    public boolean isTalentAnswered() {
        return talentAnswered;
    }

    public boolean isFriendAnswered() {
        return friendAnswered;
    }

    public boolean isDocAnswered() {
        return docAnswered;
    }

    public List<String> getTagList() {
        return tagList;
    }
}
