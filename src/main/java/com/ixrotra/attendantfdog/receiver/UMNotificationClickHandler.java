/*
 * Handles taps on push notifications that carry a custom JSON payload and picks which screen to
 * open. dealWithCustomAction sends logged-out users to login. For logged-in users it parses the
 * payload as an MBaseNotification and branches on its message type and subtype, usually starting
 * the main tab first and then a detail screen. One subtype fetches booking info over the network
 * and chooses the screen in the async callback. Notices and unrecognized types go through
 * startNoticeDetail, which reparses the payload. Each launch uses the application context with
 * FLAG_ACTIVITY_NEW_TASK.
 */
package com.ixrotra.attendantfdog.receiver;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.dortaza.wick.tools.LogUtil;
import com.dortaza.wick.tools.StringUtils;
import com.dortaza.wick.ui.tools.WickToastUtil;
import com.ixrotra.attendantfdog.comm.CommConstants;
import com.ixrotra.attendantfdog.comm.RetrofitAndOKHttpManager;
import com.ixrotra.attendantfdog.entity.MActivityNotification;
import com.ixrotra.attendantfdog.entity.MBaseNotification;
import com.ixrotra.attendantfdog.module.homepage.activity.AnimationActivity;
import com.ixrotra.attendantfdog.module.homepage.activity.IncidentDetailActivity;
import com.ixrotra.attendantfdog.module.homepage.activity.PeriodDetailActivity;
import com.ixrotra.attendantfdog.module.homepage.bean.MPeriod;
import com.ixrotra.attendantfdog.module.lvbroadcasting.advancelive.AdvanceLiveActivity;
import com.ixrotra.attendantfdog.module.lvbroadcasting.anchor.AnchorRequestActivity;
import com.ixrotra.attendantfdog.module.lvbroadcasting.bean.MBookModel;
import com.ixrotra.attendantfdog.module.lvbroadcasting.bean.MBookResponse;
import com.ixrotra.attendantfdog.module.lvbroadcasting.homepage.LiveListActivity;
import com.ixrotra.attendantfdog.module.lvbroadcasting.livedetail.LiveDetailActivity;
import com.ixrotra.attendantfdog.module.question.activity.NewQuestionDetailActivity;
import com.ixrotra.attendantfdog.module.question.view.SpecialTopicDetailImpActivity;
import com.ixrotra.attendantfdog.module.video.activity.VideoDetailActivity;
import com.ixrotra.attendantfdog.session.Session;
import com.ixrotra.attendantfdog.ui.activity.LoginActivity;
import com.ixrotra.attendantfdog.ui.activity.TabMainActivity;
import com.ixrotra.attendantfdog.ui.activity.WebViewActivity;
import com.google.gson.Gson;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

public class UMNotificationClickHandler extends UmengNotificationClickHandler {

