package com.talbetia.repair.ui.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.talbetia.repair.event.AppEvent;
import com.talbetia.repair.event.DataEvent;
import com.talbetia.repair.util.LogUtil;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 下载服务（用于下载新版本apk）
 * Downloads on the service's worker thread and reports through EventBus: DataEvent
 * "event_download_ing" with the percent (Integer 0..100) while bytes arrive, then the String
 * "event_download_finish" or "event_download_error". The service stops itself when done.
 */
public class DownloadService extends IntentService {

    private static final String TAG = "DownloadService";

    /**
     * 开始下载
     *
     * @param context context
     * @param url     下载地址
     * @param path    保存路径
     */
    public static void startDownload(Context context, String url, String path) {
        Intent intent = new Intent(context, DownloadService.class);
        intent.putExtra("Url", url);
        intent.putExtra("Path", path);
        context.startService(intent);
    }

    public DownloadService() {
        super("DownloadService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String url = intent != null ? intent.getStringExtra("Url") : null;
        String path = intent != null ? intent.getStringExtra("Path") : null;
        if (download(url, path)) {
            EventBus.getDefault().post(AppEvent.EVENT_DOWNLOAD_FINISH);
        } else {
            EventBus.getDefault().post(AppEvent.EVENT_DOWNLOAD_ERROR);
        }
    }

    /**
     * Any failure (no url or path, a reply that is not 2xx, an I/O error) returns false and
     * removes the partly written file.
     */
    private boolean download(String url, String path) {
        if (url == null || path == null) {
            return false;
        }
        File file = new File(path);
        Response response = null;
        OutputStream out = null;
        try {
            Request request = new Request.Builder().url(url).build();
            response = new OkHttpClient().newCall(request).execute();
            if (!response.isSuccessful()) {
                return false;
            }
            File dir = file.getParentFile();
            if (dir != null && !dir.exists() && !dir.mkdirs()) {
                return false;
            }

            ResponseBody body = response.body();
            long total = body.contentLength();
            InputStream in = body.byteStream();
            out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            long done = 0;
            int lastPercent = -1;
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
                done += len;
                // Without a known length there is no percent to report until the end.
                if (total > 0) {
                    int percent = (int) Math.min(100, done * 100 / total);
                    if (percent != lastPercent) {
                        lastPercent = percent;
                        EventBus.getDefault().post(new DataEvent<>(AppEvent.EVENT_DOWNLOAD_ING, percent));
                    }
                }
            }
            out.close();
            return true;
        } catch (Exception e) {
            LogUtil.error(TAG, "download failed: " + e);
            if (out != null) {
                try {
                    out.close();
                } catch (Exception ignored) {
                    // the file is removed anyway
                }
            }
            file.delete();
            return false;
        } finally {
            if (response != null) {
                response.close();
            }
        }
    }
}
