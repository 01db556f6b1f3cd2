/*
 * Declares the app's backend HTTP endpoints for Retrofit, which builds an implementation from
 * these annotations. Each method returns a Call that a caller runs once, either with execute or
 * with enqueue, and the configured converter parses the reply into the named response type. Paths
 * are relative, so they resolve against the base URL the Retrofit instance was built with. {name}
 * segments are filled from @Path arguments, @Query arguments go into the query string, and @Body
 * objects are serialized by the converter. Many list endpoints are declared twice: one version
 * omits nextStr for the first page, and the other sends a nextStr value for later pages.
 */
package com.ixrotra.attendantfdog.comm;

import com.ixrotra.attendantfdog.common.bean.MAwardResponse;
import com.ixrotra.attendantfdog.common.bean.MDogBody;
import com.ixrotra.attendantfdog.common.bean.MDogCreditResponse;
import com.ixrotra.attendantfdog.common.bean.MLaunchResponse;
import com.ixrotra.attendantfdog.common.bean.MMemberInfoBody;
import com.ixrotra.attendantfdog.common.bean.MMemberResponse;
import com.ixrotra.attendantfdog.common.bean.MRegistratBody;
import com.ixrotra.attendantfdog.common.bean.MRegistratResponse;
import com.ixrotra.attendantfdog.common.bean.MReportBody;
import com.ixrotra.attendantfdog.common.bean.MReportResponse;
import com.ixrotra.attendantfdog.entity.MBaseResponse;
import com.ixrotra.attendantfdog.module.homepage.bean.MGrowthResponse;
import com.ixrotra.attendantfdog.module.homepage.bean.MTagResponse;
import com.ixrotra.attendantfdog.module.integration.bean.MCoinsResponse;
import com.ixrotra.attendantfdog.module.integration.bean.MGiveAwayCoinsResponse;
import com.ixrotra.attendantfdog.module.integration.bean.MRechargeResponse;
import com.ixrotra.attendantfdog.module.integration.bean.MWalletResponse;
import com.ixrotra.attendantfdog.module.lvbroadcasting.bean.MBookData;
import com.ixrotra.attendantfdog.module.lvbroadcasting.bean.MBookResponse;
import com.ixrotra.attendantfdog.module.lvbroadcasting.bean.MBookResultResponse;
import com.ixrotra.attendantfdog.module.lvbroadcasting.bean.MDeleteLivesData;
import com.ixrotra.attendantfdog.module.lvbroadcasting.bean.MGetWelcomeUrlResponse;
import com.ixrotra.attendantfdog.module.lvbroadcasting.bean.MLiveDetailResp;
import com.ixrotra.attendantfdog.module.lvbroadcasting.bean.MLiveInfoData;
import com.ixrotra.attendantfdog.module.lvbroadcasting.bean.MLiveListResponse;
import com.ixrotra.attendantfdog.module.lvbroadcasting.bean.MLivePermissionsResponse;
import com.ixrotra.attendantfdog.module.lvbroadcasting.bean.MMemberLiveResponse;
import com.ixrotra.attendantfdog.module.lvbroadcasting.bean.MObtainCoinResp;
import com.ixrotra.attendantfdog.module.lvbroadcasting.bean.MOperateLiveResp;
import com.ixrotra.attendantfdog.module.lvbroadcasting.bean.MPlaybackIdResponse;
import com.ixrotra.attendantfdog.module.lvbroadcasting.bean.MRoomMemberData;
import com.ixrotra.attendantfdog.module.lvbroadcasting.bean.MYZTokenResponse;
import com.ixrotra.attendantfdog.module.personal.bean.MDraftResponse;
import com.ixrotra.attendantfdog.module.personal.bean.MPersonalResponse;
import com.ixrotra.attendantfdog.module.personal.bean.MPlaybackResponse;
import com.ixrotra.attendantfdog.module.question.bean.MAskQuestionResp;
import com.ixrotra.attendantfdog.module.recommand.bean.MHomeResponse;
import com.ixrotra.attendantfdog.module.show.bean.MCreateTopicResponse;
import com.ixrotra.attendantfdog.module.show.bean.MCreateVideoResponse;
import com.ixrotra.attendantfdog.module.show.bean.MPublishVideoResponse;
import com.ixrotra.attendantfdog.module.show.bean.MShowListResponse;
import com.ixrotra.attendantfdog.module.show.bean.MTokenResponse;
import com.ixrotra.attendantfdog.module.show.bean.MTopicListResponse;
import com.ixrotra.attendantfdog.module.show.bean.MVideoBody;
import com.ixrotra.attendantfdog.module.square.bean.MDraftBody;
import com.ixrotra.attendantfdog.module.square.bean.MSquareResp;
import com.ixrotra.attendantfdog.module.square.bean.MSubmitDraftResponse;
import com.ixrotra.attendantfdog.module.square.bean.MWriteDiaryResp;
import com.ixrotra.attendantfdog.module.video.bean.DeleteVideoData;
import com.ixrotra.attendantfdog.module.video.bean.MCommentBody;
import com.ixrotra.attendantfdog.module.video.bean.MCommentResponse;
import com.ixrotra.attendantfdog.module.video.bean.MMyStoryListResponse;
import com.ixrotra.attendantfdog.module.video.bean.MPraiseListResponse;
import com.ixrotra.attendantfdog.module.video.bean.MSearchResponse;
import com.ixrotra.attendantfdog.module.video.bean.MStoryListResponse;
import com.ixrotra.attendantfdog.module.video.bean.MTipsData;
import com.ixrotra.attendantfdog.module.video.bean.MTopicResponse;
import com.ixrotra.attendantfdog.module.video.bean.MVideoListResponse;
import com.ixrotra.attendantfdog.ui.bean.MCheckUpdateResponse;
import com.ixrotra.attendantfdog.ui.bean.MLoginBody;
import com.ixrotra.attendantfdog.ui.bean.MLoginResponse;

