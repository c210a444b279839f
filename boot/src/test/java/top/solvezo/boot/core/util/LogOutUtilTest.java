/*
 * Checks that LogOutUtil.out appends Start and End blocks to a file named after today's date under
 * a path relative to the working directory. Each block writes the tip and the params as indented
 * JSON, and a null tip becomes a default message.
 */
package top.solvezo.boot.core.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.Map;

import org.junit.jupiter.api.Test;

class LogOutUtilTest {

    @Test
    void appendsBlocksToTodaysFileUnderRelativePath() throws Exception {
        File file = new File("target/test-logs/" + LocalDate.now() + ".log");
        // Deleting first leaves only this test's two blocks in the file, so exactly two End
        // markers are counted.
        file.delete();
        LogOutUtil.out("导入", "target/test-logs", "完成", Map.of("count", 3));
        LogOutUtil.out("导出", "target/test-logs", null);
        String log = Files.readString(file.toPath(), StandardCharsets.UTF_8);
        assertTrue(log.matches("(?s)\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d----Start----导入----\nTips：完成\nParams：\n"
                        + "\\{\n    \"count\": 3\n}\n\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d----End----\n\n.*"), log);
        assertTrue(log.contains("----Start----导出----\nTips：Succeeded if no prompt message is passed in.\n"), log);
        assertEquals(2, log.split("----End----").length - 1);
    }
}
