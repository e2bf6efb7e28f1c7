/*
 * Exercises the login screen against the StandInServer: good and refused credentials, a saved
 * session, the version check and the request clock. open builds LoginActivity through its full
 * lifecycle, and logIn types into both fields and clicks the login button. Requests finish
 * asynchronously, so results are awaited with until. The other test classes use logInAsZhangsan as
 * their login step.
 */
package com.belbedex.taiyang;

import static com.belbedex.taiyang.TestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;

import com.belbedex.taiyang.activity.LoginActivity;
import com.belbedex.taiyang.activity.homepage.HomePageActivity;
import com.belbedex.taiyang.util.AuthInfoUtils;
import com.belbedex.taiyang.util.RequestTimeUtil;
import com.belbedex.taiyang.util.Utils;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
	StandInServer server;

	@Before
	public void setUp() throws Exception {
		server = TestSupport.server();
	}

	static LoginActivity open() {
		return Robolectric.buildActivity(LoginActivity.class).setup().get();
	}

	static void logIn(LoginActivity login, String name, String password) {
		((EditText) login.findViewById(R.id.user_name)).setText(name);
		((EditText) login.findViewById(R.id.passcode)).setText(password);
		login.findViewById(R.id.loginbtn).performClick();
	}

	/** Logs the seeded active user in through the login screen. */
	public static void logInAsZhangsan() throws Exception {
		LoginActivity login = open();
		logIn(login, "zhangsan", "123456");
		// The login request completes asynchronously. The home-page Intent it starts is then taken
		// off the queue, so callers begin with an empty queue and see only the Intents their own
		// screens start.
		until(() -> shadowOf(login).peekNextStartedActivity() != null);
		shadowOf(login).getNextStartedActivity();
	}

	@Test
	public void goodNameAndPasswordOpenTheHomePageWithTheSessionSaved() throws Exception {
		LoginActivity login = open();
		logIn(login, "zhangsan", "123456");
		until(() -> shadowOf(login).peekNextStartedActivity() != null);
		assertEquals(HomePageActivity.class.getName(),
				shadowOf(login).getNextStartedActivity().getComponent().getClassName());
		assertTrue(login.isFinishing());
		SharedPreferences sp = Utils.getUserInfoPreference(login);
		assertTrue(sp.getBoolean("loginstate", false));
		assertEquals("zhangsan", sp.getString("username", ""));
		assertEquals("张三", sp.getString("names", ""));
		// The saved secretKey must be the exact session the server issued for this user.
		assertEquals(server.sessions.get("zhangsan"), sp.getString("secretKey", ""));
	}

	@Test
	public void emptyFieldsAndRefusedAccountsGiveTheirMessages() throws Exception {
		LoginActivity login = open();
		// Empty fields are rejected before any request is made, so the toast is present at once
		// with no wait.
		logIn(login, "", "123456");
		assertEquals("请输入用户名", ShadowToast.getTextOfLatestToast());
		logIn(login, "zhangsan", "");
		assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
		String[][] cases = { { "zhangsan", "wrong1", "用户名或密码错误" }, { "nobody", "123456", "用户名或密码错误" },
				{ "admin01", "123456", "此账户是后端账号不能登录，请核实" }, { "lisi88", "123456", "登陆账号待审核" } };
		for (String[] c : cases) {
			// Resetting first makes the wait below see this case's toast, not the previous case's.
			// The user name serves as the assertion message, to show which case failed.
			ShadowToast.reset();
			logIn(login, c[0], c[1]);
			until(() -> ShadowToast.getTextOfLatestToast() != null);
			assertEquals(c[0], c[2], ShadowToast.getTextOfLatestToast());
		}
		// No refused case may start the home page or leave a session on the server.
		assertNull(shadowOf(login).peekNextStartedActivity());
		assertTrue(server.sessions.isEmpty());
	}

	@Test
	public void aSavedSessionGoesStraightToTheHomePage() throws Exception {
		logInAsZhangsan();
		// Clearing the in-memory name shows that the next screen restores it from the saved
		// session instead of keeping it from the earlier login.
		BaseApplication.getInstance().username = "";
		LoginActivity again = open();
		// With a saved session, the login screen starts the home page and finishes during setup,
		// without any click, so no wait is needed.
		assertEquals(HomePageActivity.class.getName(),
				shadowOf(again).getNextStartedActivity().getComponent().getClassName());
		assertTrue(again.isFinishing());
		assertEquals("zhangsan", BaseApplication.getInstance().username);
		assertEquals(server.sessions.get("zhangsan"), BaseApplication.getInstance().secretKey);
	}

	@Test
	public void aNewerVersionShowsTheUpdateDialog() throws Exception {
		// A server version of 2.0 with must set to 1 is a forced update, so the dialog hides its
		// negative button.
		server.data.getAsJsonObject("version").addProperty("version", "2.0");
		server.data.getAsJsonObject("version").addProperty("must", "1");
		open();
		until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog forced = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(forced.isShowing());
		assertEquals("版本更新", shadowOf(forced).getTitle().toString());
		assertEquals(View.GONE, forced.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());

		server.data.getAsJsonObject("version").addProperty("must", "0");
		// Without the reset, the wait would return at once on the forced dialog left from the
		// first screen.
		ShadowAlertDialog.reset();
		open();
		until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		// With must set to 0 the update is optional, and the negative button is shown with its
		// cancel text.
		assertEquals("取消", ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).getText());
	}

	@Test
	public void theServerClockSeedsFromCurTimeAndTokensAreAccepted() throws Exception {
		logInAsZhangsan();
		// After login, the request clock is seeded from the server's time and must be within 2
		// seconds of the device clock.
		until(() -> Math.abs(RequestTimeUtil.timestamp - System.currentTimeMillis() / 1000) <= 2);
		// repeated seeding keeps one tick a second
		for (int i = 0; i < 5; i++) {
			RequestTimeUtil.onCurTime();
		}
		// If the five extra seedings had each added a tick per second, the clock would be more
		// than 1 second ahead after the 2.5 s sleep, and the check below would fail.
		Thread.sleep(2500);
		assertTrue(RequestTimeUtil.timestamp - System.currentTimeMillis() / 1000 <= 1);
		JsonObject content = new JsonObject();
		// The authInfo built from the saved session is parsed and passed to the server's own auth
		// routine, which must map it back to zhangsan.
		content.add("authInfo", JsonParser.parseString(AuthInfoUtils.initStr(RuntimeEnvironment.getApplication()).toString()));
		assertEquals("zhangsan", server.auth(content).get("username").getAsString());
	}
}
