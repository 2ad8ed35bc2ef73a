/*
 * Stand-in for the Facebook SDK (a sign-in service that no registry serves here): only the
 * members the app calls. A view that keeps the profile id it is given; it fetches no picture.
 */
package com.facebook.login.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ProfilePictureView extends FrameLayout {

    private String iProfileId;

    public ProfilePictureView(Context aContext) {
        super(aContext);
    }

    public ProfilePictureView(Context aContext, AttributeSet aAttributes) {
        super(aContext, aAttributes);
    }

    public void setProfileId(String aProfileId) {
        iProfileId = aProfileId;
    }

    public String getProfileId() {
        return iProfileId;
    }
}
