/*
 * Builds section rows: each Homezhuanqu becomes a row with an icon, a title, a banner image, a
 * more link and an embedded grid of that section's offers. Image URLs are test1 followed by the
 * model's relative paths, and the banner height is derived from BaseApplication.pig_width. Tapping
 * the banner or the more link opens MoreAct with the section's title, ids and banner URL, while
 * tapping a grid cell opens FuturesDetailsActivity for a result, passing the chosen offer. Each
 * bind creates a fresh GridViewAdapter for the row's offers.
 */
package com.belbedex.taiyang.activity.homepage.tabhomepage.adapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.belbedex.taiyang.BaseApplication;
import com.belbedex.taiyang.R;
import com.belbedex.taiyang.activity.homepage.MoreAct;
import com.belbedex.taiyang.activity.todayoffer.FuturesDetailsActivity;
import com.belbedex.taiyang.model.Homezhuanqu;
import com.belbedex.taiyang.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class ListViewAdapter extends BaseAdapter {
	private String test1, test2;
	private Context mContext;
	private List<Homezhuanqu> mList = new ArrayList<Homezhuanqu>();

	ProgressDialog pd;
	DisplayImageOptions options;

	public ListViewAdapter(List<Homezhuanqu> mList, String test1,
			String test2, Context mContext) {
		super();
		pd = new ProgressDialog(mContext);
		pd.setMessage("正在加载中·····");
		this.mList = mList;
		this.mContext = mContext;
		this.test1 = test1;
		this.test2 = test2;
		// One options object is built per adapter and used for both image loads: pig is shown
		// while loading, for an empty URL and on failure, and results are cached in memory and on
		// disk.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.pig)
				.showImageForEmptyUri(R.drawable.pig)
				.showImageOnFail(R.drawable.pig).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true).build();

	}

	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList == null ? null : mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// As in the grid adapter, inflation and lookups happen only for a new row; recycled rows
		// reuse the tagged ViewHolder.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_homepage_tab_listview, null, false);
			holder.listview_item_top_imageview = (ImageView) convertView
					.findViewById(R.id.listview_item_top_imageview);
			holder.listview_item_top_tv = (TextView) convertView
					.findViewById(R.id.listview_item_top_tv);
			holder.listview_item_center_imageview = (ImageView) convertView
					.findViewById(R.id.listview_item_center_imageview);
			holder.listview_item_load_more_tv = (TextView) convertView
					.findViewById(R.id.listview_item_load_more_tv);
			holder.listview_item_division_line_view = convertView
					.findViewById(R.id.listview_item_division_line_view);
			holder.listview_item_gridview = (GridView) convertView
					.findViewById(R.id.listview_item_gridview);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		if (mList != null) {
			// Listeners are set again on every bind so that a recycled row's clicks use this
			// bind's final position rather than the row it was first created for.
			holder.listview_item_center_imageview
					.setOnClickListener(new android.view.View.OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent intent = new Intent();
							intent.setClass(mContext, MoreAct.class);
							intent.putExtra("title", mList.get(position).title);
							intent.putExtra("ids", mList.get(position).ids);
							// The extra named test1 carries the full banner URL, the same string
							// the banner image is loaded from below.
							intent.putExtra("test1",
									test1 + mList.get(position).publicity);
							mContext.startActivity(intent);

						}
					});
			// Same target and extras as the banner click, so both controls open the same MoreAct
			// screen.
			holder.listview_item_load_more_tv
					.setOnClickListener(new android.view.View.OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent intent = new Intent();
							intent.setClass(mContext, MoreAct.class);
							intent.putExtra("title", mList.get(position).title);
							intent.putExtra("ids", mList.get(position).ids);
							intent.putExtra("test1",
									test1 + mList.get(position).publicity);
							mContext.startActivity(intent);
						}
					});
			ViewGroup.LayoutParams lp = holder.listview_item_center_imageview
					.getLayoutParams();
			// Banner height is one eighth of pig_width, e.g. 800 gives 100 pixels; the params are
			// changed in place and set back so the view lays out again.
			lp.height = BaseApplication.pig_width / 8;
			holder.listview_item_center_imageview.setLayoutParams(lp);

			// Both images load asynchronously, and each URL is test1 followed directly by the
			// model's relative path, with no separator added here.
			ImageLoader.getInstance().displayImage(
					test1 + mList.get(position).publicity,
					holder.listview_item_center_imageview, options);

			ImageLoader.getInstance().displayImage(
					test1 + mList.get(position).icon,
					holder.listview_item_top_imageview, options);

			holder.listview_item_top_tv.setText(mList.get(position).title);
			// 填充gridview
			if (holder.listview_item_gridview != null) {
				// A new GridViewAdapter is made on each bind because a recycled row must show this
				// row's myofferlist; it also receives the image base path from the user-info
				// preferences.
				GridViewAdapter gridViewAdapter = new GridViewAdapter(mContext,
						mList.get(position).myofferlist, Utils
								.getUserInfoPreference(mContext).getString(
										"productImgPath", ""));
				holder.listview_item_gridview.setAdapter(gridViewAdapter);
				// arg2 is the tapped cell's index in myofferlist, and position is the outer row
				// captured when this listener was set.
				holder.listview_item_gridview
						.setOnItemClickListener(new AdapterView.OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> arg0,
									View arg1, int arg2, long arg3) {
								// 商品详情
								Intent intent = new Intent(mContext,
										FuturesDetailsActivity.class);
								Bundle bundle = new Bundle();
								intent.putExtra("jiemian", "goods");
								intent.putExtra("details", "future_details");
								// The offer itself goes in as a Serializable under haha, with the
								// row and cell indices alongside; mContext must be an Activity,
								// since it is cast to call startActivityForResult with request
								// code 0.
								bundle.putSerializable("haha",
										mList.get(position).myofferlist
												.get(arg2));
								bundle.putInt("position", position);
								bundle.putInt("arg2", arg2);
								intent.putExtras(bundle);
								((Activity) mContext).startActivityForResult(intent, 0);
							}
						});
			}
		}
		return convertView;
	}

	/**
	 * Holds the findViewById results of one inflated row so that binding a recycled row needs no
	 * further lookups.
	 */
	private class ViewHolder {
		private ImageView listview_item_top_imageview, listview_item_center_imageview;// 图标
		private TextView listview_item_top_tv, listview_item_load_more_tv;// 名称,查看更多
		private View listview_item_division_line_view;// 分割线
		private GridView listview_item_gridview;// 显示商品列表
	}
}
