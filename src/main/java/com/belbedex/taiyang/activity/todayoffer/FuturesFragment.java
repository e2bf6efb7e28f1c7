/*
 * Shows a pageable list of offers with offerType 0 in a ListView inside a pull-to-refresh view.
 * Rows are fetched by POST from the offer-list endpoint and parsed into SpotGoodsModel rows, each
 * holding a list of TodayOfferModel products. onCreateView, onclickItem, onHiddenChanged and the
 * two pull gestures set pageNumber and then call onListZero (or onList when refresh is 1), which
 * sends the filter fields together with paging and auth info. When a reply parses, the page either
 * replaces the list (flag 0) or is added to its end (flag 1), and the adapter is then rebuilt or
 * notified. The filter fields, pageNumber and refresh are shared state that these entry points
 * write and the next request reads; the callbacks run later and write back only list, adapter and,
 * on failure, pageNumber.
 */
package com.belbedex.taiyang.activity.todayoffer;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.belbedex.taiyang.BaseApplication;
import com.belbedex.taiyang.BaseFragment;
import com.belbedex.taiyang.R;
import com.belbedex.taiyang.activity.LoginActivity;
import com.belbedex.taiyang.activity.todayoffer.adapter.FuturesAdapter;
import com.belbedex.taiyang.model.SpotGoodsModel;
import com.belbedex.taiyang.model.TodayOfferModel;
import com.belbedex.taiyang.pulllist.PullToRefreshView;
import com.belbedex.taiyang.util.AuthInfoUtils;
import com.belbedex.taiyang.util.HttpUtil;
import com.belbedex.taiyang.util.Interface;
import com.belbedex.taiyang.util.SplitUtil;
import com.belbedex.taiyang.util.StatusCodeUtils;
import com.belbedex.taiyang.util.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 *  期货
 *
 */
