/*
 * Callback pair through which HttpTask reports a finished or cancelled request.
 */
package com.bradeza.paysdk.util;

/**
 * http任务以异步形式执行.检测到异步结束后，
 * 会产生两种回调，其中onCancelled为任务取消的回调,
 * onResponse为HTTP回调事件处理的接口回调.
 */
public interface HttpListener {

	void onResponse(String responseData);

	void onCancelled();
}
