package com.peldavik.securityschool;

import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.android.arouter.launcher.ARouter;
import com.peldavik.common.CommonApplication;
import com.peldavik.securityschool.bean.SchoolInfo;
import com.peldavik.securityschool.utils.RoutePage;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

/**
 * The application: starts the router, push and IM (a kick by another phone opens the logout
 * dialog) and keeps the state that screens share (the pupil in focus,
 * the schools with their fences).
 */
public class App extends CommonApplication {

    private static App instance;
    private long currentStudentId = -1;
    private SchoolInfo schoolInfo;

    public static App getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        return instance.getApplicationContext();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        ARouter.init(this);
        JPushInterface.init(this);
        RongIM.init(this);
        RongIM.setConnectionStatusListener(new RongIMClient.ConnectionStatusListener() {
            @Override
            public void onChanged(ConnectionStatus status) {
                if (status == ConnectionStatus.KICKED_OFFLINE_BY_OTHER_CLIENT) {
                    ARouter.getInstance().build(RoutePage.DIALOG_LOGOUT)
                            .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            .navigation(App.this);
                }
            }
        });
    }

    public long getCurrentStudentId() {
        return currentStudentId;
    }

    public void setCurrentStudentId(long currentStudentId) {
        this.currentStudentId = currentStudentId;
    }

    /**
     * Names this device for pushes by the user's id; 0 after logout.
     */
    public void setAlias(long userId) {
        JPushInterface.setAlias(this, 0, String.valueOf(userId));
    }

    public void stopJPush() {
        JPushInterface.stopPush(this);
    }

    public SchoolInfo getSchoolInfo() {
        return schoolInfo;
    }

    public void setSchoolInfo(SchoolInfo schoolInfo) {
        this.schoolInfo = schoolInfo;
    }
}
