/*
 * Stand-in for the Facebook SDK (a sign-in service that no registry serves here): only the
 * members the app calls. Logging in starts the login screen for a result, which the activity hands to its
 * CallbackManager.
 */
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.ArrayList;
import java.util.Collection;

public class LoginManager {

    public static final String LOGIN_ACTION = "com.facebook.LOGIN";
    public static final int LOGIN_REQUEST_CODE = 64206;

    private static final LoginManager iInstance = new LoginManager();

    public static LoginManager getInstance() {
        return iInstance;
    }

    public void registerCallback(CallbackManager aCallbackManager, FacebookCallback<LoginResult> aCallback) {
        aCallbackManager.setLoginCallback(aCallback);
    }

    public void logInWithReadPermissions(Activity aActivity, Collection<String> aPermissions) {
        aActivity.startActivityForResult(new Intent(LOGIN_ACTION)
                .putStringArrayListExtra("permissions", new ArrayList<String>(aPermissions)), LOGIN_REQUEST_CODE);
    }
}
