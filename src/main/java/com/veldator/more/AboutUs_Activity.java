/*
 * Shows the About Us page in the app's current language, choosing between the English and Arabic
 * layouts once, in onCreate.
 */
package com.veldator.more;

import android.app.Activity;
import android.os.Bundle;

import com.veldator.R;
import com.veldator.utility.Application_Utility;

public class AboutUs_Activity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the two language constants set a layout; any other value leaves the activity with
        // no content view.
        switch (Application_Utility.getApplicationLanguage()) {
            case Application_Utility.Application_English_Lang:
                setContentView(R.layout.aboutus_activity_en);
                break;
            case Application_Utility.Application_Arabic_Lang:
                setContentView(R.layout.aboutus_activity_ar);
                break;
        }
    }
}
