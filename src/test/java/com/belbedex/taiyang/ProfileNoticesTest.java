/*
 * Robolectric tests for the profile, settings, notice and service screens against the
 * StandInServer, each starting logged in. Tests move between screens by clicking and building the
 * next activity from the captured Intent. They then check either the texts on screen or what the
 * server stored after the request. Cases are set up by changing the server's data, sessions and
 * failing maps directly, and waits go through TestSupport.until.
 */
package com.belbedex.taiyang;

import static com.belbedex.taiyang.TestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.belbedex.taiyang.activity.LoginActivity;
import com.belbedex.taiyang.activity.homepage.HomePageActivity;
import com.belbedex.taiyang.activity.notice.AnnounActivity;
import com.belbedex.taiyang.activity.notice.NoticeActivity;
import com.belbedex.taiyang.activity.notice.TaiYangNoticeActivity;
import com.belbedex.taiyang.activity.personalcenter.MySettingsActivity;
import com.belbedex.taiyang.activity.personalcenter.PersonaDataActivity;
import com.belbedex.taiyang.activity.personalcenter.PersonalCenterActivity;
import com.belbedex.taiyang.activity.personalcenter.ViewPersonalDataActivity;
import com.belbedex.taiyang.util.Utils;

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
public class ProfileNoticesTest {
	StandInServer server;

	@Before
	public void setUp() throws Exception {
		server = TestSupport.server();
		LoginTest.logInAsZhangsan();
	}

	/**
	 * Shared with OrdersTest. The view must be a TextView, or the cast throws.
	 */
	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void personalDataIsShownAndEdited() throws Exception {
		HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
		home.findViewById(R.id.homepage_tab_sig_in_iv).performClick();
		PersonalCenterActivity center = Robolectric.buildActivity(PersonalCenterActivity.class,
				shadowOf(home).getNextStartedActivity()).setup().get();
		center.findViewById(R.id.personal_data_lin).performClick();
		ViewPersonalDataActivity view = Robolectric.buildActivity(ViewPersonalDataActivity.class,
				shadowOf(center).getNextStartedActivity()).setup().get();
		until(() -> text(view, R.id.company_names).contains("上海泰洋冷链有限公司"));
		assertTrue(text(view, R.id.cellphone).contains("13800000001"));

		view.findViewById(R.id.modifying_data).performClick();
		Intent edit = shadowOf(view).getNextStartedActivity();
		PersonaDataActivity a = Robolectric.buildActivity(PersonaDataActivity.class, edit).setup().get();
		assertEquals("上海泰洋冷链有限公司", ((EditText) a.findViewById(R.id.company_names)).getText().toString());
		((EditText) a.findViewById(R.id.company_names)).setText("泰洋冻品贸易公司");
		((EditText) a.findViewById(R.id.password)).setText("654321");
		((EditText) a.findViewById(R.id.passcode)).setText("654320");
		// passcode differs from password by one digit, so the screen stops at the
		// matching-password toast.
		a.findViewById(R.id.complete).performClick();
		assertEquals("请输入相同密码", ShadowToast.getTextOfLatestToast());
		((EditText) a.findViewById(R.id.passcode)).setText("654321");
		a.findViewById(R.id.complete).performClick();
		// The server record changes only after the save request completes, so the test waits on
		// the server side. The password is checked after that.
		until(() -> server.user("zhangsan").get("company").getAsString().equals("泰洋冻品贸易公司"));
		assertEquals("654321", server.user("zhangsan").get("password").getAsString());
	}

	@Test
	public void theUpdateCheckAnswersBothWaysAndLogOutLeadsToLogin() throws Exception {
		MySettingsActivity a = Robolectric.buildActivity(MySettingsActivity.class).setup().get();
		a.findViewById(R.id.update).performClick();
		until(() -> "已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
		server.data.getAsJsonObject("version").addProperty("version", "2.0");
		a.findViewById(R.id.update).performClick();
		until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);

		a.findViewById(R.id.log_off).performClick();
		until(() -> shadowOf(a).peekNextStartedActivity() != null);
		assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		assertTrue(server.sessions.isEmpty());
		// The default is true, so this assertion fails if loginstate was never written.
		assertFalse(Utils.getUserInfoPreference(a).getBoolean("loginstate", true));
	}

