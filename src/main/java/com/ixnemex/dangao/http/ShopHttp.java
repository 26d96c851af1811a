/*
 * Declares the Retrofit endpoints for the shopping cart: listing it, adding to it, changing a
 * quantity, deleting one or several items, and fetching recommended products. getLikes takes no
 * input, and every other call passes one jsonstr query value.
 */
package com.ixnemex.dangao.http;

import com.ixnemex.dangao.home.entity.ItemEntity;
import com.ixnemex.dangao.shop.CartItemEntity;
import com.ixnemex.dangao.shop.ResultEntity;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * All four cart writes answer with ResultEntity, and getLikes returns the same ItemEntity list
 * type that the home search call uses.
 */
public interface ShopHttp {

    //获取购物车数据
    @GET("Cartinfo/index")
    Observable<List<CartItemEntity>> getCart(@Query("jsonstr") String jsonstr);

    //添加购物车数据
    @GET("Cartinfo/add")
    Observable<ResultEntity> addCart(@Query("jsonstr") String jsonstr);

    //获取推荐商品
    @GET("Cartinfo/tuijian")
    Observable<List<ItemEntity>> getLikes();

    //改变数量
    @GET("Cartinfo/update")
    Observable<ResultEntity> changeNum(@Query("jsonstr") String jsonstr);

    //删除产品
    @GET("Cartinfo/del")
    Observable<ResultEntity> delProduct(@Query("jsonstr") String jsonstr);
    //批量删除产品
    @GET("Cartinfo/batch_del")
    Observable<ResultEntity> delProducts(@Query("jsonstr") String jsonstr);
}
