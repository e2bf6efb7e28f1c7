/*
 * After-sales menu screen. onCreate sets the layout, passes the contact_us drawable to
 * setGuideResId, and injects the views before setting the title and listeners, since those fields
 * are null until injection. Clicks route to finishing the screen, opening ClaimIndemnityActivity
 * or opening ContactUsActivity.
 */
package com.belbedex.taiyang.activity.claim;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.belbedex.taiyang.BaseActivity;
import com.belbedex.taiyang.R;
import com.belbedex.taiyang.activity.personalcenter.ContactUsActivity;

/**
 * 售后服务
 */
public class AfterAaleAerviceActivity extends BaseActivity implements
		View.OnClickListener {

	@ViewInject(R.id.contact_us)
	Button contact_us;
	@ViewInject(R.id.claim)
	Button claim;
	@ViewInject(R.id.top_back)
	ImageView topBack;
	@ViewInject(R.id.top_title)
	TextView topTitle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_afterakeaervice);

		setGuideResId(R.drawable.contact_us);

		ViewUtils.inject(this);

		topTitle.setText(getResources().getString(R.string.after_sale_service));
		topBack.setOnClickListener(this);

		claim.setOnClickListener(this);
		contact_us.setOnClickListener(this);

	}

	// 按钮点击事件
	@Override
	public void onClick(View v) {
		
		// Each case starts a new activity without finishing this one, so back returns to this
		// menu.
		switch (v.getId()) {

		case R.id.top_back:
			finish();
			break;
		case R.id.claim:
			Intent claimIntent = new Intent(AfterAaleAerviceActivity.this,
					ClaimIndemnityActivity.class);
			startActivity(claimIntent);
			break;
		case R.id.contact_us:

			Intent contactIntent = new Intent(AfterAaleAerviceActivity.this,
					ContactUsActivity.class);
			startActivity(contactIntent);
			break;
		}
	}

}
