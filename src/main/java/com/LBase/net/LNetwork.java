/*
 * Runs HTTP work on a shared daemon thread pool. request() and download() register a Task, run it
 * on a pool thread and remove it when the run ends. stopRequestThread() marks matching tasks
 * stopped, disconnects their open connection and posts STOP. Worker code posts results, errors and
 * progress to the main looper, and each posted runnable checks the task's stopped flag, so after a
 * stop only the STOP notice reaches the callback. A request loops through doLogin() at most once
 * when parsing reports an expired login.
 */
package com.LBase.net;

import android.os.Handler;
import android.os.Looper;

import com.LBase.entity.LMessage;
import com.LBase.entity.LReqEntity;
import com.LBase.entity.LReqFile;
import com.LBase.exception.LLoginException;
import com.LBase.util.L;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * HttpURLConnection 实现的网络层。
 * <p>
 * 普通请求：POST，请求体为 LReqEntity 的 JSON（Content-Type: application/json; charset=UTF-8）；
 * 没有 JSON 只有参数时按表单提交。上传：multipart/form-data，表单字段加文件。下载：GET 写入文件并回报进度。
 * <p>
 * 请求在工作线程执行，onParse 也在工作线程执行（同一个回调依次解析）；onHandlerUI、onException、onProgress 在主线程执行。
 */
public class LNetwork implements ILNetwork
{
	private static final String TAG = "LNetwork";
	private static final int CONNECT_TIMEOUT = 15 * 1000;
	private static final int READ_TIMEOUT = 30 * 1000;
	private static final int BUFFER_SIZE = 8 * 1024;
	private static final String LINE_END = "\r\n";

	/**
	 * Static, so all LNetwork instances share one cached pool that starts a thread when none is
	 * idle and reuses idle ones.
	 */
	private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(new ThreadFactory()
	{
		private final AtomicInteger count = new AtomicInteger();

		@Override
		public Thread newThread(Runnable r)
		{
			Thread t = new Thread(r, "LNetwork-" + count.incrementAndGet());
			t.setDaemon(true);
			return t;
		}
	});

	/**
	 * Bound to the main looper, so every callback except onParse runs on the UI thread, whichever
	 * thread posts it.
	 */
	private final Handler mMainHandler = new Handler(Looper.getMainLooper());
	/** 正在执行的请求 */
	private final List<Task> mTasks = new ArrayList<Task>();

	/** 一次请求 */
	private static class Task
	{
		final int requestCode;
		final ILNetworkCallback callback;
		/**
		 * Volatile because stopRequestThread writes it on the caller's thread, while the worker
		 * and the posted runnables read it.
		 */
		volatile boolean stopped;
		/**
		 * Published by the worker while a connection is open and cleared afterwards;
		 * stopRequestThread reads it to disconnect.
		 */
		volatile HttpURLConnection connection;

		Task(int requestCode, ILNetworkCallback callback)
		{
			this.requestCode = requestCode;
			this.callback = callback;
		}
	}

	/**
	 * 登录失效（onParse 抛出 LLoginException）时调用。默认没有登录帐号；子类重写以实现自动登录，
	 * 返回 SUCCESS 时请求会重发一次。
	 */
	@Override
	public ILNetwork.LLoginState doLogin()
	{
		return ILNetwork.LLoginState.NONE;
	}

	@Override
	public void request(final LReqEntity entity, final int requestCode, final ILNetworkCallback callback)
	{
		final Task task = addTask(requestCode, callback);
		EXECUTOR.execute(new Runnable()
		{
			@Override
			public void run()
			{
				try
				{
					runRequest(task, entity);
				} finally
				{
					// The finally block removes the task even when the run throws, so finished
					// tasks do not pile up in mTasks.
					removeTask(task);
				}
			}
		});
	}

	@Override
	public void download(final String url, final String dir, final String name, final int requestCode,
			final ILNetworkCallback callback)
	{
		final Task task = addTask(requestCode, callback);
		EXECUTOR.execute(new Runnable()
		{
			@Override
			public void run()
			{
				try
				{
					runDownload(task, url, dir, name);
				} finally
				{
					removeTask(task);
				}
			}
		});
	}