import retrofit.Call;
import retrofit.http.Body;
import retrofit.http.DELETE;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.PUT;
import retrofit.http.Path;
import retrofit.http.Query;

/**
 * retrofit http数据请求接口
 */
public interface IFDogService {

    /**
     * Takes no arguments, so the request is the bare path with no query string or body.
     */
    @GET("api/v2/launch")
    Call<MLaunchResponse> getLaunchInfo();

    @GET("api/v2/videos/tokens")
    Call<MTokenResponse> getUploadToken();

    /**
     * Both values travel in the query string, where Retrofit URL-encodes the url. Because
     * videoDuration is a primitive int, it is always sent, whereas a null String query parameter
     * is dropped.
     */
    @POST("api/v2/videos/callback")
    Call<MPublishVideoResponse> publishVideoCallback(@Query("url") String url, @Query("videoDuration") int videoDuration);

    /**
     * Account data goes only in the JSON body. The path carries no member id because the member
     * doesn't exist yet.
     */
    @POST("api/v2/registrations")
    Call<MRegistratResponse> register(@Body MRegistratBody body);

    /**
     * type goes in the query string and the credentials go in the body. A null type omits the
     * parameter rather than sending an empty value.
     */
    @POST("api/v2/login")
    Call<MLoginResponse> login(@Query("type") String type, @Body MLoginBody body);

    /**
     * Sends only memberId, with no body, yet parses into the same MLoginResponse type as login and
     * postMemberInfo.
     */
    @POST("api/v2/autologin")
    Call<MLoginResponse> autoLogin(@Query("memberId") String memberId);

    /**
     * This and the other .htm endpoints below sit outside the api/v2 tree but resolve against the
     * same base URL.
     */
    @GET("api/getAccessTokenYZ.htm")
    Call<MYZTokenResponse> getYouzanToken(@Query("memberId") String memberId);

    /**
     * Same path and body type as the two PUT methods below; only the HTTP verb differs.
     */
    @POST("api/v2/users/{memberId}")
    Call<MLoginResponse> postMemberInfo(@Path("memberId") String memberId,@Body MMemberInfoBody body);

