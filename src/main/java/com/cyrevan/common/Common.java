/*
 * Holds, as static fields, the client's fixed strings: server endpoint URLs, lookup keys, local
 * table and column names, default location values and hard-coded channel ids. Most endpoint fields
 * are built during class initialization by appending a path to REQUEST_URL or ceshi_URL. Both
 * bases are read from MApplication.get().getAppServiceUrl(), so the application object must return
 * a usable service URL before any of those fields is first read. Initialization also calls
 * CommonUtil.getPackageInfo() for SP_WIFI_FIRST_IN_NEWSDETAIL. An exception from either call makes
 * initialization fail, and every later use of Common then fails too.
 */
package com.cyrevan.common;

import com.cyrevan.ui.MApplication;
import com.cyrevan.utils.CommonUtil;

import java.util.LinkedList;
import java.util.List;

/**
 * Suppresses unused-member warnings for the whole class, since many of these constants may have no
 * reference; removing it changes only tool warnings, not runtime behaviour.
 */
@SuppressWarnings("unused")
public class Common {

    /**
     * Fetched once when Common is initialized and never re-read, so if getAppServiceUrl later
     * returns a different value, every field built from this one keeps the first value until the
     * process restarts. The value comes from a method call, so it is not a compile-time constant.
     * Every URL built from it is therefore computed at runtime rather than inlined into callers,
     * and reading any of them triggers Common's initialization.
     */
    public static final String REQUEST_URL = MApplication.get().getAppServiceUrl();
    /**
     * Read through the same getter as REQUEST_URL, so the two bases currently hold equal strings.
     * The navigation endpoints at the end of the class are built on this field, so giving it
     * another source moves only those endpoints.
     */
    public static final String ceshi_URL = MApplication.get().getAppServiceUrl();
    /**
     * Also read only once at initialization; no other field in this class is derived from it.
     */
    public static final String SHARE_BASE_URL = MApplication.get().getAppShareUrl();
    /**
     * Declared as a boxed Integer rather than int, so it is not a compile-time constant and gets
     * unboxed wherever it takes part in arithmetic or an int comparison.
     */
    public static final Integer SHARE_NEWS_OFFSET = 3;
    /**
     * Absolute upload address written out in full and independent of REQUEST_URL, so changing the
     * service base leaves image uploads aimed at this fixed host.
     */
    public static final String APP_UPLOAD_IMAGE_URL = "http://img.upload-service.example:18080/web-imageInterface/upload.do";

    /**
     * Plain string literals like this one are compile-time constants, so they are copied into
     * every class that uses them, and reading only such constants never initializes Common or
     * calls MApplication.
     */
    public final static String LOGIN_MODE = "sp_login_mode";
    public final static String PHONE  = "login_mode_phone";
    public final static String WX  = "login_mode_wx";
    public final static String WX_NAME = "login_wx_name";
    /**
     * Process-wide mutable list shared by every user of Common. It starts empty and is not final,
     * so it can be replaced as well as modified. Anything added stays visible to all other readers
     * until it is removed or the class is unloaded with the process.
     */
    public static List<String> listId = new LinkedList<>();

    /**
     * Local database table names; changing one of these strings makes the code that uses it
     * address a different table, so rows stored under the old name are no longer reached.
     */
    public static final String DB_BEAUTY_FUNIMAGE_TABLE = "beautyAndFunImage";
    public static final String DB_BOOM_TABLE = "boom";
    public static final String DB_CHANNELTABLE = "ChannelTable";
    /**
     * Column names for the ChannelTable table above; these four are the only columns of it named
     * in this class.
     */
    public static final String DB_CHANNELTABLE_ID = "id";
    public static final String DB_CHANNELTABLE_NAME = "name";
    public static final String DB_CHANNELTABLE_ORDERID = "orderId";
    public static final String DB_CHANNELTABLE_SELECTED = "selected";
    public static final String DB_JOKER_TABLE = "joker";
    public static final String DB_NEWS_TABLE = "news";
    /**
     * The default city and its code are separate literals with nothing tying them together, so
     * they must be edited as a pair to stay consistent.
     */
    public static final String DEFAULT_CITY = "合肥";//默认城市
    public static final String DEFAULT_CITY_CODE = "0551";//默认城市区号

