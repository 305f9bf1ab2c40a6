package com.qihoo.sdk.appserver;

/**
 * Callback that is handed a QihooUserInfo once the user info is available.
 */
public interface QihooUserInfoListener
{
  void onGotUserInfo(QihooUserInfo userInfo);
}
