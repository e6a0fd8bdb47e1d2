/*
 * Connects a Cocos2d-x IAP plugin interface to the SkyPay SDK. configDeveloperInfo copies merchant
 * and app settings into the static fields of SkyPayConfig, and payForProduct reads them later. On
 * the calling thread, payForProduct checks network access and a two-second throttle. On the main
 * thread it then initialises the SkyPayServer singleton with the shared handler, builds and signs
 * the order, and launches the payment activity. Each failure in payForProduct is reported by
 * posting an RQF_PAY_ERRO message with a text to that handler, which the constructor creates on
 * the main thread.
 */
package org.cocos2dx.plugin;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import com.skymobi.pay.sdk.SkyPayServer;
import com.skymobi.pay.sdk.SkyPaySignerInfo;

import java.math.BigDecimal;
import java.util.Hashtable;

public class IAPSkypay implements InterfaceIAP{
	private static final String LOG_TAG = "libSkypay";
	/**
	 * Set by the constructor and used for the connectivity check, the toast, and as the activity
	 * that starts payment.
	 */
	public static Activity mContext = null;
	private static boolean bDebug = false;
	public static IAPSkypay mAdapter = null;
    public static String trade_no = null;
    public static String user_id = null;
    public static String verify_key = null;
	private static String mOrderInfo = null;
	/**
	 * The same handler receives the error messages posted here and is passed to SkyPayServer.init.
	 */
	private static payhandle mPayHandler = null;
	private static SkyPayServer mSkyPayServer =null;
	private ProgressDialog mProgress = null;
	protected static void LogE(String msg,Exception e){
		Log.e(LOG_TAG, msg, e);
		e.printStackTrace();
	}
	protected static void LogD(String msg){
		if (bDebug){
			Log.d(LOG_TAG, msg);
		}
	}
	public IAPSkypay(Context context) {
		mContext = (Activity)context;
		mAdapter = this;
		PluginWrapper.runOnMainThread(new Runnable() {
			@Override
			public void run() {
				mPayHandler = new payhandle();
			}
		});
	}