    /**
     * Endpoints are formed by plain string concatenation with no separator handling: with a base S
     * this field is S + "/user/login". A base that ends in a slash would give a double slash, and
     * a null base would give a string that begins with the text null.
     */
    public static final String URL_LOGIN = REQUEST_URL + "/user/login";//登录
    public static final String URL_THIRD_PLAT_LOGIN = REQUEST_URL + "/user/thirdPartLogin";//第三方登录
    public static final String URL_QUERY_VALIDCODE = REQUEST_URL +"/user/queryValidCode";//获取验证码
    /**
     * Not every endpoint name starts with URL_; the prefix has no effect in the code, since each
     * field is just the base plus a path.
     */
    public static final String REGIS_OUT = REQUEST_URL + "/user/regisOut";//注销
    public static final String UNBIND_MOBILE = REQUEST_URL + "/user/unBindMobile";//解绑手机号
    public static final String URL_REGISITER = REQUEST_URL + "/user/regisiter";//注册接口
    public static final String URL_RESET_PWD = REQUEST_URL + "/user/resetPwd";//重置密码
    public static final String URL_FEEDBACK = REQUEST_URL + "/user/feedback";//我要反馈
    public static final String URL_UPDATE_USERINFO = REQUEST_URL + "/user/updateUserInfo";//修改个人信息
    public static final String URL_QUERY_VERSION= REQUEST_URL + "/user/queryVersion";//获取版本号
    /**
     * URL_MY_COLLECTION and URL_QUERYMYCOLLECTIONLIST further down carry this same path, the last
     * one built on ceshi_URL; the literals are separate, so editing one path leaves the others
     * unchanged.
     */
    public static final String URL_QUERY_MY_COLLECTIONLIST = REQUEST_URL + "/user/queryMyCollectionList";//我的收藏
    public static final String URL_QUERY_SUBJECT= REQUEST_URL + "/news/querySubjectNews";//查询专题新闻
    public static final String URL_VOTE_SUBJECT = REQUEST_URL + "/news/submitSurvey";//提交专题投票
    /**
     * URL_COLLECTION_NEWS and URL_COLLECTNEWSAPP repeat this path, and URL_CANCEL_COLLECT below is
     * likewise repeated by URL_CANCLE_NEWS and URL_CANCELCOLLECTAPP.
     */
    public static final String URL_COLLECTNEWS = REQUEST_URL + "/user/collectNews";//收藏
    public static final String URL_CANCEL_COLLECT = REQUEST_URL + "/user/cancelCollect";//取消收藏
    /**
     * URL_EVENT_LIST resolves to this identical endpoint, so the two names are interchangeable as
     * long as nothing changes either path.
     */
    public static final String URL_QUERY_ACTIVITY_LIST = REQUEST_URL + "/activity/queryActivityList";//会员活动
    public static final String URL_QUERY_COUPON_LIST = REQUEST_URL + "/coupon/queryCouponCateList";//优惠券
    public static final String URL_QUERY_COUPON_SINGLE = REQUEST_URL + "/coupon/queryCouponsByCategory";//优惠券单品
    public static final String URL_QUERY_SUB_CHANNEL_LIST = REQUEST_URL + "/channel/querySubChannelList";//查询订阅频道列表
    public static final String URL_QUERY_ALL_CHANNEL_LIST = REQUEST_URL + "/channel/queryAllChannelList";//查询所有频道列表
    public static final String URL_SUB_CHANNEL = REQUEST_URL + "/channel/subChannel";//订阅/取消订阅频道
    public static final String URL_SORT_CHANNEL_LIST = REQUEST_URL + "/channel/sortChannelList";//频道排序
    public static final String URL_QUERY_SYSTEM_NOTICE_LIST = REQUEST_URL + "/notice/querySystemNoticeList";//个人中心查询系统通知
    public static final String URL_QUERY_PRIVATE_MSG = REQUEST_URL + "/user/listUserPrivateMessages";//我的私信
    public static final String URL_QUERY_SYSTEM_NOTICE_DETAIL = REQUEST_URL + "/notice/querySystemNoticeDetail";//个人中心查询系统通知（详细）
    public static final String URL_DEL_NOTIFY_OR_BOOM = REQUEST_URL + "/common/delRecord";//删除我的消息或爆料记录
    public static final String URL_QUERY_COMMENT_NOTICE_LIST = REQUEST_URL + "/notice/queryCommentNoticeList";//评论消息
    public static final String URL_QUERY_START_PAGE = REQUEST_URL + "/news/queryStartPage";//启动页图片
    public static final String URL_QUERY_BANNER = REQUEST_URL + "/news/queryBanner";//频道自定义banner
    public static final String URL_QUERY_NEWS_LIST = REQUEST_URL+ "/news/queryFilterNewsList";//查询频道新闻列表
    public static final String URL_QUERY_BAIKE_LIST = REQUEST_URL+ "/baike/queryBaikeList";//查询百科频道内容
    public static final String URL_QUERY_IMAGE_LIST = REQUEST_URL + "/news/queryImageList";//查询图片频道列表
    public static final String URL_QUERY_JOKE_LIST = REQUEST_URL + "/news/queryJokeList";//查询段子频道列表
    public static final String URL_QUERY_PERSONALCENTER = REQUEST_URL + "/user/getUserDetail";//个人中心获取用户个人信息
    public static final String URL_QUERY_PERSONALCENTER_COMMENT = REQUEST_URL + "/user/listUserComment";//个人中心获取个人评论列表
    public static final String URL_QUERY_PERSONALCENTER_BOOM = REQUEST_URL + "/user/listUserTipoff";//个人中心获取个人爆料列表
    public static final String URL_PERSONALCENTER_REPORT = REQUEST_URL + "/user/reportUser";//个人举报接口
    public static final String URL_TIPOFF = REQUEST_URL + "/news/tipoff";//爆料
    public static final String URL_EXPERT_AUDIT = REQUEST_URL + "/user/expertAudit";//专家申请
    public static final String URL_EXPERT_AUDIT_RESULT = REQUEST_URL + "/user/expertjudge";
    public static final String URL_PRIVATEMESSAGE = REQUEST_URL + "/user/insertPrivateMessage";//发送私信
    public static final String URL_QUERY_TIPOFF_LIST= REQUEST_URL + "/news/queryTipoffList";//爆料频道查询
    public static final String URL_EVENT_LIST = REQUEST_URL + "/activity/queryActivityList";//活动
    public static final String URL_RETWEETED= REQUEST_URL + "/news/retweeted";//转发
    public static final String URL_NEWS_SEARCH = REQUEST_URL + "/news/newsSearch";//根据关键字查询新闻标题
    public static final String URL_QUERY_COMMENT_LIST = REQUEST_URL + "/comment/queryCommentList";//查询评论列表接口
    public static final String URL_COMMENT = REQUEST_URL + "/comment/doComment";//对新闻评论
    public static final String URL_COMMENT_TO_COMMENT = REQUEST_URL + "/comment/commentToComment";//评论的评论
    public static final String URL_PRAISE_OR_TRAMP = REQUEST_URL + "/comment/praiseOrTramp";//对评论点赞或踩
    public static final String URL_QUERY_CLASSIFICATION_LIST = REQUEST_URL + "/category/queryCategoryList";//查询分类列表
    public static final String URL_QUERY_CLASSIFICATION_SINGLE = REQUEST_URL + "/category/queryCategoryDetail";//查询分类详细信息
    public static final String URL_QUERY_RECRUITMENT_LIST = REQUEST_URL + "/employ/queryEmployList";//查询招聘列表
    public static final String URL_QUERY_RECRUITMENT_SINGLE = REQUEST_URL + "/employ/queryEmployDetail";//查询招聘单品
    public static final String URL_QUERY_TAG_LIST = REQUEST_URL + "/user/queryTagList";//获取所有频道
    /**
     * This path begins with an upper-case segment, unlike its neighbours; URL paths are matched as
     * written, so the casing must be kept.
     */
    public static final String URL_NEWS_DETAIL_CLICK = REQUEST_URL + "/log/NewsDetailClick";//新闻详情点击接口
    public static final String URL_EXCETION_LOG = REQUEST_URL + "/log/excetionLog";//异常上传
    public static final String URL_USER_RETENTION_LOG = REQUEST_URL + "/log/userRetentionLog";//用户留存
    /**
     * The final path segment is a bare number rather than a word, and it is used exactly as
     * written.
     */
    public static final String URL_IMAGE_UPLOAD = REQUEST_URL + "/log/7004";//图片统一接口
    public static final String URL_UPDATE_APK = REQUEST_URL + "/upgrade/queryUpgradeInfo";//升级接口
    public static final String URL_QUERY_BAIKE_CATEGORY = REQUEST_URL+ "/baike/queryBaikeCategory";//查询百科分类
    /**
     * The path carries a V2 suffix as part of the literal, so this client calls that specific
     * route.
     */
    public static final String URL_QUERY_LOCAL_SERVICE = REQUEST_URL+"/local/queryLocalServiceListV2";//获取本地服务列表
    public static final String URL_QUERY_LOCAL_WEATHER    = REQUEST_URL + "/client/getWeather";//获取天气信息
    public static final String URL_QUERY_UNREAD_NOTICE_COUNT = REQUEST_URL + "/notice/getUnreadNoticeCount";//获取未读信息条数
    public static final String URL_USER_SAVEIVITECODE = REQUEST_URL+ "/user/saveIviteCode";//保存邀请码
    public static final String URL_QUERY_BOOM_DETAIL = REQUEST_URL+"/news/queryTipoffDetail";//查询个人爆料详情
    public static final String URL_LOCAL_SERVICE_CLICK = REQUEST_URL+"/log/localServiceClick";//本地服务点击
    /**
     * URL_REGISTRATIONID further down is built from the same base and the same path, so the two
     * fields hold equal strings.
     */
    public static final String URL_SHOW_REGISTRATIONID = REQUEST_URL+"/user/showRegistrationId";
    /**
     * Differs from URL_DETAIL_NEWS, which targets /news/queryDetailNew, so choose between them by
     * path rather than by name.
     */
    public static final String URL_QUERYNEWSDETAIL = REQUEST_URL + "/news/queryNewsDetail";//查询新闻内容接口
    public static final String URL_QUERY_BAIKEDETAIL = REQUEST_URL + "/baike/queryBaikeDetail";//查询百科资讯详情
    /**
     * URL_COMMUNITY_CHANEL further down also queries tipoff channel data under /news, but through
     * a different path from this one.
     */
    public static final String URL_QUERYTIPOFFCLASSLIST = REQUEST_URL + "/news/queryTipoffClassList";//查询频道列表

