/*
 * Describes one live broadcast: counters, a time value, stream and share URLs, the anchor and dog,
 * location, system messages, goods, extra head entries and a status string. It extends MBaseModel.
 * It is the element type of the live lists in MLiveListModel and MSelectedLiveListModel and the
 * data of MLiveDetailResp. Every field has a plain getter and setter that store and return values
 * unchanged, and lists are kept as the same references.
 */
package com.ixrotra.attendantfdog.module.lvbroadcasting.bean;

import com.ixrotra.attendantfdog.common.bean.MGoodsModel;
import com.ixrotra.attendantfdog.entity.MBaseModel;
import com.ixrotra.attendantfdog.module.personal.bean.MBaseDogModel;
import com.ixrotra.attendantfdog.ui.bean.MCityModel;
import com.ixrotra.attendantfdog.ui.bean.MMemberModel;

import java.util.List;

public class MLiveDetailModel extends MBaseModel {

    /**
     * Values meant for the status field. This class never checks status against them, so any
     * string can be set.
     */
    public static final String LIVE_STATE_E = "E";
    public static final String LIVE_STATE_I = "I";
    public static final String LIVE_STATE_L = "L";
    public static final String LIVE_STATE_V = "V";

    private int watchersCount;//观看人数
    /**
     * Unlike MOperateLiveData's long coin total, this is an int, so copying that value here needs
     * a narrowing cast.
     */
    private int gainedCoinsCount;
    private long time;//直播时间
    private int bookCount;
    /**
     * Starts as an empty string rather than null, so readers get "" until a value is set.
     * setThumbnail(null) still makes it null.
     */
    private String thumbnail = "";
    private String streamId;//直播流ID
    private String stream;//直播流
    private String liveUrl;//视频分享地址
    private String title;//视频标题
    private String id;//直播ID
    private int onlineCount;//在线人数
    private int praiseCount;//点赞数
    private String timeDesc;
    private String recommendPic;

    /**
     * Defaults to false. Its accessors are isSelect and setSelect.
     */
    private boolean isSelect;

    private String url;//url

    private List<MLiveMsgModel> sysMsgList;//系统消息

    private MCityModel loc;//定位地址

    private boolean isFriend;//好友

    /**
     * Compare this value with the LIVE_STATE_ constants above.
     */
    private String status;//直播状况

    private MBaseDogModel dog;
    private MMemberModel anchor;//直播者信息,包含用户头像以及用户昵称等

    private String chatGroupId;//chatGroupId
    private List<MGoodsModel> goodsList;

    /**
     * Same element type as headList in MSelectedLiveListModel.
     */
    private List<MLiveHeadModel> extModelList;

    public List<MLiveMsgModel> getSysMsgList() {
        return sysMsgList;
    }

    public void setSysMsgList(List<MLiveMsgModel> sysMsgList) {
        this.sysMsgList = sysMsgList;
    }

    public int getPraiseCount() {
        return praiseCount;
    }

    public void setPraiseCount(int praiseCount) {
        this.praiseCount = praiseCount;
    }

    public String getRecommendPic() {
        return recommendPic;
    }

    public void setRecommendPic(String recommendPic) {
        this.recommendPic = recommendPic;
    }

    public int getOnlineCount() {
        return onlineCount;
    }

    public void setOnlineCount(int onlineCount) {
        this.onlineCount = onlineCount;
    }

    public MBaseDogModel getDog() {
        return dog;
    }

    public void setDog(MBaseDogModel dog) {
        this.dog = dog;
    }

    public String getLiveUrl() {
        return liveUrl;
    }

    public void setLiveUrl(String liveUrl) {
        this.liveUrl = liveUrl;
    }

    public String getStream() {
        return stream;
    }

    public void setStream(String stream) {
        this.stream = stream;
    }

    public boolean isFriend() {
        return isFriend;
    }

    public void setFriend(boolean friend) {
        isFriend = friend;
    }

    public MCityModel getLoc() {
        return loc;
    }

    public void setLoc(MCityModel loc) {
        this.loc = loc;
    }

    public String getTimeDesc() {
        return timeDesc;
    }

    public void setTimeDesc(String timeDesc) {
        this.timeDesc = timeDesc;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public int getWatchersCount() {
        return watchersCount;
    }

    public void setWatchersCount(int watchersCount) {
        this.watchersCount = watchersCount;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getGainedCoinsCount() {
        return gainedCoinsCount;
    }

    public void setGainedCoinsCount(int gainedCoinsCount) {
        this.gainedCoinsCount = gainedCoinsCount;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public MMemberModel getAnchor() {
        return anchor;
    }

    public void setAnchor(MMemberModel anchor) {
        this.anchor = anchor;
    }

    public int getBookCount() {
        return bookCount;
    }

    public void setBookCount(int bookCount) {
        this.bookCount = bookCount;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getStreamId() {
        return streamId;
    }

    public void setStreamId(String streamId) {
        this.streamId = streamId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getChatGroupId() {
        return chatGroupId;
    }

    public void setChatGroupId(String chatGroupId) {
        this.chatGroupId = chatGroupId;
    }

    public List<MGoodsModel> getGoodsList() {
        return goodsList;
    }

    public void setGoodsList(List<MGoodsModel> goodsList) {
        this.goodsList = goodsList;
    }

    public List<MLiveHeadModel> getExtModelList() {
        return extModelList;
    }

    public void setExtModelList(List<MLiveHeadModel> extModelList) {
        this.extModelList = extModelList;
    }
}
