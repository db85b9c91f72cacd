/*
 * Appends text to per-prefix daily log files on external storage without blocking the caller.
 * log() builds the target path and puts an entry on a concurrent queue. A background thread,
 * started once when getInstance first creates the singleton, drains the queue in FIFO order
 * through FileUtil.writeFile. When the queue is empty it sleeps for two seconds before checking
 * again.
 */
package com.talbetia.repair.util;

import android.Manifest;
import android.os.Environment;

import com.talbetia.repair.ui.app.OMApp;
import com.yanzhenjie.permission.AndPermission;

import java.util.concurrent.ConcurrentLinkedQueue;

import org.apache.commons.lang3.StringUtils;

public class FileLogger {

    private static FileLogger logger;
    private class LogEntry {
        String path;
        String content;

        public LogEntry(String path, String content) {
            this.path = path;
            this.content = content;
        }
    }
    /**
     * Shared between callers of log() and the writer thread; ConcurrentLinkedQueue allows adding
     * and polling from different threads without extra locking.
     */
    private final ConcurrentLinkedQueue<LogEntry> queue = new ConcurrentLinkedQueue<LogEntry>();

    private FileLogger() {
        new Thread(new WriterTask(), "LoggerFileTask").start();
    }

    public static FileLogger getInstance() {
        if (logger == null) {
            logger = new FileLogger();
        }
        return logger;
    }

    private class WriterTask implements Runnable {

        @Override
        public void run() {
            // The loop never exits, so the writer thread lasts as long as the process; each polled
            // entry is appended to its own path.
            while (true) {
                if (queue.size() == 0) {
                    try {
                        Thread.sleep(2000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    continue;
                }
                LogEntry entry = queue.poll();
                FileUtil.writeFile(entry.path, entry.content, true);
            }
        }
    }

    private final Object lock = new Object();

    public void log(String prefix, String content) {
        // 添加日志，不需要加时间戳
        if (!AndPermission.hasPermissions(OMApp.getInstance(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            LogUtil.error("", "no write external storage permission");
            return;
        }
        synchronized (lock) {
            // The day is formatted as MMdd, so a prefix such as net maps to om/logs/net_MMdd.txt,
            // one file per calendar day; the same file is reused on that day in later years.
            final String path = String.format("%s/%s/%s_%s.txt", Environment.getExternalStorageDirectory(),
                    "om/logs", prefix,
                    DateFormatter.formatMillis(System.currentTimeMillis(), "MMdd"));
            if (StringUtils.isEmpty(path)) {
                return;
            }
            LogEntry entry = new LogEntry(path, content);
            queue.add(entry);
            try {
                lock.notifyAll();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
