/*
 * Starts the splash screen under Robolectric and checks where it leads, given the LoginType and
 * credentials stored in the preferences beforehand. With nothing stored it must open SignIn. A
 * stored mail login must open Home with the user, and a refused one must open SignIn with the
 * server's message. A stored Facebook login must open Home.
 */
package com.veldator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.veldator.main.Home_Activity;
import com.veldator.main.SplashScreen_Activity;
import com.veldator.user.SignIn_Activity;
import com.veldator.user.model.SignIn_Model;
import com.veldator.utility.Application_Utility;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.Robolectric;

import stubs.AndroidHost;

/** The start, routed by the stored LoginType. */
public class StartTest extends JobTestBase {

    /**
     * Builds the splash and runs the services it started on this thread. It then advances the main
     * looper by 3.5 seconds of simulated time, so that work the splash posted within that time has
     * run, and returns the activity it started.
     */
    private Intent start() throws Exception {
        SplashScreen_Activity mSplash = Robolectric.buildActivity(SplashScreen_Activity.class).setup().get();
        AndroidHost.runServices();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
        return next(mSplash);
    }

    @Test
    public void firstStartStoresThePushTokenAndOpensSignIn() throws Exception {
        Intent mNext = start();
        // Any stored value other than the default "RID" shows that a token was saved under
        // Token_ID.
        assertNotEquals("RID", iPreferences.getString(Application_Utility.Token_ID, "RID"));
        assertEquals(SignIn_Activity.class.getName(), mNext.getComponent().getClassName());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void storedMailLoginSignsInAndOpensHome() throws Exception {
        String mMail = register();
        // commit writes the values at once, before the splash that reads them is started.
        iPreferences.edit().putString("UserMail", mMail).putString("UserPassword", PASSWORD).putInt("LoginType", 1).commit();
        Intent mNext = start();
        assertEquals(Home_Activity.class.getName(), mNext.getComponent().getClassName());
        assertEquals(mMail, ((ArrayList<SignIn_Model>) mNext.getSerializableExtra("User_Date")).get(0).getUser_Email());
    }

    @Test
    public void refusedMailLoginShowsTheServersMessageAndSignInWhileFacebookLoginOpensHome() throws Exception {
        iPreferences.edit().putString("UserMail", register()).putString("UserPassword", "wrong-password").putInt("LoginType", 1).commit();
        assertEquals(SignIn_Activity.class.getName(), start().getComponent().getClassName());
        assertToast("Wrong email or password.");

        iPreferences.edit().putString("UserFacebookID", "fb-" + System.nanoTime()).putString("UserName", "Fay")
                .putString("UserMail", "fay@test.example").putInt("LoginType", 2).commit();
        assertEquals(Home_Activity.class.getName(), start().getComponent().getClassName());
    }
}
