/*
 * Robolectric tests that drive the app's profile screens end to end against the server StandIn
 * starts before each test. Each test seeds members with StandIn.newMember, and RestClient calls
 * made right after a newMember act for that member; the member created last is the one the app
 * runs as. Taps go through StandIn.tap, StandIn.next hands over the activity a tap started, and
 * StandIn.await polls until the screen or the server catches up. The tests then check the screen
 * text together with what the server stored, read back through RestClient or StandIn.rows. The
 * helpers shown, statusOf and aboutOf are shared by the polling lambdas and the final assertions.
 */
package com.norrovel.dating.basic.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.norrovel.dating.StandIn;
import com.norrovel.dating.basic.R;
import com.norrovel.dating.basic.profile.activity.EditMyProfileActivity;
import com.norrovel.dating.basic.profile.activity.MyProfileEditActivity;
import com.norrovel.dating.basic.profile.activity.TransparentUserProfileActivity;
import com.norrovel.dating.browse.widget.BrowseItemView;
import com.norrovel.dating.lib.app.App;
import com.norrovel.dating.lib.bean.ImportPhotoBean;
import com.norrovel.dating.lib.bean.intstagram.InsUploadBean;
import com.norrovel.dating.lib.bean.profile.UserBean;
import com.norrovel.dating.lib.bean.profile.UserProfileAboutBean;
import com.norrovel.dating.lib.bean.profile.UserProfileStatusBean;
import com.norrovel.dating.lib.constant.HttpConstant;
import com.norrovel.dating.lib.http.RestClient;
import com.norrovel.dating.lib.widget.BeautyEditText;
import com.norrovel.dating.lib.widget.ImageClipData;
import com.norrovel.dating.lib.widget.WinkDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;

