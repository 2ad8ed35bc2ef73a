/*
 * Drives the sign-in screen through Robolectric: mail sign-in with bad and good fields, and
 * Facebook sign-in by answering the login Intent the screen starts. A successful sign-in must
 * start Home with the user list in the User_Date extra and store LoginType 1 for mail or 2 for
 * Facebook.
 */
package com.veldator;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.facebook.login.LoginManager;
import com.veldator.main.Home_Activity;
import com.veldator.user.SignIn_Activity;
import com.veldator.user.model.SignIn_Model;

import java.util.ArrayList;

import org.junit.Test;

/** Sign in by mail and with Facebook. */
public class SignInTest extends JobTestBase {

    @Test
    @SuppressWarnings("unchecked")
    public void mailSignInChecksTheFieldsThenOpensHome() throws Exception {
        SignIn_Activity mSignIn = open(SignIn_Activity.class, new Intent());
        type(mSignIn, R.id.user_mail, "not-a-mail");
        click(mSignIn, R.id.login_go);
        // The mail format is checked before the password is looked at.
        assertToast("Enter a valid mail");

        // Registers a fresh account, so the sign-in below uses a known mail with PASSWORD.
        String mMail = register();
        type(mSignIn, R.id.user_mail, mMail);
        type(mSignIn, R.id.user_password, PASSWORD);
        click(mSignIn, R.id.login_go);
        Intent mHome = next(mSignIn);
        assertEquals(Home_Activity.class.getName(), mHome.getComponent().getClassName());
        // The user list travels as a serializable ArrayList. The cast is unchecked, which is why
        // that warning is suppressed.
        assertEquals(mMail, ((ArrayList<SignIn_Model>) mHome.getSerializableExtra("User_Date")).get(0).getUser_Email());
        assertEquals(1, iPreferences.getInt("LoginType", 0));
    }

    @Test
    public void shortOrWrongPasswordIsRefused() throws Exception {
        SignIn_Activity mSignIn = open(SignIn_Activity.class, new Intent());
        type(mSignIn, R.id.user_mail, register());
        type(mSignIn, R.id.user_password, "12345");
        click(mSignIn, R.id.login_go);
        // Five characters is one short of the six required.
        assertToast("Password should be 6 characters or more.");

        type(mSignIn, R.id.user_password, "wrong-password");
        click(mSignIn, R.id.login_go);
        assertToast("Wrong email or password.");
        // Neither refusal may start another activity.
        assertEquals(null, shadowOf(mSignIn).getNextStartedActivity());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void facebookLoginStoresTheProfileAndOpensHome() throws Exception {
        SignIn_Activity mSignIn = open(SignIn_Activity.class, new Intent());
        click(mSignIn, R.id.login_facebook);
        Intent mLogin = shadowOf(mSignIn).getNextStartedActivity();
        assertEquals(LoginManager.LOGIN_ACTION, mLogin.getAction());

        // System.nanoTime gives an id that no earlier run used, so each run signs in a Facebook
        // user that is new.
        String mID = "fb-" + System.nanoTime();
        shadowOf(mSignIn).receiveResult(mLogin, Activity.RESULT_OK,
                new Intent().putExtra("id", mID).putExtra("name", "Fay").putExtra("email", "fay@test.example"));
        Intent mHome = next(mSignIn);
        assertEquals(Home_Activity.class.getName(), mHome.getComponent().getClassName());
        assertEquals("Fay", ((ArrayList<SignIn_Model>) mHome.getSerializableExtra("User_Date")).get(0).getUser_UserName());
        assertEquals(2, iPreferences.getInt("LoginType", 0));
        assertEquals(mID, iPreferences.getString("UserFacebookID", ""));
    }
}
