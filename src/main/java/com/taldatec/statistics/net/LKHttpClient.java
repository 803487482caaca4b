/*
 * Sends event payloads as HTTP POST bodies on a shared executor and keeps payloads that could not
 * be sent in a local database for later resend. requestByPost either starts a network send or,
 * when the network check fails, stores the payload as an EventHistory row. After a fresh send
 * succeeds, requestCache reads the stored rows and resends each one not already in flight. A
 * successful resend deletes its row, and either result then removes its id from the shared caches
 * list. Subclasses supply parseResponse, which runs only for fresh sends.
 */
package com.taldatec.statistics.net;

import com.taldatec.statistics.convert.LKInAppTrack;
import com.taldatec.statistics.db.DBManager;
import com.taldatec.statistics.db.EventHistory;
import com.taldatec.statistics.processor.LKDeviceProcessor;
import com.taldatec.statistics.util.Logger;
import com.taldatec.statistics.util.ThreadPoolManager;
import com.taldatec.statistics.util.Utils;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

public abstract class LKHttpClient<T> {
	/**
	 * Both callbacks run on the executor thread, not on the thread that started the request.
	 */
	public static interface RequestCallback<T> {
		void onRequestSuccess(String responseData);

		void onRequestFailed();
	}

	/**
	 * Milliseconds, applied to each attempt separately, so a request with retries can take several
	 * times these limits.
	 */
	private static final int READ_TIME_OUT = 10 * 1000;
	private static final int CONNECT_TIME_OUT = 15 * 1000;

	/** Stored rows being sent, shared by every client, as each event builds its own client. */
	private static final ArrayList<EventHistory> caches = new ArrayList<EventHistory>();

	public LKHttpClient() {
	}

	/**
	 * isDBCache marks a resend of the stored row with this id, and id is unused for a fresh send.
	 * The callback gets the body decoded with the platform default charset, while parseResponse
	 * decodes it on its own terms.
	 */
	private void request(final String url, final boolean isDBCache,
			final int id, final String paramsMap, final RequestCallback callback) {

		ThreadPoolManager.EXECUTOR.execute(new Runnable() {

			@Override
			public void run() {
				try {
					byte[] response = getHttpResponseContentByPost(new URL(url),
							paramsMap, 3);

					if (response != null) {
						if (callback != null) {
							callback.onRequestSuccess(new String(response));
						}
						if (isDBCache) {
							// Deleting and releasing under the same lock as requestCache's scan
							// means no scan can see the row still stored but no longer in flight,
							// which would queue it twice.
							synchronized (caches) {
								deleteById(id);
								releaseCache(id);
							}
						} else {
							// Only a fresh send starts a flush of stored rows, so a resend never
							// starts another flush.
							parseResponse(response);
							requestCache(url);
						}
					} else {
						if (callback != null) {
							callback.onRequestFailed();
						}
						// A failed fresh send is stored for later. A failed resend keeps its row
						// and only frees the id, so a later flush can pick it up again.
						if (!isDBCache) {
							addLogData(paramsMap);
						} else {
							releaseCache(id);
						}
					}
				} catch (MalformedURLException e) {
					e.printStackTrace();
				}
			}
		});
	}

	private void deleteById(int id) {
		DBManager manager = DBManager.getDBManager(LKInAppTrack.getContext());
		manager.delete(id);
		manager.closeDB();
	}

	/**
	 * Stores the payload with the current time and, unlike the offline path in requestByPost, does
	 * no size check first.
	 */
	private void addLogData(String paramsMap) {
		DBManager manager = DBManager.getDBManager(LKInAppTrack.getContext());
		EventHistory history = new EventHistory();
		history.setLogdata(paramsMap);
		history.setLogtime(LKDeviceProcessor.getNowTime());
		manager.add(history);
		manager.closeDB();
	}

