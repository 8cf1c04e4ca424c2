/*
 * Holds the server's endpoint paths, four full web-page addresses and two base addresses as string
 * constants in one object. Endpoint paths are relative and start without a slash, while both bases
 * end with one, so a base followed by a path gives a full request address. Many names repeat the
 * same path, so the server receives the same address for each, and editing one constant leaves its
 * twins unchanged. Every value is a const val, which Kotlin inlines at each use, so callers must
 * be recompiled to pick up a change.
 */
package com.obmerel.ourchat.kotlin.utils.http

/**
 * A singleton with no state and no methods; callers cannot create instances and only read its
 * constants.
 */
object HttpApi {
    //---------------------------------------------------------------
    //LOGIN
    const val LOGIN  = "v1/users/login"   //登录
    const val REG  = "v1/users/register"      //注册
    const val  SEND_CODE = "v1/smsCode/sendSmsMsg" //发送验证码
    const val CODE_VERTIFY = "v1/users/verifySmsCode" //验证码验证
    const val EDIT_INFO = "v1/users/updateUserInfo"    //编辑个人信息
    const val  ID_VALID = "v1/users/checkUserIdCanUse"  //使用该id登录前验证
    const val SEARCH_USER  = "v1/users/search"     //查找用户、群组、公众号
    const val USER_INFO  = "v1/users/getUserHomePageInfo"    //获取用户信息
    const val FEED_BACK = "v1/userFeedback/addFeedback"   //反馈
    const val DEL_ACC = "v1/users/loginOff"       //注销账户
    /**
     * Same path as JUSTIFY_PHONE and JUSTIFY_CHANNEL, so all three names reach one server route
     * and any difference between them must come from what the request sends.
     */
    const val DEL_ROUND = "v1/users/checkCellphoneRegister" //验证电话号码
    const val BINDPHONE_VERTIFYCODE = "v1/users/verifySmsCodeWithNewCellphone" //用于更新时
    const val JUSTIFY_PHONE = "v1/users/checkCellphoneRegister"  //验证用户是否存在
    const val JUBAO_REASON = "v1/userFeedback/getFbSortArr"      //举报原因
    const val  GROUP_LIMIT = "v1/system/getSystemSettingBySetKey"  //群聊限制
    /**
     * Shares its path with NEW_THREAD and NEW_VERSION in the version section below.
     */
    const val POST_PUSHTOKEN = "v1/system/version"
    /**
     * Same path as UPDATE_PRIVITICYSET and POST_NOTIFYSETTING, so QR code, privacy and
     * notification updates all go to one route.
     */
    const val OPEN_QRCODE =  "v1/users/updateUserAuthKeyById"          //启用二维码
    const val RESET_QRCODE =  "v1/users/resetQrCode" //重置二维码
    /**
     * UNREAD_NUM in the conversation section reuses this exact path.
     */
    const val USER_USERTOKEN =  "v1/users/getUserSig" //获取用户签名



    //---------------------------------------------------------------
    //URL
    const val HOWTOUSER_SUBACC = "https://www.chatservice.example/web/teachChannel.html"
    /**
     * Same page as HOWTOUSER_SUBACC. These four values are absolute https addresses, so prefixing
     * them with API_TEST or API_PRODUCE would produce an address holding two schemes.
     */
    const val HOWTOUSER_CHANNEL = "https://www.chatservice.example/web/teachChannel.html"
    const val SECRET_POILCY = "https://www.chatservice.example/web/ocPrivilegeService.html"
    const val USER_DEAL= "https://www.chatservice.example/web/ocUserAgreement.html"




