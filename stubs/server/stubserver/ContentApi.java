/*
 * 测试与启动用的后端替身（stubs/server，测试源码）。本文件：内容相关接口——启动页、频道（全部/资讯/社区）与用户订阅、
 * 版本检查、轮播图、资讯列表/详情/搜索/推荐、热词、快讯、导航（首页、固定、发现、上游链）、自媒体、日志、天气、
 * 财经个股（自选、搜索、行情、个股资讯、牛股榜、情报雷达）。
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class ContentApi {
	private ContentApi() {
	}

	static void register(Map<String, Call.Api> r) {
		r.put("/news/queryStartPage", c -> {
			// 按 base.city 选启动页，没有该城市的就用通用的（city 为空）
			JsonObject pick = null;
			List<String> images = new ArrayList<String>();
			for (JsonObject p : c.st.list("startPages")) {
				String city = Js.s(p, "city");
				if (city.isEmpty() || city.equals(Js.s(c.base, "city"))) {
					images.add(Js.s(p, "imageUrl"));
					if (pick == null || !city.isEmpty()) {
						pick = p;
					}
				}
			}
			if (pick == null) {
				throw Call.fail("暂无启动页");
			}
			return Js.obj("imageUrl", Js.s(pick, "imageUrl"), "linkUrl", Js.s(pick, "linkUrl"), "images", images);
		});

		/* ---------- 频道 ---------- */
		r.put("/channel/queryAllChannelList", c -> {
			List<JsonObject> sub = new ArrayList<JsonObject>(), left = new ArrayList<JsonObject>();
			split(c, sub, left);
			return Js.obj("subscrbed", Js.pubs(sub), "left", Js.pubs(left));
		});
		r.put("/channel/getChannelsByUser", c -> {
			List<JsonObject> sub = new ArrayList<JsonObject>(), left = new ArrayList<JsonObject>();
			split(c, sub, left);
			return Js.obj("subscribed", subscribed(sub), "noSubscribed", subscribed(left));
		});
		r.put("/channel/editChannels", c -> {
			List<String> ids = c.strs("ids");
			saveChannels(c, ids);
			c.msg = "频道已保存";
			return null;
		});
		r.put("/channel/sortChannelList", c -> {
			List<String> ids = new ArrayList<String>();
			for (JsonObject o : Js.objs(c.param, "sortList")) {
				String id = Js.s(o, "channelId"); // 没有 id 的是在 ChannelActivity 按名字新加的：先建，再存
				ids.add(id.isEmpty() ? created(c, Js.s(o, "channelName").trim()) : id);
			}
			for (JsonObject o : Js.objs(c.param, "deleteList")) {
				ids.remove(Js.s(o, "channelId"));
			}
			saveChannels(c, ids);
			c.msg = "频道已保存";
			return null;
		});
		r.put("/news/queryTipoffChannel", c -> Js.pubs(c.st.list("communityChannels")));

		r.put("/upgrade/queryUpgradeInfo", c -> {
			JsonObject v = c.st.seedObj("version");
			if (compareVersion(Js.s(c.base, "clientVer"), Js.s(v, "versionName")) >= 0) {
				throw new Call.Fail("1000101", "当前已是最新版本"); // UpdateHandler：不需要更新
			}
			return Js.obj("type", Js.i(v, "type", 1), "upgradeDesc", Js.s(v, "upgradeDesc"), "downloadUrl", Js.s(v, "downloadUrl"));
		});

		/* ---------- 资讯 ---------- */
		r.put("/news/queryBanner", c -> {
			String ch = c.s("channelId");
			List<JsonObject> out = new ArrayList<JsonObject>();
			for (JsonObject b : c.st.list("banners")) {
				if (ch.isEmpty() || Js.s(b, "channelId").isEmpty() || Js.s(b, "channelId").equals(ch)) {
					out.add(b);
				}
			}
			return Js.pubs(out);
		});
		Call.Api filter = c -> newsList(c, Store.page(filterNews(c, c.st.news), "sequence", c));
		r.put("/news/queryFilterNewsList", filter);
		r.put("/news/queryNoticeList", c -> {
			// channelId 为自媒体号时列出该号的文章（InsMediaActivity）
			JsonObject m = find(c.st.list("weMedia"), c.s("channelId"));
			if (m == null) {
				return filter.run(c);
			}
			List<JsonObject> out = new ArrayList<JsonObject>();
			for (JsonObject n : c.st.list("shareNews")) {
				if ("media".equals(Js.s(n, "kind")) && Js.s(m, "host").equals(Js.s(n, "host"))) {
					out.add(n);
				}
			}
			return shareNews(c, out);
		});
		r.put("/news/newsSearchByKey", c -> {
			search(c, c.s("keyWord"));
			return newsList(c, Store.page(filterNews(c, c.st.news), "sequence", c));
		});
		r.put("/news/newsSearch", c -> {
			String key = c.need("key", "搜索内容");
			c.param.addProperty("pageNo", c.i("pageNo", 0) + 1); // SearchActivity 的页码从 0 数起
			search(c, key);
			List<JsonObject> hits = new ArrayList<JsonObject>();
			for (JsonObject n : c.st.news) {
				if (Js.has(Js.s(n, "title"), key) || Js.has(Js.s(n, "contentText"), key)) {
					hits.add(n);
				}
			}
			return newsList(c, Store.page(hits, "sequence", c));
		});
		r.put("/news/queryRecomNewsList", c -> {
			JsonObject n = news(c, c.s("newsId"));
			List<JsonObject> same = new ArrayList<JsonObject>();
			for (JsonObject o : Store.page(c.st.news, "sequence", c)) {
				if (o != n && Js.s(o, "channelId").equals(Js.s(n, "channelId")) && same.size() < 5) {
					same.add(o);
				}
			}
			return newsList(c, same);
		});
		r.put("/news/queryDetailNew", c -> {
			JsonObject n = news(c, c.s("id"));
			n.addProperty("visitAmount", Js.i(n, "visitAmount", 0) + 1);
			return newsView(c, n, true);
		});
		Call.Api detail = c -> {
			JsonObject n = news(c, c.s("id"));
			n.addProperty("visitAmount", Js.i(n, "visitAmount", 0) + 1);
			JsonObject v = newsView(c, n, true);
			return Js.obj("id", Js.s(n, "id"), "title", Js.s(n, "title"), "from", Js.s(n, "from"),
					"sourceTime", Js.s(n, "sourceTime"), "content", Js.s(n, "content"), "userImage", Js.s(n, "image"),
					"commentCnt", String.valueOf(Js.i(v, "commentCnt", 0)));
		};
		r.put("/news/queryNewsDetail", detail);
		r.put("/baike/queryBaikeDetail", detail);
		r.put("/news/queryHotWords", c -> {
			// 种子热词按被搜次数排序
			List<String> words = new ArrayList<String>(Js.strs(c.st.seed, "hotWords"));
			final JsonObject counts = c.st.seedObj("_searches");
			Collections.sort(words, (a, b) -> Js.i(counts, b, 0) - Js.i(counts, a, 0));
			return Js.tree(words);
		});
		r.put("/news/getArticleStatus", c -> Js.pubs(c.st.list("articleStatus")));

		/* ---------- 快讯 ---------- */
		r.put("/flash/queryNewsListSort", c -> {
			String ch = c.s("flashChannelId");
			List<JsonObject> in = new ArrayList<JsonObject>();
			for (JsonObject f : c.st.flashes) {
				if (ch.isEmpty() || ch.equals(Js.s(f, "flashChannelId"))) {
					in.add(f);
				}
			}
			return Js.pubs(Store.page(in, "sequence", c));
		});
		r.put("/flash/queryRecomFlash", c -> {
			List<JsonObject> out = new ArrayList<JsonObject>();
			for (JsonObject f : Store.page(c.st.flashes, "sequence", c)) {
				if (Js.b(f, "tag") && out.size() < 5) {
					out.add(f);
				}
			}
			return Js.pubs(out);
		});

		/* ---------- 导航 ---------- */
		r.put("/navigation/queryNavigationList", c -> navs(c, c.st.list("navigation")));
		r.put("/navigationFixed/queryNavigationFixedList", c -> navs(c, c.st.list("navigationFixed")));
		r.put("/navigation/queryFindNavigationList", c -> navs(c, c.st.list("findNavigation")));
		r.put("/navigation/upChain", c -> {
			Set<String> chains = new LinkedHashSet<String>();
			for (JsonObject n : c.st.list("findNavigation")) {
				if (!Js.s(n, "upChain").isEmpty()) {
					chains.add(Js.s(n, "upChain"));
				}
			}
			return Js.obj("upChains", chains);
		});
		r.put("/navigation/queryNavigationListByUpChain", c -> {
			String chain = c.s("upChain");
			List<JsonObject> out = new ArrayList<JsonObject>();
			for (JsonObject n : c.st.list("findNavigation")) {
				if (chain.isEmpty() || chain.equals(Js.s(n, "upChain"))) {
					out.add(n);
				}
			}
			return navs(c, out);
		});
		r.put("/navigation/searchNavigationList", c -> {
			String key = c.need("searchContent", "搜索内容");
			List<JsonObject> out = new ArrayList<JsonObject>();
			for (JsonObject n : allNavs(c)) {
				if (Js.has(Js.s(n, "name"), key) && find(out, Js.s(n, "id")) == null) {
					out.add(n);
				}
			}
			return navs(c, out);
		});
		r.put("/navigation/getWay", c -> Store.copy(c.st.seedObj("getWay")));

		/* ---------- 财经个股：offset>0 时是条数（queryShares 里是页号） ---------- */
		r.put("/news/getPersonalShares", c -> {
			c.login();
			List<JsonObject> out = new ArrayList<JsonObject>();
			for (JsonObject sh : c.st.list("shares")) {
				if (followsShare(c, sh)) {
					out.add(share(c, sh));
				}
			}
			return Js.arr(out.subList(Math.min(c.i("offset", 0), out.size()), out.size())); // offset：已显示的条数
		});
		r.put("/news/queryShares", c -> {
			String key = c.s("nameOrCode");
			List<JsonObject> hits = new ArrayList<JsonObject>();
			for (JsonObject sh : c.st.list("shares")) {
				if (Js.has(Js.s(sh, "name") + Js.s(sh, "code"), key)) {
					hits.add(Js.obj("id", Js.s(sh, "id"), "objectId", Js.s(sh, "code"), "objectName", Js.s(sh, "name"), "follow", followsShare(c, sh)));
				}
			}
			int from = Math.max(0, c.i("offset", 1) - 1) * Store.PAGE;
			return Js.arr(hits.subList(Math.min(from, hits.size()), Math.min(from + Store.PAGE, hits.size())));
		});
		r.put("/news/followShares", c -> {
			c.login();
			JsonObject sh = find(c.st.list("shares"), c.need("shareId", "个股"));
			if (sh == null) {
				throw Call.fail("该个股不存在");
			}
			boolean follow = !"unfollow".equals(c.s("action"));
			if (follow) {
				c.st.shareFollows.add(c.uid() + "|" + Js.s(sh, "id"));
			} else {
				c.st.shareFollows.remove(c.uid() + "|" + Js.s(sh, "id"));
			}
			c.msg = follow ? "关注成功" : "已取消关注";
			return null;
		});
		r.put("/news/getShareInfo", c -> {
			JsonObject sh = find(c.st.list("shares"), c.s("id"));
			if (sh == null) {
				sh = Store.find(c.st.list("shares"), "code", c.s("shareId"));
			}
			if (sh == null) {
				throw Call.fail("该个股不存在");
			}
			int fans = 0;
			for (String f : c.st.shareFollows) {
				fans += f.endsWith("|" + Js.s(sh, "id")) ? 1 : 0;
			}
			return Js.obj("nowPrice", Js.s(sh, "nowPrice"), "quota", Js.s(sh, "quota"), "range", Js.s(sh, "range"),
					"kMap", Js.s(sh, "kMap"), "isAttention", Js.i(sh, "attention", 0) + fans);
		});
		// 自选个股的资讯（kind=news）与名师技巧（kind=skill），新的在前
		r.put("/news/getSharesNews", c -> {
			List<JsonObject> mine = new ArrayList<JsonObject>();
			for (JsonObject n : c.st.list("shareNews")) {
				JsonObject sh = find(c.st.list("shares"), Js.s(n, "shareId"));
				if ("news".equals(Js.s(n, "kind")) && sh != null && followsShare(c, sh)) {
					mine.add(n);
				}
			}
			return shareNews(c, mine);
		});
		r.put("/news/getSkills", c -> shareNews(c, kind(c, "skill", "")));
		r.put("/news/getShareNewsInfo", c -> {
			JsonObject sh = find(c.st.list("shares"), c.need("id", "个股"));
			if (sh == null) {
				throw Call.fail("该个股不存在");
			}
			return Js.obj("sharesNews", shareNews(c, kind(c, c.i("type", 1) == 2 ? "info" : "news", Js.s(sh, "id"))));
		});
		r.put("/news/getTopList", c -> {
			List<JsonObject> sh = new ArrayList<JsonObject>();
			List<JsonObject> sz = new ArrayList<JsonObject>();
			List<JsonObject> all = new ArrayList<JsonObject>(c.st.list("shares"));
			Collections.sort(all, (a, b) -> Double.compare(pct(b), pct(a)));
			for (JsonObject s : all) {
				JsonObject row = Js.obj("name", Js.s(s, "code"), "title", Js.s(s, "market"), "companyName", Js.s(s, "name"), "chg", Js.s(s, "range"));
				(Js.s(s, "code").startsWith("6") ? sh : sz).add(row);
			}
			return Js.obj("hushi", Js.arr(sh), "shenshi", Js.arr(sz), "news", shareNews(c, kind(c, "news", "")));
		});
		// 情报雷达：各项得分由用户的评论、收藏、点赞、关注的个股与自媒体算出
		r.put("/news/getAppellations", c -> {
			c.login();
			String uid = c.uid();
			int comments = 0, praises = 0, shares = 0, medias = 0;
			for (JsonObject m : c.st.comments) {
				comments += uid.equals(Js.s(m, "uid")) ? 1 : 0;
			}
			for (String p : c.st.praises) {
				praises += p.startsWith(uid + "|") ? 1 : 0;
			}
			for (String f : c.st.shareFollows) {
				shares += f.startsWith(uid + "|") ? 1 : 0;
			}
			for (String f : c.st.mediaFollows) {
				medias += f.startsWith(uid + "|") ? 1 : 0;
			}
			int collects = c.st.collects.containsKey(uid) ? c.st.collects.get(uid).size() : 0;
			String[] names = {"评论达人", "点赞达人", "收藏达人", "股市达人", "追星达人"};
			int[] counts = {comments, praises, collects, shares, medias};
			List<JsonObject> out = new ArrayList<JsonObject>();
			for (int i = 0; i < names.length; i++) {
				out.add(Js.obj("name", names[i], "score", Math.min(100, counts[i] * 20)));
			}
			return Js.arr(out);
		});
		r.put("/news/getRecommNewsList", c -> {
			List<JsonObject> all = Store.page(c.st.news, "sequence", c);
			int n = c.i("offset", 0);
			return newsList(c, n > 0 && n < all.size() ? all.subList(0, n) : all);
		});

		/* ---------- 自媒体 ---------- */
		r.put("/weMedia/getWeMedias", c -> {
			List<JsonObject> out = new ArrayList<JsonObject>();
			for (JsonObject m : c.st.list("weMedia")) {
				if (out.size() < Math.max(1, c.i("getcount", 10))) {
					JsonObject v = Js.obj("id", Js.s(m, "id"), "name", Js.s(m, "name"), "image", Js.s(m, "image"),
							"introduce", Js.s(m, "introduce"), "host", Js.s(m, "host"), "follow", followsMedia(c, m) ? 1 : 0);
					out.add(v);
				}
			}
			return Js.arr(out);
		});
		r.put("/weMedia/followWeMedia", c -> {
			c.login();
			String id = c.need("weMediaId", "自媒体");
			if (find(c.st.list("weMedia"), id) == null && find(c.st.list("channels"), id) == null // 资讯详情里"订阅"的是来源频道
					&& find(c.st.list("interests"), id) == null) {
				throw Call.fail("该自媒体不存在");
			}
			boolean follow = !"unfollow".equals(c.s("action"));
			for (String m : mediaOf(c, id)) {
				if (follow) {
					c.st.mediaFollows.add(c.uid() + "|" + m);
				} else {
					c.st.mediaFollows.remove(c.uid() + "|" + m);
				}
			}
			c.msg = follow ? "关注成功" : "已取消关注";
			return null;
		});
		Call.Api myMedia = c -> {
			c.login();
			List<JsonObject> out = new ArrayList<JsonObject>();
			for (String f : c.st.mediaFollows) { // 按关注的先后
				JsonObject m = find(c.st.list("weMedia"), f.substring(f.indexOf('|') + 1));
				if (f.startsWith(c.uid() + "|") && m != null) {
					out.add(media(c, m));
				}
			}
			int from = Math.min(Math.max(c.i("offset", 0) - 1, 0), out.size()); // offset > 0：从第 offset 条起（FinStartActivity 传已有条数 + 1）
			return Js.arr(out.subList(from, out.size()));
		};
		r.put("/weMedia/queryMyFollowMedia", myMedia);
		r.put("/weMedia/queryMyWeMedia", myMedia);
		r.put("/weMedia/queryClassiFicationTypeList", c -> {
			List<JsonObject> out = new ArrayList<JsonObject>();
			Set<String> seen = new LinkedHashSet<String>();
			for (JsonObject m : c.st.list("weMedia")) {
				if (seen.add(Js.s(m, "typeName"))) {
					out.add(Js.obj("typeId", "t" + seen.size(), "typeName", Js.s(m, "typeName")));
				}
			}
			return Js.arr(out);
		});
		// 自媒体的文章：latest 按时间，hot 按阅读数，recom 为推荐的
		r.put("/weMedia/queryWeMediaDetails", c -> {
			String host = c.need("host", "自媒体");
			String type = c.s("type");
			List<JsonObject> out = new ArrayList<JsonObject>();
			for (JsonObject n : c.st.list("shareNews")) {
				if ("media".equals(Js.s(n, "kind")) && host.equals(Js.s(n, "host")) && (!"recom".equals(type) || Js.b(n, "recom"))) {
					out.add(n);
				}
			}
			JsonElement list = shareNews(c, out);
			if ("hot".equals(type)) { // shareNews 按时间排，热门再按阅读数排
				List<JsonObject> rows = new ArrayList<JsonObject>();
				for (JsonElement e : list.getAsJsonArray()) {
					rows.add(e.getAsJsonObject());
				}
				Collections.sort(rows, (a, b) -> Js.i(b, "visitAmount", 0) - Js.i(a, "visitAmount", 0));
				list = Js.arr(rows);
			}
			return list;
		});
		r.put("/weMedia/queryClassiFicationByTypeName", c -> mediaWhere(c, "typeName", c.s("typeName")));
		r.put("/weMedia/searchWeMedia", c -> mediaWhere(c, "name", c.need("title", "搜索内容")));
		// 财星号页的搜索：每个分类都在，secondChannel 为其下名字含关键字的自媒体（没有的为空）
		r.put("/weMedia/searchChannelByKey", c -> {
			String key = c.need("keyWord", "搜索内容");
			JsonArray types = r.get("/weMedia/queryClassiFicationTypeList").run(c).getAsJsonArray();
			for (JsonElement t : types) {
				List<JsonObject> hits = new ArrayList<JsonObject>();
				for (JsonObject m : c.st.list("weMedia")) {
					if (Js.s(m, "typeName").equals(Js.s(t.getAsJsonObject(), "typeName")) && Js.has(Js.s(m, "name"), key)) {
						hits.add(media(c, m));
					}
				}
				t.getAsJsonObject().add("secondChannel", Js.arr(hits));
			}
			return types;
		});

		/* ---------- 日志与天气 ---------- */
		r.put("/log/NewsDetailClick", c -> {
			JsonObject n = Store.find(c.st.news, "id", c.s("newsId"));
			if (n != null) {
				n.addProperty("read", Js.i(n, "read", 0) + 1);
			}
			return null;
		});
		Call.Api log = c -> {
			c.st.reports.add(Js.obj("log", c.path, "uid", c.uid(), "param", c.param.deepCopy(), "time", Store.now()));
			c.msg = "已记录";
			return null;
		};
		r.put("/log/userRetentionLog", log);
		r.put("/log/excetionLog", log);
		r.put("/log/localServiceClick", log);
		r.put("/client/getWeather", c -> {
			// 天气按 base.cityCode 取该城市的（cities 里有的覆盖默认）；code 是天气图标号 w_N
			JsonObject w = c.st.seedObj("weather").deepCopy();
			JsonElement cities = w.remove("cities"), city = cities == null ? null : cities.getAsJsonObject().get(Js.s(c.base, "cityCode"));
			for (Map.Entry<String, JsonElement> e : city == null ? new JsonObject().entrySet() : city.getAsJsonObject().entrySet()) {
				w.add(e.getKey(), e.getValue());
			}
			w.addProperty("updateTime", Store.now());
			return w;
		});
		older(r);
	}

	/* ---------------- 老版本页面：百科、专题投票、农机、本地生活（服务、分类、优惠券、招聘、活动） ---------------- */

	static void older(Map<String, Call.Api> r) {
		r.put("/baike/queryBaikeCategory", c -> Js.pubs(c.st.list("baikeCategories")));
		r.put("/baike/queryBaikeList", c -> {
			String cls = c.need("classId", "分类");
			List<JsonObject> hits = new ArrayList<JsonObject>();
			for (JsonObject n : c.st.news) {
				if (cls.equals(Js.s(n, "classId"))) {
					hits.add(n);
				}
			}
			return newsList(c, Store.page(hits, "sequence", c));
		});
		r.put("/news/querySubjectNews", c -> {
			JsonObject s = Store.find(c.st.list("subjects"), "id", c.need("newsId", "专题"));
			if (s == null) {
				throw Call.fail("专题不存在");
			}
			JsonObject v = Js.pub(s);
			JsonArray groups = new JsonArray();
			for (JsonObject g : Js.objs(s, "_groups")) {
				List<JsonObject> items = new ArrayList<JsonObject>();
				for (String id : Js.strs(g, "newsIds")) {
					JsonObject n = Store.find(c.st.news, "id", id);
					if (n != null) {
						items.add(n);
					}
				}
				groups.add(Js.obj("keyword", Js.s(g, "keyword"), "newsList", newsList(c, items)));
			}
			v.add("newsLists", groups);
			return v;
		});
		r.put("/news/submitSurvey", c -> {
			String who = c.uid().isEmpty() ? "dev:" + Js.s(c.base, "deviceId") : c.uid();
			for (JsonObject s : c.st.list("subjects")) {
				for (JsonObject q : Js.objs(s, "survey")) {
					if (!Js.s(q, "surveyId").equals(c.s("id"))) {
						continue;
					}
					JsonObject a = Store.find(Js.objs(q, "answers"), "aid", c.need("aid", "投票选项"));
					if (a == null) {
						throw Call.fail("投票选项不存在");
					}
					if (!c.st.read.add(who + "|vote|" + c.s("id"))) {
						throw Call.fail("您已经投过票了");
					}
					a.addProperty("answerNum", Js.i(a, "answerNum", 0) + 1);
					q.addProperty("num", Js.i(q, "num", 0) + 1);
					c.msg = "投票成功";
					return q.deepCopy();
				}
			}
			throw Call.fail("投票不存在");
		});

		/* ---------- 农机：字典、发布、列表 ---------- */
		r.put("/machinery/queryCrops", c -> Js.pubs(Js.objs(mach(c), "crops")));
		r.put("/machinery/queryMachineTypesByCropId", c -> {
			List<JsonObject> out = new ArrayList<JsonObject>();
			for (JsonObject t : Js.objs(mach(c), "machineTypes")) {
				if (c.s("cropId").isEmpty() || c.s("cropId").equals(Js.s(t, "cropId"))) {
					out.add(t);
				}
			}
			return Js.pubs(out);
		});
		r.put("/machinery/queryHorsePower", c -> Js.pubs(Js.objs(mach(c), "horsePower")));
		r.put("/machinery/queryDriveCount", c -> Js.pubs(Js.objs(mach(c), "driveCount")));
		r.put("/machinery/queryBrands", c -> Js.pubs(Js.objs(mach(c), "brands")));
		for (String[] k : new String[][] {{"Driver", "drivers"}, {"Job", "jobs"}, {"Station", "stations"}}) {
			r.put("/machinery/insert" + k[0], c -> {
				JsonObject u = c.login();
				JsonObject o = c.param.deepCopy();
				o.addProperty("name", c.need("name", "姓名"));
				o.addProperty("mobile", c.need("mobile", "联系电话"));
				c.need("typeId", "农机分类");
				JsonObject type = Store.find(Js.objs(mach(c), "machineTypes"), "machineId", c.s("typeId"));
				o.addProperty("id", c.st.newId("m"));
				o.addProperty("uid", Js.s(u, "userId"));
				o.addProperty("sequence", c.st.nextSeq());
				o.addProperty("views", "0");
				o.addProperty("machineName", type == null ? "" : Js.s(type, "machineName"));
				o.addProperty("contactName", c.s("contact"));
				List<String> names = new ArrayList<String>();
				for (String b : c.strs("brandIds")) {
					JsonObject brand = Store.find(Js.objs(mach(c), "brands"), "brandId", b);
					names.add(brand == null ? b : Js.s(brand, "brandName"));
				}
				o.add("brandNames", Js.tree(names));
				mach(c).getAsJsonArray(k[1]).add(o);
				c.msg = "发布成功";
				return Js.obj("id", Js.s(o, "id"));
			});
			r.put("/machinery/list" + k[0] + "s", c -> {
				List<JsonObject> hits = new ArrayList<JsonObject>();
				for (JsonObject o : Js.objs(mach(c), k[1])) {
					if (match(c, "cropId", o, "cropId") && match(c, "machineId", o, "typeId") && match(c, "horseId", o, "hpId")
							&& match(c, "dcId", o, "driveId")
							&& (c.s("brandId").isEmpty() || Js.strs(o, "brandIds").contains(c.s("brandId")))) {
						hits.add(o);
					}
				}
				JsonArray out = Js.pubs(Store.page(hits, "sequence", c));
				for (JsonElement e : out) {
					JsonObject o = e.getAsJsonObject();
					double km = Math.hypot(Js.d(o, "valat") - Js.d(c.base, "valat"), Js.d(o, "lalong") - Js.d(c.base, "lalong")) * 111;
					o.addProperty("distance", String.format("%.1fkm", km));
				}
				return out;
			});
		}

		/* ---------- 本地生活 ---------- */
		r.put("/local/queryLocalServiceListV2", c -> Js.pubs(c.st.list("localServices")));
		r.put("/category/queryCategoryList", c -> {
			List<JsonObject> cats = c.st.list("categories");
			return Js.obj("catelogs", names(cats, "id", "name"), "details", cats.isEmpty() ? new JsonArray() : Js.pubs(Js.objs(cats.get(0), "details")));
		});
		r.put("/category/queryCategoryDetail", c -> Js.pubs(Js.objs(of(c, "categories", "id", c.need("id", "分类")), "details")));
		r.put("/coupon/queryCouponCateList", c -> {
			List<JsonObject> cats = c.st.list("couponCategories");
			return Js.obj("cateList", names(cats, "cateId", "cateName"), "couponList", cats.isEmpty() ? new JsonArray() : Js.pubs(Js.objs(cats.get(0), "coupons")));
		});
		r.put("/coupon/queryCouponsByCategory", c -> Js.pubs(Js.objs(of(c, "couponCategories", "cateId", c.need("cateId", "分类")), "coupons")));
		r.put("/employ/queryEmployList", c -> {
			List<JsonObject> cats = c.st.list("employs");
			return Js.obj("employHost", c.st.baseUrl + "/pages/", "employs", names(cats, "itemId", "recruitmentName"),
					"details", cats.isEmpty() ? new JsonArray() : Js.pubs(Js.objs(cats.get(0), "details")));
		});
		r.put("/activity/queryActivityList", c -> Js.pubs(Store.page(c.st.list("events"), "seqence", c)));
		r.put("/employ/queryEmployDetail", c -> Js.pubs(Js.objs(of(c, "employs", "itemId", c.need("itemId", "分类")), "details")));
	}

	/** 农机的种子：字典和三种发布的列表（新发布的加在这里） */
	private static JsonObject mach(Call c) {
		return c.st.seedObj("machinery");
	}

	private static boolean match(Call c, String key, JsonObject o, String field) {
		return c.s(key).isEmpty() || c.s(key).equals(Js.s(o, field));
	}

	/** 左侧目录：只带 id 和名字两个字段 */
	private static JsonArray names(List<JsonObject> cats, String id, String name) {
		JsonArray a = new JsonArray();
		for (JsonObject o : cats) {
			a.add(Js.obj(id, Js.s(o, id), name, Js.s(o, name)));
		}
		return a;
	}

	private static JsonObject of(Call c, String list, String key, String id) {
		JsonObject o = Store.find(c.st.list(list), key, id);
		if (o == null) {
			throw Call.fail("分类不存在");
		}
		return o;
	}

	/* ---------------- 频道 ---------------- */

	/** 订阅者：登录用户，未登录时按设备 */
	static String subscriber(Call c) {
		return c.uid().isEmpty() || c.user() == null ? "dev:" + Js.s(c.base, "deviceId") : c.uid();
	}

	static List<String> subscribedIds(Call c) {
		List<String> ids = c.st.userChannels.get(subscriber(c));
		if (ids == null) {
			ids = new ArrayList<String>();
			for (JsonObject ch : c.st.list("channels")) {
				if (Js.b(ch, "_subscribed") || Js.i(ch, "isFixed", 0) == 1) {
					ids.add(Js.s(ch, "id"));
				}
			}
		}
		return ids;
	}

	/** 「推荐」（_all）不在两张表里：ClassifyActivity、NavigationActivity、TabNewsActivity 等自己把它放在最前 */
	private static void split(Call c, List<JsonObject> sub, List<JsonObject> left) {
		List<JsonObject> all = c.st.list("channels");
		for (String id : subscribedIds(c)) {
			JsonObject ch = Store.find(all, "id", id);
			if (ch != null && !Js.b(ch, "_all")) {
				sub.add(ch);
			}
		}
		for (JsonObject ch : all) {
			if (!sub.contains(ch) && !Js.b(ch, "_all") && mine(c, ch)) {
				left.add(ch);
			}
		}
	}

	/** 公共频道，或当前订阅者自己按名字加的 */
	private static boolean mine(Call c, JsonObject ch) {
		return Js.s(ch, "_owner").isEmpty() || Js.s(ch, "_owner").equals(subscriber(c));
	}

	/** 订阅者按名字加的频道（type 10，只给他看）：已有同名的用它，否则建一个；返回 id */
	private static String created(Call c, String name) {
		if (name.isEmpty()) {
			throw Call.fail("频道名称不能为空");
		}
		for (JsonObject ch : c.st.list("channels")) {
			if (name.equals(Js.s(ch, "channelName")) && mine(c, ch)) {
				return Js.s(ch, "id");
			}
		}
		String id = c.st.newId("ch");
		c.st.seed.getAsJsonArray("channels").add(Js.obj("id", id, "channelName", name, "name", name, "parentClass", "", "isFixed", 0,
				"type", "10", "_owner", subscriber(c), "secondChannels", new JsonArray()));
		return id;
	}

	private static JsonElement subscribed(List<JsonObject> channels) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject ch : channels) {
			out.add(Js.obj("channelId", Js.s(ch, "id"), "channelName", Js.s(ch, "channelName")));
		}
		return Js.arr(out);
	}

	/** 保存用户的频道顺序；固定频道总在，未知 id 失败 */
	private static void saveChannels(Call c, List<String> ids) {
		List<JsonObject> all = c.st.list("channels");
		List<String> out = new ArrayList<String>();
		for (JsonObject ch : all) {
			if (Js.i(ch, "isFixed", 0) == 1) {
				out.add(Js.s(ch, "id"));
			}
		}
		for (String id : ids) {
			if (Store.find(all, "id", id) == null) {
				throw Call.fail("频道不存在：" + id);
			}
			if (!out.contains(id)) {
				out.add(id);
			}
		}
		c.st.userChannels.put(subscriber(c), out);
	}

	static int compareVersion(String a, String b) {
		String[] x = a.split("\\."), y = b.split("\\.");
		for (int n = 0; n < Math.max(x.length, y.length); n++) {
			int p = n < x.length ? num(x[n]) : 0, q = n < y.length ? num(y[n]) : 0;
			if (p != q) {
				return p < q ? -1 : 1;
			}
		}
		return 0;
	}

	private static int num(String s) {
		try {
			return Integer.parseInt(s.replaceAll("\\D", ""));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/* ---------------- 资讯 ---------------- */

	static JsonObject news(Call c, String id) {
		JsonObject n = Store.find(c.st.news, "id", id);
		if (n == null) {
			throw Call.fail("资讯不存在或已删除");
		}
		return n;
	}

	/** 按 channelId/secondChannelId/region/city/articlestatus/keyWord/时间段过滤；「推荐」类频道（_all=true）不过滤频道 */
	static List<JsonObject> filterNews(Call c, List<JsonObject> items) {
		String ch = c.s("channelId"), second = c.s("secondChannelId"), region = c.s("region"), city = c.s("city");
		String status = c.s("articlestatus"), key = c.s("keyWord"), from = c.s("startTime"), to = c.s("endTime"), code = c.s("cityCode");
		JsonObject chObj = Store.find(c.st.list("channels"), "id", ch);
		if (chObj != null && Js.b(chObj, "_all")) {
			ch = "";
		}
		if ("10".equals(c.s("type"))) { // 用户按名字加的频道（ChannelItem type 10）：列出含这个名字的资讯
			key = c.s("channelName");
			ch = "";
		}
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject n : items) {
			if (Js.b(n, "_fin") && !ch.equals(Js.s(n, "channelId"))) { // 财经频道的资讯只在点名该频道时列出
				continue;
			}
			if (!ch.isEmpty() && !ch.equals(Js.s(n, "channelId")) && !ch.equals(Js.s(n, "secondChannelId"))) {
				continue;
			}
			if (!second.isEmpty() && !second.equals(Js.s(n, "secondChannelId"))) {
				continue;
			}
			if (!region.isEmpty() && !region.equals("全国") && !Js.has(Js.s(n, "region"), region)) {
				continue;
			}
			if (!city.isEmpty() && !city.equals("全国") && !Js.has(Js.s(n, "city"), city) && !Js.has(Js.s(n, "region"), city)) {
				continue;
			}
			if (!code.isEmpty() && !Js.s(n, "cityCode").isEmpty() && !code.equals(Js.s(n, "cityCode"))) { // 本地资讯只在该城市列出
				continue;
			}
			if (!status.isEmpty() && !status.equals("全部") && !status.equals(Js.s(n, "articlestatus"))) {
				continue;
			}
			if (!Js.has(Js.s(n, "title") + Js.s(n, "contentText") + Js.s(n, "purchasingUnit"), key)) {
				continue;
			}
			String day = Js.s(n, "sourceTime");
			if ((!from.isEmpty() && day.compareTo(from) < 0) || (!to.isEmpty() && day.substring(0, Math.min(10, day.length())).compareTo(to) > 0)) {
				continue;
			}
			out.add(n);
		}
		return out;
	}

	/** 资讯列表：空页回 "000003"（NewsHandler 当作无数据成功） */
	static JsonElement newsList(Call c, List<JsonObject> items) {
		if (items.isEmpty()) {
			c.code = Call.NO_DATA;
			c.msg = "暂无更多数据";
		}
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject n : items) {
			out.add(newsView(c, n, false));
		}
		return Js.arr(out);
	}

	/** NewsEntity：计数与当前用户的收藏、点赞状态实时算出；列表里不带正文 */
	static JsonObject newsView(Call c, JsonObject n, boolean withContent) {
		JsonObject v = Js.pub(n);
		if (!withContent) {
			v.remove("content");
		}
		String id = Js.s(n, "id");
		boolean collected = c.st.collects.containsKey(c.uid()) && c.st.collects.get(c.uid()).containsKey(id);
		v.addProperty("isCollected", collected);
		v.addProperty("collectStatus", collected);
		v.addProperty("isCollection", collected ? 1 : 0);
		v.addProperty("commentCnt", SocialApi.commentCount(c, "5", id));
		v.addProperty("praiseCnt", SocialApi.praiseCount(c, "0", id, "0"));
		v.addProperty("trampleCnt", SocialApi.praiseCount(c, "0", id, "1"));
		v.addProperty("isGood", c.st.praises.contains(c.uid() + "|0|" + id + "|0"));
		v.addProperty("isBad", c.st.praises.contains(c.uid() + "|0|" + id + "|1"));
		int collectors = 0;
		for (Map<String, Long> m : c.st.collects.values()) {
			collectors += m.containsKey(id) ? 1 : 0;
		}
		v.addProperty("collectAmount", collectors);
		v.addProperty("newsFollowCnt", c.st.mediaFollows.contains(c.uid() + "|" + Js.s(n, "channelId")) ? 1 : 0);
		return v;
	}

	private static void search(Call c, String key) {
		if (key.isEmpty()) {
			return;
		}
		if (!c.st.seed.has("_searches")) {
			c.st.seed.add("_searches", new JsonObject());
		}
		JsonObject counts = c.st.seed.getAsJsonObject("_searches");
		counts.addProperty(key, Js.i(counts, key, 0) + 1);
	}

	/* ---------------- 导航 ---------------- */

	static List<JsonObject> allNavs(Call c) {
		List<JsonObject> all = new ArrayList<JsonObject>(c.st.list("navigation"));
		all.addAll(c.st.list("navigationFixed"));
		all.addAll(c.st.list("findNavigation"));
		return all;
	}

	static JsonObject find(List<JsonObject> items, String id) {
		return Store.find(items, "id", id);
	}

	/** NavigationList：热度 = 种子热度 + 收藏人数 */
	static JsonElement navs(Call c, List<JsonObject> items) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject n : items) {
			JsonObject v = Js.pub(n);
			int collectors = 0;
			for (Map<String, Long> m : c.st.collects.values()) {
				collectors += m.containsKey(Js.s(n, "id")) ? 1 : 0;
			}
			v.addProperty("hotDegree", Js.i(n, "hotDegree", 0) + collectors);
			out.add(v);
		}
		return Js.arr(out);
	}

	/* ---------------- 财经个股 ---------------- */

	private static boolean followsShare(Call c, JsonObject sh) {
		return c.st.shareFollows.contains(c.uid() + "|" + Js.s(sh, "id"));
	}

	private static JsonObject share(Call c, JsonObject sh) {
		return Js.obj("id", Js.s(sh, "id"), "shareId", Js.s(sh, "code"), "name", Js.s(sh, "name"),
				"nowPrice", Js.s(sh, "nowPrice"), "range", Js.s(sh, "range"), "follow", followsShare(c, sh));
	}

	private static double pct(JsonObject sh) {
		try {
			return Double.parseDouble(Js.s(sh, "range").replace("%", "").replace("+", ""));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** kind 的个股资讯；shareId 为空时不限个股 */
	private static List<JsonObject> kind(Call c, String kind, String shareId) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject n : c.st.list("shareNews")) {
			if (kind.equals(Js.s(n, "kind")) && (shareId.isEmpty() || shareId.equals(Js.s(n, "shareId")))) {
				out.add(n);
			}
		}
		return out;
	}

	/** GeNewsBean 列表：新的在前，offset&gt;0 时取前 offset 条；空时回 "000003" */
	private static JsonElement shareNews(Call c, List<JsonObject> items) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject n : Store.page(items, "sequence", c)) {
			JsonObject v = newsView(c, n, false);
			v.addProperty("newsId", Js.s(n, "id"));
			v.addProperty("sourceSequence", Js.l(n, "sequence", 0));
			v.addProperty("seqence", Js.l(n, "sequence", 0));
			v.addProperty("commentCnt1", Js.i(v, "commentCnt", 0));
			if (c.i("offset", 0) <= 0 || out.size() < c.i("offset", 0)) {
				out.add(v);
			}
		}
		if (out.isEmpty()) {
			c.code = Call.NO_DATA;
			c.msg = "暂无更多数据";
		}
		return Js.arr(out);
	}

	/* ---------------- 自媒体 ---------------- */

	/** 关注的对象：入门的兴趣组代表它的自媒体（secondChannel），别的 id 就是它自己 */
	static List<String> mediaOf(Call c, String id) {
		List<String> out = new ArrayList<String>();
		JsonObject group = find(c.st.list("interests"), id);
		for (JsonObject m : Js.objs(group, "secondChannel")) {
			out.add(Js.s(m, "id"));
		}
		if (group == null) {
			out.add(id);
		}
		return out;
	}

	private static boolean followsMedia(Call c, JsonObject m) {
		return c.st.mediaFollows.contains(c.uid() + "|" + Js.s(m, "id"));
	}

	private static JsonObject media(Call c, JsonObject m) {
		JsonObject v = Js.pub(m);
		v.addProperty("folloe", followsMedia(c, m));
		int fans = 0;
		for (String f : c.st.mediaFollows) {
			fans += f.endsWith("|" + Js.s(m, "id")) ? 1 : 0;
		}
		v.addProperty("amount", Js.i(m, "amount", 0) + fans);
		return v;
	}

	private static JsonElement mediaWhere(Call c, String key, String value) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject m : c.st.list("weMedia")) {
			if (Js.has(Js.s(m, key), value)) {
				out.add(media(c, m));
			}
		}
		return Js.arr(out);
	}
}
