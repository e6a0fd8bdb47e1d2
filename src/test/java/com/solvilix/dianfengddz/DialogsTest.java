/*
 * Each helper calls a ddz entry point, idles the main looper so the UI-thread work completes, then
 * fetches the newest popup or dialog from Robolectric. A new activity is built for every test.
 */
package com.solvilix.dianfengddz;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The loading popup and the push message, as the game opens them through ddz. */
@RunWith(RobolectricTestRunner.class)
public class DialogsTest {
	private ddz activity;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(ddz.class).setup().get();
	}

	/**
	 * Also asserts that the popup is showing with exactly the given text, so every caller gets
	 * that check for free.
	 */
	private PopupWindow showLoading(String text) {
		ddz.showLoading(text);
		shadowOf(getMainLooper()).idle();
		PopupWindow popup = shadowOf(activity.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		assertEquals(text, ((TextView) popup.getContentView().findViewById(R.id.loadingText)).getText().toString());
		return popup;
	}

	/**
	 * Returns the newest dialog Robolectric has seen, which is still the old one if nothing new
	 * opened. The ignore test depends on this through assertSame.
	 */
	private Dialog showPushMessage(String modelID, String msg) {
		ddz.showPushMessage(modelID, msg);
		shadowOf(getMainLooper()).idle();
		return ShadowDialog.getLatestDialog();
	}

	@Test
	public void loadingPopupShowsItsTextUntilDismissed() {
		PopupWindow first = showLoading("正在加载");
		ddz.hideLoading();
		shadowOf(getMainLooper()).idle();
		assertFalse(first.isShowing());
		// A later showLoading must open a different popup rather than reuse the dismissed one.
		assertNotSame(first, showLoading("请稍候"));
	}

	@Test
	public void pushMessageIsNotShownAgainOnceIgnored() {
		// The "/n" typed in the message must come out as "\r\n", as checked below.
		Dialog dialog = showPushMessage("m1", "第一行/n第二行");
		assertTrue(dialog instanceof PushMessageDialog);
		assertTrue(dialog.isShowing());
		assertEquals("第一行\r\n第二行", ((TextView) dialog.findViewById(R.id.my_push_message_content)).getText().toString());
		// Ticking the check box before OK is what makes OK store the id with isIgnoreShow true.
		dialog.findViewById(R.id.my_push_message_id_check).performClick();
		dialog.findViewById(R.id.my_push_message_id_ok).performClick();
		assertFalse(dialog.isShowing());
		SharedPreferences sp = activity.getSharedPreferences("SP", Context.MODE_PRIVATE);
		assertEquals("m1", sp.getString("modelID", null));
		assertTrue(sp.getBoolean("isIgnoreShow", false));
		// The same dialog coming back proves that no new one opened for the ignored m1.
		assertSame(dialog, showPushMessage("m1", "again"));

		Dialog other = showPushMessage("m2", "other");
		assertNotSame(dialog, other);
		assertTrue(other.isShowing());
		// OK without the tick stores m2 with the flag false, replacing m1 as the stored id.
		other.findViewById(R.id.my_push_message_id_ok).performClick();
		assertEquals("m2", sp.getString("modelID", null));
		assertFalse(sp.getBoolean("isIgnoreShow", true));
		// m1 shows again because only one id is remembered, and it is now m2, unignored.
		assertTrue(showPushMessage("m1", "shown again").isShowing());
	}
}
