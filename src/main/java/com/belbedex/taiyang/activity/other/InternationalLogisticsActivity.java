/*
 * Shows a static information screen for international logistics: onCreate inflates the shared
 * activity_tradedinance layout, injects the header views and sets the title, and onClick finishes
 * the activity on a back tap.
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

public class InternationalLogisticsActivity extends BaseActivity implements
		View.OnClickListener {
	@ViewInject(R.id.top_title)
	TextView topTitle;
	@ViewInject(R.id.top_back)
	ImageView topBack;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_tradedinance);
		ViewUtils.inject(this);
		topTitle.setText(getResources()
				.getString(R.string.international_logistics));
		topBack.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		// Only the back arrow is registered with this listener, so the default branch is not
		// reached from this screen's own setup.
		switch (view.getId()) {
		case R.id.top_back:
			this.finish();
			break;

		default:
			break;
		}

	}
}
