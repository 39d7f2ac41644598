/*
 * Keeps the app's local user and settings data in one private SharedPreferences file, reached
 * through a single shared instance from getInstance. Each public getter and setter pairs a fixed
 * key with a typed private helper, so a value is always read back under the same key and type it
 * was written with. Writes go through apply(), and reads fall back to a per-method default when
 * the key is absent. Objects are Java-serialized, Base64-encoded and stored as strings by
 * setObject and read back by getObject.
 */
package com.peldavik.common.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashSet;
import java.util.Set;

/**
 * 存储本地保存的用户数据
 */
public class PreferenceUtils {

    /**
     * Created on the first getInstance call; every later call returns it and ignores its own
     * context argument.
     */
    private static PreferenceUtils preferenceUtils;
    /**
     * Changing this name opens a different preferences file, so every stored value would read as
     * its default.
     */
    private final String PREF_NAME = "hmf_social_pref";
    /**
     * Changing a key's string has the same effect for that one value: data written under the old
     * string is no longer read.
     */
    private static final String USER_ACCOUNT = "user_account";//用户号码
    private static final String USER_PASSWORD = "user_password";//用户密码
    private static final String USER_DOOR_PASSWORD = "user_door_password";//开门密码
    private static final String VIP_TYPE = "vip_type";//绑定VIP类型
    private static final String VIP_LEFT_DAY = "vip_left_day";//vip剩余时间
    private static final String PAY_STATU = "pay_statu";
    private static final String WHITE_LISTFREQ = "WhiteListFreq";
    private static final String IS_OPEN_PUSH = "is_open_push";//是否打开了app的推送
    private static final String IS_FIRST_BOOT = "is_first_boot";//打包安装后是否为第一次启动app
    private static final String RONG_CLOUD_ID = "rong_cloud_id";
    private static final String RONG_CLOUD_TOKEN = "rong_cloud_token";
    private static final String AUTHORITIES = "authorities";
    private static final String USER_DISTRIBUTE_AUTHORITY = "user_distribute_authority";
    private static final String IS_PATRON_THINMOO = "is_patron_thinmoo";

    private static final String SOCIAL_NAME = "social_name";
    private static final String SOCIAL_Time = "social_time";
    private static final String SOCIAL_ID = "social_id";
    private static final String USER_ID = "user_id";
    private static final String IS_LOGIN = "is_login";
    private static final String USER_PHOTO = "user_photo";
    private static final String USER_NAME = "user_name";
    private static final String LAST_READ_TIME = "last_read_time";
    private static final String USER_SEX = "user_sex";
    private static final String USER_JOB = "user_job";
    private static final String USER_SOCIAL_NUMBER = "user_social_number";
    private static final String USER_AREA = "user_area";//用户所属地区
    private static final String USER_TOKEN = "user_token";//token
    private static final String MY_DEVICES = "my_devices";
    private static final String USER_PHONE = "user_phone";//手机号
    private static final String REFRESH_STUDENT_LOCATION_INTEVEL = "refresh_student_location_intevel";
    private static final String LAST_REMOTE_DEVICE = "LAST_REMOTE_DEVICE";
    private static final String BIND_INTRODUCE_VIDEO_URL = "BIND_INTRODUCE_VIDEO_URL";
    private static final String CLASS_NUM = "CLASS_NUM";//课程数量
    private static final String TRACK = "track";
    private static final String PACE = "pace";
    private static final String LEAVING = "leaving";
    private static final String LAST_SOS = "LAST_SOS";
    /**
     * Backs setIsVip and getIsVip, not any background value.
     */
    private static final String VIP_BG = "VIP_BG";


    /**
     * The one SharedPreferences object that every helper below reads and writes.
     */
    private SharedPreferences sp;

