/*
 * Builds the absolute addresses the app calls: a few web pages (home, recovery price, service
 * process, user agreement) and the REST endpoints under a common API base path. Each constant is
 * one host prefix followed by a fixed path, so changing the host moves every page and endpoint
 * together. The API endpoints cover SMS codes, login, registration, user data, version check,
 * orders, cities and addresses.
 */
package com.talbetia.repair.model.api;

public class ApiConstants {

    /**
     * The host is read from the system property repair.host, or the default when it is unset. It
     * is read once, when the class is first initialised, so the property must be set before any
     * constant here is first touched; a later change has no effect.
     */
    private static final String HOST_URL = System.getProperty("repair.host", "https://www.service.example");

    public static final String URL_MAIN_HOME = HOST_URL + "/ymapp/indexh.html";//首页

    public static final String URL_MAIN_RECOVERY = HOST_URL + "/recoveryH5/recovery.html";//回收价
    public static final String URL_SERVICE_PROCESS = HOST_URL + "/2/service.html";//服务流程
    /**
     * The page URLs above hang directly off the host, while the API endpoints below all extend
     * BASE_API_URL, which adds the /repair-app segment.
     */
    public static final String URL_USER_PROTOCOL = HOST_URL + "/1/agreementh.html";//服务协议

    //BASE_API
    public static final String BASE_API_URL = HOST_URL + "/repair-app";
    //校验验证码
    public static final String VALIDATE_CODE_CHECK = BASE_API_URL + "/sms/Verification";
    //获取验证码
    public static final String VALIDATE_CODE_TAKE = BASE_API_URL + "/sms/out";
    //手机号登陆
    public static final String LOGIN_CODE = BASE_API_URL + "/Login/phone_login";
    //密码登陆
    public static final String LOGIN_PASSWORD = BASE_API_URL + "/Login/password_login";
    //app注册
    public static final String REGISTER = BASE_API_URL + "/user/add";
    //用户绑定手机号码
    public static final String BIND_PHONE = BASE_API_URL + "/user/bindingPhone";
    //第三方登陆
    public static final String LOGIN_THIRD = BASE_API_URL + "/Login/WX_login";
    //用户详细信息
    public static final String USER_DETAIL = BASE_API_URL + "/user/queryUserByPhone";
    //app版本号
    public static final String APP_VERSION = BASE_API_URL + "/edition/queryVersion";
    //订单信息
    public static final String ORDER_GET = BASE_API_URL + "/order/query";
    //订单列表
    public static final String ORDER_LIST = BASE_API_URL + "/order/queryOrderByUser";
    //城市查询
    public static final String CITY_GET = BASE_API_URL + "/city/querycity";
    //按上级查询城市
    public static final String CITY_LOAD = BASE_API_URL + "/city/queryByParentId";
    //地址查询
    public static final String ADDRESS_LOAD = BASE_API_URL + "/address/queryAddressByUser";
    //添加地址
    public static final String ADDRESS_SAVE = BASE_API_URL + "/address/add";
    //更新地址信息
    public static final String ADDRESS_UPDATE = BASE_API_URL + "/address/update";
    //删除地址信息
    public static final String ADDRESS_DELETE = BASE_API_URL + "/address/delete";
}
