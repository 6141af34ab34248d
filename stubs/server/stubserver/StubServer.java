/*
 * 测试与启动用的后端替身（stubs/server，测试源码，不进 APK）。
 * 应用的 HTTP 后端拿不到：这个小服务器只用 JDK 的 com.sun.net.httpserver 和 gson，在 127.0.0.1:18080 上
 * 按应用代码所期望的后端约定应答：POST 的 JSON 信封 {"base":{…,"uid"},"param":{…}}，回复
 * {"base":{"code":"000000","msg":…},"data":…}，base 总在。状态在内存里，启动时从 stubs/server/seed.json 读入；
 * 每个回复都由请求和状态算出。图片上传 /web-imageInterface/upload.do（multipart，任意字段名、任意个文件），
 * 存下的图片由 GET /images/<名字> 取回。测试和启动命令调用 StubServer.start()。
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class StubServer {
	public static final String HOST = "127.0.0.1";
	public static final int PORT = 18080;
	public static final String BASE_URL = "http://" + HOST + ":" + PORT;
	/** 本 JVM 里已有实例在听（别的 Robolectric 沙箱类加载器再载入本类时看这个标志） */
	private static final String RUNNING = "stubserver.running";
	private static final String INSTANCE = "stubserver.instance";

	static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

	private static HttpServer sServer;
	private static ExecutorService sExecutor;

	private StubServer() {
	}

	/** 启动（幂等）：每个 JVM 一个实例；端口已被本 JVM 占用时当作已在运行 */
	public static synchronized void start() {
		if (Boolean.getBoolean(RUNNING)) { // 本 JVM 已有（可能在另一个沙箱里启动的）实例
			return;
		}
		try {
			Store store = Store.load(BASE_URL);
			HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getByName(HOST), PORT), 64);
			server.createContext("/", new Router(store));
			sExecutor = Executors.newCachedThreadPool(r -> {
				Thread t = new Thread(r, "stubserver");
				t.setDaemon(true);
				return t;
			});
			server.setExecutor(sExecutor);
			server.start();
			sServer = server;
			System.setProperty(RUNNING, "true");
			System.getProperties().put(INSTANCE, server); // 让别的 Robolectric 沙箱里的 stop() 也找得到
			System.out.println("[stubserver] listening on " + BASE_URL);
		} catch (BindException e) {
			System.setProperty(RUNNING, "true");
			System.out.println("[stubserver] port " + PORT + " already bound, using the running instance");
		} catch (IOException e) {
			throw new IllegalStateException("stubserver: cannot start", e);
		}
	}

	public static synchronized void stop() {
		Object running = System.getProperties().remove(INSTANCE);
		if (running instanceof HttpServer) {
			((HttpServer) running).stop(0);
		}
		if (sExecutor != null) {
			sExecutor.shutdownNow();
		}
		sServer = null;
		System.clearProperty(RUNNING);
	}

	/** 单独运行：java -cp … stubserver.StubServer（Ctrl-C 结束） */
	public static void main(String[] args) throws InterruptedException {
		start();
		Thread.currentThread().join();
	}

	/* ---------------- 分发 ---------------- */

	static final class Router implements HttpHandler {
		private final Store st;
		private final Map<String, Call.Api> routes = new HashMap<String, Call.Api>();

		Router(Store st) {
			this.st = st;
			UserApi.register(routes);
			ContentApi.register(routes);
			SocialApi.register(routes);
			MineApi.register(routes);
		}

		@Override
		public void handle(HttpExchange ex) throws IOException {
			try {
				String path = ex.getRequestURI().getPath();
				if (path.startsWith("/images/")) {
					serveImage(ex, path.substring("/images/".length()));
				} else if (path.startsWith("/pages/")) {
					page(ex, path.substring("/pages/".length()));
				} else if (path.endsWith("/upload.do")) {
					upload(ex);
				} else {
					api(ex, path);
				}
			} catch (RuntimeException e) {
				e.printStackTrace();
				send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
			} finally {
				ex.close();
			}
		}

		private void api(HttpExchange ex, String path) throws IOException {
			JsonObject req = requestJson(ex);
			JsonObject base = req.has("base") && req.get("base").isJsonObject() ? req.getAsJsonObject("base") : new JsonObject();
			JsonObject param = req.has("param") && req.get("param").isJsonObject() ? req.getAsJsonObject("param") : new JsonObject();
			if (path.length() > 1 && path.endsWith("/")) {
				path = path.substring(0, path.length() - 1);
			}
			Call c = new Call(path, base, param, st);
			JsonElement data = null;
			Call.Api api = routes.get(path);
			if (api == null) {
				c.code = "000404";
				c.msg = "接口不存在：" + path;
			} else {
				try {
					synchronized (st) {
						data = api.run(c);
					}
				} catch (Call.Fail f) {
					c.code = f.code;
					c.msg = f.getMessage();
					data = null;
				}
			}
			JsonObject out = new JsonObject();
			out.add("base", Js.obj("code", c.code, "msg", c.msg));
			if (data != null) {
				out.add("data", data);
			}
			System.out.println("[stubserver] " + path + " uid=" + c.uid() + " param=" + param + " -> " + c.code + " " + c.msg);
			send(ex, 200, "application/json; charset=utf-8", GSON.toJson(out).getBytes(StandardCharsets.UTF_8));
		}

		/** 请求体当 JSON 读，不看 Content-Type；表单或查询串里取（唯一的）那个值 */
		private static JsonObject requestJson(HttpExchange ex) throws IOException {
			String text = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8).trim();
			if (text.isEmpty() && ex.getRequestURI().getRawQuery() != null) {
				text = ex.getRequestURI().getRawQuery();
			}
			if (!text.isEmpty() && !text.startsWith("{")) {
				String found = "";
				for (String pair : text.split("&")) {
					int eq = pair.indexOf('=');
					String v = URLDecoder.decode(eq >= 0 ? pair.substring(eq + 1) : pair, "UTF-8").trim();
					if (v.startsWith("{") || found.isEmpty()) {
						found = v;
					}
				}
				text = found;
			}
			try {
				JsonElement e = JsonParser.parseString(text.isEmpty() ? "{}" : text);
				return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
			} catch (RuntimeException e) {
				return new JsonObject();
			}
		}

		private void serveImage(HttpExchange ex, String name) throws IOException {
			byte[] b;
			synchronized (st) {
				b = st.image(name);
			}
			if (b == null) {
				send(ex, 404, "text/plain", "no such image".getBytes(StandardCharsets.UTF_8));
				return;
			}
			String type = name.endsWith(".png") ? "image/png" : name.endsWith(".gif") ? "image/gif" : "image/jpeg";
			send(ex, 200, type, b);
		}

		/** 种子里链接的网页（导航、横幅、公司、启动页）：按 id 找到条目，给一页简单的 HTML */
		private void page(HttpExchange ex, String name) throws IOException {
			if (name.endsWith(".apk")) { // 版本更新的安装包（内容无意义，只供下载进度）
				send(ex, 200, "application/vnd.android.package-archive", new byte[64 * 1024]);
				return;
			}
			if (name.endsWith(".pdf")) { // 资讯附件：一页的最小 PDF
				JsonObject n;
				synchronized (st) {
					n = Store.find(st.news, "id", name.substring(0, name.length() - 4));
				}
				if (n != null) {
					send(ex, 200, "application/pdf", ("%PDF-1.4\n1 0 obj<</Type/Catalog/Pages 2 0 R>>endobj 2 0 obj<</Type/Pages/Kids[3 0 R]/Count 1>>endobj"
							+ " 3 0 obj<</Type/Page/Parent 2 0 R/MediaBox[0 0 200 200]>>endobj\ntrailer<</Root 1 0 R>>\n%%EOF\n").getBytes(StandardCharsets.US_ASCII));
					return;
				}
			}
			String id = name.endsWith(".html") ? name.substring(0, name.length() - 5) : name;
			String title = null, text = "";
			synchronized (st) {
				for (String list : new String[] {"navigation", "navigationFixed", "findNavigation", "companies", "news"}) {
					JsonObject o = Store.find(st.list(list), "id", id);
					if (o != null) {
						title = Js.s(o, "name") + Js.s(o, "company") + Js.s(o, "title");
						text = Js.s(o, "production") + Js.s(o, "detail") + Js.s(o, "content");
					}
				}
			}
			if (title == null && name.endsWith(".html")) {
				title = id;
			}
			if (title == null) {
				send(ex, 404, "text/plain", "no such page".getBytes(StandardCharsets.UTF_8));
				return;
			}
			String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h2>"
					+ title + "</h2><div>" + text + "</div></body></html>";
			send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
		}

		/** multipart/form-data：每个带 filename（或非文本）的部分存成一张图，按文件顺序回地址 */
		private void upload(HttpExchange ex) throws IOException {
			String ct = ex.getRequestHeaders().getFirst("Content-Type");
			byte[] body = readAll(ex.getRequestBody());
			List<String> urls = new ArrayList<String>();
			String boundary = null;
			if (ct != null) {
				for (String part : ct.split(";")) {
					part = part.trim();
					if (part.startsWith("boundary=")) {
						boundary = part.substring("boundary=".length()).replace("\"", "");
					}
				}
			}
			JsonObject out = new JsonObject();
			if (boundary != null) {
				synchronized (st) {
					for (byte[][] part : parts(body, boundary)) {
						String head = new String(part[0], StandardCharsets.UTF_8).toLowerCase();
						if (head.contains("filename=") || (head.contains("content-type:") && !head.contains("content-type: text/"))) {
							String ext = head.contains("image/png") ? "png" : head.contains("image/gif") ? "gif" : "jpg";
							urls.add(st.putImage(part[1], ext));
						}
					}
				}
			}
			if (urls.isEmpty()) {
				out.addProperty("result", "fail");
				out.addProperty("msg", "没有收到图片");
			} else {
				out.addProperty("result", "success");
				out.addProperty("msg", "");
			}
			out.add("urls", Js.tree(urls));
			out.add("minUrls", Js.tree(urls));
			System.out.println("[stubserver] upload " + ex.getRequestHeaders().getFirst("Host") + " -> " + urls);
			send(ex, 200, "application/json; charset=utf-8", GSON.toJson(out).getBytes(StandardCharsets.UTF_8));
		}

		/** 拆 multipart：每部分 {头, 内容} */
		private static List<byte[][]> parts(byte[] body, String boundary) {
			List<byte[][]> out = new ArrayList<byte[][]>();
			byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
			int pos = indexOf(body, delim, 0);
			while (pos >= 0) {
				int start = pos + delim.length;
				if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
					break;
				}
				start += 2; // CRLF
				int next = indexOf(body, delim, start);
				if (next < 0) {
					break;
				}
				int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
				if (headEnd < 0 || headEnd > next) {
					break;
				}
				int dataEnd = next - 2; // 去掉内容后的 CRLF
				byte[] head = java.util.Arrays.copyOfRange(body, start, headEnd);
				byte[] data = java.util.Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, dataEnd));
				out.add(new byte[][] {head, data});
				pos = next;
			}
			return out;
		}

		private static int indexOf(byte[] a, byte[] b, int from) {
			outer:
			for (int i = Math.max(0, from); i <= a.length - b.length; i++) {
				for (int j = 0; j < b.length; j++) {
					if (a[i + j] != b[j]) {
						continue outer;
					}
				}
				return i;
			}
			return -1;
		}

		private static byte[] readAll(InputStream in) throws IOException {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) != -1) {
				bos.write(buf, 0, n);
			}
			return bos.toByteArray();
		}

		private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
			ex.getResponseHeaders().set("Content-Type", type);
			ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
			if (body.length > 0) {
				OutputStream out = ex.getResponseBody();
				out.write(body);
				out.close();
			}
		}
	}
}
