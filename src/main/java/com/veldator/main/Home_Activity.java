/*
 * Runs the home screen for a signed-in user. It shows the first eight of the user's categories as
 * name and image tiles plus a fixed ninth tile, a sliding side menu with profile details and
 * navigation items, and the country and address of the device's location. onCreate picks the
 * layout for the app language and calls init, which takes the user list from the launching intent,
 * binds the views, requests GPS and network updates, fills the screen through setDataToScreen and
 * starts a 15-second timeout. The first fix goes to onLocationChanged, which stops the updates,
 * reverse-geocodes the fix and stores the result in Application_Utility.LocationData. The timeout
 * shows a not-available message when no fix has come, and the search and category image taps go
 * ahead only once LocationData is set, either from a fix or from the country screen through
 * onActivityResult.
 */
package com.veldator.main;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.Display;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.widget.ProfilePictureView;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.squareup.picasso.Picasso;
import com.veldator.R;
import com.veldator.business.BusinessList_Activity;
import com.veldator.business.BusinessManage_Activity;
import com.veldator.more.AboutUs_Activity;
import com.veldator.more.ContactUs_Activity;
import com.veldator.more.Settings_Activity;
import com.veldator.more.Terms_Activity;
import com.veldator.user.EditProfile_Activity;
import com.veldator.user.Profile_Activity;
import com.veldator.user.SignIn_Activity;
import com.veldator.user.model.SignIn_Model;
import com.veldator.utility.App_Text;
import com.veldator.utility.Application_Utility;
import com.veldator.utility.model.Location_Model;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/* com.veldator.main -> Implementation of Application Home Screen */

public class Home_Activity extends Activity implements View.OnClickListener, LocationListener {

    private ImageView iSearchButton;
    private ImageView iCurrentLocation, iManualLocation, iMenuButton;
    private RelativeLayout iMenu_One, iMenu_Two, iMenu_Three, iMenu_Four, iMenu_Five, iMenu_Seven, iMenu_Eight;
    private ImageView iCatImageOne, iCatImageTwo, iCatImageThree, iCatImageFour, iCatImageFive;
    private ImageView iCatImageSix, iCatImageSeven, iCatImageEight, iCatImageNine, iProfileIMG, iAddBusiness;
    private App_Text iCatOne, iCatTwo, iCatThree, iCatFour, iCatFive, iCatSix, iCatSeven, iCatEight, iCatNine;
    private ProgressBar iLocationBar;
    /**
     * Set to true by onLocationChanged. The timeout in locationDelay reads it to decide whether
     * detection failed, and a new current-location attempt sets it back to false.
     */
    private boolean isCurrentLocation;
    private boolean isManualLocation;
    private App_Text iCountryName, iAddressLine, iUserName, iUserEmail, iUserCount, iSignOut;
    private ProfilePictureView iProfileIMG_fc;
    private View iEditProfile;

    private LocationManager iLocationManager;
    private SlidingMenu iSlidingMenu;
    /**
     * The sign-in result list. Only element 0 is read, as the signed-in user, and its category
     * list must hold at least eight entries.
     */
    ArrayList<SignIn_Model> iUserData = null;
    private SharedPreferences iSharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A layout is set only for the two language constants. Every findViewById in init depends
        // on one of these branches having run.
        switch (Application_Utility.getApplicationLanguage()) {
            case Application_Utility.Application_English_Lang:
                setContentView(R.layout.home_activity_en);
                break;
            case Application_Utility.Application_Arabic_Lang:
                setContentView(R.layout.home_activity_ar);
                break;
        }

        FacebookSdk.sdkInitialize(getApplicationContext());
        AppEventsLogger.activateApp(this);

