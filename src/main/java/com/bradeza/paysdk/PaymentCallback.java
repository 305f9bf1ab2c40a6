/*
 * Receives purchase outcomes. Baidu reports success or failure here, passing the Product and its
 * platform.
 */
package com.bradeza.paysdk;

public interface PaymentCallback {
	public void onBuyProductOK(final Product p, Platform.PlatformType platform);
	public void onBuyProductFailed(String errorCode, String errorMsg, final Product p, Platform.PlatformType platform);
}
