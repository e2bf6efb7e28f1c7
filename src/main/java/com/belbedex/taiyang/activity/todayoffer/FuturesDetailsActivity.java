/*
 * Shows the detail screen for one offer and lets the user collect it or buy it. onCreate reads a
 * SpotGoodsModel and some flags from the launching intent. It sets the buy and collect buttons
 * from the model's live and hascollect values and the user's type. It then posts each item's
 * factoryno and product to fetch images before filling the list through FuturesDetailAdapter. The
 * buy button opens a full-screen popup that works out weight and prices from the piece count,
 * spec, unit price, tariff and exchange rate, and the pay button there posts an order through
 * onBuyNew. Collect and buy responses write into the shared model field, and both back paths
 * return that model with position and arg2 under result code 101, so the caller can refresh its
 * row.
 */
package com.belbedex.taiyang.activity.todayoffer;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.belbedex.taiyang.BaseActivity;
import com.belbedex.taiyang.BaseApplication;
import com.belbedex.taiyang.R;
import com.belbedex.taiyang.activity.LoginActivity;
import com.belbedex.taiyang.activity.findcar.LogisticsToFindCarActivity;
import com.belbedex.taiyang.activity.todayoffer.adapter.FuturesDetailAdapter;
import com.belbedex.taiyang.model.SpotGoodsModel;
import com.belbedex.taiyang.model.TodayOfferModel;
import com.belbedex.taiyang.util.AuthInfoUtils;
import com.belbedex.taiyang.util.HttpUtil;
import com.belbedex.taiyang.util.ImgView;
import com.belbedex.taiyang.util.Interface;
import com.belbedex.taiyang.util.TariffUtil;
import com.belbedex.taiyang.util.Utils;

import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description: 各种货物的详细介绍
 */
public class FuturesDetailsActivity extends BaseActivity implements OnClickListener {

    @ViewInject(R.id.top_back)
    ImageView topBack;
    @ViewInject(R.id.top_title)
    TextView topTitle;
    @ViewInject(R.id.mlistview)
    ListView mlistview;
    @ViewInject(R.id.panic_buying)//抢购
    ImageView panic_buying;//抢购图片
    /**
     * The click listener sits on this container, not on the image, so buying is switched on and
     * off here while the image only shows the state.
     */
    @ViewInject(R.id.panic_buyingLin)
    LinearLayout panicBuyingLin;
    @ViewInject(R.id.collect)
    ImageView collect;
    /**
     * Like the buy container, this one carries the collect listener, and collect only changes its
     * look; in onCreate, jiemian coll hides it completely.
     */
    @ViewInject(R.id.collectLin)
    LinearLayout collectLin;
    @ViewInject(R.id.detailsLin)
    LinearLayout detailsLin;
    /**
     * Used only for the image request; the order request uses the Utils progress dialog instead.
     */
    ProgressDialog pd;
    FuturesDetailAdapter adapter;
    // 20005 (the request time is out of step) is asked again at most 3 times
    private int retries;
    /**
     * The offer model from the intent extra haha. Collect and buy responses change its hascollect,
     * live, totalnumber and totalweight, and both back paths hand the changed object to the
     * caller.
     */
    SpotGoodsModel list;    //现购列表object
    /**
     * Holds one {factoryno, product} object per todayOffer item, built once in onCreate and sent
     * again unchanged on each 20005 repeat.
     */
    List<JSONObject> jsonlist = new ArrayList<JSONObject>();
    /**
     * Rebuilt on every showWeeksPopupWindow call. The popup's dismiss handlers read this field
     * when they are clicked, which happens only after it has been assigned.
     */
    private PopupWindow weeksPopupWindow; // 抢购下单弹窗
    /**
     * The whole image response as parsed by Gson, handed to the adapter together with the model.
     */
    ImgView imgList;//图片路径object
    /**
     * position and arg2 come from the intent extras with a default of 0 and are only sent back in
     * the result, so the caller can find the row it opened.
     */
    private int position = 0;
    private int arg2 = 0;
    private DecimalFormat df = new DecimalFormat("#.##");    //保留两位小数点格式

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView; Android throws if a window feature
        // is requested after the content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.detalis_spotgoods_activity);
        // Runs after setContentView so the annotated views exist when they are looked up.
        ViewUtils.inject(this);

        pd = new ProgressDialog(this);
        pd.setMessage("请稍候······");

        mlistview.setDivider(null);    //截掉listview的分割线

        Intent intent = getIntent();
        // Both extras, details and jiemian, are dereferenced through equals, so the caller must
        // always supply them or onCreate throws a NullPointerException. Both known details values
        // set the same title string, and any other value leaves the layout's own title.
        if (intent.getStringExtra("details").equals("future_details")) {
            topTitle.setText(getResources().getString(R.string.future_details));
        } else if (intent.getStringExtra("details").equals("retail_details")) {
            topTitle.setText(getResources().getString(R.string.future_details));
        }


        // The later branches never show this container again: the sold-out branch only changes its
        // image and listener, and the in-stock branch skips it for coll.
        if (intent.getStringExtra("jiemian").equals("coll")) {//从收藏界面进入时隐藏收藏按钮
            collect.setImageResource(R.drawable.shoucang_selected);
            collectLin.setOnClickListener(null);
            collectLin.setVisibility(View.GONE);
        } else {
            collect.setImageResource(R.drawable.shoucang);
            collectLin.setOnClickListener(this);
        }

        topBack.setOnClickListener(this);
        detailsLin.setOnClickListener(this);

        // The model must be present under haha, because list is dereferenced right away in the
        // logs below and everywhere after.
        Bundle bundle = getIntent().getExtras();
        list = (SpotGoodsModel) bundle.get("haha");
        position = bundle.getInt("position", 0);
        arg2 = bundle.getInt("arg2", 0);
        Log.e("lx", position + "---position------FuturesDetailsActivity---onCreate-----");
        Log.e("lx", list.toString());
        Log.e("haha", list.todayOffer.size() + "");

