/*
 * Calls ddz's static entry points in turn: notice page, loading popup, push message, then an
 * IAPSkypay payment. The main looper is idled after each call so that posted work is done before
 * the view, popup or dialog is looked up and its state printed.
 */
package com.solvilix.dianfengddz;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.cocos2dx.plugin.IAPSkypay;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.Hashtable;

/**
 * The start: plays the host's part. Launches ddz as Android would, then makes the game's calls
 * once each, as its native library and plugin-x make them, and prints what reaches the game
 * ("game" lines) and the payment's result ("IAPWrapper" lines). Run: mvn -B test -Dtest=DdzRun
 */
@RunWith(RobolectricTestRunner.class)
public class DdzRun {

	@Test
	public void run() {
		// Routes Log output to standard output, so the log lines the calls produce appear among
		// the printed ones.
		ShadowLog.stream = System.out;
		// setup() runs onCreate, which fills the static fields that every ddz call below relies
		// on.
		ddz activity = Robolectric.buildActivity(ddz.class).setup().get();

		System.out.println("== notice page");
		ddz.showNoticeWeb("http://localhost/notice.html", 10, 10, 300, 200, 8f, true);
		shadowOf(getMainLooper()).idle();
		// The notice view is found under id 123, as WebPagesTest also looks it up.
		MyWebView notice = (MyWebView) activity.findViewById(123);
		System.out.println("notice page shows " + shadowOf(notice).getLastLoadedUrl());
		System.out.println("== its script calls gotoLayer.speedRecharge(500), then the close button is clicked");
		((MyWebView) shadowOf(notice).getJavascriptInterface("gotoLayer")).speedRecharge(500);
		// The close button exists only because ifShowCha was true. Clicking it removes the page
		// and logs endNoticeWebView under "game".
		activity.findViewById(R.id.chachaB).performClick();
		System.out.println("== notice page again; its script calls gotoLayer.startFunction(3, 1)");
		// With false, this showing has no close button.
		ddz.showNoticeWeb("http://localhost/notice.html", 10, 10, 300, 200, 8f, false);
		shadowOf(getMainLooper()).idle();
		((MyWebView) shadowOf(notice).getJavascriptInterface("gotoLayer")).startFunction(3, 1);
		// startFunction's close is posted, so the page leaves its parent only after this idle, and
		// the line below prints false.
		shadowOf(getMainLooper()).idle();
		System.out.println("notice page open: " + (notice.getParent() != null));

		System.out.println("== loading popup");
		ddz.showLoading("正在加载");
		shadowOf(getMainLooper()).idle();
		// The popup is not reachable from ddz, so it is taken as the application's most recent
		// PopupWindow.
		PopupWindow loading = shadowOf(activity.getApplication()).getLatestPopupWindow();
		System.out.println("popup shows \"" + ((TextView) loading.getContentView().findViewById(R.id.loadingText)).getText() + "\"");
		ddz.hideLoading();
		shadowOf(getMainLooper()).idle();
		// Prints false once hideLoading has dismissed it.
		System.out.println("popup showing: " + loading.isShowing());

		System.out.println("== push message");
		// The "/n" in the text becomes a line break in the dialog, as DialogsTest checks.
		ddz.showPushMessage("m1", "第一行/n第二行");
		shadowOf(getMainLooper()).idle();
		Dialog push = ShadowDialog.getLatestDialog();
		System.out.println("dialog shows \"" + ((TextView) push.findViewById(R.id.my_push_message_content)).getText() + "\"");
		// OK without ticking the check box stores m1 with the ignore flag off, so m1 would still
		// be shown next time.
		push.findViewById(R.id.my_push_message_id_ok).performClick();
		System.out.println("dialog showing: " + push.isShowing() + "; stored modelID " + activity.getSharedPreferences("SP", Context.MODE_PRIVATE).getString("modelID", null));

		System.out.println("== payment through IAPSkypay, as plugin-x drives it");
		IAPSkypay iap = new IAPSkypay(activity);
		// As in IAPSkypayTest, the looper is idled after construction and before configuration.
		shadowOf(getMainLooper()).idle();
		iap.setDebugMode(true);
		Hashtable<String, String> cpInfo = new Hashtable<String, String>();
		cpInfo.put("merchantId", "10001");
		cpInfo.put("merchantPassword", "secret");
		cpInfo.put("appId", "7001");
		cpInfo.put("appName", "ddz");
		cpInfo.put("appVersion", "1.0");
		cpInfo.put("systemId", "300024");
		cpInfo.put("channelId", "daiji_test");
		cpInfo.put("gameType", "0");
		cpInfo.put("payMethod", "sms");
		cpInfo.put("notifyAddress", "http://localhost/notify");
		iap.configDeveloperInfo(cpInfo);
		Hashtable<String, String> product = new Hashtable<String, String>();
		product.put("trade_no", "T0001");
		product.put("userid", "u1");
		product.put("payType", "3");
		product.put("money", "6");
		product.put("payPointNum", "1");
		product.put("productName", "60金币");
		product.put("useAppUI", "true");
		// Moves the clock on before paying, as IAPSkypayTest's setUp does before its first
		// payment.
		ShadowSystemClock.advanceBy(Duration.ofSeconds(3));
		iap.payForProduct(product);
		// The SDK's answer comes through the main looper. Idling delivers it to the handler, which
		// prints the IAPWrapper line: a failure, since nothing here calls
		// SkyPayServer.setPaid(true).
		shadowOf(getMainLooper()).idle();
	}
}
