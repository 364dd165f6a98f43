package com.obvizo.v2;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.obvizo.backend.BackendServer;
import com.obvizo.v2.data.Settings;

import java.util.function.BooleanSupplier;

/** The backend stand-in for tests and the start: started, the settings' backend URL pointed at it. */
public final class TestBackend {

    private TestBackend() {
    }

    /** Starts the backend stand-in (once) and points the settings' backend URL at it. */
    public static void start() {
        // The URL is read after start, so it names the running server.
        BackendServer.start();
        ((ObjectNode) Settings.readNode("gbsettings", "backend")).put("url", BackendServer.url());
    }

    public static void stop() {
        BackendServer.stop();
    }

    /**
     * Lets what is still on its way (images, feeds) land on the main looper before the test ends:
     * a load landing after it would lay out its old screen in the next test's start.
     */
    public static void settle() {
        // Waits until no image-loader or data-manager thread is doing work; waiting threads count
        // as idle.
        idleUntil(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(thread ->
                ("GBImageLoader".equals(thread.getName()) || "DataManager".equals(thread.getName()))
                        && thread.getState() != Thread.State.WAITING));
        // One last idle delivers what those threads posted just before going idle.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (answers of the backend arrive there); false after 10 s. */
    public static boolean idleUntil(BooleanSupplier condition) {
        // Gives up after 10 s, so a condition that never holds fails the test instead of hanging
        // it.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // The interrupt flag is restored and the wait ends as failed.
                Thread.currentThread().interrupt();
                return false;
            }
        }
        return true;
    }
}
