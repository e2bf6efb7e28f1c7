/*
 * Shows an inquiry form, checks that its required fields are filled, and posts the entries as JSON
 * to the inquiry endpoint. onCreate inflates the layout and injects the annotated views before it
 * attaches click handlers. Tapping complete runs onPostInquiry, which packs the trimmed inputs
 * with auth info and sends them through the shared HTTP client. A "10000" result code opens
 * onDialog, whose OK button moves on to MyEnquiryActivity; any other code goes to
 * Utils.statuscode.
 */
package com.belbedex.taiyang.activity.enquiry;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.belbedex.taiyang.BaseApplication;
import com.belbedex.taiyang.R;
import com.belbedex.taiyang.util.AuthInfoUtils;
import com.belbedex.taiyang.util.HttpUtil;
import com.belbedex.taiyang.util.Interface;
import com.belbedex.taiyang.util.Utils;

import org.json.JSONException;
import org.json.JSONObject;

/*询价表*/
public class EnquiryActivity extends BaseActivity implements View.OnClickListener{

    /**
     * The annotated views stay null until ViewUtils.inject runs in onCreate, so nothing may use
     * them before that call.
     */
    @ViewInject(R.id.top_back)
    ImageView topBack;
    @ViewInject(R.id.top_title)
    TextView topTitle;
    @ViewInject(R.id.city)
    TextView city;
    /**demand_products*/
    @ViewInject(R.id.demand_products)
    EditText demandProducts;
    /**the_country*/
    @ViewInject(R.id.the_country)
    EditText theCountry;
    /**factory_number*/
    @ViewInject(R.id.factory_number)
    EditText factoryNumber;
    /**number*/
    @ViewInject(R.id.number)
    EditText number;
    /**a_pre_price*/
    @ViewInject(R.id.a_pre_price)
    EditText aPrePrice;
    /**remark*/
    @ViewInject(R.id.remark)
    EditText remark;
    /**complete*/
    @ViewInject(R.id.complete)
    TextView complete;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires requestWindowFeature before setContentView and throws an exception if
        // the content is already set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_enquiry);
        setGuideResId(R.drawable.inquiry);
        // Injection looks up the ids in the layout inflated just above, so it must follow
        // setContentView and precede the listener wiring below.
        ViewUtils.inject(this);

        // The city label only shows the application's departmentnames, and onPostInquiry does not
        // send it.
        city.setText(BaseApplication.getInstance().departmentnames);
        topTitle.setText(getResources().getString(R.string.enquiry));

        topBack.setOnClickListener(this);
        complete.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the back and complete views register this listener, so other ids never arrive here.
        switch (v.getId()){
            case R.id.top_back:/*返回*/
                finish();
                break;
            case R.id.complete:/*完成*/
                onPostInquiry();
                break;
        }
    }

    /*发出询价*/
    private void onPostInquiry(){
        // Trimming makes whitespace-only input count as empty: "  " becomes "" and fails the check
        // below.
        String product = demandProducts.getText().toString().trim();
        String country = theCountry.getText().toString().trim();
        String Factoryno = factoryNumber.getText().toString().trim();
        String Number = number.getText().toString().trim();
        String Price = aPrePrice.getText().toString().trim();
        String Remark = remark.getText().toString().trim();
        // The checks run in field order, and the first empty one shows the shared toast and
        // returns before any request. Remark is never checked, so it may be sent as "".
        if (TextUtils.isEmpty(product)){
            Toast.makeText(EnquiryActivity.this, getResources().getString(R.string.complete_all_content), Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(country)){
            Toast.makeText(EnquiryActivity.this, getResources().getString(R.string.complete_all_content), Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(Factoryno)){
            Toast.makeText(EnquiryActivity.this, getResources().getString(R.string.complete_all_content), Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(Number)){
            Toast.makeText(EnquiryActivity.this, getResources().getString(R.string.complete_all_content), Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(Price)){
            Toast.makeText(EnquiryActivity.this, getResources().getString(R.string.complete_all_content), Toast.LENGTH_SHORT).show();
            return;
        }
        // The body has the shape
        // {"inquiry":{product,country,Factoryno,Number,Price,Remark},"authInfo":...}.
        JSONObject json = new JSONObject();
        JSONObject jsonObject = new JSONObject();
        try {
            json.put("product",product);/*产品名称（必填）*/
            json.put("country",country);/*原产国（必填）*/
            json.put("Factoryno",Factoryno);/*生产厂家*/
            json.put("Number",Number);/*数量（必填）*/
            json.put("Price",Price);/*预计价格（必填）*/
            json.put("Remark",Remark);/*说明*/
            jsonObject.put("inquiry",json);
            jsonObject.put("authInfo", AuthInfoUtils.initStr(EnquiryActivity.this));
        } catch (JSONException e){
            e.printStackTrace();
        }
        RequestParams params = new RequestParams();
        // The whole JSON travels as one string in the form field "content", not as separate
        // parameters.
        params.addBodyParameter("content",jsonObject.toString());
        // Only the inner inquiry object is logged, so authInfo does not appear in the log.
        Log.i("message",json.toString());
        HttpUtil.getHttpUtils().send(HttpRequest.HttpMethod.POST, Interface.INQUIRY_POSTINQUIRY, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                Log.e("message","onPostInquiry>>>>>>>>>>>fail");
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.i("message","onPostInquiry>>>>>>>>>"+responseInfo.result);
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String resultcode = jsonObject.getString("resultcode");
                    // Only the exact string "10000" counts as success. A response without
                    // resultcode makes getString throw, which the catch below only prints.
                    if (resultcode.equals("10000")){
                        onDialog();
                    }else {
                        // The progress dialog is stopped only on this branch, before statuscode
                        // handles the code.
                        Utils.stopProgressDialog();
                        new Utils().statuscode(resultcode,EnquiryActivity.this);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * The dialog has a single positive button, so confirming it is the only way this method moves
     * on.
     */
    private void onDialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Confirming opens MyEnquiryActivity and finishes this form, so pressing back
                // there does not return to the submitted entries.
                Intent intent = new Intent(EnquiryActivity.this,MyEnquiryActivity.class);
                startActivity(intent);
                finish();
                dialogInterface.dismiss();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.setTitle(getResources().getString(R.string.successful_operation));
        dialog.show();
    }
}
