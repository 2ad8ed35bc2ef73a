/*
 * Turns a sign-in JSON reply into a list: empty for null input, otherwise one SignIn_Model with
 * the message, success flag, user fields and category list copied over.
 */
package com.veldator.user.parser;

import com.veldator.user.model.SignIn_Model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SignIn_Parser {

    public static ArrayList<SignIn_Model> getModel(JSONObject aValue) {
	ArrayList<SignIn_Model> mResult = new ArrayList<SignIn_Model>();

	if (aValue != null) {
	    SignIn_Model mTemp = new SignIn_Model();
	    
	    try {
		// The message is read before the success flag. If message is missing, the exception skips
		// the flag read, the flag stays false, and the model is returned with defaults instead of
		// throwing. A refusal with no user object likewise returns a model with only the message
		// and flag set.
		mTemp.setMessage(aValue.getString("message"));
		mTemp.setResult(aValue.getBoolean("success"));
		
		JSONObject mUserObject = aValue.getJSONObject("user");
		
		mTemp.setUser_ID(mUserObject.getInt("id"));
		mTemp.setUser_Phone(mUserObject.getString("phone"));
		mTemp.setUser_Name(mUserObject.getString("name"));
		mTemp.setUser_Email(mUserObject.getString("email"));
		mTemp.setUser_Phone_Type(mUserObject.getString("phone_type"));
		mTemp.setUser_Token_Number(mUserObject.getString("token_number"));
		mTemp.setUser_Image(mUserObject.getString("image"));
		mTemp.setUser_Lang(mUserObject.getString("lang"));
		mTemp.setUser_UserName(mUserObject.getString("username"));
		mTemp.setUser_Manage_Business(mUserObject.getBoolean("manage_business"));
		mTemp.setUser_Offer_Count(mUserObject.getInt("offer_count"));
		
		ArrayList<SignIn_Model.ItemCat> mCatItem = new ArrayList<SignIn_Model.ItemCat>();
		JSONArray mCatItemArray = mUserObject.getJSONArray("CatSettings");
		
		for (int i = 0; i < mCatItemArray.length(); i++) {
		    // ItemCat needs an enclosing instance, so a throwaway SignIn_Model is built just to
		    // construct each entry.
		    SignIn_Model.ItemCat mTempCatItem = new SignIn_Model().new ItemCat();
		    
		    mTempCatItem.setUser_Cat_ID(mCatItemArray.getJSONObject(i).getInt("id"));
		    mTempCatItem.setUser_Cat_Name_EN(mCatItemArray.getJSONObject(i).getString("name"));
		    mTempCatItem.setUser_Cat_Name_AR(mCatItemArray.getJSONObject(i).getString("ar_name"));
		    mTempCatItem.setUser_Cat_image(mCatItemArray.getJSONObject(i).getString("image"));
		    mTempCatItem.setUser_Cat_image_thumbnail(mCatItemArray.getJSONObject(i).getString("image_thumbnail"));
		    
		    mCatItem.add(mTempCatItem);
		}
		
		mTemp.setUserCategories(mCatItem);
		
	    } catch (Exception e) {
		// A refusal carries no user record; a success without a whole one is an error.
		if (mTemp.getResult()) {
		    throw new IllegalStateException(e);
		}
	    }
	    
	    // The model is added even after a caught exception. A refused reply thus yields whatever
	    // user fields were read before the failure, with the rest left at their defaults.
	    mResult.add(mTemp);
	}

	return mResult;
    }

}
