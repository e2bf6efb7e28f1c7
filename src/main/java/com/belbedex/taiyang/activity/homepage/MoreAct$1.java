package com.belbedex.taiyang.activity.homepage;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.belbedex.taiyang.activity.todayoffer.FuturesDetailsActivity;

import java.io.Serializable;

class MoreAct$1 implements AdapterView.OnItemClickListener {

	 MoreAct$1 (MoreAct activity) {
		super();
		this.activity = activity;
	}

	final MoreAct activity;
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// Opens the futures details screen for the tapped row; arg2 indexes activity.list, so the
		// list must match the rows the adapter shows.
		Intent intent = new Intent(activity, FuturesDetailsActivity.class);
		Bundle bundle = new Bundle();
		intent.putExtra("jiemian", "goods");
		intent.putExtra("details", "future_details");
		bundle.putSerializable("haha", (Serializable) activity.list.get(arg2));
		bundle.putInt("position", arg2);
		intent.putExtras(bundle);
		// Request code 1 lets MoreAct recognise this result; the position extra tells it which row
		// came back.
		activity.startActivityForResult(intent, 1);
	}
}
