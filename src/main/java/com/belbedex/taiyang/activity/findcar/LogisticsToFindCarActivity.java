package com.belbedex.taiyang.activity.findcar;

import android.app.Fragment;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.belbedex.taiyang.BaseActivity;
import com.belbedex.taiyang.R;

/**
 * 物流找车：公司找车（买下的订单，extra "ids" 为刚买的订单）和自己找车两个标签
 */
public class LogisticsToFindCarActivity extends BaseActivity implements View.OnClickListener {

	@ViewInject(R.id.top_back)
	ImageView top_back;
	@ViewInject(R.id.top_title)
	TextView top_title;
	@ViewInject(R.id.company_findcar)
	LinearLayout company_findcar;
	@ViewInject(R.id.oneself_findcar)
	LinearLayout oneself_findcar;

	CompanyFindCarFragment companyFragment;
	OneselfFindCarFragment oneselfFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_logisticstofindcar);
		ViewUtils.inject(this);
		top_title.setText(getResources().getString(R.string.logistics_to_find_a_car));
		top_back.setOnClickListener(this);
		company_findcar.setOnClickListener(this);
		oneself_findcar.setOnClickListener(this);

		companyFragment = new CompanyFindCarFragment();
		// 刚买的订单，公司找车时预先选中
		companyFragment.tempBundle = new Bundle();
		companyFragment.tempBundle.putString("ids", getIntent().getStringExtra("ids"));
		oneselfFragment = new OneselfFindCarFragment();
		getFragmentManager().beginTransaction().add(R.id.id_content, companyFragment)
				.add(R.id.id_content, oneselfFragment).hide(oneselfFragment).commit();
		company_findcar.setSelected(true);
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		switch (v.getId()) {
		case R.id.top_back:
			finish();
			break;
		case R.id.company_findcar:
			showTab(companyFragment, oneselfFragment);
			break;
		case R.id.oneself_findcar:
			showTab(oneselfFragment, companyFragment);
			break;
		}
	}

	private void showTab(Fragment shown, Fragment hidden) {
		getFragmentManager().beginTransaction().show(shown).hide(hidden).commit();
		company_findcar.setSelected(shown == companyFragment);
		oneself_findcar.setSelected(shown == oneselfFragment);
	}
}
