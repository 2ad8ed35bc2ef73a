package com.veldator.business.parser;

import com.veldator.business.model.UseOffers_Model;

import org.json.JSONObject;

public class UserOffer_Setter {

	/* BEGIN public module methods list */
	
	public static UseOffers_Model getModel(JSONObject aValue)
	{  
		UseOffers_Model mResult = new UseOffers_Model();
		if(aValue!=null) {
			// Keys are read in order. A missing message is read as empty; a missing or mistyped
			// success or useCode stops reading there, and the remaining fields keep the model's defaults.
			try
			{  
				mResult.setMessage(aValue.optString("message"));
				mResult.setSuccess(aValue.getBoolean("success"));
				mResult.setUseCode(aValue.getInt("useCode"));
				
			}
			catch(Exception mError) { }
		}
		return mResult;
	}
	
	/* END public module methods list */
}
