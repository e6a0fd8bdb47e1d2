/*
 * Pays through IAPSkypay on a new ddz and reads two log tags: the results plugin-x would pass to
 * the game under "IAPWrapper", and the order strings logged at ERROR level under "libSkypay".
 * Every test starts with the last-payment time set to 0, payments answered as unpaid, the plug-in
 * configured, and the clock moved on 3 seconds before the first payment.
 */
package org.cocos2dx.plugin;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.skymobi.pay.sdk.SkyPayServer;
import com.solvilix.dianfengddz.ddz;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;

/** The Skypay plug-in, as plugin-x constructs, configures and drives it on ddz. */
@RunWith(RobolectricTestRunner.class)
public class IAPSkypayTest {
	private ddz activity;
	private IAPSkypay iap;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(ddz.class).setup().get();
		// Both are static, so they are reset here so that each test starts alike.
		IAPSkypay.lngLastTime = 0;
		SkyPayServer.setPaid(false);
		iap = new IAPSkypay(activity);
		// Lets the work the constructor posted to the main looper run before configuration.
		shadowOf(getMainLooper()).idle();
		iap.configDeveloperInfo(developerInfo());
		ShadowSystemClock.advanceBy(Duration.ofSeconds(3));
	}

	private static Hashtable<String, String> developerInfo() {
		Hashtable<String, String> cpInfo = new Hashtable<String, String>();
		cpInfo.put("merchantId", "10001");
		cpInfo.put("merchantPassword", "secret");
		cpInfo.put("appId", "7001");
		cpInfo.put("appName", "ddz");
		cpInfo.put("appVersion", "1.0");
		cpInfo.put("systemId", "300024");
		cpInfo.put("channelId", "test");
		cpInfo.put("gameType", "1");
		cpInfo.put("payMethod", "sms");
		cpInfo.put("notifyAddress", "http://localhost/notify");
		return cpInfo;
	}

	/**
	 * The default money is "6", which becomes price=600 in the order.
	 */
	private void pay(String tradeNo) {
		pay(tradeNo, "6");
	}

	private void pay(String tradeNo, String money) {
		Hashtable<String, String> product = new Hashtable<String, String>();
		product.put("trade_no", tradeNo);
		product.put("userid", "u1");
		product.put("payType", "3");
		// A null money leaves the key out entirely, which is the refused-price case.
		if (money != null)
			product.put("money", money);
		product.put("payPointNum", "2");
		product.put("productName", "金币");
		product.put("useAppUI", "true");
		iap.payForProduct(product);
	}

	private static List<String> results() {
		List<String> results = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("IAPWrapper"))
			results.add(item.msg);
		return results;
	}

	private static List<String> orders() {
		List<String> orders = new ArrayList<String>();
		// Only entries at ERROR level count as orders.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("libSkypay"))
			if (item.type == Log.ERROR)
				orders.add(item.msg);
		return orders;
	}

	@Test
	public void paymentIsOrderedAndItsResultReported() {
		pay("T0001");
		shadowOf(getMainLooper()).idle();
		String order = orders().get(0);
		// Money is given in yuan and priced in fen, so "6" becomes price=600; orderDesc prefixes
		// the product name, e.g. 购买金币.
		for (String field : new String[] {"payMethod=sms", "systemId=300024", "channelId=test", "payPointNum=2", "gameType=1",
				"orderDesc=购买金币,", "useAppUI=true", "orderId=T0001", "price=600"})
			assertTrue(field + " in " + order, order.contains(field));
		// The unpaid answer comes back as PAYRESULT_FAIL, 1, with 支付失败.
		assertEquals(Arrays.asList("onPayResult IAPSkypay 1 支付失败"), results());

		SkyPayServer.setPaid(true);
		// After the answer is marked paid and the clock moved on, the second payment reports 0 and
		// 支付成功 at index 1.
		ShadowSystemClock.advanceBy(Duration.ofSeconds(3));
		pay("T0002");
		shadowOf(getMainLooper()).idle();
		assertEquals("onPayResult IAPSkypay 0 支付成功", results().get(1));
	}

	@Test
	public void priceIsTakenInYuanWithFenOrRefusedWhenMissing() {
		pay("T0001", "6.5");
		shadowOf(getMainLooper()).idle();
		// "6.5" becomes 650, and the trailing & shows that nothing follows the number.
		assertTrue(orders().get(0).contains("price=650&"));
		ShadowSystemClock.advanceBy(Duration.ofSeconds(3));
		pay("T0002", null);
		shadowOf(getMainLooper()).idle();
		// A missing money key makes no second order and reports 商品价格有误.
		assertEquals(1, orders().size());
		assertEquals(Arrays.asList("onPayResult IAPSkypay 1 支付失败", "onPayResult IAPSkypay 1 商品价格有误"), results());
	}

	@Test
	public void refusalsReachTheGameWithoutAnOrder() {
		ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		ShadowConnectivityManager shadowConnectivity = shadowOf(connectivity);
		NetworkInfo network = connectivity.getActiveNetworkInfo();
		// With no active network the payment is refused with 网络不可用; the network is restored right
		// after.
		shadowConnectivity.setActiveNetworkInfo(null);
		pay("T0001");
		shadowConnectivity.setActiveNetworkInfo(network);

		// These two follow with no clock advance or idle between them.
		pay("");
		pay("T0002");
		shadowOf(getMainLooper()).idle();

		Hashtable<String, String> noMerchant = developerInfo();
		noMerchant.remove("merchantId");
		// Dropping merchantId makes the next payment fail with 商户密钥有误.
		iap.configDeveloperInfo(noMerchant);
		ShadowSystemClock.advanceBy(Duration.ofSeconds(3));
		pay("T0003");
		shadowOf(getMainLooper()).idle();
		// The four calls must yield these four refusals in this order, and no order may be logged.
		assertEquals(Arrays.asList("onPayResult IAPSkypay 1 网络不可用", "onPayResult IAPSkypay 1 正在执行支付",
				"onPayResult IAPSkypay 1 订单获取失败", "onPayResult IAPSkypay 1 商户密钥有误，请联系客服"), results());
		assertTrue(orders().isEmpty());
	}

	@Test
	public void paymentUnderWayRefusesTheNext() {
		pay("T0001");
		// The second payment starts before the first's answer has been idled through, so it is
		// refused as busy. The first's failure arrives only at the idle, which makes it second in
		// the list.
		ShadowSystemClock.advanceBy(Duration.ofSeconds(3));
		pay("T0002");
		shadowOf(getMainLooper()).idle();
		assertEquals(1, orders().size());
		assertEquals(Arrays.asList("onPayResult IAPSkypay 1 服务正处于付费状态 或 传入参数为空", "onPayResult IAPSkypay 1 支付失败"), results());
	}
}
