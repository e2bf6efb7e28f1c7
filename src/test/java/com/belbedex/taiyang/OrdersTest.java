/*
 * Robolectric tests that drive the order screens against the StandInServer from TestSupport, with
 * the user logged in before each test. setUp adds a retail copy of order 502 to the shared data,
 * so the retail tab and the screening filter each have a row of their own. Each test builds an
 * activity, clicks its views, and follows any started Intent by building the next activity from
 * it. Waits go through TestSupport.until, because rows, dialogs and started screens appear only
 * after the server answers. The last test passes two different lists that read the same endpoint
 * through the shared paging and failure checks in TestSupport.
 */
package com.belbedex.taiyang;

import static com.belbedex.taiyang.TestSupport.listed;
import static com.belbedex.taiyang.TestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belbedex.taiyang.activity.findcar.LogisticsToFindCarActivity;
import com.belbedex.taiyang.activity.homepage.minefrag.MyOrderIdsActivity;
import com.belbedex.taiyang.activity.homepage.minefrag.MyOrderIdsDetailsActivity;
import com.belbedex.taiyang.activity.homepage.minefrag.OrderScreeningActivity;
import com.belbedex.taiyang.activity.myorder.MyOrderActivity;
import com.belbedex.taiyang.activity.schedule.ScheduleChangeActivity;
import com.belbedex.taiyang.view.AlertDialogAap;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class OrdersTest {
	StandInServer server;

	@Before
	public void setUp() throws Exception {
		server = TestSupport.server();
		// The copy is deep, so changing ids, offerType and isretail leaves the seeded order 502
		// untouched. The copy becomes order 510.
		JsonObject retail = server.find(server.mine(server.user("zhangsan"), "orders"), "502").deepCopy();
		retail.addProperty("ids", "510");
		retail.addProperty("offerType", "2");
		retail.addProperty("isretail", "1");
		// The copy is added to the orders array itself, so every test in this class sees it. The
		// unfiltered futures, spot and mine-tab lists leave it out, as the assertions below
		// expect.
		server.data.getAsJsonArray("orders").add(retail);
		// Login runs after the data is in place, so each screen a test opens runs as the logged-in
		// user.
		LoginTest.logInAsZhangsan();
	}

	static View row(ListView list, int i) throws Exception {
		return TestSupport.shown(list, i);
	}

	/**
	 * Reads the text of child id inside v. The view with that id must be a TextView, or the cast
	 * throws.
	 */
	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/**
	 * The futures tab starts with 501 and 503. The filter popup must fit on screen, and it is
	 * applied twice: by query code, which leaves 503, and by date, which leaves 501. Then the spot
	 * tab and the retail tab each show their own single order.
	 */
	@Test
	public void myOrdersListEachTabAndTheFilterNarrowsThem() throws Exception {
		MyOrderActivity a = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
		ListView futures = a.findViewById(R.id.my_fures);
		listed(futures, "501", "503");
		a.findViewById(R.id.screening).performClick();
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		View confirm = pop.getContentView().findViewById(R.id.confirm);
		// The popup lays out after the click, and its height is zero until then. Measuring before
		// layout would make the on-screen check below meaningless.
		until(() -> confirm.getHeight() > 0);
		int[] at = new int[2];
		confirm.getLocationOnScreen(at);
		// at[1] is the top edge on screen, so adding the height gives the bottom edge. That edge
		// must not pass the display height, which means the confirm button is not cut off.
		assertTrue(at[1] + confirm.getHeight() <= a.getResources().getDisplayMetrics().heightPixels);
		((EditText) pop.getContentView().findViewById(R.id.query_code)).setText("TY1020");
		pop.getContentView().findViewById(R.id.confirm).performClick();
		listed(futures, "503");
		((EditText) pop.getContentView().findViewById(R.id.query_code)).setText("");
		((EditText) pop.getContentView().findViewById(R.id.order_single_date)).setText("2026-11-01");
		// The query code was cleared just before, so only the date narrows this second filter.
		pop.getContentView().findViewById(R.id.confirm).performClick();
		listed(futures, "501");

		// Each tab has its own ListView, so the spot and retail results are read from my_spots and
		// my_retail, not from my_fures.
		a.findViewById(R.id.spot_goods).performClick();
		listed((ListView) a.findViewById(R.id.my_spots), "502");
		a.findViewById(R.id.retail).performClick();
		listed((ListView) a.findViewById(R.id.my_retail), "510");
	}

	@Test
	public void theOrderRowsShowLogisticsTransportAndSchedule() throws Exception {
		MyOrderActivity a = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
		ListView futures = a.findViewById(R.id.my_fures);
		listed(futures, "501", "503");

		assertEquals("查询编码：TY1101", text(row(futures, 0), R.id.enquiry));
		// Lot details sit in a nested layout inside the row, and the first child is the first lot.
		View lot = ((android.widget.LinearLayout) row(futures, 0).findViewById(R.id.layout)).getChildAt(0);
		assertEquals("实际重量：25T", text(lot, R.id.realtotalweight));
		assertEquals("实际件数：1000件", text(lot, R.id.realtotalnumber));

		// rmblin starts AlertDialogAap as an activity rather than a dialog, so it is built from
		// the captured Intent to read its price list.
		row(futures, 0).findViewById(R.id.rmblin).performClick();
		AlertDialogAap prices = Robolectric.buildActivity(AlertDialogAap.class, shadowOf(a).getNextStartedActivity()).setup().get();
		View price = TestSupport.shown(prices.findViewById(R.id.dialoglist), 0);
		assertEquals("猪前蹄", text(price, R.id.title));
		assertEquals("1930.0USD", text(price, R.id.price));

		row(futures, 1).findViewById(R.id.time).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		ListView messages = dialog.findViewById(R.id.dialoglist);
		// The message list fills after a server reply, so the wait is for exactly two entries. The
		// second entry carries the booked transport.
		until(() -> messages.getAdapter() != null && messages.getAdapter().getCount() == 2);
		assertEquals("已预约运输：顺达物流 沪A12345",
				((TextView) messages.getAdapter().getView(1, null, messages).findViewById(R.id.content)).getText().toString());

		// For 503, which has a booked transport, this button opens AlertDialogAap with the plate
		// in its title. For 501, the same button starts LogisticsToFindCarActivity instead.
		row(futures, 1).findViewById(R.id.logistics_lin).performClick();
		until(() -> shadowOf(a).peekNextStartedActivity() != null);
		Intent booked = shadowOf(a).getNextStartedActivity();
		assertEquals(AlertDialogAap.class.getName(), booked.getComponent().getClassName());
		assertTrue(booked.getStringExtra("title").contains("沪A12345"));

		row(futures, 0).findViewById(R.id.logistics_lin).performClick();
		assertEquals(LogisticsToFindCarActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

		row(futures, 0).findViewById(R.id.shipment_lin).performClick();
		Intent schedule = shadowOf(a).getNextStartedActivity();
		// The schedule screen arrives prefilled with 501's query code. Searching fills status and
		// container number only once the server answers, hence the wait on status.
		ScheduleChangeActivity s = Robolectric.buildActivity(ScheduleChangeActivity.class, schedule).setup().get();
		assertEquals("TY1101", ((EditText) s.findViewById(R.id.edit_in_the_series)).getText().toString());
		s.findViewById(R.id.search_inside).performClick();
		TextView status = s.findViewById(R.id.status);
		until(() -> status.getText().toString().equals("在途"));
		assertEquals("MSKU1234567", ((TextView) s.findViewById(R.id.packing_number)).getText().toString());
	}

	@Test
	public void theMineTabsOrdersFilterThroughTheScreeningScreen() throws Exception {
		MyOrderIdsActivity a = Robolectric.buildActivity(MyOrderIdsActivity.class).setup().get();
		ListView orders = a.findViewById(R.id.orderlist);
		listed(orders, "501", "502", "503");
		row(orders, 1).findViewById(R.id.sailingbtn).performClick();
		assertEquals("TY1102", shadowOf(a).getNextStartedActivity().getStringExtra("offerno"));
		row(orders, 1).findViewById(R.id.order_details).performClick();
		MyOrderIdsDetailsActivity details = Robolectric.buildActivity(MyOrderIdsDetailsActivity.class,
				shadowOf(a).getNextStartedActivity()).setup().get();
		// Runs the work still queued on the main looper after setup, so the totals are filled
		// before they are read.
		ShadowLooper.idleMainLooper();
		assertEquals("总金额：   53000USD", ProfileNoticesTest.text(details, R.id.total_number));
		assertEquals("货款：   49250USD", ProfileNoticesTest.text(details, R.id.total));
		assertEquals(2, ((android.widget.LinearLayout) details.findViewById(R.id.layout)).getChildCount());

		a.findViewById(R.id.top_right).performClick();
		// top_right starts the screen for a result. The same Intent and request code 101 are later
		// handed back together with the screening screen's result Intent.
		Intent screen = shadowOf(a).getNextStartedActivityForResult().intent;
		OrderScreeningActivity s = Robolectric.buildActivity(OrderScreeningActivity.class, screen).setup().get();
		s.findViewById(R.id.lingsou).performClick();
		s.findViewById(R.id.confirm).performClick();
		shadowOf(a).receiveResult(screen, 101, shadowOf(s).getResultIntent());
		listed(orders, "510");
	}

	@Test
	public void eachOrdersNewsDialogShowsItsOwnReply() throws Exception {
		// The array is changed before any screen opens, so every later request sees the shorter
		// array.
		server.data.getAsJsonArray("messages").remove(0); // 501 has no news left
		MyOrderIdsActivity a = Robolectric.buildActivity(MyOrderIdsActivity.class).setup().get();
		ListView orders = a.findViewById(R.id.orderlist);
		listed(orders, "501", "502", "503");
		row(orders, 0).findViewById(R.id.newsbtn).performClick();
		android.app.Dialog none = ShadowDialog.getLatestDialog();
		// nonews lives in the dialog's content view. Waiting for the empty-data text confirms that
		// the empty case is shown.
		until(() -> "暂无数据".equals(text(none.findViewById(android.R.id.content), R.id.nonews)));
		// Dismissed so that the second click opens a fresh dialog, which getLatestDialog then
		// returns.
		none.dismiss();
		row(orders, 2).findViewById(R.id.newsbtn).performClick();
		android.app.Dialog two = ShadowDialog.getLatestDialog();
		ListView news = two.findViewById(R.id.newlist);
		TestSupport.count(news, 2);
		// With news present, the empty-data label must be blank, which shows that this dialog does
		// not carry the earlier label.
		assertEquals("", text(two.findViewById(android.R.id.content), R.id.nonews));
	}

	@Test
	public void aPageAfterAFailedFirstLoadIsShownAndAFailedReloadKeepsTheRows() throws Exception {
		JsonObject spot = server.find(server.mine(server.user("zhangsan"), "orders"), "502");
		// Adds 26 spot copies of 502, with ids 600 to 625, so the lists hold more rows than one
		// page.
		for (int i = 0; i < 26; i++) {
			JsonObject copy = spot.deepCopy();
			copy.addProperty("ids", String.valueOf(600 + i));
			server.data.getAsJsonArray("orders").add(copy);
		}
		// Both lists read /order/myOrder, so the same endpoint is failed and restored for each.
		// Each supplier builds a fresh screen, and the last argument differs per list (9 here, 7
		// below).
		TestSupport.aFailedReloadKeepsTheRows(server, "/order/myOrder", TestSupport.pagesAfterAFailedFirstLoad(server,
				"/order/myOrder", () -> Robolectric.buildActivity(MyOrderIdsActivity.class).setup().get().findViewById(R.id.orderlist), 9));
		// The spot list is filled only after the spot tab is clicked, so the supplier clicks it
		// before returning my_spots.
		TestSupport.aFailedReloadKeepsTheRows(server, "/order/myOrder", TestSupport.pagesAfterAFailedFirstLoad(server, "/order/myOrder", () -> {
			MyOrderActivity a = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
			a.findViewById(R.id.spot_goods).performClick();
			return a.findViewById(R.id.my_spots);
		}, 7));
	}
}
