// 替身: 融云 IMLib 的已读回执信息; app 只把它当字段类型
package io.rong.imlib.model;

public class ReadReceiptInfo {
}
