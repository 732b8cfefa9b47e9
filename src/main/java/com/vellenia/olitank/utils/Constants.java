/*
 * Holds the shared cloud API settings. BASE_URL is read once from the tank.cloud.url system
 * property, with a built-in default used when it is unset, and it ends with a slash. The URL_
 * values are relative paths with no leading slash. LANGUAGE fixes the product-centre language
 * code.
 */
package com.vellenia.olitank.utils;

/**
 * @Description: 常量
 */
public class Constants {

    //基础
    public static final String BASE_URL = System.getProperty("tank.cloud.url", "https://api.vendor.example/appApi/");
    //获取验证码
    public static final String URL_GET_CODE = "app/sendCode_1";
    //注册
    public static final String URL_REGISTER = "app/registerWithAll";
    //重置密码
    public static final String URL_RESET_PASSWORD = "app/updatePwdByCode";
    //登录
    public static final String URL_LOGIN = "app/login";
    //获取产品品牌型号信息分页查询
    public static final String URL_GET_MODEL_AND_BRAND_BY_PAGE = "app/dataCarTank/page";
    //获取所有产品品牌型号信息
    public static final String URL_GET_MODEL_AND_BRAND_ALL = "app/dataCarTank/all";
    //提交产品品牌型号信息
    public static final String URL_ADD_MODEL_AND_BRAND = "app/dataCarTank/add";
    //产品中心语言
    public static final String LANGUAGE = "zh_CN";
    public static final String PRODUCT_ID = "YOUR_PRODUCT_ID";
}
