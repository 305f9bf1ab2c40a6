package com.baifubao.mpay.ifmgr;

/** Stand-in for the Baifubao pay SDK's pay callback (the SDK is not served). */
public interface IPayResultCallback {

	void onPayResult(int resultCode, String signValue, String resultInfo);
}
