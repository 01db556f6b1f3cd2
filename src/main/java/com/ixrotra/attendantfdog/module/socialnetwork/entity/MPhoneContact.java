package com.ixrotra.attendantfdog.module.socialnetwork.entity;

import android.content.Context;
import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.comm.CommConstants;
import com.ixrotra.attendantfdog.entity.ShareInfo;

/**
 * A contact or a member found by a search. user is empty for a contact who is not registered, who
 * can be invited by a share. header is the list section it is shown under.
 */
public class MPhoneContact {

	private String memberId;
	private String user;
	private String name;
	private String avatar;
	private String sex;
	private String breed;
	private String birthDesc;
	private boolean isFriend;
	private String header;

	public String getMemberId() {
		return memberId;
	}

	public String getUser() {
		return user;
	}

	public String getName() {
		return name;
	}

	public String getAvatar() {
		return avatar;
	}

	public String getSex() {
		return sex;
	}

	public String getBreed() {
		return breed;
	}

	public String getBirthDesc() {
		return birthDesc;
	}

	public boolean isFriend() {
		return isFriend;
	}

	public String getHeader() {
		return header;
	}

	public void setHeader(String header) {
		this.header = header;
	}

	public ShareInfo toShareInfo(Context context) {
		ShareInfo shareInfo = new ShareInfo();
		shareInfo.setTitle(context.getString(R.string.share_title));
		shareInfo.setContent(context.getString(R.string.share_content));
		shareInfo.setLinkUrl(CommConstants.APP_STORE_URL);
		return shareInfo;
	}
}
