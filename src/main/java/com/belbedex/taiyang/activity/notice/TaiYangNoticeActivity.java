/*
 * Lists the notices of one category, page by page from the server. The "type" extra chooses the
 * title and is sent as the query filter; onNewsList posts a page request, parses the reply and
 * adds the rows to list. Pulling the footer asks for the next page, and pulling the header empties
 * list and starts again from page 1. pageNumber, list and adapter are shared by the request
 * callback and both refresh handlers. Tapping a row opens AnnounActivity with that row's ids.
 */
package com.belbedex.taiyang.activity.notice;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.belbedex.taiyang.BaseActivity;
import com.belbedex.taiyang.R;
import com.belbedex.taiyang.activity.notice.adapter.NoticeAnnounAdapter;
import com.belbedex.taiyang.model.NewsListModel;
import com.belbedex.taiyang.pulllist.PullToRefreshView;
import com.belbedex.taiyang.util.AuthInfoUtils;
import com.belbedex.taiyang.util.HttpUtil;
import com.belbedex.taiyang.util.Interface;
import com.belbedex.taiyang.util.StatusCodeUtils;
import com.belbedex.taiyang.util.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *	新闻公告
 */
public class TaiYangNoticeActivity extends BaseActivity implements View.OnClickListener,PullToRefreshView.OnHeaderRefreshListener,PullToRefreshView.OnFooterRefreshListener
{
	
	
	
	public static final String KEY_TITLE = "title";
	public static final String KEY_MESSAGE = "message";
	public static final String KEY_EXTRAS = "extras";
	public static final String MESSAGE_RECEIVED_ACTION = "com.example.jpushdemo.MESSAGE_RECEIVED_ACTION";
	
