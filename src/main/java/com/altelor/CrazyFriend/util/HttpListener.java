/*
 * Receives the outcome of one HttpTask; onResponse may get null when every attempt failed.
 */
package com.altelor.CrazyFriend.util;

public interface HttpListener {

	void onCancelled();

	void onResponse(String response);
}
