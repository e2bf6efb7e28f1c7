/*
 * Looks up the shipping status of one offer number and shows it. The number comes from the
 * "offerno" intent extra or the search field, and is posted with auth info to the sail endpoint.
 * On result code 10000 the callback parses the "sail" object into model and sends message 0, and
 * the handler copies model's fields into the text views. Code 20005 sends the same request again,
 * and other codes go to Utils.statuscode. model must be assigned before message 0 is sent, because
 * the handler reads it without checking for null.
 */
package com.belbedex.taiyang.activity.schedule;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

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
import com.belbedex.taiyang.model.ScheduleChangeModel;
import com.belbedex.taiyang.util.AuthInfoUtils;
import com.belbedex.taiyang.util.HttpUtil;
import com.belbedex.taiyang.util.Interface;
import com.belbedex.taiyang.util.Utils;

import java.lang.reflect.Type;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description: 船期变动
 */
public class ScheduleChangeActivity extends BaseActivity implements OnClickListener{
    @ViewInject(R.id.top_back)
    ImageView topBack;
    @ViewInject(R.id.top_title)
    TextView topTitle;
    @ViewInject(R.id.edit_in_the_series)
    EditText editIntheSeries;
    @ViewInject(R.id.search_inside)
    TextView searchInside;
    @ViewInject(R.id.status)
    TextView status;
    @ViewInject(R.id.query_code)
    TextView query_code;
    @ViewInject(R.id.factory_no)
    TextView factory_no;
    @ViewInject(R.id.product)
    TextView product;
    @ViewInject(R.id.specifications)
    TextView specifications;
    @ViewInject(R.id.update_time)
    TextView update_time;
    @ViewInject(R.id.destinations)
    TextView destinations;
    @ViewInject(R.id.packing_number)
    TextView packing_number;

    /**
     * The number last searched; a 20005 retry resends this value, not the callback's own argument.
     */
    String editStr;
    /**
     * Null until the first successful response; written in onSuccess and read only by the handler.
     */
    ScheduleChangeModel model;
    // 20005 (the request time is out of step) is asked again at most 3 times
    private int retries;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_schedulechange);
        // Must follow setContentView, or the annotated views have nothing to bind to and topTitle
        // below would be null.
        ViewUtils.inject(this);
        topTitle.setText(getResources().getString(R.string.schedule_change));
        Intent intent=getIntent();
        if(intent!=null){
            // Only fills the search field; no query runs until the user taps search.
            editStr= intent.getStringExtra("offerno");
            editIntheSeries.setText(editStr);
        }
        searchInside.setOnClickListener(this);
        topBack.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.top_back:
                finish();
                break;
            case R.id.search_inside:
                // Trimming strips surrounding spaces; an empty field is still sent as an empty
                // offerno.
                editStr=editIntheSeries.getText().toString().trim();
                onSail(editStr);
                break;
            default:
                break;
        }

    }
    private void onSail(String offerno) {
        // Every outcome path except the 20005 retry closes this dialog: success, any other result
        // code, a JSON error and a network failure.
        Utils.startProgressDialog(this);
        RequestParams params = new RequestParams();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("offerno", offerno);
            // Auth info is rebuilt for each request, including retries.
            jsonObject.put("authInfo", AuthInfoUtils.initStr(this));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // the request body carries auth info, so only the queried number is logged
        Log.i("message", "content>>>>>>>??" + offerno);
        // The whole JSON payload travels as the single form field "content".
        params.addBodyParameter("content", jsonObject.toString());
        HttpUtil.getHttpUtils().send(HttpRequest.HttpMethod.POST, Interface.SAIL_MYSAIL, params,
                new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        Log.i("message", "onSail>>>>>>>" + responseInfo.result);
                        try {
                            JSONObject jsonObject = new JSONObject(responseInfo.result);
                            // getString throws when resultcode is absent, which lands in the catch
                            // below and closes the dialog.
                            String resultcode = jsonObject.getString("resultcode");
                            // optString gives an empty string when "sail" is missing, so Gson
                            // receives no object to parse.
                            String sail = jsonObject.optString("sail");
                            if (resultcode.equals("10000")) {
                                Gson gson = new Gson();
                                Type type = new TypeToken<ScheduleChangeModel>() {}.getType();
                                model = gson.fromJson(sail, type);
                                // Message 0 is the only case the handler acts on; it fills the
                                // views from model, which was set on the line above.
                                handler.sendEmptyMessage(0);
                                Utils.stopProgressDialog();
                            } else if (resultcode.equals("20005") && retries++ < 3) {
                                // Code 20005 repeats the same request, at most 3 times.
                                onSail(editStr);
                            } else {
                                Utils.stopProgressDialog();
                                // Any other code, including 20005 after the retries run out, is
                                // handed to Utils.statuscode with this activity as context.
                                new Utils().statuscode(resultcode, ScheduleChangeActivity.this);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            Utils.stopProgressDialog();
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        Utils.stopProgressDialog();
                        // A transport failure only logs and closes the dialog; the user sees no
                        // message and the fields keep their old values.
                        Log.e("message", "onSail>>>>>>>fail");
                    }
                });
    }
    /**
     * Built with no Looper argument, so it binds to the thread that constructs the activity and
     * runs handleMessage there.
     */
    Handler handler = new Handler() {
        @Override
        // 当有消息发送出来的时候就执行Handler的这个方法
        public void handleMessage(Message msg) {
            switch(msg.what) {
                case 0:
                    status.setText(model.statu);
                    query_code.setText(model.offerno);
                    factory_no.setText(model.factoryno);
                    product.setText(model.product);
                    // The model's standard1 value fills the specifications view.
                    specifications.setText(model.standard1);
                    update_time.setText(model.sailstatustime);
                    destinations.setText(model.target);
                    packing_number.setText(model.containerno);
                    break;
            }
        }
    };
}
