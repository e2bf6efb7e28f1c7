/*
 * Three-tab news screen: onCreate adds the offer, news-feed and announcement fragments, hides the
 * last two, and checks the first radio button. onCheckedChanged shows the fragment for the checked
 * id and hides the other two in a single transaction.
 */
package com.belbedex.taiyang.activity.notice;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.Window;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.belbedex.taiyang.BaseActivity;
import com.belbedex.taiyang.R;

/**
 * 资讯：最新报价、新闻动态、泰洋公告三个标签
 */
public class NoticeActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {
	OfferFragment offerFragment;
	DynamicFragment dynamicFragment;
	NoticeAnnounFragment announFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_notice);
		((TextView) findViewById(R.id.top_title)).setText(getResources().getString(R.string.news_dynamics));
		findViewById(R.id.top_back).setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(android.view.View v) {
				finish();
			}
		});
		offerFragment = new OfferFragment();
		dynamicFragment = new DynamicFragment();
		announFragment = new NoticeAnnounFragment();
		getFragmentManager().beginTransaction().add(R.id.frag_offer, offerFragment)
				.add(R.id.frag_dynamics, dynamicFragment).add(R.id.frag_dynamics, announFragment)
				.hide(dynamicFragment).hide(announFragment).commit();
		RadioGroup radio = (RadioGroup) findViewById(R.id.radio);
		// The button is checked before the listener is attached, so the initial selection starts
		// no transaction.
		radio.check(R.id.latest_offer);
		radio.setOnCheckedChangeListener(this);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Any id other than latest_offer or news_dynamics maps to the announcement fragment.
		Fragment shown = checkedId == R.id.latest_offer ? offerFragment
				: checkedId == R.id.news_dynamics ? dynamicFragment : announFragment;
		FragmentTransaction ft = getFragmentManager().beginTransaction();
		for (Fragment f : new Fragment[] { offerFragment, dynamicFragment, announFragment }) {
			if (f == shown) {
				ft.show(f);
			} else {
				ft.hide(f);
			}
		}
		ft.commit();
	}
}
