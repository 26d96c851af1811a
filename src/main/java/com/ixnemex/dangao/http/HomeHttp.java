/*
 * Declares the Retrofit endpoints behind the home, category, product, search and share screens,
 * each returning an RxJava Observable of the converted response body. Retrofit resolves each
 * relative @GET path against the base URL the service is created with, and with its RxJava adapter
 * the request is sent only when the Observable is subscribed. Input travels as a single jsonstr
 * query value, which Retrofit URL-encodes.
 */
package com.ixnemex.dangao.http;

import com.ixnemex.dangao.WelcomeEntity;
import com.ixnemex.dangao.greedao.entity.History;
import com.ixnemex.dangao.home.entity.BannerEntity;
import com.ixnemex.dangao.home.entity.ChiCunEntity;
import com.ixnemex.dangao.home.entity.HomeHotListEntity;
import com.ixnemex.dangao.home.entity.HomeTypeListEntity;
import com.ixnemex.dangao.home.entity.ItemEntity;
import com.ixnemex.dangao.home.entity.ProductDetailEntity;
import com.ixnemex.dangao.home.entity.QuestionEntity;
import com.ixnemex.dangao.home.entity.ShareEntity;
import com.ixnemex.dangao.home.entity.TopListEntity;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * getBanner, getHomeList, getQuestions and getHotSearch send no query at all, while every other
 * method needs jsonstr. A List return type means the response body must convert to an array.
 */
public interface HomeHttp {
    //获取启动页图片
    @GET("Index/startbanner")
    Observable<WelcomeEntity> getWelcomePic(@Query("jsonstr") String jsonstr);

    //获取首页Banner列表
    @GET("Ads/getBanner")
    Observable<List<BannerEntity>> getBanner();

    //获取首页列表
    @GET("Index/newIndex")
    Observable<List<HomeHotListEntity>> getHomeList();

    //获取顶部分类列表
    @GET("Listnew/homeclass")
    Observable<List<TopListEntity>> getFTypeList(@Query("jsonstr") String jsonstr);

    //获取顶部类别列表
    @GET("Listnew/cateitem")
    Observable<List<TopListEntity>> getTopList(@Query("jsonstr") String jsonstr);

    //获取打开类别时的列表
    @GET("Listnew/mlist")
    Observable<HomeTypeListEntity> getTypeList(@Query("jsonstr") String jsonstr);

    //获取产品尺寸
    @GET("Product/getChiCun")
    Observable<List<ChiCunEntity>> getProductChiCun(@Query("jsonstr") String jsonstr);

    //获取产品资料
    @GET("Product")
    Observable<ProductDetailEntity> getProductDetail(@Query("jsonstr") String jsonstr);

    //获取问答列表
    @GET("Product/help_con")
    Observable<List<QuestionEntity>> getQuestions();

    //获取搜索热词
    @GET("Listnew/searchhotkey")
    Observable<List<History>> getHotSearch();

    //获取搜索结果
    @GET("Listnew/classSearch")
    Observable<List<ItemEntity>> getSearchProduct(@Query("jsonstr") String jsonstr);

    //获取分享参数
    @GET("Product/share")
    Observable<ShareEntity> getShare(@Query("jsonstr") String jsonstr);

}
