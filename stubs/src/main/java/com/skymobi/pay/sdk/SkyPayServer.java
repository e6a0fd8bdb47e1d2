/*
 * Stand-in for the Skypay payment SDK (a billing service, not rebuilt here). It takes no money:
 * a payment answers the handler as not paid, unless a test's own call to setPaid(true) says otherwise.
 */
package com.skymobi.pay.sdk;

import android.app.Activity;
import android.os.Handler;

public class SkyPayServer {
	public static final int MSG_WHAT_TO_APP = 0x7a01;

	private static SkyPayServer sInstance = null;
	private static boolean sPaid = false;
	private Handler mHandler = null;
	private boolean mPaying = false;

	public static synchronized SkyPayServer getInstance() {
		if (sInstance == null)
			sInstance = new SkyPayServer();
		return sInstance;
	}

	// for tests only: what the next payments answer
	public static void setPaid(boolean paid) {
		sPaid = paid;
	}

	public int init(Handler handler) {
		if (handler == null)
			return -1;
		if (mPaying)
			return -2;
		mHandler = handler;
		return 0;
	}

	public String getSignOrderString(SkyPaySignerInfo info) {
		return "merchantId=" + info.merchantId
				+ "&appId=" + info.appId
				+ "&appName=" + info.appName
				+ "&appVersion=" + info.appVersion
				+ "&payType=" + info.payType
				+ "&price=" + info.price
				+ "&orderId=" + info.orderId
				+ "&notifyAddress=" + info.notifyAddress
				+ "&reserved1=" + info.reserved1;
	}

	public int startActivityAndPay(Activity activity, String orderInfo) {
		if (mHandler == null)
			return -1;
		if (orderInfo == null || orderInfo.length() == 0)
			return -3;
		mPaying = true;
		final Handler handler = mHandler;
		final String answer = "msg_code=100&pay_status=" + (sPaid ? 102 : 101);
		handler.post(new Runnable() {
			@Override
			public void run() {
				mPaying = false;
				handler.sendMessage(handler.obtainMessage(MSG_WHAT_TO_APP, answer));
			}
		});
		return 0;
	}
}
