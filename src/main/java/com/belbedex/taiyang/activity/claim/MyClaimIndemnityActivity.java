/*
 * Shows claim records between a start and an end date as a paged list, and lets the user flag rows
 * and delete them on the server. Data flows from the POST in onMyClaim into the shared list that
 * the adapter displays. Resume, a date pick, a header pull and a successful delete each reset
 * pageNumber to 1, clear the list and call onMyClaim again, while a footer pull asks for the next
 * page. The date wheels built by getDataPickLin write the picked date into start or end when
 * scrolling stops, choosing which one by onclick, and the dialog's save button then reloads. Edit
 * mode is entered and left by swapping the bar buttons and setting each row's checkbox visibility
 * in the adapter.
 */
package com.belbedex.taiyang.activity.claim;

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
import com.belbedex.taiyang.activity.claim.adapter.MyClaimIndemnityAdapter;
import com.belbedex.taiyang.model.MyClaimListModel;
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
 * Serves as the click listener for every header and edit-bar button, and as both pull listeners of
 * the refresh view.
 */
public class MyClaimIndemnityActivity extends BaseActivity implements View.OnClickListener, PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener{

    @ViewInject(R.id.top_back)
    ImageView topBack;
    @ViewInject(R.id.start_time)
    TextView startTime;
    @ViewInject(R.id.end_time)
    TextView endTime;
    @ViewInject(R.id.release_claim)
    TextView releaseClaim;
    @ViewInject(R.id.editors)
    TextView editor;
    @ViewInject(R.id.deletes)
    TextView deletes;
    @ViewInject(R.id.cancel)
    TextView cancel;
	@ViewInject(R.id.check_all)
	TextView checkAll;
	@ViewInject(R.id.deselect_all)
	TextView deselectAll;
	@ViewInject(R.id.selection)
	RelativeLayout selection;
	@ViewInject(R.id.myclaimlist)
	ListView mListView;
	// 20005 (the request time is out of step) is asked again at most 3 times
	private int retries;
	
	/**
	 * Replaced by a new instance each time page 1 loads successfully; the click and refresh
	 * handlers read this field, so they act on the current instance.
	 */
	MyClaimIndemnityAdapter adapter;
	