    //---------------------------------------------------------------
    //好友相关
    const val GET_CONTACT = "v1/usersFriend/getUserFriendList"   //获取好友列表
    const val DEL_FRI = "v1/usersFriend/removeUserFriend"        //删除好友
    const val GET_FRiREQ = "v1/friendRequest/getRequestList"    //获取好友请求列表
    const val SEND_FRIREQ  = "v1/friendRequest/addRequest"   //发送好友请求
    const val REPLY_FRIREQ = "v1/friendRequest/replyMessage"   //回复、拒绝好友请求
    const val ACCEPT_FRIREQ = "v1/friendRequest/handleRequest" //通过好友请求
    const val GET_FRIUNREAD = "v1/friendRequest/getUnReadCount" //获取好友通知未读数量
    const val GET_GROUPINFO = "v1/group/getGroupInfo"     //获取群聊信息
    /**
     * GET_TRANSUSERINFO and GET_CHATDETAIL repeat this path, and GET_CONTACT above shares its
     * friend-list path with GET_FRIACTIVE.
     */
    const val GET_FRISHIP = "v1/usersFriend/getFriendChatInfo"      //获取好友聊天信息
    const val GET_TRANSUSERINFO = "v1/usersFriend/getFriendChatInfo"   //获取转发信息
    /**
     * POST_CLEAN_FRIANDGROUPRES uses this same batch-delete path, and the two preview constants,
     * POST_CLEAN_FRIANDGROUP and POST_CLEAN_ACTFRI, share the count path instead.
     */
    const val POST_CLEAN_FRIBYACT = "v1/usersFriend/delFriendBatch"     //按条件清理好友
    const val POST_CLEAN_GROUPRES = "v1/group/delGroupBatch"      //清理群聊资源
    const val POST_CLEAN_FRIANDGROUP = "v1/usersFriend/getWillDelFriendCount"  //分组预览
    const val POST_CLEAN_FRIANDGROUPRES = "v1/usersFriend/delFriendBatch"  //分组清理
    const val POST_CLEAN_ACTFRI = "v1/usersFriend/getWillDelFriendCount"      //按活跃度预览



    //---------------------------------------------------------------
    //群聊相关
    const val CREATE_GROUP = "v1/group/createGroup"      //创建群聊
    const val MYGROUP_LIST = "v1/group/groupList"       //群聊列表
    /**
     * UPDATE_GROUPDISTURB points to this same group update path.
     */
    const val EDIT_GROUP = "v1/group/updateGroupInfo"    //修改群聊信息
    /**
     * Although listed among group paths, this goes to the collect route and is identical to
     * DEL_QUICKREPLY.
     */
    const val EDIT_QUICKREPLY = "v1/collect/updateCollect"      //更新快捷回复语
    const val INVITE_MEMBER = "v1/group/inviteMembers"    //邀请成员加入群聊
    const val DESTORY_GROUP = "v1/group/removeGroup"  //删除群聊
    const val MOVE_GROUPMASTER = "v1/group/transferMaster"  //转让群主
    const val KICK_GROUPMEMBER = "v1/group/removeMember"  //踢出群聊
    const val ENTER_GROUP = "v1/group/enterGroup"      //入群验证
    /**
     * Path strings are sent as written, so changing their spelling to match a constant's name
     * changes the request address.
     */
    const val DELEXIT_GROUP = "v1/group/quiteGroup"     //退出群聊
    const val SET_GROUPMEMBER = "v1/group/addManager"      //设置群管理员
    const val REMOVE_GROUPMEMBER = "v1/group/removeManager"   //移除群管理员
    const val UPDATE_GROUPDISTURB  = "v1/group/updateGroupInfo"  //群聊消息提醒

    //---------------------------------------------------------------
    //收藏相关
    const val GET_QUICKREPLY = "v1/collect/getList" //获取快捷回复语
    const val DEL_QUICKREPLY = "v1/collect/updateCollect"  //删除快捷回复语
    const val CREATE_QUICKREPLY = "v1/collect/addCollect"     //添加快捷回复语
    const val SORT_QUICKREPLY = "v1/collect/updateSort"   //快捷回复排序