    /*农机*/
    public static final String URL_QUERY_CROPS = REQUEST_URL + "/machinery/queryCrops";
    /**
     * The machinery endpoints share the /machinery prefix, except URL_PUBLISHED_IN_MACHINERY at
     * the end of the group.
     */
    public static final String URL_QUERY_MACHINE_TYPES = REQUEST_URL + "/machinery/queryMachineTypesByCropId";
    public static final String URL_QUERY_CROP_SAND_MACHINE = REQUEST_URL + "/machinery/queryAllCropsAndMachineTypes";
    public static final String URL_QUERY_HORSE_POWER = REQUEST_URL + "/machinery/queryHorsePower";
    public static final String URL_QUERY_DRIVE_COUNT = REQUEST_URL + "/machinery/queryDriveCount";
    public static final String URL_QUERY_BRANDS = REQUEST_URL + "/machinery/queryBrands";
    /**
     * Insert and list endpoints come in matching pairs for drivers, jobs and stations.
     */
    public static final String URL_INSERT_DRIVER = REQUEST_URL + "/machinery/insertDriver";
    public static final String URL_LIST_DRIVERS = REQUEST_URL + "/machinery/listDrivers";
    public static final String URL_INSERT_JOB = REQUEST_URL + "/machinery/insertJob";
    public static final String URL_LIST_JOBS = REQUEST_URL + "/machinery/listJobs";
    public static final String URL_INSERT_STATION = REQUEST_URL + "/machinery/insertStation";
    public static final String URL_LIST_STATIONS = REQUEST_URL + "/machinery/listStations";
    /**
     * Built under /user rather than /machinery, unlike the paths around it.
     */
    public static final String URL_PUBLISHED_IN_MACHINERY = REQUEST_URL + "/user/listPublishedInMachinery";

