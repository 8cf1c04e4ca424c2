/*
 * Declares the app's HTTP endpoints as Retrofit method signatures. Retrofit builds the
 * implementation, so each method only maps its parameters onto a relative path under v1/ and names
 * the type the response is converted into. Query parameters go into the URL of GET calls, fields
 * into a form-encoded body, and part maps into a multipart body. Every method returns an RxJava 2
 * Observable, so nothing is sent until it is subscribed, and each new subscription sends the
 * request again. Several methods share one path and differ only in the fields they send or the
 * type they read back.
 */
package com.obmerel.ourchat.java.utils.http;

import com.obmerel.ourchat.java.bean.ArticleDetail;
import com.obmerel.ourchat.java.bean.ArticleList;
import com.obmerel.ourchat.java.bean.BlackList;
import com.obmerel.ourchat.java.bean.ChannelDetail;
import com.obmerel.ourchat.java.bean.ChannelList;
import com.obmerel.ourchat.java.bean.ChatDetail;
import com.obmerel.ourchat.java.bean.ConsultList;
import com.obmerel.ourchat.java.bean.CreateGroupSuccess;
import com.obmerel.ourchat.java.bean.FreeUserIds;
import com.obmerel.ourchat.java.bean.FriReq;
import com.obmerel.ourchat.java.bean.FriendGroupList;
import com.obmerel.ourchat.java.bean.FriendGroupListWithOutPage;
import com.obmerel.ourchat.java.bean.FriendGroupMember;
import com.obmerel.ourchat.java.bean.GroupDetailInfo;
import com.obmerel.ourchat.java.bean.GroupPermissionEdit;
import com.obmerel.ourchat.java.bean.MutiCombineDataAdd;
import com.obmerel.ourchat.java.bean.MutiIntData;
import com.obmerel.ourchat.java.bean.MutiSendList;
import com.obmerel.ourchat.java.bean.MyGroupList;
import com.obmerel.ourchat.java.bean.MyPubAcc;
import com.obmerel.ourchat.java.bean.OfficalNotice;
import com.obmerel.ourchat.java.bean.PubAccFans;
import com.obmerel.ourchat.java.bean.QuickReplyList;
import com.obmerel.ourchat.java.bean.RoundList;
import com.obmerel.ourchat.java.bean.SeaPubAccRes;
import com.obmerel.ourchat.java.bean.SubAccDetail;
import com.obmerel.ourchat.java.bean.UoloadLocThumb;
import com.obmerel.ourchat.java.bean.VipCenterInfo;
import com.obmerel.ourchat.java.bean.VoiceUserSign;
import com.obmerel.ourchat.java.bean.WePayCallBack;
import com.obmerel.ourchat.kotlin.constant.JubaoReason;
import com.obmerel.ourchat.kotlin.entity.Contact;
import com.obmerel.ourchat.kotlin.entity.FindComment;
import com.obmerel.ourchat.kotlin.entity.FindDetail;
import com.obmerel.ourchat.kotlin.entity.FindInterface;
import com.obmerel.ourchat.kotlin.entity.FindZone;
import com.obmerel.ourchat.kotlin.entity.FriZoneNewMsg;
import com.obmerel.ourchat.kotlin.entity.FriendInfo;
import com.obmerel.ourchat.kotlin.entity.GetUserSign;
import com.obmerel.ourchat.kotlin.entity.HttpData;
import com.obmerel.ourchat.kotlin.entity.HttpNoData;
import com.obmerel.ourchat.kotlin.entity.HttpWithData;
import com.obmerel.ourchat.kotlin.entity.Reg;
import com.obmerel.ourchat.kotlin.entity.ScanLogin;
import com.obmerel.ourchat.kotlin.entity.ScanResult;
import com.obmerel.ourchat.kotlin.entity.SearchUserInfo;
import com.obmerel.ourchat.kotlin.entity.UserInfo;
import com.obmerel.ourchat.kotlin.entity.Version;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;
import retrofit2.http.Query;

/**
 * The interface holds no state. The base URL, converters and call adapter come from the Retrofit
 * instance that creates it, and every relative path here resolves against that base URL.
 */
public interface ServiceApi {

    /**
     * Each map entry becomes one form-data part named by its key, with the RequestBody as its
     * content. Retrofit rejects a null key or value. An empty map also fails, because OkHttp will
     * not build a multipart body with no parts.
     */
    @POST("v1/users/register")
    @Multipart
    Observable<Reg> reg(@PartMap Map<String, RequestBody> files);

    /**
     * The four fields form the body, so login("100", "1", "1234", 2) sends
     * cellphone=100&zone=1&smsCode=1234&smsType=2. A null String field is left out of the body
     * rather than sent as text, while smsType, being an int, is always present.
     */
    @POST("v1/users/login")
    @FormUrlEncoded
    Observable<Reg> login(@Field("cellphone") String cellphone, @Field("zone") String zone, @Field("smsCode") String smsCode, @Field("smsType") int smsType);

