/*
 * Listens for incoming IM messages and copies the latest message's target, IDs, times, object name
 * and extra into fields, returning false for each message. The same object is also a network
 * callback. A user-data response tagged 0 is parsed into GetUserDataEntry, and its avatar and
 * nickname are registered with the IM cache. They are stored under the sender ID held in the field
 * when the response arrives, which is the one stored by the most recent onReceived.
 */
package com.app.tianqi.zwtj.components.im.listener;

import android.content.Context;
import android.content.Intent;

import com.app.tianqi.zwtj.components.im.CustomizeMessage;
import com.app.tianqi.zwtj.components.im.ImUtil;
import com.app.tianqi.zwtj.components.json.JsonUtil;
import com.app.tianqi.zwtj.components.net.NetCode;
import com.app.tianqi.zwtj.components.net.NetHelper;
import com.app.tianqi.zwtj.components.net.NetPackageParams;
import com.app.tianqi.zwtj.components.net.NetUtil;
import com.app.tianqi.zwtj.components.net.OnStringCallback;
import com.app.tianqi.zwtj.core.Config;
import com.app.tianqi.zwtj.models.GetUserDataEntry;
import com.app.tianqi.zwtj.utils.LogUtil;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.ReadReceiptInfo;

import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

/**
 * @Description: 接收消息的监听器
 */

public class MyReceiveMessageListener implements RongIMClient.OnReceiveMessageListener, OnStringCallback {

    /**
     * Broadcast action name used when a CustomizeMessage is received.
     */
    public static final String UPDATE_SERVICE = "update_friend";

    private Context mContext;
    /**
     * loadData posts through this helper with the listener itself as the callback.
     */
    protected NetUtil mNetUtil;

    /**
     * status属性用于指示当前消息的状态
     */
    private Message.ReceivedStatus receivedStatus;
    /**
     * 收到的消息的类型。
     * Message中的ConversationType表示该消息的会话类型。会话类型包括：
     * <p>
     * PRIVATE 	单聊
     * DISCUSSION 	讨论组
     * GROUP 		群组
     * CUSTOMER_SERVICE 	客服
     * SYSTEM 	系统会话类型
     */
    private Conversation.ConversationType conversationType;


    /**
     * 收到的消息的实体。
     * MessageContent是对消息中消息体的封装，其属性即是消息的实体。
     */
    private MessageContent content;

    /**
     * 收到的消息的子类名
     */
    private String objectName;

    /**
     * 消息的方向（发送或接收）
     */
    private Message.MessageDirection messageDirection;

    /**
     * 消息的 ID
     */
    private String UId;

    /**
     * 获取 Message 的目标 ID
     */
    private String targetId;

    /**
     * 获取消息的自增 ID，SDK 中唯一的标识消息的 ID
     */
    private int messageId;

    /**
     * 消息的发送时间戳
     */
    private long sentTime;

    /**
     * 消息的接收时间戳
     */
    private long receivedTime;

    /**
     * 发送的附加字段，默认为空。
     */
    private String extra;

    /**
     * 发送消息的状态
     */
    private Message.SentStatus sentStatus;

    /**
     * 发送消息的 ID
     */
    private String senderUserId;

    /**
     * 阅读状态信息
     */
    private ReadReceiptInfo readReceiptInfo;

    private String uid,mid;

    /**
     * The context is kept so onReceived can send broadcasts.
     */
    public MyReceiveMessageListener(Context context) {
        mContext = context;
    }

    /**
     * @param message 接收到的消息
     * @param i       列表中的个数
     * @return
     */

    @Override
    public boolean onReceived(Message message, int i) {
        if ("1".equals("2")) {
            MessageContent content = message.getContent();
            if (content instanceof CustomizeMessage) {
                Intent intent = new Intent();
                intent.setAction(UPDATE_SERVICE);
                mContext.sendBroadcast(intent);
            }
        }
        // Each call overwrites these fields, so they always describe the most recently received
        // message rather than any earlier one.
        targetId = message.getTargetId();
        messageId = message.getMessageId();
        senderUserId = message.getSenderUserId();
        receivedTime = message.getReceivedTime();
        sentTime = message.getSentTime();
        objectName = message.getObjectName();
        UId = message.getUId();
        extra = message.getExtra();
        return false;
    }
    /**
     * Posts the user ID and type with tag 0. Tag 0 routes the reply to the case 0 branch of the
     * two-argument onResponse, because this object is passed as the callback.
     */
    private void loadData(String uid,String type) {
        HashMap<String, String> dataParams = new HashMap<>();
        dataParams.put("userid", uid);
        dataParams.put("type", type);
        mNetUtil.loadDataPost(new NetPackageParams(Config.Url.UrlUserGetuserdata, dataParams, 0), this);
    }

    /**
     * The raw overload does nothing here; all handling is in the two-argument overload.
     */
    @Override
    public void onResponse(String result, Call call, Response response, NetPackageParams packageParams) {

    }

    @Override
    public void onResponse(String result, NetPackageParams packageParams) {
        // Logs the full URL of every response before the result code is checked.
        LogUtil.e(packageParams.getUrlFull());
        // Any code other than 200 falls through with no action. This includes the generated
        // no-network (-10) and network-error (-9) JSON.
        int resCode = NetHelper.getResultByJson(result);
        if (resCode == NetCode.Success) { // 请求成功
            switch (packageParams.getmTag()) {
                case 0: // 接口名称
                    GetUserDataEntry userData = JsonUtil.fromJson(result, GetUserDataEntry.class);
                    // Both the parsed object and its content must be non-null. JsonUtil.fromJson
                    // returns null when parsing throws, so a malformed body is skipped quietly.
                    if (userData != null&&userData.getContent() != null) {
                        //获取昵称头像等，最后一个参数传递给imSDK的userId
                        ImUtil.setUserInfoById(userData.getContent().getHeadicon(),userData.getContent().getNickname(), this.senderUserId);
                    }
                    break;
            }
        }
    }
}
