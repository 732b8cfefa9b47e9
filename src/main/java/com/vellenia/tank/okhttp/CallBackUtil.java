package com.vellenia.tank.okhttp;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Callback of OkhttpUtil's requests. It runs on OkHttp's thread, where the body may be read;
 * screens hand their work on to the main thread themselves.
 */
public abstract class CallBackUtil {

    public abstract void onFailure(Call call, Exception e);

    /**
     * Called for every HTTP status, not only 2xx. The implementer owns the response and its body.
     */
    public abstract void onResponse(Response response);

    /**
     * Receives the raw Response.
     */
    public abstract static class CallBackDefault extends CallBackUtil {
    }
}
