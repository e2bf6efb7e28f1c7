package com.belbedex.taiyang;

import static org.junit.Assert.fail;

import android.widget.ListView;

import com.belbedex.taiyang.model.SpotGoodsModel;

import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

import server.StandInServer;

/** Starts the server stand-in fresh, and waits for the app's HTTP answers. */
public class TestSupport {

	public static StandInServer server() throws Exception {
		StandInServer server = StandInServer.start();
		server.reset();
		return server;
	}

	/** Runs the main looper until the condition holds (the HTTP threads answer meanwhile). */
	public static void until(BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			ShadowLooper.idleMainLooper();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("timed out waiting for the app");
			}
			Thread.sleep(20);
		}
	}

	/** Waits until the list shows these offers or orders, in this order. */
	static void listed(ListView list, String... ids) throws Exception {
		until(() -> {
			if (list.getAdapter() == null || list.getAdapter().getCount() != ids.length) {
				return false;
			}
			for (int i = 0; i < ids.length; i++) {
				if (!((SpotGoodsModel) list.getAdapter().getItem(i)).ids.equals(ids[i])) {
					return false;
				}
			}
			return true;
		});
	}

	/** Waits until the list has n rows. */
	static void count(ListView list, int n) throws Exception {
		until(() -> list.getAdapter() != null && list.getAdapter().getCount() == n);
	}
}
