package com.norrovel.dating.lib.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.norrovel.dating.lib.app.App;
import com.norrovel.dating.lib.bean.profile.UserBean;
import com.norrovel.dating.lib.bean.usercenter.TokenBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


import com.norrovel.dating.StandIn;

/** A request whose session the server has ended is answered after a silent re-login with the saved user's password. */
@RunWith(RobolectricTestRunner.class)
public class SessionReloginTest {

    @Test
    public void expiredSessionLogsInAgainAndRetries() throws Exception {
        StandIn.start();
        StandIn.account("kim@example.com", "secret1");
        UserBean user = LoggingInterceptor.login("kim@example.com", "secret1", "", "", "", "", "").execute().body();
        user.setPassword("secret1");
        App.saveUser(user);
        String oldSession = user.getSession_id();
        RestClient.logOut().execute(); // the server ends the session; the app still holds it

        TokenBean sig = RestClient.getSig().execute().body();
        assertNull(sig.getErrcode());
        assertNotNull(sig.getSig());
        assertNotEquals(oldSession, App.getUser_2().getSession_id());
        assertEquals("secret1", App.getUser_2().getPassword());
    }
}
