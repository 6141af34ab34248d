/*
 * 测试与启动用的后端替身（stubs/server，测试源码）：应用的 HTTP 后端拿不到，这个小服务器在 127.0.0.1:18080
 * 上按应用代码所期望的约定应答（JSON 信封 base/param 进、base/data 出）。本文件：读写 Gson 树的小工具。
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class Js {
	private Js() {
	}

	/** 字符串值；缺少、为 null 时返回 ""，数字和布尔转成文字 */
	static String s(JsonObject o, String key) {
		if (o == null || !o.has(key) || o.get(key).isJsonNull()) {
			return "";
		}
		JsonElement e = o.get(key);
		return e.isJsonPrimitive() ? e.getAsString() : e.toString();
	}

	static long l(JsonObject o, String key, long def) {
		String v = s(o, key).trim();
		if (v.isEmpty()) {
			return def;
		}
		try {
			return (long) Double.parseDouble(v);
		} catch (NumberFormatException e) {
			return def;
		}
	}

	static double d(JsonObject o, String key) {
		try {
			return Double.parseDouble(s(o, key));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	static int i(JsonObject o, String key, int def) {
		return (int) l(o, key, def);
	}

	static boolean b(JsonObject o, String key) {
		String v = s(o, key);
		return "true".equals(v) || "1".equals(v);
	}

	/** 数组里的字符串（也接受单个字符串） */
	static List<String> strs(JsonObject o, String key) {
		List<String> out = new ArrayList<String>();
		if (o == null || !o.has(key) || o.get(key).isJsonNull()) {
			return out;
		}
		JsonElement e = o.get(key);
		if (e.isJsonArray()) {
			for (JsonElement x : e.getAsJsonArray()) {
				if (!x.isJsonNull()) {
					out.add(x.isJsonPrimitive() ? x.getAsString() : x.toString());
				}
			}
		} else if (!s(o, key).isEmpty()) {
			out.add(s(o, key));
		}
		return out;
	}

	static List<JsonObject> objs(JsonObject o, String key) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		if (o != null && o.has(key) && o.get(key).isJsonArray()) {
			for (JsonElement x : o.getAsJsonArray(key)) {
				if (x.isJsonObject()) {
					out.add(x.getAsJsonObject());
				}
			}
		}
		return out;
	}

	/** obj("k1", v1, "k2", v2 …)：值可以是 String/Number/Boolean/JsonElement/List/Map */
	static JsonObject obj(Object... kv) {
		JsonObject o = new JsonObject();
		for (int n = 0; n + 1 < kv.length; n += 2) {
			o.add((String) kv[n], tree(kv[n + 1]));
		}
		return o;
	}

	static JsonElement tree(Object v) {
		if (v == null) {
			return com.google.gson.JsonNull.INSTANCE;
		}
		if (v instanceof JsonElement) {
			return (JsonElement) v;
		}
		if (v instanceof String) {
			return new JsonPrimitive((String) v);
		}
		if (v instanceof Number) {
			return new JsonPrimitive((Number) v);
		}
		if (v instanceof Boolean) {
			return new JsonPrimitive((Boolean) v);
		}
		if (v instanceof Iterable) {
			JsonArray a = new JsonArray();
			for (Object x : (Iterable<?>) v) {
				a.add(tree(x));
			}
			return a;
		}
		if (v instanceof Map) {
			JsonObject o = new JsonObject();
			for (Map.Entry<?, ?> en : ((Map<?, ?>) v).entrySet()) {
				o.add(String.valueOf(en.getKey()), tree(en.getValue()));
			}
			return o;
		}
		return new JsonPrimitive(String.valueOf(v));
	}

	static JsonArray arr(List<? extends JsonElement> items) {
		JsonArray a = new JsonArray();
		for (JsonElement e : items) {
			a.add(e);
		}
		return a;
	}

	/** 对外的副本：去掉以 "_" 开头的内部字段（密码、微信 id 等） */
	static JsonObject pub(JsonObject o) {
		JsonObject c = new JsonObject();
		for (Map.Entry<String, JsonElement> e : o.entrySet()) {
			if (!e.getKey().startsWith("_")) {
				c.add(e.getKey(), e.getValue().deepCopy());
			}
		}
		return c;
	}

	static JsonArray pubs(List<JsonObject> items) {
		JsonArray a = new JsonArray();
		for (JsonObject o : items) {
			a.add(pub(o));
		}
		return a;
	}

	/** text 是否包含 key（忽略大小写；key 为空时算包含） */
	static boolean has(String text, String key) {
		return key == null || key.isEmpty() || (text != null && text.toLowerCase().contains(key.toLowerCase()));
	}
}
