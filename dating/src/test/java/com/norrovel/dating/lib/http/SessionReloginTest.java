package com.norrovel.dating.lib.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.norrovel.dating.lib.app.App;
import com.norrovel.dating.lib.bean.profile.UserBean;
import com.norrovel.dating.lib.bean.usercenter.TokenBean;
import com.norrovel.dating.lib.constant.HttpConstant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;

import stub.serverb.Main;

/** A request whose session the server has ended is answered after a silent re-login with the saved user's password. */
@RunWith(RobolectricTestRunner.class)
public class SessionReloginTest {

    @Test
    public void expiredSessionLogsInAgainAndRetries() throws Exception {
        // one server-b per test run (its chat server's port is fixed): the one the app already points at, else a new one
        if (!HttpConstant.BASE_URL.startsWith("http://127.0.0.1:")) {
            HttpConstant.BASE_URL = "http://127.0.0.1:" + Main.start(0, Files.createTempDirectory("server-b").toFile()).port() + "/api/";
        }
        HttpURLConnection c = (HttpURLConnection) new URL(HttpConstant.BASE_URL + "5.0/register").openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write("email=kim@example.com&password=secret1".getBytes());
        c.getInputStream().readAllBytes();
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
