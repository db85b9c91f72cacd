/*
 * Checks that FileLogger.log appends to a per-day file under om/logs on external storage, named
 * from the tag plus the month and day. It also checks that nothing is written while the storage
 * permission is missing. Writing is asynchronous, so the test polls the file's length before
 * comparing its whole content.
 */
package com.talbetia.repair;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Environment;

import com.talbetia.repair.util.DateFormatter;
import com.talbetia.repair.util.FileLogger;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Issue 4: FileLogger writes the day's file only with the storage permission. */
public class FileLoggerTest extends AppTestBase {

    /**
     * A missing file reads as empty, which lets the polling loop start before the first write
     * creates the file.
     */
    private static String read(File file) {
        try {
            return file.exists() ? new String(Files.readAllBytes(file.toPath())) : "";
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void logAppendsToTheDaysFileOnlyWithStoragePermission() {
        File file = new File(Environment.getExternalStorageDirectory(),
                "om/logs/net_" + DateFormatter.formatMillis(System.currentTimeMillis(), "MMdd") + ".txt");
        // Logged before the permission is granted: the exact-content check at the end fails if
        // this line reaches the file.
        FileLogger.getInstance().log("net", "denied\n");

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        FileLogger.getInstance().log("net", "first\n");
        FileLogger.getInstance().log("net", "second\n");
        await(() -> read(file).length() >= "first\nsecond\n".length());
        assertEquals("first\nsecond\n", read(file));
    }
}
