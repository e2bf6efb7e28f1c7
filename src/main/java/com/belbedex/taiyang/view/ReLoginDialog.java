/*
 * Asks the user to sign in again: the confirm button logs the session out through BaseApplication
 * and opens LoginActivity with the "flag" extra set to "logout".
 */
package com.belbedex.taiyang.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.belbedex.taiyang.BaseActivity;
import com.belbedex.taiyang.BaseApplication;
import com.belbedex.taiyang.R;
import com.belbedex.taiyang.activity.LoginActivity;

public class ReLoginDialog extends BaseActivity implements OnClickListener {
	@ViewInject(R.id.confirm)
	TextView confirm;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_relogin);
		ViewUtils.inject(this);
		confirm.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Only the confirm view is registered with this listener, and this screen does not call
		// finish() itself.
		switch (v.getId()) {
		case R.id.confirm:
			BaseApplication.getInstance().logout();
			Intent intent = new Intent(this, LoginActivity.class);
			intent.putExtra("flag", "logout");
			startActivity(intent);
			break;
		default:
			break;
		}
	}
}
