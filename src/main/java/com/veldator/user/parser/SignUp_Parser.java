/*
 * Turns a sign-up JSON reply into an empty list for null input, or a one-element list holding its
 * message and success flag.
 */
package com.veldator.user.parser;

import com.veldator.user.model.SignUp_Model;

import java.util.ArrayList;

import org.json.JSONObject;

public class SignUp_Parser {

    public static ArrayList<SignUp_Model> getModel(JSONObject aValue) {
	ArrayList<SignUp_Model> mResult = new ArrayList<SignUp_Model>();

	if (aValue != null) {
	    SignUp_Model mTemp = new SignUp_Model();
	    
	    try {
		// A missing or mistyped key is swallowed, and any value set before it stays.
		mTemp.setMessage(aValue.getString("message"));
		mTemp.setResult(aValue.getBoolean("success"));
	    } catch (Exception e) {
	    }
	    
	    mResult.add(mTemp);
	}

	return mResult;
    }

}
