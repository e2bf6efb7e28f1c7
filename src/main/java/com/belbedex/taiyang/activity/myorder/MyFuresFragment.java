/*
 * Shows orders read from the orderList of ORDER_MYORDER replies in a pull-to-refresh ListView, one
 * page at a time. Two request methods build their rows the same way: onOrder sends only offer type
 * 0 and paging, while onListZero also sends the filter values that onclickItem copies out of
 * tempBundle. The refresh field records which method is active, and the pull callbacks dispatch on
 * it, pulling down to reload page 1 and pulling up to append the next page. pageNumber, list and
 * adapter carry state from one request to the next. Reply codes other than success end in a toast,
 * a forced logout or nothing.
 */
package com.belbedex.taiyang.activity.myorder;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.belbedex.taiyang.BaseApplication;
import com.belbedex.taiyang.BaseFragment;
import com.belbedex.taiyang.R;
import com.belbedex.taiyang.activity.LoginActivity;
import com.belbedex.taiyang.activity.myorder.adapter.MyFuturesAdapter;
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
 * Registers itself as both the header and the footer listener of the pull view, so both pull
 * directions come back to this class.
 */
public class MyFuresFragment extends BaseFragment implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {

    ListView mListView;
    MyFuturesAdapter adapter;
    PullToRefreshView mPullToRefreshView;
    /**
     * Rows for every page loaded so far; a reply handled with flag 0 empties it before adding, and
     * one handled with flag 1 appends to it.
     */
    List<SpotGoodsModel> list = new ArrayList<SpotGoodsModel>();

    /**
     * Date bounds sent only by onListZero; they stay null until onclickItem has run.
     */
    String startDate, endDate;
    /**
     * Page most recently requested, starting at 1. onFooterRefresh raises it before sending, and a
     * failed request on a page above 1 sets it back to one less than the page asked for.
     */
    int pageNumber = 1;
    /**
     * Never assigned within this class, so it must be set from outside before onclickItem runs, or
     * the first getString call throws a NullPointerException.
     */
    Bundle tempBundle;
    /**
     * Selects the active request method: 1 for onOrder without filters, 2 for onListZero with
     * filters. onHiddenChanged sets it to 1 and onclickItem sets it to 2, and both pull callbacks
     * read it.
     */
    int refresh = 1;

