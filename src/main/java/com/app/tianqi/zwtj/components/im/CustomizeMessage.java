/*
 * Defines a chat message type for the IM library, registered under the tag "app:custom" with flags
 * that make it counted and persisted. Its single text field travels two ways: as UTF-8 JSON bytes
 * through the byte[] constructor and encode, and through a Parcel via writeToParcel and CREATOR.
 */
package com.app.tianqi.zwtj.components.im;

import android.os.Parcel;
import android.os.Parcelable;

import com.app.tianqi.zwtj.utils.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.Charset;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

/**
 * @Description: 自定义消息 (一段文字), 收发时编码为 {"content":"…"}
 */
@MessageTag(value = "app:custom", flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class CustomizeMessage extends MessageContent {

    private static final Charset UTF8 = Charset.forName("UTF-8");
    private String content = "";

    public CustomizeMessage(byte[] data) {
        super(data);
        try {
            // If decoding fails the field keeps its initial "", and optString also gives "" when
            // the key is absent.
            content = new JSONObject(new String(data, UTF8)).optString("content");
        } catch (JSONException e) {
            LogUtil.e("自定义消息解析失败: " + e.getMessage());
        }
    }

    protected CustomizeMessage(Parcel in) {
        // Reads exactly what writeToParcel writes, one string; adding a field means changing both
        // methods in the same order.
        content = in.readString();
    }

    @Override
    public byte[] encode() {
        JSONObject json = new JSONObject();
        try {
            json.put("content", content);
        } catch (JSONException e) {
            LogUtil.e("自定义消息编码失败: " + e.getMessage());
        }
        // Uses the same charset as decoding, so non-ASCII text such as 你好 round-trips unchanged.
        return json.toString().getBytes(UTF8);
    }

    public String getContent() {
        return content;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(content);
    }

    public static final Parcelable.Creator<CustomizeMessage> CREATOR = new Parcelable.Creator<CustomizeMessage>() {
        @Override
        public CustomizeMessage createFromParcel(Parcel source) {
            return new CustomizeMessage(source);
        }

        @Override
        public CustomizeMessage[] newArray(int size) {
            return new CustomizeMessage[size];
        }
    };
}
