/*
 * Lets the signed-in user edit their profile and change their avatar. onCreate fills the edit
 * fields from intent extras sent by ViewPersonalDataActivity, unless the extra "is" equals "no".
 * It also shows the avatar whose path is saved under "picture" in the user-info preferences.
 * Tapping the avatar opens a bottom dialog that starts either the camera, which writes to a fixed
 * file on external storage, or a gallery pick whose content Uri is resolved to a file path.
 * onActivityResult shows the new image rounded and saves its path. Tapping complete checks both
 * phone numbers and posts the profile as JSON to USER_UPDATE; result code "10000" shows a success
 * dialog that returns to the viewer.
 */
package com.belbedex.taiyang.activity.personalcenter;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.belbedex.taiyang.BaseActivity;
import com.belbedex.taiyang.BaseApplication;
import com.belbedex.taiyang.R;
import com.belbedex.taiyang.util.AuthInfoUtils;
import com.belbedex.taiyang.util.HttpUtil;
import com.belbedex.taiyang.util.Interface;
import com.belbedex.taiyang.util.SdfDateUtil;
import com.belbedex.taiyang.util.Utils;
import com.belbedex.taiyang.view.BitmapImage;
import com.belbedex.taiyang.view.CircleImageView;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人资料
 * @ClassName: PersonaDataActivity
 */
public class PersonaDataActivity extends BaseActivity implements OnClickListener
{
	@ViewInject(R.id.headImage)
	CircleImageView headImage;
	@ViewInject(R.id.username)
	EditText username;
	@ViewInject(R.id.mailbox)
	EditText mailbox;
	@ViewInject(R.id.password)
	EditText password;
	@ViewInject(R.id.passcode)
	EditText passcode;
	@ViewInject(R.id.company_names)
	EditText companyNames;
	@ViewInject(R.id.telephones)
	EditText telephones;
	@ViewInject(R.id.cellphone)
	EditText cellphone;
	@ViewInject(R.id.address)
	EditText address;
	@ViewInject(R.id.city)
	EditText city;
	@ViewInject(R.id.main_product)
	EditText mainProduct;
	@ViewInject(R.id.aptitude)
	EditText aptitude;
	@ViewInject(R.id.complete)
	TextView complete;
	@ViewInject(R.id.top_back)
	private ImageView top_back;
	@ViewInject(R.id.top_title)
	private TextView top_title;
	@ViewInject(R.id.view_personal_data)
	TextView view_personal_data;

