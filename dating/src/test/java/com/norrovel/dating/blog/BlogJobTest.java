package com.norrovel.dating.blog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.norrovel.dating.StandIn;
import com.norrovel.dating.blog.activity.PublishActivity;
import com.norrovel.dating.blog.http.HttpApiClient;
import com.norrovel.dating.blog.model.BlogBean;
import com.norrovel.dating.lib.app.App;
import com.norrovel.dating.lib.bean.profile.UserBean;
import com.norrovel.dating.lib.dialog.BlogDescDialog;
import com.norrovel.dating.lib.http.RestClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** The Blog item of the main menu, from the launcher with a restored member: a first post needs the blog's title; the post is published from the app's page, listed from the server, and voted for. */
@RunWith(RobolectricTestRunner.class)
public class BlogJobTest {

    /** The views with this id that are shown. */
    private static List<View> shown(View v, int id, List<View> out) {
        if (v.getId() == id && v.isShown()) out.add(v);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) shown(((ViewGroup) v).getChildAt(i), id, out);
        return out;
    }

    private static List<String> titles(View root) {
        List<String> t = new ArrayList<>();
        for (View v : shown(root, R.id.tvTitle, new ArrayList<>())) t.add(((TextView) v).getText().toString());
        return t;
    }

    private static void tap(View v) throws InterruptedException {
        StandIn.tap(v);
    }

    @Test
    public void aPostIsPublishedListedAndVotedFor() throws Exception {
        StandIn.start();
        StandIn.account("liv@blog.test", "secret1", "gender", "2", "age_year", "1990");
        UserBean user = RestClient.login("liv@blog.test", "secret1").execute().body();
        user.setPassword("secret1");
        App.saveUser(user);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);

        Activity main = StandIn.launch();
        StandIn.settle();
        tap(main.findViewById(com.norrovel.dating.basic.R.id.tvMenuActivity)); // the menu's "Blog" item
        View root = main.getWindow().getDecorView();
        StandIn.await(() -> !shown(root, R.id.addBlog, new ArrayList<>()).isEmpty());

        // no blog title yet: the app asks for it first, then opens the publish page
        tap(main.findViewById(R.id.addBlog));
        StandIn.idle();
        BlogDescDialog desc = (BlogDescDialog) ShadowDialog.getLatestDialog();
        ((EditText) desc.findViewById(com.norrovel.dating.lib.R.id.etBlogName)).setText("Liv writes");
        ((EditText) desc.findViewById(com.norrovel.dating.lib.R.id.etBlogDesc)).setText("Notes");
        tap(desc.findViewById(com.norrovel.dating.lib.R.id.tvSave));
        StandIn.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        PublishActivity publish = StandIn.next();
        ((EditText) publish.findViewById(R.id.etBlogTitle)).setText("First trip");
        ((EditText) publish.findViewById(R.id.etBlogContent)).setText("We went north.");
        StandIn.idle();
        tap(publish.findViewById(R.id.btnDone));
        assertTrue(publish.isFinishing());

        // sent from the list page, which then reloads from the server
        StandIn.await(() -> titles(root).contains("First trip"));
        assertEquals(List.of("First trip"), titles(root));

        tap(shown(root, R.id.lv_like, new ArrayList<>()).get(0));
        StandIn.await(() -> shown(root, R.id.tvLikesCount, new ArrayList<>()).size() == 1);
        assertEquals("1 like", ((TextView) shown(root, R.id.tvLikesCount, new ArrayList<>()).get(0)).getText().toString());
        BlogBean onServer = HttpApiClient.getBlogs(0, 20, "0").execute().body().getRes().get(0);
        assertEquals(1, onServer.getVote_cnt());
        assertEquals(1, onServer.getVoted());
    }
}