	/**
	 * 停止 requestCode 的所有请求：结果不再回调，回调 onException(STOP)。
	 */
	@Override
	public void stopRequestThread(int requestCode)
	{
		// Matches are collected under the lock and handled after it, so disconnecting and posting
		// do not hold mTasks. The !stopped test keeps a second stop for the same code from posting
		// STOP twice.
		List<Task> stopped = new ArrayList<Task>();
		synchronized (mTasks)
		{
			for (Task task : mTasks)
			{
				if (task.requestCode == requestCode && !task.stopped)
				{
					task.stopped = true;
					stopped.add(task);
				}
			}
		}
		for (final Task task : stopped)
		{
			final HttpURLConnection conn = task.connection;
			if (conn != null)
			{
				// 断开连接让工作线程尽快结束；disconnect 可能做网络操作，放在工作线程里
				EXECUTOR.execute(new Runnable()
				{
					@Override
					public void run()
					{
						conn.disconnect();
					}
				});
			}
			// Unlike the post helpers below, this post does not check stopped, which is why
			// onException(STOP) is delivered while later results are dropped.
			mMainHandler.post(new Runnable()
			{
				@Override
				public void run()
				{
					task.callback.onException(LReqResultState.STOP, task.requestCode);
				}
			});
		}
	}

	private Task addTask(int requestCode, ILNetworkCallback callback)
	{
		Task task = new Task(requestCode, callback);
		synchronized (mTasks)
		{
			mTasks.add(task);
		}
		return task;
	}

	private void removeTask(Task task)
	{
		synchronized (mTasks)
		{
			mTasks.remove(task);
		}
	}

	/* ---------------- 工作线程 ---------------- */

	private void runRequest(Task task, LReqEntity entity)
	{
		// Allows one automatic re-login per request: a second LLoginException after a successful
		// doLogin() ends in LOGIN_ERROR.
		boolean relogined = false;
		try
		{
			while (true)
			{
				String data = execute(task, entity);
				// A stop during the exchange means STOP was already posted, so the reply is
				// dropped unparsed.
				if (task.stopped)
				{
					return;
				}
				LMessage msg;
				try
				{
					// 同一个 handler 的解析依次进行：handler 先把结果放进自己的字段，再交给消息
					synchronized (task.callback)
					{
						msg = task.callback.onParse(data, task.requestCode);
					}
				} catch (LLoginException e)
				{
					L.e(TAG, "login exception, reqCode=" + task.requestCode + ": " + e.getMessage());
					if (relogined)
					{
						postException(task, LReqResultState.LOGIN_ERROR);
						return;
					}
					// doLogin() runs on this worker thread. SUCCESS loops to send the same entity
					// again, NONE maps to LOGIN_NONE and ERROR maps to LOGIN_ERROR.
					LLoginState state = doLogin();
					if (state == LLoginState.SUCCESS)
					{
						relogined = true;
						continue;
					}
					postException(task, state == LLoginState.NONE ? LReqResultState.LOGIN_NONE
							: LReqResultState.LOGIN_ERROR);
					return;
				} catch (Exception e)
				{
					L.e(TAG, "parse exception, reqCode=" + task.requestCode + ": " + e);
					postException(task, LReqResultState.PARSE_EXC);
					return;
				}
				if (msg == null)
				{
					msg = new LMessage();
				}
				// Copies the client-only map from the entity unless onParse already set one, so
				// the UI gets back what it attached to the request.
				if (msg.getMap() == null && entity.getMap() != null)
				{
					msg.setMap(entity.getMap());
				}
				postResult(task, msg);
				return;
			}
		} catch (IOException e)
		{
			// Covers connect and read failures, non-2xx statuses and errors caused by a stop's
			// disconnect. The last kind is not delivered, because postException skips stopped
			// tasks.
			L.e(TAG, "network exception, reqCode=" + task.requestCode + ": " + e);
			postException(task, LReqResultState.NETWORK_EXC);
		} catch (RuntimeException e)
		{
			L.e(TAG, "exception, reqCode=" + task.requestCode + ": " + e);
			postException(task, LReqResultState.OTHER_EXC);
		}
	}

