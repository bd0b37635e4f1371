package com.ralrofen.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import androidx.fragment.app.FragmentActivity;
import com.alibaba.android.arouter.launcher.ARouter;
import com.ralrofen.common.data.entity.UserEntity;
import com.ralrofen.common.manager.UserManager;
import com.ralrofen.common.net.ApiService;
import com.ralrofen.sign.activity.LoginActivity;
import com.ralrofen.user.activity.CompleteInfoActivity;
import com.ralrofen.user.fragment.EditProfileFragment;
import com.ralrofen.user.service.UploadUserInfoService;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import testing.AppA;

/** App A's my-profile jobs through the user package's screens, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class UserJobsTest {

    @BeforeClass
    public static void server() throws Exception {
        AppA.startServer();
    }

    @Before
    public void newProcess() throws Exception {
        AppA.newProcess();
    }

    private static long lastTap;

    /** Taps like a person: no faster than the app's click throttle lets through. */
    private static void tap(View v) throws InterruptedException {
        AppA.waitFor(() -> v.isShown() && v.isEnabled());
        Thread.sleep(Math.max(0, lastTap + 700 - System.currentTimeMillis()));
        org.junit.Assert.assertTrue(v.isShown());
        v.performClick();
        lastTap = System.currentTimeMillis();
    }

    private static void signedIn(String email) throws Exception {
        AppA.signUp(email, "secret12");
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(com.ralrofen.sign.R.id.et_email)).setText(email);
        ((EditText) login.findViewById(com.ralrofen.sign.R.id.et_password)).setText("secret12");
        tap(login.findViewById(com.ralrofen.sign.R.id.btn_continue));
        AppA.waitFor(() -> UserManager.Companion.getInstance().isLogin());
    }

    /** What the server holds for me now. */
    private static UserEntity serverCopy() {
        UserEntity me = UserManager.Companion.getInstance().getUser();
        return ApiService.INSTANCE.getApi().getProfileInfo(me.getUserId(), 0, "").blockingFirst().getData();
    }

    @Test
    public void completeInfoAfterSignUp() throws Exception {
        signedIn("ida@example.org");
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

    /** EditProfileActivity's edit page (its preview page comes from the profile package), signed in as email. */
    private static EditProfileFragment editPage(String email) throws Exception {
        signedIn(email);
        // the birthday a sign-up gives (1990-01-01)
        UserManager.Companion.getInstance().setUser(ApiService.INSTANCE.getApi()
                .updateProfile(java.util.Map.of("user[birthday]", "631152000")).blockingFirst().getData());
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        EditProfileFragment page = new EditProfileFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        return page;
    }

    /** Runs the profile upload the page handed to UploadUserInfoService, as the system would. */
    private static void runUpload() {
        Intent upload = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(UploadUserInfoService.class.getName(), upload.getComponent().getClassName());
        Robolectric.buildService(UploadUserInfoService.class, upload).create().startCommand(0, 1);
    }

    @Test
    public void editMyHeadline() throws Exception {
        EditProfileFragment page = editPage("jon@example.org");
        tap(page.requireView().findViewById(R.id.tvHeadlineContent));
        Dialog editor = ShadowDialog.getLatestDialog();
        ((EditText) editor.findViewById(R.id.etContent)).setText("Sunrise runs and old films");
        tap(editor.findViewById(R.id.btnDone));
        runUpload();
        AppA.waitFor(() -> "Sunrise runs and old films".equals(serverCopy().getHeadline()));
    }

    /** A detail picked in the multi-page dialog is kept when the dialog is closed on a later page. */
    @Test
    public void editMyHeight() throws Exception {
        EditProfileFragment page = editPage("kim@example.org");
        tap(page.requireView().findViewById(R.id.epHeight));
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
}
