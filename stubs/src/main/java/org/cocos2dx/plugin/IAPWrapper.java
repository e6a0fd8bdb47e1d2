/*
 * Stand-in for plugin-x, Cocos2d-x's plug-in framework: onPayResult logs a plug-in's pay result
 * under the tag IAPWrapper, as the game's side would receive it.
 */
package org.cocos2dx.plugin;

import android.util.Log;

public class IAPWrapper {
	public static final int PAYRESULT_SUCCESS = 0;
	public static final int PAYRESULT_FAIL = 1;

	public static void onPayResult(InterfaceIAP obj, int ret, String msg) {
		Log.i("IAPWrapper", "onPayResult " + obj.getClass().getSimpleName() + " " + ret + " " + msg);
	}
}
