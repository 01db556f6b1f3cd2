/*
 * View contract for showing group info and turning a progress indicator on or off.
 */
package com.ixrotra.attendantfdog.module.question.iview;

import com.ixrotra.attendantfdog.module.homepage.bean.MGroupInfo;

public interface ISpecialTopicDetailActivity {
	
	void showGroupInfo(MGroupInfo mGroupInfo);
	
	void showProgress(boolean show);
	
}
