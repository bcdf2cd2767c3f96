// 替身: 融云 IMLib 的消息体基类; 子类用 @MessageTag 标注, 提供 encode() 和 byte[] 构造
package io.rong.imlib.model;

import android.os.Parcelable;

public abstract class MessageContent implements Parcelable {

    public MessageContent() {
    }

    public MessageContent(byte[] data) {
    }

    /** 把消息体编码成要发送的字节 */
    public abstract byte[] encode();
}
