// 替身: 融云 IMLib 2.x 的 RongIMClient, 进程内实现: 无服务器, 非空 token 即连接成功,
// 该 token 就是当前用户 id; 会话消息只存在内存里 (按会话目标 id)
package io.rong.imlib;

import android.os.Handler;
import android.os.Looper;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RongIMClient {

    public enum ErrorCode {
        UNKNOWN
    }

    public interface ConnectionStatusListener {

        enum ConnectionStatus {
            CONNECTED, DISCONNECTED, CONNECTING, NETWORK_UNAVAILABLE, KICKED_OFFLINE_BY_OTHER_CLIENT
        }

        void onChanged(ConnectionStatus status);
    }

    public interface OnReceiveMessageListener {
        /**
         * @param left 还没收取的消息数
         */
        boolean onReceived(Message message, int left);
    }

    public static abstract class ConnectCallback {
        public abstract void onTokenIncorrect();

        public abstract void onSuccess(String userId);

        public abstract void onError(ErrorCode errorCode);
    }

    private static final RongIMClient sInstance = new RongIMClient();

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final Map<String, List<Message>> mMessages = new HashMap<>();
    private ConnectionStatusListener.ConnectionStatus mStatus = ConnectionStatusListener.ConnectionStatus.DISCONNECTED;
    private ConnectionStatusListener mStatusListener;
    private String mCurrentUserId;

    public static RongIMClient getInstance() {
        return sInstance;
    }

    /** 结果在主线程回调 */
    public static void connect(final String token, final ConnectCallback callback) {
        sInstance.mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (token == null || token.isEmpty()) {
                    if (callback != null) {
                        callback.onTokenIncorrect();
                    }
                    return;
                }
                sInstance.mCurrentUserId = token;
                sInstance.setStatus(ConnectionStatusListener.ConnectionStatus.CONNECTED);
                if (callback != null) {
                    callback.onSuccess(token);
                }
            }
        });
    }

    public void logout() {
        mCurrentUserId = null;
        setStatus(ConnectionStatusListener.ConnectionStatus.DISCONNECTED);
    }

    public ConnectionStatusListener.ConnectionStatus getCurrentConnectionStatus() {
        return mStatus;
    }

    public String getCurrentUserId() {
        return mCurrentUserId;
    }

    public static void setConnectionStatusListener(ConnectionStatusListener listener) {
        sInstance.mStatusListener = listener;
    }

    private void setStatus(ConnectionStatusListener.ConnectionStatus status) {
        if (mStatus == status) {
            return;
        }
        mStatus = status;
        if (mStatusListener != null) {
            mStatusListener.onChanged(status);
        }
    }

    /** 发一条消息: 存进该会话; 未连接时存为发送失败 */
    public synchronized Message sendMessage(Conversation.ConversationType type, String targetId, MessageContent content) {
        Message message = new Message(type, targetId, mCurrentUserId, Message.MessageDirection.SEND, content);
        message.setSentStatus(mStatus == ConnectionStatusListener.ConnectionStatus.CONNECTED
                ? Message.SentStatus.SENT : Message.SentStatus.FAILED);
        List<Message> list = mMessages.get(targetId);
        if (list == null) {
            list = new ArrayList<>();
            mMessages.put(targetId, list);
        }
        list.add(message);
        return message;
    }

    /** 有消息的会话的目标 id, 最近有消息的在前 */
    public synchronized List<String> getConversationTargetIds() {
        List<String> ids = new ArrayList<>(mMessages.keySet());
        Collections.sort(ids, new Comparator<String>() {
            @Override
            public int compare(String a, String b) {
                return Integer.compare(lastId(b), lastId(a));
            }
        });
        return ids;
    }

    private int lastId(String targetId) {
        List<Message> list = mMessages.get(targetId);
        return list.get(list.size() - 1).getMessageId();
    }

    /** 该会话的全部消息, 旧的在前 */
    public synchronized List<Message> getHistoryMessages(String targetId) {
        List<Message> list = mMessages.get(targetId);
        return list == null ? new ArrayList<Message>() : new ArrayList<>(list);
    }
}
