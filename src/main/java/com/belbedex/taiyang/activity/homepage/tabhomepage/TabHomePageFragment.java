/*
 * Home tab: onCreateView wires the clicks, sizes the slideshow and sends one POST for the home
 * data. On success the parsed HomePageClass is kept in home, which drives the slide pager, the dot
 * indicators, the rotating notice text and the section list. The fragment is its own Runnable: run
 * shows one notice and reposts itself every 3 seconds on handler. The pending run is removed
 * before each restart and in onDestroyView, so no more than one loop is queued.
 */
package com.belbedex.taiyang.activity.homepage.tabhomepage;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.belbedex.taiyang.BaseApplication;
import com.belbedex.taiyang.BaseFragment;
import com.belbedex.taiyang.R;
import com.belbedex.taiyang.activity.homepage.SearchActivity;
import com.belbedex.taiyang.activity.notice.DaySpecialActivity;
import com.belbedex.taiyang.activity.notice.NoticeActivity;
import com.belbedex.taiyang.activity.notice.TaiYangNoticeActivity;
import com.belbedex.taiyang.activity.personalcenter.PersonalCenterActivity;
import com.belbedex.taiyang.activity.homepage.tabhomepage.adapter.ListViewAdapter;
import com.belbedex.taiyang.model.HomePageClass;
import com.belbedex.taiyang.model.SpotGoodsModel;
import com.belbedex.taiyang.util.AuthInfoUtils;
import com.belbedex.taiyang.util.HttpUtil;
import com.belbedex.taiyang.util.ImageLoaderUtil;
import com.belbedex.taiyang.util.Interface;
import com.belbedex.taiyang.util.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页标签：轮播图、滚动公告和各专区的商品
 */
