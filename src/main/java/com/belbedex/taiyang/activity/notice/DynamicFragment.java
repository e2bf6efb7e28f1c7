/*
 * News-feed list built on NewsListFragment: it supplies its own layout, list id and item click
 * listener, and sends "2" as _query.type.
 */
package com.belbedex.taiyang.activity.notice;

import android.widget.AdapterView;

import com.belbedex.taiyang.R;

/**
 * 新闻动态
 */
public class DynamicFragment extends NewsListFragment {

	@Override
	int layout() {
		return R.layout.fragment_dynamic;
	}

	@Override
	int listId() {
		return R.id.list_dynamic;
	}

	@Override
	String type() {
		return "2";
	}

	@Override
	AdapterView.OnItemClickListener itemClickListener() {
		return new DynamicItemClickListener(this);
	}
}
