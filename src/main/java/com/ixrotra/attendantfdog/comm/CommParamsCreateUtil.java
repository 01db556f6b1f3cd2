/*
 * Builds the loopj RequestParams that the app's server calls send. Most public static methods
 * create a fresh RequestParams, fill it from their arguments and from the Session singleton
 * (member id, current dog id, display name, login salt) and return it without sending anything.
 * Signed builders add a sign field in one of two ways: they pass a key/value map and a salt to
 * MD5.encryptBatch2, or they use sortedParamMap and buildSignString to make a key-ordered string
 * ending in the braced salt, which MD5.encrypt turns into the sign. Several builders leave nextStr
 * or minId out when it equals "original", and some sign JSON fields as empty strings while sending
 * the real JSON. The only shared state is dateCodeMap, which the static block fills and the alert
 * builders only read.
 */
package com.ixrotra.attendantfdog.comm;

import android.util.Log;

import com.dortaza.wick.tools.LogUtil;
import com.dortaza.wick.tools.MD5;
import com.dortaza.wick.tools.StringUtils;
import com.ixrotra.attendantfdog.entity.MComment;
import com.ixrotra.attendantfdog.entity.MConfirmAlert;
import com.ixrotra.attendantfdog.entity.MForgetPswRequest;
import com.ixrotra.attendantfdog.entity.MGetVerifyCodeRequest;
import com.ixrotra.attendantfdog.entity.MLoginRequest;
import com.ixrotra.attendantfdog.entity.MRegistRequest;
import com.ixrotra.attendantfdog.entity.MTemplateAlert;
import com.ixrotra.attendantfdog.module.doginfo.entity.MCollection;
import com.ixrotra.attendantfdog.module.doginfo.entity.MDogInfo;
import com.ixrotra.attendantfdog.module.doginfo.entity.MSysMsgDetail;
import com.ixrotra.attendantfdog.module.homepage.bean.MNewMessage;
import com.ixrotra.attendantfdog.module.question.bean.MDogAskInfo;
import com.ixrotra.attendantfdog.module.question.bean.MPhysicalCondition;
import com.ixrotra.attendantfdog.module.square.bean.MDiary;
import com.ixrotra.attendantfdog.session.Session;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 封装请求参数
 */
public class CommParamsCreateUtil {

    private static final String pngSuffix = ".png";

    /**
     * Maps the notice point code of an MTemplateAlert to the request key under which that alert's
     * last recommended time is sent. Only alertRecommendParams and alertMemoParams read it, and
     * nothing changes it after the static block.
     */
    private static Map<String, String> dateCodeMap;

    static {
        // Six fixed entries. A code that is not listed here makes get return null, so the date key
        // in the alert builders would then be null.
        dateCodeMap = new HashMap<>();
        dateCodeMap.put("XZ", "batheDate");
        dateCodeMap.put("MR", "trimDate");
        dateCodeMap.put("MY", "immuneDate");
        dateCodeMap.put("TNQC", "dewormDate");
        dateCodeMap.put("TWQC", "ectoDate");
        dateCodeMap.put("TJ", "examDate");
    }


    /**
     * Starts a RequestParams that already holds the session member id when Session has a non-empty
     * one. Many builders below start from this and then put memberId from Session again, so the
     * same key is written twice with the same session value.
     */
    private static RequestParams baseParams() {
        RequestParams params = new RequestParams();

        // A member id that StringUtils.isEmptyString reports as empty leaves the params with no
        // keys at all, rather than sending a blank memberId, and also skips the debug log.
        if (!StringUtils.isEmptyString(Session.getInstance().getMemberId2())) {
            params.put("memberId", Session.getInstance().getMemberId2());
            LogUtil.debug("请求来自于：" + Session.getInstance().getMemberId2());
        }

        return params;
    }

    //注册请求
    public static RequestParams registParams(MRegistRequest mRegistRequest) {
        // Reads nothing from Session and adds no sign. The three fields come straight from the
        // request object, with the phone number renamed to the key phoneNum.
        RequestParams params = new RequestParams();
        //注册请求参数
        params.put("phoneNum", mRegistRequest.getPhoneNo());
        params.put("password", mRegistRequest.getPassword());
        params.put("verifyCode", mRegistRequest.getVerifyCode());
        return params;
    }

    //验证码请求
    public static RequestParams verifyCodeParams(MGetVerifyCodeRequest mGetVerifyCodeRequest) {
        RequestParams params = new RequestParams();
        params.put("phoneNum", mGetVerifyCodeRequest.getPhoneNo());
        params.put("verifyType", mGetVerifyCodeRequest.getVerifyType());
        return params;
    }

    //登录
    public static RequestParams loginParams(MLoginRequest mLoginRequest) {
        // The password from MLoginRequest is sent under the key encodePwd exactly as the getter
        // returns it; this builder does no encoding of its own. The phone goes under phone, not
        // phoneNum as in the register and reset builders.
        RequestParams params = new RequestParams();
        params.put("phone", mLoginRequest.getPhoneNo());
        params.put("encodePwd", mLoginRequest.getPassword());
        return params;
    }

    //第三方登录
    public static RequestParams thirdPartyLoginParams(String uid, String type, String nickname, String sex) {
        // uid, type and nickname are always put, even when empty. sex is added only when
        // StringUtils.isEmptyString says it is non-empty, so the server sees no sex key at all for
        // a blank value.
        RequestParams params = new RequestParams();
        params.put("uid", uid);
        params.put("type", type);
        params.put("nickname", nickname);
        if (!StringUtils.isEmptyString(sex)) {
            params.put("sex", sex);
        }
        return params;
    }

    //忘记密码
    public static RequestParams forgetPswParams(MForgetPswRequest mForgetPswRequest) {
        RequestParams params = new RequestParams();
        params.put("phoneNum", mForgetPswRequest.getPhoneNo());
        params.put("password", mForgetPswRequest.getPassword());
        params.put("verifyCode", mForgetPswRequest.getVerifyCode());
        return params;
    }


    /**
     * Same two keys as contentTypeParams. The only difference is the debug log below, which uses
     * an empty tag and prints both values on two lines.
     */
    public static RequestParams contentListParams(String contentType, String memberId) {
        RequestParams params = new RequestParams();
        params.put("contentType", contentType);
        params.put("memberId", memberId);
        Log.d("", "contentType:" + contentType + "\nmemberId:" + memberId);
        return params;
    }

    public static RequestParams contentTypeParams(String contentType, String memberId) {
        RequestParams params = new RequestParams();
        params.put("contentType", contentType);
        params.put("memberId", memberId);
        return params;
    }


    public static RequestParams maxDiaryIdParams(String maxDiaryId, String memberId) {
        RequestParams params = new RequestParams();
        params.put("maxDairyId", maxDiaryId);
        params.put("memberId", memberId);
        return params;
    }

    /**
     * Unlike maxDiaryIdParams, which takes memberId from the caller, this takes the member id from
     * Session.
     */
    public static RequestParams minDiaryIdParams(String contentType, String minId) {
        RequestParams params = new RequestParams();
        params.put("memberId", Session.getInstance().getMemberId2());
        params.put("contentType", contentType);
        params.put("minId", minId);
        return params;
    }


    public static RequestParams newsDetailParams(String newsId, String contentType) {
        RequestParams params = new RequestParams();
        params.put("contentType", contentType);
        params.put("newsId", newsId);
        return params;
    }


