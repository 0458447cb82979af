package com.soldeto.inst.router;

/**
 * 路由管理类
 *  **/

public class RouterApi {

    //RetrofitUrl 用于和Retrofit关联
    public static final String RETROFIT_URL = "app://app.inst";

    /**
     * ArouterUtils.startActivity checks APPHOME_INDEX, ORDER_LIST and USER_SETTINGS among these
     * bare paths to choose the changeId extra.
     */
    public static final String APPMAIN_INDEX = "/AppMain/Index";

    public static final String DEFAULT_WEB = "/Credit/Web";

    //无网页导航条界面
    public static final String DEFAULT_WEB_BACK = "/Credit/NoBack";

    //H5界面
    public static final String DEFAULT_WEB_MOXIE = "/Credit/H5";

    //APP 欢迎页面
    public static final String  LOAN_INDEX = "/Inst/Start";

    //APP 欢迎页面 URI
    public static final String  LOAN_INDEX_URI = "app://time.inst/Loan/Index?name=小明&content=http://ww.baidu.com?target_token=1234edrfdsadads&title=新技术大厦&button=的范德萨发";

    //用户登录
    public static final String  LOGIN_INDEX = "/User/Login";

    //用户注册
    public static final String  REGISTER_INDEX = "/User/Register";

    //重置密码
    public static final String  RESET_PASS = "/User/ResetPassword";

    //首页
    public static final String  APPHOME_INDEX = "/AppHome/Index";

    //借款列表
    public static final String  ORDER_LIST = "/Order/List";

    //还款界面
    public static final String  ORDER_REPAY = "/Order/Repay";

    //银行卡列表
    public static final String  BANKCARD_CHANGE = "/BankCard/Change";

    //银行卡添加
    public static final String  BANKCARD_ADD = "/BankCard/Add";

    //认证中心
    public static final String  CREDITINFO_LIST = "/CreditInfo/List";

    //设置
    public static final String  USER_SETTINGS = "/User/Settings";

    //授权
    public static final String  CREDIT_APPAUTHORIZE = "/Credit/AppAuthorize";

    //身份认证(人脸识别)
    public static final String  CREDIT_FACEIDCHECK = "/Credit/FaceIdCheck";

    //获取组装后的url地址
    public static String getUrl(String url) {
        return  RETROFIT_URL+url;
    }

    //用户登录页面
    public static final String USER_LOGIN_ROUTER=getUrl(LOGIN_INDEX);

    //用户注册页面
    public static final String USER_REGISTER_ROUTER=getUrl(REGISTER_INDEX);

    //重置密码页面
    public static final String USER_RESETPASSWORD_ROUTER=getUrl(RESET_PASS);


    //首页
    public static final String APPHOME_INDEX_ROUTER=getUrl(APPHOME_INDEX);

    //订单列表
    public static final String ORDER_LIST_ROUTER=getUrl(ORDER_LIST);

    //设置页面
    public static final String USER_SETTINGS_ROUTER=getUrl(USER_SETTINGS);

    //还款界面
    public static final String ORDER_REPAY_ROUTER=getUrl(ORDER_REPAY);

    //银行卡列表
    public static final String BANKCARD_CHANGE_ROUTER=getUrl(BANKCARD_CHANGE);

    //银行卡添加
    public static final String BANKCARD_ADD_ROUTER=getUrl(BANKCARD_ADD);

    //认证中心
    public static final String CREDITINFO_LIST_ROUTER=getUrl(CREDITINFO_LIST);

    //Web 界面
    public static final String INST_WEB_ROUTER=getUrl("/Inst/Web");

    //H5界面
    public static final String CREDIT_H5_ROUTER=getUrl(DEFAULT_WEB_MOXIE);

    //无导航条H5界面
    public static final String CREDIT_NOBACK_ROUTER=getUrl(DEFAULT_WEB_BACK);

    //APP 欢迎界面
    public static final String INST_START_ROUTER=getUrl(LOAN_INDEX);

    //APP 欢迎界面 有参数  URI
    public static final String INST_START_URI_ROUTER=getUrl("/Inst/Start?name=小明&content=http://ww.baidu.com?target_token=1234edrfdsadads&title=新技术大厦&button=的范德萨发");

    //AppAuthorize 跳转
    public static final String CREDIT_APPAUTHORIZE_ROUTER=getUrl(CREDIT_APPAUTHORIZE);

    //人脸识别
    public static final String CREDIT_FACEIDCHECK_ROUTER=getUrl(CREDIT_FACEIDCHECK);

    //进度
    public static final String LOADING_PROGRESS=getUrl("/Loading/Progress");

    /**
     * Built from a literal path, so no bare-path constant exists for contains() checks against
     * this route.
     */
    public static final String USER_CALL=getUrl("/User/Call");
}
