/*
 * Checks Home for a freshly signed-in user: its category tiles and user details, and how it
 * geocodes its first location fix or gives up after 15 seconds without one. It also checks where
 * each menu entry leads: the menu slide, share, settings, the text pages, business management and
 * sign-out.
 */
package com.veldator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.veldator.business.BusinessManage_Activity;
import com.veldator.main.Home_Activity;
import com.veldator.more.AboutUs_Activity;
import com.veldator.more.ContactUs_Activity;
import com.veldator.more.Settings_Activity;
import com.veldator.more.Terms_Activity;
import com.veldator.user.SignIn_Activity;
import com.veldator.user.model.SignIn_Model;
import com.veldator.utility.Application_Utility;
import com.veldator.utility.URLs;

import java.time.Duration;

import org.junit.Test;

import stubs.AndroidHost;
import stubs.GeocoderShadow;

/** Home, its location and its menu's entries. */
public class HomeTest extends JobTestBase {

    /**
     * Signs a new user in and opens Home with the records as the "User_Date" extra; no location
     * fix is given, so tests that need one add it themselves.
     */
    private Home_Activity home() throws Exception {
        return open(Home_Activity.class, new Intent().putExtra("User_Date", signIn()));
    }

    @Test
    public void homeShowsTheUsersCategoriesAndGeocodesTheFirstFix() throws Exception {
        Home_Activity mHome = home();
        SignIn_Model mUser = Application_Utility.UserSignInData.get(0);
        int[] mTiles = { R.id.cat_name_one, R.id.cat_name_two, R.id.cat_name_three, R.id.cat_name_four,
                R.id.cat_name_five, R.id.cat_name_six, R.id.cat_name_seven, R.id.cat_name_eight };
        // Tiles one to eight take, in order, the English names of the user's first eight
        // categories, and the ninth reads More.
        for (int i = 0; i < mTiles.length; i++) {
            assertEquals(mUser.getUserCategories().get(i).getUser_Cat_Name_EN(), text(mHome, mTiles[i]));
        }
        assertEquals("More", text(mHome, R.id.cat_name_nine));
        assertEquals(mUser.getUser_UserName(), text(mHome, R.id.username_text));
        assertEquals(mUser.getUser_Email(), text(mHome, R.id.usermail_text));
        // A newly registered user's menu counter reads 5.
        assertEquals("5", text(mHome, R.id.menu_countdown));

        // Three addresses answer the fix; only the lines of the first, nearest one are joined.
        GeocoderShadow.addPlace(place(30.0444, 31.2357, "Egypt", "Tahrir Square"));
        GeocoderShadow.addPlace(place(30.05, 31.24, "Egypt", "Qasr El Nil", "Cairo"));
        GeocoderShadow.addPlace(place(30.06, 31.25, "Egypt", "Bulaq", "Cairo"));
        // The fix is geocoded on the app's own thread, so the test polls until LocationData is set
        // before it reads the views.
        fix(30.0444, 31.2357);
        assertTrue(AndroidHost.waitFor(() -> Application_Utility.LocationData != null));
        assertEquals("Egypt", text(mHome, R.id.country_name));
        // Only the lines of the first address are used, and here that address has a single line.
        assertEquals("Tahrir Square", text(mHome, R.id.address_line));
        assertEquals("Tahrir Square", Application_Utility.LocationData.getAddressName());
        assertEquals(31.2357, Application_Utility.LocationData.getLongitude(), 1e-9);
    }

    @Test
    public void withoutAFixTilesAndSearchAreRefused() throws Exception {
        Home_Activity mHome = home();
        // Advancing the main looper by 15 seconds with no fix runs out Home's wait for a location.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        assertToast("Cannot detect your location");
        assertEquals("N/A", text(mHome, R.id.country_name));
        assertEquals("N/A", text(mHome, R.id.address_line));

        // A category tile, the More tile and search each refuse to open while no location is
        // known.
        for (int mView : new int[] { R.id.cat_img_one, R.id.cat_img_nine, R.id.search }) {
            click(mHome, mView);
            assertToast("Location not detected !");
        }
        // None of the three clicks started an activity.
        assertNull(shadowOf(mHome).getNextStartedActivity());

        // Detecting again gives up after its own 15 seconds too.
        click(mHome, R.id.current_location);
        // A new detection shows the progress bar and clears the country line until it ends.
        assertTrue(mHome.findViewById(R.id.location_bar).isShown());
        assertEquals("", text(mHome, R.id.country_name));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        assertFalse(mHome.findViewById(R.id.location_bar).isShown());
        assertEquals("N/A", text(mHome, R.id.country_name));
    }

