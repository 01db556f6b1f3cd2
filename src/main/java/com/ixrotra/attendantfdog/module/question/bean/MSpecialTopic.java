/*
 * Data for one special topic or notice column as the help and search replies deliver it: an id,
 * picture and text fields, an answer count, three flags on who has answered, and a tag list. It is
 * the element type of the lists in MLoadHelpResp and MSSearchResp and the single column in
 * MSpecialTopicResp. Only getTagList does more than read a field.
 */
package com.ixrotra.attendantfdog.module.question.bean;

import com.ixrotra.attendantfdog.entity.MBaseModel;

import java.util.ArrayList;
import java.util.List;

public class MSpecialTopic extends MBaseModel {
	
	private int id;
	
	private String backgroundPic;
	
	private String problem;
	
	private String recommandAndPic;
	
	/**
	 * A primitive int, so it holds 0 when never set.
	 */
	private int answerNum;
	
	/**
	 * The three answered flags are set separately, so any combination can occur, including all
	 * false.
	 */
	private boolean docAnswered;
	
	private boolean friendAnswered;
	
	private boolean talentAnswered;
	
	private String noticeName;
	
	private String type;
	
	private String recommandDesc;
	
	private String recommandPic;
	
	private List<String> tagList;

	public String getBackgroundPic() {
		return backgroundPic;
	}

	public void setBackgroundPic(String backgroundPic) {
		this.backgroundPic = backgroundPic;
	}

	public String getRecommandAndPic() {
		return recommandAndPic;
	}

	public void setRecommandAndPic(String recommandAndPic) {
		this.recommandAndPic = recommandAndPic;
	}

	public String getProblem() {
		return problem;
	}

	public void setProblem(String problem) {
		this.problem = problem;
	}

	public int getAnswerNum() {
		return answerNum;
	}

	public void setAnswerNum(int answerNum) {
		this.answerNum = answerNum;
	}

	public boolean isDocAnswered() {
		return docAnswered;
	}

	public void setDocAnswered(boolean docAnswered) {
		this.docAnswered = docAnswered;
	}

	public boolean isFriendAnswered() {
		return friendAnswered;
	}

	public void setFriendAnswered(boolean friendAnswered) {
		this.friendAnswered = friendAnswered;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getNoticeName() {
		return noticeName;
	}

	public void setNoticeName(String noticeName) {
		this.noticeName = noticeName;
	}

	public String getRecommandDesc() {
		return recommandDesc;
	}

	public void setRecommandDesc(String recommandDesc) {
		this.recommandDesc = recommandDesc;
	}

	public String getRecommandPic() {
		return recommandPic;
	}

	public void setRecommandPic(String recommandPic) {
		this.recommandPic = recommandPic;
	}

	/**
	 * On the first call with no list set, it creates an empty list and keeps it, so callers never
	 * get null and items they add stay in the topic. After setTagList(null), the next call makes a
	 * fresh list.
	 */
	public List<String> getTagList() {
		if (tagList == null) {
			tagList = new ArrayList<String>();
		}
		return tagList;
	}

	public void setTagList(List<String> tagList) {
		this.tagList = tagList;
	}

	public boolean isTalentAnswered() {
		return talentAnswered;
	}

	public void setTalentAnswered(boolean talentAnswered) {
		this.talentAnswered = talentAnswered;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	
}