public class TabHomePageFragment extends BaseFragment implements View.OnClickListener, Runnable {
	private ViewPager viewPager;
	private LinearLayout dotLayout;
	private TextView flip_txt;
	private ListView listView;
	/**
	 * Handler() binds to the Looper of the thread that constructs the fragment, so run() executes
	 * on that thread.
	 */
	private final Handler handler = new Handler();
	/**
	 * Reset to 0 on each successful load; run() takes it modulo the list size, so it can keep
	 * growing.
	 */
	private int flipIndex;
	HomePageClass home;
	ListViewAdapter adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_tab_homepage, container, false);
		for (int id : new int[] { R.id.homepage_tab_search_iv, R.id.homepage_tab_sig_in_iv, R.id.l1, R.id.l2, R.id.l3, R.id.l4 }) {
			view.findViewById(id).setOnClickListener(this);
		}
		View slideshow = view.findViewById(R.id.slideshowView);
		// The slideshow height comes from the app-wide pig_height value, not from the layout.
		slideshow.getLayoutParams().height = BaseApplication.pig_height;
		viewPager = (ViewPager) view.findViewById(R.id.viewPager);
		dotLayout = (LinearLayout) view.findViewById(R.id.dotLayout);
		flip_txt = (TextView) view.findViewById(R.id.flip_txt);
		listView = (ListView) view.findViewById(R.id.listView);
		// Keeps the dot indicator in step with swipes; showSlides sets the starting dot itself.
		viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showDot(position);
			}
		});
		onHomePage();
		return view;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.homepage_tab_search_iv:
			startActivity(new Intent(getActivity(), SearchActivity.class));
			break;
		case R.id.homepage_tab_sig_in_iv:
			startActivity(new Intent(getActivity(), PersonalCenterActivity.class));
			break;
		case R.id.l1:
			startActivity(new Intent(getActivity(), DaySpecialActivity.class));
			break;
		case R.id.l2:
			startActivity(new Intent(getActivity(), NoticeActivity.class));
			break;
		case R.id.l3:
		case R.id.l4:
			// 市场信息、泰洋公告
			startActivity(new Intent(getActivity(), TaiYangNoticeActivity.class).putExtra("type", v.getId() == R.id.l3 ? "1" : "0"));
			break;
		}
	}

	/** 获取首页数据 */
	private void onHomePage() {
		JSONObject json = new JSONObject();
		try {
			// If put throws, the request is still sent, just without authInfo.
			json.put("authInfo", AuthInfoUtils.initStr(getActivity()));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		RequestParams params = new RequestParams();
		params.addBodyParameter("content", json.toString());
		HttpUtil.getHttpUtils().send(HttpRequest.HttpMethod.POST, Interface.homepage, params,
				new RequestCallBack<String>() {
					// Failures are ignored, so the screen stays as it was before the request.
					@Override
					public void onFailure(HttpException e, String msg) {
					}

					@Override
					public void onSuccess(ResponseInfo<String> info) {
						// The response can arrive after the fragment is detached, when
						// getActivity() would be null; the view is left alone then.
						if (!isAdded()) {
							return;
						}
						home = new Gson().fromJson(info.result, HomePageClass.class);
						// Any code other than "10000" goes to Utils.statuscode and nothing on
						// screen changes.
						if (!"10000".equals(home.resultcode)) {
							new Utils().statuscode(home.resultcode, getActivity());
							return;
						}
						// 商品图片的地址前缀，各列表和详情页都从这里读取
						Utils.getUserInfoPreference(getActivity()).edit()
								.putString("productImgPath", home.imgbasepath).commit();
						showSlides();
						// Without this removal a reload would start a second loop alongside the
						// first, and both would advance flipIndex, skipping notices.
						handler.removeCallbacks(TabHomePageFragment.this);
						flipIndex = 0;
						// A direct call shows the first notice at once instead of after 3 seconds,
						// then schedules the next one.
						run();
						adapter = new ListViewAdapter(home.specialcfglist, home.specialcfgbasepath,
								home.imgbasepath, getActivity());
						listView.setAdapter(adapter);
					}
				});
	}

	private void showSlides() {
		List<String> urls = new ArrayList<String>();
		// A null list gives an empty pager; each url is base plus path, for example "img/" +
		// "a.jpg" gives "img/a.jpg".
		if (home.sliderpathlist != null) {
			for (int i = 0; i < home.sliderpathlist.size(); i++) {
				urls.add(home.sliderbasepath + home.sliderpathlist.get(i).path);
			}
		}
		viewPager.setAdapter(new SlideAdapter(urls));
		showDot(0);
	}

	private void showDot(int position) {
		// The dots are the layout's own children, so their count need not match the number of
		// slides; with 5 dots and 3 slides, dots 3 and 4 are never selected.
		for (int i = 0; i < dotLayout.getChildCount(); i++) {
			dotLayout.getChildAt(i).setSelected(i == position);
		}
	}

	/** 每3秒换下一条公告 */
	@Override
	public void run() {
		// With no notices the loop ends without reposting, and only a later successful load
		// restarts it.
		if (home == null || home.scoremsglist == null || home.scoremsglist.isEmpty()) {
			return;
		}
		// Example: with 3 notices and flipIndex 4, the text shows the notice at index 1.
		flip_txt.setText(home.scoremsglist.get(flipIndex % home.scoremsglist.size()).content_zh);
		flipIndex++;
		handler.postDelayed(this, 3000);
	}

	@Override
	public void onDestroyView() {
		// Stops the loop so run() never touches flip_txt after the view is gone.
		handler.removeCallbacks(this);
		super.onDestroyView();
	}

	/** 详情页返回后更新对应专区的商品 */
	public void putBack(int position, int arg2, SpotGoodsModel model) {
		// Ignored until data has loaded or when model is null; position selects the section and
		// arg2 the item inside its myofferlist.
		if (home != null && model != null && position < home.specialcfglist.size()) {
			home.specialcfglist.get(position).myofferlist.set(arg2, model);
			adapter.notifyDataSetChanged();
		}
	}

	/** 轮播图 */
	static class SlideAdapter extends PagerAdapter {
		private final List<String> urls;

		SlideAdapter(List<String> urls) {
			this.urls = urls;
		}

		@Override
		public int getCount() {
			return urls.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ImageView iv = new ImageView(container.getContext());
			iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
			// Universal Image Loader loads the url asynchronously, using the default options built
			// around R.drawable.pig.
			ImageLoader.getInstance().displayImage(urls.get(position), iv, ImageLoaderUtil.getDefOptions(R.drawable.pig));
			container.addView(iv, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			return iv;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}
