/*
 * Shows a splash screen, then sends the user either to sign-in or, when a login is saved, to an
 * automatic login whose result picks the home or sign-in screen. onCreate logs a hash of the app's
 * signing certificates, restores the saved push token and language, starts the registration
 * service when no token is stored, builds the progress dialog and schedules terminate after a
 * delay. terminate reads the saved login type and either opens SignIn_Activity or calls one of the
 * two auto-login methods, which send stored credentials to the server. SignInParseData then opens
 * Home_Activity with the parsed user data when login succeeds, or SignIn_Activity otherwise.
 */
package com.veldator.main;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.widget.Toast;

import com.veldator.R;
import com.veldator.pushnotifications.RegistrationIntentService;
import com.veldator.user.SignIn_Activity;
import com.veldator.user.model.SignIn_Model;
import com.veldator.user.parser.SignIn_Parser;
import com.veldator.utility.Application_Utility;
import com.veldator.utility.JParser;
import com.veldator.utility.URLs;

import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

import org.json.JSONObject;

public class SplashScreen_Activity extends AppCompatActivity {
    /**
     * Set in onCreate and read later by terminate and both auto-login methods, which all run after
     * the delay.
     */
    private SharedPreferences iSharedPreferences;
    private ProgressDialog iProgressDialog;

