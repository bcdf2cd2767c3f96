/*
 * Returns a random UUID as 32 hex characters with the dashes removed.
 */
package com.app.tianqi.zwtj.utils;

import java.util.UUID;

/**
 * @Description: 唯一 ID (用作临时文件名)
 */
public class IDGenerator {

    public static String getDefaultUUID() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
