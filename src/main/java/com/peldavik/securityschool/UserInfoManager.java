package com.peldavik.securityschool;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * (Missing from the first commit, written from its callers in MeFragment.) Keeps the local user
 * database of the signed-in user: init once with a context, open it when the Me page starts, close
 * it on logout.
 */
public class UserInfoManager {

    private static final String DB_NAME = "user_info.db";

    private static UserInfoManager instance;
    private final Context mContext;
    private SQLiteDatabase mDatabase;

    private UserInfoManager(Context context) {
        mContext = context.getApplicationContext();
    }

    public static void init(Context context) {
        if (instance == null || instance.mContext != context.getApplicationContext()) {
            instance = new UserInfoManager(context);
        }
    }

    public static UserInfoManager getInstance() {
        return instance;
    }

    public void openDB() {
        if (mDatabase == null || !mDatabase.isOpen()) {
            mDatabase = mContext.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
        }
    }

    public void closeDB() {
        if (mDatabase != null) {
            mDatabase.close();
            mDatabase = null;
        }
    }
}
