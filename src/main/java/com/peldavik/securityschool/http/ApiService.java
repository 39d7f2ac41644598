/*
 * Declares the app's HTTP endpoints as Retrofit method signatures. A Retrofit instance turns each
 * method into a request: the annotation gives the verb and path, and the parameters supply the
 * query string, path segments, headers and JSON or multipart body. Most methods return a Call,
 * which the caller runs once with execute or enqueue; sendLocationCommand returns an RxJava
 * Observable instead. The interface holds no state, so user, device, school and feed ids are
 * passed on every call. Several device operations come as a send method plus a separate result
 * query that takes the device id and a uuid.
 */
package com.peldavik.securityschool.http;

import com.peldavik.securityschool.bean.ADBean;
import com.peldavik.securityschool.bean.AlarmList;
import com.peldavik.securityschool.bean.AlarmListResponse;
import com.peldavik.securityschool.bean.AllCommentBean;
import com.peldavik.securityschool.bean.BatchUpdateRequest;
import com.peldavik.securityschool.bean.BindDeviceRsp;
import com.peldavik.securityschool.bean.CommonRequest;
import com.peldavik.securityschool.bean.CommunicateCostPayRep;
import com.peldavik.securityschool.bean.CommunicatePayRep;
import com.peldavik.securityschool.bean.CommunicatePayRsp;
import com.peldavik.securityschool.bean.ConfigBean;
import com.peldavik.securityschool.bean.ContactList;
import com.peldavik.securityschool.bean.CostPayStudentBean;
import com.peldavik.securityschool.bean.CourseBannerListRsp;
import com.peldavik.securityschool.bean.CourseDetailRep;
import com.peldavik.securityschool.bean.CourseDetailRsp;
import com.peldavik.securityschool.bean.CourseListRep;
import com.peldavik.securityschool.bean.CourseListRsp;
import com.peldavik.securityschool.bean.CourseTokenRsp;
import com.peldavik.securityschool.bean.DeviceInfoBean;
import com.peldavik.securityschool.bean.DeviceList;
import com.peldavik.securityschool.bean.DeviceUpgrableRsp;
import com.peldavik.securityschool.bean.FeedListReq;
import com.peldavik.securityschool.bean.FeedListRsp;
import com.peldavik.securityschool.bean.FeedRequestBean;
import com.peldavik.securityschool.bean.ForumAdBean;
import com.peldavik.securityschool.bean.ForumBean;
import com.peldavik.securityschool.bean.ForumCollectionRequestBean;
import com.peldavik.securityschool.bean.ForumCommentListBean;
import com.peldavik.securityschool.bean.ForumCommentListRequestBean;
import com.peldavik.securityschool.bean.ForumCommentRequestBean;
import com.peldavik.securityschool.bean.ForumCommitRequestBean;
import com.peldavik.securityschool.bean.ForumDeleteBean;
import com.peldavik.securityschool.bean.ForumDeleteRequestBean;
import com.peldavik.securityschool.bean.ForumDetailBean;
import com.peldavik.securityschool.bean.ForumDetailRequestBean;
import com.peldavik.securityschool.bean.ForumReplyReplyRequestBean;
import com.peldavik.securityschool.bean.ForumReplyRequestBean;
import com.peldavik.securityschool.bean.ForumReplyTeacherReplyRequestBean;
import com.peldavik.securityschool.bean.ForumRequestBean;
import com.peldavik.securityschool.bean.GetPayInfo;
import com.peldavik.securityschool.bean.GroupDetail;
import com.peldavik.securityschool.bean.GroupList;
import com.peldavik.securityschool.bean.GroupListBean;
import com.peldavik.securityschool.bean.IgnoreAlarmRequestBean;
import com.peldavik.securityschool.bean.ImagesUploaderResponseBean;
import com.peldavik.securityschool.bean.LeaveAddRequestBean;
import com.peldavik.securityschool.bean.LeaveDetailResponseBean;
import com.peldavik.securityschool.bean.LeaveListRequestBean;
import com.peldavik.securityschool.bean.LeaveListResponseBean;
import com.peldavik.securityschool.bean.LeaveStudentsInfo;
import com.peldavik.securityschool.bean.LeaveTeacherInfo;
import com.peldavik.securityschool.bean.LoginInfo;
import com.peldavik.securityschool.bean.LoginInfoBean;
import com.peldavik.securityschool.bean.ManyDeviceUpgrableRsp;
import com.peldavik.securityschool.bean.MemberDetail;
import com.peldavik.securityschool.bean.MyForumCollectionRequestBean;
import com.peldavik.securityschool.bean.MyForumCollectionResponseBean;
import com.peldavik.securityschool.bean.MyForumCommentResponseBean;
import com.peldavik.securityschool.bean.MyForumPraiseResponseBean;
import com.peldavik.securityschool.bean.NewsComment;
import com.peldavik.securityschool.bean.NoticeDetailBean;
import com.peldavik.securityschool.bean.NoticesBean;
import com.peldavik.securityschool.bean.NoticesRequestBean;
import com.peldavik.securityschool.bean.OpenClassReq;
import com.peldavik.securityschool.bean.PasswordBean;
import com.peldavik.securityschool.bean.PayBean;
import com.peldavik.securityschool.bean.PaymentRecordsRsp;
import com.peldavik.securityschool.bean.ProblemDetailBean;
import com.peldavik.securityschool.bean.ProblemsBean;
import com.peldavik.securityschool.bean.PushCmdToDeviceRsp;
import com.peldavik.securityschool.bean.RefreshStudentLocationIntevelBean;
import com.peldavik.securityschool.bean.RegisterBean;
import com.peldavik.securityschool.bean.RelationList;
import com.peldavik.securityschool.bean.SOSList;
import com.peldavik.securityschool.bean.SOSListRequest;
import com.peldavik.securityschool.bean.SchoolInfo;
import com.peldavik.securityschool.bean.SchoolListBean;
import com.peldavik.securityschool.bean.SchoolListRequestBean;
import com.peldavik.securityschool.bean.SearchSocialMemberBean;
import com.peldavik.securityschool.bean.ShareFeedReq;
import com.peldavik.securityschool.bean.ShareFeedRsp;
import com.peldavik.securityschool.bean.StatisticsInfo;
import com.peldavik.securityschool.bean.StatusCheckRep;
import com.peldavik.securityschool.bean.StatusCheckRsp;
import com.peldavik.securityschool.bean.StudentInfo;
import com.peldavik.securityschool.bean.StudentInfoModifyResponse;
import com.peldavik.securityschool.bean.StudentList;
import com.peldavik.securityschool.bean.StudentListBean;
import com.peldavik.securityschool.bean.StudentLocation;
import com.peldavik.securityschool.bean.StudentSimpleBean;
import com.peldavik.securityschool.bean.StudentStepBean;
import com.peldavik.securityschool.bean.SyncNewVersion;
import com.peldavik.securityschool.bean.SyncUserInfo;
import com.peldavik.securityschool.bean.TeacherRep;
import com.peldavik.securityschool.bean.TeacherRsp;
import com.peldavik.securityschool.bean.TopCourseListRep;
import com.peldavik.securityschool.bean.TopCourseListRsp;
import com.peldavik.securityschool.bean.TrailBean;
import com.peldavik.securityschool.bean.UnBindInfoBean;
import com.peldavik.securityschool.bean.UnReadCountRequestBean;
import com.peldavik.securityschool.bean.UnReadCountResponseBean;
import com.peldavik.securityschool.bean.UserNameBean;
import com.peldavik.securityschool.bean.UserNameInfo;
import com.peldavik.securityschool.bean.VerifyCode;
import com.peldavik.securityschool.bean.VerifyCodeBean;
import com.peldavik.securityschool.bean.VipBuyCheckRequestBean;
import com.peldavik.securityschool.bean.VipBuyCheckResponseBean;
import com.peldavik.securityschool.bean.VipBuyRecordRequestBean;
import com.peldavik.securityschool.bean.VipBuyRecordResponseBean;
import com.peldavik.securityschool.bean.VipBuyRequestBean;
import com.peldavik.securityschool.bean.VipBuyResponseBean;
import com.peldavik.securityschool.bean.VipListBean;
import com.peldavik.securityschool.bean.WhiteListBean;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Application 接口
 */