    /**
     * Builds a comment post in which every key sent, apart from sign itself, is also in the sign
     * map, with the same value.
     */
    public static RequestParams commentParams(String newsId, String replyMemberId, String contentType, String comment, String atMemberId) {
        RequestParams params = new RequestParams();
        params.put("contentType", contentType);
        params.put("newsId", newsId);
        params.put("replyMemberId", replyMemberId);
        params.put("comment", comment);

        //sign参数，用于校验消息没有被篡改
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("comment", comment);
        map.put("contentType", contentType);
        map.put("newsId", newsId);
        map.put("replyMemberId", replyMemberId);

        // atMemberId is added to params and to the sign map together, and only when it is
        // non-empty. This keeps the signed keys equal to the sent keys in both cases.
        if (!StringUtils.isEmptyString(atMemberId)) {
            params.put("atMemberId", atMemberId);
            map.put("atMemberId", atMemberId);
        }
        // The sign is whatever MD5.encryptBatch2 returns for the map and the salt from Session's
        // login model. A key that is later added to params but not to map is sent without being
        // signed.
        params.put("sign", MD5.encryptBatch2(map, Session.getInstance().getLoginModel().getSalt()));
        return params;
    }


    /**
     * minCommentId is always sent. contentType is optional and is dropped when it is empty.
     */
    public static RequestParams commentListParams(String newsId, String minCommentId, String contentType) {
        RequestParams params = new RequestParams();
        params.put("newsId", newsId);
        params.put("minCommentId", minCommentId);
        if (!StringUtils.isEmptyString(contentType)) {
            params.put("contentType", contentType);
        }
        return params;
    }


    public static RequestParams commentDetailParams(String newsId, String commentId) {
        RequestParams params = new RequestParams();
        params.put("newsId", newsId);
        params.put("commentId", commentId);
        return params;
    }


    /**
     * Sends newsId and operateType together with a sign over the same three keys.
     */
    public static RequestParams operateNewsParams(String newsId, String memberId, String operateType) {
        RequestParams params = new RequestParams();
        params.put("memberId", memberId);
        params.put("operateType", operateType);
        params.put("newsId", newsId);

        Map<String, Object> map = new HashMap<String, Object>();
        // The sign map reads memberId from Session, while params uses the memberId argument. The
        // signed value and the sent value are equal only when the caller passes the session member
        // id.
        map.put("memberId", Session.getInstance().getMemberId2());
        map.put("operateType", operateType);
        map.put("newsId", newsId);
        params.put("sign", MD5.encryptBatch2(map, Session.getInstance().getLoginModel().getSalt()));
        return params;
    }

    /**
     * Returns a RequestParams with no keys, not even the session memberId that baseParams would
     * add.
     */
    public static RequestParams emptyParams() {
        return new RequestParams();
    }


    public static RequestParams dogQueryParams(String query, String dogId) {
        RequestParams params = new RequestParams();
        params.put("query", query);
        params.put("dogId", dogId);
        return params;
    }


    /**
     * Sends the alert template's fields together with the current dog id and display name from
     * Session. The template's id is sent under templateId, and its notice picture under pic.
     */
    public static RequestParams templateAlertParams(MTemplateAlert mTemplateAlert) {
        RequestParams params = new RequestParams();
        params.put("pic", mTemplateAlert.getNoticePic());
        params.put("dogName", Session.getInstance().getDisplayName());
        params.put("dogId", Session.getInstance().getCurDogId());
        params.put("noticeName", mTemplateAlert.getNoticeName());
        params.put("noticeSubType", mTemplateAlert.getNoticeSubType());
        params.put("noticeTime", mTemplateAlert.getNoticeTime());
        params.put("aheadOfTime", mTemplateAlert.getAheadOfTime());
        params.put("otherInfo", mTemplateAlert.getOtherInfo());
        params.put("cycleFreq", mTemplateAlert.getCycleFreq());
        params.put("memo", mTemplateAlert.getMemo());
        params.put("isPublic", mTemplateAlert.getIsPublic());
        params.put("templateId", mTemplateAlert.getId());
        return params;
    }

    /**
     * Same keys and values as templateQueryParams and dogTemplateParams: the current dog id from
     * Session plus the int templateId.
     */
    public static RequestParams templateParams(int templateId) {
        RequestParams params = new RequestParams();
        params.put("dogId", Session.getInstance().getCurDogId());
        params.put("templateId", templateId);
        return params;
    }

    public static RequestParams templateQueryParams(int templateId) {
        RequestParams params = new RequestParams();
        params.put("dogId", Session.getInstance().getCurDogId());
        params.put("templateId", templateId);
        return params;
    }

    /**
     * Posts a topic under a template. The member, dog id and dog name come from Session, and pic
     * is added only when it is non-empty.
     */
    public static RequestParams templateTopicParams(int templateId, String content, String pic) {
        RequestParams params = new RequestParams();
        params.put("memberId", Session.getInstance().getMemberId2());
        params.put("templateId", templateId);
        params.put("dogId", Session.getInstance().getCurDogId());
        params.put("dogName", Session.getInstance().getDisplayName());
        params.put("content", content);
        if (!StringUtils.isEmptyString(pic)) {
            params.put("pic", pic);
        }

        return params;
    }

    public static RequestParams templateTopicListParams(int templateId, String minTopicId) {
        RequestParams params = new RequestParams();
        params.put("templateId", templateId);
        params.put("minTopicId", minTopicId);
        return params;
    }

    public static RequestParams topicParams(String topicId) {
        RequestParams params = new RequestParams();
        params.put("topicId", topicId);
        return params;
    }

    /**
     * commentId is optional. When it is empty, only topicId is sent.
     */
    public static RequestParams topicCommentListParams(String topicId, String commentId) {
        RequestParams params = new RequestParams();
        params.put("topicId", topicId);
        if (!StringUtils.isEmptyString(commentId)) {
            params.put("commentId", commentId);
        }

        return params;
    }

    /**
     * atMemberId and atMemberName are each checked on their own, so either one can be sent without
     * the other. The reply and author fields are always put, even when empty.
     */
    public static RequestParams topicCommentParams(String topicId, String comment, String atMemberId, String atMemberName, String replyMemberId, String replyMemberName, String topicAuthorId) {
        RequestParams params = new RequestParams();
        params.put("topicId", topicId);
        params.put("comment", comment);
        if (!StringUtils.isEmptyString(atMemberId)) {
            params.put("atMemberId", atMemberId);
        }
        if (!StringUtils.isEmptyString(atMemberName)) {
            params.put("atMemberName", atMemberName);
        }
        params.put("replyMemberId", replyMemberId);
        params.put("replyMemberName", replyMemberName);
        params.put("topicAuthorId", topicAuthorId);

        return params;
    }

    /**
     * Same content as dogParams and dogSessionParams, except that dogSessionParams starts from
     * baseParams and may also carry memberId.
     */
    public static RequestParams dogIdParams() {
        RequestParams params = new RequestParams();
        params.put("dogId", Session.getInstance().getCurDogId());
        return params;
    }


    /**
     * Sends the whole MDogInfo serialised by Gson under dogInfo, together with the session member
     * id.
     */
    public static RequestParams dogInfoParams(MDogInfo mDogInfo) {
        RequestParams params = new RequestParams();

        params.put("memberId", Session.getInstance().getMemberId2());
        params.put("dogInfo", new Gson().toJson(mDogInfo));

        Map<String, Object> map = new HashMap<>();
        map.put("memberId", Session.getInstance().getMemberId2());
        map.put("dogInfo", "");//签名时dogInfo按空字符串计算
        // Because the map holds dogInfo as an empty string, the sign depends only on memberId and
        // the salt. It stays the same whatever MDogInfo is serialised into the dogInfo field.
        params.put("sign", MD5.encryptBatch2(map, Session.getInstance().getLoginModel().getSalt()));

        return params;
    }

    public static RequestParams dogParams() {
        RequestParams params = new RequestParams();
        params.put("dogId", Session.getInstance().getCurDogId());

        return params;
    }

    public static RequestParams dogTemplateParams(int templateId) {
        RequestParams params = new RequestParams();
        params.put("dogId", Session.getInstance().getCurDogId());
        params.put("templateId", templateId);

        return params;
    }

