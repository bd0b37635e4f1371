package com.norrovel.dating.basic.profile;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.norrovel.dating.StandIn;
import com.norrovel.dating.basic.R;
import com.norrovel.dating.basic.profile.activity.EditMyProfileActivity;
import com.norrovel.dating.basic.profile.activity.MeProfileActivity;
import com.norrovel.dating.basic.profile.activity.TransparentUserProfileActivity;
import com.norrovel.dating.lib.app.App;
import com.norrovel.dating.lib.bean.profile.UserBean;
import com.norrovel.dating.lib.bean.profile.UserProfileItemBean;
import com.norrovel.dating.lib.corepage.CorePageManager;
import com.norrovel.dating.lib.http.RestClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** A member's profile opened by its page key; the user's own headline edited from the Me page; against the REST stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ProfileJobsTest {

    @Before
    public void server() throws Exception {
        StandIn.start();
    }

    private static UserBean logIn(String email, String password) throws Exception {
        StandIn.account(email, password);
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
        TransparentUserProfileActivity page = StandIn.next();
        TextView name = page.findViewById(R.id.phView).findViewById(R.id.tvUserName);
        StandIn.await(() -> name.getText().length() > 0);
        assertEquals("mel", name.getText().toString());
        TextView headline = page.findViewById(R.id.profileBasicView).findViewById(R.id.tvHeadLine);
        assertEquals("Weekend hikes and long talks", headline.getText().toString());
    }

    @Test
    public void headlineEditedFromMyProfileIsSavedOnTheServer() throws Exception {
        logIn("eda@example.com", "secret1");
        CorePageManager.getInstance().openPage(RuntimeEnvironment.getApplication(), "MeProfileActivity", null);
        MeProfileActivity me = StandIn.next();
        TextView nameAge = me.findViewById(R.id.tvNameAge);
        StandIn.await(() -> nameAge.getText().length() > 0);
        StandIn.tap(me.findViewById(R.id.iv_edit));
        EditMyProfileActivity page = StandIn.next();
        StandIn.tap(page.findViewById(R.id.layout_headline));
        StandIn.idle();
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.etContent)).setText("Coffee first, then adventures");
        StandIn.tap(dialog.findViewById(R.id.btnDone));
        TextView shown = page.findViewById(R.id.tvHeadlineContent);
        StandIn.await(() -> "Coffee first, then adventures".contentEquals(shown.getText()));

        assertEquals("Coffee first, then adventures", shown.getText().toString());
        assertEquals("Coffee first, then adventures",
                RestClient.getUserProfile(App.getUser_2().getUsr_id()).execute().body().getAbout().getHeadline());
    }
}
