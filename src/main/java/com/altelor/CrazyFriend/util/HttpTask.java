/*
 * Runs one HTTP GET or POST off the UI thread and hands the body text to an HttpListener. doGet or
 * doPost stores the listener, form data and headers, then starts the AsyncTask with the URL.
 * doInBackground makes up to three attempts until a body is read, building one client lazily. The
 * result reaches the listener through onPostExecute, or through onCancelled instead, and the
 * listener is cleared after that one call. Because execute is called inside doGet and doPost, each
 * instance serves a single request.
 */
package com.altelor.CrazyFriend.util;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Map;

import javax.net.ssl.SSLHandshakeException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;

public class HttpTask extends AsyncTask<String, Void, String> {

	private static final String TAG = "SdkHttpTask";
	private HttpListener mListener;
	private HttpClient mHttpClient;
	private boolean mIsHttpPost;
	private ArrayList<NameValuePair> mKeyValueArray;
	/**
	 * Reset to 0 by doGet and doPost and raised after every attempt, read or not.
	 */
	private int mRetryCount;
	private static final int MAX_RETRY_TIME = 3;
	private Map<String, String> mClientHeaderMap;
	private Context mContext;

	public HttpTask(Context context) {
		mContext = context;
	}

	/**
	 * kvarr becomes a UTF-8 form body. clientHeaderMap may be null or empty, in which case no
	 * headers are added.
	 */
	public void doPost(HttpListener listener, ArrayList<NameValuePair> kvarr, String url,
			Map<String, String> clientHeaderMap) {

		mListener = listener;
		mIsHttpPost = true;
		mKeyValueArray = kvarr;
		mRetryCount = 0;
		mClientHeaderMap = clientHeaderMap;
		execute(url);

	}

	public void doGet(HttpListener listener, String url, Map<String, String> clientHeaderMap) {

		mListener = listener;
		mIsHttpPost = false;
		mRetryCount = 0;
		mClientHeaderMap = clientHeaderMap;
		execute(url);
	}

	@Override
	protected String doInBackground(String... params) {

		String response = null;

		// Any non-null body ends the loop whatever the status code, which is only logged. After
		// three failed attempts, null goes to onResponse.
		while (response == null && mRetryCount < MAX_RETRY_TIME) {
			if (isCancelled())
				return null;
			try {
				String uri = params[0];
				Log.d(TAG, this.toString() + "||" + "mRetryCount=" + mRetryCount);
				Log.d(TAG, this.toString() + "||" + "request=" + uri);
				// executeHttp returns null rather than throwing when the request fails, so the
				// catches below mainly cover reading the body.
				HttpResponse httpResp = executeHttp(mContext, uri);
				if (httpResp != null && !isCancelled()) {
					int st = httpResp.getStatusLine().getStatusCode();
					Log.d(TAG, this.toString() + "||" + "st=" + st);
					HttpEntity entity = httpResp.getEntity();

					if (entity != null) {
						InputStream content = entity.getContent();
						if (content != null) {
							response = convertStreamToString(content);

						}

					}
				}

			} catch (SSLHandshakeException e) {

				e.printStackTrace();
			} catch (UnsupportedEncodingException e) {

				e.printStackTrace();
			} catch (ClientProtocolException e) {

				e.printStackTrace();
			} catch (IOException e) {

				e.printStackTrace();
			}
			Log.d(TAG, this.toString() + "||" + "response=" + response);
			mRetryCount++;
		}

		// doGet/doPost reuse one client for every attempt, and it is shut down here.
		if (mHttpClient != null) {
			mHttpClient.getConnectionManager().shutdown();
			mHttpClient = null;
		}

		return response;
	}

	@Override
	protected void onCancelled() {

		super.onCancelled();
		if (mListener != null) {
			Log.d(TAG, this.toString() + "||" + "onCancelled");
			mListener.onCancelled();
			mListener = null;
		}
	}

	@Override
	protected void onPostExecute(String response) {

		super.onPostExecute(response);

		// The isCancelled check keeps a late result from reaching the listener after a cancel.
		if (mListener != null && !isCancelled()) {
			Log.d(TAG, this.toString() + "||" + "onResponse");
			mListener.onResponse(response);
			// Cleared so the listener is called at most once and is not kept after the task ends.
			mListener = null;
		}
	}

	private HttpResponse executeHttp(Context context, String uri)
			throws SSLHandshakeException, ClientProtocolException, IOException {
		HttpResponse httpResp;
		if (mIsHttpPost) {
			httpResp = doPost(context, uri, mKeyValueArray);
		} else {
			httpResp = doGet(context, uri);
		}
		return httpResp;
	}

	/**
	 * Reuses mHttpClient across attempts; any exception during the request is printed and turned
	 * into a null response.
	 */
	private HttpResponse doGet(Context ctx, String uri) {
		HttpGet get = new HttpGet(uri);
		if (mHttpClient == null) mHttpClient = new DefaultHttpClient();
		HttpResponse response = null;
		try {
			if (mClientHeaderMap != null && mClientHeaderMap.size() > 0) {
				for (String header : mClientHeaderMap.keySet()) {
					get.addHeader(header, mClientHeaderMap.get(header));
				}
			}

			response = mHttpClient.execute(get);
		} catch (Exception e) {

			e.printStackTrace();
		}

		return response;

	}

	/**
	 * A public overload sharing its name with the listener-based doPost. It sends the request on
	 * the calling thread and returns the response, or null on any exception.
	 */
	public HttpResponse doPost(Context ctx, String uri, ArrayList<NameValuePair> keyValArr) {
		if (mHttpClient == null) mHttpClient = new DefaultHttpClient();
		HttpPost post = new HttpPost(uri);
		HttpResponse response = null;
		try {
			if (mClientHeaderMap != null && mClientHeaderMap.size() > 0) {
				for (String header : mClientHeaderMap.keySet()) {
					post.addHeader(header, mClientHeaderMap.get(header));
				}
			}
			// The form body is rebuilt and attached on every attempt.
			post.setEntity(new UrlEncodedFormEntity(keyValArr, "utf-8"));
			response = mHttpClient.execute(post);

		} catch (Exception e) {

			e.printStackTrace();
		}

		return response;
	}

	/**
	 * Lines are joined without separators, so line breaks in the body are dropped. The stream is
	 * closed even after a read error, and null is returned then, so a cut body counts as a failed
	 * attempt.
	 */
	private static String convertStreamToString(InputStream is) {
		// No charset is given, so the platform default charset decodes the bytes.
		BufferedReader reader = new BufferedReader(new InputStreamReader(is));
		StringBuilder sb = new StringBuilder();
		String line = null;
		try {
			while ((line = reader.readLine()) != null) {
				sb.append(line);
			}
		} catch (IOException e) {

			e.printStackTrace();
			return null;
		} finally {
			try {
				is.close();
			} catch (IOException e) {

				e.printStackTrace();
			}
		}
		return sb.toString();
	}

}
