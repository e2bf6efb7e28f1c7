/*
 * Robolectric tests for the collections screen, which has a futures tab and a spot goods tab.
 * setUp collects offers 1001, 1002, 1003 and 1005 for zhangsan before logging in. Of these, two
 * show under futures and only 1003 under spot goods. collectCopies() adds 25 collected copies of
 * offer 1002, so paging gives 20 rows first and 7 on the second page.
 */
package com.belbedex.taiyang;

import static com.belbedex.taiyang.TestSupport.count;
import static com.belbedex.taiyang.TestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.belbedex.taiyang.activity.collect.MyCollectActivity;
import com.belbedex.taiyang.activity.findcar.LogisticsToFindCarActivity;
import com.belbedex.taiyang.model.SpotGoodsModel;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class CollectionTest {
	StandInServer server;

	@Before
	public void setUp() throws Exception {
		server = TestSupport.server();
		for (String ids : new String[] { "1001", "1002", "1003", "1005" }) {
			collect(ids);
		}
		LoginTest.logInAsZhangsan();
	}

	void collect(String offerids) {
		JsonObject record = new JsonObject();
		// Records are numbered from the array's size plus one, so records added in order get 1, 2,
		// 3 and so on.
		record.addProperty("ids", String.valueOf(server.data.getAsJsonArray("collections").size() + 1));
		record.addProperty("username", "zhangsan");
		record.addProperty("offerids", offerids);
		server.data.getAsJsonArray("collections").add(record);
	}

	MyCollectActivity open() {
		return Robolectric.buildActivity(MyCollectActivity.class).setup().get();
	}

	@Test
	public void eachTabListsTheCollectedOffers() throws Exception {
		MyCollectActivity a = open();
		ListView futures = a.findViewById(R.id.fragment_collfutures);
		count(futures, 2);
		a.findViewById(R.id.spot_goods).performClick();
		ListView spot = a.findViewById(R.id.fragment_collspotgoods);
		count(spot, 1);
		assertEquals("1003", ((SpotGoodsModel) spot.getAdapter().getItem(0)).ids);
	}

	/** 25 more futures offers, collected: 27 in all. */
	void collectCopies() {
		JsonObject offer = server.find(server.offers(), "1002");
		for (int i = 0; i < 25; i++) {
			JsonObject copy = offer.deepCopy();
			// The copies get ids 2000 to 2024 and are collected under those ids.
			copy.addProperty("ids", String.valueOf(2000 + i));
			server.data.getAsJsonArray("offers").add(copy);
			collect(String.valueOf(2000 + i));
		}
	}

	@Test
	public void aPageAfterAFailedFirstLoadIsShownAndAFailedReloadKeepsTheRows() throws Exception {
		collectCopies();
		// The inner call checks the pages shown after a failed first load of a freshly opened
		// futures list, and its result is passed on to the check that a failed reload keeps the
		// rows.
		TestSupport.aFailedReloadKeepsTheRows(server, "/collect/myCollect",
				TestSupport.pagesAfterAFailedFirstLoad(server, "/collect/myCollect", () -> open().findViewById(R.id.fragment_collfutures), 7));
	}

	@Test
	public void aSecondPageLoads() throws Exception {
		collectCopies();
		MyCollectActivity a = open();
		ListView futures = a.findViewById(R.id.fragment_collfutures);
		// 27 futures are collected but the first page holds 20; the row at index 19 can be shown
		// before the drag loads the rest.
		count(futures, 20);
		TestSupport.shown(futures, 19);
		TestSupport.drag((View) futures.getParent(), 50, 100, -200);
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		count(futures, 27);
		TestSupport.shown(futures, 25);
	}

	@Test
	public void selectedAndAllRowsAreDeleted() throws Exception {
		MyCollectActivity a = open();
		ListView futures = a.findViewById(R.id.fragment_collfutures);
		count(futures, 2);
		a.findViewById(R.id.editors_tv).performClick();
		futures.performItemClick(TestSupport.shown(futures, 0), 0, 0);
		a.findViewById(R.id.deletes).performClick();
		count(futures, 1);
		JsonArray left = server.data.getAsJsonArray("collections");
		// Deleting one futures row removes only its record, leaving 3 of the 4.
		assertEquals(3, left.size());

		a.findViewById(R.id.editors_tv).performClick();
		a.findViewById(R.id.check_all).performClick();
		a.findViewById(R.id.deletes).performClick();
		count(futures, 0);
		// Select-all deletes only the futures tab's remaining row; the other two collection
		// records stay on the server.
		assertEquals(2, server.data.getAsJsonArray("collections").size());
	}

	@Test
	public void anOfferIsBoughtFromTheCollection() throws Exception {
		MyCollectActivity a = open();
		ListView futures = a.findViewById(R.id.fragment_collfutures);
		count(futures, 2);
		TestSupport.shown(futures, 1).findViewById(R.id.panic_buyingLin).performClick();
		// Confirms with btn_pos, the positive button id used in MyAlertDialog's layout.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
		until(() -> shadowOf(a).peekNextStartedActivity() != null);
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(LogisticsToFindCarActivity.class.getName(), next.getComponent().getClassName());
		// Buying offer 1002 sets its live field to 0 on the server, and the app goes on to the
		// transport booking screen.
		assertEquals("0", server.find(server.offers(), "1002").get("live").getAsString());
	}
}
