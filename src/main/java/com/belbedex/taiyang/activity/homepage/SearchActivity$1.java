package com.belbedex.taiyang.activity.homepage;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.belbedex.taiyang.activity.todayoffer.FuturesDetailsActivity;

import java.io.Serializable;

class SearchActivity$1 implements AdapterView.OnItemClickListener {

	 SearchActivity$1 (SearchActivity activity) {
		super();
		this.activity = activity;
	}

	final SearchActivity activity;
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// Same launch as MoreAct's list tap, but without a position extra and without waiting for
		// a result, so nothing flows back.
		Intent intent = new Intent(activity, FuturesDetailsActivity.class);
		Bundle bundle = new Bundle();
		intent.putExtra("jiemian", "goods");
		intent.putExtra("details", "future_details");
		bundle.putSerializable("haha", (Serializable) activity.list.get(arg2));
		intent.putExtras(bundle);
		activity.startActivity(intent);
	}
}
