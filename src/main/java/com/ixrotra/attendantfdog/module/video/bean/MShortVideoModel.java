/*
 * Holds one short video entry as plain fields with a getter and setter for each, and no other
 * logic. Besides the video's text, media and count fields, it links to a publisher member, a dog,
 * topic and praise lists and referred goods. Every setter only assigns, so values are neither
 * checked nor converted.
 */
package com.ixrotra.attendantfdog.module.video.bean;

import com.ixrotra.attendantfdog.common.bean.MGoodsModel;
import com.ixrotra.attendantfdog.module.personal.bean.MBaseDogModel;
import com.ixrotra.attendantfdog.module.personal.bean.MTopicModel;
import com.ixrotra.attendantfdog.ui.bean.MMemberModel;
import java.util.List;

public class MShortVideoModel {
    private String id;
    private String title;
    private String content;
    private String thumbnail;
    private String url;
    /**
     * The date is kept as the given string and is never parsed here.
     */
    private String date;
    private String locDesc;
    /**
     * The counts are plain ints that start at 0 until a setter or filler assigns them; nothing
     * stops negative values.
     */
    private int starCount;
    private int watchersCount;
    private int praiseCount;
    private int commentCount;
    private boolean isPraised;
    private boolean isTop;
    /**
     * Object and list fields start as null, not as empty lists, so callers must check for null
     * before iterating, e.g. getTopicList() on a fresh instance returns null.
     */
    private MMemberModel publisher;
    private MBaseDogModel dog;
    private List<MTopicModel> topicList;
    private List<MMemberModel> praiseList;
    private List<MGoodsModel> referredProductList;
    /**
     * A separate selection flag, independent of isPraised and isTop; it only changes through
     * setSelect.
     */
    private boolean isSelect;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getLocDesc() {
        return locDesc;
    }

    public void setLocDesc(String locDesc) {
        this.locDesc = locDesc;
    }

    public int getStarCount() {
        return starCount;
    }

    public void setStarCount(int starCount) {
        this.starCount = starCount;
    }

    public int getWatchersCount() {
        return watchersCount;
    }

    public void setWatchersCount(int watchersCount) {
        this.watchersCount = watchersCount;
    }

    public int getPraiseCount() {
        return praiseCount;
    }

    public void setPraiseCount(int praiseCount) {
        this.praiseCount = praiseCount;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    /**
     * Boolean fields named isX use the isX()/setX(boolean) accessor pair, so the getter names
     * match the fields while the setters drop the prefix.
     */
    public boolean isPraised() {
        return isPraised;
    }

    public void setPraised(boolean praised) {
        this.isPraised = praised;
    }

    public boolean isTop() {
        return isTop;
    }

    public void setTop(boolean top) {
        this.isTop = top;
    }

    public MMemberModel getPublisher() {
        return publisher;
    }

    public void setPublisher(MMemberModel publisher) {
        this.publisher = publisher;
    }

    public MBaseDogModel getDog() {
        return dog;
    }

    public void setDog(MBaseDogModel dog) {
        this.dog = dog;
    }

    public List<MTopicModel> getTopicList() {
        return topicList;
    }

    /**
     * The list reference is stored as given, so later changes the caller makes to that list show
     * up here as well.
     */
    public void setTopicList(List<MTopicModel> topicList) {
        this.topicList = topicList;
    }

    public List<MMemberModel> getPraiseList() {
        return praiseList;
    }

    public void setPraiseList(List<MMemberModel> praiseList) {
        this.praiseList = praiseList;
    }

    public List<MGoodsModel> getReferredProductList() {
        return referredProductList;
    }

    public void setReferredProductList(List<MGoodsModel> referredProductList) {
        this.referredProductList = referredProductList;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        this.isSelect = select;
    }
}