    @Test
    public void menuButtonSlidesTheMenuInAndTheFirstEntryOut() throws Exception {
        Home_Activity mHome = home();
        // The menu starts hidden; the menu button shows it, and its first entry hides it again.
        assertFalse(mHome.findViewById(R.id.menu_one).isShown());
        click(mHome, R.id.menu);
        assertTrue(mHome.findViewById(R.id.menu_one).isShown());
        click(mHome, R.id.menu_one);
        assertFalse(mHome.findViewById(R.id.menu_one).isShown());
    }

    @Test
    public void shareOpensAChooserForTheText() throws Exception {
        Home_Activity mHome = home();
        click(mHome, R.id.menu_three);
        Intent mChooser = next(mHome);
        assertEquals(Intent.ACTION_CHOOSER, mChooser.getAction());
        // The chooser wraps the real ACTION_SEND intent in its EXTRA_INTENT.
        Intent mShare = mChooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mShare.getAction());
        // The shared text carries the store-page id of this package.
        assertTrue(mShare.getStringExtra(Intent.EXTRA_TEXT).contains("details?id=com.veldator"));
    }

    @Test
    public void settingsStoreTheChosenLanguage() throws Exception {
        Home_Activity mHome = home();
        click(mHome, R.id.menu_four);
        Settings_Activity mSettings = follow(mHome, Settings_Activity.class);
        click(mSettings, R.id.settings_arabic);
        // The Arabic button stores 1 under the language key and sets that language app-wide in the
        // same click, then finishes Settings.
        assertEquals(1, iPreferences.getInt(Application_Utility.LanguageSettingsName, 0));
        assertEquals(1, Application_Utility.getApplicationLanguage());
        assertTrue(mSettings.isFinishing());
    }

    @Test
    public void termsContactAndAboutPagesOpen() throws Exception {
        Home_Activity mHome = home();
        click(mHome, R.id.menu_five);
        // Each menu entry opens its page, and the page is checked on its visible text, not on view
        // IDs.
        assertTrue(page(follow(mHome, Terms_Activity.class)).startsWith("Terms of use"));
        click(mHome, R.id.menu_seven);
        assertTrue(page(follow(mHome, ContactUs_Activity.class)).contains("support@veldator.example"));
        click(mHome, R.id.menu_eight);
        assertTrue(page(follow(mHome, AboutUs_Activity.class)).startsWith("About us"));
    }

    private static String page(Activity aPage) {
        // innerText gathers the text of the views under the content frame into one string.
        return shadowOf((android.view.View) aPage.findViewById(android.R.id.content)).innerText();
    }

    @Test
    public void manageBusinessLoadsTheUsersPage() throws Exception {
        Home_Activity mHome = home();
        click(mHome, R.id.menu_addbusiness);
        BusinessManage_Activity mManage = follow(mHome, BusinessManage_Activity.class);
        String mURL = String.format(URLs.UserManageBusiness, "en", Application_Utility.UserSignInData.get(0).getUser_ID());
        // The WebView must load the management URL built from the language code "en" and the
        // user's ID.
        assertEquals(mURL, shadowOf((android.webkit.WebView) mManage.findViewById(R.id.managebusiness_webview)).getLastLoadedUrl());
        // Fetching the same URL from the server returns a page with the name that register() gave
        // the user.
        assertTrue(get(mURL).contains("Tester"));
    }

    @Test
    public void signOutClearsTheTaskAndTheStoredLogin() throws Exception {
        Home_Activity mHome = home();
        // A login type is stored first so that its reset to 0 can be seen.
        iPreferences.edit().putInt("LoginType", 1).commit();
        click(mHome, R.id.menu_logout);
        Intent mSignIn = next(mHome);
        assertEquals(SignIn_Activity.class.getName(), mSignIn.getComponent().getClassName());
        // The flags must be exactly NEW_TASK and CLEAR_TASK, so Back cannot return to Home.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, mSignIn.getFlags());
        assertEquals(0, iPreferences.getInt("LoginType", 1));
        // Sign-out also drops the signed-in records held in Application_Utility.
        assertNull(Application_Utility.UserSignInData);
    }
}
