/*
 * Runs a heartbeat loop while the user is logged in. On creation it reads an interval in seconds
 * from the shared preference "online" (default "60") and starts a thread. Each pass of that thread
 * asks CommonLoadNet to load online data when the app is in the foreground, then sleeps for the
 * interval. The loop ends when onDestroy clears isRun or when the stored "isLogin" flag is false.
 * The static isRun and isRunIng flags are shared between the service callbacks and the thread, and
 * they keep onCreate from starting a second loop while one is running.
 */
package com.app.tianqi.zwtj.customs.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.app.tianqi.zwtj.Storage.sharedprefer.AppSharedper;
import com.app.tianqi.zwtj.components.net.CommonLoadNet;
import com.app.tianqi.zwtj.utils.CommonUtil;
import com.app.tianqi.zwtj.utils.LogUtil;
import com.app.tianqi.zwtj.utils.StrUtil;

public class PushService extends Service {
    protected AppSharedper mAppSharedper;

    public static final String TAG = "PushService";
    /**
     * Static, so an interval read by a later onCreate also applies to a running loop at its next
     * sleep.
     */
    public static long mTime =60 * 1000;//60秒,即1分钟;

    private static boolean isRun = true;
    private static boolean isRunIng = false;

    @Override
    public void onCreate() {
        super.onCreate();
        mAppSharedper=new AppSharedper(PushService.this);
        String time = mAppSharedper.getString("online","60");
        // Example: a stored "30" gives 30 * 1000 = 30000 ms; a value that nullToInt turns into 0
        // or less keeps the current mTime.
        if(StrUtil.nullToInt(time)>0){
            mTime=StrUtil.nullToInt(time)*1000;
        }
        LogUtil.e(TAG, "onCreate() executed");
        // Set back to true because onDestroy cleared it; together with the isRunIng check this
        // avoids a second thread when one is still looping.
        isRun = true;
        if (!isRunIng) {
            startPush();
        }

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtil.e(TAG, "onStartCommand() executed");
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        isRun = false;
        LogUtil.e(TAG, "onDestroy() executed");

    }

    @Override
    public IBinder onBind(Intent intent) {
        LogUtil.e(TAG, "onBind() executed");
        return null;
    }

    /**
     * Returns false before onCreate has built mAppSharedper.
     */
    public boolean isLogin(){
       return mAppSharedper!=null?mAppSharedper.getBoolean("isLogin", false):false;
    }

       public void startPush() {
           new Thread(new Runnable() {
               @Override
               public void run() {
                   while (isRun) {
                       if (isLogin()) {
                           // Set only once the first login check passes, so a thread that finds
                           // the user logged out exits without ever marking itself running.
                           isRunIng = true;
                           //发起心跳
                           if (CommonUtil.isRunningForeground(PushService.this)) {//app处于前台，才发起
                               new CommonLoadNet().loadDataOnline();
                           }
                           // The sleep happens whether or not the request was sent, so a
                           // backgrounded app is rechecked once per interval.
                           try {
                               Thread.sleep(mTime);
                           } catch (InterruptedException e) {
                               e.printStackTrace();
                           }
                       }else{
                           // Leaving here on logout ends the thread; a new one starts only from a
                           // later onCreate.
                           break;
                       }
                   }
                   isRunIng = false;
               }
           }).start();
       }

}
