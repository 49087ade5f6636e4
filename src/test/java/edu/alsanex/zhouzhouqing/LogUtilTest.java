/*
 * Checks LogUtil. Each level writes under the tag "base" with a prefix naming the calling file and
 * line. Nothing is written while isDebug is false, and an exception becomes one entry with a line
 * per stack frame.
 */
package edu.alsanex.zhouzhouqing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.util.Log;

import edu.alsanex.zhouzhouqing.utils.LogUtil;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class LogUtilTest extends AppTest {

    private static ShadowLog.LogItem last() {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("base");
        return logs.get(logs.size() - 1);
    }

    @After
    public void debugOn() {
        // isDebug is static, so it is set back after every test to keep one test's change from
        // reaching the next.
        LogUtil.isDebug = true;
    }

    @Test
    public void eachLevelWritesWithTagBaseAndCallerPrefix() {
        // The Throwable's own frame is this statement, and adding one points at the next
        // statement. All five calls sit together there and so share one prefix.
        int line = new Throwable().getStackTrace()[0].getLineNumber() + 1;
        LogUtil.i("i"); LogUtil.w("w"); LogUtil.e("e"); LogUtil.d("d"); LogUtil.v("v");
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("base");
        int[] types = {Log.INFO, Log.WARN, Log.ERROR, Log.DEBUG, Log.VERBOSE};
        String[] texts = {"i", "w", "e", "d", "v"};
        assertEquals(5, logs.size());
        for (int i = 0; i < 5; i++) {
            assertEquals(types[i], logs.get(i).type);
            assertEquals("[LogUtilTest.java:" + line + "] - " + texts[i], logs.get(i).msg);
        }
    }

    @Test
    public void nothingWhenNotDebug() {
        LogUtil.isDebug = false;
        LogUtil.i("i");
        LogUtil.e(new Exception("x"));
        assertTrue(ShadowLog.getLogsForTag("base").isEmpty());
    }

    @Test
    public void exceptionAddsOneLinePerStackFrame() {
        Exception error = new Exception("boom");
        LogUtil.e(error);
        // The entry is split on CRLF: first the prefix and the exception's text, then one "[
        // File:line ]" line per frame.
        String[] lines = last().msg.split("\r\n");
        assertEquals(1 + error.getStackTrace().length, lines.length);
        assertTrue(lines[0].matches("\\[LogUtilTest\\.java:\\d+\\] - java\\.lang\\.Exception: boom"));
        StackTraceElement top = error.getStackTrace()[0];
        assertEquals("[ LogUtilTest.java:" + top.getLineNumber() + " ]", lines[1]);
    }
}