public interface ApiService {


    /**
     * Every path here starts with a slash, so Retrofit resolves it against the host of the base
     * URL and drops any path segment the base URL carries. A null platform makes Retrofit leave
     * the query parameter out instead of sending it empty.
     */
    @GET("/sc/adv/starting/list")
    Call<ADBean> getAdImgs(@Query("platform") String platform);

    /**
     * The path keeps its trailing slash, so the request goes to /sc/user/tel/code/?phone=... with
     * the phone appended after the slash.
     */
    @GET("/sc/user/tel/code/")
    Call<VerifyCodeBean> getVerifyCode(@Query("phone") String phone);

    @POST("/sc/user/register/next")
    Call<RegisterBean> register(@Body VerifyCode data);

    @POST("/sc/user/retrieve/next")
    Call<BaseBean> modifyPassword(@Body PasswordBean data);

    @POST("/sc/user/login/next")
    Call<LoginInfoBean> login(@Body LoginInfo data);

    /**
     * Takes no user id, unlike most user calls here, so the request carries only what the
     * underlying client adds.
     */
    @GET("/sc/user/logout")
    Call<BaseBean> logout();

    @POST("/sc/user/modify")
    Call<UserNameInfo> modifyUserName(@Body UserNameBean userNameBean);

    @Multipart
    @POST("/sc/uploader/img")
    Call<ImagesUploaderResponseBean> imageUploader(@Part List<MultipartBody.Part> file);

