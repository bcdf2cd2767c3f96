/*
 * Stateless helpers around Android system services, string resources, URL encoding, compact number
 * display and colored text. The three colored-text builders all end in setColor, either through
 * append or through colorWord. setColor skips empty colors and empty ranges, and it logs instead
 * of throwing when a color string can't be parsed.
 */
package com.app.tianqi.zwtj.utils;

import android.app.ActivityManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import com.app.tianqi.zwtj.core.TJApplication;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;
import java.util.Locale;

/**
 * @Description: 公共工具
 */
public class CommonUtil {

    /**
     * 设备号 (没有权限时抛出异常, 由调用方处理)
     */
    @SuppressWarnings("deprecation")
    public static String getIMEI(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return tm == null ? null : tm.getDeviceId();
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        // Only an active network that reports itself connected counts; no active network gives
        // false.
        return info != null && info.isConnected();
    }

    public static String getStr(int resId) {
        // The string is resolved through the application singleton, so no Context is needed, but
        // the application must already exist.
        return TJApplication.getInstance().getString(resId);
    }

    /**
     * 编码为链接参数值
     */
    public static String encodeData(String data) {
        try {
            // null is encoded as the empty string; UTF-8 is a required charset on every Java
            // platform, so the catch only satisfies the checked exception.
            return URLEncoder.encode(StrUtil.nullToStr(data), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return "";
        }
    }

    /**
     * 本应用是否在前台
     */
    public static boolean isRunningForeground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        // The process name falls back to the package name when it is null or empty, and only the
        // first process with a matching name is checked.
        String name = StrUtil.nullToStr(context.getApplicationInfo().processName, context.getPackageName());
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            if (process.processName.equals(name)) {
                return process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;
    }

    /**
     * 复制到剪切板
     */
    public static void Copy(Context context, String text) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm != null) {
            cm.setPrimaryClip(ClipData.newPlainText("text", text));
        }
    }

    /**
     * 数量显示, 过万显示为 "1.2万"
     */
    public static String formatNumber(Object num) {
        long n = StrUtil.nullToLong(num);
        if (n < 10000) {
            return String.valueOf(n);
        }
        // 12345 → 1.2345 → "1.2" → "1.2万"; 10000 gives "1.0", which is trimmed to "1万"; 99999
        // rounds to "10.0" and gives "10万"; anything below 10000, negatives included, is printed
        // as is.
        String str = String.format(Locale.US, "%.1f", n / 10000f);
        if (str.endsWith(".0")) {
            str = str.substring(0, str.length() - 2);
        }
        return str + "万";
    }

    /**
     * 彩色文字: 参数为 文字, 颜色, 文字, 颜色 …, 颜色为空时用默认颜色
     */
    public static Spanned getHtmlFromStrs(String... textColors) {
        SpannableStringBuilder sb = new SpannableStringBuilder();
        // Items are read in pairs, and an odd last item has no partner and is dropped: ("a",
        // "#ff0000", "b") yields only a red "a".
        for (int i = 0; i + 1 < textColors.length; i += 2) {
            append(sb, textColors[i], textColors[i + 1]);
        }
        return sb;
    }

    public static Spanned getHtmlFromStrArray(String[] textColors) {
        return getHtmlFromStrs(textColors);
    }

    /**
     * 彩色文字: 参数为 颜色, 文字, 颜色, 文字 …
     */
    public static Spanned getToFromStrs(String... colorTexts) {
        SpannableStringBuilder sb = new SpannableStringBuilder();
        // The pairing is the same with the color first; append still takes the text and then the
        // color.
        for (int i = 0; i + 1 < colorTexts.length; i += 2) {
            append(sb, colorTexts[i + 1], colorTexts[i]);
        }
        return sb;
    }

    /**
     * 文字中出现的 word1, word2 分别着色 color1, color2
     */
    public static Spanned getHtmlFromStrReplace(String text, String word1, String color1, String word2, String color2) {
        SpannableStringBuilder sb = new SpannableStringBuilder(StrUtil.nullToStr(text));
        colorWord(sb, word1, color1);
        colorWord(sb, word2, color2);
        return sb;
    }

    private static void append(SpannableStringBuilder sb, String text, String color) {
        int start = sb.length();
        sb.append(StrUtil.nullToStr(text));
        setColor(sb, start, sb.length(), color);
    }

    private static void colorWord(SpannableStringBuilder sb, String word, String color) {
        if (StrUtil.isEmpty(word)) {
            return;
        }
        String text = sb.toString();
        // The search resumes after each match, so matches never overlap: in "aaa" the word "aa" is
        // colored once.
        for (int i = text.indexOf(word); i >= 0; i = text.indexOf(word, i + word.length())) {
            setColor(sb, i, i + word.length(), color);
        }
    }

    private static void setColor(SpannableStringBuilder sb, int start, int end, String color) {
        if (StrUtil.isEmpty(color) || start >= end) {
            return;
        }
        try {
            // EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge from taking the color.
            sb.setSpan(new ForegroundColorSpan(Color.parseColor(color)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } catch (IllegalArgumentException e) {
            LogUtil.e("颜色格式错误: " + color);
        }
    }
}
