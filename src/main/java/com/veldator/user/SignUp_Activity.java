/*
 * Registers a new account from name, email and password fields, then signs in with the same
 * credentials and opens the home screen. Once checkDataEntered passes, addNewUser sends the
 * registration request with SignUpParseData as the reply handler. When the server accepts it, that
 * handler stores the mail, password and login type 1 in default shared preferences and calls
 * autoLoginByMail. autoLoginByMail reads those stored values back and sends a login request
 * handled by SignInParseData, which starts Home_Activity with the parsed user list or shows the
 * server's message. The preference writes must therefore come before autoLoginByMail.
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
import android.widget.Toast;

import com.veldator.R;
import com.veldator.main.Home_Activity;
import com.veldator.user.model.SignIn_Model;
import com.veldator.user.model.SignUp_Model;
import com.veldator.user.parser.SignIn_Parser;
import com.veldator.user.parser.SignUp_Parser;
import com.veldator.utility.App_EditText;
import com.veldator.utility.Application_Utility;
import com.veldator.utility.JParser;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class SignUp_Activity extends Activity implements View.OnClickListener {

	/**
	 * Looked up in init from whichever language layout onCreate set.
	 */
	private App_EditText iUserName, iUserMail, iPassword, iRePassword;
	private View iSubmitteButton;
	private ProgressDialog iProgressDialog;

	private SharedPreferences iSharedPreferences;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Both layouts must define the same view ids, because init finds the views by id
		// regardless of language.
		switch (Application_Utility.getApplicationLanguage()) {
		case Application_Utility.Application_English_Lang:
			setContentView(R.layout.signup_activity_en);
			break;
			
		case Application_Utility.Application_Arabic_Lang:
			setContentView(R.layout.signup_activity_ar);
			break;
		}
		// Read by addNewUser and autoLoginByMail, and written by SignUpParseData after a
		// successful registration.
		iSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		init();
	}

	private void init() {

		iUserName = (App_EditText) findViewById(R.id.user_name);
		iUserMail = (App_EditText) findViewById(R.id.user_mail);
		iPassword = (App_EditText) findViewById(R.id.password);
		iRePassword = (App_EditText) findViewById(R.id.re_password);
		iSubmitteButton = findViewById(R.id.signup_go);
		iSubmitteButton.setOnClickListener(this);

		iProgressDialog = new ProgressDialog(this,
				ProgressDialog.THEME_HOLO_LIGHT);
		iProgressDialog.setMessage("Please, wait");
		// Not cancelable, so the pending request cannot be left with the dialog dismissed by the
		// user.
		iProgressDialog.setCancelable(false);
	}

	private boolean checkDataEntered() {

		// Stays false unless all four checks pass in order; only the first failing check shows its
		// message.
		boolean isValid = false;

		String mUserNameMessage = "";
		String mUserMailMessage = "";
		String mUserPassMessage = "";
		String mUserRePassMessage = "";
		
		switch (Application_Utility.getApplicationLanguage()) {
		case Application_Utility.Application_English_Lang:
			mUserNameMessage = "Enter a valid username.";
			mUserMailMessage = "Enter a valid mail";
			mUserPassMessage = "Password should be 6 characters or more.";
			mUserRePassMessage = "Password not matched.";
			break;
			
		case Application_Utility.Application_Arabic_Lang:
			mUserNameMessage = "ادخل اسم مستخدم صحيح";
			mUserMailMessage = "ادخل ايميل صحيح";
			mUserPassMessage = "كلمة المرور لا تقل عن 6 احرف";
			mUserRePassMessage = "كلمة المرور غير متطابقة";
			break;
		}

		// For example, the name "ab" has 2 characters and fails here even if the email is also
		// invalid.
		if (iUserName.getText().toString().length() < 3) {
			Toast.makeText(SignUp_Activity.this, mUserNameMessage,
					Toast.LENGTH_LONG).show();
		} else if (!validateEmail(iUserMail.getText().toString())) {
			Toast.makeText(SignUp_Activity.this, mUserMailMessage,
					Toast.LENGTH_LONG).show();
		} else if (iPassword.getText().toString().length() < 6) {
			Toast.makeText(SignUp_Activity.this, mUserPassMessage,
					Toast.LENGTH_LONG).show();
		} else if (!iRePassword.getText().toString()
				.equals(iPassword.getText().toString())) {
			Toast.makeText(SignUp_Activity.this, mUserRePassMessage,
					Toast.LENGTH_LONG).show();
		} else {
			isValid = true;
		}
		return isValid;
	}

	private boolean validateEmail(String aMail) {
		// Requires at least one dot-separated label after '@', so a value such as a bare host name
		// fails; the pattern is compiled on every call.
		Pattern emailPattern = Pattern
				.compile("[a-zA-Z0-9\\+\\.\\_\\%\\-\\+]{1,256}\\@[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}(\\.[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25})+");
		Matcher matcher = emailPattern.matcher(aMail);
		return matcher.matches();
	}

	private void addNewUser() {
		// Uses the token stored under Token_ID, or "RID" if none.
		Application_Utility.Registration_ID = iSharedPreferences.getString(Application_Utility.Token_ID, "RID");
		try {
			// Each value is URL-encoded as UTF-8 so characters such as '&' in the name or password
			// stay inside their parameter.
			String url = String.format("http://www.shop-deals.example/registerUserAPI?name=%s&email=%s&password=%s&phoneType=%s&tokenNumber=%s",
					URLEncoder.encode(iUserName.getText().toString(), "UTF-8"),
					URLEncoder.encode(iUserMail.getText().toString(), "UTF-8"),
					URLEncoder.encode(iPassword.getText().toString(), "UTF-8"),
					URLEncoder.encode(Application_Utility.Device_Type.toString(), "UTF-8"),
					URLEncoder.encode(Application_Utility.Registration_ID.toString(), "UTF-8"));
			// The reply goes to SignUpParseData; the dialog is shown only if building the URL did
			// not throw.
			new JParser().getJSONFromUrl(SignUpParseData, url);
			iProgressDialog.show();
		} catch (Exception ex) {
		}
	}
	
	private void autoLoginByMail(){
		Application_Utility.Registration_ID = iSharedPreferences.getString(Application_Utility.Token_ID, "RID");
		try {
			String url = String.format("http://www.shop-deals.example/loginUserAPI?email=%s&password=%s&phoneType=%s&tokenNumber=%s",
					URLEncoder.encode(iSharedPreferences.getString("UserMail", "0"), "UTF-8"),
					URLEncoder.encode(iSharedPreferences.getString("UserPassword", "0"), "UTF-8"),
					URLEncoder.encode(Application_Utility.Device_Type.toString(), "UTF-8"),
					URLEncoder.encode(Application_Utility.Registration_ID.toString(), "UTF-8"));
			// Uses SignInParseData instead of SignUpParseData, so this reply is handled as a
			// login.
			new JParser().getJSONFromUrl(SignInParseData, url);
			iProgressDialog.show();
		} catch (Exception ex) {
		}
	}

	// 100 = request succeeded, 200 = request failed
	Handler SignUpParseData = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			if (msg.what == JParser.SUCCESS) {
				try {
					String mResult = (String) msg.getData().get("Result");

					JSONObject jsonObj = new JSONObject(mResult);
					ArrayList<SignUp_Model> mData = SignUp_Parser.getModel(jsonObj);
					// Only the first model is checked, and an empty list throws and is caught,
					// which shows the error toast.
					if (mData.get(0).getResult()) {
						
						// Stored before autoLoginByMail runs, because it reads the mail and
						// password back from preferences rather than from the fields.
						iSharedPreferences.edit().putString("UserFacebookID", "0").apply();
						iSharedPreferences.edit().putString("UserName", "0").apply();
						iSharedPreferences.edit().putString("UserMail", iUserMail.getText().toString()).apply();
						iSharedPreferences.edit().putString("UserPassword", iPassword.getText().toString()).apply();
						iSharedPreferences.edit().putInt("LoginType", 1).apply();						
						
						switch (Application_Utility.getApplicationLanguage()) {
						case Application_Utility.Application_English_Lang:
							Toast.makeText(SignUp_Activity.this, "You create account successfully", Toast.LENGTH_LONG).show();
							break;
							
						case Application_Utility.Application_Arabic_Lang:
							Toast.makeText(SignUp_Activity.this, "تم انشاء حسابك بنجاح", Toast.LENGTH_LONG).show();
							break;
						}
						
						autoLoginByMail();
						
					} else {
						// Shows the server's own message, for example when registration is
						// refused.
						Toast.makeText(SignUp_Activity.this,mData.get(0).getMessage().toString(), Toast.LENGTH_LONG).show();
					}

				} catch (Exception ex) {
					Toast.makeText(SignUp_Activity.this, "Error Occured.", Toast.LENGTH_LONG).show();
				}
				iProgressDialog.dismiss();
			} else if (msg.what == JParser.FAILD) {
				Toast.makeText(SignUp_Activity.this, "Error Occured.", Toast.LENGTH_LONG).show();
				iProgressDialog.dismiss();
			}
		}
	};

	Handler SignInParseData = new Handler() {		
		@Override
		public void handleMessage(Message msg) {
			
			if (msg.what == JParser.SUCCESS) {
				try {
					String mResult = (String) msg.getData().get("Result");
					JSONObject jsonObj = new JSONObject(mResult);
					ArrayList<SignIn_Model> mData = SignIn_Parser.getModel(jsonObj);
					
					// On success, passes the whole list as "User_Date" to Home_Activity, and
					// finish removes the sign-up screen from the back stack.
					if(mData.get(0).getResult()){
						
						startActivity(new Intent(SignUp_Activity.this, Home_Activity.class).putExtra("User_Date", mData));			
						finish();
					} else {
						Toast.makeText(SignUp_Activity.this,mData.get(0).getMessage().toString(), Toast.LENGTH_LONG).show();
					}

				} catch (Exception ex) {
					Toast.makeText(SignUp_Activity.this, "Error Occured.", Toast.LENGTH_LONG).show();
				}
				
			} else if (msg.what == JParser.FAILD) {
				Toast.makeText(SignUp_Activity.this, "Error Occured.", Toast.LENGTH_LONG).show();
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Registration starts only after every input check passes.
		case R.id.signup_go:
			if (checkDataEntered()) {
				addNewUser();
			}
			break;
		}
	}
}
