/*
 * Stand-in for the game's native library (Cocos2d-x C++ side, not rebuilt here): a Robolectric
 * shadow of ddz that answers its three native methods by logging each call under the tag "game".
 */
package com.solvilix.dianfengddz;

import android.util.Log;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

@Implements(ddz.class)
public class NativeGameShadow extends ShadowActivity {
	private static final String TAG = "game";

	@Implementation
	protected static void gotoLayer(int layer, int lab) {
		Log.i(TAG, "gotoLayer " + layer + " " + lab);
	}

	@Implementation
	protected static void speedRecharge(long goldValue) {
		Log.i(TAG, "speedRecharge " + goldValue);
	}

	@Implementation
	protected static void endNoticeWebView() {
		Log.i(TAG, "endNoticeWebView");
	}
}