    /**
     * userId is a primitive long, so it is always sent; a value of 0 goes out as userId=0 instead
     * of being omitted.
     */
    @GET("/sc/user/info")
    Call<SyncUserInfo> syncUserInfo(@Query("userId") long userId);

    @GET("/sc/user/statistics")
    Call<StatisticsInfo> syncStatisticsInfo(@Query("userId") long userId);

    @POST("/sc/student/info/modify")
    Call<BaseBean> modifyStudentInfo(@Body StudentInfoModifyResponse request);

    @GET("/sc/settings/app/config")
    Call<ConfigBean> getConfig();

    /**
     * Unlike getAdImgs, which puts platform in the query string, this call sends platform as an
     * HTTP header while type stays in the query. Retrofit skips a null header value.
     */
    @GET("/sc/settings/version/latest")
    Call<SyncNewVersion> syncVersionInfo(@Query("type") String type,@Header("platform") String platform);

    @POST("/sc/feed/list")
    Call<FeedListRsp> getFeedList(@Body FeedListReq request);


    @GET("/sc/questions/list")
    Call<ProblemsBean> getProblems(@Query("type") String type);

    @GET("/sc/device/deviceInfo")
    Call<StudentLocation> getStudentLocation(@Query("deviceId") String deviceId);

    /**
     * days is an int and always appears in the query; date is passed through as the caller formats
     * it.
     */
    @GET("/sc/step/getStepCount")
    Call<StudentStepBean> getStudentStep(@Query("deviceId") String deviceId, @Query("date") String date, @Query("days") int days);

    /**
     * A POST whose values all travel in the query string, so the request has no body; open is
     * written as true or false.
     */
    @POST("/sc/device/sendWhiltelistMessage")
    Call<PushCmdToDeviceRsp> sendWhiltelistMessage(@Query("deviceId") long deviceId, @Query("open") boolean open);

    @POST("/sc/device/sendQueryAddressMessage")
    Call<PushCmdToDeviceRsp> sendQueryAddressMessage(@Query("deviceId") long deviceId);

    /**
     * Returns the same PushCmdToDeviceRsp type as the send methods, but is keyed by both deviceId
     * and uuid.
     */
    @POST("/sc/device/getCommandResult")
    Call<PushCmdToDeviceRsp> getCommandResult(@Query("deviceId") long deviceId, @Query("uuid") String uuid);

    @GET("/sc/location/freq")
    Call<RefreshStudentLocationIntevelBean> getRefreshStudentLocationIntevel();

    @POST("/sc/advice/create")
    Call<BaseBean> feedback(@Body FeedRequestBean feedRequestBean);

