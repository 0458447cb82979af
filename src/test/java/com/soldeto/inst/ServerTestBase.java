package com.soldeto.inst;

import android.os.Looper;

import com.soldeto.inst.http.RetrofitUtils;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.InstServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the server replacement for each test and points both server settings at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTestBase {
    protected InstServer server;
    protected String baseUrl;

    @Before
    public void startServer() {
        server = InstServer.start(0);
        baseUrl = "http://127.0.0.1:" + server.getPort() + "/";
        System.setProperty(RetrofitUtils.SERVER_URL, baseUrl);
        System.setProperty(RetrofitUtils.MEGVII_URL, baseUrl + "megvii/");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper until the condition holds (replies arrive through it). */
    public static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("condition not reached", condition.getAsBoolean());
    }

    public static void grant(String... permissions) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
    }
}
