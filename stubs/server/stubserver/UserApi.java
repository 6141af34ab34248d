/*
 * 测试与启动用的后端替身（stubs/server，测试源码）。本文件：账号相关接口——验证码、注册、登录（手机号 + MD5 密码）、
 * 第三方登录、重置密码、退出/注销、绑定手机/密码/微信、资料修改、反馈、邀请码、推送注册 id 与标签、积分与 VIP、
 * 专家认证、入门的职业/兴趣选择。
 */
package stubserver;

import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class UserApi {
	private UserApi() {
	}

	static final String T_RESET = "951plk951";
	static final String T_BIND = "2";

	static void register(Map<String, Call.Api> r) {
		r.put("/user/queryValidCode", c -> {
			String phone = phone(c, "phone");
			String type = c.s("type");
			JsonObject owner = c.st.userByPhone(phone);
			if (type.equals(T_RESET) && owner == null) {
				throw Call.fail("该手机号尚未注册");
			}
			if (type.equals(T_BIND) && owner != null && owner != c.user()) {
				throw Call.fail("该手机号已绑定其他账号");
			}
			if ((type.equals("5") || type.equals("6")) && c.login() != owner) {
				throw Call.fail("请输入本账号绑定的手机号");
			}
			if (isRegisterType(type) && owner != null) {
				throw Call.fail("该手机号已注册，请直接登录");
			}
			c.st.sendCode(phone, type); // 验证码只发到“手机”（日志），不放进回复
			c.msg = "验证码已发送";
			return null;
		});
		r.put("/user/regisiter", c -> {
			String phone = phone(c, "phone");
			String pwd = c.need("pwd", "密码");
			if (c.st.userByPhone(phone) != null) {
				throw Call.fail("该手机号已注册，请直接登录");
			}
			c.st.checkCode(phone, c.s("validCode"));
			JsonObject u = c.st.newUser(phone, pwd);
			String invite = c.s("code");
			JsonObject inviter = invite.isEmpty() ? null : c.st.userByInvite(invite);
			if (inviter != null) {
				acceptInvite(c, u, inviter);
			}
			c.msg = "注册成功";
			return c.st.userView(u, Js.s(u, "userId"));
		});
		r.put("/user/login", c -> {
			String phone = c.need("loginName", "手机号");
			String pwd = c.need("pwd", "密码");
			JsonObject u = c.st.userByPhone(phone);
			if (u == null) {
				throw Call.fail("该手机号尚未注册");
			}
			if (Js.s(u, "_pwd").isEmpty()) {
				throw Call.fail("该账号尚未设置密码，请用验证码重置密码");
			}
			if (!Js.s(u, "_pwd").equalsIgnoreCase(pwd)) {
				throw Call.fail("密码错误");
			}
			c.msg = "登录成功";
			return loggedIn(c, u);
		});
		r.put("/user/thirdPartLogin", c -> {
			String key = c.s("unionId").isEmpty() ? c.s("uid") : c.s("unionId");
			if (key.isEmpty() || c.s("token").isEmpty()) {
				throw Call.fail("授权失败，请重试");
			}
			JsonObject u = null;
			for (JsonObject x : c.st.users.values()) {
				if (key.equals(Js.s(x, "_wx"))) {
					u = x;
				}
			}
			if (u == null) {
				u = c.st.newUser("", "");
				String name = "微信用户" + key.substring(Math.max(0, key.length() - 4));
				rename(u, name);
				u.addProperty("_wx", key);
				u.addProperty("tagWeChat", 1);
				u.addProperty("thirdName", name);
			}
			c.msg = "登录成功";
			return loggedIn(c, u);
		});
		r.put("/user/resetPwd", c -> {
			String phone = phone(c, "phone");
			String pwd = c.need("newPwd", "新密码");
			JsonObject u = c.st.userByPhone(phone);
			if (u == null) {
				throw Call.fail("该手机号尚未注册");
			}
			c.st.checkCode(phone, c.s("validCode"));
			u.addProperty("_pwd", pwd);
			u.addProperty("inputPwd", 1);
			c.msg = "密码已重置，请用新密码登录";
			return null;
		});
		r.put("/user/loginOut", c -> {
			JsonObject u = c.login();
			u.remove("_regId");
			c.msg = "已退出登录";
			return null;
		});
		r.put("/user/regisOut", c -> {
			JsonObject u = c.login();
			c.st.checkCode(Js.s(u, "mobile"), c.s("validCode"));
			c.st.users.remove(Js.s(u, "userId"));
			c.msg = "账号已注销";
			return null;
		});
		r.put("/user/unBindMobile", c -> {
			JsonObject u = c.login();
			if (Js.s(u, "_wx").isEmpty()) {
				throw Call.fail("未绑定微信的账号不能解绑手机号");
			}
			c.st.checkCode(Js.s(u, "mobile"), c.s("validCode"));
			u.addProperty("mobile", "");
			c.msg = "手机号已解绑";
			return null;
		});
		r.put("/user/bindMobileAccount", c -> {
			JsonObject u = c.login();
			String phone = phone(c, "phone");
			JsonObject owner = c.st.userByPhone(phone);
			if (owner != null && owner != u) {
				throw Call.fail("该手机号已绑定其他账号");
			}
			c.st.checkCode(phone, c.s("validCode"));
			u.addProperty("mobile", phone);
			c.msg = "绑定成功";
			return c.st.userView(u, c.uid());
		});
		r.put("/user/bindPassword", c -> {
			JsonObject u = c.login();
			String pwd = c.need("pwd", "密码");
			if (!c.s("phone").isEmpty() && Js.s(u, "mobile").isEmpty()) {
				u.addProperty("mobile", phone(c, "phone"));
			}
			u.addProperty("_pwd", pwd);
			u.addProperty("inputPwd", 1);
			c.msg = "密码设置成功";
			return c.st.userView(u, c.uid());
		});
		r.put("/user/bindWeChatAccount", c -> {
			JsonObject u = c.login();
			String key = c.s("unionId").isEmpty() ? c.s("uid") : c.s("unionId");
			if (key.isEmpty()) {
				throw Call.fail("授权失败，请重试");
			}
			for (JsonObject x : c.st.users.values()) {
				if (x != u && key.equals(Js.s(x, "_wx"))) {
					throw Call.fail("该微信已绑定其他账号");
				}
			}
			u.addProperty("_wx", key);
			u.addProperty("tagWeChat", 1);
			u.addProperty("thirdName", "微信用户" + key.substring(Math.max(0, key.length() - 4)));
			c.msg = "绑定成功";
			return c.st.userView(u, c.uid());
		});
		r.put("/user/queryUserInfo", c -> c.st.userView(c.login(), c.uid()));
		r.put("/user/updateUserInfo", c -> {
			JsonObject u = c.login();
			int type = c.i("type", -1);
			String v = c.s("content");
			if (v.isEmpty() && type != 4) {
				throw Call.fail("修改内容不能为空");
			}
			switch (type) {
				case 0:
					rename(u, v);
					break;
				case 1:
					u.addProperty("faceImg", v);
					u.addProperty("avatar", v);
					u.addProperty("image", v);
					break;
				case 2:
					u.addProperty("sex", Js.i(c.param, "content", 0));
					break;
				case 3:
					u.addProperty("birthday", v);
					break;
				case 4:
					u.addProperty("personalSignature", v);
					break;
				default:
					throw Call.fail("不支持的修改类型");
			}
			c.msg = "修改成功";
			return null;
		});
		r.put("/user/feedback", c -> {
			String content = c.need("content", "反馈内容");
			c.st.feedback.add(Js.obj("uid", c.uid(), "content", content, "contactInfo", c.s("contactInfo"), "time", Store.now()));
			c.msg = "感谢您的反馈";
			return null;
		});
		Call.Api invite = c -> {
			JsonObject u = c.login();
			String code = c.need("inviteCode", "邀请码");
			if (Js.i(u, "isOtherCode", 0) == 1) {
				throw Call.fail("您已填写过邀请码");
			}
			if (code.equals(Js.s(u, "inviteCode"))) {
				throw Call.fail("不能填写自己的邀请码");
			}
			JsonObject inviter = c.st.userByInvite(code);
			if (inviter == null) {
				throw Call.fail("邀请码不存在");
			}
			acceptInvite(c, u, inviter);
			c.msg = "邀请码填写成功";
			return null;
		};
		r.put("/user/recommInviteCode", invite);
		r.put("/user/saveIviteCode", invite);
		r.put("/user/showRegistrationId", c -> {
			String id = c.need("registrationId", "注册 id");
			JsonObject u = c.user();
			if (u != null) {
				u.addProperty("_regId", id);
			} else {
				c.st.deviceRegIds.put(Js.s(c.base, "deviceId"), id);
			}
			c.msg = "推送注册成功";
			return null;
		});
		r.put("/user/addAllTags", c -> {
			JsonObject u = c.login();
			Set<String> tags = new LinkedHashSet<String>();
			if (!Js.s(c.base, "cityCode").isEmpty()) {
				tags.add("city_" + Js.s(c.base, "cityCode"));
			}
			for (String id : ContentApi.subscribedIds(c)) {
				tags.add("channel_" + id);
			}
			if (Js.i(u, "isAssociator", 0) == 1) {
				tags.add("vip");
			}
			u.add("_tags", Js.tree(tags));
			c.msg = "标签已更新";
			return null;
		});
		r.put("/user/queryTagList", c -> {
			JsonObject u = c.login();
			return Js.obj("tag", u.has("_tags") ? u.get("_tags").deepCopy() : Js.tree(new ArrayList<String>()));
		});

		/* ---------- 积分 / 任务 / VIP ---------- */
		r.put("/user/queryExperience", c -> c.st.integral(c.login()));
		r.put("/user/presentExperience", c -> {
			JsonObject u = c.login();
			if (Js.b(u, "_presented")) {
				throw Call.fail("新手积分已领取");
			}
			int gift = Js.i(c.st.seedObj("vip"), "gift", 100);
			c.st.addExperience(u, gift);
			u.addProperty("_presented", true);
			c.msg = "恭喜获得新手积分" + gift;
			// 客户端弹框显示 "+ experience"：这里的 experience 是送的数目
			JsonObject data = c.st.integral(u);
			data.addProperty("experience", gift);
			return data;
		});
		r.put("/user/alterExperience", c -> {
			JsonObject u = c.login();
			JsonObject task = task(c, c.i("task", -1));
			int limit = Js.i(task, "limit", 1);
			String key = "_done_" + Store.today() + "_" + Js.s(task, "task");
			int done = Js.i(u, key, 0);
			if (limit > 0 && done >= limit) {
				throw Call.fail("今日「" + Js.s(task, "name") + "」积分已领完");
			}
			int exp = Js.i(task, "experience", 0);
			if (exp < 0 && Js.i(u, "experience", 0) + exp < 0) {
				throw Call.fail("积分不足");
			}
			u.addProperty(key, done + 1);
			c.st.addExperience(u, exp);
			c.msg = (exp >= 0 ? "积分+" : "积分") + exp;
			return c.st.integral(u);
		});
		r.put("/user/queryExperienceByTask", c -> Js.obj("experience", Math.abs(Js.i(task(c, c.i("task", -1)), "experience", 0))));
		r.put("/user/getUserExperienceTask", c -> {
			JsonObject u = c.login();
			List<JsonObject> mission = new ArrayList<JsonObject>();
			for (JsonObject t : c.st.list("tasks")) {
				if (Js.i(t, "experience", 0) <= 0) {
					continue;
				}
				int limit = Js.i(t, "limit", 1);
				int done = Js.i(u, "_done_" + Store.today() + "_" + Js.s(t, "task"), 0);
				mission.add(Js.obj("type", Js.s(t, "name"), "kind", Js.i(t, "task", 0), "experience", Js.i(t, "experience", 0),
						"isDone", limit > 0 && done >= limit ? 1 : 0));
			}
			List<JsonObject> out = new ArrayList<JsonObject>();
			out.add(Js.obj("declare", Js.s(c.st.seedObj("vip"), "declare"), "mission", mission));
			return Js.tree(out);
		});
		r.put("/user/queryAssociator", c -> {
			JsonObject u = c.login();
			JsonObject vip = c.st.seedObj("vip");
			int cost = Js.i(vip, "cost", 500);
			int have = Js.i(u, "experience", 0);
			if (have < cost) {
				throw Call.fail("积分不足，还差" + (cost - have) + "积分");
			}
			Calendar cal = Calendar.getInstance();
			SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
			try {
				String until = Js.s(u, "associator");
				if (Js.i(u, "isAssociator", 0) == 1 && !until.isEmpty() && f.parse(until).after(cal.getTime())) {
					cal.setTime(f.parse(until));
				}
			} catch (java.text.ParseException ignored) {
				// 日期坏了就从今天算
			}
			cal.add(Calendar.DAY_OF_MONTH, Js.i(vip, "days", 30));
			c.st.addExperience(u, -cost);
			u.addProperty("isAssociator", 1);
			u.addProperty("associator", f.format(cal.getTime()));
			c.msg = "兑换成功，会员有效期至" + Js.s(u, "associator");
			return c.st.integral(u);
		});

		/* ---------- 专家认证 ---------- */
		r.put("/user/expertAudit", c -> {
			JsonObject u = c.login();
			c.need("realName", "姓名");
			c.need("idNo", "身份证号");
			String mobile = phone(c, "mobile");
			if (!mobile.equals(Js.s(u, "mobile"))) { // 已绑定的本人手机号不再要验证码（页面隐藏了验证码栏）
				c.st.checkCode(mobile, c.s("code"));
			}
			if (c.s("idNoImg").isEmpty() || c.s("certificate").isEmpty()) {
				throw Call.fail("请上传证件照片");
			}
			u.addProperty("_expert", "1");
			u.addProperty("_expertName", c.s("realName"));
			c.msg = "认证资料已提交";
			return null;
		});
		r.put("/user/expertjudge", c -> {
			JsonObject u = c.login();
			return Js.obj("state", Js.s(u, "_expert").isEmpty() ? "0" : Js.s(u, "_expert"));
		});

		/* ---------- 入门：职业与兴趣 ---------- */
		r.put("/user/queryUserJob", c -> Js.pubs(c.st.list("jobs")));
		r.put("/user/queryInterestList", c -> Js.pubs(c.st.list("interests")));
		r.put("/user/followJobList", c -> {
			JsonObject u = c.login();
			List<String> ids = c.strs("id");
			if (ids.isEmpty()) {
				throw Call.fail("请选择职业");
			}
			u.add("_jobs", Js.tree(ids));
			c.msg = "保存成功";
			return null;
		});
		r.put("/weMedia/followSomeWeMedia", c -> {
			JsonObject u = c.login();
			boolean follow = !"unfollow".equals(c.s("action"));
			for (String id : c.strs("weMediaId")) {
				for (String m : ContentApi.mediaOf(c, id)) {
					if (follow) {
						c.st.mediaFollows.add(c.uid() + "|" + m);
					} else {
						c.st.mediaFollows.remove(c.uid() + "|" + m);
					}
				}
			}
			u.addProperty("_interestsChosen", true);
			c.msg = follow ? "关注成功" : "已取消关注";
			return null;
		});
	}

	static boolean isRegisterType(String type) {
		return type.equals("ijk123ijk") || type.equals("YOUR_APP_SECRET");
	}

	/** 11 位、1 开头的手机号，否则失败 */
	static String phone(Call c, String key) {
		String p = c.s(key);
		if (p.isEmpty()) {
			throw Call.fail("请输入手机号");
		}
		if (!p.matches("1\\d{10}")) {
			throw Call.fail("请输入正确的手机号");
		}
		return p;
	}

	static void rename(JsonObject u, String name) {
		u.addProperty("userName", name);
		u.addProperty("nickname", name);
		u.addProperty("name", name);
	}

	/** 登录成功：第一次登录且没填过邀请码时 inviteCodeFlag = 1（客户端弹出填邀请码） */
	private static JsonObject loggedIn(Call c, JsonObject u) {
		int logins = Js.i(u, "_logins", 0);
		u.addProperty("_logins", logins + 1);
		JsonObject v = c.st.userView(u, Js.s(u, "userId"));
		v.addProperty("inviteCodeFlag", logins == 0 && Js.i(u, "isOtherCode", 0) == 0 ? 1 : 0);
		v.addProperty("isFollow", Js.b(u, "_interestsChosen") ? 1 : 0); // 自己：是否已选过兴趣（入门）
		return v;
	}

	private static void acceptInvite(Call c, JsonObject u, JsonObject inviter) {
		u.addProperty("isOtherCode", 1);
		u.addProperty("_invitedBy", Js.s(inviter, "userId"));
		c.st.addExperience(inviter, Js.i(c.st.seedObj("vip"), "inviteReward", 20));
	}

	static JsonObject task(Call c, int id) {
		for (JsonObject t : c.st.list("tasks")) {
			if (Js.i(t, "task", -2) == id) {
				return t;
			}
		}
		throw Call.fail("未知的任务：" + id);
	}
}