    @GET("/sc/school/list")
    Call<SchoolInfo> getSchoolInfo(@Query("userId") long userId);

    @POST("/sc/student/alarm/list")
    Call<AlarmList> getStudentAlarmList(@Body AlarmListResponse alarmListResponse);

    @POST("/sc/student/ignore/alarm")
    Call<BaseBean> ignoreAlarm(@Body IgnoreAlarmRequestBean ignoreAlarmRequestBean);

    @POST("/sc/leave/list")
    Call<LeaveListResponseBean> getLeaveList(@Body LeaveListRequestBean leaveListRequestBean);

    @GET("/sc/leave/list/students")
    Call<LeaveStudentsInfo> getLeaveStudentsInfo(@Query("userId") long userId);

    @POST("/sc/leave/apply")
    Call<BaseBean> addLeave(@Body LeaveAddRequestBean leaveAddRequestBean);

    @GET("/sc/leave/teacher")
    Call<LeaveTeacherInfo> getLeaveTeacherInfo(@Query("schoolId") long schoolId, @Query("studentInfoId") long studentInfoId);

    @GET("/sc/student/info")
    Call<StudentInfo> getStudentInfo(@Query("deviceKey") String deviceKey);

    /**
     * The id replaces the {id} segment and is URL-encoded first. A null id throws
     * IllegalArgumentException because path values may not be null.
     */
    @GET("/sc/leave/detail/{id}")
    Call<LeaveDetailResponseBean> getLeaveDetail(@Path("id") String id);

    /**
     * The parameters go in the query of a POST; id is a String here while userId is a long.
     */
    @POST("/sc/leave/revoke/application")
    Call<BaseBean> getLeaveCancel(@Query("id") String id, @Query("userId") long userId);

    @POST("/sc/forum/parent/post/list")
    Call<ForumBean> getSchoolForum(@Body ForumRequestBean forumRequestBean);

    @GET("/sc/device/type/list")
    Call<DeviceList> getDeviceList();

    @POST("/sc/school/list/simple")
    Call<SchoolListBean> getDeviceSchoolList(@Body SchoolListRequestBean schoolListRequestBean);

    /**
     * A null keyword is omitted from the query; schoolId is a long and is always sent.
     */
    @GET("/sc/device/student/list")
    Call<StudentListBean> getDeviceStudentList(@Query("keyword") String keyword, @Query("schoolId") long schoolId);

    @POST("/sc/device/bind")
    Call<BindDeviceRsp> addDevice(@Body DeviceInfoBean deviceInfoBean);

    @POST("/sc/notice/list")
    Call<NoticesBean> getNotices(@Body NoticesRequestBean noticesRequestBean);

    @GET("/sc/notice/detail")
    Call<NoticeDetailBean> noticeDetail(@Query("noticeId") long noticeId, @Query("userType") String userType);

    @GET("/sc/student/list")
    Call<StudentList> getStudentList(@Query("userId") long userId);

    @GET("/sc/student/simple/list")
    Call<StudentSimpleBean> getSimpleStudent(@Query("userId") long userId);

    @POST("/sc/device/sendInitCommand")
    Call<PushCmdToDeviceRsp> sendInitCommand(@Query("deviceId") long deviceId);

    @POST("/sc/device/sendSyncCommand")
    Call<PushCmdToDeviceRsp> sendSyncCommand(@Query("deviceId") long deviceId, @Query("action") String action);

    @POST("/sc/device/deviceUpgradeable")
    Call<DeviceUpgrableRsp> deviceUpgradeable(@Query("deviceId") long deviceId);

    /**
     * deviceIds is a single string that holds several ids and is passed through unchanged, while
     * deviceUpgradeable takes one long.
     */
    @POST("/sc/device/devicesUpgradeable")
    Call<ManyDeviceUpgrableRsp> devicesUpgradeable(@Query("deviceIds") String deviceIds);

    /**
     * Hits the same endpoint as sendLocationCommand further down; this variant returns a Call,
     * that one an Observable.
     */
    @POST("/sc/device/sendLocationCommand")
    Call<PushCmdToDeviceRsp> pushCmdToDevice(@Query("deviceId") long deviceId);

