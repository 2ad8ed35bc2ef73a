/*
 * Stand-in for the SlidingMenu library, which no registry serves: a small working replacement
 * with only the members Home_Activity calls. The menu is laid over the activity's content on
 * the chosen side, at the behind width, and toggle() shows and hides it.
 */
package com.jeremyfeinstein.slidingmenu.lib;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {

    public static final int LEFT = 0;
    public static final int RIGHT = 1;
    public static final int SLIDING_CONTENT = 1;
    public static final int TOUCHMODE_FULLSCREEN = 1;

    private int iMode = LEFT;
    private int iBehindWidth = ViewGroup.LayoutParams.MATCH_PARENT;

    public SlidingMenu(Context aContext) {
        super(aContext);
        setVisibility(View.GONE);
    }

    public void setMode(int aMode) {
        iMode = aMode;
    }

    public void setMenu(int aLayoutID) {
        removeAllViews();
        addView(LayoutInflater.from(getContext()).inflate(aLayoutID, this, false));
    }

    public void setBehindWidth(int aWidth) {
        iBehindWidth = aWidth;
    }

    /** The stand-in neither drags nor fades: these settings are accepted and have no effect. */
    public void setTouchModeAbove(int aMode) {
    }

    public void setFadeDegree(float aDegree) {
    }

    public void setBehindScrollScale(float aScale) {
    }

    public void attachToActivity(Activity aActivity, int aSlideStyle) {
        ViewGroup mContent = (ViewGroup) aActivity.getWindow().getDecorView().findViewById(android.R.id.content);
        mContent.addView(this, new FrameLayout.LayoutParams(iBehindWidth, ViewGroup.LayoutParams.MATCH_PARENT,
                iMode == RIGHT ? Gravity.RIGHT : Gravity.LEFT));
    }

    public void toggle() {
        setVisibility(getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }
}
