/*
 * Holds the server endpoint paths the app calls, as String constants without a host, one per
 * operation, grouped loosely by area: settings, message groups, feed, notices, forum, user
 * account, students, devices, courses, payment, VIP, leave requests and image upload. Fields of an
 * interface are implicitly public static final, and each here is set from a string literal, so
 * each is a compile-time constant. Java copies such constants into every class that reads them at
 * compile time, so a changed path only reaches classes that are recompiled against this interface.
 * Most paths begin with "/sc/", and the Chinese comment above an entry gives its purpose.
 */
package com.peldavik.securityschool.http;

/**
 * 接口地址
 */
public interface ApiUrl {


    //支付设置
    String SETTING_PAY = "/sc/settings/pay";
    //用户登出
    String LOGOUT = "/sc/user/logout";
    //群组列表
    String GROUP_LIST = "/sc/message/group/list";
    //群聊信息获取
    String GROUP_DETAIL = "/sc/message/group/info";
    //群成员信息获取
    String MEMBER_DETAIL = "/sc/message/group/member/info";
    //加入群组
    String GROUP_JOIN = "/sc/message/group/join";
    //群成员列表
    String GROUP_MEMBER = "/sc/message/group/member/list";
    //退出群组
    String GROUP_QUIT = "/sc/message/group/quit";
    //增加动态浏览量
    String INCREASE_DISPLAYCOUNT = "/sc/feed/increaseDisplayCount";
    //意见反馈
    String FEED = "/sc/advice/create";
    //资讯列表
    String NOTICE_LIST = "/sc/notice/list";
    //资讯详情
    String NOTICE_DETAIL = "/sc/notice/detail";
    //问题列表
    String PROBLEM_LIST = "/sc/questions/list";
    //问题详情
    String PROBLEM_DETAIL = "/sc/questions/detail";
    //启动页广告
    String SPLASH_AD = "/sc/adv/starting/list";
    //版本信息
    String NEW_VERSION_INFO = "/sc/settings/version/latest";
    //公开课
    String FETCH_OPENCLASS = "/sc/course/openClass";
    //论坛首页广告
    String FORUM_AD = "/sc/adv/page/list";
    //论坛首页列表
    String FORUM_LIST = "/sc/forum/parent/post/list";
    //论坛详情
    String FORUM_DETAIL = "/sc/forum/parent/post/detail";
    //添加帖子评论
    String FORUM_COMMENT = "/sc/forum/parent/post/comment/create";
    //删除帖子评论
    String FORUM_COMMENT_DELETE = "/sc/forum/parent/post/comment/delete";
    //帖子评论列表
    String FORUM_COMMENT_LIST = "/sc/forum/post/comment/list";
    //删除帖子回复
    String FORUM_REPLY_DELETE = "/sc/forum/parent/post/comment/reply/delete";
    //删除帖子
    String FORUM_DELETE = "/sc/forum/post/delete";
    //发布论坛帖子
    String FORUM_COMMIT = "/sc/forum/parent/post/create";
    //我的回复
    String FORUM_MY_COMMENT = "/sc/forum/parent/post/list/reply/me";
    //我的点赞
    String FORUM_MY_PRAISE = "/sc/forum/parent/post/list/thumb/up/me";
    //我的收藏
    String FORUM_MY_COLLECTION = "/sc/forum/parent/post/favorites";
    //获取论坛文章未读数
    String FORUM_UNREAD = "/sc/forum/parent/count/unread/comments/about/my/posts";
    //论坛点赞
    String FORUM_PRAISE = "/sc/forum/parent/post/thumb/up";
    //取消论坛点赞
    String FORUM_PRAISE_CANCEL = "/sc/forum/parent/post/cancel/thumb/up";
    //回复论坛帖子的回复
    String FORUM_REPLY_REPLY = "/sc/forum/parent/post/comment/reply/create";
    //回复论坛的评论
    String FORUM_REPLY = "/sc/forum/parent/post/comment/reply/create";
    //学生定位刷新间隔
    String REFRESH_STUDENT_LOCATION_INTEVEL = "/sc/location/freq";
    //论坛取消收藏
    String FORUM_COLLECTION_CANCEL = "/sc/forum/parent/post/cancel/collect";
    //论坛收藏
    String FORUM_COLLECTION = "/sc/forum/parent/post/collect";
    //获得首页的动态
    String FEED_LIST = "/sc/feed/list";
    //增加公开课浏览量
    String INCREASE_OPENCLASS_DISPLAYCOUNT = "/sc/course/openClass/increaseDisplayCount";
    //动态详情
    String NEWS_COMMENT = "/sc/feed/feedDetail";
    //动态评论添加
    String ADD_COMMENT = "/sc/feed/addComment";
    //动态添加点赞
    String ADD_NEWS_UPVOTE = "/sc/feed/addUpvote";
    //删除点赞
    String DELETE_UPVOTE = "/sc/feed/deleteUpvote";
    //获得分享链接
    String SHARE_FEED_INFO = "/sc/feed/share";
    //动态回复添加
    String ADD_COMMENT_REPLY = "/sc/feed/addReply";
    //添加评论点赞
    String ADD_COMMENT_UPVOTE = "/sc/feed/addCommentUpvote";
    //添加评论回复的点赞
    String ADD_REPLY_UPVOTE = "/sc/feed/addReplyUpvote";
    //删除回复点赞
    String DELETE_REPLY_UPVOTE = "/sc/feed/deleteReplyUpvote";
    //删除评论点赞
    String DELETE_COMMENT_UPVOTE = "/sc/feed/deleteCommentUpvote";
    //收藏动态列表
    String LIST_COLLECT_FEED = "/sc/feed/listCollectFeed";
    //收藏动态
    String COLLE_CTFEED = "/sc/feed/collectFeed";
    //删除收藏动态
    String DELETE_COLLECT_FEED = "/sc/feed/deleteCollectFeed";
    //获取验证码
    String VERIFY_CODE = "/sc/user/tel/code/";
    //注册
    String REGISTER = "/sc/user/register/next";
    //登录
    String LOGIN = "/sc/user/login/next";
    //修改密码
    String MODIFY_PASSWORD = "/sc/user/retrieve/next";
    //修改用户信息
    String MODIFY_NAME = "/sc/user/modify";
    //用户基本信息
    String USER_INFO = "/sc/user/info";
    //学生报警列表
    String STUDENT_INFO_ALARM = "/sc/student/alarm/list";
    //获取学生列表信息
    String STUDENT_LIST = "/sc/student/list";
    //获取学生详情信息
    String STUDENT_INFO = "/sc/student/info";
    //获取学校列表
    String SCHOOL_INFO = "/sc/school/list";
    //学校列表
    String DEVICE_SCHOOL_LIST = "/sc/school/list/simple";
    //关联关系列表
    String STUDENT_RELATION = "/sc/user/relation/list";
    //修改学生信息
    String STUDENT_INFO_MODIFY = "/sc/student/info/modify";
    //忽略报警消息
    String IGNORE_ALARM = "/sc/student/ignore/alarm";
    //获取简单学生信息列表
    String SIMPLE_STUDENT = "/sc/student/simple/list";
    //可联系联系人列表
    String CONTACT_MEMBER = "/sc/device/mailmember/list";
    //获取学生列表
    String DEVICE_STUDENT_LIST = "/sc/device/student/list";
    //绑定设备
    String DEVICE_BIND = "/sc/device/bind";
    //获取课程token
    String GET_COURSE_TOKEN = "/sc/course/token";
    //推送指令给设备
    String PUSH_CMD_TO_DEVICE = "/sc/device/sendLocationCommand";
    //获取学生最新的位置
    String STUDENT_LOCATION = "sc/student/locations";
    //白名单列表
    String WHITELIST = "/sc/device/whiteList/list";
    //白名单批量更新
    String BATCH_UPDATE = "/sc/device/whitelist/batchUpdate";
    //解绑设备
    String DEVICE_UNBIND = "/sc/device/unbind";

