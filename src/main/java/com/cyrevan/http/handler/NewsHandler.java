/*
 * Maps request codes for news, tip-off, classification, recruitment, weather and related queries
 * to response classes, and parses their JSON replies into LMessage objects. onParse passes
 * straight through to parseJson. There, each case deserializes with JsonUtils, sets arg1 to 0 for
 * an accepted base code and stores the parsed response in obj. The codes accepted as success
 * differ by case: some take only "000000", others also take "000003". The news-list cases also
 * record str and the base code, and keep their latest parse in a handler field. The network-error
 * hook skips its message for two request codes.
 */
package com.cyrevan.http.handler;

import com.LBase.activity.LActivity;
import com.LBase.activity.fragment.LFragment;
import com.LBase.entity.LMessage;
import com.LBase.exception.LLoginException;
import com.LBase.util.L;
import com.LBase.widget.T;
import com.cyrevan.common.MHandler;
import com.cyrevan.http.response.AdvListResp;
import com.cyrevan.http.response.BoomDetailResp;
import com.cyrevan.http.response.BoomListResp;
import com.cyrevan.http.response.ClassificationResp;
import com.cyrevan.http.response.InsNewsDetailResp;
import com.cyrevan.http.response.LocalServiceResp;
import com.cyrevan.http.response.NewsDetailResp;
import com.cyrevan.http.response.NewsListResp;
import com.cyrevan.http.response.RecruitmentResp;
import com.cyrevan.http.response.SingleClassificationResp;
import com.cyrevan.http.response.SingleRecruitmentResp;
import com.cyrevan.http.response.StartPageResp;
import com.cyrevan.http.response.TipOffClassResp;
import com.cyrevan.http.response.WeatherResp;
import com.cyrevan.utils.JsonUtils;

import org.json.JSONException;

/**
 * The constants below are switch labels in parseJson, so no two may share a value. The ranges are
 * not contiguous: 50055 sits among the 50xx codes, and there are runs at 11001, 12xxx, 80004 and
 * 90xxx.
 */
public class NewsHandler extends MHandler {
	
	/**
	 * 查询启动页
	 */
	public static final int QUERY_START_PAGE = 5001;
	/**
	 * 查询广告列表
	 */
	public static final int QUERY_BANNER = 5002;
	/**
	 * 查询资讯列表
	 */
	public static final int QUERY_NEWS_LIST = 5003;
	/**
	 * 查询图片列表
	 */
	public static final int QUERY_IMAGE_LIST = 5004;
	/**
	 * 查询段子列表
	 */
	public static final int QUERY_JOKE_LIST = 5005;
	/**
	 * 发布爆料
	 */
	public static final int PUBLISH_TIKOFF = 5006;
	/**
	 * 爆料列表
	 */
	public static final int QUERY_TIPOFF_LIST = 5007;
	/**
	 * 资讯搜索
	 */
	public static final int NEWS_SEARCH = 5009;
	/**
	 * 分类列表
	 */
	public static final int QUERY_CLASSIFICATION_LIST = 5010;
	/**
	 * 单个分类列表
	 */
	public static final int QUERY_CLASSIFICATION_SINGLE = 5011;
	/**
	 * 爆料详情
	 */
	public static final int QUERY_TIPOFF_DETAIL = 5012;
	/**
	 * 爆料频道分类
	 */
	public static final int QUERY_TIPOFF_CLASS = 5013;
	
	/**
	 * 爆料筛选列表
	 */
	public static final int QUERY_TIPOFFFILTERCAUGHT = 50055;
	
	/**
	 * 资讯详情
	 */
	public static final int QUERY_NEWS_DETAIL = 5015;
	
	/**
	 * 周边服务
	 */
	public static final int QUERY_LOCAL_SERVICE = 11001;
	
	/**
	 * 招聘列表
	 */
	public static final int QUERY_RECRUITMENT_LIST = 12002;
	
	/**
	 * 单个招聘
	 */
	public static final int QUERY_RECRUITMENT_SINGLE = 12003;
	
	/**
	 * 查询气象
	 */
	public static final int QUERY_LOCAL_WEATHER = 12007;
	
	/**
	 * 查询baike
	 */
	public static final int QUERY_BAIKE_LIST = 12009;
	
	
	public static final int INSERT_PRIVATE_MESSAGE= 12011; //插入私信
	
	public static final int QUERYNEEDSLIST_VER1= 90005; //查看需求列表 1版
	

	public static final int QUERYTRACKINGCOMPANYBIDNEWS= 90002; //查看资讯列表 
	public static final int DETAIL_RECOMMEND_LIST= 90001; //查看资讯正文页的推荐列表
	public static final int NEWSSEARCHBYKEY= 90003; //获取资讯搜索结果列表
	public static final int QUERYUSERTIPOFF= 90004; //获取个人爆料列表

	
	public static final int INS_NEWS_DETAIL= 80004; //资讯详情页面

