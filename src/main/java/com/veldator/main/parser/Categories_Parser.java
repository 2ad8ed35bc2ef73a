package com.veldator.main.parser;

import com.veldator.main.model.Categories_Model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class Categories_Parser {
    /**
     * Never returns null: null input or a missing "categories" array yields an empty list.
     */
    public static ArrayList<Categories_Model> getModel(JSONObject aValue) {
        ArrayList<Categories_Model> mResult = new ArrayList<Categories_Model>();
        if(aValue!=null)
        {
            // If an entry lacks "id", "name" or "image", parsing stops there and only earlier
            // entries are returned.
            try {
                JSONArray mCategoryArray = aValue.getJSONArray("categories");
                for (int i = 0; i < mCategoryArray.length(); i++) {
                    Categories_Model mTemp = new Categories_Model();
                    mTemp.setCategoryID(mCategoryArray.getJSONObject(i).getInt("id"));
                    mTemp.setCategoryName(mCategoryArray.getJSONObject(i).getString("name"));
                    mTemp.setCategoryImage(mCategoryArray.getJSONObject(i).getString("image"));
                    mResult.add(mTemp);
                }
            }catch(Exception e){}
        }
        return mResult;
    }
}