	@Test
	public void noticesOfEachTypeListAndOneOpens() throws Exception {
		// Each row gives the type extra, the expected title and the expected row count for that
		// type.
		String[][] cases = { { "0", "泰洋公告", "2" }, { "1", "市场信息", "1" }, { "2", "新闻动态", "2" }, { "3", "厂家资讯", "1" } };
		for (String[] c : cases) {
			Intent intent = new Intent(RuntimeEnvironment.getApplication(), TaiYangNoticeActivity.class).putExtra("type", c[0]);
			TaiYangNoticeActivity a = Robolectric.buildActivity(TaiYangNoticeActivity.class, intent).setup().get();
			assertEquals(c[1], text(a, R.id.top_title));
			ListView list = a.findViewById(R.id.list_dynamic);
			until(() -> list.getAdapter() != null && list.getAdapter().getCount() == Integer.parseInt(c[2]));
			// Only type 2 opens an item. Position 1 starts AnnounActivity, whose WebView must load
			// that item's page.
			if (c[0].equals("2")) {
				list.performItemClick(null, 1, 1);
				AnnounActivity page = Robolectric.buildActivity(AnnounActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
				assertEquals("http://www.vendor.example/jf/app/news/view/5",
						shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
			}
		}
		// NoticeActivity's offer list holds one row, and clicking it passes that offer's ids.
		NoticeActivity host = Robolectric.buildActivity(NoticeActivity.class).setup().get();
		ListView offers = host.findViewById(R.id.list_offer);
		until(() -> offers.getAdapter().getCount() == 1);
		offers.performItemClick(null, 0, 0);
		assertEquals("3", shadowOf(host).getNextStartedActivity().getStringExtra("ids"));
	}

	@Test
	public void moreNoticesLoadBelowTheShownOnesAndAFailedReloadEmptiesTheList() throws Exception {
		com.google.gson.JsonArray news = server.data.getAsJsonArray("news");
		// Adds 25 copies of news item 2, with ids 100 to 124, so type 1 ends with 26 rows.
		for (int i = 0; i < 25; i++) {
			com.google.gson.JsonObject copy = news.get(2).getAsJsonObject().deepCopy();
			copy.addProperty("ids", String.valueOf(100 + i));
			news.add(copy);
		}
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), TaiYangNoticeActivity.class).putExtra("type", "1");
		TaiYangNoticeActivity a = Robolectric.buildActivity(TaiYangNoticeActivity.class, intent).setup().get();
		ListView list = a.findViewById(R.id.list_dynamic);
		// Only 20 rows arrive on the first load. The rest come from the drag below.
		TestSupport.count(list, 20);
		// Brings the last loaded row on screen, so an upward drag pulls for more.
		TestSupport.shown(list, 19);
		// The pull container is the list's parent, so drags go to it and not to the list.
		android.view.View pull = (android.view.View) list.getParent();
		TestSupport.drag(pull, 50, 100, -200);
		// Advances the looper by one second, so delayed work from the drag runs.
		org.robolectric.shadows.ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
		TestSupport.count(list, 26);
		// After appending, the list stays scrolled down instead of jumping back to the top.
		assertTrue(list.getFirstVisiblePosition() > 0);

		// Maps the path to an error code, so the next news request fails.
		server.failing.put("/news/list", "99999");
		// Back at the top, a downward drag reloads from the first page.
		list.setSelection(0);
		TestSupport.shown(list, 0);
		// The count is taken before the drag, so the wait can see a new toast appear.
		int toasts = ShadowToast.shownToastCount();
		TestSupport.drag(pull, 50, 100, 400);
		org.robolectric.shadows.ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
		until(() -> ShadowToast.shownToastCount() > toasts);
		// A fresh layout pass is needed for the emptied adapter to show as zero child views.
		list.requestLayout();
		org.robolectric.shadows.ShadowLooper.idleMainLooper();
		assertEquals(0, list.getChildCount());
	}

	@Test
	public void eachInformationPageOpensFromTheServiceTab() throws Exception {
		HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
		home.findViewById(R.id.homepage_service_ll).performClick();
		// The service tab's fragment transaction is still pending after the click. Running it lets
		// findViewById reach the entries.
		home.getFragmentManager().executePendingTransactions();
		int[] entries = { R.id.trade_finance, R.id.colde_chain_storage, R.id.international_logistics, R.id.customs_declatation, R.id.today };
		String[] titles = { "贸易金融", "冷链仓储", "国际物流", "报关报检", "每日特价" };
		for (int i = 0; i < entries.length; i++) {
			home.findViewById(entries[i]).performClick();
			Intent intent = shadowOf(home).getNextStartedActivity();
			@SuppressWarnings("unchecked")
			Activity page = Robolectric.buildActivity((Class<? extends Activity>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
			assertEquals(titles[i], text(page, R.id.top_title));
		}
	}
}
