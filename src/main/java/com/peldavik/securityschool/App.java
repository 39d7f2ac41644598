package com.peldavik.securityschool;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.android.arouter.launcher.ARouter;
import com.peldavik.common.CommonApplication;
import com.peldavik.securityschool.bean.SchoolInfo;

/**
 * The application: starts the router and keeps the state that screens share (the pupil in focus,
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
