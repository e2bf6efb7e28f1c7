/*
 * Shows a static information screen for customs declaration: onCreate inflates the shared
 * activity_tradedinance layout, injects the header views and sets the title, and onClick finishes
 * the activity when the back arrow is tapped.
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

public class CustomsDeclarationAcitivity extends BaseActivity implements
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
		// Injection has to follow setContentView, because the annotated fields are filled by
		// looking up their ids in the inflated layout; before it, topTitle and topBack are still
		// null.
		ViewUtils.inject(this);
		topTitle.setText(getResources().getString(R.string.customs_declaration));
		topBack.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_back:
			this.finish();
			break;

		default:
			break;
		}
	}

}