    /**
     * This sends the same PUT and body as updateMemberInfo below. Only the type the response is
     * parsed into differs.
     */
    @PUT("api/v2/users/{memberId}")
    Call<MLoginResponse> putMemberInfo(@Path("memberId") String memberId,@Body MMemberInfoBody body);

    @PUT("api/v2/users/{memberId}")
    Call<MMemberResponse> updateMemberInfo(@Path("memberId") String memberId, @Body MMemberInfoBody body);

    /**
     * Adding a dog is a POST to the member's dogs collection. Changing one is a PUT that also
     * names the dog, and both return MDogCreditResponse.
     */
    @POST("api/v2/users/{memberId}/dogs")
    Call<MDogCreditResponse> addDogCredit(@Path("memberId") String memberId, @Body MDogBody body);

    /**
     * dogId is a String here but an int in the dogs/{dogId} endpoints below. In both cases it is
     * written into the path as text, so 42 and "42" produce the same URL.
     */
    @PUT("api/v2/users/{memberId}/dogs/{dogId}")
    Call<MDogCreditResponse> updateDogInfo(@Path("memberId") String memberId, @Path("dogId") String dogId, @Body MDogBody body);

    /**
     * Passing null for nextStr leaves the parameter out, so this one method can fetch both the
     * first page and later ones.
     */
    @GET("api/v2/dogs/{dogId}/growths")
    Call<MGrowthResponse> getDogGrowths(@Path("dogId") int dogId, @Query("nextStr") String nextStr);

    /**
     * The tag payload is sent as a query parameter literally named body, not as a request body.
     * Whatever String is passed ends up URL-encoded in the query string.
     */
    @POST("api/v2/dogs/{dogId}/tags")
    Call<MTagResponse> addDogTags(@Path("dogId") int dogId, @Query("body") String body);

    /**
     * A POST with no body: the only data sent is memberId in the query string.
     */
    @POST("api/v2/getPlazaHome.htm")
    Call<MSquareResp> getPlazaHome(@Query("memberId") String memberId);

    @GET("api/v2/dogs/{dogId}/recommands")
    Call<MHomeResponse> getHomeRecommend(@Path("dogId") int dogId);

    /**
     * This combines all three binding kinds: memberId fills the path, dogId goes in the query and
     * MVideoBody is serialized as the body.
     */
    @POST("api/v2/users/{memberId}/videos")
    Call<MCreateVideoResponse> createVideo(@Path("memberId") String memberId, @Query("dogId") String dogId, @Body MVideoBody body);

    /**
     * Parses into the same MCreateVideoResponse type that createVideo returns, so a created video
     * and a fetched one share one model.
     */
    @GET("api/v2/videos/{videoId}")
    Call<MCreateVideoResponse> getVideoDetail(@Path("videoId") String videoId, @Query("memberId") String memberId);

    /**
     * The verb picks the action on this path: POST records a praise for memberId, while
     * getPraiseList's GET on the same path reads the list.
     */
    @POST("api/v2/videos/{videoId}/praises")
    Call<MBaseResponse> praiseVideo(@Path("videoId") String videoId, @Query("memberId") String memberId);

    @GET("api/v2/videos/{videoId}/praises")
    Call<MPraiseListResponse> getPraiseList(@Path("videoId") String videoId);

    @POST("api/v2/videos/{videoId}/comments")
    Call<MBaseResponse> postComment(@Path("videoId") String videoId, @Body MCommentBody body);

    @GET("api/v2/videos/{videoId}/comments")
    Call<MCommentResponse> getComments(@Path("videoId") String videoId);

    /**
     * coins is an int, so it is always sent. With 0 the request still carries coins=0 rather than
     * omitting it.
     */
    @POST("api/v2/videos/{videoId}/rewards")
    Call<MAwardResponse> rewardVideo(@Path("videoId") String videoId, @Query("memberId") String memberId, @Query("coins") int coins);

    /**
     * Deletion here is a POST to a separate delvideos path with a DeleteVideoData body.
     * deleteDraft, by contrast, uses a real DELETE.
     */
    @POST("api/v2/users/{memberId}/delvideos")
    Call<MBaseResponse> deleteVideos(@Path("memberId") String memberId, @Body DeleteVideoData data);

