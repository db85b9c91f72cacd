package com.talbetia.repair;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.internal.DebouncingOnClickListener;

import com.talbetia.repair.stub.server.RepairServer;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.URI;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Runs each test class against its own server stand-in, on the port that the "repair.host" setting
 * (the pom's surefire configuration) points the app at.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected static RepairServer server;

    @BeforeClass
    public static void startServer() throws IOException {
        server = RepairServer.start(URI.create(System.getProperty("repair.host")).getPort());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** A ButterKnife click turns clicks back on in a later frame: a test ending right after one left them off. */
    @Before
    public void enableButterKnifeClicks() throws ReflectiveOperationException {
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
    }

    /** Replies come on OkHttp's threads and are posted to the main looper: idle it until done holds. */
    protected static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The text of the last toast that ToastUtil showed, or null. */
    protected static String latestToast() {
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null
                : ((TextView) toast.getView().findViewById(R.id.toast_message)).getText().toString();
    }
}