	/**
	 * Claims stored rows by adding them to caches while the lock is held, then sends them after
	 * the lock is released so network work does not block other threads. Example: if rows 1, 2 and
	 * 3 are stored and 2 is in flight, only 1 and 3 are claimed and resent.
	 */
	private void requestCache(String url) {
		ArrayList<EventHistory> pending = new ArrayList<EventHistory>();
		synchronized (caches) {
			try {
				DBManager dbManager = DBManager.getDBManager(LKInAppTrack
						.getContext());
				ArrayList<EventHistory> rows = (ArrayList<EventHistory>) dbManager.queryAll();
				dbManager.closeDB();
				for (EventHistory history : rows) {
					boolean inFlight = false;
					for (EventHistory cached : caches) {
						if (cached.getId() == history.getId()) {
							inFlight = true;
							break;
						}
					}
					if (!inFlight) {
						caches.add(history);
						pending.add(history);
					}
				}
			} catch (Exception e) {
				Logger.e("Read data from DB Exception.");
				e.printStackTrace();
			}
		}

		for (EventHistory history : pending) {
			request(url, true, history.getId(), history.getLogdata(), null);
		}
	}

	/**
	 * Walks backwards so that removing by index does not skip the next entry. Every entry with the
	 * id is removed, including duplicates.
	 */
	private void releaseCache(int id) {
		synchronized (caches) {
			for (int i = caches.size() - 1; i >= 0; i--) {
				if (caches.get(i).getId() == id) {
					caches.remove(i);
				}
			}
		}
	}

	private static void closeQuietly(Closeable closeable) {
		if (closeable != null) {
			try {
				closeable.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * When offline, the payload is written straight to the database and onRequestFailed runs
	 * synchronously on the caller's thread.
	 */
	public void requestByPost(String url, String paramsMap,
			final RequestCallback callback) {

		if (Utils.networkStatusOK(LKInAppTrack.getContext())) {
			request(url, false, 0, paramsMap, callback);
		} else {
			DBManager dbManager = DBManager.getDBManager(LKInAppTrack.getContext());
			if (Utils.isLargerThan50MB(DBManager.dbPath
					+ LKInAppTrack.getDataBaseName())) {
				dbManager.delete();
			}
			EventHistory history = new EventHistory();
			history.setLogdata(paramsMap);
			history.setLogtime(LKDeviceProcessor.getNowTime());
			dbManager.add(history);
			dbManager.closeDB();
			if (callback != null) {
				callback.onRequestFailed();
			}
		}
	}

	/**
	 * Passes the flags through unchanged and skips the network check.
	 */
	public void requestByPost(String url, boolean isDBCache, int id,
			String paramsMap, RequestCallback callback) {
		request(url, isDBCache, id, paramsMap, callback);
	}

	/**
	 * retry counts extra attempts. With 3, each null result recurses with 2, 1 and then 0, so
	 * there are up to four attempts. Only a 200 response yields a body, and any other code or
	 * exception gives null. An empty 200 body gives an empty, non-null array, which counts as
	 * success.
	 */
	private byte[] getHttpResponseContentByPost(URL url, String content,
			int retry) {

		byte[] result = null;
		InputStream is = null;
		OutputStream os = null;
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) url
					.openConnection();
			connection.setReadTimeout(READ_TIME_OUT);// 读取超时
			connection.setConnectTimeout(CONNECT_TIME_OUT);// 连接超时
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);// 允许输出流
			connection.setDoInput(true);// 允许输入流
			os = connection.getOutputStream();// 获得一个输出流,向服务器写数据
			os.write(content.getBytes("UTF-8"));// 写入请求的字符串
			os.flush();

			int responseCode = connection.getResponseCode();
			Logger.i("Response code is: " + responseCode);
			if (responseCode == HttpURLConnection.HTTP_OK) {
				is = connection.getInputStream(); // 获得一个输入流,接收服务器响应的数据
				ByteArrayOutputStream bao = new ByteArrayOutputStream();
				byte[] buf = new byte[1024];
				int len;

				// read returns -1 at end of stream, and a 0 also ends the loop.
				while ((len = is.read(buf)) > 0) {
					bao.write(buf, 0, len);
				}

				result = bao.toByteArray();
			} else if (retry <= 0) {
				Logger.d("Retry 3 times, but still faied.");
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeQuietly(is);
			closeQuietly(os);
			if (connection != null) {
				connection.disconnect();
			}
		}
		if (result == null && retry > 0) {
			result = getHttpResponseContentByPost(url, content, --retry);
		}
		return result;
	}

	/**
	 * Called on the executor thread with the body of a successful fresh send. request ignores the
	 * return value.
	 */
	abstract T parseResponse(byte[] response);
}
