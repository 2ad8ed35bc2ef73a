/*
 * Holds the outcome of a sign-in reply: a success flag and message, the signed-in user's profile
 * fields, and a list of ItemCat entries for the user's category settings. Every field starts at a
 * sentinel value (-1, "-1", false or null), so anything a reply did not supply stays at that
 * sentinel. ItemCat is an inner class, not a static one, so each entry must be created through a
 * SignIn_Model instance, as in outer.new ItemCat().
 */
package com.veldator.user.model;

import java.io.Serializable;
import java.util.ArrayList;

public class SignIn_Model implements Serializable {

    /**
     * One category entry. As an inner class, each instance keeps a reference to the SignIn_Model
     * it was created through, and that reference is serialized along with it.
     */
    public class ItemCat implements Serializable {

	private int iUser_Cat_ID;
	private String iUser_Cat_Name_EN;
	private String iUser_Cat_Name_AR;
	private String iUser_Cat_image;
	private String iUser_Cat_image_thumbnail;

	/**
	 * Every field starts at -1 or "-1". A category whose reply lacked a key therefore keeps -1 as
	 * its ID and "-1" as its names and image paths.
	 */
	public ItemCat() {
	    iUser_Cat_ID = -1;
	    iUser_Cat_Name_EN = "-1";
	    iUser_Cat_Name_AR = "-1";
	    iUser_Cat_image = "-1";
	    iUser_Cat_image_thumbnail = "-1";
	}

	public int getUser_Cat_ID() {
	    return iUser_Cat_ID;
	}

	public void setUser_Cat_ID(int aUser_Cat_ID) {
	    iUser_Cat_ID = aUser_Cat_ID;
	}

	public String getUser_Cat_Name_AR() {
	    return iUser_Cat_Name_AR;
	}

	public void setUser_Cat_Name_AR(String aUser_Cat_Name_AR) {
	    iUser_Cat_Name_AR = aUser_Cat_Name_AR;
	}

	public String getUser_Cat_Name_EN() {
	    return iUser_Cat_Name_EN;
	}

	public void setUser_Cat_Name_EN(String aUser_Cat_Name_EN) {
	    iUser_Cat_Name_EN = aUser_Cat_Name_EN;
	}

	public String getUser_Cat_image_thumbnail() {
	    return iUser_Cat_image_thumbnail;
	}

	public void setUser_Cat_image_thumbnail(String aUser_Cat_image_thumbnail) {
	    iUser_Cat_image_thumbnail = aUser_Cat_image_thumbnail;
	}

	public String getUser_Cat_image() {
	    return iUser_Cat_image;
	}

	public void setUser_Cat_image(String aUser_Cat_image) {
	    iUser_Cat_image = aUser_Cat_image;
	}
    }

    /**
     * These defaults mark a reply that was never parsed or was refused: result false, numbers -1,
     * strings "-1". A caller looking for a missing value must compare against these sentinels, not
     * against null.
     */
    private boolean iResult = false;
    private String iMessage = "-1";
    private int iUser_ID = -1;
    private String iUser_Phone = "-1";
    private String iUser_Name = "-1";
    private String iUser_Email = "-1";
    private String iUser_Phone_Type = "-1";
    private String iUser_Token_Number = "-1";
    private String iUser_Image = "-1";
    private String iUser_Lang = "-1";
    private String iUser_UserName = "-1";
    private boolean iUser_Manage_Business = false;
    private int iUser_Offer_Count = -1;
    /**
     * Stays null until a list is set, so callers must check for null before iterating. An empty
     * list instead means categories were read and there were none.
     */
    private ArrayList<ItemCat> iUserCategories = null;

    public SignIn_Model() {

    }

    public void setResult(boolean aResult) {
	iResult = aResult;
    }

    public boolean getResult() {
	return iResult;
    }

    public void setMessage(String aMessage) {
	iMessage = aMessage;
    }

    public String getMessage() {
	return iMessage;
    }

    public String getUser_Phone() {
	return iUser_Phone;
    }

    public void setUser_Phone(String aUser_Phone) {
	iUser_Phone = aUser_Phone;
    }

    public int getUser_ID() {
	return iUser_ID;
    }

    public void setUser_ID(int aUser_ID) {
	iUser_ID = aUser_ID;
    }

    public String getUser_Name() {
	return iUser_Name;
    }

    public void setUser_Name(String aUser_Name) {
	iUser_Name = aUser_Name;
    }

    public String getUser_Email() {
	return iUser_Email;
    }

    public void setUser_Email(String aUser_Email) {
	iUser_Email = aUser_Email;
    }

    public String getUser_Phone_Type() {
	return iUser_Phone_Type;
    }

    public void setUser_Phone_Type(String aUser_Phone_Type) {
	iUser_Phone_Type = aUser_Phone_Type;
    }

    public String getUser_Token_Number() {
	return iUser_Token_Number;
    }

    public void setUser_Token_Number(String aUser_Token_Number) {
	iUser_Token_Number = aUser_Token_Number;
    }

    public String getUser_Image() {
	return iUser_Image;
    }

    public void setUser_Image(String aUser_Image) {
	iUser_Image = aUser_Image;
    }

    public String getUser_Lang() {
	return iUser_Lang;
    }

    public void setUser_Lang(String aUser_Lang) {
	iUser_Lang = aUser_Lang;
    }

    public String getUser_UserName() {
	return iUser_UserName;
    }

    public void setUser_UserName(String aUser_UserName) {
	iUser_UserName = aUser_UserName;
    }

    public boolean isUser_Manage_Business() {
	return iUser_Manage_Business;
    }

    public void setUser_Manage_Business(boolean aUser_Manage_Business) {
	iUser_Manage_Business = aUser_Manage_Business;
    }

    public int getUser_Offer_Count() {
	return iUser_Offer_Count;
    }

    public void setUser_Offer_Count(int aUser_Offer_Count) {
	iUser_Offer_Count = aUser_Offer_Count;
    }

    /**
     * Returns the stored list itself, so changes made through it change this model.
     */
    public ArrayList<ItemCat> getUserCategories() {
	return iUserCategories;
    }

    public void setUserCategories(ArrayList<ItemCat> aUserCategories) {
	iUserCategories = aUserCategories;
    }

}
