package com.belbedex.taiyang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.belbedex.taiyang.model.SpotGoodsModel;

import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import server.StandInServer;

/** Starts the server stand-in fresh, and waits for the app's HTTP answers. */
public class TestSupport {

	/**
	 * The server is reset before it is returned, so each test starts from its initial data.
	 */
	public static StandInServer server() throws Exception {
		StandInServer server = StandInServer.start();
		server.reset();
		return server;
	}

	/** Runs the main looper until the condition holds (the HTTP threads answer meanwhile). */
	public static void until(BooleanSupplier condition) throws InterruptedException {
		// Gives up after 10 seconds of wall-clock time; fail throws, so the loop ends there.
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			// Idles first, so replies already posted to the main looper run before the condition
			// is checked.
			ShadowLooper.idleMainLooper();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("timed out waiting for the app");
			}
			// The sleep gives the background HTTP threads time to answer between idles.
			Thread.sleep(20);
		}
	}

	/** Lets the app run for this long (its HTTP answers arrive meanwhile). */
	static void idleFor(long millis) throws InterruptedException {
		long end = System.currentTimeMillis() + millis;
		// This runs through until, so a wait longer than 10000 ms fails with its timeout.
		until(() -> System.currentTimeMillis() > end);
	}

	/** Waits until the list shows these offers or orders, in this order. */
	static void listed(ListView list, String... ids) throws Exception {
		until(() -> {
			// The adapter is null until the first load sets one.
			if (list.getAdapter() == null || list.getAdapter().getCount() != ids.length) {
				return false;
			}
			for (int i = 0; i < ids.length; i++) {
				// Rows are matched on their ids field; a row of another type fails the cast.
				if (!((SpotGoodsModel) list.getAdapter().getItem(i)).ids.equals(ids[i])) {
					return false;
				}
			}
			return true;
		});
	}

	/** The list's row i as laid out on screen (a child of the list, not a view taken from the adapter). */
	static View shown(ListView list, int i) throws Exception {
		// Rows exist only once the list has been measured and laid out.
		until(() -> list.getChildCount() > 0 && list.getChildAt(0).getHeight() > 0);
		if (i < list.getFirstVisiblePosition() || i > list.getLastVisiblePosition()) {
			list.setSelection(i);
		}
		until(() -> i >= list.getFirstVisiblePosition() && i <= list.getLastVisiblePosition());
		// Child indexes count from the first visible row: row 7 with row 5 first visible is child
		// 2.
		return list.getChildAt(i - list.getFirstVisiblePosition());
	}

	/** A finger drawn down (to > from) or up over the view at x, as one gesture, a frame drawn between its events. */
	static void drag(View view, float x, float from, float to) {
		long t = SystemClock.uptimeMillis();
		int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP };
		// From 100 to -200 gives y values 100, -50, -200 and -200: two moves, then the lift at the
		// end point.
		float[] ys = { from, (from + to) / 2, to, to };
		for (int i = 0; i < actions.length; i++) {
			// Every event carries the gesture's down time t, which ties the four into one gesture.
			view.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), actions[i], x, ys[i], 0));
			ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS);
		}
	}

	/** Waits until the list has n rows. */
	static void count(ListView list, int n) throws Exception {
		until(() -> list.getAdapter() != null && list.getAdapter().getCount() == n);
	}

	/** The list's first load fails (path gives no answer while open runs); a pull up must then show the next page's rows. */
	static ListView pagesAfterAFailedFirstLoad(StandInServer server, String path, Supplier<ListView> open, int rows) throws Exception {
		server.failing.put(path, "");
		ListView list = open.get();
		idleFor(1000);
		assertTrue(list.getAdapter() == null || list.getAdapter().getCount() == 0);
		server.failing.clear();
		drag((View) list.getParent(), 50, 100, -200);
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		count(list, rows);
		return list;
	}

	/** A pull down answered 99999 keeps the list's rows. */
	static void aFailedReloadKeepsTheRows(StandInServer server, String path, ListView list) throws Exception {
		int rows = list.getAdapter().getCount();
		server.failing.put(path, "99999");
		// Counted before the pull, so the wait below sees only a toast from this reload.
		int toasts = ShadowToast.shownToastCount();
		// Brings row 0 on screen first, so the list is at its top when it is pulled down.
		shown(list, 0);
		drag((View) list.getParent(), 50, 100, 400);
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		until(() -> ShadowToast.shownToastCount() > toasts);
		assertEquals(rows, list.getAdapter().getCount());
	}
}
