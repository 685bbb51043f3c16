/*
 * Holds a Context and returns a fixed array literal as text from showSensation.
 */
package fr.peldetix.boutiquemarathon.utils;

import android.content.Context;

public class JavaScriptInterface {

	Context mContext;
	
	public JavaScriptInterface(Context c) {
		mContext = c;
	}
	
	/**
	 * The literal has 37 entries, with null for empty ones; the trailing comments give the running
	 * count.
	 */
	public String showSensation() {
		String data = "[" 
						+"1,2,null,null,5,null,null,null,null,null" //10
						+",2,null,null,null,5,null,null,null,null,3" //20
						+",null,null,null,null,null,1,null,null,null,null" //30
						+",null,3,null,null,4,null,null" //37
						+"]";  // result
		   return data;
	}

}