    /**
     * These literals act as lookup keys. Changing a literal means any value saved under the old
     * string is no longer found, while renaming only the Java field changes nothing at runtime.
     */
    public static final String SP_IS_FIRST_IN = "is_first_in";//第一次进入版本
    public static final String SP_USERNAME = "user_name";//用户名
    public static final String SP_MACHINE_PAGE = "sp_machine_page";//农机页面标识
    public static final String SP_CITY = "location_city";//当前城市
    public static final String SP_PROVICE= "location_provice";//当前省份
    public static final String SP_ARTICLES_TYPE = "sp_articles_type";
    public static final String SP_VALAT = "location_valat";//当前纬度
    public static final String SP_VALONG = "location_valong";//当前经度
    public static final String SP_ADDRESS = "location_address";//当前地址
    public static final String SP_SELECT_CITY_CODE = "select_city_code";//选择的城市代码
    public static final String SP_USER_INVITE = "invite_code";//邀请码
    public static final String SP_USER_ID = "user_id";//用户id
    /**
     * Several keys, such as role, sex and birthday, are short generic words. Any other code that
     * writes the same words into the same store would overwrite these values.
     */
    public static final String SP_USER_ROLE = "role";//用户权限
    public static final String SP_USER_SEX = "sex";//用户性别
    public static final String SP_USER_PHONE_NUMBER = "user_phone_number";//用户手机号码
    public static final String SP_USER_WE_CHAT = "user_we_chat";//用户微信
    public static final String SP_USER_WECHAT_NAME = "user_we_chat_name";//用户微信昵称
    public static final String SP_USER_EXPERIENCE = "experience";//用户经验值
    public static final String SP_USER_ASSOCIATOR = "is_associator";//是否会员
    public static final String SP_USER_BIRTHDAY = "birthday";//用户生日
    public static final String SP_USER_PERSONAL_SIGNATURE = "personal_signature";//用户个人签名
    public static final String SP_USER_HEAD_URL = "user_head_url";//用户头像
    public static final String SP_USER_ISFOLLOW= "user_is_follow";//用户是否已经关注
    public static final String SP_USER_ORDERURL= "order_url";//用户订阅号地址
    /**
     * SP_SAVE_REGISTRATIONID uses a different literal, so the two keys address separate values
     * even though their existing comments match.
     */
    public static final String SP_REGISTRATIONID = "sp_registrationid";//极光注册ID
    public static final String SP_SAVE_REGISTRATIONID = "sp_save_registrationid";//极光注册ID
    public static final String SP_INVITECODE = "sp_invitecode";//邀请码
    public static final String SP_NEWSGUESSURL = "sp_newsguessurl";//竞猜地址
    public static final String SP_GAMEURL = "sp_gameurl";//游戏地址
    public static final String SP_NEWUSERTAG = "sp_newusertag";
    public static final String SP_CITY_NAME = "sp_city_name";//自动获取定位信息的城市名称
    public static final String SP_CITY_CODE = "city_code";//自动获取定位信息的城市code
    public static final String SP_SHUT_DOWN = "shut_down";//是否是关机
    public static final String SP_READ_FLAG = "sp_read_flag";
    public static final String SP_LOCAL_WEATHER = "sp_local_weather";//天气信息json
    public static final String SP_PIC_MODE = "sp_pic_mode";//无图模式
    public static final String SP_NEWS_TEXTSIZE_TYPE = "sp_news_textsize_type";//文字模式
    public static final String SP_VIEW_MODE = "view_mode";
    public static final String SP_THEME_MODE = "theme_mode";
    /**
     * Shares the word experience with SP_USER_EXPERIENCE but uses a different literal, so the two
     * keys never collide.
     */
    public static final String SP_TIME_EXPERIENCE = "experience_time";// 经验值接口调用时间
    public static final String SP_NEW_START_UP_IMAGE = "sp_new_start_up_image";//启动图缓存
    public static final String SP_FIRST_IN_HOT_BOOM = "sp_first_in_hot_boom";//爆料河爆料第一次阅读
    public static final String SP_APPLY_EXPERT_AUTHENTICATION = "apply_auth";//申请专家认证参数
    public static final String SP_CRASH_EXCEPTION = "crash_exception";//崩溃异常信息
    public static final String SP_HISTORY_SEARCH = "history_search";
    public static final String SP_VIDEO_HISTORY_SEARCH = "video_history_search";
    public static final String VIP_12_TASK = "sp_vip_12_task";
    /**
     * The directory name is a non-ASCII literal, and any file path built from it inherits those
     * characters.
     */
    public static final String SAVE_DIR_NAME = "快标手";
    /**
     * SAVE_DIR_TAKE_PHOTO and HEAD_ICON_FOLDER are bare folder names with no separators, so a path
     * built from them must add the separator itself.
     */
    public static final String SAVE_DIR_TAKE_PHOTO = "temp";
    public final static String SP_MESSAGE_KEY = "message_key";//推送文字key
    public static final String HEAD_ICON_FOLDER="imageIcons";
    /**
     * Fixed 32-character hexadecimal channel ids compiled into the client; changing any of them
     * requires a new build.
     */
    public static final String ID_XIAOFEI="e6f7089057a04051b6c854b3ea0ce38f";//消费频道的ID
    public static final String ID_TUIJIAN="a446f3dfad4c4d1e8dbc31d479d2d294";//推荐频道的ID
    public static final String ID_DICHAN="e5d79ca3fecf482881abda9dad36a37e";//地产频道的ID
    public static final String ID_JINGRONG="2baac630e81a4340a67699949c8f5f4b";//金融频道的ID
    public static final String ID_GUPIAO="a968611550f14211a8036a15d43a38a1";//股票频道的ID
    public static final String ID_JINGJI="5b0dd70944914b108cbb23755dbe37da";//经济频道的ID
    public static final String REQUEST_CLIEND = "android";// 客服端标识
    /**
     * Same literal as ID_TUIJIAN, so the two fields hold equal strings and must be changed
     * together to stay in step.
     */
    public static final String BANNER_CHANEL_ID = "a446f3dfad4c4d1e8dbc31d479d2d294";//推荐频道栏目id
    /**
     * A key name, not an address; unlike REQUEST_URL it is a fixed literal.
     */
    public static final String SERVER_URL = "server_url";
    /*微信绑定*/
    public static final String BIND_WX = REQUEST_URL + "/user/bindWeChatAccount";
    /*手机号绑定验证*/
    public static final String BIND_MOBILE = REQUEST_URL + "/user/bindMobileAccount";
    /*设置新密码*/
    public static final String BIND_MOBILE_PASS = REQUEST_URL + "/user/bindPassword";
    /*客户端经验任务体系接口调用*/
    public static final String USER_EXPERIENCE = REQUEST_URL + "/user/getUserExperienceTask";
    /*经验值查询*/
    public static final String QUERY_EXPERIENCE = REQUEST_URL + "/user/queryExperience";
    /*会员查询*/
    public static final String QUERY_ASSOCIATOR = REQUEST_URL + "/user/queryAssociator";
    /*修改经验值*/
    public static final String ALTER_EXPERIENCE = REQUEST_URL + "/user/alterExperience";
    /*推广邀请码*/
    public static final String RECOMM_INVITE_CODE = REQUEST_URL + "/user/recommInviteCode";

