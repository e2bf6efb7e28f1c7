/*
 * Configures the shared news-list screen for announcements: it supplies its layout, its list view
 * id, the type code "0" and a row-click listener that is given this fragment.
 */
package com.belbedex.taiyang.activity.notice;

import android.widget.AdapterView;

import com.belbedex.taiyang.R;

/**
 * 泰洋公告
 */
public class NoticeAnnounFragment extends NewsListFragment {

	@Override
	int layout() {
		return R.layout.fragment_noticeannoun;
	}

	@Override
	int listId() {
		return R.id.list_announ;
	}

	@Override
	String type() {
		return "0";
	}

	@Override
	AdapterView.OnItemClickListener itemClickListener() {
		return new NoticeAnnounItemClickListener(this);
	}
}
