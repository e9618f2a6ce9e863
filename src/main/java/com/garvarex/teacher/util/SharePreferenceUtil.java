/*
 * Stores app settings and serialized model objects in a private SharedPreferences file, and also
 * holds process-wide static state. Each instance is bound to one named file and keeps a single
 * editor, and every setter puts one value and commits it immediately. Objects are written with
 * Java serialization and then Base64-encoded into a string entry; the matching getters reverse
 * this and return null when nothing is stored or decoding fails. Simple getters supply a fixed
 * default when a key is absent, and isLogin derives the login state from the stored one-key value.
 * The static lists and beans are shared by the whole app and have nothing to do with the
 * preferences file.
 */
package com.garvarex.teacher.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.garvarex.teacher.model.Constant;
import com.garvarex.teacher.net.HttpConstant;
import com.garvarex.teacher.model.FacultySubject;
import com.garvarex.teacher.model.PlanSubject;
import com.garvarex.teacher.model.SoftUpdate;
import com.garvarex.teacher.model.User;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.codec.binary.Base64;

/**
 * Silences the lint check for an editor obtained without a matching commit: the editor is created
 * once in the constructor and committed by each setter instead.
 */
@SuppressLint("CommitPrefEdits")
public class SharePreferenceUtil {

    /**
     * Computed once, at class load, by passing the literal through HttpConstant.host, so the final
     * value depends on what that method returns.
     */
    public static final String QUESTION_PATH = HttpConstant.host("http://203.0.113.10:8001/tk-mobile/test");

    /**
     * These static lists are shared by every instance and live as long as the process, so an
     * activity stays reachable while it is in a list.
     */
    public static List<Activity> tempActivity = new ArrayList<>();
    public static List<Activity> findPwdActivity = new ArrayList<>();
    public static List<Activity> loginActivity = new ArrayList<>();
    public static List<Activity> renzhengActivity = new ArrayList<>();
    public static List<Activity> modifyPhoneActivity = new ArrayList<>();
    /**
     * Static beans shared across the app; they stay null until other code assigns them.
     */
    public static Constant schoolBean = null;
    public static Constant classRoomBean = null;
    public static FacultySubject facultySubject = null;
    public static PlanSubject planSubject = null;
    private String TAG = "SharePreferenceUtil";
    /**
     * One editor is reused by every setter, so each commit also writes anything else already put
     * through it.
     */
    private SharedPreferences.Editor editor;
    private boolean ActivityFinish = false;
    private String SHARED_KEY_UPDATEVERSION = "shared_key_update_version";
    private String SHARED_KEY_UPDATERUL = "shared_key_update_url";
    private String SHARED_KEY_ISUPDATE = "shared_key_idupdate";
    private String SHARED_KEY_WIFI = "shared_key_wifi";
    private String SHARED_KEY_ONEYKEY = "shared_key_oneykey";
    private String SHARED_KEY_PHONE = "shared_key_phone";
    private String SHARED_KEY_FRIST = "shared_key_frist";
    private String DEVICE_TOKEN = "device_token";
    private String IS_IGNORE = "is_ignore";
    private String USER = "user";
    private String TEACHER_INFO = "teacher";
    private String Msg_TIMESTAMP = "MsgTimestamp";
    private String CLASS_FRIST = "class_frist";
    public static final String EditInfo = "EditInfo ";

    /**
     * The trailing space is part of the stored key name, so anything reading this entry has to use
     * exactly this constant.
     */
    private static final String SESSIONID = "sessionid ";
    public static final String Authentication = "Authentication ";
    private SharedPreferences mSharedPreferences;

    /**
     * Each instance has its own editor, so its setters write to the file named here.
     */
    public SharePreferenceUtil(Context context, String name) {
        // MODE_PRIVATE keeps the file to this app, and each distinct name is a separate file, so
        // instances opened with different names do not see each other's values.
        mSharedPreferences = context.getSharedPreferences(name,
                Context.MODE_PRIVATE);
        editor = mSharedPreferences.edit();

    }

    /**
     * Defaults to true, so the flag reads as true until setFristClass(false) has been committed.
     */
    public boolean isFristClass() {
        return mSharedPreferences.getBoolean(CLASS_FRIST, true);
    }

