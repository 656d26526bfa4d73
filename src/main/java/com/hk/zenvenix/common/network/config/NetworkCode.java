package com.hk.zenvenix.common.network.config;

/**
 * 网络请求状态码
 */
public interface NetworkCode {
    //请求url为空
    int URL_ERROR = -100;
    //参数错误
    int PARAMS_ERROR = -200;
    //请求异常
    int REQUEST_ERROR = -300;
    //服务器响应返回的就是错误码
    int RESPONSE_ERROR = -400;
    //服务器异常
    int SERVER_ERROR = -500;
}
