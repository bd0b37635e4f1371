/*
 * Runs the app's settings, safety and account jobs through its screens and models the device's
 * activity lifecycle itself. That model is a stack of ActivityControllers plus the set of those
 * currently resumed. open() pauses the top activity, sets up the new one and then stops the
 * covered one, the order the system uses. tidy() drops finished activities and resumes whatever is
 * left uncovered, and endProcess() stops and destroys everything after each test. Server-side
 * checks either go through call(), a raw HTTP helper acting as another device, or through the
 * app's own ApiService for the signed-in member. Gallery serves one generated JPEG as the device's
 * media.
 */
package com.ralrofen.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testing.AppA.tap;
import static testing.AppA.tapText;
import static testing.AppA.type;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pellevex.positivesingles.activity.DispatcherActivity;
import com.ralrofen.common.manager.UserManager;
import com.ralrofen.common.net.ApiService;
import com.ralrofen.common.widget.LockPatternView;
import com.ralrofen.common.widget.RightCheckItem;
import com.ralrofen.main.activity.MainActivity;
import com.ralrofen.profile.ProfileJobsTest;
import com.ralrofen.setting.activity.PatternLockActivity;
import com.ralrofen.setting.activity.SettingActivity;
import com.ralrofen.sign.activity.SplashActivity;
import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import testing.AppA;

