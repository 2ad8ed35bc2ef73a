/*
 * Checks that the Arabic setting reaches every screen. Language 1 is stored before the splash
 * starts, and then sixteen screens are opened in turn, each with the extras it needs. The root of
 * each screen's layout must run right to left.
 */
package com.veldator;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.veldator.business.BusinessDetails_Activity;
import com.veldator.business.BusinessList_Activity;
import com.veldator.business.BusinessManage_Activity;
import com.veldator.business.SpecialOffers_Activity;
import com.veldator.business.model.BusinessList_Model;
import com.veldator.main.CountrySellect_Activity;
import com.veldator.main.Home_Activity;
import com.veldator.main.MoreCategories_Activity;
import com.veldator.main.Search_Activity;
import com.veldator.main.SplashScreen_Activity;
import com.veldator.more.AboutUs_Activity;
import com.veldator.more.ContactUs_Activity;
import com.veldator.more.Settings_Activity;
import com.veldator.more.Terms_Activity;
import com.veldator.user.EditProfile_Activity;
import com.veldator.user.Profile_Activity;
import com.veldator.user.SignIn_Activity;
import com.veldator.user.SignUp_Activity;
import com.veldator.utility.Application_Utility;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ArabicScreensTest extends JobTestBase {

    @Test
    public void everyScreenOpensItsArabicLayout() throws Exception {
        // The splash reads the stored language; every screen after it lays out right to left.
        iPreferences.edit().putInt(Application_Utility.LanguageSettingsName, 1).commit();
        Robolectric.buildActivity(SplashScreen_Activity.class).setup();
        // Asserts that the splash turned the stored 1 into the app-wide language, which the
        // screens read when they choose a layout.
        assertEquals(1, Application_Utility.getApplicationLanguage());

        // signIn() both returns the records for Home's "User_Date" extra and sets UserSignInData,
        // so the next line can read the user's first category icon.
        Intent mHome = new Intent().putExtra("User_Date", signIn());
        String mIcon = Application_Utility.UserSignInData.get(0).getUserCategories().get(0).getUser_Cat_image();
        // The second entry of the normal list is the branch with two special offers, so
        // SpecialOffers_Activity gets a non-empty list.
        BusinessList_Model.BusinesslList mBranch = restaurants().getNormalList().get(1);
        Intent mDetails = details(mBranch);
        Intent mSpecialOffers = new Intent().putExtra("Data", mBranch.getSpecialOffers());
        Intent mCategory = new Intent().putExtra("Category_ID", 1).putExtra("Category_Icon", mIcon)
                .putExtra("Category_Name_EN", "Restaurants").putExtra("Category_Name_AR", "مطاعم");
        // Each entry pairs a screen with the intent it is opened with; screens given no extras
        // here get an empty Intent.
        Object[][] mScreens = { { SignIn_Activity.class, new Intent() }, { SignUp_Activity.class, new Intent() },
                { Home_Activity.class, mHome }, { CountrySellect_Activity.class, new Intent() },
                { MoreCategories_Activity.class, new Intent() }, { Search_Activity.class, new Intent() },
                { BusinessList_Activity.class, mCategory }, { BusinessDetails_Activity.class, mDetails },
                { SpecialOffers_Activity.class, mSpecialOffers }, { BusinessManage_Activity.class, new Intent() },
                { Profile_Activity.class, new Intent() }, { EditProfile_Activity.class, new Intent() },
                { Settings_Activity.class, new Intent() }, { Terms_Activity.class, new Intent() },
                { ContactUs_Activity.class, new Intent() }, { AboutUs_Activity.class, new Intent() } };
        for (Object[] mScreen : mScreens) {
            // The Object[][] table loses the class's type, hence the unchecked cast.
            @SuppressWarnings("unchecked")
            Class<? extends Activity> mClass = (Class<? extends Activity>) mScreen[0];
            Activity mActivity = open(mClass, (Intent) mScreen[1]);
            // The first child of the content frame is the root of the layout passed to
            // setContentView.
            View mLayout = ((ViewGroup) mActivity.findViewById(android.R.id.content)).getChildAt(0);
            // The message names the screen whose layout failed, so a failure in the loop points to
            // one activity.
            assertEquals(mClass.getSimpleName(), View.LAYOUT_DIRECTION_RTL, mLayout.getLayoutDirection());
        }
    }
}
