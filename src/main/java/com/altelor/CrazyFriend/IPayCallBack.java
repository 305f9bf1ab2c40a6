/*
 * Reacts to a payment result by reading error_code from the JSON reply. On 0 it calls
 * CrazyFriend.buyGoldSuccess with CrazyFriend.productId. For -2, -1, 1 and 0 it shows error_msg as
 * a short toast.
 */
package com.altelor.CrazyFriend;

import android.widget.Toast;

import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class IPayCallBack implements IDispatcherCallback {

	@Override
	public void onFinished(String data) {
		System.out.println("mPayCallback, data is " + data);
		JSONObject jsonRes;
		try {
			jsonRes = new JSONObject(data);
			int error_code = jsonRes.getInt("error_code");
			String error_msg = "";
			boolean show = false;
			switch (error_code) {
			case -2:
			case -1:
			case 1:
				show = true;
				break;
			case 0:
				CrazyFriend.buyGoldSuccess( CrazyFriend.productId );
				show = true;
				break;
			// Any other code gets no toast and no purchase credit.
			default:
				break;
			}
			if (show) {
				error_msg = jsonRes.getString("error_msg");
				Toast.makeText(CrazyFriend.mActivity, error_msg,
						Toast.LENGTH_SHORT).show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
