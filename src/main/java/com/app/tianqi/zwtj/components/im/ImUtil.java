/*
 * Builds IM user profiles from an avatar path, a display name and an ID, and pushes them into the
 * IM SDK's user cache. The three setters differ only in how the IM user ID is formed: with a
 * "master" prefix, with a "user" prefix, or passed through as given. All three end in
 * updateUserinfo.
 */
package com.app.tianqi.zwtj.components.im;

import android.net.Uri;

import com.app.tianqi.zwtj.core.Config;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

/**
 * @Description: IM服务工具类
 */

public class ImUtil {

    /**
     * 设置头像
     *
     * @param headicon
     * @param username
     * @param ID
     */
    public static void setUserInfoMaster(String headicon, String username, String ID) {
        // headicon is joined to the resource root with no separator added, so it must already be
        // in the relative form that root expects.
        Uri mUri = Uri.parse(Config.App.HttpResourceRoot + headicon);
        // "master" + ID gives IDs such as "master42". These stay distinct from the "user42" that
        // setUserInfo builds for the same number.
        UserInfo mUserInfo = new UserInfo("master" + ID, username, mUri);
        updateUserinfo(mUserInfo);
    }

    /**
     * 设置头像
     *
     * @param headicon
     * @param username
     * @param ID
     */
    public static void setUserInfo(String headicon, String username, String ID) {
        Uri mUri = Uri.parse(Config.App.HttpResourceRoot + headicon);
        UserInfo mUserInfo = new UserInfo("user" + ID, username, mUri);
        updateUserinfo(mUserInfo);
    }

    /**
     * 设置头像
     *
     * @param headicon
     * @param username
     * @param ID
     */
    public static void setUserInfoById(String headicon, String username, String ID) {
        Uri mUri = Uri.parse(Config.App.HttpResourceRoot + headicon);
        UserInfo mUserInfo = new UserInfo(ID, username, mUri);
        updateUserinfo(mUserInfo);
    }

    /**
     * 刷新用户缓存数据(更改名字或头像时使用)
     * 设置 “用户信息提供者” 中是否使用缓存
     */
    public static void updateUserinfo(UserInfo mUserInfo) {
        RongIM.getInstance().refreshUserInfoCache(mUserInfo);
        // Runs after the cache refresh on every update and asks the SDK to carry user info along
        // with messages.
        RongIM.getInstance().setMessageAttachedUserInfo(true);
    }

    /**
     * IM登出
     */
    public static void logOutIm() {
        RongIM.getInstance().logout();
    }
}
