package com.galnelio.mall.config;

/**
 * Central list of server endpoints. Every URL built with HTTP.concat(...) follows the base in
 * HTTP, so changing the host or path prefix there moves them all. YH and YS are written out in
 * full and do not follow HTTP. Some constants resolve to the same path: VIDEOCATEGORY and
 * VIDEOTYPE, and CHANGEALLMYRESOURCECOMMETSTATUS and ALLMYRESOURCECOMMETSTATUS. Editing one of a
 * pair leaves the other pointing at the old path. Because concat() is a method call, the derived
 * fields are not compile-time constants. They are computed when this class initialises and are
 * read at run time, so changing HTTP reaches their callers without recompiling them. HTTP is read
 * from the system property mall.http (default https://www.shop.example/mall) when this class
 * initialises, so a run can point the app at another server. YH and YS are constant expressions,
 * so the compiler copies their text into each calling class, and those callers must be rebuilt
 * after a change.
 */
public class Api {

    /**
     * No trailing slash here, because every appended path starts with "/". For example, HTTP plus
     * "/api/ums/register" gives ".../mall/api/ums/register". A slash added here would give
     * "//api". Icon is the only derived value that ends in "/", so a file name can be appended to
     * it directly. HTTP must stay declared before the fields that concat onto it. Static fields
     * initialise in textual order, and a field placed above HTTP would read it through a forward
     * reference, which the compiler rejects.
     */
    public static final String HTTP = System.getProperty("mall.http", "https://www.shop.example/mall");
    //用户协议
    public static final String YH = "http://www.shop.example/#/agreement";
    //隐私政策
    public static final String YS = "http://shop.example/#/Privacy";

    //获取图形验证码
    public static final String PHONECODE = HTTP.concat("/api/image/getVerifiCode");
    //获取字母导航图片
    public static final String Icon = HTTP.concat("/sort_icon/");
    //获取过度广告
    public static final String AD = HTTP.concat("/api/cms/ad/list");
    //下载音频
    public static final String DOWNLOADAUDIO = HTTP.concat("/api/rms/download/downloadAudio");
    //下载音频简化
    public static final String DOWNLOADAUDIOSIMPLE = HTTP.concat("/api/rms/download/downloadAudioSimple");
    //版本更新
    public static final String APPINFO = HTTP.concat("/api/ums/getAppVersionInfo");
    //更新明细
    public static final String APPINFOMASSAGE = HTTP.concat("/api/ums/getAppVersionMessage");
    //音频分类
    public static final String AUDIOCATEGORYLIST = HTTP.concat("/api/rms/audio/audioCategoryList");
    //推荐列表
    public static final String RECOMMENDAUDIOS = HTTP.concat("/api/rms/audio/getRecommendAudios");
    ///登录相关-----------------------------------------------------------------------------//
    //获取注册验证码
    public static final String VERIFYCODE = HTTP.concat("/api/ums/getVerifyCode");
    //注销账号验证码
    public static final String CANCELCODE = HTTP.concat("/api/ums/getCancelCode");
    //获取登录验证码
    public static final String VERIFYCODELOGIN = HTTP.concat("/api/ums/getVerifyCodeLogin");
    //注册
    public static final String REGISTER = HTTP.concat("/api/ums/register");
    //重置密码
    public static final String RESETPWD = HTTP.concat("/api/ums/resetPwd");
    //会员登录
    public static final String MEMBERLOGIN = HTTP.concat("/api/ums/memberLogin");
    //注销账号
    public static final String CANCELACCOUNT = HTTP.concat("/api/ums/cancelAccount");
    //验证码登录
    public static final String LOGINFORCODE = HTTP.concat("/api/ums/memberLoginForCode");
    ///歌曲相关-----------------------------------------------------------------------------//
    //获取音频详情
    public static final String GETAUDIODETAIL = HTTP.concat("/api/rms/audio/getAudioDetails");
    //视频分类
    public static final String VIDEOCATEGORY = HTTP.concat("/api/rms/video/getVideoCategory");
    //推荐视频
    public static final String RECOMMENDVIDEOS = HTTP.concat("/api/rms/video/getRecommendVideos");
    //视频详情
    public static final String VIDEODETAIL = HTTP.concat("/api/rms/video/getVideoDetail");
    //评论列表
    public static final String COMMENTLIST = HTTP.concat("/api/rms/getChildrenCommentList");
    ///个人中心---------------------------------------------------------------------------------//
    //获取登录用户信息
    public static final String GETMEMBER = HTTP.concat("/api/ums/getMember");
    //视频分类
    public static final String VIDEOTYPE = HTTP.concat("/api/rms/video/getVideoCategory");
    //我创作的视频
    public static final String VIDEOSCREATEDBYMEMBER = HTTP.concat("/api/rms/video/getVideosCreatedByMember");
    //获取创建用户乐曲简化BeanM
    public static final String GETSIMPLEAUDIO = HTTP.concat("/api/rms/audio/getSimpleAudio");
    //推荐创建的音频
    public static final String RECOMMENDCREATEDAUDIOS = HTTP.concat("/api/rms/audio/getRecommendCreatedAudios");
    //联系我们
    public static final String CONTACTME = HTTP.concat("/api/cms/contactUs/detail");
    //更新头像
    public static final String UPDATEPHOTO = HTTP.concat("/api/oss/uploadToDir");
    //更新用户信息
    public static final String UPDATEINFO = HTTP.concat("/api/ums/updateMemberInfo");
    //搜索
    public static final String SEARCHRESOURCE = HTTP.concat("/api/rms/audio/searchResourceNew");

