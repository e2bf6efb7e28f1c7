/*
 * Shows orders of offer type 2 in a pull-to-refresh list, loaded one page at a time from the
 * Interface.ORDER_MYORDER endpoint. Two loaders share the fields list, adapter and pageNumber.
 * onOrder fetches with no filters, and onListZero adds the filter values that onclickItem copies
 * out of tempBundle. The refresh field records which of the two loaders the pull gestures call.
 * Each loader posts a JSON splitPage block plus authInfo, turns the orderList of a successful
 * reply into SpotGoodsModel objects with per-product TodayOfferModel entries, and replaces or
 * extends the list according to its flag. A reply code of 20002 or 20003 logs the user out and
 * opens LoginActivity.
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
 * Acts as its own header and footer listener for the PullToRefreshView. A header pull reloads page
 * 1 and a footer pull requests the next page, each in the mode held by refresh. tempBundle has to
 * be assigned from outside before onclickItem runs, since nothing in this class sets it.
 */
public class MyRetailFragment extends BaseFragment implements
        PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {

    ListView mListView;
    /**
     * Backing list shared with every adapter built here. The loaders clear and refill this same
     * instance rather than replacing it, which is why later pages in onOrder only need
     * notifyDataSetChanged on the existing adapter.
     */
    List<SpotGoodsModel> list = new ArrayList<SpotGoodsModel>();
    /**
     * Null until the first successful page. onOrder reuses it for pages after 1, while onListZero
     * replaces it on every successful reply.
     */
    MyFuturesAdapter adapter;
    PullToRefreshView mPullToRefreshView;
    /**
     * Last page requested, starting at 1. A footer pull increments it before sending. A failed
     * request for page n > 1 sets it back to n - 1: a failed page 3 leaves 2, so the next footer
     * pull asks for page 3 again. Header pulls, onHiddenChanged and onclickItem reset it to 1.
     */
    int pageNumber = 1;

    /**
     * Filter values copied from tempBundle by onclickItem and sent only by onListZero, as
     * _query.offerno, _query.orderstatus, _query.startDate, _query.endDate, _query.moneytype and
     * _query.isinternatiodomestic, in the order these fields are declared.
     */
    String offerno;
    String orderstatus;
    String startDate;
    String endDate;
    String rmb;
    String internation;

    /**
     * Selects the loader the pull gestures call: 1 calls onOrder with no filters, 2 calls
     * onListZero with the stored filters. Any other value makes the pulls send nothing.
     */
    int refresh = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated without a parent. Nothing is requested here, so the list stays empty until
        // onHiddenChanged, onclickItem or a pull starts a load.
        View view = View.inflate(getActivity(), R.layout.fragment_myretail,
                null);
        mListView = (ListView) view.findViewById(R.id.my_retail);
        mPullToRefreshView = (PullToRefreshView) view
                .findViewById(R.id.main_pull_refresh_view);
        // Registering this fragment routes header and footer pulls to onHeaderRefresh and
        // onFooterRefresh below.
        mPullToRefreshView.setOnHeaderRefreshListener(this);
        mPullToRefreshView.setOnFooterRefreshListener(this);
        return view;
    }

    /**
     * Each time the fragment is shown again, filtered mode is dropped. refresh goes back to 1 and
     * page 1 is fetched with flag 0, so once the reply parses the unfiltered result replaces
     * whatever the list held. Hiding the fragment triggers nothing.
     */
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
     * Filter arguments supplied from outside; read only by onclickItem.
     */
    Bundle tempBundle;

    /**
     * Switches to filtered mode and loads page 1 using the filters in tempBundle. The keys
     * queryCode, orderStatus, singleDate, singleDates, rmb and internation are stored into
     * offerno, orderstatus, startDate, endDate, rmb and internation. tempBundle must be non-null,
     * or the first getString call throws.
     */
    public void onclickItem() {

        Bundle argBundle = tempBundle;
        Log.i("message", tempBundle.getString("queryCode"));
        // 請求網絡
        offerno = argBundle.getString("queryCode");
        orderstatus = argBundle.getString("orderStatus");
        startDate = argBundle.getString("singleDate");
        endDate = argBundle.getString("singleDates");
        rmb = argBundle.getString("rmb");
        internation = argBundle.getString("internation");

        // Page 1 with flag 0 makes the filtered result replace the list once it parses. Because
        // refresh is now 2, later pulls keep calling onListZero with these same stored filters
        // until onHiddenChanged switches back.
        pageNumber = 1;
        refresh = 2;

        if (refresh == 2) {
            onListZero(pageNumber, 0);
        }

    }

    /**
     * Fetches one page of type-2 orders with no other filters. The pageNumber argument shadows the
     * field and is the page the callbacks compare against. A flag of 0 replaces the list on
     * success and 1 appends. Unlike onListZero, both callbacks here end the header refresh
     * indicator.
     */
    private void onOrder(int pageNumber, final int flag) {
        // Started before the request. Each branch of the callbacks, including the JSON error path,
        // stops it again.
        Utils.startProgressDialog(getActivity());
        RequestParams params = new RequestParams();
        // json is the inner splitPage object that holds the query and paging keys; jsonObject
        // wraps it together with authInfo.
        JSONObject json = new JSONObject();
        JSONObject jsonObject = new JSONObject();
        try {
            // offerType is sent as 2 by both loaders.
            json.put("_query.offerType", 2);
            json.put("pageNumber", pageNumber);
            // The page size is a shared constant, so every page requested here and in onListZero
            // asks for the same number of rows.
            json.put("pageSize", StatusCodeUtils.DEFAULT_COUNT_PER_PAGE);
            jsonObject.put("splitPage", json);
            jsonObject.put("authInfo", AuthInfoUtils.initStr(getActivity()));
        } catch (JSONException e1) {
            // A failed put is only logged. The request still goes out with whatever keys were set
            // before the failure.
            e1.printStackTrace();
        }
        // Logs only the inner splitPage object, so authInfo does not appear in this log line.
        Log.i("message",
                "content>>>>>>>??"
                        + json.toString());
        // The whole payload is sent as a single form field named content.
        params.addBodyParameter(
                "content",
                jsonObject.toString());
        // The send is asynchronous. The method returns at once with the dialog showing, and the
        // callbacks below run when the reply or error arrives.
        HttpUtil.getHttpUtils().send(HttpRequest.HttpMethod.POST,
                Interface.ORDER_MYORDER, params,
                new RequestCallBack<String>() {

                    @Override
                    public void onFailure(HttpException arg0, String arg1) {
                        // A page that failed is asked for again by the next pull.
                        if (pageNumber > 1) {
                            MyRetailFragment.this.pageNumber = pageNumber - 1;
                        }
                        Log.e("message", "onOrder>>>>>>>fail");
                        mPullToRefreshView.onHeaderRefreshComplete();
                        Utils.stopProgressDialog();
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> response) {
                        Log.i("message", "onOrder>>>>>>>>" + response.result);
                        try {

                            // With a flag of 0 the list is cleared only once a successful page
                            // has parsed, so any other response keeps the backing list.

                            JSONObject jsonObject = new JSONObject(
                                    response.result);
                            // getString throws JSONException when resultcode is absent. The catch
                            // below then only stops the dialog and leaves the list untouched.
                            String resultcode = jsonObject
                                    .getString("resultcode");
                            // 10000 is the only code whose reply is parsed. orderList must then be
                            // present, or the JSONException path drops the whole page.
                            if (resultcode.equals("10000")) {
                                JSONArray orderArray = jsonObject
                                        .getJSONArray("orderList");
                                // Rows are collected into a separate list first, so the shared
                                // list changes only after every order in the page has parsed.
                                List<SpotGoodsModel> modelList = new ArrayList<SpotGoodsModel>();
                                for (int i = 0; i < orderArray.length(); i++) {
                                    // An orderList element that is not a JSON object throws here
                                    // and discards the whole page.
                                    JSONObject json = orderArray
                                            .getJSONObject(i);
                                    // Each order becomes one SpotGoodsModel. Scalar keys are
                                    // copied only when present, so an absent key leaves that field
                                    // at the model's default.
                                    SpotGoodsModel sgm = new SpotGoodsModel();

                                    // 限定变量是否存在
                                    if (json.has("ids"))
                                        sgm.ids = json.getString("ids");
                                    if (json.has("currency"))
                                        sgm.currency = json
                                                .getString("currency");
                                    if (json.has("offerno"))
                                        sgm.offerno = json.getString("offerno");
                                    if (json.has("shiptime"))
                                        sgm.shiptime = json
                                                .getString("shiptime");
                                    if (json.has("port"))
                                        sgm.port = json.getString("port");
                                    if (json.has("location"))
                                        sgm.location = json
                                                .getString("location");
                                    if (json.has("notes"))
                                        sgm.notes = json.getString("notes");
                                    if (json.has("premoney"))
                                        sgm.premoney = json
                                                .getString("premoney");
                                    if (json.has("status"))
                                        sgm.status = json.getString("status");
                                    if (json.has("porttime"))
                                        sgm.porttime = json
                                                .getString("porttime");
                                    if (json.has("statusname"))
                                        sgm.statusname = json
                                                .getString("statusname");
                                    if (json.has("wuliu"))
                                        sgm.wuliu = json.getString("wuliu");
                                    if (json.has("posttime"))
                                        sgm.posttime = json
                                                .getString("posttime");
                                    if (json.has("totalprice"))
                                        sgm.totalprice = json
                                                .getString("totalprice");
                                    if (json.has("statustime"))
                                        sgm.statustime = json
                                                .getString("statustime");

                                    // productcount is required: a missing key throws JSONException
                                    // and discards the page. Its value sets how many entries are
                                    // read from each per-product array below.
                                    sgm.productcount = Integer.valueOf(json
                                            .getString("productcount"));

                                    // 处理特殊值的保存
                                    String[] factoryno = SplitUtil
                                            .jsonStrFindValSplit(json,
                                                    "factoryno",
                                                    sgm.productcount);
                                    String[] origin = SplitUtil
                                            .jsonStrFindValSplit(json, "origin",
                                                    sgm.productcount);
                                    String[] totalnumber = SplitUtil
                                            .jsonStrFindValSplit(json,
                                                    "totalnumber",
                                                    sgm.productcount);
                                    String[] totalweight = SplitUtil
                                            .jsonStrFindValSplit(json,
                                                    "totalweight",
                                                    sgm.productcount);
                                    String[] product = SplitUtil
                                            .jsonStrFindValSplit(json,
                                                    "product",
                                                    sgm.productcount);
                                    String[] unitprice = SplitUtil
                                            .jsonStrFindValSplit(json,
                                                    "unitprice",
                                                    sgm.productcount);
                                    String[] standard1 = SplitUtil
                                            .jsonStrFindValSplit(json,
                                                    "standard1",
                                                    sgm.productcount);
                                    String[] standard2 = SplitUtil
                                            .jsonStrFindValSplit(json,
                                                    "standard2",
                                                    sgm.productcount);
                                    String[] realtotalnumber = SplitUtil
                                            .jsonStrFindValSplit(json,
                                                    "realtotalnumber",
                                                    sgm.productcount);
                                    String[] realtotalweight = SplitUtil
                                            .jsonStrFindValSplit(json,
                                                    "realtotalweight",
                                                    sgm.productcount);
                                    String[] tariff = SplitUtil
                                            .jsonStrFindValSplit(json, "tariff",
                                                    sgm.productcount);
                                    // currency is read twice: once whole into sgm.currency above,
                                    // and once split per product here.
                                    String[] currency = SplitUtil
                                            .jsonStrFindValSplit(json,
                                                    "currency",
                                                    sgm.productcount);

                                    // The loop reads indexes 0 to productcount - 1 of every split
                                    // array, so each array returned by jsonStrFindValSplit must
                                    // hold at least productcount entries. For example, a
                                    // productcount of "3" yields three TodayOfferModel entries,
                                    // and the j-th entry takes the j-th element of every array.
                                    sgm.todayOffer = new ArrayList<TodayOfferModel>();

                                    for (int j = 0; j < sgm.productcount
                                            .intValue(); j++) {
                                        TodayOfferModel tytemp = new TodayOfferModel();
                                        tytemp.currency = SplitUtil
                                                .spacesTrimStr(currency[j]);
                                        tytemp.factoryno = SplitUtil
                                                .spacesTrimStr(factoryno[j]);
                                        tytemp.origin = SplitUtil
                                                .spacesTrimStr(origin[j]);
                                        tytemp.totalnumber = SplitUtil
                                                .spacesTrimStr(totalnumber[j]);
                                        tytemp.totalweight = SplitUtil
                                                .spacesTrimStr(totalweight[j]);
                                        tytemp.realtotalnumber = SplitUtil
                                                .spacesTrimStr(realtotalnumber[j]);
                                        tytemp.realtotalweight = SplitUtil
                                                .spacesTrimStr(realtotalweight[j]);
                                        tytemp.product = SplitUtil
                                                .spacesTrimStr(product[j]);
                                        tytemp.standard1 = SplitUtil
                                                .spacesTrimStr(standard1[j]);
                                        tytemp.standard2 = SplitUtil
                                                .spacesTrimStr(standard2[j]);
                                        // unitprice is stored only when pattchsNumber accepts it,
                                        // and goes through TrimStr rather than spacesTrimStr.
                                        // Otherwise the entry keeps its default unitprice.
                                        if (SplitUtil
                                                .pattchsNumber(unitprice[j])) {
                                            tytemp.unitprice = SplitUtil
                                                    .TrimStr(unitprice[j]);
                                        }
                                        tytemp.tariff = SplitUtil
                                                .spacesTrimStr(tariff[j]);
                                        sgm.todayOffer.add(tytemp);
                                    }

                                    modelList.add(sgm);
                                }

                                // A flag of 1 from a footer pull skips the clear, so page 2's rows
                                // land after page 1's rows in the same list.
                                if (flag == 0) {
                                    list.clear();
                                }
                                list.addAll(modelList);
                                // The pageNumber here is the requested page captured from the
                                // method argument. Page 1, or the first page to succeed, builds a
                                // new adapter over the list, and later pages only notify the
                                // existing adapter, which already holds the same list.
                                if (pageNumber == 1 || adapter == null) {
                                    adapter = new MyFuturesAdapter(list,
                                            getActivity());
                                    mListView.setAdapter(adapter);
                                } else {

                                    adapter.notifyDataSetChanged();
                                }

                                Utils.stopProgressDialog();

                            } else if (resultcode.equals("99999")) {
                                // 99999 only shows the fail message, and only while the fragment
                                // is attached, because getActivity and getResources need an
                                // attached fragment. The list is left as it was.
                                Utils.stopProgressDialog();
                                if (isAdded()) {
                                    Toast.makeText(
                                            getActivity(),
                                            getResources().getString(R.string.fail),
                                            Toast.LENGTH_SHORT).show();
                                }
                            } else if (resultcode.equals("20002")
                                    || resultcode.equals("20003")) {

                                // 20002 and 20003 stop the dialog and send the user to log in
                                // again through fialdialog.
                                Utils.stopProgressDialog();
                                fialdialog();
                            } else {
                                // Any other code only stops the dialog; the list and adapter stay
                                // as they were.
                                Utils.stopProgressDialog();
                            }

                        } catch (JSONException e) {
                            // A parse error anywhere in the page lands here, including a missing
                            // productcount or orderList. modelList was never merged, so the list
                            // and adapter keep their previous contents.
                            e.printStackTrace();
                            Utils.stopProgressDialog();
                        }

                        // Reached after every handled branch, including the catch, so the header
                        // indicator is ended whatever code came back.
                        mPullToRefreshView.onHeaderRefreshComplete();
                    }
                });
    }

    /**
     * Does nothing when the fragment is detached. Otherwise it shows the relogin message, calls
     * logout on the application and starts LoginActivity with a "flag" extra of "logout". No
     * finish call is made here.
     */
    private void fialdialog() {
        if (isAdded()) {
            Toast.makeText(getActivity(),
                    getResources().getString(R.string.relogin_again),
                    Toast.LENGTH_SHORT).show();
            BaseApplication.getInstance().logout();
            Intent intent = new Intent(getActivity(), LoginActivity.class);
            intent.putExtra("flag", "logout");
            startActivity(intent);
        }
    }

    /**
     * Fetches one page like onOrder, but adds the six filter values stored by onclickItem. Flag
     * and pageNumber follow the same rules as in onOrder. Unlike onOrder, neither callback ends
     * the header indicator, and every successful page builds a new MyFuturesAdapter.
     */
    private void onListZero(int pageNumber, final int flag) {
        Utils.startProgressDialog(getActivity());
        RequestParams params = new RequestParams();
        JSONObject json = new JSONObject();
        JSONObject jsonObject = new JSONObject();
        try {
            json.put("_query.offerType", 2);
            // Android's JSONObject drops a key whose value is null on put, so a filter missing
            // from tempBundle is simply not sent.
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
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        Log.i("message",
                "content>>>>>>>??"
                        + json.toString());
        params.addBodyParameter(
                "content",
                jsonObject.toString());
        HttpUtil.getHttpUtils().send(HttpRequest.HttpMethod.POST,
                Interface.ORDER_MYORDER, params,
                new RequestCallBack<String>() {

                    @Override
                    public void onFailure(HttpException arg0, String arg1) {
                        // A page that failed is asked for again by the next pull.
                        if (pageNumber > 1) {
                            MyRetailFragment.this.pageNumber = pageNumber - 1;
                        }
                        Log.e("message", "onOrder>>>>>>>fail");
                        // Only the dialog is stopped here. A header pull already ended its
                        // indicator right after sending, and a footer pull ends its own.
                        Utils.stopProgressDialog();
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> response) {
                        Log.i("message", "onOrder>>>>>>>>" + response.result);
                        try {

                            // The flag has the same meaning as in onOrder: 0 replaces the list,
                            // and 1 appends.

                            JSONObject jsonObject = new JSONObject(
                                    response.result);
                            String resultcode = jsonObject
                                    .getString("resultcode");
                            // Codes are handled as in onOrder: 10000 parses orderList, 99999 shows
                            // a toast, 20002 and 20003 log out, and anything else only stops the
                            // dialog.
                            if (resultcode.equals("10000")) {

                                JSONArray orderArray = jsonObject
                                        .getJSONArray("orderList");
                                List<SpotGoodsModel> modelList = new ArrayList<SpotGoodsModel>();

                                for (int i = 0; i < orderArray.length(); i++) {

                                    JSONObject json = orderArray
                                            .getJSONObject(i);
                                    SpotGoodsModel sgm = new SpotGoodsModel();

                                    // 限定变量是否存在
                                    if (json.has("ids"))
                                        sgm.ids = json.getString("ids");
                                    if (json.has("currency"))
                                        sgm.currency = json
                                                .getString("currency");
                                    if (json.has("offerno"))
                                        sgm.offerno = json.getString("offerno");
                                    if (json.has("shiptime"))
                                        sgm.shiptime = json
                                                .getString("shiptime");
                                    if (json.has("port"))
                                        sgm.port = json.getString("port");
                                    if (json.has("location"))
                                        sgm.location = json
                                                .getString("location");
                                    if (json.has("notes"))
                                        sgm.notes = json.getString("notes");
                                    if (json.has("premoney"))
                                        sgm.premoney = json
                                                .getString("premoney");
                                    if (json.has("status"))
                                        sgm.status = json.getString("status");
                                    if (json.has("porttime"))
                                        sgm.porttime = json
                                                .getString("porttime");
                                    if (json.has("statusname"))
                                        sgm.statusname = json
                                                .getString("statusname");
                                    if (json.has("wuliu"))
                                        sgm.wuliu = json.getString("wuliu");
                                    if (json.has("posttime"))
                                        sgm.posttime = json
                                                .getString("posttime");
                                    if (json.has("totalprice"))
                                        sgm.totalprice = json
                                                .getString("totalprice");
                                    if (json.has("statustime"))
                                        sgm.statustime = json
                                                .getString("statustime");

                                    // As in onOrder, productcount must be present, and it sets how
                                    // many entries each split array below must supply.
                                    sgm.productcount = Integer.valueOf(json
                                            .getString("productcount"));

                                    // 处理特殊值的保存
                                    String[] factoryno = SplitUtil
                                            .jsonStrFindValSplit(json,
                                                    "factoryno",
                                                    sgm.productcount);
                                    String[] origin = SplitUtil
                                            .jsonStrFindValSplit(json, "origin",
                                                    sgm.productcount);
                                    String[] totalnumber = SplitUtil
                                            .jsonStrFindValSplit(json,
                                                    "totalnumber",
                                                    sgm.productcount);
                                    String[] totalweight = SplitUtil
                                            .jsonStrFindValSplit(json,
                                                    "totalweight",
                                                    sgm.productcount);
                                    String[] product = SplitUtil
                                            .jsonStrFindValSplit(json,
                                                    "product",
                                                    sgm.productcount);
                                    String[] unitprice = SplitUtil
                                            .jsonStrFindValSplit(json,
                                                    "unitprice",
                                                    sgm.productcount);
                                    String[] standard1 = SplitUtil
                                            .jsonStrFindValSplit(json,
                                                    "standard1",
                                                    sgm.productcount);
                                    String[] standard2 = SplitUtil
                                            .jsonStrFindValSplit(json,
                                                    "standard2",
                                                    sgm.productcount);
                                    String[] realtotalnumber = SplitUtil
                                            .jsonStrFindValSplit(json,
                                                    "realtotalnumber",
                                                    sgm.productcount);
                                    String[] realtotalweight = SplitUtil
                                            .jsonStrFindValSplit(json,
                                                    "realtotalweight",
                                                    sgm.productcount);
                                    String[] tariff = SplitUtil
                                            .jsonStrFindValSplit(json, "tariff",
                                                    sgm.productcount);
                                    String[] currency = SplitUtil
                                            .jsonStrFindValSplit(json,
                                                    "currency",
                                                    sgm.productcount);

                                    sgm.todayOffer = new ArrayList<TodayOfferModel>();

                                    for (int j = 0; j < sgm.productcount
                                            .intValue(); j++) {
                                        TodayOfferModel tytemp = new TodayOfferModel();
                                        tytemp.currency = SplitUtil
                                                .spacesTrimStr(currency[j]);
                                        tytemp.factoryno = SplitUtil
                                                .spacesTrimStr(factoryno[j]);
                                        tytemp.origin = SplitUtil
                                                .spacesTrimStr(origin[j]);
                                        tytemp.totalnumber = SplitUtil
                                                .spacesTrimStr(totalnumber[j]);
                                        tytemp.totalweight = SplitUtil
                                                .spacesTrimStr(totalweight[j]);
                                        tytemp.realtotalnumber = SplitUtil
                                                .spacesTrimStr(realtotalnumber[j]);
                                        tytemp.realtotalweight = SplitUtil
                                                .spacesTrimStr(realtotalweight[j]);
                                        tytemp.product = SplitUtil
                                                .spacesTrimStr(product[j]);
                                        tytemp.standard1 = SplitUtil
                                                .spacesTrimStr(standard1[j]);
                                        tytemp.standard2 = SplitUtil
                                                .spacesTrimStr(standard2[j]);
                                        // As in onOrder, unitprice is kept only when pattchsNumber
                                        // accepts it; otherwise the entry keeps its default.
                                        if (SplitUtil
                                                .pattchsNumber(unitprice[j])) {
                                            tytemp.unitprice = SplitUtil
                                                    .TrimStr(unitprice[j]);
                                        }
                                        tytemp.tariff = SplitUtil
                                                .spacesTrimStr(tariff[j]);
                                        sgm.todayOffer.add(tytemp);
                                    }

                                    modelList.add(sgm);

                                }

                                if (flag == 0) {
                                    list.clear();
                                }
                                list.addAll(modelList);
                                // A new adapter is built and set on every successful page,
                                // including an appended one. It wraps the same shared list, so
                                // appended rows appear after the earlier ones.
                                adapter = new MyFuturesAdapter(list,
                                        getActivity());
                                mListView.setAdapter(adapter);
                                adapter.notifyDataSetChanged();
                                Utils.stopProgressDialog();

                            } else if (resultcode.equals("99999")) {
                                Utils.stopProgressDialog();
                                if (isAdded()) {
                                    Toast.makeText(
                                            getActivity(),
                                            getResources().getString(R.string.fail),
                                            Toast.LENGTH_SHORT).show();
                                }
                            } else if (resultcode.equals("20002")
                                    || resultcode.equals("20003")) {

                                Utils.stopProgressDialog();
                                fialdialog();
                            } else {
                                Utils.stopProgressDialog();
                            }

                        } catch (JSONException e) {
                            // As in onOrder, a parse error leaves the list and adapter as they
                            // were.
                            e.printStackTrace();
                            Utils.stopProgressDialog();
                        }
                    }
                });
    }

    /**
     * After a one-second delay the page number is advanced and the next page is requested with
     * flag 1, so it appends. The footer indicator is ended as soon as the request is sent, not
     * when the reply arrives. If refresh is neither 1 nor 2, pageNumber still advances but nothing
     * is sent.
     */
    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        mPullToRefreshView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // 刷新
                pageNumber++;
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
        // After a one-second delay, page 1 is reloaded with a flag of 0 in whichever mode is
        // active, which replaces the list. The header indicator is stopped once the reload is
        // sent.
        mPullToRefreshView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Prints the current row count to standard output before the reload.
                System.out.println(list.size());
                // Resetting the field makes later footer pulls count from page 1 again.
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
