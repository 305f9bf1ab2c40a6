package com.qihoo.sdk.appserver;

public abstract interface TokenInfoListener
{
  public abstract void onGotTokenInfo(TokenInfo tokenInfo);
}
