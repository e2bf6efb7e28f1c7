/*
 * Robolectric tests for the two-step registration, run logged out against the StandInServer. Step
 * one takes an account, which is checked with the server when the field loses focus. It also takes
 * a password, a name and a store picked from a popup. Step two takes a phone, a company and an
 * address. checkAccount and chooseStore each do one part of step one, and firstStep chains them to
 * return the Intent that step one starts. The tests cover success, a taken account, the field
 * messages, a taken phone, and going back.
 */
package com.belbedex.taiyang;

import static com.belbedex.taiyang.TestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belbedex.taiyang.activity.LoginActivity;
import com.belbedex.taiyang.activity.homepage.HomePageActivity;
import com.belbedex.taiyang.activity.register.RegisterActivity;
import com.belbedex.taiyang.activity.register.RegisterCompleteActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class RegisterTest {
	StandInServer server;

	@Before
	public void setUp() throws Exception {
		// No login here, because registration runs without a session.
		server = TestSupport.server();
	}

	static void type(android.app.Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/** Types the account and leaves the field, which asks the server whether it is free. */
	static void checkAccount(RegisterActivity a, String account) throws Exception {
		EditText et = a.findViewById(R.id.account_et);
		et.setText(account);
		// Calls the focus listener directly with hasFocus false, as leaving the field would, so
		// the availability request runs without moving focus.
		et.getOnFocusChangeListener().onFocusChange(et, false);
		// The test below relies on this wait returning for a taken account as well as a free one.
		until(() -> a.findViewById(R.id.isRight_rl).getVisibility() == View.VISIBLE);
	}

	/** Opens the store popup and confirms the store in row `row`. */
	static void chooseStore(RegisterActivity a, int row) throws Exception {
		a.findViewById(R.id.store_rl).performClick();
		until(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView list = pop.getContentView().findViewById(R.id.lv_single_list);
		// The row is selected through the view the adapter builds for that position, and the
		// choice takes effect only when confirm is clicked.
		list.getAdapter().getView(row, null, list).findViewById(R.id.item_rl).performClick();
		pop.getContentView().findViewById(R.id.confirm).performClick();
	}

	static Intent firstStep(String account) throws Exception {
		RegisterActivity a = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		checkAccount(a, account);
		type(a, R.id.password_et, "abc123");
		type(a, R.id.name_et, "王五");
		chooseStore(a, 0);
		a.findViewById(R.id.submit_btn).performClick();
		// The next screen starts only after the server answers, so the Intent is peeked before it
		// is taken.
		until(() -> shadowOf(a).peekNextStartedActivity() != null);
		return shadowOf(a).getNextStartedActivity();
	}

	@Test
	public void aNewUserRegistersInTwoStepsAndLogsIn() throws Exception {
		Intent next = firstStep("wangwu01");
		assertEquals(RegisterCompleteActivity.class.getName(), next.getComponent().getClassName());
		String store = next.getStringExtra("store_value");
		// store_ids must be the id the server's stores map gives for the store name passed as
		// store_value.
		assertEquals(server.data.getAsJsonObject("stores").get(store).getAsString(), next.getStringExtra("store_ids"));

		RegisterCompleteActivity b = Robolectric.buildActivity(RegisterCompleteActivity.class, next).setup().get();
		type(b, R.id.phone_et, "13900000009");
		type(b, R.id.company_name_et, "A公司12");
		// Unlike the account field, the company field keeps digits and mixed text as typed.
		assertEquals("A公司12", ((EditText) b.findViewById(R.id.company_name_et)).getText().toString());
		type(b, R.id.address_et, "上海市");
		b.findViewById(R.id.submit_btn).performClick();
		until(() -> "注册成功".equals(ShadowToast.getTextOfLatestToast()));
		// Success finishes the step-two screen as well as showing the toast.
		assertTrue(b.isFinishing());
		assertEquals("A公司12", server.user("wangwu01").get("company").getAsString());

		LoginActivity login = LoginTest.open();
		LoginTest.logIn(login, "wangwu01", "abc123");
		until(() -> shadowOf(login).peekNextStartedActivity() != null);
		assertEquals(HomePageActivity.class.getName(),
				shadowOf(login).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aTakenAccountIsMarkedAndAnEditedOneIsCheckedAgain() throws Exception {
		RegisterActivity a = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		checkAccount(a, "zhangsan");
		assertEquals(View.VISIBLE, a.findViewById(R.id.message_tv).getVisibility());
		checkAccount(a, "wangwu01");
		assertEquals(View.GONE, a.findViewById(R.id.message_tv).getVisibility());
		// editing after a good check: submitting must ask the server again
		type(a, R.id.account_et, "zhangsan");
		type(a, R.id.password_et, "abc123");
		type(a, R.id.name_et, "王五");
		chooseStore(a, 0);
		a.findViewById(R.id.submit_btn).performClick();
		until(() -> a.findViewById(R.id.message_tv).getVisibility() == View.VISIBLE);
		// A null peek means no screen was started.
		assertEquals(null, shadowOf(a).peekNextStartedActivity());
	}

	@Test
	public void theFieldChecksGiveTheirMessages() throws Exception {
		RegisterActivity a = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		type(a, R.id.account_et, "ab#c");
		// The account field drops '#', leaving three characters, which is below the 5-12 range in
		// the next toast.
		assertEquals("abc", ((EditText) a.findViewById(R.id.account_et)).getText().toString());
		a.findViewById(R.id.submit_btn).performClick();
		assertEquals("账号长度为5-12位", ShadowToast.getTextOfLatestToast());
		type(a, R.id.account_et, "wangwu01");
		type(a, R.id.password_et, "abc");
		a.findViewById(R.id.submit_btn).performClick();
		assertEquals("密码长度为6-12位", ShadowToast.getTextOfLatestToast());
		type(a, R.id.password_et, "abc123");
		a.findViewById(R.id.submit_btn).performClick();
		assertEquals("姓名长度为1-20个字符", ShadowToast.getTextOfLatestToast());
		type(a, R.id.name_et, "王五");
		a.findViewById(R.id.submit_btn).performClick();
		// Every other field is now valid, so the missing store is the last message left.
		assertEquals("请选择门店（网络不可用时无法获取门店）", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void theMobileIsCheckedAndStepOneKeepsTheStoreWhenComingBack() throws Exception {
		Intent next = firstStep("wangwu01");
		RegisterCompleteActivity b = Robolectric.buildActivity(RegisterCompleteActivity.class, next).setup().get();
		// An empty phone is caught on the screen before any request.
		b.findViewById(R.id.submit_btn).performClick();
		assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
		// This phone belongs to an existing user, so the server rejects it.
		type(b, R.id.phone_et, "13800000001");
		b.findViewById(R.id.submit_btn).performClick();
		until(() -> "该手机号已注册".equals(ShadowToast.getTextOfLatestToast()));

		// Going back starts RegisterActivity with extras that restore the chosen store. Submitting
		// again, without a new account check or store pick, reaches step two with the same
		// store_ids.
		b.onBackPressed();
		Intent back = shadowOf(b).getNextStartedActivity();
		RegisterActivity a = Robolectric.buildActivity(RegisterActivity.class, back).setup().get();
		assertEquals(next.getStringExtra("store_value"), ((TextView) a.findViewById(R.id.store_value_tv)).getText().toString());
		a.findViewById(R.id.submit_btn).performClick();
		until(() -> shadowOf(a).peekNextStartedActivity() != null);
		Intent again = shadowOf(a).getNextStartedActivity();
		assertNotNull(again);
		assertEquals(next.getStringExtra("store_ids"), again.getStringExtra("store_ids"));
	}
}
