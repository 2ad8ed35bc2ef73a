/*
 * Holds the outcome of a rate request: a success flag that starts false and a message that starts
 * as "-1" until the setters replace them.
 */
package com.veldator.business.model;

import java.io.Serializable;

public class AddRate_Model implements Serializable {
	private String iMessage =  "-1";
	private boolean iSuccess =  false;
	
	public String getMessage() {
		return iMessage;
	}
	public void setMessage(String aMessage) {
		this.iMessage = aMessage;
	}
	
	public boolean getSuccess() {
		return iSuccess;
	}
	public void setSuccess(boolean aSuccess) {
		this.iSuccess = aSuccess;
	}
}