    /**
     * Posts a diary entry. The dog id, member id and dog name come from Session, and the rest
     * comes from the MDiary.
     */
    public static RequestParams diaryParams(MDiary mDiary) {
        RequestParams params = new RequestParams();
        params.put("dogId", Session.getInstance().getCurDogId());
        params.put("memberId", Session.getInstance().getMemberId2());
        params.put("dogName", Session.getInstance().getDisplayName());
        params.put("isPublic", mDiary.getIsPublic());
        params.put("pics", mDiary.getPics());
        params.put("locationDesc", mDiary.getLocationDesc());
        params.put("geoCoordinate", mDiary.getGeoCoordinate());
        params.put("content", mDiary.getContent());

        // locationDesc and geoCoordinate are sent but left out of this map, so they do not affect
        // the sign. The other six keys are signed with the same values that are sent.
        Map<String, Object> map = new HashMap<>();
        map.put("dogId", Session.getInstance().getCurDogId());
        map.put("memberId", Session.getInstance().getMemberId2());
        map.put("dogName", Session.getInstance().getDisplayName());
        map.put("isPublic", mDiary.getIsPublic());
        map.put("pics", mDiary.getPics());
        map.put("content", mDiary.getContent());

        params.put("sign", MD5.encryptBatch2(map, Session.getInstance().getLoginModel().getSalt()));

        return params;
    }

    public static RequestParams tagParams(String tag) {
        RequestParams params = new RequestParams();
        params.put("dogId", Session.getInstance().getCurDogId());
        params.put("tag", tag);

        return params;
    }

    public static RequestParams memberParams() {
        RequestParams params = new RequestParams();
        params.put("memberId", Session.getInstance().getMemberId2());
        return params;
    }

    /**
     * Sends the alert's last recommended time under a key chosen by dateCodeMap, so which field
     * the server receives depends on the alert's notice point.
     */
    public static RequestParams alertRecommendParams(MTemplateAlert mTemplateAlert) {
        RequestParams params = new RequestParams();
        params.put("dogId", Session.getInstance().getCurDogId());
        params.put("memberId", Session.getInstance().getMemberId2());
        // Example: a notice point of TJ looks up examDate, so getRecommendLastTime is sent as
        // examDate. A notice point of XZ sends the same value as batheDate instead.
        String dateStr = dateCodeMap.get(mTemplateAlert.getNoticePoint());
        params.put(dateStr, mTemplateAlert.getRecommendLastTime());
        params.put("memo", mTemplateAlert.getMemo());
        return params;
    }

    /**
     * Uses the same date-key lookup as alertRecommendParams, but sends the template id instead of
     * the member id.
     */
    public static RequestParams alertMemoParams(MTemplateAlert mTemplateAlert) {
        RequestParams params = new RequestParams();
        params.put("dogId", Session.getInstance().getCurDogId());
        params.put("templateId", mTemplateAlert.getId());
        String dateStr = dateCodeMap.get(mTemplateAlert.getNoticePoint());
        params.put(dateStr, mTemplateAlert.getRecommendLastTime());
        params.put("memo", mTemplateAlert.getMemo());
        return params;
    }

    public static RequestParams templateIdParams(MTemplateAlert templateAlert) {
        RequestParams params = new RequestParams();
        params.put("templateId", templateAlert.getId());
        return params;
    }

    /**
     * Sends a confirmation for one alert occurrence. The dog id comes from Session, and the
     * remaining fields are copied from MConfirmAlert.
     */
    public static RequestParams confirmAlertParams(MConfirmAlert mConfirmAlert) {
        RequestParams params = new RequestParams();
        params.put("dogId", Session.getInstance().getCurDogId());
        params.put("alertId", mConfirmAlert.getAlertId());
        params.put("noticeType", mConfirmAlert.getNoticeType());
        params.put("noticePoint", mConfirmAlert.getNoticePoint());

        params.put("participateId", mConfirmAlert.getParticipateId());
        params.put("confirmDate", mConfirmAlert.getConfirmDate());

        // completeImmune is sent only when it is non-empty. Every other field is put even when
        // blank.
        if (!StringUtils.isEmptyString(mConfirmAlert.getCompleteImmune())) {
            params.put("completeImmune", mConfirmAlert.getCompleteImmune());
        }

        return params;
    }

    /**
     * Registers a device token. The salt is taken as an argument rather than read from Session's
     * login model, so this builder does not touch the login model.
     */
    public static RequestParams deviceTokenParams(String deviceToken, String salt) {
        RequestParams params = new RequestParams();
        params.put("memberId", Session.getInstance().getMemberId2());
        params.put("deviceType", 3);
        params.put("deviceToken", deviceToken);

        Map<String, Object> map = new HashMap<>();
        map.put("memberId", Session.getInstance().getMemberId2());
        map.put("deviceType", 3);
        map.put("deviceToken", deviceToken);

        // Both params and map carry the same fixed deviceType 3, as an int, so the signed value
        // matches the sent one.
        params.put("sign", MD5.encryptBatch2(map, salt));

        return params;
    }

    /**
     * alertId is a long here, whereas the signed alert builder further down takes it as a String.
     */
    public static RequestParams alertIdParams(long alertId) {
        RequestParams params = new RequestParams();
        params.put("alertId", alertId);
        return params;
    }

    public static RequestParams dogNameParams(String memberId, String dogId, String dogName) {
        RequestParams params = new RequestParams();
        params.put("memberId", memberId);
        params.put("dogId", dogId);
        params.put("dogName", dogName);

        return params;
    }

    public static RequestParams districtParams(String memberId, String dogId, String districtId) {
        RequestParams params = new RequestParams();
        params.put("memberId", memberId);
        params.put("dogId", dogId);
        params.put("districtId", districtId);

        return params;
    }

    /**
     * isNosex is always the fixed string Y, and it is sent and signed with that same value.
     */
    public static RequestParams neuterParams(String memberId, String dogId) {
        RequestParams params = new RequestParams();
        params.put("memberId", memberId);
        params.put("dogId", dogId);
        params.put("isNosex", "Y");

        Map<String, Object> map = new HashMap<>();
        map.put("memberId", memberId);
        map.put("dogId", dogId);
        map.put("isNosex", "Y");
        params.put("sign", MD5.encryptBatch2(map, Session.getInstance().getLoginModel().getSalt()));

        return params;
    }

    /**
     * Carries the same fields as templateAlertParams apart from pic and noticeName, for updating
     * an existing alert template.
     */
    public static RequestParams alertUpdateParams(MTemplateAlert mTemplateAlert) {
        RequestParams params = new RequestParams();
        params.put("noticeSubType", mTemplateAlert.getNoticeSubType());
        params.put("dogId", Session.getInstance().getCurDogId());
        params.put("dogName", Session.getInstance().getDisplayName());

        params.put("templateId", mTemplateAlert.getId());
        params.put("noticeTime", mTemplateAlert.getNoticeTime());

        params.put("aheadOfTime", mTemplateAlert.getAheadOfTime());
        params.put("otherInfo", mTemplateAlert.getOtherInfo());
        params.put("cycleFreq", mTemplateAlert.getCycleFreq());

        params.put("memo", mTemplateAlert.getMemo());
        params.put("isPublic", mTemplateAlert.getIsPublic());
        return params;
    }

    /**
     * Pages through messages for the session member.
     */
    public static RequestParams messageParams(int minMsgId) {
        RequestParams params = new RequestParams();
        params.put("memberId", Session.getInstance().getMemberId2());
        // Zero marks the first request, so minMsgId is left out. Any other value, negatives
        // included, is sent.
        if (minMsgId != 0) {
            params.put("minMsgId", minMsgId);
        }

        return params;
    }

    /**
     * Pages through comment messages of the given msgType.
     */
    public static RequestParams commentMsgParams(int minCommentId, String msgType) {
        RequestParams params = new RequestParams();
        params.put("memberId", Session.getInstance().getMemberId2());
        // Here the marker for no paging is -1, not 0, so a minCommentId of 0 is sent as a real
        // value.
        if (minCommentId != -1) {
            params.put("minCommentId", minCommentId);
        }
        params.put("msgType", msgType);

        return params;
    }

