/*
 * Robolectric tests for the transport booking screen, opened with order 502 as the ids extra after
 * a zhangsan login. setUp waits until the order list has an adapter and the consignee field is
 * filled, so each test starts from loaded data. Bookings are checked on the server's logistics
 * array, whose last entry booked() returns. Order state is checked through the wuliu field of
 * orders looked up by id.
 */
package com.belbedex.taiyang;

import static com.belbedex.taiyang.TestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.belbedex.taiyang.activity.findcar.LogisticsToFindCarActivity;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class FindCarTest {
	StandInServer server;
	ActivityController<LogisticsToFindCarActivity> controller;
	LogisticsToFindCarActivity activity;
	ListView orders;

	@Before
	public void setUp() throws Exception {
		server = TestSupport.server();
		LoginTest.logInAsZhangsan();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), LogisticsToFindCarActivity.class);
		intent.putExtra("ids", "502");
		controller = Robolectric.buildActivity(LogisticsToFindCarActivity.class, intent).setup();
		activity = controller.get();
		orders = activity.findViewById(R.id.companylist);
		// Both conditions are needed: the list and the contact fields are filled separately.
		until(() -> orders.getAdapter() != null && text(R.id.consignee).length() > 0);
	}

	String text(int id) {
		return ((EditText) activity.findViewById(id)).getText().toString();
	}

	void type(int id, String value) {
		((EditText) activity.findViewById(id)).setText(value);
	}

	/** The transport booked last. */
	JsonObject booked() {
		com.google.gson.JsonArray all = server.data.getAsJsonArray("logistics");
		return all.get(all.size() - 1).getAsJsonObject();
	}

	JsonObject order(String ids) {
		// Orders are read by position, id 501 at index 0, so this relies on the array holding them
		// in id order starting at 501.
		return server.data.getAsJsonArray("orders").get(Integer.parseInt(ids) - 501).getAsJsonObject();
	}

	@Test
	public void aCompanyTruckIsBookedForTheChosenOrderWhichLeavesTheList() throws Exception {
		assertEquals(2, orders.getAdapter().getCount());
		assertEquals("张三", text(R.id.consignee));
		assertEquals("13800000001", text(R.id.contact_phone));
		assertEquals("上海市浦东新区龙阳路1号", text(R.id.destination));
		assertEquals("天津港", text(R.id.starting_place)); // the order just bought is preselected
		// Clicking row 0 picks order 501, whose starting place replaces that of the preselected
		// 502.
		orders.performItemClick(null, 0, 0);
		assertEquals("上海港", text(R.id.starting_place));

		activity.findViewById(R.id.confirm).performClick();
		until(() -> orders.getAdapter().getCount() == 1);
		assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
		// Only 501 is marked as booked (wuliu 1) while 502 stays 0, and the company-truck booking
		// has type 0.
		assertEquals("1", order("501").get("wuliu").getAsString());
		assertEquals("0", order("502").get("wuliu").getAsString());
		JsonObject booked = booked();
		assertEquals("501", booked.get("orderids").getAsString());
		assertEquals("0", booked.get("type").getAsString());
		// The booked order id, followed by a comma, is also appended to the sb buffer of
		// BaseApplication.
		assertTrue(BaseApplication.getInstance().sb.toString().contains("501,"));
	}

	@Test
	public void aSecondConfirmWhileTheListReloadsBooksNothing() throws Exception {
		// Reloading the order list fails, so after the first booking the form is left incomplete
		// and a second confirm is refused.
		server.failing.put("/order/myOrder", "");
		activity.findViewById(R.id.confirm).performClick();
		until(() -> "操作成功".equals(ShadowToast.getTextOfLatestToast()));
		TestSupport.idleFor(500);
		activity.findViewById(R.id.confirm).performClick();
		assertEquals("请填写完整内容", ShadowToast.getTextOfLatestToast());
		// The logistics array starts with one entry, so a size of 2 means only the first confirm
		// booked anything.
		assertEquals(2, server.data.getAsJsonArray("logistics").size());
	}

	@Test
	public void theOwnCarrierIsBookedWithItsFields() throws Exception {
		((RadioGroup) activity.findViewById(R.id.selection)).check(R.id.oneself);
		// Choosing the own carrier requires company, contact, plate and person; the booking keeps
		// them and gets type 1.
		type(R.id.company_name, "顺达物流");
		type(R.id.contact_information, "13912345678");
		type(R.id.mccarno, "沪A12345");
		type(R.id.contact_person, "赵六");
		activity.findViewById(R.id.confirm).performClick();
		until(() -> server.data.getAsJsonArray("logistics").size() == 2);
		JsonObject booked = booked();
		assertEquals("502", booked.get("orderids").getAsString());
		assertEquals("1", booked.get("type").getAsString());
		assertEquals("顺达物流", booked.get("mcCompany").getAsString());
		assertEquals("沪A12345", booked.get("mcCarNo").getAsString());
		until(() -> orders.getAdapter().getCount() == 1);
	}

	@Test
	public void anEmptyFieldAndABadMobileGiveTheirMessages() throws Exception {
		type(R.id.consignee, "");
		activity.findViewById(R.id.confirm).performClick();
		// An empty consignee gives the incomplete-form toast, and a five-digit phone gives the
		// mobile-number toast.
		assertEquals("请填写完整内容", ShadowToast.getTextOfLatestToast());
		type(R.id.consignee, "张三");
		type(R.id.contact_phone, "12345");
		activity.findViewById(R.id.confirm).performClick();
		assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
		((RadioGroup) activity.findViewById(R.id.selection)).check(R.id.oneself);
		// With the own carrier chosen but its fields empty, the form is incomplete again, and the
		// array still holds only its single starting entry.
		type(R.id.contact_phone, "13800000001");
		activity.findViewById(R.id.confirm).performClick();
		assertEquals("请填写完整内容", ShadowToast.getTextOfLatestToast());
		assertEquals(1, server.data.getAsJsonArray("logistics").size());
	}

	@Test
	public void comingBackListsEachOrderOnce() throws Exception {
		// Pausing and resuming must not list the orders twice; the sleep and the idle let any
		// reload finish before the rows are counted.
		controller.pause().resume();
		Thread.sleep(500);
		org.robolectric.shadows.ShadowLooper.idleMainLooper();
		assertEquals(2, orders.getAdapter().getCount());
	}
}
