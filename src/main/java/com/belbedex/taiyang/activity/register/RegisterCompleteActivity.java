/*
 * Collects the second registration step (phone, company name, address, aptitude and product) and
 * sends a registration request that combines it with the account, password, name and store values
 * passed in from RegisterActivity. Submitting runs local checks first, then onValiMobile asks the
 * server whether the phone is already taken, and only a "not registered" answer leads to
 * valiUserName posting the full account. Both network calls are asynchronous; their callbacks read
 * the activity's fields and views. The back button, the right button and the system back key all
 * reopen RegisterActivity with the five received values and close this screen.
 */
package com.belbedex.taiyang.activity.register;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.belbedex.taiyang.BaseActivity;
import com.belbedex.taiyang.R;
import com.belbedex.taiyang.util.HttpProtocol;
import com.belbedex.taiyang.util.Interface;
import com.belbedex.taiyang.util.SdfDateUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterCompleteActivity extends BaseActivity {

    private View back_btn;
    private TextView right_btn;
    private EditText phone_et,company_name_et;
    private ContainsEmojiEditText address_et,aptitude_et,product_et;
    private Button submit_btn;
    /**
     * Values carried over from the first step; they are filled in onCreate and sent back on
     * navigation or in the registration payload.
     */
    private String account="",  password="",  name="", store_value="", store_ids="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_complete_layout);
        back_btn=findViewById(R.id.back_btn);
        right_btn=(TextView) findViewById(R.id.right_btn);
        phone_et=(EditText) findViewById(R.id.phone_et);
        company_name_et=(EditText) findViewById(R.id.company_name_et);
        address_et=(ContainsEmojiEditText) findViewById(R.id.address_et);
        aptitude_et=(ContainsEmojiEditText) findViewById(R.id.aptitude_et);
        product_et=(ContainsEmojiEditText) findViewById(R.id.product_et);
        submit_btn=(Button) findViewById(R.id.submit_btn);

        // The watcher strips disallowed characters as they are typed. setText fires the watcher
        // again, but on that pass the text already equals its filtered form, so the branch is
        // skipped and no loop occurs.
        company_name_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String str=company_name_et.getText().toString();
                // stringFilter keeps letters, digits and CJK ideographs, for example "A公司😀12"
                // becomes "A公司12".
                String resultStr=stringFilter(str.toString());
                if(!str.equals(resultStr)){
                    company_name_et.setText(resultStr);
                    // setText leaves the cursor at the start, so it is moved to the end of the
                    // filtered text.
                    company_name_et.setSelection(resultStr.length());
                    Toast.makeText(context, "不能输入表情符号", Toast.LENGTH_SHORT).show();
                }
            }
            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // The launching intent must carry extras, because the bundle is used without a null check.
        // Bundle.getString with a default returns "" for a missing or null value, so the five
        // fields stay non-null.
        Bundle bundle=getIntent().getExtras();
        account=bundle.getString("account","");
        password=bundle.getString("password","");
        name=bundle.getString("name","");
        store_value=bundle.getString("store_value","");
        store_ids=bundle.getString("store_ids","");
        // The three buttons share one listener that dispatches on the view id.
        back_btn.setOnClickListener(onclick);
        right_btn.setOnClickListener(onclick);
        submit_btn.setOnClickListener(onclick);
    }

    //判断是否为手机号
    public static boolean isMobileNO(String mobiles) {
        // Matches only an 11-digit string that starts with 1 and has 3, 5 or 8 as its second
        // digit. For example, "13812345678" passes but "14812345678" and "1381234567" fail,
        // because matches must cover the whole string.
        String num="[1][358]\\d{9}";
        if(TextUtils.isEmpty(mobiles))return false; else return mobiles.matches(num);
    }

    //删除字符串中的标点、字母、数字和汉字
    public static String stringAddressFilter(String str)
            throws PatternSyntaxException {
        // The class lists ASCII and full-width punctuation as well as letters, digits and the CJK
        // range, so text such as "Rm 5，上海" is reduced to the space between letters and then
        // trimmed to "".
        String regEx= "[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？^a-zA-Z0-9\u4e00-\u9fa5]";
        Pattern p=Pattern.compile(regEx);
        Matcher m=p.matcher(str);
        return m.replaceAll("").trim();
    }
    public static String numberFilter(String str)
            throws PatternSyntaxException {
        // Keeps only ASCII digits. For example, "+86 138-0000" becomes "861380000".
        String regEx= "[^0-9]";
        Pattern p=Pattern.compile(regEx);
        Matcher m=p.matcher(str);
        return m.replaceAll("").trim();
    }

    public static String stringFilter(String str)
            throws PatternSyntaxException {
        // Spaces and all punctuation are removed too, so "My Co." becomes "MyCo".
        String regEx= "[^a-zA-Z0-9\u4e00-\u9fa5]";
        Pattern p=Pattern.compile(regEx);
        Matcher m=p.matcher(str);
        return m.replaceAll("").trim();
    }


    /**
     * Each validation failure shows one toast and breaks out of the switch, so only the first
     * failing check is reported.
     */
    View.OnClickListener onclick=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.back_btn:
                case R.id.right_btn:
                    // Passes back the same five values that onCreate received, then finish removes
                    // this screen.
                    Intent intent=new Intent(RegisterCompleteActivity.this,RegisterActivity.class);
                    Bundle bundle=new Bundle();
                    bundle.putString("account",account);
                    bundle.putString("password",password);
                    bundle.putString("name",name);
                    bundle.putString("store_value",store_value);
                    bundle.putString("store_ids",store_ids);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    finish();
                    break;
                case R.id.submit_btn:
                    String str_phone_et=phone_et.getText().toString();
                    String str_company_name_et=company_name_et.getText().toString();
                    String str_address_et=address_et.getText().toString();
                    String str_aptitude_et=aptitude_et.getText().toString();
                    String str_product_et=product_et.getText().toString();
                    // Whitespace-only input counts as empty here, but the later checks and the
                    // request use the untrimmed text.
                    if(str_phone_et.trim().equals("")){
                        Toast.makeText(context,getResources().getString(R.string.shouji),Toast.LENGTH_SHORT).show();
                        break;
                    }
                    // The check is delegated to SdfDateUtil.isInternationalMobile, and isMobileNO
                    // is not consulted.
                    if (!SdfDateUtil.isInternationalMobile(str_phone_et)) {
                        Toast.makeText(context, getResources().getString(R.string.ture_phone_numbe), Toast.LENGTH_SHORT).show();
                        break;
                    }
                    // Only lengths above the limit are rejected, so exactly 80 characters (or 400
                    // for the other fields) passes. length counts UTF-16 units, so an emoji counts
                    // as two.
                    if(str_company_name_et.length()>80){
                        Toast.makeText(context,"公司长度名称必须小于80个字符",Toast.LENGTH_SHORT).show();
                        break;
                    }
                    if(str_address_et.length()>400){
                        Toast.makeText(context,"地址长度必须小于400个字符",Toast.LENGTH_SHORT).show();
                        break;
                    }
                    if(str_aptitude_et.length()>400){
                        Toast.makeText(context,"资质长度必须小于400个字符",Toast.LENGTH_SHORT).show();
                        break;
                    }
                    if(str_product_et.length()>400){
                        Toast.makeText(context,"产品长度必须小于400个字符",Toast.LENGTH_SHORT).show();
                        break;
                    }
                    // The local checks passed; the server check decides whether registration
                    // continues.
                    onValiMobile(str_phone_et);
                    break;
            }
        }
    };

    @Override
    public void onBackPressed() {
        // super is not called. Instead of the default finish, it takes the same path as the back
        // button, restarting RegisterActivity with the carried values.
        Intent intent=new Intent(RegisterCompleteActivity.this,RegisterActivity.class);
        Bundle bundle=new Bundle();
        bundle.putString("account",account);
        bundle.putString("password",password);
        bundle.putString("name",name);
        bundle.putString("store_value",store_value);
        bundle.putString("store_ids",store_ids);
        intent.putExtras(bundle);
        startActivity(intent);
        finish();
    }

    //判断手机号是否已经注册
    private void onValiMobile(String str_phone_et){
        // The request body is one form field, "content", holding JSON text such as
        // {"mobile":"13800000000"}.
        JSONObject json=new JSONObject();
        try {
            json.put("mobile",str_phone_et);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams params=new RequestParams();
        params.addBodyParameter("content",json.toString());
        HttpProtocol.sendPostHttp(Interface.VALIMOBILE, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                // A network failure is only logged, so the user sees no message and can tap submit
                // again.
                Log.e("message", "VALIMOBILE>>>>fail");
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.i("message","VALIMOBILE>>>>>>>>>>"+responseInfo.result);
                try {
                    JSONObject jsonObject=new JSONObject(responseInfo.result);
                    String resultCode=jsonObject.getString("resultcode");
                    // Outcomes: 10000 with checkresult "0" continues, "-1" reports a bad format,
                    // and any other value reports the number as already registered. 20013 reports
                    // a format error only for "-1", and other result codes show nothing. A missing
                    // key throws a JSONException, which is caught and printed.
                    if(resultCode.equals("10000")){
                        String checkresult=jsonObject.getString("checkresult");
                        if(checkresult.equals("0")){
                            //该电话号码没被注册
                            String str_phone_et=phone_et.getText().toString();
                            String str_company_name_et=company_name_et.getText().toString();
                            String str_address_et=address_et.getText().toString();
                            String str_aptitude_et=aptitude_et.getText().toString();
                            String str_product_et=product_et.getText().toString();

                            valiUserName(str_phone_et,str_company_name_et,str_address_et,
                                    str_aptitude_et,str_product_et);
                        }else if(checkresult.equals("-1")){
                            //电话号码格式不对
                            Toast.makeText(RegisterCompleteActivity.this,"手机号码格式不对",Toast.LENGTH_SHORT).show();

                        }else{
                            Toast.makeText(RegisterCompleteActivity.this,"该手机号已注册",Toast.LENGTH_SHORT).show();
                        }
                    }else if(resultCode.equals("20013")){
                        String checkresult=jsonObject.getString("checkresult");
                        if(checkresult.equals("-1")){
                            Toast.makeText(RegisterCompleteActivity.this,"手机号码格式不对",Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    //提交注册信息
    private void valiUserName(String str_phone_et,String str_company_name_et,String str_address_et,
                              String str_aptitude_et,String str_product_et){
        Log.i("lx","valiUserName:-------------------------");
        // Builds
        // {"password":…,"user":{"departmentids":store_ids,"departmentnames":store_value,"username":account},"userinfo":{"names":name,"mobile":…,"addressinfo":…,"company":…,"aptitude":…,"product":…}}.
        // The carried store_ids and account are sent under the departmentids and username keys.
        JSONObject json=new JSONObject();
        try {
            json.put("password",password);
            JSONObject userJson=new JSONObject();
            userJson.put("departmentids",store_ids);
            userJson.put("departmentnames",store_value);
            userJson.put("username",account);
            json.put("user",userJson);

            JSONObject userJsonInfo=new JSONObject();
            userJsonInfo.put("names",name);
            userJsonInfo.put("mobile",str_phone_et);
            userJsonInfo.put("addressinfo",str_address_et);
            userJsonInfo.put("company",str_company_name_et);
            userJsonInfo.put("aptitude",str_aptitude_et);
            userJsonInfo.put("product",str_product_et);
            json.put("userinfo",userJsonInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.i("lx","valiUserName:---------2222----------------");
        RequestParams params=new RequestParams();
        params.addBodyParameter("content",json.toString());
        // Only resultcode "10000" counts as success; it closes this activity after a toast. Any
        // other code, a parse error or a transport failure leaves the screen open, and the catch
        // blocks show no toast.
        HttpProtocol.sendPostHttp(Interface.registerUser, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> result) {
                String json= result.result;
                Log.i("lx","valiUserName:"+json);
                try {
                    JSONObject jsonObject=new JSONObject(json);
                    String resultCode=jsonObject.getString("resultcode");
                    if(resultCode.equals("10000")){
                        Toast.makeText(context,"注册成功",Toast.LENGTH_SHORT).show();
                        RegisterCompleteActivity.this.finish();
                    }else{
                        Toast.makeText(context,"注册失败",Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                Log.i("lx","onFailure  valiUserName:"+s);
                Toast.makeText(context,"注册失败",Toast.LENGTH_SHORT).show();
            }
        });
    }

}
