/*
 * Lets the signed-in user change their profile and picture. init and setData fill the form from
 * the shared Application_Utility.UserSignInData. onActivityResult stores a picked gallery picture
 * in iProfileIMGFile. When Done passes checkData, the picture (if any) is uploaded first on
 * AsynPostImage, and only after a successful upload does changeData send the edited fields.
 * ChangeDataHandler receives that server reply or an upload failure; on success it replaces the
 * shared sign-in data and opens Profile_Activity.
 */
package com.veldator.user;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.veldator.R;
import com.veldator.user.model.SignIn_Model;
import com.veldator.user.parser.SignIn_Parser;
import com.veldator.utility.App_EditText;
import com.veldator.utility.Application_Utility;
import com.veldator.utility.ImageUploader;
import com.veldator.utility.JParser;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class EditProfile_Activity extends Activity implements View.OnClickListener {

	private App_EditText iUserName;
	private App_EditText iUserPassword;
	private App_EditText iUserMail;
	private App_EditText iUserPhone;
	private ImageView iProfileIMG;
	private View iDoneButton;

	/**
	 * Refers to the same list as Application_Utility.UserSignInData, taken in init; only element 0
	 * is read.
	 */
	private ArrayList<SignIn_Model> iLoginData = null;
	/**
	 * Stays null until a picture is picked; uploadProfileImage uses null to skip the upload step.
	 */
	private File iProfileIMGFile = null;
	/**
	 * Cannot be cancelled by the user; it is shown by AsynPostImage.onPreExecute and dismissed at
	 * the end of both the SUCCESS and FAILD branches of ChangeDataHandler.
	 */
	private ProgressDialog iProgressDialog;

	/**
	 * Receives the reply to the changeData request under the "Result" key, or an empty FAILD
	 * message sent by AsynPostImage when the upload threw.
	 */
	Handler ChangeDataHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == JParser.SUCCESS) {
				try {
					String mResult = (String) msg.getData().get("Result");
					JSONObject mObejt = new JSONObject(mResult);
					ArrayList<SignIn_Model> mModel = SignIn_Parser
							.getModel(mObejt);

					// Only the result flag of the first parsed model decides success; an empty
					// list throws here and is handled by the catch below.
					if (mModel.get(0).getResult()) {

						switch (Application_Utility.getApplicationLanguage()) {
						case Application_Utility.Application_English_Lang:
							Toast.makeText(EditProfile_Activity.this,
									"Data changed successfully.",
									Toast.LENGTH_LONG).show();
							// Replacing the shared data lets Profile_Activity show the new values,
							// and finish() removes this editor from the back stack.
							Application_Utility.UserSignInData = mModel;
							startActivity(new Intent(EditProfile_Activity.this,
									Profile_Activity.class));
							finish();
							break;

						case Application_Utility.Application_Arabic_Lang:
							Toast.makeText(EditProfile_Activity.this,
									"\u062a\u0645 \u062a\u063a\u064a\u0631 \u0627\u0644\u0628\u064a\u0627\u0646\u0627\u062a \u0628\u0646\u062c\u0627\u062d",
									Toast.LENGTH_LONG).show();
							Application_Utility.UserSignInData = mModel;
							startActivity(new Intent(EditProfile_Activity.this,
									Profile_Activity.class));
							finish();
							break;

						// For any other language no toast is shown and the screen stays open even
						// on success; the dialog is still dismissed below.
						default:
							break;
						}

					} else {
						switch (Application_Utility.getApplicationLanguage()) {
						case Application_Utility.Application_English_Lang:
							Toast.makeText(EditProfile_Activity.this,
									"Error occured.", Toast.LENGTH_LONG).show();
							break;

						case Application_Utility.Application_Arabic_Lang:
							Toast.makeText(EditProfile_Activity.this,
									"\u062d\u062f\u062b \u062e\u0637\u0627", Toast.LENGTH_LONG).show();
							break;

						default:
							break;
						}
					}

				} catch (Exception e) {
					switch (Application_Utility.getApplicationLanguage()) {
					case Application_Utility.Application_English_Lang:
						Toast.makeText(EditProfile_Activity.this,
								"Error occured.", Toast.LENGTH_LONG).show();
						break;

					case Application_Utility.Application_Arabic_Lang:
						Toast.makeText(EditProfile_Activity.this, "\u062d\u062f\u062b \u062e\u0637\u0627",
								Toast.LENGTH_LONG).show();
						break;

					default:
						break;
					}
				}
				iProgressDialog.dismiss();

			} else if (msg.what == JParser.FAILD) {
				switch (Application_Utility.getApplicationLanguage()) {
				case Application_Utility.Application_English_Lang:
					Toast.makeText(EditProfile_Activity.this,
							"Error occured.", Toast.LENGTH_LONG).show();
					break;

				case Application_Utility.Application_Arabic_Lang:
					Toast.makeText(EditProfile_Activity.this, "\u062d\u062f\u062b \u062e\u0637\u0627",
							Toast.LENGTH_LONG).show();
					break;

				default:
					break;
				}
				iProgressDialog.dismiss();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout follows the app language; every view looked up in init must exist in both
		// layouts.
		switch (Application_Utility.getApplicationLanguage()) {
		case Application_Utility.Application_English_Lang:
			setContentView(R.layout.editeprofile_activity_en);
			break;

		case Application_Utility.Application_Arabic_Lang:
			setContentView(R.layout.editeprofile_activity_ar);
			break;

		default:
			break;
		}
		
		// init must run before setData, which reads the views and iLoginData that init assigns.
		init();
		setData();
	}

	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// Request code 1 matches the one passed to startActivityForResult in onClick.
		if (requestCode == 1 && resultCode == RESULT_OK) {
			Uri selectedImageUri = data.getData();

			// Can be null when the picked content has no file path behind it, which the copy step
			// below handles.
			String selectedImagePath = getPath(selectedImageUri);

			Bitmap mBitmap = null;

			try {
				mBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(),
						selectedImageUri);

				// Bitmaps wider or taller than 512 pixels are cut to a quarter per side, e.g.
				// 2048x1536 becomes 512x384 and 600x400 becomes 150x100. When a real file path
				// exists, that file is uploaded unscaled and only the preview uses the smaller
				// bitmap.
				if (mBitmap.getWidth() > 512 || mBitmap.getHeight() > 512) {
					mBitmap =  Bitmap.createScaledBitmap(mBitmap,
							mBitmap.getWidth()/4, mBitmap.getHeight()/4, false);
				}

				// A picture with no file path behind it is uploaded from a copy.
				if (selectedImagePath == null) {
					// The fixed name means each new pick overwrites the previous cached copy; PNG
					// ignores the quality value of 100 since it is lossless.
					selectedImagePath = new File(getCacheDir(), "profile_image.png").getPath();
					FileOutputStream mCopy = new FileOutputStream(selectedImagePath);
					mBitmap.compress(Bitmap.CompressFormat.PNG, 100, mCopy);
					mCopy.close();
				}

			} catch (IOException e) {
				e.printStackTrace();
			}

			// The file's existence is only logged; nothing here blocks a later upload of a missing
			// file.
			iProfileIMGFile = new File(selectedImagePath);

			if (iProfileIMGFile.exists()) {
				Application_Utility.debug("File Exist");
			} else {
				Application_Utility.debug("File not exist");
			}

			Application_Utility.debug(selectedImagePath);

			iProfileIMG.setImageBitmap(mBitmap);

		}
	}

	/**
	 * Reads the media store DATA column for the URI and falls back to uri.getPath() when the query
	 * returns no cursor; a null URI yields null. managedQuery ties the cursor's lifetime to this
	 * activity.
	 */
	public String getPath(Uri uri) {

		String path = null;
		if (uri == null) {
			return null;
		}
		// try to retrieve the file path from the media store first

		String[] projection = { MediaStore.Images.Media.DATA };
		Cursor cursor = this.managedQuery(uri, projection, null, null, null);
		if (cursor != null) {
			int column_index = cursor
					.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			// The return value of moveToFirst is not checked, so an empty cursor makes getString
			// fail.
			cursor.moveToFirst();
			path = cursor.getString(column_index);
		} else
			path = uri.getPath();

		return path;

	}

	/**
	 * Binds the views, registers this activity as click handler for the picture and Done, loads
	 * the current picture and builds the progress dialog; the wait message stays empty for an
	 * unknown language.
	 */
	private void init() {

		iLoginData = Application_Utility.UserSignInData;

		iUserName = (App_EditText) findViewById(R.id.ep_name);
		iUserPassword = (App_EditText) findViewById(R.id.up_pass);
		iUserMail = (App_EditText) findViewById(R.id.up_mail);
		iUserPhone = (App_EditText) findViewById(R.id.up_phone);

		iProfileIMG = (ImageView) findViewById(R.id.ep_img);
		iProfileIMG.setOnClickListener(this);

		iDoneButton = findViewById(R.id.edit_done);
		iDoneButton.setOnClickListener(this);
		
		String mProgressMessage = "";
		
		
		switch (Application_Utility.getApplicationLanguage()) {
		case Application_Utility.Application_English_Lang:
			mProgressMessage = "Please, wait";
			break;

		case Application_Utility.Application_Arabic_Lang:
			mProgressMessage = "\u0628\u0631\u062c\u0627\u0621 \u0627\u0644\u0627\u0646\u062a\u0638\u0627\u0631";
			break;

		default:
			break;
		}

		Picasso.with(this)
				.load(Application_Utility.UserSignInData.get(0).getUser_Image())
				.placeholder(null).into(iProfileIMG);

		iProgressDialog = new ProgressDialog(this,
				ProgressDialog.THEME_HOLO_LIGHT);
		iProgressDialog.setMessage(mProgressMessage);
		iProgressDialog.setCancelable(false);
	}

	/**
	 * The password field is blanked, and checkData demands at least 6 characters, so every save
	 * must include a typed password.
	 */
	private void setData() {
		iUserName.setText(iLoginData.get(0).getUser_UserName());
		iUserPassword.setText("");
		iUserMail.setText(iLoginData.get(0).getUser_Email());
		// A missing phone arrives as the text "null" (any case) and leaves the phone field empty.
		if (!iLoginData.get(0).getUser_Phone().equalsIgnoreCase("null")) {
			iUserPhone.setText(iLoginData.get(0).getUser_Phone());
		}
	}

	/**
	 * Checks name, then password, then email, and toasts only the first failure; e.g. name "ab"
	 * with a short password shows just the name message. Returns true only when all three pass.
	 */
	private boolean checkData() {
		boolean valid = false;
		 String mUserNameMessage = "";
		 String mUserMailMessage = "";
		 String mUserPassMessage = "";
		 
		 switch (Application_Utility.getApplicationLanguage()) {
			case Application_Utility.Application_English_Lang:
				mUserNameMessage = "Enter a valid username.";
				mUserMailMessage = "Enter a valid mail";
				mUserPassMessage = "Password should be 6 characters or more.";
				break;

			case Application_Utility.Application_Arabic_Lang:
				mUserNameMessage = "\u0627\u062f\u062e\u0644 \u0627\u0633\u0645 \u0645\u0633\u062a\u062e\u062f\u0645 \u0635\u062d\u064a\u062d";
				mUserMailMessage = "\u0627\u062f\u062e\u0644 \u0627\u064a\u0645\u064a\u0644 \u0635\u062d\u064a\u062d";
				mUserPassMessage = "\u0643\u0644\u0645\u0629 \u0627\u0644\u0645\u0631\u0648\u0631 \u0644\u0627 \u062a\u0642\u0644 \u0639\u0646 6 \u0627\u062d\u0631\u0641";
				break;

			default:
				break;
		}

        // Check for a valid name.
        if (iUserName.getText().toString().length() < 3) {
        	Toast.makeText(EditProfile_Activity.this,
        			mUserNameMessage , Toast.LENGTH_LONG).show();
        } else if (iUserPassword.getText().toString().length() < 6) {
        	Toast.makeText(EditProfile_Activity.this,
        			mUserPassMessage , Toast.LENGTH_LONG).show();
        } else if (!validateEmail(iUserMail.getText().toString())) {
        	Toast.makeText(EditProfile_Activity.this,
        			mUserMailMessage , Toast.LENGTH_LONG).show();
        } else {
        	valid = true;
        }
		return valid;
	}

	/**
	 * Sends the form as query parameters, each UTF-8 URL-encoded; both name parameters are sent
	 * empty and lang is always "en" whatever the UI language. The reply is delivered to
	 * ChangeDataHandler.
	 */
	private void changeData() {
		try {
			String url = String
					.format("http://www.promo-portal.example/changeDataUserAPI?userID=%s&name=%s&name_ar=%s&phone=%s&username=%s&password=%s&email=%s&phoneType=%s&tokenNumber=%s&lang=%s",
							URLEncoder.encode(
									String.valueOf(Application_Utility.UserSignInData
											.get(0).getUser_ID()), "UTF-8"),
							URLEncoder.encode("", "UTF-8"),
							URLEncoder.encode("", "UTF-8"),
							URLEncoder.encode( iUserPhone.getText().toString(), "UTF-8"),
							URLEncoder.encode(iUserName.getText().toString(), "UTF-8"),
							URLEncoder.encode(iUserPassword.getText().toString(),
									"UTF-8"),
							URLEncoder.encode(iUserMail.getText().toString(), "UTF-8"),
							URLEncoder.encode(Application_Utility.Device_Type, "UTF-8"),
							URLEncoder.encode(Application_Utility.Registration_ID,
									"UTF-8"),
							URLEncoder.encode("en", "UTF-8"));

			new JParser().getJSONFromUrl(ChangeDataHandler, url);
		} catch (Exception e) {

		}
	}

	/**
	 * Without a picked picture the field change goes straight out; otherwise changeData runs only
	 * from onPostExecute after the upload succeeds.
	 */
	private void uploadProfileImage() {
		if (iProfileIMGFile == null) {
			changeData();
		} else {
			new AsynPostImage().execute();
		}
	}

	/**
	 * Inner class so it can read iProfileIMGFile and show the activity's dialog.
	 */
	class AsynPostImage extends AsyncTask<Void, Void, String> {
		protected void onPreExecute() {
			super.onPreExecute();
			Application_Utility.debug("Start");
			iProgressDialog.show();

		}

		@Override
		protected String doInBackground(Void... params) {
			try {
				ImageUploader httpUpload = new ImageUploader();
				String mUrlString = "http://www.promo-portal.example/changeAppUserImageAPI";
				httpUpload.post(
						mUrlString,
						iProfileIMGFile,
						String.valueOf(Application_Utility.UserSignInData.get(0)
								.getUser_ID()));
			} catch (Exception e) {
				e.printStackTrace();
				return e.toString();
			}
			return null;

		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			Application_Utility.debug("Finish");
			// A failed upload is shown as the failure it is; no data are changed.
			if (result != null) {
				ChangeDataHandler.sendEmptyMessage(JParser.FAILD);
			} else {
				changeData();
			}
		}
	}

	private boolean validateEmail(String aMail) {
		Pattern emailPattern = Pattern
				.compile("[a-zA-Z0-9\\+\\.\\_\\%\\-\\+]{1,256}"
						+ "\\@"
						+ "[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}"
						+ "("
						+ "\\."
						+ "[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25}"
						+ ")+");

		Matcher matcher = emailPattern.matcher(aMail);

		return matcher.matches();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ep_img:
			Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
			photoPickerIntent.setType("image/*");
			// The chosen picture returns to onActivityResult with request code 1.
			startActivityForResult(photoPickerIntent, 1);
			break;

		case R.id.edit_done:
			// Nothing is uploaded or sent unless all fields validate.
			if (checkData()) {
				uploadProfileImage();
			}
			break;

		default:
			break;
		}

	}
}
