/*
 * Shows one announcement or news item as a web page: the "ids" extra from the starting intent is
 * added to the news-view address and loaded into the WebView. The back arrow in the title bar
 * closes the screen.
 */
package com.belbedex.taiyang.activity.notice;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.belbedex.taiyang.BaseActivity;
import com.belbedex.taiyang.R;
import com.belbedex.taiyang.util.Interface;

/**
 * 公告新闻详情页
 */
public class AnnounActivity extends BaseActivity implements View.OnClickListener{
	String ids;
	WebView webView;
	@ViewInject(R.id.top_back)
	ImageView top_back;
	@ViewInject(R.id.top_title)
	TextView top_title;
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		// Android only accepts a window feature request before content is set, so this has to stay
		// ahead of setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_announ);
		ViewUtils.inject(this);
		top_title.setText(getResources().getText(R.string.announcement_details));
		Intent intent=getIntent();
		if(intent!=null)
		{
			ids = intent.getStringExtra("ids");
		}
		webView=(WebView)findViewById(R.id.webView);
		// With ids "25" this loads NEWS_VIEW/25; with no "ids" extra, ids stays null and the
		// string join makes the path end in /null.
		webView.loadUrl(Interface.NEWS_VIEW+"/"+ids);
		top_back.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.top_back:
			this.finish();
			break;
		default:
			break;
		}
	}
}