        // A sold-out offer disables both buying and collecting, whatever the user type or
        // collected state.
        if (list.live.equals("0")) {    //live等于0表示货卖完
            panic_buying.setImageResource(R.drawable.qianggou_selected);
            panicBuyingLin.setOnClickListener(null);
            collect.setImageResource(R.drawable.shoucang_selected);
            collectLin.setOnClickListener(null);
        } else {    //live不为0
            panic_buying.setImageResource(R.drawable.qianggou);
            // Only usertype 1 gets a buy listener. Other types see the greyed image and the
            // container has no listener, so their taps do nothing.
            if (BaseApplication.getInstance().usertype.equals("1")) {
                panicBuyingLin.setOnClickListener(this);
            } else {
                panic_buying.setImageResource(R.drawable.qianggou_selected);
            }
            if (!intent.getStringExtra("jiemian").equals("coll")) {//不是从收藏界面进入时
                // A null hascollect counts as already collected, so collecting is offered only
                // when the field holds some other value, such as 0.
                if (list.hascollect == null || list.hascollect.equals("1")) {//该条帖子是否被收藏
                    collect.setImageResource(R.drawable.shoucang_selected);
                    collectLin.setOnClickListener(null);
                } else {//hascollect不等于1时该帖子没有被收藏，能进行收藏点击事件
                    collect.setImageResource(R.drawable.shoucang);
                    collectLin.setOnClickListener(this);
                }
            }
        }

        // buffer serves only as an emptiness test. It gets text only when todayOffer has at least
        // one item, and then the image request is sent.
        StringBuffer buffer = new StringBuffer();
        JSONObject json;
        for (int i = 0; i < list.todayOffer.size(); i++) {
            TodayOfferModel d = list.todayOffer.get(i);
            Log.e("lx", i + "---------FuturesDetailsActivity--------" + d.toString());
            json = new JSONObject();
            // If a put throws, the half-built object is not added to jsonlist, but its text is
            // still appended to buffer.
            try {
                json.put("factoryno", d.factoryno);
                json.put("product", d.product);//货物编号
                jsonlist.add(json);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            buffer.append(json.toString() + ",");
        }

        // With an empty todayOffer no request is sent, so no adapter is ever created and the list
        // stays empty.
        if (!buffer.toString().equals("")) {
            Log.e("lx", "---------FuturesDetailsActivity-----buffer != null---" + jsonlist.toString());
            getProductImg(jsonlist);
        }

    }

