package com.norrovel.dating.blog;

import static com.norrovel.dating.StandIn.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.norrovel.dating.StandIn;
import com.norrovel.dating.blog.activity.DetailsActivity;
import com.norrovel.dating.blog.activity.PublishActivity;
import com.norrovel.dating.blog.http.HttpApiClient;
import com.norrovel.dating.blog.model.BlogBean;
import com.norrovel.dating.blog.model.BlogMessageBean;
import com.norrovel.dating.lib.dialog.BlogDescDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * The Blog item of the main menu, from the launcher with a restored member: a first post needs the blog's title; the post
 * is published from the app's page, listed from the server (with another member's post, its time and place as the list
 * shows them); the other member's post is voted for, and opens on its page with her avatar among its voters and its
 * comment, and takes hers; on My blogs (the Me tab) the row after her post says the list ends.
 */
@RunWith(RobolectricTestRunner.class)
public class BlogJobTest {

    /** The shown list row whose title is this. */
    private static View row(View root, String title) {
        for (View v : StandIn.shown(root, R.id.tvTitle)) if (title.contentEquals(((TextView) v).getText())) return (View) v.getParent();
        return null;
    }

    @Test
    public void aPostIsPublishedListedAndVotedFor() throws Exception {
        StandIn.start();
        StandIn.account("liv@blog.test", "secret1", "gender", "2", "age_year", "1990");
        StandIn.account("ned@blog.test", "secret1", "gender", "1", "age_year", "1988",
                "r_country", "0", "r_country_name", "United States", "r_state", "CA", "r_city", "Oakland");
        // Ned posted before, and asked a question under his post
        StandIn.logIn("ned@blog.test");
        String bay = HttpApiClient.blogPost("ned-1", "Bay walks", "Fog again this morning.", null, false, null, null).execute().body().getBlog_id();
        HttpApiClient.blogComment(bay, "Anyone joining on Sunday?", "").execute();
        StandIn.logIn("liv@blog.test");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);

        Activity main = StandIn.launch();
        StandIn.settle();
        tap(main.findViewById(com.norrovel.dating.basic.R.id.tvMenuActivity)); // the menu's "Blog" item
        View root = main.getWindow().getDecorView();
        StandIn.await(() -> !StandIn.shown(root, R.id.addBlog).isEmpty());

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
        StandIn.await(() -> StandIn.texts(root, R.id.tvTitle).contains("First trip"));
        assertEquals(List.of("First trip", "Bay walks"), StandIn.texts(root, R.id.tvTitle));
        assertEquals("1Min ago", ((TextView) row(root, "Bay walks").findViewById(R.id.tvTime)).getText().toString());
        assertTrue(((TextView) row(root, "Bay walks").findViewById(R.id.tvAgeAndRegion)).getText().toString().endsWith("·Oakland, CA, United States"));

        tap(row(root, "Bay walks").findViewById(R.id.lv_like));
        StandIn.await(() -> StandIn.shown(root, R.id.tvLikesCount).size() == 1);
        assertEquals(List.of("1 like"), StandIn.texts(root, R.id.tvLikesCount));
        BlogBean onServer = HttpApiClient.getBlogs(0, 20, "0").execute().body().getRes().get(1);
        assertEquals(1, onServer.getVote_cnt());
        assertEquals(1, onServer.getVoted());

        // Ned's post on its page: the post and its comment; Liv answers
        tap(row(root, "Bay walks").findViewById(R.id.tvContent));
        DetailsActivity post = StandIn.next();
        View page = post.getWindow().getDecorView();
        StandIn.await(() -> StandIn.texts(page, R.id.tvComment).contains("Anyone joining on Sunday?"));
        assertEquals(List.of("Bay walks"), StandIn.texts(page, R.id.tvTitle));
        View voter = ((ViewGroup) post.findViewById(R.id.gvLike)).getChildAt(0).findViewById(R.id.ivAvatar);
        assertTrue(voter.isShown() && voter.getGlobalVisibleRect(new Rect()));
        ((EditText) post.findViewById(R.id.etComment)).setText("Count me in!");
        tap(post.findViewById(R.id.btnSubmit));
        StandIn.await(() -> StandIn.texts(page, R.id.tvComment).contains("Count me in!"));
        assertEquals(List.of("Anyone joining on Sunday?", "Count me in!"), StandIn.texts(page, R.id.tvComment));
        List<String> stored = new ArrayList<>();
        for (BlogMessageBean m : HttpApiClient.getBlogDetails(bay).execute().body().message_list) stored.add(m.getUser_item().getUsername() + ": " + m.getText());
        assertEquals(List.of("ned: Anyone joining on Sunday?", "liv: Count me in!"), stored);

        // My blogs, from the Me tab: her post, and the row after it ends the list
        post.finish();
        tap(main.findViewById(com.norrovel.dating.basic.R.id.tvMenuProfile));
        tap(StandIn.scrolledTo(StandIn.awaitShown(main, com.norrovel.dating.basic.R.id.llyout_blogs_moments)));
        View mine = StandIn.next().getWindow().getDecorView();
        StandIn.await(() -> row(mine, "First trip") != null);
        ViewGroup list = (ViewGroup) row(mine, "First trip").getParent();
        View after = list.getChildAt(list.indexOfChild(row(mine, "First trip")) + 1);
        assertEquals(List.of("No more blogs"), StandIn.texts(after, R.id.blog_footer_text));
        assertNull(StandIn.shownText(mine, "No blogs yet"));
    }
}