    @POST("v1/users/verifySmsCode")
    @FormUrlEncoded
    Observable<HttpNoData> codeVertify(@Field("cellphone") String cellphone, @Field("zone") String zone, @Field("smsCode") String smsCode, @Field("smsType") int smsType);

    @POST("v1/users/verifySmsCodeWithNewCellphone")
    @FormUrlEncoded
    Observable<HttpNoData> bindPhoneVertifyCode(@Field("cellphone") String cellphone, @Field("zone") String zone, @Field("smsCode") String smsCode, @Field("smsType") int smsType);

    /**
     * Both values travel URL-encoded as query parameters, e.g.
     * v1/users/checkCellphoneRegister?cellphone=100&zone=1. A null argument drops its parameter
     * from the URL.
     */
    @GET("v1/users/checkCellphoneRegister")
    Observable<HttpNoData> loginIsReg(@Query("cellphone") String cellphone, @Query("zone") String zone);

    /**
     * This method and getUserTokenAsync send the identical GET with no parameters. Retrofit
     * converts the response into HttpNoData here and into GetUserSign there, so the choice of
     * method decides only the reply type.
     */
    @GET("v1/users/getUserSig")
    Observable<HttpNoData> getUnreadNum();

    @GET("v1/users/getUserSig")
    Observable<GetUserSign> getUserTokenAsync();

    @POST("v1/smsCode/sendSmsMsg")
    @FormUrlEncoded
    Observable<HttpNoData> sendCode(@Field("cellphone") String cellphone, @Field("zone") String zone, @Field("smsType") int smsType);

    /**
     * loc and wifi are sent under the query names longLat and wifiInfo. getThreadNew requests the
     * same path with neither parameter.
     */
    @GET("v1/system/version")
    Observable<Version> getVersion(@Query("longLat") String loc, @Query("wifiInfo") String wifi);

    @GET("v1/system/version")
    Observable<Version> getThreadNew();

    @GET("v1/system/version")
    Observable<HttpNoData> postPushToken(@Query("friendUserId") String id);

    @GET("v1/batchMsgRecord/removeAllMsg")
    Observable<HttpNoData> cleanMutiSend();

    @POST("v1/users/checkCellphoneRegister")
    @FormUrlEncoded
    Observable<HttpWithData<Integer>> delRound(@Field("caller") int caller);

    @POST("v1/system/addHideToast")
    @FormUrlEncoded
    Observable<HttpNoData> clickVersionCancek(@Field("placeholder") String placeholder);

    /**
     * One of many methods posting to updateUserAuthKeyById. Each sends a single field named after
     * the setting it changes, so only that setting appears in the body; e.g. openQrcode(1) sends
     * fromQrcode=1.
     */
    @POST("v1/users/updateUserAuthKeyById")
    @FormUrlEncoded
    Observable<HttpNoData> openQrcode(@Field("fromQrcode") int fromQrcode);

    /**
     * id goes out as decimal text in friendUserId. A null remark is omitted, leaving only
     * friendUserId in the body.
     */
    @POST("v1/usersFriend/updateUserFriend")
    @FormUrlEncoded
    Observable<HttpNoData> setRemark(@Field("friendUserId") int id, @Field("remarkName") String remark);

    @POST("v1/usersFriend/removeUserFriend")
    @FormUrlEncoded
    Observable<HttpNoData> delFri(@Field("friendId") int id);

    /**
     * getUserInfo requests the same path without parameters and reads the reply as UserInfo.
     * getFriInfo requests it again with friend and request parameters.
     */
    @GET("v1/users/getUserHomePageInfo")
    Observable<FriendInfo> getSelfInfo();

    @GET("v1/usersFriend/getFriendChatInfo")
    Observable<ChatDetail> getTransUserInfo(@Query("friendUserId") String friendUserId);

    /**
     * getTransUserInfo and getFriShip request the same path with a String id. Both forms produce
     * the same query text, e.g. "7" and 7 each give friendUserId=7.
     */
    @GET("v1/usersFriend/getFriendChatInfo")
    Observable<ChatDetail> getChatDetail(@Query("friendUserId") int friendUserId);

    /**
     * Group ids on the v1/group paths are passed as String, while member, manager and master ids
     * are mostly ints.
     */
    @GET("v1/group/getGroupInfo")
    Observable<GroupDetailInfo> getGroupInfo(@Query("groupId") String groupId);

    @POST("v1/group/removeGroup")
    @FormUrlEncoded
    Observable<HttpNoData> destoryGroup(@Field("groupId") String groupId);

    /**
     * The int overload sends one id as decimal text, e.g. 42 gives managerIds=42.
     * setGroupMutiManager fills the same field with whatever text the caller built.
     */
    @POST("v1/group/addManager")
    @FormUrlEncoded
    Observable<HttpNoData> setGroupManager(@Field("groupId") String groupId, @Field("managerIds") int ids);

    @POST("v1/group/addManager")
    @FormUrlEncoded
    Observable<HttpNoData> setGroupMutiManager(@Field("groupId") String groupId, @Field("managerIds") String ids);

