/*
 * Saves a user through App.saveUser, simulates a process restart, and checks that the session,
 * name, password, Facebook id and age filter come back; clearUser then leaves nothing to restore.
 */
package com.norrovel.dating.lib.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.norrovel.dating.lib.bean.profile.UserBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The signed-in user outlives a restart of the app (credentials included, for a silent re-login); signing out does too. */
@RunWith(RobolectricTestRunner.class)
public class UserRestoreTest {

    /**
     * Clearing the static user before rerunning onCreate forces getUser_2 to rebuild the user from
     * what was persisted, not from the cached object.
     */
    private static void restart() {
        App.user = null;
        ((App) RuntimeEnvironment.getApplication()).onCreate();
    }

    @Test
    public void savedUserIsBackAfterRestartAndGoneAfterSignOut() {
        UserBean u = new UserBean();
        u.setUsr_id("7");
        u.setSession_id("s1");
        u.setRealUsername("ann");
        u.setPassword("secret");
        u.setFacebookId("fb7");
        u.setMatch_age_min(25);
        App.saveUser(u);

        restart();
        UserBean back = App.getUser_2();
        assertEquals("s1", back.getSession_id());
        assertEquals("ann", back.getRealUsername());
        assertEquals("secret", back.getPassword());
        assertEquals("fb7", back.getFacebookId());
        assertEquals(25, back.getMatch_age_min());

        App.clearUser();
        // This second restart shows that clearUser wiped the stored copy, not only the in-memory
        // one.
        restart();
        assertNull(App.getUser_2());
    }
}
