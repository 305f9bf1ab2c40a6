package com.qihoo.gamecenter.sdk.common;

/**
 * Stand-in for the 360 game SDK's result callback (the SDK is not served): it receives the
 * JSON answer of a login or pay.
 */
public interface IDispatcherCallback {

	void onFinished(String data);
}
