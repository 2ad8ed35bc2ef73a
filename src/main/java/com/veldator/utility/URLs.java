/*
 * Endpoint templates on one base domain. Each %s is a positional format placeholder, so arguments
 * must be supplied in the order they appear in the template.
 */
package com.veldator.utility;

public class URLs {

    public static final String Main_Domain = "http://www.api-host.example/";

    /**
     * Values go straight into the query string, so they need URL encoding first. For example, a
     * name containing & would otherwise split into an extra parameter.
     */
    public static final String Register_New_User = Main_Domain + "registerUserAPI?name=%s&email=%s&password=%s&phoneType=%s&tokenNumber=%s";
    public static final String UserLogIn_Email = Main_Domain + "loginUserAPI?email=%s&password=%s&phoneType=%s&tokenNumber=%s";
    /**
     * This entry is not final, like several below, so it can be reassigned at runtime.
     */
    public static String UserLogin_Facebook = Main_Domain + "loginUserFacebookAPI?facebook_id=%s&email=%s&username=%s&phoneType=%s&tokenNumber=%s";
    public static final String GetAllCategories = Main_Domain + "getCategoriesAPI/%s";
    public static final String BusinessListByCategory = Main_Domain + "getBranchesOffersByCatAppUserAPI/%s/%s?latitude=%s&longitude=%s";
    public static final String ChangeUserData = Main_Domain + "changeDataUserAPI?userID=%s&name=%s&name_ar=%s&phone=%s&username=%s&password=%s&email=%s&phoneType=%s&tokenNumber=%s&lang=%s";
    /**
     * Has no placeholders; it is a fixed target address, not a format template.
     */
    public static final String UploadProfilePicture = Main_Domain + "changeAppUserImageAPI";
    public static final String UseSpecialOffer = Main_Domain + "useSpecialOfferAppUserAPI/%s/%s";
    public static final String UseOffer = Main_Domain + "useBranchOfferAppUserAPI/%s/%s";
    public static String AddRate = Main_Domain + "makeBranchRateAppUserAPI/%s/%s/%s";
    public static final String GetLastOffersByUserID = Main_Domain + "getLastBranchesOffers/%s/%s";
    public static String GetAllCountries = Main_Domain + "getCountriesAPI";
    public static String GetCitiesBelongToCountry = Main_Domain + "getStatesAPI/%s";
    public static String SearchBusiness = Main_Domain + "searchAppUserAPI/%s?latitude=%s&longitude=%s&name=%s";
    public static String UserManageBusiness = Main_Domain + "manageBusiness/%s/%s";
    /**
     * Here the placeholder is the first path segment, before help, rather than a trailing value.
     */
    public static String Help = Main_Domain + "%s/help";

}