    @POST("v1/group/removeManager")
    @FormUrlEncoded
    Observable<HttpNoData> removeGroupManager(@Field("groupId") String groupId, @Field("managerId") int managerId);

    @POST("v1/group/removeMember")
    @FormUrlEncoded
    Observable<HttpNoData> kickGroupMember(@Field("groupId") String groupId, @Field("memberUserId") int memberUserId);

    @POST("v1/group/transferMaster")
    @FormUrlEncoded
    Observable<HttpNoData> moveGroupMaster(@Field("groupId") String groupId, @Field("newMasterId") int newMasterId);

    @POST("v1/group/enterGroup")
    @FormUrlEncoded
    Observable<HttpNoData> enterGroup(@Field("groupId") String groupId);


    /**
     * friendUserIds is one field holding the text the caller joined the ids into. Retrofit neither
     * splits nor joins it.
     */
    @POST("v1/group/inviteMembers")
    @FormUrlEncoded
    Observable<HttpNoData> inviteMember(@Field("groupId") String groupId, @Field("friendUserIds") String ids);

    /**
     * This takes multipart parts and expects a CreateGroupSuccess reply.
     */
    @Multipart
    @POST("v1/group/createGroup")
    Observable<CreateGroupSuccess> createGroup(@PartMap Map<String, RequestBody> files);

    @POST("v1/spreadNum/sendSubAccCode")
    @FormUrlEncoded
    Observable<HttpNoData> sendSubAccCode(@Field("zone") String zone, @Field("phone") String phone);

    /**
     * Posts to the same path with only zone. This gives the same body as the two-argument overload
     * called with a null phone, since a null field is dropped.
     */
    @POST("v1/spreadNum/sendSubAccCode")
    @FormUrlEncoded
    Observable<HttpNoData> sendSubAccCode(@Field("zone") String zone);

    @GET("v1/spreadNum/getSubmitSubAccState")
    Observable<HttpNoData> getSubmitSubAccState();


    @GET("v1/users/getUserHomePageInfo")
    Observable<UserInfo> getUserInfo();


    @Multipart
    @POST("v1/spreadNum/createSpreadNum")
    Observable<HttpNoData> submitSubAcc(@PartMap Map<String, RequestBody> files);


    @Multipart
    @POST("v1/batchMsgRecord/sendBatchMsgByAssistant")
    Observable<HttpNoData> postMutiMsg(@PartMap Map<String, RequestBody> files);


    /**
     * updateGroupInfo is reached three ways: this part map, postUpdateGroupDisturb with two form
     * fields, and editGroupPermission, which reads a GroupPermissionEdit back.
     */
    @Multipart
    @POST("v1/group/updateGroupInfo")
    Observable<HttpNoData> editGroup(@PartMap Map<String, RequestBody> files);

    @Multipart
    @POST("v1/spreadNum/resetSpreadNumInfo")
    Observable<HttpNoData> repeatSubmitSubAcc(@PartMap Map<String, RequestBody> files);

    @GET("v1/spreadNum/getSpreadNumList")
    Observable<MyPubAcc> getMyPubAccList(@Query("pageNum") int pageNo);

    /**
     * subId is sent under the query name spreadId, the same name getChatArticleList uses,
     * alongside the page number as pageNum.
     */
    @GET("v1/spreadNum/getSpreadNumInfo")
    Observable<SubAccDetail> getSubAccDetail(@Query("pageNum") int pageNo, @Query("spreadId") int subId);

    @GET("v1/channel/getChannelList")
    Observable<ChannelList> getChannelList();

    @GET("v1/channel/getClassList")
    Observable<RoundList> getRoundList();

    @GET("v1/channel/getChannelCustomerList")
    Observable<ConsultList> getConsultList();

    @GET("v1/spreadNum/showEssayPageList")
    Observable<ArticleList> getChatArticleList(@Query("pageNum") int pageNum, @Query("spreadId") int spreadId);

    @GET("v1/notice/getNoticeList")
    Observable<OfficalNotice> getNoticeList(@Query("pageNum") int pageNum);

    @GET("v1/channel/getChannelInfo")
    Observable<ChannelDetail> getChannelDetail(@Query("channelId") int channelId);

    @GET("v1/users/checkCellphoneRegister")
    Observable<HttpNoData> justifyChannel();


    /**
     * Returns the raw ResponseBody with no conversion. The subscriber parses it itself and must
     * close it to release the connection, which holds for every ResponseBody method here.
     */
    @GET("v1/userChat/findForbidSearch")
    Observable<ResponseBody> getAutoReplyState();

    @GET("v1/usersHellowWord/getInfo")
    Observable<ResponseBody> getAutoReplyContent();


    @GET("v1/group/groupList")
    Observable<MyGroupList> getMyGroupList(@Query("type") int type, @Query("pageNum") int pageNum);

    @GET("v1/spreadNum/getFansList")
    Observable<PubAccFans> getPubAccFans(@Query("pageNum") int pageNum);