    @POST("/sc/device/deviceUpgrade")
    Call<PushCmdToDeviceRsp> deviceUpgrade(@Query("deviceId") long deviceId);

    @POST("/sc/device/cleanUpgrading")
    Call<BaseBean> cleanUpgrading(@Query("deviceId") long deviceId);

    /**
     * The upgrade flow has its own result query, separate from getCommandResult, although both
     * take deviceId and uuid.
     */
    @POST("/sc/device/getUpgradeCommandResult")
    Call<PushCmdToDeviceRsp> getUpgradeCommandResult(@Query("deviceId") long deviceId, @Query("uuid") String uuid);

    /**
     * All five values, including the free-text content, are URL-encoded into the query string of
     * this POST rather than sent as a body. Long text therefore lengthens the URL itself.
     */
    @POST("/sc/feed/addComment")
    Call<BaseBean> addNewsComment(@Query("feedId") long feedId, @Query("portrait") String portrait, @Query("userId") long userId, @Query("userName") String userName, @Query("content") String content);

    /**
     * pageNo and pageSize are ints and are always sent, so the caller chooses the page window on
     * every request.
     */
    @GET("/sc/feed/feedDetail")
    Call<NewsComment> getNewsComment(@Query("userId") long userId, @Query("feedId") long feedId, @Query("pageNo") int pageNo, @Query("pageSize") int pageSize);

    @POST("/sc/user/warning/list")
    Call<SOSList> getSOSList(@Body SOSListRequest sosListRequest);

    /**
     * Pairs with deleteUpvote: both take the same feedId and userId and differ only in the path.
     */
    @POST("/sc/feed/addUpvote")
    Call<BaseBean> addNewsUpvote(@Query("feedId") long feedId, @Query("userId")long userId);

    @POST("/sc/feed/deleteUpvote")
    Call<BaseBean> deleteUpvote(@Query("feedId") long feedId, @Query("userId")long userId);

    @POST("/sc/feed/collectFeed")
    Call<BaseBean> collectFeed(@Query("feedId") long feedId, @Query("userId")long userId);

    /**
     * Takes feedIds as one string, while collectFeed takes a single long feedId, so one call can
     * name several feeds.
     */
    @POST("/sc/feed/deleteCollectFeed")
    Call<BaseBean> deleteCollectFeed(@Query("feedIds") String feedIds, @Query("userId")long userId);

    /**
     * The first parameter is named sosListRequest but is bound to the userId query key. The
     * response type, FeedListRsp, is the same one getFeedList returns.
     */
    @POST("/sc/feed/listCollectFeed")
    Call<FeedListRsp> listCollectFeed(@Query("userId") long sosListRequest,@Query("format") String format,@Query("pageNo") int pageNo,@Query("pageSize") int pageSize);

    @POST("/sc/feed/share")
    Call<ShareFeedRsp> getShareFeedInfo(@Body ShareFeedReq shareFeedRequest);

    @POST("/sc/forum/post/comment/list")
    Call<ForumCommentListBean> getForumCommentList(@Body ForumCommentListRequestBean forumCommentListRequestBean);

    /**
     * commentId is a String placed into the path segment before /reply/list.
     */
    @GET("/sc/forum/post/comment/{commentId}/reply/list")
    Call<AllCommentBean> getAllComment(@Path("commentId") String commentId);

    /**
     * forumReplyTeacherReply, socialForumReply and socialForumReplyReply all post to this same
     * path with different body classes. Only the JSON the converter produces from the chosen class
     * reaches the server.
     */
    @POST("/sc/forum/parent/post/comment/reply/create")
    Call<BaseBean> forumReplyTeacherReply(@Body ForumReplyTeacherReplyRequestBean forumReplyTeacherReplyRequestBean);

    @POST("/sc/forum/parent/post/create")
    Call<BaseBean> forumCommit(@Body ForumCommitRequestBean forumCommitRequestBean);

    @POST("/sc/forum/post/delete")
    Call<ForumDeleteBean> forumDelete(@Body ForumDeleteRequestBean forumDeleteRequestBean);

