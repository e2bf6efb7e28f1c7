/*
 * Opens the offer detail screens directly from Intents shaped like the ones the lists send, then
 * checks lots, pictures, collecting, buying, freight quotes and what goes back on leaving. Each
 * Intent carries jiemian, details, the offer model under haha and the list positions 3 and 1.
 * Models come from the StandInServer's own offerFor for the logged-in user, and assertions read
 * the server's JSON after each action to see collections, stock and orders change. Futures and
 * retail offers open FuturesDetailsActivity. Spot offers open SpotGoodsDetailsActivity, whose
 * collect and buy steps go through other screens instead of a SweetAlertDialog.
 */
package com.belbedex.taiyang;

import static com.belbedex.taiyang.TestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belbedex.taiyang.activity.findcar.LogisticsToFindCarActivity;
import com.belbedex.taiyang.activity.todayoffer.FuturesDetailsActivity;
import com.belbedex.taiyang.activity.todayoffer.LogisticsOfferActivity;
import com.belbedex.taiyang.activity.todayoffer.SpotGoodsDetailsActivity;
import com.belbedex.taiyang.model.SpotGoodsModel;
import com.belbedex.taiyang.util.ImageShowerActivity;
import com.belbedex.taiyang.util.Utils;
import com.belbedex.taiyang.view.AlertDialogAap;
import com.belbedex.taiyang.view.ShowObjectAct;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.pedant.SweetAlert.SweetAlertDialog;
import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class OfferDetailsTest {
	StandInServer server;

	@Before
	public void setUp() throws Exception {
		server = TestSupport.server();
		LoginTest.logInAsZhangsan();
		// what the home page saves from the stand-in's imgbasepath
		Utils.getUserInfoPreference(RuntimeEnvironment.getApplication()).edit()
				.putString("productImgPath", "http://www.vendor.example/").commit();
	}

	/** The offer as the lists hand it on (extra "haha"). */
	SpotGoodsModel model(String ids) {
		// offerFor builds the offer as the server shows it to zhangsan, and Gson turns it into the
		// same SpotGoodsModel the lists serialise.
		JsonObject o = server.offerFor(server.user("zhangsan"), server.find(server.offers(), ids), false);
		return new Gson().fromJson(o, SpotGoodsModel.class);
	}

	JsonObject offerLot(String ids) {
		// Returns the first lot of the offer found among the server's offers. Tests read its stock
		// after a purchase and change it to simulate other buyers.
		return server.find(server.offers(), ids).getAsJsonArray("products").get(0).getAsJsonObject();
	}

	<T extends Activity> T open(Class<T> screen, String ids, String jiemian, String details) throws Exception {
		// open waits for the lot list's adapter, which appears asynchronously. start returns right
		// after setup, for tests that do not need the lots.
		T activity = start(screen, ids, jiemian, details);
		ListView lots = activity.findViewById(R.id.mlistview);
		until(() -> lots.getAdapter() != null);
		return activity;
	}

	<T extends Activity> T start(Class<T> screen, String ids, String jiemian, String details) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
		intent.putExtra("jiemian", jiemian);
		intent.putExtra("details", details);
		intent.putExtra("haha", model(ids));
		// position 3 and arg2 1 are echoed back on leaving, as
		// theTopBackReturnsTheModelWithItsPositions checks.
		intent.putExtra("position", 3);
		intent.putExtra("arg2", 1);
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	@Test
	public void withoutTheirPicturesTheDetailsStillCollectAndBuy() throws Exception {
		// Listing the picture path in server.failing leaves the screens without their pictures;
		// collecting and buying must still work.
		server.failing.put("/offer/productImg", "");
		FuturesDetailsActivity futures = start(FuturesDetailsActivity.class, "1002", "goods", "future_details");
		futures.findViewById(R.id.collectLin).performClick();
		until(() -> ShadowDialog.getLatestDialog() instanceof SweetAlertDialog);
		assertEquals("收藏成功", sweetText());
		ShadowDialog.reset();
		FuturesDetailsActivity retail = start(FuturesDetailsActivity.class, "1005", "retail", "retail_details");
		buyPopup(retail).getContentView().findViewById(R.id.pay).performClick();
		until(() -> ShadowDialog.getLatestDialog() instanceof SweetAlertDialog);
		assertEquals("抢购成功", sweetText());
		// The spot screen reports a collect by starting AlertDialogAap rather than by showing a
		// SweetAlertDialog.
		SpotGoodsDetailsActivity spot = start(SpotGoodsDetailsActivity.class, "1003", "goods", null);
		spot.findViewById(R.id.collectLin).performClick();
		until(() -> shadowOf(spot).peekNextStartedActivity() != null);
		assertEquals(AlertDialogAap.class.getName(), shadowOf(spot).getNextStartedActivity().getComponent().getClassName());
	}

	static View row(Activity a, int position) {
		ListView lots = a.findViewById(R.id.mlistview);
		// A null convertView makes the adapter inflate a fresh row, so the row can be read without
		// a layout pass.
		return lots.getAdapter().getView(position, null, lots);
	}

	static String sweetText() {
		// Reads the message of the latest dialog. Callers first wait until that dialog is a
		// SweetAlertDialog.
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.content_text)).getText().toString();
	}

	@Test
	public void futuresDetailsShowTheLotsWithTheirPicturesAndOpenThePager() throws Exception {
		FuturesDetailsActivity a = open(FuturesDetailsActivity.class, "1001", "goods", "future_details");
		// Offer 1001 has two lots: the first has two pictures and the second has one.
		assertEquals(2, ((ListView) a.findViewById(R.id.mlistview)).getAdapter().getCount());
		LinearLayout pictures = row(a, 0).findViewById(R.id.horLinear);
		assertEquals(2, pictures.getChildCount());
		assertEquals(1, ((LinearLayout) row(a, 1).findViewById(R.id.horLinear)).getChildCount());

		// Tapping the second picture of lot 0 opens the pager on that lot's two pictures, at index
		// 1.
		pictures.getChildAt(1).findViewById(R.id.childImage).performClick();
		Intent pager = shadowOf(a).getNextStartedActivity();
		assertEquals(ImageShowerActivity.class.getName(), pager.getComponent().getClassName());
		ImageShowerActivity shower = Robolectric.buildActivity(ImageShowerActivity.class, pager).setup().get();
		ViewPager viewPager = shower.findViewById(R.id.viewPager);
		assertEquals(2, viewPager.getAdapter().getCount());
		assertEquals(1, viewPager.getCurrentItem());

		// the whole offer: 2080 USD × 25 t + 2150 USD × 20 t
		BaseApplication.getInstance().myrate = 6.91f;
		PopupWindow pop = buyPopup(a);
		assertEquals("95000 USD", text(pop, R.id.totalprice_usd_tv));
		assertEquals("656450 RMB", text(pop, R.id.totalprice_rmb_tv));
	}

	@Test
	public void theFreightQuotesForThePortAreListed() throws Exception {
		FuturesDetailsActivity a = open(FuturesDetailsActivity.class, "1001", "goods", "future_details");
		// The details link starts LogisticsOfferActivity with the offer's port as an extra.
		a.findViewById(R.id.detailsLin).performClick();
		Intent quotes = shadowOf(a).getNextStartedActivity();
		assertEquals("上海港", quotes.getStringExtra("port"));
		LogisticsOfferActivity q = Robolectric.buildActivity(LogisticsOfferActivity.class, quotes).setup().get();
		ListView list = q.findViewById(R.id.list_dynamic);
		until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
		// The price view can hold more than the price, so the regular expression keeps only the
		// expected fragment before comparing.
		assertEquals("3500元/柜", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.price_tv)).getText().toString().replaceAll(".*?(3500元/柜).*", "$1"));
	}

	@Test
	public void collectingTwiceSaysItIsCollectedAlready() throws Exception {
		FuturesDetailsActivity a = open(FuturesDetailsActivity.class, "1002", "goods", "future_details");
		a.findViewById(R.id.collectLin).performClick();
		until(() -> ShadowDialog.getLatestDialog() instanceof SweetAlertDialog);
		assertEquals("收藏成功", sweetText());
		// The server now holds exactly one collection.
		assertEquals(1, server.data.getAsJsonArray("collections").size());
		// a screen opened from a list loaded before the collect still offers it
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), FuturesDetailsActivity.class);
		// hascollect 0 makes the second screen act as if the offer were not yet collected, so it
		// asks the server again. The server's refusal message is shown, and no second collection
		// is stored.
		SpotGoodsModel stale = model("1002");
		stale.hascollect = "0";
		intent.putExtra("jiemian", "goods").putExtra("details", "future_details").putExtra("haha", stale);
		FuturesDetailsActivity b = Robolectric.buildActivity(FuturesDetailsActivity.class, intent).setup().get();
		ShadowDialog.reset();
		b.findViewById(R.id.collectLin).performClick();
		until(() -> ShadowDialog.getLatestDialog() instanceof SweetAlertDialog);
		assertEquals("您已收藏过该产品", sweetText());
		assertEquals(1, server.data.getAsJsonArray("collections").size());
	}

	PopupWindow buyPopup(FuturesDetailsActivity a) {
		// The buy link opens a PopupWindow, which is fetched from the application shadow.
		a.findViewById(R.id.panic_buyingLin).performClick();
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	static String text(PopupWindow pop, int id) {
		return ((TextView) pop.getContentView().findViewById(id)).getText().toString();
	}

	@Test
	public void aRetailQuantityIsBoughtWithItsTotalsAndLeadsToTruckBooking() throws Exception {
		// A rate of 6.9 fixes the RMB total checked below.
		BaseApplication.getInstance().myrate = 6.9f;
		FuturesDetailsActivity a = open(FuturesDetailsActivity.class, "1005", "retail", "retail_details");
		PopupWindow pop = buyPopup(a);
		// The popup starts at the least quantity, 10.
		assertEquals("10", text(pop, R.id.number_tv));
		((EditText) pop.getContentView().findViewById(R.id.number_tv)).setText("20");
		// Typing 20 recomputes the totals at once. 20 units make 0.5 t, so 25 kg each; the goods
		// come to 975 USD, the total to 1050 USD, and 1050 × 6.9 = 7245 RMB.
		assertEquals("0.5 T", text(pop, R.id.totalweight_tv));
		assertEquals("1050 USD", text(pop, R.id.totalprice_usd_tv));
		assertEquals("975 USD", text(pop, R.id.total_goods_price_tv));
		assertEquals("7245 RMB", text(pop, R.id.totalprice_rmb_tv));
		// Plus and then minus bring the quantity back to 20 before paying.
		pop.getContentView().findViewById(R.id.add_number_tv).performClick();
		assertEquals("21", text(pop, R.id.number_tv));
		pop.getContentView().findViewById(R.id.lose_number_tv).performClick();

		pop.getContentView().findViewById(R.id.pay).performClick();
		until(() -> ShadowDialog.getLatestDialog() instanceof SweetAlertDialog);
		assertEquals("抢购成功", sweetText());
		// Stock drops from 100 to 80 units and from 2500 to 2000 kg (100 × 25 kg, less 500), and
		// the refreshed lot row shows the new weight.
		assertEquals("80", offerLot("1005").get("totalnumber").getAsString());
		assertEquals("2000", offerLot("1005").get("totalweight").getAsString());
		assertEquals("2000KG", ((TextView) row(a, 0).findViewById(R.id.totalweight)).getText().toString());
		// 504 is the id the server gives the new order, which stores 20 units, 0.5 t and 1050 USD.
		JsonObject order = server.find(server.mine(server.user("zhangsan"), "orders"), "504");
		assertEquals("20", order.getAsJsonArray("products").get(0).getAsJsonObject().get("totalnumber").getAsString());
		assertEquals("0.5", order.getAsJsonArray("products").get(0).getAsJsonObject().get("totalweight").getAsString());
		assertEquals("1050.0", order.get("totalprice").getAsString());

		((SweetAlertDialog) ShadowDialog.getLatestDialog()).findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
		// Confirming the success dialog moves on to truck booking for order 504.
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(LogisticsToFindCarActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("504", next.getStringExtra("ids"));
	}

	@Test
	public void buyingBeyondTheStockIsRefused() throws Exception {
		FuturesDetailsActivity a = open(FuturesDetailsActivity.class, "1005", "retail", "retail_details");
		PopupWindow pop = buyPopup(a);
		((EditText) pop.getContentView().findViewById(R.id.number_tv)).setText("150");
		// Typing 150 is capped at the 100 units in stock, and a toast says so.
		assertEquals("100", text(pop, R.id.number_tv));
		assertEquals("库存只剩下100件了", ShadowToast.getTextOfLatestToast());
		offerLot("1005").addProperty("totalnumber", "30"); // others bought meanwhile
		// The popup still asks for 100 units, so the server refuses for lack of stock and the
		// order count stays at 3.
		pop.getContentView().findViewById(R.id.pay).performClick();
		until(() -> "库存不足".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(3, server.data.getAsJsonArray("orders").size());
	}

	@Test
	public void theTopBackReturnsTheModelWithItsPositions() throws Exception {
		FuturesDetailsActivity a = open(FuturesDetailsActivity.class, "1001", "goods", "future_details");
		a.findViewById(R.id.top_back).performClick();
		// Leaving by the top back button sets result code 101 with the positions from the Intent,
		// which is the shape HomePageTest feeds back to the home page.
		assertEquals(101, shadowOf(a).getResultCode());
		assertEquals(3, shadowOf(a).getResultIntent().getIntExtra("position", 0));
		assertEquals(1, shadowOf(a).getResultIntent().getIntExtra("arg2", 0));
	}

	@Test
	public void spotDetailsShowEachLotCollectAndBuy() throws Exception {
		SpotGoodsDetailsActivity a = open(SpotGoodsDetailsActivity.class, "1001", "goods", null);
		assertEquals("产品：猪前蹄", ((TextView) row(a, 0).findViewById(R.id.products)).getText().toString());
		assertEquals("产品：猪后蹄", ((TextView) row(a, 1).findViewById(R.id.products)).getText().toString());
		assertEquals("产地：巴西", ((TextView) row(a, 1).findViewById(R.id.original_lands)).getText().toString());
		LinearLayout pictures = row(a, 0).findViewById(R.id.layout);
		assertEquals(2, pictures.getChildCount());
		pictures.getChildAt(0).findViewById(R.id.picture_one).performClick();
		Intent show = shadowOf(a).getNextStartedActivity();
		assertEquals(ShowObjectAct.class.getName(), show.getComponent().getClassName());
		// The path is the saved productImgPath joined with the picture's relative path.
		assertEquals("http://www.vendor.example/upload/86/qianti1.png", show.getStringExtra("path"));
		// a long press offers to save the picture and leaves the screen open when released
		ShowObjectAct picture = Robolectric.buildActivity(ShowObjectAct.class, show).setup().get();
		View image = picture.findViewById(R.id.img_showObject);
		long t = android.os.SystemClock.uptimeMillis();
		// Idling the looper for a second between down and up lets the long-press timeout pass, so
		// the up ends a long press rather than a tap.
		image.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 5, 5, 0));
		org.robolectric.shadows.ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
		image.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 1000, android.view.MotionEvent.ACTION_UP, 5, 5, 0));
		org.robolectric.shadows.ShadowLooper.idleMainLooper();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertTrue(!picture.isFinishing());

		// The collect is confirmed through an AlertDialogAap screen that carries the message as
		// its title.
		a.findViewById(R.id.collectLin).performClick();
		until(() -> shadowOf(a).peekNextStartedActivity() != null);
		Intent collected = shadowOf(a).getNextStartedActivity();
		assertEquals(AlertDialogAap.class.getName(), collected.getComponent().getClassName());
		assertEquals("收藏成功", collected.getStringExtra("title"));

		a.findViewById(R.id.panic_buyingLin).performClick();
		// Buying asks for confirmation in a dialog. Its positive button buys the whole offer and
		// hands order 504 on to truck booking.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
		until(() -> shadowOf(a).peekNextStartedActivity() != null);
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(LogisticsToFindCarActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("504", next.getStringExtra("ids"));
		assertTrue(a.isFinishing());
		// The bought offer is taken off sale (live 0). The order holds lot 0's 25 t and the same
		// 95000 USD total as the futures case.
		assertEquals("0", server.find(server.offers(), "1001").get("live").getAsString());
		JsonObject order = server.find(server.mine(server.user("zhangsan"), "orders"), "504");
		assertEquals("25", order.getAsJsonArray("products").get(0).getAsJsonObject().get("totalweight").getAsString());
		assertEquals("95000.0", order.get("totalprice").getAsString());
	}
}
