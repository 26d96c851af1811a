/*
 * Central table of server endpoint addresses, grouped by feature: configuration, registration and
 * login, user centre, home page, product details, orders, help, region lookup, product categories,
 * statistics and payment. Every public constant except TYPE_LIST_TOP is built by appending a path
 * to the private URL_BASE, so changing that one string moves nearly all requests to another host.
 * The values are compile-time constants and hold no state; callers such as CarFragment pass them
 * straight to HttpUtils.send.
 */
package com.vallelor.dangao.basetools;

/**
 * Most paths go through index.php, but MAIN_TYPE_LIST, DETAILSE_SIZE, WEIXIN_PAY and the numbered
 * category strings from XIAN_HUA to LANGMAN_ZUHE are appended to URL_BASE directly, so keep each
 * path exactly as written. TYPE_LIST_TOP spells out the full host in a split literal that joins to
 * the same text as URL_BASE plus index.php/List/mainclass, yet it does not follow edits to
 * URL_BASE. DETAILS_IMG_URL ends with a slash after proid, so text appended to it forms the last
 * path segment.
 */
public class URLString
{

	//**********************
	//基本网址
	//**********************
	private static final String URL_BASE = "https://api.shop.example/";

	//**********************
	//基本配置
	//**********************
	//基础配置
	public final static String BASE_PEIZHI = URL_BASE +
			"index.php/Other/getconfig";

	//获取银行卡账号
	public final static String BANK_NUMBER = URL_BASE +
			"index.php/Other/getbank";

	//APP版本
	public final static String APP_VERSION = URL_BASE +
			"index.php/Other/getversion";

	//**********************
	//用户登录
	//**********************

	//用户注册，发送验证码
	public final static String REGIST_SEND_PHONE = URL_BASE +
			"index.php/Userreg/getRegVerify";

	//用户注册，匹配验证码
	public final static String CHECK_PHONE_CODE = URL_BASE +
			"index.php/Userreg/RegCodeVerify";

	//用户注册，立即注册
	public final static String REGIST_USER = URL_BASE +
			"index.php/Userreg/RegUsers";

	//登录发送手机验证码
	public final static String LOGIN_SEND_PHONE = URL_BASE +
			"index.php/Userreg/sendPhoneCode_login";

	//找回密码
	public final static String FIND_PASS = URL_BASE +
			"index.php/Userreg/backpass";

	//登录
	public final static String USER_LOGIN = URL_BASE +
			"index.php/Userreg/LoginUsers";

	//**********************
	//用户中心
	//**********************
	//获取个人数据
	public final static String USER_INFO = URL_BASE +
			"index.php/Userreg/getUsersInfo";
	//默认联系地址
	public final static String MOREN_ADDRESS = URL_BASE +
			"index.php/Userreg/getDefaultUsual";

	//设为默认
	public final static String SET_MOREN_POST = URL_BASE +
			"index.php/Userreg/setMoren";

	//联系地址列表
	public final static String CONTACT_LIST = URL_BASE +
			"index.php/Userreg/getUsual";

	//修改联系地址
	public final static String CHANGE_CONTACT = URL_BASE +
			"index.php/Userreg/updateUsual";

	//增加联系地址
	public final static String ADD_CONTACT = URL_BASE +
			"index.php/Userreg/addUsual";

	//删除联系地址
	public final static String DELETE_ADDRESS = URL_BASE +
			"index.php/Userreg/delUsual";
	//修改个人资料
	public final static String CHANGE_INFO = URL_BASE +
			"index.php/Userreg/updateUser";

	//修改密码
	public final static String CHANGE_PASS = URL_BASE +
			"index.php/Userreg/editpass";

	//在线投诉
	public final static String SEND_TOUSU = URL_BASE +
			"index.php/Userreg/sendtousu";

	//在线投诉订单
	public final static String SEND_TOUSU_ORDER = URL_BASE +
			"index.php/Userreg/gettousuorder";

	//订单数量
	public final static String ORDER_NUMBER = URL_BASE +
			"index.php/Userreg/getOrderCount";

