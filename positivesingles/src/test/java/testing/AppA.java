package testing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ralrofen.common.net.Host;
import com.ralrofen.sign.R;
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
import java.util.function.Supplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.junit.Before;
import org.junit.BeforeClass;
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

    /** A test of app A: the server up for its class, and each of its tests in a new process. */
    public abstract static class JobTest {
        protected static ServerA.Handle server;

        @BeforeClass
        public static void server() throws IOException {
            server = startServer();
        }

        @Before
        public void newProcess() throws Exception {
            AppA.newProcess();
        }
    }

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
    private static View lastTapped;

    /** Taps v like a person; see tapWhenThere. */
    public static void tap(View v) throws InterruptedException {
        tapWhenThere(() -> v);
    }

    /** Taps the view of a (or of its dialog) with id; see tapWhenThere. */
    public static void tap(Activity a, int id) throws InterruptedException {
        tapWhenThere(() -> a.findViewById(id));
    }

    /**
     * Taps the view find gives like a person: once it is on the screen, enabled and drawn as its
     * screen and lists are now, and no faster than the app's click throttle (600 ms per view) lets through.
     */
    public static void tapWhenThere(Supplier<? extends View> find) throws InterruptedException {
        try {
            waitFor(() -> tappable(find.get()));
        } catch (AssertionError e) {
            View v = find.get();
            throw new AssertionError("not on the screen to tap: " + v + (v == null ? "" : " " + v.getWidth() + "x" + v.getHeight()), e);
        }
        Thread.sleep(Math.max(0, lastTap + 700 - System.currentTimeMillis()));
        View v = find.get();
        if (!tappable(v)) throw new AssertionError("not on the screen to tap: " + v);
        v.performClick();
        lastTap = System.currentTimeMillis();
        lastTapped = v;
    }

    private static boolean tappable(View v) {
        if (!onScreen(v) || !v.isEnabled()) return false;
        for (Object p = v; p instanceof View; p = ((View) p).getParent()) {
            if (((View) p).isLayoutRequested() || p instanceof RecyclerView && ((RecyclerView) p).hasPendingAdapterUpdates()) return false;
        }
        return true;
    }

    /** Whether v is on the screen: shown, wider and taller than 0 px, and what shows of it lies inside its window and the display. */
    public static boolean onScreen(View v) {
        Rect seen = new Rect();
        if (v == null || !v.isShown() || v.getWidth() <= 0 || v.getHeight() <= 0 || !v.getGlobalVisibleRect(seen)) return false;
        int[] onScreen = new int[2], inWindow = new int[2];
        v.getLocationOnScreen(onScreen);
        v.getLocationInWindow(inWindow);
        seen.offset(onScreen[0] - inWindow[0], onScreen[1] - inWindow[1]);
        DisplayMetrics display = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics();
        return new Rect(0, 0, display.widthPixels, display.heightPixels).contains(seen);
    }

    /** The shown text view under root whose text is text (as set, before all-caps), or null. */
    public static TextView withText(View root, String text) {
        if (root.isShown() && root instanceof TextView && text.contentEquals(((TextView) root).getText())) return (TextView) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Taps the shown text under root on the view that takes the tap: the text's own, or the row or tab around it. */
    public static void tapText(View root, String text) throws InterruptedException {
        tapWhenThere(() -> {
            View v = withText(root, text);
            while (v != null && !v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
            return v;
        });
    }

    /** Taps the shown text of a's screen; see tapText(root, text). */
    public static void tapText(Activity a, String text) throws InterruptedException {
        tapText(a.getWindow().getDecorView(), text);
    }

    /** Types text into the field of a with id, once it is there. */
    public static void type(Activity a, int id, String text) {
        waitFor(() -> a.findViewById(id) != null);
        ((TextView) a.findViewById(id)).setText(text);
    }

    /** The next activity the app starts, once it starts one. */
    public static Intent started() {
        Intent[] next = new Intent[1];
        try {
            waitFor(() -> (next[0] = nextStarted()) != null);
        } catch (AssertionError e) {
            throw new AssertionError("nothing opened by a tap on " + lastTapped + "; its screen shows:\n"
                    + (lastTapped == null ? "" : visibleText(lastTapped.getRootView())), e);
        }
        return next[0];
    }

    /** The next screen the app starts, created as the system does. */
    public static Activity next() throws ClassNotFoundException {
        return launch(started());
    }

    /** The next screen of class cls the app starts (what it starts before is passed over), created as the system does. */
    public static <T extends Activity> T next(Class<T> cls) throws ClassNotFoundException {
        Intent[] next = new Intent[1];
        waitFor(() -> {
            Intent i = nextStarted();
            if (i != null && i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName())) next[0] = i;
            return next[0] != null;
        });
        return cls.cast(launch(next[0]));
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
        tap(next(), R.id.login);
        Activity login = next();
        type(login, R.id.et_email, email);
        type(login, R.id.et_password, password);
        tap(login, R.id.btn_continue);
        return started();
    }

    /** Signs the app in as a new account through the log-in screen (the state the sign-up jobs leave behind). */
    public static void signedIn(String email) throws Exception {
        signUp(email, "secret12");
        Activity login = Robolectric.buildActivity(com.ralrofen.sign.activity.LoginActivity.class).setup().get();
        type(login, R.id.et_email, email);
        type(login, R.id.et_password, "secret12");
        tap(login, R.id.btn_continue);
        waitFor(() -> com.ralrofen.common.manager.UserManager.Companion.getInstance().isLogin());
    }

    /** On the phone page a: number typed and sent, then the code the server texted to it typed into the six boxes and sent. */
    public static void verifyPhone(Activity a, String number) throws InterruptedException {
        String country = ((TextView) a.findViewById(R.id.tvCode)).getText().toString().replaceAll("\\D", "");
        type(a, R.id.etPhoneNumber, number);
        tap(a, R.id.btnNext);
        waitFor(() -> a.findViewById(R.id.clStepTwo).isShown());
        String code = lastCode("phone:" + country + number);
        int[] boxes = {R.id.etVerifyCode1, R.id.etVerifyCode2, R.id.etVerifyCode3, R.id.etVerifyCode4, R.id.etVerifyCode5, R.id.etVerifyCode6};
        for (int i = 0; i < 6; i++) type(a, boxes[i], code.substring(i, i + 1));
        tap(a, R.id.btnNext);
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