    /*我的关注刷新频道列表*/
    public static final String REFRESH_SUBSCRIBE = REQUEST_URL + "/weMedia/queryWeMedias";
    /*极光信息*/
    public static final String URL_REGISTRATIONID = REQUEST_URL + "/user/showRegistrationId";
    /*************************名片**********************************/
    /*查询名片信息*/
    public static final String QUERYUSERJOB = REQUEST_URL + "/user/queryUserJob";
    /*设置角色*/
    public static final String FOLLOWJOBLIST = REQUEST_URL + "/user/followJobList";
    /*搜索角色*/
    public static final String QUERYINTERESTLIST = REQUEST_URL + "/user/queryInterestList";
    /*关注业主*/
    public static final String FOLLOWSOMEWEMEDIA = REQUEST_URL + "/weMedia/followSomeWeMedia";
    /*角色智能推荐*/
    public static final String QUERYRECOMNEWSLIST = REQUEST_URL + "/news/queryRecomNewsList";
    /*关注招采*/
    public static final String GROOMTRACKINGCOMPANY = REQUEST_URL + "/news/groomTrackingCompany";
    /*添加我的招采*/
    public static final String ADDTRACKINGCOMPANY = REQUEST_URL + "/news/addTrackingCompany";
    /* 查询用户关注列表接口*/
    public static final String GETTRACKINGCOMPANIES = REQUEST_URL + "/news/getTrackingCompanies";
    /* 删除关注列表*/
    public static final String REMOVETRACKINGCOMPANY = REQUEST_URL + "/news/removeTrackingCompany";
    /* 查询用户列表下某一个公司的好标列表*/
    public static final String GETTRACKINGCOMPANYBID = REQUEST_URL + "/news/getTrackingCompanyBid";
    /* 根据关键字查询企业*/
    public static final String SEARCHTRACKINGCOMPANY = REQUEST_URL + "/news/searchTrackingCompany";
    /* 根据关键字查询招采信息*/
    public static final String SEARCHTRACKINGCOMPANYLIST = REQUEST_URL + "/news/searchTrackingCompanyList";
    /*查询用户关注列表内所有公司下面的好标信息*/
    public static final String QUERYTRACKINGCOMPANYBIDNEWS = REQUEST_URL + "/news/queryTrackingCompanyBidNews";
    /*通过关键字模糊搜索业主*/
    public static final String SEARCHCHANNELBYKEY = REQUEST_URL + "/weMedia/searchChannelByKey";
    /*根据关键字搜索动态*/
    public static final String NEWSSEARCHBYKEY = REQUEST_URL + "/news/newsSearchByKey";
    /*微信名片信息*/
    public static final String URL_CARD_INFO = REQUEST_URL + "/nameCard/getNameCard";
    /*分享微信头像*/
    public static final String URL_CARD_MODIFY = REQUEST_URL + "/nameCard/saveNameCard";
    /*微信二维码*/
    public static final String URL_WX_QRCODE = REQUEST_URL + "/nameCard/queryCode";
    /* 退出登录*/
    public static final String URL_LOGINOUT = REQUEST_URL + "/user/loginOut";
    /* 名片浏览日志查询*/
    public static final String URL_QUERYNAMECARDLOG = REQUEST_URL + "/nameCard/queryNameCardLog";
    /* 零注册登录*/
    public static final String URL_ADDALLTAGS = REQUEST_URL + "/user/addAllTags";

    /***************************************************************/

