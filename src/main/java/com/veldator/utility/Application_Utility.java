/*
 * Process-wide static state: the current language, preference key names, login type and
 * credentials, the last sign-in result and location data, plus a tagged debug logger. Any class
 * may read or overwrite the public fields.
 */
package com.veldator.utility;

import android.util.Log;

import com.veldator.user.model.SignIn_Model;
import com.veldator.utility.model.Location_Model;

import java.util.ArrayList;

public class Application_Utility {
    public static final short Application_English_Lang = 0;
    public static final short Application_Arabic_Lang = 1;

    private static String iTag_Name = "VeldaTor";
    /**
     * Starts at 0, which equals Application_English_Lang, until setLanguage changes it.
     */
    private static short iApplication_Language;
    
    public static String Token_ID = "User_ID";
    public static String Registration_ID = "RID";
    public static String Device_Type = "android";
    public static String App_Name = "VeldaTorApp";
    public static String LanguageSettingsName = "Language";
    
    public static int LoginType = 0;
    public static String UserName = "0";
    public static String UserMail = "0";
    public static String UserPassword = "0";
    public static String UserFacebookID = "0";
    
    public static ArrayList<SignIn_Model> UserSignInData = null;
    public static Location_Model LocationData = null;
    
    /**
     * Stores the value only when it is one of the two language constants, and returns whether it
     * did. For example, 2 is rejected and the previous language is kept.
     */
    public static boolean setLanguage(short aValue) {
	boolean mResult = false;

	switch (aValue) {
	case Application_English_Lang:
	case Application_Arabic_Lang:
	    iApplication_Language = aValue;
	    mResult = true;
	    break;
	default:
	    break;
	}

	return mResult;
    }

    public static short getApplicationLanguage() {
	return iApplication_Language;
    }

    public static void debug(String aValue) {
	Log.d(iTag_Name, aValue);

    }
}