    /**
     * Does not call super. It sets result 101 with the model, which collect or buy may have
     * changed, plus position and arg2, then finishes, so the caller gets the result when the user
     * presses the back key.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        Bundle mBundle = new Bundle();
        mBundle.putSerializable("SpotGoodsModel", list);
        mBundle.putInt("position", position);
        mBundle.putInt("arg2", arg2);
        intent.putExtras(mBundle);
        Log.e("lx", "--------onBackPressed--------setResult-----" + list.toString());
        setResult(101, intent);
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The back button returns the same result code, model, position and arg2 as the back key.
            case R.id.top_back:
                Intent intent = new Intent();
                Bundle mBundle = new Bundle();
                mBundle.putSerializable("SpotGoodsModel", list);
                mBundle.putInt("position", position);
                mBundle.putInt("arg2", arg2);
                intent.putExtras(mBundle);
                setResult(101, intent);
                Log.e("lx", position + "--------onBackPressed--------setResult-----" + list.toString());
                finish();
                break;
            // Only the model's port is passed on to LogisticsOfferActivity.
            case R.id.detailsLin://查看物流
                Intent intent2 = new Intent(FuturesDetailsActivity.this, LogisticsOfferActivity.class);
                intent2.putExtra("port", list.port);
                startActivity(intent2);
                break;
            case R.id.panic_buyingLin:
                // live is checked again at tap time, because a bulk or sold-out onBuyNew success
                // sets it to 0 after onCreate attached this listener.
                if (!list.live.equals("0"))
                    showWeeksPopupWindow(v, list);
                break;
            case R.id.collectLin:
                // ids names the offer to collect. The button is disabled only once the server
                // confirms with 10000.
                onCollect(list.ids);
                break;
        }
    }

    /**
     * @param json 详情商品列表object
     * @Description: 根据产品编号和厂家ID获取产品图片的网络路径
     */
    public void getProductImg(List<JSONObject> json) {
        // Shows the dialog on every call, repeats included. Both callbacks dismiss it, so each
        // request pairs one show with one dismiss.
        pd.show();
        RequestParams params = new RequestParams();
        JSONObject jo = new JSONObject();
        try {
            // The JSONArray collection constructor wraps the list of objects, so the body becomes
            // {paramList:[...], authInfo:...}.
            JSONArray ar = new JSONArray(json);
            jo.put("paramList", ar);
            jo.put("authInfo", AuthInfoUtils.initStr(this));
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        // Every request in this class sends its JSON as a single form field named content.
        params.addBodyParameter("content", jo.toString()); // 请求参数
        HttpUtil.getHttpUtils().send(HttpMethod.POST, Interface.PRODUCTIMG, params, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException arg0, String arg1) {
                // A network failure only logs. The list stays empty and nothing is sent again.
                pd.dismiss();
                Log.e("message", "getProductImg>>>>>>>>>>>fail");

            }

            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                pd.dismiss();

                Log.i("message", "getProductImg>>>>>" + arg0.result);
                JSONObject obj;
                try {
                    obj = new JSONObject(arg0.result);
                    String resultcode = obj.getString("resultcode");
                    // Only 10000 builds the adapter. 20005 sends the request again with the
                    // jsonlist field. retries++ < 3 compares before it increments, so the values
                    // 0, 1 and 2 pass and at most three repeats happen; the counter is never
                    // reset, so that limit covers the whole activity. 20002 and 20003 send the
                    // user to log in again, and any other code is ignored.
                    if (resultcode.equals("10000")) {
                        Gson gson = new Gson();
                        Type type = new TypeToken<ImgView>() {
                        }.getType();
                        // The whole response body, not a sub-field, is mapped onto ImgView.
                        imgList = gson.fromJson(arg0.result, type);
                        // The adapter exists only after a successful image response. The collect
                        // and buy handlers notify it later, when it exists.
                        adapter = new FuturesDetailAdapter(FuturesDetailsActivity.this, list, imgList);
                        mlistview.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                    } else if (resultcode.equals("20005") && retries++ < 3) {
                        //重新请求
                        getProductImg(jsonlist);
                    } else if (resultcode.equals("20002") || resultcode.equals("20003")) {
                        fialdialog();
                    }

                } catch (JSONException e) {
                    // A body that is not JSON or has no resultcode ends here, and the list stays
                    // empty.
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 重新登录
     */
    private void fialdialog() {
        // Logs the user out before it opens LoginActivity with flag logout. This activity is not
        // finished, so it stays on the back stack under the login screen.
        Toast.makeText(FuturesDetailsActivity.this, getResources().getString(R.string.relogin_again), Toast.LENGTH_SHORT).show();
        BaseApplication.getInstance().logout();
        Intent intent = new Intent(FuturesDetailsActivity.this, LoginActivity.class);
        intent.putExtra("flag", "logout");
        startActivity(intent);
    }

    /**
     * @param ids
     * @Description: 该列表点击收藏
     */
    public void onCollect(String ids) {
        // The body is {collect:{offerids:ids}, authInfo:...}. This request shows no progress
        // dialog.
        RequestParams params = new RequestParams();
        JSONObject jobject = new JSONObject();
        JSONObject jobject2 = new JSONObject();
        try {
            jobject.put("offerids", ids);    //列表id
            jobject2.put("collect", jobject);
            jobject2.put("authInfo", AuthInfoUtils.initStr(this));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        params.addBodyParameter("content", jobject2.toString()); // 请求参数
        HttpUtil.getHttpUtils().send(HttpMethod.POST, Interface.COLLECT_COLLECT, params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                Log.i("message", "onCollect>>>>>>>>>" + arg0.result);
                try {
                    JSONObject json = new JSONObject(arg0.result);
                    String resultcode = json.getString("resultcode");
                    // On 10000, hascollect becomes 1, so the caller sees the offer as collected
                    // once the result comes back. The button also loses its listener, which
                    // prevents a second request.
                    if (resultcode.equals("10000")) {//收藏成功
                        String title = getResources().getString(R.string.collection_success);
                        new SweetAlertDialog(FuturesDetailsActivity.this, SweetAlertDialog.SUCCESS_TYPE).setTitleText("提示").setContentText(title).show();
                        list.hascollect = "1";
                        collect.setImageResource(R.drawable.shoucang_selected);
                        collectLin.setOnClickListener(null);
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                    } else if (resultcode.equals("99999")) {//收藏失败
                        Toast.makeText(FuturesDetailsActivity.this, getResources().getString(R.string.collected_fail), Toast.LENGTH_SHORT).show();
                    } else if (resultcode.equals("20008")) {
                        String title = getResources().getString(R.string.collected);
                        new SweetAlertDialog(FuturesDetailsActivity.this, SweetAlertDialog.SUCCESS_TYPE).setTitleText("提示").setContentText(title).show();
                    } else if (resultcode.equals("20002")) {
                        //重新登录
                        Toast.makeText(FuturesDetailsActivity.this, getResources().getString(R.string.relogin_again), Toast.LENGTH_SHORT).show();
                        // Does the same steps as fialdialog, written inline. 20003 gets no branch
                        // here, and any other code is ignored.
                        BaseApplication.getInstance().logout();
                        Intent intent = new Intent(FuturesDetailsActivity.this, LoginActivity.class);
                        intent.putExtra("flag", "logout");
                        startActivity(intent);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(HttpException arg0, String arg1) {
                // A network failure only logs. The button stays enabled, so the user can try
                // again.
                Log.e("message", "onCollect>>>>>>fail");

            }
        });
    }

    /**
     * @param parent 弹窗依附的view
     * @param sgm    详情列表对象
     * @Description: 去抢购下单的弹出框
     */
    private void showWeeksPopupWindow(View parent, final SpotGoodsModel sgm) {
        // Builds a new full-screen popup on every call: it finds the views, wires the minus, plus,
        // text-watcher, cancel and pay handlers, fills the first figures for bulk or retail, and
        // only then shows it. All price paths share one formula: weight in tonnes = pieces ×
        // standard1 / 1000, total = unitprice × weight, goods = (unitprice − tariff) × weight, and
        // the RMB lines are those values times the rate. myrate is the rate used when an item's
        // rate is null, 0 or the text null.
        float myrate = BaseApplication.getInstance().myrate;
        Log.e("lx", "---------------showWeeksPopupWindow---------------" + myrate);
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.pop_cargo_item_panic_buying_layout, null);
        View timetype_single = view.findViewById(R.id.timetype_single);
        // Tapping timetype_single closes the popup, just as cancel does.
        timetype_single.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                weeksPopupWindow.dismiss();
            }
        });
        // The _ll rows and _view dividers are only shown or hidden for bulk versus retail and for
        // USD versus RMB; the _tv views receive the worked-out figures.
        LinearLayout tariff_ll = (LinearLayout) view.findViewById(R.id.tariff_ll);//关税
        final TextView tariff_tv = (TextView) view.findViewById(R.id.tariff_tv);
        LinearLayout standard_ll = (LinearLayout) view.findViewById(R.id.standard_ll);//规格
        final TextView standard_tv = (TextView) view.findViewById(R.id.standard_tv);
        LinearLayout unitprice_ll = (LinearLayout) view.findViewById(R.id.unitprice_ll);//单价
        final TextView unitprice_tv = (TextView) view.findViewById(R.id.unitprice_tv);
        LinearLayout number_ll = (LinearLayout) view.findViewById(R.id.number_ll);//件数
        final EditText number_tv = (EditText) view.findViewById(R.id.number_tv);
        final TextView lose_number_tv = (TextView) view.findViewById(R.id.lose_number_tv);//-按钮
        final TextView add_number_tv = (TextView) view.findViewById(R.id.add_number_tv);//+按钮
        LinearLayout totalweight_ll = (LinearLayout) view.findViewById(R.id.totalweight_ll);//重量
        final TextView totalweight_tv = (TextView) view.findViewById(R.id.totalweight_tv);
        final TextView totalprice_usd_tv = (TextView) view.findViewById(R.id.totalprice_usd_tv);//总价美金
        View totalprice_usd_view = view.findViewById(R.id.totalprice_usd_view);
        final LinearLayout totalprice2_ll = (LinearLayout) view.findViewById(R.id.totalprice2_ll);//总价人民币
        LinearLayout timetype_single_bottom_ll = (LinearLayout) view.findViewById(R.id.timetype_single_bottom_ll);
        final LinearLayout rate_ll = (LinearLayout) view.findViewById(R.id.rate_ll);
        final TextView totalprice_rmb_tv = (TextView) view.findViewById(R.id.totalprice_rmb_tv);
        View totalprice_rmb_view = view.findViewById(R.id.totalprice_rmb_view);
        final TextView total_goods_price_tv = (TextView) view.findViewById(R.id.total_goods_price_tv);//总货款美金
        View total_goods_price_view = view.findViewById(R.id.total_goods_price_view);
        final LinearLayout total_goods_price2_ll = (LinearLayout) view.findViewById(R.id.total_goods_price2_ll);//总货款人民币
        final TextView total_goods_price2_tv = (TextView) view.findViewById(R.id.total_goods_price2_tv);
        View total_goods_price2_view = view.findViewById(R.id.total_goods_price2_view);
        final TextView rate_tv = (TextView) view.findViewById(R.id.rate_tv);//汇率
        View rate_view = view.findViewById(R.id.rate_view);
        View bottom_view = view.findViewById(R.id.bottom_view);//大货
        final TextView rate_name_tv = (TextView) view.findViewById(R.id.rate_name_tv);

        timetype_single_bottom_ll.setOnClickListener(new OnClickListener() { //拦截点击，避免触发外层的关闭

            @Override
            public void onClick(View v) {
            }
        });
        //-点击加减法
        lose_number_tv.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Reads only the first todayOffer item, which prices a retail offer. leastnumber
                // and standard1 are strings parsed on every tap, so they must hold numbers.
                if (sgm != null) {//货品详情不为空时
                    List<TodayOfferModel> list = sgm.todayOffer;
                    if (list != null && list.size() > 0) {//货物list集合个数大于0时
                        TodayOfferModel tom = list.get(0);

                        String leastnumber_str = sgm.leastnumber;
                        int leastnumber = Integer.parseInt(leastnumber_str);
                        double tariff = TariffUtil.getTariff(tom.tariff);
                        String standard1_str = tom.standard1;
                        double standard1 = Double.parseDouble(standard1_str);
                        double unitprice = tom.unitprice;
                        String rate_str = tom.rate;
                        float rate;
                        // A null, 0 or null-text rate falls back to the login myrate; any other
                        // value is parsed as the item's own rate.
                        if (rate_str == null || rate_str.equals("0") || rate_str.equals("null")) {//rate_str默认取登录的myrate值f
                            rate = BaseApplication.getInstance().myrate;
                        } else {//不然则取货品的汇率值
                            rate = Float.parseFloat(rate_str);
                        }
                        String numberStr = number_tv.getText().toString();
                        // An empty field counts as 0, which is below any positive leastnumber, so
                        // minus then only shows the minimum toast.
                        int number = numberStr.equals("") ? 0 : Integer.parseInt(numberStr);
                        // Decrements only while above the minimum, so this button never takes the
                        // count below leastnumber. For example, leastnumber 5 with 6 in the field
                        // gives 5, and a second tap only shows the toast.
                        if (number > leastnumber) {//件数大于起售件数时
                            number--;
                            // setText also fires the TextWatcher added below. The watcher works
                            // out the same figures again and also fills the spec, tariff and
                            // unit-price lines.
                            number_tv.setText(number + "");
                            // Turns kilograms per piece into tonnes. For example, 5 pieces with
                            // standard1 20 make 100 kg, shown as 0.1T; with unitprice 3000 and
                            // tariff 200, the total is 300 and the goods value is 280, and at rate
                            // 6.5 these become 1950 and 1820 RMB.
                            double weight = number * standard1 / 1000;
                            totalweight_tv.setText(weight + "T");
                            double totalprice = unitprice * weight;
                            double goodsprice = (unitprice - tariff) * weight;
                            String currency = sgm.currency;
                            // Any currency other than RMB or rmb shows USD totals plus RMB
                            // conversions and the rate row. RMB puts its amounts in the USD text
                            // views with an RMB suffix and hides the conversion rows.
                            if (!currency.equals("RMB") && !currency.equals("rmb")) {//币种不是人民币时
                                totalprice_usd_tv.setText(round(Double.valueOf(totalprice)) + " USD");//总价usdf
                                total_goods_price_tv.setText(round(Double.valueOf(goodsprice)) + " USD");//入仓usdf
                                totalprice_rmb_tv.setText(round(Double.valueOf(rate * totalprice)) + " RMB");//总价rmbf
                                total_goods_price2_tv.setText(round(Double.valueOf(rate * goodsprice)) + " RMB");//入仓rmbf
                                totalprice2_ll.setVisibility(View.VISIBLE);
                                total_goods_price2_ll.setVisibility(View.VISIBLE);
                                rate_ll.setVisibility(View.VISIBLE);
                            } else {//货币为rmb
                                totalprice_rmb_tv.setVisibility(View.GONE);
                                total_goods_price2_tv.setVisibility(View.GONE);
                                totalprice_usd_tv.setText(round(Double.valueOf(totalprice)) + " RMB");//隐藏总价rmbf
                                total_goods_price_tv.setText(round(Double.valueOf(goodsprice)) + " RMB");//隐藏入仓rmbf
                                rate_name_tv.setVisibility(View.INVISIBLE);
                                rate_tv.setVisibility(View.INVISIBLE);
                                totalprice2_ll.setVisibility(View.GONE);
                                total_goods_price2_ll.setVisibility(View.GONE);
                                rate_ll.setVisibility(View.INVISIBLE);
                            }
                        } else {
                            Toast.makeText(FuturesDetailsActivity.this, "起售件数是" + sgm.leastnumber, Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                // Moves the cursor to the end after any change, so further typing is appended.
                number_tv.setSelection(number_tv.getText().toString().length());

            }
        });
        add_number_tv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Besides the values minus uses, plus reads totalnumber from the first item as the
                // stock ceiling.
                if (sgm != null) {
                    List<TodayOfferModel> list = sgm.todayOffer;
                    if (list != null && list.size() > 0) {//货物list集合个数大于0时
                        TodayOfferModel tom = list.get(0);

                        String leastnumber_str = sgm.leastnumber;
                        int leastnumber = Integer.parseInt(leastnumber_str);

                        double tariff = TariffUtil.getTariff(tom.tariff);
                        String standard1_str = tom.standard1;
                        double standard1 = Double.parseDouble(standard1_str);
                        double unitprice = tom.unitprice;
                        String rate_str = tom.rate;
                        float rate;
                        if (rate_str == null || rate_str.equals("0") || rate_str.equals("null")) {//rate_str默认取登录的myrate值f
                            rate = BaseApplication.getInstance().myrate;
                        } else {//不然则取货品的汇率值
                            rate = Float.parseFloat(rate_str);
                        }
                        String numberStr = number_tv.getText().toString();
                        int number = numberStr.equals("") ? 0 : Integer.parseInt(numberStr);
                        String totalnoStr = tom.totalnumber;
                        int totalno = Integer.parseInt(totalnoStr);

                        // Stepping past the stock wraps the count back to leastnumber instead of
                        // stopping at totalno. For example, with totalno 8 and 8 in the field, 9 >
                        // 8, so the field becomes leastnumber and a stock toast shows.
                        number++;
                        if (number > totalno) {//货品数量限制
                            number = leastnumber;
                            Toast.makeText(FuturesDetailsActivity.this, "库存只剩下" + totalno + "件了", Toast.LENGTH_SHORT).show();
                        }
                        String leastnumber1 = sgm.leastnumber;
                        int ts = Integer.parseInt(leastnumber_str);
                        // Raises any count below the minimum up to leastnumber, such as an empty
                        // field read as 0 and then stepped to 1.
                        if (number < ts) {
                            number = ts;
                            Toast.makeText(FuturesDetailsActivity.this, "起售件数是" + ts + "件", Toast.LENGTH_SHORT).show();
                        }

                        number_tv.setText(number + "");
                        double weight = number * standard1 / 1000;
                        totalweight_tv.setText(weight + " T");
                        double totalprice = unitprice * weight;
                        double goodsprice = (unitprice - tariff) * weight;
                        // Here the currency comes from the first item, while minus and the watcher
                        // read sgm.currency.
                        String currency = list.get(0).currency;
                        if (!currency.equals("RMB") && !currency.equals("rmb")) {//币种不是人民币时
                            totalprice_usd_tv.setText(round(Double.valueOf(totalprice)) + " USD");//总价usdf
                            total_goods_price_tv.setText(round(Double.valueOf(goodsprice)) + " USD");//入仓usdf
                            totalprice_rmb_tv.setText(round(Double.valueOf(rate * totalprice)) + " RMB");//总价rmbf
                            total_goods_price2_tv.setText(round(Double.valueOf(rate * goodsprice)) + " RMB");//入仓rmbf
                            totalprice2_ll.setVisibility(View.VISIBLE);
                            total_goods_price2_ll.setVisibility(View.VISIBLE);
                            rate_ll.setVisibility(View.VISIBLE);
                        } else {//货币为rmb
                            totalprice_rmb_tv.setVisibility(View.GONE);
                            total_goods_price2_tv.setVisibility(View.GONE);
                            totalprice_usd_tv.setText(round(Double.valueOf(totalprice)) + " RMB");//隐藏总价rmbf
                            total_goods_price_tv.setText(round(Double.valueOf(goodsprice)) + " RMB");//隐藏入仓rmbf
                            rate_name_tv.setVisibility(View.INVISIBLE);
                            rate_tv.setVisibility(View.INVISIBLE);
                            totalprice2_ll.setVisibility(View.GONE);
                            total_goods_price2_ll.setVisibility(View.GONE);
                            rate_ll.setVisibility(View.INVISIBLE);
                        }
                        number_tv.setSelection(number_tv.getText().toString().length());
                    }
                }
            }

        });