    @POST("v1/users/updateUserAuthKeyById")
    @FormUrlEncoded
    Observable<HttpWithData<MutiIntData>> updateAddFriWayPhone(@Field("fromCellphone") int fromCellphone);


    @POST("v1/users/updateUserAuthKeyById")
    @FormUrlEncoded
    Observable<HttpWithData<MutiIntData>> updateAddFriWayProfile(@Field("fromCard") int fromCard);

    /**
     * updateAddFriWayPhone, updateAddFriWayProfile and this method each send one toggle field.
     * This one sends the same fromQrcode field as openQrcode but reads the reply as
     * HttpWithData<MutiIntData> instead of HttpNoData.
     */
    @POST("v1/users/updateUserAuthKeyById")
    @FormUrlEncoded
    Observable<HttpWithData<MutiIntData>> updateAddFriWayQrcode(@Field("fromQrcode") int fromQrcode);

    /**
     * The RequestBody is passed through unconverted, and the headers declare it as JSON, so the
     * caller must build it from JSON text for the request to match its declared type.
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("v1/channel/cudClass")
    Observable<HttpNoData> saveRound(@Body RequestBody body);
    @POST("v1/channel/saveChannel")
    @FormUrlEncoded
    Observable<HttpNoData> postCreateChannel(@Field("channelName") String channelName, @Field("channelNo") String channelNo, @Field("remark") String remark);
    @POST("v1/channel/checkChannelNo")
    @FormUrlEncoded
    Observable<HttpNoData> justifyChannelValid(@Field("channelNo") String channelNo);

    /**
     * Four methods post to saveHellowInfo. Three send a part map, and postAddReplyTxt sends a
     * single content form field. All four return the raw ResponseBody.
     */
    @POST("v1/usersHellowWord/saveHellowInfo")
    @Multipart
    Observable<ResponseBody> postAddReplyImg(@PartMap Map<String, RequestBody> files);

    @POST("v1/usersHellowWord/saveHellowInfo")
    @Multipart
    Observable<ResponseBody> postEditReplyTxt(@PartMap Map<String, RequestBody> files);

    @POST("v1/usersHellowWord/saveHellowInfo")
    @Multipart
    Observable<ResponseBody> postEditReplyImg(@PartMap Map<String, RequestBody> files);

    @POST("v1/usersHellowWord/saveHellowInfo")
    @FormUrlEncoded
    Observable<ResponseBody> postAddReplyTxt(@Field("content") String content);

    @POST("v1/usersHellowWord/removeInfo")
    @FormUrlEncoded
    Observable<ResponseBody> postDeleteReply(@Field("id") String id);

    @GET("v1/sayHello/judgeIsSaveSayHello")
    Observable<ResponseBody> getJustifyAutoReply();

    @POST("v1/sayHello/updateSayHelloStatus")
    @FormUrlEncoded
    Observable<ResponseBody> postUpdateAutoUnreadState(@Field("sayType") int type);

    /**
     * Sends id, channelName and remark but no channelNo, unlike postCreateChannel. A null name or
     * remark is left out of the body.
     */
    @POST("v1/channel/updateChannel")
    @FormUrlEncoded
    Observable<HttpNoData> postEditChannel(@Field("id") int id,@Field("channelName") String channelName,  @Field("remark") String remark);

    @POST("v1/collect/addCollect")
    @FormUrlEncoded
    Observable<HttpNoData> postCreateQuickReply(@Field("content") String content);

    @GET("v1/collect/getList")
    Observable<QuickReplyList> getQuickReply(@Query("pageNum") int pageNum);

    @POST("v1/spreadNum/clickLike")
    @FormUrlEncoded
    Observable<HttpWithData<Integer>> postThumbArticle(@Field("type") int type, @Field("essayId") int essayId);

    @POST("v1/spreadNum/changeFansReceiveMsgFlag")
    @FormUrlEncoded
    Observable<HttpWithData<Integer>> postDisablePubAcc(@Field("spreadId") String id, @Field("receiveMsg") int isReceiveMsg);

    @POST("v1/users/loginOff")
    @FormUrlEncoded
    Observable<HttpNoData> delAcc(@Field("placeholder") String placeholder);

    @POST("v1/spreadNum/resetEssay")
    @Multipart
    Observable<HttpNoData> postRepeatArticle(@PartMap Map<String, RequestBody> files);

    @POST("v1/userFeedback/addFeedback")
    @Multipart
    Observable<HttpNoData> feedBack(@PartMap Map<String, RequestBody> files);

    /**
     * postDelQuickReply and postEditQuickReply both post to updateCollect with the id. One adds
     * isDeleted and the other content, so the body carries only the field being changed.
     */
    @POST("v1/collect/updateCollect")
    @FormUrlEncoded
    Observable<HttpWithData<Integer>> postDelQuickReply(@Field("id") int id, @Field("isDeleted") int isDeleted);

    @POST("v1/collect/updateCollect")
    @FormUrlEncoded
    Observable<HttpNoData> postEditQuickReply(@Field("content") String content,@Field("id") int id);