    public void setFristClass(boolean isFrist) {
        editor.putBoolean(CLASS_FRIST, isFrist);
        editor.commit();
    }

    /**
     * Serializes the user, Base64-encodes the bytes and stores the text under the teacher key. If
     * User cannot be serialized, writeObject throws an IOException that is printed, and the
     * previous entry is left as it was.
     */
    public void setTeacher(User user) {
        ByteArrayOutputStream baos = null;
        try {
            baos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(baos);
            oos.writeObject(user);
            String soft_Base64 = new String(Base64.encodeBase64(baos.toByteArray()));
            editor.putString(TEACHER_INFO, soft_Base64);
            editor.commit();
        } catch (IOException e) {
            e.printStackTrace();
        }


    }

    /**
     * Reads the Base64 text, which is empty when absent, then decodes it and deserializes a User.
     * With no entry the decoded array is empty, so the ObjectInputStream constructor reaches end
     * of stream and throws an IOException; that exception is caught, and the method returns null.
     */
    public User getTeacher() {
        User user = null;
        String productBase64 = mSharedPreferences.getString(TEACHER_INFO, "");
        byte[] base64 = Base64.decodeBase64(productBase64.getBytes());
        ByteArrayInputStream bais = new ByteArrayInputStream(base64);
        ObjectInputStream bis;
        try {
            bis = new ObjectInputStream(bais);
            try {
                // A stored object of another type would throw ClassCastException here, and that
                // exception is not caught.
                user = (User) bis.readObject();

            } catch (ClassNotFoundException e) {

                e.printStackTrace();
            }
        } catch (StreamCorruptedException e) {

            e.printStackTrace();
        } catch (IOException e) {

            e.printStackTrace();
        }
        return user;
    }

    /**
     * Uses the same serialize-and-Base64 scheme as setTeacher, but under its own key, so the user
     * and teacher entries are independent.
     */
    public void setUser(User user) {
        ByteArrayOutputStream baos = null;
        try {
            baos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(baos);
            oos.writeObject(user);
            String soft_Base64 = new String(Base64.encodeBase64(baos.toByteArray()));
            editor.putString(USER, soft_Base64);
            editor.commit();
        } catch (IOException e) {
            e.printStackTrace();
        }


    }

    /**
     * Mirrors getTeacher for the user key and returns null when nothing is stored or the bytes
     * cannot be read back.
     */
    public User getUser() {
        User user = null;
        String productBase64 = mSharedPreferences.getString(USER, "");
        byte[] base64 = Base64.decodeBase64(productBase64.getBytes());
        ByteArrayInputStream bais = new ByteArrayInputStream(base64);
        ObjectInputStream bis;
        try {
            bis = new ObjectInputStream(bais);
            try {
                user = (User) bis.readObject();

            } catch (ClassNotFoundException e) {

                e.printStackTrace();
            }
        } catch (StreamCorruptedException e) {

            e.printStackTrace();
        } catch (IOException e) {

            e.printStackTrace();
        }
        return user;
    }

    //设置受否忽略升级
    public void setIsIgnore(boolean tag) {
        editor.putBoolean(IS_IGNORE, tag);
        editor.commit();

    }

    //获取是否忽略升级
    public boolean getIsIgnore() {
        // Defaults to false, so upgrades are not ignored until setIsIgnore(true) has been called.
        return mSharedPreferences.getBoolean(IS_IGNORE, false);
    }


