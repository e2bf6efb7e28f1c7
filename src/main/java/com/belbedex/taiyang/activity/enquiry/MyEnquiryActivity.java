/*
 * Shows the signed-in user's enquiries for a chosen date range, fetched from the server one page
 * at a time, and lets the user select and delete them. onResume sets both dates to today and loads
 * page 1. A three-wheel date dialog changes the start or end date, and its save button reloads
 * from page 1. A pull from the top reloads from page 1 and a pull from the bottom appends the next
 * page. The list, the page counter, the date range and the onclick flag are shared by all these
 * paths. Edit mode shows row checkboxes, and a delete posts the selected ids and then reloads page
 * 1.
 */
package com.belbedex.taiyang.activity.enquiry;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.belbedex.taiyang.BaseActivity;
import com.belbedex.taiyang.R;
import com.belbedex.taiyang.activity.enquiry.adapter.EnquiryAdapter;
import com.belbedex.taiyang.model.InquiryListModel;
import com.belbedex.taiyang.pulllist.PullToRefreshView;
import com.belbedex.taiyang.time.NumericWheelAdapter;
import com.belbedex.taiyang.time.OnWheelScrollListenerTime;
import com.belbedex.taiyang.util.AuthInfoUtils;
import com.belbedex.taiyang.util.HttpUtil;
import com.belbedex.taiyang.util.Interface;
import com.belbedex.taiyang.util.StatusCodeUtils;
import com.belbedex.taiyang.util.Utils;
import com.belbedex.taiyang.view.MyAlertDialog;
import com.belbedex.taiyang.view.WheelViewTime;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles its own clicks and both pull directions, so every button and both pulls come back
 * through methods of this activity.
 */
