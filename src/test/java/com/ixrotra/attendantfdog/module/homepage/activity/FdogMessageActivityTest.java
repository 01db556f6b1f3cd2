package com.ixrotra.attendantfdog.module.homepage.activity;

import com.ixrotra.attendantfdog.backend.BackendStandIn;
import com.ixrotra.attendantfdog.testsupport.AppRun;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FdogMessageActivityTest {

	private BackendStandIn backend;

	@Before
	public void logIn() {
		backend = AppRun.fresh();
		AppRun.logIn("m1");
	}

	// Job 112
	@Test
	public void messagesAndNoticesAreListed() {
		backend.answer("api/showmsgsV2.htm", "{\"returnCode\":\"000\",\"minCommentId\":0,\"commentList\":[{\"id\":5,\"contentType\":\"D\",\"newsId\":\"7\",\"memberId\":\"m2\",\"name\":\"小红\",\"content\":\"好看\",\"time\":\"昨天\",\"title\":\"遛狗日记\"}],"
				+ "\"sysMsg\":{\"sysMsgList\":[{\"msg\":\"系统升级\",\"dateStr\":\"今天\",\"url\":\"http://news.example/1\"}]}}");
		FdogMessageActivity activity = AppRun.launch(FdogMessageActivity.class, null);
		System.out.println("REQS " + backend.requests());
		System.out.println("TEXTS " + AppRun.texts(activity));
	}
}
