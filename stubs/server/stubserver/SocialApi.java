/*
 * 测试与启动用的后端替身（stubs/server，测试源码）。本文件：社区相关接口——爆料/需求（发布、列表与筛选、详情、
 * 查看联系方式、删除、屏蔽、举报）、关注（爆料、用户）、评论与回复、点赞/踩、通知（评论回复、系统通知、未读数）、
 * 消息（推送与名片消息的已读）。
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class SocialApi {
	private SocialApi() {
	}

	static void register(Map<String, Call.Api> r) {
		/* ---------- 爆料 / 需求 ---------- */
		r.put("/news/queryTipoffList", c -> {
			// type 2：我发布的，type 3：我关注的（「我的」页的 MyGxActivity；它带的频道不是筛选条件）
			int type = c.i("type", 0);
			List<JsonObject> all = new ArrayList<JsonObject>();
			if (type == 2 || type == 3) {
				c.login();
				for (JsonObject t : visibleTipoffs(c.without("channelId"), null)) {
					if (type == 2 ? c.uid().equals(Js.s(t, "uid")) : c.st.tipoffFollows.contains(c.uid() + "|" + Js.s(t, "tipoffId"))) {
						all.add(t);
					}
				}
			} else {
				all = visibleTipoffs(c, null);
			}
			return boomList(c, Store.page(all, "seqence", c), all);
		});
		r.put("/news/queryNeedsList_ver1", c -> {
			List<JsonObject> all = new ArrayList<JsonObject>();
			for (JsonObject t : visibleTipoffs(c, null)) {
				// type 1 藏品供求、4 变现只列供求帖，不列老版本按爆料分类（tipoffClasses）发的爆料
				if ((c.i("type", 0) != 1 && c.i("type", 0) != 4) || Store.find(c.st.list("tipoffClasses"), "id", Js.s(t, "channelId")) == null) {
					all.add(t);
				}
			}
			String priceSort = c.s("priceSort");
			if ("1".equals(priceSort) || "2".equals(priceSort) || "2".equals(c.s("seqSort"))) {
				// priceSort 1 价格从低到高、2 从高到低（没标价的都在最后），seqSort 2 从旧到新（没有游标，用 pageNo 翻页）
				List<JsonObject> sorted = new ArrayList<JsonObject>(all);
				Collections.sort(sorted, (a, b) -> "1".equals(priceSort) ? Double.compare(price(a, Double.MAX_VALUE), price(b, Double.MAX_VALUE))
						: "2".equals(priceSort) ? Double.compare(price(b, -1), price(a, -1)) : Long.compare(Js.l(a, "seqence", 0), Js.l(b, "seqence", 0)));
				int size = Math.max(1, c.i("pageSize", Store.PAGE)), from = Math.max(0, c.i("pageNo", 1) - 1) * size;
				return boomList(c, sorted.subList(Math.min(from, sorted.size()), Math.min(from + size, sorted.size())), all);
			}
			return boomList(c, Store.page(all, "seqence", c), all);
		});
		r.put("/news/queryUserTipoff", c -> {
			List<JsonObject> all = visibleTipoffs(c, c.need("tipoffUid", "用户"));
			return boomList(c, Store.page(all, "seqence", c), all);
		});
		r.put("/news/tipoffFilterCaught", c -> {
			String key = c.need("keyWord", "搜索内容");
			List<JsonObject> hits = new ArrayList<JsonObject>();
			for (JsonObject t : visibleTipoffs(c, null)) {
				String scope = "1".equals(c.s("searchScope")) ? Js.s(t, "topicTitle") : Js.s(t, "content");
				if (Js.has(scope, key)) {
					hits.add(t);
				}
			}
			return boomList(c, Store.page(hits, "seqence", c), hits);
		});
		r.put("/news/queryTipoffDetail", c -> boomView(c, tipoff(c, c.s("id")), true));
		r.put("/news/queryTipoffCheck", c -> {
			JsonObject u = c.login();
			String id = c.need("id", "id");
			JsonObject t = Store.find(c.st.tipoffs, "tipoffId", id);
			JsonObject owner = t != null ? c.st.users.get(Js.s(t, "uid")) : c.st.users.get(id);
			if (t == null && owner == null) {
				throw Call.fail("该信息不存在或已删除");
			}
			String key = c.uid() + "|" + id;
			boolean mine = owner == u;
			if (!mine && !c.st.revealed.contains(key)) {
				JsonObject task = UserApi.task(c, c.i("task", 13));
				int cost = Math.abs(Js.i(task, "experience", 0));
				if (Js.i(u, "isAssociator", 0) != 1) {
					if (Js.i(u, "experience", 0) < cost) {
						throw Call.fail("积分不足，查看联系方式需要" + cost + "积分");
					}
					c.st.addExperience(u, -cost);
				}
				c.st.revealed.add(key);
				if (owner != null) {
					notify(c, Js.s(owner, "userId"), 102, Js.s(u, "userName") + " 查看了您的联系方式", t == null ? "" : id);
				}
			}
			JsonObject v = t != null ? boomView(c, t, true) : Js.obj("uid", id, "userName", Js.s(owner, "userName"), "headImage", Js.s(owner, "faceImg"));
			v.addProperty("mobile", t != null && !Js.s(t, "mobile").isEmpty() ? Js.s(t, "mobile") : Js.s(owner, "mobile"));
			v.addProperty("content", Js.s(v, "mobile")); // 调用方（详情页、列表适配器）从 content 读取号码
			return v;
		});
		r.put("/news/tipoff", c -> {
			JsonObject u = c.login();
			String content = c.s("content");
			List<JsonObject> imgs = Js.objs(c.param, "images");
			if (content.isEmpty() && imgs.isEmpty()) {
				throw Call.fail("请输入要发布的内容");
			}
			long seq = c.st.nextSeq();
			String id = c.st.newId("t");
			JsonObject t = Js.obj("tipoffId", id, "uid", c.uid(), "content", content, "harContent", content,
					"address", c.s("address"), "date", Store.now().substring(0, 16), "seqence", seq,
					"topicId", c.s("topicId"), "topicTitle", c.s("topicTitle"), "channelId", c.s("channelId"),
					"classificId", c.s("classificId"), "sourcePlatId", c.s("sourcePlatId"), "price", c.s("price"),
					"amount", c.s("amount"), "expireTime", c.s("expireTime"), "cityCode", c.s("cityCode"),
					"mobile", c.s("phone").isEmpty() ? Js.s(u, "mobile") : c.s("phone"), "images", imgs);
			JsonObject plat = Store.find(c.st.list("tipoffPlatforms"), "id", c.s("sourcePlatId"));
			t.addProperty("sourcePlatName", plat == null ? "" : Js.s(plat, "name"));
			JsonObject cls = Store.find(c.st.list("tipoffThemes"), "id", c.s("classificId")); // 发布页的“类型”取自爆料主题
			t.addProperty("classificionName", cls == null ? "" : Js.s(cls, "name"));
			c.st.tipoffs.add(t);
			c.msg = "发布成功";
			JsonObject n = Js.obj("id", id, "content", content, "sequence", seq, "seqence", seq,
					"userId", c.uid(), "userName", Js.s(u, "userName"), "userImage", Js.s(u, "faceImg"));
			List<JsonObject> out = new ArrayList<JsonObject>();
			out.add(n);
			return Js.arr(out);
		});
		r.put("/common/delRecord", c -> {
			c.login();
			String id = c.s("id"), type = c.s("type");
			if ("1".equals(type)) {
				JsonObject t = tipoff(c, id);
				if (!Js.s(t, "uid").equals(c.uid())) {
					throw Call.fail("只能删除自己发布的内容");
				}
				c.st.tipoffs.remove(t);
				c.msg = "删除成功";
			} else if ("0".equals(type)) {
				if (Store.find(c.st.list("systemNotices"), "noticeId", id) == null) {
					throw Call.fail("通知不存在");
				}
				c.st.read.add(c.uid() + "|del:" + id);
				c.msg = "删除成功";
			} else {
				for (JsonObject n : c.st.list("systemNotices")) {
					c.st.read.add(c.uid() + "|del:" + Js.s(n, "noticeId"));
				}
				c.msg = "已清空";
			}
			return null;
		});
		r.put("/news/hideTipoffInfo", c -> {
			c.login();
			String id = c.need("id", "id");
			if (id.equals(c.uid())) {
				throw Call.fail("不能屏蔽自己");
			}
			c.st.blocked.add(c.uid() + "|" + id);
			c.msg = "屏蔽成功";
			return null;
		});
		r.put("/news/cancelTipoffUser", c -> {
			c.login();
			if (!c.st.blocked.remove(c.uid() + "|" + c.s("id"))) {
				throw Call.fail("该用户未被屏蔽");
			}
			c.msg = "已取消屏蔽";
			return null;
		});
		r.put("/news/queryHideTipoffUser", c -> {
			c.login();
			List<JsonObject> out = new ArrayList<JsonObject>();
			for (String b : c.st.blocked) {
				JsonObject u = b.startsWith(c.uid() + "|") ? c.st.users.get(b.substring(c.uid().length() + 1)) : null;
				if (u != null) {
					out.add(Js.obj("id", Js.s(u, "userId"), "nickname", Js.s(u, "userName"), "avatar", Js.s(u, "faceImg")));
				}
			}
			return Js.arr(out);
		});
		r.put("/news/tipoffReport", c -> {
			c.login();
			tipoff(c, c.s("tipoffId"));
			c.st.reports.add(Js.obj("tipoffId", c.s("tipoffId"), "uid", c.uid(), "type", c.i("type", 0), "content", c.s("content"), "time", Store.now()));
			c.msg = "举报成功，我们会尽快处理";
			return null;
		});
		r.put("/news/tipoffFollow", c -> {
			c.login();
			String id = Js.s(tipoff(c, c.s("tipoffId")), "tipoffId");
			boolean follow = !"unfollow".equals(c.s("action")) && !"0".equals(c.s("action"));
			toggle(c.st.tipoffFollows, c.uid() + "|" + id, follow, "您已关注", "您未关注");
			c.msg = follow ? "关注成功" : "已取消关注";
			return null;
		});
		r.put("/news/tipoffUserFollow", c -> {
			JsonObject me = c.login();
			String other = c.need("tipoffUid", "用户");
			if (!c.st.users.containsKey(other)) {
				throw Call.fail("用户不存在");
			}
			if (other.equals(c.uid())) {
				throw Call.fail("不能关注自己");
			}
			boolean follow = !"unfollow".equals(c.s("action"));
			toggle(c.st.userFollows, c.uid() + "|" + other, follow, "您已关注该用户", "您未关注该用户");
			if (follow) {
				notify(c, other, 101, Js.s(me, "userName") + " 关注了您", "");
			}
			c.msg = follow ? "关注成功" : "已取消关注";
			return null;
		});
		r.put("/news/tipoffUserList", c -> {
			String who = c.s("tipoffUid").isEmpty() ? c.uid() : c.s("tipoffUid");
			int type = c.i("type", 0);
			List<JsonObject> out = new ArrayList<JsonObject>();
			for (JsonObject u : c.st.users.values()) {
				String id = Js.s(u, "userId");
				boolean take = type == 0 ? c.st.userFollows.contains(who + "|" + id)
						: type == 1 ? c.st.userFollows.contains(id + "|" + who)
						: !id.equals(c.uid()) && !c.st.userFollows.contains(c.uid() + "|" + id);
				if (take && out.size() < 50) {
					out.add(c.st.userView(u, c.uid()));
				}
			}
			return Js.arr(out);
		});
		Call.Api userInfo = c -> {
			JsonObject u = c.st.users.get(c.s("tipoffUid").isEmpty() ? c.uid() : c.s("tipoffUid"));
			if (u == null) {
				throw Call.fail("用户不存在");
			}
			JsonObject v = c.st.userView(u, c.uid());
			v.remove("mobile");
			return v;
		};
		r.put("/news/queryTipoffUserInfo", userInfo);
		r.put("/news/queryNeedsBeFollowAmount", userInfo);
		r.put("/news/queryTipoffClassList", c -> Js.pubs(c.st.list("tipoffClasses")));
		r.put("/news/queryTipoffPlatList", c -> Js.pubs(c.st.list("tipoffPlatforms")));
		r.put("/news/tipoffTheme", c -> Js.obj("status", 1, "tipoffTheme", Js.pubs(c.st.list("tipoffThemes"))));

		/* ---------- 评论与赞 ---------- */
		Call.Api comment = c -> {
			JsonObject u = c.login();
			String content = c.need("content", "评论内容");
			String type = c.s("type"), objectId = c.need("id", "评论对象");
			String owner = objectOwner(c, type, objectId);
			JsonObject parent = null;
			if (c.path.endsWith("commentToComment")) {
				parent = Store.find(c.st.comments, "commentId", c.s("commentId"));
				for (JsonObject cm : c.st.comments) {
					// 列表页把被回复评论的 objectId（即帖子 id）放在 commentId 里：按作者和原文找到那条评论
					if (parent == null && objectId.equals(Js.s(cm, "objectId")) && Js.s(cm, "uid").equals(c.s("commentObjectId"))
							&& Js.s(cm, "comment").equals(c.s("commentedContent"))) {
						parent = cm;
					}
				}
				if (parent == null) {
					throw Call.fail("回复的评论不存在");
				}
				owner = Js.s(parent, "uid");
			}
			long seq = c.st.nextSeq();
			String id = c.st.newId("c");
			JsonObject cm = Js.obj("commentId", id, "_id", id, "type", type, "objectId", objectId, "comment", content,
					"createdTime", Store.now(), "uid", c.uid(), "seqence", seq, "commentObjectId", parent == null ? "-1" : Js.s(parent, "uid"),
					"commentObjectName", parent == null ? "" : Js.s(c.st.users.get(Js.s(parent, "uid")), "userName"),
					"commentedContent", parent == null ? "" : Js.s(parent, "comment"), "harContent", content);
			c.st.comments.add(cm);
			if (!owner.isEmpty() && !owner.equals(c.uid())) {
				c.st.messages.add(Js.obj("id", c.st.newId("m"), "_to", owner, "_kind", "reply", "seqence", seq,
						"objectId", objectId, "commentId", id, "_from", c.uid(), "date", Store.now()));
			}
			c.msg = "评论成功";
			return commentView(c, cm);
		};
		r.put("/comment/doComment", comment);
		r.put("/comment/commentToComment", comment);
		r.put("/comment/queryCommentList", c -> {
			String objectId = c.need("objectId", "评论对象");
			List<JsonObject> in = new ArrayList<JsonObject>();
			for (JsonObject cm : c.st.comments) {
				if (objectId.equals(Js.s(cm, "objectId")) && !c.st.blocked.contains(c.uid() + "|" + Js.s(cm, "uid"))) {
					in.add(cm);
				}
			}
			List<JsonObject> page;
			if ("0".equals(c.s("commentType"))) {
				// 热门：有人赞过的评论里赞最多的前 3 条，只有第一页
				page = new ArrayList<JsonObject>();
				for (JsonObject cm : in) {
					if (praiseCount(c, "", Js.s(cm, "commentId"), "0") > 0) {
						page.add(cm);
					}
				}
				Collections.sort(page, (a, b) -> praiseCount(c, "", Js.s(b, "commentId"), "0") - praiseCount(c, "", Js.s(a, "commentId"), "0"));
				page = c.l("lastRecordDate") > 0 ? new ArrayList<JsonObject>() : page.subList(0, Math.min(3, page.size()));
			} else {
				page = Store.page(in, "seqence", c);
			}
			List<JsonObject> out = new ArrayList<JsonObject>();
			for (JsonObject cm : page) {
				out.add(commentView(c, cm));
			}
			return Js.arr(out);
		});
		r.put("/comment/praiseOrTramp", c -> {
			c.login();
			String type = c.s("type"), id = c.need("objectId", "对象");
			String action = c.i("actionType", 0) == 1 ? "1" : "0";
			String other = action.equals("1") ? "0" : "1";
			String key = c.uid() + "|" + type + "|" + id + "|";
			if (c.st.praises.contains(key + action)) {
				throw Call.fail(action.equals("0") ? "您已经赞过了" : "您已经踩过了");
			}
			c.st.praises.remove(key + other);
			c.st.praises.add(key + action);
			c.msg = action.equals("0") ? "点赞成功" : "已踩";
			return null;
		});

		/* ---------- 通知 ---------- */
		r.put("/notice/getUnreadNoticeCount", c -> {
			c.login();
			int self = 0, sys = 0;
			for (JsonObject m : c.st.messages) {
				if (c.uid().equals(Js.s(m, "_to")) && !c.st.read.contains(c.uid() + "|" + Js.s(m, "id"))) {
					self++;
				}
			}
			for (JsonObject n : systemNotices(c)) {
				sys += c.st.read.contains(c.uid() + "|" + Js.s(n, "noticeId")) ? 0 : 1;
			}
			JsonObject links = c.st.seedObj("links");
			return Js.obj("self", self, "sys", sys, "gameUrl", Js.s(links, "gameUrl"), "newsGuessUrl", Js.s(links, "newsGuessUrl"));
		});
		r.put("/notice/queryCommentNoticeList", c -> {
			c.login();
			List<JsonObject> mine = new ArrayList<JsonObject>();
			for (JsonObject m : c.st.messages) {
				if (c.uid().equals(Js.s(m, "_to")) && "reply".equals(Js.s(m, "_kind"))) {
					mine.add(m);
				}
			}
			List<JsonObject> out = new ArrayList<JsonObject>();
			for (JsonObject m : Store.page(mine, "seqence", c)) {
				c.st.read.add(c.uid() + "|" + Js.s(m, "id"));
				JsonObject cm = Store.find(c.st.comments, "commentId", Js.s(m, "commentId"));
				JsonObject from = c.st.users.get(Js.s(m, "_from"));
				if (cm == null || from == null) {
					continue;
				}
				JsonObject n = Store.find(c.st.news, "id", Js.s(cm, "objectId"));
				JsonObject t = Store.find(c.st.tipoffs, "tipoffId", Js.s(cm, "objectId"));
				out.add(Js.obj("objectId", Js.s(cm, "objectId"), "userName", Js.s(from, "userName"), "headImage", Js.s(from, "faceImg"),
						"commenterName", Js.s(from, "userName"), "comment", Js.s(cm, "comment"), "commentedContent", Js.s(cm, "commentedContent"),
						"newsDesc", n != null ? Js.s(n, "title") : t != null ? Js.s(t, "content") : "", "image", n != null ? Js.s(n, "image") : "",
						"date", Js.s(m, "date"), "seqence", Js.l(m, "seqence", 0)));
			}
			return Js.arr(out);
		});
		r.put("/notice/querySystemNoticeList", c -> {
			List<JsonObject> out = new ArrayList<JsonObject>();
			for (JsonObject n : Store.page(systemNotices(c), "seqence", c)) {
				JsonObject v = Js.pub(n);
				v.remove("content");
				out.add(v);
			}
			return Js.arr(out);
		});
		r.put("/notice/querySystemNoticeDetail", c -> {
			JsonObject n = Store.find(c.st.list("systemNotices"), "noticeId", c.s("noticeId"));
			if (n == null) {
				throw Call.fail("通知不存在");
			}
			c.st.read.add(c.uid() + "|" + Js.s(n, "noticeId"));
			return Js.obj("date", Js.s(n, "date"), "content", Js.s(n, "content"));
		});

		/* ---------- 消息（推送、名片） ---------- */
		r.put("/nameCard/queryMessageList", c -> {
			c.login();
			List<JsonObject> out = new ArrayList<JsonObject>();
			for (JsonObject m : Store.page(pushMessages(c), "seqence", c)) {
				JsonObject v = Js.pub(m);
				v.addProperty("readResult", c.st.read.contains(c.uid() + "|" + Js.s(m, "id")) ? 1 : 0);
				out.add(v);
			}
			return Js.obj("messageList", out);
		});
		r.put("/nameCard/findMessageReadResult", c -> {
			if (c.user() == null) {
				return Js.obj("messageCnt", 0, "content", ""); // 未登录：没有人的消息，未读数为 0
			}
			int unread = 0;
			String latest = "";
			for (JsonObject m : pushMessages(c)) {
				if (!c.st.read.contains(c.uid() + "|" + Js.s(m, "id"))) {
					unread++;
					latest = Js.s(m, "message");
				}
			}
			return Js.obj("messageCnt", unread, "content", latest);
		});
		r.put("/push/modityPushClick", c -> {
			c.login();
			JsonObject m = Store.find(pushMessages(c), "id", c.s("id"));
			if (m == null) {
				throw Call.fail("消息不存在");
			}
			c.st.read.add(c.uid() + "|" + Js.s(m, "id"));
			return null;
		});
		r.put("/push/modityPushClickAll", c -> {
			c.login();
			for (JsonObject m : pushMessages(c)) {
				c.st.read.add(c.uid() + "|" + Js.s(m, "id"));
			}
			c.msg = "已全部标为已读";
			return null;
		});
		r.put("/push/findPushContent", c -> {
			JsonObject m = Store.find(pushMessages(c), "id", c.s("id"));
			if (m == null) {
				throw Call.fail("消息不存在");
			}
			c.st.read.add(c.uid() + "|" + Js.s(m, "id"));
			int unread = 0; // 还没读的，与 findMessageReadResult 同样数
			for (JsonObject p : pushMessages(c)) {
				unread += c.st.read.contains(c.uid() + "|" + Js.s(p, "id")) ? 0 : 1;
			}
			return Js.obj("content", Js.s(m, "notificationContent").isEmpty() ? Js.s(m, "message") : Js.s(m, "notificationContent"), "messageCnt", unread);
		});
	}

	/* ---------------- 爆料 ---------------- */

	static JsonObject tipoff(Call c, String id) {
		JsonObject t = Store.find(c.st.tipoffs, "tipoffId", id);
		if (t == null) {
			throw Call.fail("该信息不存在或已删除");
		}
		return t;
	}

	/** 标的价格，没标价时为 none */
	private static double price(JsonObject t, double none) {
		try {
			return Double.parseDouble(Js.s(t, "price"));
		} catch (NumberFormatException e) {
			return none;
		}
	}

	/** 可见的爆料：去掉被当前用户屏蔽的人，按 uid/channelId/classificId/sourcePlatId/region/topicId 过滤 */
	static List<JsonObject> visibleTipoffs(Call c, String uid) {
		String ch = c.s("channelId"), cls = c.s("classificId"), plat = c.s("sourcePlatId"), region = c.s("region"), topic = c.s("topicId");
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject t : c.st.tipoffs) {
			String owner = Js.s(t, "uid");
			if (c.st.blocked.contains(c.uid() + "|" + owner) || (uid != null && !uid.equals(owner))
					|| (!ch.isEmpty() && !ch.equals(Js.s(t, "channelId"))) || (!cls.isEmpty() && !cls.equals(Js.s(t, "classificId")))
					|| (!plat.isEmpty() && !plat.equals(Js.s(t, "sourcePlatId"))) || (!topic.isEmpty() && !topic.equals(Js.s(t, "topicId")))
					|| (!region.isEmpty() && !region.equals("全国") && !Js.has(Js.s(t, "address"), region))) {
				continue;
			}
			out.add(t);
		}
		return out;
	}

	/** BoomRespData：other 汇总整个筛选结果 */
	static JsonElement boomList(Call c, List<JsonObject> page, List<JsonObject> all) {
		int praise = 0;
		for (JsonObject t : all) {
			praise += praiseCount(c, "1", Js.s(t, "tipoffId"), "0");
		}
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject t : page) {
			out.add(boomView(c, t, false));
		}
		return Js.obj("other", Js.obj("praiseCnt", praise, "tipoffCnt", all.size()), "tipoffList", out);
	}

	/** BoomEntity：作者资料取当前值，计数和关注实时算，手机号对别人打码（查看过的除外） */
	static JsonObject boomView(Call c, JsonObject t, boolean detail) {
		JsonObject v = Js.pub(t);
		String id = Js.s(t, "tipoffId");
		JsonObject owner = c.st.users.get(Js.s(t, "uid"));
		if (owner != null) {
			v.addProperty("userName", Js.s(owner, "userName"));
			v.addProperty("headImage", Js.s(owner, "faceImg"));
		}
		String mobile = Js.s(t, "mobile");
		boolean open = Js.s(t, "uid").equals(c.uid()) || c.st.revealed.contains(c.uid() + "|" + id);
		if (!open && mobile.length() >= 7) {
			mobile = mobile.substring(0, 3) + "****" + mobile.substring(mobile.length() - 4);
		}
		v.addProperty("mobile", mobile);
		// 供求的标签：求购“求”、转让“转”；colorType 是求购的那个（行与分享卡片据此分求购/转让）
		String needs = Js.s(t, "needsName");
		v.addProperty("needsInitialName", needs.endsWith("求购") ? "求" : needs.endsWith("转让") ? "转" : "");
		v.addProperty("colorType", "求");
		v.addProperty("needsNameShow", needs.isEmpty() ? 0 : 1);
		int followers = 0;
		for (String f : c.st.tipoffFollows) {
			followers += f.endsWith("|" + id) ? 1 : 0;
		}
		v.addProperty("follow", c.st.tipoffFollows.contains(c.uid() + "|" + id) ? 1 : 0);
		v.addProperty("followCnt", followers);
		v.addProperty("praiseNum", praiseCount(c, "1", id, "0"));
		v.addProperty("isGood", c.st.praises.contains(c.uid() + "|1|" + id + "|0"));
		v.addProperty("isBad", c.st.praises.contains(c.uid() + "|1|" + id + "|1"));
		List<JsonObject> cms = new ArrayList<JsonObject>();
		LinkedHashMap<String, JsonObject> users = new LinkedHashMap<String, JsonObject>();
		for (int n = c.st.comments.size() - 1; n >= 0; n--) {
			JsonObject cm = c.st.comments.get(n);
			if (id.equals(Js.s(cm, "objectId"))) {
				cms.add(cm);
				JsonObject cu = c.st.users.get(Js.s(cm, "uid"));
				if (cu != null && users.size() < 5) {
					users.put(Js.s(cu, "userId"), Js.obj("uid", Js.s(cu, "userId"), "name", Js.s(cu, "userName"), "url", Js.s(cu, "faceImg")));
				}
			}
		}
		v.addProperty("commentCnt", cms.size());
		List<JsonObject> shown = new ArrayList<JsonObject>();
		for (JsonObject cm : cms.subList(0, detail ? cms.size() : Math.min(3, cms.size()))) {
			shown.add(commentView(c, cm));
		}
		v.add("comments", Js.arr(shown));
		v.add("commentUsers", Js.tree(new ArrayList<JsonObject>(users.values())));
		return v;
	}

	/* ---------------- 评论 / 赞 ---------------- */

	/** 被评论对象的作者 uid（资讯为空）；对象不存在时失败 */
	private static String objectOwner(Call c, String type, String id) {
		JsonObject t = Store.find(c.st.tipoffs, "tipoffId", id);
		if (t != null) {
			return Js.s(t, "uid");
		}
		if (Store.find(c.st.news, "id", id) != null || Store.find(c.st.list("shareNews"), "id", id) != null) { // 资讯，或财经的个股/自媒体文章
			return "";
		}
		if ("5".equals(type) || "6".equals(type)) {
			throw Call.fail("评论的内容不存在或已删除");
		}
		return "";
	}

	static JsonObject commentView(Call c, JsonObject cm) {
		JsonObject v = Js.pub(cm);
		JsonObject u = c.st.users.get(Js.s(cm, "uid"));
		v.addProperty("userName", u == null ? Js.s(cm, "userName") : Js.s(u, "userName"));
		v.addProperty("userImage", u == null ? Js.s(cm, "userImage") : Js.s(u, "faceImg"));
		v.addProperty("praiseCnt", String.valueOf(praiseCount(c, "", Js.s(cm, "commentId"), "0")));
		v.addProperty("isGood", c.st.praises.contains(c.uid() + "|5|" + Js.s(cm, "commentId") + "|0")
				|| c.st.praises.contains(c.uid() + "|6|" + Js.s(cm, "commentId") + "|0"));
		return v;
	}

	static int commentCount(Call c, String type, String objectId) {
		int n = 0;
		for (JsonObject cm : c.st.comments) {
			n += objectId.equals(Js.s(cm, "objectId")) ? 1 : 0;
		}
		return n;
	}

	/** 赞（action "0"）或踩（"1"）的人数；type 为空时任何类型都算 */
	static int praiseCount(Call c, String type, String id, String action) {
		int n = 0;
		for (String p : c.st.praises) {
			String[] f = p.split("\\|", -1);
			if (f.length == 4 && f[2].equals(id) && f[3].equals(action) && (type.isEmpty() || f[1].equals(type))) {
				n++;
			}
		}
		return n;
	}

	private static void toggle(java.util.Set<String> set, String key, boolean on, String already, String notYet) {
		if (on && !set.add(key)) {
			throw Call.fail(already);
		}
		if (!on && !set.remove(key)) {
			throw Call.fail(notYet);
		}
	}

	/* ---------------- 通知 / 消息 ---------------- */

	private static List<JsonObject> systemNotices(Call c) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject n : c.st.list("systemNotices")) {
			if (!c.st.read.contains(c.uid() + "|del:" + Js.s(n, "noticeId"))) {
				out.add(n);
			}
		}
		return out;
	}

	/** 给 to 的推送类消息（MessageEntity），type：101 关注，102 查看联系方式（两种都打开对方的主页） */
	static void notify(Call c, String to, int type, String text, String tipoffId) {
		JsonObject me = c.user();
		long seq = c.st.nextSeq();
		c.st.messages.add(Js.obj("id", c.st.newId("m"), "_to", to, "_kind", "push", "type", type, "message", text,
				"notificationContent", text, "seqence", seq, "timeRange", Store.now().substring(5, 16),
				"avatar", me == null ? "" : Js.s(me, "faceImg"), "nickname", me == null ? "" : Js.s(me, "userName"),
				"tipoffUid", c.uid(), "tipoffId", tipoffId, "extras", Js.obj("newsID", tipoffId)));
	}

	/** 当前用户的推送消息：发给他的加上种子里发给所有人的 */
	private static List<JsonObject> pushMessages(Call c) {
		List<JsonObject> out = new ArrayList<JsonObject>(c.st.list("pushMessages"));
		for (JsonObject m : c.st.messages) {
			if (c.uid().equals(Js.s(m, "_to")) && "push".equals(Js.s(m, "_kind"))) {
				out.add(m);
			}
		}
		for (Iterator<JsonObject> it = out.iterator(); it.hasNext(); ) {
			if (c.st.read.contains(c.uid() + "|del:" + Js.s(it.next(), "id"))) {
				it.remove();
			}
		}
		return out;
	}
}
