/*
 * Static helpers for files on external storage: a writability check, the download path for an APK
 * by version code, writing or appending text, creating an empty file with its directories, and
 * recursive deletion. Writes create any missing parent directories and the file first, and report
 * failure as false instead of throwing.
 */
package com.talbetia.repair.util;

import android.os.Environment;

import com.talbetia.repair.ui.app.OMApp;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import org.apache.commons.lang3.StringUtils;

public class FileUtil {

    /**
     * True only when the storage is mounted, its root directory exists and is writable, and the
     * app has an external cache directory.
     */
    public static boolean isExternalStorageWritable() {
        return StringUtils.equals(Environment.getExternalStorageState(), Environment.MEDIA_MOUNTED)
                && Environment.getExternalStorageDirectory() != null
                && Environment.getExternalStorageDirectory().canWrite()
                && OMApp.getInstance().getExternalCacheDir() != null;
    }

    /**
     * For example, version code 12 gives om/data/imeng_version_12.apk under the storage root; null
     * is returned when storage is not writable, so callers must check.
     */
    public static String getApkPath(int versionCode) {
        if (isExternalStorageWritable()) {
            return String.format("%s/%s/imeng_version_%s.apk", Environment.getExternalStorageDirectory(),
                    "om/data", versionCode);
        }
        return null;
    }

    /**
     * An empty path or empty content returns false without touching the disk, so empty text is
     * never written.
     */
    public static boolean writeFile(String filePath, String str, boolean isAppend) {
        if (StringUtils.isEmpty(filePath) || StringUtils.isEmpty(str)) {
            return false;
        }
        return writeFile(new File(filePath), str, isAppend);
    }

    public static boolean writeFile(File file, String str, boolean isAppend) {
        if (file == null || StringUtils.isEmpty(str)) {
            return false;
        }

        BufferedWriter bw = null;
        try {
            // A bare file name such as log.txt has no parent, so it is rejected rather than being
            // written relative to the working directory.
            if (file.getParentFile() == null) {
                return false;
            }

            if (!file.getParentFile().exists()) {
                if (!file.getParentFile().mkdirs()) {
                    return false;
                }
            }

            if (!file.exists()) {
                if (!file.createNewFile()) {
                    return false;
                }
            }
            // isAppend true adds to the end of an existing file; false replaces its contents.
            bw = new BufferedWriter(new FileWriter(file, isAppend));
            bw.write(str);
            bw.flush();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            // Flushed above, so a failed write returns false; a failed close is only printed.
            if (bw != null){
                try {
                    bw.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return true;
    }

    /**
     * An existing file is returned as it is. Otherwise parent directories are created first,
     * because createNewFile throws when its directory is missing; that IOException makes the
     * result null.
     */
    public static File createFile(String filePath) {
        if (StringUtils.isEmpty(filePath)) {
            return null;
        }

        File file = new File(filePath);
        if (file.exists()) {
            return file;
        }

        File dir = file.getParentFile();
        if (dir != null && !dir.exists()) {
            try {
                dir.mkdirs();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        try {
            file.createNewFile();
        } catch (IOException e) {
            file = null;
        }
        return file;
    }

    public static void deleteFile(File file) {
        if(file == null || !file.exists()){
            return;
        }

        // Children are deleted depth-first before their directory, because File.delete does not
        // remove a directory that still has entries.
        if(file.isDirectory()){
            for(File child : file.listFiles()){
                deleteFile(child);
            }
        }
        file.delete();
    }
}