    public static final String URL_NEWS_LIKE = REQUEST_URL + "/weMedia/getWeMedias";
    /**
     * From here on, endpoint names follow no single scheme, and several differ from their paths
     * (URL_COMPANY_DELET, for example, targets removeCompany). Look up an endpoint by its path
     * string rather than by its field name.
     */
    public static final String URL_NEWS_SHARE = REQUEST_URL + "/news/getShareNews";
    public static final String URL_NEWS_CHANEL = REQUEST_URL + "/channel/getChannelsByUser";
    public static final String URL_GEGU_NEWS = REQUEST_URL + "/news/getSharesNews";
    public static final String URL_ALREAD_GEGU = REQUEST_URL + "/news/getPersonalShares";
    public static final String URL_TEACHER_CHOOSE = REQUEST_URL + "/news/getSkills";
    public static final String URL_SERACH_FINANCE = REQUEST_URL + "/news/queryShares";
    public static final String URL_SHARES_INFO = REQUEST_URL + "/news/getShareInfo";
    public static final String URL_SHARES_NEWS_INFO = REQUEST_URL + "/news/getShareNewsInfo";
    public static final String URL_RECOMMENDED_FINANACE = REQUEST_URL + "/news/getTopList";
    public static final String URL_COMPANY_FOLLOW= REQUEST_URL + "/news/getCompanies";
    public static final String URL_COMPANYINFO_FOLLOW= REQUEST_URL + "/news/getCompanyInfo";
    public static final String URL_COMPANY_SEARCH = REQUEST_URL + "/news/queryCompany";
    public static final String URL_COMPANY_ADD= REQUEST_URL + "/news/addCompany";
    public static final String URL_COMPANY_DELET= REQUEST_URL + "/news/removeCompany";
    public static final String URL_ZHINENG_TUIJIAN= REQUEST_URL + "/news/getAppellations";
    public static final String URL_ZHINENG_NES= REQUEST_URL + "/news/getRecommNewsList";
    public static final String URL_CHANEL_EDIT= REQUEST_URL + "/channel/editChannels";//编辑频道混合接口
    public static final String URL_GEGU_ADD= REQUEST_URL + "/news/addShares";//添加到个人股票
    public static final String URL_ADD_CANCELGEGU= REQUEST_URL + "/news/followShares";//关注或取消关注股票
    public static final String URL_MY_COMMENT= REQUEST_URL + "/comment/getMyComment"; //我的评论
    public static final String URL_MY_PRAISE= REQUEST_URL + "/comment/getMyPraise"; //我点赞的
    public static final String URL_MY_RETWEETED= REQUEST_URL + "/user/listUserRetweeted"; //我转发的
    public static final String URL_GEGY_CANCEL= REQUEST_URL + "/news/removeShares"; //取消关注股票分享
    /**
     * Resolves to the queryNoticeList path, which is a query.
     */
    public static final String URL_NOTICE_CANCEL= REQUEST_URL + "/news/queryNoticeList";
    public static final String URL_ARTICLE_STATUS= REQUEST_URL + "/news/getArticleStatus"; //文章统一查询状态
    public static final String URL_MY_CUSTOM= REQUEST_URL + "/user/queryMyCustomList"; //我的定制推荐
    public static final String URL_CANCEL_CUSTOM= REQUEST_URL + "/user/cancelCustom"; //取消定制推荐
    public static final String URL_CUSTOM_NEWS= REQUEST_URL + "/user/customNews"; //定制推荐
    public static final String URL_MODIFY_NEWS = REQUEST_URL + "/user/alterCustomNews"; //修改定制推荐
    public static final String URL_MY_MEDIA= REQUEST_URL + "/weMedia/queryMyWeMedia";//我的自建号
    public static final String URL_MY_COLLECTION= REQUEST_URL + "/user/queryMyCollectionList";//我的收藏
    public static final String URL_COLLECTION_NEWS= REQUEST_URL + "/user/collectNews";//收藏
    public static final String URL_CANCLE_NEWS= REQUEST_URL + "/user/cancelCollect";//取消收藏
    /**
     * URL_DETAIL_NEWS and URL_NEWS_CAUGHT share the same existing description but reach different
     * paths, queryDetailNew and newsFilterCaught.
     */
    public static final  String URL_DETAIL_NEWS= REQUEST_URL +  "/news/queryDetailNew"; //查询详细内容
    public static final  String URL_NEWS_CAUGHT= REQUEST_URL +  "/news/newsFilterCaught"; //查询详细内容
    public static final  String URL_TIPOFFFILTERCAUGHT= REQUEST_URL +  "/news/tipoffFilterCaught"; //查询爆料频道详细内容
    public static final  String URL_CUSTOM_LIST= REQUEST_URL +  "/user/queryMyCustomListNews"; //查询定制频道列表
    public static final  String URL_CAIXING= REQUEST_URL +  "/weMedia/selectMedia";
    public static final  String URL_GETSHARE_LIST= REQUEST_URL +  "/news/getShareList";
    public static final  String URL_MEDIA_TYPE= REQUEST_URL +  "/weMedia/queryClassiFicationTypeList"; // 获取所有分类类型
    public static final  String URL_MEDIA_BUTYPE= REQUEST_URL +  "/weMedia/queryClassiFicationByTypeName"; // 根据分类类型查详情
    public static final  String URL_MEDIA_DETAILS= REQUEST_URL +  "/weMedia/queryWeMediaDetails"; // 查询自媒体详情
    public static final  String URL_MEDIA_BYUSER= REQUEST_URL +  "/weMedia/queryMyFollowMedia"; // 根据用户查询我关注的自媒体
    public static final  String URL_MEDIA_SERACH= REQUEST_URL +  "/weMedia/searchWeMedia"; // 根据模糊查询
    public static final  String URL_ADD_DEL_MEDIA= REQUEST_URL +  "/weMedia/followWeMedia";
    public static final  String URL_NEWS_SERACH_KEY= REQUEST_URL +  "/news/queryHotWords";
    /**
     * Built during class initialization by appending the package versionName to a fixed prefix, so
     * each installed version reads a different key, and a flag stored under an earlier version's
     * key is not found after an upgrade. It is not a compile-time constant, so reading it
     * initializes Common and calls CommonUtil.getPackageInfo(); if that call returns null,
     * initialization throws.
     */
    public static final String SP_WIFI_FIRST_IN_NEWSDETAIL = "sp_wifi_first_in_newsdetail"+CommonUtil.getPackageInfo().versionName;