    @POST("v1/channel/addCustomer")
    @FormUrlEncoded
    Observable<HttpNoData> postCreateConsult(@Field("ourchatId") String ourchatId);

    @POST("v1/channel/removeChannelCustomer")
    @FormUrlEncoded
    Observable<HttpWithData<Integer>> postDelConsult(@Field("customerUserId") int id);

    /**
     * ids and sorts are two separate text fields. Retrofit sends each as it is given, so the
     * pairing of each id with its position depends on how the caller builds both strings.
     */
    @POST("v1/collect/updateSort")
    @FormUrlEncoded
    Observable<HttpNoData> postSortQuickReply(@Field("ids") String ids,@Field("sorts") String sorts);

    @POST("v1/spreadFeedback/addSpreadFeedBack")
    @Multipart
    Observable<HttpNoData> pubAccFeedBack(@PartMap Map<String, RequestBody> files);

    @POST("v1/users/updateUserAuthKeyById")
    @FormUrlEncoded
    Observable<HttpWithData<Integer>> postSetPriPhone(@Field("showCellphone") int showCellphone);


    @POST("v1/users/updateUserAuthKeyById")
    @FormUrlEncoded
    Observable<ResponseBody> postAutoReplySate(@Field("openHellowMsg") int openHellowMsg);


    @POST("v1/spreadNum/addEssay")
    @Multipart
    Observable<HttpNoData> postArticle(@PartMap Map<String, RequestBody> files);


    @POST("v1/spreadNum/removeEssay")
    @FormUrlEncoded
    Observable<HttpWithData<Integer>> delPubAccPaper(@Field("essayId") int essayId);


    @GET("v1/usersFriend/getWillDelFriendCount")
    Observable<HttpWithData<Integer>> postCleanFriAndGroup(@Query("type") int type);

    /**
     * This method and postCleanFriAndGroup send the identical GET, e.g. type 2 gives
     * getWillDelFriendCount?type=2. Both read the reply as HttpWithData<Integer>.
     */
    @GET("v1/usersFriend/getWillDelFriendCount")
    Observable<HttpWithData<Integer>> postCleanActFri(@Query("type") int type);


    @GET("v1/users/checkUserIdCanUse")
    Observable<HttpNoData> getIdValid(@Query("id") String id);


    @POST("v1/usersFriend/delFriendBatch")
    @FormUrlEncoded
    Observable<HttpNoData> postCleanFriAndGroupRes(@Field("type") int type);

    /**
     * Posts the same type field to delFriendBatch as postCleanFriAndGroupRes. Only the reply type
     * differs, reading an Integer here.
     */
    @POST("v1/usersFriend/delFriendBatch")
    @FormUrlEncoded
    Observable<HttpWithData<Integer>> postCleanFriByAct(@Field("type") int type);

    @POST("v1/group/delGroupBatch")
    @FormUrlEncoded
    Observable<HttpNoData> postCleanGroupRes(@Field("type") int type);

    /**
     * command is URL-encoded as a query value, so spaces or & inside it are escaped rather than
     * splitting the URL. scanChannelQrCode sends the identical request, and postSeaFriBySecret
     * uses a sibling path that reads a String back.
     */
    @GET("v1/channel/getCustomerIdByCommand")
    Observable<HttpWithData<Integer>> postSeaFriByChannel(@Query("command") String command);

    @GET("v1/users/getUserIdByCommand")
    Observable<HttpWithData<String>> postSeaFriBySecret(@Query("command") String command);

    @GET("v1/channel/getCustomerIdByCommand")
    Observable<HttpWithData<Integer>> scanChannelQrCode(@Query("command") String command);

    @GET("v1/freeDisturb/getList")
    Observable<FreeUserIds> getFreeUserId();

    @GET("v1/spreadNum/searchSpreadNum")
    Observable<SeaPubAccRes> seaPubAcc(@Query("searchInfo") String id);


    @GET("v1/voiceRecord/getUserSign")
    Observable<VoiceUserSign> getVoiceCallSign();

    @GET("v1/voiceRecord/checkCanCall")
    Observable<HttpNoData> getVoiceCallInfo(@Query("friendUserId") String id);

    /**
     * All three values are Strings, so a null caller, receiver or id is dropped from the body
     * instead of being sent as the word null.
     */
    @POST("v1/voiceRecord/saveVoiceRecord")
    @FormUrlEncoded
    Observable<HttpNoData> postCallInfo(@Field("caller") String caller,@Field("receiver") String receiver,@Field("id") String id);

    /**
     * The top and free-disturb methods all take the same objId and objType pair, e.g.
     * conversationTop("g1", 2) sends objId=g1&objType=2. Each add call has a remove twin on a
     * sibling path.
     */
    @POST("v1/messageTop/addTop")
    @FormUrlEncoded
    Observable<HttpWithData<MutiIntData>> conversationTop(@Field("objId") String id,@Field("objType") int type);

    @POST("v1/messageTop/removeTop")
    @FormUrlEncoded
    Observable<HttpWithData<MutiIntData>> removeConversationTop(@Field("objId") String id,@Field("objType") int type);

