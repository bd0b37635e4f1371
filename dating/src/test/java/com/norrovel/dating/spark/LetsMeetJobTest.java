package com.norrovel.dating.spark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;

import com.alibaba.fastjson.JSONObject;
import com.norrovel.dating.StandIn;
import com.norrovel.dating.basic.main.activity.aries.MainActivityAries;
import com.norrovel.dating.lib.app.App;
import com.norrovel.dating.lib.bean.profile.UserProfileItemBean;
import com.norrovel.dating.lib.constant.HttpConstant;
import com.norrovel.dating.lib.dialog.SparkMatchDialog;
import com.norrovel.dating.spark.http.HttpApiClient;
import com.norrovel.dating.spark.view.card.CardItemView;
import com.norrovel.dating.spark.view.card.CardSlidePanel;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Let's Meet, the Browse page's second tab, for a member the app restores at start: the members on the server come up as cards; a pass and a like reach the server (meet_),
 * and liking a member who liked the user back makes a match.
 */
@RunWith(RobolectricTestRunner.class)
public class LetsMeetJobTest {

    /** The card on top of the stack, if the page shows cards. */
    private static CardItemView top(Activity host) {
        CardSlidePanel panel = host.findViewById(R.id.image_slide_panel);
        return panel == null || panel.getChildCount() == 0 ? null : (CardItemView) panel.getChildAt(panel.getChildCount() - 1);
    }

    /** The page says no member is left to show. */
    private static boolean noneLeft(Activity host) {
        return host.findViewById(R.id.no_item_tips) != null && host.findViewById(R.id.no_item_tips).isShown();
    }

    @Test
    public void membersShowAsCardsAndAMutualLikeMatches() throws Exception {
        StandIn.start();
        String photo = HttpConstant.BASE_URL + "none.jpg";
        // Mira signed in before: the app restores her at start.
        StandIn.newMember("mira@example.com", "picture_url", photo);
        JSONObject karim = JSONObject.parseObject(StandIn.account("karim@example.com", "secret2", "picture_url", photo));
        StandIn.account("sven@example.com", "secret3", "picture_url", photo);
        // Karim likes Mira first.
        assertTrue(StandIn.post(karim.getString("session_id") + "/5.0/meet_", "match_id=" + App.getUser_2().getUsr_id()).contains("matched_list"));
        // The device lets the app see its location (else Let's Meet asks for it first).
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);

        MainActivityAries host = StandIn.launch();
        StandIn.settle();
        StandIn.tap(host.findViewById(com.norrovel.dating.lib.R.id.toolbarTabRight)); // the Browse page's "Let's Meet" tab
        // Every member comes up as a card (the other tests' members too): Karim is liked (he liked
        // Mira: a match, shown in the match dialog), everyone else is passed, until none is left.
        Set<String> cards = new HashSet<>();
        while (true) {
            StandIn.await(() -> top(host) != null || noneLeft(host));
            if (top(host) == null) break;
            String name = top(host).mTextViewName.getText().toString();
            cards.add(name);
            StandIn.tap(host.findViewById(name.equals("karim") ? R.id.pass_right0 : R.id.pass_left0));
            StandIn.waitForAnimations(host);
            if (name.equals("karim")) StandIn.await(() -> matchDialog() != null);
        }
        assertTrue(noneLeft(host) && cards.contains("karim") && cards.contains("sven"));
        assertTrue(matchDialog().isShowing());

        List<UserProfileItemBean> liked = HttpApiClient.meetYouLike(0, 25).execute().body().getRes();
        assertEquals(1, liked.size());
        assertEquals("karim", liked.get(0).getUsername());
        assertEquals("karim", HttpApiClient.meetMyMatched(0).execute().body().getUn_see().get(0).getUsername());
    }

    private static Dialog matchDialog() {
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d instanceof SparkMatchDialog) return d;
        return null;
    }
}
