/*
 * Collects route path strings as interface constants, grouped by feature under comment banners.
 * Every value is a distinct slash-separated path, and a new entry must not repeat an existing one.
 */
package com.peldavik.securityschool.utils;

/**
 * Fields of an interface are implicitly public static final, so each path is a compile-time
 * constant shared by every class that reads it.
 */
public interface RoutePage{
    /**********************************主页**********************************/
    //功能导航
    String PAGE_HOME = "/home/home";
    //SOS
    String SOS_LIST = "/home/sos";
    //警报信息
    String ALARM_INFO = "/alarm/info";

    //注册
    String PAGE_REGISTER = "/launch/register";
    //登出
    String DIALOG_LOGOUT = "/logout/dialog";

    /**********************************启动**********************************/
    //闪屏
    String PAGE_SPLASH = "/launch/splash";
    //登录
    String PAGE_LOGIN = "/launch/login";
    //忘记密码
    String PAGE_FORGET_PASSWORD = "/launch/forget";

    /**********************************设备管理**********************************/
    //设备管理
    String DEVICE_LIST = "/device/list";
    //二维码扫描
    String DEVICE_SCAN = "/device/scan";
    //学校列表
    String SCHOOL_LIST = "/device/school/list";
    //学生列表
    String STUDENT_LIST = "/device/student/list";
    //学生绑定信息
    String STUDENT_STEP = "/student/step";
    //学生信息
    String STUDENT_INFO = "/student/info";
    //邀请家人
    String DEVICE_INVITE = "/device/invite";
    //选择关系
    String DEVICE_SELECT_RELATION = "/device/select/relation";
    //绑定学生成功
    String DEVICE_BIND = "/device/bind";
    //导航二维码
    String DEVICE_ADD_GUIDE = "/device/add/guide";
    //已有设备
    String DEVICE_ADD = "/device/add";
    //设备变更
    String DEVICE_UPDATE = "/device/update";
    //设备模式切换
    String DEVICE_MODE_CHANGE = "/device/mode/change";
    //学生管理
    String STUDENT_MANAGE = "/student/manage";
    //用户信息里面的帮助与反馈
    String HELP_AND_FEEDBACK = "/master/feed";

    /**********************************视频**********************************/
    String VIDEO_DETAIL = "/video/detail";
    /**********************************联系家长**********************************/
    String CONTACT_LIST = "/contact/list";

    /**********************************课程**********************************/
    //课程详情
    String COURSE_DETAIL = "/news/course/detail";
    //轨迹信息
    String TRAIL_INFO = "/trail/info";
    //二类课程
    String SECOND_COURSE = "/course/second_course";

    /**********************************论坛**********************************/

    String FORUM_ADD = "/forum/add";

    /**
     * The first path segment does not always match the banner heading; for example
     * HELP_AND_FEEDBACK lives under /master and COURSE_DETAIL under /news.
     */
    String FORUM_DETAIL = "/forum/detail";

    /**
     * Shares the /forum prefix with FORUM_ADD and FORUM_DETAIL.
     */
    String FORUM_MY = "/forum/my";

    /**
     * Starts with /comment rather than /forum even though it sits in the forum block.
     */
    String COMMENT_DETAILS = "/comment/details";

    /**********************************个人中心**********************************/

    //用户信息
    String USER_INFO = "/user/info";

    /**********************************我的收藏**********************************/
    String MY_FAVORITE = "/my/favorite";

    /**
     * Listed in the favourites block but starts with /picture.
     */
    String PICTURE_WORDS_DETAIL = "/picture/words/detail";

    /**********************************家校播**********************************/
    //学校公告
    String SCHOOL_NOTICE = "/school/notice";

    /**********************************导航**********************************/
    //导航
    String ROUTE_NAVIGATION = "/route/navigation";

    /**********************************vip**********************************/

    String VIP_BUY = "/vip/buy";

    /**
     * The only path in this block with six segments and an /sc prefix; the other VIP paths start
     * with /vip.
     */
    String VIP_BUY_RECORD = "/sc/pay/vip/recharge/record/list";

    String VIP_BUY_SUCCESS = "/vip/buy/success";

    /**********************************代缴费**********************************/
    String COST_PAYMENT = "/pay/cost/payment";
    /**
     * Extends the COST_PAYMENT path by a /detail segment.
     */
    String COST_PAYMENT_DETAIL = "/pay/cost/payment/detail";
    /**
     * Shares the /pay prefix with the other payment constants in this block.
     */
    String PAYMENT_RECORDS = "/pay/records";
    /**
     * PAYMENT_YEAR below extends this path with /year.
     */
    String PAYMENT = "/pay/payment";
    /**
     * Sits directly under /pay, beside PAYMENT rather than below it.
     */
    String PAYMENT_SUCCESS = "/pay/success";
    /**
     * Nested one segment deeper than PAYMENT.
     */
    String PAYMENT_YEAR = "/pay/payment/year";


    /**********************************问题**********************************/
    String PROBLEM_DETAIL = "/problem/detail";

    /**
     * Shares the /problem prefix with PROBLEM_DETAIL.
     */
    String PROBLEM_LIST = "/problem/list";

    /**********************************h5**********************************/
    String H5 = "/web/h5";

    /**
     * Nested under the H5 path /web/h5.
     */
    String H5_PROBLEMS = "/web/h5/problem";

    /**
     * Also nested under /web/h5.
     */
    String H5_NOTICE = "/web/h5/notice";

    /**
     * Unlike its siblings it has no slash between h5 and video, so it is not nested under H5.
     */
    String H5_VIDEO = "/web/h5video";

    /**********************************雷达手表**********************************/
    String DEVICE_PHOTO_ADD = "/device/photo/add";

    /**
     * Shares the /device/imei prefix with DEVICE_INPUT at the end of the interface.
     */
    String DEVICE_IMEI_ADD = "/device/imei/add";

    /**********************************唤醒手表**********************************/
    String WAKE_UP_DEVICE = "/device/wakeup";

    /**********************************预警**********************************/
    String GROUP_JOIN = "/group/join";

    /**
     * Shares the /group prefix with the other constants in this block.
     */
    String GROUP_DETAIL = "/group/detail";

    /**
     * Same /group prefix as GROUP_DETAIL.
     */
    String GROUP_MEMBER = "/group/member";

    /**
     * Same /group prefix as GROUP_DETAIL and GROUP_MEMBER.
     */
    String GROUP_LIST = "/group/list";

    /**********************************手表离线**********************************/
    String LOGOUT_SIM_DISABLE = "/logout/sim/disable";

    /**
     * Starts with /member even though it sits in the offline block.
     */
    String MEMBER_DETAIL = "/member/detail";

    /**********************************请假**********************************/

    String LEAVE_LIST = "/leave/list";

    /**
     * Shares the /leave prefix with LEAVE_LIST and LEAVE_DETAIL.
     */
    String LEAVE_ADD = "/leave/add";

    /**
     * Same /leave prefix as LEAVE_LIST and LEAVE_ADD.
     */
    String LEAVE_DETAIL = "/leave/detail";

    /**********************************录入**********************************/
    String DEVICE_INPUT = "/device/imei/input";

}
