/*
 * Feeds a list of collected spot-goods entries into a ListView, one row per SpotGoodsModel, each
 * showing its offers, ship and port times, a selection checkbox and buy and details buttons.
 * getView builds every row from scratch: the last offer fills the row header and every earlier
 * offer is added as a child row. Tapping buy opens a confirm dialog whose positive button posts
 * the offer hashcode to the buy-now endpoint, and the JSON reply decides between a toast, opening
 * the logistics screen or a generic status handler. checkAll and delcheckAll flip the selection
 * flag on every model and refresh the list.
 */
package com.belbedex.taiyang.activity.collect.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.belbedex.taiyang.R;
import com.belbedex.taiyang.activity.findcar.LogisticsToFindCarActivity;
import com.belbedex.taiyang.activity.todayoffer.FuturesDetailsActivity;
import com.belbedex.taiyang.model.SpotGoodsModel;
import com.belbedex.taiyang.model.TodayOfferModel;
import com.belbedex.taiyang.util.AuthInfoUtils;
import com.belbedex.taiyang.util.HttpUtil;
import com.belbedex.taiyang.util.Interface;
import com.belbedex.taiyang.util.SdfDateUtil;
import com.belbedex.taiyang.util.Utils;
import com.belbedex.taiyang.view.MyAlertDialog;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CollRetailAdapter extends BaseAdapter{

	Context mContext;

	private LayoutInflater inflater;

	/**
	 * The two-argument constructor stores the caller's list reference here, so flags changed
	 * through checkAll land on the caller's own model objects.
	 */
	List<SpotGoodsModel> list=new ArrayList<SpotGoodsModel>();

	/**
	 * Maps row position to a View visibility constant for that row's checkbox; it is public, and
	 * nothing in this class changes an entry after construction.
	 */
	public Map<Integer ,Integer> visiblecheck ;

	/**
	 * Holds the most recent buy dialog; both request callbacks dismiss whatever this field refers
	 * to when the reply arrives.
	 */
	private MyAlertDialog dialog;
	/**
	 * Sets only the inflater; mContext and visiblecheck stay null and list stays the empty
	 * default.
	 */
	public CollRetailAdapter(Context context){
		inflater = LayoutInflater.from(context);		
	}

	public CollRetailAdapter(Context mContext, List<SpotGoodsModel> list) {
		super();
		this.mContext = mContext;
		this.list = list;
		inflater = LayoutInflater.from(mContext);
		// LinkedHashMap keeps keys in position order, so a list of 3 gives {0:GONE, 1:GONE,
		// 2:GONE}.
		visiblecheck =  new LinkedHashMap<Integer, Integer>();
		for(int i=0;i<list.size();i++){
			visiblecheck.put(i, View.GONE);
		}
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
		// The position doubles as the id, so an id changes whenever items shift in the list.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A new holder and a new row view are made on every call and convertView is ignored, so
		// the holder only groups lookups within this call and is never stored as a tag.
		ViewHodler hodler=new ViewHodler();
		View view=inflater.inflate(R.layout.futuresgroup_item, null);
		hodler.panic_buyingLin=(LinearLayout) view.findViewById(R.id.panic_buyingLin);
		hodler.detailsLin=(LinearLayout) view.findViewById(R.id.detailsLin);
		hodler.panic_buying=(ImageView) view.findViewById(R.id.panic_buying);
		hodler.details=(ImageView) view.findViewById(R.id.details);
		hodler.collect=(ImageView) view.findViewById(R.id.collect);
		hodler.sold_out=(ImageView) view.findViewById(R.id.sold_out);

		hodler.checkBox=(CheckBox) view.findViewById(R.id.check);
		// Reads the model flag that checkAll and delcheckAll set before refreshing; no listener is
		// attached to the box here, so a tap does not write back to the model from this class.
		hodler.checkBox.setChecked(list.get(position).isSelectFalg);
		// visiblecheck holds one entry for each position that existed when the adapter was built.
		// If the list grows later, get returns null here and unboxing it throws.
		// Rows appended by a later page have no entry yet and start without a checkbox.
		Integer checkVisibility = visiblecheck.get(position);
		hodler.checkBox.setVisibility(checkVisibility == null ? View.GONE : checkVisibility);

		hodler.shiptime=(TextView) view.findViewById(R.id.start);
		hodler.shiptime.setText(SdfDateUtil.sdfTime(list.get(position).shiptime));
		hodler.porttime=(TextView) view.findViewById(R.id.end);
		hodler.porttime.setText(SdfDateUtil.sdfTime(list.get(position).porttime));

		hodler.factoryno=(TextView) view.findViewById(R.id.factoryno);
		hodler.product=(TextView) view.findViewById(R.id.product);
		hodler.origin=(TextView) view.findViewById(R.id.origin);
		hodler.unitprice=(TextView) view.findViewById(R.id.unitprice);
		hodler.standard1=(TextView) view.findViewById(R.id.standard1);
		hodler.standard2=(TextView) view.findViewById(R.id.standard2);

		hodler.spelice=(ImageView) view.findViewById(R.id.spelice);


		hodler.collect.setImageResource(R.drawable.shoucang_selected);//收藏

		// Each pass overwrites the same header views, so only the last offer stays visible: with 3
		// offers the header shows offer 2, and with none it keeps the layout's defaults.
		for(int p=0;p<list.get(position).todayOffer.size();p++){

			TodayOfferModel offer=list.get(position).todayOffer.get(p);

			hodler.factoryno.setText(offer.factoryno);
			hodler.product.setText(offer.product);
			hodler.origin.setText(offer.origin);
			hodler.unitprice.setText(String.valueOf(offer.unitprice));
			hodler.standard1.setText(offer.standard1);

			// The header spec line shows the goods' port after the ports string, not the offer's
			// standard2 as the child rows do.
			hodler.standard2.setText(mContext.getResources().getString(R.string.ports)+list.get(position).port);
			// A special code other than 0, 1 or 2 leaves the badge at the visibility the layout
			// gives it.
			if(offer.special.equals("0")){//正常
				hodler.spelice.setVisibility(View.GONE);

			}else if(offer.special.equals("1")){//特价
				hodler.spelice.setVisibility(View.VISIBLE);
				hodler.spelice.setImageResource(R.drawable.tejia);
			}else if(offer.special.equals("2")){//套餐	 
				hodler.spelice.setVisibility(View.VISIBLE);
				hodler.spelice.setImageResource(R.drawable.taocan);
			}

		}




		if(list.get(position).live.equals("0")){//售罄
			hodler.sold_out.setVisibility(View.VISIBLE);
		}else {
			hodler.sold_out.setVisibility(View.GONE);
		}

		// Sold-out rows get the selected-state icons and no click listeners, so neither buy nor
		// details reacts for them.
		if(list.get(position).live.equals("0")){//0:售罄
			hodler.panic_buying.setImageResource(R.drawable.qianggou_selected);
			hodler.details.setImageResource(R.drawable.xiangqing_selected);
		}else {
			hodler.panic_buying.setImageResource(R.drawable.qianggou);//抢购
			hodler.details.setImageResource(R.drawable.xiangqing);//详情

			//点击事件
			hodler.panic_buyingLin.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					lookview(position);
				}
			});
			hodler.detailsLin.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent=new Intent(mContext,FuturesDetailsActivity.class);
					Bundle bundle=new Bundle();
					intent.putExtra("jiemian", "coll");
					intent.putExtra("details", "retail_details");
					// Passes the whole model serialized under key haha, plus two fixed string
					// extras for the details screen to read.
					bundle.putSerializable("haha", list.get(position));
					intent.putExtras(bundle);
					mContext.startActivity(intent);
				}
			});
		}



		LinearLayout layout=(LinearLayout) view.findViewById(R.id.layout);
		// Clears any children the layout declares before one child row per earlier offer is added.
		layout.removeAllViews();


		// Stops one short of the end, leaving out the last offer already in the header: 3 offers
		// give child rows for offers 0 and 1, and 1 offer gives none.
		for(int i=0;i<list.get(position).todayOffer.size()-1;i++){

			if (i>=0) {
				View childview=inflater.inflate(R.layout.futureschild_item, null);
				TextView factoryno=(TextView) childview.findViewById(R.id.factoryno);//	工厂编号
				TextView product=(TextView) childview.findViewById(R.id.product);//	品种
				TextView origin=(TextView) childview.findViewById(R.id.origin);//	产地
				TextView unitprice=(TextView) childview.findViewById(R.id.unitprice);//	单价
				TextView standard1=(TextView) childview.findViewById(R.id.standard1);//	规格1
				TextView standard2=(TextView) childview.findViewById(R.id.standard2);

				TodayOfferModel offer=list.get(position).todayOffer.get(i);


				factoryno.setText(offer.factoryno);
				product.setText(offer.product);
				origin.setText(offer.origin);
				// Child rows append the currency to the price; the header price has none.
				unitprice.setText(String.valueOf(offer.unitprice)+offer.currency);
				standard1.setText(offer.standard1);
				standard2.setText(offer.standard2);
				layout.addView(childview);
			}

		}
		return view;
	}

	//购买对话框
	private void lookview(final int position){
		// Cancel has an empty listener, so it does nothing in this class.
		dialog=new MyAlertDialog(mContext).builder().setTitle("购买提示").setMsg("确定直接购买本产品")
				.setNegativeButton(mContext.getResources().getString(R.string.cancel), new View.OnClickListener() {
					@Override
					public void onClick(View v) {
					}
				});
		dialog.setPositiveButton(mContext.getResources().getString(R.string.buying), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Uses the position captured when the row was bound to read the hashcode at click
				// time.
				onBuyNew(list.get(position).hashcode);
			}
		});
		dialog.show();
	}

	//购买方法
	private void onBuyNew(String hashcode){
		// The request carries one form field, content, holding a JSON object with offerhashcode
		// and authInfo.
		RequestParams params = new RequestParams();
		JSONObject json = new JSONObject();
		try {
			json.put("offerhashcode", hashcode);
			json.put("authInfo", AuthInfoUtils.initStr(mContext));
		} catch (JSONException e) {
			e.printStackTrace();
		}


		Log.i("message", "content>>>>>>>??"+hashcode);
		params.addBodyParameter("content", json.toString());  

		HttpUtil.getHttpUtils().send(HttpRequest.HttpMethod.POST, Interface.OFFER_BUYNOW, params, new RequestCallBack<String>() {

			@Override  
			public void onSuccess(ResponseInfo<String> responseInfo) {
				dialog.dismiss();
				Log.i("message", "onBuyNew>>>>>>>>"+responseInfo.result);
				try {
					JSONObject json=new JSONObject(responseInfo.result);
					// getString throws when resultcode is absent; the catch below then only prints
					// it, after the dialog is already dismissed.
					String resultcode=json.getString("resultcode");
					// optString yields an empty string when orderids is absent, so the logistics
					// screen can get an empty ids extra.
					String orderids=json.optString("orderids");
					// 20009 shows the buy-failed toast and 10000 opens the logistics screen with
					// the returned order ids.
					if(resultcode.equals("20009")){
						Toast.makeText(mContext, mContext.getResources().getString(R.string.buying_fail), Toast.LENGTH_SHORT).show();
					}else if(resultcode.equals("10000")){

						Intent intent=new Intent(mContext,LogisticsToFindCarActivity.class);
						intent.putExtra("ids", orderids);
						mContext.startActivity(intent);
					}else {
						// Other codes go to Utils.statuscode, and the cast means mContext must be
						// an Activity here.
						new Utils().statuscode(resultcode,(Activity)mContext);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

			@Override
			public void onFailure(HttpException error, String msg) {
				// A network failure only logs and closes the dialog, with nothing shown to the
				// user.
				Log.e("message", "onBuyNew>>>>>>>>fail");
				dialog.dismiss();

			}

		});
	}
	//全选
	public void checkAll(){
		// Marks every model selected, then refreshes so getView re-reads the flags.
		for (SpotGoodsModel spotGoodsModel : list) {
			spotGoodsModel.isSelectFalg = true;
		}
		notifyDataSetChanged();
	}

	//取消全选
	public void delcheckAll(){

		// Clears every model's flag the same way checkAll sets it.
		for (SpotGoodsModel spotGoodsModel : list) {
			spotGoodsModel.isSelectFalg = false;
		}
		notifyDataSetChanged();

	}


	/**
	 * A plain bag of view references filled and used within a single getView call.
	 */
	private class ViewHodler{
		public CheckBox checkBox;
		public TextView shiptime;
		public TextView porttime;

		public TextView factoryno;
		public TextView product;
		public TextView origin;
		public TextView unitprice;
		public TextView standard1;
		public TextView standard2;
		public ImageView collect;
		public ImageView spelice;
		public ImageView sold_out;
		public ImageView panic_buying;
		public ImageView details;
		
		public LinearLayout panic_buyingLin;//购买
		public LinearLayout detailsLin;//详情
	}




}