	/**
	 * Written by the shared news-list branch of parseJson, which replaces it on each such parse;
	 * after a call it holds the most recent of those responses rather than a per-request value.
	 */
	private NewsListResp resp=null; //存放新闻list
	
	
	public NewsHandler(LActivity act) {
		super(act);
	}

	public NewsHandler(LFragment frag) {
		super(frag);
	}
/***********************************以下为默认方法****************************************************************/

	@Override
	public LMessage onParse(String data, int requestCode) throws LLoginException, JSONException, Exception {
		return parseJson(data, requestCode);
	}
	
	private LMessage parseJson(String data, int requestCode) throws JSONException, LLoginException {
		// A fresh message per parse; fields a case leaves alone keep LMessage's defaults.
		LMessage msg = new LMessage();
		switch (requestCode) {
		case QUERY_START_PAGE:
			StartPageResp startpageresp = JsonUtils.fromJson(data, StartPageResp.class);
			if("000000".equals(startpageresp.base.code)) {
				msg.setArg1(0);
			} else {
				msg.setStr(startpageresp.base.msg);
			}
			msg.setObj(startpageresp);
			break;
		case QUERY_BANNER:
			AdvListResp advListResp = JsonUtils.fromJson(data, AdvListResp.class);
			if("000000".equals(advListResp.base.code)) {
				msg.setArg1(0);
			} else {
				msg.setStr(advListResp.base.msg);
			}
			msg.setObj(advListResp);
			break;
		case QUERY_CLASSIFICATION_LIST:
			ClassificationResp classificationResp = JsonUtils.fromJson(data, ClassificationResp.class);
			if("000000".equals(classificationResp.base.code)) {
				msg.setArg1(0);
			} else {
				msg.setStr(classificationResp.base.msg);
			}
			msg.setObj(classificationResp);
			break;
		case QUERY_CLASSIFICATION_SINGLE:
			SingleClassificationResp singleClassificationResp = JsonUtils.fromJson(data, SingleClassificationResp.class);
			// Here "000003" is accepted as well as "000000". For example, a reply with code
			// "000003" gets arg1 0 and no str, while "000001" gets only the server message in str.
			if("000000".equals(singleClassificationResp.base.code) || "000003".equals(singleClassificationResp.base.code)) {
				msg.setArg1(0);
			} else {
				msg.setStr(singleClassificationResp.base.msg);
			}
			msg.setObj(singleClassificationResp);
			break;
		case QUERY_RECRUITMENT_LIST:
			RecruitmentResp recruitmentResp=JsonUtils.fromJson(data, RecruitmentResp.class);
			if("000000".equals(recruitmentResp.base.code)) {
				msg.setArg1(0);
			} else {
				msg.setStr(recruitmentResp.base.msg);
			}
			msg.setObj(recruitmentResp);
			break;
		case QUERY_RECRUITMENT_SINGLE:
			SingleRecruitmentResp singleRecruitmentResp = JsonUtils.fromJson(data, SingleRecruitmentResp.class);
			if("000000".equals(singleRecruitmentResp.base.code) || "000003".equals(singleRecruitmentResp.base.code)) {
				msg.setArg1(0);
			} else {
				msg.setStr(singleRecruitmentResp.base.msg);
			}
			msg.setObj(singleRecruitmentResp);
			break;
		case QUERY_NEWS_DETAIL:
			NewsDetailResp newsinfo = JsonUtils.fromJson(data, NewsDetailResp.class);
			if("000000".equals(newsinfo.base.code) || "000003".equals(newsinfo.base.code)) {
				msg.setArg1(0);
			} else {
				msg.setStr(newsinfo.base.msg);
			}
			msg.setObj(newsinfo);
			break;
			
		case INS_NEWS_DETAIL:
			InsNewsDetailResp insnewsinfo = JsonUtils.fromJson(data, InsNewsDetailResp.class);
			if("000000".equals(insnewsinfo.base.code) || "000003".equals(insnewsinfo.base.code)) {
				msg.setArg1(0);
			} else {
				msg.setStr(insnewsinfo.base.msg);
			}
			msg.setObj(insnewsinfo);
			break;
			
		case QUERY_TIPOFF_DETAIL:
			BoomDetailResp boominfo = JsonUtils.fromJson(data, BoomDetailResp.class);
			if("000000".equals(boominfo.base.code)) {
				msg.setArg1(0);
			} else {
				msg.setStr(boominfo.base.msg);
			}
			// arg2 carries the base code as a number: "000000" gives 0 and "000003" gives 3.
			// Because only "000000" passes the check above, "000003" still leaves arg1 unset and
			// str filled. A non-numeric code makes parseInt throw NumberFormatException out of
			// parseJson before obj is set.
			msg.setArg2(Integer.parseInt(boominfo.base.code));
			msg.setObj(boominfo);
			break;
			
		case QUERY_TIPOFF_CLASS:
			TipOffClassResp tipoffclsile = JsonUtils.fromJson(data, TipOffClassResp.class);
			if("000000".equals(tipoffclsile.base.code) || "000003".equals(tipoffclsile.base.code) ) {
				msg.setArg1(0);
			} else {
				msg.setStr(tipoffclsile.base.msg);
			}
			msg.setObj(tipoffclsile);
			break;
			
			
		case QUERY_LOCAL_WEATHER:
			WeatherResp weatherResp = JsonUtils.fromJson(data, WeatherResp.class);
			if("000000".equals(weatherResp.base.code) || "000003".equals(weatherResp.base.code) ) {
				msg.setArg1(0);
			} else {
				msg.setStr(weatherResp.base.msg);
			}
			msg.setObj(weatherResp);
			break;
		case QUERY_LOCAL_SERVICE:
			LocalServiceResp localServiceResp = JsonUtils.fromJson(data, LocalServiceResp.class);
			if("000000".equals(localServiceResp.base.code)) {
				msg.setArg1(0);
			} else {
				msg.setStr(localServiceResp.base.msg);
			}
			msg.setObj(localServiceResp);
			break;
			
		// Ten request codes, including publish, search and private-message ones, all parse into
		// NewsListResp and share the success rule below.
		case QUERY_NEWS_LIST:
		case QUERY_IMAGE_LIST:
		case QUERY_JOKE_LIST:
		case PUBLISH_TIKOFF://发布爆料
		case NEWS_SEARCH:  //资讯搜索
		case QUERY_BAIKE_LIST:  //百科列表
		case INSERT_PRIVATE_MESSAGE:
		case DETAIL_RECOMMEND_LIST://查看资讯的相关推荐
		case QUERYTRACKINGCOMPANYBIDNEWS: //查看资讯列表
		case NEWSSEARCHBYKEY: //获取资讯搜索结果列表
			
			// Stored in the field rather than a local, so the response stays on the handler after
			// parseJson returns.
			this.resp = JsonUtils.fromJson(data, NewsListResp.class);  //资讯列表
			// Both branches copy str and the code, so a caller can tell "000000" from "000003"
			// through the code even though both set arg1 to 0.
			if("000000".equals(this.resp.base.code) || "000003".equals(this.resp.base.code)) {
				msg.setArg1(0);
				msg.setStr(this.resp.base.msg);
				msg.setCode(this.resp.base.code);
			} else {
				msg.setStr(this.resp.base.msg);
				msg.setCode(this.resp.base.code);
				
			}
			msg.setObj(this.resp);
			break;
		case QUERY_TIPOFF_LIST:  //爆料列表
		case QUERY_TIPOFFFILTERCAUGHT:
		case QUERYUSERTIPOFF://获取个人爆料列表
		case QUERYNEEDSLIST_VER1:
				// Tip-off and needs lists accept only "000000", unlike the news lists. str is
				// filled on both branches, but the code is not copied.
				BoomListResp boomListResp = JsonUtils.fromJson(data, BoomListResp.class);
				if("000000".equals(boomListResp.base.code)) {
					msg.setArg1(0);
					msg.setStr(boomListResp.base.msg);
				} else {
					msg.setStr(boomListResp.base.msg);
				}
				msg.setObj(boomListResp);
			break;
		// An unknown code returns a message with nothing set here.
		default:break;
		}
		return msg;

	}	
	
	@Override
	protected void onNetWorkExc(int requestCode) {
		// No message is passed to T.ss for news-detail and weather requests. For example,
		// requestCode 5015 does nothing here, while 5003 gets the generic text.
		if(requestCode != QUERY_NEWS_DETAIL && requestCode != QUERY_LOCAL_WEATHER){
			T.ss("网络请求发现异常");
		}
	}

	@Override
	protected void onParseExc(int requestCode) {
		// This hook and the ones below ignore requestCode and send one fixed text each to T.ss.
		T.ss("数据解析发现异常");
	}

	@Override
	protected void onLoginError(int requestCode) {
		T.ss("自动登录错误异常");
	}

	@Override
	protected void onLoginNone(int requestCode) {
		T.ss("用户并未存有登录帐号异常");
	}

	@Override
	protected void onOtherExc(int requestCode) {
		T.ss("其它异常");
	}

	@Override
	protected void onStop(int requestCode) {
		// Thread stop goes to L.i instead of T.ss.
		L.i("线程停止");
	}
}