    /**
     * 农机频道类型
     */
    public static final String SP_CHANNELS_CACHED = "channel_cached";
    /**
     * Shares the channel_cached prefix with SP_CHANNELS_CACHED but is a separate literal, as is
     * SP_CHANNELS_CACHED_HEAD, so renaming one of the three leaves the other two unchanged.
     */
    public static final String SP_CHANNELS_CACHED_FROM = "channel_cached_from";
    public static final String SP_CHANNELS_CACHED_HEAD = "channel_cached_head";
    /**
     * 四个分类版块缓存
     */
    public static final String SP_CLASSIFICATION_CACHED = "classification_cached";
    /**
     * 招聘缓存
     */
    public static final String SP_RECRUITMENT_CACHED = "recruitment_cached";
    /**
     * 优惠券缓存
     */
    public static final String SP_COUPON_CACHED = "coupon_cached";
    /**
     * 分类栏请求时间
     */
    public static final String SP_CHANNEL_DATA_TIME = "sp_channel_data_time";
    /**
     * 首页banner缓存
     */
    public static final String SP_CHANNEL_BANNER = "sp_channel_banner";
    /**
     * 首页banner请求时间
     */
    public static final String SP_CHANNEL_BANNER_TIME = "sp_channel_banner_time";
    /**
     * 同城频道
     */
    public static final String SP_LOCAL_CATE_CACHED = "local_cate_cached";

    /**
     * 同城频道
     */
    public static final String SP_NEW_LOCAL_CATE_CACHED = "sp_new_local_cate_cached";
    /**
     * 同城分类栏请求时间
     */
    public static final String SP_LOCAL_CATE_TIME = "sp_local_cate_time";
    /**
     * 同城分类栏请求时间
     */
    public static final String SP_LOCAL_NEW_CATE_TIME = "sp_local_new_cate_time";

    /********************************* 农机频道item点击缓存 start ************************************** */
    /**
     * 结束时间
     */
    public static final String SP_END_TIME = "sp_end_time";
    /**
     * 开始时间
     */
    public static final String SP_START_TIME = "sp_start_time";
    /********************************* 农机频道item点击缓存 end ************************************** */


    /**
     * 本地缓存，请求参照值
     */
    public static final String SP_LOCAL_CHANNEL_ID = "local_channel_id";
    /********************************* 本地上传图片和截图 start ************************************** */
    /**
     * 缓存头像图片
     */
    public static final String SP_USER_INFO = "user_info_information";
    /**
     * 缓存选中图片
     */
    public static final String SP_CHOOSED_IMGS = "choosed_imgs";
    /********************************* 本地上传图片和截图 end ************************************** */


    /********************************* 农机频道 start ***************************************** */
    /**
     * 农机频道banner缓存
     */
    public static final String SP_LOCAL_CHANNEL_BANNER = "sp_local_channel_banner";
    /**
     * 本地缓存banner请求时间
     */
    public static final String SP_LOCAL_CHANNEL_BANNER_TIME = "sp_local_channel_banner_time";
    /**
     * 农机频道类型
     */
    public static final String SP_LOCAL_CHANNEL_TYPE = "local_channel_type";
    /********************************* 农机频道 end ***************************************** */

    /**
     * 记录各个版块的ITEM点击，用于标识未读，点击变已读
     */
    public static final String SP_READ_TIPS = "sp_read_tips";

    //==========================机友频道================================//
    /********************************* 订阅频道 ***************************************** */
    /**
     * 订阅缓存
     */
    public static final String SP_COMUNITY_CACHED = "channel_comunity_gx";
    /**
     * The literal mixes upper and lower case, and key lookups match the exact string, so the
     * casing must be kept as it is.
     */
    public static final String ISOTHERCODE = "is_Other_Code";//是否是其他地区code

    /**
     * Ends with an underscore, as does SP_SPECIAL_ZANORCAI_ID below, so any code that matches
     * either key exactly must include that trailing character.
     */
    public final static String SP_VOTE_ID="sp_vote_id_";//投票

    public final static String SP_SPECIAL_ZANORCAI_ID="sp_special_zanorcai_id_";//专题点赞或踩

    /**
     * A different literal from SP_NEW_START_UP_IMAGE, so the two fields address separate stored
     * entries.
     */
    public final static String SP_START_UP_IMAGE= "start_up_page";
    /**
     * Local asset page address, fixed and independent of both service bases, so it does not depend
     * on any network endpoint.
     */
    public static final  String URL_404 = "file:///android_asset/404/404.html";

    /**
     * Separate from URL_QUERY_PERSONALCENTER, which uses /user/getUserDetail, so the two fetch
     * user data through different routes.
     */
    public static final String URL_QUERYUSERINFO=REQUEST_URL+"/user/queryUserInfo";

    /**
     * All five tipoff endpoints in this run sit under /news on REQUEST_URL.
     */
    public static final  String URL_COMMUNITY_CHANEL= REQUEST_URL +  "/news/queryTipoffChannel"; //获取爆料频道新接口
    public static final  String HIDETIPOFFINFO= REQUEST_URL +  "/news/hideTipoffInfo"; //我爆料的隐藏接口
    public static final  String URL_BOOM_REPORT= REQUEST_URL +  "/news/tipoffReport"; //爆料举报
    public static final  String URL_HIDETIPOFFUSER= REQUEST_URL +  "/news/queryHideTipoffUser"; //黑名单联系人
    public static final  String URL_CANCELTIPOFFUSER= REQUEST_URL +  "/news/cancelTipoffUser"; //移除黑名单