	private void runDownload(final Task task, String url, String dir, String name)
	{
		HttpURLConnection conn = null;
		File target = new File(dir, name);
		// The body goes to name.tmp and is renamed to name only after a full read with no stop, so
		// a partial download never replaces an existing file.
		File temp = new File(dir, name + ".tmp");
		try
		{
			File folder = new File(dir);
			if (!folder.exists() && !folder.mkdirs())
			{
				throw new IOException("cannot create " + dir);
			}
			conn = (HttpURLConnection) new URL(url).openConnection();
			task.connection = conn;
			conn.setConnectTimeout(CONNECT_TIMEOUT);
			conn.setReadTimeout(READ_TIMEOUT);
			conn.setRequestMethod("GET");
			int status = conn.getResponseCode();
			if (status < 200 || status >= 300)
			{
				throw new IOException("HTTP " + status + " " + url);
			}
			// Returns -1 when the server sends no length; progress then reports max as -1.
			final int max = conn.getContentLength();
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(temp);
			int current = 0;
			int lastPercent = -1;
			try
			{
				byte[] buffer = new byte[BUFFER_SIZE];
				int len;
				while ((len = in.read(buffer)) != -1)
				{
					// A stop mid-stream returns through the finally blocks, which close the
					// streams and delete the temp file without posting anything.
					if (task.stopped)
					{
						return;
					}
					out.write(buffer, 0, len);
					current += len;
					// With max 20000 and reads that fill the 8192-byte buffer, current goes 8192,
					// 16384, 20000 and percent goes 40, 81, 100, giving three posts. Posts happen
					// only when the whole percent changes, or on every chunk when max is unknown.
					int percent = max > 0 ? (int) (current * 100L / max) : -1;
					if (max <= 0 || percent != lastPercent)
					{
						lastPercent = percent;
						postProgress(task, current, max);
					}
				}
			} finally
			{
				out.close();
				in.close();
			}
			if (task.stopped)
			{
				return;
			}
			// Parsed as (exists && !delete) || !renameTo. If an old target cannot be deleted, this
			// fails before renaming; otherwise the rename itself must succeed.
			if (target.exists() && !target.delete() || !temp.renameTo(target))
			{
				throw new IOException("cannot write " + target);
			}
			LMessage msg = new LMessage();
			msg.setArg1(0);
			msg.setStr(target.getAbsolutePath());
			msg.setObj(target);
			postResult(task, msg);
		} catch (IOException e)
		{
			L.e(TAG, "download exception, reqCode=" + task.requestCode + ": " + e);
			// After a stop the error is only logged, because STOP was already posted.
			if (!task.stopped)
			{
				postException(task, LReqResultState.NETWORK_EXC);
			}
		} finally
		{
			// After a successful rename the temp file is gone; otherwise this removes a partial
			// download.
			if (temp.exists())
			{
				temp.delete();
			}
			if (conn != null)
			{
				conn.disconnect();
			}
			task.connection = null;
		}
	}

	/**
	 * 发送请求并返回服务器的回复文本
	 */
	private String execute(Task task, LReqEntity entity) throws IOException
	{
		// The entity's encoding sets the charset for the body, form and multipart headers, and is
		// the fallback for decoding the reply.
		String charset = entity.getEncode().getCharset();
		HttpURLConnection conn = (HttpURLConnection) new URL(entity.getUrl()).openConnection();
		task.connection = conn;
		try
		{
			conn.setConnectTimeout(CONNECT_TIMEOUT);
			conn.setReadTimeout(READ_TIMEOUT);
			conn.setUseCaches(false);
			conn.setDoInput(true);
			conn.setDoOutput(true);
			// Every request is a POST with output enabled, even when the body is empty.
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Accept", "application/json");
			conn.setRequestProperty("Accept-Charset", charset);

			byte[] body;
			if (entity.isUpload())
			{
				// The boundary is a prefix plus the 32 hex digits of a random UUID with dashes
				// removed.
				String boundary = "----LBase" + UUID.randomUUID().toString().replace("-", "");
				conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
				// Because body stays null, the fixed-length block below is skipped; multipart data
				// is streamed straight from the files.
				body = null;
				OutputStream out = conn.getOutputStream();
				try
				{
					writeMultipart(out, entity, boundary, charset);
				} finally
				{
					out.close();
				}
			} else if (entity.getJson() != null)
			{
				conn.setRequestProperty("Content-Type", "application/json; charset=" + charset);
				body = entity.getJson().getBytes(charset);
			} else if (entity.getParams() != null && !entity.getParams().isEmpty())
			{
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=" + charset);
				body = formEncode(entity.getParams(), charset).getBytes(charset);
			} else
			{
				// With no files, JSON or params, an empty body is still posted with a JSON content
				// type.
				conn.setRequestProperty("Content-Type", "application/json; charset=" + charset);
				body = new byte[0];
			}
			if (body != null)
			{
				// The exact length lets HttpURLConnection send a Content-Length header and stream
				// the body instead of buffering it first.
				conn.setFixedLengthStreamingMode(body.length);
				OutputStream out = conn.getOutputStream();
				try
				{
					out.write(body);
				} finally
				{
					out.close();
				}
			}

			int status = conn.getResponseCode();
			if (status < 200 || status >= 300)
			{
				// Non-2xx statuses become IOException, so runRequest reports them as NETWORK_EXC.
				throw new IOException("HTTP " + status + " " + entity.getUrl());
			}
			InputStream in = conn.getInputStream();
			try
			{
				return readString(in, responseCharset(conn.getContentType(), charset));
			} finally
			{
				in.close();
			}
		} finally
		{
			// The connection is closed and unpublished on every exit, so a later stop never sees a
			// finished connection.
			conn.disconnect();
			task.connection = null;
		}
	}