    @POST("/sc/forum/parent/count/unread/comments/about/my/posts")
    Call<UnReadCountResponseBean> getUnReadCount(@Body UnReadCountRequestBean unReadCountRequestBean);

    /**
     * myForumComment, myForumPraise and myForumCollection all take MyForumCollectionRequestBean
     * and differ only in path and response type.
     */
    @POST("/sc/forum/parent/post/list/reply/me")
    Call<MyForumCommentResponseBean> myForumComment(@Body MyForumCollectionRequestBean myForumCommentRequestBean);

    @POST("/sc/forum/parent/post/list/thumb/up/me")
    Call<MyForumPraiseResponseBean> myForumPraise(@Body MyForumCollectionRequestBean myForumPraiseRequestBean);

    @POST("/sc/forum/parent/post/favorites")
    Call<MyForumCollectionResponseBean> myForumCollection(@Body MyForumCollectionRequestBean myForumPraiseRequestBean);

    /**
     * This and the next three methods share ForumCollectionRequestBean: collect and cancel
     * collect, then thumb up and cancel thumb up. They differ only in path.
     */
    @POST("/sc/forum/parent/post/collect")
    Call<BaseBean> socialForumCollection(@Body ForumCollectionRequestBean forumCollectionRequestBean);

    @POST("/sc/forum/parent/post/cancel/collect")
    Call<BaseBean> socialForumCollectionCancel(@Body ForumCollectionRequestBean forumCollectionRequestBean);

    @POST("/sc/forum/parent/post/thumb/up")
    Call<BaseBean> socialForumPraise(@Body ForumCollectionRequestBean forumCollectionRequestBean);

    @POST("/sc/forum/parent/post/cancel/thumb/up")
    Call<BaseBean> socialForumPraiseCancel(@Body ForumCollectionRequestBean forumCollectionRequestBean);

    @POST("/sc/forum/parent/post/comment/create")
    Call<BaseBean> socialForumComment(@Body ForumCommentRequestBean forumCommentRequestBean);

    @POST("/sc/forum/parent/post/comment/reply/create")
    Call<BaseBean> socialForumReply(@Body ForumReplyRequestBean forumReplyRequestBean);

    @POST("/sc/forum/parent/post/comment/reply/create")
    Call<BaseBean> socialForumReplyReply(@Body ForumReplyReplyRequestBean forumReplyReplyRequestBean);

    @POST("/sc/forum/parent/post/detail")
    Call<ForumDetailBean> socialForumDetail(@Body ForumDetailRequestBean forumDetailRequestBean);

    @GET("/sc/adv/page/list")
    Call<ForumAdBean> getForumAd();

    @GET("/sc/vip/level/list")
    Call<VipListBean> getVipCardList();

    /**
     * buyVipWx and buyVipAli take the same request bean and return the same response bean; only
     * the path selects the payment channel.
     */
    @POST("/sc/pay/vip/wxpay")
    Call<VipBuyResponseBean> buyVipWx(@Body VipBuyRequestBean vipBuyRequestBean);

    @POST("/sc/pay/vip/alipay")
    Call<VipBuyResponseBean> buyVipAli(@Body VipBuyRequestBean vipBuyRequestBean);

    @POST("/sc/pay/vip/recharge/record/list")
    Call<VipBuyRecordResponseBean> buyVipRecord(@Body VipBuyRecordRequestBean vipBuyRecordRequestBean);

    /**
     * getCourseBanner and getCourseAdvert both return CourseBannerListRsp from different paths.
     */
    @GET("/sc/course/banner")
    Call<CourseBannerListRsp> getCourseBanner();

    @GET("/sc/course/advert")
    Call<CourseBannerListRsp> getCourseAdvert();

    @POST("/sc/course/courseList")
    Call<CourseListRsp> getCourseList(@Body CourseListRep courseListRep);

    @POST("/sc/course/topCourse")
    Call<TopCourseListRsp> getTopCourseList(@Body TopCourseListRep topCourseListRep);

    @POST("/sc/course/teacher")
    Call<TeacherRsp> getTeacher(@Body TeacherRep teacherRep);

