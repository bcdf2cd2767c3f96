/*
 * Returns true when the path is a directory already or mkdirs creates it along with its parents.
 */
package com.app.tianqi.zwtj.utils;

import java.io.File;

/**
 * @Description: 文件工具
 */
public class FileUtil {

    /**
     * 创建目录 (含上级目录)
     */
    public static boolean createFolder(String path) {
        File dir = new File(path);
        return dir.isDirectory() || dir.mkdirs();
    }
}
