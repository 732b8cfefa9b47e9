package com.vellenia.tank.utils;

/**
 * Description: constants
 */
public class Constants {

    public static final String PRODUCT_ID = "YOUR_PRODUCT_ID";

    public static final String LANGUAGE = "zh_CN";

    // SERVER BASE URL
    public static final String BASE_URL = System.getProperty("tank.cloud.url", "https://app.vendor.example/api/");
    /** SEND_CODE */
    public static final String URL_GET_CODE = "app/sendCode_1";
    /** REGISTER */
    public static final String URL_REGISTER = "app/registerWithAll";
    /** LOGIN */
    public static final String URL_LOGIN = "app/login";
    /** RESET PASSWORD */
    public static final String URL_RESET_PASSWORD = "app/updatePwdByCode";
    /** GET MODEL AND BRAND ALL */
    public static final String URL_GET_MODEL_AND_BRAND_ALL = "app/dataCarTank/all";
    /** GET MODEL AND BRAND BY PAGE */
    public static final String URL_GET_MODEL_AND_BRAND_BY_PAGE = "app/dataCarTank/page";
    /** ADD MODEL AND BRAND */
    public static final String URL_ADD_MODEL_AND_BRAND = "app/dataCarTank/add";
}
