/*
 * Writes a timestamped log block to a per-day file. Every public overload delegates to the
 * five-argument out. The defaults they fill in are a null path, the message "Success." for the
 * success variants, no parameter, and indented JSON. The "default" variants pass a null path,
 * which falls back to ./out-logs. Each block is built whole in memory, then appended as UTF-8 to
 * the day's file.
 */
package top.solvezo.boot.core.util;

import top.solvezo.core.util.RsDate;
import top.solvezo.core.util.RsFile;
import top.solvezo.core.util.RsObject;
import top.solvezo.core.util.RsString;
import top.solvezo.json.RsJson;

/**
 * 输出日志工具类
 *
 */
public class LogOutUtil {

    public static void defaultSuccess(String name) {
        out(name, null, "Success.", null, true);
    }

    public static void success(String name, String path) {
        out(name, path, "Success.", null, true);
    }

    public static void defaultSuccess(String name, Object param) {
        out(name, null, "Success.", param, true);
    }

    public static void success(String name, String path, Object param) {
        out(name, path, "Success.", param, true);
    }

    public static void defaultError(String name, String msg) {
        out(name, null, msg, null, true);
    }

    public static void error(String name, String path, String msg) {
        out(name, path, msg, null, true);
    }

    public static void defaultError(String name, String msg, Object param) {
        out(name, null, msg, param, true);
    }

    public static void error(String name, String path, String msg, Object param) {
        out(name, path, msg, param, true);
    }

    public static void defaultOut(String name, String msg) {
        out(name, null, msg, null, true);
    }

    public static void out(String name, String path, String msg) {
        out(name, path, msg, null, true);
    }

    public static void defaultOut(String name, String msg, Object param) {
        out(name, null, msg, param, true);
    }

    public static void out(String name, String path, String msg, Object param) {
        out(name, path, msg, param, true);
    }

    public static void defaultOut(String name, String msg, Object param, boolean formatParam) {
        out(name, null, msg, param, formatParam);
    }

    /**
     * The block opens with the current time and the name, and closes with a second timestamp, so
     * the gap between the two covers the JSON serialization.
     */
    public static void out(String name, String path, String msg, Object param, boolean formatParam) {
        StringBuilder logStr = new StringBuilder();
        logStr.append(RsDate.now());
        logStr.append("----Start----");
        logStr.append(name);
        logStr.append("----\n");
        logStr.append("Tips：");
        // A blank message is replaced by a placeholder line. This applies to the error and out
        // overloads too.
        if (RsString.isBlank(msg)) {
            logStr.append("Succeeded if no prompt message is passed in.");
        } else {
            logStr.append(msg);
        }
        // The Params section is written only when RsObject reports the parameter as non-empty, so
        // a null param leaves no trace in the block.
        if (RsObject.isNotEmpty(param)) {
            logStr.append("\nParams：");
            logStr.append("\n");
            // With formatParam true, an indent of 4 is passed to RsJson for multi-line output.
            // With false, the JSON is compact.
            if (formatParam) {
                logStr.append(RsJson.toJsonString(param, 4));
            } else {
                logStr.append(RsJson.toJsonString(param));
            }
        }
        logStr.append("\n");
        logStr.append(RsDate.now());
        logStr.append("----End----\n\n");
        // 文件路径
        if (RsString.isBlank(path)) {
            // This relative directory resolves against the process working directory.
            path = "./out-logs";
        }
        // For a null path the target is "./out-logs/" + RsDate.today() + ".log". Calls on the same
        // day go to one file and append rather than overwrite.
        RsFile.appendUtf8String(logStr.toString(), path + "/" + RsDate.today() + ".log");
    }

}