    //---------------------------------------------------------------
    //好友设置相关
    const val GET_CHATDETAIL = "v1/usersFriend/getFriendChatInfo"   //获取聊天详情
    /**
     * FORBIDDEN_TARGET and FORBIDDEN_ME below use this same path, so every blacklist change goes
     * through one route.
     */
    const val BLACK_MANAGE = "v1/black/updateUserBlack"     //黑名单相关
    const val GET_BLACK = "v1/black/getUserBlackList"       //获取黑名单用户
    const val SET_REMARK = "v1/usersFriend/updateUserFriend"     //修改用户备注信息
    const val GET_FREEUSERIDS = "v1/freeDisturb/getList"    //获取免打扰id列表
    /**
     * Adding and removing do-not-disturb use separate routes, unlike the single blacklist route
     * above.
     */
    const val CONVERSATION_FREE = "v1/freeDisturb/addFreeDisturb"  //加入免打扰列表
    const val REMOVE_CONVERSATION_FREE = "v1/freeDisturb/removeFreeDisturb" //移除免打扰列表
    const val CONVERSATION_TOP = "v1/messageTop/addTop"         //加入置顶列表
    const val REMOVE_CONVERSATION_TOP = "v1/messageTop/removeTop"  //移除置顶列表
    const val FORBIDDEN_TARGET  = "v1/black/updateUserBlack"       //拉黑
    const val FORBIDDEN_ME   = "v1/black/updateUserBlack"       //将对方拉黑



    //---------------------------------------------------------------
    //扫一扫
    const val SCAN = "v1/users/searchByOpenId"         //通过分享二维码进行搜索
    /**
     * SEAFRI_BYSECRET shares this path, while SEAFRI_BYCHANNEL uses a separate channel route.
     */
    const val SCAN_CHANNELQRCODE = "v1/users/getUserIdByCommand"   //扫二维码获取id
    const val SEAFRI_BYSECRET = "v1/users/getUserIdByCommand"      //通过私密二维码搜索好友
    const val SEAFRI_BYCHANNEL = "v1/channel/getCustomerIdByCommand" //通过频道二维码搜索好友
    const val SEA_PUBACC = "v1/spreadNum/searchSpreadNum"         //搜索公众号
    const val SCAN_LOGIN = "v1/users/scanLogin"         //扫码登录网页版
    const val UPLOAD_LOCTHUMB = "v1/users/uploadLocationImg"          //上传位置图片
    //---------------------------------------------------------------
    //私密隐私操作
    const val GET_USERSECRET = "v1/userChat/findForbidSearch"         //获取设置后的私密隐私状态
    const val UPDATE_PRIVITICYSET = "v1/users/updateUserAuthKeyById"  //更新隐私设置




    //---------------------------------------------------------------
    //公众号（子账号）相关
    const val SUBMIT_PUBACC = "v1/spreadNum/createSpreadNum"    //提交公众号注册订单
    const val SUBMIT_PUBACC_SENDCODE = "v1/spreadNum/sendSubAccCode"
    const val SUBMIT_PUBACC_STATE = "v1/spreadNum/getSubmitSubAccState"
    const val GET_MYPUBACC_LIST = "v1/spreadNum/getSpreadNumList"     //公众号列表
    const val GET_PUBACC_DETAIL = "v1/spreadNum/getSpreadNumInfo"   //公众号详情
    const val REPEATSUBMIT_PUBACC = "v1/spreadNum/resetSpreadNumInfo"  //提交失败重新编辑
    const val DEL_PUBACC_PAPER = "v1/spreadNum/removeEssay"     //删除公众号发布的文章列表
    const val POST_FOLLOW_PUBACC = "v1/spreadNum/saveFans"    //关注公众号
    const val POST_DISABLE_PUBACC = "v1/spreadNum/changeFansReceiveMsgFlag"  //粉丝禁用公众号消息
    const val POST_SUBACC_IMAGE = "v1/spreadNum/saveEssayContentPic"     //公众号发布文章图片
    const val GET_CHAT_ARTICLELIST = "v1/spreadNum/showEssayPageList"   //公众号查看历史文章
    const val GET_NOTICE_LIST = "v1/notice/getNoticeList"   //官方公告列表
    const val GET_PUBACC_FANS = "v1/spreadNum/getFansList"    //获取粉丝信息
    const val POST_REPEAT_ARTICLE = "v1/spreadNum/resetEssay"   //重新编辑文章
    const val POST_ARTICLE = "v1/spreadNum/addEssay"     //公众号发布文章
    const val GET_ARTICLE_DETAIL = "v1/spreadNum/showEssayInfo"   //获取公众号文章详情
    const val DEL_THUMB_ARTICLE = "v1/spreadNum/clickLike"       //公众号文章点赞、减赞
    const val PUBACC_JUBAO = "v1/spreadFeedback/addSpreadFeedBack"   //举报公众号




