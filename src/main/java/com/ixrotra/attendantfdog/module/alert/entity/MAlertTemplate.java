/*
 * Model of one preset alert template, read from server JSON and shown as a list row. The
 * no-argument constructor gives it style 1, while MAlertTemplateSection uses style 0, so the two
 * kinds sharing MBaseSearchAlert carry distinct style values. formatTemplates turns the
 * templateList array of a response into a list of these objects. Gson uses the no-argument
 * constructor when one exists, so parsed items also get style 1.
 */
package com.ixrotra.attendantfdog.module.alert.entity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 预制提醒MODEL
 */
public class MAlertTemplate extends MBaseSearchAlert {

	/**
	 * The int fields stay 0 when the JSON has no matching key.
	 */
	private int answerNum;
	private int cycleInDays;
	private String isAssociate;
	
	
	//"Y"or"N"
	private String isJoined;
	//提醒的唯一ID
	private String id;
	/**
	 * AlertAdapter lower-cases this value to choose the row's icon by name.
	 */
	private String noticeClassType;
	private String participateId;
	private String noticeName;
	private String iosRecommandPic;
	
	private String andRecommandPic;
	private String recommandDesc;
	/**
	 * Kept as a string; the adapter appends a label to it rather than doing arithmetic.
	 */
	private String followNum;
	private String commentNum;

	public MAlertTemplate() {
		super();
		// Style 1 marks a template row; the section class sets 0.
		setStyle(1);

	}

	public MAlertTemplate(String andRecommandPic, String recommandDesc, String followNum,
			String iosRecommandPic, String isJoined, String noticeClassType,
			String noticeName, String commentNum, String id,
			String participateId) {
		super();
		this.andRecommandPic = andRecommandPic;
		this.recommandDesc = recommandDesc;
		this.followNum = followNum;
		this.iosRecommandPic = iosRecommandPic;
		this.isJoined = isJoined;
		this.noticeClassType = noticeClassType;
		this.noticeName = noticeName;
		this.commentNum = commentNum;
		this.id = id;
		this.participateId = participateId;
	}
	
    public int getAnswerNum() {
        return answerNum;
    }

    public void setAnswerNum(int answerNum) {
        this.answerNum = answerNum;
    }

    public int getCycleInDays() {
        return cycleInDays;
    }

    public void setCycleInDays(int cycleInDays) {
        this.cycleInDays = cycleInDays;
    }

    public String getIsAssociate() {
        return isAssociate;
    }

    public void setIsAssociate(String isAssociate) {
        this.isAssociate = isAssociate;
    }
	
	/*
	 * ----------------------------------------------------------------
	 * get/set
	 * ----------------------------------------------------------------
	 */

	public String getAndRecommandPic() {
		return andRecommandPic;
	}

	public void setAndRecommandPic(String andRecommandPic) {
		this.andRecommandPic = andRecommandPic;
	}

	/**
	 * getDesc and setDesc read and write recommandDesc, but JSON mapping goes by the field name
	 * recommandDesc, not by "desc".
	 */
	public String getDesc() {
		return recommandDesc;
	}

	public void setDesc(String desc) {
		this.recommandDesc = desc;
	}

	public String getFollowNum() {
		return followNum;
	}

	public void setFollowNum(String followNum) {
		this.followNum = followNum;
	}

	public String getIosRecommandPic() {
		return iosRecommandPic;
	}

	public void setIosRecommandPic(String iosRecommandPic) {
		this.iosRecommandPic = iosRecommandPic;
	}

	public String getIsJoined() {
		return isJoined;
	}

	public void setIsJoined(String isJoined) {
		this.isJoined = isJoined;
	}

	public String getNoticeClassType() {
		return noticeClassType;
	}

	public void setNoticeClassType(String noticeClassType) {
		this.noticeClassType = noticeClassType;
	}

	public String getNoticeName() {
		return noticeName;
	}

	public void setNoticeName(String noticeName) {
		this.noticeName = noticeName;
	}

	public String getCommentNum() {
		return commentNum;
	}

	public void setCommentNum(String commentNum) {
		this.commentNum = commentNum;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getParticipateId() {
		return participateId;
	}

	public void setParticipateId(String participateId) {
		this.participateId = participateId;
	}
	
	/**
	 * 从推荐接口的返回中取出提醒列表(templateList), 没有时返回空列表
	 */
	public static List<MAlertTemplate> formatTemplates(JSONObject response) {
		// optJSONArray yields null when the key is missing or not an array. That case returns a
		// new empty list instead of null.
		JSONArray array = response.optJSONArray("templateList");
		if (array == null) {
			return new ArrayList<MAlertTemplate>();
		}
		// The array is serialized back to text and parsed by Gson. Keys must match these field
		// names, and unmatched keys are ignored.
		return new Gson().fromJson(array.toString(), new TypeToken<List<MAlertTemplate>>() {
		}.getType());
	}

}
