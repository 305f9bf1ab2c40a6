package com.qihoo.sdk.appserver;

/**
 * Callback that is handed a TokenInfo once the token info is available.
 */
public interface TokenInfoListener
{
  void onGotTokenInfo(TokenInfo tokenInfo);
}
