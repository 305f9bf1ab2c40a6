/*
 * Payment constants shared across platforms. Baidu passes DEF_ERROR_MSG and DEF_ERROR_CODE to
 * onBuyProductFailed; the request and result codes are plain ints.
 */
package com.bradeza.paysdk;

public class ConstVal {
	public static final String DEF_ERROR_MSG = "支付失败";
	public static final String DEF_ERROR_CODE = "0";
	public static final int REQUEST_CODE_QIHOO = 500;
	public static final int RESULT_CODE_FAILUREED_QIHOO = 1000;
	public static final int RESULT_CODE_SUCCESSED_QIHOO = 1500;
	public static final int REQUEST_CODE_MO9 = 2000;
	public static final int RESULT_CODE_FAILUREED_MO9 = 2500;
	public static final int RESULT_CODE_SUCCESSED_MO9 = 3000;
}
