/*
 * Stand-in for the Facebook SDK (a sign-in service that no registry serves here): only the
 * members the app calls. The token of a sign-in, carrying the signed-in profile (id, name, email) that the
 * login screen handed back.
 */
package com.facebook;

import org.json.JSONObject;

public class AccessToken {

    private final JSONObject iProfile;

    public AccessToken(JSONObject aProfile) {
        iProfile = aProfile;
    }

    JSONObject getProfile() {
        return iProfile;
    }
}
