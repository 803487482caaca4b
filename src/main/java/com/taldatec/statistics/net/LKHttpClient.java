package com.taldatec.statistics.net;

import com.taldatec.statistics.convert.LKInAppTrack;
import com.taldatec.statistics.db.DBManager;
import com.taldatec.statistics.db.EventHistory;
import com.taldatec.statistics.processor.LKDeviceProcessor;
import com.taldatec.statistics.util.Logger;
import com.taldatec.statistics.util.ThreadPoolManager;
import com.taldatec.statistics.util.Utils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

public abstract class LKHttpClient<T> {
	public static interface RequestCallback<T> {
		void onRequestSuccess(String responseData);

		void onRequestFailed();
	}

	private static final int READ_TIME_OUT = 10 * 1000;
	private static final int CONNECT_TIME_OUT = 15 * 1000;

	private ArrayList<EventHistory> caches;

	public LKHttpClient() {
		caches = new ArrayList<EventHistory>();
	}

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
							deleteById(id);
						} else {
							parseResponse(response);
							requestCache(url);
						}
					} else {
						if (callback != null) {
							callback.onRequestFailed();
						}
						if (!isDBCache) {
							addLogData(paramsMap);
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

	private void addLogData(String paramsMap) {
		DBManager manager = DBManager.getDBManager(LKInAppTrack.getContext());
		EventHistory history = new EventHistory();
		history.setLogdata(paramsMap);
		history.setLogtime(LKDeviceProcessor.getNowTime());
		manager.add(history);
		manager.closeDB();
	}

	private void requestCache(String url) {
		try {
			DBManager dbManager = DBManager.getDBManager(LKInAppTrack
					.getContext());
			caches = (ArrayList<EventHistory>) dbManager.queryAll();
			dbManager.closeDB();
		} catch (Exception e) {
			Logger.e("Read data from DB Exception.");
			e.printStackTrace();
		}

		for (EventHistory history : caches) {
			request(url, true, history.getId(), history.getLogdata(), null);
		}
	}

	public void requestByPost(String url, String paramsMap,
			final RequestCallback callback) {

		if (Utils.networkStatusOK(LKInAppTrack.getContext())) {
			request(url, false, 0, paramsMap, callback);
		} else {
			DBManager dbManager = DBManager.getDBManager(LKInAppTrack.getContext());
			if (Utils.getFileSizes(DBManager.dbPath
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

	public void requestByPost(String url, boolean isDBCache, int id,
			String paramsMap, RequestCallback callback) {
		request(url, isDBCache, id, paramsMap, callback);
	}

	private byte[] getHttpResponseContentByPost(URL url, String content,
			int retry) {

		byte[] result = null;
		try {
			InputStream is = null;
			OutputStream os = null;
			HttpURLConnection connection = (HttpURLConnection) url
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

				while ((len = is.read(buf)) > 0) {
					bao.write(buf, 0, len);
				}

				result = bao.toByteArray();
			} else if (retry > 0) {
				result = getHttpResponseContentByPost(url, content, --retry);
			} else {
				Logger.d("Retry 3 times, but still faied.");
			}
			connection.disconnect();
			if (is != null) {
				is.close();
			}
			os.close();

		} catch (Exception e) {
			if (retry > 0) {
				result = getHttpResponseContentByPost(url, content, --retry);
			}
		}
		return result;
	}

	abstract T parseResponse(byte[] response);
}
