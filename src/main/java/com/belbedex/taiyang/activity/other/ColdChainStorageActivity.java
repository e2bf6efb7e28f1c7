/*
 * Shows a static information screen for cold chain storage: onCreate inflates the shared layout
 * activity_tradedinance, binds the header views through xUtils injection and sets the header
 * title, and onClick closes the screen when the back arrow is tapped.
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

public class ColdChainStorageActivity extends BaseActivity implements
		View.OnClickListener {
	@ViewInject(R.id.top_title)
	TextView topTitle;
	@ViewInject(R.id.top_back)
	ImageView topBack;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, since Android rejects window feature requests once
		// content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_tradedinance);
		ViewUtils.inject(this);
		topTitle.setText(getResources().getString(R.string.cold_chain_storage));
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
