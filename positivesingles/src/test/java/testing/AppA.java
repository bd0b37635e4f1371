package testing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ralrofen.common.net.Host;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import stub.servera.ServerA;

/**
 * The host's part for app A under Robolectric: app A's stand-in server (started once per sandbox,
 * before the application reads Host), the main looper run until server replies arrive, and the
 * activities the app starts.
 */
public final class AppA {

    private static ServerA.Handle server;
    /** What the server printed: where its mails and SMS codes go. */
    private static final ByteArrayOutputStream serverLog = new ByteArrayOutputStream();

    private AppA() {}

    public static synchronized ServerA.Handle startServer() throws IOException {
        if (server == null) {
            PrintStream out = System.out;
            System.setOut(new PrintStream(new OutputStream() {
                @Override public void write(int b) {
                    out.write(b);
                    synchronized (serverLog) { serverLog.write(b); }
                }
            }, true));
            File dir = Files.createTempDirectory("server-a").toFile();
            // the operator's content (FAQ, advice, plans ...) the tests run with
            try (java.io.InputStream catalog = AppA.class.getResourceAsStream("/catalog.json")) {
                if (catalog != null) Files.copy(catalog, new File(dir, "catalog.json").toPath());
            }
            server = ServerA.start(0, dir);
            Host.INSTANCE.setAPI_URL(server.apiUrl());
            Host.INSTANCE.setIM_CONNECT_URL_PREFIX(server.imUrlPrefix());
        }
        return server;
    }