	public static boolean isForeground = false;
	@ViewInject(R.id.top_back)
	ImageView top_back;
	NoticeAnnounAdapter adapter;
	// 20005 (the request time is out of step) is asked again at most 3 times
	private int retries;
	ListView mListView;
	PullToRefreshView mPullToRefreshView ;
	String type;
	/**
	 * The last page asked for, counted from 1; the footer pull raises it and the header pull puts
	 * it back to 1.
	 */
	int pageNumber=1;
	/**
	 * Rows from every page loaded so far, in arrival order; the adapter is built over it and item
	 * clicks index it by position.
	 */
	List<NewsListModel> list=new ArrayList<NewsListModel>();
	@ViewInject(R.id.top_title)
	TextView top_title;
	@Override
	protected void onCreate(Bundle arg0)
	{
		super.onCreate(arg0);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.fragment_notice);
		ViewUtils.inject(this);
		top_back.setOnClickListener(this);
		type=getIntent().getStringExtra("type");
		// The checks run in this order, so a type holding more than one of these digits, such as
		// "10", gets the title of the first match, here the "0" one.
		if (type.contains("0")) {
			top_title.setText("泰洋公告");
		}else if (type.contains("1")){
			top_title.setText("市场信息");
		}else if (type.contains("2")){
			top_title.setText("新闻动态");
		}else if (type.contains("3")){
			top_title.setText("厂家资讯");
		}
		// The first page is requested before the list view is looked up; the reply comes back
		// later through the callback.
		onNewsList(pageNumber);
		mListView=(ListView)findViewById(R.id.list_dynamic);
		mPullToRefreshView=(PullToRefreshView)findViewById(R.id.main_pull_refresh_view);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(TaiYangNoticeActivity.this,AnnounActivity.class);
				// position indexes list directly, so this works only while list and the shown rows
				// keep the same order.
				intent.putExtra("ids", list.get(position).ids);
				startActivity(intent);
			}
		});
	}
	/**
	 * 获取新闻列表
	 */
	private void onNewsList(final int pageNumber) {
		// Inside the callback pageNumber means this final parameter, so a reply is handled for the
		// page it asked for even if the field has changed since.
		Utils.startProgressDialog(this);
		RequestParams params=new RequestParams();
		// Builds
		// {"splitPage":{"_query.type":type,"pageNumber":n,"pageSize":DEFAULT_COUNT_PER_PAGE},"authInfo":...}
		// as the request body.
		JSONObject json=new JSONObject();
		JSONObject jsonObject=new JSONObject();
		try {
			json.put("_query.type", type);
			json.put("pageNumber", pageNumber);
			json.put("pageSize", StatusCodeUtils.DEFAULT_COUNT_PER_PAGE);
			jsonObject.put("splitPage", json);
			jsonObject.put("authInfo", AuthInfoUtils.initStr(this));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// authInfo is left out of the log
		Log.i("message", "content>>>>>>>??"+json.toString());
		// The whole JSON text goes to the server as the single form field "content".
		params.addBodyParameter("content", jsonObject.toString());
		HttpUtil.getHttpUtils().send(HttpRequest.HttpMethod.POST, Interface.NEWS_LIST, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				// A page that failed is asked for again by the next pull.
				if (pageNumber > 1) {
					TaiYangNoticeActivity.this.pageNumber = pageNumber - 1;
				}
				Log.e("message", "onNewsList>>>>>>fail");				
				Utils.stopProgressDialog();
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				Log.i("message", "onNewsList>11111>>>"+arg0.result);				
				try {
					// A reply without resultcode or newsList throws here; the catch below only
					// logs it, so list stays as it was.
					JSONObject jsonObject=new JSONObject(arg0.result);
					String resultcode=jsonObject.getString("resultcode");
					// Only code 10000 adds rows; every other code goes to the retry or the status
					// handler.
					if (resultcode.equals("10000")) 
					{
						JSONArray newsList=jsonObject.getJSONArray("newsList");
						List<NewsListModel> model =new ArrayList<NewsListModel>();						
						// For example, a pull for page 3 that brings back no rows shows "no more
						// news" and leaves list unchanged.
						if(pageNumber!=1&&newsList.length()==0)
						{
							Toast.makeText(TaiYangNoticeActivity.this, "暂无更多的新闻啦", Toast.LENGTH_SHORT).show();
						}
						for (int i = 0; i < newsList.length(); i++) 
						{
							JSONObject json=newsList.getJSONObject(i);
							NewsListModel news=new NewsListModel();
							// A key missing from an entry leaves that field of NewsListModel at
							// its default.
							if (json.has("title")) 
							{
								news.title=json.getString("title");
							}
							if (json.has("posttime")) 
							{
								news.posttime=json.getString("posttime");
							}
							if (json.has("ids")) 
							{
								news.ids=json.getString("ids");
							}
							model.add(news);
						}
						list.addAll(model);
						// This toast shows only when nothing at all has loaded, for example an
						// empty first page; an empty later page with rows already shown falls to
						// the else branch.
						if(list.size()==0)
						{
							Toast.makeText(TaiYangNoticeActivity.this, "暂无数据展示", Toast.LENGTH_SHORT).show();
						}else
						{
							 // The adapter is set on the first page that shows rows; later pages
							 // only refresh it, so the list keeps its place.
							 if (adapter == null) {
								 adapter = new NoticeAnnounAdapter(list,TaiYangNoticeActivity.this);
								mListView.setAdapter(adapter);
							 }
							adapter.notifyDataSetChanged();
						}
					}
					else if(resultcode.equals("20005") && retries++ < 3)
					{
						// Result code 20005 resends the same page, at most 3 times.
						onNewsList(pageNumber);
					}else
					{
						Utils.stopProgressDialog();
						// Any other code is handed to Utils.statuscode together with this
						// activity.
						new Utils().statuscode(resultcode, TaiYangNoticeActivity.this);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Runs after every branch, the resend branch included.
				Utils.stopProgressDialog();
			}
		});
	}
	
	@Override
	public void onClick(View view) {
		  switch(view.getId()){
		  case R.id.top_back:
			  this.finish();
			  break;
		  }			
	}
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// View.postDelayed runs the load one second after the pull, on the UI thread.
		mPullToRefreshView.postDelayed(new Runnable() {

			@Override
			public void run() {
				// The page number goes up before the request, and a failed request undoes it, so
				// that page is asked for on the next pull.
				pageNumber++;
				onNewsList(pageNumber);
				// The footer is closed as soon as the request is sent, not when the reply arrives;
				// the progress dialog from onNewsList covers the wait.
				mPullToRefreshView.onFooterRefreshComplete();
			}
		}, 1000);			
	}
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		mPullToRefreshView.postDelayed(new Runnable() {

			@Override
			public void run() {
					pageNumber=1;
					// Clears list before the reload, and the shown rows with it.
					list.clear();
					// Without this notify, the ListView would still count the old rows of a list
					// that is now empty.
					if (adapter != null) {
						adapter.notifyDataSetChanged();
					}
					onNewsList(pageNumber);
					// The header closes right after the request for page 1 goes out.
					mPullToRefreshView.onHeaderRefreshComplete();
			}
		}, 1000);
	}
}