        // Clears any location kept from an earlier screen, so search and category taps stay
        // blocked until this screen gets a fix or a manual choice.
        Application_Utility.LocationData = null;
        iSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        // init must run after setContentView and after the preferences are loaded, because
        // setDataToScreen, which it calls, reads the LoginType preference.
        init();
    }

    @Override
    protected void onRestart() {
        super.onRestart();

        // Reads the user list back from the shared static and not from the intent. A list stored
        // there while this screen was stopped is therefore the one that gets redrawn.
        iUserData = Application_Utility.UserSignInData;
        setDataToScreen();
    }

    @Override
    protected void onDestroy() {
        // A detection still waiting for a fix ends with the screen.
        iLocationManager.removeUpdates(this);
        // removeUpdates comes before super, so the location manager drops this listener before the
        // activity is torn down.
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {


        // Request code 1 matches the startActivityForResult call for the manual location button in
        // onClick.
        if (requestCode == 1) {

            if (resultCode == RESULT_OK) {

                // Replaces any detected location with the chosen one. No detection can overwrite
                // it afterwards, because the manual screen can only be opened while no detection
                // is running.
                Application_Utility.LocationData = (Location_Model) data.getSerializableExtra("Result");
                Application_Utility.debug(Application_Utility.LocationData.getCountryName());
                iCountryName.setText(Application_Utility.LocationData.getCountryName());
                iAddressLine.setText(Application_Utility.LocationData.getAddressName());
            }
        }
    }

    /**
     * Sets up the screen in a fixed order: user data, tile views, location views, side menu, menu
     * items, location requests, the first fill of data, and then the timeout. It throws if the
     * launching intent has no extras or no "User_Date" list.
     */
    private void init() {

        //Getting data from login screen
        iUserData = (ArrayList) getIntent().getExtras().get("User_Date");

        // Publishes the list so that onRestart and other screens can read it. Logout sets this
        // static back to null.
        Application_Utility.UserSignInData = iUserData;

        iCatOne = (App_Text) findViewById(R.id.cat_name_one);
        iCatTwo = (App_Text) findViewById(R.id.cat_name_two);
        iCatThree = (App_Text) findViewById(R.id.cat_name_three);
        iCatFour = (App_Text) findViewById(R.id.cat_name_four);
        iCatFive = (App_Text) findViewById(R.id.cat_name_five);
        iCatSix = (App_Text) findViewById(R.id.cat_name_six);
        iCatSeven = (App_Text) findViewById(R.id.cat_name_seven);
        iCatEight = (App_Text) findViewById(R.id.cat_name_eight);
        iCatNine = (App_Text) findViewById(R.id.cat_name_nine);

        // The name labels get this activity as their click listener, but onClick has no case for
        // the cat_name ids, so only the image taps act.
        iCatOne.setOnClickListener(this);
        iCatTwo.setOnClickListener(this);
        iCatThree.setOnClickListener(this);
        iCatFour.setOnClickListener(this);
        iCatFive.setOnClickListener(this);
        iCatSix.setOnClickListener(this);
        iCatSeven.setOnClickListener(this);
        iCatEight.setOnClickListener(this);
        iCatNine.setOnClickListener(this);

        iCatImageOne = (ImageView) findViewById(R.id.cat_img_one);
        iCatImageTwo = (ImageView) findViewById(R.id.cat_img_two);
        iCatImageThree = (ImageView) findViewById(R.id.cat_img_three);
        iCatImageFour = (ImageView) findViewById(R.id.cat_img_four);
        iCatImageFive = (ImageView) findViewById(R.id.cat_img_five);
        iCatImageSix = (ImageView) findViewById(R.id.cat_img_six);
        iCatImageSeven = (ImageView) findViewById(R.id.cat_img_seven);
        iCatImageEight = (ImageView) findViewById(R.id.cat_img_eight);
        iCatImageNine = (ImageView) findViewById(R.id.cat_img_nine);

        iCatImageOne.setOnClickListener(this);
        iCatImageTwo.setOnClickListener(this);
        iCatImageThree.setOnClickListener(this);
        iCatImageFour.setOnClickListener(this);
        iCatImageFive.setOnClickListener(this);
        iCatImageSix.setOnClickListener(this);
        iCatImageSeven.setOnClickListener(this);
        iCatImageEight.setOnClickListener(this);
        iCatImageNine.setOnClickListener(this);

        iSearchButton = (ImageView) findViewById(R.id.search);
        iSearchButton.setOnClickListener(this);

        //Location Details
        iCountryName = (App_Text) findViewById(R.id.country_name);
        iAddressLine = (App_Text) findViewById(R.id.address_line);

        iLocationBar = (ProgressBar) findViewById(R.id.location_bar);
        // The bar is shown from the start because a detection begins later in this method. The
        // location button and the current-location button both check whether it is visible to see
        // if a detection is running.
        iLocationBar.setVisibility(View.VISIBLE);

        iCurrentLocation = (ImageView) findViewById(R.id.current_location);
        iCurrentLocation.setOnClickListener(this);

        iManualLocation = (ImageView) findViewById(R.id.location);
        iManualLocation.setOnClickListener(this);

        //Menu Slider Implementation
        iMenuButton = (ImageView) findViewById(R.id.menu);
        iMenuButton.setOnClickListener(this);

        // The menu side follows the reading direction: it is on the left for English and on the
        // right for Arabic.
        iSlidingMenu = new SlidingMenu(this);
        switch (Application_Utility.getApplicationLanguage()) {
            case Application_Utility.Application_English_Lang:
                iSlidingMenu.setMode(SlidingMenu.LEFT);
                iSlidingMenu.setMenu(R.layout.menu_en);
                break;
            case Application_Utility.Application_Arabic_Lang:
                iSlidingMenu.setMode(SlidingMenu.RIGHT);
                iSlidingMenu.setMenu(R.layout.menu_ar);
                break;
        }
        // Full-screen touch mode lets a swipe anywhere over the content open the menu, as well as
        // the menu button.
        iSlidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
        // Uses 70 percent of the screen width. For example, a screen 1080 px wide gives a menu 756
        // px wide.
        iSlidingMenu.setBehindWidth(getScreenWidthAccordingTo(70));
        iSlidingMenu.setFadeDegree(1f);
        // A scale of 0.5 makes the menu behind the content scroll at half the content's speed.
        iSlidingMenu.setBehindScrollScale(0.5f);
        // Once the menu is attached to the activity, its views are part of the window. That is why
        // the menu items below can be found with the activity's findViewById.
        iSlidingMenu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);

        iMenu_One = (RelativeLayout) findViewById(R.id.menu_one);
        iMenu_One.setOnClickListener(this);
        iMenu_Two = (RelativeLayout) findViewById(R.id.menu_two);
        iMenu_Two.setOnClickListener(this);
        iMenu_Three = (RelativeLayout) findViewById(R.id.menu_three);
        iMenu_Three.setOnClickListener(this);
        iMenu_Four = (RelativeLayout) findViewById(R.id.menu_four);
        iMenu_Four.setOnClickListener(this);
        iMenu_Five = (RelativeLayout) findViewById(R.id.menu_five);
        iMenu_Five.setOnClickListener(this);
        iMenu_Seven = (RelativeLayout) findViewById(R.id.menu_seven);
        iMenu_Seven.setOnClickListener(this);
        iMenu_Eight = (RelativeLayout) findViewById(R.id.menu_eight);
        iMenu_Eight.setOnClickListener(this);

        iProfileIMG = (ImageView) findViewById(R.id.menu_image);
        iProfileIMG_fc = (ProfilePictureView) findViewById(R.id.menu_image_fb);
        iEditProfile = findViewById(R.id.menu_edit);
        iEditProfile.setOnClickListener(this);
        iSignOut = (App_Text) findViewById(R.id.menu_logout);
        iSignOut.setOnClickListener(this);

        iAddBusiness = (ImageView) findViewById(R.id.menu_addbusiness);
        iAddBusiness.setOnClickListener(this);

        //Getting Current Location Start
        iLocationManager = (LocationManager) getSystemService(LOCATION_SERVICE);

        // Each provider is requested in its own try block. If one provider fails, for example
        // because it is absent or not permitted, the other is still requested, and a failure is
        // ignored without any message.
        try {

            // A minimum time and distance of 0 ask for fixes as often as the provider can give
            // them. Only the first fix is used, because onLocationChanged removes this listener at
            // once.
            iLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, this);
        } catch (Exception Ex) {
        }
        try {

            iLocationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, this);
        } catch (Exception Ex) {
        }

        // Both flags are cleared only after the requests are made. A fix that arrives later on the
        // main thread sets isCurrentLocation to true.
        isCurrentLocation = false;
        isManualLocation = false;
        //Getting Current Location End

        setDataToScreen();
        // Starts the 15-second timeout for this first detection attempt.
        locationDelay();
    }

    /**
     * Fills the tiles, the menu header and the profile image from the first user in iUserData. It
     * is called from init and again from onRestart. It throws if the list is empty, has fewer than
     * eight categories, or holds a null name or image value, because each value is converted with
     * toString.
     */
    private void setDataToScreen () {

        //Set data
        switch (Application_Utility.getApplicationLanguage()) {
            case Application_Utility.Application_English_Lang:
                // Tiles one to eight show categories 0 to 7 in order, using the English names.
                iCatOne.setText(iUserData.get(0).getUserCategories().get(0).getUser_Cat_Name_EN().toString());
                iCatTwo.setText(iUserData.get(0).getUserCategories().get(1).getUser_Cat_Name_EN().toString());
                iCatThree.setText(iUserData.get(0).getUserCategories().get(2).getUser_Cat_Name_EN().toString());
                iCatFour.setText(iUserData.get(0).getUserCategories().get(3).getUser_Cat_Name_EN().toString());
                iCatFive.setText(iUserData.get(0).getUserCategories().get(4).getUser_Cat_Name_EN().toString());
                iCatSix.setText(iUserData.get(0).getUserCategories().get(5).getUser_Cat_Name_EN().toString());
                iCatSeven.setText(iUserData.get(0).getUserCategories().get(6).getUser_Cat_Name_EN().toString());
                iCatEight.setText(iUserData.get(0).getUserCategories().get(7).getUser_Cat_Name_EN().toString());
                // The ninth tile does not come from the data. It always shows the word for "more"
                // and opens the full category list.
                iCatNine.setText("More");
                break;
            case Application_Utility.Application_Arabic_Lang:
                // The same mapping as the English branch, but with the Arabic names.
                iCatOne.setText(iUserData.get(0).getUserCategories().get(0).getUser_Cat_Name_AR().toString());
                iCatTwo.setText(iUserData.get(0).getUserCategories().get(1).getUser_Cat_Name_AR().toString());
                iCatThree.setText(iUserData.get(0).getUserCategories().get(2).getUser_Cat_Name_AR().toString());
                iCatFour.setText(iUserData.get(0).getUserCategories().get(3).getUser_Cat_Name_AR().toString());
                iCatFive.setText(iUserData.get(0).getUserCategories().get(4).getUser_Cat_Name_AR().toString());
                iCatSix.setText(iUserData.get(0).getUserCategories().get(5).getUser_Cat_Name_AR().toString());
                iCatSeven.setText(iUserData.get(0).getUserCategories().get(6).getUser_Cat_Name_AR().toString());
                iCatEight.setText(iUserData.get(0).getUserCategories().get(7).getUser_Cat_Name_AR().toString());
                iCatNine.setText("المزيد");
                break;
        }

        // These lookups are repeated on each call and are not kept from init. They find menu
        // views, which are already in the window by this point.
        iUserName = (App_Text) findViewById(R.id.username_text);
        iUserEmail = (App_Text) findViewById(R.id.usermail_text);
        iUserCount = (App_Text) findViewById(R.id.menu_countdown);

        //Set data
        iUserName.setText(iUserData.get(0).getUser_UserName().toString());
        iUserEmail.setText(iUserData.get(0).getUser_Email().toString());
        // String.valueOf is needed because setText with an int would treat the number as a string
        // resource id and not as text.
        iUserCount.setText(String.valueOf(iUserData.get(0).getUser_Offer_Count()));

        //Setting UserImage URI
        Picasso.with(this)
                .load(iUserData.get(0).getUser_Image())
                .placeholder(R.drawable.profile_default)
                .into(iProfileIMG);

        // 1: signed in with the app's own account, 2: signed in with Facebook
        switch (iSharedPreferences.getInt("LoginType", 1)) {

            // 1 is also the default when the preference is missing. The photo load repeats the one
            // above it and hides the Facebook picture view.
            case 1:
                iProfileIMG_fc.setVisibility(View.INVISIBLE);
                Picasso.with(this)
                        .load(iUserData.get(0).getUser_Image())
                        .placeholder(R.drawable.profile_default)
                        .into(iProfileIMG);
                break;

            // For Facebook sign-in the app's own image and the edit-profile entry are hidden. The
            // Facebook view then loads the picture for the stored id, or for "0" if no id is
            // stored.
            case 2:
                iProfileIMG.setVisibility(View.INVISIBLE);
                iEditProfile.setVisibility(View.INVISIBLE);
                iProfileIMG_fc.setProfileId(iSharedPreferences.getString("UserFacebookID","0"));
                break;
        }

        //Setting User Category Images URI.
        Picasso.with(this)
                .load(iUserData.get(0).getUserCategories().get(0).getUser_Cat_image().toString())
                .placeholder(R.drawable.default_icon)
                .into(iCatImageOne);

        Picasso.with(this)
                .load(iUserData.get(0).getUserCategories().get(1).getUser_Cat_image().toString())
                .placeholder(R.drawable.default_icon)
                .into(iCatImageTwo);

        Picasso.with(this)
                .load(iUserData.get(0).getUserCategories().get(2).getUser_Cat_image().toString())
                .placeholder(R.drawable.default_icon)
                .into(iCatImageThree);

        Picasso.with(this)
                .load(iUserData.get(0).getUserCategories().get(3).getUser_Cat_image().toString())
                .placeholder(R.drawable.default_icon)
                .into(iCatImageFour);

        Picasso.with(this)
                .load(iUserData.get(0).getUserCategories().get(4).getUser_Cat_image().toString())
                .placeholder(R.drawable.default_icon)
                .into(iCatImageFive);

        Picasso.with(this)
                .load(iUserData.get(0).getUserCategories().get(5).getUser_Cat_image().toString())
                .placeholder(R.drawable.default_icon)
                .into(iCatImageSix);

        Picasso.with(this)
                .load(iUserData.get(0).getUserCategories().get(6).getUser_Cat_image().toString())
                .placeholder(R.drawable.default_icon)
                .into(iCatImageSeven);

        Picasso.with(this)
                .load(iUserData.get(0).getUserCategories().get(7).getUser_Cat_image().toString())
                .placeholder(R.drawable.default_icon)
                .into(iCatImageEight);

        // The ninth image is a fixed drawable, which matches the fixed "more" label.
        iCatImageNine.setImageResource(R.drawable.bl_8);
    }

    /**
     * Converts a percentage into pixels of the current display width. The multiplication comes
     * first so that integer division does not drop the fraction: 1080 times 70 is 75600, and 75600
     * divided by 100 is 756, whereas 70 divided by 100 would give 0.
     */
    private int getScreenWidthAccordingTo(int aValue) {

        Display display = getWindowManager().getDefaultDisplay();
        int width = display.getWidth();
        return (width * aValue) / 100;
    }

    @Override
    public void onClick(View v) {

        // One handler serves the home views and the sliding menu's views. They are told apart by
        // view id.
        switch (v.getId()) {

            case R.id.menu: {
                // show menu
                iSlidingMenu.toggle();
            }
            break;

            case R.id.search: {
                // Search needs a location. Without one, a toast in the current language explains
                // why nothing happened.
                if (Application_Utility.LocationData != null)
                    startActivity(new Intent(this, Search_Activity.class));
                else {
                    switch (Application_Utility.getApplicationLanguage()) {
                        case Application_Utility.Application_English_Lang:
                            Toast.makeText(this, "Location not detected !", Toast.LENGTH_LONG).show();
                            break;
                        case Application_Utility.Application_Arabic_Lang:
                            Toast.makeText(this, "مكانك غير محدد !", Toast.LENGTH_LONG).show();
                            break;
                    }
                }
            }
            break;

            case R.id.location: {

                // Opens the manual country picker only when no automatic detection is running,
                // which is shown by the bar being hidden. Its result comes back through
                // onActivityResult with request code 1.
                if (!iLocationBar.isShown())
                    startActivityForResult(new Intent(this, CountrySellect_Activity.class),1);
            }
            break;

            case R.id.current_location: {

                // Starts a new detection only when none is running, so listeners and timeouts do
                // not pile up.
                if (!iLocationBar.isShown()) {
                    // Clearing the location blocks search and category taps until the new attempt
                    // sets it again.
                    Application_Utility.LocationData = null;

                    //Getting Current Location Start
                    // Each provider in its own try, as in init().
                    try {
                        iLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, this);
                    } catch (Exception Ex) {
                    }
                    try {
                        iLocationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, this);
                    } catch (Exception Ex) {
                    }

                    // Resetting isCurrentLocation means the timeout of this attempt treats it as
                    // failed unless a new fix arrives.
                    isCurrentLocation = false;
                    isManualLocation = false;
                    //Getting Current Location End

                    iCountryName.setText("");
                    iAddressLine.setText("");
                    // The bar is hidden again by onLocationChanged, or by the timeout of this attempt.
                    iLocationBar.setVisibility(View.VISIBLE);
                    locationDelay();
                }
            }
            break;

            case R.id.cat_img_one: {

                // Opens the business list for category 0. The icon, both names and the id are
                // passed as extras. Without a location, a toast is shown instead.
                if (Application_Utility.LocationData != null)
                    startActivity(new Intent(this, BusinessList_Activity.class)
                            .putExtra("Category_Icon", iUserData.get(0).getUserCategories().get(0).getUser_Cat_image())
                            .putExtra("Category_Name_EN", iUserData.get(0).getUserCategories().get(0).getUser_Cat_Name_EN())
                            .putExtra("Category_Name_AR", iUserData.get(0).getUserCategories().get(0).getUser_Cat_Name_AR())
                            .putExtra("Category_ID", iUserData.get(0).getUserCategories().get(0).getUser_Cat_ID()));
                else {
                    switch (Application_Utility.getApplicationLanguage()) {
                        case Application_Utility.Application_English_Lang:
                            Toast.makeText(this, "Location not detected !", Toast.LENGTH_LONG).show();
                            break;
                        case Application_Utility.Application_Arabic_Lang:
                            Toast.makeText(this, "مكانك غير محدد !", Toast.LENGTH_LONG).show();
                            break;
                    }
                }
            }
            break;

            case R.id.cat_img_two: {

                // The same as the first tile, for category index 1.
                if (Application_Utility.LocationData != null)
                    startActivity(new Intent(this, BusinessList_Activity.class)
                            .putExtra("Category_Icon", iUserData.get(0).getUserCategories().get(1).getUser_Cat_image())
                            .putExtra("Category_Name_EN", iUserData.get(0).getUserCategories().get(1).getUser_Cat_Name_EN())
                            .putExtra("Category_Name_AR", iUserData.get(0).getUserCategories().get(1).getUser_Cat_Name_AR())
                            .putExtra("Category_ID", iUserData.get(0).getUserCategories().get(1).getUser_Cat_ID()));
                else {
                    switch (Application_Utility.getApplicationLanguage()) {
                        case Application_Utility.Application_English_Lang:
                            Toast.makeText(this, "Location not detected !", Toast.LENGTH_LONG).show();
                            break;
                        case Application_Utility.Application_Arabic_Lang:
                            Toast.makeText(this, "مكانك غير محدد !", Toast.LENGTH_LONG).show();
                            break;
                    }
                }
            }
            break;

            case R.id.cat_img_three: {

                // The same as the first tile, for category index 2.
                if (Application_Utility.LocationData != null)
                    startActivity(new Intent(this, BusinessList_Activity.class)
                            .putExtra("Category_Icon", iUserData.get(0).getUserCategories().get(2).getUser_Cat_image())
                            .putExtra("Category_Name_EN", iUserData.get(0).getUserCategories().get(2).getUser_Cat_Name_EN())
                            .putExtra("Category_Name_AR", iUserData.get(0).getUserCategories().get(2).getUser_Cat_Name_AR())
                            .putExtra("Category_ID", iUserData.get(0).getUserCategories().get(2).getUser_Cat_ID()));
                else {
                    switch (Application_Utility.getApplicationLanguage()) {
                        case Application_Utility.Application_English_Lang:
                            Toast.makeText(this, "Location not detected !", Toast.LENGTH_LONG).show();
                            break;
                        case Application_Utility.Application_Arabic_Lang:
                            Toast.makeText(this, "مكانك غير محدد !", Toast.LENGTH_LONG).show();
                            break;
                    }
                }
            }
            break;

            case R.id.cat_img_four: {

                // The same as the first tile, for category index 3.
                if (Application_Utility.LocationData != null)
                    startActivity(new Intent(this, BusinessList_Activity.class)
                            .putExtra("Category_Icon", iUserData.get(0).getUserCategories().get(3).getUser_Cat_image())
                            .putExtra("Category_Name_EN", iUserData.get(0).getUserCategories().get(3).getUser_Cat_Name_EN())
                            .putExtra("Category_Name_AR", iUserData.get(0).getUserCategories().get(3).getUser_Cat_Name_AR())
                            .putExtra("Category_ID", iUserData.get(0).getUserCategories().get(3).getUser_Cat_ID()));
                else {
                    switch (Application_Utility.getApplicationLanguage()) {
                        case Application_Utility.Application_English_Lang:
                            Toast.makeText(this, "Location not detected !", Toast.LENGTH_LONG).show();
                            break;
                        case Application_Utility.Application_Arabic_Lang:
                            Toast.makeText(this, "مكانك غير محدد !", Toast.LENGTH_LONG).show();
                            break;
                    }
                }
            }
            break;

            case R.id.cat_img_five: {

                // The same as the first tile, for category index 4.
                if (Application_Utility.LocationData != null)
                    startActivity(new Intent(this, BusinessList_Activity.class)
                            .putExtra("Category_Icon", iUserData.get(0).getUserCategories().get(4).getUser_Cat_image())
                            .putExtra("Category_Name_EN", iUserData.get(0).getUserCategories().get(4).getUser_Cat_Name_EN())
                            .putExtra("Category_Name_AR", iUserData.get(0).getUserCategories().get(4).getUser_Cat_Name_AR())
                            .putExtra("Category_ID", iUserData.get(0).getUserCategories().get(4).getUser_Cat_ID()));
                else {
                    switch (Application_Utility.getApplicationLanguage()) {
                        case Application_Utility.Application_English_Lang:
                            Toast.makeText(this, "Location not detected !", Toast.LENGTH_LONG).show();
                            break;
                        case Application_Utility.Application_Arabic_Lang:
                            Toast.makeText(this, "مكانك غير محدد !", Toast.LENGTH_LONG).show();
                            break;
                    }
                }
            }
            break;

            case R.id.cat_img_six: {

                // The same as the first tile, for category index 5.
                if (Application_Utility.LocationData != null)
                    startActivity(new Intent(this, BusinessList_Activity.class)
                            .putExtra("Category_Icon", iUserData.get(0).getUserCategories().get(5).getUser_Cat_image())
                            .putExtra("Category_Name_EN", iUserData.get(0).getUserCategories().get(5).getUser_Cat_Name_EN())
                            .putExtra("Category_Name_AR", iUserData.get(0).getUserCategories().get(5).getUser_Cat_Name_AR())
                            .putExtra("Category_ID", iUserData.get(0).getUserCategories().get(5).getUser_Cat_ID()));
                else {
                    switch (Application_Utility.getApplicationLanguage()) {
                        case Application_Utility.Application_English_Lang:
                            Toast.makeText(this, "Location not detected !", Toast.LENGTH_LONG).show();
                            break;
                        case Application_Utility.Application_Arabic_Lang:
                            Toast.makeText(this, "مكانك غير محدد !", Toast.LENGTH_LONG).show();
                            break;
                    }
                }
            }
            break;

            case R.id.cat_img_seven: {

                // The same as the first tile, for category index 6.
                if (Application_Utility.LocationData != null)
                    startActivity(new Intent(this, BusinessList_Activity.class)
                            .putExtra("Category_Icon", iUserData.get(0).getUserCategories().get(6).getUser_Cat_image())
                            .putExtra("Category_Name_EN", iUserData.get(0).getUserCategories().get(6).getUser_Cat_Name_EN())
                            .putExtra("Category_Name_AR", iUserData.get(0).getUserCategories().get(6).getUser_Cat_Name_AR())
                            .putExtra("Category_ID", iUserData.get(0).getUserCategories().get(6).getUser_Cat_ID()));
                else {
                    switch (Application_Utility.getApplicationLanguage()) {
                        case Application_Utility.Application_English_Lang:
                            Toast.makeText(this, "Location not detected !", Toast.LENGTH_LONG).show();
                            break;
                        case Application_Utility.Application_Arabic_Lang:
                            Toast.makeText(this, "مكانك غير محدد !", Toast.LENGTH_LONG).show();
                            break;
                    }
                }
            }
            break;

            case R.id.cat_img_eight: {

                // The same as the first tile, for category index 7, the last category shown on a
                // tile.
                if (Application_Utility.LocationData != null)
                    startActivity(new Intent(this, BusinessList_Activity.class)
                            .putExtra("Category_Icon", iUserData.get(0).getUserCategories().get(7).getUser_Cat_image())
                            .putExtra("Category_Name_EN", iUserData.get(0).getUserCategories().get(7).getUser_Cat_Name_EN())
                            .putExtra("Category_Name_AR", iUserData.get(0).getUserCategories().get(7).getUser_Cat_Name_AR())
                            .putExtra("Category_ID", iUserData.get(0).getUserCategories().get(7).getUser_Cat_ID()));
                else {
                    switch (Application_Utility.getApplicationLanguage()) {
                        case Application_Utility.Application_English_Lang:
                            Toast.makeText(this, "Location not detected !", Toast.LENGTH_LONG).show();
                            break;
                        case Application_Utility.Application_Arabic_Lang:
                            Toast.makeText(this, "مكانك غير محدد !", Toast.LENGTH_LONG).show();
                            break;
                    }
                }
            }
            break;

            case R.id.cat_img_nine: {

                // The ninth tile passes no extras and opens the screen that lists more categories.
                // It is blocked by the same location check as the others.
                if (Application_Utility.LocationData != null)
                    startActivity(new Intent(this, MoreCategories_Activity.class));
                else {
                    switch (Application_Utility.getApplicationLanguage()) {
                        case Application_Utility.Application_English_Lang:
                            Toast.makeText(this, "Location not detected !", Toast.LENGTH_LONG).show();
                            break;
                        case Application_Utility.Application_Arabic_Lang:
                            Toast.makeText(this, "مكانك غير محدد !", Toast.LENGTH_LONG).show();
                            break;
                    }
                }
            }
            break;

            case R.id.menu_one: {

                // The menu is open whenever its items can be tapped, so toggling here closes it
                // and shows the home screen again.
                iSlidingMenu.toggle();
            }
            break;

            case R.id.menu_two: {

                startActivity(new Intent(this, Profile_Activity.class));
            }
            break;

            case R.id.menu_edit: {

                startActivity(new Intent(this, EditProfile_Activity.class));
            }
            break;

            case R.id.menu_three: {

                // The body stays empty if the language matches neither constant. The share still
                // opens in that case, with the subject only.
                String mBody = "";
                switch (Application_Utility.getApplicationLanguage()) {
                    case Application_Utility.Application_English_Lang:
                        mBody = "You can download The Offers App now from Google Play and enjoy special offers" +
                                "\n\n" +
                                "https://play.google.com/store/apps/details?id=com.veldator" +
                                "\n\n" +
                                "Thanks.";
                        break;
                    case Application_Utility.Application_Arabic_Lang:
                        mBody = "يمكنك الان تحميل برنامج العروض والاستمتاع باقوى الخصومات" +
                                "\n\n" +
                                "https://play.google.com/store/apps/details?id=com.veldator" +
                                "\n\n" +
                                "شكرا.";
                        break;
                }
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "The Offers App");
                sharingIntent.putExtra(Intent.EXTRA_TEXT, mBody);
                // Wrapping the intent in a chooser asks the user which app to share with each
                // time, and does not reuse a default.
                startActivity(Intent.createChooser(sharingIntent, "Share via"));
            }
            break;

            case R.id.menu_four: {

                startActivity(new Intent(this, Settings_Activity.class));
            }
            break;

            case R.id.menu_five: {

                startActivity(new Intent(this, Terms_Activity.class));
            }
            break;

            case R.id.menu_seven: {

                startActivity(new Intent(this, ContactUs_Activity.class));
            }
            break;

            case R.id.menu_eight: {

                startActivity(new Intent(this,AboutUs_Activity.class));
            }
            break;

            case R.id.menu_logout: {

                // Clears the shared user list so other screens no longer see a signed-in user.
                Application_Utility.UserSignInData = null;
                // NEW_TASK together with CLEAR_TASK starts sign-in in a fresh task and finishes
                // this screen and the rest of its stack, so Back cannot return here.
                startActivity(new Intent(this,SignIn_Activity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                // Writes 0 as the login type. Neither branch of the login-type switch in
                // setDataToScreen matches 0.
                iSharedPreferences.edit().putInt("LoginType", 0).apply();
            }
            break;

            case R.id.menu_addbusiness: {

                startActivity(new Intent(this,BusinessManage_Activity.class));
            }
            break;
        }
    }

    @Override
    public void onLocationChanged(Location location) {

        // Removing the listener from all providers first means a fix from the other provider does
        // not run this method again.
        iLocationManager.removeUpdates(this);
        // Marks the attempt as answered, so the pending timeout does nothing, even if geocoding
        // below finds no address.
        isCurrentLocation = true;
        iLocationBar.setVisibility(View.INVISIBLE);

        // The geocoder's locale follows the app language, so the country and address come back in
        // English or Arabic.
        Locale mLocale = null;
        switch (Application_Utility.getApplicationLanguage()) {
            case Application_Utility.Application_English_Lang:
                 mLocale = new Locale("en");
                break;
            case Application_Utility.Application_Arabic_Lang:
                 mLocale = new Locale("ar");
                break;
        }

        List<Address> addresses = null;

        Geocoder geocoder = new Geocoder(this, mLocale);

        try {
            // Look up up to three addresses for the given coordinates
            addresses = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 3);

        } catch (IOException e) {
            e.printStackTrace();
        }

        // When the lookup fails or finds nothing, the method returns before LocationData is set.
        // The bar is already hidden, so search and category taps keep showing the not-detected
        // toast.
        if (addresses == null || addresses.isEmpty()) {
            return;
        }

        iCountryName.setText(addresses.get(0).getCountryName());
        // Join the address lines of the first address, separated by commas
        for (short i = 0; i <= addresses.get(0).getMaxAddressLineIndex(); i++) {

            switch (i) {

                case 0: {
                    iAddressLine.setText(addresses.get(0).getAddressLine(i));
                }
                break;

                default: {
                    iAddressLine.setText(iAddressLine.getText() + ", " + addresses.get(0).getAddressLine(i));
                }
                break;
            }
        }

        // The model takes the coordinates from the fix and the text from the views just filled in,
        // so the stored values match what the screen shows.
        Location_Model mLocationModel = new Location_Model();
        mLocationModel.setLatitude(location.getLatitude());
        mLocationModel.setLongitude(location.getLongitude());
        mLocationModel.setCountryName(iCountryName.getText().toString());
        mLocationModel.setAddressName(iAddressLine.getText().toString());

        // Setting this static is what unlocks search and the category taps in onClick.
        Application_Utility.LocationData = mLocationModel;
    }

    /**
     * These three callbacks are required by LocationListener. Provider status and on/off changes
     * need no handling here, and the timeout covers a provider that never answers.
     */
    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onProviderDisabled(String provider) {

    }

    // Gives up on location detection after 15 seconds without a fix
    private void locationDelay() {

        // The Handler is created on the main thread, from init() or the current-location tap, so
        // run() executes there and may touch views. It fires once, 15000 ms after that call.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                // When a fix has already come, the timer does nothing. Otherwise the attempt is
                // ended: the bar is hidden, updates stop and placeholder text is shown.
                if (!isCurrentLocation) {
                    iLocationBar.setVisibility(View.INVISIBLE);
                    // Removing the updates here means a fix that arrives after the timeout is no
                    // longer delivered to onLocationChanged.
                    iLocationManager.removeUpdates(Home_Activity.this);
                    isCurrentLocation = false;
                    String mCountryName = "",mAddressLine = "";
                    switch (Application_Utility.getApplicationLanguage()) {
                        case Application_Utility.Application_English_Lang:
                            mCountryName = "N/A";
                            mAddressLine = "N/A";
                            Toast.makeText(Home_Activity.this, "Cannot detect your location", Toast.LENGTH_LONG).show();
                            break;
                        case Application_Utility.Application_Arabic_Lang:
                            mCountryName = "غير محدد";
                            mAddressLine = "غير محدد";
                            Toast.makeText(Home_Activity.this, "لم يتم تحديد موقعك", Toast.LENGTH_LONG).show();
                            break;
                    }
                    // The placeholder values are written only to the views. LocationData stays
                    // null, so actions that need a location remain blocked until a manual choice
                    // or a new detection.
                    iCountryName.setText(mCountryName);
                    iAddressLine.setText(mAddressLine);
                }
            }
        }, 15000L);
    }
}
