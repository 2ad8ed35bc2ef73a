/*
 * Fills and submits the sign-up form through Robolectric, then checks the toast shown or the
 * activity started. A new valid mail must open Home and store the mail in the preferences. Invalid
 * fields, and a mail that is already registered, must each be refused with their own message.
 */
package com.veldator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.veldator.main.Home_Activity;
import com.veldator.user.SignUp_Activity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Sign up. */
public class SignUpTest extends JobTestBase {

    /**
     * Opens a new sign-up screen on each call, types all four fields and submits. The screen is
     * returned so the caller can see what it started.
     */
    private SignUp_Activity fill(String aName, String aMail, String aPassword, String aRepeat) {
        SignUp_Activity mSignUp = open(SignUp_Activity.class, new Intent());
        type(mSignUp, R.id.user_name, aName);
        type(mSignUp, R.id.user_mail, aMail);
        type(mSignUp, R.id.password, aPassword);
        type(mSignUp, R.id.re_password, aRepeat);
        click(mSignUp, R.id.signup_go);
        return mSignUp;
    }

    @Test
    public void signUpRegistersThenSignsInAndOpensHome() throws Exception {
        fill("Sam", "not-a-mail", PASSWORD, PASSWORD);
        assertToast("Enter a valid mail");

        // System.nanoTime makes a mail that no earlier run could have registered.
        String mMail = "new." + System.nanoTime() + "@test.example";
        SignUp_Activity mSignUp = fill("Sam", mMail, PASSWORD, PASSWORD);
        assertEquals(Home_Activity.class.getName(), next(mSignUp).getComponent().getClassName());
        assertTrue(ShadowToast.showedToast("You create account successfully"));
        assertEquals(mMail, iPreferences.getString("UserMail", ""));
    }

    @Test
    public void fieldsAreCheckedInOrderAndATakenMailIsRefused() throws Exception {
        fill("Sa", "not-a-mail", "123", "456");
        // "Sa" fails the username check before the bad mail or the short, unmatched passwords are
        // reported.
        assertToast("Enter a valid username.");
        fill("Sam", "sam@test.example", "123", "456");
        assertToast("Password should be 6 characters or more.");
        fill("Sam", "sam@test.example", PASSWORD, "secret2");
        assertToast("Password not matched.");

        fill("Sam", register(), PASSWORD, PASSWORD);
        assertToast("This email is already registered.");
    }
}