    //---------------------------------------------------------------
    //自动回复
    const val GET_AUTOREPLY_CONTENT = "v1/usersHellowWord/getInfo"  //获取自动回复语内容
    const val POST_DELETE_REPLY = "v1/usersHellowWord/removeInfo"  //删除回复
    /**
     * POST_ADD_REPLY below has the identical path, so editing and adding reach one route.
     */
    const val POST_EDIT_REPLY = "v1/usersHellowWord/saveHellowInfo"  //修改回复
    const val POST_ADD_REPLY = "v1/usersHellowWord/saveHellowInfo"       //保存自动回复语内容
    const val GET_JUSTIFY_AUTOREPLY = "v1/sayHello/judgeIsSaveSayHello" //判断是否保存了自动回复数据
    const val POST_AUTOREPLY_UNREADSTATE = "v1/sayHello/updateSayHelloStatus"  //更新该向新用户发送回复语后的状态



    //---------------------------------------------------------------
    //群发助手
    const val GET_MUTISEND_HELPER = "v1/batchMsgRecord/pageBatchMsgRecord"  //群发管理
    const val POST_MUTIMSG = "v1/batchMsgRecord/sendBatchMsgByAssistant"   //发送群发消息
    const val DEL_MUTISEND = "v1/batchMsgRecord/removeBatchMsgById"          //群发信息删除
    const val CLEAN_MUTISEND = "v1/batchMsgRecord/removeAllMsg"            //清理群发信息




    //---------------------------------------------------------------
    //朋友圈
    const val FABU_ZONE = "v1/post/addPost"         //发布朋友圈
    const val DEL_FIND = "v1/post/removePost"           //删除发现动态
    const val FIND_ZONE = "v1/post/getPostList"        //查看动态列表
    /**
     * The only path here under the v4 prefix, and its segment is user rather than users.
     */
    const val POST_UDPATE_VOICESTATE = "v4/user/updateVoiceRecord"      //更新语音状态
    /**
     * Identical to FIND_ZONE, so list and detail requests reach the same route.
     */
    const val FIND_DETAIL = "v1/post/getPostList"  //发现内容详情
    const val COMMENT_FIND = "v1/post/addComment"        //回复发现内容
    /**
     * CLEAR_INTERFACE repeats this list path, while clearing comment messages uses
     * POST_CLEARFINDPOSTMSG's separate path.
     */
    const val FIND_INTERFACE = "v1/post/getCommentMessageList"       //朋友圈界面
    const val CLEAR_INTERFACE = "v1/post/getCommentMessageList"       //清理回复朋友圈消息
    const val DEL_COMMENT = "v1/post/removeComment"         //删除评论
    /**
     * Liking and unliking here use two routes, whereas article likes and unlikes share
     * DEL_THUMB_ARTICLE's single path.
     */
    const val THUMB_FIND = "v1/post/addLike"          //点赞朋友圈
    const val THUMB_FIND_REVERSE = "v1/post/removeLike"          //点取消赞朋友圈
    const val GET_FRIZONEUNREAD  = "v1/post/getCommentMessageCount"    //获取朋友圈未读消息
    const val POST_CLEARFINDPOSTMSG = "v1/post/clearCommentMessage"   //清理朋友圈未读消息


    //---------------------------------------------------------------
    //通话
    const val POST_VOICECALL_INFO = "v1/voiceRecord/saveVoiceRecord"  //保存通话记录信息
    const val GET_VOICECALL_INFO = "v1/voiceRecord/checkCanCall"   //获取是否可以通话
    /**
     * This route sits under voiceRecord and differs from the users signature path of
     * USER_USERTOKEN.
     */
    const val GET_VOICECALL_SIGN = "v1/voiceRecord/getUserSign"   //获取sign


