/*
 * Feeds hand-written JSON straight into the app's parsers, with no network or activity involved,
 * and fixes how each parser copes with missing keys, wrong types, null input and failed answers.
 * For single answers, the test expects unread fields to keep defaults such as -1 or null. Two list
 * parsers are expected to stop at the first bad entry, the branch parser to skip bad entries, and
 * a sign-in success without a complete user record to throw. Every parser must answer a null input
 * with an empty result rather than null.
 */
package com.veldator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.veldator.business.model.AddRate_Model;
import com.veldator.business.model.BusinessList_Model;
import com.veldator.business.model.UseOffers_Model;
import com.veldator.business.parser.AddRate_setter;
import com.veldator.business.parser.BusinessList_Parser;
import com.veldator.business.parser.UserOffer_Setter;
import com.veldator.main.model.Categories_Model;
import com.veldator.main.parser.Categories_Parser;
import com.veldator.user.model.SignIn_Model;
import com.veldator.user.parser.SignIn_Parser;
import com.veldator.user.parser.SignUp_Parser;
import com.veldator.utility.parser.Cities_Setter;
import com.veldator.utility.parser.Country_Setter;

import java.util.ArrayList;

import org.json.JSONObject;
import org.junit.Test;

/** The parsers on failed answers and partial JSON: what they read before a fault stays, the rest keeps its defaults. */
public class ParsersTest {

    /**
     * Lets the JSON be written with single quotes inside Java strings. Every single quote becomes
     * a double quote, so the texts here cannot contain an apostrophe.
     */
    private static JSONObject json(String aText) throws Exception {
        return new JSONObject(aText.replace('\'', '"'));
    }

    @Test
    public void answerParsersKeepWhatTheyReadBeforeAMissingKey() throws Exception {
        // A failed sign-in has no user record, so the test expects the message and the flag to be
        // kept while the user id stays at -1 and the categories stay null.
        SignIn_Model mSignIn = SignIn_Parser.getModel(json("{'message':'Wrong email or password.','success':false}")).get(0);
        assertEquals("Wrong email or password.", mSignIn.getMessage());
        assertFalse(mSignIn.getResult());
        assertEquals(-1, mSignIn.getUser_ID());
        assertNull(mSignIn.getUserCategories());
        // A null answer, as a failed request would give, must yield an empty list, not null or an
        // exception.
        assertTrue(SignIn_Parser.getModel(null).isEmpty());

        assertEquals("Taken", SignUp_Parser.getModel(json("{'message':'Taken'}")).get(0).getMessage());

        // Success is read, but with no useCode the code keeps its default of -1.
        UseOffers_Model mNoCode = UserOffer_Setter.getModel(json("{'message':'m','success':true}"));
        assertTrue(mNoCode.getSuccess());
        assertEquals(-1, mNoCode.getUseCode());
        UseOffers_Model mNoMessage = UserOffer_Setter.getModel(json("{'success':true,'useCode':123456}"));
        assertTrue(mNoMessage.getSuccess());
        assertEquals(123456, mNoMessage.getUseCode());

        // Unlike the others, a missing message here leaves even the success flag at its default of
        // false, although the JSON says true, and leaves the message at "-1".
        AddRate_Model mRate = AddRate_setter.getModel(json("{'success':true}"));
        assertFalse(mRate.getSuccess());
        assertEquals("-1", mRate.getMessage());
    }

    @Test
    public void aSuccessWithoutAWholeUserRecordIsAnError() throws Exception {
        // When success is true, a user holding only an id is not enough. The parser must throw
        // IllegalStateException instead of giving a half-filled model.
        assertThrows(IllegalStateException.class, () -> SignIn_Parser.getModel(json("{'message':'Welcome','success':true,'user':{'id':7}}")));
    }

    @Test
    public void aBadBranchEntryIsLeftOutAndTheOthersStay() throws Exception {
        // One complete branch with every key the parser reads. The cases below are made from it by
        // text replacement.
        String mBranch = "{'id':1,'name':'N','discount':5,'address':'A','description':'D','latitude':'1','longitude':'2',"
                + "'distanceKM':3.7,'rating':'4','image_logo':'l','image_banner':'b','website':'w','facebook':'f','google':'g',"
                + "'twitter':'t','youtube':'y','responsible_name':'r','responsible_phone':'p','responsible_email':'e',"
                + "'specialOffers':[]}";
        BusinessList_Model mWhole = BusinessList_Parser.getModel(json("{'success':true,'branches':[" + mBranch + "],'fetchesBusiness':[]}"));
        // A distanceKM of 3.7 comes back as 3, not 4, so the fraction is dropped rather than
        // rounded.
        assertEquals(3, mWhole.getNormalList().get(0).getBranch_Distance());
        assertTrue(mWhole.getNormalList().get(0).getSpecialOffers().isEmpty());
        assertTrue(mWhole.getFeatured().isEmpty());

        // Without fetchesBusiness, success and the branches are still kept, and the featured list
        // is empty rather than null.
        BusinessList_Model mNoFeatured = BusinessList_Parser.getModel(json("{'success':true,'branches':[" + mBranch + "]}"));
        assertTrue(mNoFeatured.getSuccess());
        assertEquals(1, mNoFeatured.getNormalList().size());
        assertTrue(mNoFeatured.getFeatured().isEmpty());

        // Dropping specialOffers makes an entry bad. In the branch list the bad first entry is
        // skipped and the second one, named O, stays. In the featured list the good first entry
        // stays and the bad second one is skipped.
        String mNoOffers = mBranch.replace(",'specialOffers':[]", "");
        String mOther = mBranch.replace("'name':'N'", "'name':'O'");
        BusinessList_Model mOneBad = BusinessList_Parser.getModel(json("{'success':true,'branches':[" + mNoOffers + "," + mOther
                + "],'fetchesBusiness':[" + mBranch + "," + mNoOffers + "]}"));
        assertEquals(1, mOneBad.getNormalList().size());
        assertEquals("O", mOneBad.getNormalList().get(0).getBranch_Name());
        assertEquals(1, mOneBad.getFeatured().size());
        assertFalse(BusinessList_Parser.getModel(null).getSuccess());
    }

    @Test
    public void listParsersKeepTheEntriesBeforeABadOneAndNeverAnswerNull() throws Exception {
        // The entry without an id ends the list, so the UAE entry after it is lost as well and
        // only one of the three entries stays.
        assertEquals(1, Country_Setter.getModel(json("{'countries':[{'id':1,'name':'Egypt'},{'name':'NoID'},{'id':3,'name':'UAE'}]}")).size());
        // A non-numeric id counts as bad, just like a missing one.
        assertEquals(1, Cities_Setter.getModel(json("{'states':[{'id':1,'name':'Cairo'},{'id':'x','name':'Bad'}]}")).size());
        ArrayList<Categories_Model> mCategories = Categories_Parser.getModel(json("{'categories':[{'id':2,'name':'Cafes','image':'i'},{'id':3}]}"));
        assertEquals(1, mCategories.size());
        assertEquals(2, mCategories.get(0).getCategoryID());
        assertTrue(Country_Setter.getModel(null).isEmpty());
        // A failed answer that has no list key at all still gives an empty list.
        assertTrue(Cities_Setter.getModel(json("{'success':false}")).isEmpty());
        assertTrue(Categories_Parser.getModel(json("{'success':false}")).isEmpty());
    }
}
