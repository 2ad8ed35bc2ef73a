/*
 * Shows the signed-in user's profile from the shared Application_Utility.UserSignInData and then
 * asks the server for the last offers used. onCreate must assign iSharedPreferences before
 * setData, which reads the login type and Facebook id from it. getLastOffers starts the request
 * and shows the progress dialog. BusinessListDataHandler parses the reply, loads branch logos into
 * up to three image slots and hides the unused ones. It dismisses the dialog in both its SUCCESS
 * and FAILD branches.
 */
package com.veldator.user;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.widget.ProfilePictureView;
import com.squareup.picasso.Picasso;
import com.veldator.R;
import com.veldator.business.model.BusinessList_Model;
import com.veldator.business.parser.BusinessList_Parser;
import com.veldator.user.model.SignIn_Model;
import com.veldator.utility.App_Text;
import com.veldator.utility.Application_Utility;
import com.veldator.utility.JParser;

import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONObject;

public class Profile_Activity extends Activity implements View.OnClickListener {

	private ImageView iProfileImage;
	private App_Text iProfileName;
	private ProfilePictureView iProfileImage_fb;
	private App_Text iProfileMail;
	private App_Text iProfileID;
	private App_Text iProfileCount;

	private ImageView iLastOfferOne;
	private ImageView iLastOfferTwo;
	private ImageView iLastOfferThree;

	private ArrayList<SignIn_Model> iLoginData = null;
	/**
	 * Holds the most recently parsed offers reply; each successful parse replaces it.
	 */
	private BusinessList_Model ilastOffersUsed = null;
	/**
	 * Default preferences, read in setData for "LoginType" and "UserFacebookID".
	 */
	private SharedPreferences iSharedPreferences;
	private ProgressDialog iProgressDialog;