	@Override
	public void configDeveloperInfo(Hashtable<String, String> cpInfo) {
		LogD("initDeveloperInfo invoked " + cpInfo.toString());
       // A key missing from cpInfo makes Hashtable.get return null, so the matching config field
       // becomes null rather than staying empty; payForProduct later rejects a null merchant id or
       // password.
       try{
       SkyPayConfig.MERCHANTPASSWD= cpInfo.get("merchantPassword");
		SkyPayConfig.MERCHANTID = cpInfo.get("merchantId");
		SkyPayConfig.APPID = cpInfo.get("appId");
		SkyPayConfig.APPNAME = cpInfo.get("appName");
		SkyPayConfig.APPVERSION = cpInfo.get("appVersion");
		SkyPayConfig.SYSTEMID = cpInfo.get("systemId");
		SkyPayConfig.CHANNELID = cpInfo.get("channelId");
		SkyPayConfig.GAMETYPE = cpInfo.get("gameType");
		SkyPayConfig.PAYMETHOD = cpInfo.get("payMethod");
		SkyPayConfig.NOTIFYADDRESS = cpInfo.get("notifyAddress");
		}catch(Exception e){
			LogE("Developer info is wrong!", e);
		}
	}
	   public static final int RQF_PAY_ERRO = 1000001;
		public static final int RQF_PAY_OK = 1000002;
	/**
	 * Uptime in milliseconds of the last request that passed both the network and throttle checks;
	 * it is shared by all instances.
	 */
	public static long lngLastTime = 0;
	@Override
	public void payForProduct(final Hashtable<String, String> info) {
		LogD("payForProduct invoked " + info.toString());
        
		if (!networkReachable()) {
			Message msg = new Message();
			msg.what = RQF_PAY_ERRO;
			msg.obj = "网络不可用";
		   mPayHandler.sendMessage(msg);
			return;
		} else if(SystemClock.uptimeMillis() - lngLastTime < 2000) {
			Message msg = new Message();
			msg.what = RQF_PAY_ERRO;
			msg.obj = "正在执行支付";
		   mPayHandler.sendMessage(msg);
			return;
		} else {
			lngLastTime=SystemClock.uptimeMillis();
		}

		// An empty or missing trade_no is rejected only inside the runnable, after the throttle
		// timestamp has already been updated.
		trade_no = info.get("trade_no");
        PluginWrapper.runOnMainThread(new Runnable() {
			
			@Override
			public void run() {
				if (null == trade_no || "".equals(trade_no)) {
					Message msg = new Message();
					msg.what = RQF_PAY_ERRO;
					msg.obj = "订单获取失败";
				   mPayHandler.sendMessage(msg);
					return ;
				}
			    //服务只需创建一次
			    mSkyPayServer = SkyPayServer.getInstance();
				// A non-zero return ends the request with an error message before any order is
				// built.
				int nInitRet = mSkyPayServer.init(mPayHandler);
				if (nInitRet != 0) {
					Message msg = new Message();
					msg.what = RQF_PAY_ERRO;
					msg.obj = "服务正处于付费状态 或 传入参数为空";
				   mPayHandler.sendMessage(msg);
					return;
				}  else {
					//支付订单
					String MERCHANTPASSWD= SkyPayConfig.MERCHANTPASSWD;// 商户密钥，由SP发放
					String MERCHANTID = SkyPayConfig.MERCHANTID;
					// Only null is rejected here, so the empty strings that SkyPayConfig starts
					// with pass through.
					if (MERCHANTID == null || MERCHANTPASSWD == null) {
						Message msg = new Message();
						msg.what = RQF_PAY_ERRO;
						msg.obj = "商户密钥有误，请联系客服";
					   mPayHandler.sendMessage(msg);
						return;
					}
					String strAppId = SkyPayConfig.APPID;// appid，由sp发放，为业务系统内应用的id
					String strPayMethod =SkyPayConfig.PAYMETHOD;
					String strOrderId = trade_no;// 商户订单号
					user_id = info.get("userid");
					String strAppName = SkyPayConfig.APPNAME;// 游戏系统、商品
					String strAppVersion = SkyPayConfig.APPVERSION;// 业务系统版本号
					String strSystemId = SkyPayConfig.SYSTEMID;
					String strChannelId = SkyPayConfig.CHANNELID;
					String strType = info.get("payType");
					String strPrice;
					try {
						// The amount is in units with two decimals: "12.5" becomes 1250. "12.345"
						// becomes 1234.5, so intValueExact throws, and a missing money value makes
						// the BigDecimal constructor throw; both reach the catch below.
						strPrice = String.valueOf(new BigDecimal(info.get("money")).movePointRight(2).intValueExact());
					} catch (Exception e) {
						Message msg = new Message();
						msg.what = RQF_PAY_ERRO;
						msg.obj = "商品价格有误";
					   mPayHandler.sendMessage(msg);
						return;
					}
					String strNotifyAddress = SkyPayConfig.NOTIFYADDRESS;
					
					
					// 签名信息对象
					SkyPaySignerInfo signerInfo = new SkyPaySignerInfo();

					signerInfo.setMerchantPasswd(MERCHANTPASSWD);// 设置签名需要的商户密钥
					signerInfo.setMerchantId(MERCHANTID);// 设置商户号
					signerInfo.setAppId(strAppId);// 设置应用id
					signerInfo.setAppName(strAppName);// 设置应用名称
					signerInfo.setAppVersion(strAppVersion);// 设置应用版本号
					signerInfo.setPayType(strType);
					signerInfo.setPrice(strPrice);
					signerInfo.setOrderId(strOrderId);
					signerInfo.setNotifyAddress(strNotifyAddress);
					// 设置预留字段1
					signerInfo.setReserved1(strChannelId, true);
					//自定义参数
					String strPayPointNum = info.get("payPointNum");
					String strGameType = SkyPayConfig.GAMETYPE;
					String strOrderDesc="购买" + info.get("productName") + ",需花费N.NN元。";
					String strUseAppUI= info.get("useAppUI");
					
					
					// 获取签名后的订单字串
					String signOrderInfo = mSkyPayServer.getSignOrderString(signerInfo);
					// Reset on each call so no earlier order is carried over; each pair ends with
					// "&", and a missing info value is written as the text null.
					mOrderInfo =""; 
					mOrderInfo += "payMethod" + "=" + strPayMethod + "&";
					mOrderInfo += "systemId" + "=" + strSystemId + "&";
					mOrderInfo += "channelId" + "=" + strChannelId + "&";
					mOrderInfo += "payPointNum" + "=" + strPayPointNum + "&";
					mOrderInfo += "gameType" + "=" + strGameType + "&";
					mOrderInfo += "orderDesc" + "=" + strOrderDesc + "&";
					mOrderInfo += "useAppUI" + "=" + strUseAppUI + "&";
					mOrderInfo += signOrderInfo;
					Log.e(LOG_TAG, mOrderInfo);
					// 启动跳转至账户中心支付的Activity
					int nPayRet = mSkyPayServer.startActivityAndPay(
							mContext, mOrderInfo);
					// On a non-zero result the code is shown in a toast and an error message is
					// also posted.
					if (nPayRet != 0) {
						Toast.makeText(
								mContext, "调用接口失败" + nPayRet,
								Toast.LENGTH_LONG).show();
						Message msg = new Message();
						msg.what = RQF_PAY_ERRO;
						msg.obj = "调用接口失败";
					   mPayHandler.sendMessage(msg);
						return;
					}

				}
			}
			
		});

			}
	
	

	@Override
	public void setDebugMode(boolean debug) {
		bDebug = debug;
	}

	@Override
	public String getSDKVersion() {
		return "Unknown version";
	}
	/**
	 * Dismisses and clears the held progress dialog if there is one; an exception from dismiss is
	 * only printed.
	 */
	void closeProgress() {
		try {
			if (mProgress != null) {
				mProgress.dismiss();
				mProgress = null;
	
			}
		} catch (Exception e) {

			e.printStackTrace();

		}

	}
	/**
	 * Returns false when there is no active network or the lookup throws, and otherwise the result
	 * of isAvailable.
	 */
	private boolean networkReachable() {
        boolean bRet = false;
        try {
            ConnectivityManager conn = (ConnectivityManager)mContext .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo netInfo = conn.getActiveNetworkInfo();
            if (netInfo == null) {
                bRet = false;
            } else {
                bRet = netInfo.isAvailable();
            }
        } catch (Exception e) {
            LogE("Fail to check network status", e);
        }
        LogD("NetWork reachable : " + bRet);
        return bRet;
    }
	@Override
	public String getPluginVersion() {
		return "0.2.0";
	}

	static class AlixOnCancelListener implements
			android.content.DialogInterface.OnCancelListener {
		Activity mcontext;
		AlixOnCancelListener(Activity context) {
			mcontext = context;
		}

		@Override
		public void onCancel(DialogInterface dialog) {
			// Treats cancelling the dialog as a back key press on the stored activity, passing a
			// null event.
			mcontext.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		}
	}

}
