package com.baifubao.mpay.ifmgr;

/** Stand-in for the Baifubao pay SDK's user center (the SDK is not served). */
public class UserCenterManager {

	public interface OnLogoutLinstener {

		void logoutSuc();

		void logoutFail();
	}
}