    @POST("v1/freeDisturb/addFreeDisturb")
    @FormUrlEncoded
    Observable<HttpWithData<MutiIntData>> conversationFree(@Field("objId") String id,@Field("objType") int type);

    @POST("v1/freeDisturb/removeFreeDisturb")
    @FormUrlEncoded
    Observable<HttpWithData<MutiIntData>> removeConversationFree(@Field("objId") String id,@Field("objType") int type);

    @POST("v1/userFriend/clearUnReadCount")
    @FormUrlEncoded
    Observable<HttpNoData> postConversationRead(@Field("friendUserId") String id);

    @POST("v1/userFriend/clearUnReadCount")
    @FormUrlEncoded
    Observable<HttpNoData> postConversationUnread(@Field("friendUserId") String id);
    @POST("v1/post/removePost")
    @FormUrlEncoded
    Observable<HttpWithData<Integer>> delFind(@Field("postId") int id);

    @GET("v1/post/getCommentMessageList")
    Observable<HttpNoData> clearInterface();

    @POST("v1/post/removeComment")
    @FormUrlEncoded
    Observable<HttpWithData<MutiIntData>> delCommentId(@Field("commentId") int id);

    @GET("v1/post/getCommentMessageCount")
    Observable<FriZoneNewMsg> getFriZoneUnreadNum();

    @POST("v1/post/addComment")
    @FormUrlEncoded
    Observable<FindComment> commentReply(@Field("postId") int id,@Field("content") String content,@Field("commentId") int replayId);

    /**
     * commentFind is commentReply without commentId. Because commentId is an int there, the reply
     * form always sends it, so leaving the field out needs this overload.
     */
    @POST("v1/post/addComment")
    @FormUrlEncoded
    Observable<FindComment> commentFind(@Field("postId") int id,@Field("content") String content);

    /**
     * thumbFind and thumbFindReverse send the same postId field to addLike and removeLike. Both
     * read the reply as HttpWithData<Integer>.
     */
    @POST("v1/post/addLike")
    @FormUrlEncoded
    Observable<HttpWithData<Integer>> thumbFind(@Field("postId") int id);

    @POST("v1/post/addPost")
    @Multipart
    Observable<HttpNoData> postFindZone(@PartMap Map<String, RequestBody> files);

    @POST("v1/post/removeLike")
    @FormUrlEncoded
    Observable<HttpWithData<Integer>> thumbFindReverse(@Field("postId") int id);

    /**
     * Because placeholder is an int it is always present, e.g. 0 sends placeholder=0. As with
     * delAcc, the parameter satisfies Retrofit's rule that a form method has a field.
     */
    @POST("v1/post/clearCommentMessage")
    @FormUrlEncoded
    Observable<HttpNoData> clearFindPostMsg(@Field("placeholder") int placeholder);

    @POST("v1/spreadNum/saveFans")
    @FormUrlEncoded
    Observable<HttpWithData<Integer>> postFollowPubAcc(@Field("spreadId") int spreadId,@Field("type") int type);

    @POST("v1/group/updateGroupInfo")
    @FormUrlEncoded
    Observable<HttpWithData<Integer>> postUpdateGroupDisturb(@Field("groupId") String id,@Field("sorts") int sorts);

    @POST("v1/group/updateGroupInfo")
    @Multipart
    Observable<HttpWithData<GroupPermissionEdit>> editGroupPermission(@PartMap Map<String, RequestBody> files);

    /**
     * The caller supplies the setting key as a query value. The value comes back as text in
     * HttpWithData<String>, so any number in it must be parsed by the caller.
     */
    @GET("v1/system/getSystemSettingBySetKey")
    Observable<HttpWithData<String>> getGroupLimit(@Query("key") String key);

    @POST("v1/spreadNum/saveEssayContentPic")
    @Multipart
    Observable<HttpWithData<String>> pubSubAccImage(@PartMap Map<String, RequestBody> files);

    @POST("v1/users/updateUserAuthKeyById")
    @FormUrlEncoded
    Observable<HttpWithData<MutiIntData>> updateAddFriWayUserName(@Field("fromId") int fromId);

    @POST("v1/group/quiteGroup")
    @FormUrlEncoded
    Observable<HttpNoData> delExitGroup(@Field("groupId") String groupId);

    @GET("v1/batchMsgRecord/removeBatchMsgById")
    Observable<HttpWithData<Integer>> delMutiSend(@Query("id") int id);

    @GET("v1/batchMsgRecord/pageBatchMsgRecord")
    Observable<MutiSendList> getMutiHelperList(@Query("pageNum") int pageNum);


    @GET("v1/users/searchByOpenId")
    Observable<ScanResult> scan(@Query("openId") String openId);

    @POST("v1/users/scanLogin")
    @FormUrlEncoded
    Observable<ScanLogin> scanLogin(@Field("uuid") String uuid);

    @GET("v1/users/search")
    Observable<SearchUserInfo> searchUser(@Query("searchInfo") String searchInfo);