	//在线反馈
	public final static String SEND_KEFU = URL_BASE +
			"index.php/Userreg/sendliuyan";

	//**********************
	//主页
	//主页轮播图片
	public final static String HOME_LUNBO = URL_BASE +
			"index.php/Ads/getBanner";

	//商品列表
	public final static String HOME_LIST = URL_BASE +
			"index.php/Index/index";

	//商品分类
	public final static String MAIN_TYPE_LIST = URL_BASE +
			"List/class_list";

	//上方分类
	public final static String TYPE_LIST_TOP = "https://api.shop" +
			".example/index.php/List/mainclass";

	//分类选择
	public final static String TYPE_LIST_SELECT = URL_BASE +
			"index.php/List/categoryclass";

	//通过二级分类查找商品
	public final static String SEARCH_POST = URL_BASE +
			"index.php/List/classSearch";

	//**********************
	//商品详情
	//商品评论
	public final static String DETAILSE_REPLAY = URL_BASE +
			"index.php/Product/getpinglun";

	//商品尺寸详情
	public final static String DETAILSE_SIZE = URL_BASE +
			"Product/getChiCun";
	//购物车节日信息
	public final static String IS_JIERI = URL_BASE +
			"index.php/Other/getJrInfo";
	//**********************
	//订单中心
	//生成订单
	public final static String MAKE_ORDER = URL_BASE +
		"index.php/Orders/addOk";

	//订单列表
	public final static String ORDER_LIST = URL_BASE +
			"index.php/Orders/orderlist";

	//订单详情
	public final static String ORDER_DETAILS = URL_BASE +
			"index.php/Orders/orderinfo";

	//订单确认页面
	public final static String FIND_ORDER = URL_BASE +
			"index.php/Orders/sorderok";

	//订单查询(查询功能)
	public final static String CXORDER_DETAILS = URL_BASE +
			"index.php/Orders/cxorderinfo";

	//发送银行卡到手机
	public final static String SEND_PHONE_NUMBER = URL_BASE +
			"index.php/Orders/sendbanktophone";

	//获取可用客服
	public final static String KE_FU = URL_BASE +
			"index.php/Orders/getkefu";
	//**********************
	//帮助中心
	public final static String HELP_CENTER = URL_BASE +
			"index.php/Help";
	//**********************
	//省市区县
	//省份数据
	public final static String SHENG = URL_BASE +
			"index.php/Shengshiquxian/getsheng";
	//根据省份加载市
	public final static String SHI = URL_BASE +
			"index.php/Shengshiquxian/getshi";
	//根据省份加载区县
	public final static String QU = URL_BASE +
			"index.php/Shengshiquxian/getquxian";

	//商品详情页面内容
	public final static String PRODUCT_DETALSE = URL_BASE +
			"index.php/Product";

	//商品详细中心图片
	public final static String DETAILS_IMG_URL =
			URL_BASE + "index.php/Product/getProImg/proid/";

	//**********************
	//鲜花
	public final static String XIAN_HUA = URL_BASE +
			"0-all_all_all_all_all_all_all";
	//蛋糕
	public final static String DAN_GAO = URL_BASE +
			"1-all_all_all_all";

	//**********************
	//红酒
	public final static String HONG_JIU = URL_BASE + "2-all";

	//巧克力
	public final static String QIAO_KELI = URL_BASE + "3-all";

	//**********************
	//卡通花束
	public final static String KATONG_HUASHU = URL_BASE +
			"4-all_all";

	//毛绒玩具
	public final static String MAORONG_WANJU = URL_BASE + "5-all";

	//商业花篮
	public final static String SHANGYE_HUALAN = URL_BASE + "6-all";

	//**********************
	//果篮
	public final static String GUO_LAN = URL_BASE + "7-all";

	//**********************
	//浪漫组合
	public final static String LANGMAN_ZUHE = URL_BASE + "8-all";


	//统计使用
	public final static String UP_IMSI = URL_BASE +
			"index.php/Stats/stats";

	//微信支付
	public final static String WEIXIN_PAY = URL_BASE +
			"payinfo/wxpay/source/native_notify.php";
}
