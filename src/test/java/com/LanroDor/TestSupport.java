package com.LanroDor;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.LanroDor.models.UserCountry;
import com.LanroDor.tools.Tools;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Shared by the tests: the stub news server (stubs/newsserver.py) on the app's port, and waiting on the main looper. */
public final class TestSupport {
    private static Process server;
    /** Every line the server printed, its STORED lines among them. */
    public static final List<String> serverLog = new ArrayList<>();

    private TestSupport() {
    }

    /** Starts the stub server from a fresh seed on the port of R.string.server_url. */
    public static void startServer() throws Exception {
        serverLog.clear();
        String port = String.valueOf(Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.server_url)).getPort());
        server = new ProcessBuilder("python3", "stubs/newsserver.py", port).redirectErrorStream(true).start();
        final BufferedReader out = new BufferedReader(new InputStreamReader(server.getInputStream(), StandardCharsets.UTF_8));
        Thread reader = new Thread(() -> {
            try {
                for (String line; (line = out.readLine()) != null; ) {
                    synchronized (serverLog) {
                        serverLog.add(line);
                    }
                }
            } catch (Exception ignored) {
            }
        });
        reader.setDaemon(true);
        reader.start();
        waitFor(() -> logged("READY"));
    }

    public static void stopServer() throws Exception {
        if (server != null) {
            server.destroy();
            server.waitFor();
            server = null;
        }
    }

    /** Holds the server's answers back (true) or lets them go (false), as a slow network would. */
    public static void holdServer(boolean hold) throws Exception {
        new ProcessBuilder("kill", hold ? "-STOP" : "-CONT", String.valueOf(server.pid())).start().waitFor();
    }

    public static boolean logged(String text) {
        return count(text) > 0;
    }

    /** How many lines the server printed that hold the text. */
    public static int count(String text) {
        int n = 0;
        synchronized (serverLog) {
            for (String line : serverLog) {
                if (line.contains(text)) n++;
            }
        }
        return n;
    }

    /** Runs the main looper until the condition holds (the app's AsyncTasks and threads run for real); fails after 10 s. */
    public static void waitFor(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting", System.currentTimeMillis() < deadline);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The country the user picks on the country screen (CountryAdapter stores it the same way). */
    public static void chooseCountry(int id, int langue) {
        UserCountry country = new UserCountry();
        country.setIdcountry(id);
        country.setCountrylangue(langue);
        Tools.setlocalcountry(RuntimeEnvironment.getApplication(), country);
    }

    /** Starts the activity that the given one asked for, as Android would, and returns it. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T follow(Activity from, Class<T> expected) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertTrue("expected " + expected.getSimpleName() + ", got " + next,
                next != null && expected.getName().equals(next.getComponent().getClassName()));
        return Robolectric.buildActivity(expected, next).setup().get();
    }

}
