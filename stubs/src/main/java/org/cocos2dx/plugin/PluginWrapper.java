/*
 * Stand-in for plugin-x, Cocos2d-x's plug-in framework: runOnMainThread posts to the main looper.
 */
package org.cocos2dx.plugin;

import android.os.Handler;
import android.os.Looper;

public class PluginWrapper {

	public static void runOnMainThread(Runnable r) {
		new Handler(Looper.getMainLooper()).post(r);
	}
}