	private static void writeMultipart(OutputStream out, LReqEntity entity, String boundary, String charset)
			throws IOException
	{
		// Each text field becomes a part made of the boundary line, Content-Disposition, a
		// text/plain header, a blank line, the value and CRLF; a null value is sent as empty text.
		Map<String, String> params = entity.getParams();
		if (params != null)
		{
			for (Map.Entry<String, String> param : params.entrySet())
			{
				StringBuilder sb = new StringBuilder();
				sb.append("--").append(boundary).append(LINE_END);
				sb.append("Content-Disposition: form-data; name=\"").append(param.getKey()).append("\"").append(LINE_END);
				sb.append("Content-Type: text/plain; charset=").append(charset).append(LINE_END);
				sb.append(LINE_END);
				sb.append(param.getValue() == null ? "" : param.getValue()).append(LINE_END);
				out.write(sb.toString().getBytes(charset));
			}
		}
		// Reached only from the upload branch, where isUpload() has checked that the file list is
		// non-null and non-empty.
		for (LReqFile reqFile : entity.getFiles())
		{
			File file = reqFile.getFile();
			// A null field name falls back to the file's own name; the filename attribute is
			// always the file's name.
			String name = reqFile.getName() != null ? reqFile.getName() : file.getName();
			StringBuilder sb = new StringBuilder();
			sb.append("--").append(boundary).append(LINE_END);
			sb.append("Content-Disposition: form-data; name=\"").append(name).append("\"; filename=\"")
					.append(file.getName()).append("\"").append(LINE_END);
			sb.append("Content-Type: ").append(reqFile.getType().getContentType()).append(LINE_END);
			sb.append(LINE_END);
			out.write(sb.toString().getBytes(charset));
			InputStream in = new FileInputStream(file);
			try
			{
				byte[] buffer = new byte[BUFFER_SIZE];
				int len;
				while ((len = in.read(buffer)) != -1)
				{
					out.write(buffer, 0, len);
				}
			} finally
			{
				in.close();
			}
			out.write(LINE_END.getBytes(charset));
		}
		// The closing boundary with its trailing -- ends the multipart body.
		out.write(("--" + boundary + "--" + LINE_END).getBytes(charset));
		out.flush();
	}

	private static String formEncode(Map<String, String> params, String charset) throws IOException
	{
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> param : params.entrySet())
		{
			if (sb.length() > 0)
			{
				sb.append('&');
			}
			// For example, {q: "a b", n: null} yields q=a+b&n=, with pairs in the map's iteration
			// order.
			sb.append(URLEncoder.encode(param.getKey(), charset)).append('=')
					.append(URLEncoder.encode(param.getValue() == null ? "" : param.getValue(), charset));
		}
		return sb.toString();
	}

	/**
	 * For example, "text/html; charset=\"GBK\"" gives GBK. The prefix match ignores case, and a
	 * missing or unsupported charset falls back to the request's charset.
	 */
	private static String responseCharset(String contentType, String defaultCharset)
	{
		if (contentType != null)
		{
			for (String part : contentType.split(";"))
			{
				part = part.trim();
				if (part.toLowerCase().startsWith("charset="))
				{
					String cs = part.substring("charset=".length()).replace("\"", "").trim();
					if (Charset.isSupported(cs))
					{
						return cs;
					}
				}
			}
		}
		return defaultCharset;
	}

	/**
	 * Reads the whole reply into memory before decoding, so a multibyte character split across
	 * reads still decodes correctly.
	 */
	private static String readString(InputStream in, String charset) throws IOException
	{
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buffer = new byte[BUFFER_SIZE];
		int len;
		while ((len = in.read(buffer)) != -1)
		{
			bos.write(buffer, 0, len);
		}
		return bos.toString(charset);
	}

	/* ---------------- 回到主线程 ---------------- */

	private void postResult(final Task task, final LMessage msg)
	{
		mMainHandler.post(new Runnable()
		{
			@Override
			public void run()
			{
				// Checked on the main thread at delivery time, so a stop that lands after the
				// worker posted still suppresses the callback.
				if (!task.stopped)
				{
					task.callback.onHandlerUI(msg, task.requestCode);
				}
			}
		});
	}

	private void postException(final Task task, final LReqResultState state)
	{
		mMainHandler.post(new Runnable()
		{
			@Override
			public void run()
			{
				if (!task.stopped)
				{
					task.callback.onException(state, task.requestCode);
				}
			}
		});
	}

	private void postProgress(final Task task, final int current, final int max)
	{
		mMainHandler.post(new Runnable()
		{
			@Override
			public void run()
			{
				if (!task.stopped)
				{
					task.callback.onProgress(current, max, task.requestCode);
				}
			}
		});
	}
}
