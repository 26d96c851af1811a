/*
 * Declares the Retrofit endpoints for the user's own area: points, account binding, the address
 * book with province, city and district lookups, orders and their cancellation, payment requests,
 * renaming, and holiday dates and prices. Each method returns an RxJava Observable of the
 * converted body. Every call, including those that add, update or delete data, is an HTTP GET
 * whose input travels in one jsonstr query value. Paths resolve against the base URL the service
 * is built with, and a path ending in a slash, such as payinfo/appalipay/, keeps that slash in the
 * request.
 */
package com.ixnemex.dangao.http;

import com.ixnemex.dangao.mine.entity.AddressListEntity;
import com.ixnemex.dangao.mine.entity.AreaEntity;
import com.ixnemex.dangao.mine.entity.BindStatusEntity;
import com.ixnemex.dangao.mine.entity.CouponEntity;
import com.ixnemex.dangao.mine.entity.IntegralEntity;
import com.ixnemex.dangao.mine.entity.MyOrdersEntity;
import com.ixnemex.dangao.mine.entity.OrdersDetailEntity;
import com.ixnemex.dangao.mine.entity.OrdersResultEntity;
import com.ixnemex.dangao.mine.entity.PayEntity;
import com.ixnemex.dangao.mine.entity.PayWeChatEntity;
import com.ixnemex.dangao.pop.ReasonEntity;
import com.ixnemex.dangao.shop.ResultEntity;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Only getShengList and getReason take no input, so the province list loads without a query while
 * the city and district lists each need jsonstr. Several response types are shared across calls.
 * AreaEntity types all three area lists, and IntegralEntity types both the points list and
 * getBalanceList. ResultEntity from the shop package answers most write calls, and also the
 * holiday date check and holiday price calls.
 */
public interface MineHttp {


    //获取积分列表
    @GET("Userreg/jifenlogs")
    Observable<List<IntegralEntity>> getIntegralList(@Query("jsonstr") String jsonstr);

    //获取绑定状态
    @GET("Userreg/bindstate")
    Observable<BindStatusEntity> bindStatus(@Query("jsonstr") String jsonstr);

    //获取省列表
    @GET("Shengshiquxian/getsheng")
    Observable<List<AreaEntity>> getShengList();

    //获取市列表
    @GET("Shengshiquxian/getshi")
    Observable<List<AreaEntity>> getShiList(@Query("jsonstr") String jsonstr);

    //获取区列表
    @GET("Shengshiquxian/getquxian")
    Observable<List<AreaEntity>> getQuList(@Query("jsonstr") String jsonstr);

    //获取默认地址信息
    @GET("Userreg/getDefaultUsual")
    Observable<AddressListEntity> getDefaultAddress(@Query("jsonstr") String jsonstr);

    //获取地址列表
    @GET("Userreg/getUsual")
    Observable<List<AddressListEntity>> getAddressList(@Query("jsonstr") String jsonstr);

    //获取余额列表
    @GET("")
    Observable<List<IntegralEntity>> getBalanceList(@Query("jsonstr") String jsonstr);

    //获取取消原因
    @GET("Orders/getQXtype")
    Observable<List<ReasonEntity>> getReason();

    //取消订单
    @GET("Orders/ordercancel")
    Observable<ResultEntity> cancleOrders(@Query("jsonstr") String jsonstr);


    //添加新地址
    @GET("Userreg/addUsual")
    Observable<ResultEntity> addNewArea(@Query("jsonstr") String jsonstr);

    //更新old地址
    @GET("Userreg/updateUsual")
    Observable<ResultEntity> updateArea(@Query("jsonstr") String jsonstr);

    //绑定账号
    @GET("Userreg/bindUserById")
    Observable<ResultEntity> bindPost(@Query("jsonstr") String jsonstr);

    //获取优惠券列表
    @GET("")
    Observable<List<CouponEntity>> getCouponList(@Query("jsonstr") String jsonstr);

    //获取余额
    @GET("")
    Observable<YuEEntity> getYuE(@Query("jsonstr") String jsonstr);

    //删除取消订单
    @GET("")
    Observable<ResultEntity> delOrders(@Query("jsonstr") String jsonstr);

    //获取订单列表
    @GET("Orders/orderlist")
    Observable<List<MyOrdersEntity>> getOrdersList(@Query("jsonstr") String jsonstr);

    //获取订单详情
    @GET("Orders/orderinfo")
    Observable<OrdersDetailEntity> getOrdersDetail(@Query("jsonstr") String jsonstr);

    //提交订单
    @GET("Orders/addOk")
    Observable<OrdersResultEntity> commintOrders(@Query("jsonstr") String jsonstr);

    //提交支付
    @GET("payinfo/appalipay/")
    Observable<PayEntity> payZhi(@Query("jsonstr") String jsonstr);

    //提交微信支付
    @GET("payinfo/wxpay/source/native_notify.php/")
    Observable<PayWeChatEntity> payWeChat(@Query("jsonstr") String jsonstr);

    //提交改名字
    @GET("Userreg/editname")
    Observable<ResultEntity> changeNmae(@Query("jsonstr") String jsonstr);

    //删除地址
    @GET("Userreg/delUsual")
    Observable<ResultEntity> delAddress(@Query("jsonstr") String jsonstr);


    //检测日期是否有节日
    @GET("Product/checkjr")
    Observable<ResultEntity> getDateIsJr(@Query("jsonstr") String jsonstr);

    //获取节日价格
    @GET("Product/getjrprice")
    Observable<ResultEntity> getJrPriceInfo(@Query("jsonstr")String jsonstr);
}