public class FuturesFragment extends BaseFragment implements PullToRefreshView.OnHeaderRefreshListener,PullToRefreshView.OnFooterRefreshListener {
    /**
     * Created on a successful page 1 reply, or whenever it is still null, and replaced by every
     * later page 1 reply; appended pages only call notifyDataSetChanged on it.
     */
    FuturesAdapter adapter;
    @ViewInject(R.id.fragment_futures)
    ListView mListView;               //列表
    /**
     * Header and footer pulls on this view call onHeaderRefresh and onFooterRefresh, because
     * onCreateView registers this fragment as both listeners.
     */
    PullToRefreshView mPullToRefreshView;
    /**
     * Source of the filter values that onclickItem reads; it must be assigned before onclickItem
     * runs, since that method reads from it without a null check.
     */
    Bundle tempBundle;
    String factoryno;        //生产厂商
    String productname;      //产品名称
    String port;             //口岸
     String location;         //存货地
    String content;          //质量规格
    String minunitPrice;    //最低价格
    String maxunitPrice;     //最高价格
    String orgin;            //原产地
    String rmb;              //币种
    String special;          //特殊限定
    String internation;      //是否国际
    /**
     * Rows shown by the adapter. It is cleared only when a flag 0 reply parses, and each new page
     * is added at the end, so if pages 1 and 2 each return 10 rows it holds 20 rows, in the order
     * the replies arrived.
     */
    List<SpotGoodsModel> list =new ArrayList<SpotGoodsModel>();
    /**
     * Page to request next: reset to 1 by each full reload, raised by one before each footer load,
     * and lowered again when a request for a page above 1 fails.
     */
    int pageNumber = 1;
    /**
     * Chooses what the pulls send. 1 selects the unfiltered onList, 2 selects the filtered
     * onListZero, and any other value makes a pull send no request. It starts at 2, and
     * onclickItem sets it to 2 again.
     */
    int refresh = 2;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = View.inflate(getActivity(),R.layout.fragment_futures, null);
        // ViewUtils.inject fills the @ViewInject field mListView from this view; the next line
        // then assigns the same id again by hand.
        ViewUtils.inject(this,view);
        mListView = (ListView)view.findViewById(R.id.fragment_futures);
        // A null divider removes the line drawn between rows.
        mListView.setDivider(null);
        mPullToRefreshView = (PullToRefreshView)view.findViewById(R.id.main_pull_refresh_view);
        mPullToRefreshView.setOnHeaderRefreshListener(this);
        mPullToRefreshView.setOnFooterRefreshListener(this);
        Log.e("message", "onCreateView");
        // A new view always starts from page 1, but the filter fields keep their values, so a
        // recreated view repeats the last filtered query. On the first creation every filter is
        // still null.
        pageNumber =1 ;
        if (refresh == 2) {
            // flag 0 makes the reply replace the list instead of being appended to it.
            onListZero(pageNumber,0);
        }
        return view;
    }
    /**
     * Reloads the list from page 1 using filters taken from tempBundle. Each of the eleven keys
     * overwrites its field, and a key missing from the bundle sets that field to null. onListZero
     * then leaves that key out of the query, because org.json's put removes the mapping when the
     * value is null. Setting refresh to 2 also makes later pulls use the filtered request.
     */
    public void onclickItem(){
        Log.e("lx", "---------FuturesFragment------onclickItem-------------");
       Bundle argBundle = tempBundle;
        factoryno = argBundle.getString("factoryno");        //生产厂商
        productname = argBundle.getString("productname");      //产品名称
        port = argBundle.getString("port");             //口岸
        location = argBundle.getString("location");         //存货地
        orgin = argBundle.getString("orgin");            //原产地
        minunitPrice = argBundle.getString("minunitPrice");    //最低价格
        maxunitPrice = argBundle.getString("maxunitPrice");    //最高价格
        content =argBundle.getString("content");          //质量规格
        rmb =argBundle.getString("rmb");            //币种
        special =argBundle.getString("special");        //特殊情况
        internation =argBundle.getString("internation");  //国际国内
        pageNumber =1 ;
        refresh = 2;
        if (refresh == 2) {
            onListZero(pageNumber,0);
        }
    }
    @Override
    public void onStart() {
        super.onStart();
    }
    /**
     * Runs when the fragment is shown or hidden, for example by a FragmentTransaction show or
     * hide; only showing reloads. It sets six filters (content, rmb, internation, location and
     * both price bounds) to empty strings and keeps productname, factoryno, port, orgin and
     * special. So after a filtered search, the next show still filters on product, factory, port,
     * origin and special. Unlike nulls, the empty strings are still sent as keys.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Log.e("lx", "---------FuturesFragment------onHiddenChanged-------------");
        if (!hidden) {
            //fragment显示时执行的代码
            pageNumber =1 ;
            content ="";
            rmb ="" ;
            internation ="";
            location ="";
            minunitPrice ="";
            maxunitPrice ="";
            // With refresh at 1, showing the fragment clears those filters but sends no request.
            if (refresh == 2) {
                onListZero(pageNumber,0);
            }
        }
    }
    /**
     * Builds the filtered request for one page and sends it asynchronously; the list changes only
     * later, in the callback. The body is one form field named content holding JSON shaped as
     * {"splitPage": {filters, pageNumber, pageSize}, "authInfo": ...}. flag 0 replaces the list
     * with the reply and flag 1 appends to it. The progress dialog opened here is closed again in
     * onFailure, in every resultcode branch and in the parse catch.
     */
    private void onListZero(int pageNumber,int flag) {
        Utils.startProgressDialog(getActivity());
        RequestParams params = new RequestParams();
        JSONObject json = new JSONObject();
        JSONObject jsonObject = new JSONObject();
        try {
            // offerType 0 is sent by both request builders in this fragment.
            json.put("_query.offerType",0);
            json.put("_query.product", productname);        //产品名称
            json.put("_query.factoryno", factoryno);        //生产厂商编码
            json.put("_query.port",  port);                //口岸
            json.put("_query.standard1", content);          //质量规格
            json.put("_query.minunitPrice", minunitPrice);  //最低价格
            json.put("_query.maxunitPrice", maxunitPrice);   //最高价格
            json.put("_query.location", location);          //存货地
            json.put("_query.origin", orgin);                 //原产地
            json.put("_query.moneytype", rmb);               //币种
            json.put("_query.special", special);            //特殊限定
            json.put("_query.isinternatiodomestic", internation);    //国际还是国内
            json.put("pageNumber", pageNumber);
            json.put("pageSize", StatusCodeUtils.DEFAULT_COUNT_PER_PAGE);
            jsonObject.put("splitPage", json);
            // Auth info is built again from the current activity for every request.
            jsonObject.put("authInfo", AuthInfoUtils.initStr(getActivity()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.i("message", "content>>>>>>>??" + jsonObject.toString());
        params.addBodyParameter("content", jsonObject.toString());
        // 发送post请求
        HttpUtil.getHttpUtils().send(HttpRequest.HttpMethod.POST, Interface.OFFER_LIST, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String message) {
                // A page that failed is asked for again by the next pull.
                if (pageNumber > 1) {
                    // The parameter, not the field, decides the rollback. A footer pull that moved
                    // the field from 2 to 3 and then failed sets it back to 2; a failed page 1
                    // leaves it unchanged.
                    FuturesFragment.this.pageNumber = pageNumber - 1;
                }
                Utils.stopProgressDialog();
            }
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.i("message", responseInfo.result);
                try {
                    // The list is cleared only once a page has parsed, so the old rows stay on
                    // screen while the request is running. A failed request, a failure code or a
                    // reply that does not parse leaves the list exactly as it was.
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    // getString throws JSONException when resultcode is absent, which lands in the
                    // catch below and leaves the list unchanged.
                    String resultcode = jsonObject.getString("resultcode");
                    if(resultcode.equals("10000")){
                        JSONArray offerArray =jsonObject.getJSONArray("offerList");
                        // Parsed rows collect in this separate list first, so an error partway
                        // through the array leaves list untouched.
                        List<SpotGoodsModel> modelList = new ArrayList<SpotGoodsModel>();
                        for(int i =0;i<offerArray.length();i++) {
                            JSONObject json = offerArray.getJSONObject(i);
                            SpotGoodsModel sgm =new SpotGoodsModel();
                            // Top-level fields are copied only when present, so an absent key
                            // leaves that model field unset instead of failing the page.
                            if(json.has("ids")){sgm.ids = json.getString("ids");}
                            if(json.has("offerno")){sgm.offerno = json.getString("offerno");}
                            if(json.has("shiptime")){sgm.shiptime = json.getString("shiptime");}
                            if(json.has("porttime")){sgm.porttime= json.getString("porttime");}
                            if(json.has("port")){ sgm.port = json.getString("port");}
                            if(json.has("location")){sgm.location = json.getString("location");}
                            if(json.has("notes")){sgm.notes = json.getString("notes");}
                            if(json.has("premoney")){sgm.premoney = json.getString("premoney");}
                            if(json.has("currency")){sgm.currency= json.getString("currency");}
                            if(json.has("hashcode")){sgm.hashcode = json.getString("hashcode");}
                            if(json.has("hascollect")){ sgm.hascollect = json.getString("hascollect");}
                            if(json.has("live")){ sgm.live =json.getString("live");}
                            if(json.has("ison")){ sgm.ison = json.getString("ison");}
                            if(json.has("isretail")){ sgm.isretail = json.getString("isretail");}
                            if(json.has("leastnumber")){ sgm.leastnumber = json.getString("leastnumber");}
                            if(json.has("rate")){ sgm.rate = json.getString("rate");}
                            // productcount drives the per-product arrays and the inner loop; a
                            // missing productcount key throws JSONException and drops the whole
                            // page. With productcount 3, the loop reads indexes 0, 1 and 2 of each
                            // array below and builds three TodayOfferModel entries.
                            sgm.productcount = Integer.valueOf(json.getString("productcount"));
                            String [] factoryno = SplitUtil.jsonStrFindValSplit(json,"factoryno",sgm.productcount);
                            String [] origin = SplitUtil.jsonStrFindValSplit(json,"origin",sgm.productcount);
                            String [] totalnumber = SplitUtil.jsonStrFindValSplit(json,"totalnumber",sgm.productcount);
                            String [] totalweight = SplitUtil.jsonStrFindValSplit(json,"totalweight",sgm.productcount);
                            String [] product = SplitUtil.jsonStrFindValSplit(json,"product",sgm.productcount);
                            String [] unitprice = SplitUtil.jsonStrFindValSplit(json,"unitprice",sgm.productcount);
                            String [] standard1 = SplitUtil.jsonStrFindValSplit(json,"standard1",sgm.productcount);
                            String [] standard2 = SplitUtil.jsonStrFindValSplit(json,"standard2",sgm.productcount);
                            String [] tariff = SplitUtil.jsonStrFindValSplit(json,"tariff",sgm.productcount);
                            String [] currency = SplitUtil.jsonStrFindValSplit(json,"currency",sgm.productcount);
                            String [] special = SplitUtil.jsonStrFindValSplit(json,"special",sgm.productcount);
                            sgm.todayOffer = new ArrayList<TodayOfferModel>();
                            // Each product becomes one TodayOfferModel, and every text field
                            // passes through spacesTrimStr.
                            for (int j=0;j< sgm.productcount;j++) {
                                TodayOfferModel tytemp = new TodayOfferModel();
                                tytemp.special = SplitUtil.spacesTrimStr(special[j]);
                                tytemp.factoryno = SplitUtil.spacesTrimStr(factoryno[j]);
                                tytemp.currency = SplitUtil.spacesTrimStr(currency[j]);
                                tytemp.origin = SplitUtil.spacesTrimStr(origin[j]);
                                tytemp.totalnumber = SplitUtil.spacesTrimStr(totalnumber[j]);
                                tytemp.totalweight = SplitUtil.spacesTrimStr(totalweight[j]);
                                tytemp.product = SplitUtil.spacesTrimStr(product[j]);
                                tytemp.standard1 = SplitUtil.spacesTrimStr(standard1[j]);
                                tytemp.standard2 = SplitUtil.spacesTrimStr(standard2[j]);
                                // unitprice goes through TrimStr rather than spacesTrimStr, and
                                // only when pattchsNumber accepts it; otherwise the model's
                                // unitprice stays as constructed.
                                if(SplitUtil.pattchsNumber(unitprice[j])) {
                                    tytemp.unitprice = SplitUtil.TrimStr(unitprice[j]);
                                }
                                tytemp.tariff = SplitUtil.spacesTrimStr(tariff[j]);
                                sgm.todayOffer.add(tytemp);
                            }
                            modelList.add(sgm);
                        }
                        // flag 0 comes from a full reload (view creation, onclickItem, show,
                        // header pull), and flag 1 comes from a footer pull.
                        if (flag == 0) {
                            list.clear();
                        }
                        list.addAll(modelList);
                        // This test reads the pageNumber parameter, not the field, which may have
                        // moved on by the time the response arrives. On page 1, or when no earlier
                        // page has succeeded, a new adapter is bound to the shared list. Later
                        // pages only notify the existing adapter.
                        if (pageNumber == 1 || adapter == null) {
                            adapter = new FuturesAdapter(list, getActivity());
                            mListView.setAdapter(adapter);

                        } else {
                            adapter.notifyDataSetChanged();
                        }
                        Utils.stopProgressDialog();
                    }else if(resultcode.equals("99999")){
                        Utils.stopProgressDialog();
                        if (isAdded()) {
                            Toast.makeText(getActivity(), getResources().getString(R.string.operation_failure), Toast.LENGTH_SHORT).show();
                        }
                    }else if(resultcode.equals("20002")||resultcode.equals("20003")){
                        Utils.stopProgressDialog();
                        fialdialog();
                    }else{
                        Utils.stopProgressDialog();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Utils.stopProgressDialog();
                }
            }
        });
    }
    /**
     * Shows the relogin_again toast, signs the user out through BaseApplication and starts
     * LoginActivity with the extra flag set to "logout". When the fragment is not attached it does
     * nothing, so the logout is skipped as well. The current activity is not finished here.
     */
    public  void  fialdialog(){
        if(isAdded()){
            Toast.makeText(getActivity(),getResources().getString(R.string.relogin_again),Toast.LENGTH_SHORT).show();
            BaseApplication.getInstance().logout();
            Intent intent = new Intent(getActivity(), LoginActivity.class);
            intent.putExtra("flag","logout");
            startActivity(intent);
        }
    }
    /**
     * This is the unfiltered form of onListZero: it sends only offerType and paging. It runs only
     * when refresh is 1, and nothing shown here sets refresh to 1. Unlike onListZero, it does not
     * read currency or special.
     */
    private void onList(int pageNumber,int flag) {
        Utils.startProgressDialog(getActivity());
        RequestParams params = new RequestParams();
        JSONObject json = new JSONObject();
        JSONObject jsonObject = new JSONObject();
        try {
            json.put("_query.offerType",0);
            json.put("pageNumber", pageNumber);
            json.put("pageSize", StatusCodeUtils.DEFAULT_COUNT_PER_PAGE);
            jsonObject.put("splitPage", json);
            jsonObject.put("authInfo", AuthInfoUtils.initStr(getActivity()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.i("message", "content>>>>>>>??" + jsonObject.toString());
        params.addBodyParameter("content", jsonObject.toString());
        // 发送post请求
        HttpUtil.getHttpUtils().send(HttpRequest.HttpMethod.POST, Interface.OFFER_LIST, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String message) {
                // A page that failed is asked for again by the next pull.
                if (pageNumber > 1) {
                    FuturesFragment.this.pageNumber = pageNumber - 1;
                }
                Utils.stopProgressDialog();
                Log.e("message", "onlist>>>>>>>fail");
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    // Unlike onListZero, a reply without resultcode raises no exception here; it
                    // skips every branch and leaves the list unchanged.
                    if(jsonObject.has("resultcode")){
                        String resultcode = jsonObject.getString("resultcode");
                        if(resultcode.equals("10000")){
                            JSONArray offerArray =jsonObject.getJSONArray("offerList");
                                List<SpotGoodsModel> modelList = new ArrayList<SpotGoodsModel>();
                                for(int i =0;i<offerArray.length();i++) {
                                    JSONObject json = offerArray.getJSONObject(i);
                                    SpotGoodsModel sgm =new SpotGoodsModel();
                                    if(json.has("ids")){sgm.ids = json.getString("ids");}
                                    if(json.has("offerno")){sgm.offerno = json.getString("offerno");}
                                    if(json.has("shiptime")){sgm.shiptime = json.getString("shiptime");}
                                    if(json.has("porttime")){sgm.porttime= json.getString("porttime");}
                                    if(json.has("port")){ sgm.port = json.getString("port");}
                                    if(json.has("location")){sgm.location = json.getString("location");}
                                    if(json.has("notes")){sgm.notes = json.getString("notes");}
                                    if(json.has("premoney")){sgm.premoney = json.getString("premoney");}
                                    if(json.has("currency")){sgm.currency= json.getString("currency");}
                                    if(json.has("hashcode")){sgm.hashcode = json.getString("hashcode");}
                                    if(json.has("hascollect")){ sgm.hascollect = json.getString("hascollect");}
                                    if(json.has("live")){ sgm.live =json.getString("live");}
                                    // Unlike onListZero, this parse does not read isretail,
                                    // leastnumber or rate, so rows from this request leave those
                                    // SpotGoodsModel fields unset.
                                    if(json.has("ison")){ sgm.ison = json.getString("ison");}
                                    sgm.productcount = Integer.valueOf(json.getString("productcount"));
                                    String [] factoryno = SplitUtil.jsonStrFindValSplit(json,"factoryno",sgm.productcount);
                                    String [] origin = SplitUtil.jsonStrFindValSplit(json,"origin",sgm.productcount);
                                    String [] totalnumber = SplitUtil.jsonStrFindValSplit(json,"totalnumber",sgm.productcount);
                                    String [] totalweight = SplitUtil.jsonStrFindValSplit(json,"totalweight",sgm.productcount);
                                    String [] product = SplitUtil.jsonStrFindValSplit(json,"product",sgm.productcount);
                                    String [] unitprice = SplitUtil.jsonStrFindValSplit(json,"unitprice",sgm.productcount);
                                    String [] standard1 = SplitUtil.jsonStrFindValSplit(json,"standard1",sgm.productcount);
                                    String [] standard2 = SplitUtil.jsonStrFindValSplit(json,"standard2",sgm.productcount);
                                    String [] tariff = SplitUtil.jsonStrFindValSplit(json,"tariff",sgm.productcount);

                                    sgm.todayOffer = new ArrayList<TodayOfferModel>();
                                    for (int j=0;j< sgm.productcount;j++) {
                                        TodayOfferModel tytemp = new TodayOfferModel();
                                        tytemp.factoryno = SplitUtil.spacesTrimStr(factoryno[j]);
                                        tytemp.origin = SplitUtil.spacesTrimStr(origin[j]);
                                        tytemp.totalnumber = SplitUtil.spacesTrimStr(totalnumber[j]);
                                        tytemp.totalweight = SplitUtil.spacesTrimStr(totalweight[j]);
                                        tytemp.product = SplitUtil.spacesTrimStr(product[j]);
                                        tytemp.standard1 = SplitUtil.spacesTrimStr(standard1[j]);
                                        tytemp.standard2 = SplitUtil.spacesTrimStr(standard2[j]);
                                        if(SplitUtil.pattchsNumber(unitprice[j])) {
                                            tytemp.unitprice = SplitUtil.TrimStr(unitprice[j]);
                                        }
                                        tytemp.tariff = SplitUtil.spacesTrimStr(tariff[j]);
                                        sgm.todayOffer.add(tytemp);
                                    }
                                    modelList.add(sgm);
                                }
                            if (flag == 0) {
                                list.clear();
                            }
                            list.addAll(modelList);
                            // Same adapter rule as onListZero: page 1 or a null adapter binds a
                            // new adapter, and later pages only notify it.
                            if (pageNumber == 1 || adapter == null) {
                                adapter = new FuturesAdapter(list, getActivity());
                                mListView.setAdapter(adapter);
                            } else {
                                adapter.notifyDataSetChanged();
                            }
                            Utils.stopProgressDialog();
                        }
                        else if(resultcode.equals("20002")||resultcode.equals("20003")){
                            Utils.stopProgressDialog();
                            fialdialog();
                            }
                        else{
                            Utils.stopProgressDialog();
                        }
    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Utils.stopProgressDialog();
                }
            }
        });
    }
    @Override
    public void onFooterRefresh(final PullToRefreshView view) {
        // Loads the next page after a 1000 ms delay. pageNumber goes up before the request is sent
        // and goes back down if the request fails, so a failed page is asked for on the next pull.
        mPullToRefreshView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // For example, after page 1 has loaded the field is 1, so this pull requests page
                // 2 with flag 1, and its rows are added to the end of the list.
                pageNumber++;
                if (refresh == 1) {
                    onList(pageNumber,1);
                } else if (refresh == 2) {
                    onListZero(pageNumber,1);
                }
                // The footer indicator closes as soon as the request is sent, not when its reply
                // arrives; the progress dialog covers the wait.
                mPullToRefreshView.onFooterRefreshComplete();
            }
        }, 1000);
    }
    //刷新触发
    @Override
    public void onHeaderRefresh(final PullToRefreshView view) {
        // After the same 1000 ms delay, goes back to page 1 and reloads with flag 0, so a parsed
        // reply replaces the list and binds a new adapter. The filter fields keep their current
        // values.
        mPullToRefreshView.postDelayed(new Runnable() {
            @Override
            public void run() {
                pageNumber = 1 ;
                if (refresh == 1) {
                    onList(pageNumber, 0);
                } else if (refresh == 2) {
                    onListZero(pageNumber, 0);
                }
                // As with the footer, the header indicator closes right after the request is sent.
                mPullToRefreshView.onHeaderRefreshComplete();
            }
        }, 1000);

    }
}
