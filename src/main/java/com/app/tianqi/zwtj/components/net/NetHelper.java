/*
 * Reads the common "result" and "desc" fields out of server JSON, builds error JSON in the same
 * shape, and assembles share-page URLs. All lookups go through getDataByJson. It trims text
 * outside the outermost braces before parsing and returns 0 or an empty string when the key is
 * missing or the JSON is invalid.
 */
package com.app.tianqi.zwtj.components.net;

import com.app.tianqi.zwtj.core.Config;
import com.app.tianqi.zwtj.core.TJApplication;
import com.app.tianqi.zwtj.utils.CommonUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description: 解析接口返回的公共数据
 */

public class NetHelper {

    private static final String RESULT = "result";// 请求结果码（200：成功，402：token失效，其他：为失败）
    private static final String DESC = "desc";// 请求结果简单描述
    /**
     * NetUtil skips any request parameter whose key contains this string when building the post.
     */
    public static final String TempStr = "temp321654987";// 不需要发送的临时字段描述

    /**
     * 创建自定义错误
     *
     * @param result
     * @param desc
     * @return
     */
    public static String createErrorJson(int result, String desc) {
        // For example, createErrorJson(-10, "x") gives
        // {"result":-10,"desc":"x","content":"","other":""}, which getResultByJson reads back as
        // -10.
        String errorJson = "{\"" + RESULT + "\":" + result + ",\"" + DESC + "\":\"" + desc + "\",\"content\":\"\",\"other\":\"\"}";
        return errorJson;
    }

    /**
     * 获取结果状态码
     *
     * @param json
     * @return
     */
    public static int getResultByJson(String json) {
        return (int) getDataByJson(json, RESULT, true);
    }

    /**
     * 获取结果描述
     *
     * @param json
     * @return
     */
    public static String getDescByJson(String json) {
        return (String) getDataByJson(json, DESC, false);
    }

    /**
     * 通过key查找想要的int字段
     *
     * @param json
     * @param key
     * @return
     */
    public static int getIntByJson(String json, String key) {
        return (int) getDataByJson(json, key, true);
    }

    /**
     * 通过key查找想要的String字段
     *
     * @param json
     * @param key
     * @return
     */
    public static String getStrigByJson(String json, String key) {
        return (String) getDataByJson(json, key, false);
    }

    /**
     * 通过key匹配查找
     *
     * @param json
     * @param key
     * @param isInt
     * @return
     */
    private static Object getDataByJson(String json, String key, boolean isInt) {
        try { // 去除可能存在的中文影响
            // For example, a body like abc{"result":200} is cut to {"result":200}. When the braces
            // cannot be located, substring may throw, and the catch keeps the original string for
            // the parse below.
            int before = json.indexOf("{");
            int after = json.lastIndexOf("}");
            json = json.substring(before, after + 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Object object = "";
        // These are the defaults when parsing fails or the key is absent: 0 for int lookups and ""
        // for string lookups.
        int result = 0;
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(json);
            if (isInt) {
                result = jsonObject.optInt(key);
            } else {
                object = jsonObject.optString(key);
            }

        } catch (JSONException e) {

        }
        // Callers cast this result, so isInt must match the accessor: the int path returns an
        // Integer and the string path a String.
        return isInt ? Integer.valueOf(result) : object;
    }
    public static String getH5Url(String url,String ... Keys){
        // Adds "m" and "u" query values taken from the stored phone and username, each passed
        // through CommonUtil.encodeData.
        url = Config.App.HttpH5ShareRoot+"share/"+url;
        url = url+"?m="+ CommonUtil.encodeData(TJApplication.getAppSharedper().getString("phone",""))
                +"&u="+CommonUtil.encodeData(TJApplication.getUserSharedper().getString("username",""));


        // Keys are read as name/value pairs. A null, empty or odd-length list adds nothing beyond
        // m and u.
        if (Keys==null||Keys.length==0||Keys.length%2!=0){
            return url;
        }
        for (int i=0;i<Keys.length;i+=2){
            // For example, Keys ("id", "5") appends "&id=" followed by the encoded "5". Names are
            // appended as given; only values are encoded.
            url =url+"&"+Keys[i]+"="+CommonUtil.encodeData(Keys[i+1]);
        }
        return url;
    }
}