    @POST("/sc/course/courseDetail")
    Call<CourseDetailRsp> getCourseDetail(@Body CourseDetailRep courseDetailRep);

    @POST("/sc/device/getRemoteMonitorCommandResult")
    Call<PushCmdToDeviceRsp> getRemoteMonitorCommandResult(@Query("deviceId") long deviceId, @Query("uuid") String uuid);

    /**
     * Unlike the other device send methods, the remote monitor command also carries the userId of
     * the requester.
     */
    @POST("/sc/device/sendRemoteMonitorCommand")
    Call<PushCmdToDeviceRsp> sendRemoteMonitorCommand(@Query("deviceId") long deviceId,@Query("userId") long userId);

    /**
     * deviceNo is a String path segment, URL-encoded; listContact and getWhiteList both address
     * the device this way.
     */
    @GET("/sc/device/mailmember/list/{deviceNo}")
    Call<ContactList> listContact(@Path("deviceNo") String deviceNo);

    @GET("/sc/user/relation/list")
    Call<RelationList> getRelationList();

    @GET("/sc/device/whiteList/list/{deviceNo}")
    Call<WhiteListBean> getWhiteList(@Path("deviceNo") String deviceNo);

    /**
     * Sends the whole batch of changes in one body. The method name is used exactly as declared by
     * callers.
     */
    @POST("/sc/device/whitelist/batchUpdate")
    Call<BaseBean> WHITELIST_BATCHUPDATE(@Body BatchUpdateRequest batchUpdateRequest);


    /**
     * Entry point of the communicate payment calls; communicatePay and payStatusCheck below take
     * their own request beans rather than ids in the query.
     */
    @GET("/sc/pay/communicate/pay/card")
    Call<GetPayInfo> payEntrance(@Query("userId") long userId);

    @POST("/sc/pay/communicate/recharge/record")
    Call<PaymentRecordsRsp> getPayRecords(@Body CommonRequest payRecordsRequest);

    @POST("/sc/pay/communicate/pay")
    Call<CommunicatePayRsp> communicatePay(@Body CommunicatePayRep communicatePayRep);

    @POST("/sc/pay/communicate/payStatus/check")
    Call<StatusCheckRsp> payStatusCheck(@Body StatusCheckRep statusCheckRep);


    /**
     * Returns CourseListRsp, the same type as getCourseList, so one parser serves both.
     */
    @POST("/sc/course/openClass")
    Call<CourseListRsp> fetchOpenClass(@Body OpenClassReq openClassReq);

    @GET("/sc/pay/cost/pay/student")
    Call<CostPayStudentBean> getCostPayStudent(@Query("userId") long userId);

    /**
     * Returns CommunicatePayRsp, the same response type as communicatePay, though the request bean
     * differs.
     */
    @POST("/sc/pay/cost/pay")
    Call<CommunicatePayRsp> costPay(@Body CommunicateCostPayRep costPayRep);

    /**
     * Needs an RxJava 2 call adapter factory on the Retrofit instance. Each subscription issues a
     * fresh request, nothing is sent until subscribe, and HTTP or network errors arrive through
     * onError.
     */
    @POST("/sc/device/sendLocationCommand")
    Observable<PushCmdToDeviceRsp> sendLocationCommand(@Query("deviceId") long deviceId);

    /**
     * mode is a string and second is an int that is always included, even when it is 0.
     */
    @POST("/sc/device/sendWorkmodeMessage")
    Call<PushCmdToDeviceRsp> changeDeviceMode(@Query("deviceId") long deviceId, @Query("mode") String mode,@Query("second") int second);

    /**
     * schoolName becomes a path segment and is percent-encoded, so names with spaces or non-ASCII
     * characters still form a valid URL.
     */
    @GET("/sc/course/token/{schoolName}")
    Call<CourseTokenRsp> getCourseToken(@Path("schoolName") String schoolName);

    /**
     * The path keeps its trailing slash, as getVerifyCode does.
     */
    @GET("/sc/device/introduce/")
    Call<BaseBean> getBindDeviceIntroduce();

