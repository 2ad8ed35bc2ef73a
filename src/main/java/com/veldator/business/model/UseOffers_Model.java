/*
 * Holds the parsed reply to an offer-use request: a success flag, a message and a use code. They
 * start as false, "-1" and -1, so an unfilled reply reads as failed. SpecialOffers_Activity shows
 * the message when success is false and the use code when it is true.
 */
package com.veldator.business.model;

import java.io.Serializable;

public class UseOffers_Model implements Serializable {

	/*************************************************************************************************************************************************************************
	 * Global Declaration
	 ************************************************************************************************************************************************************************/

	private boolean iSuccess = false;
	private String iMessage = "-1";
	/**
	 * On success the offers list displays it as "Offer ID:\n" plus this number; -1 stays if the
	 * reply never sets it.
	 */
	private int iUseCode = -1;

	/*************************************************************************************************************************************************************************
	 * Parent Getter And Setter
	 ************************************************************************************************************************************************************************/

	public boolean getSuccess() {
		return iSuccess;
	}

	public void setSuccess(boolean aSuccess) {
		iSuccess = aSuccess;
	}

	public String getMessage() {
		return iMessage;
	}

	public void setMessage(String aMessage) {
		iMessage = aMessage;
	}

	public int getUseCode() {
		return iUseCode;
	}

	public void setUseCode(int aUseCode) {
		iUseCode = aUseCode;
	}

}
