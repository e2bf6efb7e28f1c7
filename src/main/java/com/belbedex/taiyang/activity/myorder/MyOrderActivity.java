/*
 * Order list host: onCreate adds three list fragments to their containers, hides all of them, and
 * showTab then reveals the futures tab. The filter popup is built on first open, with three wheels
 * filled from the static choice tables. On confirm, filter reads the form into a Bundle and passes
 * it to whichever fragment is visible, setting its tempBundle before calling onclickItem. This
 * activity handles clicks from its own views and from the popup's confirm and cancel buttons.
 */
package com.belbedex.taiyang.activity.myorder;

import android.app.Fragment;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.belbedex.taiyang.BaseActivity;
import com.belbedex.taiyang.R;
import com.belbedex.taiyang.adapter.ArrayOrderAdapter;
import com.belbedex.taiyang.model.ClaimProbModel;
import com.belbedex.taiyang.view.WheelViewTime;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的订单：期货、现货、零售三个标签；筛选弹窗的条件交给当前标签
 */
public class MyOrderActivity extends BaseActivity implements View.OnClickListener {
	/** 订单状态、币种、国际国内的选项：显示 content，条件取 val（第0项为全部） */
	private static final String[][] STATUS = { { "", "全部" }, { "1", "未付款" }, { "2", "已付款" } };
	/**
	 * In each table the row index equals the wheel position, which is how chosen() maps a wheel
	 * back to its val.
	 */
	private static final String[][] MONEY = { { "", "全部" }, { "USD", "美元" }, { "RMB", "人民币" } };
	private static final String[][] INTER = { { "", "全部" }, { "1", "国际" }, { "0", "国内" } };

	@ViewInject(R.id.top_back)
	ImageView top_back;
	@ViewInject(R.id.top_title)
	TextView top_title;
	@ViewInject(R.id.futures)
	TextView futures;
	@ViewInject(R.id.spot_goods)
	TextView spot_goods;
	@ViewInject(R.id.retail)
	TextView retail;

	MyFuresFragment furesFragment;
	MySpotsFragment spotsFragment;
	MyRetailFragment retailFragment;
	private PopupWindow popup;
	private View popupView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_myorder);
		ViewUtils.inject(this);
		top_title.setText(getResources().getString(R.string.my_order));
		// The screening view belongs to the activity layout; confirm and cancel are popup views
		// and are wired in showScreening.
		for (View v : new View[] { top_back, futures, spot_goods, retail, findViewById(R.id.screening) }) {
			v.setOnClickListener(this);
		}
		furesFragment = new MyFuresFragment();
		spotsFragment = new MySpotsFragment();
		retailFragment = new MyRetailFragment();
		// 三个列表都先隐藏，再显示第一个，列表在显示时加载
		getFragmentManager().beginTransaction().add(R.id.my_fures_one, furesFragment)
				.add(R.id.my_fures_two, spotsFragment).add(R.id.my_fures_four, retailFragment)
				.hide(furesFragment).hide(spotsFragment).hide(retailFragment).commit();
		// Runs the commit at once, so all three fragments are added and hidden before showTab
		// shows the first one.
		getFragmentManager().executePendingTransactions();
		showTab(futures, new View[] { futures, spot_goods, retail },
				new Fragment[] { furesFragment, spotsFragment, retailFragment });
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_back:
			finish();
			break;
		case R.id.futures:
		case R.id.spot_goods:
		case R.id.retail:
			showTab(v, new View[] { futures, spot_goods, retail },
					new Fragment[] { furesFragment, spotsFragment, retailFragment });
			break;
		case R.id.screening:
			showScreening();
			break;
		// confirm and cancel only exist inside popupView, so popup is already built whenever these
		// cases run.
		case R.id.confirm:
			popup.dismiss();
			filter();
			break;
		case R.id.cancel:
			popup.dismiss();
			break;
		}
	}

	/** 订单筛选弹窗 */
	private void showScreening() {
		// The popup is built once; later opens reuse the same view, so earlier entries and wheel
		// positions stay in place.
		if (popup == null) {
			popupView = LayoutInflater.from(this).inflate(R.layout.dialog_orderpopup, null);
			popupView.findViewById(R.id.confirm).setOnClickListener(this);
			popupView.findViewById(R.id.cancel).setOnClickListener(this);
			wheel(R.id.order_status, STATUS);
			wheel(R.id.money, MONEY);
			wheel(R.id.offer, INTER);
			popup = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
			// ColorDrawable(0) is fully transparent, giving the popup an invisible background.
			popup.setBackgroundDrawable(new ColorDrawable(0));
		}
		popup.showAtLocation((View) findViewById(R.id.screening), Gravity.BOTTOM, 0, 0);
	}

	/**
	 * Turns each {val, content} row into a ClaimProbModel in table order, so wheel position i
	 * holds row i.
	 */
	private void wheel(int id, String[][] choices) {
		List<ClaimProbModel> list = new ArrayList<ClaimProbModel>();
		for (String[] choice : choices) {
			ClaimProbModel model = new ClaimProbModel();
			model.val = choice[0];
			model.content = choice[1];
			list.add(model);
		}
		((WheelViewTime) popupView.findViewById(id)).setViewAdapter(new ArrayOrderAdapter<String>(this, list));
	}

	private String text(int id) {
		return ((EditText) popupView.findViewById(id)).getText().toString().trim();
	}

	private String chosen(int id, String[][] choices) {
		// Example: the money wheel at position 2 gives "RMB", while position 0 gives "", which
		// stands for all.
		return choices[((WheelViewTime) popupView.findViewById(id)).getCurrentItem()][0];
	}

	/** 把条件交给当前显示的列表 */
	private void filter() {
		// These keys are the ones the order fragments read from tempBundle.
		Bundle bundle = new Bundle();
		bundle.putString("queryCode", text(R.id.query_code));
		bundle.putString("orderStatus", chosen(R.id.order_status, STATUS));
		bundle.putString("singleDate", text(R.id.order_single_date));
		bundle.putString("singleDates", text(R.id.order_single_dates));
		bundle.putString("rmb", chosen(R.id.money, MONEY));
		bundle.putString("internation", chosen(R.id.offer, INTER));
		// Only one fragment is visible at a time; if neither of the first two is visible, the
		// retail list gets the conditions.
		if (!furesFragment.isHidden()) {
			furesFragment.tempBundle = bundle;
			furesFragment.onclickItem();
		} else if (!spotsFragment.isHidden()) {
			spotsFragment.tempBundle = bundle;
			spotsFragment.onclickItem();
		} else {
			retailFragment.tempBundle = bundle;
			retailFragment.onclickItem();
		}
	}
}
