/*
 * Declares the Retrofit endpoints for login, verification codes, password reset, user info and
 * phone binding. Every method takes one jsonstr query value. BindPhoneActivity builds it by
 * Gson-serialising a map of fields, for example a map holding only phone for bindCheckCode.
 */
package com.ixnemex.dangao.http;

import com.ixnemex.dangao.login.UserInfo;
import com.ixnemex.dangao.shop.ResultEntity;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Methods return either UserInfo or ResultEntity. From bind, BindPhoneActivity reads getMsg,
 * getStatus, getHusername and getHuserID, and from bindCheckCode only getMsg.
 */
public interface LoginHttp {

    //用户登录
    @GET("Userreg/LoginUsers")
    Observable<UserInfo> login(@Query("jsonstr") String jsonstr);


    //获取注册验证码
    @GET("Userreg/sendCode")
    Observable<ResultEntity> getCheckCode(@Query("jsonstr") String jsonstr);

    //检验验证码
    @GET("Userreg/checkCode")
    Observable<UserInfo> checkCode(@Query("jsonstr") String jsonstr);

    //获取当前登录人信息
    @GET("Userreg/getUsersInfo")
    Observable<UserInfo> getUserInfo(@Query("jsonstr") String jsonstr);


    //重置密码
    @GET("Userreg/resetPass")
    Observable<ResultEntity> setNewPassWord(@Query("jsonstr") String jsonstr);

    //检查第三方登录绑定状态

    @GET("Userreg/unionlogin")
    Observable<UserInfo> checkBindStaus(@Query("jsonstr") String jsonstr);

    //绑定手机

    @GET("Userreg/bindUser")
    Observable<UserInfo> bind(@Query("jsonstr") String jsonstr);

    //绑定发送验证码

    @GET("Userreg/bindPhone_sendcode")
    Observable<ResultEntity> bindCheckCode(@Query("jsonstr") String jsonstr);

    //登录发送验证码
    @GET("Userreg/sendPhoneCode_login")
    Observable<ResultEntity> loginCode(@Query("jsonstr") String jsonstr);

    //登录校验验证码

    @GET("Userreg/RegCodeVerify")
    Observable<ResultEntity> loginCheckCode(@Query("jsonstr") String jsonstr);


}
