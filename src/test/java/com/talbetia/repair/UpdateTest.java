/*
 * Robolectric tests of the update dialog that the home screen opens. They check how it shows a
 * newer version's name and notes. Tapping update first asks for storage, and once storage is
 * granted it starts a download service whose result opens the package installer. A forced update
 * that cannot be stored ends by sending the app to the welcome screen, and an ignored version is
 * remembered so that only a higher code is offered again. The helpers build the home screen, pull
 * the dialog intent out of the activities it started, open VersionActivity from that intent and
 * run the clicks and the download service on the test thread.
 */
package com.talbetia.repair;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.talbetia.repair.model.entity.VersionEntity;
import com.talbetia.repair.ui.activity.MainHomeActivity;
import com.talbetia.repair.ui.activity.VersionActivity;
import com.talbetia.repair.ui.activity.WelcomeActivity;
import com.talbetia.repair.ui.service.DownloadService;
import com.talbetia.repair.util.FileUtil;
import com.talbetia.repair.util.PrefsCache;
import com.yanzhenjie.permission.PermissionActivity;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

import butterknife.internal.DebouncingOnClickListener;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** Issue 8, job 7: the update dialog and its download. Issue 10: an ignored version is not offered again. */
public class UpdateTest extends AppTestBase {

    /**
     * Controller of the dialog that the current test opened. It stays null until open runs, and
     * closeDialog reads it after each test.
     */
    private ActivityController<VersionActivity> dialog;

    @After
    public void closeDialog() {
        // The dialog stays subscribed to the static EventBus until it is destroyed.
        if (dialog != null) {
            dialog.destroy();
        }
    }

    /** Starts the home screen: the update dialog it opens, or null, once it has asked for storage. */
    private static Intent offered() {
        MainHomeActivity home = Robolectric.buildActivity(MainHomeActivity.class).setup().get();
        // peekNextStartedActivity gives the most recently started intent, so this condition holds
        // once the last thing started is the permission request.
        await(() -> shadowOf(home).peekNextStartedActivity() != null && PermissionActivity.class.getName()
                .equals(shadowOf(home).peekNextStartedActivity().getComponent().getClassName()));
        // Drops the permission request, which is the latest intent. The one below it, if any, is
        // the dialog that the version check started before asking.
        shadowOf(home).getNextStartedActivity();
        // This is null when nothing was started before the permission request, which is how
        // anIgnoredVersionIsNotOfferedAgainButALaterOneIs sees that no version was offered.
        return shadowOf(home).getNextStartedActivity();
    }

    private VersionActivity open(Intent offer) {
        // setup runs the dialog through create, start and resume, so its views hold the offered
        // version before any assertion.
        dialog = Robolectric.buildActivity(VersionActivity.class, offer).setup();
        return dialog.get();
    }

    private static String text(VersionActivity update, int id) {
        return ((TextView) update.findViewById(id)).getText().toString();
    }

    /** A click at a person's pace; ButterKnife's "just clicked" flag may be left set by an earlier test. */
    private static void tap(View view) {
        // Turns the static debounce flag back on. Without this, the click is swallowed and no
        // handler runs.
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        view.performClick();
        // Runs the work that the click posted to the main looper, so the asserts see its effects.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps update with storage allowed and runs the download service it starts, as the system would. */
    private static void update(VersionActivity update) {
        // The permission is granted before the tap, so the click goes on to start the download
        // service instead of asking again as it does in the first test.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        tap(update.findViewById(R.id.tv_update));
        Intent download = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // Drives the service through create and onStartCommand, with flags 0 and start id 1.
        Robolectric.buildIntentService(DownloadService.class, download).create().startCommand(0, 1);
    }

    @Test
    public void updateDownloadsTheVersionsFileAndOpensTheInstaller() throws IOException {
        server.setLatestVersion(2, "1.1.0", "<p>修复若干问题</p><p>优化订单列表显示</p>", false);
        // Storage is mounted so that FileUtil.getApkPath gives a path the download can write to.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        VersionActivity update = open(offered());
        assertEquals(update.getString(R.string.app_name) + " 1.1.0 新特性：", text(update, R.id.tv_version_name));
        assertEquals("修复若干问题\n\n优化订单列表显示", text(update, R.id.tv_version_content).trim());
        assertEquals(View.VISIBLE, update.findViewById(R.id.tv_cancel).getVisibility());

        // Storage is not granted yet, so the tap only starts the permission request and no
        // download service is started.
        tap(update.findViewById(R.id.tv_update));
        assertEquals(PermissionActivity.class.getName(),
                shadowOf(update).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());

        update(update);
        // The installer is the next activity that the dialog starts, so this waits until the
        // download has finished and opened it.
        await(() -> shadowOf(update).peekNextStartedActivity() != null);
        SeekBar bar = update.findViewById(R.id.seek_bar_progress);
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals(100, bar.getProgress());
        assertEquals("100%", text(update, R.id.tv_download_progress));
        // The stored APK must match the file in the stub data folder byte for byte. That folder is
        // found through the same property and default that RepairServer uses.
        assertArrayEquals(Files.readAllBytes(Paths.get(System.getProperty("repair.stub.data", "stubs/data"),
                "repair-update.apk")), Files.readAllBytes(Paths.get(FileUtil.getApkPath(2))));
        Intent install = shadowOf(update).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("content://com.talbetia.repair.provider/om_data/imeng_version_2.apk",
                install.getData().toString());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void aForcedUpdateThatCannotBeStoredLeavesTheApp() {
        server.setLatestVersion(3, "1.2.0", "必须更新", true);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED); // nowhere to put the file
        VersionActivity update = open(offered());
        // A forced update has no cancel button.
        assertEquals(View.GONE, update.findViewById(R.id.tv_cancel).getVisibility());
        assertEquals("必须更新", text(update, R.id.tv_version_content));

        update(update);
        // With storage removed the download cannot be written, and the dialog finishes itself
        // after it fails.
        await(update::isFinishing);
        assertEquals("下载失败", latestToast());
        Intent exit = shadowOf(update).getNextStartedActivity();
        assertEquals(WelcomeActivity.class.getName(), exit.getComponent().getClassName());
        // Opened with the exit intent, the welcome screen finishes during create, so the app
        // closes.
        assertTrue(Robolectric.buildActivity(WelcomeActivity.class, exit).create().get().isFinishing());
    }

    @Test
    public void anIgnoredVersionIsNotOfferedAgainButALaterOneIs() {
        server.setLatestVersion(2, "1.1.0", "修复若干问题", false);
        VersionActivity update = open(offered());
        // For an update that is not forced, the cancel button carries the ignore label.
        assertEquals("忽略此版本", text(update, R.id.tv_cancel));
        tap(update.findViewById(R.id.tv_cancel));
        assertTrue(update.isFinishing());
        // The ignored version is stored under the key "version_show_" followed by its code, here
        // 2.
        assertTrue(PrefsCache.getBoolean("version_show_2"));

        // Version 2 is still the latest, so the home screen opens no dialog.
        assertNull(offered());
        server.setLatestVersion(3, "1.2.0", "修复更多问题", false);
        // The dialog intent carries the offered VersionEntity in the "Version" extra. Here its
        // code is 3.
        assertEquals(3, ((VersionEntity) offered().getSerializableExtra("Version")).getVersionCode());
    }
}