    private PreferenceUtils(Context context) {
        // MODE_PRIVATE limits the file to this app.
        sp = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * synchronized so two threads racing on the first call cannot build two instances over the
     * same file.
     */
    public static synchronized PreferenceUtils getInstance(Context context) {
        if (preferenceUtils == null) {
            preferenceUtils = new PreferenceUtils(context);
        }
        return preferenceUtils;
    }

    /**
     * apply() updates the in-memory value at once and writes to disk in the background, reporting
     * no failure to the caller.
     */
    private void setString(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    private void setLong(String key, long value) {
        sp.edit().putLong(key, value).apply();
    }

    private void setStringSet(String key, Set value) {
        sp.edit().putStringSet(key, value).apply();
    }

    /**
     * A missing key returns this new empty set, not null.
     */
    private Set<String> getStringSet(String key) {
        Set<String> authorities = new HashSet<>();
        return sp.getStringSet(key, authorities);
    }


    /**
     * Callers cannot tell a missing value from a stored empty string.
     */
    private String getString(String key) {
        return sp.getString(key, "");
    }

    private String getString(String key, String defaultValue) {
        return sp.getString(key, defaultValue);
    }

    /**
     * A missing key reads as 0, the same value clearPref writes for the user and social ids.
     */
    private long getLong(String key) {
        return sp.getLong(key, 0);
    }

    private long getLong(String key, long defValue) {
        return sp.getLong(key, defValue);
    }

    private void setBoolean(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    /**
     * A missing key reads as false.
     */
    private boolean getBoolean(String key) {
        return sp.getBoolean(key, false);
    }

    private boolean getBoolean(String key, boolean defaultValue) {
        return sp.getBoolean(key, defaultValue);
    }

    private void setInt(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }

    private int getInt(String key) {
        return sp.getInt(key, 0);
    }


    /**
     * 保存对象(序列化后以Base64字符串存储)
     */
    private <T> boolean setObject(String key, T t) {
        // Stays false if serialization throws; true means the string was handed to apply(), not
        // that it reached disk.
        boolean flag = false;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        ObjectOutputStream oos;
        try {
            oos = new ObjectOutputStream(baos);
            // t must be Serializable; otherwise NotSerializableException, an IOException, is
            // caught, false is returned and the old value stays.
            oos.writeObject(t);
            // Base64 output is ASCII, so building the String with the default charset keeps every
            // byte; DEFAULT line breaks are accepted again by decode.
            String ss = new String(Base64.encode(baos.toByteArray(), Base64.DEFAULT));

            setString(key, ss);
            flag = true;

        } catch (IOException e) {
            e.printStackTrace();
        }
        return flag;
    }

    /**
     * 获取bean
     */
    private<T> T getObject(String key) {
        // With nothing stored, getString gives "", which decodes to an empty array; the
        // ObjectInputStream constructor then throws an IOException reading the header, which is
        // caught, and null is returned.
        byte[] base64 = Base64.decode(getString(key).getBytes(), Base64.DEFAULT);
        ByteArrayInputStream bais = new ByteArrayInputStream(base64);
        T t = null;
        try {
            ObjectInputStream ois = new ObjectInputStream(bais);
            // The cast is unchecked, so a type mismatch surfaces as a ClassCastException where the
            // caller assigns the result, not here.
            t = (T) ois.readObject();

        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        // Null on a missing key or on any read failure.
        return t;
    }



    /**
     * Resets only the user id, the social id and the login flag, and removes the stored account
     * password. Every other stored value, tokens and the door password included, is kept.
     */
    public void clearPref() {
        setUserId(0);
        setSocialId(0);
        setIsLogin(false);
        // After removal getUserPassword returns its "" default.
        sp.edit().remove(USER_PASSWORD).apply();
    }

    public String getUserAccount() {
        return getString(USER_ACCOUNT);
    }

    public String getUserPassword() {
        return getString(USER_PASSWORD);
    }

    public String getRongCloudToken() {
        return getString(RONG_CLOUD_TOKEN);
    }

    public void setRongCloudToken(String rongCloudToken) {
        setString(RONG_CLOUD_TOKEN, rongCloudToken);
    }

    /**
     * Returns an empty set when nothing was saved.
     */
    public Set<String> getAuthorities() {
        return getStringSet(AUTHORITIES);
    }

    public void setAuthorities(Set authorities) {
        setStringSet(AUTHORITIES, authorities);
    }

    public String getRongCloudId() {
        return getString(RONG_CLOUD_ID);
    }

    public void setRongCloudId(String rongCloudId) {
        setString(RONG_CLOUD_ID, rongCloudId);
    }

    public String getVipType() {
        return getString(VIP_TYPE);
    }

    public void setVipType(String vipType) {
        setString(VIP_TYPE, vipType);
    }

    public long getVipLeftDay() {
        return getLong(VIP_LEFT_DAY);
    }

    public void setVipLeftDay(long vipLeftDay) {
        setLong(VIP_LEFT_DAY, vipLeftDay);
    }

    public void setPayStatu(boolean statu) {
        setBoolean(PAY_STATU, statu);
    }

    public boolean getPayStatu() {
        return getBoolean(PAY_STATU);
    }

    public void setTrackStatus(boolean statu) {
        setBoolean(TRACK, statu);
    }

    public boolean getTrackStatus() {
        // Unlike most flags here, tracking reads as enabled until set to false.
        return getBoolean(TRACK, true);
    }

    public void setPaceStatus(boolean statu) {
        setBoolean(PACE, statu);
    }

    public boolean getPaceStatus() {
        // Also defaults to enabled.
        return getBoolean(PACE, true);
    }


    public void setLeavingStatus(boolean statu) {
        setBoolean(LEAVING, statu);
    }

    public boolean getLeavingStatus() {
        return getBoolean(LEAVING, false);
    }

    public String getDoorPassword() {
        return getString(USER_DOOR_PASSWORD);
    }

    public boolean isUserAccountAuthority() {
        return getBoolean(USER_DISTRIBUTE_AUTHORITY);
    }

    public void setUserAccountAuthority(boolean distributeAuthority) {
        setBoolean(USER_DISTRIBUTE_AUTHORITY, distributeAuthority);
    }

    public boolean isPatronThinmoo() {
        return getBoolean(IS_PATRON_THINMOO);
    }

    public void setPatronThinmoo(boolean isThinmoo) {
        setBoolean(IS_PATRON_THINMOO, isThinmoo);
    }

    public void setUserAccount(String userAccount) {
        setString(USER_ACCOUNT, userAccount);
    }

    public void setUserPassword(String password) {
        setString(USER_PASSWORD, password);
    }

    public void setDoorPassword(String password) {
        setString(USER_DOOR_PASSWORD, password);
    }

    public boolean isOpenPush() {
        // Push reads as on until setOpenPush(false) is called.
        return getBoolean(IS_OPEN_PUSH, true);
    }

    public void setOpenPush(boolean isOpen) {
        setBoolean(IS_OPEN_PUSH, isOpen);
    }

    public boolean isFirstBoot() {
        // Reads true until setFirstBoot(false) stores a value, so a fresh install or cleared data
        // counts as first boot.
        return getBoolean(IS_FIRST_BOOT, true);
    }

    public void setFirstBoot(boolean isOpen) {
        setBoolean(IS_FIRST_BOOT, isOpen);
    }

    public long getSocialId() {
        return getLong(SOCIAL_ID);
    }

    public void setSocialId(long socialId) {
        setLong(SOCIAL_ID, socialId);
    }

    public String getSocialName() {
        return getString(SOCIAL_NAME);
    }

    public void setSocialName(String socialName) {
        setString(SOCIAL_NAME, socialName);
    }

    public String getSocialTime() {
        return getString(SOCIAL_Time);
    }

    public void setSocialTime(String socialTime) {
        setString(SOCIAL_Time, socialTime);
    }

    public long getUserId() {
        return getLong(USER_ID);
    }

    public void setUserId(long userId) {
        setLong(USER_ID, userId);
    }

    public void setIsLogin(boolean isLogin) {
        setBoolean(IS_LOGIN, isLogin);
    }

    public boolean getIsLogin() {
        // False when never set, and false again after clearPref.
        return getBoolean(IS_LOGIN);
    }

    public String getPhoto() {
        return getString(USER_PHOTO);
    }

    public void setPhoto(String photo) {
        setString(USER_PHOTO, photo);
    }

    public String getUserName() {
        return getString(USER_NAME);
    }

    public void setUserName(String userName) {
        setString(USER_NAME, userName);
    }

    public long getLastReadTime() {
        return getLong(LAST_READ_TIME);
    }

    public void setLastReadTime(long lastReadTime) {
        setLong(LAST_READ_TIME, lastReadTime);
    }


    public String getSex() {
        return getString(USER_SEX);
    }

    public void setSex(String sex) {
        setString(USER_SEX, sex);
    }

    public String getJob() {
        return getString(USER_JOB);
    }

    public void setJob(String job) {
        setString(USER_JOB, job);
    }

    /**
     * Stored under USER_SOCIAL_NUMBER; the method name and the key name differ.
     */
    public int getSocialAdminNumber() {
        return getInt(USER_SOCIAL_NUMBER);
    }

    public void setSocialAdminNumber(int socialAdminNumber) {
        setInt(USER_SOCIAL_NUMBER, socialAdminNumber);
    }

    public int getWhiteListFreq() {
        return getInt(WHITE_LISTFREQ);
    }

    public void setWhiteListFreq(int WhiteListFreq) {
        setInt(WHITE_LISTFREQ, WhiteListFreq);
    }


    public String getArea() {
        return getString(USER_AREA);
    }

    public void setArea(String area) {
        setString(USER_AREA, area);
    }

    public String getUserToken() {
        return getString(USER_TOKEN);
    }

    public void setUserToken(String token) {
        setString(USER_TOKEN, token);
    }

    public String getPhone() {
        return getString(USER_PHONE);
    }

    public void setPhone(String phone) {
        setString(USER_PHONE, phone);
    }


    /**
     * The caller's assignment picks T; null comes back when nothing is stored or reading fails.
     */
    public <T> T getMyDevices() {
        return getObject(MY_DEVICES);
    }


    public <T> void setMyDevices(T t) {
        // The boolean from setObject is dropped, so a failed serialization leaves the previous
        // value in place with no signal.
        setObject(MY_DEVICES, t);
    }

    public long getRefreshStudentLocationIntevel() {
        // Returns 60 * 1000 = 60000 until a value is stored.
        return getLong(REFRESH_STUDENT_LOCATION_INTEVEL, 60 * 1000);
    }

    public void setRefreshStudentLocationIntevel(long lastReadTime) {
        setLong(REFRESH_STUDENT_LOCATION_INTEVEL, lastReadTime);
    }

    public String getLastRemoteDevice() {
        return getString(LAST_REMOTE_DEVICE);
    }

    public void setLastRemoteDevice(String device) {
        setString(LAST_REMOTE_DEVICE, device);
    }


    public String getIntroduceVideoUrl() {
        // Returned only until setIntroduceVIdeoUrl stores a value under the same key.
        String defaultUrl = "data=http://media-bucket.example/img/20190820164805OQ19I772.mp4?Expires=1881650888&OSSAccessKeyId=YOUR_ACCESS_KEY_ID&Signature=YOUR_SIGNATURE";
        return getString(BIND_INTRODUCE_VIDEO_URL, defaultUrl);
    }

    public void setIntroduceVIdeoUrl(String token) {
        setString(BIND_INTRODUCE_VIDEO_URL, token);
    }

    public long getLastSosTime() {
        return getLong(LAST_SOS);
    }

    public void setLastSosTime(long time) {
        setLong(LAST_SOS, time);
    }


    public void setClassNum(int classNum) {
        setInt(CLASS_NUM, classNum);
    }

    public int getClassNum() {
        // Reads sp directly with the same 0 default that getInt uses.
        return sp.getInt(CLASS_NUM, 0);
    }

    public void setIsVip(boolean flag) {
        setBoolean(VIP_BG, flag);
    }

    public boolean getIsVip() {
        return getBoolean(VIP_BG);
    }
}