    /*关注或取消关注接口
*/
    public static final  String URL_TIPOFFFOLLOW= REQUEST_URL +  "/news/tipoffFollow";
    /*查询是否关注
*/
    public static final  String URL_QUERYTIPOFFCHECK= REQUEST_URL +  "/news/queryTipoffCheck";
	/*经验点击接口
*/
    public static final  String URL_QUERYEXPERIENCEBYTASK= REQUEST_URL +  "/user/queryExperienceByTask";
    /*联系人详情
*/
    public static final  String URL_TIPOFFUSERFOLLOW= REQUEST_URL +  "/news/tipoffUserFollow";
    /**
     * URL_QUERYUSERNAMECARD is the one endpoint in this run built under /nameCard; the others use
     * /news.
     */
    public static final  String URL_QUERYTIPOFFUSERINFO= REQUEST_URL +  "/news/queryTipoffUserInfo";
    public static final  String URL_QUERYUSERTIPOFF= REQUEST_URL +  "/news/queryUserTipoff";
    public static final  String URL_QUERYUSERNAMECARD= REQUEST_URL +  "/nameCard/queryUserNameCard";
    public static final  String URL_TIPOFFUSERLIST= REQUEST_URL +  "/news/tipoffUserList";
    public static final  String URL_TIPOFFTHEME= REQUEST_URL +  "/news/tipoffTheme";



    public static final  String URL_QUERYTIPOFFPLATLIST= REQUEST_URL +  "/news/queryTipoffPlatList";

    /**
     * The message endpoints go to /nameCard, while the two push-click endpoints and the
     * push-content endpoint go to /push.
     */
    public static final  String URL_QUERYMESSAGELIST= REQUEST_URL +  "/nameCard/queryMessageList";
    public static final  String URL_FINDMESSAGEREADRESULT= REQUEST_URL +  "/nameCard/findMessageReadResult";
    public static final  String URL_MODITYPUSHCLICK= REQUEST_URL +  "/push/modityPushClick";
    public static final  String URL_MODITYPUSHCLICKALL= REQUEST_URL +  "/push/modityPushClickAll";
    public static final  String URL_FINDPUSHCONTENT= REQUEST_URL +  "/push/findPushContent";

   //需求接口
    public static final  String URL_QUERYNEEDSBEFOLLOWAMOUNT= REQUEST_URL +  "/news/queryNeedsBeFollowAmount";
    /**
     * The _ver1 suffix is part of the literal and is sent as written, so these paths are distinct
     * routes from any unsuffixed ones.
     */
    public static final  String URL_QUERYNEEDSLIST_VER1= REQUEST_URL +  "/news/queryNeedsList_ver1";
    public static final  String URL_NEEDS_VER1= REQUEST_URL +  "/news/needs_ver1";
    public static final  String URL_QUERYNEEDSUSERRECOMM= REQUEST_URL +  "/news/queryNeedsUserRecomm";
    public static final  String URL_QUERYALLNAMECARDLIST= REQUEST_URL +  "/nameCard/queryAllNameCardList";
    public static final  String URL_QUERYRECOMMENDNAMECARDLIST= REQUEST_URL +  "/nameCard/queryRecommendNameCardList";
    public static final  String URL_SHAREUSERNAMECARD= REQUEST_URL +  "/nameCard/shareUserNameCard";
    public static final  String URL_QUERYMATCHINGCOMPANY= REQUEST_URL +  "/news/queryMatchingCompany";
    /**
     * The only endpoint in this class built under /subscriptionDaily.
     */
    public static final  String URL_MONITORINGDAILY= REQUEST_URL +  "/subscriptionDaily/monitoringDaily";
    public static final  String URL_PRESENTEXPERIENCE= REQUEST_URL +  "/user/presentExperience";
    public static final  String URL_MONITORCLICK= REQUEST_URL +  "/nameCard/monitorClick";

    /*****************************快讯**************/
    public static final  String URL_QUERYNAVIGATIONFIXEDLIST= REQUEST_URL +  "/navigationFixed/queryNavigationFixedList";
    /**
     * These navigation and flash endpoints use REQUEST_URL, while the navigation block below uses
     * ceshi_URL. The two blocks reach the same server only while both bases agree, which they
     * currently do because both are read from getAppServiceUrl.
     */
    public static final  String URL_QUERYNAVIGATIONLIST= REQUEST_URL +  "/navigation/queryNavigationList";
    public static final  String URL_QUERYNAVIGATIONCHANNELLIST= REQUEST_URL +  "/navigation/queryNavigationChannelList";
    public static final  String URL_QUERYRECOMFLASH= REQUEST_URL +  "/flash/queryRecomFlash";
    public static final  String URL_QUERYNEWSLISTSORT= REQUEST_URL +  "/flash/queryNewsListSort";


    //==========================导航模块================================//
    public static final String URL_SEARCHNAVIGATIONLIST= ceshi_URL+"/navigation/searchNavigationList";//查询自媒体列表（带分页）
    /**
     * Same path as URL_QUERY_MY_COLLECTIONLIST, but on ceshi_URL, so it would diverge from that
     * field only if ceshi_URL were given another source.
     */
    public static final String URL_QUERYMYCOLLECTIONLIST= ceshi_URL+"/user/queryMyCollectionList";//我的收藏
    public static final String URL_ISCOLLECTED= ceshi_URL+"/user/isCollected";//查询文章是否被收藏
    public static final String URL_COLLECTNEWSAPP= ceshi_URL+"/user/collectNews";//收藏
    public static final String URL_CANCELCOLLECTAPP= ceshi_URL+"/user/cancelCollect";//取消收藏
    /**
     * The path segment getWay is used exactly as written, casing included.
     */
    public static final String URL_GETWAY= ceshi_URL+"/navigation/getWay";//行车路径规划
    public static final String URL_QUERYNAVIGATIONLISTAPP= ceshi_URL+"/navigation/queryFindNavigationList";//查询导航页信息
    public static final String URL_UPCHAIN= ceshi_URL+"/navigation/upChain";//增加點贊数
    /**
     * The two navigation list queries in this block, queryFindNavigationList and
     * queryNavigationListByUpChain, are different paths from URL_QUERYNAVIGATIONLIST above.
     */
    public static final String URL_QUERYNAVIGATIONLISTBYUPCHAIN= ceshi_URL+"/navigation/queryNavigationListByUpChain";//查询点赞热门

}