    //浏览记录
    public static final String VISITHISTROY = HTTP.concat("/api/rms/getVisitHistroyList");
    //删除浏览记录s
    public static final String DELETEHISTROY = HTTP.concat("/api/rms/deleteResourcesVisitHistroy");
    //清空浏览记录
    public static final String DELETEALLHISTROY = HTTP.concat("/api/rms/deleteAllResourcesVisitHistroy");
    //消息未读数
    public static final String MSGNUMBER = HTTP.concat("/api/message/getUnReadNumber");
    //系统信息
    public static final String SYSTEMMSG = HTTP.concat("/api/cms/notice/list");
    //我的粉丝
    public static final String FANSLIST = HTTP.concat("/api/fms/getFansList");
    //视频相关推荐视频
    public static final String RELATEDVIDEOS = HTTP.concat("/api/rms/video/getRelatedVideos");
    //获取我的资源点赞信息
    public static final String GETMEMBERRESOURCESTHUMBLIST = HTTP.concat("/api/rms/getMemberResourcesThumbList");
    //获取我的资源评论信息
    public static final String GETMEMBERRESOURCESCOMMENTLIST = HTTP.concat("/api/rms/getMemberResourcesCommentList");
    //我的关注列表
    public static final String GETFOLLOWS = HTTP.concat("/api/fms/getFollows");
    //添加关注
    public static final String ADDFOLLOW = HTTP.concat("/api/fms/addFollow");
    //取消关注
    public static final String CANCELFOLLOW = HTTP.concat("/api/fms/cancelFollow");
    //添加点赞
    public static final String ADDTHUMB = HTTP.concat("/api/rms/thumb/addThumb");
    //取消点赞
    public static final String CANCELTHUMB = HTTP.concat("/api/rms/thumb/cancelThumb");
    //添加收藏
    public static final String ADDCOLLECTION = HTTP.concat("/api/rms/collect/addCollection");
    //取消收藏
    public static final String CANCELCOLLECTION = HTTP.concat("/api/rms/collect/cancelCollection");
    //我的收藏列表信息
    public static final String GETCOLLECTIONS = HTTP.concat("/api/rms/collect/getCollectionsList");
    //Vip订单列表
    public static final String GETVIPORDERLIST = HTTP.concat("/api/vip/getVipOrderList");
    //下载图片接口
    public static final String DOWNLOADPHOTO = HTTP.concat("/api/rms/download/addDownload");
    //设置通知已收看
    public static final String SETNOTICEREADED = HTTP.concat("/api/cms/setNoticeReaded");
    //设置评论已阅读
    public static final String CHANGECOMMETSTATUS = HTTP.concat("/api/rms/changeCommetStatus");
    //设置资源评论状态
    public static final String CHANGEALLMYRESOURCECOMMETSTATUS = HTTP.concat("/api/rms/changeAllMyResourceCommetStatus");
    //设置资源点赞状态
    public static final String CHANGEALLMYRESOURCETHUMBSTATUS = HTTP.concat("/api/rms/changeAllMyResourceThumbStatus");
    //根据id获取视频资源
    public static final String GETVIDEOBYID = HTTP.concat("/api/rms/video/getByVideoId");
    //根据id获取音频资源
    public static final String GETAUDIOBYID = HTTP.concat("/api/rms/audio/getByAudioId");
    //查询评论信息
    public static final String GETCOMMENTLIST = HTTP.concat("/api/rms/getCommentList");
    //设置所有评论为已阅读
    public static final String ALLMYRESOURCECOMMETSTATUS = HTTP.concat("/api/rms/changeAllMyResourceCommetStatus");
    //评论信息
    public static final String ADDRESOURCECOMMENT = HTTP.concat("/api/rms/addResourceComment");
    //回复我的评论
    public static final String REPLYRESOURCECOMMENT = HTTP.concat("/api/rms/replyResourceComment");
    //删除我的评论
    public static final String DELETERESOURCECOMMENT = HTTP.concat("/api/rms/deleteResourceComment");
    //清除所有关注
    public static final String CLEARFOLLOW = HTTP.concat("/api/fms/clearFollow");
    //获取Vip列表
    public static final String GETVIPLIST = HTTP.concat("/api/vip/getVipList");
    //vip微信支付
    public static final String TOWECHATPAY = HTTP.concat("/api/wxPay/buyVipForAppPay");
    //vip支付宝支付
    public static final String TOALIPAY = HTTP.concat("/api/aliPay/buyVipForAppPay");
    //根据MemberId获取用户信息
    public static final String GETMEMBERBYID = HTTP.concat("/api/ums/getMemberById");

