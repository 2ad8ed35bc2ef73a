/*
 * Stand-in for the Facebook SDK (a sign-in service that no registry serves here): only the
 * members the app calls. A "me" request answers, on the main thread, with the profile of the token it was
 * given.
 */
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

public class GraphRequest {

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject aObject, GraphResponse aResponse);
    }

    private final AccessToken iToken;
    private final GraphJSONObjectCallback iCallback;

    private GraphRequest(AccessToken aToken, GraphJSONObjectCallback aCallback) {
        iToken = aToken;
        iCallback = aCallback;
    }

    public static GraphRequest newMeRequest(AccessToken aToken, GraphJSONObjectCallback aCallback) {
        return new GraphRequest(aToken, aCallback);
    }

    /** The stand-in answers the whole profile, whatever fields are asked for. */
    public void setParameters(Bundle aParameters) {
    }

    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                iCallback.onCompleted(iToken.getProfile(), new GraphResponse());
            }
        });
    }
}
