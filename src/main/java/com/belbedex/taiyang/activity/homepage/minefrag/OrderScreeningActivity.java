/*
 * Order filter form: onCreate pre-fills three text fields and two choice codes from the launching
 * Intent, the choice buttons change isretail or status and showChoices redraws the selection, and
 * confirm returns everything with result code 101. The incoming extra names (startDate, endDate,
 * orderstatus) differ from the outgoing ones (starttime, endtime, status), so the caller reads the
 * result under the latter names.
 */
package com.belbedex.taiyang.activity.homepage.minefrag;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.belbedex.taiyang.BaseActivity;
import com.belbedex.taiyang.R;

/**
 * 订单筛选：订单号、起止日期、大货/零售、订单状态（0全部、1未付款、2已付款）；确定后返回101
 */
public class OrderScreeningActivity extends BaseActivity implements View.OnClickListener {

	@ViewInject(R.id.orderno)
	EditText orderno;
	@ViewInject(R.id.starttime)
	EditText starttime;
	@ViewInject(R.id.endtime)
	EditText endtime;
	@ViewInject(R.id.dahuo)
	TextView dahuo;
	@ViewInject(R.id.lingsou)
	TextView lingsou;
	@ViewInject(R.id.allbtn)
	TextView allbtn;
	@ViewInject(R.id.weifukuanbtn)
	TextView weifukuanbtn;
	@ViewInject(R.id.yifukuanbtn)
	TextView yifukuanbtn;

	/**
	 * 0 selects dahuo and 1 selects lingsou; it falls back to 0 when the Intent has no such extra.
	 */
	private int isretail;
	private int status;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.order_screening_activity);
		ViewUtils.inject(this);
		Intent intent = getIntent();
		orderno.setText(intent.getStringExtra("orderno"));
		starttime.setText(intent.getStringExtra("startDate"));
		endtime.setText(intent.getStringExtra("endDate"));
		isretail = intent.getIntExtra("isretail", 0);
		// An out-of-range code such as 5 leaves all three status buttons unselected until one is
		// tapped.
		status = intent.getIntExtra("orderstatus", 0);
		for (View v : new View[] { findViewById(R.id.top_back), findViewById(R.id.confirm), dahuo, lingsou, allbtn,
				weifukuanbtn, yifukuanbtn }) {
			v.setOnClickListener(this);
		}
		showChoices();
	}

	/**
	 * Each group highlights only the button whose code matches; for example, status 2 selects only
	 * yifukuanbtn and clears the other two.
	 */
	private void showChoices() {
		dahuo.setSelected(isretail == 0);
		lingsou.setSelected(isretail == 1);
		allbtn.setSelected(status == 0);
		weifukuanbtn.setSelected(status == 1);
		yifukuanbtn.setSelected(status == 2);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_back:
			finish();
			return;
		case R.id.dahuo:
		case R.id.lingsou:
			// Both buttons share this branch, and any id other than lingsou yields 0.
			isretail = v.getId() == R.id.lingsou ? 1 : 0;
			break;
		case R.id.allbtn:
			status = 0;
			break;
		case R.id.weifukuanbtn:
			status = 1;
			break;
		case R.id.yifukuanbtn:
			status = 2;
			break;
		case R.id.confirm:
			Intent data = new Intent();
			// Trimmed text is returned, so a blank field comes back as an empty string.
			data.putExtra("orderno", orderno.getText().toString().trim());
			data.putExtra("starttime", starttime.getText().toString().trim());
			data.putExtra("endtime", endtime.getText().toString().trim());
			data.putExtra("status", status);
			data.putExtra("isretail", isretail);
			// The caller must check for 101 rather than RESULT_OK; leaving through top_back sets
			// no result, so the caller then sees RESULT_CANCELED.
			setResult(101, data);
			finish();
			return;
		}
		// Only the selection branches get here, because back and confirm return before this line.
		showChoices();
	}
}
