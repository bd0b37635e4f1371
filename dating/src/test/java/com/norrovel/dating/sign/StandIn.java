package com.norrovel.dating.sign;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.norrovel.dating.lib.constant.HttpConstant;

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

/** App B's REST stand-in, started once for the job tests; the app is pointed at it by its setting. */
final class StandIn {
    private static ServerB server;
    private static File data;

    static synchronized void start() throws Exception {
        if (server == null) server = Main.start(0, data = Files.createTempDirectory("server-b").toFile());
        HttpConstant.BASE_URL = "http://127.0.0.1:" + server.port() + "/api/";
    }

    /** An account made on the server directly (the state a test starts from). */
    static void account(String email, String password) throws Exception {
        String form = "email=" + URLEncoder.encode(email, "UTF-8") + "&password=" + password + "&nickname=" + email.substring(0, email.indexOf('@'));
        HttpURLConnection c = (HttpURLConnection) new URL(HttpConstant.BASE_URL + "5.0/register").openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        c.getInputStream().readAllBytes();
    }

    /** Runs the main looper until the condition holds (the app's HTTP answers arrive from other threads). */
    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The photos the server keeps. */
    static File[] files() {
        File[] f = new File(data, "files").listFiles();
        return f == null ? new File[0] : f;
    }
}