    @GET("api/v2/users/{memberId}/gained_coins")
    Call<MCoinsResponse> getGainedCoins(@Path("memberId") String memberId);

    /**
     * This uses the same endpoint as sendTips. Here the count goes in the awards query parameter
     * with no body, while sendTips sends an MTipsData body instead.
     */
    @POST("api/v2/users/{memberId}/awards")
    Call<MAwardResponse> giveAwards(@Path("memberId") String memberId, @Query("awards") int awards);

    @POST("api/v2/users/{memberId}/awards")
    Call<MAwardResponse> sendTips(@Path("memberId") String memberId, @Body MTipsData tipsData);

    @GET("api/v2/users/{memberId}/recharge_coins")
    Call<MRechargeResponse> getRechargeList(@Path("memberId") String memberId);

    /**
     * Both member ids go in the query string, and the report contents go in the body.
     */
    @POST("api/v2/reports")
    Call<MReportResponse> submitReport(@Query("fromMemberId") String fromMemberId, @Query("toMemberId") String toMemberId, @Body MReportBody body);

    @POST("api/v2/users/{memberId}/drafts")
    Call<MSubmitDraftResponse> submitDraft(@Path("memberId") String memberId, @Body MDraftBody body);

    /**
     * Retrofit binds by annotation, not position. draftId comes after the body yet still fills
     * {draftId}.
     */
    @PUT("api/v2/users/{memberId}/drafts/{draftId}")
    Call<MSubmitDraftResponse> updateDraft(@Path("memberId") String memberId, @Body MDraftBody body, @Path("draftId") String draftId);

    @POST("api/v2/praiselives/{liveId} ")
    Call<MBaseResponse> sendLiveCommand(@Path("liveId") String liveId, @Query("count") int count);

    @GET("api/v2/lives")
    Call<MLiveListResponse> getLiveHomeList(@Query("memberId") String memberId);

    /**
     * The verb picks the action on booklives/{liveId}: GET reads booking info for memberId, and
     * bookLive's POST submits an MBookData body.
     */
    @GET("api/v2/booklives/{liveId}")
    Call<MBookResponse> getBookInfo(@Path("liveId") String liveId, @Query("memberId") String memberId);

    @POST("api/v2/booklives/{liveId}")
    Call<MBookResultResponse> bookLive(@Path("liveId") String liveId, @Body MBookData bookData);

    /**
     * Sends the whole MRoomMemberData as the body. roomId only selects the chat room in the path.
     */
    @POST("api/v2/chatrooms/{roomId}")
    Call<MBaseResponse> updateChatroomMembers(@Path("roomId") String roomId, @Body MRoomMemberData updateRoom);

    @GET("api/v2/playbacks/{liveId}")
    Call<MPlaybackIdResponse> getPlayback(@Path("liveId") String liveId);

    /**
     * getFilteredTopicList sends the same GET to hot_topics with an added nextStr, so the two
     * together cover first and later pages.
     */
    @GET("api/v2/hot_topics")
    Call<MTopicListResponse> getTopicList(@Query("memberId") String memberId);

    @GET("api/v2/users/{memberId}/followed_topics")
    Call<MTopicListResponse> getFollowedTopics(@Path("memberId") String memberId);

    @GET("api/v2/users/{memberId}/participated_topics")
    Call<MTopicListResponse> getPartyTopicList(@Path("memberId") String memberId);

    @GET("api/v2/detail_topics/{topicId}")
    Call<MTopicResponse> getTopicDetail(@Path("topicId") String topicId, @Query("memberId") String memberId);

    /**
     * The topic text is a query parameter, so it is URL-encoded into the address rather than sent
     * as a body.
     */
    @POST("api/v2/topics")
    Call<MCreateTopicResponse> createTopic(@Query("memberId") String memberId, @Query("topic") String topic);

