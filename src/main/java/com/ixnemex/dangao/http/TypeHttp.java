/*
 * Declares the two Retrofit calls behind the category screen: a left menu list fetched without
 * input, and right-hand content for a jsonstr query, returned as one TypeRightEntity.
 */
package com.ixnemex.dangao.http;

import com.ixnemex.dangao.type.entity.TypeLeftEntity;
import com.ixnemex.dangao.type.entity.TypeRightEntity;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface TypeHttp {

    //获取左侧列表
    @GET("Listnew/leftmenu")
    Observable<List<TypeLeftEntity>> getTypeLeft();

    //获取右侧列表
    @GET("Listnew/mainclass")
    Observable<TypeRightEntity> getTypeRight(@Query("jsonstr") String jsonstr);

}
