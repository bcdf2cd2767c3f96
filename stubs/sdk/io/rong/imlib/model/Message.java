// 替身: 融云 IMLib 的 Message, 一条会话消息 (内存中)
package io.rong.imlib.model;

import io.rong.imlib.MessageTag;

public class Message {

    public enum MessageDirection {
        SEND, RECEIVE
    }

    public enum SentStatus {
        SENDING, FAILED, SENT
    }

    /** 接收状态; app 只把它当字段类型 */
    public static class ReceivedStatus {
    }

    private static int sNextId = 1;

    private final int messageId;
    private final Conversation.ConversationType conversationType;
    private final String targetId;
    private final String senderUserId;
    private final MessageDirection messageDirection;
    private final MessageContent content;
    private final String objectName;
    private final long sentTime;
    private final long receivedTime;
    private final String uId;
    private SentStatus sentStatus = SentStatus.SENDING;
    private String extra;

    public Message(Conversation.ConversationType type, String targetId, String senderUserId,
                   MessageDirection direction, MessageContent content) {
        synchronized (Message.class) {
            messageId = sNextId++;
        }
        this.conversationType = type;
        this.targetId = targetId;
        this.senderUserId = senderUserId;
        this.messageDirection = direction;
        this.content = content;
        MessageTag tag = content.getClass().getAnnotation(MessageTag.class);
        this.objectName = tag != null ? tag.value() : content.getClass().getName();
        this.sentTime = System.currentTimeMillis();
        this.receivedTime = sentTime;
        this.uId = java.util.UUID.randomUUID().toString();
    }

    public int getMessageId() {
        return messageId;
    }

    public Conversation.ConversationType getConversationType() {
        return conversationType;
    }

    public String getTargetId() {
        return targetId;
    }

    public String getSenderUserId() {
        return senderUserId;
    }

    public MessageDirection getMessageDirection() {
        return messageDirection;
    }

    public MessageContent getContent() {
        return content;
    }

    public String getObjectName() {
        return objectName;
    }

    public long getSentTime() {
        return sentTime;
    }

    public long getReceivedTime() {
        return receivedTime;
    }

    public String getUId() {
        return uId;
    }

    public SentStatus getSentStatus() {
        return sentStatus;
    }

    public void setSentStatus(SentStatus sentStatus) {
        this.sentStatus = sentStatus;
    }

    public String getExtra() {
        return extra;
    }
}
