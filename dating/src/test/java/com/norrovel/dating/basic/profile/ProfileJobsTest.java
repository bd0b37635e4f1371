package com.norrovel.dating.basic.profile;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.norrovel.dating.basic.R;
import com.norrovel.dating.basic.profile.activity.EditMyProfileActivity;
import com.norrovel.dating.basic.profile.activity.MeProfileActivity;
import com.norrovel.dating.basic.profile.activity.TransparentUserProfileActivity;
import com.norrovel.dating.lib.app.App;
import com.norrovel.dating.lib.bean.profile.UserBean;
import com.norrovel.dating.lib.bean.profile.UserProfileItemBean;
import com.norrovel.dating.lib.corepage.CorePageManager;
import com.norrovel.dating.lib.http.RestClient;
import com.norrovel.dating.sign.SharedStandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** A member's profile opened by its page key; the user's own headline edited from the Me page; against the REST stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ProfileJobsTest {

    @Before
    public void server() throws Exception {
        SharedStandIn.start();
    }

    private static UserBean logIn(String email, String password) throws Exception {
        SharedStandIn.account(email, password);
        UserBean user = RestClient.login(email, password).execute().body();
        user.setPassword(password);
        App.saveUser(user);
        return user;
    }

    @Test
    public void memberProfileOpensByItsPageKeyAndLoadsFromTheServer() throws Exception {
        UserBean member = logIn("mel@example.com", "secret1");
        RestClient.updateProfile("title", "Weekend hikes and long talks").execute();
        logIn("vic@example.com", "secret1");

        UserProfileItemBean item = new UserProfileItemBean();
        item.setUsr_id(member.getUsr_id());
        Bundle bundle = new Bundle();
        bundle.putSerializable("user_profile", item);
        CorePageManager.getInstance().openPage(RuntimeEnvironment.getApplication(), "TransparentUserProfileActivity", bundle);
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(TransparentUserProfileActivity.class.getName(), opened.getComponent().getClassName());

        TransparentUserProfileActivity page = Robolectric.buildActivity(TransparentUserProfileActivity.class, opened).setup().get();
        TextView name = page.findViewById(R.id.phView).findViewById(R.id.tvUserName);
        SharedStandIn.await(() -> name.getText().length() > 0);
        assertEquals("mel", name.getText().toString());
        TextView headline = page.findViewById(R.id.profileBasicView).findViewById(R.id.tvHeadLine);
        assertEquals("Weekend hikes and long talks", headline.getText().toString());
    }

    @Test
    public void headlineEditedFromMyProfileIsSavedOnTheServer() throws Exception {
        logIn("eda@example.com", "secret1");
        CorePageManager.getInstance().openPage(RuntimeEnvironment.getApplication(), "MeProfileActivity", null);
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        MeProfileActivity me = Robolectric.buildActivity(MeProfileActivity.class, opened).setup().get();
        TextView nameAge = me.findViewById(R.id.tvNameAge);
        SharedStandIn.await(() -> nameAge.getText().length() > 0);
        me.findViewById(R.id.iv_edit).performClick();
        Intent edit = shadowOf(me).getNextStartedActivity();
        assertEquals(EditMyProfileActivity.class.getName(), edit.getComponent().getClassName());

        EditMyProfileActivity page = Robolectric.buildActivity(EditMyProfileActivity.class, edit).setup().get();
        page.findViewById(R.id.layout_headline).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.etContent)).setText("Coffee first, then adventures");
        dialog.findViewById(R.id.btnDone).performClick();
        TextView shown = page.findViewById(R.id.tvHeadlineContent);
        SharedStandIn.await(() -> "Coffee first, then adventures".contentEquals(shown.getText()));

        assertEquals("Coffee first, then adventures", shown.getText().toString());
        assertEquals("Coffee first, then adventures",
                RestClient.getUserProfile(App.getUser_2().getUsr_id()).execute().body().getAbout().getHeadline());
    }
}
