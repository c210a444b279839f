/*
 * 替身：代替 solvezo 的 top.solvezo.core 类库（无法获取），只含本项目调用的成员，交给 Hutool 实现。
 */
package top.solvezo.core.util;

import java.io.File;

import cn.hutool.core.io.FileUtil;

/**
 * 文件工具类
 */
public class RsFile {

    /**
     * 以UTF-8追加内容到文件，路径相对于工作目录，目录不存在时创建
     */
    public static void appendUtf8String(String content, String path) {
        FileUtil.appendUtf8String(content, new File(path));
    }
}
