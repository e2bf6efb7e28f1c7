/*
 * Shows the signed-in user's profile read-only and hands it to PersonaDataActivity for editing. On
 * every resume it posts authInfo to USERINFO. On result code "10000", Gson parses the whole reply
 * into bean, and handler message 0 copies bean.userInfo into the text views. The modify button
 * passes those fields as extras with "is" set to "yes", or only "is" = "no" if no profile has
 * loaded, then finishes. The avatar is read once in onCreate from the path the edit screen saved
 * in the user-info preferences.
 */
package com.belbedex.taiyang.activity.personalcenter;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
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
import com.belbedex.taiyang.model.UserBean;
import com.belbedex.taiyang.util.AuthInfoUtils;
import com.belbedex.taiyang.util.HttpUtil;
import com.belbedex.taiyang.util.Interface;
import com.belbedex.taiyang.util.Utils;
import com.belbedex.taiyang.view.BitmapImage;
import com.belbedex.taiyang.view.CircleImageView;

import java.io.File;
import java.lang.reflect.Type;

import org.json.JSONException;
import org.json.JSONObject;

public class ViewPersonalDataActivity extends BaseActivity implements
		OnClickListener
{
	@ViewInject(R.id.headImage)
	CircleImageView headImage;
	@ViewInject(R.id.username)
	TextView username;
	@ViewInject(R.id.mailbox)
	TextView mailbox;
	@ViewInject(R.id.company_names)
	TextView companyNames;
	@ViewInject(R.id.telephones)
	TextView telephones;
	@ViewInject(R.id.cellphone)
	TextView cellphone;
	@ViewInject(R.id.address)
	TextView address;
	@ViewInject(R.id.city)
	TextView city;
	@ViewInject(R.id.main_product)
	TextView mainProduct;
	@ViewInject(R.id.aptitude)
	TextView aptitude;
	@ViewInject(R.id.modifying_data)
	TextView modifyingData;
	@ViewInject(R.id.top_back)
	private ImageView top_back;
	@ViewInject(R.id.top_title)
	private TextView top_title;
	
	/**
	 * Starts empty, so bean.userInfo stays null until a successful load. onClick relies on that to
	 * pick "yes" or "no".
	 */
	UserBean bean=new UserBean(); 

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_viewpersonaldata);
		ViewUtils.inject(ViewPersonalDataActivity.this);
		top_title.setText(getResources().getString(R.string.personal_data));
		top_back.setImageResource(R.drawable.arrow_headr);
		top_back.setOnClickListener(this);
		modifyingData.setOnClickListener(this);

		// The avatar is loaded only here, not in onResume, so a change is seen when a new instance
		// is created.
		if (Utils.getUserInfoPreference(ViewPersonalDataActivity.this)
				.getBoolean("loginstate", false))
		{
			String picture = Utils.getUserInfoPreference(
					ViewPersonalDataActivity.this).getString("picture", "");
			File file = new File(picture);
			if (file.exists())
			{
				Bitmap bm = BitmapFactory.decodeFile(picture);
				headImage.setImageBitmap(BitmapImage.toRoundBitmap(bm));
			}
		}
	};

	@Override
	protected void onResume()
	{
		// The profile is requested on every resume, including the first one right after onCreate.
		super.onResume();
		onUserInfo(); // 请求个人资料
	}

	@Override
	public void onClick(View view)
	{
		switch (view.getId())
		{
		case R.id.top_back: // 返回键
			finish();
			break;
		case R.id.modifying_data: // 修改资料
			// These extra keys must match the names PersonaDataActivity.onCreate reads.
			Intent intent=new Intent(ViewPersonalDataActivity.this,PersonaDataActivity.class);
			if(bean.userInfo!=null)
			{
				intent.putExtra("username", bean.userInfo.names);
				intent.putExtra("mailbox", bean.userInfo.email);
				intent.putExtra("companyNames", bean.userInfo.company);
				intent.putExtra("telephones", bean.userInfo.telephone);
				intent.putExtra("cellphone", bean.userInfo.mobile);
				intent.putExtra("address", bean.userInfo.addressinfo);
				intent.putExtra("city", bean.userInfo.city);
				intent.putExtra("mainProduct", bean.userInfo.product);
				intent.putExtra("aptitude", bean.userInfo.aptitude);
				intent.putExtra("is", "yes");
			}
			else
			{
				intent.putExtra("is", "no");
			}
			startActivity(intent);
			// Closing here means the editor returns by starting a new viewer instead of resuming
			// this one.
			finish();
			break;

		}
	}

	/**
	 * 加载个人信息(携带自身已有的信息)
	 */
	private void onUserInfo()
	{
		// The progress dialog opened here is closed on each reply path: failure, success, other
		// result codes and JSON errors.
		Utils.startProgressDialog(ViewPersonalDataActivity.this);
		RequestParams params = new RequestParams();
		JSONObject jsonObject = new JSONObject();
		try
		{
			// The request carries only the authInfo string under "content", with no user id.
			jsonObject.put("authInfo", AuthInfoUtils.initStr(this)); // 调用Authinfo接口
		} catch (JSONException e1)
		{
			e1.printStackTrace();
		}
		params.addBodyParameter("content", jsonObject.toString());
		HttpUtil.getHttpUtils().send(HttpRequest.HttpMethod.POST, Interface.USERINFO,
				params, new RequestCallBack<String>()
				{

					@Override
					public void onFailure(HttpException arg0, String arg1)
					{
						Log.e("message", "onUserInfo>>>>>>>>fail");
						Utils.stopProgressDialog();
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0)
					{
						Log.i("message", "onUserInfo>>>>>>>>" + arg0.result);
						try
						{
							JSONObject jo = new JSONObject(arg0.result);
							String resultcode = jo.getString("resultcode");
							if (resultcode.equals("10000"))
							{
							
									Gson gson=new Gson();
									Type type=new TypeToken<UserBean>(){}.getType();
									// Gson maps the full reply, including resultcode, onto
									// UserBean; the text views use only its userInfo part.
									bean=gson.fromJson(arg0.result, type);
									// bean is replaced before the message is sent, so the handler
									// reads the new profile.
									handler.sendEmptyMessage(0);
									Utils.stopProgressDialog();
								

							} else
							{
								Utils.stopProgressDialog();
								new Utils().statuscode(resultcode,
										ViewPersonalDataActivity.this);
							}
						} catch (JSONException e)
						{
							e.printStackTrace();
							Utils.stopProgressDialog();
						}
					}
				});
	};

	/**
	 * Created as an instance field, so it is bound to the looper of the thread that builds the
	 * activity. Message 0 fills the text views from bean.userInfo, and other codes are ignored.
	 */
	Handler handler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
			case 0:
				username.setText(bean.userInfo.names);
				mailbox.setText(bean.userInfo.email);
				companyNames.setText(bean.userInfo.company);
				telephones.setText(bean.userInfo.telephone);
				cellphone.setText(bean.userInfo.mobile);
				address.setText(bean.userInfo.addressinfo);
				city.setText(bean.userInfo.city);
				mainProduct.setText(bean.userInfo.product);
				aptitude.setText(bean.userInfo.aptitude);
				break;
			default:
				break;
			}
		}
	};

};