	private WheelViewTime year;
	private WheelViewTime month;
	private WheelViewTime day;
	/**
	 * Page the next request asks for, starting at 1; a footer pull adds one, and a failed page
	 * after the first drops it back.
	 */
	int pageNumber = 1;
	PullToRefreshView mPullToRefreshView;
	/**
	 * Makes the yyyy-MM-dd strings sent as _query.startDate and _query.endDate and shown in the
	 * two date fields.
	 */
	private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
	/**
	 * Last date built from the wheels, as yyyy-MM-dd, before it is copied into start or end.
	 */
	String birthday;
	Calendar c = Calendar.getInstance();
	/**
	 * These are taken once, when the activity object is made; getDataPickLin opens the wheels on
	 * this day each time, not on the last picked date.
	 */
	private int mYear = c.get(Calendar.YEAR);
	private int mMonth = c.get(Calendar.MONTH); 
	private int mDay = c.get(Calendar.DAY_OF_MONTH);
	View view = null; 
	/**
	 * Holds 1 while the start date is being picked and 2 for the end date; the scroll listener and
	 * the save button branch on it.
	 */
	int onclick = 0;
	/**
	 * Date range of the current query; onResume resets both to today.
	 */
	String start="";
	String end="";
	/**
	 * One list shared with every adapter instance, so clearing or appending here changes the shown
	 * rows once the adapter is notified.
	 */
	List<MyClaimListModel> list = new ArrayList<MyClaimListModel>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, or the platform throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_myclaim_indemninty);
		// Fills the @ViewInject fields; every use of them below depends on this running after
		// setContentView.
		ViewUtils.inject(this);
		endTime.setText(format.format(new Date()));
		mPullToRefreshView = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		topBack.setOnClickListener(this);
		startTime.setOnClickListener(this);
		endTime.setOnClickListener(this);
		releaseClaim.setOnClickListener(this);
		editor.setOnClickListener(this);
		cancel.setOnClickListener(this);
		checkAll.setOnClickListener(this);
		deselectAll.setOnClickListener(this);
		deletes.setOnClickListener(this);
		// The list has an adapter from the start, so edit mode and pulls work before a page loads.
		adapter = new MyClaimIndemnityAdapter(list,MyClaimIndemnityActivity.this);
		mListView.setAdapter(adapter);
		
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// A tap flips the model's flag and the row's checkbox together, so the delete
				// handler, which reads only the flags, sees what the user sees.
				CheckBox checkBox = (CheckBox) view.findViewById(R.id.check);
				if(list.get(position).isSelectFalg){
					list.get(position).setSelectFalg(false);
					checkBox.setChecked(false);
				}else{
					list.get(position).setSelectFalg(true);
					checkBox.setChecked(true);
				}
				adapter.notifyDataSetChanged();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Each return to the screen resets the range to today and reloads page 1, so a range
		// picked earlier does not survive leaving the screen.
		start = format.format(new Date()); 
        end = format.format(new Date()); 
        startTime.setText(start);
        endTime.setText(end);
        pageNumber = 1;
        list.clear();
        adapter.notifyDataSetChanged();
        onMyClaim(pageNumber,start,end);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_back:
			finish();
			break;
		case R.id.editors:
			for(int i=0;i<list.size();i++){
				// 0 is the value of View.VISIBLE; the map is keyed by row position, and this shows
				// the checkbox of each loaded row.
				adapter.visiblecheck.put(i, 0);
			}
			adapter.delcheckAll();
			adapter.notifyDataSetChanged();
			cancel.setVisibility(View.VISIBLE);
			selection.setVisibility(View.VISIBLE);
			editor.setVisibility(View.GONE);

			break;
		case R.id.cancel:
			for(int i=0;i<list.size();i++){
				// 8 is the value of View.GONE, which hides each row's checkbox as edit mode ends.
				adapter.visiblecheck.put(i, 8);
			}
			adapter.delcheckAll();			
			adapter.notifyDataSetChanged();
			editor.setVisibility(View.VISIBLE);
			selection.setVisibility(View.GONE);
			cancel.setVisibility(View.GONE);
			
			break;
		case R.id.start_time:
			onclick = 1;
			dialogTiemr();
			break;
		case R.id.end_time:
			onclick = 2;
			dialogTiemr();
			break;
		case R.id.release_claim:
			startActivity(new Intent(this,ClaimIndemnityActivity.class));
			finish();
			break;
		case R.id.check_all:
			// Only one of the two buttons shows at a time, so the bar toggles between select-all
			// and deselect-all.
			checkAll.setVisibility(View.GONE);
			deselectAll.setVisibility(View.VISIBLE);
			adapter.checkAll();
			break;
		case R.id.deselect_all:
			checkAll.setVisibility(View.VISIBLE);
			deselectAll.setVisibility(View.GONE);
			adapter.delcheckAll();
			break;
		case R.id.deletes:
			// Collects the ids of the flagged rows, each followed by a comma.
			StringBuffer buffer = new StringBuffer();
            for (int i = 0; i < list.size(); i ++) {
                MyClaimListModel item = list.get(i);
                Log.i("message", ">>>>?" + item.ids);
                if (item.isSelectFalg) {
                	buffer.append(item.ids+",");
                }
            }
            // An empty buffer means no row is flagged; then only a toast shows and no request goes
            // out.
            if(!buffer.toString().equals("")){
            	String str = buffer.toString();
            	// Drops the trailing comma before splitting. For example, selected ids 7 and 9
            	// give "7,9," then "7,9", then the array {"7","9"}.
            	String substr = str.substring(0, str.length()-1);
            	String[] ids=substr.split(",");
            	onDelClaim(ids);
            }else{
            	Toast.makeText(this, getResources().getString(R.string.delete_items), Toast.LENGTH_SHORT).show();
            }
            
			break;
		default:
			break;
		}
	}
	
	private void dialogTiemr(){
		
		// Builds fresh wheels each time the dialog opens; the picked date is stored into start or
		// end by the scroll listener, so the save button only has to reload.
		View view2 = getDataPickLin();
	    final	MyAlertDialog dialog = new MyAlertDialog(this).builder()
				.setTitle(getResources().getString(R.string.please_choose))
					.setView(view2)
					.setNegativeButton(getResources().getString(R.string.cancel), new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							
						}
					});
		   dialog.setPositiveButton(getResources().getString(R.string.preservation), new View.OnClickListener() {
			
				@Override
				public void onClick(View v) {
					// Clearing first makes the page-1 response replace the rows instead of
					// extending them.
					list.clear();
					pageNumber = 1;
					// Both branches close the dialog and load page 1 of the range held in start
					// and end; if the wheels were never scrolled, that range is unchanged.
					if(onclick == 1){
						dialog.dismiss();
						onMyClaim(pageNumber,start,end);
						
					}else if(onclick == 2){
						dialog.dismiss();
						onMyClaim(pageNumber,start,end);
						
					}
					
				}
			});
		    dialog.show();
		
		
	}

	/**
	 * Posts one page query as a form field named content, holding JSON of the form {"splitPage":
	 * {"_query.startDate", "_query.endDate", "pageNumber", "pageSize"}, "authInfo": ...}. Results
	 * are appended to list, so callers clear it first when they start over at page 1.
	 */
	private void onMyClaim(int pagenumber,String start,String end){
		Utils.startProgressDialog(this);
        RequestParams params=new RequestParams();
        JSONObject object = new JSONObject();
        JSONObject content = new JSONObject();
        try {
        	object.put("_query.startDate", start);
        	object.put("_query.endDate", end);
        	object.put("pageNumber", pagenumber);
        	object.put("pageSize", StatusCodeUtils.DEFAULT_COUNT_PER_PAGE);
            content.put("splitPage", object);

            content.put("authInfo",AuthInfoUtils.initStr(this));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.i("message", "content>>>>>>>??" + content);
        params.addBodyParameter("content", content.toString());
		HttpUtil.getHttpUtils().send(HttpRequest.HttpMethod.POST, Interface.CLAIM_MYCLAIM, params, new RequestCallBack<String>() {
			
			@Override
			public void onFailure(HttpException error, String msg) {
				Log.e("message", "onMyClaim>>>>>>>fail");	
				 Utils.stopProgressDialog();
				// A page that failed is asked for again by the next pull.
				if (pagenumber > 1) {
					pageNumber = pagenumber - 1;
				}
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Log.i("message", "onMyClaim>>>>>>"+responseInfo.result);
				
				try {
					JSONObject jsonObject = new JSONObject(responseInfo.result);
					// 10000 is the success code; any other code, or a 20005 once its retries run
					// out, goes to Utils.statuscode.
					String code = jsonObject.getString("resultcode");
					if(code.equals("10000")){
						String str = jsonObject.getString("claimList");
						Gson gson = new Gson();
						Type type = new TypeToken<ArrayList<MyClaimListModel>>(){}.getType();
						List<MyClaimListModel> data = gson.fromJson(str, type);
						list.addAll(data);
						// Page 1 builds a new adapter over the shared list. Later pages only
						// notify the existing adapter.
						if(pageNumber == 1){
							adapter = new MyClaimIndemnityAdapter(list,MyClaimIndemnityActivity.this);
							mListView.setAdapter(adapter);
						}else{
							adapter.notifyDataChanged(list);
						}
						Utils.stopProgressDialog();
					}else if(code.equals("20005") && retries++ < 3){
						// The retry reads the fields pageNumber, start and end rather than this
						// call's parameters, so it asks for the range current at retry time.
						onMyClaim(pageNumber,MyClaimIndemnityActivity.this.start, MyClaimIndemnityActivity.this.end);
					}else{
						Utils.stopProgressDialog();
						Utils utils = new Utils();
						utils.statuscode(code, MyClaimIndemnityActivity.this);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					 Utils.stopProgressDialog();
				}
			}
		});
    }
    /**
     * Sends the ids as a JSON array of strings under delIds, together with authInfo, in the
     * content form field; on success it leaves edit mode and reloads page 1 of the current range.
     */
    private void onDelClaim(String[] ids){
		Utils.startProgressDialog(this);
		RequestParams params = new RequestParams();
		JSONObject object = new JSONObject();
		try {
			object.put("authInfo", AuthInfoUtils.initStr(this));
			// Arrays.asList keeps the ids as strings, so {"7","9"} is sent as ["7","9"].
			JSONArray  array = new JSONArray(Arrays.asList(ids));
			object.put("delIds", array);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		params.addBodyParameter("content", object.toString());
		Log.i("message", "onDelInquiry>>>>>>>>>>"+object.toString());
		HttpUtil.getHttpUtils().send(HttpRequest.HttpMethod.POST, Interface.CLAIM_DELCLAIM, params, new RequestCallBack<String>() {
			
			@Override
			public void onFailure(HttpException error, String msg) {
				Log.e("message", "onDelClaim>>>>>>>>fail");
				Utils.stopProgressDialog();
			}
			
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Log.i("message", "onDelClaim>>>>>>>>"+responseInfo.result);
				try {
					JSONObject jsonObject = new JSONObject(responseInfo.result);
					String code = jsonObject.getString("resultcode");
					if(code.equals("10000")){
						Toast.makeText(MyClaimIndemnityActivity.this,  getResources().getString(R.string.delete_success), Toast.LENGTH_SHORT).show();
						editor.setVisibility(View.VISIBLE);
						selection.setVisibility(View.GONE);
						cancel.setVisibility(View.GONE);
						// The list is cleared before the reload is sent; onMyClaim returns at
						// once, so the notify below shows an empty list until page 1 arrives.
						list.clear();
						pageNumber=1;
						onMyClaim(pageNumber,start,end);
						adapter.notifyDataSetChanged();
						Utils.stopProgressDialog();
					}else{
						Utils.stopProgressDialog();
						Utils utils = new Utils();
						utils.statuscode(code, MyClaimIndemnityActivity.this);
					}
					
				} catch (JSONException e) {
					e.printStackTrace();
					Utils.stopProgressDialog();
				}
			}
		});
	}

	 /**
	  * Inflates the three-wheel picker, gives each wheel its range and label, attaches the shared
	  * scroll listener and opens it on mYear, mMonth and mDay.
	  */
	 private View getDataPickLin() {
			Calendar c = Calendar.getInstance();	
			//获取当前年份
			int noryear = c.get(Calendar.YEAR);
			int curYear = mYear;
			// Calendar months are 0-based, so one is added to get 1 to 12 for getDay and the month
			// wheel.
			int curMonth = mMonth + 1;
			int curDate = mDay;
			view = LayoutInflater.from(this).inflate(R.layout.wheel_date_picker, null);
			
			// 年 
			year = (WheelViewTime) view.findViewById(R.id.year);
			// The year wheel runs from ten years back to 2115, so past records can be found. Item
			// 10 is this year.
			NumericWheelAdapter numericWheelAdapter1 = new NumericWheelAdapter(this, noryear - 10, 2115);
			numericWheelAdapter1.setLabel("年");
			year.setViewAdapter(numericWheelAdapter1);
			year.setCyclic(true);
			year.addScrollingListener(scrollListenerLin);
			
			// 月
			month = (WheelViewTime) view.findViewById(R.id.month);
			// %02d shows the months as 01 to 12; item i is month i+1.
			NumericWheelAdapter numericWheelAdapter2 = new NumericWheelAdapter(this, 1, 12, "%02d");
			numericWheelAdapter2.setLabel("月");
			month.setViewAdapter(numericWheelAdapter2);
			month.setCyclic(true);
			month.addScrollingListener(scrollListenerLin);
			// 日
			day = (WheelViewTime) view.findViewById(R.id.day);
			// Sizes the day wheel for the month of mYear and mMonth before its item is set below.
			initDay(curYear, curMonth);
			day.setCyclic(true);
			day.addScrollingListener(scrollListenerLin);


	        year.setVisibleItems(7);
	        month.setVisibleItems(7);
	        day.setVisibleItems(7);

	        year.setCurrentItem(10);
	        // Wheel items are 0-based, so month and day items are one less than their values.
	        month.setCurrentItem(curMonth - 1);
			day.setCurrentItem(curDate - 1);
			
			return view;
		}
    // 根据当前的年、月，来判断应该显示的天数
 	private void initDay(int arg1, int arg2) {
		NumericWheelAdapter numericWheelAdapter =
				new NumericWheelAdapter(this, 1, getDay(arg1, arg2), "%02d");
		numericWheelAdapter.setLabel("日");
		day.setViewAdapter(numericWheelAdapter);
	}
	/**
	 * Returns the number of days in a month given as 1 to 12, counting a year divisible by 4 as a
	 * leap year. For example, getDay(2024, 2) is 29, getDay(2023, 2) is 28 and getDay(2023, 4) is
	 * 30.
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
     * Shared by all three wheels, so stopping any of them rebuilds the day range and rewrites the
     * chosen date.
     */
    OnWheelScrollListenerTime scrollListenerLin = new OnWheelScrollListenerTime() {
		
		@Override
		public void onScrollingStarted(WheelViewTime wheel) {
		
		}
		
		@Override
		public void onScrollingFinished(WheelViewTime wheel) {
			Calendar c = Calendar.getInstance();
            int norYear = c.get(Calendar.YEAR);
			// The wheel indexes are turned back into calendar values. For example, in 2024 with
			// year item 11, month item 2 and day item 4, the result is 2025-03-05.
			int n_year = norYear - 10 + year.getCurrentItem();
			int n_month = month.getCurrentItem() + 1;
			// The day wheel is rebuilt for the chosen year and month; for example, 2023 and month
			// 2 give days 1 to 28.
			initDay(n_year,n_month);
			// Zero-pads month and day by hand to match the yyyy-MM-dd format; month 3 and day 5
			// become 03 and 05.
			birthday = new StringBuilder().append(year.getCurrentItem()+norYear-10).append("-")
					.append((month.getCurrentItem()+1) < 10 ? "0"+(month.getCurrentItem()+1) : month.getCurrentItem()+1)
					.append("-").append((day.getCurrentItem()+1) < 10 ? "0"+(day.getCurrentItem()+1) : day.getCurrentItem()+1)
					.toString();
			Log.i("message", "bir>>>>>>>>>>"+birthday);
			// Only the field that opened the picker is updated; before any picker opens, onclick
			// is 0 and neither is set.
			if(onclick == 1){
				start = birthday;
				startTime.setText(birthday);
		}else if(onclick == 2){
			end = birthday;
			endTime.setText(birthday);
		}
			c.set(Calendar.HOUR_OF_DAY, 0);
			c.set(Calendar.MINUTE, 0);
			c.set(Calendar.SECOND, 0);
			Date mydate = new Date();
			Calendar cc = Calendar.getInstance();
			try {
				mydate = format.parse(birthday);
				cc.setTime(mydate);
				cc.add(Calendar.MINUTE, 2);
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
	};

    @Override
	public void onFooterRefresh(PullToRefreshView view) {
		mPullToRefreshView.postDelayed(new Runnable() {
			@Override
			public void run()
			{
				pageNumber++;
				for(int i=0;i<list.size();i++){
					adapter.visiblecheck.put(i, 8);
				}
				adapter.delcheckAll();			
				adapter.notifyDataSetChanged();
				editor.setVisibility(View.VISIBLE);
				selection.setVisibility(View.GONE);
				cancel.setVisibility(View.GONE);
				
				onMyClaim(pageNumber, start,end);
				// The footer is marked complete right after the request is sent, not when its
				// response arrives.
				mPullToRefreshView.onFooterRefreshComplete();
			}
		}, 1000);
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		mPullToRefreshView.postDelayed(new Runnable() {
			@Override
			public void run()
			{
				pageNumber = 1;
				list.clear();
				for(int i=0;i<list.size();i++){
					adapter.visiblecheck.put(i, 8);
				}
				adapter.delcheckAll();			
				adapter.notifyDataSetChanged();
				editor.setVisibility(View.VISIBLE);
				selection.setVisibility(View.GONE);
				cancel.setVisibility(View.GONE);

				onMyClaim(pageNumber,start,end);
				mPullToRefreshView.onHeaderRefreshComplete();
				
			}
		}, 1000);
	}
}
