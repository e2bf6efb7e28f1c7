package com.belbedex.taiyang.activity.homepage;

import android.util.Log;

import com.google.gson.Gson;
import com.belbedex.taiyang.BaseApplication;
import com.belbedex.taiyang.model.Rate;

/**
 * Background worker that fetches the USD to CNY rate and stores it on the application singleton.
 * Runs off the UI thread because request performs network I/O.
 */
class HomePageActivity$3 extends Thread {
	
	 HomePageActivity$3 (HomePageActivity activity) {
		super();
		this.activity = activity;
	}

	final HomePageActivity activity;
	@Override
	public void run() {
		String httpUrl = "http://apis.baidu.com/apistore/currencyservice/currency";
		String httpArg = "fromCurrency=USD&toCurrency=CNY&amount=2";
		String jsonResult = HomePageActivity.request(httpUrl, httpArg);
		System.out.println(jsonResult + "我是汇率啦");
		// A null result leaves myrate unchanged, so the previous rate stays in effect.
		if (jsonResult != null) {
			Gson gson = new Gson();
			Rate rate = gson.fromJson(jsonResult, Rate.class);
			System.out.println("汇率是" + rate.retData.currency);
			Log.e("lx", "-------HomePageActivity------汇率------"
					+ rate.retData.currency);
			BaseApplication.getInstance().myrate = rate.retData.currency;
		}
	}
}