    /**
     * This is the paged form of getTopicVideos: the same path, memberId and sortby, plus nextStr.
     */
    @GET("api/v2/topics/{topicId}/videos")
    Call<MVideoListResponse> getMoreTopicVideos(@Path("topicId") String topicId, @Query("memberId") String memberId, @Query("sortby") String sortby, @Query("nextStr") String nextStr);

    /**
     * Searching is a POST carrying only query parameters. searchContent is the same request
     * without nextStr.
     */
    @POST("api/v2/query")
    Call<MSearchResponse> searchContentMore(@Query("memberId") String memberId, @Query("query") String query, @Query("type") String type, @Query("nextStr") String nextStr);

    @GET("api/v2/stories")
    Call<MStoryListResponse> getMoreStoryList(@Query("memberId") String memberId, @Query("nextStr") String nextStr);

    /**
     * This version sends nextStr. getUserStoriesPage hits the same path without it.
     */
    @GET("api/v2/users/{memberId}/stories")
    Call<MMyStoryListResponse> getUserStories(@Path("memberId") String memberId, @Query("nextStr") String nextStr);

    /**
     * Two path segments are filled by name: topicId and memberId. getUserTopicVideosList is the
     * same request without nextStr.
     */
    @GET("api/v2/topics/{topicId}/users/{memberId}/videos")
    Call<MVideoListResponse> getUserTopicVideos(@Path("topicId") String topicId, @Path("memberId") String memberId, @Query("nextStr") String nextStr);

    /**
     * Both ids are in the path and there is no body; the POST alone asks to follow.
     */
    @POST("api/v2/users/{memberId}/followed_topics/{topicId}")
    Call<MBaseResponse> followTopic(@Path("memberId") String memberId, @Path("topicId") String topicId);

    @POST("api/v2/users/{memberId}/friends")
    Call<MBaseResponse> acceptFriend(@Path("memberId") String memberId, @Query("friends") String friends);

    /**
     * This DELETE has no body, so the friend list goes in the friends query parameter, in the same
     * shape as acceptFriend.
     */
    @DELETE("api/v2/users/{memberId}/friends")
    Call<MBaseResponse> deleteFriend(@Path("memberId") String memberId, @Query("friends") String friends);

    /**
     * operateType travels as a query string here and in getLiveDetail. Each method returns its own
     * response type.
     */
    @POST("api/v2/users/{memberId}/operate_lives/{liveId}")
    Call<MOperateLiveResp> operateLive(@Path("memberId") String memberId, @Path("liveId") String liveId, @Query("operateType") String operateType);

    @GET("api/v2/lives/{liveId}")
    Call<MLiveDetailResp> getLiveDetail(@Path("liveId") String liveId, @Query("memberId") String memberId, @Query("operateType") String operateType);

    /**
     * This is the paged form of getHotShows. The next method pairs the same way with getShowList,
     * on the _rank path.
     */
    @GET("api/v2/majordomo_videos")
    Call<MShowListResponse> getMoreHotShows(@Query("memberId") String memberId, @Query("filterType") String filterType, @Query("nextStr") String nextStr);

    @GET("api/v2/majordomo_videos_rank")
    Call<MShowListResponse> getMoreShowList(@Query("memberId") String memberId, @Query("filterType") String filterType, @Query("nextStr") String nextStr);

    /**
     * memberId fills the path and accessMemberId is a separate query value. getMemberVideos and
     * getSystemVideos use the same pairing.
     */
    @GET("api/v2/users/{memberId}/playbacks")
    Call<MPlaybackResponse> getPlaybackList(@Path("memberId") String memberId, @Query("accessMemberId") String accessMemberId);

    /**
     * This shares its path with getPlaybackList. A GET on that path lists playbacks, and this POST
     * with an MDeleteLivesData body deletes them.
     */
    @POST("api/v2/users/{memberId}/playbacks")
    Call<MBaseResponse> deleteLives(@Path("memberId") String memberId, @Body MDeleteLivesData deleteLivesData);

    /**
     * A POST with both ids in the path and no body or query.
     */
    @POST("api/v2/users/{memberId}/savelives/{liveId}")
    Call<MBaseResponse> saveLiveReplay(@Path("memberId") String memberId, @Path("liveId") String liveId);

