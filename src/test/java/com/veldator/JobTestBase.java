package com.veldator;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.veldator.business.model.BusinessList_Model;
import com.veldator.business.parser.BusinessList_Parser;
import com.veldator.user.model.SignIn_Model;
import com.veldator.user.parser.SignIn_Parser;
import com.veldator.utility.Application_Utility;
import com.veldator.utility.URLs;
import com.veldator.utility.model.Location_Model;

import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.AndroidHost;

/** Boots the host and the API stand-in before each test; the app's statics start clean and in English. */
@RunWith(RobolectricTestRunner.class)
public abstract class JobTestBase {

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

    protected static String newMail() {
        return "user" + (++iUsers) + "." + System.nanoTime() + "@test.example";
    }

    /** Registers a new user on the server and signs in, as SignIn_Activity hands the record to Home. */
    protected static ArrayList<SignIn_Model> signIn() throws Exception {
        String mMail = URLEncoder.encode(newMail(), "UTF-8");
        get(String.format(URLs.Register_New_User, "Tester", mMail, "secret1", "android", "RID"));
        Application_Utility.UserSignInData = SignIn_Parser.getModel(new JSONObject(
                get(String.format(URLs.UserLogIn_Email, mMail, "secret1", "android", "RID"))));
        return Application_Utility.UserSignInData;
    }

    /** A location in central Cairo, as Home stores it after a fix. */
    protected static Location_Model cairo() {
        Location_Model mLocation = new Location_Model();
        mLocation.setLatitude(30.05);
        mLocation.setLongitude(31.23);
        mLocation.setCountryName("Egypt");
        mLocation.setAddressName("Cairo");
        return mLocation;
    }

    /** The restaurants near Cairo, parsed as BusinessList_Activity parses them. */
    protected static BusinessList_Model restaurants() throws Exception {
        return BusinessList_Parser.getModel(new JSONObject(get(String.format(URLs.BusinessListByCategory, "en", "1", "30.05", "31.23"))));
    }

    /** The list entry that has special offers, as the list hands it to the details screen. */
    protected static Intent details(BusinessList_Model aList) {
        for (BusinessList_Model.BusinesslList mBranch : aList.getNormalList()) {
            if (!mBranch.getSpecialOffers().isEmpty()) {
                return new Intent().putExtra("BusinessDetails", mBranch).putExtra("CatName", "Restaurants");
            }
        }
        return null;
    }
}
