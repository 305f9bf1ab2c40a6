/*
 * Handles payments through SDKApi from the baifubao payment library as one Platform, and reports
 * outcomes through PaymentCallback. A single instance is created lazily; its constructor reads the
 * app id, key, notify URL, app code and comma-separated product prices and names from properties,
 * then initialises the SDK. doPay first routes through login while mIsLogin is false, and the
 * login callback calls doPay again once the returned signature matches. Before starting a payment,
 * doPay stores the order in the "order_info" preferences and the payment callback clears it.
 * queryOrder can therefore later post a leftover order number to BAIDU_QUERY_URL and report what
 * the server says.
 */
package com.bradeza.paysdk;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.baifubao.mpay.ifmgr.ILoginCallback;
import com.baifubao.mpay.ifmgr.IPayResultCallback;
import com.baifubao.mpay.ifmgr.SDKApi;
import com.baifubao.mpay.ifmgr.UserCenterManager;
import com.baifubao.mpay.tools.PayRequest;
import com.bradeza.paysdk.util.HttpListener;
import com.bradeza.paysdk.util.HttpTask;
import com.bradeza.paysdk.util.MrngLogger;
import com.bradeza.paysdk.util.MrngToast;

import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class Baidu extends Platform {

	private static final boolean DEBUG = true;
	private static final String TAG = "PaySdk-Baidu";

	private static Baidu INSTANCE;
	/**
	 * Set to true only after a login whose signature matches, and back to false by logoutSuc in
	 * userCenter. doPay branches on it.
	 */
	private boolean mIsLogin;
	private String mAppid, mAppkey, mNotifyurl, mAppCode;
	/**
	 * Parallel arrays indexed by productIndex, split from comma-separated properties.
	 */
	private String[] mProductPrices, mProductNames;


	/**
	 * Double-checked lazy creation. Only the Activity from the first call is kept, and act is
	 * ignored on every later call.
	 */
	protected static Baidu getInstance(Activity act) {
		if (INSTANCE == null) {
			synchronized (Baidu.class) {
				if (INSTANCE == null) {
					INSTANCE = new Baidu(act);
				}
			}
		}
		return INSTANCE;
	}

	private Baidu(Activity act) {
		super(act);
		init();
	}

	private void init() {
		mAppid = getAppId();
		mAppkey = getAppKey();
		// A true BAIDU_IS_LANDSCAPE maps to 0 and anything else maps to 1, the orientation value
		// SDKApi.init receives.
		int orientation = getBooleanProperty("BAIDU_IS_LANDSCAPE") == true ? 0 : 1;

		// A property of "6,12" splits to {"6","12"}, so productIndex 1 is priced "12". An index
		// with no entry throws ArrayIndexOutOfBoundsException in doPay.
		mProductPrices = getProperty("PRODUCT_PRICE_BAIDU").split(",");
		mProductNames = getProperty("PRODUCT_NAME_BAIDU").split(",");
		mNotifyurl = getProperty("BAIDU_NOTIFY_URL");
		mAppCode = getProperty("BAIDU_APPCODE");
		
		SDKApi.init(mAct,orientation, mAppid); // 第2个参数表示横竖屏幕 第3个参数 是分配的APPID
		// 0 表示横屏  非0表示竖屏

	}
	public String genExorderno() {
		// Seventeen digits of local time down to milliseconds, then "_" and the app code. Two
		// orders created in the same millisecond get the same number.
		String oderno = new SimpleDateFormat("yyyyMMddHHmmssSSS").format(new Date()) + "_" + mAppCode;
		MrngLogger.e("Baidu orderno : " + oderno, "Baidu orderno : " + oderno);
		return oderno;
	}

	@Override
	public void doPay(final int productIndex, final PaymentCallback callback) {
		if (mIsLogin == false)
		{
			// The purchase is deferred: a verified login calls doPay again with the same
			// arguments. If login does not verify, callback is never called.
			login(productIndex,callback);
		}else{
			final   Product p = new Product(productIndex);
			p.id = String.valueOf(productIndex);
			p.order = genExorderno();
			p.price = mProductPrices[productIndex];
			p.name = mProductNames[productIndex];
			p.date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());

			// Committed before startPay so that, if no result ever arrives, queryOrder can rebuild
			// this Product. Its "index" key is what queryOrder checks to decide whether an order
			// is pending.
			SharedPreferences sp = mAct.getSharedPreferences("order_info", Context.MODE_PRIVATE);
			SharedPreferences.Editor e = sp.edit();
			e.putString("order", p.order);       //orderId
			e.putInt("index", p.index);          //productIndex
			e.putString("id", p.id);
			e.putString("price", p.price);
			e.putString("name",p.name);
			e.putString("date",p.date);
			e.commit();

			PayRequest payRequest = new PayRequest();						
			payRequest.addParam("notifyurl", mNotifyurl);
			payRequest.addParam("appid", mAppid);
			// waresid is always 1, and the product name is never sent; the order is told apart
			// only by exorderno and price.
			payRequest.addParam("waresid", 1);
			//商户订单号
			payRequest.addParam("exorderno",p.order);
			//商品总价格
			payRequest.addParam("price",p.price);
			//商户私有信息
			payRequest.addParam("cpprivateinfo", mAppCode);
			// 生成签名并同时生成待调用的支付参数
			MrngLogger.e("Badidu 订单号 ： " + p.order, "Badidu signValue ： Badidu 订单号 ： " + p.order);
			// The same mAppkey is used later by isLegalSign to check the signature of the result.
			String paramUrl = payRequest.genSignedUrlParamString(mAppkey);
			SDKApi.startPay(mAct,paramUrl,new IPayResultCallback(){
				@Override
				public void onPayResult(int resultCode, String signValue,
						String resultInfo) {
					// The pending order is cleared for every result code, before any branching, so
					// queryOrder will not report this order a second time.
					SharedPreferences sp = mAct.getSharedPreferences("order_info", Context.MODE_PRIVATE);
					SharedPreferences.Editor e = sp.edit();
					e.clear();
					e.commit();
					MrngLogger.e("Badidu 订单号resultInfo ： " + p.order, "Badidu signValue ： Badidu 订单号resultInfo ： " + p.order);
					// Only 1001 can lead to success, and only when signValue is present and
					// isLegalSign accepts it against resultInfo. Every other path calls
					// onBuyProductFailed with the code as a string.
					if (1001 == resultCode) {
						MrngLogger.e("Badidu signValue ： " + signValue, "Badidu signValue ： " + signValue);
						if (signValue == null) {
							MrngLogger.e("Badidu 没有签名值", "Badidu 没有签名值");
							if (null != callback) {
								callback.onBuyProductFailed(String.valueOf(resultCode), ConstVal.DEF_ERROR_MSG, p, PlatformType.BAIDU);
							}
							return;
						}
						boolean legalSign = PayRequest.isLegalSign(signValue,
								resultInfo, mAppkey);
						if (legalSign) {
							MrngLogger.e("Badidu 合法签名值，支付成功", "Badidu 合法签名值，支付成功");
							if (null != callback) {
								callback.onBuyProductOK(p, PlatformType.BAIDU);
							}
						} else {
							MrngLogger.e("Badidu 非法签名值", "Badidu 非法签名值");
							if (null != callback) {
								callback.onBuyProductFailed(String.valueOf(resultCode), ConstVal.DEF_ERROR_MSG, p, PlatformType.BAIDU);
							}
						}

					} else if (1003 == resultCode) {
						MrngLogger.e("Badidu 取消支付", "Badidu 取消支付");
						if (null != callback) {
							callback.onBuyProductFailed(String.valueOf(resultCode), ConstVal.DEF_ERROR_MSG, p, PlatformType.BAIDU);
						}
						//用户中途取消支付操作
					} else {
						MrngLogger.e("Badidu 支付失败", "Badidu 支付失败");
						if (null != callback) {
							callback.onBuyProductFailed(String.valueOf(resultCode), ConstVal.DEF_ERROR_MSG, p, PlatformType.BAIDU);
						}
					}
				}
			});
			


		}
	}

	public void queryOrder(final PaymentCallback callback) {
		// With a null callback nothing is read or sent, and any stored order stays in place.
		if (null != callback ) {
			
			SharedPreferences sp = mAct.getSharedPreferences("order_info", Context.MODE_PRIVATE);
			
			Product p = new Product(0);
			p.isQuery = true;
			p.order = sp.getString("order",null);
			// The -1 default marks that no order is pending, because a cleared file has no "index"
			// key while doPay always writes one.
			p.index = sp.getInt("index", -1);
			p.id = sp.getString("id",null);
			p.price = sp.getString("price", null);
			p.name = sp.getString("name", null);
			p.date = sp.getString("date",null);
			
			MrngLogger.e("漏发订单",p.toString() + "...");
			if (p.index >= 0) {
				String url = getProperty("BAIDU_QUERY_URL");
				ArrayList<NameValuePair> order =new ArrayList<NameValuePair>();
				order.add(new BasicNameValuePair("exorderno", p.order));

				HttpTask task = new HttpTask(mAct);
				task.doPost(new HttpListener(){
					@Override
					public void onCancelled() {}
					
					@Override
					public void onResponse(String rst) {
						// A null or blank response leaves the stored order in place, so a later
						// queryOrder can try again. Any other response clears it, even if it is
						// not valid JSON.
						if (rst != null && !rst.trim().equals("")) {
							MrngLogger.e("漏发订单查询结果",rst + "...");
							SharedPreferences.Editor e = sp.edit();
							e.clear();
							e.commit();
							boolean isSuccess = false;
							try {
								JSONObject json = new JSONObject(rst);
								// Success requires result == 0. A missing field or unparsable JSON
								// leaves isSuccess false, and failure is reported.
								int result = json.getInt("result");
								if (result == 0){
									isSuccess = true;
								}
							} catch (JSONException e1) {
								e1.printStackTrace();
							}
							if (isSuccess) {
								callback.onBuyProductOK(p,PlatformType.BAIDU);
							}else {
								callback.onBuyProductFailed(ConstVal.DEF_ERROR_CODE,ConstVal.DEF_ERROR_MSG, p,PlatformType.BAIDU);
							}
						}
					}
				}
				,order,url,null); 
			}

		}
	}

	/**
	 * A successful logout resets mIsLogin, so the next doPay goes through login again.
	 */
	public void userCenter() {
		//用户中心
		SDKApi.userCenter(mAct, new UserCenterManager.OnLogoutLinstener() {
			public void logoutSuc() {
				// 注销成功
				mIsLogin = false;
				MrngLogger.e("Badidu logout sucess...", "Badidu logout sucess...");
			}

			public void logoutFail() {
				// 注销失败
				MrngLogger.e("Badidu logout fail...", "Badidu logout fail...");
			}
		});

	}

	public void login(final int productIndex, final PaymentCallback callback) {
		showProgressDialog();
		// time is captured once and kept final, so the callback rebuilds the expected signature
		// from the same value that was signed here.
		final String time = String.valueOf(System.currentTimeMillis());
		String sign = MD5(Sign(mAppid, mAppkey, time));
		SDKApi.loginUI(mAct, mAppid, time, sign, new ILoginCallback() {
			public void onCallBack(int retcode, String userName, long uid,
					String sign) {
				// For 34950 the returned sign is compared, ignoring case, with MD5 of appid,
				// appkey, time, userName and uid, and doPay resumes on a match. 2183 only logs and
				// shows a toast; any other code does nothing. In neither case is the
				// PaymentCallback called.
				if (retcode == 34950) {
					String orderEnc = MD5(Sign_Login_Callback(mAppid, mAppkey, time, userName, uid));
					boolean signMatches=sign.equalsIgnoreCase(orderEnc);
					if (signMatches) {
						MrngLogger.e("Baidu 登录成功,验证签名成功", "Baidu 登录成功,验证签名成功");
						MrngToast.showToast(mAct,"登录成功",Toast.LENGTH_SHORT);
						mIsLogin = true;
						doPay(productIndex,callback);
					} else {
						MrngLogger.e("Baidu 登录成功,验证签名失败", "Baidu 登录成功,验证签名失败");
						MrngToast.showToast(mAct,"登录失败",Toast.LENGTH_SHORT);
					}



				} else if (retcode == 2183) {
					MrngLogger.e("Baidu 登录失败", "Baidu 登录失败");
					MrngToast.showToast(mAct,"登录失败",Toast.LENGTH_SHORT);
				}

			}
		}, true, false);



	}
	/**
	 * 拼接待签名字串 appid+appkey+CurrentTime
	 * @param appid 支付SDK的AppId
	 * @param appKey 支付SDK的AppKey
	 * @param CurrentTime 系统的当前时间戳
	 * @return 待签名字串
	 */
	public   String Sign(String appid, String appKey, String CurrentTime) {
		StringBuilder sb = new StringBuilder();
		sb.append(appid).append(appKey).append(CurrentTime);
		String unSignValue = sb.toString();
		return unSignValue;
	}
	public  String Sign_Login_Callback_Ex(String appid, String appKey, String CurrentTime, String token) {
		StringBuilder sb = new StringBuilder();
		sb.append(appid).append(appKey).append(CurrentTime).append(token);
		String unSignValue = sb.toString();
		return unSignValue;
	}
	public  String Sign_Login_Callback(String appid, String appKey, String CurrentTime, String userName, long userID) {
		StringBuilder sb = new StringBuilder();
		sb.append(appid).append(appKey).append(CurrentTime).append(userName).append(userID);
		String unSignValue = sb.toString();
		return unSignValue;
	}
	/**
	 * 计算md5并返回十六进制字串
	 */
	public static  String MD5(String str) {
		MessageDigest md5 = null;
		try {
			md5 = MessageDigest.getInstance("MD5");
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}

		// Each char is narrowed to its low 8 bits before hashing, so only ASCII input hashes the
		// same as its UTF-8 bytes. If no MD5 provider exists, "" is returned.
		char[] charArray = str.toCharArray();
		byte[] byteArray = new byte[charArray.length];

		for (int i = 0; i < charArray.length; i++)
			byteArray[i] = (byte) charArray[i];
		byte[] md5Bytes = md5.digest(byteArray);
		StringBuffer hexValue = new StringBuffer();
		for (int i = 0; i < md5Bytes.length; i++) {
			int val = md5Bytes[i] & 0xff;
			// Pads bytes below 16 so that every byte gives two hex digits: 0x0a becomes "0a"
			// rather than "a", and the result is always 32 lowercase characters.
			if (val < 16)
				hexValue.append("0");
			hexValue.append(Integer.toHexString(val));
		}
		return hexValue.toString();
	}


}