    /**
     * This is the paged form of getMemberVideos: the same path and accessMemberId, plus nextStr.
     */
    @GET("api/v2/users/{memberId}/videos")
    Call<MVideoListResponse> getMemberVideosMore(@Path("memberId") String memberId, @Query("accessMemberId") String accessMemberId, @Query("nextStr") String nextStr);

    @GET("api/v2/users/{memberId}/videos")
    Call<MVideoListResponse> getMemberVideos(@Path("memberId") String memberId, @Query("accessMemberId") String accessMemberId);

    @GET("api/v2/users/{memberId}/launchlives")
    Call<MLivePermissionsResponse> getLivePermissions(@Path("memberId") String memberId);

    /**
     * Returns MLiveDetailResp, the same type as getLiveDetail. memberId goes in the query and the
     * live details go in the body.
     */
    @POST("api/v2/lives/info")
    Call<MLiveDetailResp> createLive(@Query("memberId") String memberId, @Body MLiveInfoData liveInfoData);

    @GET("api/v2/majordomo_videos")
    Call<MShowListResponse> getHotShows(@Query("memberId") String memberId, @Query("filterType") String filterType);

    @GET("api/v2/majordomo_videos_rank")
    Call<MShowListResponse> getShowList(@Query("memberId") String memberId, @Query("filterType") String filterType);

    @GET("api/v2/hot_topics")
    Call<MTopicListResponse> getFilteredTopicList(@Query("memberId") String memberId, @Query("nextStr") String nextStr);

    @GET("api/v2/users/{memberId}/followed_topics")
    Call<MTopicListResponse> getFollowedTopicsPage(@Path("memberId") String memberId, @Query("nextStr") String nextStr);

    @GET("api/v2/users/{memberId}/participated_topics")
    Call<MTopicListResponse> getMorePartyTopicList(@Path("memberId") String memberId, @Query("nextStr") String nextStr);

    /**
     * Despite its name, this sends no nextStr, so it requests the same path as getUserStories
     * without a page value.
     */
    @GET("api/v2/users/{memberId}/stories")
    Call<MMyStoryListResponse> getUserStoriesPage(@Path("memberId") String memberId);

    @GET("api/v2/stories")
    Call<MStoryListResponse> getStoryList(@Query("memberId") String memberId);

    @GET("api/v2/topics/{topicId}/videos")
    Call<MVideoListResponse> getTopicVideos(@Path("topicId") String topicId, @Query("memberId") String memberId, @Query("sortby") String sortby);

    /**
     * getSystemVideosMore is the same request plus nextStr.
     */
    @GET("api/v2/users/{memberId}/friends_videos")
    Call<MVideoListResponse> getSystemVideos(@Path("memberId") String memberId, @Query("accessMemberId") String accessMemberId);

    @POST("api/v2/query")
    Call<MSearchResponse> searchContent(@Query("memberId") String memberId, @Query("query") String query, @Query("type") String type);

    /**
     * This is the paged form of getComments.
     */
    @GET("api/v2/videos/{videoId}/comments")
    Call<MCommentResponse> getCommentsPage(@Path("videoId") String videoId, @Query("nextStr") String nextStr);

    @GET("api/v2/topics/{topicId}/users/{memberId}/videos")
    Call<MVideoListResponse> getUserTopicVideosList(@Path("topicId") String topicId, @Path("memberId") String memberId);

    /**
     * This is a real HTTP DELETE with no body: member and draft are identified only by the path.
     */
    @DELETE("api/v2/users/{memberId}/drafts/{draftId}")
    Call<MBaseResponse> deleteDraft(@Path("memberId") String memberId, @Path("draftId") String draftId);

    /**
     * getMoreDraftList adds nextStr to this same GET.
     */
    @GET("api/v2/users/{memberId}/drafts")
    Call<MDraftResponse> getDraftList(@Path("memberId") String memberId);

    @GET("api/v2/users/{memberId}/drafts")
    Call<MDraftResponse> getMoreDraftList(@Path("memberId") String memberId, @Query("nextStr") String nextStr);