/** App A's settings, safety and account jobs from the launcher, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class SettingJobsTest extends AppA.JobTest {
    /**
     * The one password every member here signs up with; signIn and the change-password test
     * compare against it.
     */
    private static final String PASSWORD = "secret12";

    /** The process ends: its activities go (they stay registered for events otherwise). */
    @After
    public void endProcess() {
        // A resumed activity is paused and stopped before it is destroyed, keeping the lifecycle
        // order, and the remove call also clears it from resumed.
        for (ActivityController<? extends Activity> c : stack) {
            if (resumed.remove(c)) c.pause().stop();
            c.destroy();
        }
        stack.clear();
    }

    // ---- the device's part: activities started, paused and stopped as the system does

    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    /**
     * Holds controllers from their resume to their pause, so the lifecycle code checks membership
     * here instead of asking the activity.
     */
    private final Set<ActivityController<?>> resumed = new HashSet<>();

    /** Takes the finished activities off the stack, paused; end() stops and destroys them once another is up. */
    private java.util.List<ActivityController<? extends Activity>> finished() {
        java.util.List<ActivityController<? extends Activity>> gone = new java.util.ArrayList<>();
        // The finished controllers are collected first and removed afterwards, because removing
        // from an ArrayDeque while iterating over it would throw ConcurrentModificationException.
        for (ActivityController<? extends Activity> c : stack) if (c.get().isFinishing()) gone.add(c);
        for (ActivityController<? extends Activity> c : gone) {
            // A finished activity is only paused here, and stays in resumed; end() stops and
            // destroys it later, after the next activity is up.
            if (resumed.contains(c)) c.pause();
            stack.remove(c);
        }
        return gone;
    }

    private void end(java.util.List<ActivityController<? extends Activity>> gone) {
        for (ActivityController<? extends Activity> c : gone) {
            // remove doubles as the check: a controller paused in finished() is still in resumed,
            // so it is stopped before destroy, while one already stopped is only destroyed.
            if (resumed.remove(c)) c.stop();
            c.destroy();
        }
    }

    /** The finished activities go and the one that comes back on top resumes. */
    private void tidy() {
        java.util.List<ActivityController<? extends Activity>> gone = finished();
        // push adds at the head, so peek gives the most recently opened activity still on the
        // stack.
        ActivityController<? extends Activity> top = stack.peek();
        if (top != null && !resumed.contains(top)) {
            // restart() then resume() brings a stopped activity back to the foreground; the
            // resumed check keeps an activity that is already resumed from being restarted.
            top.restart().resume();
            resumed.add(top);
        }
        // The finished activities end only after the uncovered one has resumed, matching the
        // system's order.
        end(gone);
    }

    /** Starts an activity: the one on top pauses, the new one comes up, then the covered and finished ones stop. */
    @SuppressWarnings("unchecked")
    private Activity open(Intent intent) throws Exception {
        // Finished activities come off first, so the activity peeked below is really the one on
        // top.
        java.util.List<ActivityController<? extends Activity>> gone = finished();
        ActivityController<? extends Activity> top = stack.peek();
        // covered is false when the top activity was already paused, for example after leaveApp(),
        // so it is never paused twice.
        boolean covered = top != null && resumed.remove(top);
        if (covered) top.pause();
        // The class comes from the intent's component name, and the intent itself is passed on so
        // the activity sees its extras.
        ActivityController<? extends Activity> c = Robolectric.buildActivity(
                (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName()), intent).setup();
        stack.push(c);
        resumed.add(c);
        // The covered activity stops only once the new one is set up, as it does when it becomes
        // hidden.
        if (covered) top.stop();
        end(gone);
        return c.get();
    }

    /** Starts the activity the app asked for. */
    private Activity next() throws Exception {
        return open(AppA.started());
    }

    /** The home button: the app goes to the background. */
    private void leaveApp() {
        tidy();
        ActivityController<? extends Activity> top = stack.peek();
        // Pausing and stopping the top activity takes it out of resumed, so the next tidy()
        // restarts and resumes it, which is how returnToApp sends the app back through its return
        // path.
        if (resumed.remove(top)) top.pause().stop();
    }

    private void returnToApp() {
        // The top activity is stopped and missing from resumed, so tidy() restarts it; whatever
        // the app starts on that restart is then taken with next().
        tidy();
    }

    /** The shown dialog that has a view with id. */
    private static Dialog dialog(int id) {
        // A one-element array lets the lambda record its find; when several dialogs match, the
        // last one listed wins.
        Dialog[] found = new Dialog[1];
        AppA.waitFor(() -> {
            // The isShowing() check skips dialogs that were shown earlier and have since been
            // dismissed.
            for (Dialog d : ShadowDialog.getShownDialogs()) if (d.isShowing() && d.findViewById(id) != null) found[0] = d;
            return found[0] != null;
        });
        return found[0];
    }

    /** Taps text in the shown dialog that has it. */
    private static void tapInDialog(String text) throws InterruptedException {
        Dialog[] found = new Dialog[1];
        AppA.waitFor(() -> {
            // Same search as dialog(), matched by visible text instead of a view id; the tap then
            // goes to that dialog's own decor view.
            for (Dialog d : ShadowDialog.getShownDialogs()) if (d.isShowing() && AppA.withText(d.getWindow().getDecorView(), text) != null) found[0] = d;
            return found[0] != null;
        });
        tapText(found[0].getWindow().getDecorView(), text);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Draws a pattern through the dots (row * 3 + column) with one finger. */
    private static void draw(Activity a, int... dots) {
        LockPatternView v = a.findViewById(R.id.mLockPatternView);
        AppA.waitFor(() -> v.getWidth() > 0);
        // The view is treated as a centred 3 x 3 grid of square cells whose side is the shorter
        // view side / 3. In a 900 x 1200 view the side is 300 and the top margin is (1200 - 900) /
        // 2 = 150, so dot 5 (row 1, column 2) is at x = 300 * 2.5 = 750, y = 150 + 300 * 1.5 =
        // 600.
        float size = Math.min(v.getWidth(), v.getHeight()) / 3f;
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < dots.length; i++) {
            float x = (v.getWidth() - size * 3) / 2 + size * (dots[i] % 3 + 0.5f), y = (v.getHeight() - size * 3) / 2 + size * (dots[i] / 3 + 0.5f);
            // The first dot gets DOWN and each later dot a MOVE through its centre; an UP at the
            // last dot ends the gesture, so a single dot gets DOWN and then UP.
            v.dispatchTouchEvent(MotionEvent.obtain(t, t, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0));
            if (i == dots.length - 1) v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
        }
    }

    // ---- the server, as other devices use it

    private static JsonObject call(String token, String method, String path, String... form) throws Exception {
        // path is appended to the server's API base URL, and a null token sends no Token header.
        HttpURLConnection c = (HttpURLConnection) new URL(server.apiUrl() + path).openConnection();
        c.setRequestMethod(method);
        if (token != null) c.setRequestProperty("Token", token);
        if (method.equals("POST")) {
            StringBuilder body = new StringBuilder();
            // The form alternates name, value, and only values are URL-encoded, then joined with
            // &, so "email", "a@b" becomes email=a%40b.
            for (int i = 0; i < form.length; i += 2) body.append(i == 0 ? "" : "&").append(form[i]).append('=').append(URLEncoder.encode(form[i + 1], StandardCharsets.UTF_8));
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            c.getOutputStream().write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        // The body is parsed whatever its code field says; an HTTP error status makes
        // getInputStream throw instead.
        return JsonParser.parseString(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    /** Signs email in on a device of its own; returns that device's token, or the refusal's code as "code:N". */
    private static String signIn(String email, String password) throws Exception {
        String token = call(null, "POST", "v1/access_token").getAsJsonObject("data").get("access_token").getAsString();
        JsonObject reply = call(token, "POST", "v1/signin", "email", email, "password", password);
        // A refusal comes back as a readable reply whose code is not 200, and that code is
        // returned as text (for example "code:30001008") so tests can compare it.
        return reply.get("code").getAsInt() == 200 ? token : "code:" + reply.get("code").getAsInt();
    }

    /** A member signed up from another device, by name; returns the userId. */
    private static String otherMember(String name) throws Exception {
        String token = call(null, "POST", "v1/access_token").getAsJsonObject("data").get("access_token").getAsString();
        return call(token, "POST", "v1/signup", "user[email]", name + "@setting.example", "user[password]", PASSWORD,
                "user[username]", name, "user[gender]", "2").getAsJsonObject("data").get("userId").getAsString();
    }

    // ---- the app

    /** A member who signed up earlier: the app starts with their saved session. */
    private static void member(String name) throws Exception {
        // Signs up through AppA, then signs in with the app's own API and stores the returned user
        // in UserManager, so the next launch finds a saved session.
        AppA.signUp(name + "@setting.example", PASSWORD);
        UserManager.Companion.getInstance().setUser(ApiService.INSTANCE.getApi()
                .signIn(name + "@setting.example", PASSWORD, "", "", "", "", 1).blockingFirst().getData());
    }

    private Activity launch() throws Exception {
        // An ACTION_MAIN intent for the dispatcher, as the launcher would send it; open() sets it
        // up as the first activity on the stack.
        return open(new Intent(RuntimeEnvironment.getApplication(), DispatcherActivity.class).setAction(Intent.ACTION_MAIN));
    }

    /** From the launcher through the splash to the main screen. */
    private Activity mainScreen() throws Exception {
        launch();
        // Expects a saved session: splash and then main, with no log-in pages in between, or the
        // class checks fail.
        assertEquals(SplashActivity.class, next().getClass());
        Activity main = next();
        assertEquals(MainActivity.class, main.getClass());
        return main;
    }

    /** The Me tab's settings. */
    private Activity settings() throws Exception {
        return settings(mainScreen());
    }

    private Activity settings(Activity main) throws Exception {
        // Reaches the Me tab by position: the fifth child (index 4) of the first child of the
        // bottom navigation.
        tap(((ViewGroup) ((ViewGroup) main.findViewById(R.id.navigation)).getChildAt(0)).getChildAt(4));
        tap(main, R.id.tvSetting);
        Activity settings = next();
        assertEquals(SettingActivity.class, settings.getClass());
        // The settings rows fill in after the page opens; the sign-out row is also the marker
        // other tests wait for when a sub-form closes back to the list.
        AppA.waitFor(() -> settings.findViewById(R.id.sign_out) != null);
        return settings;
    }

    /** The server's copy of my profile. */
    private static com.ralrofen.common.data.entity.UserEntity serverCopy() {
        // Goes through ApiService with the signed-in user's id, so it reflects what the server
        // stored, not the local user.
        return ApiService.INSTANCE.getApi().getProfileInfo(UserManager.Companion.getInstance().getUser().getUserId(), 0, "").blockingFirst().getData();
    }

    @Test
    public void settingsHub() throws Exception {
        member("hal");
        Activity s = settings();
        for (String row : new String[] {"Change email", "Notifications", "Privacy and visibility", "Blocked members", "Help", "About", "Log out"}) {
            assertTrue(row, AppA.visibleText(s.getWindow().getDecorView()).contains(row));
        }
        tap(s, R.id.privacySafeguarder);
        Activity guarder = next();
        assertTrue(text(guarder, R.id.tvContentOne).contains(guarder.getString(R.string.app_name)));
        // finish() alone leaves the controller on the stack; tidy() takes it off and resumes
        // settings, so the later taps act on a resumed page.
        guarder.finish();
        tidy();
        tap(s, R.id.about);
        AppA.waitFor(() -> s.findViewById(R.id.version) != null);
        assertTrue(text(s, R.id.version).startsWith("Version"));
        s.onBackPressed();
        // About shows in the same activity; back must bring the sign-out row back and remove the
        // version view.
        AppA.waitFor(() -> s.findViewById(R.id.sign_out) != null && s.findViewById(R.id.version) == null);
    }

    @Test
    public void notificationSettingsAreSavedAndReadBack() throws Exception {
        member("nia");
        Activity s = settings();
        tap(s, R.id.notification);
        // The loading view turning GONE marks the switches as filled from the server; reading them
        // earlier could see their initial state.
        AppA.waitFor(() -> s.findViewById(R.id.loadingView) != null && s.findViewById(R.id.loadingView).getVisibility() == View.GONE);
        RightCheckItem messages = s.findViewById(R.id.message);
        assertTrue(messages.isChecked());
        tap(messages);
        // Waits on the server's stored value, so the switch change must have been sent, not just
        // drawn.
        AppA.waitFor(() -> ApiService.INSTANCE.getApi().getNotificationStatus().blockingFirst().getData().getMessage() == 0);
        s.onBackPressed();
        tap(s, R.id.notification);
        AppA.waitFor(() -> s.findViewById(R.id.loadingView) != null && s.findViewById(R.id.loadingView).getVisibility() == View.GONE);
        // The reopened page reads back from the server: messages stays off, while connections,
        // which was never touched, stays on.
        assertFalse(((RightCheckItem) s.findViewById(R.id.message)).isChecked());
        assertTrue(((RightCheckItem) s.findViewById(R.id.connections)).isChecked());
    }

    @Test
    public void hiddenProfileLeavesOthersBrowse() throws Exception {
        member("pia");
        String me = UserManager.Companion.getInstance().getUser().getUserId();
        otherMember("vic");
        String vic = signIn("vic@setting.example", PASSWORD);
        // Before hiding, Vic's search reply contains this member's userId; after hiding, the same
        // text check must fail.
        assertTrue(call(vic, "GET", "v1/search").toString().contains("\"userId\":\"" + me + "\""));
        Activity s = settings();
        tap(s, R.id.privacy);
        // The second privacy choice is read from resources so the tap matches the shown label;
        // once it is confirmed in the dialog, the server's hidden value must become 1.
        String hideAll = s.getResources().getStringArray(R.array.profile_privacy_array)[1];
        tapText(s, hideAll);
        tapInDialog(s.getString(R.string.label_hide));
        AppA.waitFor(() -> serverCopy().getHidden() == 1);
        assertFalse(call(vic, "GET", "v1/search").toString().contains("\"userId\":\"" + me + "\""));
    }

    /** A member signs in from the launcher and opens the other's profile from Browse; returns the main screen. */
    private static MainActivity browseTo(String me, String other) throws Exception {
        ShadowChoreographer.setPaused(true); // the Discover tab's radar animations never end
        MainActivity main = ProfileJobsTest.logIn(me);
        Activity profile = ProfileJobsTest.openFromBrowse(main, other.toUpperCase());
        // A line equal to the lower-case name shows the profile has loaded, while Browse's grid
        // was searched with the upper-case name.
        AppA.waitFor(() -> AppA.visibleText(profile.getWindow().getDecorView()).lines().anyMatch(other::equals)); // loaded
        tap(profile, com.ralrofen.profile.R.id.iv_more);
        return main;
    }

    private static boolean blocked(ProfileJobsTest.Companion.Member by, String whom) {
        try {
            // True when the id appears anywhere in the reply's JSON text.
            return call(by.getToken(), "GET", "v1/blocked_users?onlyUid=1").toString().contains(whom);
        } catch (Exception e) {
            // Checked exceptions become an AssertionError, so blocked() can be called from waitFor
            // lambdas without a throws clause.
            throw new AssertionError(e);
        }
    }

    @Test
    public void blockFromTheProfileThenUnblockInTheBlockedList() throws Exception {
        // The Kotlin member() is called from Java with every argument spelled out: no extra form
        // pairs, one public photo and no private photos.
        String cy = ProfileJobsTest.member("cy", 1, 2, new kotlin.Pair[0], 1, 0).getId();
        ProfileJobsTest.Companion.Member bo = ProfileJobsTest.member("bo", 2, 1, new kotlin.Pair[0], 1, 0);
        MainActivity main = browseTo("bo", "cy");
        tapInDialog(main.getString(com.ralrofen.common.R.string.label_block));
        // The confirmation dialog is found through its btn_no view, and that button is the one
        // tapped here; the wait below shows the block reached the server.
        tap(dialog(com.ralrofen.common.R.id.btn_no).findViewById(com.ralrofen.common.R.id.btn_no));
        AppA.waitFor(() -> blocked(bo, cy));
        Activity s = settings(main);
        tap(s, R.id.blockMember);
        Activity list = next();
        AppA.waitFor(() -> list.findViewById(R.id.btUnblock) != null);
        // The blocked list shows the name upper-cased, and this member is its only row.
        assertEquals("CY", text(list, R.id.name));
        tap(list, R.id.btUnblock);
        AppA.waitFor(() -> list.findViewById(R.id.btUnblock) == null);
        assertFalse(blocked(bo, cy));
        // the members hidden from search are the second tab, beside the first on the screen
        tapText(list, list.getString(com.ralrofen.common.R.string.label_hidden));
        AppA.waitFor(() -> ((androidx.viewpager2.widget.ViewPager2) list.findViewById(R.id.vp_content)).getCurrentItem() == 1);
    }

    /** A picture in the device's gallery, as the system's media store lists it. */
    public static class Gallery extends ContentProvider {
        /**
         * These fields are static because Robolectric creates the provider instance itself;
         * withAPhoto fills them before registering it.
         */
        public static File photo;
        static int width, height;

        /** The device's gallery holds one photo, which the app may read. */
        public static void withAPhoto() throws Exception {
            withAPhoto(800, 800);
        }

        /** The same, with a photo of the given size. */
        public static void withAPhoto(int width, int height) throws Exception {
            Gallery.width = width;
            Gallery.height = height;
            photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "beach.jpg");
            try (FileOutputStream out = new FileOutputStream(photo)) {
                // A blank bitmap of the given size, written as a JPEG at quality 90, so the app
                // reads a real image file with the listed dimensions.
                Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            // "media" is the media store's authority, so the app's gallery queries reach this
            // provider.
            Robolectric.setupContentProvider(Gallery.class, "media");
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

        @Override public boolean onCreate() { return true; }

        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Only withAPhoto makes this row readable, since it reads the photo's path and length.
            Map<String, Object> row = Map.of("_id", 1L, "bucket_display_name", "Camera", "_display_name", "beach.jpg", "width", width, "height", height,
                    "_data", photo.getPath(), "mime_type", "image/jpeg", "_size", photo.length(), "media_type", 1);
            // The columns follow the caller's projection, and a column the row lacks is filled
            // with null.
            MatrixCursor c = new MatrixCursor(projection);
            Object[] values = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) values[i] = row.get(projection[i]);
            c.addRow(values);
            return c;
        }

        @Override public ParcelFileDescriptor openFile(Uri uri, String mode) throws java.io.FileNotFoundException {
            // Every URI opens the same file, read-only.
            return ParcelFileDescriptor.open(photo, ParcelFileDescriptor.MODE_READ_ONLY);
        }

        @Override public String getType(Uri uri) { return "image/jpeg"; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void reportAMemberWithAPhotoFromTheirProfile() throws Exception {
        Gallery.withAPhoto();
        String sam = ProfileJobsTest.member("sam", 1, 2, new kotlin.Pair[0], 1, 0).getId();
        ProfileJobsTest.member("rae", 2, 1, new kotlin.Pair[0], 1, 0);
        MainActivity main = browseTo("rae", "sam");
        tapInDialog(main.getString(com.ralrofen.common.R.string.report_upper));
        Activity report = next();
        RecyclerView reasons = report.findViewById(R.id.recycler_reason), photos = report.findViewById(R.id.recycler_picture);
        AppA.waitFor(() -> reasons.getChildCount() > 0 && photos.getChildCount() == 1);
        tap(reasons.getChildAt(0));
        tap(photos.getChildAt(0));
        Activity picker = next();
        RecyclerView gallery = picker.findViewById(R.id.recycler);
        AppA.waitFor(() -> gallery.getChildCount() == 1);
        tap(gallery.getChildAt(0));
        // the tile, whole on the screen, shows it picked: its mask and check over the picture
        AppA.waitFor(() -> gallery.getChildAt(0).findViewById(com.ralrofen.common.R.id.gallery_check).isShown() && gallery.getChildAt(0).findViewById(com.ralrofen.common.R.id.gallery_check).getHeight() > 0
                && gallery.getChildAt(0).findViewById(com.ralrofen.common.R.id.v_mask).getHeight() > 0);
        android.graphics.Rect seen = new android.graphics.Rect();
        // The picked tile must be fully on screen: its visible rectangle is exactly as tall as the
        // tile.
        assertTrue(gallery.getChildAt(0).getGlobalVisibleRect(seen) && seen.height() == gallery.getChildAt(0).getHeight());
        tapText(picker, "DONE");
        // DONE finishes the picker; tidy() takes it off and resumes the report page, which then
        // shows the picked photo.
        tidy();
        AppA.waitFor(() -> photos.getChildCount() == 2);
        // The title is formatted with 1, the number of photos added.
        assertEquals(report.getString(R.string.add_photo_0_4, 1), text(report, R.id.add_photo_title));
        tap(report, R.id.btn_send_report);
        AppA.waitFor(() -> !server.rows("reports").isEmpty());
        Map<String, Object> sent = server.rows("reports").get(0);
        assertEquals(sam, sent.get("userId"));
        // attachId must be all digits, which shows the photo was uploaded and its id sent with the
        // report.
        assertTrue(String.valueOf(sent.get("attachId")).matches("\\d+"));
    }

    @Test
    public void patternLockSetAfterSignUpOpensTheAppOnReturn() throws Exception {
        launch();
        Activity splash = next();
        tap(splash, R.id.register);
        Activity reg = next();
        type(reg, R.id.et_email, "lou@setting.example");
        tap(reg, R.id.next);
        type(reg, R.id.et_password, PASSWORD);
        tap(reg, R.id.next);
        // Each next tap moves the sign-up form one step on within the same activity; the birthday
        // step is passed without a change.
        AppA.waitFor(() -> reg.findViewById(R.id.tv_birthday) != null);
        tap(reg, R.id.next);
        AppA.waitFor(() -> reg.findViewById(R.id.gender_recycler) != null && ((RecyclerView) reg.findViewById(R.id.gender_recycler)).getChildCount() > 0);
        tap(((RecyclerView) reg.findViewById(R.id.gender_recycler)).getChildAt(0));
        tap(reg, R.id.next);
        Activity phone = next();
        AppA.verifyPhone(phone, "5550177");
        com.ralrofen.user.activity.CompleteInfoActivity info = (com.ralrofen.user.activity.CompleteInfoActivity) next();
        String[] texts = {"Hiking and jazz lover", "I cook for friends on Sundays.", "Someone kind and curious."};
        // Three text pages in order; each fragment's view must be shown before its input is
        // filled, and p is an effectively final copy for the lambda.
        for (int page = 0; page < texts.length; page++) {
            int p = page;
            AppA.waitFor(() -> info.getFragments().get(p).getView() != null && info.getFragments().get(p).getView().isShown());
            ((EditText) info.getFragments().get(p).requireView().findViewById(R.id.input)).setText(texts[p]);
            tap(info.getFragments().get(p).requireView().findViewById(R.id.next));
        }
        Activity guide = next();
        tap(guide, R.id.btnSetNow);
        Activity set = next();
        // Dots 0, 1, 2, 5 run along the top row and then down to the middle right; the page asks
        // for the pattern again, and the same pattern a second time goes on to main.
        draw(set, 0, 1, 2, 5);
        AppA.waitFor(() -> text(set, R.id.tvPrompt).equals(set.getString(R.string.tips_draw_pattern_again)));
        draw(set, 0, 1, 2, 5);
        assertEquals(MainActivity.class, next().getClass());

        // leaveApp stops the main screen and returnToApp restarts it, and the app then starts the
        // lock page, which next() takes.
        leaveApp();
        returnToApp();
        Activity lock = next();
        assertEquals(PatternLockActivity.class, lock.getClass());
        // A different pattern leaves the lock open with the wrong-pattern prompt; only the saved
        // pattern finishes it.
        draw(lock, 0, 3, 6, 7);
        assertEquals(lock.getString(R.string.tips_unlock_pattern_wrong), text(lock, R.id.tvPrompt));
        assertFalse(lock.isFinishing());
        draw(lock, 0, 1, 2, 5);
        assertTrue(lock.isFinishing());
    }

    /** A pattern saved in an earlier session locks the app from its launch; unlocked, it goes on to the main screen. */
    @Test
    public void savedPatternLocksTheLaunch() throws Exception {
        member("ike");
        // The saved cells match dots 0, 4, 8 and 7 drawn below under row * 3 + column; for example
        // Cell(2, 1) is 2 * 3 + 1 = 7.
        new com.ralrofen.common.util.LockPatternUtils(RuntimeEnvironment.getApplication()).saveLockPattern(java.util.List.of(
                new LockPatternView.Cell(0, 0), new LockPatternView.Cell(1, 1), new LockPatternView.Cell(2, 2), new LockPatternView.Cell(2, 1)));
        launch();
        assertEquals(SplashActivity.class, next().getClass());
        Activity lock = next();
        assertEquals(PatternLockActivity.class, lock.getClass());
        // Unlocked at launch, the lock goes on to the main screen, while on return it only
        // finishes.
        draw(lock, 0, 4, 8, 7);
        assertEquals(MainActivity.class, next().getClass());
    }

    @Test
    public void changeEmailAndPasswordNeedTheCurrentPassword() throws Exception {
        member("eli");
        Activity s = settings();
        tap(s, R.id.change_email);
        type(s, R.id.et_new_email, "eli.new@setting.example");
        type(s, R.id.et_confirm_email, "eli.new@setting.example");
        type(s, R.id.et_password, "wrong-one");
        tapText(s, "Save");
        // A wrong current password shows the invalid-password text and leaves the server's email
        // unchanged.
        AppA.waitFor(() -> s.findViewById(R.id.tv_invalid_password).isShown());
        assertEquals("eli@setting.example", serverCopy().getEmail());
        type(s, R.id.et_password, PASSWORD);
        tapText(s, "Save");
        // The sign-out row reappearing means the form closed back to the settings rows.
        AppA.waitFor(() -> s.findViewById(R.id.sign_out) != null);
        assertEquals("eli.new@setting.example", serverCopy().getEmail());

        tap(s, R.id.change_password);
        type(s, R.id.current_password, "wrong-one");
        type(s, R.id.new_password, "fresh-pass");
        type(s, R.id.confirm_password, "fresh-pass");
        tapText(s, "Save");
        AppA.waitFor(() -> s.findViewById(R.id.tvTipsCurrent).isShown());
        type(s, R.id.current_password, PASSWORD);
        tapText(s, "Save");
        AppA.waitFor(() -> s.findViewById(R.id.sign_out) != null);
        // Only the new password signs in now; the old one is refused with the code that signIn
        // reports.
        assertFalse(signIn("eli.new@setting.example", "fresh-pass").startsWith("code:"));
        assertEquals("code:30001008", signIn("eli.new@setting.example", PASSWORD));
    }

    @Test
    public void logOut() throws Exception {
        member("lia");
        Activity s = settings();
        tap(s, R.id.sign_out);
        Activity splash = next();
        assertEquals(SplashActivity.class, splash.getClass());
        // Log out clears the saved session by the time the splash page is up.
        assertFalse(UserManager.Companion.getInstance().isLogin());
        AppA.waitFor(() -> splash.findViewById(R.id.register).isShown());
    }

    @Test
    public void disableAccount() throws Exception {
        member("dee");
        Activity s = settings();
        tap(s, R.id.deleteAccount);
        // The first dialog offers disabling, a second asks for the password, and only then does
        // the disable page open.
        tap(dialog(R.id.disable_account).findViewById(R.id.disable_account));
        Dialog password = dialog(R.id.password);
        ((EditText) password.findViewById(R.id.password)).setText(PASSWORD);
        tap(password.findViewById(R.id.btn_yes));
        Activity disable = next();
        tap(disable, R.id.tv_disable_account);
        assertEquals(SplashActivity.class, next().getClass());
        assertFalse(UserManager.Companion.getInstance().isLogin());
        // A disabled account's sign-in is refused with a code distinct from the one deleteAccount
        // expects.
        assertEquals("code:30001021", signIn("dee@setting.example", PASSWORD));
    }

    @Test
    public void deleteAccount() throws Exception {
        Activity delete = deletePageWithAReason("del");
        tap(delete, R.id.tvDeleteAccount);
        Dialog password = dialog(R.id.password);
        ((EditText) password.findViewById(R.id.password)).setText(PASSWORD);
        tap(password.findViewById(R.id.btn_yes));
        assertEquals(SplashActivity.class, next().getClass());
        assertEquals("code:30001007", signIn("del@setting.example", PASSWORD));
    }

    /** A reason picked and then swapped for "other", left unwritten: delete waits for a reason again. */
    @Test
    public void deleteAccountAfterChoosingOtherNeedsAReason() throws Exception {
        Activity delete = deletePageWithAReason("dot");
        assertTrue(delete.findViewById(R.id.tvDeleteAccount).isEnabled());
        ViewGroup reasons = delete.findViewById(R.id.clReason);
        // Taps the last reason row; the page it opens is closed without anything written.
        tap(reasons.getChildAt(reasons.getChildCount() - 1));
        Activity other = next();
        other.finish();
        tidy();
        // Once tidy() resumes the delete page, the delete button is disabled again.
        assertFalse(delete.findViewById(R.id.tvDeleteAccount).isEnabled());
    }

    /** Settings -> Delete account, as a new member, with the third listed reason picked. */
    private Activity deletePageWithAReason(String name) throws Exception {
        member(name);
        tap(settings(), R.id.deleteAccount);
        tap(dialog(R.id.delete_account).findViewById(R.id.delete_account));
        Activity delete = next();
        // Picks the third reason row, which the test above expects to enable the delete button.
        tap(((ViewGroup) delete.findViewById(R.id.clReason)).getChildAt(2));
        return delete;
    }

    @Test
    public void helpFeedbackAndAbout() throws Exception {
        member("fay");
        Activity s = settings();
        tap(s, R.id.faq);
        tapText(s, "How do I hide my profile?");
        AppA.waitFor(() -> AppA.withText(s.getWindow().getDecorView(), "Open Settings, then Privacy and visibility, and hide it from everyone.") != null);
        tap(s, R.id.tvFeedback);
        Activity feedback = next();
        type(feedback, R.id.topic, "Photos");
        type(feedback, R.id.details, "My photo upload keeps spinning.");
        tap(feedback, R.id.send);
        tapInDialog(feedback.getString(R.string.label_ok));
        assertTrue(feedback.isFinishing());
        // Expects this test's feedback to be the first row the server holds.
        Map<String, Object> sent = server.rows("feedback").get(0);
        assertEquals("My photo upload keeps spinning.", sent.get("content"));
        assertEquals("fay@setting.example", sent.get("email"));
        // tidy() takes the finished feedback page off and resumes settings before back is pressed
        // on it.
        tidy();
        s.onBackPressed();
        tap(s, R.id.about);
        AppA.waitFor(() -> s.findViewById(R.id.copyRight) != null);
        assertTrue(text(s, R.id.copyRight).contains(String.valueOf(java.time.Year.now().getValue())));
    }

    @Test
    public void appealASuspendedAccount() throws Exception {
        AppA.signUp("sue@setting.example", PASSWORD);
        // The account is suspended before launch, so the log-in leads to the appeal page rather
        // than to main.
        server.suspend("sue@setting.example");
        launch();
        Activity splash = next();
        tap(splash, R.id.login);
        Activity login = next();
        type(login, R.id.et_email, "sue@setting.example");
        type(login, R.id.et_password, PASSWORD);
        tap(login, R.id.btn_continue);
        Activity appeal = next();
        AppA.waitFor(() -> appeal.findViewById(R.id.captcha_code).isShown());
        type(appeal, R.id.details, "My account was suspended by mistake.");
        // The typed captcha is the last code AppA recorded under "captcha".
        type(appeal, R.id.captcha, AppA.lastCode("captcha"));
        tap(appeal, R.id.send);
        tapInDialog(appeal.getString(R.string.label_ok));
        Map<String, Object> sent = server.rows("feedback").get(0);
        assertEquals("sue@setting.example", sent.get("email"));
        assertEquals("My account was suspended by mistake.", sent.get("content"));
    }

    @Test
    public void paymentHistoryListsWhatTheServerHolds() throws Exception {
        member("pat");
        Activity s = settings();
        tap(s, R.id.payments);
        Activity payments = next();
        // A new member has no payments: the empty view and its upgrade button show, and the
        // payment detail view does not exist.
        AppA.waitFor(() -> payments.findViewById(R.id.llEmpty) != null && payments.findViewById(R.id.llEmpty).isShown());
        assertTrue(payments.findViewById(R.id.btnUpgrade).isShown());
        assertEquals(null, payments.findViewById(R.id.payment_detail_info_un));
    }
}
