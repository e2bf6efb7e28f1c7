/*
 * Claim form. On each resume, onCommomDict fetches the list of claim problem types and fills the
 * spinner, and the chosen item's content and ids are kept in fields. Confirm validates the four
 * text fields, then posts the claim together with authInfo. A 10000 reply shows a dialog leading
 * to MyClaimIndemnityActivity. Both requests repeat themselves on resultcode 20005, drawing on one
 * shared retries counter.
 */
package com.belbedex.taiyang.activity.claim;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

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
import com.belbedex.taiyang.model.ClaimProbModel;
import com.belbedex.taiyang.util.AuthInfoUtils;
import com.belbedex.taiyang.util.HttpUtil;
import com.belbedex.taiyang.util.Interface;
import com.belbedex.taiyang.util.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 索赔
 */
public class ClaimIndemnityActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Injected by ViewUtils.inject in onCreate, as are the form fields declared below.
	 */
	@ViewInject(R.id.confirm)
	TextView confirm;

	@ViewInject(R.id.top_back)
	ImageView topBack;
	@ViewInject(R.id.top_title)
	TextView topTitle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.activity_claim_indemnity);
		ViewUtils.inject(this);

		topTitle.setText(getResources().getString(
				R.string.application_for_claim));

		confirm.setOnClickListener(this);

		topBack.setOnClickListener(this);

	}

	// 按钮点击事件
	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.confirm:
			onPostClaim();
			break;
		case R.id.top_back:
			finish();
			break;

		}
	}

	@ViewInject(R.id.internal_series)
	EditText internalSeries;
	@ViewInject(R.id.product_name)
	EditText productName;
	@ViewInject(R.id.factory_number)
	EditText factoryNumber;
	@ViewInject(R.id.reasons_and_requirements)
	EditText reasonsAndRequirements;
	@ViewInject(R.id.spinner)
	Spinner spinner;

	// 当前选中的索赔问题内容及其编号
	String content = "";
	/**
	 * Both stay "" until the spinner reports a selection, so a claim sent before the dictionary
	 * arrives carries empty Probtype and Probcontent.
	 */
	String ids = "";
	// 20005 (the request time is out of step) is asked again at most 3 times
	private int retries;

	/**
	 * 提交索赔申请
	 */
	private void onPostClaim() {
		// Values are trimmed, so a field holding only spaces counts as empty below.
		String internal = internalSeries.getText().toString().trim();
		String product = productName.getText().toString().trim();
		String factory = factoryNumber.getText().toString().trim();
		String reasons = reasonsAndRequirements.getText().toString().trim();

		// All four checks show the same complete_all_content message, and the spinner choice is
		// not checked here.
		if (TextUtils.isEmpty(internal)) {
			Toast.makeText(ClaimIndemnityActivity.this,
					getResources().getString(R.string.complete_all_content),
					Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(product)) {
			Toast.makeText(ClaimIndemnityActivity.this,
					getResources().getString(R.string.complete_all_content),
					Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(factory)) {
			Toast.makeText(ClaimIndemnityActivity.this,
					getResources().getString(R.string.complete_all_content),
					Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(reasons)) {
			Toast.makeText(ClaimIndemnityActivity.this,
					getResources().getString(R.string.complete_all_content),
					Toast.LENGTH_SHORT).show();
		} else {

			JSONObject jsonObject = new JSONObject();
			JSONObject jsonObject1 = new JSONObject();
			try {
				jsonObject.put("Offerno", internal);
				jsonObject.put("Product", product);
				jsonObject.put("Probtype", ids);
				jsonObject.put("Probcontent", content);
				jsonObject.put("Factoryno", factory);
				jsonObject.put("Content", reasons);

				jsonObject1.put("claim", jsonObject);
				// The claim object and authInfo sit side by side in one wrapper, which is sent as
				// the single "content" body field.
				jsonObject1.put("authInfo", AuthInfoUtils.initStr(this));
			} catch (JSONException e) {
				e.printStackTrace();
			}

			RequestParams params = new RequestParams();
			Log.i("message", "content>>>>>>>??" + jsonObject1.toString());
			params.addBodyParameter("content", jsonObject1.toString());

			// A network failure is only logged; the user sees no message and the form keeps its
			// input.
			HttpUtil.getHttpUtils().send(HttpRequest.HttpMethod.POST,
					Interface.CLAIM_POSTCLAIM, params,
					new RequestCallBack<String>() {

						@Override
						public void onFailure(HttpException arg0, String arg1) {
							Log.e("message", "onPostClaim>>>>>>>>>fail");

						}

						@Override
						public void onSuccess(ResponseInfo<String> arg0) {
							Log.i("message", "onPostClaim>>>>>>>>" + arg0.result);
							try {
								JSONObject jsonObject = new JSONObject(arg0.result);
								String resultcode = jsonObject
										.getString("resultcode");

								// Because retries++ compares the old value, counts 0, 1 and 2
								// pass. The fourth 20005 in a row falls to Utils.statuscode. The
								// counter is shared with onCommomDict, so repeats used there leave
								// fewer here.
								if (resultcode.equals("10000")) {
									onDialog();
								} else if (resultcode.equals("20005") && retries++ < 3) {
									// 20005 resubmits the whole claim, at most 3 times; after that
									// it is handed to Utils.statuscode below.
									onPostClaim();
								} else {
									Utils.stopProgressDialog();
									Utils utils=new Utils();
									utils.statuscode(resultcode, ClaimIndemnityActivity.this);

								}
							} catch (JSONException e) {
								e.printStackTrace();
								Utils.stopProgressDialog();
							}
						}

					});
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The dictionary is fetched again each time the screen resumes, and a new adapter replaces
		// the old one. This includes returning from another activity.
		onCommomDict();
	}

	/**
	 * OK opens the claim list and finishes this form, so back from the list does not return to a
	 * submitted form.
	 */
	private void onDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(ClaimIndemnityActivity.this);
		builder.setPositiveButton(getResources().getString(R.string.ok),
				new android.content.DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent(ClaimIndemnityActivity.this,
								MyClaimIndemnityActivity.class);
						startActivity(intent);
						finish();
						dialog.dismiss();
					}
				});

		AlertDialog dialog = builder.create();

		dialog.setTitle(getResources()
				.getString(R.string.successful_operation));
		dialog.show();
	}

	/**
	 * Adapter entries are added in list order, so spinner position i always refers to list.get(i).
	 */
	List<ClaimProbModel> list = new ArrayList<ClaimProbModel>();
	ArrayAdapter<String> adapter;// 索赔问题描述内容

	/**
	 * 获取公共字典表
	 */
	private void onCommomDict() {
		RequestParams params = new RequestParams();

		JSONObject jsonObject1 = new JSONObject();
		try {
			jsonObject1.put("authInfo", AuthInfoUtils.initStr(this));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The dictionary request carries only authInfo inside "content".
		params.addBodyParameter("content", jsonObject1.toString());
		HttpUtil.getHttpUtils().send(HttpRequest.HttpMethod.POST,
				Interface.COMMOMDICT, params, new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						Log.e("message", "onCommomDict>>>>>>>>fail");

					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						Log.i("message", "onCommomDict>>>>>>>>>>>>" + arg0.result);
						try {
							JSONObject jsonObject = new JSONObject(arg0.result);
							String resultcode = jsonObject
									.getString("resultcode");

							if (resultcode.equals("10000")) {

								// 索赔问题描述内容
								String claimProb = jsonObject
										.getString("claimProb");

								Gson gson = new Gson();
								// claimProb is parsed as a JSON array of ClaimProbModel, replacing
								// the previous list.
								list = gson
										.fromJson(
												claimProb,
												new TypeToken<List<ClaimProbModel>>() {
												}.getType());

								adapter = new ArrayAdapter<String>(
										ClaimIndemnityActivity.this,
										android.R.layout.simple_spinner_item);

								for (int i = 0; i < list.size(); i++) {
									adapter.add(list.get(i).content);

									Log.i("message", ">>>>>>"
											+ list.get(i).content);

								}

								// Setting an adapter lets the spinner report its first item once
								// laid out, so content and ids usually take the first entry's
								// values without user action.
								spinner.setAdapter(adapter);
								spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

									@Override
									public void onItemSelected(
											AdapterView<?> arg0, View arg1,
											int position, long id) {
										Log.i("message", "+ " + position);

										// For example, position 2 copies the third model's content
										// and ids into the fields read by onPostClaim.
										content = list.get(position).content;
										ids = list.get(position).ids;
									}

									@Override
									public void onNothingSelected(
											AdapterView<?> arg0) {

									}
								});

							} else if(resultcode.equals("20005") && retries++ < 3){
								// 20005 repeats the request, at most 3 times.
								onCommomDict();
							} else if (resultcode.equals("99999")) {
								// Only 99999 shows a message. Any other code, including 20005 once
								// retries are used up, leaves the spinner as it was with no
								// feedback.
								Toast.makeText(
										ClaimIndemnityActivity.this,
										getResources().getString(
												R.string.operation_failure),
										Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							// On a parse error the spinner keeps its previous adapter, or stays
							// empty on first load.
							e.printStackTrace();
						}
					}

				});
	}
}