	/**
	 * Request code for the gallery pick. It must differ from PHOTOHRAPH because onActivityResult
	 * chooses its branch by this value alone.
	 */
	private static final int CHOOSE_BIG_PICTURE = 0;
	/**
	 * Request code for the camera capture. onActivityResult handles it by reading the fixed output
	 * file.
	 */
	public static final int PHOTOHRAPH = 5;
	/**
	 * Path of the avatar chosen most recently. onActivityResult sets it, and the same value is
	 * saved under "picture" in the user-info preferences.
	 */
	private String picture;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		Intent intent=getIntent();
		setContentView(R.layout.activity_personadate);
		// Fills the @ViewInject fields from the layout just set, so every view access must come
		// after this call.
		ViewUtils.inject(PersonaDataActivity.this);
		// The saved avatar is shown only when the login flag is set and a file exists at the
		// stored path; otherwise the layout's default image stays.
		if (Utils.getUserInfoPreference(PersonaDataActivity.this).getBoolean(
				"loginstate", false))
		{
			String picture = Utils.getUserInfoPreference(
					PersonaDataActivity.this).getString("picture", "");
			File file = new File(picture);
			if (file.exists())
			{
				Bitmap bm = BitmapFactory.decodeFile(picture);
				headImage.setImageBitmap(BitmapImage.toRoundBitmap(bm));
			}
		}
		top_title.setText(getResources().getString(R.string.personal_data));
		top_back.setImageResource(R.drawable.arrow_headr);
		// ViewPersonalDataActivity sends "yes" together with the profile extras once a profile has
		// loaded. The password fields are never prefilled, so leaving them blank keeps the
		// password out of the update.
		if(!(intent.getStringExtra("is").equals("no")))
		{
			username.setText(intent.getStringExtra("username"));
			mailbox.setText(intent.getStringExtra("mailbox"));
			companyNames.setText(intent.getStringExtra("companyNames"));
			telephones.setText(intent.getStringExtra("telephones"));
			cellphone.setText(intent.getStringExtra("cellphone"));
			address.setText(intent.getStringExtra("address"));
			city.setText(intent.getStringExtra("city"));
			mainProduct.setText(intent.getStringExtra("mainProduct"));
			aptitude.setText(intent.getStringExtra("aptitude"));
			
		}
		// All four views share this activity as their listener; onClick tells them apart by view
		// id.
		complete.setOnClickListener(this);
		headImage.setOnClickListener(this);
		top_back.setOnClickListener(this);
		view_personal_data.setOnClickListener(this);
	
	}

	@Override
	public void onClick(View view)
	{
		switch (view.getId())
		{
		case R.id.complete:// 完成点击监听
			onUpdate();
			break;
		// Back and the view button act the same: they open a new viewer, which loads the profile
		// again in its onResume, and then close this screen.
		case R.id.top_back:
			startActivity(new Intent(PersonaDataActivity.this,
					ViewPersonalDataActivity.class));
			finish();
			break;
		case R.id.headImage:
			showDialog();
			break;
		case R.id.view_personal_data: // 查看个人资料
			startActivity(new Intent(PersonaDataActivity.this,
					ViewPersonalDataActivity.class));
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * 弹出对话框，选择拍照或从相册选取头像
	 */
	private void showDialog()
	{
		final View layout = getLayoutInflater().inflate(
				R.layout.photo_choose_dialog, null);
		// The dialog uses a transparent frame style, so the inflated layout supplies its whole
		// look.
		final Dialog dialog = new Dialog(PersonaDataActivity.this,
				R.style.transparentFrameWindowStyle);
		layout.findViewById(R.id.cancel).setOnClickListener(
				new OnClickListener()
				{
					@Override
					public void onClick(View view)
					{
						dialog.dismiss();
					}
				});
		layout.findViewById(R.id.photograph).setOnClickListener(
				new OnClickListener()
				{
					@Override
					public void onClick(View view)
					{
						// The dialog is dismissed after the camera intent is started; the photo
						// comes back as a PHOTOHRAPH result.
						fromCamera();
						dialog.dismiss();
					}
				});

		layout.findViewById(R.id.photo).setOnClickListener(
				new OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						// The gallery result comes back to onActivityResult with
						// CHOOSE_BIG_PICTURE and a content Uri in data.
						dialog.dismiss();
						Intent intent = new Intent(Intent.ACTION_PICK);
						intent.setType("image/*");
						startActivityForResult(intent, CHOOSE_BIG_PICTURE);
					}
				});
		// The content fills the width and wraps its height, so the dialog appears as a full-width
		// strip.
		dialog.setContentView(layout, new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT));
		Window widow = dialog.getWindow();
		widow.setWindowAnimations(R.style.main_menu_animstyle);
		WindowManager.LayoutParams wl = widow.getAttributes();
		wl.x = 0;
		// Offsets the window by the full display height so it rests at the bottom edge; width and
		// height match the content layout.
		wl.y = getWindowManager().getDefaultDisplay().getHeight();
		wl.width = LayoutParams.FILL_PARENT;
		wl.height = LayoutParams.WRAP_CONTENT;
		// The edited attributes take effect only once they are passed back to the dialog's window.
		dialog.onWindowAttributesChanged(wl);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}

	/**
	 * 加载上传的头像
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// One editor serves both branches. commit() writes synchronously, so the path is stored
		// before either screen reads it again.
		SharedPreferences shared = Utils
				.getUserInfoPreference(getApplicationContext());
		SharedPreferences.Editor editor = shared.edit();
		// resultCode is not read; in each branch, whether a file exists at the resolved path
		// decides if anything changes.
		switch (requestCode)
		{
		case CHOOSE_BIG_PICTURE: // 调用相册
		{
			// When no data comes back from the gallery, the avatar and the stored path stay as
			// they were.
			if (data == null)
			{
			} else
			{
				picture = parseUriToFile(data);
				File file = new File(picture);
				if (file.exists())
				{
					Bitmap bitmap = BitmapFactory.decodeFile(picture);
					headImage.setImageBitmap(BitmapImage.toRoundBitmap(bitmap));
					// Saving the path lets this screen's onCreate and ViewPersonalDataActivity
					// show the same avatar later.
					editor.putString("picture", picture);
					editor.commit();
				}
			}
			break;
		}
		case PHOTOHRAPH:
		{
			// The camera saved to the EXTRA_OUTPUT file set in fromCamera, so this branch reads
			// that fixed path rather than anything in data.
			picture = new String(Environment.getExternalStorageDirectory()
					+ "/preMyPhoto.jpg");
			File file = new File(picture);
			if (file.exists())
			{
				Bitmap bm = BitmapFactory.decodeFile(picture);
				headImage.setImageBitmap(BitmapImage.toRoundBitmap(bm));
				editor.putString("picture", picture);
				editor.commit();
			}
			break;
		}
		default:
			break;
		}
		// Lets BaseActivity and any fragments still receive the result.
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 从照片中选择头像
	 * 
	 * @param data
	 * @return
	 */
	private String parseUriToFile(Intent data)
	{
		// This resolves a content Uri to a filesystem path through the MediaStore DATA column. It
		// reads the first row; no row or no path gives "", which names no file.
		Uri uri = data.getData();
		String img_path;
		String[] proj =
		{ MediaStore.Images.Media.DATA };
		Cursor actualimagecursor = managedQuery(uri, proj, null, null, null);
		if (actualimagecursor == null) {
			return "";
		}
		int actual_image_column_index = actualimagecursor
				.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
		if (!actualimagecursor.moveToFirst()) {
			return "";
		}
		img_path = actualimagecursor.getString(actual_image_column_index);
		return img_path == null ? "" : new String(img_path);
	}

	/**
	 * 调用摄像头获取图像
	 */
	private void fromCamera()
	{
		// The output file lives on external storage, so the camera starts only when that storage
		// is mounted; otherwise a toast is shown.
		String sdCardState = Environment.getExternalStorageState();
		if (sdCardState.equals(Environment.MEDIA_MOUNTED))
		{
			Intent cameraIntent = new Intent(
					MediaStore.ACTION_IMAGE_CAPTURE); // 设置摄像头
			// The file name here must match the one rebuilt in onActivityResult, or the captured
			// photo will not be found.
			cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(
					Environment.getExternalStorageDirectory(), "preMyPhoto.jpg")));
			startActivityForResult(cameraIntent, PHOTOHRAPH);

		} else
		{
			Toast.makeText(this, "没有SD卡", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 对客户个人信息进行更新
	 */
	private void onUpdate()
	{
		// Every field is trimmed, so input made only of spaces is sent and compared as an empty
		// string.
		String names = username.getText().toString().trim();
		String email = mailbox.getText().toString().trim();
		String passwords = password.getText().toString().trim();
		String passcodes = passcode.getText().toString().trim();
		String company = companyNames.getText().toString().trim();
		String telephone = telephones.getText().toString().trim(); // 电话
		String mobile = cellphone.getText().toString().trim(); // 手机
		String addressinfo = address.getText().toString().trim();
		String citys = city.getText().toString().trim();
		String product = mainProduct.getText().toString().trim();
		String aptitudes = aptitude.getText().toString().trim();
		// The mobile number is checked first, then the telephone. The first failure shows the same
		// toast and stops before any request.
		if (!SdfDateUtil.isInternationalMobile(mobile))
		{
			Toast.makeText(context,
					getResources().getString(R.string.ture_phone_numbe),
					Toast.LENGTH_SHORT).show(); // 手提电话号码不对
		} else if (!SdfDateUtil.isInternationalMobile(telephone))
		{
			Toast.makeText(context,
					getResources().getString(R.string.ture_phone_numbe),
					Toast.LENGTH_SHORT).show(); // 联系电话号码不对
		} else
		{
			// The request body is {"userInfo": {...}, "authInfo": ..., "password": ...}, and
			// "password" is included only when a new one is entered.
			RequestParams params = new RequestParams();
			JSONObject json2 = new JSONObject();
			JSONObject jsonObject = new JSONObject();
			try
			{
				json2.put("names", names); // 姓名
				json2.put("aptitude", aptitudes);
				json2.put("product", product);// 主营产品
				json2.put("addressinfo", addressinfo);// 地址
				json2.put("email", email); // 邮箱
				json2.put("city", citys); // 城市
				json2.put("company", company); // 公司名称
				json2.put("telephone", telephone); // 电话
				json2.put("mobile", mobile); // 手机
				// The user id comes from the application singleton, not from the form.
				json2.put("ids", BaseApplication.getInstance().userinfoids); // 用户
																			// id
				if (passwords.equals("") || passcodes == null)
				{

				} else
				{
					if (passcodes.equals(passwords))
					{
						jsonObject.put("password", passwords); // 密码
					} else
					{
						Toast.makeText(
								PersonaDataActivity.this,
								getResources().getString(
										R.string.enter_the_same_password),
								Toast.LENGTH_SHORT).show(); // 请输入相同密码
						return;
					}
				}
				// The profile object is nested under "userInfo" only after the password check, so
				// the early return skips building the rest.
				jsonObject.put("userInfo", json2);
				jsonObject.put("authInfo", AuthInfoUtils.initStr(this)); // 调用Authinfo接口
			} catch (JSONException e1)
			{
				e1.printStackTrace();
			}
			// 只记录用户信息部分，不把密码和认证信息写进日志
			Log.i("message", "content>>>>>>>" + json2.toString());
			// The whole JSON envelope is posted as a single form field named "content".
			params.addBodyParameter("content", jsonObject.toString());
			// The send is asynchronous; this method returns at once, and the outcome arrives in
			// the callback below.
			HttpUtil.getHttpUtils().send(HttpRequest.HttpMethod.POST, Interface.USER_UPDATE,
					params, new RequestCallBack<String>()
					{

						@Override
						public void onFailure(HttpException arg0, String arg1)
						{
							// On a network failure, only an error line is logged.
							Log.e("message", "onUpdate>>>>>>>>>>fail");
						}

						@Override
						public void onSuccess(ResponseInfo<String> arg0)
						{
							Log.i("message", "onUpdate>>>>>" + arg0.result);
							try
							{
								// Reads "resultcode" from the reply. "10000" opens the success
								// dialog; any other code closes the progress dialog and is passed
								// to Utils.statuscode.
								JSONObject jo = new JSONObject(arg0.result);
								String resultcode = jo.getString("resultcode");
								if (resultcode.equals("10000"))
								{
									onDialog();
								} else
								{
									Utils.stopProgressDialog();
									new Utils().statuscode(resultcode,
											PersonaDataActivity.this);
								}

							} catch (JSONException e)
							{
								e.printStackTrace();
							}

						}
					});
		}
	}

	/**
	 * Shows an "operation successful" alert with a single OK button.
	 */
	private void onDialog()
	{

		AlertDialog.Builder builder = new AlertDialog.Builder(
				PersonaDataActivity.this);

		// 点击确定后跳转到查看个人资料页面
		builder.setPositiveButton(
				getResources().getString(R.string.ok),
				new DialogInterface.OnClickListener()
				{

					@Override
					public void onClick(DialogInterface arg0, int arg1)
					{
						// OK opens a new viewer, which fetches the updated profile, and closes
						// this editor.
						Intent intent = new Intent(PersonaDataActivity.this,
								ViewPersonalDataActivity.class);
						startActivity(intent);
						finish();
						arg0.dismiss(); // 关闭对话框
					}
				});

		AlertDialog dialog = builder.create();
		dialog.setTitle(getResources()
				.getString(R.string.successful_operation)); // 操作成功
		dialog.show();

	}

};
