/*
 * Stand-in for the Facebook SDK (a sign-in service that no registry serves here): only the
 * members the app calls.
 */
package com.facebook;

public interface FacebookCallback<RESULT> {

    void onSuccess(RESULT aResult);

    void onCancel();

    void onError(FacebookException aError);
}
