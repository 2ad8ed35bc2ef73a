/*
 * Turns a JSON object's "states" array into a list of Cities_Model, reading each element's "name"
 * and "id".
 */
package com.veldator.utility.parser;

import com.veldator.utility.model.Cities_Model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class Cities_Setter {
    public static ArrayList<Cities_Model> getModel(JSONObject aValue) {
        ArrayList<Cities_Model> mResult = new ArrayList<Cities_Model>();
        // A null input skips parsing and returns an empty list.
        if(aValue!=null)
        {
            try {
                JSONArray mCityArray = aValue.getJSONArray("states");
                for (int i = 0; i < mCityArray.length(); i++) {
                    Cities_Model mTemp = new Cities_Model();
                    mTemp.setCityName(mCityArray.getJSONObject(i).getString("name"));
                    mTemp.setCityID(mCityArray.getJSONObject(i).getInt("id"));
                    mResult.add(mTemp);
                }
            }catch(Exception e){}
        }
        return mResult;
    }
}
