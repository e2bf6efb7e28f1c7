/*
 * Binds a list of SpotGoodsModel items to grid cells, each showing the first todayOffer entry of
 * its item: factory number, product name, price with currency and an image. getView reuses
 * recycled cells through a ViewHolder kept as the view tag, fills the text, then hands the image
 * URL to the shared ImageLoader, which loads it asynchronously.
 */
package com.belbedex.taiyang.activity.homepage.tabhomepage.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.belbedex.taiyang.R;
import com.belbedex.taiyang.model.SpotGoodsModel;
import com.belbedex.taiyang.util.ImageLoaderUtil;
import com.belbedex.taiyang.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class GridViewAdapter extends BaseAdapter {

	private Context mContext;
	private String test2;
	private List<SpotGoodsModel> mList = new ArrayList<SpotGoodsModel>();

	public GridViewAdapter(Context mContext, List<SpotGoodsModel> mList,
			String test2) {
		super();
		this.mContext = mContext;
		this.mList = mList;
		this.test2 = test2;
	}

	@Override
	public int getCount() {
		// A null list behaves as an empty one here and in getItem, so the grid shows no cells.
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Only a new cell is inflated and searched with findViewById; a recycled cell already
		// carries its ViewHolder as its tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_homepage_tab_gridview, null, false);
			holder.gridview_item_pic_iv = (ImageView) convertView
					.findViewById(R.id.gridview_item_pic_iv);
			holder.gridview_item_num_tv = (TextView) convertView
					.findViewById(R.id.gridview_item_num_tv);
			holder.gridview_item_name_tv = (TextView) convertView
					.findViewById(R.id.gridview_item_name_tv);
			holder.gridview_item_value_tv = (TextView) convertView
					.findViewById(R.id.gridview_item_value_tv);
			holder.ll = (LinearLayout) convertView.findViewById(R.id.ll);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		if (mList != null) {
			// Each item must hold at least one todayOffer entry, since index 0 is read with no
			// size check.
			holder.gridview_item_num_tv.setText(mList.get(position).todayOffer
					.get(0).factoryno);
			holder.gridview_item_name_tv.setText(mList.get(position).todayOffer
					.get(0).product);
			// Price text is unitprice followed directly by the item's currency, with no separator.
			holder.gridview_item_value_tv.setText(mList.get(position).todayOffer
					.get(0).unitprice
					+ mList.get(position).currency);

			System.out.println("专区的图片" + test2 + "/"
					+ mList.get(position).todayOffer.get(0).factoryno + "/"
					+ mList.get(position).todayOffer.get(0).product
					+ "/main.jpg");
			// The URL joins the stored base path, factory number, product name and main.jpg with
			// slashes, e.g. base p, factory A1, product X gives p/A1/X/main.jpg.
			ImageLoader.getInstance()
					.displayImage(
							Utils.getUserInfoPreference(mContext).getString(
									"productImgPath", "")
									+ "/"
									+ mList.get(position).todayOffer.get(0).factoryno
									+ "/"
									+ mList.get(position).todayOffer.get(0).product
									+ "/main.jpg",
							holder.gridview_item_pic_iv,
							ImageLoaderUtil.getDefOptions(R.drawable.pig));
		}
		return convertView;
	}

	private class ViewHolder {

		private LinearLayout ll;

		private ImageView gridview_item_pic_iv;// 商品大图

		private TextView gridview_item_num_tv, gridview_item_name_tv,
				gridview_item_value_tv;// 商品货号,名称,价格
	}
}
