/*
 * Turns a JSON reply into a BusinessList_Model holding two lists of business entries: objects
 * under "branches" go to the normal list and objects under "fetchesBusiness" go to the featured
 * list. Both loops map each object field by field into a BusinesslList and read its nested
 * "specialOffers" array into a list of SpecialOffers attached to that entry. A bad entry is
 * dropped on its own through the inner catch, while a missing top-level key stops the rest of the
 * parse through the outer catch. A new model is always returned, and a null input gives it
 * untouched.
 */
package com.veldator.business.parser;

import com.veldator.business.model.BusinessList_Model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class BusinessList_Parser {

	/* BEGIN public module methods list */
	
	public static BusinessList_Model getModel(JSONObject aValue)
	{   
		// Created before the null check, so callers get an object even for null or unreadable
		// input, with whatever defaults the model's constructor sets.
		BusinessList_Model mResult = new BusinessList_Model();
		if(aValue!=null) {
			// A missing "success", "branches" or "fetchesBusiness" ends the parse here; the entries
			// read before it stay on the result.
			try
			{
				// Read before the lists are set, so a missing or non-boolean "success" leaves both
				// lists at the model's defaults.
				mResult.setSuccess(aValue.getBoolean("success"));
				
				//BEGIN Loading branch data
				ArrayList<BusinessList_Model.BusinesslList> mBusinessListData = new ArrayList<BusinessList_Model.BusinesslList>();
				// These holders are reused across iterations, but each iteration assigns fresh
				// objects before adding them, so no two list entries share an instance.
				BusinessList_Model.BusinesslList mTempBusinessData;
				ArrayList<BusinessList_Model.SpecialOffers> mSpecialOffersListData;
				BusinessList_Model.SpecialOffers mTempSpecialOffersData;
				
				ArrayList<BusinessList_Model.BusinesslList> mFeaturedListData = new ArrayList<BusinessList_Model.BusinesslList>(); 
				// Set before either array is read, so a missing "branches" key still leaves both
				// lists on the result, empty.
				mResult.setNormalList(mBusinessListData);
				mResult.setFeatured(mFeaturedListData);
				
				// getJSONArray throws when the key is absent or not an array; the outer catch then
				// also skips the featured loop below.
				JSONArray mBusinessArray  =  aValue.getJSONArray("branches"); 
				// A zero-length array leaves the normal list empty without an error.
				for(int i=0;i<mBusinessArray.length();i++) {
					try {
						// BusinesslList is an inner, non-static class, so it needs an enclosing
						// instance; a new model is built only to serve as that outer object.
						mTempBusinessData = new BusinessList_Model().new BusinesslList();
						// The element is fetched again for each key; an element that is not an
						// object throws on the first call and the whole entry is skipped.
						mTempBusinessData.setBranch_ID(mBusinessArray.getJSONObject(i).getInt("id"));
						mTempBusinessData.setBranch_Name(mBusinessArray.getJSONObject(i).getString("name"));
						mTempBusinessData.setBranch_Discount(mBusinessArray.getJSONObject(i).getInt("discount"));
						mTempBusinessData.setBranch_Address(mBusinessArray.getJSONObject(i).getString("address"));
						mTempBusinessData.setBranch_Description(mBusinessArray.getJSONObject(i).getString("description"));
						mTempBusinessData.setBranch_Latitude(mBusinessArray.getJSONObject(i).getString("latitude") );
						mTempBusinessData.setBranch_Longitude(mBusinessArray.getJSONObject(i).getString("longitude" )); 
						// Distance must be an int, while latitude, longitude and rating are kept
						// as strings.
						mTempBusinessData.setBranch_Distance(mBusinessArray.getJSONObject(i).getInt("distanceKM"));
						mTempBusinessData.setBranch_Rating(mBusinessArray.getJSONObject(i).getString("rating"));
						mTempBusinessData.setBranch_ImageLogo(mBusinessArray.getJSONObject(i).getString("image_logo"));
						mTempBusinessData.setBranch_ImageBanner(mBusinessArray.getJSONObject(i).getString("image_banner"));
						mTempBusinessData.setBranch_Website(mBusinessArray.getJSONObject(i).getString("website"));
						mTempBusinessData.setBranch_Facebook(mBusinessArray.getJSONObject(i).getString("facebook"));
						mTempBusinessData.setBranch_Google(mBusinessArray.getJSONObject(i).getString("google"));
						mTempBusinessData.setBranch_Twitter(mBusinessArray.getJSONObject(i).getString("twitter"));
						mTempBusinessData.setBranch_Youtube(mBusinessArray.getJSONObject(i).getString("youtube"));
						mTempBusinessData.setBranch_CName(mBusinessArray.getJSONObject(i).getString("responsible_name"));
						mTempBusinessData.setBranch_CPhone(mBusinessArray.getJSONObject(i).getString("responsible_phone"));
						mTempBusinessData.setBranch_CMail(mBusinessArray.getJSONObject(i).getString("responsible_email"));
						//BEGIN Special offers Data 
					  
						mSpecialOffersListData = new ArrayList<BusinessList_Model.SpecialOffers>(); 
						mTempSpecialOffersData = new BusinessList_Model().new SpecialOffers(); 
						// Every entry needs a "specialOffers" array, even an empty one; without it
						// the entry is dropped, since this read is inside the per-entry try.
						JSONArray mSpecialOffersArray = mBusinessArray.getJSONObject(i).getJSONArray("specialOffers" ); 
						// A single bad offer throws out of this loop and drops the whole business
						// entry, not just that offer.
						for(int x=0;x<mSpecialOffersArray.length();x++) {
							mTempSpecialOffersData = new BusinessList_Model().new SpecialOffers();
							mTempSpecialOffersData.setSpecialOffers_ID(mSpecialOffersArray.getJSONObject(x).getInt("id"));
							mTempSpecialOffersData.setSpecialOffers_Description(mSpecialOffersArray.getJSONObject(x).getString("description"));
							mTempSpecialOffersData.setSpecialOffers_Discount(mSpecialOffersArray.getJSONObject(x).getInt("discount"));
							mSpecialOffersListData.add(mTempSpecialOffersData);
						}
						// Each entry gets its own new offers list, built fresh for every i, so
						// entries never share offers.
						mTempBusinessData.setSpecialOffers(mSpecialOffersListData);
						//END Special offers Data  
						mBusinessListData.add(mTempBusinessData);
					} catch (Exception mEntryError) {
						// An entry with a missing or mistyped key is left out; the others stay.
					}
				}
				//END Loading branch data
				
				//BEGIN Loading Featured data
				JSONArray mFeaturedArray  =  aValue.getJSONArray("fetchesBusiness"); 
				// Mirrors the branches loop key for key; a change to one mapping must be made in
				// both to keep normal and featured entries alike.
				for(int i=0;i<mFeaturedArray.length();i++) {
					try {
						mTempBusinessData = new BusinessList_Model().new BusinesslList();
						mTempBusinessData.setBranch_ID(mFeaturedArray.getJSONObject(i).getInt("id"));
						mTempBusinessData.setBranch_Name(mFeaturedArray.getJSONObject(i).getString("name"));
						mTempBusinessData.setBranch_Discount(mFeaturedArray.getJSONObject(i).getInt("discount"));
						mTempBusinessData.setBranch_Address(mFeaturedArray.getJSONObject(i).getString("address"));
						mTempBusinessData.setBranch_Description(mFeaturedArray.getJSONObject(i).getString("description"));
						mTempBusinessData.setBranch_Latitude(mFeaturedArray.getJSONObject(i).getString("latitude") );
						mTempBusinessData.setBranch_Longitude(mFeaturedArray.getJSONObject(i).getString("longitude" )); 
						mTempBusinessData.setBranch_Distance(mFeaturedArray.getJSONObject(i).getInt("distanceKM"));
						mTempBusinessData.setBranch_Rating(mFeaturedArray.getJSONObject(i).getString("rating"));
						mTempBusinessData.setBranch_ImageLogo(mFeaturedArray.getJSONObject(i).getString("image_logo"));
						mTempBusinessData.setBranch_ImageBanner(mFeaturedArray.getJSONObject(i).getString("image_banner"));
						mTempBusinessData.setBranch_Website(mFeaturedArray.getJSONObject(i).getString("website"));
						mTempBusinessData.setBranch_Facebook(mFeaturedArray.getJSONObject(i).getString("facebook"));
						mTempBusinessData.setBranch_Google(mFeaturedArray.getJSONObject(i).getString("google"));
						mTempBusinessData.setBranch_Twitter(mFeaturedArray.getJSONObject(i).getString("twitter"));
						mTempBusinessData.setBranch_Youtube(mFeaturedArray.getJSONObject(i).getString("youtube"));
						mTempBusinessData.setBranch_CName(mFeaturedArray.getJSONObject(i).getString("responsible_name"));
						mTempBusinessData.setBranch_CPhone(mFeaturedArray.getJSONObject(i).getString("responsible_phone"));
						mTempBusinessData.setBranch_CMail(mFeaturedArray.getJSONObject(i).getString("responsible_email"));
						//BEGIN Special offers Data 
					  
						mSpecialOffersListData = new ArrayList<BusinessList_Model.SpecialOffers>();
						mTempSpecialOffersData = new BusinessList_Model().new SpecialOffers(); 
						// As in the branches loop, a featured entry without a "specialOffers"
						// array is left out.
						JSONArray mSpecialOffersArray = mFeaturedArray.getJSONObject(i).getJSONArray("specialOffers" ); 
						for(int x=0;x<mSpecialOffersArray.length();x++) {
							mTempSpecialOffersData = new BusinessList_Model().new SpecialOffers();
							mTempSpecialOffersData.setSpecialOffers_ID(mSpecialOffersArray.getJSONObject(x).getInt("id"));
							mTempSpecialOffersData.setSpecialOffers_Description(mSpecialOffersArray.getJSONObject(x).getString("description"));
							mTempSpecialOffersData.setSpecialOffers_Discount(mSpecialOffersArray.getJSONObject(x).getInt("discount"));
							mSpecialOffersListData.add(mTempSpecialOffersData);
						}
						mTempBusinessData.setSpecialOffers(mSpecialOffersListData);
						//END Special offers Data  
						mFeaturedListData.add(mTempBusinessData);
					} catch (Exception mEntryError) {
						// An entry with a missing or mistyped key is left out; the others stay.
					}
				}
				//END Loading Featured data
				 
			}
			catch(Exception mError)
			{
				
			}
		}
		// Returned after both loops or after the outer catch, so a caller cannot tell a full parse
		// from a partial one except by list contents.
		return mResult;
	}

	
	/* END public module methods list */
}
