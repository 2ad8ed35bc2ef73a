package com.veldator.business.parser;

import com.veldator.business.model.AddRate_Model;

import org.json.JSONObject;

public class AddRate_setter {

	/* BEGIN public module methods list */
	
	public static AddRate_Model getModel(JSONObject aValue)
	{  
		AddRate_Model mResult = new AddRate_Model(); 
		if(aValue!=null) {
			// getString and getBoolean throw on a missing or mistyped key. The catch then returns
			// the model with only the fields read so far.
			try
			{
				mResult.setMessage(aValue.getString("message"));
				mResult.setSuccess(aValue.getBoolean("success"));
			}
			catch(Exception mError) { }
		}
		return mResult;
	}
	
	/* END public module methods list */
}
