/*
 * Collects a new account's login name, password, real name and one store, checks them, and hands
 * them to RegisterCompleteActivity. Each edit field filters its own text as it changes. Leaving
 * the account field asks the server whether the name is free and records the answer in isRight.
 * Store names and their values are loaded from the server into two parallel lists when the screen
 * opens, or on a later tap while the name list is empty, and are picked in a single-choice popup
 * list whose taps write isSelect and isSelect_value. Submit checks lengths in order, then either
 * goes straight on or first asks the server about the account again, and it reaches check() only
 * after the server has answered has "0"; check() passes the data forward and closes this screen.
 */
package com.belbedex.taiyang.activity.register;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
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
import com.belbedex.taiyang.util.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册页面
 */
public class RegisterActivity extends BaseActivity {

    private View back_btn;
    private TextView right_btn;
    private EditText account_et,name_et,password_et;
    /**
     * isRight_rl holds the account check icon and is shown for both outcomes; message_tv is shown
     * only when the server reports the name as taken.
     */
    private LinearLayout isRight_rl;
    private ImageView isRight_iv;
    private TextView message_tv;
    private TextView store_value_tv;
    private Button  submit_btn;
    private RelativeLayout password_rl;
    private RelativeLayout store_rl;

    /**
     * Store names and their values at matching indexes: both lists are filled by the same key loop
     * in locationMap() and locationMap2(), and the adapter reads cs_value.get(position) for the
     * row it shows from cs.
     */
    private List<String> cs = new ArrayList<String>();
    private List<String> cs_value = new ArrayList<String>();
    /**
     * Holds the row name picked in the popup list, or nothing after a deselect; each tap clears it
     * first, and initList() empties it whenever the popup opens.
     */
    private List beSelectedData = new ArrayList();
    private PopupWindow popupWindow;
    private TextView confirm, cancel;
    private ListView listView;
    /**
     * True only after the server said the current account is free; any account edit and any failed
     * check reset it to false, and submit uses it to decide whether to ask the server again.
     */
    private boolean isRight = false;
    private boolean isStip = false;
    /**
     * Name and value of the last tapped store row; confirm copies isSelect into store_value_tv,
     * and check() forwards isSelect_value as store_ids.
     */
    private String isSelect = "";
    private String isSelect_value = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_layout);
        back_btn = findViewById(R.id.back_btn);
        right_btn = (TextView) findViewById(R.id.right_btn);
        account_et = (EditText) findViewById(R.id.account_et);
        isRight_rl = (LinearLayout) findViewById(R.id.isRight_rl);
        isRight_iv = (ImageView) findViewById(R.id.isRight_iv);
        message_tv = (TextView) findViewById(R.id.message_tv);
        name_et = (EditText) findViewById(R.id.name_et);
        password_et = (EditText) findViewById(R.id.password_et);
        password_rl = (RelativeLayout) findViewById(R.id.password_rl);
        store_rl = (RelativeLayout) findViewById(R.id.store_rl);
        store_value_tv = (TextView) findViewById(R.id.store_value_tv);
        submit_btn = (Button) findViewById(R.id.submit_btn);

        // All four views go to the single onclick listener, which branches on the view id; the
        // popup's buttons join it later in showPopupWindow().
        back_btn.setOnClickListener(onclick);
        right_btn.setOnClickListener(onclick);
        store_rl.setOnClickListener(onclick);
        submit_btn.setOnClickListener(onclick);

        //修改资料
        Intent intent = getIntent();
        // A bundle here carries data to edit, under the same keys check() writes. The fields are
        // filled before any TextWatcher is attached, so these setText calls neither filter the
        // text nor hide the check icon. The icon shows as correct, but isRight stays false, so
        // submit will still ask the server about the account.
        if(intent!=null){
            Bundle bundle = intent.getExtras();
            if(bundle!=null){
                String account = bundle.getString("account", "");
                String password = bundle.getString("password", "");
                String name = bundle.getString("name", "");
                String store_value = bundle.getString("store_value", "");
                String store_ids = bundle.getString("store_ids", "");

                account_et.setText(account);
                password_et.setText(password);
                name_et.setText(name);
                store_value_tv.setText(store_value);
                isSelect_value = store_ids;

                //正确显示
                isRight_iv.setBackgroundResource(R.drawable.right);
                isRight_rl.setVisibility(View.VISIBLE);
            }
        }


        account_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Drops every character that is not an ASCII letter or digit; for example "ab_c1"
                // becomes "abc1". Writing the cleaned text back fires this watcher again, but the
                // second pass finds nothing to remove and stops. The cursor is then moved to the
                // end of the new text.
                String editable = account_et.getText().toString();
                String str = IsEnglish(editable.toString());
                if (!editable.equals(str)) {
                    account_et.setText(str);
                    account_et.setSelection(str.length());
                }
            }

            // Any edit to the account clears the earlier check result, so a changed account is
            // checked again before it counts.
            @Override
            public void afterTextChanged(Editable editable) {
                //隐藏
                isRight_rl.setVisibility(View.GONE);
                message_tv.setVisibility(View.GONE);
                isRight = false;
            }
        });

        //账号焦点变化
        account_et.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The server is asked only when the field loses focus and the length is 5 to 12,
                // the same range submit enforces; a shorter or longer name gets a toast and no
                // check.
                if(!hasFocus){
                    if (account_et.getText().length()>=5&&account_et.getText().length()<=12){
                        valiUserName(account_et.getText().toString());
                    }else{
                        Toast.makeText(context, getResources().getString(R.string.numberlenght), Toast.LENGTH_LONG).show();
                    }
                }
            }
        });

        password_et.addTextChangedListener(new TextWatcher() {
            String tmp = "";
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Same ASCII letter-and-digit filter as the account, so a password can hold no
                // spaces or symbols; for example "pa ss!" becomes "pass".
                String editable = password_et.getText().toString();
                String str = IsEnglish(editable.toString());
                if (!editable.equals(str)) {
                    password_et.setText(str);
                    password_et.setSelection(str.length());
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {}
        });

        name_et.addTextChangedListener(new TextWatcher() {
            String tmp = "";
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // stringFilter keeps letters, digits, CJK ideographs and whitespace, then
                // collapses whitespace runs into single spaces; for example "Li!!  Wei" becomes
                // "Li Wei".
                String editable = name_et.getText().toString();
                String str = stringFilter(editable.toString());
                if (!editable.equals(str)) {
                    name_et.setText(str);
                    name_et.setSelection(str.length());
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {}
        });

        name_et.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Leading and trailing spaces, which the name filter keeps, are trimmed once
                // editing ends; submit and check() also trim their own copies.
                if(!hasFocus){
                    name_et.setText(name_et.getText().toString().trim());
                }
            }
        });

        //获取门店数据
        locationMap();
    }

    /**
     * Shared click handler for the screen and the popup. The popup ids only reach it after
     * showPopupWindow() has created popupWindow, so the dismiss calls below always have a window.
     */
    View.OnClickListener onclick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.back_btn:
                    finish();
                    break;
                case R.id.right_btn:
                    finish();
                    break;
                // Checks run in order and stop at the first failure with a toast: account of 5 to
                // 12 characters, password of 6 to 12, trimmed name of 1 to 20, then non-empty
                // store text. For example, a 4-letter account stops at the first check even when
                // the password is also too short.
                case R.id.submit_btn:
                    //账号
                    String account_str = account_et.getText().toString()+"";
                    if(account_str.length()>=5&&account_str.length()<=12){

                    }else{
                        Toast.makeText(context, getResources().getString(R.string.numberlenght), Toast.LENGTH_LONG).show();
                        return;
                    }

                    //密码
                    String password_str = password_et.getText().toString()+"";
                    if(password_str.length()>=6&&password_str.length()<=12){

                    }else{
                        Toast.makeText(context, getResources().getString(R.string.mimalenght), Toast.LENGTH_LONG).show();
                        return;
                    }

                    //真实姓名
                    String name_str = name_et.getText().toString().trim()+"";

                    if(name_str.length()>=1&&name_str.length()<=20){

                    }else{
                        Toast.makeText(context, getResources().getString(R.string.namelength), Toast.LENGTH_LONG).show();
                        return;
                    }

                    //门店
                    String store_value_str = store_value_tv.getText().toString()+"";
                    // Empty store text means no store was confirmed in the popup; the toast uses
                    // the string resource named network.
                    if(store_value_str.equals("")){
                        Toast.makeText(context, getResources().getString(R.string.network), Toast.LENGTH_LONG).show();
                        return;
                    }

                    // Without a confirmed free account, the server is asked again and
                    // valiUserName2 calls check() only if the name is free; otherwise the earlier
                    // focus-loss answer is reused.
                    if(!isRight){
                        String account = account_et.getText().toString();
                        valiUserName2(account);
                    }else{
                        //注册信息完成，完善门店信息
                        check();
                    }
                    break;
                case R.id.store_rl:
                    // Hides the soft keyboard of whichever view has focus, if any, before the list
                    // opens.
                    if (getCurrentFocus()!=null)
                        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

                    // Uses the lists from the onCreate load when they hold stores; if that load
                    // failed or returned nothing, locationMap2() fetches again under a progress
                    // dialog and opens the popup itself.
                    if (cs!=null&&cs.size()>0){
                        showPopupWindow(v);
                    }else{
                        Utils.startProgressDialog(context);
                        locationMap2();
                    }
                    break;
                case R.id.cancel:
                case R.id.viewclivk:
                    popupWindow.dismiss();
                    break;
                // Copies the last tapped row's name. If no row has been tapped since the activity
                // started, isSelect is still empty, so the store text becomes empty and submit
                // refuses.
                case R.id.confirm:
                    store_value_tv.setText(isSelect);
                    popupWindow.dismiss();
                    break;
                default:
                    break;
            }
        }
    };



    /**
     * Returns true when the character lies in one of the listed Unicode blocks. These include
     * general punctuation and the halfwidth and fullwidth forms, so a fullwidth comma also returns
     * true.
     */
    public boolean isChinese(char c){
        Character.UnicodeBlock ub = Character.UnicodeBlock.of(c);
        if(ub== Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
                ||ub== Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS
                ||ub== Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A
                ||ub== Character.UnicodeBlock.GENERAL_PUNCTUATION
                ||ub== Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION
                ||ub== Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS){
            return true;
        }
        return false;
    }

    /**
     * Two passes: the negated class removes everything except ASCII letters, digits, characters
     * from U+4E00 to U+9FA5 and whitespace. Then each run of whitespace, tabs and newlines
     * included, becomes one space. Leading and trailing spaces survive, so "  a@b " becomes " ab
     * ".
     */
    public static String stringFilter(String str) throws PatternSyntaxException {
        String regEx = "[^a-zA-Z0-9\u4E00-\u9FA5\\s]";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        String regex = "\\s+";
        return m.replaceAll("").replaceAll(regex, " ");
    }

    /**
     * Removes every character outside A to Z, a to z and 0 to 9, spaces included; for example "Ab
     * 12-c" becomes "Ab12c".
     */
    public static String IsEnglish(String str) throws PatternSyntaxException {
        String pattern = "[^A-Za-z0-9]";
        Pattern p = Pattern.compile(pattern);
        return p.matcher(str).replaceAll("").trim();
    }


    /**
     * 获取店铺信息
     */
    private void locationMap(){
        // Posts with no parameters. On resultcode "10000", each key of the locationMap object
        // becomes a store name in cs and its value the matching entry in cs_value; both lists are
        // cleared first so a second load adds no duplicate rows. A missing locationMap throws
        // before the clear and leaves the lists as they were. An empty one has a null names(), so
        // the lists are cleared and the loop then throws, leaving them empty.
        HttpProtocol.sendPostHttp(Interface.locationMap, null, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                Log.i("lx", ">>>>>>locationMap>>>>>"+result);
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(result);
                    String status = jsonObject.getString("resultcode");
                    if (status.equals("10000")) {
                        JSONObject jsondata = jsonObject.optJSONObject("locationMap");
                        JSONArray jsonarray = jsondata.names();
                        cs.clear();cs_value.clear();
                        for (int i = 0; i < jsonarray.length(); i++) {
                            String k = jsonarray.get(i).toString();
                            String v = jsondata.getString(k);
                            cs.add(k);
                            cs_value.add(v);
                            Log.i("lx", i+" "+v+" >>>>>>locationMap>>jsonarray>>>"+k);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                Log.i("lx", ">>>>>>>>失败>>>"+s);
            }
        });
    }

    /**
     * 获取店铺信息
     */
    private void locationMap2(){
        // Same load as locationMap(), started from a store-row tap. The progress dialog opened by
        // the caller is stopped on success and on failure. The popup opens anchored to store_rl
        // only when resultcode is "10000" and the parse completes; otherwise nothing is shown, and
        // the next tap fetches again while cs stays empty.
        HttpProtocol.sendPostHttp(Interface.locationMap, null, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Utils.stopProgressDialog();
                String result = responseInfo.result;
                Log.i("lx", ">>>>>>locationMap>>>>>"+result);
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(result);
                    String status = jsonObject.getString("resultcode");
                    if (status.equals("10000")) {
                        JSONObject jsondata = jsonObject.optJSONObject("locationMap");
                        JSONArray jsonarray = jsondata.names();
                        cs.clear();cs_value.clear();
                        for (int i = 0; i < jsonarray.length(); i++) {
                            String k = jsonarray.get(i).toString();
                            String v = jsondata.getString(k);
                            cs.add(k);
                            cs_value.add(v);
                        }

                        showPopupWindow(store_rl);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                Log.i("lx", ">>>>>>>>失败>>>"+s);
                Utils.stopProgressDialog();
            }
        });
    }

    /**
     * 校验账号是否可用
     * @param userName 账号
     */
    private void valiUserName(String userName){
        // The account goes to the server as a JSON object with one username field, sent in the
        // body parameter content.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("username", userName);
            Log.i("lx", ">>>>>>queryGroupInfo>>>222222222>>"+userName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams params = new RequestParams();
        params.addBodyParameter("content", jsonObject.toString());
        HttpProtocol.sendPostHttp(Interface.valiUserName, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                Log.i("lx", "valiUserName:"+result);
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(result);
                    String status = jsonObject.getString("resultcode");
                    // Resultcode "10000" with has "0" marks the name free, showing the correct
                    // icon and setting isRight. Any other has shows the error icon and message and
                    // clears isRight. A different resultcode, or a body that fails to parse,
                    // changes neither the icons nor isRight.
                    if (status.equals("10000")) {
                        String num = jsonObject.getString("has");//0-未使用的  1-已使用
                        if(num.equals("0")){
                            //正确显示
                            isRight_iv.setBackgroundResource(R.drawable.right);
                            isRight_rl.setVisibility(View.VISIBLE);
                            isRight = true;
                        }else{
                            //错误显示
                            isRight_iv.setBackgroundResource(R.drawable.error);
                            isRight_rl.setVisibility(View.VISIBLE);
                            message_tv.setVisibility(View.VISIBLE);
                            isRight = false;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // A network failure clears isRight but leaves whatever icon is already showing.
            @Override
            public void onFailure(HttpException e, String s) {
                Log.i("lx", ">>>>>>>>失败>>>"+s);
                isRight = false;
            }
        });
    }


    /**
     * 校验账号是否可用，可用时继续注册
     * @param userName 账号
     */
    private void valiUserName2(String userName){
        // Builds the same request as valiUserName().
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("username", userName);
            Log.i("lx", ">>>>>>queryGroupInfo>>>222222222>>"+userName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams params = new RequestParams();
        params.addBodyParameter("content", jsonObject.toString());
        HttpProtocol.sendPostHttp(Interface.valiUserName, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                Log.i("lx", "valiUserName:"+result);
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(result);
                    String status = jsonObject.getString("resultcode");
                    if (status.equals("10000")) {
                        String num = jsonObject.getString("has");//0-未使用的  1-已使用
                        // Same reply handling as valiUserName(), except that a free name goes
                        // straight on to check(), which closes this screen. A taken name stops the
                        // submit with the error icon shown. A network failure or another
                        // resultcode ends the submit with no message.
                        if(num.equals("0")){
                            //正确显示
                            isRight_iv.setBackgroundResource(R.drawable.right);
                            isRight_rl.setVisibility(View.VISIBLE);
                            isRight = true;
                            check();
                        }else{
                            //错误显示
                            isRight_iv.setBackgroundResource(R.drawable.error);
                            isRight_rl.setVisibility(View.VISIBLE);
                            message_tv.setVisibility(View.VISIBLE);
                            isRight = false;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                Log.i("lx", ">>>>>>>>失败>>>"+s);
                isRight = false;
            }
        });
    }

    /**
     * 注册信息完成，完善门店信息
     */
    private void check() {
        // Reads the fields again instead of reusing the values submit checked; the name is trimmed
        // the same way.
        String account_str = account_et.getText().toString()+"";
        String password_str = password_et.getText().toString()+"";
        String name_str = name_et.getText().toString().trim()+"";
        String store_value_str = store_value_tv.getText().toString()+"";

        // onCreate reads back these same keys, so a bundle like this one prefills the form;
        // finish() removes this screen once the next one starts.
        Intent intent = new Intent(RegisterActivity.this, RegisterCompleteActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("account", account_str);
        bundle.putString("password", password_str);
        bundle.putString("name", name_str);
        bundle.putString("store_value", store_value_str);
        bundle.putString("store_ids", isSelect_value);
        intent.putExtras(bundle);
        startActivity(intent);
        finish();
    }

    /**
     * Selected flag for each row position of the store list. initList() rebuilds it with every
     * flag false each time the popup opens, so no row shows a tick on reopening even though
     * isSelect keeps its last value. The adapter's click handler keeps at most one flag true.
     */
    private Map<Integer, Boolean> isSelected;
    ListAdapter adapter;

    /**
     * Does nothing when no stores are loaded, leaving any earlier adapter in place. Each call
     * builds a fresh adapter over the activity's own cs list. Ticks are drawn from isSelected, not
     * from the ListView's choice state.
     */
    void initList() {
        if (cs == null || cs.size() == 0)
            return;
        if (null != isSelected) {
            isSelected = null;
        }
        isSelected = new HashMap<Integer, Boolean>();
        for (int i = 0; i < cs.size(); i++) {
            isSelected.put(i, false);
        }
        if (beSelectedData.size() > 0) {
            beSelectedData.clear();
        }
        adapter = new ListAdapter(this, cs);
        listView.setAdapter(adapter);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        adapter.notifyDataSetChanged();
    }

    /**
     * The popup content is inflated once and kept in popupWindow; later calls only rebuild the
     * list and show it again. Its cancel, confirm and viewclivk views use the shared onclick
     * listener.
     */
    private void showPopupWindow(View view) {
        if (popupWindow == null) {
            // 一个自定义的布局，作为显示的内容
            LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View contentView = layoutInflater.inflate(R.layout.pop_register_layout, null);
            // 设置按钮的点击事件
            cancel = (TextView) contentView.findViewById(R.id.cancel);
            confirm = (TextView) contentView.findViewById(R.id.confirm);
            View viewclivk = contentView.findViewById(R.id.viewclivk);
            viewclivk.setOnClickListener(onclick);
            cancel.setOnClickListener(onclick);
            confirm.setOnClickListener(onclick);
            listView = (ListView) contentView.findViewById(R.id.lv_single_list);
            popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        initList();
        // These settings are applied on every show, after initList(), just before showAtLocation
        // places the full-screen window at the bottom of the anchor view's window.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        // 设置好参数之后再show
        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Adapter over the store names. Its cs field refers to the list passed in, and it reads
     * isSelected and cs_value from the enclosing activity.
     */
    class ListAdapter extends BaseAdapter {
        private Context context;
        private List cs = new ArrayList();
        private LayoutInflater inflater;

        public ListAdapter(Context context, List cs) {
            this.context = context;
            this.cs = cs;
            this.initLayoutInflater();
        }

        void initLayoutInflater() {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return cs.size();
        }

        @Override
        public Object getItem(int position) {
            return cs.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0; rows are addressed by position throughout.
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Row views are recycled through the ViewHolder tag, so the click listener is set
            // again on every bind to capture the current position.
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_pop_register_layout, null);
                holder = new ViewHolder();
                holder.item_cb_section_iv = (ImageView) convertView.findViewById(R.id.item_cb_section_iv);
                holder.tv_sectionname = (TextView) convertView.findViewById(R.id.tv_zxing_sectionname);
                holder.item_rl = (RelativeLayout) convertView.findViewById(R.id.item_rl);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.item_rl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Toggles the tapped row and clears every other row, so at most one row is
                    // ticked. Example: with row 1 ticked, a tap on row 2 leaves row 2 as the only
                    // tick, and a second tap on row 2 leaves no tick. isSelect and isSelect_value
                    // take row 2's name and value in both cases, so confirm still uses that store
                    // after a deselect.
                    boolean b = false;
                    if (isSelected.get(position)) {
                        b = false;
                    } else {
                        b = true;
                    }

                    for (Integer p : isSelected.keySet()) {
                        isSelected.put(p, false);
                    }

                    isSelected.put(position, b);
                    ListAdapter.this.notifyDataSetChanged();
                    beSelectedData.clear();
                    if (b) {
                        beSelectedData.add(cs.get(position));
                    }

                    isSelect = cs.get(position).toString();
                    isSelect_value = cs_value.get(position).toString();
                }
            });

            holder.tv_sectionname.setText(cs.get(position).toString());
            // The tick image comes from isSelected for this position, which also resets a recycled
            // row that showed another row's state.
            if (isSelected.get(position)) {
                holder.item_cb_section_iv.setBackgroundResource(R.drawable.bnt_right_red);
            } else {
                holder.item_cb_section_iv.setBackgroundResource(R.drawable.bnt_right_kong);
            }
            return convertView;
        }
    }

    /**
     * Caches the three row views found when a row layout is first inflated.
     */
    class ViewHolder {
        ImageView item_cb_section_iv;
        TextView tv_sectionname;
        RelativeLayout item_rl;
    }
}
