package com.norrovel.dating;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.norrovel.dating.lib.app.DispatcherActivity;
import com.norrovel.dating.lib.constant.HttpConstant;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import stub.serverb.Main;
import stub.serverb.ServerB;

/**
 * App B's REST stand-in, started once for the job tests (the app is pointed at it by its setting),
 * and the host's part: start the launcher and each activity the app starts.
 */
public final class StandIn {
    private static ServerB server;
    private static File data;

    public static synchronized void start() throws Exception {
        if (server == null) server = Main.start(0, data = Files.createTempDirectory("server-b").toFile());
        HttpConstant.BASE_URL = "http://127.0.0.1:" + server.port() + "/api/";
        // the billing stand-in's store: its product catalog is served by the same stand-in
        System.setProperty("billing.store_url", HttpConstant.BASE_URL + "5.0/play_store/");
    }

    /** Puts (or, with null, removes) an operator's file in the stand-in's data dir, e.g. offers.json. */
    public static void operatorFile(String name, String text) throws Exception {
        File f = new File(data, name);
        if (text == null) f.delete();
        else Files.write(f.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    /** An account made on the server directly (the state a test starts from); more: further form fields, name then value. Returns the reply. */
    public static String account(String email, String password, String... more) throws Exception {
        StringBuilder form = new StringBuilder("email=" + URLEncoder.encode(email, "UTF-8") + "&password=" + password + "&nickname=" + email.substring(0, email.indexOf('@')));
        for (int i = 0; i < more.length; i += 2) form.append('&').append(more[i]).append('=').append(URLEncoder.encode(more[i + 1], "UTF-8"));
        HttpURLConnection c = (HttpURLConnection) new URL(HttpConstant.BASE_URL + "5.0/register").openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.toString().getBytes(StandardCharsets.UTF_8));
        }
        return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    /** Starts the launcher as the device does and returns the page it opened (Splash when nobody is signed in). */
    public static <T extends Activity> T launch() throws Exception {
        Robolectric.buildActivity(DispatcherActivity.class).setup();
        return next();
    }

    /** The activity the app started last, created and shown as the device does. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next() throws Exception {
        Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity((Class<T>) Class.forName(i.getComponent().getClassName()), i).setup().get();
    }

    /** A member's tap on a view that is shown and wider and taller than 0 px, at a person's pace (the pages drop a tap within 400 ms of another). */
    public static void tap(View v) throws InterruptedException {
        if (!v.isShown() || v.getWidth() <= 0 || v.getHeight() <= 0) throw new AssertionError("tapped a view that is not shown: " + v + " (" + v.getWidth() + "x" + v.getHeight() + ")");
        Thread.sleep(450);
        v.performClick();
    }

    /** Runs each service the app started since the last call, as the device does. */
    @SuppressWarnings("unchecked")
    public static void services() {
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            if (i.getComponent() == null) continue; // another app's service (Google Play's)
            try {
                Robolectric.buildService((Class<? extends Service>) Class.forName(i.getComponent().getClassName()), i).create().startCommand(0, 1);
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Runs what the main looper holds. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (the app's HTTP answers arrive from other threads). */
    public static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs what the app started and what the main looper holds, while the servers answer (a moment of a member's time). */
    public static void settle() throws InterruptedException {
        for (int i = 0; i < 30; i++) {
            services();
            idle();
            Thread.sleep(50);
        }
    }

    /** The photos the server keeps. */
    public static File[] files() {
        File[] f = new File(data, "files").listFiles();
        return f == null ? new File[0] : f;
    }
}
