/*
 * Binds a list of NewsListModel entries to list rows, filling each row's title and post-time text
 * views from the entry at that position. The count follows the list's size at call time, so the
 * list must not be null.
 */
package com.belbedex.taiyang.activity.notice.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belbedex.taiyang.R;
import com.belbedex.taiyang.model.NewsListModel;

import java.util.List;

/**
 * 公告、新闻列表：标题和发布时间
 */
public class NoticeAnnounAdapter extends BaseAdapter {
	private List<NewsListModel> list;
	private Context context;

	public NoticeAnnounAdapter(List<NewsListModel> list, Context context) {
		this.list = list;
		this.context = context;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so ids move when entries are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflated only when no recycled row is offered; a recycled row keeps its views and
			// only gets new text, which is safe because both fields are set on every call.
			convertView = LayoutInflater.from(context).inflate(R.layout.anntoun_item, null);
		}
		((TextView) convertView.findViewById(R.id.title)).setText(list.get(position).title);
		((TextView) convertView.findViewById(R.id.posttime)).setText(list.get(position).posttime);
		return convertView;
	}
}
