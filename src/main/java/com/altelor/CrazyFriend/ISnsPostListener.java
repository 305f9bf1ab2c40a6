/*
 * Reports the outcome of a social share. On code 200 it shows a toast and calls
 * CrazyFriend.sharedSuccess; on any other code it shows a toast that includes the code.
 */
package com.altelor.CrazyFriend;

import android.widget.Toast;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

public class ISnsPostListener implements SocializeListeners.SnsPostListener {

	@Override
	public void onComplete(SHARE_MEDIA platform, int eCode,
			SocializeEntity entity) {
		if (eCode == 200) {
			Toast.makeText(CrazyFriend.mActivity, "\ufffd\ufffd\ufffd\ufffd\u0279\ufffd.", Toast.LENGTH_SHORT)
					.show();
			CrazyFriend.sharedSuccess();
		} else {
			String eMsg = "";
			// Only -101 adds extra text after the code.
			if (eCode == -101) {
				eMsg = "\u00fb\ufffd\ufffd\ufffd\ufffd\u0228";
			}
			Toast.makeText(CrazyFriend.mActivity, "\ufffd\ufffd\ufffd\ufffd\u02a7\ufffd\ufffd[" + eCode + "] " + eMsg,
					Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onStart() {
	}

}
