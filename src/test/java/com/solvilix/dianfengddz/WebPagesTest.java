/*
 * Opens the notice page through ddz.showNoticeWeb and follows what its links, the second page they
 * open, the script bridge and the back key do. Native calls are read back from the "game" log tag
 * in call order. Each test gets a new activity, and the second page is looked up by id 234 before
 * anything is shown.
 */
package com.solvilix.dianfengddz;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Notice page, activity page, page-to-game bridge, back key, as the game opens them through ddz. */
@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {
	private static final String NOTICE = "http://localhost/notice.html";
	private static final String ACTIVITY = "http://localhost/activity.html";
	private static final String OTHER_SITE = "http://example.com/page.html";
	/**
	 * A single back-key press, passed straight to the views' onKeyDown.
	 */
	private static final KeyEvent BACK = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
	private ddz activity;
	private MyActivityWebView page;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(ddz.class).setup().get();
		// This view already exists after setup, yet stays unloaded and INVISIBLE until a link to
		// another address opens it.
		page = (MyActivityWebView) activity.findViewById(234);
	}

	private MyWebView showNotice(boolean ifShowCha) {
		ddz.showNoticeWeb(NOTICE, 10, 20, 300, 200, 8f, ifShowCha);
		// Idles so the UI-thread work is done before the view is read back.
		shadowOf(getMainLooper()).idle();
		return (MyWebView) activity.findViewById(123);
	}

	/**
	 * Every link handled here must be intercepted, with shouldOverrideUrlLoading returning true,
	 * whether it then loads in the page, in the browser or nowhere.
	 */
	private void openLink(MyWebView notice, String url) {
		assertTrue(shadowOf(notice).getWebViewClient().shouldOverrideUrlLoading(notice, url));
	}

	private static List<String> gameCalls() {
		List<String> calls = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("game"))
			calls.add(item.msg);
		return calls;
	}

	@Test
	public void noticePageShowsAtItsPlaceAndClosesWithTheCloseButton() {
		MyWebView notice = showNotice(true);
		assertEquals(View.VISIBLE, notice.getVisibility());
		assertEquals(NOTICE, shadowOf(notice).getLastLoadedUrl());
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) notice.getLayoutParams();
		// x and y become the left and top margins, w and h the size: 10, 20, 300, 200 here.
		assertEquals(Arrays.asList(10, 20, 300, 200), Arrays.asList(params.leftMargin, params.topMargin, params.width, params.height));

		View close = activity.findViewById(R.id.chachaB);
		assertEquals(View.VISIBLE, close.getVisibility());
		close.performClick();
		assertNull(notice.getParent());
		assertNull(activity.findViewById(R.id.chachaB));
		// Closing with the button tells the game exactly once.
		assertEquals(Arrays.asList("endNoticeWebView"), gameCalls());

		notice = showNotice(false);
		assertEquals(View.VISIBLE, notice.getVisibility());
		// With ifShowCha false, the page shows with no close button.
		assertNull(activity.findViewById(R.id.chachaB));
		openLink(notice, ACTIVITY);
		ddz.hideNoticeWeb();
		shadowOf(getMainLooper()).idle();
		// hideNoticeWeb removes both views, even while the activity page is open.
		assertNull(activity.findViewById(123));
		assertNull(activity.findViewById(234));
	}

	@Test
	public void linkToAnotherAddressOpensTheActivityPageWithItsBackButton() {
		MyWebView notice = showNotice(true);
		// A link to the notice's own address loads nothing and leaves the page hidden.
		openLink(notice, NOTICE);
		assertNull(shadowOf(page).getLastLoadedUrl());
		assertEquals(View.INVISIBLE, page.getVisibility());

		openLink(notice, ACTIVITY);
		assertEquals(ACTIVITY, shadowOf(page).getLastLoadedUrl());
		assertEquals(View.VISIBLE, page.getVisibility());
		// The back button is added only once the page has finished loading, simulated on the next
		// line.
		assertNull(activity.findViewById(R.id.backB));

		shadowOf(page).getWebViewClient().onPageFinished(page, ACTIVITY);
		View back = activity.findViewById(R.id.backB);
		assertEquals(View.VISIBLE, back.getVisibility());
		back.performClick();
		assertNull(page.getParent());
		assertNull(activity.findViewById(R.id.backB));
		// The back button closes only the activity page; the notice stays.
		assertSame(notice, activity.findViewById(123));
	}

	@Test
	public void linkToAnotherSiteOpensInTheBrowserNotInAPageWithTheBridge() {
		MyWebView notice = showNotice(true);
		openLink(notice, OTHER_SITE);
		assertNull(shadowOf(page).getLastLoadedUrl());
		// Another host opens in the browser through a started activity, not in the page.
		assertEquals(OTHER_SITE, shadowOf(activity).getNextStartedActivity().getDataString());

		openLink(notice, ACTIVITY);
		// From the activity page too, another host goes to the browser while the page keeps
		// ACTIVITY, but a same-host address loads in the page.
		assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, OTHER_SITE));
		assertEquals(ACTIVITY, shadowOf(page).getLastLoadedUrl());
		assertEquals(OTHER_SITE, shadowOf(activity).getNextStartedActivity().getDataString());
		assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, NOTICE));
		assertEquals(NOTICE, shadowOf(page).getLastLoadedUrl());
	}

	@Test
	public void pageScriptReachesTheGame() {
		MyWebView notice = showNotice(true);
		openLink(notice, ACTIVITY);
		// Each view registers itself as its own script bridge under the name "gotoLayer".
		assertSame(notice, shadowOf(notice).getJavascriptInterface("gotoLayer"));
		assertSame(page, shadowOf(page).getJavascriptInterface("gotoLayer"));

		notice.speedRecharge(500);
		page.speedRecharge(600);
		page.startFunction(2, 0);
		shadowOf(getMainLooper()).idle();
		// startFunction closes the view it is called on, after a looper pass, and reaches the game
		// as gotoLayer.
		assertNull(page.getParent());
		assertSame(notice, activity.findViewById(123));
		notice.startFunction(3, 1);
		shadowOf(getMainLooper()).idle();
		assertNull(notice.getParent());
		// Recharges and layer calls reach the game in call order, whichever view they came from.
		assertEquals(Arrays.asList("speedRecharge 500", "speedRecharge 600", "gotoLayer 2 0", "gotoLayer 3 1"), gameCalls());
	}

	@Test
	public void backKeyClosesThePageOnTop() {
		MyWebView notice = showNotice(true);
		openLink(notice, ACTIVITY);
		// Back with the activity page on top closes only that page and sends no game call.
		assertTrue(page.onKeyDown(KeyEvent.KEYCODE_BACK, BACK));
		assertNull(page.getParent());
		assertSame(notice, activity.findViewById(123));
		assertTrue(gameCalls().isEmpty());

		assertTrue(notice.onKeyDown(KeyEvent.KEYCODE_BACK, BACK));
		assertNull(notice.getParent());
		assertNull(activity.findViewById(R.id.chachaB));
		// Back on the notice closes it and sends gotoLayer with -1 and 0.
		assertEquals(Arrays.asList("gotoLayer -1 0"), gameCalls());

		// With nothing left open, back returns false and no further call is made.
		assertFalse(notice.onKeyDown(KeyEvent.KEYCODE_BACK, BACK));
		assertEquals(1, gameCalls().size());
	}
}
