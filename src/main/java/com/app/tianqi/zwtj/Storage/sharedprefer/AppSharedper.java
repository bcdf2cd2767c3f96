/*
 * Wraps one private SharedPreferences file with typed get and put calls for app-wide values. It
 * has no clear method, unlike the user store, so values here survive logout. Each getter returns
 * the given default when the key is missing.
 */
package com.app.tianqi.zwtj.Storage.sharedprefer;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * @Description: 应用级存储 (登录状态, 接口根地址, 记住的账号, 设置等), 退出登录不清除
 */
public class AppSharedper {

    private static final String NAME = "zwtj_app";
    private SharedPreferences mPreferences;

    public AppSharedper(Context context) {
        mPreferences = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public String getString(String key, String def) {
        return mPreferences.getString(key, def);
    }

    public void putString(String key, String value) {
        // apply() updates the in-memory values at once and writes to disk in the background, so a
        // read right after a put already sees the new value.
        mPreferences.edit().putString(key, value).apply();
    }

    public boolean getBoolean(String key, boolean def) {
        return mPreferences.getBoolean(key, def);
    }

    public void putBoolean(String key, boolean value) {
        mPreferences.edit().putBoolean(key, value).apply();
    }

    public long getLong(String key, long def) {
        return mPreferences.getLong(key, def);
    }

    public void putLong(String key, long value) {
        mPreferences.edit().putLong(key, value).apply();
    }
}