        // Runs after every change to the count, whether typed or set by plus, minus, pay or the
        // first fill, and it is the only path that also writes the spec, tariff and unit-price
        // lines. The watcher rewrites input above the stock, and that rewrite fires the watcher
        // again. When the minimum is above the stock, the test != leastnumber check stops that
        // second pass from writing again, so the calls end.
        number_tv.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Stock and minimum are parsed before the empty check, so both must be numeric
                // strings even when the field is cleared.
                String totalno_str = sgm.todayOffer.get(0).totalnumber;
                int totalnomber = Integer.parseInt(totalno_str);
                String leastno_str = sgm.leastnumber;
                int leastnumber = Integer.parseInt(leastno_str);
                if (s != null && s.length() > 0) {
                    int test = Integer.parseInt(s.toString().trim());
                    // Above the stock, the count is clamped to the stock when the minimum fits, so
                    // stock 8 and input 12 becomes 8. When the minimum is larger than the stock,
                    // for example minimum 10 and stock 8, the field is set to 10, and the pass
                    // that follows sees test equal to the minimum and stops.
                    if (test > totalnomber) {
                        if (leastnumber <= totalnomber) {
                            number_tv.setText(totalnomber + "");
                        } else {
                            if (test != leastnumber) {
                                number_tv.setText(leastnumber + "");
                            }
                        }
                        number_tv.setSelection(number_tv.getText().toString().length());
                        Toast.makeText(FuturesDetailsActivity.this, "库存只剩下" + totalnomber + "件了", Toast.LENGTH_SHORT).show();
                    } else if (test < leastnumber) {
                        Toast.makeText(FuturesDetailsActivity.this, "起售件数为" + leastnumber + "件", Toast.LENGTH_SHORT).show();
                    } else {
                        // In range, it works out weight and prices again from the typed count,
                        // using the first item and the model's currency.
                        List<TodayOfferModel> list = sgm.todayOffer;
                        TodayOfferModel tom = list.get(0);
                        String leastnumber_str = sgm.leastnumber;
                        String standard1_str = tom.standard1;
                        standard_tv.setText(standard1_str + "KG");//规格
                        double tariff = TariffUtil.getTariff(tom.tariff);
                        double unitprice = tom.unitprice;
                        String currency = sgm.currency;

                        number_tv.setSelection(number_tv.getText().toString().length());
                        int number = test;
                        double standard1 = Double.parseDouble(standard1_str);
                        double weight = number * standard1 / 1000;
                        totalweight_tv.setText(weight + " T");//总重量T
                        double totalprice = unitprice * weight;
                        double goodsprice = (unitprice - tariff) * weight;
                        if (!currency.equals("RMB") && !currency.equals("rmb")) {//币种不是人民币时
                            tariff_tv.setText(tariff + " USD");//关税
                            unitprice_tv.setText(unitprice + " USD");
                            totalprice_usd_tv.setText(round(Double.valueOf(totalprice)) + " USD");//总价usdf
                            total_goods_price_tv.setText(round(Double.valueOf(goodsprice)) + " USD");//入仓usdf
                            // The rate is read only in the non-RMB branch, where the RMB
                            // conversions need it.
                            String rate_str = tom.rate;
                            float rate;
                            if (rate_str == null || rate_str.equals("0") || rate_str.equals("null")) {//rate_str默认取登录的myrate值f
                                rate = BaseApplication.getInstance().myrate;
                            } else {//不然则取货品的汇率值
                                rate = Float.parseFloat(rate_str);
                            }
                            totalprice_rmb_tv.setText(round(Double.valueOf(rate * totalprice)) + " RMB");//总价rmbf
                            total_goods_price2_tv.setText(round(Double.valueOf(rate * goodsprice)) + " RMB");//入仓rmbf
                            totalprice2_ll.setVisibility(View.VISIBLE);
                            total_goods_price2_ll.setVisibility(View.VISIBLE);
                            rate_ll.setVisibility(View.VISIBLE);
                        } else {
                            tariff_tv.setText(tariff + " RMB");//关税
                            unitprice_tv.setText(unitprice + " RMB");
                            totalprice_rmb_tv.setVisibility(View.GONE);
                            total_goods_price2_tv.setVisibility(View.GONE);
                            totalprice_usd_tv.setText(round(Double.valueOf(totalprice)) + " RMB");//隐藏总价rmbf
                            total_goods_price_tv.setText(round(Double.valueOf(goodsprice)) + " RMB");//隐藏入仓rmbf
                            rate_name_tv.setVisibility(View.INVISIBLE);
                            rate_tv.setVisibility(View.INVISIBLE);
                            totalprice2_ll.setVisibility(View.GONE);
                            total_goods_price2_ll.setVisibility(View.GONE);
                            rate_ll.setVisibility(View.INVISIBLE);
                        }
                    }

                } else {
                    // An emptied field only warns, and the totals stay as they were.
                    Toast.makeText(FuturesDetailsActivity.this, "起售件数为" + leastno_str + "件", Toast.LENGTH_SHORT).show();
                }


            }
        });
        number_tv.setSelection(number_tv.getText().toString().length());
        // Cancel only closes the popup and sends no request.
        TextView cancel = (TextView) view.findViewById(R.id.cancel);
        cancel.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                weeksPopupWindow.dismiss();
            }
        });
        TextView pay = (TextView) view.findViewById(R.id.pay);
        pay.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // An isretail value containing 1 counts as retail and is checked against the
                // limits. Any other value sends the field text as the count with no check.
                if (sgm != null) {
                    if (sgm.isretail.contains("1")) {//零售
                        String numberStr = number_tv.getText().toString();
                        Integer test = numberStr.equals("") ? 0 : Integer.parseInt(numberStr);
                        String leastnumber_str = sgm.leastnumber;
                        String totalno = sgm.todayOffer.get(0).totalnumber;
                        int number = Integer.parseInt(leastnumber_str);
                        int totalnomber = Integer.parseInt(totalno);
                        // Below the minimum, the field is reset to the minimum. Above the stock,
                        // it is also reset to the minimum, not to the stock. In both cases the
                        // popup stays open and the user must tap pay again.
                        if (test < number) {
                            Toast.makeText(FuturesDetailsActivity.this, "起售件数为" + number + "件", Toast.LENGTH_SHORT).show();
                            number_tv.setText(number + "");

                        } else if (test > totalnomber) {
                            number_tv.setText(number + ""); // 库存不足
                        } else {
                            weeksPopupWindow.dismiss();
                            // The raw text numberStr is sent as num, and onBuyNew later parses it
                            // to take the bought pieces off the stock.
                            onBuyNew(sgm.hashcode, numberStr, sgm.isretail); // 抢购
                        }
                    } else {
                        String numberStr = number_tv.getText().toString();
                        weeksPopupWindow.dismiss();
                        onBuyNew(sgm.hashcode, numberStr, sgm.isretail); // 抢购大货
                    }
                }
            }
        });
        Log.e("lx", (sgm != null) + "---------showWeeksPopupWindow-----------");

        // For the first fill, the rate comes from the first item or from myrate. isretail 0 takes
        // the bulk layout, and any other value takes the retail layout.
        if (sgm != null) {
            List<TodayOfferModel> list = sgm.todayOffer;
            if (list != null && list.size() > 0) {
                TodayOfferModel tom0 = list.get(0);
                String rate = tom0.rate;
                Log.e("lx", "---------showWeeksPopupWindow-----rate------" + rate);
                if (rate == null || rate.equals("0") || rate.equals("null")) {//rate_str默认取登录的myrate值f
                    rate = myrate + "";
                }
                // db holds the chosen rate for the RMB conversions below, so it must parse as a
                // number.
                Double db = Double.parseDouble(rate);
                rate_tv.setText(round(db) + "");
                String isretail = sgm.isretail;
                Log.e("lx", isretail + "---------showWeeksPopupWindow---22222--rate-------" + rate);
                if (isretail.equals("0")) {//大货
                    // The bulk layout hides the per-piece rows and dividers and shows bottom_view
                    // instead.
                    tariff_ll.setVisibility(View.GONE);
                    standard_ll.setVisibility(View.GONE);
                    unitprice_ll.setVisibility(View.GONE);
                    number_ll.setVisibility(View.GONE);
                    totalweight_ll.setVisibility(View.GONE);
                    totalprice_usd_view.setVisibility(View.GONE);
                    totalprice_rmb_view.setVisibility(View.GONE);
                    total_goods_price_view.setVisibility(View.GONE);
                    total_goods_price2_view.setVisibility(View.GONE);
                    rate_view.setVisibility(View.GONE);
                    bottom_view.setVisibility(View.VISIBLE);
                    double totalprice = 0;
                    double goodsprice = 0;
                    // Adds up every item's full weight. For example, an item of 2000 kg at 100 and
                    // one of 500 kg at 200 give 2 × 100 + 0.5 × 200 = 300, and each item's own
                    // tariff is taken off per tonne for the goods value.
                    for (int i = 0; i < list.size(); i++) {
                        Log.e("lx", i + " 货物属性 " + list.get(i).toString());
                        String totalweight = list.get(i).totalweight;
                        double unitprice = list.get(i).unitprice;

                        double weith = Double.parseDouble(totalweight) / 1000;
                        totalprice += unitprice * weith;
                        double tariff = TariffUtil.getTariff(list.get(i).tariff);
                        goodsprice += (unitprice - tariff) * weith;
                    }
                    Log.e("lx", totalprice + "----totalprice-------大货-----goodsprice------" + goodsprice);
                    String currency = sgm.currency;
                    if (!currency.equals("RMB") && !currency.equals("rmb")) {//币种不是人民币时
                        totalprice_usd_tv.setText(round(Double.valueOf(totalprice)) + " USD");//总价usdf
                        total_goods_price_tv.setText(round(Double.valueOf(goodsprice)) + " USD");//入仓usdf

                        totalprice_rmb_tv.setText(round(Double.valueOf(db * totalprice)) + " RMB");//总价rmbf
                        total_goods_price2_tv.setText(round(Double.valueOf(db * goodsprice)) + " RMB");//入仓rmbf
                        totalprice2_ll.setVisibility(View.VISIBLE);
                        total_goods_price2_ll.setVisibility(View.VISIBLE);
                        rate_ll.setVisibility(View.VISIBLE);
                    } else {//货币为rmb
                        totalprice_rmb_tv.setVisibility(View.GONE);
                        total_goods_price2_tv.setVisibility(View.GONE);
                        totalprice_usd_tv.setText(round(Double.valueOf(totalprice)) + " RMB");//隐藏总价rmbf
                        total_goods_price_tv.setText(round(Double.valueOf(goodsprice)) + " RMB");//隐藏入仓rmbf
                        rate_name_tv.setVisibility(View.INVISIBLE);
                        rate_tv.setVisibility(View.INVISIBLE);
                        totalprice2_ll.setVisibility(View.GONE);
                        total_goods_price2_ll.setVisibility(View.GONE);
                        rate_ll.setVisibility(View.INVISIBLE);
                    }
                } else {
                    // Retail starts at the minimum count. Setting the field fires the watcher,
                    // which works out the same figures again.
                    TodayOfferModel tom = list.get(0);
                    String leastnumber_str = sgm.leastnumber;
                    double tariff = TariffUtil.getTariff(tom.tariff);
                    String standard1_str = tom.standard1;
                    double standard1 = Double.parseDouble(standard1_str);
                    standard_tv.setText(standard1_str + "KG");
                    double unitprice = tom.unitprice;
                    String currency = sgm.currency;
                    number_tv.setText(leastnumber_str);
                    number_tv.setSelection(number_tv.getText().toString().length());
                    int number = Integer.parseInt(leastnumber_str);
                    double weight = number * standard1 / 1000;
                    totalweight_tv.setText(weight + " T");
                    double totalprice = unitprice * weight;
                    double goodsprice = (unitprice - tariff) * weight;
                    if (!currency.equals("RMB") && !currency.equals("rmb")) {//币种不是人民币时
                        tariff_tv.setText(tariff + " USD");//关税
                        unitprice_tv.setText(unitprice + " USD");//单价
                        totalprice_usd_tv.setText(round(Double.valueOf(totalprice)) + " USD");//总价usdf
                        total_goods_price_tv.setText(round(Double.valueOf(goodsprice)) + " USD");//入仓usdf
                        totalprice_rmb_tv.setText(round(Double.valueOf(db * totalprice)) + " RMB");//总价rmbf
                        total_goods_price2_tv.setText(round(Double.valueOf(db * goodsprice)) + " RMB");//入仓rmbf
                        totalprice2_ll.setVisibility(View.VISIBLE);
                        total_goods_price2_ll.setVisibility(View.VISIBLE);
                        rate_ll.setVisibility(View.VISIBLE);
                    } else {//货币为rmb
                        tariff_tv.setText(tariff + " RMB");//关税
                        unitprice_tv.setText(unitprice + " RMB");//单价
                        totalprice_rmb_tv.setVisibility(View.GONE);
                        total_goods_price2_tv.setVisibility(View.GONE);
                        totalprice_usd_tv.setText(round(Double.valueOf(totalprice)) + " RMB");//隐藏总价rmbf:重量乘以单价
                        total_goods_price_tv.setText(round(Double.valueOf(goodsprice)) + " RMB");//隐藏入仓rmbf:重量乘以（单价-关税）
                        rate_name_tv.setVisibility(View.INVISIBLE);
                        rate_tv.setVisibility(View.INVISIBLE);
                        totalprice2_ll.setVisibility(View.GONE);
                        total_goods_price2_ll.setVisibility(View.GONE);
                        rate_ll.setVisibility(View.INVISIBLE);
                    }
                }
            }
        }
        // Created after all views are wired, so the dismiss handlers above always find
        // weeksPopupWindow set when clicked.
        weeksPopupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // 设置动画效果
        weeksPopupWindow.setAnimationStyle(R.style.main_menu_animstyle);
        // Resizing for the keyboard keeps the panel's fields visible while the count is typed.
        weeksPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Focusable is needed for the EditText to take keyboard input and for the back key to
        // close the popup.
        weeksPopupWindow.setFocusable(true);
        weeksPopupWindow.setOutsideTouchable(true);
        weeksPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
        // Shown at the top of the window that holds parent, the tapped buy container.
        weeksPopupWindow.showAtLocation(parent, Gravity.TOP, 0, 0);

    }

    /**
     * @Description: 用TariffUtil格式化数值
     */
    public static String round(Double d) {

        // Every amount on screen goes through TariffUtil.setDecimal, so all amounts share one
        // format.
        return TariffUtil.setDecimal(d);
    }

    /**
     * 抢购下单
     *
     * @param hashcode
     * @param num
     * @param type
     */
    private void onBuyNew(String hashcode, final String num, final String type) {

        // The body holds offerhashcode, authInfo, num as raw text and buytype as the model's
        // isretail value.
        Utils.startProgressDialog(this);
        RequestParams params = new RequestParams();
        JSONObject jobj = new JSONObject();
        try {
            jobj.put("offerhashcode", hashcode);
            jobj.put("authInfo", AuthInfoUtils.initStr(this));
            jobj.put("num", num);
            jobj.put("buytype", type);
            // The order rate uses the model-level rate, not the first item's rate that the popup's
            // figures used. It also treats an empty string as missing before it falls back to
            // myrate.
            if (list.rate == null || list.rate.equals("") || list.rate.equals("0") || list.rate.equals("null"))
                //rate 为空时使用登录的myrate值
                jobj.put("rate", BaseApplication.getInstance().myrate + "");
            else
                jobj.put("rate", list.rate);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.i("message", "content>>>>onBuyNew>>>??" + hashcode + "," + num + "," + type);
        params.addBodyParameter("content", jobj.toString());
        HttpUtil.getHttpUtils().send(HttpMethod.POST, Interface.OFFER_BUYNOW, params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                Utils.stopProgressDialog();
                Log.i("message", "onBuyNew>>>>>>>>" + arg0.result);
                JSONObject json;
                try {
                    json = new JSONObject(arg0.result);
                    final String resultcode = json.getString("resultcode");
                    // 20009 only shows a toast. The popup is already closed, and the user can open
                    // it again.
                    if (resultcode.equals("20009")) {//抢购失败
                        Toast.makeText(FuturesDetailsActivity.this, getResources().getString(R.string.buying_fail), Toast.LENGTH_SHORT).show();
                    } else if (resultcode.equals("10000")) {
                        String isretail = list.isretail;
                        // A successful bulk purchase marks the whole offer sold out. live becomes
                        // 0, which makes onClick ignore later buy taps, and collecting is disabled
                        // as well.
                        if (isretail.equals("0")) {//大货
                            list.live = "0";
                            panic_buying.setImageResource(R.drawable.qianggou_selected);
                            panic_buying.setOnClickListener(null);
                            collect.setImageResource(R.drawable.shoucang_selected);
                            collectLin.setOnClickListener(null);
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }

                        } else {//零售
                            List<TodayOfferModel> todayOffer = list.todayOffer;
                            if (todayOffer != null && todayOffer.size() > 0) {
                                TodayOfferModel tom = todayOffer.get(0);
                                // Retail takes the bought count off the first item's stock. For
                                // example, totalnumber 10 and num 3 leave 7, and totalweight 200
                                // with standard1 20 drops by 3 × 20 to 140, held at 0 if it would
                                // go negative.
                                int num_int = Integer.parseInt(tom.totalnumber) - Integer.parseInt(num);
                                if (num_int > 0) {
                                    String s = String.valueOf(num_int);
                                    tom.totalnumber = s + "";
                                    double total_weight = Double.parseDouble(tom.totalweight);
                                    // Here standard1 is parsed through TariffUtil.getTariff, while
                                    // the popup parses it with Double.parseDouble.
                                    double standar1_double = TariffUtil.getTariff(tom.standard1);
                                    double standar1_weight = Integer.parseInt(num) * standar1_double;
                                    total_weight = total_weight - standar1_weight;
                                    if (total_weight < 0.0) {
                                        tom.totalweight = "0";
                                    } else {
                                        String s1 = String.valueOf(TariffUtil.setDecimal(total_weight));
                                        tom.totalweight = s1 + "";
                                    }

                                } else {//库存不足时把库存置为0并标记卖完
                                    // With zero or fewer pieces left, the item's stock is set to 0
                                    // and the offer is marked sold out the same way as bulk.
                                    tom.totalnumber = "0";
                                    list.live = "0";
                                    panic_buying.setImageResource(R.drawable.qianggou_selected);
                                    panic_buying.setOnClickListener(null);
                                    collect.setImageResource(R.drawable.shoucang_selected);
                                    collectLin.setOnClickListener(null);
                                }
                                if (adapter != null) {
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        }
                        // getString throws if orderids is missing. The catch below then skips the
                        // dialog, but the model and buttons have already been updated.
                        final String orderids = json.getString("orderids");
                        new SweetAlertDialog(FuturesDetailsActivity.this, SweetAlertDialog.SUCCESS_TYPE).setTitleText("提示").setContentText("抢购成功").
                                setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {

                                    @Override
                                    public void onClick(SweetAlertDialog sDialog) {
                                        sDialog.dismiss();
                                        // Confirming opens LogisticsToFindCarActivity with the
                                        // returned orderids, and this activity stays open
                                        // underneath.
                                        Intent intent = new Intent(FuturesDetailsActivity.this, LogisticsToFindCarActivity.class);
                                        intent.putExtra("ids", orderids);
                                        startActivity(intent);

                                    }
                                }).show();

                    } else if (resultcode.equals("20014") || resultcode.equals("20015")) {
                        // Both codes show the same stock toast. The model is not changed, so the
                        // stock on screen stays as it was.
                        Toast.makeText(FuturesDetailsActivity.this, "库存不足", Toast.LENGTH_SHORT).show();
                    } else {
                        // Every other code goes to Utils.statuscode.
                        new Utils().statuscode(resultcode, FuturesDetailsActivity.this);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException arg0, String arg1) {
                // A failure only stops the dialog and logs. The popup was already dismissed, and
                // nothing is sent again.
                Utils.stopProgressDialog();
                Log.e("message", "onBuyNew>>>>>>>>fail");
            }
        });


    }

}
