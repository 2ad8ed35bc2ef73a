/*
 * Stand-in for Google's push registration (GCM's InstanceID API; play-services-gcm is not served
 * here): a plain replacement that hands out a token unique to this install, kept in the app's own
 * preferences so that it stays the same until the app's data is cleared.
 */
package com.google.android.gms.iid;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.IOException;
import java.util.UUID;

public class InstanceID {

    private final SharedPreferences iStore;

    private InstanceID(Context aContext) {
        iStore = aContext.getSharedPreferences("com.google.android.gms.iid", Context.MODE_PRIVATE);
    }

    public static InstanceID getInstance(Context aContext) {
        return new InstanceID(aContext);
    }

    public String getToken(String aAuthorizedEntity, String aScope) throws IOException {
        String mKey = aAuthorizedEntity + "|" + aScope;
        String mToken = iStore.getString(mKey, null);
        if (mToken == null) {
            mToken = UUID.randomUUID().toString().replace("-", "");
            iStore.edit().putString(mKey, mToken).commit();
        }
        return mToken;
    }
}
