/*
 * Shows a form for arranging transport of one of the user's orders. Resuming the screen requests
 * the user's profile to fill consignee, phone and destination, and requests the order list to fill
 * the list and choose a row. Picking a row sets the order ids and the departure port, and the
 * radio group decides whether the carrier fields are shown and sent. Confirm posts the chosen
 * order with the form and then either reloads the list or closes the activity. The list, the
 * adapter's static selection map, strids and the shared retry counter tie these callbacks
 * together.
 */
package com.belbedex.taiyang.activity.findcar;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.belbedex.taiyang.BaseApplication;
import com.belbedex.taiyang.BaseFragment;
import com.belbedex.taiyang.R;
import com.belbedex.taiyang.activity.LoginActivity;
import com.belbedex.taiyang.activity.findcar.adapter.CompanyAdapter;
import com.belbedex.taiyang.model.SpotGoodsModel;
import com.belbedex.taiyang.model.TodayOfferModel;
import com.belbedex.taiyang.model.UserBean;
import com.belbedex.taiyang.util.AuthInfoUtils;
import com.belbedex.taiyang.util.HttpUtil;
import com.belbedex.taiyang.util.Interface;
import com.belbedex.taiyang.util.SdfDateUtil;
import com.belbedex.taiyang.util.SplitUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Is its own radio-group and click listener; every server call sends a JSON string as the single
 * "content" body parameter, and every reply is branched on its "resultcode" value.
 */
public class CompanyFindCarFragment extends BaseFragment  implements RadioGroup.OnCheckedChangeListener ,View.OnClickListener{
	private ListView mListView;
	// 20005 (the request time is out of step) is asked again at most 3 times
	private int retries;
	private RadioGroup selection;
	/**
	 * Holds the carrier fields (company, phone, car number, leader), shown only while the
	 * "oneself" option is checked.
	 */
	private LinearLayout recommended_team;
	private EditText consignee;
	private EditText starting_place;
	private EditText destination;
	private EditText contact_phone;
	private EditText company_name;
	private EditText contact_information;
	private EditText mccarno;
	private EditText contact_person;
	private TextView confirm;
	
	/**
	 * The same list object is handed to each new CompanyAdapter, so clearing or refilling it
	 * changes what the adapter shows once notifyDataSetChanged runs.
	 */
	List<SpotGoodsModel> list=new ArrayList<SpotGoodsModel>();
	/**
	 * Null until the first successful order load; the row-click and post-success handlers call
	 * notifyDataSetChanged on it.
	 */
	CompanyAdapter adapter;
	/**
	 * Ids of the order to preselect on the next list load; onMyOrder sets it back to null once a
	 * row with these ids is found.
	 */
	String strids;
	UserBean bean=new UserBean();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		View view = View.inflate(getActivity(), R.layout.fragment_companyfindcar, null);
		
		mListView = (ListView) view.findViewById(R.id.companylist);
		selection = (RadioGroup) view.findViewById(R.id.selection);
		recommended_team = (LinearLayout) view.findViewById(R.id.recommended_team);
		consignee = (EditText) view.findViewById(R.id.consignee);
		starting_place = (EditText) view.findViewById(R.id.starting_place);
		destination = (EditText) view.findViewById(R.id.destination);
		company_name = (EditText) view.findViewById(R.id.company_name);
		contact_person = (EditText) view.findViewById(R.id.contact_person);
		contact_information = (EditText) view.findViewById( R.id.contact_information);
		mccarno = (EditText) view.findViewById(R.id.mccarno);
		contact_phone = (EditText) view.findViewById(R.id.contact_phone);
		confirm = (TextView) view.findViewById(R.id.confirm);
		
		// Checking before the listener is attached means this first check never reaches
		// onCheckedChanged, so the carrier block keeps the visibility it has in the layout.
		selection.check(R.id.company);
		selection.setOnCheckedChangeListener(this);
		confirm.setOnClickListener(this);
		
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Log.i("spot.ids>>>>>>>>", "" + list.get(position).ids);
			
