/*
 * Shows a static information screen for trade finance: onCreate inflates activity_tradedinance,
 * injects the header views and sets the title, and onClick finishes the activity when the back
 * arrow is tapped.
 */
package com.belbedex.taiyang.activity.other;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.belbedex.taiyang.BaseActivity;
import com.belbedex.taiyang.R;

public class TradeFinanceAcitivity extends BaseActivity implements
		View.OnClickListener {

	@ViewInject(R.id.top_title)
	TextView topTitle;
	@ViewInject(R.id.top_back)
	ImageView topBack;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// This layout is shared with the other information screens in this package; only the title
		// text set below differs.
		setContentView(R.layout.activity_tradedinance);
		ViewUtils.inject(this);
		topTitle.setText(getResources().getString(R.string.trade_finance));
		topBack.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.top_back:
			this.finish();
			break;

		default:
			break;
		}

	}

}
