/*
 * Serializable holders for a business listing result: a success flag plus two lists of branch
 * entries, normal and featured, where each branch carries its own list of special offers.
 * BusinesslList and SpecialOffers are inner, non-static classes, so each instance belongs to an
 * enclosing BusinessList_Model and must be created through one, as in model.new SpecialOffers().
 * Serializing an inner instance also serializes its enclosing model, which is Serializable for
 * that reason. Unset strings read "-1", unset numbers -1 and unset lists null.
 * SpecialOffers_Activity receives an ArrayList of SpecialOffers through its Intent.
 */
package com.veldator.business.model;

import java.io.Serializable;
import java.util.ArrayList;

public class BusinessList_Model implements Serializable {

	/*************************************************************************************************************************************************************************
	 * Global Declaration
	 ************************************************************************************************************************************************************************/

	private boolean iModelSuccess;
	/**
	 * Stays null until setNormalList is called, so readers must check for null before iterating.
	 */
	private ArrayList<BusinesslList> iNormalList;
	private ArrayList<BusinesslList> iFeaturedlList;

	/*************************************************************************************************************************************************************************
	 * Parent Getter And Setter
	 ************************************************************************************************************************************************************************/

	public BusinessList_Model() {
		iModelSuccess = false;
		iNormalList = null;
		iFeaturedlList = null;
	}

	public boolean getSuccess() {
		return iModelSuccess;
	}

	public void setSuccess(boolean aValue) {
		iModelSuccess = aValue;
	}

	public ArrayList<BusinesslList> getNormalList() {
		return iNormalList;
	}

	public void setNormalList(ArrayList<BusinesslList> aNormalList) {
		iNormalList = aNormalList;
	}

	/**
	 * Returns the stored list reference, so changes a caller makes to it are seen by every holder
	 * of this model.
	 */
	public ArrayList<BusinesslList> getFeatured() {
		return iFeaturedlList;
	}

	public void setFeatured(ArrayList<BusinesslList> aFeaturedList) {
		iFeaturedlList = aFeaturedList;
	}

	/*************************************************************************************************************************************************************************
	 * Child Getter AND Setter
	 ************************************************************************************************************************************************************************/
	public class BusinesslList implements Serializable {

		/**
		 * Sets every field to a sentinel: strings become "-1" and numbers -1, so a field the
		 * parser never fills can be told apart from real data by comparing against these values.
		 */
		public BusinesslList() {
			iBranch_ID = -1;
			iBranch_Latitude = "-1";
			iBranch_Longitude = "-1";
			iBranch_Discount = -1;
			iBranch_Name = "-1";
			iBranch_Address = "-1";
			iBranch_Description = "-1";
			iBranch_Distance = -1;
			iBranch_Rating = "-1";
			iBranch_ImageLogo = "-1";
			iBranch_ImageBanner = "-1";
			iBranch_Website = "-1";
			iBranch_Facebook = "-1";
			iBranch_Google = "-1";
			iBranch_Twitter = "-1";
			iBranch_Youtube = "-1";
			iBranch_CName = "-1";
			iBranch_CPhone = "-1";
			iBranch_CMail = "-1";
			// Null until setSpecialOffers is called; a branch without offers keeps null, not an
			// empty list.
			iSpecialOffers = null;
		}

		/*************************************************************************************************************************************************************************
		 * Global Declaration
		 ************************************************************************************************************************************************************************/
		private int iBranch_ID;
		/**
		 * Coordinates are kept as text, so any numeric use must parse them first; the "-1" default
		 * parses as -1.
		 */
		private String iBranch_Latitude;
		private String iBranch_Longitude;
		private int iBranch_Discount;
		private String iBranch_Name;
		private String iBranch_Address;
		private String iBranch_Description;
		/**
		 * Distance and discount are whole numbers, unlike the rating, which is kept as a string.
		 */
		private int iBranch_Distance;
		private String iBranch_Rating;
		private String iBranch_ImageLogo;
		private String iBranch_ImageBanner;
		private String iBranch_Website;
		private String iBranch_Facebook;
		private String iBranch_Google;
		private String iBranch_Twitter;
		private String iBranch_Youtube;
		private String iBranch_CName;
		private String iBranch_CPhone;
		private String iBranch_CMail;
		/**
		 * This branch's offers; the getter hands back the same list, so edits by the caller change
		 * this branch.
		 */
		private ArrayList<SpecialOffers> iSpecialOffers;

		public int getBranch_ID() {
			return iBranch_ID;
		}

		public void setBranch_ID(int aBranch_ID) {
			iBranch_ID = aBranch_ID;
		}

		public String getBranch_Latitude() {
			return iBranch_Latitude;
		}

		public void setBranch_Latitude(String aBranch_Latitude) {
			iBranch_Latitude = aBranch_Latitude;
		}

		public String getBranch_Longitude() {
			return iBranch_Longitude;
		}

