/*
 * Turns payment answers into plugin-x results. Both of its own result codes go straight to
 * IAPWrapper.onPayResult with msg.obj as the text. The SDK's answer is parsed into one of those
 * codes and handled again.
 */
package org.cocos2dx.plugin;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.skymobi.pay.sdk.SkyPayServer;

public class payhandle extends Handler {
	private static final String LOG_TAG = "payhandle";

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case IAPSkypay.RQF_PAY_ERRO:
			IAPWrapper.onPayResult(IAPSkypay.mAdapter, IAPWrapper.PAYRESULT_FAIL, (String) msg.obj);
			break;
		case IAPSkypay.RQF_PAY_OK:
			IAPWrapper.onPayResult(IAPSkypay.mAdapter, IAPWrapper.PAYRESULT_SUCCESS, (String) msg.obj);
			break;
		case SkyPayServer.MSG_WHAT_TO_APP:
			//SDK的返回: key=value&key=value...
			String retInfo = (String) msg.obj;
			Log.d(LOG_TAG, "SkyPay return: " + retInfo);
			String payStatus = null;
			// Splitting with limit 2 keeps any '=' inside a value. The last pay_status pair wins,
			// and a missing one leaves payStatus null, which counts as failure. For example,
			// "msg_code=100&pay_status=101" fails.
			for (String pair : retInfo.split("&")) {
				String[] keyValue = pair.split("=", 2);
				if (keyValue.length == 2 && "pay_status".equals(keyValue[0]))
					payStatus = keyValue[1];
			}
			Message result = new Message();
			if ("102".equals(payStatus)) {
				result.what = IAPSkypay.RQF_PAY_OK;
				result.obj = "支付成功";
			} else {
				result.what = IAPSkypay.RQF_PAY_ERRO;
				result.obj = "支付失败";
			}
			// This recursive call reports the converted result synchronously, within the same
			// message.
			handleMessage(result);
			break;
		}
	}
}
