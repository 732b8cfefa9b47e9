/*
 * Declares the Retrofit HTTP calls for codes, registration, login, password reset and tank data
 * templates. Each returns a Call that the caller must execute or enqueue, and paths are relative
 * to the Retrofit base URL.
 */
package com.vellenia.olitank.network;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface TankApi {
    @POST("app/sendCode_1")
    Call<ResponseModel> getCode(@Query("contactKey") String contactKey, @Query("productId")String productId,
                                @Query("language")String language);

    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("app/registerWithAll")
    Call<ResponseModel> register(@Body RequestModel requestModel);

    @POST("app/login")
    Call<ResponseModel> login();

    @POST("app/updatePwdByCode")
    Call<ResponseModel> resetPassword();

    @GET("app/dataCarTank/all")
    Call<ResponseModel> getCarData();

    /**
     * page and limit go as query parameters, and Retrofit drops either one from the URL when it is
     * null.
     */
    @GET("app/dataCarTank/page")
    Call<PageModel> getCarDataByPage(@Query("page")Integer page,@Query("limit")Integer limit);

    @POST("app/dataCarTank/add")
    Call<BaseResponse> addToTemplate(@Body CarRequest carRequest);
}
