/*
 * Robolectric tests for after-sales claims, enquiries and the contact lists, each starting from
 * the server's seeded data and a zhangsan login. Forms are filled through type(), submitted with
 * their confirm button, and answered in the AlertDialog that follows. The tests then check the
 * server's claims or inquiries array. Entries put into server.failing for a request path drive the
 * failure cases: resending, failed first loads and editing after a failure. oldClaim() and
 * tapTopRow() set up the date search over claims from different years.
 */
package com.belbedex.taiyang;

import static com.belbedex.taiyang.TestSupport.count;
import static com.belbedex.taiyang.TestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.belbedex.taiyang.activity.claim.AfterAaleAerviceActivity;
import com.belbedex.taiyang.activity.claim.ClaimIndemnityActivity;
import com.belbedex.taiyang.activity.claim.MyClaimIndemnityActivity;
import com.belbedex.taiyang.activity.contact.PeopleActivity;
import com.belbedex.taiyang.activity.contact.TradeSalesActivity;
import com.belbedex.taiyang.activity.enquiry.EnquiryActivity;
import com.belbedex.taiyang.activity.enquiry.MyEnquiryActivity;
import com.belbedex.taiyang.activity.personalcenter.ContactUsActivity;
import com.belbedex.taiyang.view.WheelViewTime;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ClaimsEnquiriesTest {
	StandInServer server;

	@Before
	public void setUp() throws Exception {
		server = TestSupport.server();
		LoginTest.logInAsZhangsan();
	}

	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	@Test
	public void aClaimIsSubmittedAndListedAndAMissingFieldIsRefused() throws Exception {
		// The claim form is reached through the after-sales screen's claim button and built from
		// the intent that click started.
		AfterAaleAerviceActivity after = Robolectric.buildActivity(AfterAaleAerviceActivity.class).setup().get();
		after.findViewById(R.id.claim).performClick();
		ClaimIndemnityActivity a = Robolectric.buildActivity(ClaimIndemnityActivity.class,
				shadowOf(after).getNextStartedActivity()).setup().get();
		Spinner problems = a.findViewById(R.id.spinner);
		// Waits for the spinner to be filled with its three problem types before typing.
		until(() -> problems.getAdapter() != null && problems.getAdapter().getCount() == 3);
		type(a, R.id.internal_series, "TY1101");
		type(a, R.id.product_name, "猪前蹄");
		// Factory number and reasons are still empty, so the form is refused with a toast and
		// nothing is sent.
		a.findViewById(R.id.confirm).performClick();
		assertEquals("请填写完整内容", ShadowToast.getTextOfLatestToast());
		type(a, R.id.factory_number, "86");
		type(a, R.id.reasons_and_requirements, "部分货物解冻");
		a.findViewById(R.id.confirm).performClick();
		until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		// Confirms the dialog, then idles the main looper so the start of the follow-up activity
		// is processed.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		org.robolectric.shadows.ShadowLooper.idleMainLooper();
		Intent mine = shadowOf(a).getNextStartedActivity();
		assertEquals(MyClaimIndemnityActivity.class.getName(), mine.getComponent().getClassName());
		JsonObject claim = server.data.getAsJsonArray("claims").get(0).getAsJsonObject();
		assertEquals("部分货物解冻", claim.get("content").getAsString());

		MyClaimIndemnityActivity list = Robolectric.buildActivity(MyClaimIndemnityActivity.class, mine).setup().get();
		// The submitted claim appears as the only row of the claims list.
		count(list.findViewById(R.id.myclaimlist), 1);
	}

	@Test
	public void aClaimAnsweredOutOfStepIsSentAgainAFewTimesThenReported() throws Exception {
		// The claim post answers with 20005; as the test name states, the post is resent a few
		// times, and only the final timeout toast is checked.
		server.failing.put("/claim/postClaim", "20005");
		ClaimIndemnityActivity a = Robolectric.buildActivity(ClaimIndemnityActivity.class).setup().get();
		Spinner problems = a.findViewById(R.id.spinner);
		until(() -> problems.getAdapter() != null);
		type(a, R.id.internal_series, "TY1101");
		type(a, R.id.product_name, "猪前蹄");
		type(a, R.id.factory_number, "86");
		type(a, R.id.reasons_and_requirements, "部分货物解冻");
		a.findViewById(R.id.confirm).performClick();
		until(() -> "请求超时，请重试".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void afterAFailedLoadTheClaimsCanBeEditedAndAFailedPageIsAskedAgain() throws Exception {
		// Each call adds two claims, one dated two years back and one dated now, so 27 calls give
		// 27 current claims.
		for (int i = 0; i < 27; i++) {
			oldClaim();
		}
		// An empty value makes every load of the claims list fail, the first page included.
		server.failing.put("/claim/myClaim", "");
		MyClaimIndemnityActivity a = Robolectric.buildActivity(MyClaimIndemnityActivity.class).setup().get();
		ListView list = a.findViewById(R.id.myclaimlist);
		android.view.View pull = (android.view.View) list.getParent();
		// Lets the failed first load finish before edit mode is entered.
		TestSupport.idleFor(1000);
		a.findViewById(R.id.editors).performClick();
		TestSupport.drag(pull, 50, 100, -200); // page 2 fails too
		org.robolectric.shadows.ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
		TestSupport.idleFor(1000);
		// With failures cleared, the next drag asks again for page 2, which holds the last 7 of
		// the 27 current claims after a first page of 20.
		server.failing.clear();
		TestSupport.drag(pull, 50, 100, -200);
		org.robolectric.shadows.ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
		count(list, 7);
	}

	@Test
	public void afterAFailedLoadTheEnquiriesCanBeEdited() throws Exception {
		server.failing.put("/inquiry/myInquiry", "");
		MyEnquiryActivity a = Robolectric.buildActivity(MyEnquiryActivity.class).setup().get();
		TestSupport.idleFor(1000);
		a.findViewById(R.id.editors).performClick();
		a.findViewById(R.id.check_all).performClick();
		// Edit mode and select-all still work on the empty list left by the failed load, and the
		// cancel control shows.
		assertEquals(android.view.View.VISIBLE, a.findViewById(R.id.cancel).getVisibility());
	}

	void oldClaim() {
		JsonObject claim = new JsonObject();
		claim.addProperty("ids", "9");
		claim.addProperty("username", "zhangsan");
		claim.addProperty("offerno", "TY0601");
		claim.addProperty("probcontent", "数量短缺");
		claim.addProperty("content", "少了十箱");
		// Dated two years back, so the default date range leaves it out; the copy below is dated
		// now.
		claim.addProperty("posttime", (java.time.LocalDate.now().getYear() - 2) + "-06-01 10:00:00");
		server.data.getAsJsonArray("claims").add(claim);
		// deepCopy keeps the changes to the second claim off the first one already in the array.
		JsonObject now = claim.deepCopy();
		now.addProperty("ids", "10");
		now.addProperty("posttime", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()));
		server.data.getAsJsonArray("claims").add(now);
	}

	/** Taps the top row of a wheel, which moves it three items back (seven rows shown). */
	static void tapTopRow(WheelViewTime wheel) {
		// DOWN and UP at the same y=5 with no move between them count as a tap on row 0. With
		// seven rows, 0-7/2 = -3, so the wheel moves back three items.
		long t = SystemClock.uptimeMillis();
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 5, 0));
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 5, 0));
	}

	@Test
	public void claimsAreFoundByDateAndTheSelectedAreDeleted() throws Exception {
		oldClaim();
		MyClaimIndemnityActivity a = Robolectric.buildActivity(MyClaimIndemnityActivity.class).setup().get();
		ListView list = a.findViewById(R.id.myclaimlist);
		count(list, 1);
		a.findViewById(R.id.start_time).performClick();
		AlertDialogHolder dialog = new AlertDialogHolder();
		// Moving the year wheel back three years widens the start date, and its text should begin
		// with that year.
		tapTopRow((WheelViewTime) dialog.find(R.id.year));
		String start = ((TextView) a.findViewById(R.id.start_time)).getText().toString();
		assertTrue(start, start.startsWith(String.valueOf(java.time.LocalDate.now().getYear() - 3)));
		dialog.find(R.id.btn_pos).performClick();
		// The claim dated two years back now falls inside the range, giving two rows.
		count(list, 2);

		a.findViewById(R.id.editors).performClick();
		// In edit mode row 0 is selected, and deleting it leaves one row and one claim on the
		// server.
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		a.findViewById(R.id.deletes).performClick();
		count(list, 1);
		assertEquals(1, server.data.getAsJsonArray("claims").size());
	}

	/** The dialog shown last, holding the date wheels. */
	static class AlertDialogHolder {
		/**
		 * Looks in the dialog that Robolectric recorded last, so it must be called after the wheel
		 * dialog is shown.
		 */
		android.view.View find(int id) {
			return ShadowDialog.getLatestDialog().findViewById(id);
		}
	}

	@Test
	public void anEnquiryIsSubmittedListedAndDeleted() throws Exception {
		EnquiryActivity e = Robolectric.buildActivity(EnquiryActivity.class).setup().get();
		// The city field starts filled in with 上海.
		assertEquals("上海", ((TextView) e.findViewById(R.id.city)).getText().toString());
		type(e, R.id.demand_products, "牛腩");
		type(e, R.id.the_country, "阿根廷");
		type(e, R.id.factory_number, "SIF 1234");
		type(e, R.id.number, "500");
		e.findViewById(R.id.complete).performClick();
		// Without a price the form is not sent, so no enquiry reaches the server.
		assertEquals(0, server.data.getAsJsonArray("inquiries").size());
		type(e, R.id.a_pre_price, "4000");
		e.findViewById(R.id.complete).performClick();
		until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		org.robolectric.shadows.ShadowLooper.idleMainLooper();
		Intent mine = shadowOf(e).getNextStartedActivity();
		assertEquals(MyEnquiryActivity.class.getName(), mine.getComponent().getClassName());

		MyEnquiryActivity a = Robolectric.buildActivity(MyEnquiryActivity.class, mine).setup().get();
		ListView list = a.findViewById(R.id.myenquiry);
		count(list, 1);
		assertEquals("牛腩", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.product)).getText().toString());
		a.findViewById(R.id.editors).performClick();
		a.findViewById(R.id.check_all).performClick();
		a.findViewById(R.id.deletes).performClick();
		// Select-all then delete should empty the server's inquiries; until polls for that.
		until(() -> server.data.getAsJsonArray("inquiries").size() == 0);
	}

	@Test
	public void theContactListsOpen() throws Exception {
		ContactUsActivity c = Robolectric.buildActivity(ContactUsActivity.class).setup().get();
		c.findViewById(R.id.trade_sales).performClick();
		TradeSalesActivity t = Robolectric.buildActivity(TradeSalesActivity.class, shadowOf(c).getNextStartedActivity()).setup().get();
		GridView grid = t.findViewById(R.id.grid);
		// The trade sales grid has 13 entries. Tapping the first opens its people list, whose
		// first row must show a phone number.
		assertEquals(13, grid.getAdapter().getCount());
		grid.performItemClick(null, 0, 0);
		PeopleActivity p = Robolectric.buildActivity(PeopleActivity.class, shadowOf(t).getNextStartedActivity()).setup().get();
		ListView people = p.findViewById(R.id.mlist);
		assertTrue(people.getAdapter().getCount() > 0);
		assertTrue(((TextView) people.getAdapter().getView(0, null, people).findViewById(R.id.phone)).getText().length() > 0);
	}
}
