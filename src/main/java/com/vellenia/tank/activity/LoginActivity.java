/*
 * Sign-in screen. It reads the account and password, rejects empty input, and then posts a form
 * with the account, the hashed password, the product id and the saved cookie to the login URL
 * through OkhttpUtil. The reply arrives on OkHttp's thread, where the body is read and parsed. On
 * the main thread, status "200" opens MainActivity and finishes this screen, and any other status
 * shows a toast.
 */
package com.vellenia.tank.activity;

import android.os.Bundle;
import android.util.Log;
import android.widget.Button;
import android.widget.EditText;

import com.google.gson.Gson;
import com.vellenia.olitank.network.BaseResponse;
import com.vellenia.olitank.ui.BaseActivity;
import com.vellenia.tank.MainActivity;
import com.vellenia.tank.R;
import com.vellenia.tank.okhttp.CallBackUtil;
import com.vellenia.tank.okhttp.OkhttpUtil;
import com.vellenia.tank.utils.Constants;
import com.vellenia.tank.utils.MD5Utils;
import com.vellenia.tank.utils.SPUtils;
import com.vellenia.tank.utils.ToastUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 登录: signs in to the cloud, then opens the main screen.
 */
public class LoginActivity extends BaseActivity {

    private EditText mEtAccount;
    private EditText mEtPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        mEtAccount = findViewById(R.id.et_account);
        mEtPassword = findViewById(R.id.et_password);
        Button btnLogin = findViewById(R.id.btn_login);
        btnLogin.setOnClickListener(v -> login());
    }

    private void login() {
        String contactKey = mEtAccount.getText().toString().trim();
        String password = mEtPassword.getText().toString().trim();
        // Both values are trimmed first, so input made only of spaces counts as empty.
        if (contactKey.equals("") || password.equals("")) {
            ToastUtils.shortToast(this, "Please enter account and password");
            return;
        }
        Map<String, String> param = new HashMap<>();
        param.put("contactKey", contactKey);
        // The password is passed through MD5Utils.md5, so the raw text is never put into the form.
        param.put("password", MD5Utils.md5(password));
        param.put("productId", Constants.PRODUCT_ID);
        Map<String, String> head = new HashMap<>();
        // With no saved cookie, the header is sent with the "" default that SPUtils.get is given.
        head.put("Cookie", SPUtils.get("Cookie", ""));
        OkhttpUtil.okHttpPost(Constants.BASE_URL + Constants.URL_LOGIN, param, head, new CallBackUtil.CallBackDefault() {
            @Override
            public void onFailure(Call call, Exception e) {
                Log.d("网络", "Error");
                runOnUiThread(() -> ToastUtils.shortToast(LoginActivity.this, "Network error"));
            }

            @Override
            public void onResponse(Response response) {
                try {
                    // The body is read fully here, on OkHttp's thread, before anything is handed
                    // to the main thread.
                    String s = response.body().string();
                    Log.d("网络", s);
                    BaseResponse baseResponse = new Gson().fromJson(s, BaseResponse.class);
                    // Only the UI steps are posted; parsing has already happened on the OkHttp
                    // thread.
                    runOnUiThread(() -> {
                        if ("200".equals(baseResponse.getStatus())) {
                            MainActivity.actionStart(LoginActivity.this);
                            finish();
                        } else {
                            ToastUtils.shortToast(LoginActivity.this, "Login failed");
                        }
                    });
                } catch (IOException e) {
                    // A read failure only prints the stack trace, so the user sees no message.
                    e.printStackTrace();
                }
            }
        });
    }
}
