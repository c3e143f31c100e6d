/*
 * Gives each test a running stub server and helpers that drive the app's screens under
 * Robolectric. Background calls from ApiClient return through the main looper, which Robolectric
 * runs only when told to, so every wait goes through waitFor, which idles that looper while real
 * time passes. startMain, login and callServer build on waitFor. startServer may be called again
 * inside a test to swap the data file or bring a stopped server back.
 */
package com.zenvetra.taskpay.paidtasks.earnmoney;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.zenvetra.taskpay.paidtasks.earnmoney.activity.LoginActivity;
import com.zenvetra.taskpay.paidtasks.earnmoney.activity.MainActivity;
import com.zenvetra.taskpay.paidtasks.earnmoney.async.ApiClient;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.ProcessBuilder.Redirect;
import java.net.Socket;
import java.net.URI;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Runs the app under Robolectric against the stub server (stubs/server.py), fresh for each test. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    private Process server;

    @Before
    public void startServer() throws Exception {
        // The shine restarts itself forever: frames run only as waitFor moves the clock on.
        ShadowChoreographer.setPaused(true);
        startServer("stubs/data.json");
    }

    @After
    public void stopServer() throws Exception {
        // Null-checked so a second call, from a test that already stopped the server or from
        // startServer before each start, has no effect.
        if (server != null) {
            server.destroy();
            // Waits for the process to exit so its port is free for the next start.
            server.waitFor();
            server = null;
        }
    }

    /** Starts the stub server on the port of the app's base_url, with the given data file. */
    protected void startServer(String data) throws Exception {
        stopServer();
        URI baseUrl = URI.create(RuntimeEnvironment.getApplication().getString(R.string.base_url));
        // The port comes from base_url, so the app and the server always agree; the server's
        // output is appended to target/stub-server.log.
        server = new ProcessBuilder("python3", "stubs/server.py", String.valueOf(baseUrl.getPort()), data)
                .redirectErrorStream(true).redirectOutput(Redirect.appendTo(new File("target/stub-server.log"))).start();
        // Polls until the port accepts a connection, trying once at once and then every 50 ms;
        // after 10 seconds the last connect error is thrown.
        for (long end = System.currentTimeMillis() + 10000; ; Thread.sleep(50)) {
            try (Socket socket = new Socket(baseUrl.getHost(), baseUrl.getPort())) {
                return;
            } catch (Exception e) {
                if (System.currentTimeMillis() > end) throw e;
            }
        }
    }

    /** Runs the main looper until condition holds, as the app's background calls come back. */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            // Idling moves the looper's clock 20 ms to run posted callbacks; the real sleep lets
            // the request threads make progress.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Launches MainActivity and waits until its Me tab is shown or a message says why not. */
    protected static MainActivity startMain() {
        return startMain(null);
    }

    private static MainActivity startMain(Intent intent) {
        // The toast count before launch, so only a toast shown by this start ends the wait.
        int toasts = ShadowToast.shownToastCount();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        waitFor(() -> main.meFragment.isVisible() || ShadowToast.shownToastCount() > toasts);
        return main;
    }

    /** Logs in through the Me tab's Login button and LoginActivity, then launches MainActivity anew. */
    protected static MainActivity login(String firstName, String lastName, String email) {
        MainActivity main = startMain();
        main.findViewById(R.id.btnLogin).performClick();
        // The Login button's intent is turned into a real LoginActivity, since Robolectric only
        // records started intents and does not launch them.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        ((EditText) login.findViewById(R.id.etFirstName)).setText(firstName);
        ((EditText) login.findViewById(R.id.etLastName)).setText(lastName);
        ((EditText) login.findViewById(R.id.etEmail)).setText(email);
        login.findViewById(R.id.btnLogin).performClick();
        waitFor(login::isFinishing);
        // The intent LoginActivity started, with its clear-task flags, builds the MainActivity
        // that is returned.
        return startMain(nextStarted(login));
    }

    /** The activity that activity started last, or fails. */
    protected static Intent nextStarted(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        if (intent == null) throw new AssertionError("no activity started");
        return intent;
    }

    /** What the stub server answers (null on an error status): a GET when body is null. */
    protected static String callServer(String path, JsonObject body) {
        String[] response = {null};
        // One-element arrays let the callback set values that a lambda could not assign as locals;
        // done is kept separate because null is a valid answer.
        boolean[] done = {false};
        ApiClient.call(RuntimeEnvironment.getApplication(), path, body, r -> {
            response[0] = r;
            done[0] = true;
        });
        waitFor(() -> done[0]);
        return response[0];
    }
}
