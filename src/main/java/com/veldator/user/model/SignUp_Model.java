/*
 * Holds a sign-up reply's success flag and message, which stay false and "-1" if never set.
 */
package com.veldator.user.model;

import java.io.Serializable;

public class SignUp_Model implements Serializable {

    private String iMessage = "-1";
    private boolean iResult = false;

    public void setMessage(String aMessage) {
	iMessage = aMessage;
    }

    public String getMessage() {
	return iMessage;
    }

    public void setResult(boolean aResult) {
	iResult = aResult;
    }

    public boolean getResult() {
	return iResult;
    }

}
