/*
 * Runs the settings screen with two server actions, an update check and a logout, both sent as
 * POST requests through the shared HttpUtil client. An update tap first reads the installed
 * version name into version; onVersion then fetches the server's version info into model and
 * either shows a toast or calls dialog(), which reads model's url, must and remark. A log-off tap
 * posts an authInfo payload and, on an accepted result code, clears the session and returns to
 * LoginActivity.
 */
package com.belbedex.taiyang.activity.personalcenter;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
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
import com.belbedex.taiyang.BaseApplication;
import com.belbedex.taiyang.R;
import com.belbedex.taiyang.activity.LoginActivity;
import com.belbedex.taiyang.model.VersionModel;
import com.belbedex.taiyang.util.AuthInfoUtils;
import com.belbedex.taiyang.util.HttpUtil;
import com.belbedex.taiyang.util.Interface;

import java.lang.reflect.Type;

import org.json.JSONException;
import org.json.JSONObject;

public class MySettingsActivity extends BaseActivity implements View.OnClickListener {
    @ViewInject(R.id.top_title)
    TextView topTitle;
    @ViewInject(R.id.log_off)
    TextView logOff;
    @ViewInject(R.id.top_back)
    ImageView topBack;
    @ViewInject(R.id.update)
    TextView update;
    /**
     * Starts as an empty placeholder and is replaced by the parsed server response in onVersion;
     * dialog() is only called after that replacement, so it reads the server's values.
     */
    VersionModel model = new VersionModel();
    /**
     * Installed version name, captured on each update tap before the request is sent, and compared
     * with model.version in the response handler.
     */
    String version;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_mysetting);
        ViewUtils.inject(this);
        logOff.setOnClickListener(this);
        update.setOnClickListener(this);
        topTitle.setText(getResources().getString(R.string.setting));
        topBack.setImageResource(R.drawable.arrow_headr);
        topBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.top_back:
                this.finish();
                break;
            case R.id.update:
                // If the package lookup throws, version keeps its earlier value, which is null on
                // the first tap, so the version comparison cannot match and the update dialog is
                // shown.
                try {
                    version = getVersionName();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                onVersion();
                break;
            case R.id.log_off:
                onLogOut();
                break;

            default:
                break;
        }

    }

    /**
     * Builds the update prompt from the parsed model: the confirm button opens model.url with
     * ACTION_VIEW, handing the link to whatever app handles it. The cancel button is added only
     * when model.must equals "0", so any other value leaves confirm as the only button.
     */
    private void dialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setPositiveButton(getResources().getString(R.string.ok),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog,
                            int whichButton) {
                        Uri uri = Uri.parse(model.url);
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(intent);
                    }
                });
        if (model.must.equals("0")) {
            builder.setNegativeButton(getResources().getString(R.string.cancel),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog,
                                int whichButton) {
                            dialog.dismiss();
                        }
                    });
        }

        AlertDialog dialog = builder.create();
        dialog.setTitle(getResources().getString(R.string.update));
        // The message is the localized prefix followed by the server's remark text on a new line.
        dialog.setMessage(getResources()
                .getString(R.string.updated_to_the_version) + "\n" + model.remark);
        dialog.show();
    }

    /**
     * Reads versionName for this app's own package from PackageManager; getPackageInfo throws
     * NameNotFoundException if the package is not found, and the caller catches it.
     */
    private String getVersionName() throws Exception {
        // 获取packagemanager的实例
        PackageManager packageManager = getPackageManager();
        // getPackageName()是你当前类的包名
        PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(),
                0);
        String version = packInfo.versionName;
        return version;
    }

    private void onVersion() {
        RequestParams params = new RequestParams();
        HttpUtil.getHttpUtils().send(HttpRequest.HttpMethod.POST, Interface.VERSION,
                params, new RequestCallBack<String>() {

                    @Override
                    public void onFailure(HttpException arg0, String arg1) {
                        // A failed request is only logged, so the user sees no feedback for it.
                        Log.i("message", "version>>>>>>>fail");

                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> arg0) {
                        Log.i("message", "version>>>>>>>>>" + arg0.result);
                        try {
                            JSONObject json = new JSONObject(arg0.result);
                            // The response must hold a versioninfo key; getString returns that
                            // value as text, which Gson then maps onto VersionModel. A missing key
                            // or a non-JSON body throws JSONException, which is caught below, and
                            // nothing is shown.
                            String versioninfo = json.getString("versioninfo");
                            Gson gson = new Gson();
                            Type type = new TypeToken<VersionModel>() {
                            }.getType();
                            model = gson.fromJson(versioninfo, type);
                            // Exact string comparison: "1.2" from the server against "1.2"
                            // installed shows the latest-version toast, while "1.3" against "1.2",
                            // or an older server value, opens the update dialog, since no ordering
                            // is checked.
                            if (model.version.equals(version)) {
                                Toast.makeText(
                                        MySettingsActivity.this,
                                        getResources().getString(
                                                R.string.latest_version),
                                        Toast.LENGTH_SHORT).show();
                            } else {
                                dialog();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });

    }

    private void onLogOut(){
        RequestParams params = new RequestParams();
        // The payload is a JSON object with one authInfo field built by AuthInfoUtils.initStr,
        // sent as the form field content.
        JSONObject json = new JSONObject();
        try {
            json.put("authInfo", AuthInfoUtils.initStr(MySettingsActivity.this));
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        params.addBodyParameter("content", json.toString());
        // the request body carries auth data, so it is not logged
        Log.d("message", ">>>>>>>logout request");
        HttpUtil.getHttpUtils().send(HttpRequest.HttpMethod.POST, Interface.LOGOUT,
                params, new RequestCallBack<String>() {

                    @Override
                    public void onFailure(HttpException arg0, String arg1) {

                        Log.e("message", "logout>>>>>>>>>fail");

                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> arg0) {
                        Log.i("message", "logout>>>>>>" + arg0.result);
                        try {

                            JSONObject json = new JSONObject(arg0.result);

                            String resultcode = json.getString("resultcode");

                            // Codes 20002 and 20003, and the 10000 branch below, take the same
                            // steps: clear the session, open LoginActivity with flag "logout", and
                            // finish this screen so that back does not return here. Any other code
                            // leaves the user on this screen with nothing shown.
                            if(resultcode.equals("20002")||resultcode.equals("20003")){
                                BaseApplication.getInstance().logout();
                                Intent intent = new Intent(MySettingsActivity.this, LoginActivity.class);
                                intent.putExtra("flag","logout");
                                startActivity(intent);
                                MySettingsActivity.this.finish();
                            }else if(resultcode.equals("10000")){
                                BaseApplication.getInstance().logout();
                                Intent intent = new Intent(MySettingsActivity.this, LoginActivity.class);
                                intent.putExtra("flag","logout");
                                startActivity(intent);
                                MySettingsActivity.this.finish();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
}
