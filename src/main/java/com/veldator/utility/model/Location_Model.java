/*
 * Serializable holder for one place: country, city and address names plus latitude and longitude,
 * each read and written through a getter and setter pair with no checks.
 */
package com.veldator.utility.model;

import java.io.Serializable;

public class Location_Model implements Serializable {

    /**
     * Text fields default to "-1" until set.
     */
    private String  iCountryName="-1";
    private String iCitName="-1";
    private String iAddressName="-1";

    /**
     * Coordinates are boxed Double, so setters accept null; the defaults differ, latitude -1.0 and
     * longitude -1.5.
     */
    private Double iLatitude = -1d;
    private Double iLongitude = -1.5d;

    public String getCountryName()
    {
        return iCountryName;
    }

    public void setCountryName( String aCountryName )
    {
        iCountryName = aCountryName;
    }

    public String getCitName()
    {
        return iCitName;
    }

    public void setCitName(String aCitName)
    {
        iCitName = aCitName;
    }

    public String getAddressName()
    {
        return iAddressName;
    }

    public void setAddressName( String aAddressName )
    {
        iAddressName = aAddressName;
    }

    public Double getLatitude()
    {
        return iLatitude;
    }

    public void setLatitude( Double aLatitude )
    {
        iLatitude = aLatitude;
    }

    public Double getLongitude()
    {
        return iLongitude;
    }

    public void setLongitude( Double aLongitude )
    {
        iLongitude = aLongitude;
    }
}
