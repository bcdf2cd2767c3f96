/*
 * Handles uncaught exceptions for the whole process. init installs the single instance as the
 * default handler and keeps the previous one. On a crash, a report is written to a time-named file
 * in the log directory, and then the previous handler gets the exception.
 */
package com.app.tianqi.zwtj.utils;

import android.content.Context;
import android.os.Build;

import com.app.tianqi.zwtj.core.TJApplication;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * @Description: 未捕获异常处理: 把异常写入日志目录下的文件, 再交给系统原来的处理器
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    /**
     * The single instance is created eagerly, and the private constructor keeps it the only one.
     */
    private static final CrashHandler INSTANCE = new CrashHandler();
    private Thread.UncaughtExceptionHandler mDefaultHandler;
    private Context mContext;

    private CrashHandler() {
    }

    public static CrashHandler getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        mContext = context;
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        // Skipping when the handler is already installed keeps mDefaultHandler from pointing at
        // this instance, which would make uncaughtException call itself without end.
        if (current != this) {
            mDefaultHandler = current;
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        try {
            saveCrashInfo(thread, ex);
        } catch (Throwable e) {
            LogUtil.e("保存崩溃日志失败: " + e);
        }
        if (mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, ex);
        }
    }

    private void saveCrashInfo(Thread thread, Throwable ex) throws Exception {
        String time = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss", Locale.CHINA).format(new Date());
        File dir = new File(TJApplication.getLogDataPath());
        FileUtil.createFolder(dir.getAbsolutePath());
        // The file name carries the time to the second, and FileWriter truncates a file that
        // already has that name.
        PrintWriter pw = new PrintWriter(new FileWriter(new File(dir, "crash-" + time + ".log")));
        try {
            pw.println("time: " + time);
            pw.println("package: " + (mContext == null ? "" : mContext.getPackageName()));
            pw.println("device: " + Build.BRAND + " " + Build.MODEL + ", Android " + Build.VERSION.RELEASE);
            pw.println("thread: " + thread.getName());
            ex.printStackTrace(pw);
        } finally {
            pw.close();
        }
        LogUtil.e("崩溃日志已保存: " + dir.getAbsolutePath());
    }
}
