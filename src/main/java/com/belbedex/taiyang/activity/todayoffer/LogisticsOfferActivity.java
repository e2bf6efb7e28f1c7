/*
 * Shows the logistics quotations for one port. onCreate reads the port from the launching intent
 * and posts it, with the auth info from AuthInfoUtils, to the quotation endpoint. The success
 * callback turns the returned JSON array into LogisticsOfferModel rows for the list view. A
 * progress dialog is started before each request and stopped in both the failure and success
 * callbacks. The result code decides what happens: a success fills the list and sets the
 * empty-state prompt, 20005 resends the same request while the retries budget lasts, and any other
 * code goes to Utils.statuscode.
 */
package com.belbedex.taiyang.activity.todayoffer;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.belbedex.taiyang.BaseActivity;
import com.belbedex.taiyang.R;
import com.belbedex.taiyang.activity.todayoffer.adapter.LogisticsOfferAdapter;
import com.belbedex.taiyang.model.LogisticsOfferModel;
import com.belbedex.taiyang.util.AuthInfoUtils;
import com.belbedex.taiyang.util.HttpUtil;
import com.belbedex.taiyang.util.Interface;
import com.belbedex.taiyang.util.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LogisticsOfferActivity extends BaseActivity implements View.OnClickListener {
    @ViewInject(R.id.top_back)
    ImageView topBack;
    @ViewInject(R.id.top_title)
    TextView topTitle;
    @ViewInject(R.id.prompt_tv)
    TextView promptTv;
    ListView mListView;
    /**
     * Backing data for the adapter. Rows from each successful response are appended and nothing
     * here clears the list, so a second success would show both sets of rows.
     */
    List<LogisticsOfferModel> list = new ArrayList<LogisticsOfferModel>();
    LogisticsOfferAdapter adapter;
    /**
     * Replaced in onCreate by the "port" intent extra, which is null when the launcher did not
     * supply one.
     */
    private String port="";
    // 20005 (the request time is out of step) is asked again at most 3 times
    private int retries;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_logistics_offer);
        ViewUtils.inject(this);
        topBack.setOnClickListener(this);
        topTitle.setText("物流报价");
        port=getIntent().getStringExtra("port");
        // The request is sent before mListView is looked up on the next line. Only the success
        // callback reads mListView, so it relies on that assignment being done by the time the
        // response is handled.
        getLogisticsquotationListByPort(port);
        mListView= (ListView) findViewById(R.id.list_dynamic);
    }
    /**
     * Posts one request and handles its reply. The retry check reads retries before incrementing
     * it, and nothing resets retries. So a 20005 reply triggers a resend while retries is 0, 1 or
     * 2, which gives at most three resends in the activity's lifetime. The fourth 20005 takes the
     * Utils.statuscode branch.
     */
    private void getLogisticsquotationListByPort(final String port) {
        // Each call, including a resend, starts the dialog again.
        Utils.startProgressDialog(LogisticsOfferActivity.this);
        RequestParams params = new RequestParams();
        // The whole request is one JSON object sent as the single form field "content". A
        // JSONException while building it is only printed, and the request still goes out with
        // whatever keys were already put.
        final JSONObject obje = new JSONObject();
        try {
            // With a null port, org.json's put removes the key instead of storing null, so the
            // request then has no port entry.
            obje.put("port",port);
            obje.put("authInfo", AuthInfoUtils.initStr(LogisticsOfferActivity.this));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.i("message","content>>>getLogisticsquotationListByPort>>>>??"+obje.toString());
        params.addBodyParameter("content", obje.toString());
        HttpUtil.getHttpUtils().send(HttpRequest.HttpMethod.POST,
                Interface.getLogisticsquotationListByPort, params, new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException error, String msg) {
                        // A transport failure only logs and dismisses the dialog. The list and the
                        // prompt are left untouched.
                        Log.e("message", "getLogisticsquotationListByPort>>>>>>fail");
                        Utils.stopProgressDialog();

                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> arg0) {
                        Log.i("message", "getLogisticsquotationListByPort>11111>>>" + arg0.result);
                        JSONObject jsonObject = null;
                        try {
                            // A body that is not JSON, or that lacks resultcode, throws
                            // JSONException and jumps to the catch, leaving the list unchanged.
                            jsonObject = new JSONObject(arg0.result);
                            String resultcode = jsonObject.getString("resultcode");
                            // "10000" marks success; any other code, and "20005" after its
                            // retries, goes to Utils.statuscode.
                            if (resultcode.equals("10000")) {
                                // A success reply without the logisticsquotation key also throws
                                // and lands in the catch, before any rows are added.
                                JSONArray newsList = jsonObject.getJSONArray("logisticsquotation");
                                List<LogisticsOfferModel> model = new ArrayList();
                                for (int i = 0; i < newsList.length(); i++) {
                                    JSONObject json = newsList.getJSONObject(i);
                                    LogisticsOfferModel news = new LogisticsOfferModel();
                                    // Each key is copied only when present, so an absent key
                                    // leaves that field at whatever LogisticsOfferModel starts
                                    // with. getString returns numeric values in their text form.
                                    if (json.has("addusername")) {
                                        news.addusername = json.getString("addusername");
                                    }
                                    if (json.has("createtime")) {
                                        news.createtime = json.getString("createtime");
                                    }
                                    if (json.has("destination")) {
                                        news.destination = json.getString("destination");
                                    }
                                    if (json.has("ids")) {
                                        news.ids = json.getString("ids");
                                    }
                                    if (json.has("isdel")) {
                                        news.isdel = json.getString("isdel");
                                    }
                                    if (json.has("origin")) {
                                        news.origin = json.getString("origin");
                                    }
                                    if (json.has("port")) {
                                        news.port = json.getString("port");
                                    }
                                    if (json.has("quotation")) {
                                        news.quotation = json.getString("quotation");
                                    }
                                    if (json.has("remark")) {
                                        news.remark = json.getString("remark");
                                    }
                                    if (json.has("status")) {
                                        news.status = json.getString("status");
                                    }
                                    if (json.has("statustime")) {
                                        news.statustime = json.getString("statustime");
                                    }
                                    model.add(news);
                                }
                                list.addAll(model);
                                // Every success builds a new adapter over the same list and
                                // replaces the previous one on the view.
                                adapter = new LogisticsOfferAdapter(list,LogisticsOfferActivity.this);
                                mListView.setAdapter(adapter);
                                adapter.notifyDataSetChanged();
                                // The prompt reflects this response only: an empty array shows it
                                // even if rows from an earlier response are still in the list.
                                if (newsList.length()==0){
                                    promptTv.setVisibility(View.VISIBLE);
                                }else {
                                    promptTv.setVisibility(View.GONE);
                                }
                            } else if (resultcode.equals("20005") && retries++ < 3) {
                                // this result code makes the request run again, up to 3 times
                                getLogisticsquotationListByPort(port);
                            } else {
                                Utils.stopProgressDialog();
                                Utils utils = new Utils();
                                utils.statuscode(resultcode, LogisticsOfferActivity.this);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Reached after every branch and after a caught JSONException, so the
                        // dialog is dismissed even when parsing fails.
                        Utils.stopProgressDialog();

                    }
                });
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.top_back:
                this.finish();
                break;
        }
    }
}
