/*
 * Hosts three collection lists as fragments stacked in one container, with three tab views
 * switching between them through BaseActivity.showTab. The edit and cancel buttons call onclicka
 * or onclickb on whichever fragment is not hidden, then swap which of the two buttons is visible.
 */
package com.belbedex.taiyang.activity.collect;

import android.app.Fragment;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.belbedex.taiyang.BaseActivity;
import com.belbedex.taiyang.R;

/**
 * 我的收藏：期货、现货、零售三个标签；编辑和取消交给当前标签
 */
public class MyCollectActivity extends BaseActivity implements View.OnClickListener {

	@ViewInject(R.id.top_back)
	ImageView top_back;
	@ViewInject(R.id.top_title)
	TextView top_title;
	@ViewInject(R.id.editors_tv)
	TextView editors_tv;
	@ViewInject(R.id.check_all_tv)
	TextView check_all_tv;
	@ViewInject(R.id.futures)
	TextView futures;
	@ViewInject(R.id.spot_goods)
	TextView spot_goods;
	@ViewInject(R.id.retail)
	TextView retail;

	CollFuturesFragment futuresFragment;
	CollSpotGoodsFragment spotFragment;
	CollRetailFragment retailFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_mycollect);
		ViewUtils.inject(this);
		top_title.setText(getResources().getString(R.string.my_collection));
		for (View v : new View[] { top_back, editors_tv, check_all_tv, futures, spot_goods, retail }) {
			v.setOnClickListener(this);
		}
		futuresFragment = new CollFuturesFragment();
		spotFragment = new CollSpotGoodsFragment();
		retailFragment = new CollRetailFragment();
		// All three fragments are added up front and two of them are hidden, so showTab later only
		// has to show or hide them. Futures starts visible to match the selected futures tab.
		getFragmentManager().beginTransaction().add(R.id.id_content, futuresFragment)
				.add(R.id.id_content, spotFragment).add(R.id.id_content, retailFragment)
				.hide(spotFragment).hide(retailFragment).commit();
		futures.setSelected(true);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_back:
			finish();
			break;
		case R.id.editors_tv:
			// Futures is checked first, then spot goods. If both are hidden the retail fragment is
			// taken as the shown one, because a tab click leaves exactly one of the three visible.
			if (!futuresFragment.isHidden()) {
				futuresFragment.onclicka();
			} else if (!spotFragment.isHidden()) {
				spotFragment.onclicka();
			} else {
				retailFragment.onclicka();
			}
			// editing(true) runs only after the edit click. Cancel and tab switches pass false,
			// which brings the edit button back.
			editing(true);
			break;
		case R.id.check_all_tv:
			if (!futuresFragment.isHidden()) {
				futuresFragment.onclickb();
			} else if (!spotFragment.isHidden()) {
				spotFragment.onclickb();
			} else {
				retailFragment.onclickb();
			}
			editing(false);
			break;
		default:
			// Only the three tab views reach this branch, since the other clickable views have
			// their own cases. Switching tabs also leaves edit mode.
			showTab(v, new View[] { futures, spot_goods, retail },
					new Fragment[] { futuresFragment, spotFragment, retailFragment });
			editing(false);
			break;
		}
	}

	/** 编辑时显示“取消”，否则显示“编辑” */
	private void editing(boolean on) {
		editors_tv.setVisibility(on ? View.GONE : View.VISIBLE);
		check_all_tv.setVisibility(on ? View.VISIBLE : View.GONE);
	}
}
