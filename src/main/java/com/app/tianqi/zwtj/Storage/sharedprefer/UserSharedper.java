/*
 * Stores the signed-in user's fields in their own private preferences file, apart from the
 * app-wide store, so logout can wipe them with one clear call without touching app settings.
 * String values are read back as stored, and a few helpers turn codes into booleans or display
 * text.
 */
package com.app.tianqi.zwtj.Storage.sharedprefer;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * @Description: 用户信息存储 (uid, sessionid, 头像, 昵称, VIP 等), 退出登录时清除
 */
public class UserSharedper {

    private static final String NAME = "zwtj_user";
    private SharedPreferences mPreferences;

    public UserSharedper(Context context) {
        mPreferences = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /**
     * Returns "" rather than null when no user is stored, so callers check for emptiness to detect
     * a logged-out state.
     */
    public String getUid() {
        return mPreferences.getString("uid", "");
    }

    public String getSessionId() {
        return mPreferences.getString("sessionid", "");
    }

    public String getString(String key, String def) {
        return mPreferences.getString(key, def);
    }

    public void putString(String key, String value) {
        mPreferences.edit().putString(key, value).apply();
    }

    public boolean getBoolean(String key, boolean def) {
        return mPreferences.getBoolean(key, def);
    }

    public void putBoolean(String key, boolean value) {
        mPreferences.edit().putBoolean(key, value).apply();
    }

    /**
     * 是否 VIP ("isvip" 为 "1")
     */
    public boolean isVip() {
        // Only the exact string "1" counts; a missing key, "0" or any other value gives false.
        return "1".equals(mPreferences.getString("isvip", ""));
    }

    /**
     * 是否 App 会员 ("isappvip" 为 "1")
     */
    public boolean isVipApp() {
        return "1".equals(mPreferences.getString("isappvip", ""));
    }

    /**
     * 当前用户的性别文字
     */
    public String getSex() {
        return getSex(mPreferences.getString("sex", ""));
    }

    /**
     * 性别编号转文字: "1" 男, "2" 女
     */
    public String getSex(String sex) {
        // Calling equals on the literal means a null code just fails both tests; e.g. "2" gives 女,
        // while "0", "" or null give 未填写.
        if ("1".equals(sex)) {
            return "男";
        } else if ("2".equals(sex)) {
            return "女";
        }
        return "未填写";
    }

    /**
     * 清除全部用户信息 (退出登录)
     */
    public void clearAllInfo() {
        // Removes every key in this file only; the disk write happens in the background, but reads
        // right after this call already return defaults.
        mPreferences.edit().clear().apply();
    }
}
