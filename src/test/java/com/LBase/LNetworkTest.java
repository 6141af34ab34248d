/*
 * Runs LHandler requests against real sockets under Robolectric. The test checks that a refused
 * connection ends in onException with NETWORK_EXC and a non-JSON 200 reply ends in onException
 * with PARSE_EXC, with onResultHandler never called in either case. Recorder stores whichever
 * callback fires. await drives the main Looper until a callback has fired, and setUp and tearDown
 * start and stop the local server around each test.
 */
package com.LBase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.LBase.entity.LMessage;
import com.LBase.entity.LReqEntity;
import com.LBase.exception.LLoginException;
import com.LBase.handler.ILHandlerCallback;
import com.LBase.handler.LHandler;
import com.LBase.net.ILNetwork;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;

/**
 * LHandler + LNetwork error paths against a local HttpServer: a refused connection and an unparsable reply
 * reach onException, not onResultHandler.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LNetworkTest
{
	private HttpServer server;
	private String baseUrl;

	/** records everything the handler reports */
	private static class Recorder extends LHandler implements ILHandlerCallback
	{
		LMessage result;
		ILNetwork.LReqResultState state;

		Recorder()
		{
			// this cannot be passed to the super constructor, so the callback is attached right
			// after construction.
			super((ILHandlerCallback) null);
			setILHandlerCallback(this);
		}

		@Override
		public LMessage onParse(String data, int reqCode) throws LLoginException, JSONException, Exception
		{
			// new JSONObject throws JSONException on the /garbage reply, which is the path that
			// should lead to PARSE_EXC.
			JSONObject json = new JSONObject(data);
			LMessage msg = new LMessage();
			// arg1 is 0 only when base.code is exactly "000000", and 1 for any other code.
			msg.setArg1("000000".equals(json.getJSONObject("base").getString("code")) ? 0 : 1);
			return msg;
		}

		@Override
		public void onResultHandler(LMessage msg, int requestCode)
		{
			result = msg;
		}

		@Override
		public void onException(ILNetwork.LReqResultState state, int reqCode)
		{
			this.state = state;
		}

		/**
		 * The Recorder counts as done once either callback has fired, so await stops on success
		 * and on failure alike.
		 */
		boolean done()
		{
			return result != null || state != null;
		}
	}

	@Before
	public void setUp() throws IOException
	{
		// Port 0 lets the system pick a free port, which is then read back into baseUrl.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/garbage", exchange -> {
			// The request body is read in full before the response is written.
			exchange.getRequestBody().readAllBytes();
			byte[] bytes = "<html>not json</html>".getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, bytes.length);
			OutputStream out = exchange.getResponseBody();
			out.write(bytes);
			out.close();
		});
		server.start();
		baseUrl = "http://127.0.0.1:" + server.getAddress().getPort();
	}

	@After
	public void tearDown()
	{
		server.stop(0);
	}

	private static void await(Recorder recorder) throws InterruptedException
	{
		// Each of up to 1000 rounds runs the main Looper's pending tasks, so callbacks posted
		// there fire, and then sleeps 10 ms, for a limit of about 10 s.
		for (int i = 0; i < 1000 && !recorder.done(); i++)
		{
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		assertTrue("no result within 10 s", recorder.done());
	}

	@Test
	public void refusedConnectionAndBadReplyReachOnException() throws Exception
	{
		int closedPort;
		// Binding to a free port and closing the socket at once yields a port with no listener, so
		// the request is refused.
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
}
