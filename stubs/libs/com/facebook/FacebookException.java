/*
 * Stand-in for the Facebook SDK (a sign-in service that no registry serves here): only the
 * members the app calls.
 */
package com.facebook;

public class FacebookException extends RuntimeException {

    public FacebookException(String aMessage) {
        super(aMessage);
    }
}
