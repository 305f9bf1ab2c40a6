package com.qihoo.sdk.appserver;

public abstract interface QihooUserInfoListener
{
  public abstract void onGotUserInfo(QihooUserInfo userInfo);
}
