/*
 * One test sets up two accounts directly on the server and has the second send the first a chat
 * message while she is offline. It then logs her in through the Splash and log-in pages and taps
 * each item of the main page's bottom menu in turn. After each tap it runs the started services
 * and the main looper, then finds the page's fragment by its tag. It checks that the fragment's
 * view is shown and that no ProgressBar in it is visible; two recursive helpers walk the view tree
 * for this.
 */
package com.norrovel.dating.basic;

import static com.norrovel.dating.StandIn.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.norrovel.dating.StandIn;
import com.norrovel.dating.basic.main.activity.aries.MainActivityAries;
import com.norrovel.dating.lib.widget.DiscountBannerView;
import com.norrovel.dating.sign.activity.SplashActivity;


import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jxmpp.jid.impl.JidCreate;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A member logs in from the launcher and taps each item of the main page's bottom menu: every page
 * shows its content, not its spinner (Messages: the unread conversation another member started;
 * Me: her name).
 */
@RunWith(RobolectricTestRunner.class)
public class MainTabsTest {

    @Test
    public void eachBottomTabShowsItsPage() throws Exception {
        StandIn.start();
        // The register reply carries usr_id, which becomes her chat address below.
        String me = JSONObject.parseObject(StandIn.account("ivy@tabs.test", "secret1")).getString("usr_id");
        JSONObject ben = JSONObject.parseObject(StandIn.account("ben@tabs.test", "secret1"));
        XMPPTCPConnection other = StandIn.chatAs(ben);
        // The address is usr_id plus "__b" at localhost, the same scheme chatAs uses for its
        // log-in name, so the message reaches her chat account.
        other.sendStanza(new Message(JidCreate.from(me + "__b@localhost"), "Hello Ivy"));
        other.disconnect();

        // Nobody is saved as signed in, so the launcher opens Splash.
        SplashActivity splash = StandIn.launch();
        tap(splash.findViewById(com.norrovel.dating.sign.R.id.btnLogin));
        android.app.Activity login = StandIn.next();
        ((EditText) login.findViewById(com.norrovel.dating.sign.R.id.et_user_name)).setText("ivy@tabs.test");
        ((EditText) login.findViewById(com.norrovel.dating.sign.R.id.et_password)).setText("secret1");
        tap(login.findViewById(com.norrovel.dating.sign.R.id.bt_login));
        // Waiting for the log-in page to finish makes next pick up the main page it starts, not an
        // earlier one.
        StandIn.await(login::isFinishing);
        MainActivityAries main = StandIn.next();
        // settle runs 30 rounds of services, looper and a 50 ms sleep, about 1.5 s for the
        // server's answers.
        StandIn.settle();
        assertShowsItsPage(main, "Browse");

        tap(main.findViewById(R.id.tvMenuActivity));
        StandIn.settle();
        assertShowsItsPage(main, "BlogMain");
        // The Blog page's right toolbar tab swaps its content to the Moments fragment checked
        // below.
        tap(main.findViewById(com.norrovel.dating.lib.R.id.toolbarTabRight)); // the Blog page's "Activity" tab
        StandIn.settle();
        assertShowsItsPage(main, "Moments");

        tap(main.findViewById(R.id.tvMenuMessage));
        StandIn.idle();
        RecyclerView conversations = main.findViewById(com.norrovel.dating.messages.R.id.rvConversation);
        StandIn.await(() -> {
            // Services are run inside the condition, so any the Messages tab starts run while the
            // list is awaited.
            StandIn.services();
            return conversations.isShown() && conversations.getChildCount() > 0;
        });
        assertShowsItsPage(main, "Message");
        View row = conversations.getChildAt(0);
        // The nickname is the email's part before '@', as StandIn.account sends it; the row
        // previews "New message", not the text sent.
        assertEquals("ben", ((TextView) row.findViewById(com.norrovel.dating.messages.R.id.tvUsername)).getText().toString());
        assertEquals("New message", ((TextView) row.findViewById(com.norrovel.dating.messages.R.id.tvMessage)).getText().toString());

        tap(main.findViewById(R.id.tvMenuConnection));
        StandIn.settle();
        assertShowsItsPage(main, "Connection");
        assertFalse("a discount banner for a member with no discount", shown(main.getWindow().getDecorView(), DiscountBannerView.class));

        tap(main.findViewById(R.id.tvMenuProfile));
        StandIn.idle();
        TextView nameAge = main.findViewById(R.id.tvNameAge);
        StandIn.await(nameAge::isShown);
        assertShowsItsPage(main, "MyProfile");
        // The Me page shows the nickname upper-cased ahead of the age.
        assertTrue(nameAge.getText().toString().startsWith("IVY"));
    }

    /** The page's view is on screen and no spinner shows in it. */
    private static void assertShowsItsPage(MainActivityAries main, String page) {
        // A page whose fragment was never added under this tag has no fragment here, and the test
        // fails with a NullPointerException.
        View view = main.getSupportFragmentManager().findFragmentByTag(page).getView();
        assertTrue(page, view.isShown());
        assertFalse(page + " shows its spinner", shown(view, ProgressBar.class));
    }

    /** Whether a view of this type shows in v. */
    private static boolean shown(View v, Class<? extends View> type) {
        // A view of the type decides its branch by its own visibility; views nested inside it are
        // not searched.
        if (type.isInstance(v)) return v.isShown();
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            if (shown(((ViewGroup) v).getChildAt(i), type)) return true;
        }
        return false;
    }
}