    @GET("v1/users/resetQrCode")
    Observable<HttpWithData<String>> resetQrocode();


    @GET("v1/post/getPostList")
    Observable<FindDetail> getFindDetail(@Query("postId") int postId);

    @GET("v1/spreadNum/showEssayInfo")
    Observable<ArticleDetail> getArticleDetail(@Query("essayId") int essayId);

    /**
     * The two ints are always sent, while a null channelNo or content is dropped. For example,
     * sendFriReq(5, 1, null, "hi") sends friendUserId=5&fromType=1&content=hi.
     */
    @POST("v1/friendRequest/addRequest")
    @FormUrlEncoded
    Observable<HttpNoData> sendFriReq( @Field("friendUserId") int id, @Field("fromType") int fromType, @Field("channelNo") String channelNo, @Field("content") String content);

    @GET("v1/friendRequest/getRequestList")
    Observable<FriReq> getFriReq(@Query("pageNum") int pageNo);

    @POST("v1/friendRequest/handleRequest")
    @FormUrlEncoded
    Observable<HttpWithData<MutiCombineDataAdd>> acceptFriReq(@Field("requestId") int id,@Field("status") int status);

    @POST("v1/friendRequest/replyMessage")
    @FormUrlEncoded
    Observable<HttpWithData<String>> replyFriReq(@Field("requestId") int id,@Field("content") String content);

    @GET("v1/friendRequest/getUnReadCount")
    Observable<HttpWithData<Integer>> getFriUnreadNum();


    /**
     * getFindZone and the one-argument getFindZoneTarget send the identical GET
     * getPostList?pageNum=n. The two-argument overload adds friendUserId, and getFindDetail
     * requests the same path with postId instead of a page.
     */
    @GET("v1/post/getPostList")
    Observable<FindZone> getFindZone(@Query("pageNum") int pageNo);

    @GET("v1/post/getCommentMessageList")
    Observable<FindInterface> getFindInterface(@Query("pageNum") int pageNo);

    @GET("v1/post/getPostList")
    Observable<FindZone> getFindZoneTarget(@Query("pageNum") int pageNo);

    @GET("v1/post/getPostList")
    Observable<FindZone> getFindZoneTarget(@Query("pageNum") int pageNo,@Query("friendUserId") int friendUserId);

    @GET("v1/usersFriend/getUserFriendList")
    Observable<Contact> getContacts(@Query("orderType") int orderType);

    /**
     * This method and getFriActive send the same two query parameters. Only their order in the URL
     * follows the declaration order, e.g. ?orderType=1&pageNum=2 here versus
     * ?pageNum=2&orderType=1 there.
     */
    @GET("v1/usersFriend/getUserFriendList")
    Observable<Contact> getContactsByPage(@Query("orderType") int orderType,@Query("pageNum") int pageNum);

    @GET("v1/usersFriend/getUserFriendList")
    Observable<Contact> getFriActive(@Query("pageNum") int pageNum,@Query("orderType") int orderType);


    /**
     * requestId is an int and always sent, so a caller with no request still has to pass a number.
     * channelNo is omitted when null.
     */
    @GET("v1/users/getUserHomePageInfo")
    Observable<FriendInfo> getFriInfo(@Query("friendUserId") int friendUserId,@Query("requestId") int requestId,@Query("channelNo") String channelNo);

    @GET("v1/usersFriend/getFriendChatInfo")
    Observable<ChatDetail> getFriShip(@Query("friendUserId") String id);

    /**
     * forbiddenTarget and forbiddenMe post to updateUserFriend, the same path as setRemark. Each
     * changes one field with friendUserId: shield here and showPost in forbiddenMe.
     */
    @POST("v1/usersFriend/updateUserFriend")
    @FormUrlEncoded
    Observable<HttpWithData<Integer>> forbiddenTarget(@Field("friendUserId") int friendUserId,@Field("shield") int shield);

    @POST("v1/usersFriend/updateUserFriend")
    @FormUrlEncoded
    Observable<HttpWithData<Integer>> forbiddenMe(@Field("friendUserId") int friendUserId,@Field("showPost") int showPost);

    /**
     * updateNotifyVoice, updateNotifyShake, updateNotifyDetail and updateNotifyRemind each send
     * one int field to updateUserAuthKeyById and read HttpWithData<MutiIntData>.
     */
    @POST("v1/users/updateUserAuthKeyById")
    @FormUrlEncoded
    Observable<HttpWithData<MutiIntData>> updateNotifyVoice(@Field("openVoice") int openVoice);

    @POST("v1/users/updateUserAuthKeyById")
    @FormUrlEncoded
    Observable<HttpWithData<MutiIntData>> updateNotifyShake(@Field("openShock") int openShock);

    @POST("v1/users/updateUserAuthKeyById")
    @FormUrlEncoded
    Observable<HttpWithData<MutiIntData>> updateNotifyDetail(@Field("showNoticeInfo") int showNoticeInfo);

