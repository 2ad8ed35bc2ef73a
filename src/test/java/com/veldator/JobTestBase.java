package com.veldator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.preference.PreferenceManager;
import android.widget.TextView;

import com.veldator.business.model.BusinessList_Model;
import com.veldator.business.parser.BusinessList_Parser;
import com.veldator.main.Home_Activity;
import com.veldator.user.model.SignIn_Model;
import com.veldator.user.parser.SignIn_Parser;
import com.veldator.utility.Application_Utility;
import com.veldator.utility.URLs;

import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.AndroidHost;
import stubs.GeocoderShadow;

/**
 * Boots the host and the API stand-in before each test, with the app's statics clean and in
 * English, and holds what the job tests share: the server's answers as the app parses them, and
 * the waits for the app's network threads.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class JobTestBase {

    protected static final String PASSWORD = "secret1";
    private static int iUsers;

    protected SharedPreferences iPreferences;

    @Before
    public void boot() throws Exception {
        AndroidHost.boot();
        Application_Utility.setLanguage(Application_Utility.Application_English_Lang);
        Application_Utility.UserSignInData = null;
        Application_Utility.LocationData = null;
        iPreferences = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    protected static String get(String aURL) throws Exception {
        return new String(new URL(aURL).openStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    /** Registers a new user on the server and answers its mail. */
    protected static String register() throws Exception {
        String mMail = "user" + (++iUsers) + "." + System.nanoTime() + "@test.example";
        get(String.format(URLs.Register_New_User, "Tester", URLEncoder.encode(mMail, "UTF-8"), PASSWORD, "android", "RID"));
        return mMail;
    }

    /** Signs a new user in, as SignIn_Activity hands the record to Home. */
    protected static ArrayList<SignIn_Model> signIn() throws Exception {
        Application_Utility.UserSignInData = SignIn_Parser.getModel(new JSONObject(get(String.format(
                URLs.UserLogIn_Email, URLEncoder.encode(register(), "UTF-8"), PASSWORD, "android", "RID"))));
        return Application_Utility.UserSignInData;
    }

    /** The restaurants near central Cairo, parsed as BusinessList_Activity parses them, nearest first. */
    protected static BusinessList_Model restaurants() throws Exception {
        return BusinessList_Parser.getModel(new JSONObject(get(String.format(URLs.BusinessListByCategory, "en", "1", "30.05", "31.23"))));
    }

    /** The extras the list puts for the details of one of its entries. */
    protected static Intent details(BusinessList_Model.BusinesslList aBranch) {
        return new Intent().putExtra("BusinessDetails", aBranch).putExtra("CatName", "Restaurants");
    }

    /** Home as sign-in opens it, after the device's first fix in central Cairo was geocoded. */
    protected Home_Activity homeWithFix() throws Exception {
        Home_Activity mHome = open(Home_Activity.class, new Intent().putExtra("User_Date", signIn()));
        GeocoderShadow.addPlace(place(30.05, 31.23, "Egypt", "Tahrir Square"));
        fix(30.05, 31.23);
        assertTrue(AndroidHost.waitFor(() -> Application_Utility.LocationData != null));
        return mHome;
    }

    protected static Address place(double aLatitude, double aLongitude, String aCountry, String... aLines) {
        Address mPlace = new Address(Locale.ENGLISH);
        mPlace.setLatitude(aLatitude);
        mPlace.setLongitude(aLongitude);
        mPlace.setCountryName(aCountry);
        for (int i = 0; i < aLines.length; i++) {
            mPlace.setAddressLine(i, aLines[i]);
        }
        return mPlace;
    }

    protected static void fix(double aLatitude, double aLongitude) {
        Location mLocation = new Location(LocationManager.GPS_PROVIDER);
        mLocation.setLatitude(aLatitude);
        mLocation.setLongitude(aLongitude);
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .simulateLocation(mLocation);
    }

    protected static <T extends Activity> T open(Class<T> aClass, Intent aIntent) {
        return Robolectric.buildActivity(aClass, aIntent.setClass(RuntimeEnvironment.getApplication(), aClass)).setup().get();
    }

    /** Waits for the activity that aFrom starts and answers its intent. */
    protected static Intent next(Activity aFrom) throws Exception {
        assertTrue("nothing started", AndroidHost.waitFor(() -> shadowOf(aFrom).peekNextStartedActivity() != null));
        return shadowOf(aFrom).getNextStartedActivity();
    }

    /** Opens the activity that aFrom starts, as the system would, and checks that it is aClass. */
    protected static <T extends Activity> T follow(Activity aFrom, Class<T> aClass) throws Exception {
        Intent mIntent = next(aFrom);
        assertEquals(aClass.getName(), mIntent.getComponent().getClassName());
        return Robolectric.buildActivity(aClass, mIntent).setup().get();
    }

    /** Waits until the app has the server's answer: its progress dialog is gone. */
    protected static void answered() throws Exception {
        assertTrue("no answer", AndroidHost.waitFor(() -> {
            Dialog mDialog = ShadowDialog.getLatestDialog();
            return mDialog == null || !mDialog.isShowing();
        }));
    }

    protected static void assertToast(String aText) throws Exception {
        AndroidHost.waitFor(() -> aText.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(aText, ShadowToast.getTextOfLatestToast());
    }

    protected static void click(Activity aActivity, int aID) {
        aActivity.findViewById(aID).performClick();
    }

    protected static void type(Activity aActivity, int aID, String aText) {
        ((TextView) aActivity.findViewById(aID)).setText(aText);
    }

    protected static String text(Activity aActivity, int aID) {
        return ((TextView) aActivity.findViewById(aID)).getText().toString();
    }
}
