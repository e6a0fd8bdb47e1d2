/*
 * Gives the game's native side static entry points that show or hide a notice web page, a loading
 * popup and a push-message dialog, each run on the UI thread through the activity kept in a static
 * field. Three native methods carry calls the other way, back into the game.
 */
package com.solvilix.dianfengddz;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import org.cocos2dx.lib.Cocos2dxActivity;

public class ddz extends Cocos2dxActivity {
	/**
	 * Set in onCreate along with the two views below. Every static entry point dereferences them,
	 * so the game may call these only after onCreate has run.
	 */
	private static ddz mActivity = null;
	private static MyWebView mWebView = null;
	private static LoadingDialog mLoadingDialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivity = this;
		mWebView = new MyWebView(this);
		mLoadingDialog = new LoadingDialog(this);
	}

	//游戏通过JNI调用: 显示公告网页
	public static void showNoticeWeb(final String url, final int x, final int y, final int w, final int h, final float radius, final boolean ifShowCha) {
		// runOnUiThread runs the block at once when already on the UI thread and posts it
		// otherwise. The placement and corner radius are applied before the page is loaded.
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mWebView.setRadius(x, y, w, h, radius);
				mWebView.showUrl(url, ifShowCha);
			}
		});
	}

	public static void hideNoticeWeb() {
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mWebView.hideWeb();
			}
		});
	}

	public static void showLoading(final String loadingStr) {
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mLoadingDialog.showPopWindow(loadingStr);
			}
		});
	}

	public static void hideLoading() {
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mLoadingDialog.dismiss();
			}
		});
	}

	//推送消息: 已选择不再提示的modelID不再显示
	public static void showPushMessage(final String modelID, final String msg) {
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				SharedPreferences sp = mActivity.getSharedPreferences("SP", Context.MODE_PRIVATE);
				// Only one modelID is stored, so the ignore flag covers just the last confirmed
				// id: once m1 is ignored, confirming m2's dialog overwrites the id and m1 shows
				// again.
				if (sp.getBoolean("isIgnoreShow", false) && modelID.equals(sp.getString("modelID", null)))
					return;
				PushMessageDialog dialog = new PushMessageDialog(mActivity, modelID);
				dialog.setContentMsg(msg);
				dialog.show();
			}
		});
	}

	//由游戏的native库实现
	public static native void gotoLayer(int layer, int lab);

	/**
	 * Implemented in the game's native library.
	 */
	public static native void speedRecharge(long goldValue);

	public static native void endNoticeWebView();
}
