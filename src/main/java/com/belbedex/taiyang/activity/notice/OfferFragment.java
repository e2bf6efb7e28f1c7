/*
 * Configures the shared news-list screen for quotes: it supplies its layout, its list view id, the
 * type code "1" and a row-click listener that is given this fragment.
 */
package com.belbedex.taiyang.activity.notice;

import android.widget.AdapterView;

import com.belbedex.taiyang.R;

/**
 * 最新报价
 */
public class OfferFragment extends NewsListFragment {

	@Override
	int layout() {
		return R.layout.fragment_offer;
	}

	@Override
	int listId() {
		return R.id.list_offer;
	}

	@Override
	String type() {
		return "1";
	}

	@Override
	AdapterView.OnItemClickListener itemClickListener() {
		return new OfferItemClickListener(this);
	}
}
