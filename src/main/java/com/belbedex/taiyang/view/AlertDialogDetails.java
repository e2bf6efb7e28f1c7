/*
 * Shows a list of offer entries passed in by the starting Intent, in one of two layouts chosen by
 * its "size" extra, with an optional remark line and a confirm button that closes the screen. For
 * "0" the rows go through DetailAdapter into the list inside the first layout. For "1" the first
 * layout is hidden, the second is shown with the "title" extra, and DetailSpotAdapter fills the
 * spot list. Any other value leaves both lists empty.
 */
package com.belbedex.taiyang.view;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.belbedex.taiyang.BaseActivity;
import com.belbedex.taiyang.R;
import com.belbedex.taiyang.adapter.DetailAdapter;
import com.belbedex.taiyang.adapter.DetailSpotAdapter;
import com.belbedex.taiyang.model.TodayOfferModel;

import java.util.List;

public class AlertDialogDetails extends BaseActivity {
	@ViewInject(R.id.confirm)
	TextView confirm;
	@ViewInject(R.id.one)
	LinearLayout one;
	@ViewInject(R.id.title)
	TextView title;
	@ViewInject(R.id.list)
	ListView listView;
	@ViewInject(R.id.listspot)
	ListView listView2;
	@ViewInject(R.id.two)
	LinearLayout two;
	@ViewInject(R.id.remark)
	TextView remark;
	/**
	 * Filled from the "haha" extra by an unchecked cast, so a list of another element type only
	 * fails later, when its elements are read.
	 */
	List<TodayOfferModel> haha;
	DetailAdapter adapter;
	DetailSpotAdapter adapter2;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_details);
		ViewUtils.inject(this);
		Intent intent = getIntent();
		if (intent.getStringExtra("size").equals("0")) {
			// The remark shows only when the extra is present and is neither empty nor a single
			// space, prefixed with the remarks string; when the extra is absent, the view keeps
			// the visibility set in the layout.
			if (intent.getStringExtra("remark")!=null) {
				if (!"".equals(intent.getStringExtra("remark"))&&!" ".equals(intent.getStringExtra("remark"))) {
					
					remark.setVisibility(View.VISIBLE);
					remark.setText(getResources().getString(R.string.remarks)+intent.getStringExtra("remark"));
				}else {
					
				remark.setVisibility(View.GONE);
				}
			}
			haha = (List<TodayOfferModel>) getIntent().getExtras().get("haha");
			Log.e("--------", haha.toString());
			adapter = new DetailAdapter(AlertDialogDetails.this, haha);
			listView.setAdapter(adapter);
			adapter.notifyDataSetChanged();
		} else if (intent.getStringExtra("size").equals("1")) {
			two.setVisibility(View.VISIBLE);
			one.setVisibility(View.GONE);
			title.setText(intent.getStringExtra("title"));
			if (intent.getStringExtra("remark")!=null) {
				if (!"".equals(intent.getStringExtra("remark"))&&!" ".equals(intent.getStringExtra("remark"))) {
					
					remark.setVisibility(View.VISIBLE);
					remark.setText(getResources().getString(R.string.remarks)+intent.getStringExtra("remark"));
				}else {
					
				remark.setVisibility(View.GONE);
				}
			}
			haha = (List<TodayOfferModel>) getIntent().getExtras().get("haha");
			adapter2 = new DetailSpotAdapter(AlertDialogDetails.this, haha);
			listView2.setAdapter(adapter2);
			adapter2.notifyDataSetChanged();
		}

		confirm.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

}
