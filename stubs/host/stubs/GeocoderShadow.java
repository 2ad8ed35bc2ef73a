/*
 * Stand-in for the device's geocoding service: a Robolectric shadow of android.location.Geocoder,
 * registered in robolectric.properties for the tests and the launcher alike. Robolectric's own
 * shadow leaves the blocking name lookup unanswered and answers a location only on the instance
 * that was primed, while the activities make their own Geocoder; this one answers both calls of
 * every instance from the places that the test or the launcher gives it.
 */
package stubs;

import android.location.Address;
import android.location.Geocoder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

@Implements(Geocoder.class)
public class GeocoderShadow {

    private static final List<Address> iPlaces = new ArrayList<Address>();

    public static void addPlace(Address aPlace) {
        iPlaces.add(aPlace);
    }

    @Resetter
    public static void reset() {
        iPlaces.clear();
    }

    @Implementation
    protected static boolean isPresent() {
        return true;
    }

    /** The places nearest to the point first, at most aMaxResults of them. */
    @Implementation
    protected List<Address> getFromLocation(final double aLatitude, final double aLongitude, int aMaxResults) {
        List<Address> mResult = new ArrayList<Address>(iPlaces);
        Collections.sort(mResult, new Comparator<Address>() {
            @Override
            public int compare(Address aOne, Address aTwo) {
                return Double.compare(distance(aOne, aLatitude, aLongitude), distance(aTwo, aLatitude, aLongitude));
            }
        });
        return mResult.subList(0, Math.min(aMaxResults, mResult.size()));
    }

    /** The places that carry every comma-separated part of the name, as country, city or line. */
    @Implementation
    protected List<Address> getFromLocationName(String aName, int aMaxResults) {
        List<Address> mResult = new ArrayList<Address>();
        for (Address mPlace : iPlaces) {
            boolean mMatches = true;
            for (String mPart : aName.split(",")) {
                mMatches &= names(mPlace).contains(mPart.trim().toLowerCase());
            }
            if (mMatches && mResult.size() < aMaxResults) {
                mResult.add(mPlace);
            }
        }
        return mResult;
    }

    private static List<String> names(Address aPlace) {
        List<String> mNames = new ArrayList<String>();
        mNames.add(String.valueOf(aPlace.getCountryName()).toLowerCase());
        mNames.add(String.valueOf(aPlace.getLocality()).toLowerCase());
        for (int i = 0; i <= aPlace.getMaxAddressLineIndex(); i++) {
            mNames.add(String.valueOf(aPlace.getAddressLine(i)).toLowerCase());
        }
        return mNames;
    }

    private static double distance(Address aPlace, double aLatitude, double aLongitude) {
        return Math.hypot(aPlace.getLatitude() - aLatitude, aPlace.getLongitude() - aLongitude);
    }
}
