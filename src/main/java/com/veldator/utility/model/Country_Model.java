/*
 * Mutable, serializable holder for one country's name and numeric ID, filled by setters after
 * construction.
 */
package com.veldator.utility.model;

import java.io.Serializable;

public class Country_Model implements Serializable{
    /**
     * Both fields start at "-1" and -1, so a record no setter touched reads back those values.
     */
    private String iCountryName = "-1";
    private int    iCountryID = -1;

    public String getCountryName() {
        return iCountryName;
    }

    public void setCountryName( String aCountryName ) {
        iCountryName = aCountryName;
    }

    public int getCountryID() {
        return iCountryID;
    }

    public void setCountryID( int aCountryID ) {
        iCountryID = aCountryID;
    }
}