    //设备列表
    String DEVICE_LIST = "/sc/device/type/list";
    //发送工作模式指令
    String DEVICE_MODE = "/sc/device/sendWorkmodeMessage";
    //发送初始化命令
    String SEND_INIT_COMMAND = "/sc/device/sendInitCommand";
    //发送查询地址命令
    String SEND_QUERY_ADDRESS_MESSAGE = "/sc/device/sendQueryAddressMessage";
    //发送同步命令
    String SEND_SYNC_COMMAND = "/sc/device/sendSyncCommand";
    //SOS列表
    String SOS_LIST = "/sc/user/warning/list";
    //远程监听
    String SEND_REMOTE_MONITOR_COMMAND = "/sc/device/sendRemoteMonitorCommand";
    /**
     * Unlike its neighbours this entry has no describing comment, so its purpose can only be read
     * from its path under the same /sc/device/ prefix as the command-sending entries above it. Any
     * edit to the literal changes which server route is requested, because the text is used
     * exactly as written.
     */
    String GET_COMMAND_RESULT = "/sc/device/getCommandResult";
    /**
     * The constant name and the path text are used exactly as they stand, and the server matches
     * the path character by character. Renaming the constant does not affect requests, but
     * changing the string does. Its casing differs from the whiteList and whitelist paths above,
     * so those spellings are not interchangeable with this one.
     */
    String SEND_WHILTE_LIST_MESSAGE = "/sc/device/sendWhiltelistMessage";
    //获取升级结果
    String GET_UPGRADE_COMMANDRESULT = "/sc/device/getUpgradeCommandResult";
    //远程监听查询结果
    String GET_REMOTE_MONITOR_COMMAND_RESULT = "/sc/device/getRemoteMonitorCommandResult";
    //请求升级固件版本列表
    String DEVICE_UPGRADEABLE = "/sc/device/deviceUpgradeable";
    //设备升级
    String DEVICE_UPGRADE = "/sc/device/deviceUpgrade";
    //清除升级状态
    String CLEAN_UPGRADING = "/sc/device/cleanUpgrading";
    //获取所有可以升级的手表
    String DEVICES_UPGRADEABLE = "/sc/device/devicesUpgradeable";
    //获取轨迹，距离，步数
    String GET_TRAIL = "/sc/device/getTrail";
    //课程广告
    String GET_COURSE_ADVERT_BANNER = "/sc/course/advert";
    //课程轮播图
    String GET_COURSE_BANNER = "/sc/course/banner";
    //课程详情
    String GET_COURSE_COURSEDETAIL = "/sc/course/courseDetail";
    //课程老师
    String GET_COURSE_TEACHER = "/sc/course/teacher";
    //置顶课程列表
    String GET_TOPCOURSELIST = "/sc/course/topCourse";
    //课程列表
    String GET_COURSELIST = "/sc/course/courseList";
    //通讯平台支付入口
    String PAY_COMMUNICATE_ENTRANCE = "/sc/pay/communicate/pay/card";
    //通讯平台支付状态查询
    String PAY_COMMUNICATE_PAYSTATUS = "/sc/pay/communicate/payStatus/check";
    //通讯平台支付
    String PAY_COMMUNICATE_PAY = "/sc/pay/communicate/pay";
    //充值记录
    String PAY_RECORDS = "/sc/pay/communicate/recharge/record";
    //我的论坛列表
    String MY_FORUM = "forum/getMyForumList";
    //步数
    String STUDENT_STEP = "/sc/step/getStepCount";
    //设备信息
    String STUDENT_LOCATION_NEW = "/sc/device/deviceInfo";
    //缴费支付
    String PAY_COST_PAY = "/sc/pay/cost/pay";

