/*
 * Stand-in for the Cocos2d-x engine's activity (the engine is not rebuilt here).
 * It is a plain Activity; runOnGLThread runs its Runnable at once, as there is no GL thread.
 */
package org.cocos2dx.lib;

import android.app.Activity;

public class Cocos2dxActivity extends Activity {

	public void runOnGLThread(final Runnable pRunnable) {
		pRunnable.run();
	}
}