		public void setBranch_Longitude(String aBranch_Longitude) {
			iBranch_Longitude = aBranch_Longitude;
		}

		public int getBranch_Discount() {
			return iBranch_Discount;
		}

		public void setBranch_Discount(int aBranch_Discount) {
			iBranch_Discount = aBranch_Discount;
		}

		public String getBranch_Name() {
			return iBranch_Name;
		}

		public void setBranch_Name(String aBranch_Name) {
			iBranch_Name = aBranch_Name;
		}

		public String getBranch_Address() {
			return iBranch_Address;
		}

		public void setBranch_Address(String aBranch_Address) {
			iBranch_Address = aBranch_Address;
		}

		public String getBranch_Description() {
			return iBranch_Description;
		}

		public void setBranch_Description(String aBranch_Description) {
			iBranch_Description = aBranch_Description;
		}

		public int getBranch_Distance() {
			return iBranch_Distance;
		}

		public void setBranch_Distance(int aBranch_Distance) {
			iBranch_Distance = aBranch_Distance;
		}

		public String getBranch_Rating() {
			return iBranch_Rating;
		}

		public void setBranch_Rating(String aBranch_Rating) {
			iBranch_Rating = aBranch_Rating;
		}

		public String getBranch_ImageLogo() {
			return iBranch_ImageLogo;
		}

		public void setBranch_ImageLogo(String aBranch_ImageLogo) {
			iBranch_ImageLogo = aBranch_ImageLogo;
		}

		public String getBranch_ImageBanner() {
			return iBranch_ImageBanner;
		}

		public void setBranch_ImageBanner(String aBranch_ImageBanner) {
			iBranch_ImageBanner = aBranch_ImageBanner;
		}

		public String getBranch_Website() {
			return iBranch_Website;
		}

		public void setBranch_Website(String aBranch_Website) {
			iBranch_Website = aBranch_Website;
		}

		public String getBranch_Facebook() {
			return iBranch_Facebook;
		}

		public void setBranch_Facebook(String aBranch_Facebook) {
			iBranch_Facebook = aBranch_Facebook;
		}

		public String getBranch_Google() {
			return iBranch_Google;
		}

		public void setBranch_Google(String aBranch_Google) {
			iBranch_Google = aBranch_Google;
		}

		public String getBranch_Twitter() {
			return iBranch_Twitter;
		}

		public void setBranch_Twitter(String aBranch_Twitter) {
			iBranch_Twitter = aBranch_Twitter;
		}

		public String getBranch_Youtube() {
			return iBranch_Youtube;
		}

		public void setBranch_Youtube(String aBranch_Youtube) {
			iBranch_Youtube = aBranch_Youtube;
		}

		public String getBranch_CName() {
			return iBranch_CName;
		}

		public void setBranch_CName(String aBranch_CName) {
			iBranch_CName = aBranch_CName;
		}

		public String getBranch_CPhone() {
			return iBranch_CPhone;
		}

		public void setBranch_CPhone(String aBranch_CPhone) {
			iBranch_CPhone = aBranch_CPhone;
		}

		public String getBranch_CMail() {
			return iBranch_CMail;
		}

		public void setBranch_CMail(String aBranch_CMail) {
			iBranch_CMail = aBranch_CMail;
		}

		public ArrayList<SpecialOffers> getSpecialOffers() {
			return iSpecialOffers;
		}

		public void setSpecialOffers(ArrayList<SpecialOffers> aSpecialOffers) {
			iSpecialOffers = aSpecialOffers;
		}

	}

	public class SpecialOffers implements Serializable {

		/**
		 * An offer whose ID is never set keeps -1, and SpecialOffers_Activity would then put "-1"
		 * into its request path.
		 */
		public SpecialOffers() {
			iSpecialOffers_ID = -1;
			iSpecialOffers_Description = "-1";
			iSpecialOffers_Discount = -1;

		}

		/*************************************************************************************************************************************************************************
		 * Global Declaration
		 ************************************************************************************************************************************************************************/
		private int iSpecialOffers_ID;
		private String iSpecialOffers_Description;
		/**
		 * Whole-number discount; the offers list displays it followed by "%", so 20 shows as
		 * "20%".
		 */
		private int iSpecialOffers_Discount;

		public int getSpecialOffers_ID() {
			return iSpecialOffers_ID;
		}

		public void setSpecialOffers_ID(int aSpecialOffers_ID) {
			iSpecialOffers_ID = aSpecialOffers_ID;
		}

		public String getSpecialOffers_Description() {
			return iSpecialOffers_Description;
		}

		public void setSpecialOffers_Description(
				String aSpecialOffers_Description) {
			iSpecialOffers_Description = aSpecialOffers_Description;
		}

		public int getSpecialOffers_Discount() {
			return iSpecialOffers_Discount;
		}

		public void setSpecialOffers_Discount(int aSpecialOffers_Discount) {
			iSpecialOffers_Discount = aSpecialOffers_Discount;
		}

	}

}
