/*
 * Asynchronous HTTP GET or POST with up to three attempts, reporting through an HttpListener. The
 * public doGet and the four-argument doPost store the listener, headers and form pairs in fields,
 * then call execute(url), so each instance can carry only one request. doInBackground loops over
 * executeHttp, which picks the private doGet or the Context-taking doPost from mIsHttpPost and
 * reuses one lazily built client for every attempt. The body is handed to the listener on the main
 * thread through onPostExecute, or onCancelled fires instead, and the listener is set to null
 * after one delivery.
 */
package com.bradeza.paysdk.util;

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

/**
 * http任务以异步形式执行.两种接口处理事件,一是发送Post请求,二是发送Get请求.
 *
 */
public class HttpTask extends AsyncTask<String, Void, String> {
    private static final String TAG = "SdkHttpTask";
    /**
     * The loop stops at the first non-null body: two failed attempts and then a body mean three
     * attempts, and three failed attempts deliver null to onResponse.
     */
    private static final int MAX_RETRY_TIME = 3;
    private ArrayList<NameValuePair> mKeyValueArray;
    private boolean mIsHttpPost;
    private HttpListener mListener;
    /**
     * Reset to 0 by both entry points before execute.
     */
    private int mRetryCount;
    private Context mContext;
    private HttpClient mHttpClient;
    /**
     * Added to the request on every attempt; a null or empty map adds no headers.
     */
    private Map<String,String> mClientHeaderMap;

    public HttpTask(Context context) {
        mContext = context;
    }

    public void doPost(HttpListener listener, ArrayList<NameValuePair> keyValPairs, String url, Map<String,String> header) {
        mListener = listener;
        mIsHttpPost = true;
        mKeyValueArray = keyValPairs;
        mRetryCount = 0;
        mClientHeaderMap = header;
        execute(url);
    }

    public void doGet(HttpListener listener, String url, Map<String,String> header) {
        mListener = listener;
        mIsHttpPost = false;
        mRetryCount = 0;
        mClientHeaderMap = header;
        execute(url);
    }

    @Override
    protected String doInBackground(String... params) {
        HttpResponse httpResp;
        int st = -1;
        String response = null;
        while(response == null && mRetryCount < MAX_RETRY_TIME) {
            // Checked before every attempt, so a cancelled task stops retrying and returns null.
            if (isCancelled()) {
                return null;
            }
            try {
                String request = params[0];
                Log.d(TAG, toString()+"||mRetryCount="+mRetryCount);
                Log.d(TAG, toString()+"||request="+request);
                httpResp = executeHttp(mContext, request);
                // A response that arrives after cancellation is not read.
                if(httpResp != null && !isCancelled()){
                    // The status code is only logged, so any status with a readable body ends the
                    // loop; a 500 reply with the body "error" is delivered as onResponse("error").
                    st = httpResp.getStatusLine().getStatusCode();
                    Log.d(TAG, toString()+"||st="+st);
                    HttpEntity entity = httpResp.getEntity();
                    if (entity != null) {
                        // Both request helpers catch their own exceptions and return null, so the
                        // IOException branch below mostly covers getContent and reading the body.
                        InputStream is = entity.getContent();
                        if (is != null) {
                            response = convertStreamToString(is);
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
            Log.d(TAG, toString()+"||response="+response);
            // Incremented after each attempt, including one that succeeds; the response check is
            // what ends the loop early.
            mRetryCount++;
        }
        // Every attempt reuses one client, which is shut down here.
        if (mHttpClient != null) {
            mHttpClient.getConnectionManager().shutdown();
            mHttpClient = null;
        }
        return response;
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        // The listener is set to null after the call, so at most one of the two callbacks reaches
        // it.
        if (mListener != null) {
            Log.d(TAG, toString()+"||onCancelled");
            mListener.onCancelled();
            mListener = null;
        }
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        // The isCancelled guard and the nulling of the listener keep a cancelled task from also
        // reporting a response.
        if (mListener != null && !isCancelled()) {
            Log.d(TAG, toString()+"||onResponse");
            mListener.onResponse(result);
            mListener = null;
        }
    }

    private HttpResponse executeHttp(Context ctx, String url) throws SSLHandshakeException, ClientProtocolException,
            IOException {
        // mKeyValueArray is used only on the POST path; the GET path never reads it.
        return mIsHttpPost ? doPost(ctx, url, mKeyValueArray) : doGet(ctx, url);
    }

    private HttpResponse doGet(Context ctx, String url) {
        HttpGet httpget = new HttpGet(url);
        // Created on the first attempt and reused by every retry until doInBackground shuts it
        // down.
        if (mHttpClient == null) mHttpClient = new DefaultHttpClient();
        HttpResponse httpResponse = null;
        try {
            if (mClientHeaderMap != null && mClientHeaderMap.size()>0){
                for (String key : mClientHeaderMap.keySet()) {
                    httpget.addHeader(key,mClientHeaderMap.get(key));
                }
            }
            httpResponse = mHttpClient.execute(httpget);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return httpResponse;
    }

    /**
     * This overload sends synchronously on the calling thread and does not go through AsyncTask;
     * the task reaches it from doInBackground.
     */
    public HttpResponse doPost(Context ctx, String url, ArrayList<NameValuePair> keyValArr) {
        if (mHttpClient == null) mHttpClient = new DefaultHttpClient();
        HttpPost httpPost = new HttpPost(url);
        HttpResponse httpResponse = null;
        try {
            if (mClientHeaderMap != null && mClientHeaderMap.size()>0){
                for (String key : mClientHeaderMap.keySet()) {
                    httpPost.addHeader(key,mClientHeaderMap.get(key));
                }
            }

            // The pairs are sent as a URL-encoded form in UTF-8; any exception here, including
            // from building the entity, makes the method return null, which counts as a failed
            // attempt.
            httpPost.setEntity(new UrlEncodedFormEntity(keyValArr, "utf-8"));
            httpResponse = mHttpClient.execute(httpPost);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return httpResponse;
    }

    /**
     * readLine drops line breaks, so "a\nb" becomes "ab". The default charset is used. On a read
     * error null is returned, so a cut body counts as a failed attempt, and the stream is always closed.
     */
    private static String convertStreamToString(InputStream is) {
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
