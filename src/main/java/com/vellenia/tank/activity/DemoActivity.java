/*
 * Four buttons send requests with fixed test values to the endpoints under Constants.BASE_URL and
 * log each response body. getCode must succeed first. On a "200" status it saves a session cookie
 * with SPUtils under the key "Cookie". Register, Login and getModelAndBrand then send that value
 * as their Cookie header, and before that they send an empty string. Passwords are sent only as
 * MD5Utils.md5 output, and failures only log "Error" without retrying.
 */
package com.vellenia.tank.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.button.MaterialButton;
import com.google.gson.Gson;
import com.vellenia.olitank.network.BaseResponse;
import com.vellenia.tank.R;
import com.vellenia.tank.databinding.ActivityDemoBinding;
import com.vellenia.tank.okhttp.CallBackUtil;
import com.vellenia.tank.okhttp.OkhttpUtil;
import com.vellenia.tank.utils.Constants;
import com.vellenia.tank.utils.MD5Utils;
import com.vellenia.tank.utils.SPUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class DemoActivity extends AppCompatActivity {

    private MaterialButton mBtnGetCode;
    private MaterialButton mBtnLogin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binding supplies the register and brand buttons, while the other two are looked up
        // by id in the same inflated layout.
        ActivityDemoBinding binding = ActivityDemoBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        mBtnGetCode = findViewById(R.id.btn_getCode);
        mBtnLogin = findViewById(R.id.btn_login);
        binding.btnRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The verification code is a fixed value rather than one entered on screen.
                Register("demo.user@mail.example", "6661", "PASSWORD_PLACEHOLDER");
            }
        });
        binding.btnGetModelAndBrand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getModelAndBrand();
            }
        });
        mBtnGetCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getCode("demo.user@mail.example");
            }
        });
        mBtnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Login("demo.user@mail.example", "PASSWORD_PLACEHOLDER");
            }
        });
    }

    private void getCode(String contactKey) {
        Map<String, String> param = new HashMap<>();
        param.put("contactKey", contactKey);
        // productId and language go with every code request.
        param.put("productId", "YOUR_PRODUCT_ID");
        param.put("language", "zh_CN");
        OkhttpUtil.okHttpPost(Constants.BASE_URL + Constants.URL_GET_CODE, param, new CallBackUtil.CallBackDefault() {
            @Override
            public void onFailure(Call call, Exception e) {
                Log.d("网络", "Error");
            }

            @Override
            public void onResponse(Response response) {
                try {
                    // body().string() can be read only once, so the text is kept in s for both the
                    // log and the JSON parse.
                    String s = response.body().string();
                    Log.d("网络", s);
                    Gson gson = new Gson();
                    BaseResponse baseResponse = gson.fromJson(s, BaseResponse.class);
                    // Only the status field of the parsed body decides whether a cookie is stored;
                    // the HTTP status code is not checked here.
                    if (baseResponse.getStatus().equals("200")) {
                        String cookie = response.header("Set-Cookie");
                        // Keeps everything after the first '=' of the Set-Cookie header and puts
                        // "JSESSIONID=" in front, e.g. "SID=abc; Path=/" is stored as
                        // "JSESSIONID=abc; Path=/".
                        SPUtils.put("Cookie", "JSESSIONID=" + cookie.substring(cookie.indexOf("=") + 1));
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void Register(String contactKey, String code, String password) {
        JSONObject jsonObject = new JSONObject();
        try {
            // If a put throws, the exception is only printed and the body is sent with the fields
            // added before the failure.
            jsonObject.put("password", MD5Utils.md5(password));
            jsonObject.put("contactKey", contactKey);
            jsonObject.put("code", code);
            jsonObject.put("productId", "YOUR_PRODUCT_ID");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Map<String, String> head = new HashMap<>();
        // Reads the session saved by getCode; an empty value means getCode has not yet stored one.
        head.put("Cookie", SPUtils.get("Cookie", "").toString());
        // Registration sends a JSON string body, while Login and getCode pass a parameter map.
        OkhttpUtil.okHttpPostJson(Constants.BASE_URL + Constants.URL_REGISTER, jsonObject.toString(), head, new CallBackUtil.CallBackDefault() {
            @Override
            public void onFailure(Call call, Exception e) {
                Log.d("网络", "Error");
            }

            @Override
            public void onResponse(Response response) {
                try {
                    Log.d("网络", response.body().string());
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    private void Login(String contactKey, String password) {
        Map<String, String> param = new HashMap<>();
        param.put("contactKey", contactKey);
        // Hashed the same way as in Register.
        param.put("password", MD5Utils.md5(password));
        param.put("productId", "YOUR_PRODUCT_ID");
        Map<String, String> head = new HashMap<>();
        head.put("Cookie", SPUtils.get("Cookie", "").toString());
        OkhttpUtil.okHttpPost(Constants.BASE_URL + Constants.URL_LOGIN, param, head, new CallBackUtil.CallBackDefault() {
            @Override
            public void onFailure(Call call, Exception e) {
                Log.d("网络", "Error");
            }

            @Override
            public void onResponse(Response response) {
                try {
                    Log.d("网络", response.body().string());
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    private void getModelAndBrand() {
        Map<String, String> param = new HashMap<>();
        // Requests only the first page of ten entries; no further pages are fetched.
        param.put("page", "1");
        param.put("limit", "10");
        param.put("productId", "YOUR_PRODUCT_ID");
        Map<String, String> head = new HashMap<>();
        head.put("Cookie", SPUtils.get("Cookie", "").toString());
        OkhttpUtil.okHttpGet(Constants.BASE_URL + Constants.URL_GET_MODEL_AND_BRAND_ALL, param, head,new CallBackUtil.CallBackDefault() {
            @Override
            public void onFailure(Call call, Exception e) {
                Log.d("网络", "Error");
            }

            @Override
            public void onResponse(Response response) {
                try {
                    Log.d("网络", response.body().string());
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
    }

}
