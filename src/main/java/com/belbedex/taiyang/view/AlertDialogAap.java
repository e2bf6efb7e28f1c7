/*
 * Shows either a plain title or a list of offer items with an optional remark, chosen by the size
 * extra, in an activity without a title bar whose confirm view just closes it. Views are bound by
 * ViewUtils.inject from the ViewInject annotations, so that call must follow setContentView.
 */
package com.belbedex.taiyang.view;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.belbedex.taiyang.BaseActivity;
import com.belbedex.taiyang.R;
import com.belbedex.taiyang.adapter.DetailSpotAdapter;
import com.belbedex.taiyang.model.TodayOfferModel;

import java.util.List;

public class AlertDialogAap extends BaseActivity implements View.OnClickListener {
	@ViewInject(R.id.dialoglist)
	ListView mListView;
	@ViewInject(R.id.confirm)
	TextView confirm;
	@ViewInject(R.id.remark)
	TextView remark;
	@ViewInject(R.id.title)
	TextView title;
	DetailSpotAdapter adapter;
	List<TodayOfferModel> hahaspot;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_alert);
		ViewUtils.inject(this);
		Intent intent = getIntent();
		// size "0" shows only the title extra; "1" hides the title and shows the list and remark;
		// any other value changes nothing.
		if (intent.getStringExtra("size").equals("0")) {
			title.setVisibility(View.VISIBLE);
			title.setText(intent.getStringExtra("title"));
		} else if (intent.getStringExtra("size").equals("1")) {
			title.setVisibility(View.GONE);
			mListView.setVisibility(View.VISIBLE);

			if (intent.getStringExtra("remark") != null) {
				// A remark that is empty or a single space is hidden, while a null remark leaves
				// the view as the layout set it.
				if (!"".equals(intent.getStringExtra("remark")) && !" ".equals(intent.getStringExtra("remark"))) {
					remark.setVisibility(View.VISIBLE);
					remark.setText(getResources().getString(R.string.remarks) + intent.getStringExtra("remark"));
				} else {
					remark.setVisibility(View.GONE);
				}

			}

			// The haha extra is cast unchecked to a list of TodayOfferModel; when it is absent the
			// list view is hidden instead.
			hahaspot = (List<TodayOfferModel>) getIntent().getExtras().get("haha");

			if (hahaspot == null) {
				mListView.setVisibility(View.GONE);
			} else {
				Log.e("message", ">>>>>>>>>" + hahaspot.toString());
				adapter = new DetailSpotAdapter(this, hahaspot);
				mListView.setAdapter(adapter);
				adapter.notifyDataSetChanged();
			}
		}
		confirm.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.confirm:
			finish();
			break;

		}
	}

}
