/*
 * Holds one category's name, image string and integer ID behind plain getters and setters. It is
 * Serializable, so instances can go through Java serialization, for example into an Intent extra.
 */
package com.veldator.main.model;

import java.io.Serializable;

/**
 * Name, image and ID keep the defaults "-1" and -1 until Categories_Parser fills them from JSON.
 */
public class Categories_Model implements Serializable {
    private String iCategoryName = "-1";
    private String iCategoryImage = "-1";
    private int    iCategoryID = -1;

    public String getCategoryName() {
        return iCategoryName;
    }

    /**
     * Setters store whatever they get with no check, so a null name or image replaces the "-1"
     * default.
     */
    public void setCategoryName( String aCategoryName ) {
        iCategoryName = aCategoryName;
    }

    public String getCategoryImage() {
        return iCategoryImage;
    }

    public void setCategoryImage( String aCategoryImage ) {
        iCategoryImage = aCategoryImage;
    }

    public int getCategoryID() {
        return iCategoryID;
    }

    public void setCategoryID( int aCategoryID ) {
        iCategoryID = aCategoryID;
    }
}
