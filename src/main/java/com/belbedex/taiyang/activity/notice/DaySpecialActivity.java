/*
 * Shows the day-special screen, a fixed layout whose only logic is the title text and a back arrow
 * that closes the activity.
 */
package com.belbedex.taiyang.activity.notice;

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
 * 当日特价界面
 */
public class DaySpecialActivity extends BaseActivity implements View.OnClickListener{
	@ViewInject(R.id.top_back)
	ImageView top_back;
	@ViewInject(R.id.top_title)
	TextView top_title;
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_dayspecial);
		// inject fills the @ViewInject fields from the inflated layout, so it must follow
		// setContentView and come before any use of top_title or top_back.
		ViewUtils.inject(this);
		top_title.setText(getResources().getString(R.string.day_special));
		top_back.setOnClickListener(this);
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
