package com.veldator.pushnotifications;

import android.app.IntentService;
import android.content.Intent;
import android.preference.PreferenceManager;

import com.google.android.gms.iid.InstanceID;
import com.veldator.utility.Application_Utility;

/**
 * Asks the push service for this install's registration token and stores it under
 * Application_Utility.Token_ID, where the sign-in screens read it back as Registration_ID.
 */
public class RegistrationIntentService extends IntentService {

    public RegistrationIntentService() {
        super("RegistrationIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            String mToken = InstanceID.getInstance(this).getToken(Application_Utility.App_Name, "GCM");
            PreferenceManager.getDefaultSharedPreferences(this).edit()
                    .putString(Application_Utility.Token_ID, mToken).apply();
        } catch (Exception e) {
            Application_Utility.debug(e.toString());
        }
    }
}