  @Override
  public void dealWithCustomAction(Context context, UMessage msg) {
    // The whole raw message is logged before any check, so it is written even for logged-out users
    // or empty payloads.
    LogUtil.debug("UMessage: " + msg.getRaw().toString());
    // Login is checked before the payload is read: a logged-out user is always sent to
    // LoginActivity, and the notification's target is dropped.
    if (Session.getInstance().isLoggedIn()) {
      // An empty custom payload from a logged-in user does nothing, and the main tab is not opened
      // either.
      if (!StringUtils.isEmptyString(msg.custom)) {
        Gson gson = new Gson();
        MBaseNotification notification;
        notification = gson.fromJson(msg.custom, MBaseNotification.class);
        // Types are compared with the literal on the left, so a null msgType matches nothing and
        // falls through to startNoticeDetail.
        if ("UndoneNotice".equals(notification.getMsgType())) {
          startMainTab(context);
        } else if ("AheadNotice".equals(notification.getMsgType())) {
          startMainTab(context);
        } else if ("QUESTION".equals(notification.getMsgType())) {
          /*进入问答详情页面*/
          Intent intent1 = new Intent(context.getApplicationContext(), NewQuestionDetailActivity.class);
          // This branch opens the question screen by itself, without starting the main tab first.
          intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
          // questionId arrives as a string and must be a decimal long; any other value makes
          // Long.parseLong throw NumberFormatException.
          intent1.putExtra("question_id", Long.parseLong(notification.getQuestionId()));
          intent1.putExtra("access_id", Session.getInstance().getMemberId2());
          intent1.putExtra("owner_id", "");
          context.getApplicationContext().startActivity(intent1);
        } else if ("Broadcast".equals(notification.getMsgType())) {
          // The Broadcast subtypes B, VD, VL, LA, LH and LO are matched here. Any other subtype,
          // including null, takes the activity-notification path at the end.
          if ("B".equals(notification.getMsgSubType())) {
            /*进入新闻详情页面*/
            startMainTab(context);
            // The news screen is reached by an implicit action string, so it opens whichever
            // activity declares that action. newsId comes from the same newId field that the video
            // branch reads.
            Intent intent = new Intent("com.ixrotra.attendantfdog.NEWS_DETAIL");
            intent.putExtra("newsId", notification.getNewId());
            intent.putExtra("contentType", notification.getContentType());
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.getApplicationContext().startActivity(intent);
          } else if ("VD".equals(notification.getMsgSubType())) {
            /*进入视频详情页面*/
            startMainTab(context);
            Intent intent = new Intent(context, VideoDetailActivity.class);
            intent.putExtra("videoId", notification.getNewId());
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.getApplicationContext().startActivity(intent);
          } else if ("VL".equals(notification.getMsgSubType())) {
            startMainTab(context);
            Intent intent = new Intent(context, TabMainActivity.class);
            intent.putExtra("task", 10);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.getApplicationContext().startActivity(intent);
          } else if ("LA".equals(notification.getMsgSubType())) {
            /*进入直播申请审核信息*/
            startMainTab(context);
            Intent intent = new Intent(context, AnchorRequestActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.getApplicationContext().startActivity(intent);
          } else if ("LH".equals(notification.getMsgSubType())) {
            /*进入直播详情页面*/
            startMainTab(context);
            Intent intent = new Intent(context, LiveDetailActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Live detail takes the article id, not newId, as liveId.
            intent.putExtra("liveId", notification.getArticleId());
            context.getApplicationContext().startActivity(intent);
          } else if ("LO".equals(notification.getMsgSubType())) {
            /*直播预约提醒*/
            startMainTab(context);
            // Here the target screen is chosen only after an asynchronous request for booking info
            // by article and member. The main tab opens at once, before the reply arrives.
            RetrofitAndOKHttpManager.getInstance().httpService.getBookInfo(notification.getArticleId(), Session.getInstance().getMemberId2())
                .enqueue(new Callback<MBookResponse>() {
                  @Override
                  public void onResponse(Response<MBookResponse> response, Retrofit retrofit) {
                    // Only a non-null body with return code "000" is acted on. Any other code, or
                    // a null body, ends silently with no screen and no toast.
                    if (response.body() != null && "000".equals(response.body().getReturnCode())) {
                      MBookModel bookModel = response.body().getData();
                      if ("I".equals(bookModel.getStatus())) {
                        /*进入预约界面*/
                        Intent intent1 = new Intent(context.getApplicationContext(), AdvanceLiveActivity.class);
                        intent1.putExtra("advanceLiveJson", (new Gson()).toJson(bookModel));
                        intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.getApplicationContext().startActivity(intent1);
                      } else if ("E".equals(bookModel.getStatus()) || "L".equals(bookModel.getStatus())) {
                        Intent intent1 = new Intent(context.getApplicationContext(), LiveDetailActivity.class);
                        intent1.putExtra("liveId", bookModel.getId());
                        intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.getApplicationContext().startActivity(intent1);
                      } else {
                        // The callback captures the context: an Activity gets the library's styled
                        // toast, and any other context gets a plain Android toast on the
                        // application context.
                        if (context instanceof Activity) {
                          WickToastUtil.customToast((Activity) context, "该直播已结束了哦，可以观看其他精彩直播!");
                        } else {
                          Toast.makeText(context.getApplicationContext(), "该直播已结束了哦，可以观看其他精彩直播!", Toast.LENGTH_SHORT).show();
                        }
                      }
                    }
                  }

                  @Override
                  public void onFailure(Throwable t) {
                    // A network or conversion failure shows a toast and opens nothing beyond the
                    // main tab already started.
                    if (context instanceof Activity) {
                      WickToastUtil.customToast((Activity) context, "暂时无法预约，请稍后再试！");
                    } else {
                      Toast.makeText(context.getApplicationContext(), "暂时无法预约，请稍后再试！", Toast.LENGTH_SHORT).show();
                    }
                  }
                });
          } else {
            startMainTab(context);
            // The same payload is parsed a second time, as MActivityNotification, to read
            // contentType, url and noticeTitle.
            MActivityNotification activityNotification = gson.fromJson(msg.custom, MActivityNotification.class);
            // The mgs_fresh broadcast goes out before the screen opens and reaches any receiver
            // registered for that action.
            context.sendBroadcast(new Intent("mgs_fresh"));
            Intent intent = new Intent();
            // Content type U opens the special topic screen with an id taken from the url; for
            // example, "topic?id=42&from=push" gives "42". Any other type opens the url in a web
            // view. A null url makes extractIdFromUrl throw NullPointerException.
            if ("U".equals(activityNotification.getContentType())) {
              intent.setClass(context.getApplicationContext(), SpecialTopicDetailImpActivity.class);
              // setFlags replaces all flags, which on this fresh intent has the same effect as
              // addFlags.
              intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
              intent.putExtra("loadUrl", activityNotification.getUrl());
              intent.putExtra("title", activityNotification.getNoticeTitle());
              intent.putExtra("id", extractIdFromUrl(activityNotification.getUrl()));
              context.getApplicationContext().startActivity(intent);
            } else {
              startMainTab(context);
              intent.setClass(context.getApplicationContext(), WebViewActivity.class);
              intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
              intent.putExtra("url", activityNotification.getUrl());
              context.getApplicationContext().startActivity(intent);
            }
          }
        } else if ("S".equals(notification.getMsgType())) {
          // Under S, LP opens the live list, LR the anchor request screen, and LF and LB both open
          // live detail for articleId. Any other S subtype opens nothing at all.
          if ("LP".equals(notification.getMsgSubType())) {
            startMainTab(context);
            Intent intent = new Intent(context, LiveListActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.getApplicationContext().startActivity(intent);
          } else if ("LR".equals(notification.getMsgSubType())) {
            /*进入直播申请审核信息*/
            startMainTab(context);
            Intent intent = new Intent(context, AnchorRequestActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.getApplicationContext().startActivity(intent);

          } else if ("LF".equals(notification.getMsgSubType())) {
            /*进入直播详情页面*/
            startMainTab(context);
            Intent intent = new Intent(context, LiveDetailActivity.class);
            intent.putExtra("liveId", notification.getArticleId());
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.getApplicationContext().startActivity(intent);
          } else if ("LB".equals(notification.getMsgSubType())) {
            startMainTab(context);
            Intent intent = new Intent(context, LiveDetailActivity.class);
            intent.putExtra("liveId", notification.getArticleId());
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.getApplicationContext().startActivity(intent);
          }
        } else if ("P".equals(notification.getMsgType())) {
          startMainTab(context);
          // periodModel is a nested object in the payload. Its participateId and type are
          // forwarded, and isCur is always "Y" here.
          MPeriod period = notification.getPeriodModel();
          Intent intent = new Intent(context, PeriodDetailActivity.class);
          intent.putExtra("participateId", period.getParticipateId());
          intent.putExtra("isCur", "Y");
          intent.putExtra("type", period.getType());
          intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
          context.getApplicationContext().startActivity(intent);
        } else if ("NOTICE".equals(notification.getMsgType())) {
          // NOTICE and any unrecognized or missing type are handled the same way: the raw JSON is
          // passed to startNoticeDetail.
          startNoticeDetail(context, msg.custom);
        } else {
          startNoticeDetail(context, msg.custom);
        }
      }
    } else {
      Intent intent = new Intent(context, LoginActivity.class);
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      context.getApplicationContext().startActivity(intent);
    }
  }

  /**
   * Opens TabMainActivity with task extra 10. Most branches call this before their detail screen,
   * so the main tab is launched ahead of it.
   */
  private void startMainTab(Context context) {
    Intent intent = new Intent();
    intent.setClass(context.getApplicationContext(), TabMainActivity.class);
    intent.putExtra("task", 10);
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    context.getApplicationContext().startActivity(intent);
  }

  private void startNoticeDetail(Context context, String msg) {
    Gson gson = new Gson();
    // The payload is parsed twice: here to pick the target class by isColumn, and again below for
    // the fields. Both parses read the same isColumn, so the chosen class and the branch taken
    // always agree.
    Intent intent = "Y".equals(gson.fromJson(msg, MBaseNotification.class).getIsColumn())
        ? new Intent(context, SpecialTopicDetailImpActivity.class)
        : new Intent(context, IncidentDetailActivity.class);
    MBaseNotification singleData = gson.fromJson(msg, MBaseNotification.class);
    if ("Y".equals(singleData.getIsColumn())) {
      StringBuilder param = new StringBuilder();
      // Builds the query "?memberId=<member>&id=<alertId>"; for example, member 7 and alert 30
      // give "?memberId=7&id=30". String.format then inserts this string as the single argument
      // into the column notice URL template.
      param.append("?memberId=").append(Session.getInstance().getMemberId2()).
                                                                                  append("&id=").append(singleData.getAlertId());
      String loadUrl = String.format(CommConstants.columnFromNoticeUrl, param.toString());
      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      intent.putExtra("loadUrl", loadUrl);
      intent.putExtra("title", singleData.getNoticeTitle());
      // alertId must fit an int here but a long in the other branch. A non-numeric or out-of-range
      // value throws NumberFormatException.
      intent.putExtra("id", Integer.parseInt(singleData.getAlertId()));
      context.getApplicationContext().startActivity(intent);
    } else {
      // Incident detail gets sharing off, isAlert false and the alert id as a long.
      intent.putExtra("hasShare", false);
      intent.putExtra("title", singleData.getNoticeTitle());
      intent.putExtra("alertId", Long.parseLong(singleData.getAlertId()));
      intent.putExtra("isAlert", false);
      intent.putExtra("participateId", singleData.getParticipateId());
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      context.getApplicationContext().startActivity(intent);
    }
  }

  /**
   * Opens AnimationActivity with the given mode and data, and with isPush set to true.
   */
  private void startAnimationActivity(Context context, String mode, String data) {
    Intent intent = new Intent(context, AnimationActivity.class);
    intent.putExtra("mode", mode);
    intent.putExtra("data", data);
    intent.putExtra("isPush", true);
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    context.getApplicationContext().startActivity(intent);
  }

  /**
   * Returns the text after the first "id=" up to the next "&", so "page?id=12&x=3" gives "12".
   * Without an "&", backslashes are stripped instead, so "page?id=12\" gives "12". A URL with no
   * "id=" gives "". The end of a longer name such as "pid=" does not count.
   */
  private String extractIdFromUrl(String url) {
    String id = "";
    // url must not be null, or contains throws NullPointerException.
    if (url.contains("id=")) {
      int from = 0;
      while ((from = url.indexOf("id=", from)) >= 0) {
        // Example: in "pid=5&id=7", the first match at index 1 follows 'p' and is skipped. from
        // then moves to 4, and the next match, at 6, follows '&', so the id text starts at index 9
        // and the result is "7".
        if (from == 0 || (!Character.isLetterOrDigit(url.charAt(from - 1)) && url.charAt(from - 1) != '_')) {
          id = url.substring(from + 3);
          break;
        }
        from += 3;
      }
      // If every "id=" is part of a longer name, id stays empty and the result is still empty.
      id = (!StringUtils.isEmptyString(id)) && id.contains("&") ? id.substring(0, id.indexOf('&')) : id.replace("\\", "");
    }
    return id;
  }

}