    /**
     * Joins the collection ids of the items with isSelected set into one comma-separated string
     * under newsIds. Items that are not selected are skipped.
     */
    public static RequestParams collectionParams(List<MCollection> mCollections) {
        StringBuffer mStringBuffer = new StringBuffer("");
        for (MCollection mCollection : mCollections) {
            if (mCollection.isSelected()) {
                mStringBuffer.append(mCollection.getCollectionId() + ",");
            }
        }

        // Drops one trailing comma. Example: selected ids 5 and 9 give "5,9," and then "5,9". For
        // an empty buffer, lastIndexOf and length-1 are both -1, which is why the second check is
        // needed.
        if (mStringBuffer.lastIndexOf(",") == mStringBuffer.length() - 1 && mStringBuffer.lastIndexOf(",") != -1) {
            mStringBuffer.delete(mStringBuffer.length() - 1, mStringBuffer.length());
        }

        RequestParams params = new RequestParams();
        // The StringBuffer object itself is passed to put, not a String copy. With nothing
        // selected it is empty.
        params.put("newsIds", mStringBuffer);
        params.put("memberId", Session.getInstance().getMemberId2());
        return params;
    }

    /**
     * Posts a question with the session member id, the phone number and the picture names.
     */
    public static RequestParams questionParams(String question, List<String> pics, String phoneNum) {
        RequestParams params = new RequestParams();
        params.put("memberId", Session.getInstance().getMemberId2());
        params.put("phoneNum", phoneNum);
        params.put("question", question);

        // Each picture name becomes one element of a JSONArray, and that array is put as an
        // object, unlike the Gson JSON strings used for pics elsewhere. A null pics list throws in
        // this loop.
        JSONArray picNames = new JSONArray();
        for (String pic : pics) {
            picNames.put(pic);
        }
        params.put("pics", picNames);

        return params;
    }

    /**
     * msgId is optional. The member id comes from Session, and newsId and contentType are always
     * sent.
     */
    public static RequestParams newsMsgParams(String newsId, String contentType, String msgId) {
        RequestParams params = new RequestParams();
        params.put("memberId", Session.getInstance().getMemberId2());
        params.put("newsId", newsId);
        params.put("contentType", contentType);

        if (!StringUtils.isEmptyString(msgId)) {
            params.put("msgId", msgId);
        }

        return params;
    }

    // 将选中评论对应的ID设置为接口参数;
    public static RequestParams commentIdsParams(List<MComment> mComments) {
        // The ids of the selected comments are collected in list order. Unselected comments are
        // skipped, and an empty selection yields an empty list.
        List<String> ids = new ArrayList<>();
        for (MComment mComment : mComments) {
            if (mComment.isSelected()) {
                ids.add(mComment.getId());
            }
        }

        RequestParams params = new RequestParams();
        // Gson turns the ids into a JSON array string. Example: selected ids 12 and 15 give
        // ["12","15"], and no selection gives [].
        params.put("commentIds", new Gson().toJson(ids));
        params.put("memberId", Session.getInstance().getMemberId2());
        params.put("msgType", "P");

        return params;
    }

    // 将选中系统消息对应的ID设置为接口参数;
    public static RequestParams sysMsgIdsParams(List<MSysMsgDetail> mSysMsgDetails) {
        // Same shape as commentIdsParams. The numeric ids are turned into strings first, so Gson
        // emits them quoted.
        List<String> ids = new ArrayList<>();
        for (MSysMsgDetail mSysMsgDetail : mSysMsgDetails) {
            if (mSysMsgDetail.isSelected()) {
                ids.add(String.valueOf(mSysMsgDetail.getId()));
            }
        }

        RequestParams params = new RequestParams();
        // The system message ids are also sent under the key commentIds. msgType S, instead of P,
        // is what tells the two requests apart.
        params.put("commentIds", new Gson().toJson(ids));
        params.put("memberId", Session.getInstance().getMemberId2());
        params.put("msgType", "S");

        return params;
    }

    public static RequestParams dogRequestTimeParams(String dogId, String requestTimeStart) {
        RequestParams params = new RequestParams();
        params.put("dogId", dogId);
        params.put("requestTimeStart", requestTimeStart);
        return params;
    }

    /**
     * Pages through another member's content as seen by accessMemberId.
     */
    public static RequestParams accessParams(String accessMemberId, String hostMemberId, String minId) {
        RequestParams params = new RequestParams();
        params.put("accessMemberId", accessMemberId);
        // The string "original" stands for the first page and leaves minId out. A null minId is
        // not equal to it, so it is passed on to put.
        if (!"original".equals(minId)) {
            params.put("minId", minId);
        }
        params.put("hostMemberId", hostMemberId);

        return params;
    }

    public static RequestParams dogMemberParams(String dogId) {
        RequestParams params = new RequestParams();
        params.put("memberId", Session.getInstance().getMemberId2());
        params.put("dogId", dogId);

        return params;
    }

    public static RequestParams nextPageParams(String dogId, String nextStr) {
        RequestParams params = new RequestParams();
        params.put("dogId", dogId);
        params.put("nextStr", nextStr);

        return params;
    }

    /**
     * Sends a two-element query as JSON text together with the dog id and the paging string.
     */
    public static RequestParams queryArrayParams(String dogId, String nextStr, String queryFirst, String querySecond) {
        JSONArray mQueryArr = new JSONArray();
        // JSONArray.put returns the array, so the two calls chain. Example: queryFirst a and
        // querySecond b become the text ["a","b"].
        mQueryArr.put(queryFirst).put(querySecond);

        RequestParams mParams = new RequestParams();
        mParams.put("query", mQueryArr.toString());
        mParams.put("dogId", dogId);
        mParams.put("nextStr", nextStr);

        return mParams;
    }

    /**
     * Signs a template sign-up with the sorted-string scheme instead of encryptBatch2. The sign
     * covers dogId, templateId, isAssure, ignoreConflict and an empty noticeInfo.
     */
    public static RequestParams templateSignParams(String templateId, String isAssure, String ignoreConflict, String noticeInfo) {
        RequestParams params = new RequestParams();
        // A fresh key-ordered map from sortedParamMap. Keys are kept in String.compareTo order,
        // whatever order they are put in.
        Map<String, String> sortedMap = sortedParamMap();
        sortedMap.put("dogId", Session.getInstance().getCurDogId());
        sortedMap.put("templateId", templateId);
        sortedMap.put("isAssure", isAssure);
        sortedMap.put("ignoreConflict", ignoreConflict);
        sortedMap.put("noticeInfo", "");//用于签名

        // The sign string is built from the sorted map before params is filled. Example: dogId 7,
        // templateId 3, isAssure Y and ignoreConflict N give
        // dogId7ignoreConflictNisAssureYnoticeInfotemplateId3 followed by the salt in braces.
        String signParams = buildSignString(sortedMap);

        params.put("dogId", Session.getInstance().getCurDogId());
        params.put("templateId", templateId);
        params.put("isAssure", isAssure);
        params.put("ignoreConflict", ignoreConflict);
        params.put("noticeInfo", noticeInfo);
        // MD5.encrypt receives the finished string, because the ordering and the salt were already
        // applied by sortedParamMap and buildSignString.
        params.put("sign", MD5.encrypt(signParams));

        return params;
    }

    /**
     * Returns a new, empty TreeMap whose comparator casts both keys to String and compares them
     * with String.compareTo. Iteration therefore runs in ascending code-unit order, so capitals
     * sort before lower case, Z before a.
     */
    public static Map<String, String> sortedParamMap() {
        Map<String, String> sortedMap = new TreeMap<>(new Comparator() {
            @Override
            public int compare(Object first, Object second) {
                return compareKeys((String) first, (String) second);
            }

            public int compareKeys(String first, String second) {
                // A null key reaches compareTo here and throws a NullPointerException, so the
                // sorted maps cannot hold null keys.
                return first.compareTo(second);
            }
        });
        sortedMap.clear();
        return sortedMap;
    }

