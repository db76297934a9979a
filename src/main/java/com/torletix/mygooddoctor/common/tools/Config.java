/*
 * Holds the server host and the absolute endpoint strings used by network calls. The endpoints are
 * grouped by the path segment after api: doctor, user, ordered, message, article, home, case,
 * paihao, hospital, department, count and recommend. Each endpoint is a complete literal and none
 * is built from HOST, so moving to another host means editing every string. YUYUE is a fully
 * qualified activity class name rather than an endpoint.
 */
package com.torletix.mygooddoctor.common.tools;

/**
 * Every field is a compile-time String constant, which Java inlines into the classes that use it;
 * after a value changes, those classes must be recompiled or they keep the old string.
 */
public class Config {
    //------------------------主机地址----------------------------------------
    public static final String HOST="https://203.0.113.10";


    /**
     * 医生注册接口地址
     */
    //医生手机注册
    public static final String DOCTORREGIST = "https://203.0.113.10/api/doctor/regist";
    //医生手机登录
    public static final String DOCTORLOGIN = "https://203.0.113.10/api/doctor/login";
    //用户手机登录
    public static final String USERLOGIN = "https://203.0.113.10/api/user/login";
    //途签登录状态获取
    public static final String GETSTATE = "https://203.0.113.10/api/doctor/getstate";
    //完善医生信息
    public static final String EDITDOCTOR = "https://203.0.113.10/api/doctor/editdoctor";
    //认证信息保存
    public static final String DOCTORORDER = "https://203.0.113.10/api/doctor/schedule";
    //医生审核状态
    public static final String AUDITING = "https://203.0.113.10/api/doctor/auditing";
    //医生基本信息
    public static final String DOCTORDETAIL = "https://203.0.113.10/api/doctor/doctordetail";
    //医生手机号获取验证码
    public static final String GETCODE = "https://203.0.113.10/api/user/getcode";
    //用户注册
    public static final String USERREGIST = "https://203.0.113.10/api/user/regist";
    //医生验证码登录
    public static final String DOCTORCODELOGIN = "https://203.0.113.10/api/doctor/codelogin";
    //用户验证码登录
    public static final String USERCODELOGIN = "https://203.0.113.10/api/user/codelogin";
    //医生约诊订单列表
    public static final String DOCTORORDEREDOLIST = "https://203.0.113.10/api/doctor/olist";
    //用户约诊订单列表
    public static final String USERORDEREDOLIST = "https://203.0.113.10/api/ordered/olist";

    /**
     * Doctor list under the orders path. It is distinct from DOCTORORDEREDOLIST, which points at
     * olist, so callers choose between the two by constant.
     */
    public static final String DOCTORORDEREDOLISTONLINE = "https://203.0.113.10/api/doctor/orders";

    /**
     * User list under ordered/pclist. It pairs with USERORDEREDOLIST in the same way the constant
     * above pairs with the doctor olist path.
     */
    public static final String USERORDEREDOLISTONLINE = "https://203.0.113.10/api/ordered/pclist";

    //用户约诊状态
    public static final String ORDERED = "https://203.0.113.10/api/ordered";
    //约诊订单详情
    public static final String ORDEREDDETAIL = "https://203.0.113.10/api/ordered/detail";
    //服务器系统消息通知 消息详情
    public static final String SYSTEMNOTIFICATION = "https://203.0.113.10/api/message/systemnotification";
    //服务器历史预约消息通知 消息详情
    public static final String YUYUENOTIFICATION = "https://203.0.113.10/api/message/yuyuenotification";
    //服务器获取系统消息数量
    public static final String GETMSGCOUNT = "https://203.0.113.10/api/message/getmsgcount";

    /**
     * Endpoint named consultation in the article group, alongside NEWVERSIONS, ARTICLE and the
     * zixun and list constants below.
     */
    public static final String CONSULTATION = "https://203.0.113.10/api/article/consultation";
    //检查当前是否有新版本
    public static final String NEWVERSIONS = "https://203.0.113.10/api/article/version";
    //获取科室列表
    public static final String DEPARTMENTS = "https://203.0.113.10/api/home/hospitals";
    //获取医院详情
    public static final String HOSPITALDETAIL = "https://203.0.113.10/api/home/hospitalinfo";
    //病例详情
    public static final String DETAIL = "https://203.0.113.10/api/case/detail";

    /**
     * List endpoint of the case group; DETAIL reads a single entry from the same group.
     */
    public static final String OLIST = "https://203.0.113.10/api/case/olist";

    /**
     * Label list in the user group; EDITLABEL below writes to the same group.
     */
    public static final String LABELLIST = "https://203.0.113.10/api/user/labellist";
    //获取用户信息
    public static final String USERDETAIL = "https://203.0.113.10/api/user/userdetail";
    //编辑用户昵称
    public static final String EDINAME = "https://203.0.113.10/api/user/editname";
    //编辑出生年月
    public static final String EDIBIRTHDAY = "https://203.0.113.10/api/user/editbirthday";
    //编辑身高
    public static final String EDIHEIGHT = "https://203.0.113.10/api/user/editheight";
    //编辑体重
    public static final String EDIWEIGHT = "https://203.0.113.10/api/user/editweight";
    //编辑性别
    public static final String EDISEX = "https://203.0.113.10/api/user/editsex";
    //编辑头像
    public static final String EDITIMG = "https://203.0.113.10/api/user/editimg";
    //编辑标签
    public static final String EDITLABEL = "https://203.0.113.10/api/user/editlabel";
    //用户修改密码
    public static final String MODIFYPASSWORD = "https://203.0.113.10/api/user/modifypassword";
    //用户编辑信息
    public static final String EDITUSER = "https://203.0.113.10/api/user/edituser";