	/**
	 * Receives the getLastOffers reply under the "Result" key, or FAILD.
	 */
	Handler BusinessListDataHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == JParser.SUCCESS) {

				try {
					
					// The same message serves both an empty offer list and an unsuccessful reply.
					String mToastMessage = "";
					
					switch (Application_Utility.getApplicationLanguage()) {
					case Application_Utility.Application_English_Lang:
						mToastMessage = "No offers used yet.";
						break;

					case Application_Utility.Application_Arabic_Lang:
						mToastMessage = "\u0644\u0627 \u062a\u0648\u062c\u062f \u0639\u0631\u0648\u0636 \u0645\u0633\u062a\u062e\u062f\u0645\u0629 \u062d\u062a\u0649 \u0627\u0644\u0627\u0646";
						break;

					default:
						break;
					}

					String mResult = (String) msg.getData().get("Result");
					JSONObject jsonObj = new JSONObject(mResult);
					ilastOffersUsed = BusinessList_Parser.getModel(jsonObj);
					
					if (ilastOffersUsed.getSuccess()) {

						if (!ilastOffersUsed.getNormalList().isEmpty()) {

							// One offer hides slots two and three, two hides slot three, three
							// fills all. Any larger count hits default, so with five offers
							// nothing is loaded or hidden.
							switch (ilastOffersUsed.getNormalList().size()) {
							case 1:
								Picasso.with(Profile_Activity.this)
								.load(ilastOffersUsed.getNormalList().get(0)
										.getBranch_ImageLogo())
										.placeholder(R.drawable.profile_default)
										.into(iLastOfferOne);
								iLastOfferTwo.setVisibility(View.INVISIBLE);
								iLastOfferThree.setVisibility(View.INVISIBLE);
								break;

							case 2:
								Picasso.with(Profile_Activity.this)
								.load(ilastOffersUsed.getNormalList().get(0)
										.getBranch_ImageLogo())
										.placeholder(R.drawable.profile_default)
										.into(iLastOfferOne);
								Picasso.with(Profile_Activity.this)
								.load(ilastOffersUsed.getNormalList().get(1)
										.getBranch_ImageLogo())
										.placeholder(R.drawable.profile_default)
										.into(iLastOfferTwo);
								iLastOfferThree.setVisibility(View.INVISIBLE);
								break;

							case 3:
								Picasso.with(Profile_Activity.this)
								.load(ilastOffersUsed.getNormalList().get(0)
										.getBranch_ImageLogo())
										.placeholder(R.drawable.profile_default)
										.into(iLastOfferOne);
								Picasso.with(Profile_Activity.this)
								.load(ilastOffersUsed.getNormalList().get(1)
										.getBranch_ImageLogo())
										.placeholder(R.drawable.profile_default)
										.into(iLastOfferTwo);
								Picasso.with(Profile_Activity.this)
								.load(ilastOffersUsed.getNormalList().get(2)
										.getBranch_ImageLogo())
										.placeholder(R.drawable.profile_default)
										.into(iLastOfferThree);
								break;

							default:
								break;
							}

						} else {
							Toast.makeText(Profile_Activity.this,
									mToastMessage.toString(),
									Toast.LENGTH_LONG).show();
							iLastOfferOne.setVisibility(View.INVISIBLE);
							iLastOfferTwo.setVisibility(View.INVISIBLE);
							iLastOfferThree.setVisibility(View.INVISIBLE);
						}
					} else {
						Toast.makeText(Profile_Activity.this,
								mToastMessage.toString(),
								Toast.LENGTH_LONG).show();
						iLastOfferOne.setVisibility(View.INVISIBLE);
						iLastOfferTwo.setVisibility(View.INVISIBLE);
						iLastOfferThree.setVisibility(View.INVISIBLE);
					}

				} catch (Exception e) {
					Toast.makeText(Profile_Activity.this,
							"Error Occured.",
							Toast.LENGTH_LONG).show();
					iLastOfferOne.setVisibility(View.INVISIBLE);
					iLastOfferTwo.setVisibility(View.INVISIBLE);
					iLastOfferThree.setVisibility(View.INVISIBLE);
				}
				iProgressDialog.dismiss();
			} else if (msg.what == JParser.FAILD) {
				Toast.makeText(Profile_Activity.this,
						"Error Occured.",
						Toast.LENGTH_LONG).show();
				iLastOfferOne.setVisibility(View.INVISIBLE);
				iLastOfferTwo.setVisibility(View.INVISIBLE);
				iLastOfferThree.setVisibility(View.INVISIBLE);
				iProgressDialog.dismiss();
			}

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		switch (Application_Utility.getApplicationLanguage()) {
		case Application_Utility.Application_English_Lang:
			setContentView(R.layout.profile_activity_en);
			break;

		case Application_Utility.Application_Arabic_Lang:
			setContentView(R.layout.profile_activity_ar);
			break;

		default:
			break;
		}
		// The Facebook SDK is initialized before setData may hand a profile id to the Facebook
		// picture view.
		FacebookSdk.sdkInitialize(getApplicationContext());
		AppEventsLogger.activateApp(this);
		// Must be set before setData runs.
		iSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		init();
		setData();
		getLastOffers();
	}

	private void init() {

		iLoginData = Application_Utility.UserSignInData;

		iProfileImage = (ImageView) findViewById(R.id.profile_img);
		iProfileImage_fb = (ProfilePictureView) findViewById(R.id.profile_img_fb);
		iLastOfferOne = (ImageView) findViewById(R.id.b_one);
		iLastOfferTwo = (ImageView) findViewById(R.id.b_two);
		iLastOfferThree = (ImageView) findViewById(R.id.b_three);
		iLastOfferOne.setOnClickListener(this);
		iLastOfferTwo.setOnClickListener(this);
		iLastOfferThree.setOnClickListener(this);
		
		iProfileName = (App_Text) findViewById(R.id.profile_name);
		
		iProfileMail = (App_Text) findViewById(R.id.profile_mail);
		
		iProfileID = (App_Text) findViewById(R.id.profile_id);
		
		iProfileCount = (App_Text) findViewById(R.id.profile_count);
		
		iProgressDialog = new ProgressDialog(this,
				ProgressDialog.THEME_HOLO_LIGHT);
		iProgressDialog.setMessage("Please, wait");
		iProgressDialog.setCancelable(false);
	}

	private void setData() {
		iProfileName.setText(iLoginData.get(0).getUser_UserName());
		// The email is shown with an "email-" prefix and the id with "ID: ".
		iProfileMail.setText("email-" + iLoginData.get(0).getUser_Email());
		iProfileID.setText("ID: "
				+ String.valueOf(iLoginData.get(0).getUser_ID()));
		iProfileCount.setText(String.valueOf(iLoginData.get(0)
				.getUser_Offer_Count()));

		// A missing "LoginType" counts as 1, which loads the image URL and hides the Facebook
		// view. 2 shows the stored Facebook id, "0" if absent. Any other value leaves both views
		// visible and loads neither.
		switch (iSharedPreferences.getInt("LoginType", 1)) {
		case 1:
			iProfileImage_fb.setVisibility(View.INVISIBLE);
			Picasso.with(this)
					.load(iLoginData.get(0).getUser_Image())
					.placeholder(R.drawable.profile_default)
					.into(iProfileImage);

			break;
		case 2:
			iProfileImage.setVisibility(View.INVISIBLE);
			iProfileImage_fb.setProfileId(iSharedPreferences.getString(
					"UserFacebookID", "0"));
			break;

		default:
			break;
		}
	}

	/**
	 * Builds the request path from the language code ("en", "ar", or empty for other languages)
	 * and the user id, each URL-encoded, so English with user id 42 ends in /en/42. The reply goes
	 * to BusinessListDataHandler.
	 */
	private void getLastOffers() {
		String lang = "";
		switch (Application_Utility.getApplicationLanguage()) {
		case Application_Utility.Application_English_Lang:

			lang = "en";
			break;

		case Application_Utility.Application_Arabic_Lang:
			lang = "ar";
			break;

		default:
			break;
		}
		try {
			String url = String
					.format("http://www.promo-portal.example/getLastBranchesOffers/%s/%s",
							URLEncoder.encode(lang.toString(), "UTF-8"),
							URLEncoder.encode(String
									.valueOf(Application_Utility.UserSignInData
											.get(0).getUser_ID()), "UTF-8"));

			Application_Utility.debug(url.toString());
			new JParser().getJSONFromUrl(BusinessListDataHandler, url);
			// The dialog appears once the request has started; the handler dismisses it when the
			// reply or failure arrives.
			iProgressDialog.show();
		} catch (Exception e) {

		}

	}

	/**
	 * Registered in init for the three offer images; it takes no action.
	 */
	@Override
	public void onClick(View v) {
	}

}
