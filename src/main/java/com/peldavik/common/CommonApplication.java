/*
 * Keeps process-wide static state: the Application instance, set in onCreate, a list of open
 * activities, and the activity last marked as current. BaseActivity adds itself to the list and
 * marks itself current in onCreate, and removes itself from the list in onDestroy. clearAll walks
 * that list and finishes every entry that is not already finishing.
 */
package com.peldavik.common;

import android.app.Activity;
import android.app.Application;
import android.support.v7.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

public class CommonApplication extends Application {

    /**
     * Created lazily by the first addActivity call and null until then.
     */
    private static List<Activity> activities;

    private static Application application;
    private static AppCompatActivity mCurrentAc;

    /**
     * Returns null if called before this Application's onCreate has run.
     */
    public static Application getInstance() {
        synchronized (CommonApplication.class) {
            return application;
        }
    }

    //添加当前页面到集合
    public static void addActivity(Activity ac) {
        if (activities == null) {
            activities = new ArrayList<>();
        }
        activities.add(ac);
    }

    //删除当前页面,用集合的方法直接删除
    public static void removeActivity(Activity ac) {
        activities.remove(ac);
    }

    //清空整个集合的页面
    public static void clearAll() {
        for (Activity ac : activities) {
            if (!ac.isFinishing()) {
                ac.finish();
            }
        }
    }

    /**
     * Returns whichever activity last called setCurrentAc; BaseActivity does so in its onCreate.
     */
    public static AppCompatActivity getCurrentAc() {
        return mCurrentAc;
    }

    public static void setCurrentAc(AppCompatActivity ac) {
        mCurrentAc = ac;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        application = this;
    }
}
