package com.norrovel.dating.connection.fragment;

import static com.norrovel.dating.StandIn.fragment;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;


import com.norrovel.dating.StandIn;
import com.norrovel.dating.basic.R;
import com.norrovel.dating.basic.main.activity.aries.MainActivityAries;
import com.norrovel.dating.connection.activity.ConnectionActivity;
import com.norrovel.dating.lib.app.App;
import com.norrovel.dating.lib.baseenum.MainMenuItemEnum;
import com.norrovel.dating.lib.http.RestClient;
import com.norrovel.dating.lib.widget.WinkDialog;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Another member views my profile, likes me and faves me; my Connections tab (page "Connection")
 * lists her under Likes Me and, as a new visitor, under Viewed Me; Me's "who faved me" opens page
 * "ConnectionActivity", which lists her under Faved Me, and under My Faves once I fave her too.
 * All from the server. A wink to her from My Faves offers the app's wink types, and the one chosen reaches the server.
 */
@RunWith(RobolectricTestRunner.class)
public class ConnectionJobTest {

    @Test
    public void connectionsListWhoViewedLikedAndFavedMe() throws Exception {
        StandIn.start();
        StandIn.account("lea@connections.test", "secret1");
        StandIn.account("ida@connections.test", "secret1");
        String me = StandIn.logIn("lea@connections.test").getUsr_id();
        String ida = StandIn.logIn("ida@connections.test").getUsr_id();
        RestClient.getUserProfile(me, 1).execute();
        RestClient.meetAction(me, null).execute();
        RestClient.addFavor(me).execute();
        StandIn.logIn("lea@connections.test");
        RestClient.addFavor(ida).execute();

        MainActivityAries main = StandIn.mainOn(MainMenuItemEnum.CONNECTION);
        StandIn.await(() -> fragment(main, LikesYouFragment.class) != null && fragment(main, ViewedFragment.class) != null
                && !fragment(main, LikesYouFragment.class).mListBean.isEmpty() && !fragment(main, ViewedFragment.class).connectionsList.isEmpty());

        assertEquals("ida", fragment(main, LikesYouFragment.class).mListBean.get(0).getUsername());
        assertEquals("ida", fragment(main, ViewedFragment.class).connectionsList.get(0).getUsername());
        assertFalse(fragment(main, ViewedFragment.class).connectionsList.get(0).isSeen());
        StandIn.idle();
        TextView when = fragment(main, ViewedFragment.class).getView().findViewById(com.norrovel.dating.connection.R.id.tvViewTime);
        assertEquals("Visited just now", when.getText().toString());

        StandIn.tap(main.findViewById(R.id.tvMenuProfile));
        StandIn.tap(StandIn.awaitShown(main, R.id.lnlWhoFave));
        ConnectionActivity faves = StandIn.next();
        StandIn.await(() -> fragment(faves, FavedMeFragment.class) != null && !fragment(faves, FavedMeFragment.class).connectionsList.isEmpty()
                && !fragment(faves, MyFavesFragment.class).connectionsList.isEmpty());
        assertEquals("ida", fragment(faves, FavedMeFragment.class).connectionsList.get(0).getUsername());
        assertEquals("ida", fragment(faves, MyFavesFragment.class).connectionsList.get(0).getUsername());

        // a wink to her from My Faves: the app's wink types to choose from, the second one sent
        StandIn.tap(((ViewGroup) faves.findViewById(com.norrovel.dating.connection.R.id.sivConnections)).getChildAt(1)); // the "My Faves" tab
        StandIn.waitForAnimations(faves);
        StandIn.tap(fragment(faves, MyFavesFragment.class).getView().findViewById(com.norrovel.dating.connection.R.id.tvWink));
        StandIn.idle();
        View dialog = ((WinkDialog) faves.getSupportFragmentManager().findFragmentByTag("winkDialog")).getView();
        RadioGroup types = dialog.findViewById(com.norrovel.dating.lib.R.id.dialog_wink_type_rg);
        assertEquals("I like your profile. Say hi?", ((RadioButton) types.getChildAt(1)).getText().toString());
        StandIn.tap(types.getChildAt(1));
        StandIn.tap(dialog.findViewById(com.norrovel.dating.lib.R.id.dialog_wink_send_bt));
        StandIn.await(() -> "WINK SENT.".equals(ShadowToast.getTextOfLatestToast()));
        Map<String, Object> wink = StandIn.rows("wink").get(0);
        assertEquals(List.of(me, ida, "13"), List.of(wink.get("from"), wink.get("to"), wink.get("winktype")));
    }

    /** The device turns while the Connections tab is shown: the system makes its pages again from their classes, Viewed Me among them. */
    @Test
    public void connectionsTabSurvivesRotation() throws Exception {
        StandIn.start();
        StandIn.account("una@connections.test", "secret1");
        StandIn.logIn("una@connections.test");
        MainActivityAries main = StandIn.mainOn(MainMenuItemEnum.CONNECTION);
        StandIn.await(() -> fragment(main, ViewedFragment.class) != null);

        main.recreate();
        StandIn.idle();
        MainActivityAries turned = (MainActivityAries) App.getInstance().currentActivity();
        assertNotSame(main, turned);
        StandIn.await(() -> fragment(turned, ViewedFragment.class) != null);
    }
}
