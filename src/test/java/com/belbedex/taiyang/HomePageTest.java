/*
 * Drives the home screen after a real login against the StandInServer: the section list and its
 * offer grids, the load-more and search screens, and the bottom tabs. setUp logs in, builds
 * HomePageActivity through its whole lifecycle and waits for the section list to get an adapter,
 * because the sections arrive asynchronously. The runtime does not launch the screens the home
 * page opens. Each test takes the recorded Intent from the shadow and builds that activity itself,
 * or feeds a result back with receiveResult.
 */
package com.belbedex.taiyang;

import static com.belbedex.taiyang.TestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.belbedex.taiyang.activity.findcar.LogisticsToFindCarActivity;
import com.belbedex.taiyang.activity.homepage.HomePageActivity;
import com.belbedex.taiyang.activity.homepage.MoreAct;
import com.belbedex.taiyang.activity.homepage.SearchActivity;
import com.belbedex.taiyang.activity.todayoffer.FuturesDetailsActivity;
import com.belbedex.taiyang.activity.todayoffer.MainClassSelectionActivity;
import com.belbedex.taiyang.activity.todayoffer.PigDeputyDetailsActivity;
import com.belbedex.taiyang.model.Homezhuanqu;
import com.belbedex.taiyang.model.SpotGoodsModel;
import com.belbedex.taiyang.util.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class HomePageTest {
	StandInServer server;
	HomePageActivity home;
	ListView sections;

	@Before
	public void setUp() throws Exception {
		server = TestSupport.server();
		// logInAsZhangsan also takes the home-page Intent that the login screen starts off the
		// queue, so the shadow here holds only what this home page starts.
		LoginTest.logInAsZhangsan();
		home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
		sections = home.findViewById(R.id.listView);
		until(() -> sections.getAdapter() != null);
	}

	/**
	 * Reads section i straight from the list adapter, so the row does not need to be laid out
	 * first.
	 */
	Homezhuanqu section(int i) {
		return (Homezhuanqu) sections.getAdapter().getItem(i);
	}

	@Test
	public void theHomeTabShowsSlidesNoticesAndSectionsAndTheRateIsTaken() throws Exception {
		// The seeded data gives two sections, and the second carries four offers. Its grid has
		// four child views only after a layout pass, hence the wait on the row that
		// TestSupport.shown returns.
		assertEquals(2, sections.getAdapter().getCount());
		assertEquals("特价专区", section(0).title);
		assertEquals(4, section(1).myofferlist.size());
		GridView grid = TestSupport.shown(sections, 1).findViewById(R.id.listview_item_gridview);
		until(() -> grid.getChildCount() == 4);
		assertEquals(2, ((ViewPager) home.findViewById(R.id.viewPager)).getAdapter().getCount());
		assertEquals("巴西86厂猪前蹄到港，欢迎选购", ((TextView) home.findViewById(R.id.flip_txt)).getText().toString());
		// The image base path from the server is kept in the user-info preferences.
		// OfferDetailsTest seeds this same key by hand.
		assertEquals("http://www.vendor.example/", Utils.getUserInfoPreference(home).getString("productImgPath", ""));
		// The exchange rate arrives on its own request, so the test polls for it instead of
		// asserting it at once.
		until(() -> BaseApplication.getInstance().myrate == 6.91f);
	}

	@Test
	public void aGridCellOpensTheDetailsAndTheirResultComesBack() throws Exception {
		// getView with a null convertView inflates row 0 fresh, so its grid has an adapter without
		// any layout pass. Row 0 holds two offers.
		GridView grid = sections.getAdapter().getView(0, null, sections).findViewById(R.id.listview_item_gridview);
		assertEquals(2, grid.getAdapter().getCount());
		// Clicking the cell at position 1 starts FuturesDetailsActivity for a result, with the
		// offer serialised under the extra haha.
		grid.performItemClick(null, 1, 1);
		Intent details = shadowOf(home).getNextStartedActivityForResult().intent;
		assertEquals(FuturesDetailsActivity.class.getName(), details.getComponent().getClassName());
		SpotGoodsModel model = (SpotGoodsModel) details.getSerializableExtra("haha");
		assertEquals("1003", model.ids);

		// The result has the shape the details screen sends back: the edited model, position as
		// the section index (0) and arg2 as the offer's index within that section (1).
		model.live = "0";
		Intent result = new Intent().putExtra("SpotGoodsModel", model).putExtra("position", 0).putExtra("arg2", 1);
		// 101 is the result code the details screen sets. The home page writes the returned model
		// into section 0, offer 1, so its live becomes 0.
		shadowOf(home).receiveResult(details, 101, result);
		assertEquals("0", section(0).myofferlist.get(1).live);
	}

	@Test
	public void moreListsTheSectionsOffersThatOpenTheirDetails() throws Exception {
		// The load-more link of section 1 starts MoreAct with the section's title and banner image
		// URL as extras.
		sections.getAdapter().getView(1, null, sections).findViewById(R.id.listview_item_load_more_tv).performClick();
		Intent more = shadowOf(home).getNextStartedActivity();
		assertEquals("热销产品", more.getStringExtra("title"));
		assertEquals("http://www.vendor.example/upload/banner/rexiao.png", more.getStringExtra("test1"));
		MoreAct a = Robolectric.buildActivity(MoreAct.class, more).setup().get();
		GridView grid = a.findViewById(R.id.gridview);
		// MoreAct fetches its own offers, so the wait covers that request; the section has four
		// offers.
		until(() -> grid.getAdapter().getCount() == 4);
		grid.performItemClick(null, 2, 2);
		Intent details = shadowOf(a).getNextStartedActivityForResult().intent;
		SpotGoodsModel model = (SpotGoodsModel) details.getSerializableExtra("haha");
		assertEquals("1005", model.ids);
		model.hascollect = "1";
		// MoreAct reads only position, here the grid index 2, and replaces that cell's model with
		// the returned one.
		shadowOf(a).receiveResult(details, 101, new Intent().putExtra("SpotGoodsModel", model).putExtra("position", 2));
		assertEquals("1", ((SpotGoodsModel) grid.getAdapter().getItem(2)).hascollect);
	}

	@Test
	public void searchListsTheMatchingOffersAndAsksForAKeyword() throws Exception {
		home.findViewById(R.id.homepage_tab_search_iv).performClick();
		SearchActivity s = Robolectric.buildActivity(SearchActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
		// An empty keyword is refused with a toast before any search is sent.
		s.findViewById(R.id.bt).performClick();
		assertEquals("请输入关键字", ShadowToast.getTextOfLatestToast());
		((EditText) s.findViewById(R.id.et)).setText("猪耳");
		s.findViewById(R.id.bt).performClick();
		GridView grid = s.findViewById(R.id.gridview);
		// Only seeded offer 1003 matches the keyword. Its details are started with a plain
		// startActivity, not for a result.
		until(() -> grid.getAdapter().getCount() == 1);
		grid.performItemClick(null, 0, 0);
		Intent details = shadowOf(s).getNextStartedActivity();
		assertEquals("1003", ((SpotGoodsModel) details.getSerializableExtra("haha")).ids);
	}

	@Test
	public void theTabsSwitchTheirContent() throws Exception {
		// The main tab's fragment is kept so its hidden flag can be checked after each switch.
		Fragment main = home.getFragmentManager().findFragmentById(R.id.framelayout);
		assertTrue(home.findViewById(R.id.homepage_main_ll).isSelected());
		home.findViewById(R.id.homepage_service_ll).performClick();
		// Fragment transactions commit asynchronously, so they are run at once before the hidden
		// state is read.
		home.getFragmentManager().executePendingTransactions();
		assertTrue(main.isHidden());
		assertTrue(home.findViewById(R.id.homepage_service_ll).isSelected());
		// The today-offer and logistics entries are clicked while the service tab is showing.
		// MainClassSelectionActivity is built so its pig_vice entry can be followed to
		// PigDeputyDetailsActivity.
		home.findViewById(R.id.today_offer).performClick();
		MainClassSelectionActivity classes = Robolectric.buildActivity(MainClassSelectionActivity.class,
				shadowOf(home).getNextStartedActivity()).setup().get();
		classes.findViewById(R.id.pig_vice).performClick();
		assertEquals(PigDeputyDetailsActivity.class.getName(), shadowOf(classes).getNextStartedActivity().getComponent().getClassName());
		home.findViewById(R.id.logistics_tofind_car).performClick();
		assertEquals(LogisticsToFindCarActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		home.findViewById(R.id.homepage_my_ll).performClick();
		home.getFragmentManager().executePendingTransactions();
		// The my tab's content is checked through one of its views rather than through its
		// fragment.
		assertEquals(View.VISIBLE, home.findViewById(R.id.my_setting_lin).getVisibility());
		home.findViewById(R.id.homepage_main_ll).performClick();
		home.getFragmentManager().executePendingTransactions();
		// Back on the main tab, the fragment that was hidden earlier is shown again.
		assertTrue(!main.isHidden());
	}
}
