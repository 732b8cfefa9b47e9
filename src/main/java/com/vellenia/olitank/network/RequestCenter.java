/*
 * Lazily builds one Retrofit client for TankApi with Gson conversion. Its callback executor posts
 * to the main looper, so enqueued calls deliver their results on the main thread.
 */
package com.vellenia.olitank.network;

import android.os.Handler;
import android.os.Looper;

import com.vellenia.olitank.utils.Constants;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the cloud API once, on Constants.BASE_URL; its callbacks run on the main thread.
 */
public class RequestCenter {

    private static RequestCenter sRequestCenter;

    private final TankApi mTankApi;

    private RequestCenter() {
        Handler mainHandler = new Handler(Looper.getMainLooper());
        // Constants.BASE_URL is read only here, once, so later changes to it do not reach the API
        // already built.
        mTankApi = new Retrofit.Builder()
                .baseUrl(Constants.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(mainHandler::post)
                .build()
                .create(TankApi.class);
    }

    public static synchronized RequestCenter getInstance() {
        if (sRequestCenter == null) {
            sRequestCenter = new RequestCenter();
        }
        return sRequestCenter;
    }

    public TankApi getTankApi() {
        return mTankApi;
    }
}
