// Stand-in for the app maker's banner ad service (not part of this project): no ads are served,
// so the banner stays hidden.
package com.evritor.ads;

import android.app.Activity;
import android.view.View;

public class Banner {
	public Banner(Activity activity, int bannerId, int iconId, int messageId) {
		View banner = activity.findViewById(bannerId);
		if (banner != null) {
			banner.setVisibility(View.GONE);
		}
	}
}
