package com.baifubao.mpay.ifmgr;

/** Stand-in for the Baifubao pay SDK's login callback (the SDK is not served). */
public interface ILoginCallback {

	void onCallBack(int retcode, String userName, long uid, String sign);
}
