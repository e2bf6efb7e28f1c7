/*
 * Screen with a back button that hosts a single CompanyFindCarFragment and passes it the ids
 * string from the launching intent.
 */
package com.belbedex.taiyang.activity.findcar;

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
 * 物流找车：公司找车（买下的订单，extra "ids" 为刚买的订单）
 */
public class LogisticsToFindCarActivity extends BaseActivity implements View.OnClickListener {

	@ViewInject(R.id.top_back)
	ImageView top_back;
	@ViewInject(R.id.top_title)
	TextView top_title;

	CompanyFindCarFragment companyFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_logisticstofindcar);
		ViewUtils.inject(this);
		top_title.setText(getResources().getString(R.string.logistics_to_find_a_car));
		top_back.setOnClickListener(this);

		companyFragment = new CompanyFindCarFragment();
		// 刚买的订单，公司找车时预先选中
		companyFragment.tempBundle = new Bundle();
		// tempBundle is set before the fragment is added, so it is already in place when the
		// fragment's lifecycle runs. If the intent has no ids extra, the stored value is null.
		companyFragment.tempBundle.putString("ids", getIntent().getStringExtra("ids"));
		getFragmentManager().beginTransaction().add(R.id.id_content, companyFragment).commit();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_back:
			finish();
			break;
		}
	}
}
