package com.ralrofen.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testing.AppA.next;
import static testing.AppA.tap;
import static testing.AppA.tapText;
import static testing.AppA.withText;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import com.alibaba.android.arouter.launcher.ARouter;
import com.ralrofen.common.data.entity.UserEntity;
import com.ralrofen.common.widget.datepicker.WheelView;
import com.ralrofen.common.manager.UserManager;
import com.ralrofen.common.net.ApiService;
import com.ralrofen.main.activity.MainActivity;
import com.ralrofen.profile.ProfileJobsTest;
import com.ralrofen.setting.SettingJobsTest;
import com.ralrofen.user.activity.CompleteInfoActivity;
import com.ralrofen.user.fragment.EditProfileFragment;
import com.ralrofen.user.service.UploadPhotoService;
import com.ralrofen.user.service.UploadUserInfoService;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import testing.AppA;

/** App A's my-profile jobs through the user package's screens, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class UserJobsTest extends AppA.JobTest {

    /** What the server holds for me now. */
    private static UserEntity serverCopy() {
        UserEntity me = UserManager.Companion.getInstance().getUser();
        return ApiService.INSTANCE.getApi().getProfileInfo(me.getUserId(), 0, "").blockingFirst().getData();
    }

    @Test
    public void completeInfoAfterSignUp() throws Exception {
        AppA.signedIn("ida@example.org");
        ARouter.getInstance().build("/user/CompleteInfo").withBoolean("key_from_register", true).navigation();
        CompleteInfoActivity a = (CompleteInfoActivity) AppA.launch(AppA.nextStarted());
        String[] texts = {"Hiking and jazz lover", "I cook for friends on Sundays.", "Someone kind and curious."};
        for (int page = 0; page < texts.length; page++) {
            int p = page;
            AppA.waitFor(() -> a.getFragments().get(p).getView() != null && a.getFragments().get(p).getView().isShown());
            View root = a.getFragments().get(p).requireView();
            EditText input = root.findViewById(R.id.input);
            input.setText("too short");
            assertFalse(root.findViewById(R.id.next).isEnabled());
            input.setText(texts[p]);
            tap(root.findViewById(R.id.next));
        }
        AppA.waitFor(() -> texts[0].equals(UserManager.Companion.getInstance().getUser().getHeadline()));
        UserEntity saved = serverCopy();
        assertEquals(texts[0], saved.getHeadline());
        assertEquals(texts[1], saved.getAbout());
        assertEquals(texts[2], saved.getMatchAbout());
    }

    /** The member signed in, as made on another device: that device's session is how tests read the server. */
    private static ProfileJobsTest.Companion.Member me;

    /** A member made on another device (with photos) logs in from the launcher: the Me tab. */
    private static MainActivity meTab(String name, int photos) throws Exception {
        org.robolectric.shadows.ShadowChoreographer.setPaused(true); // the Discover tab's radar animations never end
        me = ProfileJobsTest.member(name, 1, 2, new kotlin.Pair[0], photos, 0);
        MainActivity main = ProfileJobsTest.logIn(name);
        tap(main, com.ralrofen.main.R.id.navigation_profile);
        return main;
    }

    /** Me, Edit profile. */
    private static Activity editProfile(String name, int photos) throws Exception {
        tap(meTab(name, photos), R.id.tvEditProfile);
        return next();
    }

    /** The gallery caller opened: its photo picked and uploaded back to caller. */
    private static void pickFromGallery(Activity caller) throws Exception {
        Intent pick = AppA.nextStarted();
        Activity gallery = AppA.launchForResult(caller, pick);
        RecyclerView images = gallery.findViewById(com.ralrofen.common.R.id.recycler);
        AppA.waitFor(() -> image(images) != null);
        tap(image(images));
        // the tile, whole on the screen, shows it picked first: its number and mask over the picture
        AppA.waitFor(() -> "1".contentEquals(((TextView) image(images).findViewById(com.ralrofen.common.R.id.gallery_check)).getText()) && image(images).findViewById(com.ralrofen.common.R.id.gallery_check).isShown()
                && image(images).findViewById(com.ralrofen.common.R.id.v_mask).getHeight() > 0);
        android.graphics.Rect seen = new android.graphics.Rect();
        assertTrue(image(images).getGlobalVisibleRect(seen) && seen.height() == image(images).getHeight());
        tap(withText(gallery.getWindow().getDecorView(), "UPLOAD"));
        AppA.returnResult(caller, pick, gallery);
    }

    /** My profile as the server holds it, read on my other device. */
    private static com.google.gson.JsonObject onServer() {
        try {
            return AppA.get(me.getToken(), "v1/get_profile");
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the profile upload the page handed to UploadUserInfoService, as the system would. */
    private static void runUpload() {
        Robolectric.buildService(UploadUserInfoService.class, started(UploadUserInfoService.class)).create().startCommand(0, 1);
    }

    /** The last start of service the app asked for (the SDKs start services of their own too). */
    private static Intent started(Class<?> service) {
        Intent last = null;
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(service.getName())) last = i;
        }
        assertNotNull(last);
        return last;
    }

    @Test
    public void editMyHeadline() throws Exception {
        Activity edit = editProfile("una", 0);
        tap(edit, R.id.tvHeadlineContent);
        Dialog editor = ShadowDialog.getLatestDialog();
        ((EditText) editor.findViewById(R.id.etContent)).setText("Sunrise runs and old films");
        AppA.waitFor(() -> besides(editor.findViewById(R.id.tvTextCount), editor.findViewById(R.id.tvLimit))); // one counter: "26/..."
        tap(editor.findViewById(R.id.btnDone));
        assertEquals(edit.getString(R.string.label_info_pending_tips), AppA.visibleText(ShadowToast.getLatestToast().getView()).trim());
        runUpload();
        AppA.waitFor(() -> "Sunrise runs and old films".equals(edit.<TextView>findViewById(R.id.tvHeadlineContent).getText().toString()));
        AppA.waitFor(() -> new com.google.gson.JsonPrimitive("Sunrise runs and old films").equals(onServer().get("headline")));
        // the preview is the second tab, beside the first on the screen
        tapText(edit.getWindow().getDecorView(), edit.getString(R.string.edit_profile_preview));
        AppA.waitFor(() -> withText(edit.getWindow().getDecorView(), edit.getString(R.string.label_preview_profile)) != null);
    }

    /** A detail picked in the multi-page dialog is kept when the dialog is closed on a later page. */
    @Test
    public void editMyHeight() throws Exception {
        Activity edit = editProfile("uri", 0);
        tap(edit, R.id.epHeight);
        EditProfileFragment page = (EditProfileFragment) ((FragmentActivity) edit).getSupportFragmentManager().findFragmentByTag("f0");
        AppA.waitFor(() -> page.getChildFragmentManager().findFragmentByTag("StuffInfoDialog") != null);
        androidx.fragment.app.DialogFragment dialog =
                (androidx.fragment.app.DialogFragment) page.getChildFragmentManager().findFragmentByTag("StuffInfoDialog");
        AppA.waitFor(() -> dialog.getView() != null && dialog.getView().findViewById(R.id.rv_list) != null
                && ((androidx.recyclerview.widget.RecyclerView) dialog.getView().findViewById(R.id.rv_list)).getChildCount() > 0);
        androidx.recyclerview.widget.RecyclerView heights = dialog.getView().findViewById(R.id.rv_list);
        tap(heights.getChildAt(1)); // "170 cm"
        AppA.waitFor(() -> ((androidx.viewpager2.widget.ViewPager2) dialog.getView().findViewById(R.id.vp_info)).getCurrentItem() == 1);
        dialog.requireDialog().cancel();
        runUpload();
        AppA.waitFor(() -> serverCopy().getHeight() == 2);
    }

    /** My photos: one added from the gallery, made my main photo, and the other one deleted. */
    @Test
    public void myPhotos() throws Exception {
        SettingJobsTest.Gallery.withAPhoto();
        Activity edit = editProfile("uma", 1);
        AppA.waitFor(() -> edit.findViewById(R.id.rvEditProfilePhoto) != null && allSlotsShown(edit.findViewById(R.id.rvEditProfilePhoto)));
        tap(edit.<RecyclerView>findViewById(R.id.rvEditProfilePhoto).getChildAt(0).findViewById(R.id.clRoot));
        Activity manage = next();
        RecyclerView grid = manage.findViewById(R.id.rv_photos);
        AppA.waitFor(() -> allSlotsShown(grid));
        tap(grid.getChildAt(1).findViewById(R.id.clRoot)); // the first empty slot
        pickFromGallery(manage);
        Robolectric.buildService(UploadPhotoService.class, started(UploadPhotoService.class)).create().startCommand(0, 1);
        AppA.waitFor(() -> grid.getChildAt(1).findViewById(R.id.iv_photo).isShown());
        assertEquals(2, onServer().getAsJsonArray("photos").size());
        String added = onServer().getAsJsonArray("photos").get(1).getAsJsonObject().get("url").getAsString();

        // the new photo (black, as in the gallery) becomes the main one: first, marked, and the avatar
        java.util.function.ToIntFunction<View> middle = v -> {
            android.graphics.Bitmap b = android.graphics.Bitmap.createBitmap(v.getWidth(), v.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
            v.draw(new android.graphics.Canvas(b));
            return b.getPixel(v.getWidth() / 2, v.getHeight() / 2);
        };
        tap(grid.getChildAt(1).findViewById(R.id.clRoot));
        Dialog photo = ShadowDialog.getLatestDialog();
        tap(photo.findViewById(R.id.tvDefaultPhoto));
        AppA.waitFor(() -> added.equals(onServer().get("avatar").getAsString()));
        AppA.waitFor(() -> middle.applyAsInt(grid.getChildAt(0).findViewById(R.id.iv_photo)) == android.graphics.Color.BLACK
                && grid.getChildAt(0).findViewById(R.id.tv_primary).isShown() && !grid.getChildAt(1).findViewById(R.id.tv_primary).isShown());

        // the other one goes
        tap(grid.getChildAt(1).findViewById(R.id.clRoot));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tvDeletePhoto));
        tap(ShadowDialog.getLatestDialog().findViewById(com.ralrofen.common.R.id.btn_yes));
        AppA.waitFor(() -> onServer().getAsJsonArray("photos").size() == 1);
        AppA.waitFor(() -> grid.getChildAt(1).findViewById(R.id.fl_add).isShown());
        assertEquals(added, onServer().get("avatar").getAsString());

        // back on the edit page, its grid shows my photos as they are now: the new one first
        manage.onBackPressed();
        RecyclerView mine = edit.findViewById(R.id.rvEditProfilePhoto);
        AppA.waitFor(() -> middle.applyAsInt(mine.getChildAt(0).findViewById(R.id.iv_photo)) == android.graphics.Color.BLACK
                && mine.getChildAt(0).findViewById(R.id.tv_primary).isShown() && mine.getChildAt(1).findViewById(R.id.fl_add).isShown());
    }

    /** My basics from the edit page: an older birthday picked on the date wheels, then a new country and state. */
    @Test
    public void editMyBasics() throws Exception {
        Activity edit = editProfile("ugo", 0);
        tap(edit, R.id.layout_user_name);
        Activity basics = next();
        AppA.waitFor(() -> "1994-05-01".equals(arrowTitle(basics, R.id.raBirthDay)));
        tap(basics, R.id.raBirthDay);
        Dialog picker = ShadowDialog.getLatestDialog();
        WheelView years = picker.findViewById(com.ralrofen.common.R.id.yearView);
        AppA.waitFor(() -> years.isShown() && !years.isLayoutRequested());
        // the year wheel is on the dialog, beside the month and day wheels
        int[] at = new int[2];
        years.getLocationInWindow(at);
        assertTrue(years.getWidth() > 0 && years.getHeight() > 0 && at[1] + years.getHeight() <= picker.getWindow().getAttributes().height);
        drag(years, 2 * years.getItemHeight()); // two years back
        AppA.waitFor(() -> "1992-05-01".equals(arrowTitle(basics, R.id.raBirthDay)));
        tap(picker.findViewById(com.ralrofen.common.R.id.tvDone));
        long born = java.time.LocalDate.of(1992, 5, 1).atTime(12, 0).toEpochSecond(java.time.ZoneOffset.UTC);
        AppA.waitFor(() -> String.valueOf(born).equals(onServer().get("birthday").getAsString()));
        assertEquals(java.time.Period.between(java.time.LocalDate.of(1992, 5, 1), java.time.LocalDate.now()).getYears(), onServer().get("age").getAsInt());

        tap(basics, R.id.raLocation);
        Dialog places = ShadowDialog.getLatestDialog();
        tapText(places.getWindow().getDecorView(), "Canada");
        tapText(places.getWindow().getDecorView(), "Ontario");
        // each chosen value beside its label
        AppA.waitFor(() -> besides(withText(places.getWindow().getDecorView(), "Country"), places.findViewById(com.ralrofen.common.R.id.tvCountryContent))
                && besides(withText(places.getWindow().getDecorView(), "State"), places.findViewById(com.ralrofen.common.R.id.tvStateContent)));
        tap(places.findViewById(com.ralrofen.common.R.id.tvDone));
        AppA.waitFor(() -> new com.google.gson.JsonPrimitive("Ontario").equals(onServer().getAsJsonObject("location").get("state")));
        assertEquals("Canada", onServer().getAsJsonObject("location").get("country").getAsString());
        AppA.waitFor(() -> "Ontario, Canada".equals(arrowTitle(basics, R.id.raLocation)));
    }

    /** My first-date idea from the edit page: a category from the app's list, then the idea itself. */
    @Test
    public void editMyFirstDateIdea() throws Exception {
        Activity edit = editProfile("ula", 0);
        tap(edit, R.id.clMyFirstDateIdea);
        Activity idea = next();
        AppA.waitFor(() -> withText(idea.getWindow().getDecorView(), idea.getString(R.string.label_first_date_ideas_title)) != null);
        tap(idea, R.id.epCategory);
        Dialog categories = ShadowDialog.getLatestDialog();
        tapText(categories.getWindow().getDecorView(), "A walk in the park");
        tap(categories.findViewById(com.ralrofen.common.R.id.tvDone));
        String text = "A slow walk around the lake in the park, then coffee at the kiosk by the boats. ".repeat(3);
        ((EditText) idea.findViewById(R.id.etContent)).setText(text);
        tapText(idea.getWindow().getDecorView(), idea.getString(R.string.label_save_up));
        AppA.waitFor(idea::isFinishing);
        AppA.waitFor(() -> text.equals(edit.<TextView>findViewById(R.id.tvFirstDateIdeasContent).getText().toString()));
        com.google.gson.JsonObject saved = onServer().getAsJsonArray("perfect_date").get(0).getAsJsonObject();
        assertEquals(21, saved.get("category_id").getAsInt());
        assertEquals("A walk in the park", saved.get("category").getAsString());
        assertEquals(text, saved.get("content_pending").getAsString());
    }

    /** All six photo slots laid out as cells, the last on the screen without scrolling. */
    private static boolean allSlotsShown(RecyclerView grid) {
        return grid.getChildCount() == 6 && AppA.onScreen(grid.getChildAt(5));
    }

    /** a and b on the screen on one line, b after a. */
    private static boolean besides(View a, View b) {
        if (!AppA.onScreen(a) || !AppA.onScreen(b)) return false;
        int[] at = new int[2], bt = new int[2];
        a.getLocationOnScreen(at);
        b.getLocationOnScreen(bt);
        return Math.abs(at[1] - bt[1]) < a.getHeight() && bt[0] >= at[0] + a.getWidth();
    }

    private static String arrowTitle(Activity a, int row) {
        return a.findViewById(row).<TextView>findViewById(com.ralrofen.common.R.id.arrow_title).getText().toString();
    }

    /** A finger drags v down by dy and holds still before it lifts (no fling). */
    private static void drag(View v, float dy) {
        long t = android.os.SystemClock.uptimeMillis();
        float x = v.getWidth() / 2f, y = v.getHeight() / 2f;
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 4; i++) {
            v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50L * i, android.view.MotionEvent.ACTION_MOVE, x, y + dy * i / 4, 0));
        }
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 500, android.view.MotionEvent.ACTION_MOVE, x, y + dy, 0));
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 600, android.view.MotionEvent.ACTION_UP, x, y + dy, 0));
    }

    /** Income verification from Me, Verifications: photos of an income statement and of an ID, and the name on it, sent for review. */
    @Test
    public void verifyMyIncome() throws Exception {
        SettingJobsTest.Gallery.withAPhoto();
        tap(meTab("uta", 0), R.id.lnlVerification);
        Activity verifications = next();
        tapText(verifications.getWindow().getDecorView(), verifications.getString(R.string.label_verify_income_title));
        Activity income = next();
        tap(income, R.id.iv_add_verify_income_image);
        pickFromGallery(income);
        tap(income, R.id.tvUploadId);
        pickFromGallery(income);
        ((EditText) income.findViewById(R.id.etFirstName)).setText("Uta");
        ((EditText) income.findViewById(R.id.etLastName)).setText("Berg");
        tap(income, R.id.btnVerifyIncomeStep2);
        AppA.waitFor(income::isFinishing);
        assertEquals(income.getString(R.string.verify_income_sent), AppA.visibleText(ShadowToast.getLatestToast().getView()).trim());
        assertEquals(2, onServer().get("verifiedIncome").getAsInt());
    }

    /** A picture tile (not the folder or camera tile) of the gallery. */
    private static View image(RecyclerView images) {
        for (int i = 0; i < images.getChildCount(); i++) {
            if (images.getChildViewHolder(images.getChildAt(i)).getItemViewType() == 1) return images.getChildAt(i);
        }
        return null;
    }
}
