/*
 * Opens BusinessDetails_Activity for seeded restaurants and checks what it shows and the server
 * calls behind its buttons. These cover using the main offer, rating, listing and using special
 * offers, and the intents for the map, phone and social links. Each test signs in a freshly
 * registered user, so the user starts with no used offers and no rates of its own.
 */
package com.veldator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.veldator.business.BusinessDetails_Activity;
import com.veldator.business.SpecialOffers_Activity;
import com.veldator.business.model.BusinessList_Model;
import com.veldator.utility.Application_Utility;
import com.veldator.utility.URLs;

import org.junit.Test;

/** A business's details, its offer, its rate, its special offers and its outside links. */
public class DetailsTest extends JobTestBase {

    /** Nile Grill: discount 20, rated 4.3 by the seed, two special offers. */
    private BusinessDetails_Activity nileGrill() throws Exception {
        signIn();
        // Details are opened straight from the parsed list record, with the extras the list
        // passes, and no list screen is involved.
        return open(BusinessDetails_Activity.class, details(restaurants().getNormalList().get(1)));
    }

    private static int star(BusinessDetails_Activity aDetails, int aID) {
        // Reports which drawable resource the star ImageView was given, so the test can tell a
        // white star from a black one.
        return shadowOf(((ImageView) aDetails.findViewById(aID)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void detailsShowTheBusinessAndItsOfferIsUsedOnce() throws Exception {
        BusinessDetails_Activity mDetails = nileGrill();
        assertEquals("Nile Grill", text(mDetails, R.id.businessname));
        assertEquals("Restaurants", text(mDetails, R.id.businesscat));
        assertEquals("20%", text(mDetails, R.id.bd_offer));
        assertEquals("Grilled dishes by the river.", text(mDetails, R.id.offer_dis));
        assertEquals("12 Corniche St, Cairo", text(mDetails, R.id.bd_address_txt));
        // A rate of 4.3 gives four white stars, and the fifth stays black.
        assertEquals(R.drawable.star_white, star(mDetails, R.id.bd_starfour));
        assertEquals(R.drawable.star_black, star(mDetails, R.id.bd_starfive));

        // Using the offer fetches a six-digit offer ID and lowers the signed-in user's stored
        // offer count to 4.
        click(mDetails, R.id.bd_offer);
        answered();
        assertTrue(text(mDetails, R.id.bd_offerid).matches("Offer ID:\n\\d{6}"));
        assertEquals(4, Application_Utility.UserSignInData.get(0).getUser_Offer_Count());
        // A second use of the same offer is refused with a toast.
        click(mDetails, R.id.bd_offer);
        assertToast("You Cannot Use Offer Again.");
    }

    @Test
    public void aUserWithNoOffersLeftGetsTheServersRefusal() throws Exception {
        BusinessDetails_Activity mDetails = nileGrill();
        // Five direct calls to the use-offer URL use up the new user's offers on the server,
        // outside the app.
        for (int i = 0; i < 5; i++) {
            get(String.format(URLs.UseOffer, 2, Application_Utility.UserSignInData.get(0).getUser_ID()));
        }
        click(mDetails, R.id.bd_offer);
        assertToast("You have no offers left.");
        // A second tap gets the same refusal, not the used-once message.
        click(mDetails, R.id.bd_offer);
        assertToast("You have no offers left.");
    }

    @Test
    public void aRateIsAddedOnceAndNeedsAStar() throws Exception {
        signIn();
        BusinessDetails_Activity mDetails = open(BusinessDetails_Activity.class, details(restaurants().getNormalList().get(3)));
        // The popup's content view is taken once and reused for both rounds, because each click
        // shows the same iRatingWindow.
        View mPopup = mDetails.iRatingWindow.getContentView();
        click(mDetails, R.id.bd_rate);
        // Submitting with no star chosen gives the range toast.
        mPopup.findViewById(R.id.rating_popup_submit).performClick();
        assertToast("Choose from 1 to 5 stars.");

        for (int i = 0; i < 2; i++) {
            click(mDetails, R.id.bd_rate);
            mPopup.findViewById(R.id.rating_popup_four).performClick();
            mPopup.findViewById(R.id.rating_popup_submit).performClick();
            // The same user rates the same business twice: the first rate is added and the second
            // is refused.
            assertToast(i == 0 ? "Succsefuly added" : "You cannot add rate again.");
        }
    }

    @Test
    public void specialOffersAreListedAndEachIsUsedOnce() throws Exception {
        signIn();
        BusinessList_Model mRestaurants = restaurants();
        BusinessDetails_Activity mNone = open(BusinessDetails_Activity.class, details(mRestaurants.getNormalList().get(0)));
        // The first restaurant has no special offers, so its special-offers button is gone, not
        // just hidden.
        assertEquals(View.GONE, mNone.findViewById(R.id.bld_so).getVisibility());

        BusinessDetails_Activity mDetails = open(BusinessDetails_Activity.class, details(mRestaurants.getNormalList().get(1)));
        click(mDetails, R.id.bld_so);
        SpecialOffers_Activity mOffers = follow(mDetails, SpecialOffers_Activity.class);
        ListView mRows = (ListView) mOffers.findViewById(R.id.specialoffers_list);
        assertEquals(2, mRows.getAdapter().getCount());
        assertEquals("35%", BusinessTest.row(mRows, 0, R.id.specialoffer_count));
        BusinessTest.tap(mRows, 0);
        answered();
        // Rows are rebuilt from the adapter, so the used offer shows its six-digit ID while the
        // unused second row still shows "-".
        assertTrue(BusinessTest.row(mRows, 0, R.id.offerused_id).matches("Offer ID:\n\\d{6}"));
        assertEquals("-", BusinessTest.row(mRows, 1, R.id.offerused_id));
        BusinessTest.tap(mRows, 0);
        assertToast("You Cannot Use Offer Again.");
    }

    @Test
    public void outsideActionsStartTheirIntents() throws Exception {
        BusinessDetails_Activity mDetails = nileGrill();
        // Each entry pairs a button with the intent action and the data URI it must start. The
        // location button builds a directions link from the business's coordinates, and the phone
        // button calls directly.
        Object[][] mActions = { { R.id.bd_location, Intent.ACTION_VIEW, "http://maps.google.com/maps?daddr=30.0444,31.2357" },
                { R.id.bd_phone, Intent.ACTION_CALL, "tel:+201000001111" },
                { R.id.bd_facebook, Intent.ACTION_VIEW, "https://www.facebook.com/nilegrill" },
                { R.id.bd_google, Intent.ACTION_VIEW, "https://plus.google.com/nilegrill" },
                { R.id.bd_twitter, Intent.ACTION_VIEW, "https://twitter.com/nilegrill" },
                { R.id.bd_youtube, Intent.ACTION_VIEW, "https://www.youtube.com/user/nilegrill" } };
        for (Object[] mAction : mActions) {
            click(mDetails, (Integer) mAction[0]);
            // next() removes each started intent, so every round reads the one its own click
            // started.
            Intent mIntent = next(mDetails);
            assertEquals(mAction[1], mIntent.getAction());
            assertEquals(Uri.parse((String) mAction[2]), mIntent.getData());
        }
    }
}
