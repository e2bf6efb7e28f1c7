/*
 * Handles a row tap by reading the entry at that position in the fragment's list and starting
 * AnnounActivity with its ids as the "ids" extra, from the fragment.
 */
package com.belbedex.taiyang.activity.notice;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/**
 * item点击事件
 */
class NoticeAnnounItemClickListener implements android.widget.AdapterView.OnItemClickListener{
	final NoticeAnnounFragment fragment;
	NoticeAnnounItemClickListener(NoticeAnnounFragment fragment)
	{
		this.fragment=fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent=new Intent(fragment.getActivity(), AnnounActivity.class);
		intent.putExtra("ids", fragment.list.get(position).ids);
		fragment.startActivity(intent);
	}
}
