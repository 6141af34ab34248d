/*
 * 测试与启动用的后端替身（stubs/server，测试源码）。本文件：一次接口调用（请求的 base/param、当前用户、
 * 回复的 msg）与失败（非 "000000" 的 code 加可读的中文提示）。
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;

final class Call {
	/** 一个接口：由请求和状态算出 data（可为 null） */
	interface Api {
		JsonElement run(Call c);
	}

	/** 业务失败：回复 base.code = code，base.msg = msg */
	static final class Fail extends RuntimeException {
		final String code;

		Fail(String code, String msg) {
			super(msg);
			this.code = code;
		}
	}

	static final String OK = "000000";
	static final String ERR = "000001";
	static final String NO_DATA = "000003";

	final String path;
	final JsonObject base;
	final JsonObject param;
	final Store st;
	String code = OK;
	String msg = "操作成功";

	Call(String path, JsonObject base, JsonObject param, Store st) {
		this.path = path;
		this.base = base;
		this.param = param;
		this.st = st;
	}

	static Fail fail(String msg) {
		return new Fail(ERR, msg);
	}

	String uid() {
		return Js.s(base, "uid");
	}

	/** 当前用户，未登录（uid 为空或不存在）时为 null */
	JsonObject user() {
		return st.users.get(uid());
	}

	/** 需要登录的接口：没有用户时失败 "请先登录" */
	JsonObject login() {
		JsonObject u = user();
		if (u == null) {
			throw fail("请先登录");
		}
		return u;
	}

	String s(String key) {
		return Js.s(param, key).trim();
	}

	/** 必填的参数：为空时失败 "<名字>不能为空" */
	String need(String key, String name) {
		String v = s(key);
		if (v.isEmpty()) {
			throw fail(name + "不能为空");
		}
		return v;
	}

	int i(String key, int def) {
		return Js.i(param, key, def);
	}

	long l(String key) {
		return Js.l(param, key, 0);
	}

	List<String> strs(String key) {
		return Js.strs(param, key);
	}

	/** 同一调用，去掉一个参数 */
	Call without(String key) {
		JsonObject p = param.deepCopy();
		p.remove(key);
		return new Call(path, base, p, st);
	}

	boolean hasParam(String key) {
		return param.has(key) && !param.get(key).isJsonNull();
	}
}
