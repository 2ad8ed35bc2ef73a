/*
 * Signs a user in, either with email and password or through Facebook, by sending the credentials
 * to a server login endpoint and opening the home screen when the server accepts them. The email
 * path validates the form, stores the credentials in default shared preferences with login type 1,
 * and passes a URL and the SignInParseData handler to JParser. The Facebook path fetches the
 * user's id, name and email from the Graph API and stores them with password "0" and login type 2.
 * It then builds the Facebook login URL from those stored values. The handler parses the reply and
 * either starts Home_Activity with the parsed list or shows the server's message, and it dismisses
 * the progress dialog that each request shows.
 */
package com.veldator.user;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.veldator.R;
import com.veldator.main.Home_Activity;
import com.veldator.user.model.SignIn_Model;
import com.veldator.user.parser.SignIn_Parser;
import com.veldator.utility.App_EditText;
import com.veldator.utility.Application_Utility;
import com.veldator.utility.JParser;
import com.veldator.utility.URLs;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class SignIn_Activity extends Activity implements View.OnClickListener {

	private View iSignInButton, iSignUpButton;
	private App_EditText iUserMail, iUserPass;
	private ProgressDialog iProgressDialog;
	
	/**
	 * Holds the user identity under the keys UserFacebookID, UserName, UserMail, UserPassword and
	 * LoginType; loginByFacebook reads its values back from here rather than from the Graph
	 * response.
	 */
	private SharedPreferences iSharedPreferences;
	
	/**
	 * Created in onCreate before init registers the Facebook callback on it; onActivityResult
	 * forwards results to it.
	 */
	private CallbackManager callbackManager;
	private ImageView iFacebookLogin;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		iSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		
		// Runs before init, which uses LoginManager and the callback manager.
		FacebookSdk.sdkInitialize(getApplicationContext());
		AppEventsLogger.activateApp(this);
		callbackManager = CallbackManager.Factory.create();
		
		// Both layouts must define the same view ids, because init looks the views up by id
		// whatever the language.
		switch (Application_Utility.getApplicationLanguage()) {
		case Application_Utility.Application_English_Lang:
			setContentView(R.layout.signin_activity_en);
			break;
		case Application_Utility.Application_Arabic_Lang:
			setContentView(R.layout.signin_activity_ar);
			break;
		}
		init();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards the result of the Facebook login screen opened by logInWithReadPermissions;
		// without this the callback registered in init never gets onSuccess.
		callbackManager.onActivityResult(requestCode, resultCode, data);
	}

	private void init() {
		
		iUserMail = (App_EditText) findViewById(R.id.user_mail);
		iUserPass = (App_EditText) findViewById(R.id.user_password);
		iSignInButton = findViewById(R.id.login_go);
		iSignUpButton = findViewById(R.id.login_signup);
		iSignInButton.setOnClickListener(this);
		iSignUpButton.setOnClickListener(this);

		iFacebookLogin = (ImageView) findViewById(R.id.login_facebook);
		iFacebookLogin.setOnClickListener(this);
		
		// A successful Facebook login leads to a Graph "me" request, whose reply is stored and
		// then sent to the server login.
		LoginManager.getInstance().registerCallback(callbackManager,
				new FacebookCallback<LoginResult>() {
					@Override
					public void onSuccess(LoginResult loginResult) {
						
						GraphRequest request = GraphRequest.newMeRequest(
								loginResult.getAccessToken(), new GraphRequest.GraphJSONObjectCallback() {
									@Override
									public void onCompleted(JSONObject object,GraphResponse response) {
										try {
											// All three fields are read before anything is stored,
											// so a missing field (getString throws) or a null
											// object leaves preferences untouched and shows the
											// error toast.
											String mID = object.getString("id");
											String mName = object.getString("name");
											String mMail = object.getString("email");
											iSharedPreferences.edit().putString("UserFacebookID", mID.toString()).apply();
											iSharedPreferences.edit().putString("UserName", mName.toString()).apply();
											iSharedPreferences.edit().putString("UserMail", mMail.toString()).apply();
											// Facebook sign-ins store "0" as the password and
											// login type 2, while mail sign-ins use type 1.
											iSharedPreferences.edit().putString("UserPassword", "0").apply();
											iSharedPreferences.edit().putInt("LoginType", 2).apply();
											loginByFacebook();
										} catch (Exception ex) {
											Application_Utility.debug(ex.toString());
											Toast.makeText(SignIn_Activity.this, "Error Occured.", Toast.LENGTH_LONG).show();
										}
									}
								});
				Bundle parameters = new Bundle();
				// The fields parameter limits the Graph reply to these profile fields.
				parameters.putString("fields", "id,name,email,gender,birthday");
				request.setParameters(parameters);
				request.executeAsync();
					}

					@Override
					public void onCancel() {
					}

					@Override
					public void onError(FacebookException exception) {
					}
				});

		// Not cancelable, so the user cannot dismiss it while a request is pending; the handler
		// dismisses it.
		iProgressDialog = new ProgressDialog(this,ProgressDialog.THEME_HOLO_LIGHT);
		iProgressDialog.setMessage("Please, wait");
		iProgressDialog.setCancelable(false);
	}

	private boolean validateEmail(String aMail) {
		// Requires a local part of 1 to 256 allowed characters, then '@', then a label starting
		// with a letter or digit, then at least one dot-separated label, so a value with no dot
		// after '@' fails. The pattern is compiled on every call.
		Pattern emailPattern = Pattern.compile("[a-zA-Z0-9\\+\\.\\_\\%\\-\\+]{1,256}\\@[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}(\\.[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25})+");
		Matcher matcher = emailPattern.matcher(aMail);
		return matcher.matches();
	}

	private boolean checkDataEntered() {

		// Stays false unless every check passes; the checks run in order and only the first
		// failure is shown.
		boolean isValid = false;

		String mUserMailMessage = "";
		String mUserPassMessage = "";
		
		switch (Application_Utility.getApplicationLanguage()) {
		case Application_Utility.Application_English_Lang:
			mUserMailMessage = "Enter a valid mail";
			mUserPassMessage = "Password should be 6 characters or more.";
			break;
			
		case Application_Utility.Application_Arabic_Lang:
			mUserMailMessage = "ادخل ايميل صحيح";
			mUserPassMessage = "كلمة المرور لا تقل عن 6 احرف";
			break;
		}

		// For example, a valid email with a 5-character password skips this branch, shows the
		// password message and returns false.
		if (!validateEmail(iUserMail.getText().toString())) {
			Toast.makeText(SignIn_Activity.this, mUserMailMessage,Toast.LENGTH_LONG).show();
		} else if (iUserPass.getText().toString().length() < 6) {
			Toast.makeText(SignIn_Activity.this, mUserPassMessage,Toast.LENGTH_LONG).show();
		} else {
			isValid = true;
		}
		return isValid;
	}
	
	private void loginByMail(){
		// Reads the token stored under Token_ID, or "RID" if none, into the static field that the
		// URL below reads.
		Application_Utility.Registration_ID = iSharedPreferences.getString(Application_Utility.Token_ID, "RID");
		// Credentials are stored before the request is sent, so they remain in preferences even if
		// the server rejects the login.
		iSharedPreferences.edit().putString("UserFacebookID", "0").apply();
		iSharedPreferences.edit().putString("UserName", "0").apply();
		iSharedPreferences.edit().putString("UserMail", iUserMail.getText().toString()).apply();
		iSharedPreferences.edit().putString("UserPassword", iUserPass.getText().toString()).apply();
		iSharedPreferences.edit().putInt("LoginType", 1).apply();
		try {
			// Each value is URL-encoded as UTF-8 so characters such as '&' or '+' in the password
			// do not break the query string.
			String url = String.format("http://www.shop-deals.example/loginUserAPI?email=%s&password=%s&phoneType=%s&tokenNumber=%s",
					URLEncoder.encode(iUserMail.getText().toString(), "UTF-8"),
					URLEncoder.encode(iUserPass.getText().toString(), "UTF-8"),
					URLEncoder.encode(Application_Utility.Device_Type.toString(), "UTF-8"),
					URLEncoder.encode(Application_Utility.Registration_ID.toString(), "UTF-8"));
			// The reply reaches SignInParseData; the dialog is shown only if building the URL did
			// not throw.
			new JParser().getJSONFromUrl(SignInParseData, url);
			iProgressDialog.show();
		} catch (Exception ex) {
		}
	}
	
	private void loginByFacebook(){
		Application_Utility.Registration_ID = iSharedPreferences.getString(Application_Utility.Token_ID, "RID");
		try {
			// The format string takes five values in this order: Facebook id, mail, name, device
			// type and token.
			String url = String.format(URLs.UserLogin_Facebook,
					URLEncoder.encode(iSharedPreferences.getString("UserFacebookID", "0"), "UTF-8"),
					URLEncoder.encode(iSharedPreferences.getString("UserMail", "0"), "UTF-8"),
					URLEncoder.encode(iSharedPreferences.getString("UserName", "0"), "UTF-8"),
					URLEncoder.encode(Application_Utility.Device_Type.toString(), "UTF-8"),
					URLEncoder.encode(Application_Utility.Registration_ID.toString(), "UTF-8"));
			Application_Utility.debug(url.toString());
			new JParser().getJSONFromUrl(SignInParseData, url);
			iProgressDialog.show();
		} catch (Exception ex) {
		}
	}

	// 100 = request succeeded, 200 = request failed
	Handler SignInParseData = new Handler() {		
		@Override
		public void handleMessage(Message msg) {
			
			// The message codes come from JParser, and the "Result" entry of the message data
			// holds the raw JSON reply text.
			if (msg.what == JParser.SUCCESS) {
				try {
					String mResult = (String) msg.getData().get("Result");
					JSONObject jsonObj = new JSONObject(mResult);
					// Only the first model decides the outcome; an empty list throws and is
					// caught, which shows the error toast.
					ArrayList<SignIn_Model> mData = SignIn_Parser.getModel(jsonObj);
					
					if(mData.get(0).getResult()){
						
						// Passes the whole parsed list as the extra "User_Date", and finish
						// removes this screen so Back does not return to it.
						startActivity(new Intent(SignIn_Activity.this, Home_Activity.class).putExtra("User_Date", mData));					
						finish();
					} else {
						Toast.makeText(SignIn_Activity.this,mData.get(0).getMessage().toString(), Toast.LENGTH_LONG).show();
					}

				} catch (Exception ex) {
					Toast.makeText(SignIn_Activity.this, "Error Occured.", Toast.LENGTH_LONG).show();
				}
				
				// Reached after both a parsed reply and a parse error.
				iProgressDialog.dismiss();
			} else if (msg.what == JParser.FAILD) {
				Toast.makeText(SignIn_Activity.this, "Error Occured.", Toast.LENGTH_LONG).show();
				iProgressDialog.dismiss();
			}
		}
	};

	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.login_go:
			if (checkDataEntered()) {							
				loginByMail();
			}
			break;
			
		case R.id.login_signup:
			// This screen is not finished, so Back from sign-up returns here.
			startActivity(new Intent(SignIn_Activity.this,SignUp_Activity.class));
			break;
			
		case R.id.login_facebook:
			// Opens the Facebook login screen asking for the profile and email, and its result
			// comes back through onActivityResult.
			LoginManager.getInstance().logInWithReadPermissions(SignIn_Activity.this, Arrays.asList(
					"public_profile", "email"));
			break;
		}

	}
}
