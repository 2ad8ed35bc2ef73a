/*
 * A TextView that sets its typeface from the Raleway-Regular.ttf asset on each construction,
 * whether built from code or from a layout.
 */
package com.veldator.utility;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class App_Text extends TextView {
    private Context iContext;
    
    public App_Text(Context context)
    {
	super(context);
	
	iContext = context;
	
	init();
    }
    
    public App_Text(Context context, AttributeSet attrs)
    {
	super(context, attrs);
	
	iContext = context;
	
	init();
    }
    
    public App_Text(Context context, AttributeSet attrs, int defStyle)
    {
	super(context, attrs, defStyle);
	
	iContext = context;
	
	init();
    }
    
    private void init()
    {
	// A new Typeface is created from assets for every instance. The font file must be present in
	// the app's assets folder.
	Typeface mTypeface = Typeface.createFromAsset(iContext.getAssets(), "Raleway-Regular.ttf");
	
	setTypeface(mTypeface);
    }
}
