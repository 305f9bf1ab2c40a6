/*
 * Looks up the SIM operator code from TelephonyManager and wraps it in an OperatorInfo. Three
 * fixed branches set a display name and a type constant for the codes they recognise. Any other
 * non-null code still yields an object with the code set.
 */
package com.bradeza.paysdk.util;

import android.content.Context;
import android.telephony.TelephonyManager;

public class SimUtils {

	/**
	 * 获取当前支持的运营商类型信息
	 */
	private static Object getOperatorInfo(Context ctx) {
		TelephonyManager telManager = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
		String code = telManager.getSimOperator();

		OperatorInfo opInfo = null;
		// For an unrecognised code, name stays null and type stays 0, which equals
		// OPERATOR_UNKONW.
		if (code != null) {
			opInfo = new OperatorInfo();
			opInfo.code = code;
			// Two different codes map to the same type and name.
			if (code.equals("46000") || code.equals("46002")) {
				opInfo.name = "中国移动";
				opInfo.type = OperatorInfo.OPERATOR_CHINA_MOBILE;
			} else if (code.equals("46001")) {
				opInfo.name = "中国联通";
				opInfo.type = OperatorInfo.OPERATOR_CHINA_UNICOM;
			} else if (code.equals("46003")) {
				opInfo.name = "中国电信";
				opInfo.type = OperatorInfo.OPERATOR_CHINA_TELECOM;
			}
		}
		return opInfo;
	}

	/**
	 * 当前移动号码简要信息
	 */
	public static class OperatorInfo {
		public static final int OPERATOR_UNKONW = 0; // 非运营商或者未开启运营商信息查询权限
		public static final int OPERATOR_CHINA_MOBILE = 1;
		public static final int OPERATOR_CHINA_UNICOM = 2;
		public static final int OPERATOR_CHINA_TELECOM = 3;

		public int type;
		public String name;
		public String code;
	}

}
