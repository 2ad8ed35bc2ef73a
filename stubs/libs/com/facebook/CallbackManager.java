/*
 * Stand-in for the Facebook SDK (a sign-in service that no registry serves here): only the
 * members the app calls. It hands the result of the login screen to the callback registered for it:
 * RESULT_OK with the profile extras "id", "name" and "email" to onSuccess, anything else to
 * onCancel.
 */
package com.facebook;

import android.app.Activity;
import android.content.Intent;

import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import org.json.JSONObject;

public class CallbackManager {

    public static class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }

    private FacebookCallback<LoginResult> iLoginCallback;

    public void setLoginCallback(FacebookCallback<LoginResult> aCallback) {
        iLoginCallback = aCallback;
    }

    public boolean onActivityResult(int aRequestCode, int aResultCode, Intent aData) {
        if (aRequestCode != LoginManager.LOGIN_REQUEST_CODE || iLoginCallback == null) {
            return false;
        }
        if (aResultCode == Activity.RESULT_OK && aData != null) {
            try {
                JSONObject mProfile = new JSONObject();
                mProfile.put("id", aData.getStringExtra("id"));
                mProfile.put("name", aData.getStringExtra("name"));
                mProfile.put("email", aData.getStringExtra("email"));
                iLoginCallback.onSuccess(new LoginResult(new AccessToken(mProfile)));
            } catch (Exception e) {
                iLoginCallback.onError(new FacebookException(e.toString()));
            }
        } else {
            iLoginCallback.onCancel();
        }
        return true;
    }
}
