/*
 * Drives the business screens from a Home that already has a geocoded fix. A category tile opens
 * its list, the More tile lists the server's categories, and search queries by name. Rows are read
 * and tapped through the list's adapter, and answered() waits for each server reply before any
 * assertion.
 */
package com.veldator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ListView;
import android.widget.TextView;

import com.veldator.business.BusinessDetails_Activity;
import com.veldator.business.BusinessList_Activity;
import com.veldator.business.model.BusinessList_Model;
import com.veldator.main.Home_Activity;
import com.veldator.main.MoreCategories_Activity;
import com.veldator.main.Search_Activity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The businesses of a category, more categories, search. */
public class BusinessTest extends JobTestBase {

    /**
     * Builds a fresh row view from the adapter, with no recycled view, so a row can be read even
     * if the ListView has not laid it out.
     */
    static String row(ListView aList, int aPosition, int aID) {
        return ((TextView) aList.getAdapter().getView(aPosition, null, aList).findViewById(aID)).getText().toString();
    }

    static void tap(ListView aList, int aPosition) {
        // Clicks with a freshly built row and passes the position as the row ID too.
        aList.performItemClick(aList.getAdapter().getView(aPosition, null, aList), aPosition, aPosition);
    }

    @Test
    public void categoryTileListsItsBusinessesNearestFirst() throws Exception {
        Home_Activity mHome = homeWithFix();
        // The first tile is Restaurants; its list fills only after the server answers.
        click(mHome, R.id.cat_img_one);
        BusinessList_Activity mList = follow(mHome, BusinessList_Activity.class);
        answered();
        assertEquals("Restaurants", text(mList, R.id.businesslist_name));
        // Three of the five restaurants are featured: the strip shows three.
        assertEquals(View.VISIBLE, mList.findViewById(R.id.blf_three_layout).getVisibility());
        assertEquals(View.INVISIBLE, mList.findViewById(R.id.blf_four_layout).getVisibility());

        ListView mRows = (ListView) mList.findViewById(R.id.businesslist_list);
        assertEquals(5, mRows.getAdapter().getCount());
        assertEquals("Falafel House", row(mRows, 0, R.id.listbusinessname));
        assertEquals("5 Tahrir Sq, Cairo", row(mRows, 0, R.id.listbusiness_address));
        // Rows come nearest first: with homeWithFix's fix, the first restaurant shows 0 km and the
        // fifth shows 1634 km.
        assertEquals("0 km", row(mRows, 0, R.id.businesslist_distance));
        assertEquals("1634 km", row(mRows, 4, R.id.businesslist_distance));
        assertEquals("70 %", row(mRows, 0, R.id.businesslist_rate));

        // Tapping a row passes its whole record as the "BusinessDetails" extra. next() also takes
        // the intent off the queue, so the featured tile's intent is read fresh.
        tap(mRows, 1);
        Intent mDetails = next(mList);
        assertEquals("Nile Grill", ((BusinessList_Model.BusinesslList) mDetails.getSerializableExtra("BusinessDetails")).getBranch_Name());
        click(mList, R.id.blf_one_layout);
        assertEquals("Falafel House", ((BusinessList_Model.BusinesslList) next(mList).getSerializableExtra("BusinessDetails")).getBranch_Name());
    }

    @Test
    public void featuredTilesOpenNothingWithoutFeaturedBusinesses() throws Exception {
        Home_Activity mHome = homeWithFix();
        // No beauty business is near: the server answers two empty lists.
        click(mHome, R.id.cat_img_six);
        BusinessList_Activity mList = follow(mHome, BusinessList_Activity.class);
        // Both lists arrive empty, which the screen reports by toast; its featured tiles then
        // start nothing.
        answered();
        assertToast("No Data Found.");
        click(mList, R.id.blf_one_layout);
        assertNull(shadowOf(mList).getNextStartedActivity());
    }

    @Test
    public void moreCategoriesListsTheServersCategories() throws Exception {
        Home_Activity mHome = homeWithFix();
        // The ninth tile is the More tile, which opens the category list instead of a business
        // list.
        click(mHome, R.id.cat_img_nine);
        MoreCategories_Activity mMore = follow(mHome, MoreCategories_Activity.class);
        answered();
        ListView mRows = (ListView) mMore.findViewById(R.id.catlist_list);
        assertEquals(10, mRows.getAdapter().getCount());
        assertEquals("Entertainment", row(mRows, 9, R.id.cat_txt));

        // Row 3 is Electronics, and its list opens through the same BusinessList_Activity that a
        // Home tile uses.
        tap(mRows, 3);
        BusinessList_Activity mList = follow(mMore, BusinessList_Activity.class);
        answered();
        assertEquals("Electronics", text(mList, R.id.businesslist_name));
        assertEquals("Tech Point", row((ListView) mList.findViewById(R.id.businesslist_list), 0, R.id.listbusinessname));
    }

    @Test
    public void searchFindsBusinessesByName() throws Exception {
        Home_Activity mHome = homeWithFix();
        click(mHome, R.id.search);
        Search_Activity mSearch = follow(mHome, Search_Activity.class);
        TextView mField = (TextView) mSearch.findViewById(R.id.search_field);
        // An empty field sends nothing: no dialog has been shown at all.
        mField.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertNull(ShadowDialog.getLatestDialog());

        mField.setText("pizza");
        mField.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        answered();
        ListView mRows = (ListView) mSearch.findViewById(R.id.businesslist_list);
        // Only one business matches "pizza", and tapping it opens the details screen.
        assertEquals(1, mRows.getAdapter().getCount());
        assertEquals("Giza Pizza", row(mRows, 0, R.id.listbusinessname));
        tap(mRows, 0);
        assertEquals(BusinessDetails_Activity.class.getName(), next(mSearch).getComponent().getClassName());
    }
}