    @POST("/sc/pay/vip/status/check")
    Call<VipBuyCheckResponseBean> checkVip(@Body VipBuyCheckRequestBean vipBuyCheckRequestBean);

    @POST("/sc/message/group/list")
    Call<GroupList> getGroupList(@Body GroupListBean groupListBean);

    /**
     * Comment upvotes identify the comment by the string feedCommentId, whereas feed upvotes use a
     * long feedId.
     */
    @POST("/sc/feed/addCommentUpvote")
    Call<BaseBean> addCommentUpvote(@Query("feedCommentId")String feedCommentId, @Query("userId")long userId);

    @POST("/sc/feed/deleteCommentUpvote")
    Call<BaseBean> deleteCommentUpvote(@Query("feedCommentId")String feedCommentId, @Query("userId")long userId);

    /**
     * Reply upvotes carry timeStamp and upvoteUserId in addition to feedCommentId and userId.
     * deleteReplyUpvote takes the same four values.
     */
    @POST("/sc/feed/addReplyUpvote")
    Call<BaseBean> addReplyUpvote(@Query("feedCommentId")String feedCommentId,@Query("userId")long userId,@Query("timeStamp")long timeStamp,@Query("upvoteUserId")long upvoteUserId);

    @POST("/sc/feed/deleteReplyUpvote")
    Call<BaseBean> deleteReplyUpvote(@Query("feedCommentId")String feedCommentId,@Query("userId")long userId,@Query("timeStamp")long timeStamp,@Query("upvoteUserId")long upvoteUserId);

    /**
     * Eight query values go out on this POST; a null string among them is dropped, while the two
     * long ids are always present.
     */
    @POST("/sc/feed/addReply")
    Call<BaseBean> addReply(@Query("feedCommentId")String feedCommentId,@Query("userId")long userId,@Query("portrait")String portrait,@Query("username")String username,@Query("content")String content,@Query("atUserId")long atUserId,@Query("atUserName")String atUserName,@Query("atUserPortrait")String atUserPortrait);

    @GET("/sc/settings/pay")
    Call<PayBean> getPayStatu();

    /**
     * date is sent as the caller formats it; deviceId is a long here, while getStudentLocation
     * takes it as a String.
     */
    @GET("/sc/device/getTrail")
    Call<TrailBean> getTrail(@Query("deviceId") long deviceId,@Query("date") String date);

    @POST("/sc/device/unbind")
    Call<BaseBean> unBindDevice(@Body UnBindInfoBean unBindInfoBean);

    @GET("/sc/message/group/member/list")
    Call<SearchSocialMemberBean> groupMember(@Query("groupId") long groupId,@Query("keyword") String keyword);

    /**
     * joinGroup and quitGroup are GET requests with identical parameters, so only the path
     * separates joining from leaving.
     */
    @GET("/sc/message/group/join")
    Call<BaseBean> joinGroup(@Query("parentId") long parentId,@Query("groupId") long groupId);

    @GET("/sc/message/group/quit")
    Call<BaseBean> quitGroup(@Query("parentId") long parentId,@Query("groupId") long groupId);

    @GET("/sc/message/group/info")
    Call<GroupDetail> groupDetail(@Query("groupId") long groupId);

    /**
     * increaseDisplayCount is overloaded and Java picks the endpoint by parameter count. For
     * example, increaseDisplayCount(5L, 9L) calls /sc/feed/increaseDisplayCount?feedId=5&userId=9,
     * while increaseDisplayCount(5L) calls the open class endpoint below with id=5.
     */
    @POST("/sc/feed/increaseDisplayCount")
    Call<BaseBean> increaseDisplayCount(@Query("feedId") long feedId,@Query("userId") long userId);

    @POST("/sc/course/openClass/increaseDisplayCount")
    Call<BaseBean> increaseDisplayCount(@Query("id") long id);

    @GET("/sc/questions/detail")
    Call<ProblemDetailBean> problemDetail(@Query("id") long id);

    /**
     * Looks up a member by the rongcloudId string instead of the long ids used by groupMember and
     * groupDetail.
     */
    @GET("/sc/message/group/member/info")
    Call<MemberDetail> memberDetail(@Query("rongcloudId") String rongcloudId);
}
