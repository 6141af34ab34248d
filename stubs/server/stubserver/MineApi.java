/*
 * 测试与启动用的后端替身（stubs/server，测试源码）。本文件：「我的」相关接口——收藏、定制订阅、跟踪的公司与中标、
 * 名片、个人主页（资料、评论、爆料、私信）、我的评论/点赞/转发、订阅日报。
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class MineApi {
	private MineApi() {
	}

	static void register(Map<String, Call.Api> r) {
		/* ---------- 收藏 ---------- */
		r.put("/user/collectNews", c -> {
			c.login();
			String id = c.need("newsId", "收藏对象");
			if (collectable(c, id) == null) {
				throw Call.fail("收藏的内容不存在");
			}
			LinkedHashMap<String, Long> mine = collects(c);
			if (mine.containsKey(id)) {
				throw Call.fail("您已收藏过");
			}
			mine.put(id, c.st.nextSeq());
			c.msg = "收藏成功";
			return null;
		});
		r.put("/user/cancelCollect", c -> {
			c.login();
			if (collects(c).remove(c.need("newsId", "收藏对象")) == null) {
				throw Call.fail("您还没有收藏");
			}
			c.msg = "已取消收藏";
			return null;
		});
		r.put("/user/isCollected", c -> {
			c.login();
			return Js.tree(collects(c).containsKey(c.s("newsId")));
		});
		r.put("/user/queryMyCollectionList", c -> {
			c.login();
			// 两种形状：带 lastRecordDate 的要资讯（NewsEntity，按收藏时间分页），不带的要导航（NavigationList）
			boolean newsShape = c.hasParam("lastRecordDate");
			List<JsonObject> items = new ArrayList<JsonObject>();
			for (Map.Entry<String, Long> e : collects(c).entrySet()) {
				JsonObject n = Store.find(c.st.news, "id", e.getKey());
				JsonObject nav = ContentApi.find(ContentApi.allNavs(c), e.getKey());
				if (newsShape && n != null) {
					JsonObject v = ContentApi.newsView(c, n, false);
					v.addProperty("sequence", e.getValue());
					v.addProperty("seqence", e.getValue());
					v.addProperty("favoriteType", "news");
					items.add(v);
				} else if (!newsShape && nav != null) {
					items.add(nav);
				}
			}
			if (!newsShape) {
				return ContentApi.navs(c, items);
			}
			List<JsonObject> page = Store.page(items, "sequence", c);
			if (page.isEmpty()) {
				c.code = Call.NO_DATA;
				c.msg = "暂无收藏";
			}
			return Js.arr(page);
		});

		/* ---------- 定制 ---------- */
		Call.Api saveCustom = c -> {
			c.login();
			String title = c.need("customTitle", "定制名称");
			JsonObject cu;
			if (c.path.endsWith("alterCustomNews")) {
				cu = custom(c, c.s("customId"));
			} else {
				for (JsonObject o : c.st.customs) {
					if (Js.s(o, "_uid").equals(c.uid()) && title.equals(Js.s(o, "customTitle"))) {
						throw Call.fail("已有同名的定制");
					}
				}
				cu = Js.obj("customId", c.st.newId("cu"), "_uid", c.uid(), "seqence", c.st.nextSeq());
				c.st.customs.add(cu);
			}
			List<JsonObject> chs = new ArrayList<JsonObject>();
			for (String id : c.strs("channelId")) {
				JsonObject ch = Store.find(c.st.list("channels"), "id", id);
				chs.add(Js.obj("id", id, "channelName", ch == null ? "" : Js.s(ch, "channelName")));
			}
			cu.addProperty("customTitle", title);
			cu.addProperty("tag", c.i("tag", 0));
			cu.add("keyPhases", Js.tree(c.strs("keyPhases")));
			cu.add("articlestatus", Js.tree(c.strs("articlestatus")));
			cu.add("region", Js.tree(c.strs("region")));
			cu.add("channelDto", Js.arr(chs));
			c.msg = "定制成功";
			return null;
		};
		r.put("/user/customNews", saveCustom);
		r.put("/user/alterCustomNews", saveCustom);
		r.put("/user/cancelCustom", c -> {
			c.login();
			c.st.customs.remove(custom(c, c.s("customId")));
			c.msg = "已取消定制";
			return null;
		});
		r.put("/user/queryMyCustomList", c -> {
			c.login();
			List<JsonObject> out = new ArrayList<JsonObject>();
			for (JsonObject cu : c.st.customs) {
				if (Js.s(cu, "_uid").equals(c.uid())) {
					JsonObject v = Js.pub(cu);
					List<JsonObject> hits = customNews(c, cu);
					JsonObject first = hits.isEmpty() ? null : Store.page(hits, "sequence", c).get(0);
					v.addProperty("amount", hits.size());
					v.addProperty("newsTitle", first == null ? "" : Js.s(first, "title"));
					v.addProperty("sourceTime", first == null ? "" : Js.s(first, "sourceTime"));
					out.add(v);
				}
			}
			return Js.arr(out);
		});
		r.put("/user/queryMyCustomListNews", c -> {
			c.login();
			return ContentApi.newsList(c, Store.page(customNews(c, custom(c, c.s("customId"))), "sequence", c));
		});

		/* ---------- 跟踪的公司 ---------- */
		r.put("/news/groomTrackingCompany", c -> {
			List<String> out = new ArrayList<String>();
			for (JsonObject co : c.st.list("companies")) {
				if (!tracked(c).containsKey(Js.s(co, "company"))) {
					out.add(Js.s(co, "company"));
				}
			}
			return Js.tree(out);
		});
		Call.Api match = c -> {
			String key = c.s("company");
			List<String> out = new ArrayList<String>();
			for (JsonObject co : c.st.list("companies")) {
				if (Js.has(Js.s(co, "company"), key)) {
					out.add(Js.s(co, "company"));
				}
			}
			return Js.tree(out);
		};
		r.put("/news/queryMatchingCompany", match);
		r.put("/news/searchTrackingCompany", match);
		r.put("/news/addTrackingCompany", c -> {
			c.login();
			List<String> names = c.strs("company");
			if (names.isEmpty()) {
				throw Call.fail("请选择要跟踪的公司");
			}
			for (String name : names) {
				tracked(c).put(name, c.st.nextSeq());
			}
			c.msg = "跟踪成功";
			return Js.tree(true);
		});
		r.put("/news/removeTrackingCompany", c -> {
			c.login();
			String name = companyName(c, c.need("id", "公司"));
			if (tracked(c).remove(name) == null) {
				throw Call.fail("没有跟踪该公司");
			}
			c.msg = "已取消跟踪";
			return null;
		});
		r.put("/news/getTrackingCompanies", c -> {
			c.login();
			List<JsonObject> out = new ArrayList<JsonObject>();
			for (String name : tracked(c).keySet()) {
				out.add(companyView(c, name));
			}
			int size = Store.PAGE, from = Math.max(0, c.i("page", 1) - 1) * size;
			return Js.arr(out.subList(Math.min(from, out.size()), Math.min(from + size, out.size())));
		});
		r.put("/news/searchTrackingCompanyList", c -> {
			c.login();
			List<JsonObject> out = new ArrayList<JsonObject>();
			for (String name : tracked(c).keySet()) {
				if (Js.has(name, c.s("company"))) {
					out.add(companyView(c, name));
				}
			}
			return Js.arr(out);
		});
		r.put("/news/getTrackingCompanyBid", c -> {
			// 客户端读法：第 0 项的 tenderAmount、第 1 项的 bidAmount（两项都带公司 id），其后是资讯条目
			String id = c.need("id", "公司"), name = companyName(c, id);
			JsonObject view = companyView(c, name);
			List<JsonObject> out = new ArrayList<JsonObject>();
			out.add(Js.obj("id", id, "company", name, "tenderAmount", Js.i(view, "tenderAmount", 0)));
			out.add(Js.obj("id", id, "company", name, "bidAmount", Js.i(view, "bidAmount", 0)));
			for (JsonObject n : bids(c, name)) {
				out.add(Js.obj("id", Js.s(n, "id"), "name", Js.s(n, "title"), "company", name, "sourceTime", Js.s(n, "sourceTime"),
						"url", c.st.baseUrl + "/pages/" + Js.s(n, "id") + ".html", "detail", Js.s(n, "contentText")));
			}
			return Js.arr(out);
		});
		r.put("/news/queryTrackingCompanyBidNews", c -> {
			String name = companyName(c, c.need("id", "公司"));
			List<JsonObject> out = new ArrayList<JsonObject>();
			for (JsonObject n : bids(c, name)) { // tag 1 招标，2 中标
				if ((c.i("tag", 1) == 2) == Js.strs(n, "winUnit").contains(name)) {
					out.add(n);
				}
			}
			return ContentApi.newsList(c, Store.page(ContentApi.filterNews(c, out), "sequence", c));
		});

		/* ---------- 名片 ---------- */
		r.put("/nameCard/getNameCard", c -> Js.pub(card(c, c.login())));
		r.put("/nameCard/saveNameCard", c -> {
			JsonObject u = c.login();
			JsonObject card = card(c, u);
			String v = c.s("value");
			String[] fields = {"", "header", "name", "sex", "signature", "company", "telePhone", "phone", "email", "position", "addressDetail", "wechat", "doorPlate"};
			int type = c.i("type", 0);
			if (type <= 0 || type >= fields.length) {
				throw Call.fail("不支持的名片字段");
			}
			if (v.isEmpty() && type != 4 && type != 12) {
				throw Call.fail("内容不能为空");
			}
			if (type == 6) {
				if (!v.matches("1\\d{10}")) {
					throw Call.fail("请输入正确的手机号");
				}
				c.st.checkCode(v, c.s("captcha"));
			}
			card.addProperty(fields[type], v);
			if (type == 10) {
				card.addProperty("address", v);
				card.addProperty("longtitude", c.s("longtitude"));
				card.addProperty("latitude", c.s("latitude"));
			}
			c.msg = "保存成功";
			return Js.pub(card);
		});
		r.put("/nameCard/queryUserNameCard", c -> {
			JsonObject u = c.st.users.get(c.need("userId", "用户"));
			if (u == null) {
				throw Call.fail("用户不存在");
			}
			JsonObject v = Js.pub(card(c, u));
			if (!c.st.revealed.contains(c.uid() + "|" + Js.s(u, "userId")) && !c.uid().equals(Js.s(u, "userId"))) {
				v.addProperty("telePhone", mask(Js.s(v, "telePhone")));
			}
			return v;
		});
		r.put("/nameCard/shareUserNameCard", c -> {
			JsonObject card = card(c, c.login());
			if (Js.s(card, "name").isEmpty() || Js.s(card, "company").isEmpty()) {
				throw Call.fail("请先完善名片的姓名和公司");
			}
			card.addProperty("shareCnt", Js.i(card, "shareCnt", 0) + 1);
			return Js.pub(card);
		});
		r.put("/nameCard/queryCode", c -> Js.obj("url", Js.s(card(c, c.login()), "qrCode")));
		r.put("/nameCard/queryRecommendNameCardList", c -> {
			List<JsonObject> out = new ArrayList<JsonObject>();
			for (JsonObject u : c.st.users.values()) {
				JsonObject card = c.st.cards.get(Js.s(u, "userId"));
				if (u == c.user() || card == null || !Js.has(Js.s(card, "addressDetail") + Js.s(card, "address"), c.s("province"))
						|| !Js.has(Js.s(card, "position") + Js.s(card, "company"), c.s("industy"))) {
					continue;
				}
				JsonObject v = c.st.userView(u, c.uid());
				out.add(Js.obj("uid", Js.s(u, "userId"), "nickname", Js.s(u, "userName"), "avatar", Js.s(u, "faceImg"),
						"followCnt", Js.i(v, "followCnt", 0), "followAmount", Js.i(v, "followAmount", 0)));
			}
			int size = Math.max(1, c.i("pageSize", Store.PAGE)), from = Math.max(0, c.i("pageNo", 1) - 1) * size;
			return Js.arr(out.subList(Math.min(from, out.size()), Math.min(from + size, out.size())));
		});

		/* ---------- 个人主页 ---------- */
		r.put("/user/getUserDetail", c -> {
			JsonObject u = c.st.users.get(c.s("uid").isEmpty() ? c.uid() : c.s("uid"));
			if (u == null) {
				throw Call.fail("用户不存在");
			}
			String id = Js.s(u, "userId");
			int comments = 0, tips = 0;
			for (JsonObject cm : c.st.comments) {
				comments += id.equals(Js.s(cm, "uid")) ? 1 : 0;
			}
			for (JsonObject t : c.st.tipoffs) {
				tips += id.equals(Js.s(t, "uid")) ? 1 : 0;
			}
			return Js.obj("uid", id, "nickname", Js.s(u, "userName"), "avatar", Js.s(u, "faceImg"), "birthday", Js.s(u, "birthday"),
					"personalSignature", Js.s(u, "personalSignature"), "commentCnt", comments, "tipoffCnt", tips);
		});
		r.put("/user/reportUser", c -> {
			c.login();
			if (!c.st.users.containsKey(c.s("reportUid"))) {
				throw Call.fail("被举报的用户不存在");
			}
			c.st.reports.add(Js.obj("reportUid", c.s("reportUid"), "uid", c.uid(), "time", Store.now()));
			c.msg = "举报成功";
			return null;
		});
		r.put("/user/listUserComment", c -> {
			String who = c.s("uid").isEmpty() ? c.uid() : c.s("uid");
			List<JsonObject> out = new ArrayList<JsonObject>();
			for (JsonObject cm : Store.page(commentsBy(c, who), "seqence", c)) {
				JsonObject n = Store.find(c.st.news, "id", Js.s(cm, "objectId"));
				JsonObject t = Store.find(c.st.tipoffs, "tipoffId", Js.s(cm, "objectId"));
				out.add(Js.obj("objectId", Js.s(cm, "objectId"), "objectTitle", n != null ? Js.s(n, "title") : t != null ? Js.s(t, "content") : "",
						"objectImage", Js.obj("url", n != null ? Js.s(n, "image") : ""), "comment", Js.s(cm, "comment"),
						"createdTime", Js.s(cm, "createdTime"), "seqence", Js.l(cm, "seqence", 0)));
			}
			return Js.arr(out);
		});
		r.put("/user/listUserTipoff", c -> {
			String who = c.s("uid").isEmpty() ? c.uid() : c.s("uid");
			List<JsonObject> out = new ArrayList<JsonObject>();
			for (JsonObject t : Store.page(SocialApi.visibleTipoffs(c, who), "seqence", c)) {
				JsonObject b = SocialApi.boomView(c, t, false);
				List<JsonObject> imgs = new ArrayList<JsonObject>();
				for (JsonObject im : Js.objs(t, "images")) {
					imgs.add(Js.obj("image", Js.obj("url", Js.s(im, "image")), "originimage", Js.obj("url", Js.s(im, "originImage"))));
				}
				out.add(Js.obj("tipoffId", Js.s(t, "tipoffId"), "userName", Js.s(b, "userName"), "userImage", Js.s(b, "headImage"),
						"address", Js.s(t, "address"), "content", Js.s(t, "content"), "date", Js.s(t, "date"), "commentNum", Js.i(b, "commentCnt", 0),
						"praiseNum", Js.i(b, "praiseNum", 0), "seqence", Js.l(t, "seqence", 0), "images", imgs));
			}
			return Js.obj("tipoffs", out);
		});
		r.put("/user/insertPrivateMessage", c -> {
			c.login();
			String to = c.need("tipoffUid", "收信人");
			if (!c.st.users.containsKey(to)) {
				throw Call.fail("用户不存在");
			}
			SocialApi.notify(c, to, 101, c.need("content", "私信内容"), ""); // 101：点开是发信人的主页
			c.st.messages.get(c.st.messages.size() - 1).add("images", Js.tree(Js.objs(c.param, "images")));
			c.msg = "发送成功";
			return Js.arr(new ArrayList<JsonObject>());
		});
		r.put("/user/listUserPrivateMessages", c -> {
			String who = c.s("uid").isEmpty() ? c.uid() : c.s("uid");
			List<JsonObject> out = new ArrayList<JsonObject>();
			for (JsonObject m : c.st.messages) {
				if (who.equals(Js.s(m, "_to")) && "push".equals(Js.s(m, "_kind"))) {
					out.add(Js.obj("tipoffId", Js.s(m, "tipoffId"), "uid", Js.s(m, "tipoffUid"), "userName", Js.s(m, "nickname"),
							"headImage", Js.s(m, "avatar"), "content", Js.s(m, "message"), "harContent", Js.s(m, "message"), "date", Js.s(m, "timeRange"), "seqence", Js.l(m, "seqence", 0),
							"images", Js.objs(m, "images")));
				}
			}
			return Js.obj("uid", who, "userPrivateMessages", Store.page(out, "seqence", c));
		});
		r.put("/comment/getMyComment", c -> {
			c.login();
			List<JsonObject> out = new ArrayList<JsonObject>();
			for (JsonObject cm : offset(c, Store.page(commentsBy(c, c.uid()), "seqence", pageAll(c)))) {
				JsonObject n = Store.find(c.st.news, "id", Js.s(cm, "objectId"));
				out.add(Js.obj("content", Js.s(cm, "comment"), "sequence", Js.l(cm, "seqence", 0), "id", Js.s(cm, "objectId"),
						"title", n != null ? Js.s(n, "title") : "", "image", n != null ? Js.s(n, "image") : "",
						"commentCnt", SocialApi.commentCount(c, "", Js.s(cm, "objectId")), "channelType", n != null ? Js.s(n, "channelId") : ""));
			}
			return Js.arr(out);
		});
		r.put("/comment/getMyPraise", c -> {
			c.login();
			List<JsonObject> liked = new ArrayList<JsonObject>();
			List<JsonObject> all = new ArrayList<JsonObject>(c.st.news);
			all.addAll(c.st.list("shareNews")); // 财经的个股/自媒体文章也可以赞
			for (JsonObject n : all) {
				if (c.st.praises.contains(c.uid() + "|0|" + Js.s(n, "id") + "|0")) {
					liked.add(geNews(c, n));
				}
			}
			return Js.arr(offset(c, liked));
		});
		r.put("/news/retweeted", c -> {
			c.login();
			String id = c.need("objectId", "转发对象");
			if (retweetable(c, id) == null) {
				throw Call.fail("资讯不存在或已删除");
			}
			LinkedHashMap<String, Long> mine = c.st.retweets.computeIfAbsent(c.uid(), k -> new LinkedHashMap<String, Long>());
			mine.remove(id); // 再转发一次排到最前
			mine.put(id, c.st.nextSeq());
			return null;
		});
		r.put("/user/listUserRetweeted", c -> {
			c.login();
			List<JsonObject> out = new ArrayList<JsonObject>();
			for (String id : c.st.retweets.getOrDefault(c.uid(), new LinkedHashMap<String, Long>()).keySet()) {
				out.add(0, geNews(c, retweetable(c, id))); // 新转发的在前
			}
			return Js.arr(offset(c, out));
		});

		/* ---------- 订阅日报 ---------- */
		r.put("/subscriptionDaily/monitoringDaily", MineApi::daily);
		r.put("/nameCard/monitorClick", c -> {
			c.login();
			c.st.read.add(c.uid() + "|monitor:" + c.s("id"));
			return daily(c);
		});
	}

	/** 监控日报：本人的每个定制一组，各带今日条数 */
	private static JsonElement daily(Call c) {
		c.login();
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonObject cu : c.st.customs) {
			if (Js.s(cu, "_uid").equals(c.uid())) {
				List<JsonObject> chans = new ArrayList<JsonObject>();
				chans.add(Js.obj("name", Js.s(cu, "customTitle"), "amountAppend", customNews(c, cu).size(), "type", Js.i(cu, "tag", 0)));
				list.add(Js.obj("name", Js.s(cu, "customTitle"), "channel", chans));
			}
		}
		return Js.obj("monitorTime", Store.today(), "monitorList", list);
	}

	/* ---------------- 小工具 ---------------- */

	private static LinkedHashMap<String, Long> collects(Call c) {
		return c.st.collects.computeIfAbsent(c.uid(), k -> new LinkedHashMap<String, Long>());
	}

	/** 可转发的：资讯（含百科）或自媒体文章 */
	private static JsonObject retweetable(Call c, String id) {
		JsonObject n = Store.find(c.st.news, "id", id);
		return n != null ? n : Store.find(c.st.list("shareNews"), "id", id);
	}

	/** 可收藏的：资讯或导航条目 */
	private static JsonObject collectable(Call c, String id) {
		JsonObject n = Store.find(c.st.news, "id", id);
		return n != null ? n : ContentApi.find(ContentApi.allNavs(c), id);
	}

	private static JsonObject custom(Call c, String id) {
		JsonObject cu = Store.find(c.st.customs, "customId", id);
		if (cu == null || !Js.s(cu, "_uid").equals(c.uid())) {
			throw Call.fail("定制不存在");
		}
		return cu;
	}

	/** 定制命中的资讯：关键词（任一）、地区、状态、频道都要满足（空的不限） */
	private static List<JsonObject> customNews(Call c, JsonObject cu) {
		List<String> keys = Js.strs(cu, "keyPhases"), regions = Js.strs(cu, "region"), status = Js.strs(cu, "articlestatus");
		List<String> chans = new ArrayList<String>();
		for (JsonObject ch : Js.objs(cu, "channelDto")) {
			chans.add(Js.s(ch, "id"));
		}
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject n : c.st.news) {
			String text = Js.s(n, "title") + Js.s(n, "contentText");
			boolean key = keys.isEmpty(), reg = regions.isEmpty() || regions.contains("全国");
			for (String k : keys) {
				key |= Js.has(text, k);
			}
			for (String g : regions) {
				reg |= Js.has(Js.s(n, "region") + Js.s(n, "city"), g);
			}
			if (key && reg && (status.isEmpty() || status.contains(Js.s(n, "articlestatus")))
					&& (chans.isEmpty() || chans.contains(Js.s(n, "channelId")) || chans.contains(Js.s(n, "secondChannelId")))) {
				out.add(n);
			}
		}
		return out;
	}

	private static LinkedHashMap<String, Long> tracked(Call c) {
		return c.st.tracked.computeIfAbsent(c.uid(), k -> new LinkedHashMap<String, Long>());
	}

	/** 公司 id（种子里的）或名字 → 名字 */
	private static String companyName(Call c, String idOrName) {
		JsonObject co = Store.find(c.st.list("companies"), "id", idOrName);
		return co != null ? Js.s(co, "company") : idOrName;
	}

	/** 与公司有关的资讯：采购单位、代理机构或中标单位是它 */
	private static List<JsonObject> bids(Call c, String name) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject n : c.st.news) {
			if (name.equals(Js.s(n, "purchasingUnit")) || name.equals(Js.s(n, "agency")) || Js.strs(n, "winUnit").contains(name)) {
				out.add(n);
			}
		}
		return out;
	}

	private static JsonObject companyView(Call c, String name) {
		JsonObject co = Store.find(c.st.list("companies"), "company", name);
		int bid = 0, tender = 0;
		for (JsonObject n : bids(c, name)) {
			if (Js.strs(n, "winUnit").contains(name)) {
				bid++;
			} else {
				tender++;
			}
		}
		return Js.obj("id", co != null ? Js.s(co, "id") : name, "company", name, "name", name, "detail", co != null ? Js.s(co, "detail") : "",
				"url", co != null ? Js.s(co, "url") : "", "amount", bid + tender, "bidAmount", bid, "tenderAmount", tender,
				"sourceTime", Store.today());
	}

	/** 用户的名片，没有时按用户资料建一张 */
	private static JsonObject card(Call c, JsonObject u) {
		String id = Js.s(u, "userId");
		JsonObject card = c.st.cards.get(id);
		if (card == null) {
			card = Js.obj("id", "card" + id, "name", Js.s(u, "userName"), "sex", Js.i(u, "sex", 0) == 2 ? "女" : "男",
					"header", Js.s(u, "faceImg"), "telePhone", Js.s(u, "mobile"), "signature", Js.s(u, "personalSignature"),
					"company", "", "position", "", "address", "", "addressDetail", "", "doorPlate", "", "phone", "", "wechat", "",
					"email", "", "qrCode", c.st.baseUrl + "/images/qr-" + id + ".png", "shareCnt", 0);
			c.st.cards.put(id, card);
		}
		return card;
	}

	private static String mask(String phone) {
		return phone.length() >= 7 ? phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4) : phone;
	}

	private static List<JsonObject> commentsBy(Call c, String uid) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject cm : c.st.comments) {
			if (uid.equals(Js.s(cm, "uid"))) {
				out.add(cm);
			}
		}
		return out;
	}

	/** lastSet 是已有条数：跳过它取下一页 */
	private static List<JsonObject> offset(Call c, List<JsonObject> all) {
		int from = Math.max(0, c.i("lastSet", 0));
		return all.subList(Math.min(from, all.size()), Math.min(from + Store.PAGE, all.size()));
	}

	/** 不分页地排序（offset 自己切） */
	private static Call pageAll(Call c) {
		JsonObject p = new JsonObject();
		p.addProperty("pageSize", 100000);
		return new Call(c.path, c.base, p, c.st);
	}

	private static JsonObject geNews(Call c, JsonObject n) {
		JsonObject v = ContentApi.newsView(c, n, false);
		return Js.obj("id", Js.s(n, "id"), "title", Js.s(n, "title"), "image", Js.s(n, "image"), "channelType", Js.s(n, "channelId"),
				"commentCnt", Js.i(v, "commentCnt", 0), "praiseCnt", Js.i(v, "praiseCnt", 0), "trampleCnt", Js.i(v, "trampleCnt", 0),
				"isGood", Js.b(v, "isGood"), "isBad", Js.b(v, "isBad"), "read", Js.i(n, "read", 0), "isAd", 0);
	}
}
