/*
 * Main screen: the five bottom tabs map by index to fragments, and showTab adds a fragment on its
 * first selection and afterwards only shows or hides it. On create the home tab is selected, and a
 * background thread fetches a USD to CNY rate through the static request helper and stores it on
 * BaseApplication. Results from detail screens arrive in onActivityResult and go to the fragment
 * whose tab is selected.
 */
package com.belbedex.taiyang.activity.homepage;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.belbedex.taiyang.BaseActivity;
import com.belbedex.taiyang.BaseApplication;
import com.belbedex.taiyang.R;
import com.belbedex.taiyang.activity.homepage.cargopage.CargoFragment;
import com.belbedex.taiyang.activity.homepage.minefrag.MineFragment;
import com.belbedex.taiyang.activity.homepage.tabhomepage.TabHomePageFragment;
import com.belbedex.taiyang.model.Rate;
import com.belbedex.taiyang.model.SpotGoodsModel;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 首页：底部五个标签切换 framelayout 中的内容
 */
public class HomePageActivity extends BaseActivity implements View.OnClickListener {

	@ViewInject(R.id.framelayout)
	FrameLayout framelayout;
	@ViewInject(R.id.homepage_cargo_ll)
	LinearLayout cargoLl;
	@ViewInject(R.id.homepage_retail_ll)
	LinearLayout retailLl;
	@ViewInject(R.id.homepage_main_ll)
	LinearLayout mainLl;
	@ViewInject(R.id.homepage_service_ll)
	LinearLayout serviceLl;
	@ViewInject(R.id.homepage_my_ll)
	LinearLayout myLl;

	/**
	 * The order must match fragments, since showTab pairs the two arrays by index: cargo, retail,
	 * home, service, mine.
	 */
	private LinearLayout[] tabs;
	/** 每个标签的内容，与 tabs 一一对应 */
	private Fragment[] fragments;
	TabHomePageFragment homeFragment;
	CargoFragment cargoFragment;
	CargoFragment retailFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_homepage);
		ViewUtils.inject(this);

		tabs = new LinearLayout[] { cargoLl, retailLl, mainLl, serviceLl, myLl };
		homeFragment = new TabHomePageFragment();
		cargoFragment = CargoFragment.newInstance("0");
		// The same fragment class is used twice; the argument "0" or "1" is stored under isretail
		// and sent with each of its queries.
		retailFragment = CargoFragment.newInstance("1");
		fragments = new Fragment[] { cargoFragment, retailFragment, homeFragment, new ServiceFragment(), new MineFragment() };
		for (LinearLayout tab : tabs) {
			tab.setOnClickListener(this);
		}
		// 默认显示首页
		showTab(R.id.homepage_main_ll);
		// 获取汇率：后台线程取美元兑人民币汇率，存到 BaseApplication 上（请求走网络，不能在主线程）
		new Thread() {
			@Override
			public void run() {
				String httpUrl = "http://apis.baidu.com/apistore/currencyservice/currency";
				String httpArg = "fromCurrency=USD&toCurrency=CNY&amount=2";
				// Runs on this background thread. request blocks until the body is read and
				// returns null on any failure, in which case the stored rate is left unchanged.
				String jsonResult = HomePageActivity.request(httpUrl, httpArg);
				System.out.println(jsonResult + "我是汇率啦");
				if (jsonResult != null) {
					Gson gson = new Gson();
					Rate rate = gson.fromJson(jsonResult, Rate.class);
					System.out.println("汇率是" + rate.retData.currency);
					Log.e("lx", "-------HomePageActivity------汇率------"
							+ rate.retData.currency);
					// Written from the background thread into the application instance.
					BaseApplication.getInstance().myrate = rate.retData.currency;
				}
			}
		}.start();
	}

	@Override
	public void onClick(View v) {
		showTab(v.getId());
	}

	/** 选中标签并切换内容 */
	private void showTab(int tabId) {
		FragmentTransaction ft = getFragmentManager().beginTransaction();
		for (int i = 0; i < tabs.length; i++) {
			// Tabs are matched by view id, so an id that matches no tab adds nothing and hides
			// every added fragment.
			boolean shown = tabs[i].getId() == tabId;
			tabs[i].setSelected(shown);
			// The first selection adds the fragment, which puts it in view, and later selections
			// show it. Fragments that were never added are skipped when hiding.
			if (shown && !fragments[i].isAdded()) {
				ft.add(R.id.framelayout, fragments[i]);
			} else if (shown) {
				ft.show(fragments[i]);
			} else if (fragments[i].isAdded()) {
				ft.hide(fragments[i]);
			}
		}
		ft.commit();
	}

	/** 详情页（请求码0）返回后，把商品放回当前标签的列表 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode != 0 || resultCode != 101 || data == null) {
			return;
		}
		SpotGoodsModel model = (SpotGoodsModel) data.getSerializableExtra("SpotGoodsModel");
		// A missing position defaults to 0, which updates the first row.
		int position = data.getIntExtra("position", 0);
		// The target follows the tab selected now. The home tab also receives arg2, and when the
		// service or mine tab is selected the result is dropped.
		if (mainLl.isSelected()) {
			homeFragment.putBack(position, data.getIntExtra("arg2", 0), model);
		} else if (cargoLl.isSelected() || retailLl.isSelected()) {
			(cargoLl.isSelected() ? cargoFragment : retailFragment).putBack(position, model);
		}
	}

	/**
	 * GET 请求 url?arg，返回响应内容，失败时返回 null
	 */
	public static String request(String httpUrl, String httpArg) {
		try {
			// The argument string is appended after ? exactly as given, so callers must pass it
			// already encoded.
			HttpURLConnection connection = (HttpURLConnection) new URL(httpUrl + "?" + httpArg).openConnection();
			connection.setRequestMethod("GET");
			// Any status other than 200 returns null without reading the body.
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream is = connection.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			// Copies in 4 KB chunks until read reports no more bytes.
			for (int n; (n = is.read(buf)) > 0;) {
				out.write(buf, 0, n);
			}
			is.close();
			// The body is decoded as UTF-8 whatever charset the response declares.
			return out.toString("UTF-8");
		} catch (Exception e) {
			// Any exception, such as a bad URL or a network error, is logged and turned into null.
			e.printStackTrace();
			return null;
		}
	}
}
