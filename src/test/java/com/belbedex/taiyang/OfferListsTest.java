/*
 * Tests the offer tabs of PigDeputyDetailsActivity against the StandInServer: the futures, spot
 * and retail lists, paging, the screening popup, the grid dialogs and retail rows. setUp logs in
 * and builds the screen through an ActivityController kept in a field, so dialog results can be
 * delivered to this same instance with newIntent. Lists load asynchronously. list waits for an
 * adapter, and listed waits until a list holds the expected count and starts with the expected
 * offer. The seeded futures are 1001 and 1002, the spot offers 1003 and 1004, and the retail
 * offers 1005 and 1006.
 */
package com.belbedex.taiyang;

import static com.belbedex.taiyang.TestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belbedex.taiyang.activity.todayoffer.FuturesDetailsActivity;
import com.belbedex.taiyang.activity.todayoffer.OfferActivity;
import com.belbedex.taiyang.activity.todayoffer.PigDeputyDetailsActivity;
import com.belbedex.taiyang.model.SpotGoodsModel;
import com.belbedex.taiyang.time.WheelViewAdapter;
import com.belbedex.taiyang.view.PortDialog;
import com.belbedex.taiyang.view.SelectionDialog;
import com.belbedex.taiyang.view.WheelViewTime;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;


import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class OfferListsTest {
	StandInServer server;
	ActivityController<PigDeputyDetailsActivity> controller;
	PigDeputyDetailsActivity offers;

	@Before
	public void setUp() throws Exception {
		server = TestSupport.server();
		LoginTest.logInAsZhangsan();
		controller = Robolectric.buildActivity(PigDeputyDetailsActivity.class).setup();
		offers = controller.get();
	}

	ListView list(int id) throws Exception {
		ListView list = offers.findViewById(id);
		until(() -> list.getAdapter() != null);
		return list;
	}

	/**
	 * Only the count and the first id are compared. With no ids, it waits for an empty list.
	 */
	void listed(int id, String... ids) throws Exception {
		ListView list = list(id);
		until(() -> list.getAdapter().getCount() == ids.length
				&& (ids.length == 0 || ((SpotGoodsModel) list.getAdapter().getItem(0)).ids.equals(ids[0])));
	}

	@Test
	public void eachTabListsItsOffersAndARowOpensItsDetails() throws Exception {
		listed(R.id.fragment_futures, "1001", "1002");
		assertEquals("USD", ((SpotGoodsModel) list(R.id.fragment_futures).getAdapter().getItem(0)).currency);
		offers.findViewById(R.id.spot_goods).performClick();
		listed(R.id.fragment_spotgoods, "1003", "1004");
		offers.findViewById(R.id.retail).performClick();
		ListView retail = list(R.id.fragment_retail);
		listed(R.id.fragment_retail, "1005", "1006");

		TestSupport.shown(retail, 0).findViewById(R.id.detailsLin).performClick();
		Intent details = shadowOf(offers).getNextStartedActivity();
		assertEquals(FuturesDetailsActivity.class.getName(), details.getComponent().getClassName());
		SpotGoodsModel model = (SpotGoodsModel) details.getSerializableExtra("haha");
		// Retail offers carry isretail 1 and a least number of 10, the quantity the buy popup
		// starts from.
		assertEquals("1", model.isretail);
		assertEquals("10", model.leastnumber);
		// Building the details screen from this Intent checks that it starts without throwing.
		Robolectric.buildActivity(FuturesDetailsActivity.class, details).setup();
	}

	@Test
	public void aPullLoadsTheNextPage() throws Exception {
		listed(R.id.fragment_futures, "1001", "1002");
		JsonObject offer = server.find(server.offers(), "1002");
		// 25 copies of future 1002, with ids 2000 to 2024, make 27 futures, more than one page.
		for (int i = 0; i < 25; i++) {
			JsonObject copy = offer.deepCopy();
			copy.addProperty("ids", String.valueOf(2000 + i));
			server.data.getAsJsonArray("offers").add(copy);
		}
		ListView list = list(R.id.fragment_futures);
		// The pull-to-refresh container is the list's parent. Dragging it down from y 100 to 400
		// reloads the first page.
		View pull = (View) list.getParent();
		TestSupport.shown(list, 0);
		TestSupport.drag(pull, 50, 100, 400);
		// Idling for a second lets the refresh and its request run.
		ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
		// The first page holds 20 rows.
		until(() -> list.getAdapter().getCount() == 20);
		// With row 19 shown the list is at its end, so dragging up by 300 px loads the second page
		// with the last 7 rows.
		TestSupport.shown(list, 19);
		TestSupport.drag(pull, 50, 100, -200);
		ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
		until(() -> list.getAdapter().getCount() == 27);
	}

	@Test
	public void aPageAfterAFailedFirstLoadIsShownAndAFailedReloadKeepsTheRows() throws Exception {
		JsonObject offer = server.find(server.offers(), "1002");
		for (int i = 0; i < 25; i++) {
			JsonObject copy = offer.deepCopy();
			copy.addProperty("ids", String.valueOf(2000 + i));
			server.data.getAsJsonArray("offers").add(copy);
		}
		// 27 futures split into pages of 20 and 7, hence the 7 passed to TestSupport's shared
		// paging check.
		TestSupport.aFailedReloadKeepsTheRows(server, "/offer/list",
				TestSupport.pagesAfterAFailedFirstLoad(server, "/offer/list", () -> Robolectric
				.buildActivity(PigDeputyDetailsActivity.class).setup().get().findViewById(R.id.fragment_futures), 7));
	}

	/**
	 * Selects the row whose text matches, by its index. The wheel must have laid out rows first,
	 * and a missing text fails the test.
	 */
	static void choose(WheelViewTime wheel, String text) throws Exception {
		until(() -> wheel.getChildCount() > 0);
		// The wheel keeps its adapter in a private field named adapter, which is read through
		// reflection.
		WheelViewAdapter adapter = (WheelViewAdapter) getField(wheel, "adapter");
		for (int i = 0; i < adapter.getItemsCount(); i++) {
			if (((TextView) adapter.getItem(i, null, wheel)).getText().toString().equals(text)) {
				wheel.setCurrentItem(i);
				return;
			}
		}
		throw new AssertionError("no " + text);
	}

	static Object getField(Object o, String name) throws Exception {
		// getDeclaredField looks only at the object's own class, so the field must be declared
		// there, not inherited.
		java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	@Test
	public void theScreeningPopupNarrowsTheShownList() throws Exception {
		listed(R.id.fragment_futures, "1001", "1002");
		offers.findViewById(R.id.screening).performClick();
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		View v = pop.getContentView();
		// a finger drawn up over the product wheel turns it two rows: 全部, 猪前蹄, 猪后蹄
		WheelViewTime product = v.findViewById(R.id.enter_the_product_name);
		until(() -> product.getChildCount() > 0 && product.getHeight() > 0);
		int[] popAt = new int[2], wheelAt = new int[2];
		v.getLocationOnScreen(popAt);
		product.getLocationOnScreen(wheelAt);
		// y starts at the wheel's centre, relative to the popup. Dragging up by 2.25 row heights
		// must leave the wheel on row 2.
		float row = product.getChildAt(0).getHeight(), y = wheelAt[1] - popAt[1] + product.getHeight() / 2f;
		TestSupport.drag(v, wheelAt[0] - popAt[0] + product.getWidth() / 2f, y, y - 2.25f * row);
		assertEquals(2, product.getCurrentItem());
		// Confirming with the third product narrows the futures to 1001 alone.
		v.findViewById(R.id.confirm).performClick();
		listed(R.id.fragment_futures, "1001");

		// v is reused, so the reopened popup must show the same content view.
		offers.findViewById(R.id.screening).performClick();
		choose(v.findViewById(R.id.enter_the_product_name), "全部");
		choose(v.findViewById(R.id.land), "阿根廷");
		choose(v.findViewById(R.id.money), "美元");
		((EditText) v.findViewById(R.id.the_lowest)).setText("4000");
		// A lowest price of 4000, together with the other choices, leaves only 1002; raising it to
		// 5000 leaves nothing.
		v.findViewById(R.id.confirm).performClick();
		listed(R.id.fragment_futures, "1002");
		((EditText) v.findViewById(R.id.the_lowest)).setText("5000");
		v.findViewById(R.id.confirm).performClick();
		listed(R.id.fragment_futures);
	}

	void pickInGrid(Activity dialog, String text) throws Exception {
		GridView grid = dialog.findViewById(R.id.gridview);
		until(() -> grid.getAdapter() != null);
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			// Cells are matched by child index taken as adapter position, so every cell must be
			// laid out from position 0.
			View cell = grid.getChildAt(i);
			if (((TextView) cell.findViewById(R.id.tv_item)).getText().toString().equals(text)) {
				grid.performItemClick(cell, i, i);
				return;
			}
		}
		throw new AssertionError("no " + text);
	}

	@Test
	public void theGridDialogsNarrowTheList() throws Exception {
		listed(R.id.fragment_futures, "1001", "1002");
		offers.findViewById(R.id.top_right).performClick();
		OfferActivity menu = Robolectric.buildActivity(OfferActivity.class, shadowOf(offers).getNextStartedActivity()).setup().get();

		menu.findViewById(R.id.port).performClick();
		PortDialog port = Robolectric.buildActivity(PortDialog.class, shadowOf(menu).getNextStartedActivity()).setup().get();
		pickInGrid(port, "天津港");
		port.findViewById(R.id.confirm).performClick();
		// The port dialog starts the offers screen again. newIntent delivers that Intent to the
		// existing instance, and the list narrows to 1002.
		controller.newIntent(shadowOf(port).getNextStartedActivity());
		listed(R.id.fragment_futures, "1002");

		menu.findViewById(R.id.country).performClick();
		SelectionDialog country = Robolectric.buildActivity(SelectionDialog.class, shadowOf(menu).getNextStartedActivity()).setup().get();
		pickInGrid(country, "巴西");
		country.findViewById(R.id.confirm).performClick();
		Intent back = shadowOf(country).getNextStartedActivity();
		assertEquals(PigDeputyDetailsActivity.class.getName(), back.getComponent().getClassName());
		// The country dialog also starts PigDeputyDetailsActivity, and after its Intent the list
		// holds only 1001.
		controller.newIntent(back);
		listed(R.id.fragment_futures, "1001");
	}

	@Test
	public void aRetailRowShowsEachLotOnce() throws Exception {
		// A copy of 1005's first lot with a different product gives the retail offer two lots.
		JsonObject lot = server.find(server.offers(), "1005").getAsJsonArray("products").get(0).getAsJsonObject().deepCopy();
		lot.addProperty("product", "猪后蹄");
		server.find(server.offers(), "1005").getAsJsonArray("products").add(lot);
		offers.findViewById(R.id.retail).performClick();
		ListView retail = list(R.id.fragment_retail);
		until(() -> ((SpotGoodsModel) retail.getAdapter().getItem(0)).todayOffer.size() == 2);
		View row = retail.getAdapter().getView(0, null, retail);
		android.widget.LinearLayout children = row.findViewById(R.id.layout);
		// The row shows the second lot in its own fields and the first lot as the single child of
		// its layout, so neither lot appears twice.
		assertEquals(1, children.getChildCount());
		assertEquals("猪前蹄", ((TextView) children.getChildAt(0).findViewById(R.id.product)).getText().toString());
		assertEquals("猪后蹄", ((TextView) row.findViewById(R.id.product)).getText().toString());
	}
}