    /**
     * What a new process starts with, for each test (statics outlive a test in Robolectric's sandbox):
     * ARouter set up on this test's application, no signed-in user in memory, and the manifest's
     * content providers created as the system does.
     */
    public static void newProcess() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        for (String name : new String[] {"ARouter", "_ARouter"}) {
            org.robolectric.util.ReflectionHelpers.setStaticField(Class.forName("com.alibaba.android.arouter.launcher." + name), "hasInit", false);
        }
        com.alibaba.android.arouter.core.LogisticsCenter.suspend();
        com.alibaba.android.arouter.launcher.ARouter.init(app);
        com.ralrofen.common.manager.UserManager.Companion.getInstance().clearCache();
        android.content.pm.ProviderInfo[] providers = app.getPackageManager()
                .getPackageInfo(app.getPackageName(), android.content.pm.PackageManager.GET_PROVIDERS).providers;
        for (android.content.pm.ProviderInfo p : providers) {
            Robolectric.buildContentProvider(Class.forName(p.name).asSubclass(android.content.ContentProvider.class)).create(p);
        }
    }

    /** The last code the server printed for what (e.g. "phone:15550100"). */
    public static String lastCode(String what) {
        String log;
        synchronized (serverLog) { log = serverLog.toString(StandardCharsets.UTF_8); }
        Matcher m = Pattern.compile(Pattern.quote(what) + ": (\\S+)").matcher(log);
        String code = null;
        while (m.find()) code = m.group(1);
        return code;
    }

    /** Runs the main looper (and its clock) until cond holds; server replies come on Rx io threads. */
    public static void waitFor(BooleanSupplier cond) {
        long end = System.currentTimeMillis() + 15000;
        while (!cond.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Lets the app run for two seconds of its clock: delayed routes, server replies. */
    public static void settle() {
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    private static long lastTap;

    /** Taps a shown view like a person: no faster than the app's click throttle (600 ms per view) lets through. */
    public static void tap(View v) throws InterruptedException {
        waitFor(() -> v.isShown() && v.isEnabled());
        if (!v.isShown()) throw new AssertionError("not shown: " + v);
        Thread.sleep(Math.max(0, lastTap + 700 - System.currentTimeMillis()));
        v.performClick();
        lastTap = System.currentTimeMillis();
    }

    /** The next activity the app started, or null. */
    public static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Creates, starts and resumes the activity intent names, as the system would. */
    @SuppressWarnings("unchecked")
    public static Activity launch(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(c, intent).setup().get();
    }

    /** The text of every shown TextView (buttons and fields included), one per line. */
    public static String visibleText(View v) {
        StringBuilder sb = new StringBuilder();
        if (v.getVisibility() != View.VISIBLE) return "";
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) sb.append(((TextView) v).getText()).append('\n');
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) sb.append(visibleText(((ViewGroup) v).getChildAt(i)));
        }
        return sb.toString();
    }

    /** A new account made straight on the server (its own session), as another device would. */
    public static void signUp(String email, String password) throws IOException {
        String token = post(null, "v1/access_token").get("access_token").getAsString();
        post(token, "v1/signup", "user[email]", email, "user[password]", password, "user[gender]", "1");
    }

    /** Signs in on the server with its own session and disables the account. */
    public static void disable(String email, String password) throws IOException {
        String token = post(null, "v1/access_token").get("access_token").getAsString();
        post(token, "v1/signin", "email", email, "password", password);
        post(token, "v1/disable/account", "password", password, "reason", "break");
    }

    /** A member who signed up on another device: that session's token and the member's id. */
    public static String[] member(String email, String username) throws IOException {
        String token = post(null, "v1/access_token").get("access_token").getAsString();
        String id = post(token, "v1/signup", "user[email]", email, "user[password]", "secret12", "user[username]", username,
                "user[gender]", "1", "user[birthday]", "1994-05-01").get("userId").getAsString();
        return new String[] {token, id};
    }

    /** A GET in that session; the reply's data. */
    public static JsonObject get(String token, String path) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(server.apiUrl() + path).openConnection();
        c.setRequestProperty("Token", token);
        JsonObject reply = JsonParser.parseString(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        if (reply.get("code").getAsInt() != 200) throw new IOException(path + ": " + reply);
        return reply.get("data").isJsonObject() ? reply.getAsJsonObject("data") : new JsonObject();
    }

    /**
     * A member signs in from the launcher: it opens the welcome screen, whose log-in button opens the
     * log-in screen, where the member types email and password; returns the screen the app opens next.
     */
    public static Intent logInFromLauncher(String email, String password) throws Exception {
        Robolectric.buildActivity(com.pellevex.positivesingles.activity.DispatcherActivity.class).setup();
        Activity splash = launch(nextStarted());
        tap(splash.findViewById(com.ralrofen.sign.R.id.login));
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = nextStarted()) != null);
        Activity login = launch(next[0]);
        ((TextView) login.findViewById(com.ralrofen.sign.R.id.et_email)).setText(email);
        ((TextView) login.findViewById(com.ralrofen.sign.R.id.et_password)).setText(password);
        tap(login.findViewById(com.ralrofen.sign.R.id.btn_continue));
        waitFor(() -> (next[0] = nextStarted()) != null);
        return next[0];
    }

    /** Like launch, for an activity that caller started for a result (its calling activity is caller). */
    @SuppressWarnings("unchecked")
    public static Activity launchForResult(Activity caller, Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        org.robolectric.android.controller.ActivityController<? extends Activity> controller = Robolectric.buildActivity(c, intent);
        shadowOf(controller.get()).setCallingActivity(caller.getComponentName());
        return controller.setup().get();
    }

    /** Hands the result finished set back to caller, which started it for a result, as the system does. */
    public static void returnResult(Activity caller, Intent started, Activity finished) {
        if (!finished.isFinishing()) throw new AssertionError("not finished: " + finished);
        shadowOf(caller).receiveResult(started, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
    }

    /** A form post to the server with token's session (none: null); the reply's data. */
    public static JsonObject post(String token, String path, String... kv) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(server.apiUrl() + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        if (token != null) c.setRequestProperty("Token", token);
        StringBuilder form = new StringBuilder();
        for (int i = 0; i < kv.length; i += 2) {
            if (form.length() > 0) form.append('&');
            form.append(URLEncoder.encode(kv[i], StandardCharsets.UTF_8)).append('=').append(URLEncoder.encode(kv[i + 1], StandardCharsets.UTF_8));
        }
        c.getOutputStream().write(form.toString().getBytes(StandardCharsets.UTF_8));
        JsonObject reply = JsonParser.parseString(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        if (reply.get("code").getAsInt() != 200) throw new IOException(path + ": " + reply);
        return reply.get("data").isJsonObject() ? reply.getAsJsonObject("data") : new JsonObject();
    }
}
