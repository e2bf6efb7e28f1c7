/*
 * Base for news lists: subclasses supply the layout, list view id, query type and click listener,
 * and onCreateView binds the shared list to an adapter and requests page 1. On success the list is
 * refilled in place and the adapter notified, so the adapter keeps working on the same list
 * object.
 */
package com.belbedex.taiyang.activity.notice;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.belbedex.taiyang.BaseFragment;
import com.belbedex.taiyang.activity.notice.adapter.NoticeAnnounAdapter;
import com.belbedex.taiyang.model.NewsListModel;
import com.belbedex.taiyang.util.AuthInfoUtils;
import com.belbedex.taiyang.util.HttpUtil;
import com.belbedex.taiyang.util.Interface;
import com.belbedex.taiyang.util.StatusCodeUtils;
import com.belbedex.taiyang.util.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 一类新闻的列表（NEWS_LIST 的 _query.type），点击打开详情
 */
abstract class NewsListFragment extends BaseFragment {
	/**
	 * This class never reassigns the list; it is only cleared and refilled, so the adapter built
	 * on it keeps seeing current data.
	 */
	List<NewsListModel> list = new ArrayList<NewsListModel>();
	NoticeAnnounAdapter adapter;

	abstract int layout();

	abstract int listId();

	abstract String type();

	abstract android.widget.AdapterView.OnItemClickListener itemClickListener();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(layout(), container, false);
		ListView listView = (ListView) view.findViewById(listId());
		adapter = new NoticeAnnounAdapter(list, getActivity());
		listView.setAdapter(adapter);
		// The subclass creates a new listener for each view.
		listView.setOnItemClickListener(itemClickListener());
		onNews();
		return view;
	}

	private void onNews() {
		JSONObject split = new JSONObject();
		JSONObject json = new JSONObject();
		try {
			split.put("_query.type", type());
			// Only the first page of StatusCodeUtils.DEFAULT_COUNT_PER_PAGE items is requested.
			split.put("pageNumber", 1);
			split.put("pageSize", StatusCodeUtils.DEFAULT_COUNT_PER_PAGE);
			json.put("splitPage", split);
			json.put("authInfo", AuthInfoUtils.initStr(getActivity()));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		RequestParams params = new RequestParams();
		params.addBodyParameter("content", json.toString());
		HttpUtil.getHttpUtils().send(HttpRequest.HttpMethod.POST, Interface.news, params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException e, String msg) {
			}

			@Override
			public void onSuccess(ResponseInfo<String> info) {
				// A reply that arrives after detach is dropped, because getActivity() would be
				// null.
				if (!isAdded()) {
					return;
				}
				JsonObject reply = JsonParser.parseString(info.result).getAsJsonObject();
				String resultcode = reply.get("resultcode").getAsString();
				// Any code other than "10000" goes to Utils.statuscode and the list stays as it
				// was.
				if (!resultcode.equals("10000")) {
					new Utils().statuscode(resultcode, getActivity());
					return;
				}
				// Clearing first keeps a repeated load from duplicating entries.
				list.clear();
				// The parsed array is wrapped by Arrays.asList and copied into list by addAll.
				list.addAll(Arrays.asList(new Gson().fromJson(reply.get("newsList"), NewsListModel[].class)));
				adapter.notifyDataSetChanged();
			}
		});
	}
}