    /**
     * Root of the home group. DEPARTMENTS, HOSPITALDETAIL, CITY, SEARCH and SEARCHLIST all sit
     * below this same path.
     */
    public static final String HOME = "https://203.0.113.10/api/home";

    /**
     * Payment list endpoint in the user group.
     */
    public static final String PAYLIST = "https://203.0.113.10/api/user/paymentlist";


    //最近就诊医院
    public static final String LASTHOSPITAL = "https://203.0.113.10/api/user/lasthospital";
    //最近就诊医生
    public static final String LASTDOCTOR = "https://203.0.113.10/api/user/lastdoctor";

    //最近订单
    public static final String LASTORDER = "https://203.0.113.10/api/user/lastorder";


    //订单取消
    public static final String ORDEREDQUXIAO = "https://203.0.113.10/api/ordered/quxiao";

    //文章列表栏目
    public static final String ARTICLE="https://203.0.113.10/api/article";
    //文章详情
    public static final String ARTICLEDETAIL="https://203.0.113.10/api/article/detail";
    //资讯
    public static final String ZIXUN="https://203.0.113.10/api/article/zixun";
    /**
     * Endpoint ending in newlist in the article group, next to ZIXUN and ZIXUNLIST.
     */
    public static final String NEWLIST="https://203.0.113.10/api/article/newlist";
    /**
     * Endpoint ending in list in the article group; it differs from ARTICLE, which is the group
     * root itself.
     */
    public static final String ZIXUNLIST="https://203.0.113.10/api/article/list";
    //城市
    public static final String CITY="https://203.0.113.10/api/home/city";
    //经典病例
    public static final String RECOMMEND="https://203.0.113.10/api/recommend";
    //更多
    public static final String MORE="https://203.0.113.10/api/recommend/more";
    //意见反馈
    public static final String SUGGEST="https://203.0.113.10/api/recommend/feedback";
    //修改所属科室
    public static final String DEPARTMENT="https://203.0.113.10/api/paihao/depart";
    //修改所属医院列表
    public static final String HOSPITALS="https://203.0.113.10/api/paihao/hospitals";
    //修改所属科室医生列表
    public static final String DOCTOR="https://203.0.113.10/api/paihao/doctor";
    //修改预约时间段
    public static final String SCHEDULE="https://203.0.113.10/api/paihao/schedule";
    //医生排号医院列表
    public static final String DOCTORLIST="https://203.0.113.10/api/paihao/doctorlist";
    //医生排号医生列表
    public static final String DOCTORUSERLIST="https://203.0.113.10/api/paihao/userlist";
    //医生排号提交
    public static final String SUBMIT="https://203.0.113.10/api/paihao/submit";
    //修改联系方式
    public static final String Contact="https://203.0.113.10/api/user/editcontactway";
    //用户药品列表
    public static final String MEDICINELIST="https://203.0.113.10/api/hospital/medicine";
    //用户预约列表
    public static final String USERLIST="https://203.0.113.10/api/hospital/user";
    //预约管理跳转
    public static final String YUYUE="com.torletix.mygooddoctor.my.activity.YuyueGuanliActivity";

    //药品就诊人/用户
    public static final String USERPAIHAO="https://203.0.113.10/api/paihao/userpaihao";

    /**
     * Doctor-side counterpart of USERPAIHAO in the paihao group.
     */
    public static final String DOCTORPAIHAO="https://203.0.113.10/api/paihao/doctorpaihao";

    /**
     * Department group endpoint. Unlike DEPARTMENT, which uses paihao/depart, it lives under
     * department.
     */
    public static final String TWODEPARTMENT="https://203.0.113.10/api/department/twodepart";

    /**
     * Detail endpoint in the same department group as TWODEPARTMENT.
     */
    public static final String DEPARTMENTDETAIL="https://203.0.113.10/api/department/detail";

    /**
     * Endpoint ending in list in the paihao group. It differs from DOCTORLIST (paihao/doctorlist)
     * and DOCTORORDEREDOLIST (doctor/olist) only by path, so pick the constant by the path the
     * server expects.
     */
    public static final String DOCTORORDERLIST="https://203.0.113.10/api/paihao/list";

    /**
     * Opens the count group, which MEDICINE, DEPART, STATICALL, DOCTORSTATISC, USERSTATISC and
     * SOUSUO all share. It is separate from MEDICINELIST, which lives under hospital.
     */
    public static final String MEDICINE="https://203.0.113.10/api/count/medicine";

    /**
     * count/depart, not to be confused with DEPARTMENT, which points at paihao/depart.
     */
    public static final String DEPART="https://203.0.113.10/api/count/depart";


    /**
     * Endpoint in the count group whose last segment is tong.
     */
    public static final String STATICALL="https://203.0.113.10/api/count/tong";

    /**
     * Doctor endpoint in the count group, not in the doctor group.
     */
    public static final String DOCTORSTATISC="https://203.0.113.10/api/count/doctor";

    /**
     * User endpoint in the count group, not in the user group.
     */
    public static final String USERSTATISC="https://203.0.113.10/api/count/user";

    /**
     * Search endpoint in the count group; SEARCH below uses home/signsearch instead.
     */
    public static final String SOUSUO="https://203.0.113.10/api/count/search";

    /**
     * Search endpoint in the home group, ending in signsearch.
     */
    public static final String SEARCH = "https://203.0.113.10/api/home/signsearch";

    /**
     * Search-list endpoint in the home group, next to SEARCH.
     */
    public static final String SEARCHLIST = "https://203.0.113.10/api/home/searchlist";

}
