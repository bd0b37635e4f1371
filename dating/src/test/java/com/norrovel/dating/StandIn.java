package com.norrovel.dating;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Service;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.facebook.drawee.view.SimpleDraweeView;
import com.norrovel.dating.basic.main.activity.aries.MainActivityAries;
import com.norrovel.dating.lib.app.App;
import com.norrovel.dating.lib.app.DispatcherActivity;
import com.norrovel.dating.lib.baseenum.MainMenuItemEnum;
import com.norrovel.dating.lib.bean.profile.UserBean;
import com.norrovel.dating.lib.constant.HttpConstant;
import com.norrovel.dating.lib.corepage.CorePageManager;
import com.norrovel.dating.lib.http.RestClient;
import com.norrovel.dating.lib.widget.ImageClipData;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stub.serverb.Main;
import stub.serverb.ServerB;

/**
 * App B's REST stand-in, started once for the job tests (the app is pointed at it by its setting),
 * and the host's part: start the launcher and each activity the app starts; with what the job tests share:
 * members and the pages they start on, the screen read and tapped as a member does.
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
        return post("5.0/register", form.toString());
    }

    /** Posts a form to the stand-in (path: below the API's base URL), as another member's app does; returns the reply. */
    public static String post(String path, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(HttpConstant.BASE_URL + path).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    /** A member whose account is on the server logs in (password secret1) through the app's client, kept as the log-in screen keeps her: the app restores her at start. */
    public static UserBean logIn(String email) throws Exception {
        UserBean user = RestClient.login(email, "secret1").execute().body();
        user.setPassword("secret1");
        App.saveUser(user);
        return user;
    }

    /** A new member: her account made on the server (password secret1; more: further form fields, name then value), then logged in as by {@link #logIn}. */
    public static UserBean newMember(String email, String... more) throws Exception {
        account(email, "secret1", more);
        return logIn(email);
    }

    /** Another member on the chat server, logged in with what the server's reply to her account gave her. */
    public static XMPPTCPConnection chatAs(JSONObject member) throws Exception {
        XMPPTCPConnection c = new XMPPTCPConnection(XMPPTCPConnectionConfiguration.builder()
                .setHostAddress(InetAddress.getLoopbackAddress()).setXmppDomain("localhost").setPort(5222)
                .setSecurityMode(ConnectionConfiguration.SecurityMode.disabled)
                .setUsernameAndPassword(member.getString("usr_id") + "__b", member.getString("im_token")).build());
        c.connect().login();
        return c;
    }

    /** Starts the launcher as the device does and returns the page it opened (Splash when nobody is signed in). */
    public static <T extends Activity> T launch() throws Exception {
        Robolectric.buildActivity(DispatcherActivity.class).setup();
        return next();
    }

    /** The main page opened on this item of its menu through the app's page registry (a tap on the menu would reach main pages left open by other tests too). */
    public static MainActivityAries mainOn(MainMenuItemEnum item) throws Exception {
        Bundle tab = new Bundle();
        tab.putSerializable("extra_taeget_menu_item", item);
        CorePageManager.getInstance().openPage(RuntimeEnvironment.getApplication(), "Main", tab);
        return next();
    }

    /** The main page, launched, on its Me tab once the member's profile shows there. */
    public static Activity mePage() throws Exception {
        Activity main = launch();
        tap(main.findViewById(com.norrovel.dating.basic.R.id.tvMenuProfile));
        TextView nameAge = awaitShown(main, com.norrovel.dating.basic.R.id.tvNameAge);
        await(() -> nameAge.getText().length() > 0);
        return main;
    }

    /** The activity the app started next, created and shown as the device does; waited for (the main looper run, up to 10 s) as a member waits for a page a tap or a server's answer opens. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next() throws Exception {
        Intent i;
        for (int k = 0; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) == null; k++) {
            if (k == 200) throw new AssertionError("no page started");
            idle();
            Thread.sleep(50);
        }
        return Robolectric.buildActivity((Class<T>) Class.forName(i.getComponent().getClassName()), i).setup().get();
    }

    /** When the last tap was made (the device's clock, which the pages' click guard reads). */
    private static long tapped;

    /** A member's tap on a view that is shown, not 0 px and on the screen, at a person's pace: made once 400 ms have passed since the last tap, as the pages drop a tap within 400 ms of another (ViewUtils.isFastClick). */
    public static void tap(View v) throws InterruptedException {
        if (!v.isShown()) throw new AssertionError("tapped a view that is not shown: " + v);
        idle(); // what is on screen is laid out
        if (v.getWidth() <= 0 || v.getHeight() <= 0) throw new AssertionError("tapped a view of 0 px: " + v);
        Rect seen = new Rect();
        DisplayMetrics screen = v.getResources().getDisplayMetrics();
        if (!v.getGlobalVisibleRect(seen) || seen.isEmpty() || !new Rect(0, 0, screen.widthPixels, screen.heightPixels).contains(seen))
            throw new AssertionError("tapped a view off the screen (" + seen + "): " + v);
        for (long left; (left = tapped + 400 - System.currentTimeMillis()) >= 0; ) Thread.sleep(left + 1);
        v.performClick();
        tapped = System.currentTimeMillis();
    }

    /** Scrolls the view onto the screen, as a member does before tapping it. */
    public static <T extends View> T scrolledTo(T v) {
        v.requestRectangleOnScreen(new Rect(0, 0, v.getWidth(), v.getHeight()), true);
        idle();
        return v;
    }

    /** Runs each service the app started since the last call, as the device does; returns them. */
    @SuppressWarnings("unchecked")
    public static List<Service> services() {
        List<Service> run = new ArrayList<>();
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            if (i.getComponent() == null) continue; // another app's service (Google Play's)
            try {
                run.add(Robolectric.buildService((Class<? extends Service>) Class.forName(i.getComponent().getClassName()), i).create().startCommand(0, 1).get());
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
        return run;
    }

    /** Runs what the main looper holds. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets a second of the page's time pass, frame by frame (drawn, as a pager's slide moves only when drawn), as a member waits for what moves on it to come to rest. */
    public static void waitForAnimations(Activity page) {
        View screen = page.getWindow().getDecorView();
        Canvas frame = new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(17));
            screen.draw(frame);
        }
    }

    /** A photo of one colour, as the cropper hands it to the app's upload. */
    public static ImageClipData photo(int colour) {
        ImageClipData photo = new ImageClipData();
        photo.setBitmap(Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888));
        photo.getBitmap().eraseColor(colour);
        return photo;
    }

    /** Whether the picture, once Fresco's threads have fetched and decoded its image and it has faded in, is drawn in this colour at its middle (to within JPEG's rounding). Needs native graphics: under legacy graphics windows aren't shown (Fresco fetches nothing) and decoding ignores the bitmap Fresco reuses. */
    public static boolean drawsColour(Activity page, SimpleDraweeView picture, int colour) throws InterruptedException {
        await(() -> picture.getHierarchy().hasImage());
        waitForAnimations(page);
        Bitmap drawn = Bitmap.createBitmap(picture.getWidth(), picture.getHeight(), Bitmap.Config.ARGB_8888);
        picture.draw(new Canvas(drawn));
        int c = drawn.getPixel(drawn.getWidth() / 2, drawn.getHeight() / 2);
        return Math.abs(Color.red(c) - Color.red(colour)) + Math.abs(Color.green(c) - Color.green(colour)) + Math.abs(Color.blue(c) - Color.blue(colour)) < 16;
    }

    /** Runs the main looper until the condition holds (the app's HTTP answers arrive from other threads). */
    public static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the page's view with this id shows; returns that view. */
    public static <T extends View> T awaitShown(Activity page, int id) throws InterruptedException {
        await(() -> page.findViewById(id) != null && page.findViewById(id).isShown());
        return page.findViewById(id);
    }

    /** Runs what the app started and what the main looper holds, while the servers answer (a moment of a member's time). */
    public static void settle() throws InterruptedException {
        for (int i = 0; i < 30; i++) {
            services();
            idle();
            Thread.sleep(50);
        }
    }

    /** The rows the server keeps in a table (winks, reports ...). */
    public static List<java.util.Map<String, Object>> rows(String table) {
        return server.rows(table);
    }

    /** The photos the server keeps. */
    public static File[] files() {
        File[] f = new File(data, "files").listFiles();
        return f == null ? new File[0] : f;
    }

    /** The views with this id under root that are shown. */
    public static List<View> shown(View root, int id) {
        List<View> out = new ArrayList<>();
        if (root.getId() == id && root.isShown()) out.add(root);
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) out.addAll(shown(((ViewGroup) root).getChildAt(i), id));
        return out;
    }

    /** The texts of the shown text views with this id under root. */
    public static List<String> texts(View root, int id) {
        List<String> out = new ArrayList<>();
        for (View v : shown(root, id)) if (v instanceof TextView) out.add(((TextView) v).getText().toString());
        return out;
    }

    /** The shown text view under root that says this. */
    public static TextView shownText(View root, String text) {
        if (root instanceof TextView && root.isShown() && text.contentEquals(((TextView) root).getText())) return (TextView) root;
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            TextView found = shownText(((ViewGroup) root).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /** The host's fragment of this type, if it has one. */
    public static <T extends Fragment> T fragment(FragmentActivity host, Class<T> type) {
        for (Fragment f : host.getSupportFragmentManager().getFragments()) if (type.isInstance(f)) return type.cast(f);
        return null;
    }

    /** Photos on the device (files of these names): the media store holds them, and the app may read the device's photos. */
    public static void photoInGallery(String... names) throws Exception {
        List<File> photos = new ArrayList<>();
        for (String name : names) {
            File jpeg = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
            try (FileOutputStream out = new FileOutputStream(jpeg)) {
                Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            photos.add(jpeg);
        }
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new Gallery(photos));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** In the app's photo picker, just started: the gallery's photo ticked and sent on to the cropper, whose Choose takes it. Returns the cropper. */
    public static Activity pickAndCrop() throws Exception {
        Activity picker = next();
        RecyclerView grid = picker.findViewById(com.norrovel.dating.imagepicker.R.id.recycler);
        idle();
        for (int i = 0; i < grid.getChildCount(); i++) {
            View check = grid.getChildAt(i).findViewById(com.norrovel.dating.imagepicker.R.id.checkView);
            if (check != null) tap(check);
        }
        idle();
        tap(picker.findViewById(com.norrovel.dating.imagepicker.R.id.tvUpload));
        Activity crop = next();
        tap(crop.findViewById(com.norrovel.dating.lib.R.id.crop_select));
        return crop;
    }

    /** The device's media store, holding these photos. */
    private static class Gallery extends ContentProvider {
        private final List<File> photos;

        Gallery(List<File> photos) {
            this.photos = photos;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor c = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            for (File photo : photos) c.addRow(new Object[]{photo.getPath()});
            return c;
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return "image/jpeg"; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }
}
