/*
 * String constants that calling code compares against push types and response status codes from
 * the server, plus a default page size.
 */
package com.belbedex.taiyang.util;

public class StatusCodeUtils {
	
	/**
	 * 供应商端消息推送格式定义(T6)
	 */
	public static final String PUSHINQUIRY = "10000";//  询价单
	public static final String PUSHCLAIM = "10001";// 货款单
	public static final String PUSHSAIL = "10002";// 报价单
	public static final String PUSHWULIUMSG = "10003";// 本次会话中第一次发来消息
	public static final String PUSHAPPFIRST = "10004";// 公告 app代理商、供应商 异常状态
	public static final String PUSHAPPORDER = "10005";// 新订单推送消息
	public static final String PUSHGONGGAO = "10006";// 公告 系统使用最新状态消息
	
	/**
	 * The default number of items requested per page of a list.
	 */
	public static final int DEFAULT_COUNT_PER_PAGE = 20;
	
	/**
	 * 登录返回状态码
	 */
	public static final String common_fail			= "99999";//	失败
	/**
	 * Shares "10000" with PUSHINQUIRY, and the login codes 10001 to 10006 equal the push codes
	 * 10001 to 10006. A code's meaning therefore depends on whether it came from a push or from a
	 * response.
	 */
	public static final String common_success		= "10000";//	公共调用返回成功

	public static final String login_success 		= "10001";// 	登录成功
	public static final String login_not_exist		= "10002";// 	登录账号不存在
	public static final String login_password_error	= "10003";// 	登录密码错误
	public static final String login_user_stop		= "10004";// 	登录用户被停止使用
  
	public static final String login_sys_error		= "10005";// 	登录系统错误
	public static final String getUserInfo_error	= "10006";// 	获取用户信息失败
	public static final String login_no_permissions = "10007";// 	登录用户无权限

	/**
	 * token验证返回状态码
	 */
	public static final String auth_os_not_found	= "20001";// 认证用户系统代码（OS）查无此值
	public static final String auth_doIsNull		= "20002";// 根据token取用户，请求数是0
	public static final String auth_token_fail 		= "20003";// 相同系统代码OS下，token错误
	
	public static final String auth_sys_error		= "20004";// 认证错误
	public static final String auth_timestamp_error = "20005";// 系统时间错误
	public static final String auth_OS_error		= "20006";// 系统代码（OS）无此项
	public static final String auth_no_content		= "20007";// 空字符串
	
	/**
	 * 登陆状态码
	 */
	public static final String commom_relogin			= "20001";//重新登录
	/**
	 * commom_sys_error shares "20002" with auth_doIsNull, and commom_relogin shares "20001" with
	 * auth_os_not_found, so comparing against either constant of a pair matches the same code.
	 */
	public static final String commom_sys_error			= "20002";// 系统错误
	/**
	 * 其他状态码
	 */
	public static final String collect_exist 			= "20008";//此商品已添加关注
	public static final String buying_failure			= "20009";//购买失败
	public static final String orderNotFound 			= "20010";//未找到该笔订单
	/**
	 * Equal to auth_token_fail, so either constant matches "20003".
	 */
	public static final String token_invalid 			= "20003";//token无效
	public static final String login_user_authstr 		= "20012";//登陆认证错误
	public static final String  not_format_mobile 		= "20013";//此手机号格式不正确

	public static final String  notEnoughInventory 		= "20014";//库存不够请选择其他商品
	/**
	 * Shares "20009" with buying_failure, so a response cannot tell these two apart.
	 */
	public static final String  buyNowFail 				= "20009";//立即购买失败   
	public static final String  buyNumNotFormat 		= "20015";//  购买的产品数量不合法 
	
}
