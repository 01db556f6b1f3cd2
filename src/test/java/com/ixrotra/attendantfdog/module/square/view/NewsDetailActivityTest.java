/*
 * Tests the news detail screen: its WebView page, the JavaScript bridge named jsObject, the
 * comment bar and list, sharing, and tipping. Each test registers JSON answers on BackendStandIn,
 * opens article 88 through the implicit NEWS_DETAIL action with openNews(), and then acts the way
 * the page or the user would. Page callbacks go through js(), which calls bridge methods by
 * reflection. Dialog buttons go through clickText() and find(). Child screens such as
 * SharePlatformActivity and TipActivity are launched separately, and their result intents are
 * handed back with receiveResult. This is needed because the screens do not chain by themselves
 * here.
 */
package com.ixrotra.attendantfdog.module.square.view;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.backend.BackendStandIn;
import com.ixrotra.attendantfdog.module.socialnetwork.activity.ChatListActivity;
import com.ixrotra.attendantfdog.module.video.activity.TipActivity;
import com.ixrotra.attendantfdog.session.Session;
import com.ixrotra.attendantfdog.testsupport.AppRun;
import com.ixrotra.attendantfdog.ui.bean.MLoginModel;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NewsDetailActivityTest {

	private BackendStandIn backend;

	@Before
	public void logIn() {
		backend = AppRun.fresh();
		// The login model carries a memberId, a current dog and a salt. The page URL and requests
		// below depend on memberId m1.
		Session.getInstance().saveLoginModel(new Gson().fromJson(
				"{\"user\":{\"memberId\":\"m1\",\"grade\":30},\"curDog\":{\"id\":\"d1\",\"nickname\":\"豆豆\"},\"salt\":\"s9\"}", MLoginModel.class));
	}

	@Test
	public void newsPageShowsCountsCollectsAndTakesAComment() throws Exception {
		backend.answer("api/operateNews.htm", "{\"returnCode\":\"000\"}");
		backend.answer("api/replyV9.htm", "{\"returnCode\":\"000\",\"replyId\":\"r1\"}");
		NewsDetailActivity activity = openNews();

		WebView web = (WebView) activity.findViewById(R.id.webView);
		String page = shadowOf(web).getLastLoadedUrl();
		// The page URL is checked only by substring, so the networkType value is left open.
		assertTrue(page, page.contains("api/getnewsdetail.htm?memberId=m1&newsId=88&networkType="));
		shadowOf(web).getWebViewClient().onPageFinished(web, page);
		// Finishing the page load makes the activity ask the page for its news info through this
		// javascript: URL.
		assertEquals("javascript:getNewsInfoAndroid()", shadowOf(web).getLastLoadedUrl());
		// The page's answer sets the comment counter to 12. isCollected N leaves the collect
		// button unselected, so the next tap collects.
		js(web, "loadCompleted", "{\"isCollected\":\"N\",\"commentNum\":\"12\"}");
		assertEquals("12", ((TextView) activity.findViewById(R.id.commentsCount)).getText().toString());

		AppRun.click(activity, R.id.commentCollectBtn);
		BackendStandIn.Request collect = backend.last("api/operateNews.htm");
		assertEquals("88", collect.param("newsId"));
		// Operate type C marks a collect. After a successful answer the button turns selected.
		assertEquals("C", collect.param("operateType"));
		assertEquals("[收藏成功]", AppRun.toast());
		assertTrue(activity.findViewById(R.id.commentCollectBtn).isSelected());

		AppRun.click(activity, R.id.commentWriteBtn);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.commentArea).getVisibility());
		AppRun.type(activity, R.id.commentEt, "写得真好");
		AppRun.click(activity, R.id.sendMsgBtn);
		BackendStandIn.Request reply = backend.last("api/replyV9.htm");
		assertEquals("88", reply.param("newsId"));
		assertEquals("N", reply.param("contentType"));
		assertEquals("写得真好", reply.param("comment"));
		assertEquals("[评论成功]", AppRun.toast());
		// A successful reply adds one to the counter (12 to 13) and hides the comment area again.
		assertEquals("13", ((TextView) activity.findViewById(R.id.commentsCount)).getText().toString());
		assertEquals(View.GONE, activity.findViewById(R.id.commentArea).getVisibility());
	}

	// a link to another site opens in the browser; a link on the app's own site stays in the page
	@Test
	public void newsPageOpensOutsideLinksInTheBrowser() {
		NewsDetailActivity activity = openNews();
		WebView web = (WebView) activity.findViewById(R.id.webView);

		// Returning true means the activity handles the URL itself, here by starting an
		// ACTION_VIEW intent for the browser.
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://other.example/page"));
		Intent browser = AppRun.started(activity);
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("https://other.example/page", browser.getDataString());
		// The URL the activity loaded itself returns false, so the WebView keeps it.
		assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, shadowOf(web).getLastLoadedUrl()));
	}

	// the comment list shows related articles and comments, pages older comments and replies to one
	@Test
	public void commentListPagesAndRepliesToAComment() {
		// The answer holds three related articles, one comment, and minCommentId c5. c5 is the id
		// later sent when more comments are requested.
		backend.answer("api/getCommentsAndArtilces.htm", "{\"returnCode\":\"000\",\"minCommentId\":\"c5\","
				+ "\"relatedArticles\":[" + article("81", "狗狗洗澡") + "," + article("82", "狗狗剪毛") + "," + article("83", "狗狗刷牙") + "],"
				+ "\"commentList\":[{\"id\":\"c5\",\"memberId\":\"m3\",\"name\":\"小白\",\"content\":\"有用\",\"time\":\"1分钟前\"}]}");
		backend.answer("api/getMoreComments.htm", "{\"returnCode\":\"000\",\"minCommentId\":\"c2\","
				+ "\"commentList\":[{\"id\":\"c2\",\"memberId\":\"m4\",\"name\":\"球球\",\"content\":\"收藏了\",\"time\":\"1天前\"}]}");
		NewsDetailActivity activity = openNews();

		AppRun.click(activity, R.id.commentReadBtn);
		BackendStandIn.Request load = backend.last("api/getCommentsAndArtilces.htm");
		assertEquals("88", load.param("newsId"));
		assertEquals("N", load.param("contentType"));
		List<String> texts = AppRun.texts(activity);
		assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("相关文章", "狗狗洗澡", "最新评论", "有用")));

		ListView comments = (ListView) activity.findViewById(R.id.commentListView);
		// The last row is expected to load more comments. It sends c5, the minCommentId of the
		// first answer, and the answer's comment c2 is added to the list.
		shadowOf(comments).performItemClick(comments.getCount() - 1);
		AppRun.settle();
		assertEquals("c5", backend.last("api/getMoreComments.htm").param("commentId"));
		assertTrue(AppRun.texts(activity).contains("收藏了"));

		// Position 5 is expected to hold comment c5: a title row, the three articles at 1 to 3, a
		// second title row at 4, then the comment. Tapping it prefills the reply text with the
		// name and content.
		shadowOf(comments).performItemClick(5);
		assertEquals("//@小白:有用", ((TextView) activity.findViewById(R.id.commentEt)).getText().toString());
		backend.answer("api/replyV9.htm", "{\"returnCode\":\"000\",\"replyId\":\"c6\"}");
		AppRun.click(activity, R.id.sendMsgBtn);
		// A reply started from a comment names that comment's author as atMemberId.
		assertEquals("m3", backend.last("api/replyV9.htm").param("atMemberId"));

		// Position 1 is the first related article, 81, which opens through the same NEWS_DETAIL
		// action.
		shadowOf(comments).performItemClick(1);
		Intent article = AppRun.started(activity);
		assertEquals("com.ixrotra.attendantfdog.NEWS_DETAIL", article.getAction());
		assertEquals("81", article.getStringExtra("newsId"));
	}

	// a comment sent on an article without related articles goes first under the comments title
	@Test
	public void aCommentOnAnArticleWithoutRelatedArticlesIsListedFirst() {
		backend.answer("api/getCommentsAndArtilces.htm", "{\"returnCode\":\"000\",\"relatedArticles\":[],"
				+ "\"commentList\":[{\"id\":\"c5\",\"memberId\":\"m3\",\"name\":\"小白\",\"content\":\"有用\",\"time\":\"1分钟前\"}]}");
		backend.answer("api/replyV9.htm", "{\"returnCode\":\"000\",\"replyId\":\"c6\"}");
		NewsDetailActivity activity = openNews();
		AppRun.click(activity, R.id.commentReadBtn);

		AppRun.click(activity, R.id.commentWriteBtn);
		AppRun.type(activity, R.id.commentEt, "写得真好");
		AppRun.click(activity, R.id.sendMsgBtn);
		assertEquals("[评论成功]", AppRun.toast());
		List<String> texts = AppRun.texts(activity);
		// With no related articles, the new comment must sit between the comments title and the
		// older comment.
		assertTrue(texts.toString(), texts.indexOf("最新评论") < texts.indexOf("写得真好") && texts.indexOf("写得真好") < texts.indexOf("有用"));
	}

	// sharing goes through the platform choice, to chat or to WeChat
	@Test
	public void newsIsSharedToChatOrWeChat() throws Exception {
		NewsDetailActivity activity = openNews();
		// setNews supplies the url, title, abstract and picture that are used later when sharing.
		js((WebView) activity.findViewById(R.id.webView), "setNews",
				"{\"url\":\"http://127.0.0.1/n/88\",\"title\":\"狗狗洗澡\",\"abstr\":\"几个要点\",\"pic\":\"n88.jpg\"}");

		AppRun.click(activity, R.id.commentShareBtn);
		Intent choose = AppRun.started(activity);
		assertEquals(SharePlatformActivity.class.getName(), choose.getComponent().getClassName());
		SharePlatformActivity platforms = AppRun.launch(SharePlatformActivity.class, choose);
		AppRun.click(platforms, R.id.share_fdog);
		// The platform screen only sets a result and finishes. The test passes that result back to
		// the detail activity itself.
		assertEquals(Activity.RESULT_OK, shadowOf(platforms).getResultCode());
		shadowOf(activity).receiveResult(choose, Activity.RESULT_OK, shadowOf(platforms).getResultIntent());
		Intent chat = AppRun.started(activity);
		assertEquals(ChatListActivity.class.getName(), chat.getComponent().getClassName());
		assertEquals("http://127.0.0.1/n/88", chat.getStringExtra("response_news_url"));
		assertEquals("狗狗洗澡", chat.getStringExtra("response_news_name"));
		assertEquals("88", chat.getStringExtra("response_news_id"));
		// The chat intent carries the news url, title and id, plus a sendMsg value of 104.
		assertEquals(104, chat.getIntExtra("sendMsg", 0));

		// ShareAction.last is static, so it is cleared first; otherwise an earlier share could
		// satisfy the check below.
		ShareAction.last = null;
		shadowOf(activity).receiveResult(choose, Activity.RESULT_OK, new Intent().putExtra("sharePlatform", 1));
		// A result with sharePlatform 1 is expected to build a share to WEIXIN with the article's
		// title.
		assertEquals(SHARE_MEDIA.WEIXIN, ShareAction.last.platform);
		assertEquals("狗狗洗澡", ShareAction.last.title);
	}

	@Test
	public void awardOpensTipAndTheTipIsSentForTheArticle() throws Exception {
		backend.answer("api/v2/users/m1/awards", "{\"returnCode\":\"000\"}");
		backend.answer("api/getCommentsAndArtilces.htm", "{\"returnCode\":\"000\",\"relatedArticles\":[],\"commentList\":[]}");
		NewsDetailActivity activity = openNews();
		// The page's award call passes the two strings that become TipActivity's avatar and name
		// extras.
		js((WebView) activity.findViewById(R.id.webView), "award", "m2", "旺财");
		Intent tip = AppRun.started(activity);
		assertEquals(TipActivity.class.getName(), tip.getComponent().getClassName());
		// The tip target is the article: videoId holds news id 88 and type is S.
		assertEquals("88", tip.getStringExtra("videoId"));
		assertEquals("S", tip.getStringExtra("type"));
		assertEquals("旺财", tip.getStringExtra("name"));

		TipActivity tipping = AppRun.launch(TipActivity.class, tip);
		assertTrue(AppRun.texts(tipping).contains("旺财"));
		AppRun.click(tipping, R.id.tipsTwo);
		// Choosing a tip amount opens a confirm dialog. Its button is found by text in the
		// dialog's decor view.
		clickText(AppRun.dialog().getWindow().getDecorView(), "确定");
		BackendStandIn.Request award = backend.last("api/v2/users/m1/awards");
		assertEquals("POST", award.method);
		// Both bodies are parsed and turned back into JSON trees. Key order and number formatting
		// then do not matter: 10 and 10.0 compare equal.
		assertEquals(new Gson().toJsonTree(new Gson().fromJson("{\"coins\":10,\"videoId\":\"88\",\"type\":\"S\"}", Object.class)),
				new Gson().toJsonTree(new Gson().fromJson(award.body, Object.class)));
		assertEquals(Activity.RESULT_OK, shadowOf(tipping).getResultCode());
		assertEquals(10, shadowOf(tipping).getResultIntent().getIntExtra("coins", 0));
		assertEquals("[打赏成功]", AppRun.toast());

		// A successful tip result makes the detail screen reload comments and articles for news
		// 88.
		shadowOf(activity).receiveResult(tip, Activity.RESULT_OK, shadowOf(tipping).getResultIntent());
		AppRun.settle();
		assertEquals("88", backend.last("api/getCommentsAndArtilces.htm").param("newsId"));
		assertTrue(AppRun.texts(activity).contains("最新评论"));
	}

	// a tip above the member's coins is refused here; a tip the server refuses keeps the screen open
	@Test
	public void tipBeyondTheCoinsOrRefusedIsNotDone() {
		Intent tip = new Intent().putExtra("videoId", "88").putExtra("type", "S").putExtra("name", "旺财").putExtra("avatar", "m2");
		TipActivity tipping = AppRun.launch(TipActivity.class, tip);
		// This amount is refused on the device with a toast, before any request is sent.
		AppRun.click(tipping, R.id.tipsTen);
		assertEquals("[管家币不足，无法打赏]", AppRun.toast());
		// Nothing was sent, so last() finds no request.
		assertNull(backend.last("awards"));

		// returnCode 402 marks a refusal. The message in data is shown after the failure prefix.
		backend.answer("api/v2/users/m1/awards", "{\"returnCode\":\"402\",\"data\":\"余额不足\"}");
		AppRun.click(tipping, R.id.tipsTwo);
		clickText(AppRun.dialog().getWindow().getDecorView(), "确定");
		assertEquals("[打赏失败:余额不足]", AppRun.toast());
		// After a refusal the tip screen must not finish.
		assertTrue(!tipping.isFinishing());
	}

	/** Opens an article the way the app does: the implicit NEWS_DETAIL action with newsId and contentType. */
	private NewsDetailActivity openNews() {
		Intent intent = new Intent("com.ixrotra.attendantfdog.NEWS_DETAIL").putExtra("newsId", "88").putExtra("contentType", "N");
		// This checks that the manifest resolves the implicit action to NewsDetailActivity, so the
		// intent filter is tested along with the screen.
		assertEquals(NewsDetailActivity.class.getName(),
				RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0).activityInfo.name);
		return AppRun.launch(NewsDetailActivity.class, intent);
	}

	private static String article(String newsId, String title) {
		return "{\"newsId\":\"" + newsId + "\",\"title\":\"" + title + "\",\"contentType\":\"N\"}";
	}

	/** The page calling the app's JavaScript interface. */
	private static void js(WebView web, String name, String... args) throws Exception {
		// The bridge object is the one the activity registered on the WebView as jsObject. The
		// method is looked up by name with one String parameter per argument.
		Object bridge = shadowOf(web).getJavascriptInterface("jsObject");
		Class<?>[] types = new Class<?>[args.length];
		java.util.Arrays.fill(types, String.class);
		Method method = bridge.getClass().getMethod(name, types);
		// setAccessible lets the call go through even when the bridge's class is not public.
		method.setAccessible(true);
		method.invoke(bridge, (Object[]) args);
		AppRun.settle();
	}

	private static void clickText(View root, String text) {
		View view = find(root, text);
		assertNotNull(text, view);
		while (!view.hasOnClickListeners()) view = (View) view.getParent();
		view.performClick();
		AppRun.settle();
	}

	private static View find(View view, String text) {
		// The search is depth-first in child order and returns the first TextView whose text
		// matches exactly. Otherwise it returns null.
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = find(((ViewGroup) view).getChildAt(i), text);
				if (found != null) return found;
			}
		}
		return null;
	}
}