public class MyEnquiryActivity extends BaseActivity implements
		View.OnClickListener, PullToRefreshView.OnHeaderRefreshListener,
		PullToRefreshView.OnFooterRefreshListener {
	@ViewInject(R.id.top_back)
	ImageView topBack;
	@ViewInject(R.id.start_time)
	TextView startTime;
	@ViewInject(R.id.end_time)
	TextView endTime;
	@ViewInject(R.id.selection)
	RelativeLayout selection;
	@ViewInject(R.id.check_all)
	TextView checkAll;
	@ViewInject(R.id.deselect_all)
	TextView deselectAll;
	@ViewInject(R.id.deletes)
	TextView deletes;
	@ViewInject(R.id.release_inquiry)
	TextView releaseInquiry;
	@ViewInject(R.id.myenquiry)
	ListView mListView;
	@ViewInject(R.id.cancel)
	TextView cancel;
	@ViewInject(R.id.editors)
	TextView editor;
	@ViewInject(R.id.prompt_tv)
	TextView promptTv;

	/**
	 * The 1-based page last requested; it returns to 1 whenever the list is cleared, goes up on a
	 * footer pull and goes back down when a later page fails.
	 */
	int pageNumber = 1;
	/**
	 * One pattern formats both the dates shown in the two views and the dates sent to the server:
	 * a four-digit year, then a two-digit month and a two-digit day, joined by hyphens.
	 */
	private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
	Calendar c = null;

	private WheelViewTime day;
	private WheelViewTime month;
	private WheelViewTime year;

	String birthday;// 选中的日期
	/**
	 * Set only in onCreate, with mMonth 0-based as Calendar gives it; each time the picker opens
	 * it starts from these values, not from the last chosen date.
	 */
	private int mYear, mMonth, mDay;

	PullToRefreshView mPullToRefreshView;
	View view = null;

	/**
	 * Stays 0 until a date view is tapped; after that, 1 sends the wheel's value to the start date
	 * and 2 sends it to the end date.
	 */
	int onclick = 0;
	/**
	 * The range sent with every list request; the scroll listener overwrites it, and so does each
	 * onResume.
	 */
	String start = "";
	String end = "";

	/**
	 * The adapter is built around this list; each page is appended to it, and it is cleared before
	 * any reload from page 1.
	 */
	List<InquiryListModel> list = new ArrayList<InquiryListModel>();
	EnquiryAdapter adapter;
	// 20005 (the request time is out of step) is asked again at most 3 times
	private int retries;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_myenquiry);
		ViewUtils.inject(this);

		c = Calendar.getInstance();
		mYear = c.get(Calendar.YEAR);
		mMonth = c.get(Calendar.MONTH);
		mDay = c.get(Calendar.DAY_OF_MONTH);

		// This view is looked up by hand rather than injected, and it must exist before the
		// listeners are set.
		mPullToRefreshView = (PullToRefreshView) this
				.findViewById(R.id.main_pull_refresh_view);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);

		topBack.setOnClickListener(this);
		startTime.setOnClickListener(this);
		endTime.setOnClickListener(this);
		releaseInquiry.setOnClickListener(this);
		editor.setOnClickListener(this);
		cancel.setOnClickListener(this);

		checkAll.setOnClickListener(this);
		deselectAll.setOnClickListener(this);
		deletes.setOnClickListener(this);
		// The list has an adapter from the start, so edit mode and pulls work before a page loads.
		adapter = new EnquiryAdapter(list,MyEnquiryActivity.this);
		mListView.setAdapter(adapter);
		// A row tap flips the model's selection flag and that row's checkbox together, so the
		// delete button reads the same state the user sees.
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position,
					long id) {
				CheckBox cb = (CheckBox) itemView.findViewById(R.id.check);
				if (list.get(position).isSelectFalg == true) {
					list.get(position).setSelectFalg(false);
					cb.setChecked(false);
				} else {
					list.get(position).setSelectFalg(true);
					cb.setChecked(true);
				}
				adapter.notifyDataSetChanged();
			}

		});

	}

	/**
	 * Runs whenever one of the three wheels stops scrolling. Year index 0 stands for ten years
	 * before the current year, which matches the first value of the year adapter. Month and day
	 * indices are 0-based. For example, month index 2 and day index 4 give the parts "03" and
	 * "05".
	 */
	OnWheelScrollListenerTime scrollListenerLin = new OnWheelScrollListenerTime() {
		public void onScrollingStarted(WheelViewTime wheel) {
		}

		public void onScrollingFinished(WheelViewTime wheel) {

			Calendar c = Calendar.getInstance();

			int norYear = c.get(Calendar.YEAR);
			int n_year = year.getCurrentItem() + norYear - 10;// 初始年份
			int n_month = month.getCurrentItem() + 1;// 初始月份 有0-11的月份
			// Rebuilds the day wheel so its length fits the year and month now chosen, before the
			// day index is read below.
			initDay(n_year, n_month);
			birthday = new StringBuilder()
					.append((year.getCurrentItem() + norYear - 10))
					.append("-")
					.append((month.getCurrentItem() + 1) < 10 ? "0" + (month.getCurrentItem() + 1) : (month.getCurrentItem() + 1))
					.append("-")
					.append(((day.getCurrentItem() + 1) < 10) ? "0" + (day.getCurrentItem() + 1) : (day.getCurrentItem() + 1)).toString();

			// Only the text and the range change here; the list is not reloaded until the dialog's
			// save button is pressed.
			if (onclick == 1) {
				start = birthday;
				startTime.setText(birthday);
			} else if (onclick == 2) {
				end = birthday;
				endTime.setText(birthday);
			}
			Log.i("message", "bir>>>>>>>>>>" + birthday);
			c.set(Calendar.HOUR_OF_DAY, 0);
			c.set(Calendar.MINUTE, 0);
			c.set(Calendar.SECOND, 0);
			Date date = new Date();
			Calendar calendar = Calendar.getInstance();
			Date thisDate;
			try {
				thisDate = format.parse(birthday);
				calendar.setTime(thisDate);
				calendar.add(Calendar.MINUTE, 2);
			} catch (ParseException e) {
				e.printStackTrace();
			}

		}
	};

	@Override
	protected void onResume() {
		super.onResume();
		// Each return to this screen resets the range to today and drops the old rows before the
		// request, so the rows of the earlier range are not left on screen.
		start = format.format(new Date());
		end = format.format(new Date());
		startTime.setText(start);
		endTime.setText(end);
		Log.i("message", "onResume>>time:>>" + start + end);
		pageNumber = 1;
		list.clear();
		adapter.notifyDataSetChanged();
		onMyInquiry(pageNumber, start, end);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_back:
			finish();
			break;
		// Makes the checkbox visible for each row now in the list, keyed by position, and clears
		// any earlier selection before edit mode is shown.
		case R.id.editors:
			for (int i = 0; i < list.size(); i++) {
				adapter.visiblecheck.put(i, View.VISIBLE);
			}
			adapter.delcheckAll();
			adapter.notifyDataSetChanged();
			selection.setVisibility(View.VISIBLE);
			cancel.setVisibility(View.VISIBLE);
			editor.setVisibility(View.GONE);
			break;
		// Leaving edit mode hides every row's checkbox and clears the selection, so nothing that
		// was ticked stays selected out of sight.
		case R.id.cancel:
			for (int i = 0; i < list.size(); i++) {
				adapter.visiblecheck.put(i, View.GONE);
			}
			adapter.delcheckAll();
			adapter.notifyDataSetChanged();
			selection.setVisibility(View.GONE);
			cancel.setVisibility(View.GONE);
			editor.setVisibility(View.VISIBLE);
			break;
		case R.id.start_time:
			onclick = 1;
			dialogTiemr();
			break;
		case R.id.end_time:
			onclick = 2;
			dialogTiemr();
			break;
		// Swaps which of the two buttons is shown, so only the action that is the opposite of the
		// current state is offered.
		case R.id.check_all:
			checkAll.setVisibility(View.GONE);
			deselectAll.setVisibility(View.VISIBLE);

			adapter.checkAll();
			break;
		case R.id.deselect_all:
			checkAll.setVisibility(View.VISIBLE);
			deselectAll.setVisibility(View.GONE);

			adapter.delcheckAll();
			break;

		// Joins the ids of the selected rows with commas, drops the trailing comma and splits the
		// result back into an array. For example, selected ids 7 and 9 give "7,9,", then "7,9",
		// then the array {"7","9"}. An empty buffer means no row was selected, so a toast is shown
		// and no request is made.
		case R.id.deletes:
			StringBuffer buffer = new StringBuffer();
			for (int i = 0; i < list.size(); i++) {
				InquiryListModel model = list.get(i);
				Log.i("message", ">>>>?" + model.ids);
				if (model.isSelectFalg) {
					buffer.append(model.ids + ",");
				}
			}
			if (buffer.toString().equals("")) {
				Toast.makeText(this,
						this.getResources().getString(R.string.delete_items), 0)
						.show();
			} else {
				String str = buffer.toString();
				str = str.substring(0, str.length() - 1);
				String[] idss = str.split(",");
				onDelInquiry(idss);
			}
			break;
		case R.id.release_inquiry:
			// This screen closes after it starts the enquiry screen, so going back from there does
			// not return here.
			Intent intent = new Intent(this, EnquiryActivity.class);
			startActivity(intent);
			finish();
			break;

		}
	}

	/**
	 * Builds the wheel view, then a dialog whose cancel button does nothing further. Save clears
	 * the list and requests page 1 with the range that the scroll listener has already updated.
	 * Both branches send the same request, and onclick is always 1 or 2 by the time this dialog
	 * opens.
	 */
	private void dialogTiemr() {
		View view = getDataPickLin();
		final MyAlertDialog dialog = new MyAlertDialog(this).builder()
				.setTitle(getResources().getString(R.string.please_choose))
				.setView(view)
				.setNegativeButton(getResources().getString(R.string.cancel),
						new View.OnClickListener() {

							@Override
							public void onClick(View v) {
							}
						});
		dialog.setPositiveButton(getResources()
				.getString(R.string.preservation), new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				list.clear();
				pageNumber = 1;
				if (onclick == 1) {
					dialog.dismiss();
					onMyInquiry(pageNumber, start, end);
				} else if (onclick == 2) {
					dialog.dismiss();
					Log.i("message", "dialog>>time:>>" + start + end);
					onMyInquiry(pageNumber, start, end);
				}
			}
		});
		dialog.show();
	}

	/**
	 * 我的询价
	 */
	private void onMyInquiry(int pageNumber, String startdate, String enddate) {
		// The request body is a single form field, "content", holding JSON: a splitPage object
		// with the date range, the page number and the page size, next to the auth info.
		Utils.startProgressDialog(MyEnquiryActivity.this);
		RequestParams params = new RequestParams();
		JSONObject json = new JSONObject();
		JSONObject jsonObject = new JSONObject();
		try {
			json.put("_query.startDate", startdate);
			json.put("_query.endDate", enddate);
			json.put("pageNumber", pageNumber);
			json.put("pageSize", StatusCodeUtils.DEFAULT_COUNT_PER_PAGE);
			jsonObject.put("splitPage", json);
			jsonObject.put("authInfo",
					AuthInfoUtils.initStr(MyEnquiryActivity.this));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Log.i("message", json.toString());
		params.addBodyParameter("content", jsonObject.toString());

		HttpUtil.getHttpUtils().send(HttpRequest.HttpMethod.POST,
				Interface.INQUIRY_MYINQUIRY, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						Log.e("message", "onMyInquiry>>>>>>>fail");
						Utils.stopProgressDialog();
						// A page that failed is asked for again by the next pull.
						if (pageNumber > 1) {
							MyEnquiryActivity.this.pageNumber = pageNumber - 1;
						}

					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Log.i("message", "onMyInquiry>>>>>>" + responseInfo.result);
						try {
							JSONObject result = new JSONObject(responseInfo.result);
							String resultcode = result
								.getString("resultcode");
							// The code "10000" means success. The inquiryList string is parsed by
							// Gson into a list of models, and that list is added to the end of the
							// shared list.
							if (resultcode.equals("10000")) {
								String inquiryList = result
										.getString("inquiryList");
								Gson gson = new Gson();
								Type type1 = new TypeToken<ArrayList<InquiryListModel>>() {
								}.getType();
								List<InquiryListModel> pageData = gson
										.fromJson(inquiryList, type1);
								list.addAll(pageData);

								// This checks the whole list rather than the new page, so an empty
								// later page does not bring up the no-data prompt.
								if (list.size() == 0) {
									Toast.makeText(MyEnquiryActivity.this,MyEnquiryActivity.this.getResources().getString(R.string.nodata),0).show();
									promptTv.setVisibility(View.VISIBLE);
								}else {
									promptTv.setVisibility(View.GONE);
								}
								// For page 1 a fresh adapter is set on the list view around the
								// shared list; for later pages the existing adapter is only
								// notified.
								if (pageNumber == 1) {
									adapter = new EnquiryAdapter(list,MyEnquiryActivity.this);
									mListView.setAdapter(adapter);
								}else {
									adapter.notifyDataSetChanged();
								}
								Utils.stopProgressDialog();
							} else if (resultcode
									.equals("20005") && retries++ < 3) {
								onMyInquiry(pageNumber, start, end);
							} else {
								// Any other result code is passed to Utils.statuscode to be
								// handled there.
								Utils.stopProgressDialog();
								new Utils().statuscode(resultcode,MyEnquiryActivity.this);
							}
						} catch (JSONException e) {
							e.printStackTrace();
							Utils.stopProgressDialog();
						}

					}
				});
	}

	/**
	 * Posts the given ids as a JSON array of strings under delIds, together with the auth info, in
	 * the same single "content" field that the list request uses.
	 */
	private void onDelInquiry(String[] str) {
		Utils.startProgressDialog(MyEnquiryActivity.this);
		RequestParams params = new RequestParams();
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("authInfo",
					AuthInfoUtils.initStr(MyEnquiryActivity.this));
			JSONArray ar = new JSONArray(Arrays.asList(str));
			jsonObject.put("delIds", ar);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		params.addBodyParameter("content", jsonObject.toString());
		Log.i("message", "onDelInquiry>>>>>>>>>>" + Arrays.toString(str));
		HttpUtil.getHttpUtils().send(HttpRequest.HttpMethod.POST,
				Interface.INQUIRY_DELINQUIRY, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						Log.e("message", "onDelInquiry>>>>>>>fail");
						Utils.stopProgressDialog();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Log.i("message", "onDelInquiry>>>>>>>" + responseInfo.result);

						try {
							JSONObject result = new JSONObject(responseInfo.result);

							String resultcode = result
								.getString("resultcode");

							// After a successful delete the screen leaves edit mode, clears the
							// list and reloads from page 1, so the deleted rows drop out of view.
							if (resultcode.equals("10000")) {
								Toast.makeText(
										MyEnquiryActivity.this,
										MyEnquiryActivity.this.getResources().getString(R.string.delete_success), 0).show();

								selection.setVisibility(View.GONE);
								cancel.setVisibility(View.GONE);
								editor.setVisibility(View.VISIBLE);
								list.clear();
								pageNumber = 1;
								onMyInquiry(pageNumber, start, end);
								adapter.notifyDataSetChanged();
							} else {
								Utils.stopProgressDialog();
								new Utils().statuscode(resultcode,MyEnquiryActivity.this);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						Utils.stopProgressDialog();
					}
				});
	}

	// 日期
	private View getDataPickLin() {
		Calendar c = Calendar.getInstance();
		int norYear = c.get(Calendar.YEAR);
		int curYear = mYear;
		int curMonth = mMonth + 1;
		int curDate = mDay;
		view = LayoutInflater.from(MyEnquiryActivity.this).inflate(
				R.layout.wheel_date_picker, null);
		year = (WheelViewTime) view.findViewById(R.id.year);
		NumericWheelAdapter numericWheelAdapter1 = new NumericWheelAdapter(this,
				norYear - 10, 2115);
		numericWheelAdapter1.setLabel("年");
		year.setViewAdapter(numericWheelAdapter1);
		year.setCyclic(true);// 是否可循环滑动
		year.addScrollingListener(scrollListenerLin);
		month = (WheelViewTime) view.findViewById(R.id.month);
		NumericWheelAdapter numericWheelAdapter2 = new NumericWheelAdapter(this,
				1, 12, "%02d");
		numericWheelAdapter2.setLabel("月");
		month.setViewAdapter(numericWheelAdapter2);
		month.setCyclic(true);
		month.addScrollingListener(scrollListenerLin);
		day = (WheelViewTime) view.findViewById(R.id.day);
		initDay(curYear, curMonth);
		day.setCyclic(true);
		day.addScrollingListener(scrollListenerLin);

		year.setVisibleItems(7);// 设置显示行数
		month.setVisibleItems(7);
		day.setVisibleItems(7);
		year.setCurrentItem(10);
		month.setCurrentItem(curMonth - 1);
		day.setCurrentItem(curDate - 1);
		return view;
	}

	// 初始化天
	private void initDay(int yearValue, int monthValue) {
		NumericWheelAdapter numericWheelAdapter3 = new NumericWheelAdapter(this,
				1, getDay(yearValue, monthValue), "%02d");
		numericWheelAdapter3.setLabel("日");
		day.setViewAdapter(numericWheelAdapter3);
	}

	/**
	 * February has 29 days when the year divides by 4 and 28 otherwise. Months 1, 3, 5, 7, 8, 10
	 * and 12 have 31 days. Months 4, 6, 9 and 11 fall to the default of 30.
	 */
	private int getDay(int year, int month) {
		int day = 30;
		boolean flag = false;
		switch (year % 4) {
		case 0:
			flag = true;
			break;
		default:
			flag = false;
			break;
		}
		switch (month) {
		case 1:
		case 3:
		case 5:
		case 7:
		case 8:
		case 10:
		case 12:
			day = 31;
			break;
		case 2:
			day = flag ? 29 : 28;
			break;
		default:
			day = 30;
			break;
		}
		return day;
	}
	/**
	 * After a delay of 1 s, this raises the page number, leaves edit mode and asks for the next
	 * page. The pull animation ends right after the request is sent, without waiting for the
	 * response.
	 */
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
			mPullToRefreshView.postDelayed(new Runnable() {
				@Override
				public void run() {
					pageNumber++;
					for (int i = 0; i < list.size(); i++) {
						adapter.visiblecheck.put(i, View.GONE);
					}
					adapter.delcheckAll();
					adapter.notifyDataSetChanged();
					editor.setVisibility(View.VISIBLE);
					selection.setVisibility(View.GONE);
					cancel.setVisibility(View.GONE);
					Log.i("message", "onFooterRefresh>>time:>>" + start + end);
					onMyInquiry(pageNumber, start, end);
					mPullToRefreshView.onFooterRefreshComplete();
				}
			}, 1000);
		}
		/**
		 * After a delay of 1 s, this resets to page 1, clears the list, leaves edit mode and
		 * reloads. As with the footer pull, the animation ends as soon as the request has been
		 * sent.
		 */
		@Override
		public void onHeaderRefresh(PullToRefreshView view) {
			 mPullToRefreshView.postDelayed(new Runnable() {
					@Override
					public void run() {
						pageNumber=1;
						list.clear();
						for (int i = 0; i < list.size(); i++) {
							adapter.visiblecheck.put(i, View.GONE);
						}
						adapter.delcheckAll();
						adapter.notifyDataSetChanged();
						editor.setVisibility(View.VISIBLE);
						selection.setVisibility(View.GONE);
						cancel.setVisibility(View.GONE);
						Log.i("message", "onHeaderRefresh>>time:>>" + start + end);
						onMyInquiry(pageNumber, start, end);
						mPullToRefreshView.onHeaderRefreshComplete();
					}
				}, 1000);
	}

}