				starting_place.setText(list.get(position).port);
				strids = list.get(position).ids;
				// Single selection: every flag for the current rows is reset before the tapped row
				// is marked, so the adapter shows exactly one checked row.
				for (int i = 0; i < list.size(); i++) {
					CompanyAdapter.isSelected.put(i, false);
				}
				CompanyAdapter.isSelected.put(position, true);
				adapter.notifyDataSetChanged();
				
			}
		});
		return view;
	}
	
	
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// "company" hides the carrier block and "oneself" shows it; onPostLogistics reads the same
		// checked id to decide between type "0" and type "1".
		switch (checkedId) {
		case R.id.company:
			recommended_team.setVisibility(View.GONE);
			break;
		case R.id.oneself:
			recommended_team.setVisibility(View.VISIBLE);
			break;

		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.confirm:
			SpotGoodsModel listModel=new SpotGoodsModel();
			// Walks the adapter's static flag map and takes the row of the first true entry it
			// meets, then stops; with no true entry the empty model is kept and its ids are posted
			// as they are.
			for (Integer i : CompanyAdapter.isSelected.keySet()) {
				if (CompanyAdapter.isSelected.get(i)) {
					listModel = list.get(i);
					break;
				}
			}
			onPostLogistics(listModel.ids);
			break;

		default:
			break;
		}
	}
	
	/**
	 * Validates the form in order and stops at the first failure with a toast, so only one message
	 * shows per tap; the phone must also pass SdfDateUtil.isMobileNO.
	 */
	public void onPostLogistics(final String ids) {
		if(TextUtils.isEmpty(starting_place.getText().toString().trim())){
			Toast.makeText(getActivity(), getResources().getString(R.string.complete_all_content), Toast.LENGTH_SHORT).show();
			return;
		}else if(TextUtils.isEmpty(destination.getText().toString().trim())){
			Toast.makeText(getActivity(), getResources().getString(R.string.complete_all_content), Toast.LENGTH_SHORT).show();
			return;
		}else if(TextUtils.isEmpty(consignee.getText().toString().trim())){
			Toast.makeText(getActivity(), getResources().getString(R.string.complete_all_content), Toast.LENGTH_SHORT).show();
			return;
		}else if(TextUtils.isEmpty(contact_phone.getText().toString().trim())){
			Toast.makeText(getActivity(), getResources().getString(R.string.complete_all_content), Toast.LENGTH_SHORT).show();
			return;
		}else if(!SdfDateUtil.isMobileNO(contact_phone.getText().toString().trim())){
			Toast.makeText(getActivity(), getResources().getString(R.string.ture_phone_numbe), Toast.LENGTH_SHORT).show();
			return;
		}
		
		RequestParams parms = new RequestParams();
		JSONObject json = new JSONObject();
		JSONObject jsonObject = new JSONObject();
		try {
			json.put("orderids", ids);
			// For "oneself" the carrier fields are checked here, inside the try, so an empty one
			// returns before anything is sent even though orderids and type are already in the
			// JSON.
			if(selection.getCheckedRadioButtonId()==R.id.company){
			  json.put("type", "0");
			}else if(selection.getCheckedRadioButtonId()==R.id.oneself){
			  json.put("type", "1");
			  if(TextUtils.isEmpty(company_name.getText().toString().trim())){
					Toast.makeText(getActivity(), getResources().getString(R.string.complete_all_content), Toast.LENGTH_SHORT).show();
					return;
				}else if(TextUtils.isEmpty(contact_information.getText().toString().trim())){
					Toast.makeText(getActivity(), getResources().getString(R.string.complete_all_content), Toast.LENGTH_SHORT).show();
					return;
				}else if(!SdfDateUtil.isMobileNO(contact_information.getText().toString().trim())){
					Toast.makeText(getActivity(), getResources().getString(R.string.ture_phone_numbe), Toast.LENGTH_SHORT).show();
					return;
				}else if(TextUtils.isEmpty(mccarno.getText().toString().trim())){
					Toast.makeText(getActivity(), getResources().getString(R.string.complete_all_content), Toast.LENGTH_SHORT).show();
					return;
				}else if(TextUtils.isEmpty(contact_person.getText().toString().trim())){
					Toast.makeText(getActivity(), getResources().getString(R.string.complete_all_content), Toast.LENGTH_SHORT).show();
					return;
				}
			  json.put("mcCompany", company_name.getText().toString().trim());
			  json.put("mcPhoneNo", contact_information.getText().toString().trim());
			  json.put("mcCarNo", mccarno.getText().toString().trim());
			  json.put("mcLeader", contact_person.getText().toString().trim());
			}
			
			
			// The body is nested as {"logistics": {orderids, type, optional carrier fields, from,
			// destination, consignee, phoneNo}, "authInfo": ...}.
			json.put("from", starting_place.getText().toString().trim());
			json.put("destination", destination.getText().toString().trim());
			json.put("consignee", consignee.getText().toString().trim());
			json.put("phoneNo", contact_phone.getText().toString().trim());
			jsonObject.put("logistics", json);
			jsonObject.put("authInfo",
					AuthInfoUtils.initStr(getActivity()));

		} catch (JSONException e) {
			e.printStackTrace();
		}
		Log.i("message", "contnet>>>>>>>>>>" + jsonObject);

		parms.addBodyParameter("content", jsonObject.toString());

		HttpUtil.getHttpUtils().send(HttpRequest.HttpMethod.POST,
				Interface.LOGISTICS_POSTLOGISTICS, parms,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						Log.e("message", "onPostLogistics>>>>>>>>>>>" + "fail");
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						Log.i("message", "onPostLogistics>>>>>>>>>>>"
								+ arg0.result);
						String resultcode;
						try {
							resultcode = new JSONObject(arg0.result)
									.getString("resultcode");
							// 10000 is success; 99999 only toasts a failure, and any other code is
							// ignored.
							if (resultcode.equals("10000")) {
								// The application-wide builder gets each posted ids value plus a
								// comma, e.g. posting "12" and then "15" leaves "12,15," appended.
								BaseApplication.getInstance().sb
										.append(ids + ",");
								// A screen left meanwhile has no form or list to update.
								if (!isAdded()) {
									return;
								}
								Toast.makeText(
										getActivity(),
										getResources().getString(
												R.string.successful_operation),
										Toast.LENGTH_SHORT).show();
								
								// True only when two or more orders were listed. With three orders
								// the list and flags are cleared, the orders are requested again
								// and the carrier and start fields emptied; with a single order
								// the activity closes instead.
								if(list.size()-1>0){
									
									list.clear();
									// The old selection goes with the rows it marked.
									CompanyAdapter.isSelected.clear();
									onMyOrder();
									starting_place.setText("");
									company_name.setText("");
									contact_information.setText("");
									mccarno.setText("");
									contact_person.setText("");
									adapter.notifyDataSetChanged();
								}else{
									getActivity().finish();
								}
								
							} else if (resultcode.equals("99999")) {
								if (isAdded()) {
									Toast.makeText(
											getActivity(),
											getResources().getString(
													R.string.operation_failure),
											Toast.LENGTH_SHORT).show();
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
				});

	}
	
	/**
	 * When set before onResume, its "ids" string becomes strids, so the next list load preselects
	 * that order instead of the first row.
	 */
	Bundle tempBundle;
	@Override
	public void onResume() {
		super.onResume();
		if (tempBundle != null) {
			strids = tempBundle.getString("ids");

		}
		// Both requests are sent on every resume without waiting for each other, and their replies
		// may arrive in either order.
		onUserInfo();
		onMyOrder();
		
	}
	 /** 用户的详细信息*/
	private void onUserInfo(){
		// Sends only the auth info; on success the profile is parsed with Gson into bean and
		// copied into the form.
		RequestParams parms = new RequestParams();
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("authInfo",
					AuthInfoUtils.initStr(getActivity()));

		} catch (JSONException e) {
			e.printStackTrace();
		}

		parms.addBodyParameter("content", jsonObject.toString());

		HttpUtil.getHttpUtils().send(HttpRequest.HttpMethod.POST, Interface.USERINFO,
				parms, new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						Log.e("message", "onUserInfo>>>>>>>>" + "fail");

					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						// A screen left meanwhile has no form to fill.
						if (!isAdded()) {
							return;
						}

						String resultcode;
						try {
							resultcode = new JSONObject(arg0.result)
									.getString("resultcode");
							if (resultcode.equals("10000")) {
								Gson gson = new Gson();
								bean = gson.fromJson(arg0.result,
										new TypeToken<UserBean>() {
										}.getType());
								
								consignee.setText(bean.userInfo.names);
								contact_phone.setText(bean.userInfo.mobile);
								// The destination stays blank unless city and addressinfo are both
								// present and not the text "null". For example, city "X" and
								// addressinfo "Y" give "XY".
								if (bean.userInfo.city == null
										|| bean.userInfo.city.equals("null")
										|| bean.userInfo.addressinfo == null
										|| bean.userInfo.addressinfo
												.equals("null")) {
									destination.setText("");
								} else if (!bean.userInfo.city.equals("null")
										&& !bean.userInfo.addressinfo
												.equals("null")) {
									destination.setText(bean.userInfo.city + bean.userInfo.addressinfo);
								} else {

									if (bean.userInfo.city.equals("null")) {
										destination
												.setText(bean.userInfo.addressinfo
														+ "");
									}
									if (bean.userInfo.addressinfo
											.equals("null")) {
										destination.setText(bean.userInfo.city
												+ "");
									}
								}

							} else if (resultcode.equals("20002")) {
								Toast.makeText(getActivity(),
										getResources().getString(R.string.relogin_again),Toast.LENGTH_SHORT).show();
								BaseApplication.getInstance().logout();
								Intent intent = new Intent(getActivity(),
										LoginActivity.class);
								intent.putExtra("flag", "logout");
								startActivity(intent);
								getActivity().finish();
							} else if (resultcode.equals("20005") && retries++ < 3) {
								onUserInfo();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
				});

	}
	
	/**
	 * Requests the user's orders and rebuilds the list from the reply, then marks one row as
	 * selected, either the strids order or the first row.
	 */
	private void onMyOrder() {
		

		RequestParams parms = new RequestParams();
		JSONObject json = new JSONObject();
		JSONObject jsonObject = new JSONObject();
		try {
			// One page of up to 1000 orders, filtered by _query.wuliu = 0, is requested, so no
			// further pages are loaded.
			json.put("_query.wuliu", 0);
			json.put("pageNumber", 1);
			json.put("pageSize", 1000);
			jsonObject.put("splitPage", json);
			jsonObject.put("authInfo",
					AuthInfoUtils.initStr(getActivity()));

		} catch (JSONException e) {
			e.printStackTrace();
		}

		Log.i("message", "content>>>>>>>??" + jsonObject);
		parms.addBodyParameter("content", jsonObject.toString());

		HttpUtil.getHttpUtils().send(HttpRequest.HttpMethod.POST,
				Interface.ORDER_MYORDER, parms,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						Log.e("message", "onMyOrder>>>>>>>>>" + "fail");
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						Log.i("message", "onMyOrder>>>>>>" + arg0.result);
						// A screen left meanwhile has no list to fill.
						if (!isAdded()) {
							return;
						}

						String resultcode;
						
						try {
							JSONObject jsonObject = new JSONObject(arg0.result);
							resultcode = jsonObject.getString("resultcode");
							
							// Rows are built into a separate list first, so a JSONException
							// partway through leaves the shown list unchanged.
							if (resultcode.equals("10000")) {
								
								JSONArray orderArray = jsonObject.getJSONArray("orderList");
								List<SpotGoodsModel> modelList = new ArrayList<SpotGoodsModel>();
								
								
								for (int i = 0; i < orderArray.length(); i++) {
									JSONObject json = orderArray.getJSONObject(i);
									
									SpotGoodsModel sgm = new SpotGoodsModel();
									
									// Each top-level field is copied only when present, so missing
									// keys leave the model's defaults.
									if(json.has("live")) 
										sgm.live = json.getString("live");
									if(json.has("offerno")) 
										sgm.offerno = json.getString("offerno");
									if(json.has("port")) 
										sgm.port = json.getString("port");
									if(json.has("currency")) 
										sgm.currency = json.getString("currency");
									if(json.has("ids")) 
										sgm.ids =  json.getString("ids");
									if(json.has("ison")) 
										sgm.ison = json.getString("ison");
									if(json.has("location")) 
										sgm.location = json.getString("location");
									if(json.has("offerno")) 
										sgm.offerno = json.getString("offerno");
									if(json.has("premoney")) 
										sgm.premoney = json.getString("premoney");
									if(json.has("shiptime")) 
										sgm.shiptime = json.getString("shiptime");
									if(json.has("porttime")) 
										sgm.porttime = json.getString("porttime");
									if(json.has("statusname")) 
										sgm.statusname = json.getString("statusname");
									if(json.has("status")) 
										sgm.status = json.getString("status");
									if(json.has("wuliu")) 
										sgm.wuliu = json.getString("wuliu");
									if(json.has("totalprice")) 
										sgm.totalprice = json.getString("totalprice");
									
									// productcount is required: getString throws JSONException
									// when the key is absent, which abandons the whole parse.
									sgm.productcount = Integer.valueOf(json.getString("productcount"));
									
									// Each product field is split into one entry per product, and
									// the loop below reads index j from 0 to productcount - 1 in
									// each array.
									String[] factoryno = SplitUtil.jsonStrFindValSplit(json, "factoryno", sgm.productcount);
									String[] origin = SplitUtil.jsonStrFindValSplit(json, "origin", sgm.productcount);
									String[] totalnumber = SplitUtil.jsonStrFindValSplit(json, "totalnumber", sgm.productcount);
									String[] totalweight = SplitUtil.jsonStrFindValSplit(json, "totalweight", sgm.productcount);
									String[] product = SplitUtil.jsonStrFindValSplit(json, "product", sgm.productcount);
									String[] unitprice = SplitUtil.jsonStrFindValSplit(json, "unitprice", sgm.productcount);
									String[] standard1 = SplitUtil.jsonStrFindValSplit(json, "standard1", sgm.productcount);
									String[] standard2 = SplitUtil.jsonStrFindValSplit(json, "standard2", sgm.productcount);
									String[] realtotalnumber = SplitUtil.jsonStrFindValSplit(json, "realtotalnumber", sgm.productcount);
									String[] realtotalweight = SplitUtil.jsonStrFindValSplit(json, "realtotalweight", sgm.productcount);
									String[] tariff = SplitUtil.jsonStrFindValSplit(json, "tariff", sgm.productcount);
									
									sgm.todayOffer = new ArrayList<TodayOfferModel>();
									for (int j = 0; j < sgm.productcount; j++) {
										TodayOfferModel tytemp = new TodayOfferModel();
										tytemp.factoryno = SplitUtil.spacesTrimStr(factoryno[j]);
										tytemp.origin = SplitUtil.spacesTrimStr(origin[j]);
										
										tytemp.totalnumber = SplitUtil.spacesTrimStr(totalnumber[j]);
										tytemp.totalweight = SplitUtil.spacesTrimStr(totalweight[j]);
										tytemp.realtotalnumber = SplitUtil.spacesTrimStr(realtotalnumber[j]);
										tytemp.realtotalweight = SplitUtil.spacesTrimStr(realtotalweight[j]);
										tytemp.product = SplitUtil.spacesTrimStr(product[j]);
										tytemp.standard1 = SplitUtil.spacesTrimStr(standard1[j]);
										tytemp.standard2 = SplitUtil.spacesTrimStr(standard2[j]);
										// unitprice is set only when SplitUtil.pattchsNumber
										// accepts the raw value; otherwise the model keeps its
										// default.
										if(SplitUtil.pattchsNumber(unitprice[j]))
										tytemp.unitprice = SplitUtil.TrimStr(unitprice[j]);
										tytemp.tariff = SplitUtil.spacesTrimStr(tariff[j]);
										sgm.todayOffer.add(tytemp);
									}
									modelList.add(sgm);
								}
								
								// The parsed orders replace the shared list, so a reload on every
								// resume shows each order once.
								list.clear();
								list.addAll(modelList);
								// A new adapter is created on every successful load and set on the
								// list view, replacing the previous one.
								adapter = new CompanyAdapter(list,getActivity());
								
								
								mListView.setAdapter(adapter);
								// Selection rule. With strids "B" and ids [A, B, C]: row 0 is
								// false, row 1 matches and becomes true (its port fills the start
								// field and strids becomes null), and row 2 is false because it is
								// not row 0. Without strids, row 0 is chosen.
								for (int i = 0; i < list.size(); i++) {
									SpotGoodsModel spot = (SpotGoodsModel) list.get(i);
									// If no row matches strids, every row stays unselected, the
									// start field is not changed, and strids is kept for the next
									// load.
									if(strids!=null){
										if(strids.equals(spot.ids)){
									starting_place.setText(spot.port);
									CompanyAdapter.isSelected.put(i, true);
									strids = null;
										}else{
											CompanyAdapter.isSelected.put(i, false);
										}
									}else{
										if (i == 0) {
											starting_place.setText(spot.port);
											CompanyAdapter.isSelected.put(i, true);
											
										}else{
											CompanyAdapter.isSelected.put(i, false);
										}
									}
									
								}
							
								adapter.notifyDataSetChanged();
								
							} else if (resultcode.equals("20002")) {
								Toast.makeText(getActivity(),
										getResources().getString(R.string.relogin_again), Toast.LENGTH_SHORT).show();
								BaseApplication.getInstance().logout();
								Intent intent = new Intent(getActivity(),
										LoginActivity.class);
								intent.putExtra("flag", "logout");
								startActivity(intent);
								getActivity().finish();
							} else if (resultcode.equals("99999")) {
								Toast.makeText(getActivity(),
										getResources().getString(R.string.operation_failure),
										Toast.LENGTH_SHORT).show();
							} else if (resultcode.equals("20005") && retries++ < 3) {
								onMyOrder();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
				});

	}

}