    /**
     * This is the paged form of getRechargeList.
     */
    @GET("api/v2/users/{memberId}/recharge_coins")
    Call<MRechargeResponse> getNextRechargeList(@Path("memberId") String memberId, @Query("nextStr") String nextStr);

    @GET("api/v2/users/{memberId}/wallets")
    Call<MWalletResponse> getWalletInfo(@Path("memberId") String memberId);

    @GET("api/v2/users/{memberId}/giveAway_coins")
    Call<MGiveAwayCoinsResponse> getGiveAwayCoins(@Path("memberId") String memberId);

    /**
     * This is the paged form of getLiveHomeList.
     */
    @GET("api/v2/lives")
    Call<MLiveListResponse> getMoreLiveHomeList(@Query("memberId") String memberId, @Query("nextStr") String nextStr);

    @GET("api/v2/users/{memberId}/reservations")
    Call<MMemberLiveResponse> getBookedLiveList(@Path("memberId") String memberId);

    /**
     * This is the paged form of getPraiseList.
     */
    @GET("api/v2/videos/{videoId}/praises")
    Call<MPraiseListResponse> getMorePraiseList(@Path("videoId") String videoId, @Query("nextStr") String nextStr);

    @GET("api/v2/users/{memberId}/friends_videos")
    Call<MVideoListResponse> getSystemVideosMore(@Path("memberId") String memberId, @Query("accessMemberId") String accessMemberId, @Query("nextStr") String nextStr);

    @GET("api/getWelcomeUrl.htm")
    Call<MGetWelcomeUrlResponse> getWelcomeUrl();

    /**
     * The version String is sent as is; the comparison happens on the server, and the result comes
     * back in MCheckUpdateResponse.
     */
    @GET("api/isNeedUpdate.htm")
    Call<MCheckUpdateResponse> checkVersion(@Query("version") String version);

    /**
     * Every field, including pics and sign, goes in the query string. credit is an int and is
     * always sent, while null Strings are dropped. submitQuestionWithDog posts to the same URL.
     */
    @POST("api/submitQuestionV11.htm")
    Call<MAskQuestionResp> submitQuestion(@Query("memberId") String memberId, @Query("question") String question, @Query("pics") String pics, @Query("tag") String tag, @Query("physicalCondition") String physicalCondition, @Query("chatgroupId") String chatgroupId, @Query("credit") int credit, @Query("sign") String sign);

    /**
     * Same URL as submitQuestion with two more query fields, dogId and dogInfo. The parameters are
     * written in annotation order.
     */
    @POST("api/submitQuestionV11.htm")
    Call<MAskQuestionResp> submitQuestionWithDog(@Query("memberId") String memberId, @Query("dogId") String dogId, @Query("question") String question, @Query("pics") String pics, @Query("tag") String tag, @Query("dogInfo") String dogInfo,  @Query("physicalCondition") String physicalCondition, @Query("chatgroupId") String chatgroupId, @Query("credit") int credit, @Query("sign") String sign);

    /**
     * The diary content and location go in the query string rather than a body, so long text
     * lengthens the URL.
     */
    @POST("api/writedairyV9.htm")
    Call<MWriteDiaryResp> writeDiary(@Query("memberId") String memberId, @Query("dogId") String dogId, @Query("dogName") String dogName, @Query("isPublic") String isPublic, @Query("pics") String pics, @Query("locationDesc") String locationDesc, @Query("geoCoordinate") String geoCoordinate, @Query("content") String content, @Query("sign") String sign);

    /**
     * Both member ids are query values; nothing goes in the path.
     */
    @GET("api/v2/persons")
    Call<MPersonalResponse> getPersonalInfo(@Query("accessMemberId") String accessMemberId, @Query("hostMemberId") String hostMemberId);

    /**
     * This path is under api/members, outside both api/v2 and the .htm endpoints.
     */
    @GET("api/members/{memberId}/grades")
    Call<MObtainCoinResp> getGrades(@Path("memberId") String memberId);

}