/** A member's profile opened from Browse (her photo shown), and the user's own profile edited from the Me page; against the REST stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // her photo is decoded and drawn; one sandbox for both tests (one stand-in on port 5222)
public class ProfileJobsTest {

    /**
     * Runs before every test, so the server is up before any member is created; the tests in this
     * class therefore never call StandIn.start themselves.
     */
    @Before
    public void server() throws Exception {
        StandIn.start();
    }

    /** The shown view with this id whose text is this (any, with null), in root. */
    private static View shown(View root, int id, String text) {
        // Walks the views StandIn.shown finds for the id and returns the first whose text matches,
        // using contentEquals so styled CharSequence text still compares by characters; every view
        // with that id must be a TextView or the cast throws. It returns null when nothing
        // matches, which is what the await conditions test for.
        for (View v : StandIn.shown(root, id)) if (text == null || text.contentEquals(((TextView) v).getText())) return v;
        return null;
    }

    /**
     * Fetches the member's profile from the server and keeps only its status part, where the like
     * and private-album request flags are read. The IOException is rethrown unchecked so callers,
     * including the await lambdas, need no checked-exception handling.
     */
    private static UserProfileStatusBean statusOf(String usrId) {
        try {
            return RestClient.getUserProfile(usrId).execute().body().getStatus();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Same fetch as statusOf, keeping the about part, where the relation test reads the stored
     * looking-for answer.
     */
    private static UserProfileAboutBean aboutOf(String usrId) {
        try {
            return RestClient.getUserProfile(usrId).execute().body().getAbout();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void memberProfileFromBrowse() throws Exception {
        // Mel is created first, so the title update and both uploads below are made on her
        // account.
        UserBean mel = StandIn.newMember("mel@profile.test", "gender", "1", "age_year", "1995");
        RestClient.updateProfile("title", "Weekend hikes and long talks").execute();
        ImageClipData photo = StandIn.photo(Color.rgb(200, 40, 60));
        // This upload, with 1 as its second argument, carries the colour that the profile page
        // must later be seen drawing.
        RestClient.uploadPhoto("", 1, "", photo, "").execute();
        RestClient.uploadPhoto("", 11, "", photo, "").execute(); // her private album
        // Vic, created last, is the viewer; her match_gender "1" and age range 18 to 99 admit Mel
        // (gender "1", born 1995) to her Browse list.
        StandIn.newMember("vic@profile.test", "gender", "2", "age_year", "1990", "match_gender", "1", "match_age_min", "18", "match_age_max", "99");
        // Location access is granted before the launch, so the app finds it already allowed.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);

        Activity main = StandIn.launch();
        View root = main.getWindow().getDecorView();
        StandIn.await(() -> shown(root, com.norrovel.dating.browse.R.id.tv_username, "mel") != null);
        // The await only reports that the name is there, so the view is looked up again. The loop
        // that follows climbs from the name's TextView to its BrowseItemView, so that the tap
        // lands on the whole card rather than on the label.
        View row = shown(root, com.norrovel.dating.browse.R.id.tv_username, "mel");
        while (!(row instanceof BrowseItemView)) row = (View) row.getParent();
        StandIn.tap(row);
        // StandIn.next returns the activity the card tap started, which is the transparent profile
        // page.
        TransparentUserProfileActivity page = StandIn.next();
        View sheet = page.getWindow().getDecorView();
        // Both the name and the like button are waited for, since the later steps tap the like
        // button and it may show at a different moment than the name.
        StandIn.await(() -> shown(sheet, R.id.tvUserName, "mel") != null && page.findViewById(R.id.imgLike).isShown());
        // The headline shown is the "title" set through updateProfile on Mel's account.
        assertEquals("Weekend hikes and long talks", ((TextView) page.findViewById(R.id.profileBasicView).findViewById(R.id.tvHeadLine)).getText().toString());
        // The check passes only if sdvPhoto draws the exact rgb(200, 40, 60) that was uploaded.
        assertTrue(StandIn.drawsColour(page, page.findViewById(R.id.phView).findViewById(R.id.sdvPhoto), Color.rgb(200, 40, 60))); // her photo heads the page
        // her "age · gender · place" line shows whole on the screen, clear of the round buttons
        View region = shown(sheet, R.id.tvUserRegion, null);
        Rect line = new Rect(), button = new Rect();
        // getGlobalVisibleRect is false when the line is fully hidden. A visible height equal to
        // the view's own height means no part of it is clipped, and its bottom must lie within the
        // display's pixel height.
        assertTrue(region.getGlobalVisibleRect(line) && line.height() == region.getHeight() && line.bottom <= region.getResources().getDisplayMetrics().heightPixels);
        for (int id : new int[]{R.id.imgLike, R.id.wink_layout, R.id.imgMsg})
            assertFalse(page.findViewById(id).getGlobalVisibleRect(button) && Rect.intersects(line, button));

        // After a like, the button is expected to hide itself and the server to report like as
        // "1"; the await needs both before the assertion reads the server again.
        StandIn.tap(page.findViewById(R.id.imgLike));
        StandIn.await(() -> !page.findViewById(R.id.imgLike).isShown() && "1".equals(statusOf(mel.getUsr_id()).getLike()));
        assertEquals("1", statusOf(mel.getUsr_id()).getLike());

        // her private album shows blurred, with its request
        StandIn.await(() -> shown(sheet, R.id.btnRequestAccess, null) != null);
        // scrolledTo brings the request button into view before the tap.
        StandIn.tap(StandIn.scrolledTo(shown(sheet, R.id.btnRequestAccess, null)));
        StandIn.await(() -> shown(sheet, R.id.btnRequestAccess, "Request sent") != null);
        // the button says so as the request leaves; the server has it once the request arrives
        StandIn.await(() -> "1".equals(statusOf(mel.getUsr_id()).getRequsted_private_album()));

        // the wink: one of the app's wink types chosen and sent
        StandIn.tap(page.findViewById(R.id.imgWink));
        // Idling lets the dialog fragment's transaction run, so findFragmentByTag can find
        // "winkDialog".
        StandIn.idle();
        View winks = ((WinkDialog) page.getSupportFragmentManager().findFragmentByTag("winkDialog")).getView();
        // The third child of the wink type group (index 2) is picked; its text is kept for the
        // chat check further down.
        TextView picked = (TextView) ((ViewGroup) winks.findViewById(com.norrovel.dating.lib.R.id.dialog_wink_type_rg)).getChildAt(2);
        StandIn.tap(picked);
        StandIn.tap(winks.findViewById(com.norrovel.dating.lib.R.id.dialog_wink_send_bt));
        StandIn.await(() -> !StandIn.rows("wink").isEmpty());
        // The last wink row on the server is the one just sent. It must address Mel and carry
        // winktype "14", the value this test expects for the third option.
        Map<String, Object> wink = StandIn.rows("wink").get(StandIn.rows("wink").size() - 1);
        assertEquals(List.of(mel.getUsr_id(), "14"), List.of(wink.get("to"), wink.get("winktype")));

        StandIn.tap(page.findViewById(R.id.imgMsg));
        // The chat activity's class is not imported, so the test waits for a started intent and
        // then accepts any class whose simple name contains "Chat"; that name is also the
        // assertion's message.
        StandIn.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Activity chat = StandIn.next();
        assertTrue(chat.getClass().getSimpleName(), chat.getClass().getSimpleName().contains("Chat"));
        // the wink shows in the chat as the text she picked
        StandIn.await(() -> StandIn.shownText(chat.getWindow().getDecorView(), picked.getText().toString()) != null);
        // The chat must show the same label that the picked wink option showed.
        assertNotNull(StandIn.shownText(chat.getWindow().getDecorView(), picked.getText().toString()));

        // Block and report: the block, then the report with its reason
        StandIn.tap(StandIn.scrolledTo(page.findViewById(R.id.lnlBlockAdnReport)));
        StandIn.idle();
        // The first dialog offers the actions by text; "Block" then opens a confirm dialog, whose
        // positive button is tapped after idling.
        StandIn.tap(StandIn.shownText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Block"));
        StandIn.idle();
        StandIn.tap(ShadowDialog.getLatestDialog().findViewById(com.norrovel.dating.lib.R.id.btn_alert_pos));
        // Once the block is done, the same row's label turns into "Unblock and report", and the
        // test waits for that.
        StandIn.await(() -> "Unblock and report".contentEquals(((TextView) page.findViewById(R.id.tvBlockReportStr)).getText()));
        assertEquals("Unblock and report", ((TextView) page.findViewById(R.id.tvBlockReportStr)).getText().toString());
        // Mel is the only member blocked here, so she is the first entry of page 0 of the block
        // list.
        assertEquals(mel.getUsr_id(), com.norrovel.dating.basic.http.HttpApiClient.getBlockList(0).execute().body().getRes().get(0).getUsr_id());

        // Tapping the row again opens the action dialog, this time to take the "Report" entry.
        StandIn.tap(page.findViewById(R.id.lnlBlockAdnReport));
        StandIn.idle();
        StandIn.tap(StandIn.shownText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Report"));
        StandIn.idle();
        View report = ((DialogFragment) page.getSupportFragmentManager().findFragmentByTag("ReportUtil")).getView();
        // The "Scammer" label sits inside its selectable row, so the tap goes to the label's
        // parent.
        StandIn.tap((View) StandIn.shownText(report, "Scammer").getParent());
        StandIn.tap(report.findViewById(com.norrovel.dating.lib.R.id.btnSendReport));
        StandIn.await(() -> StandIn.shownText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Thanks, your report was sent.") != null);
        Map<String, Object> sent = StandIn.rows("report").get(StandIn.rows("report").size() - 1);
        // The newest report row must name Mel as prof_id and carry type "1", the value expected
        // for "Scammer".
        assertEquals(List.of(mel.getUsr_id(), "1"), List.of(sent.get("prof_id"), sent.get("type")));
    }

    @Test
    public void headlineAndUsernameEditedFromMe() throws Exception {
        // Eda registers a full birthday (14 July 1990), which the basics page must later show as
        // "07/14/1990", month first.
        StandIn.newMember("eda@profile.test", "age_year", "1990", "age_month", "7", "age_day", "14", "r_country", "0", "r_zip", "10001", "r_state", "NY", "r_state_id", "33", "r_city", "New York");
        // StandIn.mePage gives the main activity, whose iv_edit opens the profile editor.
        Activity main = StandIn.mePage();
        StandIn.tap(main.findViewById(R.id.iv_edit));
        EditMyProfileActivity page = StandIn.next();
        StandIn.tap(page.findViewById(R.id.layout_headline));
        StandIn.idle();
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.etContent)).setText("Coffee first, then adventures");
        // Done sends the headline; the edit page label and the server's about headline must both
        // end up holding the new text.
        StandIn.tap(dialog.findViewById(R.id.btnDone));
        TextView shown = page.findViewById(R.id.tvHeadlineContent);
        StandIn.await(() -> "Coffee first, then adventures".contentEquals(shown.getText()));
        assertEquals("Coffee first, then adventures", shown.getText().toString());
        assertEquals("Coffee first, then adventures",
                RestClient.getUserProfile(App.getUser_2().getUsr_id()).execute().body().getAbout().getHeadline());

        // Tapping the name and age line opens the basics editor, and its username row opens a
        // further page with the username and password fields.
        StandIn.tap(page.findViewById(R.id.tvUserNameAndAge));
        MyProfileEditActivity basics = StandIn.next();
        assertNotNull(StandIn.shownText(basics.findViewById(R.id.btvBirthday), "07/14/1990")); // the birthday she registered
        StandIn.tap(basics.findViewById(R.id.btvUsernameChange));
        Activity settings = StandIn.next();
        // Idling lets the new page finish its setup before its fields are filled.
        StandIn.idle();
        ((BeautyEditText) settings.findViewById(R.id.betNewUsername)).setText("edawave");
        ((BeautyEditText) settings.findViewById(R.id.betPassword)).setText("secret1");
        // Idling after setText lets the page react to the typed text before Save is tapped.
        StandIn.idle();
        StandIn.tap(StandIn.shownText(settings.getWindow().getDecorView(), "Save"));
        // The app's own user record is polled first, then the server's account username is
        // checked.
        StandIn.await(() -> "edawave".equals(App.getUser_2().getUsername()));
        assertEquals("edawave", RestClient.getUserProfile(App.getUser_2().getUsr_id()).execute().body().getAccount().getUsername());
    }

    @Test
    public void relationQuestionAnsweredFromAProfile() throws Exception {
        StandIn.newMember("liv@profile.test", "gender", "1", "age_year", "1994");
        // the viewer has answered the questions before it, so the profile asks what relationship she looks for
        StandIn.newMember("ora@profile.test", "gender", "2", "age_year", "1991", "match_gender", "1", "match_age_min", "18", "match_age_max", "99",
                "about_me", "Reader", "about_my_match", "Kind", "headline", "Hello there", "firstidea", "Coffee", "my_hobby", "Books", "relationship_status", "1");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);

        Activity main = StandIn.launch();
        View root = main.getWindow().getDecorView();
        StandIn.await(() -> shown(root, com.norrovel.dating.browse.R.id.tv_username, "liv") != null);
        View row = shown(root, com.norrovel.dating.browse.R.id.tv_username, "liv");
        while (!(row instanceof BrowseItemView)) row = (View) row.getParent();
        StandIn.tap(row);
        // The profile activity is taken off the start queue; from here the test follows its
        // dialogs rather than the page itself.
        StandIn.next();
        // The question dialog opens on its own as the profile loads; no tap leads to it.
        StandIn.await(() -> ShadowDialog.getLatestDialog() instanceof com.norrovel.dating.basic.profile.dialog.QuestionListDialog);
        View question = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // The option's label is inside its tappable row, so the parent is tapped.
        StandIn.tap((View) StandIn.shownText(question, "Long-term relationship").getParent());
        // The answer is stored on the viewer's own about section, so the await reads Ora's id and
        // not Liv's.
        StandIn.await(() -> "4".equals(aboutOf(App.getUser_2().getUsr_id()).getLooking_for()));
        assertEquals("4", aboutOf(App.getUser_2().getUsr_id()).getLooking_for()); // a looking-for option, not a religion
    }

    @Test
    public void instagramPhotosOfAProfileStayWhenThePageIsRecreated() throws Exception {
        StandIn.newMember("ivy@profile.test", "gender", "1", "age_year", "1993");
        // Two Instagram entries, ids "71" and "72", both pointing at none.jpg under the base URL,
        // are built for the sync below.
        InsUploadBean ins = new InsUploadBean();
        ins.setData(new java.util.ArrayList<>());
        for (String id : new String[]{"71", "72"}) {
            ImportPhotoBean photo = new ImportPhotoBean();
            photo.setIns_picture_id(id);
            photo.setUrl(HttpConstant.BASE_URL + "none.jpg");
            ins.getData().add(photo);
        }
        RestClient.synInstagramPictures(ins).execute(); // her two Instagram photos on her profile
        // Tom, created last, is the viewer and matches Ivy as in the other Browse tests.
        StandIn.newMember("tom@profile.test", "gender", "2", "age_year", "1990", "match_gender", "1", "match_age_min", "18", "match_age_max", "99");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);

        Activity main = StandIn.launch();
        View root = main.getWindow().getDecorView();
        StandIn.await(() -> shown(root, com.norrovel.dating.browse.R.id.tv_username, "ivy") != null);
        View row = shown(root, com.norrovel.dating.browse.R.id.tv_username, "ivy");
        while (!(row instanceof BrowseItemView)) row = (View) row.getParent();
        StandIn.tap(row);
        StandIn.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        // Here the profile is built through an ActivityController from the next started intent
        // rather than taken with StandIn.next, so that the test can recreate it later;
        // getNextStartedActivity also takes that intent off the queue.
        ActivityController<TransparentUserProfileActivity> profile = Robolectric.buildActivity(TransparentUserProfileActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        // Each Instagram picture is one sdv_photo inside editInsLayout, so two synced pictures
        // give a count of 2.
        StandIn.await(() -> StandIn.shown(profile.get().findViewById(R.id.editInsLayout), R.id.sdv_photo).size() == 2);
        assertEquals(2, StandIn.shown(profile.get().findViewById(R.id.editInsLayout), R.id.sdv_photo).size());

        profile.recreate(); // the screen turned
        // After recreate, profile.get() returns the new activity, so every lookup goes through it
        // again instead of through a held reference.
        StandIn.await(() -> StandIn.shown(profile.get().findViewById(R.id.editInsLayout), R.id.sdv_photo).size() == 2);
        assertEquals(2, StandIn.shown(profile.get().findViewById(R.id.editInsLayout), R.id.sdv_photo).size());
    }

    @Test
    public void ageRangeKeptAsItWasWhenTheServerIsDown() throws Exception {
        StandIn.newMember("ama@profile.test"); // no age range of her own yet
        Activity main = StandIn.mePage();
        StandIn.tap(main.findViewById(R.id.iv_edit));
        EditMyProfileActivity page = StandIn.next();
        // From here update_profile requests are made to fail. The finally block sets the value
        // back to null even when a step throws, so later tests get a working server.
        StandIn.operatorFile("unavailable", "update_profile");
        try {
            StandIn.tap(StandIn.scrolledTo(page.findViewById(R.id.epLookingForAgeRang)));
            StandIn.idle();
            android.app.Dialog picker = ShadowDialog.getLatestDialog();
            ((com.norrovel.dating.lib.dialog.AgePickerDialog) picker).mAgePicker.setCurrentLowAgeValue(25);
            ((com.norrovel.dating.lib.dialog.AgePickerDialog) picker).mAgePicker.setCurrentHighAgeValue(40);
            StandIn.tap(picker.findViewById(com.norrovel.dating.lib.R.id.ibDone));
            // The app is expected to put back her earlier empty minimum once the request fails,
            // and the wait ends on that value.
            StandIn.await(() -> "".equals(App.getUser_2().getComplete_profile_info().getAbout().getMatch_age_min()));
        } finally {
            StandIn.operatorFile("unavailable", null);
        }
        // the request failed: the range she had (none) is back
        assertEquals(List.of("", ""), List.of(App.getUser_2().getComplete_profile_info().getAbout().getMatch_age_min(), App.getUser_2().getComplete_profile_info().getAbout().getMatch_age_max()));
        // The numeric min and max on the user are expected at 0 and 0, matching the empty strings
        // kept in her about section.
        assertEquals(List.of(0, 0), List.of(App.getUser_2().getMatch_age_min(), App.getUser_2().getMatch_age_max()));
    }
}