    /**
     * 设置软件更新信息
     */
    public void setSoftUpdate(SoftUpdate soft, Context mContext) {
        ByteArrayOutputStream baos = null;
        try {
            baos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(baos);
            oos.writeObject(soft);
            String soft_Base64 = new String(Base64.encodeBase64(baos.toByteArray()));
            editor.putString("SoftUpdate", soft_Base64);
            editor.commit();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * 获取软件更新信息
     */
    public SoftUpdate getSoftUpdate(Context mContext) {
        // Returns null when no update info was saved or the stored bytes cannot be deserialized.
        SoftUpdate soft = null;
        String productBase64 = mSharedPreferences.getString("SoftUpdate", "");
        byte[] base64 = Base64.decodeBase64(productBase64.getBytes());
        ByteArrayInputStream bais = new ByteArrayInputStream(base64);
        ObjectInputStream bis;
        try {
            bis = new ObjectInputStream(bais);
            try {
                soft = (SoftUpdate) bis.readObject();

            } catch (ClassNotFoundException e) {

                e.printStackTrace();
            }
        } catch (StreamCorruptedException e) {

            e.printStackTrace();
        } catch (IOException e) {

            e.printStackTrace();
        }
        return soft;
    }


    public boolean isFristComing() {
        // True on a fresh install until setFristComing(false) is committed.
        return mSharedPreferences.getBoolean(SHARED_KEY_FRIST, true);
    }

    public void setFristComing(boolean isFrist) {
        editor.putBoolean(SHARED_KEY_FRIST, isFrist);
        editor.commit();
    }

    //设置账号
    public void setPhone(String value) {
        editor.putString(SHARED_KEY_PHONE, value);
        editor.commit();
    }

    //获取账号
    public String getPhone() {
        // Returns an empty string when no account has been saved.
        return mSharedPreferences.getString(SHARED_KEY_PHONE, "");
    }

    //设置设备的token
    public void setDeviceToken(String deviceToken) {
        editor.putString(DEVICE_TOKEN, deviceToken);
        editor.commit();
    }

    //获取设备的token
    public String getDeviceToken() {
        return mSharedPreferences.getString(DEVICE_TOKEN, "");
    }

    //设置sessionid
    public void setSessionId(String sessionid) {
        editor.putString(SESSIONID, sessionid);
        editor.commit();
    }

    //获取sessionid
    public String getSessionId() {
        // Returns "0" instead of an empty string when no session id is stored.
        return mSharedPreferences.getString(SESSIONID, "0");
    }

    //设置oneykey
    public void setOneyKey(String oneykey) {
        editor.putString(SHARED_KEY_ONEYKEY, oneykey);
        editor.commit();
    }

    //获取oneykey
    public String getOneyKey() {
        // Falls back to a fixed built-in key when none is stored; isLogin compares against the
        // same literal.
        return mSharedPreferences.getString(SHARED_KEY_ONEYKEY, "androidapiv1key");
    }

    public void setUpdateversion(String version) {
        editor.putString(SHARED_KEY_UPDATEVERSION, version);
        editor.commit();
    }

    public String getUpdateversion() {
        // Update fields are kept as strings, and each one reads "0" when unset.
        return mSharedPreferences.getString(SHARED_KEY_UPDATEVERSION, "0");
    }

    public void setUpdaterul(String url) {
        editor.putString(SHARED_KEY_UPDATERUL, url);
        editor.commit();
    }

    public String getUpdateurl() {
        return mSharedPreferences.getString(SHARED_KEY_UPDATERUL, "0");
    }

    /**
     * The flag is stored as a string rather than a boolean, so callers compare text; getIsUpdate
     * reads "0" when unset.
     */
    public void setIsUpdate(String string) {
        editor.putString(SHARED_KEY_ISUPDATE, string);
        editor.commit();
    }

    public String getIsUpdate() {
        return mSharedPreferences.getString(SHARED_KEY_ISUPDATE, "0");
    }


    //是否在一进入wifi下载图片
    public boolean getIsWifiPic() {
        // Defaults to false when the preference has never been set.
        return mSharedPreferences.getBoolean(SHARED_KEY_WIFI, false);
    }

    public void setIsWifiPic(boolean isWifiPic) {
        editor.putBoolean(SHARED_KEY_WIFI, isWifiPic);
        editor.commit();
    }

    //是否已经登录
    public boolean isLogin() {
        // Logged in means any stored key other than the built-in default. On a fresh install
        // getOneyKey returns the default, so the result is false; after setOneyKey("abc") it is
        // true. A null passed to putString removes the entry, so the result goes back to false.
        if ("androidapiv1key".equals(getOneyKey())) {
            return false;
        } else return true;
    }

    public void cancelUploadImage() {

        // Only sets an in-memory field on this instance; it is not persisted and does not reach
        // other instances.
        ActivityFinish = true;
    }

    public void setMsgTimestamp(String value) {
        editor.putString(Msg_TIMESTAMP, value);
        editor.commit();
    }

    public String getMsgTimestamp() {
        // Returns an empty string when no timestamp has been saved.
        return mSharedPreferences.getString(Msg_TIMESTAMP, "");

    }

}
