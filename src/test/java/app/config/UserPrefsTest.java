/*
 * Checks that turning login auth off wipes the stored login: the uid returns to -1, the nickname
 * to empty, the gold to 0, and the push alias is removed. The test first asserts the logged-out
 * defaults, then stores each value and a push alias, and then logs out.
 */
package app.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.util.GoldUtils;

import com.umeng.message.PushAgent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UserPrefsTest {

    @Test
    public void logoutClearsTheStoredLogin() throws Exception {
        assertFalse(UserPrefs.isLoginAuth());
        assertEquals(-1, UserPrefs.getUid());

        UserPrefs.setToken("t0k");
        UserPrefs.setUid(1024);
        UserPrefs.putString(AppConstants.NICKNAME_KEY, "amy");
        GoldUtils.setGold(300);
        UserPrefs.setLoginAuth(true);
        PushAgent.getInstance(RuntimeEnvironment.getApplication()).addAlias("1024", AppConstants.APP_NAME);
        assertTrue(UserPrefs.isLoginAuth());
        assertEquals(1024, UserPrefs.getUid());

        UserPrefs.setLoginAuth(false);
        assertFalse(UserPrefs.isLoginAuth());
        assertEquals(-1, UserPrefs.getUid());
        assertEquals("", UserPrefs.getNickname());
        assertEquals(0, GoldUtils.getUserGold());
        // the push alias goes on a thread of its own
        PushAgent agent = PushAgent.getInstance(RuntimeEnvironment.getApplication());
        // Polls up to 100 times at 20 ms each, about two seconds in all, then asserts, so an alias
        // that is never removed fails the test.
        for (int i = 0; i < 100 && agent.hasAlias("1024", AppConstants.APP_NAME); i++) {
            Thread.sleep(20);
        }
        assertFalse(agent.hasAlias("1024", AppConstants.APP_NAME));
    }
}
