/*
 * Robolectric tests that fix the behaviour of the app's util classes. They cover phone validation
 * and masking, JSON conversion and key lookup on null, empty and broken input, int parsing with a
 * default, date formatting with a fallback layout, MD5 hex, and file writing, creation, deletion
 * and the APK path under external storage. The Robolectric runner supplies Environment and
 * ShadowEnvironment for the file checks.
 */
package com.talbetia.repair;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.talbetia.repair.model.entity.UserEntity;
import com.talbetia.repair.util.DateFormatter;
import com.talbetia.repair.util.FileUtil;
import com.talbetia.repair.util.JsonUtil;
import com.talbetia.repair.util.Md5Util;
import com.talbetia.repair.util.NumberUtil;
import com.talbetia.repair.util.PhoneMaskUtil;
import com.talbetia.repair.util.PhoneValidator;

import java.io.File;
import java.nio.file.Files;
import java.util.Date;
import java.util.GregorianCalendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

/** Issue 4: the rules of the util classes that the jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class UtilRulesTest {

    @Test
    public void phoneRules() {
        // 11 digits starting with 1 are valid, with or without a +86 or 86 prefix.
        assertTrue(PhoneValidator.isValidPhone("13812345678"));
        assertTrue(PhoneValidator.isValidPhone("+8613812345678"));
        assertTrue(PhoneValidator.isValidPhone("8613812345678"));
        // Ten digits, a leading 2 and embedded spaces are all rejected.
        assertFalse(PhoneValidator.isValidPhone("1381234567"));
        assertFalse(PhoneValidator.isValidPhone("23812345678"));
        assertFalse(PhoneValidator.isValidPhone("138 1234 5678"));

        // The middle four of 11 digits are masked. A shorter number comes back unchanged, and null
        // stays null.
        assertEquals("138****5678", PhoneMaskUtil.maskPhone("13812345678"));
        assertEquals("1381234", PhoneMaskUtil.maskPhone("1381234"));
        assertNull(PhoneMaskUtil.maskPhone(null));
    }

    @Test
    public void jsonRules() {
        // null serializes to an empty object.
        assertEquals("{}", JsonUtil.toJson(null));
        // Empty or malformed JSON gives null instead of throwing.
        assertNull(JsonUtil.fromJson("", UserEntity.class));
        assertNull(JsonUtil.fromJson("{broken", UserEntity.class));
        // With String as the target, text that is not JSON comes back as it is.
        assertEquals("raw text", JsonUtil.fromJson("raw text", String.class));
        assertEquals(5L, ((UserEntity) JsonUtil.fromJson("{\"userId\":5}", UserEntity.class)).getUserId());

        // A nested object comes back as JSON text. A missing key gives "", while invalid or empty
        // input gives null.
        assertEquals("{\"b\":1}", JsonUtil.getJsonString("{\"a\":{\"b\":1}}", "a"));
        assertEquals("", JsonUtil.getJsonString("{}", "missing"));
        assertNull(JsonUtil.getJsonString("not json", "a"));
        assertNull(JsonUtil.getJsonString("", "a"));
    }

    @Test
    public void numberDateAndMd5Rules() {
        assertEquals(12, NumberUtil.parseIntOrDefault("12", 0));
        assertEquals(7, NumberUtil.parseIntOrDefault("x", 7));
        assertEquals(7, NumberUtil.parseIntOrDefault(null, 7));

        // GregorianCalendar months start at 0, so 2 is March.
        Date date = new GregorianCalendar(2024, 2, 5, 9, 7).getTime();
        assertEquals("2024-03-05 09:07", DateFormatter.formatDate(date, "yyyy-MM-dd HH:mm"));
        // A pattern that SimpleDateFormat rejects falls back to the dotted layout shown.
        assertEquals("2024.03.05 09:07", DateFormatter.formatDate(date, "bad pattern q"));

        // The lowercase 32-digit hex digest of "abc".
        assertEquals("900150983cd24fb0d6963f7d28e17f72", Md5Util.md5("abc"));
    }

    @Test
    public void fileRules() throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), "rules");
        String path = new File(dir, "a/b.txt").getPath();
        // The parent folder "a" is created as needed. The third argument appends when true and
        // overwrites when false.
        assertTrue(FileUtil.writeFile(path, "a", false));
        assertTrue(FileUtil.writeFile(path, "b", true));
        assertEquals("ab", new String(Files.readAllBytes(new File(path).toPath())));
        assertTrue(FileUtil.writeFile(path, "c", false));
        assertEquals("c", new String(Files.readAllBytes(new File(path).toPath())));
        // Empty content is refused with false.
        assertFalse(FileUtil.writeFile(path, "", true));

        File created = FileUtil.createFile(new File(dir, "x/y/z.txt").getPath());
        assertTrue(created.isFile());
        // Deleting the folder also removes what is inside it.
        FileUtil.deleteFile(dir);
        assertFalse(dir.exists());

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // With storage mounted, the path is the external storage folder followed by
        // "/om/data/imeng_version_" and the code. With storage removed it is null.
        assertEquals(Environment.getExternalStorageDirectory() + "/om/data/imeng_version_42.apk", FileUtil.getApkPath(42));
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        assertNull(FileUtil.getApkPath(42));
    }
}