    //---------------------------------------------------------------
    //聊天
    const val GET_FRIACTIVE = "v1/usersFriend/getUserFriendList"    //好友活跃度情况
    /**
     * GET_FRIACTIVE above reuses GET_CONTACT's friend-list path.
     */
    const val CREATE_FRIENDSORT_INFO = "v1/friendGroup/createFriendGroup"   //创建好友分组
    const val GET_FRIENDSORT  = "v1/friendGroup/getFriendGroupList"   //获取好友分组列表
    const val DEL_FRIENDSORT  = "v1/friendGroup/removeFriendGroupById"  //根据好友分组id删除分组
    const val GET_FRIENDSORT_MEMBER  = "v1/friendGroup/getFriendGroupNumberList"  //根据好友分组id获取其成员
    const val GET_FRIENDSORT_WITHOURPAGE = "v1/friendGroup/getSpotRangeGroupList"  //不分页获取好友分组
    const val SAVE_FRIENDSORT_INFO = "v1/friendGroup/updateFriendGroup"    //根据好友分组id修改其详情
    const val GET_EMAILADDRESS = "v1/smsCode/getReceiveMailMessage"   //获取邮箱地址


    //---------------------------------------------------------------
    //频道
    const val JUSTIFY_CHANNEL = "v1/users/checkCellphoneRegister"     //频道验证
    /**
     * JUSTIFY_CHANNEL above uses the phone registration check path, so only this constant calls
     * the channel-number check.
     */
    const val JUSTIFY_CHANNEL_VALID = "v1/channel/checkChannelNo"     //频道有效性
    const val CREATE_CHANNEL = "v1/channel/saveChannel"        //频道创建
    const val EDIT_CHANNEL = "v1/channel/updateChannel"      //频道编辑
    const val GET_CHANNEL_LIST = "v1/channel/getChannelList"     //获取频道列表
    const val CREATE_CHANNEL_DETAIL = "v1/channel/getChannelInfo"      //获取频道详情
    const val POST_CREATE_CONSULT = "v1/channel/addCustomer"    //创建咨询回话
    const val GET_CONSULT_LIST = "v1/channel/getChannelCustomerList"   //获取他人咨询频道的列表
    const val POST_DEL_CONSULT = "v1/channel/removeChannelCustomer"   //删除频道咨询
    const val SAVE_ROUND = "v1/channel/cudClass"       //保存班级
    const val GET_ROUND_LIST = "v1/channel/getClassList"   //获取班级列表


    //---------------------------------------------------------------
    //会话相关
    const val UNREAD_NUM = "v1/users/getUserSig"
    /**
     * UNREAD_NUM above repeats USER_USERTOKEN's signature path. This and POST_CONVERSATION_READ
     * share one path under userFriend, a different segment from the usersFriend paths used
     * elsewhere.
     */
    const val POST_CONVERSATION_UNREAD = "v1/userFriend/clearUnReadCount" //清除未读信息接口
    const val POST_CONVERSATION_READ = "v1/userFriend/clearUnReadCount"   //会话信息已读


    //---------------------------------------------------------------
    //消息提醒
    const val CLICK_VERSIONCANCEL = "v1/system/addHideToast"   //关闭该条更新消息
    /**
     * Third constant pointing at the same user settings update path as OPEN_QRCODE.
     */
    const val POST_NOTIFYSETTING = "v1/users/updateUserAuthKeyById"

    //---------------------------------------------------------------
    //版本
    const val NEW_THREAD = "v1/system/version"
    /**
     * NEW_THREAD, NEW_VERSION and POST_PUSHTOKEN all resolve to this one path.
     */
    const val NEW_VERSION = "v1/system/version"

    //---------------------------------------------------------------
    //会员
    const val GET_VIPPRICE_INFO = "v1/vip/getVipInfo"   //会员中心信息、价格
    const val POST_PAY_ALI = "v1/vip/createAliPayOrder"   //支付宝支付创建订单
    const val POST_PAY_WECHAT = "v1/vip/createWxPayOrder"   //微信支付创建订单
    /**
     * Listed with membership paths but placed under the group prefix.
     */
    const val INCREASE_GROUPSIZE = "v1/group/increaseGroupSize"   //升级群规模

    //---------------------------------------------------------------
    //baseurl
    const val API_TEST = "http://test.chatbackend.example/"
    /**
     * Both bases end with a slash so relative paths append directly; joined with LOGIN, either
     * gives its host followed by v1/users/login with one slash between. Under standard relative
     * URL resolution, a path starting with a slash would replace any path part of the base instead
     * of appending to it.
     */
    const val API_PRODUCE = "https://app.chatservice.example/"

}