    /** Handles the login response: 100 carries the result, 200 means the request failed. */
    Handler SignInParseData = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == JParser.SUCCESS){
                try {
                    String mResult = (String) msg.getData().get("Result");
                    JSONObject jsonObj = new JSONObject(mResult);
                    ArrayList<SignIn_Model> mData = SignIn_Parser.getModel(jsonObj);
                    // Only the first parsed entry's result decides the route; an empty list throws
                    // here and the catch sends the user to sign-in.
                    if (mData.get(0).getResult()) {
                        // The whole parsed list is forwarded under the "User_Date" key for the
                        // home screen to read.
                        startActivity(new Intent(SplashScreen_Activity.this, Home_Activity.class)
                                .putExtra("User_Date", mData));
                        finish();
                    } else {
                        // On a rejected login, the server's own message is shown before returning
                        // to sign-in.
                        Toast.makeText(SplashScreen_Activity.this, mData.get(0).getMessage().toString(), Toast.LENGTH_LONG).show();
                        startActivity(new Intent(SplashScreen_Activity.this, SignIn_Activity.class));
                        finish();
                    }
                } catch (Exception e) {
                    Toast.makeText(SplashScreen_Activity.this, "Error Occured.", Toast.LENGTH_LONG).show();
                    startActivity(new Intent(SplashScreen_Activity.this, SignIn_Activity.class));
                    finish();
                }
                // Runs after each of the three outcomes of the try: home, rejected login, or parse
                // error.
                iProgressDialog.dismiss();
            } else if (msg.what == JParser.FAILD){
                Toast.makeText(SplashScreen_Activity.this, "Error Occured.", Toast.LENGTH_LONG).show();
                startActivity(new Intent(SplashScreen_Activity.this, SignIn_Activity.class));
                finish();
                iProgressDialog.dismiss();
            }
        }};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splashscreen_activity);

        // Get Key Hash.
        try {
            // For each signing certificate of the package, a SHA digest is taken and logged in
            // Base64; both exceptions are swallowed so a failure here never stops startup.
            PackageInfo info = getPackageManager().getPackageInfo("com.veldator", PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                Application_Utility.debug("KeyHash: " + Base64.encodeToString(md.digest(), Base64.DEFAULT));
            }
        } catch (PackageManager.NameNotFoundException e) {

        } catch (NoSuchAlgorithmException e) {

        }

        iSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        // "RID" is the default returned when no token has been saved, and the check below treats
        // it as "not yet registered".
        Application_Utility.Registration_ID = iSharedPreferences.getString(Application_Utility.Token_ID, "RID");
        // The language is stored as an int and cast to short, with English as the default when no
        // setting exists; later screens read it through getApplicationLanguage.
        Application_Utility.setLanguage((short)iSharedPreferences.getInt(Application_Utility.LanguageSettingsName, Application_Utility.Application_English_Lang));

        // The comparison ignores case; when only the default is present, RegistrationIntentService
        // is started.
        if (Application_Utility.Registration_ID.equalsIgnoreCase("RID")) {
            Intent intent = new Intent(this, RegistrationIntentService.class);
            startService(intent);
        }

        String mProgressMessage = "";
        switch (Application_Utility.getApplicationLanguage()) {
            case Application_Utility.Application_English_Lang:
                mProgressMessage = "Please, wait";
                break;
            case Application_Utility.Application_Arabic_Lang:
                mProgressMessage = "برجاء الانتظار";
                break;
        }
        iProgressDialog = new ProgressDialog(this, ProgressDialog.THEME_HOLO_LIGHT);
        iProgressDialog.setMessage(mProgressMessage);
        iProgressDialog.setCancelable(false);
        // Scheduled last so that the preferences and the dialog are ready before terminate can
        // run.
        delay();
    }

    /** This method is used to show this splash screen for specific time. */
    private void delay() {
        // The delay is 3500 ms, so terminate runs 3.5 seconds after onCreate.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                terminate();
            }
        }, 3500L);
    }

    /** This method is used to Auto Login by mail. */
    private void autoLoginByMail(){
        // The token is read again at login time, so a token written to preferences after onCreate
        // is the one sent.
        Application_Utility.Registration_ID = iSharedPreferences.getString(Application_Utility.Token_ID, "RID");
        try {
            // The format gets mail, password, device type and token in that order; a missing mail
            // or password preference is sent as "0".
            String url = String.format(URLs.UserLogIn_Email,
                    URLEncoder.encode(iSharedPreferences.getString("UserMail", "0"), "UTF-8"),
                    URLEncoder.encode(iSharedPreferences.getString("UserPassword", "0"), "UTF-8"),
                    URLEncoder.encode(Application_Utility.Device_Type.toString(), "UTF-8"),
                    URLEncoder.encode(Application_Utility.Registration_ID.toString(), "UTF-8")
            );
            JParser jParser = new JParser();
            jParser.getJSONFromUrl(SignInParseData, url);
            iProgressDialog.show();
        } catch (Exception e) {
            // Do Nothing.
        }
    }
    /**
     * Works like autoLoginByMail but sends the stored Facebook ID, mail and name, each defaulting
     * to "0" when missing, plus device type and token, and reports to the same handler.
     */
    private void autoLoginByFacebook(){
        Application_Utility.Registration_ID = iSharedPreferences.getString(Application_Utility.Token_ID, "RID");
        try {
            String url = String.format(URLs.UserLogin_Facebook,
                    URLEncoder.encode(iSharedPreferences.getString("UserFacebookID", "0"), "UTF-8"),
                    URLEncoder.encode(iSharedPreferences.getString("UserMail", "0"), "UTF-8"),
                    URLEncoder.encode(iSharedPreferences.getString("UserName", "0"), "UTF-8"),
                    URLEncoder.encode(Application_Utility.Device_Type.toString(), "UTF-8"),
                    URLEncoder.encode(Application_Utility.Registration_ID.toString(), "UTF-8")
            );
            Application_Utility.debug(url.toString());
            JParser jParser = new JParser();
            jParser.getJSONFromUrl(SignInParseData, url);
            iProgressDialog.show();
        } catch (Exception e) {
            // Do Nothing.
        }
    }

    /** This method is used to move to the next Activity. */
    private void terminate(){
        // 0: not logged in, 1: mail login, 2: Facebook login.
        final int mLoginType = iSharedPreferences.getInt("LoginType", 0);
        // Login types other than 0, 1 and 2 match no case, so the splash screen stays open with no
        // request sent.
        switch (mLoginType){
            case 0:
                startActivity(new Intent(SplashScreen_Activity.this, SignIn_Activity.class));
                finish();
                break;
            case 1:
                autoLoginByMail();
                break;
            case 2:
                autoLoginByFacebook();
                break;
        }
    }
}
