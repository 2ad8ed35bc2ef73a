/*
 * Stand-in for the Facebook SDK (a sign-in service that no registry serves here): only the
 * members the app calls. Initialising it needs nothing here.
 */
package com.facebook;

import android.content.Context;

public final class FacebookSdk {

    public static void sdkInitialize(Context aContext) {
    }
}
