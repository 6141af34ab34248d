/*
 * 测试与启动用的后端替身（stubs/server，测试源码）。本文件：内存里的全部状态，启动时从 stubs/server/seed.json
 * 读入种子数据；分页、用户、积分、图片等公用的小方法。所有读写都在 StubServer 分发时对本对象加锁。
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.function.IntBinaryOperator;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

final class Store {
	static final int PAGE = 10;

	final JsonObject seed;
	final String baseUrl;
	final Random random = new Random();

	final Map<String, JsonObject> users = new LinkedHashMap<String, JsonObject>();
	/** 手机号 → {验证码, 类型} */
	final Map<String, String[]> codes = new HashMap<String, String[]>();
	final List<JsonObject> news;
	final List<JsonObject> tipoffs;
	final List<JsonObject> flashes;
	final List<JsonObject> comments = new ArrayList<JsonObject>();
	/** 给用户的消息：_to 为收件人；_kind：reply 评论回复、push 推送/名片消息 */
	final List<JsonObject> messages = new ArrayList<JsonObject>();
	final List<JsonObject> customs = new ArrayList<JsonObject>();
	final List<JsonObject> feedback = new ArrayList<JsonObject>();
	final List<JsonObject> reports = new ArrayList<JsonObject>();
	/** uid → (被收藏的 id → 收藏时的 sequence) */
	final Map<String, LinkedHashMap<String, Long>> collects = new HashMap<String, LinkedHashMap<String, Long>>();
	/** uid → (转发的资讯 id → 转发时的 sequence) */
	final Map<String, LinkedHashMap<String, Long>> retweets = new HashMap<String, LinkedHashMap<String, Long>>();
	/** "uid|type|objectId|action" */
	final Set<String> praises = new HashSet<String>();
	/** "uid|tipoffId" */
	final Set<String> tipoffFollows = new HashSet<String>();
	/** "uid|被关注的 uid" */
	final Set<String> userFollows = new HashSet<String>();
	/** "uid|被屏蔽的 uid" */
	final Set<String> blocked = new HashSet<String>();
	/** "uid|mediaId"，按关注的先后 */
	final Set<String> mediaFollows = new LinkedHashSet<String>();
	/** "uid|个股 id" */
	final Set<String> shareFollows = new HashSet<String>();
	/** "uid|已读的系统通知或消息 id" */
	final Set<String> read = new HashSet<String>();
	/** "uid|已看过手机号的 tipoffId" */
	final Set<String> revealed = new HashSet<String>();
	final Map<String, JsonObject> cards = new HashMap<String, JsonObject>();
	/** uid → 跟踪的公司名 → sequence */
	final Map<String, LinkedHashMap<String, Long>> tracked = new HashMap<String, LinkedHashMap<String, Long>>();
	/** uid → 订阅的频道 id（有序） */
	final Map<String, List<String>> userChannels = new HashMap<String, List<String>>();
	/** 设备 id → 未登录时上报的推送注册 id */
	final Map<String, String> deviceRegIds = new HashMap<String, String>();
	final Map<String, byte[]> images = new HashMap<String, byte[]>();
	private long seq;

	private Store(JsonObject seed, String baseUrl) {
		this.seed = seed;
		this.baseUrl = baseUrl;
		this.news = list("news");
		this.tipoffs = list("tipoffs");
		this.flashes = list("flashes");
		for (JsonObject u : list("users")) {
			users.put(Js.s(u, "userId"), u);
		}
		for (JsonObject k : list("nameCards")) {
			cards.put(Js.s(k, "userId"), k);
		}
		comments.addAll(list("comments"));
		Set<Long> taken = new HashSet<Long>();
		for (JsonObject n : list("shareNews")) {
			n.addProperty("sequence", published(n, taken));
		}
		for (JsonObject n : news) {
			// 列表里三种游标名都给上（发布时间的毫秒数，列表按它显示日期），详情用 newsId
			long sq = published(n, taken);
			n.addProperty("sequence", sq);
			n.addProperty("sourceSequence", sq);
			n.addProperty("seqence", sq);
			n.addProperty("newsId", Js.s(n, "id"));
		}
		seq = System.currentTimeMillis();
	}

	/** 条目的发布时间（sourceTime）的毫秒数，同一毫秒已有条目时往后挪，游标不重；没有时间时用种子的 sequence */
	private static long published(JsonObject n, Set<Long> taken) {
		long ms;
		try {
			ms = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(Js.s(n, "sourceTime")).getTime();
		} catch (java.text.ParseException e) {
			ms = Js.l(n, "sequence", 0);
		}
		while (!taken.add(ms)) {
			ms++;
		}
		return ms;
	}

	/** 读 seed.json：-Dstubserver.seed，或当前目录 / 类所在目录往上找 stubs/server/seed.json */
	static Store load(String baseUrl) {
		String text = null;
		List<File> candidates = new ArrayList<File>();
		String prop = System.getProperty("stubserver.seed");
		if (prop != null) {
			candidates.add(new File(prop));
		}
		candidates.add(new File(System.getProperty("user.dir"), "stubs/server/seed.json"));
		try {
			File dir = new File(Store.class.getProtectionDomain().getCodeSource().getLocation().toURI());
			for (int n = 0; n < 4 && dir != null; n++, dir = dir.getParentFile()) {
				candidates.add(new File(dir, "stubs/server/seed.json"));
			}
		} catch (Exception ignored) {
			// 没有代码位置时只用上面的路径
		}
		try {
			for (File f : candidates) {
				if (f.isFile()) {
					text = new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
					break;
				}
			}
			if (text == null) {
				InputStream in = Store.class.getResourceAsStream("/seed.json");
				if (in == null) {
					throw new IllegalStateException("stubserver: seed.json not found in " + candidates);
				}
				text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
				in.close();
			}
		} catch (IOException e) {
			throw new IllegalStateException("stubserver: cannot read seed.json", e);
		}
		// 种子里的图片地址写成 {img}/seed-xxx.png
		text = text.replace("{img}", baseUrl + "/images");
		return new Store(JsonParser.parseString(text).getAsJsonObject(), baseUrl);
	}

	List<JsonObject> list(String key) {
		return Js.objs(seed, key);
	}

	JsonObject seedObj(String key) {
		return seed.has(key) && seed.get(key).isJsonObject() ? seed.getAsJsonObject(key) : new JsonObject();
	}

	/** 单调递增的序号（毫秒时间，同一毫秒内加一），用作新条目的 sequence */
	long nextSeq() {
		seq = Math.max(seq + 1, System.currentTimeMillis());
		return seq;
	}

	/** 新条目的 id：前缀加序号，不会和种子里的 id 重复 */
	String newId(String prefix) {
		return prefix + nextSeq();
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	static String today() {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
	}

	static JsonObject find(List<JsonObject> items, String key, String value) {
		if (value == null || value.isEmpty()) {
			return null;
		}
		for (JsonObject o : items) {
			if (value.equals(Js.s(o, key))) {
				return o;
			}
		}
		return null;
	}

	/**
	 * 游标分页：按 key 从新到旧；action=1 且 firstRecordDate&gt;0 时取比它新的，
	 * lastRecordDate&gt;0 时取比它旧的，否则第一页；没有游标时 pageNo（从 1 起）/pageSize 也可翻页。
	 */
	static List<JsonObject> page(List<JsonObject> items, final String key, Call c) {
		List<JsonObject> sorted = new ArrayList<JsonObject>(items);
		Collections.sort(sorted, new Comparator<JsonObject>() {
			@Override
			public int compare(JsonObject a, JsonObject b) {
				return Long.compare(Js.l(b, key, 0), Js.l(a, key, 0));
			}
		});
		int size = c.i("pageSize", PAGE);
		if (size <= 0) {
			size = PAGE;
		}
		long last = c.l("lastRecordDate");
		long first = Math.max(c.l("firstRecordDate"), c.l("firstTimeStamp"));
		List<JsonObject> out = new ArrayList<JsonObject>();
		if (c.i("action", 0) == 1 && first > 0) {
			for (JsonObject o : sorted) {
				if (Js.l(o, key, 0) > first && out.size() < size) {
					out.add(o);
				}
			}
			return out;
		}
		int skip = last <= 0 && c.i("pageNo", 1) > 1 ? (c.i("pageNo", 1) - 1) * size : 0;
		for (JsonObject o : sorted) {
			if (last > 0 && Js.l(o, key, 0) >= last) {
				continue;
			}
			if (skip > 0) {
				skip--;
				continue;
			}
			if (out.size() >= size) {
				break;
			}
			out.add(o);
		}
		return out;
	}

	/* ---------------- 用户 ---------------- */

	JsonObject userByPhone(String phone) {
		for (JsonObject u : users.values()) {
			if (!phone.isEmpty() && phone.equals(Js.s(u, "mobile"))) {
				return u;
			}
		}
		return null;
	}

	JsonObject newUser(String phone, String pwd) {
		String id = "u" + nextSeq();
		String name = phone.length() >= 4 ? "用户" + phone.substring(phone.length() - 4) : "用户" + id.substring(id.length() - 4);
		JsonObject u = Js.obj("userId", id, "uid", id, "userName", name, "nickname", name, "name", name,
				"mobile", phone, "sex", 0, "experience", 0, "isAssociator", 0, "associator", "",
				"inviteCode", inviteCode(), "isOtherCode", 0, "tagWeChat", 0, "thirdName", "", "isFollow", 0,
				"inputPwd", pwd.isEmpty() ? 0 : 1, "personalSignature", "", "birthday", "",
				"faceImg", baseUrl + "/images/seed-avatar.png", "_pwd", pwd, "_created", now());
		u.addProperty("avatar", Js.s(u, "faceImg"));
		u.addProperty("image", Js.s(u, "faceImg"));
		users.put(id, u);
		return u;
	}

	private String inviteCode() {
		String code;
		do {
			code = String.valueOf(100000 + random.nextInt(900000));
		} while (userByInvite(code) != null);
		return code;
	}

	JsonObject userByInvite(String code) {
		for (JsonObject u : users.values()) {
			if (code.equals(Js.s(u, "inviteCode"))) {
				return u;
			}
		}
		return null;
	}

	/** FinUserBean：计数实时算出，viewer 关注了他时 isFollow/follow/followCnt = 1（列表以 followCnt 判断是否已关注，followAmount 是粉丝数） */
	JsonObject userView(JsonObject u, String viewer) {
		JsonObject v = Js.pub(u);
		String id = Js.s(u, "userId");
		int fans = 0, follows = 0;
		for (String f : userFollows) {
			if (f.endsWith("|" + id)) {
				fans++;
			}
			if (f.startsWith(id + "|")) {
				follows++;
			}
		}
		int followed = userFollows.contains(viewer + "|" + id) ? 1 : 0;
		v.addProperty("followCnt", followed);
		v.addProperty("tipoffBeFollowCnt", fans);
		v.addProperty("followAmount", fans);
		v.addProperty("tipoffFollowCnt", follows);
		v.addProperty("isFollow", followed);
		v.addProperty("follow", followed);
		return v;
	}

	/** IntegralBean */
	JsonObject integral(JsonObject u) {
		return Js.obj("experience", Js.i(u, "experience", 0), "isAssociator", Js.i(u, "isAssociator", 0),
				"associator", Js.s(u, "associator"));
	}

	void addExperience(JsonObject u, int delta) {
		u.addProperty("experience", Js.i(u, "experience", 0) + delta);
	}

	/** 发验证码：6 位数字，按手机号保存，打印到日志 */
	void sendCode(String phone, String type) {
		String code = String.valueOf(100000 + random.nextInt(900000));
		codes.put(phone, new String[] {code, type});
		System.out.println("[stubserver] 验证码 " + phone + " (" + type + "): " + code);
	}

	/** 校验并用掉验证码；不对时失败 */
	void checkCode(String phone, String code) {
		if (code == null || code.isEmpty()) {
			throw Call.fail("请输入验证码");
		}
		String[] sent = codes.get(phone);
		if (sent == null) {
			throw Call.fail("请先获取验证码");
		}
		if (!sent[0].equals(code)) {
			throw Call.fail("验证码错误");
		}
		codes.remove(phone);
	}

	/* ---------------- 图片 ---------------- */

	String putImage(byte[] bytes, String ext) {
		String name = "img" + nextSeq() + "." + ext;
		images.put(name, bytes);
		return baseUrl + "/images/" + name;
	}

	/** 存过的图片；seed-*.png 按名字生成一张纯色 PNG；qr-<uid>.png 是该用户名片当前内容的二维码 */
	byte[] image(String name) {
		byte[] b = images.get(name);
		if (b == null && name.startsWith("seed-") && name.endsWith(".png")) {
			int argb = 0xFF000000 | (name.hashCode() & 0x7F7F7F) | 0x404040;
			b = png(48, 48, (x, y) -> argb);
			images.put(name, b);
		}
		JsonObject card = name.startsWith("qr-") && name.endsWith(".png") ? cards.get(name.substring(3, name.length() - 4)) : null;
		if (b == null && card != null) {
			b = qr(card);
		}
		return b;
	}

	/** 名片的二维码：扫出来是名片分享的内容（MECARD：姓名、公司、职位、电话、邮箱、地址），每格 4 像素 */
	private static byte[] qr(JsonObject card) {
		StringBuilder text = new StringBuilder("MECARD:");
		String[][] fields = {{"N", "name"}, {"ORG", "company"}, {"NOTE", "position"}, {"TEL", "telePhone"}, {"EMAIL", "email"}, {"ADR", "addressDetail"}};
		for (String[] f : fields) {
			if (!Js.s(card, f[1]).isEmpty()) {
				text.append(f[0]).append(':').append(Js.s(card, f[1]).replaceAll("([\\\\;:,])", "\\\\$1")).append(';');
			}
		}
		try {
			BitMatrix m = new QRCodeWriter().encode(text.append(';').toString(), BarcodeFormat.QR_CODE, 0, 0,
					Collections.singletonMap(EncodeHintType.CHARACTER_SET, "UTF-8"));
			return png(m.getWidth() * 4, m.getHeight() * 4, (x, y) -> m.get(x / 4, y / 4) ? 0xFF000000 : 0xFFFFFFFF);
		} catch (WriterException e) {
			throw new IllegalStateException(e);
		}
	}

	/** 一张 w×h 的 RGB PNG，像素色由 argb(x, y) 给出 */
	static byte[] png(int w, int h, IntBinaryOperator color) {
		try {
			byte[] raw = new byte[h * (1 + w * 3)];
			for (int y = 0, p = 0; y < h; y++) {
				raw[p++] = 0;
				for (int x = 0; x < w; x++) {
					int argb = color.applyAsInt(x, y);
					raw[p++] = (byte) (argb >> 16);
					raw[p++] = (byte) (argb >> 8);
					raw[p++] = (byte) argb;
				}
			}
			Deflater d = new Deflater();
			d.setInput(raw);
			d.finish();
			ByteArrayOutputStream z = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			while (!d.finished()) {
				z.write(buf, 0, d.deflate(buf));
			}
			d.end();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
			ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
			DataOutputStream hd = new DataOutputStream(ihdr);
			hd.writeInt(w);
			hd.writeInt(h);
			hd.write(new byte[] {8, 2, 0, 0, 0});
			chunk(out, "IHDR", ihdr.toByteArray());
			chunk(out, "IDAT", z.toByteArray());
			chunk(out, "IEND", new byte[0]);
			return out.toByteArray();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
		DataOutputStream o = new DataOutputStream(out);
		o.writeInt(data.length);
		byte[] t = type.getBytes(StandardCharsets.US_ASCII);
		o.write(t);
		o.write(data);
		CRC32 crc = new CRC32();
		crc.update(t);
		crc.update(data);
		o.writeInt((int) crc.getValue());
	}

	static JsonElement copy(JsonElement e) {
		return e == null ? null : e.deepCopy();
	}
}
