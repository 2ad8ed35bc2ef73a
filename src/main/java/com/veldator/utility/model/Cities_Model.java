/*
 * Mutable holder for one city's name and numeric ID; the defaults "-1" and -1 stand until a setter
 * assigns real values.
 */
package com.veldator.utility.model;

public class Cities_Model {

    private String iCityName="-1";
    private int iCityID=-1;

    public int getCityID() {
        return iCityID;
    }

    public void setCityID(int aCityID) {
        iCityID = aCityID;
    }

    public String getCityName() {
        return iCityName;
    }

    public void setCityName(String aCityName) {
        iCityName = aCityName;
    }
}