    //帮助详情
    public static final String HELP_DETAIL = HTTP.concat("/api/cms/help/detail");
    //获取积分
    public static final String GETGAMEPOINT = HTTP.concat("/api/ums/getUserGameInfo");
    //游戏记录
    public static final String GAMENOTES = HTTP.concat("/api/ums/getGameNotes");
    //获取游戏配置
    public static final String GETGAMECONFIG = HTTP.concat("/api/ums/getGameConfig");
    //更新游戏积分
    public static final String UPDATEGAMEPOINT = HTTP.concat("/api/ums/updateGamePoint");
    //获取首页推荐视频
    public static final String GETRECOMMENDINDEXVIDEOS = HTTP.concat("/api/rms/video/getRecommendIndexVideos");
    //获取历史下载
    public static final String GETHISTORYDOWNLOAD = HTTP.concat("/api/rms/download/getHistoryDownload");
    //删除下载资源
    public static final String DELETE = HTTP.concat("/api/rms/download/delete");

    //最新音频点播
    public static final String DEMANDAUDIO = HTTP.concat("/api/rms/audio/getNewDemandAudio");
    //最多点播音频
    public static final String DEMANDAUDIOTOP = HTTP.concat("/api/rms/audio/getDemandAudio");
    //点赞音频
    public static final String THUMBSDEMAND = HTTP.concat("/api/rms/audio/thumbsDemand");
    //添加音频点播
    public static final String ADDDEMAND = HTTP.concat("/api/rms/audio/addDemandAudio");
    //游戏积分排序
    public static final String GAMESORT = HTTP.concat("/api/ums/getGameSort");
    //本月游戏积分排序
    public static final String GAMESORTMONTH = HTTP.concat("/api/ums/getGameMonthSort");
    //获得几组金额排行
    public static final String AMOUTSORT = HTTP.concat("/api/ums/getSeveralAmoutSort");
    //排行榜音频
    public static final String RANKINGAUDIO = HTTP.concat("/api/rms/audio/getRankingAudio");
    //分享成功
    public static final String ADDSHARE = HTTP.concat("/api/rms/share/addShare");
    //修改游戏用户
    public static final String GAMEROLETYPE = HTTP.concat("/api/ums/changeGameRoleType");
    //教学弹琴
    public static final String RHYTHMSTATUS = HTTP.concat("/api/ums/changeRhythmStatus");
    //改变教学状态
    public static final String TEACHSTATUS = HTTP.concat("/api/ums/changeTeachStatus");
    //获取教学视频集合
    public static final String LISTTEACHVIDEO = HTTP.concat("/api/tms/findListTeachVideos");
    //查询当前教学视频是否购买
    public static final String LISTTEACHVIDEOQUERYBUY = HTTP.concat("/api/tms/queryBuyTeachForMember");
    //获取视频教学列表
    public static final String TEACHVIDEODETAILS = HTTP.concat("/api/tms/getGroupVideoDetails");
    //微信购买视频教学组合
    public static final String TOWECHATPAYTEACH = HTTP.concat("/api/wxPay/buyTeachVideoGroup");
    //支付宝购买视频教学组合
    public static final String TOALIPAYTEACH = HTTP.concat("/api/aliPay/buyTeachVideoForAppPay");
    //评论教学列表
    public static final String TEACHCOMMENTLIST = HTTP.concat("/api/rms/getTeachCommentList");
    //上传凭证读取
    public static final String UPLOADINFO = HTTP.concat("/api/oss/getuploadinfo");
    //添加状态
    public static final String ADDSTATE = HTTP.concat("/api/qms/addCircleByMember");
    //状态列表
    public static final String CIRCLELIST = HTTP.concat("/api/qms/getCircleList");
    //状态详情
    public static final String CIRCLEDETAIL = HTTP.concat("/api/qms/getCircleDetail");
    //我的状态列表
    public static final String MYCIRCLELIST = HTTP.concat("/api/qms/getMemberCircleList");
    //清除状态
    public static final String CLEARSTATE = HTTP.concat("/api/qms/deCirForMember");
    //状态追加
    public static final String APPENDFESCIRCLE = HTTP.concat("/api/qms/appendFmsCircle");
    //设置状态置顶
    public static final String TOPSTATE = HTTP.concat("/api/qms/setToppingCircle");
    //取消状态置顶
    public static final String CLEARTOPSTATE = HTTP.concat("/api/qms/cancerTopCircle");
    //更多音频信息
    public static final String GETMOREINFO = HTTP.concat("/api/rms/audio/getMoreInfo");

    //是否关注
    public static final String GETISFOLLOW = HTTP.concat("/api/ums/getIfFollow");
    //清除游戏记录
    public static final String CLEARGAMEINFO = HTTP.concat("/api/ums/cleanGameInfo");

}
