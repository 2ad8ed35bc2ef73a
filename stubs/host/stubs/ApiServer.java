/*
 * Stand-in for the app's HTTP JSON API, which cannot be had here: a small working replacement in
 * plain Java (the JDK's HTTP server and org.json). It listens on 127.0.0.1 port 80 and answers
 * every path of URLs.java that the app calls, by path, whatever host the request names (the hosts
 * file beside it points the app's host names here). Categories, branches, countries and a demo
 * user come from stubs/api-data.json; users, use codes, rates and pictures are kept in memory.
 * Run alone: see README.md.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public class ApiServer implements HttpHandler {

    private static final String[] USER_FIELDS = { "id", "phone", "name", "email", "phone_type", "token_number",
            "image", "lang", "username", "manage_business", "offer_count" };
    private static final String[] BRANCH_TEXTS = { "website", "facebook", "google", "twitter", "youtube",
            "responsible_name", "responsible_phone", "responsible_email" };

    private final JSONObject iData;
    private final List<JSONObject> iUsers = new ArrayList<JSONObject>();
    /** Each use of an offer: user id, branch id and use code, the latest first. */
    private final List<int[]> iUses = new ArrayList<int[]>();
    private final Set<Integer> iCodes = new HashSet<Integer>();
    /** Branch id to the rate of each user; the seed rates have negative user ids. */
    private final Map<Integer, Map<Integer, Integer>> iRates = new HashMap<Integer, Map<Integer, Integer>>();
    private final Map<String, byte[]> iPictures = new HashMap<String, byte[]>();
    private final Random iRandom = new Random();
    private String iImageBase;

    public static void main(String[] aArguments) throws Exception {
        start();
        System.out.println("API stand-in listening on http://127.0.0.1:80/");
    }

    /** Starts the server once per JVM; later calls, from any class loader, find it running. */
    public static synchronized void start() throws Exception {
        if (System.getProperty("stubs.api.running") != null) {
            return;
        }
        HttpServer mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        mServer.createContext("/", new ApiServer(new JSONObject(
                new String(Files.readAllBytes(Paths.get("stubs/api-data.json")), StandardCharsets.UTF_8))));
        mServer.setExecutor(Executors.newCachedThreadPool());
        mServer.start();
        System.setProperty("stubs.api.running", "true");
    }

    ApiServer(JSONObject aData) throws Exception {
        iData = aData;
        JSONArray mSeedUsers = aData.getJSONArray("users");
        for (int i = 0; i < mSeedUsers.length(); i++) {
            JSONObject mSeed = mSeedUsers.getJSONObject(i);
            newUser(mSeed.getString("name"), mSeed.getString("email")).put("password", mSeed.getString("password"));
        }
        JSONArray mBranches = aData.getJSONArray("branches");
        for (int i = 0; i < mBranches.length(); i++) {
            JSONArray mSeedRates = mBranches.getJSONObject(i).getJSONArray("rates");
            for (int r = 0; r < mSeedRates.length(); r++) {
                rates(mBranches.getJSONObject(i).getInt("id")).put(-1 - r, mSeedRates.getInt(r));
            }
        }
    }

    @Override
    public synchronized void handle(HttpExchange aExchange) throws IOException {
        String[] mPath = aExchange.getRequestURI().getPath().substring(1).split("/");
        Map<String, String> mQuery = query(aExchange.getRequestURI().getRawQuery());
        iImageBase = "http://" + aExchange.getRequestHeaders().getFirst("Host") + "/images/";
        Object mAnswer;
        try {
            mAnswer = answer(mPath, mQuery, aExchange);
        } catch (Exception e) {
            mAnswer = null;
        }
        byte[] mBody = new byte[0];
        String mType = "application/json; charset=utf-8";
        if (mAnswer instanceof byte[]) {
            mBody = (byte[]) mAnswer;
            mType = mPath[mPath.length - 1].endsWith(".png") ? "image/png" : "image/jpeg";
        } else if (mAnswer instanceof String) {
            mBody = ((String) mAnswer).getBytes(StandardCharsets.UTF_8);
            mType = "text/html; charset=utf-8";
        } else if (mAnswer != null) {
            mBody = mAnswer.toString().getBytes(StandardCharsets.UTF_8);
        }
        aExchange.getResponseHeaders().set("Content-Type", mType);
        aExchange.sendResponseHeaders(mAnswer == null ? 404 : 200, mBody.length == 0 ? -1 : mBody.length);
        OutputStream mOut = aExchange.getResponseBody();
        mOut.write(mBody);
        mOut.close();
    }

    private Object answer(String[] aPath, Map<String, String> aQuery, HttpExchange aExchange) throws Exception {
        switch (aPath[0]) {
            case "registerUserAPI":
                return register(aQuery);
            case "loginUserAPI":
                return login(aQuery);
            case "loginUserFacebookAPI":
                return loginFacebook(aQuery);
            case "changeDataUserAPI":
                return changeData(aQuery);
            case "changeAppUserImageAPI":
                return uploadImage(multipart(aExchange));
            case "getCategoriesAPI":
                return categories(aPath[1]);
            case "getBranchesOffersByCatAppUserAPI":
                return branches(aPath[1], aPath[2], null, aQuery);
            case "searchAppUserAPI":
                return branches(aPath[1], null, aQuery.get("name"), aQuery);
            case "useBranchOfferAppUserAPI":
                return useOffer(find(iData.getJSONArray("branches"), "id", aPath[1]), aPath[2]);
            case "useSpecialOfferAppUserAPI":
                return useOffer(branchOfSpecialOffer(aPath[1]), aPath[2]);
            case "makeBranchRateAppUserAPI":
                return rate(aPath[1], aPath[2], aPath[3]);
            case "getLastBranchesOffers":
                return lastOffers(aPath[1], aPath[2]);
            case "getCountriesAPI":
                return countries();
            case "getStatesAPI":
                return states(aPath[1]);
            case "manageBusiness":
                return manageBusiness(aPath[1], aPath[2]);
            case "images":
                return "users".equals(aPath[1]) ? iPictures.get(aPath[2])
                        : Files.readAllBytes(Paths.get("stubs/images", aPath[1]));
            default:
                return null;
        }
    }

    /* Users */

    private JSONObject register(Map<String, String> aQuery) throws Exception {
        if (findUser("email", aQuery.get("email")) != null) {
            return result(false, "This email is already registered.");
        }
        JSONObject mUser = newUser(aQuery.get("name"), aQuery.get("email"));
        mUser.put("password", aQuery.get("password"));
        mUser.put("phone_type", aQuery.get("phoneType"));
        mUser.put("token_number", aQuery.get("tokenNumber"));
        return result(true, "Your account is created.");
    }

    private JSONObject login(Map<String, String> aQuery) throws Exception {
        JSONObject mUser = findUser("email", aQuery.get("email"));
        if (mUser == null || !aQuery.get("password").equals(mUser.opt("password"))) {
            return result(false, "Wrong email or password.");
        }
        return signedIn(mUser, aQuery);
    }

    private JSONObject loginFacebook(Map<String, String> aQuery) throws Exception {
        JSONObject mUser = findUser("facebook_id", aQuery.get("facebook_id"));
        if (mUser == null) {
            mUser = newUser(aQuery.get("username"), aQuery.get("email"));
            mUser.put("facebook_id", aQuery.get("facebook_id"));
        }
        return signedIn(mUser, aQuery);
    }

    private JSONObject changeData(Map<String, String> aQuery) throws Exception {
        JSONObject mUser = findUser("id", aQuery.get("userID"));
        JSONObject mOwner = findUser("email", aQuery.get("email"));
        if (mUser == null) {
            return result(false, "User not found.");
        }
        if (mOwner != null && mOwner != mUser) {
            return result(false, "This email is already registered.");
        }
        for (String mField : new String[] { "name", "phone", "username", "password", "email", "lang" }) {
            if (aQuery.get(mField) != null && !aQuery.get(mField).isEmpty()) {
                mUser.put(mField, aQuery.get(mField));
            }
        }
        return signedIn(mUser, aQuery).put("message", "Data changed successfully.");
    }

    private JSONObject uploadImage(Map<String, byte[]> aParts) throws Exception {
        JSONObject mUser = findUser("id", new String(aParts.get("userID"), StandardCharsets.UTF_8));
        if (mUser == null || aParts.get("userImage") == null) {
            return new JSONObject().put("message", "User not found.");
        }
        // A new name for each picture, so that no cache shows the one before.
        String mName = mUser.getInt("id") + "-" + (iPictures.size() + 1) + "."
                + new String(aParts.get("userImageEXT"), StandardCharsets.UTF_8);
        iPictures.put(mName, aParts.get("userImage"));
        mUser.put("image", "users/" + mName);
        return new JSONObject().put("message", "Image uploaded.");
    }

    private JSONObject newUser(String aName, String aMail) throws Exception {
        JSONObject mUser = new JSONObject();
        mUser.put("id", iUsers.size() + 1);
        mUser.put("name", aName);
        mUser.put("username", aName);
        mUser.put("email", aMail);
        mUser.put("phone", JSONObject.NULL);
        mUser.put("lang", "en");
        mUser.put("image", "users/none.jpg");
        mUser.put("manage_business", false);
        mUser.put("offer_count", iData.getInt("offers_per_user"));
        iUsers.add(mUser);
        return mUser;
    }

    /** The user record as login answers it, with the categories for Home's tiles. */
    private JSONObject signedIn(JSONObject aUser, Map<String, String> aQuery) throws Exception {
        aUser.put("phone_type", aQuery.get("phoneType"));
        aUser.put("token_number", aQuery.get("tokenNumber"));
        JSONObject mRecord = new JSONObject();
        for (String mField : USER_FIELDS) {
            mRecord.put(mField, aUser.get(mField));
        }
        mRecord.put("image", iImageBase + aUser.getString("image"));
        JSONArray mCategories = new JSONArray();
        JSONArray mSeed = iData.getJSONArray("categories");
        for (int i = 0; i < mSeed.length(); i++) {
            JSONObject mCategory = mSeed.getJSONObject(i);
            mCategories.put(new JSONObject().put("id", mCategory.getInt("id")).put("name", mCategory.getString("name"))
                    .put("ar_name", mCategory.getString("ar_name"))
                    .put("image", iImageBase + mCategory.getString("image"))
                    .put("image_thumbnail", iImageBase + mCategory.getString("image")));
        }
        mRecord.put("CatSettings", mCategories);
        return result(true, "Welcome " + aUser.getString("username")).put("user", mRecord);
    }

    private JSONObject findUser(String aKey, String aValue) {
        for (JSONObject mUser : iUsers) {
            if (mUser.has(aKey) && String.valueOf(mUser.opt(aKey)).equalsIgnoreCase(aValue)) {
                return mUser;
            }
        }
        return null;
    }

    /* Categories and branches */

    private JSONObject categories(String aLang) throws Exception {
        JSONArray mCategories = new JSONArray();
        JSONArray mSeed = iData.getJSONArray("categories");
        for (int i = 0; i < mSeed.length(); i++) {
            JSONObject mCategory = mSeed.getJSONObject(i);
            mCategories.put(new JSONObject().put("id", mCategory.getInt("id"))
                    .put("name", text(mCategory, "name", aLang))
                    .put("image", iImageBase + mCategory.getString("image")));
        }
        return result(true, "").put("categories", mCategories);
    }

    /** The branches of a category, or whose name holds the text, nearest first. */
    private JSONObject branches(String aLang, String aCategory, String aName, Map<String, String> aQuery)
            throws Exception {
        List<JSONObject> mFound = new ArrayList<JSONObject>();
        JSONArray mSeed = iData.getJSONArray("branches");
        for (int i = 0; i < mSeed.length(); i++) {
            JSONObject mBranch = mSeed.getJSONObject(i);
            if ((aCategory == null || aCategory.equals(mBranch.getString("category"))) && (aName == null
                    || text(mBranch, "name", aLang).toLowerCase().contains(aName.toLowerCase()))) {
                mFound.add(branch(mBranch, aLang, Double.parseDouble(aQuery.get("latitude")),
                        Double.parseDouble(aQuery.get("longitude"))));
            }
        }
        mFound.sort((aOne, aTwo) -> Double.compare(aOne.optDouble("distanceKM"), aTwo.optDouble("distanceKM")));
        JSONArray mFeatured = new JSONArray();
        for (int i = 0; i < mFound.size() && mFeatured.length() < 6; i++) {
            if (find(mSeed, "id", mFound.get(i).getString("id")).getBoolean("featured")) {
                mFeatured.put(mFound.get(i));
            }
        }
        return new JSONObject().put("success", true).put("branches", new JSONArray(mFound))
                .put("fetchesBusiness", mFeatured);
    }

    /** A branch as the lists show it, in the language asked, with its distance from the point. */
    private JSONObject branch(JSONObject aBranch, String aLang, double aLatitude, double aLongitude)
            throws Exception {
        double mLatitude = aBranch.getDouble("latitude");
        double mLongitude = aBranch.getDouble("longitude");
        JSONObject mResult = new JSONObject().put("id", aBranch.getInt("id"))
                .put("name", text(aBranch, "name", aLang)).put("discount", aBranch.getInt("discount"))
                .put("address", text(aBranch, "address", aLang))
                .put("description", text(aBranch, "description", aLang))
                .put("latitude", String.valueOf(mLatitude)).put("longitude", String.valueOf(mLongitude))
                .put("distanceKM", Double.isNaN(aLatitude) ? 0 : distanceKM(aLatitude, aLongitude, mLatitude, mLongitude))
                .put("rating", String.valueOf(rating(aBranch.getInt("id"))))
                .put("image_logo", iImageBase + aBranch.getString("image_logo"))
                .put("image_banner", iImageBase + aBranch.getString("image_banner"));
        for (String mField : BRANCH_TEXTS) {
            mResult.put(mField, aBranch.getString(mField));
        }
        JSONArray mOffers = new JSONArray();
        JSONArray mSeed = aBranch.getJSONArray("specialOffers");
        for (int i = 0; i < mSeed.length(); i++) {
            mOffers.put(new JSONObject().put("id", mSeed.getJSONObject(i).getInt("id"))
                    .put("description", text(mSeed.getJSONObject(i), "description", aLang))
                    .put("discount", mSeed.getJSONObject(i).getInt("discount")));
        }
        return mResult.put("specialOffers", mOffers);
    }

    /** Great-circle distance in km. */
    static double distanceKM(double aLatitude1, double aLongitude1, double aLatitude2, double aLongitude2) {
        double mLatitude = Math.toRadians(aLatitude2 - aLatitude1);
        double mLongitude = Math.toRadians(aLongitude2 - aLongitude1);
        double mA = Math.pow(Math.sin(mLatitude / 2), 2) + Math.cos(Math.toRadians(aLatitude1))
                * Math.cos(Math.toRadians(aLatitude2)) * Math.pow(Math.sin(mLongitude / 2), 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(mA), Math.sqrt(1 - mA));
    }

    private double rating(int aBranchID) {
        double mSum = 0;
        for (int mRate : rates(aBranchID).values()) {
            mSum += mRate;
        }
        return rates(aBranchID).isEmpty() ? 0 : Math.round(mSum * 10 / rates(aBranchID).size()) / 10.0;
    }

    private Map<Integer, Integer> rates(int aBranchID) {
        if (!iRates.containsKey(aBranchID)) {
            iRates.put(aBranchID, new HashMap<Integer, Integer>());
        }
        return iRates.get(aBranchID);
    }

    private JSONObject branchOfSpecialOffer(String aOfferID) throws Exception {
        JSONArray mSeed = iData.getJSONArray("branches");
        for (int i = 0; i < mSeed.length(); i++) {
            if (find(mSeed.getJSONObject(i).getJSONArray("specialOffers"), "id", aOfferID) != null) {
                return mSeed.getJSONObject(i);
            }
        }
        return null;
    }

    /* Offers and rates */

    private JSONObject useOffer(JSONObject aBranch, String aUserID) throws Exception {
        JSONObject mUser = findUser("id", aUserID);
        if (mUser == null || aBranch == null) {
            return result(false, "Offer not found.");
        }
        if (mUser.getInt("offer_count") <= 0) {
            return result(false, "You have no offers left.");
        }
        int mCode;
        do {
            mCode = 100000 + iRandom.nextInt(900000);
        } while (!iCodes.add(mCode));
        mUser.put("offer_count", mUser.getInt("offer_count") - 1);
        iUses.add(0, new int[] { mUser.getInt("id"), aBranch.getInt("id"), mCode });
        return result(true, "Offer used.").put("useCode", mCode);
    }

    private JSONObject rate(String aUserID, String aBranchID, String aRate) throws Exception {
        JSONObject mUser = findUser("id", aUserID);
        JSONObject mBranch = find(iData.getJSONArray("branches"), "id", aBranchID);
        int mRate = aRate.matches("[1-5]") ? Integer.parseInt(aRate) : 0;
        if (mUser == null || mBranch == null) {
            return result(false, "Place not found.");
        }
        if (mRate == 0) {
            return result(false, "Choose from 1 to 5 stars.");
        }
        rates(mBranch.getInt("id")).put(mUser.getInt("id"), mRate);
        return result(true, "Rate added.");
    }

    /** The branches whose offers the user used, the latest first, at most 3. */
    private JSONObject lastOffers(String aLang, String aUserID) throws Exception {
        JSONObject mUser = findUser("id", aUserID);
        if (mUser == null) {
            return result(false, "User not found.");
        }
        List<Integer> mBranchIDs = new ArrayList<Integer>();
        JSONArray mBranches = new JSONArray();
        for (int[] mUse : iUses) {
            if (mUse[0] == mUser.getInt("id") && !mBranchIDs.contains(mUse[1]) && mBranchIDs.size() < 3) {
                mBranchIDs.add(mUse[1]);
                mBranches.put(branch(find(iData.getJSONArray("branches"), "id", String.valueOf(mUse[1])), aLang,
                        Double.NaN, Double.NaN));
            }
        }
        return new JSONObject().put("success", true).put("branches", mBranches)
                .put("fetchesBusiness", new JSONArray());
    }

    /* Places and pages */

    private JSONObject countries() throws Exception {
        JSONArray mCountries = new JSONArray();
        JSONArray mSeed = iData.getJSONArray("countries");
        for (int i = 0; i < mSeed.length(); i++) {
            mCountries.put(new JSONObject().put("id", mSeed.getJSONObject(i).getInt("id"))
                    .put("name", mSeed.getJSONObject(i).getString("name")));
        }
        return result(true, "").put("countries", mCountries);
    }

    private JSONObject states(String aCountryID) throws Exception {
        JSONObject mCountry = find(iData.getJSONArray("countries"), "id", aCountryID);
        return mCountry == null ? result(false, "Country not found.").put("states", new JSONArray())
                : result(true, "").put("states", mCountry.getJSONArray("states"));
    }

    private String manageBusiness(String aLang, String aUserID) throws Exception {
        JSONObject mUser = findUser("id", aUserID);
        String mName = mUser == null ? "?" : mUser.getString("username").replace("&", "&amp;").replace("<", "&lt;");
        return "ar".equals(aLang)
                ? "<html dir=\"rtl\"><body><h1>ادارة النشاط التجاري</h1><p>صاحب النشاط: " + mName + "</p></body></html>"
                : "<html><body><h1>Manage your business</h1><p>Business owner: " + mName + "</p></body></html>";
    }

    /* Helpers */

    private static JSONObject result(boolean aSuccess, String aMessage) throws Exception {
        return new JSONObject().put("success", aSuccess).put("message", aMessage);
    }

    private static String text(JSONObject aObject, String aKey, String aLang) throws Exception {
        return "ar".equals(aLang) ? aObject.getString("ar_" + aKey) : aObject.getString(aKey);
    }

    private static JSONObject find(JSONArray aArray, String aKey, String aValue) throws Exception {
        for (int i = 0; i < aArray.length(); i++) {
            if (aArray.getJSONObject(i).getString(aKey).equals(aValue)) {
                return aArray.getJSONObject(i);
            }
        }
        return null;
    }

    private static Map<String, String> query(String aRawQuery) {
        Map<String, String> mQuery = new HashMap<String, String>();
        if (aRawQuery != null) {
            for (String mPair : aRawQuery.split("&")) {
                int mSplit = mPair.indexOf('=');
                if (mSplit > 0) {
                    mQuery.put(URLDecoder.decode(mPair.substring(0, mSplit), StandardCharsets.UTF_8),
                            URLDecoder.decode(mPair.substring(mSplit + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return mQuery;
    }

    /** The parts of a multipart/form-data body, by name. */
    private static Map<String, byte[]> multipart(HttpExchange aExchange) throws IOException {
        String mType = aExchange.getRequestHeaders().getFirst("Content-Type");
        byte[] mBoundary = ("--" + mType.replaceAll(".*boundary=\"?([^\";]*).*", "$1")).getBytes(StandardCharsets.ISO_8859_1);
        byte[] mBody = aExchange.getRequestBody().readAllBytes();
        Map<String, byte[]> mParts = new HashMap<String, byte[]>();
        Pattern mName = Pattern.compile("name=\"([^\"]*)\"");
        int mStart = indexOf(mBody, mBoundary, 0);
        while (mStart >= 0) {
            int mNext = indexOf(mBody, mBoundary, mStart + mBoundary.length);
            int mHeadersEnd = indexOf(mBody, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), mStart);
            if (mNext < 0 || mHeadersEnd < 0 || mHeadersEnd > mNext) {
                break;
            }
            Matcher mMatcher = mName.matcher(new String(mBody, mStart, mHeadersEnd - mStart, StandardCharsets.ISO_8859_1));
            if (mMatcher.find()) {
                mParts.put(mMatcher.group(1), Arrays.copyOfRange(mBody, mHeadersEnd + 4, mNext - 2));
            }
            mStart = mNext;
        }
        return mParts;
    }

    private static int indexOf(byte[] aData, byte[] aPattern, int aFrom) {
        for (int i = aFrom; i <= aData.length - aPattern.length; i++) {
            if (Arrays.equals(aData, i, i + aPattern.length, aPattern, 0, aPattern.length)) {
                return i;
            }
        }
        return -1;
    }
}
