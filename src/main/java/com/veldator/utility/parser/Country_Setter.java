/*
 * Builds a list of Country_Model from the "countries" array of a JSON object, one entry per
 * element, taking its "name" string and "id" integer.
 */
package com.veldator.utility.parser;

import com.veldator.utility.model.Country_Model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class Country_Setter {
    public static ArrayList<Country_Model> getModel(JSONObject aValue) {
        ArrayList<Country_Model> mResult = new ArrayList<Country_Model>();
        if(aValue!=null)
        {
            try {
                JSONArray mCountryArray = aValue.getJSONArray("countries");
                // Each element is fetched with getJSONObject(i) once per field; a non-object
                // element throws and ends the loop.
                for (int i = 0; i < mCountryArray.length(); i++) {
                    Country_Model mTemp = new Country_Model();
                    mTemp.setCountryName(mCountryArray.getJSONObject(i).getString(
                            "name"));
                    mTemp.setCountryID(mCountryArray.getJSONObject(i).getInt("id"));
                    mResult.add(mTemp);
                }
            }catch(Exception e){}
        }
        return mResult;
    }
}