    /**
     * Filter values copied from tempBundle by onclickItem and sent by onListZero.
     */
    String offerno, orderstatus, rmb, internation;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The view is inflated with a null parent. No request is sent here; loading starts from
        // onHiddenChanged, onclickItem or a pull.
        View view = View.inflate(getActivity(), R.layout.fragment_myfures, null);
        mListView = (ListView) view.findViewById(R.id.my_fures);
        mPullToRefreshView = (PullToRefreshView) view.findViewById(R.id.main_pull_refresh_view);
        mPullToRefreshView.setOnHeaderRefreshListener(this);
        mPullToRefreshView.setOnFooterRefreshListener(this);
        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            pageNumber = 1;
            refresh = 1;
            if (refresh == 1) {
                onOrder(pageNumber, 0);
            }
        }
    }

    /**
     * Switches to filtered mode: it copies the six filter values out of tempBundle, resets to page
     * 1 and sends onListZero with flag 0, so the filtered page replaces the current rows.
     */
    public void onclickItem(){
        Bundle argBundle = tempBundle;
        Log.i("message",tempBundle.getString("queryCode"));
        // Keys that are missing from the bundle leave the matching field null. org.json drops a
        // key whose value is null, so onListZero then omits that filter from the request.
        offerno = argBundle.getString("queryCode");
        orderstatus = argBundle.getString("orderStatus");
        startDate = argBundle.getString("singleDate");
        endDate = argBundle.getString("singleDates");
        rmb = argBundle.getString("rmb");
        internation = argBundle.getString("internation");
        pageNumber = 1;
        refresh = 2;
        if (refresh==2) {
            onListZero(pageNumber, 0);
        }
    }

    /**
     * Sends one unfiltered page. The body is a JSON object with splitPage (offer type 0, page
     * number and page size) and authInfo, posted as the form field content. flag 0 replaces the
     * list and flag 1 appends to it. The progress dialog opened here is closed on every reply path
     * and on failure.
     */
    private void onOrder(int pageNumber, final int flag) {
        Utils.startProgressDialog(getActivity());
        RequestParams params = new RequestParams();
        JSONObject json = new JSONObject();
        JSONObject jsonObject = new JSONObject();
        // If a put throws, the exception is only printed and the partly built object is still
        // sent.
        try {
            json.put("_query.offerType", 0);
            json.put("pageNumber", pageNumber);
            json.put("pageSize", StatusCodeUtils.DEFAULT_COUNT_PER_PAGE);
            jsonObject.put("splitPage", json);
            jsonObject.put("authInfo", AuthInfoUtils.initStr(getActivity()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.i("message", "content>>>>>>>??" + jsonObject.toString());
        params.addBodyParameter("content", jsonObject.toString());
        HttpUtil.getHttpUtils().send(HttpRequest.HttpMethod.POST,
                Interface.ORDER_MYORDER,
                params,
                new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException e, String s) {
                        // A page that failed is asked for again by the next pull.
                        if (pageNumber > 1) {
                            // The parameter pageNumber shadows the field, so the field has to be
                            // named through MyFuresFragment.this. For example, if page 3 fails the
                            // field goes back to 2, and the next footer pull asks for 3 again.
                            MyFuresFragment.this.pageNumber = pageNumber - 1;
                        }
                        Log.e("message", "onOrder>>>>>>>fail");
                        // Unlike onListZero, this failure path also ends the header refresh
                        // animation.
                        mPullToRefreshView.onHeaderRefreshComplete();
                        Utils.stopProgressDialog();
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> arg0) {
                        Log.i("message", "onOrder>>>>>>>>" + arg0.result);
                        try {
                            // With flag 0 the list is cleared only once the page has parsed, so a
                            // failure code or a reply that does not parse keeps the rows shown.
                            JSONObject jsonObject = new JSONObject(arg0.result);
                            String resultcode = jsonObject.getString("resultcode");
                            // Only 10000 is treated as success; 99999 shows a failure toast, 20002
                            // and 20003 go to fialdialog, and any other code just closes the
                            // dialog.
                            if (resultcode.equals("10000")) {
                                JSONArray orderList = jsonObject.getJSONArray("orderList");
                                // Rows are collected in a separate list first, so a JSONException
                                // part way through the page leaves list untouched.
                                List<SpotGoodsModel> modelList = new ArrayList<SpotGoodsModel>();
                                for (int i = 0; i < orderList.length(); i++) {
                                    JSONObject json = orderList.getJSONObject(i);
                                    SpotGoodsModel sgm = new SpotGoodsModel();
                                    // Each top-level field is copied only when its key is present,
                                    // so an absent key leaves the model's default value in place.
                                    if (json.has("ids")) {
                                        sgm.ids = json.getString("ids");
                                    }
                                    if (json.has("currency")) {
                                        sgm.currency = json.getString("currency");
                                    }
                                    if (json.has("offerno")) {
                                        sgm.offerno = json.getString("offerno");
                                    }
                                    if (json.has("shiptime")) {
                                        sgm.shiptime = json.getString("shiptime");
                                    }
                                    if (json.has("port")) {
                                        sgm.port = json.getString("port");
                                    }
                                    if (json.has("location")) {
                                        sgm.location = json.getString("location");
                                    }
                                    if (json.has("notes")) {
                                        sgm.notes = json.getString("notes");
                                    }
                                    if (json.has("premoney")) {
                                        sgm.premoney = json.getString("premoney");
                                    }
                                    if (json.has("status")) {
                                        sgm.status = json.getString("status");
                                    }
                                    if (json.has("porttime")) {
                                        sgm.porttime = json.getString("porttime");
                                    }
                                    if (json.has("statusname")) {
                                        sgm.statusname = json.getString("statusname");
                                    }
                                    if (json.has("wuliu")) {
                                        sgm.wuliu = json.getString("wuliu");
                                    }
                                    if (json.has("posttime")) {
                                        sgm.posttime = json.getString("posttime");
                                    }
                                    if (json.has("totalprice")) {
                                        sgm.totalprice = json.getString("totalprice");
                                    }
                                    if (json.has("statustime")) {
                                        sgm.statustime = json.getString("statustime");
                                    }
                                    // productcount must be present; without it getString throws a
                                    // JSONException, which abandons the whole page. It sets the
                                    // number of TodayOfferModel entries built for this order.
                                    sgm.productcount = Integer.valueOf(json.getString("productcount"));

                                    // Each of these arrays is read at indices 0 to productcount -
                                    // 1 below, so each must hold at least productcount entries.
                                    String[] factoryno = SplitUtil.jsonStrFindValSplit(json, "factoryno", sgm.productcount);
                                    String[] origin = SplitUtil.jsonStrFindValSplit(json, "origin", sgm.productcount);
                                    String[] totalnumber = SplitUtil.jsonStrFindValSplit(json, "totalnumber", sgm.productcount);
                                    String[] totalweight = SplitUtil.jsonStrFindValSplit(json, "totalweight", sgm.productcount);
                                    String[] product = SplitUtil.jsonStrFindValSplit(json, "product", sgm.productcount);
                                    String[] unitprice = SplitUtil.jsonStrFindValSplit(json, "unitprice", sgm.productcount);
                                    String[] standard1 = SplitUtil.jsonStrFindValSplit(json, "standard1", sgm.productcount);
                                    String[] standard2 = SplitUtil.jsonStrFindValSplit(json, "standard2", sgm.productcount);
                                    String[] realtotalnumber = SplitUtil.jsonStrFindValSplit(json, "realtotalnumber", sgm.productcount);
                                    String[] realtotalweight = SplitUtil.jsonStrFindValSplit(json, "realtotalweight", sgm.productcount);
                                    String[] tariff = SplitUtil.jsonStrFindValSplit(json, "tariff", sgm.productcount);
                                    // This currency array holds per-product values and is separate
                                    // from sgm.currency, the order-level value set above.
                                    String[] currency = SplitUtil.jsonStrFindValSplit(json, "currency", sgm.productcount);
                                    sgm.todayOffer = new ArrayList<TodayOfferModel>();
                                    for (int j = 0; j < sgm.productcount; j++) {
                                        TodayOfferModel tytemp = new TodayOfferModel();
                                        tytemp.currency = SplitUtil.spacesTrimStr(currency[j]);
                                        tytemp.factoryno = SplitUtil.spacesTrimStr(factoryno[j]);
                                        tytemp.origin = SplitUtil.spacesTrimStr(origin[j]);
                                        tytemp.totalnumber = SplitUtil.spacesTrimStr(totalnumber[j]);
                                        tytemp.totalweight = SplitUtil.spacesTrimStr(totalweight[j]);
                                        tytemp.realtotalnumber = SplitUtil.spacesTrimStr(realtotalnumber[j]);
                                        tytemp.realtotalweight = SplitUtil.spacesTrimStr(realtotalweight[j]);
                                        tytemp.product = SplitUtil.spacesTrimStr(product[j]);
                                        tytemp.standard1 = SplitUtil.spacesTrimStr(standard1[j]);
                                        tytemp.standard2 = SplitUtil.spacesTrimStr(standard2[j]);
                                        // unitprice is stored only when pattchsNumber accepts it,
                                        // and then through TrimStr, not spacesTrimStr. Otherwise
                                        // the entry keeps the default from TodayOfferModel.
                                        if (SplitUtil.pattchsNumber(unitprice[j])) {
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
                                // On page 1, or the first page to succeed, a fresh adapter is
                                // attached to the list. Later pages reuse the existing adapter.
                                if (pageNumber == 1 || adapter == null) {
                                    adapter = new MyFuturesAdapter(list, getActivity());
                                    mListView.setAdapter(adapter);
                                } else {
                                    adapter.notifyDataSetChanged();
                                }
                                Utils.stopProgressDialog();
                            } else if (resultcode.equals("99999")) {
                                Utils.stopProgressDialog();
                                if (isAdded()) {
                                    // getResources needs the fragment attached to its activity, so
                                    // the toast is skipped when isAdded is false.
                                    Toast.makeText(getActivity(), getResources().getString(R.string.fail), Toast.LENGTH_SHORT).show();
                                }
                            } else if (resultcode.equals("20002") || resultcode.equals("20003")) {
                                Utils.stopProgressDialog();
                                fialdialog();
                            } else {
                                Utils.stopProgressDialog();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Utils.stopProgressDialog();
                        }
                        mPullToRefreshView.onHeaderRefreshComplete();
                    }
                });
    }

    /**
     * Runs only while the fragment is attached. It shows a re-login toast, calls logout on the
     * application and opens LoginActivity with the extra flag set to logout. When the fragment is
     * detached, nothing is done at all, including the logout.
     */
    private void fialdialog() {
        if(isAdded()){//fragment加载成功时
        Toast.makeText(getActivity(), getResources().getString(R.string.relogin_again), Toast.LENGTH_SHORT).show();
        BaseApplication.getInstance().logout();
        Intent intent = new Intent(getActivity(), LoginActivity.class);
        intent.putExtra("flag","logout");
        startActivity(intent);
    }
    }

    /**
     * Sends one filtered page. The body matches onOrder's but adds order status, offer number,
     * date range, money type and the last filter to splitPage. It parses rows the same way and
     * uses the same flag rules and result codes as onOrder.
     */
    private void onListZero(int pageNumber,final int flag) {

        Utils.startProgressDialog(getActivity());
        RequestParams params = new RequestParams();
        JSONObject json = new JSONObject();
        JSONObject jsonObject = new JSONObject();
        try {
            json.put("_query.offerType", 0);
            // Any of these values that is still null is left out of the request.
            json.put("_query.orderstatus", orderstatus);
            json.put("_query.offerno", offerno);
            json.put("_query.startDate", startDate);
            json.put("_query.endDate", endDate);
            json.put("_query.moneytype", rmb);
            json.put("_query.isinternatiodomestic", internation);
            json.put("pageNumber", pageNumber);
            json.put("pageSize", StatusCodeUtils.DEFAULT_COUNT_PER_PAGE);
            jsonObject.put("splitPage", json);
            jsonObject.put("authInfo", AuthInfoUtils.initStr(getActivity()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.i("message", "content>>>>>>>??" + jsonObject.toString());
        params.addBodyParameter("content", jsonObject.toString());
        HttpUtil.getHttpUtils().send(HttpRequest.HttpMethod.POST,
                Interface.ORDER_MYORDER,
                params,
                new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException e, String s) {
                        // A page that failed is asked for again by the next pull.
                        if (pageNumber > 1) {
                            // As in onOrder, this sets the field back so the failed page is asked
                            // for again by the next footer pull.
                            MyFuresFragment.this.pageNumber = pageNumber - 1;
                        }
                        // The log text is the same as onOrder's, so a log line alone does not show
                        // which request failed.
                        Log.e("message", "onOrder>>>>>>>fail");
                        Utils.stopProgressDialog();
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> arg0) {
                        Log.i("message", "onOrder>>>>>>>>" + arg0.result);
                        try {
                            JSONObject jsonObject = new JSONObject(arg0.result);
                            String resultcode = jsonObject.getString("resultcode");
                            if (resultcode.equals("10000")) {
                                JSONArray orderList = jsonObject.getJSONArray("orderList");
                                List<SpotGoodsModel> modelList = new ArrayList<SpotGoodsModel>();
                                for (int i = 0; i < orderList.length(); i++) {
                                    JSONObject json = orderList.getJSONObject(i);
                                    SpotGoodsModel sgm = new SpotGoodsModel();
                                    if (json.has("ids")) {
                                        sgm.ids = json.getString("ids");
                                    }
                                    if (json.has("currency")) {
                                        sgm.currency = json.getString("currency");
                                    }
                                    if (json.has("offerno")) {
                                        sgm.offerno = json.getString("offerno");
                                    }
                                    if (json.has("shiptime")) {
                                        sgm.shiptime = json.getString("shiptime");
                                    }
                                    if (json.has("port")) {
                                        sgm.port = json.getString("port");
                                    }
                                    if (json.has("location")) {
                                        sgm.location = json.getString("location");
                                    }
                                    if (json.has("notes")) {
                                        sgm.notes = json.getString("notes");
                                    }
                                    if (json.has("premoney")) {
                                        sgm.premoney = json.getString("premoney");
                                    }
                                    if (json.has("status")) {
                                        sgm.status = json.getString("status");
                                    }
                                    if (json.has("porttime")) {
                                        sgm.porttime = json.getString("porttime");
                                    }
                                    if (json.has("statusname")) {
                                        sgm.statusname = json.getString("statusname");
                                    }
                                    if (json.has("wuliu")) {
                                        sgm.wuliu = json.getString("wuliu");
                                    }
                                    if (json.has("posttime")) {
                                        sgm.posttime = json.getString("posttime");
                                    }
                                    if (json.has("totalprice")) {
                                        sgm.totalprice = json.getString("totalprice");
                                    }
                                    if (json.has("statustime")) {
                                        sgm.statustime = json.getString("statustime");
                                    }
                                    // A missing productcount throws a JSONException here, which
                                    // drops the whole page and closes the dialog in the catch
                                    // below.
                                    sgm.productcount = Integer.valueOf(json.getString("productcount"));

                                    String[] factoryno = SplitUtil.jsonStrFindValSplit(json, "factoryno", sgm.productcount);
                                    String[] origin = SplitUtil.jsonStrFindValSplit(json, "origin", sgm.productcount);
                                    String[] totalnumber = SplitUtil.jsonStrFindValSplit(json, "totalnumber", sgm.productcount);
                                    String[] totalweight = SplitUtil.jsonStrFindValSplit(json, "totalweight", sgm.productcount);
                                    String[] product = SplitUtil.jsonStrFindValSplit(json, "product", sgm.productcount);
                                    String[] unitprice = SplitUtil.jsonStrFindValSplit(json, "unitprice", sgm.productcount);
                                    String[] standard1 = SplitUtil.jsonStrFindValSplit(json, "standard1", sgm.productcount);
                                    String[] standard2 = SplitUtil.jsonStrFindValSplit(json, "standard2", sgm.productcount);
                                    String[] realtotalnumber = SplitUtil.jsonStrFindValSplit(json, "realtotalnumber", sgm.productcount);
                                    String[] realtotalweight = SplitUtil.jsonStrFindValSplit(json, "realtotalweight", sgm.productcount);
                                    String[] tariff = SplitUtil.jsonStrFindValSplit(json, "tariff", sgm.productcount);
                                    String[] currency = SplitUtil.jsonStrFindValSplit(json, "currency", sgm.productcount);
                                    sgm.todayOffer = new ArrayList<TodayOfferModel>();
                                    for (int j = 0; j < sgm.productcount; j++) {
                                        TodayOfferModel tytemp = new TodayOfferModel();
                                        tytemp.currency = SplitUtil.spacesTrimStr(currency[j]);
                                        tytemp.factoryno = SplitUtil.spacesTrimStr(factoryno[j]);
                                        tytemp.origin = SplitUtil.spacesTrimStr(origin[j]);
                                        tytemp.totalnumber = SplitUtil.spacesTrimStr(totalnumber[j]);
                                        tytemp.totalweight = SplitUtil.spacesTrimStr(totalweight[j]);
                                        tytemp.realtotalnumber = SplitUtil.spacesTrimStr(realtotalnumber[j]);
                                        tytemp.realtotalweight = SplitUtil.spacesTrimStr(realtotalweight[j]);
                                        tytemp.product = SplitUtil.spacesTrimStr(product[j]);
                                        tytemp.standard1 = SplitUtil.spacesTrimStr(standard1[j]);
                                        tytemp.standard2 = SplitUtil.spacesTrimStr(standard2[j]);
                                        // A unitprice that fails pattchsNumber is left unset, as
                                        // in onOrder.
                                        if (SplitUtil.pattchsNumber(unitprice[j])) {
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
                                // Unlike onOrder, every successful filtered reply builds and
                                // attaches a new adapter, including appended pages.
                                adapter = new MyFuturesAdapter(list, getActivity());
                                mListView.setAdapter(adapter);
                                adapter.notifyDataSetChanged();
                                Utils.stopProgressDialog();
                            } else if (resultcode.equals("99999")) {
                                Utils.stopProgressDialog();
                                if (isAdded()) {
                                    Toast.makeText(getActivity(), getResources().getString(R.string.fail), Toast.LENGTH_SHORT).show();
                                }
                            } else if (resultcode.equals("20002") || resultcode.equals("20003")) {
                                Utils.stopProgressDialog();
                                fialdialog();
                            } else {
                                Utils.stopProgressDialog();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Utils.stopProgressDialog();
                        }
                    }
                });
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        mPullToRefreshView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The page number advances before the request is sent; a failure lowers it again.
                pageNumber++;
                // If refresh holds any value other than 1 or 2, no request is sent, but pageNumber
                // has still been raised.
                if (refresh == 1) {
                    onOrder(pageNumber, 1);
                } else if (refresh == 2) {
                    onListZero(pageNumber, 1);
                }
                mPullToRefreshView.onFooterRefreshComplete();
            }
        }, 1000);
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        mPullToRefreshView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Prints the number of rows held before the reload, through standard output.
                System.out.println(list.size());
                pageNumber = 1;
                if (refresh == 1) {
                    onOrder(pageNumber, 0);
                } else if (refresh == 2) {
                    onListZero(pageNumber, 0);
                }
                mPullToRefreshView.onHeaderRefreshComplete();
            }
        }, 1000);
    }
}