    @POST("v1/users/updateUserAuthKeyById")
    @FormUrlEncoded
    Observable<HttpWithData<MutiIntData>> updateNotifyRemind(@Field("openNotice") int openNotice);

    @POST("v1/users/updateUserAuthKeyById")
    @FormUrlEncoded
    Observable<HttpWithData<MutiIntData>> updateAddFriIsVertify(@Field("needVerify") int needVerify);


    /**
     * blackId is sent under the field name blackUserId and manageType under type. Being ints, all
     * three values are always in the body.
     */
    @POST("v1/black/updateUserBlack")
    @FormUrlEncoded
    Observable<HttpWithData<Integer>> blackManage(@Field("updateType") int updateType,@Field("blackUserId") int blackId,@Field("type") int manageType);

    @GET("v1/black/getUserBlackList")
    Observable<BlackList> getBlack();


    @GET("v1/smsCode/getReceiveMailMessage")
    Observable<HttpData> getMailAddress();


    /**
     * Six edit methods post part maps to the same updateUserInfo path, and the parts the caller
     * puts in the map decide what changes. Only editUserSex reads its data as Integer rather than
     * String.
     */
    @POST("v1/users/updateUserInfo")
    @Multipart
    Observable<HttpWithData<String>> editUserName(@PartMap Map<String, RequestBody> files);

    @POST("v1/users/updateUserInfo")
    @Multipart
    Observable<HttpWithData<String>> editUserAvatar(@PartMap Map<String, RequestBody> files);

    @POST("v1/users/updateUserInfo")
    @Multipart
    Observable<HttpWithData<String>> editUserId(@PartMap Map<String, RequestBody> files);

    @POST("v1/users/updateUserInfo")
    @Multipart
    Observable<HttpWithData<String>> editUserInfo(@PartMap Map<String, RequestBody> files);

    @POST("v1/users/updateUserInfo")
    @Multipart
    Observable<HttpWithData<String>> editUserLoc(@PartMap Map<String, RequestBody> files);

    @POST("v1/users/updateUserInfo")
    @Multipart
    Observable<HttpWithData<Integer>> editUserSex(@PartMap Map<String, RequestBody> files);

    @GET("v1/userFeedback/getFbSortArr")
    Observable<JubaoReason> getJubaoReason();

    @POST("v1/users/uploadLocationImg")
    @Multipart
    Observable<UoloadLocThumb> uploadLocThumb(@PartMap Map<String, RequestBody> files);

    /**
     * Both friend-group lists send pageNo as pageNum. getFriendGroupSortWithOutPage uses a
     * different path and reads a different list type.
     */
    @GET("v1/friendGroup/getFriendGroupList")
    Observable<FriendGroupList> getFriendGroupSort(@Query("pageNum") int pageNo);

    @GET("v1/friendGroup/getSpotRangeGroupList")
    Observable<FriendGroupListWithOutPage> getFriendGroupSortWithOutPage(@Query("pageNum") int pageNo);


    @POST("v1/friendGroup/createFriendGroup")
    @FormUrlEncoded
    Observable<HttpNoData> createGroupSortInfo(@Field("groupName") String groupName,@Field("users") String users);

    /**
     * Shares groupName and users with createGroupSortInfo and adds groupId as a boxed Long. A null
     * id drops that field, and the body then carries only the two fields a create sends.
     */
    @POST("v1/friendGroup/updateFriendGroup")
    @FormUrlEncoded
    Observable<HttpNoData> saveGroupSortInfo(@Field("groupName") String groupName,@Field("users") String users,@Field("groupId") Long id);

    @GET("v1/friendGroup/removeFriendGroupById")
    Observable<HttpWithData<Long>> delGroupSort(@Query("groupId") String groupId);

    @GET("v1/friendGroup/getFriendGroupNumberList")
    Observable<FriendGroupMember> getGroupSortMember(@Query("groupId") String groupId);

    /**
     * The VIP centre and its pay orders: an order is made for the plan whose id is vipConfigId.
     * increaseGroupSize upgrades a VIP's group to tier type (1: 500, 2: 1000).
     */
    @GET("v1/vip/getVipInfo")
    Observable<VipCenterInfo> getVipPriceInfo();

    /**
     * Both order calls send only vipConfigId. The createAliPayOrder reply is read as text inside
     * HttpWithData<String>, while postPayWeChat reads a WePayCallBack.
     */
    @POST("v1/vip/createAliPayOrder")
    @FormUrlEncoded
    Observable<HttpWithData<String>> postPayAli(@Field("vipConfigId") String id);

    @POST("v1/vip/createWxPayOrder")
    @FormUrlEncoded
    Observable<WePayCallBack> postPayWeChat(@Field("vipConfigId") String id);

    /**
     * type is an int and always sent. A null groupId would leave only type in the body, since
     * Retrofit drops null fields.
     */
    @POST("v1/group/increaseGroupSize")
    @FormUrlEncoded
    Observable<HttpWithData<Integer>> increaseGroupSize(@Field("groupId") String groupId, @Field("type") int type);

}
