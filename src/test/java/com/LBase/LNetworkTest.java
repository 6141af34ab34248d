package com.LBase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.LBase.entity.LMessage;
import com.LBase.entity.LReqEncode;
import com.LBase.entity.LReqEntity;
import com.LBase.entity.LReqFile;
import com.LBase.entity.LReqFileType;
import com.LBase.exception.LLoginException;
import com.LBase.handler.ILHandlerCallback;
import com.LBase.handler.LHandler;
import com.LBase.net.ILNetwork;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * LHandler + LNetwork against a local HttpServer: reply parsed on a worker thread and delivered on the
 * main thread, refused connection and unparsable reply, multipart upload.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LNetworkTest
{
	private HttpServer server;
	private String baseUrl;
	/** what the server received last */
	private volatile String lastContentType;
	private volatile byte[] lastBody;

	/** records everything the handler reports */
	private static class Recorder extends LHandler implements ILHandlerCallback
	{
		volatile Thread parseThread;
		Thread resultThread;
		LMessage result;
		ILNetwork.LReqResultState state;
		boolean resultOnMainLooper;

		Recorder()
		{
			super((ILHandlerCallback) null);
			setILHandlerCallback(this);
		}

		@Override
		public LMessage onParse(String data, int reqCode) throws LLoginException, JSONException, Exception
		{
			parseThread = Thread.currentThread();
			JSONObject json = new JSONObject(data);
			LMessage msg = new LMessage();
			msg.setArg1("000000".equals(json.getJSONObject("base").getString("code")) ? 0 : 1);
			msg.setObj(json.optString("data"));
			return msg;
		}

		@Override
		public void onResultHandler(LMessage msg, int requestCode)
		{
			resultThread = Thread.currentThread();
			resultOnMainLooper = Looper.myLooper() == Looper.getMainLooper();
			result = msg;
		}

		@Override
		public void onException(ILNetwork.LReqResultState state, int reqCode)
		{
			this.state = state;
		}

		boolean done()
		{
			return result != null || state != null;
		}
	}

	@Before
	public void setUp() throws IOException
	{
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/echo", new HttpHandler()
		{
			@Override
			public void handle(HttpExchange exchange) throws IOException
			{
				record(exchange);
				String reply = "{\"base\":{\"code\":\"000000\",\"msg\":\"ok\"},\"data\":"
						+ JSONObject.quote(new String(lastBody, StandardCharsets.UTF_8)) + "}";
				respond(exchange, reply);
			}
		});
		server.createContext("/garbage", new HttpHandler()
		{
			@Override
			public void handle(HttpExchange exchange) throws IOException
			{
				record(exchange);
				respond(exchange, "<html>not json</html>");
			}
		});
		server.start();
		baseUrl = "http://127.0.0.1:" + server.getAddress().getPort();
	}

	@After
	public void tearDown()
	{
		server.stop(0);
	}

	private void record(HttpExchange exchange) throws IOException
	{
		lastContentType = exchange.getRequestHeaders().getFirst("Content-Type");
		InputStream in = exchange.getRequestBody();
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		int n;
		while ((n = in.read(buf)) != -1)
		{
			bos.write(buf, 0, n);
		}
		lastBody = bos.toByteArray();
	}

	private static void respond(HttpExchange exchange, String reply) throws IOException
	{
		byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(200, bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}

	private static void await(Recorder recorder) throws InterruptedException
	{
		for (int i = 0; i < 1000 && !recorder.done(); i++)
		{
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		assertTrue("no result within 10 s", recorder.done());
	}

	@Test
	public void replyIsParsedOnWorkerAndDeliveredOnMainThread() throws Exception
	{
		Recorder recorder = new Recorder();
		Map<String, Object> tag = new HashMap<String, Object>();
		tag.put("clickType", -1);
		String body = "{\"base\":{\"uid\":\"u1\"},\"param\":{\"名字\":\"张三\"}}";

		recorder.request(new LReqEntity(baseUrl + "/echo", body, tag), 1001);
		await(recorder);

		assertNull(recorder.state);
		assertTrue(lastContentType.startsWith("application/json"));
		assertEquals(body, recorder.result.getObj());
		assertEquals(0, recorder.result.getArg1());
		assertSame(tag, recorder.result.getMap());
		assertNotNull(recorder.parseThread);
		assertNotSame(Thread.currentThread(), recorder.parseThread);
		assertSame(Thread.currentThread(), recorder.resultThread);
		assertTrue(recorder.resultOnMainLooper);
	}

	@Test
	public void refusedConnectionAndBadReplyReachOnException() throws Exception
	{
		int closedPort;
		ServerSocket socket = new ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1"));
		closedPort = socket.getLocalPort();
		socket.close();

		Recorder refused = new Recorder();
		refused.request(new LReqEntity("http://127.0.0.1:" + closedPort + "/user/login", null, "{}"), 1);
		await(refused);
		assertEquals(ILNetwork.LReqResultState.NETWORK_EXC, refused.state);
		assertNull(refused.result);

		Recorder garbage = new Recorder();
		garbage.request(new LReqEntity(baseUrl + "/garbage", null, "{}"), 2);
		await(garbage);
		assertEquals(ILNetwork.LReqResultState.PARSE_EXC, garbage.state);
		assertNull(garbage.result);
	}

	@Test
	public void uploadSendsFieldsAndFilesAsMultipart() throws Exception
	{
		File dir = new File(System.getProperty("java.io.tmpdir"));
		File image = File.createTempFile("upload", ".jpg", dir);
		image.deleteOnExit();
		byte[] jpeg = new byte[] { (byte) 0xFF, (byte) 0xD8, 'j', 'p', 'e', 'g', (byte) 0xFF, (byte) 0xD9 };
		FileOutputStream fos = new FileOutputStream(image);
		fos.write(jpeg);
		fos.close();

		Map<String, String> params = new HashMap<String, String>();
		params.put("type", "image");
		List<LReqFile> files = new ArrayList<LReqFile>();
		files.add(new LReqFile(image.getName(), image, LReqFileType.JPEG));

		Recorder recorder = new Recorder();
		recorder.request(new LReqEntity(baseUrl + "/echo", params, null, files, LReqEncode.UTF8), 6000);
		await(recorder);
		assertNull(recorder.state);

		assertTrue(lastContentType, lastContentType.startsWith("multipart/form-data; boundary="));
		String boundary = lastContentType.substring(lastContentType.indexOf("boundary=") + "boundary=".length());
		String body = new String(lastBody, StandardCharsets.ISO_8859_1);
		assertTrue(body.startsWith("--" + boundary + "\r\n"));
		assertTrue(body.endsWith("--" + boundary + "--\r\n"));
		assertTrue(body.contains("Content-Disposition: form-data; name=\"type\"\r\n"));
		assertTrue(body.contains("\r\n\r\nimage\r\n"));
		assertTrue(body.contains("Content-Disposition: form-data; name=\"" + image.getName() + "\"; filename=\""
				+ image.getName() + "\"\r\nContent-Type: image/jpeg\r\n\r\n"
				+ new String(jpeg, StandardCharsets.ISO_8859_1) + "\r\n--" + boundary));
	}
}
