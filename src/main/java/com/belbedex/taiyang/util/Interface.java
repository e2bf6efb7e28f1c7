/*
 * Lists the server endpoint addresses as string constants. Every constant except WEATHER is built
 * by appending a path to PATH; WEATHER is a full address of an outside weather service. The
 * constants hold addresses only: the HTTP method and parameters for each endpoint are decided by
 * the code that sends the request. NEWS_LIST and news hold the same address.
 */
package com.belbedex.taiyang.util;

public class Interface {
	
	/**
	 * PATH is static but not final, so the constants below are not compile-time constants. Each is
	 * built once when the class is initialised, which means assigning a new PATH later changes
	 * none of them; only code that reads PATH directly sees the new value.
	 */
	public static String PATH = "http://www.vendor.example/jf/app";
	
	
	/**
	 * 登录
	 */
	public static final String LOGIN = PATH+"/login";
	
	/**
	 * 获取枚举数据字典信息
	 */
	public static final String COMMOMDICT = PATH+"/commomDict";

	/**
	 * 获取标准信息
	 */
	public static final String STANDARSLIST= PATH+"/standardList";
	
	/**
	 * 获取工厂
	 */
	public static final String FACTORYLIST = PATH+"/factoryList";
	
	
	/**
	 * 获取产品信息（包含品名、品质）
	 */
	public static final String PRODUCTLIST = PATH+"/productList";
	
	/**
	 * 获取交货地点列表
	 */
	public static final String LOCATIONLIST= PATH+"/locationList";
	
	/**
	 * 获取产地信息
	 */
	public static final String ORIGINLIST= PATH+"/originList";
	
	/**
	 * 退出
	 */
	public static final String LOGOUT = PATH+"/logout";
	
	/**
	 * 获取系统当前时间
	 */
	public static final String CURTIME = PATH+"/curTime";
	
	/**
	 * 获取用户信息接口
	 */
	public static final String USERINFO = PATH+"/user/userInfo";
	/**
	 * 更改用户信息接口
	 */
	public static final String USER_UPDATE = PATH+"/user/edit";
	/**
	 * Does not use PATH, so changing the base address leaves this one unchanged.
	 */
	public static final String WEATHER = "http://api.map.baidu.com/telematics/v3/weather";
	/**
	 * 今日期货报价
	 */
	public static final String TODAY_OFFER_FUTURE = PATH+"/todayOfferFuture";
	/**
	 * Differs from TODAY_OFFER_FUTURE only in its last path segment.
	 */
	public static final String TODAY_OFFER_STOCK = PATH + "/todayOfferStock";
	/**
	 * 发原料询价单
	 */
	public static final String INQUIRY_POSTINQUIRY = PATH + "/inquiry/postInquiry";
	/**
	 * 获取原料询价清单（分页）
	 */
	public static final String INQUIRY_MYINQUIRY = PATH + "/inquiry/myInquiry";
	/**
	 * 删除原料询价单
	 */
	public static final String INQUIRY_DELINQUIRY = PATH + "/inquiry/delInquiry";
	/**
	 * 发索赔单
	 */
	public static final String CLAIM_POSTCLAIM = PATH + "/claim/postClaim";
	/**
	 * 获取索赔清单（分页）
	 */
	public static final String CLAIM_MYCLAIM = PATH + "/claim/myClaim";
	/**
	 * 删除索赔单
	 */
	public static final String CLAIM_DELCLAIM = PATH + "/claim/delClaim";
	/**
	 * 获取商品报价列表
	 */
	public static final String OFFER_LIST = PATH + "/offer/list";
	/**
	 * 收藏报价单
	 */
	public static final String COLLECT_COLLECT = PATH + "/collect/collect";
	/**
	 * 获取收藏清单（分页）
	 */
	public static final String COLLECT_MYCOLLECT = PATH + "/collect/myCollect";
	/**
	 * 删除收藏单
	 */
	public static final String COLLECT_DELCOLLECT = PATH + "/collect/delCollect";
	/**
	 * 获取批采单清单（分页）
	 */
	public static final String ORDER_MYORDER = PATH + "/order/myOrder";
	/**
	 * 获取商品详情与发起购买
	 */
	public static final String OFFER_BUYNOW = PATH + "/offer/buyNow";
	/**
	 * 获取物流竞价清单（分页）
	 */
	public static final String LOGISTICS_FINDLOGISTICS = PATH + "/logistics/findLogistics";
	/**
	 * 发原料配送竞单
	 */
	public static final String LOGISTICS_POSTLOGISTICS = PATH + "/logistics/postLogistics";
	/**
	 * 获取卖家（撮合）清单（分页）
	 */
	public static final String SAIL_MYSAIL = PATH + "/sail/mySail";
	/**
	 * 资讯列表
	 */
	public static final String NEWS_LIST = PATH + "/news/list";
	/**
	 * 资讯详情
	 */
	public static final String NEWS_VIEW = PATH + "/news/view";
	/**
	 * 获取客户端版本信息接口
	 */
	public static final String VERSION = PATH + "/version";
	/**
	 * 物流信息
	 */
	public static final String LOGISTIVICSMSG = PATH + "/logistics/logisticsMsg";
	/**
	 * 验证用户名是否存在
	 */
	public static final String valiUserName = PATH + "/user/valiUserName";
	/**
	 * 获取但前城市
	 */
	public static final String locationMap = PATH + "/locationMap";
	/**
	 * 注册
	 */
	public static final String registerUser = PATH + "/user/registerUser";
	//获取图片
	public static final String PRODUCTIMG = PATH + "/offer/productImg";
	//获取物流报价
	public static final String getLogisticsquotationListByPort = PATH + "/offer/getLogisticsquotationListByPort";

	//获取首页信息
	public static final String homepage=PATH + "/appindexdata";

	//全球搜索
	public static final String globalQuery=PATH + "/globalQuery";

	//更多优惠
	public static final String queryMoreSpecialOffer=PATH + "/queryMoreSpecialOffer";

	//促销咨询列表
	public static final String news=PATH + "/news/list";
	//验证手机号码是否存在
	public static final String VALIMOBILE = PATH + "/user/valiMobile";
}
