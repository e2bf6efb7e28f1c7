/*
 * Shows the details of one order handed over by the previous screen. onCreate binds the header and
 * summary views, reads a SpotGoodsModel from the intent extra "haha" and, when it is non-null,
 * queues message 0 to mHandler. The handler fills the summary fields, hiding rows that have no
 * value. It then rebuilds the item container with one inflated row per TodayOfferModel in the
 * order's todayOffer list. Which quantity sections each row shows depends on the order's isretail
 * flag, and the back arrow closes the activity.
 */
package com.belbedex.taiyang.activity.homepage.minefrag;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belbedex.taiyang.BaseActivity;
import com.belbedex.taiyang.R;
import com.belbedex.taiyang.model.SpotGoodsModel;
import com.belbedex.taiyang.model.TodayOfferModel;
import com.belbedex.taiyang.util.SdfDateUtil;

/**
 * 我的订单--订单ID详情页面
 */
public class MyOrderIdsDetailsActivity extends BaseActivity implements
		View.OnClickListener {

	private ImageView top_back;
	private TextView top_title;
	private LinearLayout layout;
	private TextView arriva_time, shipment, port, mesh, total_number, total,
			status, orderno, ordertime;
	private LinearLayout totalnum_lin, total_lin, portLin, meshLin;
	/**
	 * The order being displayed. It is assigned once in onCreate and read only by the handler,
	 * which runs after onCreate has returned because the message is queued.
	 */
	SpotGoodsModel list;
	/**
	 * Built without a Looper argument, so it binds to the thread that creates the activity and its
	 * UI work runs on the main thread; message 0 is the only case handled.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				if (list != null) {
					// The literal text "null" is treated like a blank order number, so the field
					// is cleared instead of showing that word.
					if (!list.orderno.trim().equals("")
							&& !list.orderno.equals("null")) {
						orderno.setText(list.orderno);
					} else {
						orderno.setText("");
					}
					status.setText(list.statusname);
					ordertime.setText(list.posttime);
					shipment.setText(SdfDateUtil.sdfTime(list.shiptime));
					arriva_time.setText(SdfDateUtil.sdfTime(list.porttime));
					// A blank port hides the whole port row; when hidden, the port TextView keeps
					// its layout text.
					if ("".equals(list.port.trim())) {
						portLin.setVisibility(View.GONE);
					} else {
						port.setText(list.port);
					}
					if ("".equals(list.location.trim())) {
						meshLin.setVisibility(View.GONE);
					} else {
						mesh.setText(list.location);
					}
					// An empty or "null" total hides its row. Any other value goes through
					// Double.parseDouble, which throws on non-numeric text, then through
					// doubleTrans, with the currency suffix from matches appended.
					if ("".equals(list.totallumpsum)
							|| list.totallumpsum.equals("null")) {
						totalnum_lin.setVisibility(View.GONE);
					} else {
						// The label is the total_lump string, three spaces, the formatted amount
						// and the currency suffix.
						total_number.setText(getResources().getString(
								R.string.total_lump)
								+ "   "
								+ SdfDateUtil.doubleTrans(Double
										.parseDouble(list.totallumpsum))
								+ SdfDateUtil.matches(list.currency));
					}
					if ("".equals(list.puregoodsprice)
							|| list.puregoodsprice.equals("null")) {
						total_lin.setVisibility(View.GONE);
					} else {
						total.setText(getResources().getString(
								R.string.puregoodsprice)
								+ "   "
								+ SdfDateUtil.doubleTrans(Double
										.parseDouble(list.puregoodsprice))
								+ SdfDateUtil.matches(list.currency)); //货物费用
					}
				}
				// Clearing first means a second message 0 replaces the item rows instead of
				// appending duplicates.
				layout.removeAllViews();
				for (int i = 0; i < list.todayOffer.size(); i++) { // 循环添加商品列表
					if (i >= 0) {
						// Each row gets its own freshly inflated view with no parent, so the
						// per-row lookups below only find that row's widgets.
						View view = LayoutInflater.from(
								MyOrderIdsDetailsActivity.this).inflate(
								R.layout.dingdan_include, null);
						TextView factoryno, product, origin, standard1,
								standard2, money, agency_fee, expected_number,
								expected_weight, actual_number, actual_weight, purchase_number, all_Weight;
						LinearLayout agency_fee_lin, expected_number_lin,
								expected_weight_lin, actual_number_lin,
								actual_weight_lin, purchase_number_lin,
								all_weight_lin, isretaillin, actual_lin, expected_lin;
						factoryno = (TextView) view.findViewById(R.id.factoryno);
						product = (TextView) view.findViewById(R.id.product);
						origin = (TextView) view.findViewById(R.id.origin);
						standard1 = (TextView) view
								.findViewById(R.id.standard1);
						standard2 = (TextView) view
								.findViewById(R.id.standard2);
						money = (TextView) view.findViewById(R.id.money);
						agency_fee = (TextView) view
								.findViewById(R.id.agency_fee);
						expected_number = (TextView) view
								.findViewById(R.id.expected_number);
						expected_weight = (TextView) view
								.findViewById(R.id.expected_weight);
						actual_number = (TextView) view
								.findViewById(R.id.actual_number);
						actual_weight = (TextView) view
								.findViewById(R.id.actual_weight);
						purchase_number = (TextView) view
								.findViewById(R.id.purchase_number);
						all_Weight = (TextView) view.findViewById(R.id.all_weight);
						agency_fee_lin = (LinearLayout) view
								.findViewById(R.id.agency_fee_lin);
						expected_number_lin = (LinearLayout) view
								.findViewById(R.id.expected_number_lin);
						expected_weight_lin = (LinearLayout) view
								.findViewById(R.id.expected_weight_lin);
						actual_number_lin = (LinearLayout) view
								.findViewById(R.id.actual_number_lin);
						actual_weight_lin = (LinearLayout) view
								.findViewById(R.id.actual_weight_lin);
						purchase_number_lin = (LinearLayout) view
								.findViewById(R.id.purchase_number_lin);
						all_weight_lin = (LinearLayout) view
								.findViewById(R.id.all_weight_lin);	
						isretaillin = (LinearLayout) view.findViewById(R.id.isretaillin);
						actual_lin  = (LinearLayout) view.findViewById(R.id.actual_lin);
						expected_lin = (LinearLayout) view.findViewById(R.id.expected_lin);
						// isretail is read from the order, not the item, so every row shows the
						// same sections. "0" hides isretaillin and shows the actual and expected
						// blocks; any other value shows isretaillin and hides both blocks.
						if(list.isretail.equals("0")){
							isretaillin.setVisibility(View.GONE);
							actual_lin.setVisibility(View.VISIBLE);
							expected_lin.setVisibility(View.VISIBLE);
						}else{
							isretaillin.setVisibility(View.VISIBLE);
							actual_lin.setVisibility(View.GONE);
							expected_lin.setVisibility(View.GONE);
						}
						TodayOfferModel todayOffer = list.todayOffer.get(i);
						factoryno.setText(todayOffer.factoryno);
						product.setText(todayOffer.product);
						origin.setText(todayOffer.origin);
						// A blank standard is skipped rather than hidden, so the view keeps its
						// layout default.
						if (!"".equals(todayOffer.standard1.trim())) {
							standard1.setText(todayOffer.standard1 + " KG");
						}
						if (!"".equals(todayOffer.standard2.trim())) {
							standard2.setText(todayOffer.standard2);
						}
						// The unit price is formatted twice, once for the emptiness test and once
						// for display, and the currency suffix is added only when the formatted
						// text is non-blank.
						if (!"".equals(SdfDateUtil.doubleTrans(
								todayOffer.unitprice).trim())) { // 单价
							money.setText(SdfDateUtil
									.doubleTrans(todayOffer.unitprice)
									+ SdfDateUtil
											.matches(todayOffer.currency));
						}

						// The agency fee row is hidden only when the string form of tariff is
						// blank.
						if (!"".equals(String.valueOf(todayOffer.tariff)
								.trim())) { // 代理费
							agency_fee.setText(String.valueOf(todayOffer.tariff)
									+ SdfDateUtil.matches(todayOffer.currency));
						} else
							agency_fee_lin.setVisibility(View.GONE);
						// Purchase count and weight come from totalnumber and totalweight, with a
						// unit character or " KG" appended.
						if (!"".equals(todayOffer.totalnumber.trim())) { // 采购数量
																			// 件
							purchase_number.setText(todayOffer.totalnumber
									+ "\u4ef6");
						} else
							purchase_number_lin.setVisibility(View.GONE);
						if (!"".equals(todayOffer.totalweight.trim())) { // 采购总重量
																			// KG
							all_Weight.setText(todayOffer.totalweight + " KG");
						} else
							all_weight_lin.setVisibility(View.GONE);
						// The expected count and weight reuse totalnumber and totalweight, so they
						// always match the purchase rows. Only the actual rows below read the
						// realtotal fields.
						if (!"".equals(todayOffer.totalnumber.trim())) { // 预计数量
																			// 件
							expected_number.setText(todayOffer.totalnumber
									+ "\u4ef6");
						} else
							expected_number_lin.setVisibility(View.GONE);
						if (!"".equals(todayOffer.totalweight.trim())) { // 预计重量
																			// KG
							expected_weight.setText(todayOffer.totalweight
									+ " KG");
						} else
							expected_weight_lin.setVisibility(View.GONE);
						if (!"".equals(todayOffer.realtotalnumber.trim())) { // 实际数量
																				// 件
							actual_number.setText(todayOffer.realtotalnumber
									+ "\u4ef6");
						} else
							actual_number_lin.setVisibility(View.GONE);
						if (!"".equals(todayOffer.realtotalweight.trim())) { // 实际重量
																				// KG
							actual_weight.setText(todayOffer.realtotalweight
									+ " KG");
						} else
							actual_weight_lin.setVisibility(View.GONE);
						// Rows are appended in the list's order, so the first offer appears at the
						// top.
						layout.addView(view);
					}
				}
				break;
			}

		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, since window features cannot be requested after content
		// is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dingdan);

		top_back = (ImageView) findViewById(R.id.top_back);
		top_title = (TextView) findViewById(R.id.top_title);
		top_title.setText(getResources().getString(R.string.order_details)); // 订单详情
		top_back.setImageResource(R.drawable.arrow_headr);

		orderno = (TextView) findViewById(R.id.orderno); // 订单号
		status = (TextView) findViewById(R.id.status); // 状态
		ordertime = (TextView) findViewById(R.id.ordertime); // 订单生成时间
		layout = (LinearLayout) findViewById(R.id.layout); // 动态添加控件
		shipment = (TextView) findViewById(R.id.shipment); // 装货日期
		arriva_time = (TextView) findViewById(R.id.arriva_time); // 到港时间
		port = (TextView) findViewById(R.id.port); // 港口
		mesh = (TextView) findViewById(R.id.mesh); // 交货地点
		totalnum_lin = (LinearLayout) findViewById(R.id.totalnum_lin);
		total_lin = (LinearLayout) findViewById(R.id.total_lin);
		portLin = (LinearLayout) findViewById(R.id.port_lin);
		meshLin = (LinearLayout) findViewById(R.id.mesh_lin);

		total_number = (TextView) findViewById(R.id.total_number);
		total = (TextView) findViewById(R.id.total); // 货物费用
		// The order comes from the launching intent's extras under the key "haha". If it is null,
		// no message is sent and every view keeps its layout defaults.
		list = (SpotGoodsModel) getIntent().getExtras().get("haha"); // 上个页面传入的订单
		if (list != null) {
			// Filling is deferred to the handler, so the views are populated on a later pass of
			// the main loop rather than inside onCreate.
			mHandler.sendEmptyMessage(0);
		}
		// onClick reacts only to the top_back id, so this is the only view wired to it.
		top_back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_back: // 返回
			// Closing the activity returns the user to whichever screen started it.
			finish();
			break;
		}
	}
}
