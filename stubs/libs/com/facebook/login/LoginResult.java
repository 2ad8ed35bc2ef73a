/*
 * Stand-in for the Facebook SDK (a sign-in service that no registry serves here): only the
 * members the app calls.
 */
package com.facebook.login;

import com.facebook.AccessToken;

public class LoginResult {

    private final AccessToken iAccessToken;

    public LoginResult(AccessToken aAccessToken) {
        iAccessToken = aAccessToken;
    }

    public AccessToken getAccessToken() {
        return iAccessToken;
    }
}