    /**
     * Walks the map in its own iteration order, so only a map from sortedParamMap gives a
     * key-sorted string; a HashMap passed in would give its own order.
     */
    public static String buildSignString(Map<String, String> params) {
        String signStr = "";
        for (String key : params.keySet()) {
            String value = params.get(key);
            // Each key is directly followed by its value, with no separator. A null value is
            // appended as the four letters null by string concatenation.
            signStr += key + value;
        }
        // Example: {dogId=7, participateId=12} ends as dogId7participateId12{salt}. The salt is
        // read from Session's login model at call time, so this throws if getLoginModel returns
        // null.
        signStr = signStr + "{" + Session.getInstance().getLoginModel().getSalt() + "}";
        return signStr;
    }

    /**
     * Signs dogId and participateId with the sorted-string scheme, giving
     * dogId<dog>participateId<id>{salt}. This is the same content as participateOnlyParams.
     */
    public static RequestParams participateParams(String dogId, String participateId) {
        Map<String, String> sortedMap = sortedParamMap();
        sortedMap.put("dogId", dogId);
        sortedMap.put("participateId", participateId);
        String signParams = buildSignString(sortedMap);

        RequestParams params = new RequestParams();
        params.put("dogId", dogId);
        params.put("participateId", participateId);
        params.put("sign", MD5.encrypt(signParams));

        return params;
    }

    /**
     * "original" leaves nextStr out. The query is always sent, even when empty.
     */
    public static RequestParams nextQueryParams(String dogId, String nextStr, String query) {
        RequestParams params = new RequestParams();
        params.put("dogId", dogId);
        if (!"original".equals(nextStr)) {
            params.put("nextStr", nextStr);
        }
        params.put("query", query);
        return params;
    }

    /**
     * Sends the notice fields as one JSON object under noticeInfo, with a sign that covers only
     * dogId and an empty noticeInfo.
     */
    public static RequestParams noticeInfoParams(String dogId, String noticeName, String cycleFreq, String noticeTime, String noticeSubType, String memo) throws JSONException {
        // JSONObject.put with a null value removes the key, so any null notice field is simply
        // missing from the JSON that is sent.
        JSONObject mJsonObject = new JSONObject();
        mJsonObject.put("noticeName", noticeName);
        mJsonObject.put("cycleFreq", cycleFreq);
        mJsonObject.put("noticeTime", noticeTime);
        mJsonObject.put("noticeSubType", noticeSubType);
        mJsonObject.put("memo", memo);
        Map<String, String> sortedMap = sortedParamMap();
        sortedMap.put("dogId", dogId);
        sortedMap.put("noticeInfo", "");//用于签名

        // Example: dog 7 gives the sign string dogId7noticeInfo followed by the braced salt, so
        // editing the notice fields never changes the sign.
        String signParams = buildSignString(sortedMap);

        RequestParams params = new RequestParams();
        params.put("dogId", dogId);
        params.put("noticeInfo", mJsonObject.toString());
        params.put("sign", MD5.encrypt(signParams));

        return params;
    }

    public static RequestParams queryMinParams(String query, String minId) {
        RequestParams params = new RequestParams();
        params.put("query", query);
        params.put("minId", minId);
        return params;
    }

    /**
     * Because a sorts before d, the sign string lists alertId first. Example: alert 5 and dog 7
     * give alertId5dogId7{salt}.
     */
    public static RequestParams alertSignParams(String dogId, String alertId, String isAssure) {
        //Signature parameters
        Map<String, String> sortedMap = sortedParamMap();
        sortedMap.put("dogId", dogId);
        sortedMap.put("alertId", alertId);
        String signParams = buildSignString(sortedMap);

        RequestParams params = new RequestParams();
        params.put("dogId", dogId);
        params.put("alertId", alertId);
        params.put("sign", MD5.encrypt(signParams));

        return params;
    }

    /**
     * Sorted sign order: dogId, ignoreConflict, isAssure, noticeInfo (signed as empty),
     * participateId. The real noticeInfo argument is sent in params only.
     */
    public static RequestParams participateSignParams(String dogId, String participateId, String isAssure, String ignoreConflict, String noticeInfo) {
        //Signature parameters
        Map<String, String> sortedMap = sortedParamMap();
        sortedMap.put("dogId", dogId);
        sortedMap.put("participateId", participateId);
        sortedMap.put("isAssure", isAssure);
        sortedMap.put("ignoreConflict", ignoreConflict);
        sortedMap.put("noticeInfo", "");//用于签名
        String signParams = buildSignString(sortedMap);

        RequestParams params = new RequestParams();
        params.put("dogId", dogId);
        params.put("participateId", participateId);
        params.put("isAssure", isAssure);
        params.put("ignoreConflict", ignoreConflict);
        params.put("noticeInfo", noticeInfo);
        params.put("sign", MD5.encrypt(signParams));

        return params;
    }

    /**
     * Same sent keys and sign as participateParams, built with the same sorted-string scheme.
     */
    public static RequestParams participateOnlyParams(String dogId, String participateId) {
        //Signature parameters
        Map<String, String> sortedMap = sortedParamMap();
        sortedMap.put("dogId", dogId);
        sortedMap.put("participateId", participateId);
        String signParams = buildSignString(sortedMap);

        RequestParams params = new RequestParams();
        params.put("dogId", dogId);
        params.put("participateId", participateId);
        params.put("sign", MD5.encrypt(signParams));

        return params;
    }

