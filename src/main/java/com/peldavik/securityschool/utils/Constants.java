/*
 * Shared constants for the app. They cover string keys, broadcast action names, list item type and
 * page numbers, status and user type strings, date format patterns and screen resolution labels.
 * As interface fields they are implicitly public, static and final.
 */
package com.peldavik.securityschool.utils;

public interface Constants {//系统运行常量

    String IS_AUTH = "is_auth";//是否展示授权页面
    String AUTH_SOCIAL_ID = "auth_social_id";//暂存的审批接口VO里面的ID
    String AUTH_HOME_AREA = "auth_home_area";//家庭代码区

    /**
     * These item type numbers form more than one set, and values repeat across sets: ITEM_TIME and
     * ITEM_PICTURE_WORDS are both 1, and ITEM_AD and ITEM_NEWS_PHOTO_0 are both 4. A single switch
     * cannot use two equal constants as case labels.
     */
    int ITEM_PICTURE_WORDS = 1;//图文
    int ITEM_CONTENT = 2;//视频
    int ITEM_FORUM = 3;//论坛海报
    int ITEM_AD = 4;//广告
    /**
     * Same value as ITEM_AD, so a view type of 4 alone cannot tell these two apart.
     */
    int ITEM_NEWS_PHOTO_0 = 4;
    int ITEM_NEWS_PHOTO_1 = 5;//新闻一张图
    int ITEM_NEWS_PHOTO_3 = 6;
    /**
     * Reuses 1 and 2, the same values as ITEM_PICTURE_WORDS and ITEM_CONTENT.
     */
    int ITEM_TIME = 1;//新闻里面的时间条目
    int ITEM_VIDEO = 2;//新闻里面的视频条目

    /**
     * 刷新学校列表的广播名称
     */
    String REFRESH_SCHOOL_LIST_ACTION = "cn.hmf.securityschool.intent.REFRESH_SCHOOL_LIST";

    /**
     * Broadcast action string; the sender and every receiver must use exactly this text to match.
     */
    String REFRESH_PICTURE_WORDS = "cn.hmf.securityschool.intent.REFRESH_PICTURE_WORDS";

    /**
     * 让上个界面知道已经更改了学生列表，它刷新
     */
    String CHANGEINFO = "CHANGEINFO";
    /**
     * 刷新定位的广播action
     */
    String REFRESH_LOCATION_ACTION = "cn.hmf.securityschool.intent.NOTIFICATION_RECEIVED";


    /**
     * 首页是哪里
     */
    int PAGE_HOME = 0;
    /**
     * Page numbers run from 0 to 4 with no gaps, starting at PAGE_HOME.
     */
    int PAGE_CHAT = 1;
    int PAGE_NEWS = 2;
    int PAGE_FORUM = 3;
    int PAGE_ME = 4;

    /**
     * 密码
     */
    String PASSWORD = "password";
    /**
     * 系统配置和地址列表的缓存文件名
     */
    String CONFIGURE_AND_ADDRESS = "CONFIGURE_AND_ADDRESS";
    /**
     * Request code passed back in the result callback; 101 must not clash with other codes used by
     * the same screen.
     */
    int REQ_DLNA = 101;

    String GROUP_LIST_UPDATE = "GROUP_LIST_UPDATE";
    /**
     * 成功状态
     */
    String SUCCESS_STATUS = "SUCCESS";
    /**
     * 设备ID
     */
    String DEVICE_ID = "DEVICE_ID";
    /**
     * 设备编号
     */
    String DEVICE_NO = "DEVICE_NO";
    /**
     * 设备绑定的手机号
     */
    String DEVICE_TEL = "DEVICE_TEL";
    /**
     * 类型
     */
    String TYPE = "type";
    String ADDRESS = "ADDRESS";
    String MASTER_HOUSE_AMOUNT = "master_house_amount";
    String NICK_NAME = "nick_name";
    String USER_NAME = "user_name";
    String SOCIAL_MEMBER_ID = "social_member_id";
    String STUDENT_LIST = "_STUDENT_LIST";
    String COURSE = "COURSE";
    String STATUS_ON = "ON";
    String NAME = "NAME";
    String TRACKING = "TRACKING";
    int ITEM_TYPE_HAS_PICTURE = 0;//有图片的时候
    int ITEM_TYPE_NO_PICTURE = 1;//没图片的时候
    /**
     * Holds the same value as USER_TYPE_PARENT, so code that reads USER_TYPE always gets the
     * parent type.
     */
    String USER_TYPE = "PARENT";//用户类型 老师或家长 PARENT  TEACHER
    String USER_TYPE_PARENT = "PARENT";//用户类型 老师或家长 PARENT  TEACHER
    String USER_TYPE_TEACHER = "TEACHER";//用户类型 老师或家长 PARENT  TEACHER
    String PLATFORM = "ANDROID";


    String NEWS_ID = "NEWS_ID";
    String NEWS = "NEWS";
    String PORTRAIT = "PORTRAIT";
    String DOID = "DOID";
    String STANDBY = "STANDBY";
    String OPEN_INTERCEPT = "OPEN_INTERCEPT";
    String ALARM = "ALARM";
    String ENTITY = "ENTITY";
    String CATEGORY = "CATEGORY";
    /**
     * Same text as NEWS, so the two keys compare equal as strings.
     */
    String CATEGORY_NEWS = "NEWS";
    String CATEGORY_VIDEO = "VIDEO";
    String CATEGORY_FORUM = "FORUM";

    String PAYWAY_WXPAY = "WXPAY";
    String PAYWAY_ALIPAY = "ALIPAY";
    String OPEN_CLASS = "OPEN_CLASS";
    String SMART = "SMART";//设备是否是智能设备
    String FEED_COMMENT_ID = "FEED_COMMENT_ID";
    String ID = "id";
    /**
     * User-facing message text rather than a key.
     */
    String NETWORK_ERR = "网络异常";
    String FEED_COMMENTS = "FEED_COMMENTS";
    String RELATION = "RELATION";
    String RELATIVE_REGIESTER = "RELATIVE_REGIESTER";
    String REGISTER = "REGISTER";
    String CHANGE_PASSWD = "CHANGE_PASSWD";

    String SEALTALK_LOGING_PHONE = "loginphone";
    String SEALTALK_LOGING_PASSWORD = "loginpassword";
    String SEALTALK_LOGIN_ID = "loginid";
    String SEALTALK_LOGIN_NAME = "loginnickname";
    String SEALTALK_LOGING_PORTRAIT = "loginPortrait";

    /**
     * Patterns in java.text date format syntax, where HH is the 24-hour clock and mm is minutes,
     * while MM is the month.
     */
    String DATE_FORMAT = "yyyy-MM-dd";
    String FULL_DATE_FORMAT = "yyyy-MM-dd HH:mm";
    String SECOND_FORMAT = "yyyy-MM-dd HH:mm:ss";
    String FORMAT_MONTH_DAY = "MM/dd";
    String VIDEO_FORMAT_MP4 = "mp4";
    String EXIT = "EXIT";
    String IS_FIRST_BOOT = "is_first_boot";

    String LIST_POSITION = "LIST_POSITION";



    String SOCIAL_ID = "social_id";

    String SUPPLIER_WTWD = "WTWD";//售楼处
    String SUPPLIER_FIND_TA = "FIND_TA";//服务中心



    /*
    屏幕分辨率
     */
    String FBL1 = "720_1280";
    /**
     * Each label is width_height in pixels, matching the format of FBL1.
     */
    String FBL2 = "1080_1920";
    String FBL3 = "1080_2340";
    String FBL4 = "1440_2560";
    String FBL5 = "1440_2960";

}