    //学生缴费支付
    String PAY_COST_PAY_STUDENT = "/sc/pay/cost/pay/student";
    //用户统计数量
    String STATISTICS_INFO = "/sc/user/statistics";
    //VIP购买ALIPAY
    String VIP_BUY_ALI = "/sc/pay/vip/alipay";
    //VIP购买WX
    String VIP_BUY_WX = "/sc/pay/vip/wxpay";
    //VIP状态查询
    String VIP_STATUS_CHECK = "/sc/pay/vip/status/check";
    //VIP等级列表
    String VIP_LIST = "/sc/vip/level/list";
    //VIP充值记录
    String VIP_BUY_RECORD = "/sc/pay/vip/recharge/record/list";

    //如何添加
    String BIND_DEVICE_INTRODUCE = "/sc/device/introduce/";
    //应用配置
    String SETTINGS_CONFIG = "/sc/settings/app/config";
    //创建请假
    String LEAVE_ADD = "/sc/leave/apply";
    //请假列表
    String LEAVE_LIST = "/sc/leave/list";
    //请假详情
    String LEAVE_DETAIL = "/sc/leave/detail";
    //发起请假列表学生
    String LEAVE_ADD_STUDENTS = "/sc/leave/list/students";
    //撤销请假申请
    String LEAVE_CANCEL = "/sc/leave/revoke/application";
    //老师列表
    String LEAVE_ADD_TEACHER = "/sc/leave/teacher";

    //图片上传
    String IMAGE_UPLOAD = "/sc/uploader/img";
}