    /**
     * Parses noticeInfo as a JSON object and writes the isAssure and ignoreConflict strings into
     * it, replacing any keys of those names that are already there.
     */
    public static JSONObject applyConflictFlags(String noticeInfo, String isAssure, String ignoreConflict) {
        JSONObject mParam = new JSONObject();
        JSONTokener jsonTokener = new JSONTokener(noticeInfo);

        try {
            // nextValue returns whatever top-level value the text holds. Only a JSON object passes
            // the cast, and a ClassCastException for any other value is not caught here.
            mParam = (JSONObject) jsonTokener.nextValue();

            mParam.put("isAssure", isAssure);
            mParam.put("ignoreConflict", ignoreConflict);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return mParam;
    }

    public static RequestParams memberOnlyParams(String memberId) {
        RequestParams params = new RequestParams();
        params.put("memberId", memberId);
        return params;
    }

    public static RequestParams dogOnlyParams(String dogId) {
        RequestParams params = new RequestParams();
        params.put("dogId", dogId);
        return params;
    }

    /**
     * Gson turns the list into a JSON array string, e.g. ["a","b"], and that string is sent under
     * friends.
     */
    public static RequestParams friendsParams(List<String> friends) {
        RequestParams params = new RequestParams();
        params.put("memberId", Session.getInstance().getMemberId2());
        params.put("friends", new Gson().toJson(friends));//String
        return params;
    }

    /**
     * The address list is sent as a Gson JSON array string under addressJsonArr, together with the
     * member id, the dog id and type.
     */
    public static RequestParams addressParams(List<String> addressList, String type) {
        RequestParams mParams = new RequestParams();
        mParams.put("memberId", Session.getInstance().getMemberId2());
        mParams.put("dogId", Session.getInstance().getCurDogId());
        mParams.put("addressJsonArr", new Gson().toJson(addressList));//String值JSON类型
        mParams.put("type", type);

        return mParams;
    }

    /**
     * nextStr equal to "original" is left out. The member id comes from Session.
     */
    public static RequestParams searchParams(String query, String nextStr) {
        RequestParams mParams = new RequestParams();
        mParams.put("memberId", Session.getInstance().getMemberId2());
        mParams.put("query", query);
        if (!"original".equals(nextStr)) {
            mParams.put("nextStr", nextStr);
        }

        return mParams;
    }

    /**
     * Like accessParams, but it pages by a time value rather than by an id.
     */
    public static RequestParams accessTimeParams(String accessMemberId, String hostMemberId, long requestTime) {
        RequestParams params = new RequestParams();

        params.put("accessMemberId", accessMemberId);
        params.put("hostMemberId", hostMemberId);

        // A requestTime of zero or below leaves requestTimeStr out. A positive long is sent as it
        // is.
        if (requestTime > 0) {
            params.put("requestTimeStr", requestTime);
        }

        return params;
    }

    /**
     * Signs memberId from Session and dogId with the salt passed in, not the one from Session's
     * login model.
     */
    public static RequestParams dogSignParams(String dogId, String salt) {
        //Signature parameters

        RequestParams params = new RequestParams();
        params.put("memberId", Session.getInstance().getMemberId2());
        params.put("dogId", dogId);

        Map<String, Object> map = new HashMap<>();
        map.put("memberId", Session.getInstance().getMemberId2());
        map.put("dogId", dogId);
        params.put("sign", MD5.encryptBatch2(map, salt));

        return params;
    }

    /**
     * Sends the Gson JSON of MDogInfo and signs the three keys with the salt passed in.
     */
    public static RequestParams dogInfoSignParams(String dogId, MDogInfo mDogInfo, String salt) {
        //Signature parameters

        RequestParams params = new RequestParams();
        params.put("memberId", Session.getInstance().getMemberId2());
        params.put("dogId", dogId);
        params.put("dogInfo", new Gson().toJson(mDogInfo));

        Map<String, Object> map = new HashMap<>();
        map.put("memberId", Session.getInstance().getMemberId2());
        map.put("dogId", dogId);
        // Here dogInfo is signed with the same Gson JSON that is sent, unlike dogInfoParams and
        // questionSubmitParams, which sign it as an empty string.
        map.put("dogInfo", new Gson().toJson(mDogInfo));//param type : String
        params.put("sign", MD5.encryptBatch2(map, salt));

        return params;
    }

    public static RequestParams accessMinParams(String accessMemberId, String hostMemberId, String minId) {
        RequestParams params = new RequestParams();

        params.put("accessMemberId", accessMemberId);
        params.put("hostMemberId", hostMemberId);
        if (!"original".equals(minId)) {
            params.put("minId", minId);
        }

        return params;
    }

    public static RequestParams nextPageOnlyParams(String nextStr) {
        RequestParams mParams = new RequestParams();
        mParams.put("memberId", Session.getInstance().getMemberId2());
        if (!"original".equals(nextStr)) {
            mParams.put("nextStr", nextStr);
        }

        return mParams;
    }

    /**
     * Signs memberId and newsId with the caller's salt. The map holds exactly the two sent keys.
     */
    public static RequestParams newsSignParams(String newsId, String salt) {
        RequestParams mParams = new RequestParams();
        mParams.put("memberId", Session.getInstance().getMemberId2());
        mParams.put("newsId", newsId);

        Map<String, Object> map = new HashMap<>();
        map.put("memberId", Session.getInstance().getMemberId2());
        map.put("newsId", newsId);

        mParams.put("sign", MD5.encryptBatch2(map, salt));

        return mParams;
    }

    public static RequestParams searchQueryParams(String query, String type) {
        // Starts from baseParams and then puts memberId from Session again, so memberId is present
        // even when baseParams skipped it, though then with the empty session value.
        RequestParams mParams = baseParams();

        mParams.put("query", query);
        mParams.put("memberId", Session.getInstance().getMemberId2());
        mParams.put("dogId", Session.getInstance().getCurDogId());
        mParams.put("type", type);

        // Logs the assembled params at verbose level under a tag made of equals signs.
        Log.v("===============", mParams.toString());
        return mParams;
    }

    public static RequestParams queryTypeParams(String query, String type, String nextStr) {
        RequestParams mParams = baseParams();
        mParams.put("query", query);
        mParams.put("type", type);
        mParams.put("memberId", Session.getInstance().getMemberId2());
        mParams.put("dogId", Session.getInstance().getCurDogId());
        mParams.put("nextStr", nextStr);

        return mParams;
    }

    public static RequestParams dogSessionParams() {
        RequestParams mParams = baseParams();
        mParams.put("dogId", Session.getInstance().getCurDogId());
        return mParams;
    }

    /**
     * Uses the current dog id from Session. "original" leaves nextStr out, as in the other paged
     * builders.
     */
    public static RequestParams nextStrParams(String nextStr) {
        RequestParams mParams = baseParams();
        mParams.put("dogId", Session.getInstance().getCurDogId());
        if (!"original".equals(nextStr)) {
            mParams.put("nextStr", nextStr);
        }
        return mParams;
    }

    public static RequestParams accessNextParams(String accessMemberId, String hostMemberId, String nextStr) {
        RequestParams params = new RequestParams();

        params.put("accessMemberId", accessMemberId);
        params.put("hostMemberId", hostMemberId);
        if (!"original".equals(nextStr)) {
            params.put("nextStr", nextStr);
        }

        return params;
    }

    /**
     * Submits a question with pictures, dog info, physical condition, chat group and credit. pics,
     * dogInfo and physicalCondition are sent as Gson JSON strings.
     */
    public static RequestParams questionSubmitParams(String question, ArrayList pics, String tag, MDogAskInfo mDogInfo, MPhysicalCondition mPhysicalCondition, String chatGroupId, int credit) {
        RequestParams params = new RequestParams();
        params.put("dogId", Session.getInstance().getCurDogId());
        params.put("memberId", Session.getInstance().getMemberId2());
        params.put("pics", new Gson().toJson(pics));
        params.put("question", question);
        params.put("tag", tag);
        params.put("dogInfo", new Gson().toJson(mDogInfo));
        params.put("physicalCondition", new Gson().toJson(mPhysicalCondition));
        params.put("chatgroupId", chatGroupId);
        params.put("credit", credit);

        Map<String, Object> map = new HashMap<>();
        map.put("dogId", Session.getInstance().getCurDogId());
        map.put("memberId", Session.getInstance().getMemberId2());
        map.put("pics", new Gson().toJson(pics));
        map.put("question", question);
        map.put("tag", tag);
        // dogInfo and physicalCondition are signed as empty strings, so their content does not
        // affect the sign. pics is signed with the same JSON that is sent, and credit is signed as
        // the int it is.
        map.put("dogInfo", "");
        map.put("physicalCondition", "");
        map.put("chatgroupId", chatGroupId);
        map.put("credit", credit);

        params.put("sign", MD5.encryptBatch2(map, Session.getInstance().getLoginModel().getSalt()));
        return params;
    }

    public static RequestParams memberSessionParams() {
        RequestParams mParams = baseParams();
        mParams.put("memberId", Session.getInstance().getMemberId2());
        return mParams;
    }

    public static RequestParams typeParams(String type) {
        RequestParams mParams = baseParams();
        mParams.put("type", type);
        mParams.put("memberId", Session.getInstance().getMemberId2());
        return mParams;
    }

    /**
     * Sends an answer text for the given id along with the session member id.
     */
    public static RequestParams answerParams(String answer, String id) {
        RequestParams mParams = baseParams();
        mParams.put("memberId", Session.getInstance().getMemberId2());
        mParams.put("id", id);
        mParams.put("answer", answer);
        return mParams;
    }

    /**
     * The session member id goes under accessMemberId, not memberId, but baseParams may still add
     * memberId as well.
     */
    public static RequestParams questionAskParams(String questionId, String question) {
        RequestParams mParams = baseParams();

        mParams.put("accessMemberId", Session.getInstance().getMemberId2());
        mParams.put("questionId", questionId);
        mParams.put("question", question);

        return mParams;
    }

    /**
     * Same keys as deleteParams and detailParams, except that the id is a long here.
     */
    public static RequestParams idParams(long id) {
        RequestParams mParams = baseParams();
        mParams.put("id", id);
        mParams.put("memberId", Session.getInstance().getMemberId2());
        return mParams;

    }

    public static RequestParams deleteParams(String id) {
        RequestParams mParams = baseParams();
        mParams.put("id", id);
        mParams.put("memberId", Session.getInstance().getMemberId2());
        return mParams;
    }

    public static RequestParams detailParams(String id) {
        RequestParams mParams = baseParams();
        mParams.put("id", id);
        mParams.put("memberId", Session.getInstance().getMemberId2());
        return mParams;
    }

    public static RequestParams operateIdParams(String id, String operateType) {
        RequestParams mParams = baseParams();
        mParams.put("id", id);
        mParams.put("operateType", operateType);
        mParams.put("memberId", Session.getInstance().getMemberId2());
        return mParams;
    }

    /**
     * Signs dogId from Session and participateId with encryptBatch2, unlike participateParams,
     * which uses the sorted-string scheme.
     */
    public static RequestParams participateKeyParams(String participateId) {
        //Signature parameters
        RequestParams params = baseParams();
        params.put("dogId", Session.getInstance().getCurDogId());
        params.put("participateId", participateId);

        //sign参数，用于校验消息没有被篡改
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("dogId", Session.getInstance().getCurDogId());
        map.put("participateId", participateId);

        params.put("sign", MD5.encryptBatch2(map, Session.getInstance().getLoginModel().getSalt()));

        return params;
    }

    /**
     * memberIdParams, memberIdOnlyParams and the other memberId-only builders below produce
     * identical params: baseParams plus memberId from Session.
     */
    public static RequestParams memberIdParams() {
        RequestParams mParams = baseParams();
        mParams.put("memberId", Session.getInstance().getMemberId2());
        return mParams;
    }

    public static RequestParams memberIdOnlyParams() {
        RequestParams mParams = baseParams();
        mParams.put("memberId", Session.getInstance().getMemberId2());
        return mParams;
    }

    /**
     * operateCode is the fixed int 3, both sent and signed, next to the session member id.
     */
    public static RequestParams operateCodeParams() {
        RequestParams mParams = baseParams();
        mParams.put("memberId", Session.getInstance().getMemberId2());
        mParams.put("operateCode", 3);

        Map<String, Object> map = new HashMap<String, Object>();
        map.put("memberId", Session.getInstance().getMemberId2());
        map.put("operateCode", 3);
        mParams.put("sign", MD5.encryptBatch2(map, Session.getInstance().getLoginModel().getSalt()));
        return mParams;
    }


    /**
     * "original" leaves minId out. topic is always sent.
     */
    public static RequestParams topicSearchParams(String minId, String topic) {
        RequestParams mParams = baseParams();
        mParams.put("memberId", Session.getInstance().getMemberId2());
        if (!"original".equals(minId)) {
            mParams.put("minId", minId);
        }

        mParams.put("topic", topic);

        return mParams;
    }


    /**
     * Same as topicSearchParams, but the search text goes under content.
     */
    public static RequestParams contentSearchParams(String minId, String content) {
        RequestParams params = baseParams();
        params.put("memberId", Session.getInstance().getMemberId2());
        if (!"original".equals(minId)) {
            params.put("minId", minId);
        }

        params.put("content", content);

        return params;
    }

    public static RequestParams memberStateParams() {
        RequestParams params = baseParams();
        params.put("memberId", Session.getInstance().getMemberId2());

        return params;
    }

    /**
     * Pages one content type for the session member.
     */
    public static RequestParams contentPageParams(String nextStr, String contentType) {
        RequestParams params = baseParams();
        params.put("memberId", Session.getInstance().getMemberId2());
        // nextStr.equals is called on the argument, so a null nextStr throws here. The builders
        // that use "original".equals(nextStr) accept null and pass it to put instead.
        if (!nextStr.equals("original")) {
            params.put("nextStr", nextStr);
        }

        params.put("contentType", contentType);
        return params;
    }

    /**
     * Asks for content newer than maxId. Nothing here is optional.
     */
    public static RequestParams maxIdContentParams(String maxId, String contentType) {
        RequestParams params = baseParams();

        params.put("memberId", Session.getInstance().getMemberId2());
        params.put("maxId", maxId);
        params.put("contentType", contentType);
        return params;
    }

    public static RequestParams memberListParams() {
        RequestParams params = baseParams();

        params.put("memberId", Session.getInstance().getMemberId2());
        return params;
    }

    public static RequestParams pagedNextParams(String nextStr) {
        RequestParams params = baseParams();
        params.put("memberId", Session.getInstance().getMemberId2());
        if (!"original".equals(nextStr)) {
            params.put("nextStr", nextStr);
        }
        return params;
    }

    public static RequestParams memberPageParams() {
        RequestParams params = baseParams();
        params.put("memberId", Session.getInstance().getMemberId2());
        return params;
    }

    //传nextStr参数
    public static RequestParams nextStrPageParams(String nextStr) {
        RequestParams params = baseParams();
        params.put("memberId", Session.getInstance().getMemberId2());

        // As in contentPageParams, calling equals on the argument means a null nextStr throws.
        if (!nextStr.equals("original")) {
            params.put("nextStr", nextStr);
        }

        return params;
    }

    /**
     * Signs memberId and the int id with the session salt. The map matches the sent keys exactly.
     */
    public static RequestParams idSignParams(int id) {
        RequestParams mParams = baseParams();
        mParams.put("memberId", Session.getInstance().getMemberId2());
        mParams.put("id", id);

        Map<String, Object> map = new HashMap<String, Object>();
        map.put("memberId", Session.getInstance().getMemberId2());
        map.put("id", id);
        mParams.put("sign", MD5.encryptBatch2(map, Session.getInstance().getLoginModel().getSalt()));

        return mParams;
    }

    /**
     * Sends only the id, plus whatever memberId baseParams adds.
     */
    public static RequestParams idOnlyParams(int id) {
        RequestParams mParams = baseParams();
        mParams.put("id", id);
        return mParams;
    }

    public static RequestParams memberDefaultParams() {
        RequestParams mParams = baseParams();
        mParams.put("memberId", Session.getInstance().getMemberId2());
        return mParams;
    }

    public static RequestParams memberSignParams() {
        RequestParams params = baseParams();
        params.put("memberId", Session.getInstance().getMemberId2());

        return params;
    }

    public static RequestParams memberBasicParams() {
        RequestParams params = baseParams();
        params.put("memberId", Session.getInstance().getMemberId2());

        return params;
    }


    /**
     * Pages one chat group for the session member. "original" leaves nextStr out.
     */
    public static RequestParams chatGroupParams(String nextStr, String chatGroupId) {
        RequestParams params = baseParams();

        params.put("memberId", Session.getInstance().getMemberId2());
        if (!"original".equals(nextStr)) {
            params.put("nextStr", nextStr);
        }
        params.put("chatGroupId", chatGroupId);
        return params;
    }

    /**
     * Starts from a plain RequestParams, so no memberId is sent. hostMemberId is sent only when
     * non-empty, nextStr is left out when it is "original", and questionId is always sent.
     */
    public static RequestParams accessQuestionParams(String accessMemberId, String hostMemberId, String nextStr, long questionId) {
        RequestParams params = new RequestParams();

        params.put("accessMemberId", accessMemberId);
        if (!StringUtils.isEmptyString(hostMemberId)) {
            params.put("hostMemberId", hostMemberId);
        }
        if (!"original".equals(nextStr)) {
            params.put("nextStr", nextStr);
        }
        params.put("questionId", questionId);

        return params;
    }

    public static RequestParams memberOnlyRecordParams() {
        RequestParams params = baseParams();
        params.put("memberId", Session.getInstance().getMemberId2());
        return params;
    }

    /**
     * Pages messages of one msgType. nextStr follows the "original" rule.
     */
    public static RequestParams msgTypePageParams(String nextStr, String msgType) {
        RequestParams params = baseParams();
        params.put("memberId", Session.getInstance().getMemberId2());
        if (!"original".equals(nextStr)) {
            params.put("nextStr", nextStr);
        }
        params.put("msgType", msgType);
        return params;
    }

    /**
     * Records a height, length and weight measurement at a given time. All five keys, including
     * memberId, are both sent and signed.
     */
    public static RequestParams bodyMetricParams(String height, String length, String weight, String time) {
        RequestParams params = baseParams();

        params.put("memberId", Session.getInstance().getMemberId2());
        params.put("height", height);
        params.put("length", length);
        params.put("weight", weight);
        params.put("time", time);

        Map<String, Object> map = new HashMap<>();
        map.put("memberId", Session.getInstance().getMemberId2());
        map.put("height", height);
        map.put("length", length);
        map.put("weight", weight);
        map.put("time", time);

        params.put("sign", MD5.encryptBatch2(map, Session.getInstance().getLoginModel().getSalt()));
        return params;
    }

    /**
     * Same as bodyMetricParams plus an int id that is both sent and signed, so an existing record
     * can be identified.
     */
    public static RequestParams bodyMetricIdParams(String height, String length, String weight, String time, int id) {
        RequestParams params = baseParams();

        params.put("memberId", Session.getInstance().getMemberId2());
        params.put("height", height);
        params.put("length", length);
        params.put("weight", weight);
        params.put("time", time);
        params.put("id", id);

        Map<String, Object> map = new HashMap<>();
        map.put("memberId", Session.getInstance().getMemberId2());
        map.put("height", height);
        map.put("length", length);
        map.put("weight", weight);
        map.put("time", time);
        map.put("id", id);

        params.put("sign", MD5.encryptBatch2(map, Session.getInstance().getLoginModel().getSalt()));
        return params;
    }

    /**
     * Creates a memorial. pics is sent and signed as the same Gson JSON array string, and systemId
     * is signed as an int.
     */
    public static RequestParams memorialCreateParams(String title, String memorialDate, int systemId, List<String> pics, String content) {
        RequestParams params = baseParams();

        params.put("memberId", Session.getInstance().getMemberId2());
        params.put("systemId", systemId);
        params.put("title", title);
        params.put("memorialDate", memorialDate);
        params.put("pics", new Gson().toJson(pics));
        params.put("content", content);

        Map<String, Object> map = new HashMap<>();
        map.put("memberId", Session.getInstance().getMemberId2());
        map.put("systemId", systemId);
        map.put("title", title);
        map.put("memorialDate", memorialDate);
        map.put("content", content);

        map.put("pics", new Gson().toJson(pics));

        params.put("sign", MD5.encryptBatch2(map, Session.getInstance().getLoginModel().getSalt()));
        return params;
    }

    /**
     * Updates a memorial with the same fields as memorialCreateParams.
     */
    public static RequestParams memorialUpdateParams(String title, String memorialDate, int systemId, List<String> pics, String content) {
        RequestParams params = baseParams();

        params.put("memberId", Session.getInstance().getMemberId2());
        params.put("title", title);
        params.put("memorialDate", memorialDate);
        // The systemId argument is sent under the key id here and in the sign map, whereas
        // memorialCreateParams sends it as systemId.
        params.put("id", systemId);
        params.put("pics", new Gson().toJson(pics));
        params.put("content", content);

        Map<String, Object> map = new HashMap<>();
        map.put("memberId", Session.getInstance().getMemberId2());
        map.put("title", title);
        map.put("memorialDate", memorialDate);
        map.put("id", systemId);
        map.put("content", content);

        map.put("pics", new Gson().toJson(pics));
        params.put("sign", MD5.encryptBatch2(map, Session.getInstance().getLoginModel().getSalt()));
        return params;
    }

    //需要签名的接口
    public static RequestParams questionReplyParams(String accessMemberId, String atMemberId,
                                                    String questionId, String question, List<String> pics) {
        // Every key except sign is also placed in the sign map, with pics as the same Gson JSON
        // string in both.
        RequestParams params = baseParams();

        params.put("accessMemberId", accessMemberId);
        params.put("memberId", Session.getInstance().getMemberId2());
        params.put("questionId", questionId);
        params.put("question", question);
        params.put("pics", new Gson().toJson(pics));


        Map<String, Object> map = new HashMap<>();

        map.put("accessMemberId", accessMemberId);

        // atMemberId joins params and the sign map together, and only when it is non-empty, so the
        // optional key never breaks the match between signed and sent keys.
        if (!StringUtils.isEmptyString(atMemberId)) {
            params.put("atMemberId", atMemberId);

            map.put("atMemberId", atMemberId);
        }
        map.put("memberId", Session.getInstance().getMemberId2());
        map.put("questionId", questionId);
        map.put("question", question);
        map.put("pics", new Gson().toJson(pics));

        params.put("sign", MD5.encryptBatch2(map, Session.getInstance().getLoginModel().getSalt()));

        return params;
    }

    /**
     * Sends operateMemberId, questionId, the int answerId and the session member id, and signs all
     * four.
     */
    public static RequestParams answerSubmitParams(String operateMemberId, String questionId, int answerId) {
        RequestParams params = baseParams();

        Map<String, Object> map = new HashMap<String, Object>();

        params.put("operateMemberId", operateMemberId);
        params.put("memberId", Session.getInstance().getMemberId2());
        params.put("questionId", questionId);
        params.put("answerId", answerId);

        map.put("operateMemberId", operateMemberId);
        map.put("questionId", questionId);
        map.put("answerId", answerId);
        map.put("memberId", Session.getInstance().getMemberId2());
        params.put("sign", MD5.encryptBatch2(map, Session.getInstance().getLoginModel().getSalt()));

        return params;

    }

    // 将选中新消息对应的ID设置为接口参数;
    public static RequestParams newMessageIdsParams(List<MNewMessage> mNewMessages, String msgType) {
        // Collects the ids of messages whose isSelect flag is set, as strings, and sends them as a
        // Gson JSON array under ids. msgType is taken from the caller.
        List<String> ids = new ArrayList<>();
        for (MNewMessage mNewMessage : mNewMessages) {
            if (mNewMessage.isSelect()) {
                ids.add(String.valueOf(mNewMessage.getId()));
            }
        }

        RequestParams params = new RequestParams();
        params.put("ids", new Gson().toJson(ids));
        params.put("memberId", Session.getInstance().getMemberId2());
        params.put("msgType", msgType);

        return params;
    }

    /**
     * Same comma-joining as collectionParams, but it reads isSelect and appends each id and its
     * comma separately. Example: ids 3 and 8 give "3,8," and then "3,8".
     */
    public static RequestParams collectionIdsParams(List<MCollection> mCollections) {
        StringBuffer mStringBuffer = new StringBuffer("");
        for (MCollection mCollection : mCollections) {
            if (mCollection.isSelect()) {
                mStringBuffer.append(mCollection.getCollectionId());
                mStringBuffer.append(",");
            }
        }

        // The same guard as in collectionParams: for an empty buffer both sides are -1, so the
        // second check stops a delete on an empty buffer.
        if (mStringBuffer.lastIndexOf(",") == mStringBuffer.length() - 1 && mStringBuffer.lastIndexOf(",") != -1) {
            mStringBuffer.delete(mStringBuffer.length() - 1, mStringBuffer.length());
        }

        RequestParams params = new RequestParams();
        params.put("newsIds", mStringBuffer);
        params.put("memberId", Session.getInstance().getMemberId2());
        return params;

    }

    public static RequestParams memberRecordOnlyParams() {
        RequestParams params = baseParams();
        params.put("memberId", Session.getInstance().getMemberId2());
        return params;
    }

    public static RequestParams groupIdParams(String groupId) {
        RequestParams params = baseParams();
        params.put("memberId", Session.getInstance().getMemberId2());
        params.put("groupId", groupId);
        return params;
    }

    /**
     * Sends urlNo, plus whatever memberId baseParams adds.
     */
    public static RequestParams createSubListParams(String urlNo) {
        RequestParams params = baseParams();
        params.put("urlNo", urlNo);
        return params;
    }
}
