/*
 * Robolectric tests for the home page's cargo and retail tabs, run against the server's seeded
 * data after logging in as zhangsan. setUp gives each offer a ship time 3 days out for odd ids and
 * 20 days out for even ones, which the week filter depends on. open() clicks a tab and returns the
 * list of the CargoFragment that is not hidden. popup() returns the popup window opened last.
 */
package com.belbedex.taiyang;

import static com.belbedex.taiyang.TestSupport.listed;
import static com.belbedex.taiyang.TestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belbedex.taiyang.activity.homepage.HomePageActivity;
import com.belbedex.taiyang.activity.homepage.cargopage.CargoFragment;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;

import cn.pedant.SweetAlert.SweetAlertDialog;
import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class CargoTest {
	StandInServer server;
	HomePageActivity home;

	@Before
	public void setUp() throws Exception {
		server = TestSupport.server();
		for (JsonObject offer : server.offers()) {
			// This makes 1001 and 1003 ship within a week while 1002 and 1004 do not, so the week
			// filter keeps only the odd ids.
			int days = Integer.parseInt(offer.get("ids").getAsString()) % 2 == 1 ? 3 : 20;
			offer.addProperty("shiptime", LocalDate.now().plusDays(days).toString());
		}
		LoginTest.logInAsZhangsan();
		home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
	}

	ListView open(int tab) {
		home.findViewById(tab).performClick();
		// Runs the fragment transaction the click queued, so the fragment's shown or hidden state
		// is current before the list is looked up.
		home.getFragmentManager().executePendingTransactions();
		return visibleList();
	}

	ListView visibleList() {
		for (android.app.Fragment f : home.getFragmentManager().getFragments()) {
			// Both tabs use CargoFragment, so the visible one is told apart only by its hidden
			// flag.
			if (f instanceof CargoFragment && !f.isHidden()) {
				return f.getView().findViewById(R.id.cargo_listView);
			}
		}
		return null;
	}

	PopupWindow popup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	@Test
	public void theCargoAndRetailTabsListBulkAndRetailOffers() throws Exception {
		ListView cargo = open(R.id.homepage_cargo_ll);
		listed(cargo, "1001", "1002", "1003", "1004");
		// Collecting row 1 should add exactly one collection record, holding offer 1002.
		cargo.getAdapter().getView(1, null, cargo).findViewById(R.id.item_cargo_tab_collect_ll).performClick();
		until(() -> server.data.getAsJsonArray("collections").size() == 1);
		assertEquals("1002", server.data.getAsJsonArray("collections").get(0).getAsJsonObject().get("offerids").getAsString());
		cargo.getAdapter().getView(0, null, cargo).findViewById(R.id.item_cargo_tab_panic_buying_ll).performClick();
		assertEquals("95000 USD", ((TextView) popup().getContentView().findViewById(R.id.totalprice_usd_tv)).getText().toString());
		listed(open(R.id.homepage_retail_ll), "1005", "1006");
	}

	@Test
	public void eachPopupNarrowsTheList() throws Exception {
		ListView list = open(R.id.homepage_cargo_ll);
		listed(list, "1001", "1002", "1003", "1004");
		View tab = (View) list.getParent();
		tab.findViewById(R.id.tab_cargo_timeRel_ll).performClick();
		ListView weeks = popup().getContentView().findViewById(R.id.lv_single_list);
		// Position 1 of the time list is the within-a-week choice, and the tab label then shows
		// it.
		weeks.performItemClick(null, 1, 1);
		listed(list, "1001", "1003");
		assertEquals("一周内", ((TextView) tab.findViewById(R.id.tab_cargo_timeRel_tv)).getText().toString());

		// Position 1 of the type list narrows the week's 1001 and 1003 down to 1001.
		tab.findViewById(R.id.tab_cargo_type_ll).performClick();
		((ListView) popup().getContentView().findViewById(R.id.lv_single_list)).performItemClick(null, 1, 1);
		listed(list, "1001");

		// Position 0 clears the type, and position 0 of the time list then clears the week,
		// bringing back all four offers.
		tab.findViewById(R.id.tab_cargo_type_ll).performClick();
		((ListView) popup().getContentView().findViewById(R.id.lv_single_list)).performItemClick(null, 0, 0);
		listed(list, "1001", "1003");
		tab.findViewById(R.id.tab_cargo_timeRel_ll).performClick();
		((ListView) popup().getContentView().findViewById(R.id.lv_single_list)).performItemClick(null, 0, 0);
		listed(list, "1001", "1002", "1003", "1004");

		tab.findViewById(R.id.tab_cargo_filter_ll).performClick();
		PopupWindow filter = popup();
		GridView products = filter.getContentView().findViewById(R.id.products_gridview);
		// Waits until the product grid has an adapter before reading its entries.
		until(() -> products.getAdapter() != null);
		// Starts at 1, so the first grid entry is skipped, and selects the entry named 牛腩; after
		// saving, only 1002 remains.
		for (int i = 1; i < products.getAdapter().getCount(); i++) {
			if (products.getAdapter().getItem(i).equals("牛腩")) {
				products.performItemClick(null, i, i);
			}
		}
		filter.getContentView().findViewById(R.id.save_tv).performClick();
		listed(list, "1002");
	}

	@Test
	public void quickBuyOfAQuantityMakesTheOrder() throws Exception {
		ListView list = open(R.id.homepage_retail_ll);
		listed(list, "1005", "1006");
		list.getAdapter().getView(0, null, list).findViewById(R.id.item_cargo_tab_panic_buying_ll).performClick();
		View pop = popup().getContentView();
		EditText number = pop.findViewById(R.id.number_tv);
		// a cleared count is below the minimum: minus keeps it, pay puts the minimum back
		number.setText("");
		pop.findViewById(R.id.lose_number_tv).performClick();
		pop.findViewById(R.id.pay).performClick();
		// Minus on an empty count left it empty, and pay then put back the minimum of 10.
		assertEquals("10", number.getText().toString());
		number.setText("");
		pop.findViewById(R.id.add_number_tv).performClick();
		// Plus on an empty count also restores the minimum rather than adding to it.
		assertEquals("10", number.getText().toString());
		number.setText("20");
		pop.findViewById(R.id.pay).performClick();
		// Waits for the SweetAlertDialog shown after the order is placed before reading the
		// server's data.
		until(() -> ShadowDialog.getLatestDialog() instanceof SweetAlertDialog);
		// Order 504 is expected to be the order this purchase created, with the bought quantity of
		// 20.
		JsonObject order = server.find(server.mine(server.user("zhangsan"), "orders"), "504");
		assertEquals("20", order.getAsJsonArray("products").get(0).getAsJsonObject().get("totalnumber").getAsString());
		// The 20 bought are taken off offer 1005's stock on the server, leaving 80.
		assertEquals("80", server.find(server.offers(), "1005").getAsJsonArray("products").get(0).getAsJsonObject().get("totalnumber").getAsString());
	}
}
