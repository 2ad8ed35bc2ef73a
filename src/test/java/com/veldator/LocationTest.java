/*
 * Drives the country and city picker through Robolectric. Home starts the picker, rows of the
 * picker's country and city popups are clicked by position, and the picker's result is handed back
 * to Home, whose labels and the shared location data are then checked. A second test points the
 * country request at an unknown path and expects the picker to open with an empty country list.
 */
package com.veldator;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.veldator.main.CountrySellect_Activity;
import com.veldator.main.Home_Activity;
import com.veldator.utility.Application_Utility;
import com.veldator.utility.URLs;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import stubs.GeocoderShadow;

/** The location chosen by hand. */
public class LocationTest extends JobTestBase {

    /**
     * Clicks row aPosition of a popup's list the way a tap would. performItemClick needs the row's
     * view, so the adapter builds it without a recycled view, and the position also serves as the
     * row id.
     */
    private static void pick(PopupWindow aPopup, int aPosition) {
        ListView mList = (ListView) aPopup.getContentView().findViewById(R.id.country_city_popuplist);
        mList.performItemClick(mList.getAdapter().getView(aPosition, null, mList), aPosition, aPosition);
    }

    @Test
    public void countryThenCityIsGeocodedAndShownOnHome() throws Exception {
        Home_Activity mHome = open(Home_Activity.class, new Intent().putExtra("User_Date", signIn()));
        // Advances the main looper by 15 seconds of simulated time, so that work Home posted at
        // start-up has run before the location button is clicked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        click(mHome, R.id.location);
        Intent mRequest = next(mHome);
        // The picker is built from the very Intent that Home started, so that its result can later
        // be delivered to Home against that same request.
        CountrySellect_Activity mSelect = Robolectric.buildActivity(CountrySellect_Activity.class, mRequest).setup().get();
        answered();

        // Before any country is chosen, the city button and the confirm button each refuse with
        // their own toast.
        click(mSelect, R.id.city);
        assertToast("Sellect country first");
        click(mSelect, R.id.getlocation);
        assertToast("Sellect your location");

        click(mSelect, R.id.country);
        pick(mSelect.iCountryWindow, 0);
        answered();
        click(mSelect, R.id.city);
        pick(mSelect.iCityWindow, 0);
        // Another country clears the city chosen before.
        click(mSelect, R.id.country);
        pick(mSelect.iCountryWindow, 1);
        answered();
        assertEquals("", text(mSelect, R.id.city_txt));
        // The toasts are counted before the click, so the check below proves that exactly one new
        // toast appeared and not just that the earlier refusal with the same text is still the
        // latest.
        int mToasts = ShadowToast.shownToastCount();
        click(mSelect, R.id.getlocation);
        assertEquals(mToasts + 1, ShadowToast.shownToastCount());
        assertToast("Sellect your location");

        click(mSelect, R.id.city);
        pick(mSelect.iCityWindow, 1);
        // With the seed data, row 1 of the country list and row 1 of that country's city list are
        // expected to be Saudi Arabia and Jeddah.
        assertEquals("Saudi Arabia", text(mSelect, R.id.country_txt));
        assertEquals("Jeddah", text(mSelect, R.id.city_txt));

        // The latitude asserted on Home at the end must match the one registered here.
        GeocoderShadow.addPlace(place(21.5433, 39.1728, "Saudi Arabia", "Jeddah"));
        click(mSelect, R.id.getlocation);
        assertEquals(Activity.RESULT_OK, shadowOf(mSelect).getResultCode());
        // Robolectric does not route results between activities by itself, so the picker's result
        // code and Intent are delivered to Home by hand.
        shadowOf(mHome).receiveResult(mRequest, Activity.RESULT_OK, shadowOf(mSelect).getResultIntent());
        assertEquals("Saudi Arabia", text(mHome, R.id.country_name));
        assertEquals("Jeddah", text(mHome, R.id.address_line));
        assertEquals(21.5433, Application_Utility.LocationData.getLatitude(), 1e-9);
    }

    @Test
    public void aFailedCountryRequestLeavesAnEmptyList() throws Exception {
        String mCountries = URLs.GetAllCountries;
        // URLs.GetAllCountries is a static field, so the finally block puts the saved value back;
        // without it, later tests would keep the broken path.
        URLs.GetAllCountries = URLs.Main_Domain + "missingAPI";
        try {
            CountrySellect_Activity mSelect = open(CountrySellect_Activity.class, new Intent());
            answered();
            assertToast("Data not found");
            click(mSelect, R.id.country);
            ListView mList = (ListView) mSelect.iCountryWindow.getContentView().findViewById(R.id.country_city_popuplist);
            // Even though loading failed, the popup still opens, with an adapter that holds no
            // rows.
            assertEquals(0, mList.getAdapter().getCount());
        } finally {
            URLs.GetAllCountries = mCountries;
        }
    }
}
