/*
 * Posts one member's text moment from the main activity and checks that it lands in the list. It
 * then acts as a second member through the REST clients, logging in as her to like and comment,
 * and logs back in as the author. Every view check collects all texts of one view id under the
 * window's decor view. So a one-element list means exactly one row carries that id, and the check
 * after the refresh also proves the moment was not duplicated.
 */
package com.norrovel.dating.moments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;


import com.norrovel.dating.StandIn;
import com.norrovel.dating.basic.main.activity.aries.MainActivityAries;
import com.norrovel.dating.lib.activity.ImageSelectorActivity;
import com.norrovel.dating.lib.baseenum.MainMenuItemEnum;
import com.norrovel.dating.lib.dialog.EditPhotoDialog;
import com.norrovel.dating.lib.http.RestClient;
import com.norrovel.dating.moments.fragment.MomentWithBlogFragment;
import com.norrovel.dating.moments.http.HttpApiClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/**
 * I post a text moment from the Moments tab (page "Moments"); the list, from the server, shows it (and when);
 * another member likes and comments on it, and the refreshed list shows her like and comment.
 */
@RunWith(RobolectricTestRunner.class)
public class MomentsJobTest {

    @Test
    public void postedMomentIsListedWithAnotherMembersLikeAndComment() throws Exception {
        StandIn.start();
        StandIn.account("ria@moments.test", "secret1");
        StandIn.account("uma@moments.test", "secret1");
        StandIn.logIn("ria@moments.test");

        MainActivityAries main = StandIn.mainOn(MainMenuItemEnum.ACTIVITY);
        View root = main.getWindow().getDecorView();
        StandIn.tap(StandIn.awaitShown(main, R.id.addMoment));
        ImageSelectorActivity post = StandIn.next();
        // The selector activity opens an EditPhotoDialog at once, so the latest shown dialog is
        // cast to it to reach its description field.
        EditPhotoDialog dialog = (EditPhotoDialog) ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(com.norrovel.dating.lib.R.id.etDesc)).setText("Hiking today");
        StandIn.tap(dialog.findViewById(com.norrovel.dating.lib.R.id.tvSave));
        // Saving the dialog has to finish the selector before the list under the main page is
        // checked.
        assertTrue(post.isFinishing());
        StandIn.await(() -> StandIn.texts(root, R.id.tvDesc).contains("Hiking today"));
        assertEquals(List.of("Hiking today"), StandIn.texts(root, R.id.tvDesc));
        // The moment was posted moments before, so its relative time reads "1Min ago"; a slower
        // run could cross into a later wording.
        assertEquals(List.of("1Min ago"), StandIn.texts(root, R.id.tvTime));

        MomentWithBlogFragment moments = StandIn.fragment(main, MomentWithBlogFragment.class);
        // The id of the first moment in the server's reply is taken as the one just posted, so
        // this relies on that moment leading the list.
        String momentId = RestClient.getMoments(null, null, null, 2, 0, 8, null).execute().body().getRes().get(0).getActivity_id();
        // Calls made after logIn act as uma, which is why the like and comment are credited to her
        // in the "uma: Nice view!" line checked later.
        StandIn.logIn("uma@moments.test");
        RestClient.postActivityLike(momentId).execute();
        HttpApiClient.postActivityComment(momentId, "Nice view!").execute();
        StandIn.logIn("ria@moments.test");

        // onRefresh is called on the fragment captured before the account switches, and the await
        // then waits for the comment row before the counts are read.
        moments.onRefresh();
        StandIn.await(() -> StandIn.texts(root, R.id.tvFirstComment).contains("uma: Nice view!"));
        assertEquals(List.of("1 like"), StandIn.texts(root, R.id.tvLikesCount));
        assertEquals(List.of("Hiking today"), StandIn.texts(root, R.id.tvDesc));
    }
}
