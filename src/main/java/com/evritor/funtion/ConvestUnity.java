package com.evritor.funtion;

import android.content.Context;
import android.util.TypedValue;

/**
 * Unit conversion.
 */
public class ConvestUnity {

	/** dp to pixels on this screen. */
	public static float getDP(Context context, float dp) {
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
	}
}
