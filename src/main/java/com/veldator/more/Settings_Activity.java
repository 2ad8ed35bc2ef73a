/*
 * Lets the user pick English or Arabic from two buttons. The choice is written to the default
 * shared preferences and set in Application_Utility in the same click, and then the screen closes.
 * Its own layout follows the language in force when it opens.
 */
package com.veldator.more;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;

import com.veldator.R;
import com.veldator.utility.Application_Utility;

/* com.veldator.more -> Language setting, read by SplashScreen_Activity on every start */

public class Settings_Activity extends Activity implements View.OnClickListener {

    private SharedPreferences iSharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        switch (Application_Utility.getApplicationLanguage()) {
            case Application_Utility.Application_English_Lang:
                setContentView(R.layout.settings_activity_en);
                break;
            case Application_Utility.Application_Arabic_Lang:
                setContentView(R.layout.settings_activity_ar);
                break;
        }
        iSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        // Both buttons must exist in whichever layout was set above; each click goes to onClick.
        findViewById(R.id.settings_english).setOnClickListener(this);
        findViewById(R.id.settings_arabic).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // English is the fallback: any clicked view other than settings_arabic, including
        // settings_english, stores English.
        short mLanguage = Application_Utility.Application_English_Lang;
        switch (v.getId()) {
            case R.id.settings_arabic:
                mLanguage = Application_Utility.Application_Arabic_Lang;
                break;
        }
        // Stored for the next start; set now for the screens opened after this one.
        iSharedPreferences.edit().putInt(Application_Utility.LanguageSettingsName, mLanguage).apply();
        Application_Utility.setLanguage(mLanguage);
        // finish() returns to the previous screen right after the choice is made.
        finish();
    }
}
